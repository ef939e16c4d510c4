/*
 * Drives the grid with synthetic mouse clicks and checks what they place, select, link and
 * describe, what paint draws, how the entity list is filled, how a complex is taken from the
 * selection and placed elsewhere, and the image file filter. Cells are 6 pixels at the 600-pixel
 * size Outils sets, so cell (i,j) is clicked near its centre.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.Test;

/**
 * Drawing, the entity list and what the mouse does on the grid.
 */
public class PlacementTest
{
	private Environnement env = Outils.environnement();

	/** A click on cell (i,j): the grid is 600 px for 100 cells. */
	private void clic(int i, int j, int nb, int bouton)
	{
		// Cell 10 spans pixels 60 to 65, so 10 * 6 + 3 = 63 falls well inside it.
		Outils.cliquer(env, i * 6 + 3, j * 6 + 3, nb, bouton);
	}

	private void choisir(String nom)
	{
		// The list is refilled first so entities just added can be selected by name.
		env.RemplirDataGridEntites();
		env._dataGridEntites.setSelectedValue(nom, false);
	}

	@Test
	public void lesClicsPlacentNoeudsEtConnexelsQuiSontDessines()
	{
		Outils.noeud(env, "A").Couleur = Color.red;
		Outils.noeud(env, "B").Couleur = Color.green;
		Outils.lien(env, "L");
		choisir("A");
		clic(10, 10, 1, MouseEvent.BUTTON1);
		// A second left click on the occupied cell places nothing more, as the count of 2 shows.
		clic(10, 10, 1, MouseEvent.BUTTON1);
		choisir("B");
		clic(14, 10, 1, MouseEvent.BUTTON1);
		choisir("L");
		// With a link chosen, two successive clicks on reaxels join them, the first becoming r0.
		clic(10, 10, 1, MouseEvent.BUTTON1);
		clic(14, 10, 1, MouseEvent.BUTTON1);
		// A right click toggles selection: this one selects A and the one at the end deselects it.
		clic(10, 10, 1, MouseEvent.BUTTON3);

		assertEquals(2, env._liste_reaxels.size());
		Reaxel a = env._matrice_reaxels[10][10];
		assertEquals("A", a._nom);
		assertTrue(a._selectionne);
		assertEquals(1, env._liste_connexel.size());
		assertSame(a, env._liste_connexel.get(0).r0);
		assertSame(env._matrice_reaxels[14][10], env._liste_connexel.get(0).r1);

		BufferedImage img = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		env.paint(img.getGraphics());
		// Pixel (62,62) lies inside cell (10,10), (60,60) is its corner drawn black, (86,62) lies
		// inside cell (14,10), and (62,80) is an empty cell left white.
		assertEquals(Color.red.getRGB(), img.getRGB(62, 62));
		assertEquals(Color.black.getRGB(), img.getRGB(60, 60));
		assertEquals(Color.green.getRGB(), img.getRGB(86, 62));
		assertEquals(Color.white.getRGB(), img.getRGB(62, 80));

		clic(10, 10, 1, MouseEvent.BUTTON3);
		assertFalse(a._selectionne);
	}

	@Test
	public void seulesLesEntitesVisiblesDansPanelSontListees()
	{
		Outils.noeud(env, "A");
		Outils.noeud(env, "B")._visibleDansPanel = false;
		Outils.lien(env, "L");
		Complexel cx = new Complexel();
		cx._nom = "K";
		env._liste_complexels.add(cx);
		env.RemplirDataGridEntites();
		ListModel m = env._dataGridEntites.getModel();
		// Hidden node B is left out; nodes come before links and links before complexes.
		assertEquals(3, m.getSize());
		assertEquals(Arrays.asList("A", "L", "K"), Arrays.asList(m.getElementAt(0), m.getElementAt(1), m.getElementAt(2)));
	}

