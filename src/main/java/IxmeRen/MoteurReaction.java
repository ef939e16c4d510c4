package IxmeRen;

import java.awt.Color;
import java.awt.Point;
import java.io.BufferedWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Reaction "A + B + etc => C + D + etc", acting on the future grid.
 */
public class MoteurReaction extends Moteur
{
	public MoteurReaction()
	{
		// Hides every inherited control, leaving only the title.
		this.setBackground(new Color(255, 220, 160));
		button_move.setVisible(false);
		button_display_relations.setVisible(false);
		button_timer.setVisible(false);
		boxManipulated.setVisible(false);
		boxNames.setVisible(false);
		boxRelais.setVisible(false);
	}

	@Override
	public void BioDynExec_Principale(String msg, ArrayList<BioDyn> lstManip)
	{
		// Stores msg and the list first, since the relay below sends that msg to that list.
		super.BioDynExec_Principale(msg, lstManip);

		// on reagit sur la grille future
		this.Reagir();

		// on relaie les autres messages
		this.BioDynExec_Relayer(_ListManipulesCourante);
	}

	/**
	 * Each reaxel of the first reactant (shuffled order) looks for the other reactants among its 8
	 * neighbours, each neighbour used once. When all are there they make way for the products:
	 * product k on the cell of reactant k, the others on free neighbour cells of the first.
	 */
	void Reagir()
	{
		Environnement bd_ctrl = this._env;
		if (reactifs.size() == 0)
			return;

		// Loops over a snapshot because removals and placements change the future list. Products
		// made in this step are not in it, so they do not react again until the next step.
		ArrayList<Reaxel> lst = new ArrayList<Reaxel>(bd_ctrl._liste_reaxels_futur);
		ArrayList<Integer> lst_int = bd_ctrl.liste_entiers_melanges(lst.size());
		for (int pos_in_list = 0; pos_in_list < lst.size(); pos_in_list++)
		{
			Reaxel c = lst.get(lst_int.get(pos_in_list));
			// deja consomme par une reaction precedente ?
			if (!c._nom.equals(reactifs.get(0)) || !bd_ctrl._liste_reaxels_futur.contains(c))
				continue;

			ArrayList<Reaxel> trouves = new ArrayList<Reaxel>();
			trouves.add(c);
			for (int k = 1; k < reactifs.size(); k++)
			{
				Reaxel voisin = null;
				for (int v = 0; v < 8 && voisin == null; v++)
				{
					Point p = bd_ctrl.voisin(c._x, c._y, v);
					Reaxel r = bd_ctrl._matrice_reaxels_futur[p.x][p.y];
					// A reaxel fills only one reactant slot. The first neighbour in voisin order
					// wins.
					if ((r != null) && r._nom.equals(reactifs.get(k)) && !trouves.contains(r))
						voisin = r;
				}
				if (voisin == null)
					break;
				trouves.add(voisin);
			}
			if (trouves.size() < reactifs.size())
				continue;

			// All reactants are removed before any product is placed, so products can take their
			// cells.
			ArrayList<Point> positions = new ArrayList<Point>();
			for (int t = 0; t < trouves.size(); t++)
			{
				Reaxel r = trouves.get(t);
				positions.add(new Point(r._x, r._y));
				bd_ctrl.EnleverReaxel(r, bd_ctrl._matrice_reaxels_futur, bd_ctrl._liste_reaxels_futur);
			}
			for (int k = 0; k < produits.size(); k++)
			{
				Point p = null;
				if (k < positions.size())
					p = positions.get(k);
				// Extra products go to the first free neighbour of the first reactant. With none
				// free, or with a name that is not a node, the product is dropped.
				for (int v = 0; v < 8 && p == null; v++)
				{
					Point q = bd_ctrl.voisin(positions.get(0).x, positions.get(0).y, v);
					if (bd_ctrl._matrice_reaxels_futur[q.x][q.y] == null)
						p = q;
				}
				Object n = bd_ctrl.getEntite(produits.get(k));
				if ((p != null) && (n instanceof Noeud))
					bd_ctrl.PlacerReaxel(((Noeud) n).creerReaxel(), p.x, p.y, bd_ctrl._matrice_reaxels_futur, bd_ctrl._liste_reaxels_futur);
			}
		}
	}

	@Override
	public void sauvegarder(String abs_path, BufferedWriter saveStream)
	{
		super.sauvegarder(abs_path, saveStream);
		try
		{
			// Names are joined with ";", so a name containing ";" cannot be split back apart.
			saveStream.write("\treactifs:" + String.join(";", reactifs) + "\n");
			saveStream.write("\tproduits:" + String.join(";", produits) + "\n");
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, e);
		}
	}

	public ArrayList<String> reactifs = new ArrayList<String>();
	public ArrayList<String> produits = new ArrayList<String>();
}
