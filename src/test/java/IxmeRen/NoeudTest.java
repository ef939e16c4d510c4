/*
 * Tests the node editor, how a Noeud turns its text fields into a Reaxel, and how charges and
 * receptors are parsed and rotated. Charges are eight semicolon-separated numbers and receptors
 * eight family#value entries; the asserts place entry 0 at [2][1], entry 1 at [2][0], entry 2 at
 * [1][0] and entry 3 at [0][0] of the receptor arrays.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Nodes, their editor and the reaxel rules they rest on.
 */
public class NoeudTest
{
	private Environnement env = Outils.environnement();
	private WndEditNoeud w = new WndEditNoeud();

	private void editer(Noeud n)
	{
		// The editor gets a parent entities window bound to the same environment, set before its
		// load method runs.
		WndGererEntites g = new WndGererEntites();
		g._env = env;
		w._parentForm = g;
		w._env = env;
		w._cli = n;
		w.WndCliValue_Load();
	}

	@Test
	public void lEditeurDeNoeudDonneSesChampsAuxReaxels() throws Exception
	{
		// Link L has to exist for it to be chosen as the insertion link in the combo box.
		Outils.lien(env, "L");
		Noeud n = new Noeud();
		editer(n);
		Outils.saisir(w, "textBox1", "A");
		Outils.saisir(w, "textBox_charges", "1;2;3;4;5;6;7;8");
		Outils.saisir(w, "textBox_recepteurs", "f#1;f#2;f#3;f#4;f#5;f#6;f#7;f#8");
		Outils.saisir(w, "textBox_mobilite", "0.5");
		((JComboBox) Outils.champ(w, "comboBox_insertion")).setSelectedItem("L");
		Outils.cliquer((Component) Outils.champ(w, "button_OK"));

		assertEquals("OK", w.DialogResult);
		Reaxel r = n.creerReaxel();
		assertEquals("A", r._nom);
		assertEquals(n.Couleur, r._couleur);
		assertEquals(8, r._charges_[7], 0);
		// The first receptor entry, f#1, lands at [2][1] as family f and value 1.
		assertEquals("f", r._familleRecepteurs[2][1]);
		assertEquals(1, r._recepteurs[2][1]);
		assertEquals(0.5, r._mobilite_translation, 0);
		assertEquals("L", r._insertion_lien);
	}

	@Test
	public void changerLesChargesDUnNoeudChangeSesReaxelsPoses() throws Exception
	{
		Noeud a = Outils.noeud(env, "A");
		Reaxel r = Outils.placer(env, a, 5, 5);
		editer(a);
		Outils.saisir(w, "textBox_charges", "1;1;1;1;1;1;1;1");
		Outils.cliquer((Component) Outils.champ(w, "button_OK"));

		// Changing the charges replaces the placed reaxel with a new one made from the node; the
		// list holds only the replacement.
		Reaxel n = env._matrice_reaxels[5][5];
		assertNotSame(r, n);
		assertEquals(1, n._charges_[0], 0);
		assertEquals(Arrays.asList(n), env._liste_reaxels);
	}

	@Test
	public void lEditeurDeNoeudRefuseUnNomVideOuPrisEtDesChargesOuRecepteursIllisibles() throws Exception
	{
		env.ajouterComportementsAUTO();
		Outils.noeud(env, "B");
		Noeud n = new Noeud();
		editer(n);
		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.OK_OPTION);
		Component ok = (Component) Outils.champ(w, "button_OK");
		Outils.saisir(w, "textBox1", "");
		Outils.cliquer(ok);
		Outils.saisir(w, "textBox1", "B");
		Outils.cliquer(ok);
		Outils.saisir(w, "textBox1", "AUTO_affome");
		Outils.cliquer(ok);
		Outils.saisir(w, "textBox1", "A");
		Outils.saisir(w, "textBox_charges", "1;2;3;4;5;6;7");
		Outils.cliquer(ok);
		Outils.saisir(w, "textBox_charges", "1;2;3;4;5;6;7;8");
		Outils.saisir(w, "textBox_recepteurs", "f#x;f#2;f#3;f#4;f#5;f#6;f#7;f#8");
		Outils.cliquer(ok);
		rep.arreter();

		// One message per refused click: empty name, name B already taken, an AUTO behaviour's
		// label, seven charges, then the unreadable x; the node keeps its defaults throughout.
		assertEquals(5, rep.messages.size());
		assertEquals("Merci de nommer le noeud.", rep.messages.get(0));
		assertTrue(rep.messages.get(3).startsWith("Charges illisibles"));
		assertTrue(rep.messages.get(4).startsWith("Recepteurs illisibles"));
		assertEquals("", w.DialogResult);
		assertEquals("", n.getEtiquettes());
		assertEquals("0;0;0;0;0;0;0;0", n.Charges);
	}

	@Test
	public void tournerFaitTournerChargesEtRecepteursEnsemble()
	{
		Reaxel r = new Reaxel();
		r.placerCharges("0;1;2;3;4;5;6;7");
		r.placerRecepteurs("f0#0;f1#1;f2#2;f3#3;f4#4;f5#5;f6#6;f7#7");
		double champ = r._charges[2][2][0];

		r.tourner(true);
		assertEquals(45, r._angle, 0);
		// A 45-degree turn moves each charge one slot: slot 0 now holds the old slot 7 and slot 1
		// the old slot 0; receptor entry 7 moves to [2][1] and entry 0 to [2][0], and the field
		// changes with them.
		assertEquals(7, r._charges_[0], 0);
		assertEquals(0, r._charges_[1], 0);
		assertEquals(7, r._recepteurs[2][1]);
		assertEquals("f7", r._familleRecepteurs[2][1]);
		assertEquals(0, r._recepteurs[2][0]);
		assertEquals("f0", r._familleRecepteurs[2][0]);
		assertNotEquals(champ, r._charges[2][2][0], 1e-9);

		// setAngle(-50) ends here at angle 0, back to the unrotated charges, receptors and field.
		r.setAngle(-50);
		assertEquals(0, r._angle, 0);
		assertEquals(0, r._charges_[0], 0);
		assertEquals("f0", r._familleRecepteurs[2][1]);
		assertEquals(champ, r._charges[2][2][0], 1e-9);
	}

	@Test
	public void desChargesOuRecepteursMalEcritsSontRefusesOuLusParDefaut()
	{
		Reaxel r = new Reaxel();
		try
		{
			// Seven charges overrun the eight-slot parse with an ArrayIndexOutOfBoundsException,
			// and a non-numeric value after # throws NumberFormatException.
			r.placerCharges("1;2;3;4;5;6;7");
			fail();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
		try
		{
			r.placerRecepteurs("f#x;f#2;f#3;f#4;f#5;f#6;f#7;f#8");
			fail();
		}
		catch (NumberFormatException e)
		{
		}
		// Without #, an entry reads as a bare value with family $: "7" gives value 7 and "x" gives
		// 0; "a#b#c" also gets family $, while "f#3" reads normally.
		r.placerRecepteurs("7;x;a#b#c;f#3;f#4;f#5;f#6;f#7");
		assertEquals(7, r._recepteurs[2][1]);
		assertEquals("$", r._familleRecepteurs[2][1]);
		assertEquals(0, r._recepteurs[2][0]);
		assertEquals("$", r._familleRecepteurs[1][0]);
		assertEquals("f", r._familleRecepteurs[0][0]);
	}
}