	/** Runs "Creer complexe" and answers its editor with the name, or Annuler when it is null. */
	private void creerComplexe(String nom) throws Exception
	{
		// CreerComplexe returns only after its editor closes, so it runs on its own thread while
		// this one polls every 20 ms for the showing editor, answers it, then joins.
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				env.CreerComplexe();
			}
		});
		t.start();
		WndEditComplex wc = null;
		while (wc == null)
		{
			for (Window w : Window.getWindows())
			{
				if ((w instanceof WndEditComplex) && w.isShowing())
					wc = (WndEditComplex) w;
			}
			Thread.sleep(20);
		}
		if (nom == null)
			Outils.cliquer((Component) Outils.champ(wc, "button_CANCEL"));
		else
		{
			Outils.saisir(wc, "textBox1", nom);
			Outils.cliquer((Component) Outils.champ(wc, "button_OK"));
		}
		t.join();
	}

	@Test
	public void unComplexeFaitDeLaSelectionSePlaceAvecSesConnexels() throws Exception
	{
		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.OK_OPTION);
		// With nothing selected, CreerComplexe shows one message and creates no complex.
		env.CreerComplexe();
		rep.arreter();
		assertEquals(1, rep.messages.size());
		assertTrue(env._liste_complexels.isEmpty());

		Noeud a = Outils.noeud(env, "A");
		Noeud b = Outils.noeud(env, "B");
		Outils.lien(env, "L");
		Reaxel r0 = Outils.placer(env, a, 10, 10);
		Reaxel r1 = Outils.placer(env, b, 11, 10);
		Reaxel r2 = Outils.placer(env, a, 11, 12);
		Reaxel hors = Outils.placer(env, b, 20, 10);
		env.AjouterConnexel(r0, r1, "L");
		env.AjouterConnexel(r1, r2, "L");
		// The link to hors leaves the selection, so the complex keeps only the two internal
		// connexels.
		env.AjouterConnexel(r2, hors, "L");
		r0._selectionne = r1._selectionne = r2._selectionne = true;

		creerComplexe(null);
		assertTrue(env._liste_complexels.isEmpty());
		creerComplexe("K");
		assertEquals(1, env._liste_complexels.size());
		assertEquals("K", env._liste_complexels.get(0)._nom);

		choisir("K");
		// Placing K at (50,50) keeps offsets from r0 at (10,10): r1 goes to (51,50) and r2 to
		// (51,52), giving 4 + 3 = 7 reaxels and 3 + 2 = 5 connexels.
		clic(50, 50, 1, MouseEvent.BUTTON1);
		assertEquals(7, env._liste_reaxels.size());
		assertEquals("A", env._matrice_reaxels[50][50]._nom);
		assertEquals("B", env._matrice_reaxels[51][50]._nom);
		assertEquals("A", env._matrice_reaxels[51][52]._nom);
		assertEquals(5, env._liste_connexel.size());
		assertEquals(2, env._matrice_reaxels[51][50]._lst_connexels.size());
		assertSame(env._matrice_reaxels[51][52], env._matrice_reaxels[51][50]._lst_connexels.get(1).r1);
	}

	@Test
	public void unDoubleClicMontreLaDescriptionDuNoeudOuDuLien()
	{
		Noeud a = Outils.noeud(env, "A");
		a._description.setText("un noeud A");
		Outils.lien(env, "L")._description.setText("un lien L");
		env.AjouterConnexel(Outils.placer(env, a, 10, 10), Outils.placer(env, a, 14, 10), "L");
		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.OK_OPTION);
		// A double click on a reaxel shows its node's description, on (12,10) between the two
		// reaxels the link's, and on the empty (12,20) nothing.
		clic(10, 10, 2, MouseEvent.BUTTON1);
		clic(12, 10, 2, MouseEvent.BUTTON1);
		clic(12, 20, 2, MouseEvent.BUTTON1);
		rep.arreter();
		assertEquals(Arrays.asList("un noeud A", "un lien L"), rep.messages);
	}

	@Test
	public void leFiltreDImagesAccepteLesDossiersEtSesExtensionsEnToutesCasses()
	{
		UtilFileFilter f = new UtilFileFilter("Images", "bmp", "gif", "jpeg", "jpg", "png");
		// The extension matches in any case, and a directory is accepted whatever its name.
		assertTrue(f.accept(new File("deco.PNG")));
		assertTrue(f.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertFalse(f.accept(new File("deco.txt")));
		assertEquals("Images", f.getDescription());
	}
}
