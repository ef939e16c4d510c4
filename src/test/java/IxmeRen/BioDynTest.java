/*
 * Checks how BioDyn finds a label in its space-separated label list, and that the link and complex
 * editors both refuse a name already taken by an automatic behaviour, leaving the edited object
 * unnamed.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Labels: how they are found, and that a behaviour's label is no free name for an entity.
 */
public class BioDynTest
{
	@Test
	public void trouveEtiquetteDonneLIndexDuLabelOuMoinsUn()
	{
		BioDyn b = new BioDyn();
		// Indices are zero-based over single labels: "b" in "a b c" gives 1, while "a b" matches
		// no single label and gives -1, as does any lookup before labels are set.
		assertEquals(-1, b.TrouveEtiquette(""));
		b.setEtiquettes("a b c");
		assertEquals(1, b.TrouveEtiquette("b"));
		assertEquals(-1, b.TrouveEtiquette("d"));
		assertEquals(-1, b.TrouveEtiquette("a b"));
	}

	@Test
	public void unNomPrisParUnComportementEstRefuseParLesEditeursDeLienEtDeComplexe() throws Exception
	{
		Environnement env = Outils.environnement();
		env.ajouterComportementsAUTO();
		Lien l = new Lien();
		WndEditLien wl = new WndEditLien();
		wl._env = env;
		wl._cli = l;
		wl.WndCliValue_Load();
		Outils.saisir(wl, "textBox1", "AUTO_liens");
		Complexel cx = new Complexel();
		env._liste_complexels.add(cx);
		WndEditComplex wc = new WndEditComplex();
		wc._env = env;
		wc._cli = cx;
		wc.WndEditComplex_Load();
		Outils.saisir(wc, "textBox1", "AUTO_ionette");

		// Each OK click shows one refusal, answered by the Repondeur, hence two messages in all.
		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.OK_OPTION);
		Outils.cliquer((Component) Outils.champ(wl, "button_OK"));
		Outils.cliquer((Component) Outils.champ(wc, "button_OK"));
		rep.arreter();

		assertEquals(2, rep.messages.size());
		assertEquals("", l.getEtiquettes());
		assertEquals("", cx._nom);
	}
}
