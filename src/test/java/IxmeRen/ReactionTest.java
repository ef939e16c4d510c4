/*
 * Tests the reaction behaviour on the grid and its editor dialog. The shared env is set by each
 * call to reaction(): it builds nodes A to D and link L, places two selected reaxels in row 5,
 * joins them with L and adds a reaction with reactants A and B. compter reads that same env, so it
 * counts only in the environment built by the latest reaction() call. The editor test builds its
 * own environment and drives the dialog's buttons.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Reactions on the grid and their editor.
 */
public class ReactionTest
{
	private Environnement env;

	/**
	 * Reactant a goes to (5,5) and B to (xb,5): xb 6 makes them neighbours, while xb 7 leaves
	 * (6,5) empty between them. The produits are appended after the reactants A and B, so a caller
	 * can add more reactants to the returned behaviour before stepping.
	 */
	private MoteurReaction reaction(String a, int xb, String... produits)
	{
		env = Outils.environnement();
		env.ajouterComportementsAUTO();
		for (String nom : new String[] {"A", "B", "C", "D"})
			Outils.noeud(env, nom);
		Outils.lien(env, "L");
		Reaxel ra = Outils.placer(env, (Noeud) env.getEntite(a), 5, 5);
		Reaxel rb = Outils.placer(env, (Noeud) env.getEntite("B"), xb, 5);
		// Both reaxels are selected because the later assertions expect products on the exact
		// reactant cells; in SimulationTest a selected reaxel keeps its aggregate from moving.
		ra._selectionne = true;
		rb._selectionne = true;
		// The link between the reactants is expected to be removed by the reaction, which is why
		// one test checks that the connexel list ends up empty.
		env.AjouterConnexel(ra, rb, "L");
		MoteurReaction r = (MoteurReaction) env.AjouterComportement("CliMoteurDeReaction3");
		r.reactifs.addAll(Arrays.asList("A", "B"));
		r.produits.addAll(Arrays.asList(produits));
		return r;
	}

	/**
	 * Counts the reaxels of the current env whose name equals nom, by scanning the whole list
	 * once.
	 */
	private int compter(String nom)
	{
		int n = 0;
		for (Reaxel r : env._liste_reaxels)
			n += r._nom.equals(nom) ? 1 : 0;
		return n;
	}

	@Test
	public void desReactifsVoisinsDonnentLesProduitsAleurPlace()
	{
		// Two reactants give three products. C and D take the cells of A (5,5) and B (6,5), and
		// the extra C lands on a cell next to (5,5). That gives 3 reaxels, 2 of them named C, all
		// within one cell of (5,5).
		reaction("A", 6, "C", "D", "C");
		env.Simuler();

		assertEquals("C", env._matrice_reaxels[5][5]._nom);
		assertEquals("D", env._matrice_reaxels[6][5]._nom);
		assertEquals(2, compter("C"));
		assertEquals(3, env._liste_reaxels.size());
		assertTrue(env._liste_connexel.isEmpty());
		for (Reaxel r : env._liste_reaxels)
			assertTrue(Math.abs(r._x - 5) <= 1 && Math.abs(r._y - 5) <= 1);
	}

	@Test
	public void sansTousLesReactifsVoisinsRienNeReagit()
	{
		// B at (7,5) is two cells from A, so the pair is not adjacent and both reaxels survive
		// unchanged.
		reaction("A", 7, "C");
		env.Simuler();
		assertEquals(2, env._liste_reaxels.size());
		assertEquals(0, compter("C"));

		// chaque voisin ne sert qu'une fois
		reaction("A", 6, "C").reactifs.add("B");
		env.Simuler();
		assertEquals(0, compter("C"));
	}

	@Test
	public void lEditeurDeReactionRefuseSansReactifNiEtiquetteLibreEtEcritSesListes() throws Exception
	{
		env = Outils.environnement();
		env.ajouterComportementsAUTO();
		Outils.noeud(env, "A");
		MoteurReaction r = (MoteurReaction) env.AjouterComportement("CliMoteurDeReaction3");
		WndEditReaction w = new WndEditReaction();
		w._env = env;
		w._r3 = r;
		// The label list holds A and C. The product combo box is later set to C.
		w._lst_etiq = new java.util.ArrayList<String>(Arrays.asList("A", "C"));
		w.WndCliEditReaction3_Load();
		Component ok = (Component) Outils.champ(w, "button_OK");
		JTextField etiquette = (JTextField) Outils.champ(w, "textBox1");

		// Answers the dialogs with OK. The messages it records are compared after it is stopped.
		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.OK_OPTION);
		Outils.cliquer(ok);
		etiquette.setText("A");
		Outils.cliquer((Component) Outils.champ(w, "button_ajout_reactif"));
		Outils.cliquer(ok);
		// AUTO_liens is refused like the node name A, so a label that is already taken by a
		// behaviour is rejected too.
		etiquette.setText("AUTO_liens");
		Outils.cliquer(ok);
		rep.arreter();
		assertEquals(Arrays.asList("Merci d'indiquer au moins un reactif.", "Ce nom existe deja. Veuillez en changer svp.", "Ce nom existe deja. Veuillez en changer svp."), rep.messages);
		// After three refusals DialogResult is still empty and nothing has been written to the
		// behaviour's lists.
		assertEquals("", w.DialogResult);
		assertTrue(r.reactifs.isEmpty());

		// R is a free label, so this OK is accepted. The reactant list then holds only the A added
		// earlier, and C is added as the product.
		etiquette.setText("R");
		((JComboBox) Outils.champ(w, "comboBox_noeuds")).setSelectedItem("C");
		Outils.cliquer((Component) Outils.champ(w, "button_ajout_produit"));
		Outils.cliquer(ok);
		assertEquals("OK", w.DialogResult);
		assertEquals("R", r.getEtiquettes());
		assertEquals(Arrays.asList("A"), r.reactifs);
		assertEquals(Arrays.asList("C"), r.produits);
	}
}
