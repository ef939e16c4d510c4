/*
 * Builds the main window and checks that it puts the environment and its time label in the content
 * pane with three behaviours. It then drives the step, start/stop and reset buttons, checking
 * time, timer state and button text.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JButton;

import org.junit.Test;

/**
 * The start: the main window and its simulation buttons.
 */
public class WndPrincipaleTest
{
	@Test
	public void laFenetrePrincipaleDemarreEtSesBoutonsMenentLaSimulation() throws Exception
	{
		WndPrincipale f = new WndPrincipale();
		Environnement env = f._env;
		assertSame(f.getContentPane(), env.getParent());
		assertEquals(3, env._ListManipulesInfluences.size());
		assertSame(f.getContentPane(), env.labelTime.getParent());

		// Placing a reaxel before stepping gives the reset an initial state to restore at (5,5).
		Outils.placer(env, Outils.noeud(env, "A"), 5, 5);
		Outils.cliquer((Component) Outils.champ(f, "button_pas"));
		assertEquals(1, env._time);
		assertEquals("1", env.labelTime.getText());

		JButton demarrer = (JButton) Outils.champ(f, "button_demarrer");
		// Start runs the timer and turns its own label into Arreter. A second click stops the
		// timer and restores Demarrer.
		Outils.cliquer(demarrer);
		assertTrue(f._timer.isRunning());
		assertEquals("Arreter", demarrer.getText());
		Outils.cliquer(demarrer);
		assertFalse(f._timer.isRunning());
		assertEquals("Demarrer", demarrer.getText());

		Outils.cliquer((Component) Outils.champ(f, "button_reinitialiser"));
		assertEquals("0", env.labelTime.getText());
		assertNotNull(env._matrice_reaxels[5][5]);
		f.dispose();
	}
}
