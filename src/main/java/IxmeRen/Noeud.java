package IxmeRen;

import java.io.BufferedWriter;

import javax.swing.JOptionPane;

/**
 * A node type: every reaxel placed on the grid is made from one.
 */
public class Noeud extends Entite
{
	public Noeud()
	{
	}

	/**
	 * A new reaxel of this node, its charges and receptors placed.
	 */
	public Reaxel creerReaxel()
	{
		// Values are taken at creation, so later edits to the node do not reach reaxels already
		// placed.
		Reaxel r = new Reaxel();
		r._nom = _etiquettes;
		r._couleur = Couleur;
		r._demie_vie = DemieVie;
		r._mobilite_translation = MobiliteTranslation;
		r._insertion_lien = _insertion_lien;
		r.placerCharges(Charges);
		r.placerRecepteurs(Recepteurs);
		return r;
	}

	public void sauvegarder(String abs_path, BufferedWriter writer)
	{
		super.sauvegarder(abs_path, writer);
		try
		{
			// Eight ";"-separated entries, kept as text and parsed by the reaxel.
			writer.write("\tcharges:" + Charges + "\n");
			writer.write("\trecepteurs:" + Recepteurs + "\n");
			writer.write("\tmobilite_translation:" + Double.toString(MobiliteTranslation) + "\n");
			// Written only when set, so an absent line stands for null.
			if (_insertion_lien != null)
				writer.write("\tinsertion_lien:" + _insertion_lien + "\n");
		}
		catch (Exception aEx)
		{
			JOptionPane.showMessageDialog(this, aEx);
		}
	}

	/** Nom du lien que ses reaxels peuvent couper, null = aucun */
	public String _insertion_lien = null;
	public String Charges = "0;0;0;0;0;0;0;0";
	public String Recepteurs = "$#0;$#0;$#0;$#0;$#0;$#0;$#0;$#0";
	public double MobiliteTranslation = 1;
}
