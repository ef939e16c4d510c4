/*
 * Exercises Environnement through its grid and through the entities and environment dialogs: a
 * reaxel pushed onto an impermeable link either cuts it or is stopped, the field rebuilt at each
 * step wraps around the 100 by 100 torus, and removing or renaming a node or link reaches reaxels,
 * connexels, behaviours and the state Reinitialiser restores. Each test builds its own environment
 * through Outils, with a seeded random source, and drives the dialogs by clicking their private
 * buttons.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The grid primitives as the movement uses them, and the removals and renamings of the entities
 * dialog.
 */
public class EnvironnementTest
{
	/** A line of reaxels A - B joined by an impermeable link L, both pinned, and c above its middle, pushed down. */
	private Reaxel lienSousReaxel(Environnement env, String insertion)
	{
		env.ajouterComportementsAUTO();
		Noeud n = Outils.noeud(env, "N");
		Noeud i = Outils.noeud(env, "I");
		// The insertion names the link a reaxel of this node may cut into; the two callers pass
		// "L" or null.
		i._insertion_lien = insertion;
		Outils.lien(env, "L").Impermeable = true;
		Reaxel a = Outils.placer(env, n, 2, 5);
		Reaxel b = Outils.placer(env, n, 8, 5);
		a._selectionne = true;
		b._selectionne = true;
		env.AjouterConnexel(a, b, "L");
		Reaxel c = Outils.placer(env, i, 5, 4);
		// A push of 10 downward on cell (5,4) aims c at (5,5), a cell on the segment from A at
		// (2,5) to B at (8,5).
		Outils.pousser(env, 5, 4, 0, 10);
		return c;
	}

	@Test
	public void unReaxelInsereCoupeLeLienEnDeux()
	{
		Environnement env = Outils.environnement();
		Reaxel c = lienSousReaxel(env, "L");
		env.Simuler();

		// With insertion "L", one step moves c into (5,5) and splits the single connexel into A–c
		// and c–B, both still named L.
		assertSame(c, env._matrice_reaxels[5][5]);
		assertEquals(2, env._liste_connexel.size());
		assertEquals(2, c._lst_connexels.size());
		for (Connexel co : env._liste_connexel)
		{
			assertEquals("L", co._nom);
			assertTrue(co.r0 == c || co.r1 == c);
		}
	}

	@Test
	public void unLienImpermeableBloqueLeDeplacement()
	{
		Environnement env = Outils.environnement();
		Reaxel c = lienSousReaxel(env, null);
		env.Simuler();

		// Without an insertion the impermeable link holds c at (5,4) and nothing is rewired.
		assertSame(c, env._matrice_reaxels[5][4]);
		assertEquals(1, env._liste_connexel.size());
		assertTrue(c._lst_connexels.isEmpty());
	}

	@Test
	public void lePasRecalculeLeChampDesReaxelsSurLeTore()
	{
		Environnement env = Outils.environnement();
		Noeud n = Outils.noeud(env, "N");
		n.Charges = "1;2;3;4;5;6;7;8";
		Reaxel r = Outils.placer(env, n, 0, 0);
		// This stale value must be gone after the step, so Simuler rebuilds the field instead of
		// adding to it.
		env._matrice_champs[50][50][0] = 9;
		env.Simuler();

		assertEquals(0, env._matrice_champs[50][50][0], 0);
		// Kernel cell [0][0] sits two cells up and left of (0,0), which wraps to (98,98); kernel
		// cell [4][3] lands at (0+4-2, 0+3-2) = (2,1).
		assertEquals(r._charges[0][0][3], env._matrice_champs[98][98][3], 1e-9);
		assertEquals(r._charges[4][3][7], env._matrice_champs[2][1][7], 1e-9);
		// Passing false takes the reaxel's contribution back out, leaving both wrapped cells at
		// zero.
		env.PlacerChampReaxel2(r, 0, 0, false);
		assertEquals(0, env._matrice_champs[98][98][3], 1e-9);
		assertEquals(0, env._matrice_champs[2][1][7], 1e-9);
	}

	@Test
	public void supprimerUnNoeudEnleveSesReaxelsEtLeursConnexels() throws Exception
	{
		Environnement env = Outils.environnement();
		Noeud a = Outils.noeud(env, "A");
		Reaxel b = Outils.placer(env, Outils.noeud(env, "B"), 6, 5);
		Outils.lien(env, "L");
		env.AjouterConnexel(Outils.placer(env, a, 5, 5), b, "L");
		// Simuler runs before the removal, so the state Reinitialiser brings back below must also
		// have lost node A, not only the live grid.
		env.Simuler();

		WndGererEntites w = new WndGererEntites();
		w._env = env;
		w.WndCliForm_Load();
		((JList) Outils.champ(w, "listBox1")).setSelectedIndex(0);
		Outils.cliquer((Component) Outils.champ(w, "button_supp"));

		assertFalse(env._ListManipulesNoeuds.contains(a));
		assertEquals(1, env._liste_reaxels.size());
		assertNull(env._matrice_reaxels[5][5]);
		assertTrue(env._liste_connexel.isEmpty());
		assertTrue(b._lst_connexels.isEmpty());
		// l'etat initial aussi
		env.Reinitialiser();
		assertEquals(1, env._liste_reaxels.size());
		assertEquals("B", env._liste_reaxels.get(0)._nom);
		assertTrue(env._liste_connexel.isEmpty());
	}

