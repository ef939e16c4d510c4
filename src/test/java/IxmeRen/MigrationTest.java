/*
 * Tests the migration editor dialog and the slider panel of a MoteurInfluenceMigration, including
 * how the editor checks its label and reads k. JUnit builds a new instance for each test, so every
 * test starts from its own environment, behaviour and editor, prepared by the constructor.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

import org.junit.Test;

/**
 * The migration editor and the migration's panel.
 */
public class MigrationTest
{
	private Environnement env = Outils.environnement();
	/**
	 * Added before the AUTO behaviours; as the slider test shows, its title is Migration1.
	 */
	private MoteurInfluenceMigration migr = (MoteurInfluenceMigration) env.AjouterComportement("CliInfluenceMigration");
	private WndEditMigration w = new WndEditMigration();

	public MigrationTest()
	{
		env.ajouterComportementsAUTO();
		w._env = env;
		w._migr = migr;
		// These two labels are the values the migrating and target combo boxes are set to below.
		w._lst_etiq = new ArrayList<String>(Arrays.asList("A", "B"));
		w.WndCliMigration_Load();
	}

	@Test
	public void lEditeurDeMigrationEcritSesChampsEtPlaceLeSlider() throws Exception
	{
		Outils.saisir(w, "textBox1", "M");
		((JComboBox) Outils.champ(w, "comboBox_type")).setSelectedItem("Plus proche (borne)");
		((JComboBox) Outils.champ(w, "comboBox_migrante")).setSelectedItem("A");
		((JComboBox) Outils.champ(w, "comboBox_objectif")).setSelectedItem("B");
		Outils.saisir(w, "textBox_k", "0.8");
		Outils.saisir(w, "textBox_distance", "2");
		((JCheckBox) Outils.champ(w, "check_inversion")).setSelected(true);
		Outils.cliquer((Component) Outils.champ(w, "button_OK"));

		assertEquals("OK", w.DialogResult);
		assertEquals("M", migr.getEtiquettes());
		assertEquals("Plus proche (borne)", migr.TypeMigration);
		assertEquals("A", migr.Migrante);
		assertEquals("B", migr.Objectif);
		assertEquals(0.8, migr.get_k(), 0);
		// The slider shows k in hundredths: k 0.8 puts it at 80.
		assertEquals(80, ((JSlider) Outils.champ(migr, "jSlider_k")).getValue());
		assertEquals(2, migr._dependance_distance);
		assertTrue(migr._inversion);
	}

	@Test
	public void lEditeurDeMigrationRefuseUneEtiquetteVideOuPriseEtGardeUnKIllisible() throws Exception
	{
		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.OK_OPTION);
		Component ok = (Component) Outils.champ(w, "button_OK");
		Outils.saisir(w, "textBox1", "");
		Outils.cliquer(ok);
		Outils.saisir(w, "textBox1", "AUTO_liens");
		Outils.cliquer(ok);
		// The empty label and the label of an AUTO behaviour are both refused, so DialogResult
		// stays empty.
		assertEquals("", w.DialogResult);
		Outils.saisir(w, "textBox1", "M");
		Outils.saisir(w, "textBox_k", "beaucoup");
		Outils.cliquer(ok);
		rep.arreter();

		assertEquals(3, rep.messages.size());
		assertEquals("Merci de nommer le comportement.", rep.messages.get(0));
		// An unreadable k still closes the dialog with OK after its message, but k keeps its
		// previous 0.5.
		assertEquals("OK", w.DialogResult);
		assertEquals(0.5, migr.get_k(), 0);
	}

	@Test
	public void glisserLeSliderMontreLEtiquetteEtLaProbabilite() throws Exception
	{
		JSlider slider = (JSlider) Outils.champ(migr, "jSlider_k");
		slider.setValue(30);
		// The drag event makes the panel read the slider back: 30 becomes k 0.3 and the title
		// shows p=0.3.
		slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5, 0, false));

		assertEquals(0.3, migr.get_k(), 1e-9);
		assertEquals("Migration1, p=0.3", ((JLabel) Outils.champ(migr, "labelTitre")).getText());

		// une fleche du clavier deplace le slider sans glisser
		slider.getActionMap().get("positiveUnitIncrement").actionPerformed(new ActionEvent(slider, 0, null));
		assertEquals(0.31, migr.get_k(), 1e-9);
		assertEquals("Migration1, p=0.31", ((JLabel) Outils.champ(migr, "labelTitre")).getText());

		// set_k garde sa valeur, hors de l'echelle du slider
		migr.set_k(1.5);
		assertEquals(1.5, migr.get_k(), 0);
	}
}