	@Test
	public void renommerUnNoeudEchangeSesReaxelsEtLeRenommeDansLesComportements()
	{
		Environnement env = Outils.environnement();
		Noeud a = Outils.noeud(env, "A");
		Outils.lien(env, "L");
		Reaxel r = Outils.placer(env, a, 5, 5);
		r.setAngle(90);
		Reaxel b = Outils.placer(env, Outils.noeud(env, "B"), 6, 5);
		Connexel co = env.AjouterConnexel(r, b, "L");
		env.Simuler();
		MoteurReaction react = (MoteurReaction) env.AjouterComportement("CliMoteurDeReaction3");
		react.reactifs.add("A");
		react.produits.add("A");
		MoteurInfluenceMigration migr = (MoteurInfluenceMigration) env.AjouterComportement("CliInfluenceMigration");
		migr.Objectif = "A";

		WndGererEntites w = new WndGererEntites();
		w._env = env;
		// The node already carries its new label C when propagerChangementsDuNoeud receives the
		// old and new names.
		a.setEtiquettes("C");
		w.propagerChangementsDuNoeud(a, "A", "C");

		// The reaxel at (5,5) is replaced, not renamed in place: the new one keeps the angle of
		// 90, takes the old one's place in the list and as r0 of its connexel, and the initial
		// grid and both behaviours switch to C.
		Reaxel n = env._matrice_reaxels[5][5];
		assertNotSame(r, n);
		assertEquals("C", n._nom);
		assertEquals(90, n._angle, 0);
		assertTrue(env._liste_reaxels.contains(n));
		assertSame(n, co.r0);
		assertSame(co, n._lst_connexels.get(0));
		assertEquals("C", env._matrice_reaxels_init[5][5]._nom);
		assertEquals("C", react.reactifs.get(0));
		assertEquals("C", react.produits.get(0));
		assertEquals("C", migr.Objectif);
	}

	@Test
	public void renommerUnLienReflechitSesConnexelsEtLeRenommePartout()
	{
		Environnement env = Outils.environnement();
		Lien l = Outils.lien(env, "L");
		Noeud i = Outils.noeud(env, "I");
		i._insertion_lien = "L";
		Reaxel r = Outils.placer(env, i, 5, 5);
		Connexel co = env.AjouterConnexel(r, Outils.placer(env, i, 8, 5), "L");
		MoteurInfluenceMigration migr = (MoteurInfluenceMigration) env.AjouterComportement("CliInfluenceMigration");
		migr.Migrante = "L";

		// The stiffness changes along with the label; after propagation the connexel copies both,
		// and its L0 reads 3 as well.
		l.setEtiquettes("M");
		l.Raideur = 3;
		WndGererEntites w = new WndGererEntites();
		w._env = env;
		w.propagerChangementsDuLien(l, "L", "M");
		assertEquals("M", co._nom);
		assertEquals(3, co.Raideur, 0);
		assertEquals(3, co.L0, 1e-9);
		assertEquals("M", i._insertion_lien);
		assertEquals("M", r._insertion_lien);
		assertEquals("M", migr.Migrante);
	}

	@Test
	public void leDialogueEnvironnementRedimensionneEnVidantEtEnleveLImage() throws Exception
	{
		Environnement env = Outils.environnement();
		Outils.placer(env, Outils.noeud(env, "A"), 5, 5);
		env._image_deco = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		env._str_image_deco = "deco.png";
		env.Simuler();

		WndEditEnvironnement w = new WndEditEnvironnement();
		w._env = env;
		w.WndCliEditEnvironnement_Load();
		Outils.cliquer((Component) Outils.champ(w, "button_enlever_image_deco"));
		// Width 50 with height left at 100; the YES answer accepts the one question the OK click
		// asks.
		Outils.saisir(w, "textBox_tailleX", "50");
		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.YES_OPTION);
		Outils.cliquer((Component) Outils.champ(w, "button_OK"));
		rep.arreter();

		assertEquals(1, rep.messages.size());
		assertEquals("OK", w.DialogResult);
		assertNull(env._image_deco);
		assertEquals("", env._str_image_deco);
		assertEquals(50, env._tailleX);
		assertEquals(100, env._tailleY);
		// The resize empties the grid and resets time to 0, Reinitialiser keeps it empty, and
		// (49,99), the last cell of the new 50 by 100 grid, still takes a reaxel.
		assertTrue(env._liste_reaxels.isEmpty());
		assertEquals(0, env._time);
		env.Reinitialiser();
		assertTrue(env._liste_reaxels.isEmpty());
		Outils.placer(env, Outils.noeud(env, "B"), 49, 99);
		env.Simuler();
		assertEquals(1, env._liste_reaxels.size());
	}
}
