package IxmeRen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helpers: an environment inside its parent panel as the main window builds it, clicks,
 * private fields of the dialogs, and an answerer for the message boxes.
 */
class Outils
{
	static Environnement environnement()
	{
		// Built like the main window: a parent panel with no layout, 600 by 600 bounds, then
		// ReZoomer.
		JPanel panel = new JPanel(null);
		Environnement env = new Environnement();
		panel.add(env);
		env.setBounds(0, 0, 600, 600);
		env.ReZoomer();
		// A seeded Random makes every step repeat from run to run.
		env._rnd = new Random(7);
		return env;
	}

	static Noeud noeud(Environnement env, String nom)
	{
		Noeud n = new Noeud();
		n.setEtiquettes(nom);
		env._ListManipulesNoeuds.add(n);
		return n;
	}

	static Lien lien(Environnement env, String nom)
	{
		Lien l = new Lien();
		l.setEtiquettes(nom);
		env._ListManipulesLiens.add(l);
		return l;
	}

	static Reaxel placer(Environnement env, Noeud n, int x, int y)
	{
		Reaxel r = n.creerReaxel();
		env.PlacerReaxel(r, x, y, env._matrice_reaxels, env._liste_reaxels);
		return r;
	}

	/** An influence that pushes the cell (x, y) at every step, as the springs and migrations do. */
	static void pousser(Environnement env, int x, int y, double fx, double fy)
	{
		env._ListManipulesInfluences.add(new MoteurInfluence()
		{
			@Override
			public void BioDynExec_Principale(String msg, ArrayList<BioDyn> lstManip)
			{
				env._matrice_migration_fx[x][y] += fx;
				env._matrice_migration_fy[x][y] += fy;
				// After adding its force, it calls decrementer_nb_processus_a_traiter, like the
				// influences it imitates.
				env.decrementer_nb_processus_a_traiter();
			}
		});
	}

	static void cliquer(Component c)
	{
		// Dispatching MOUSE_CLICKED straight to the component runs its mouseClicked listeners with
		// no real click on screen.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	static void cliquer(Component c, int x, int y, int nbClics, int bouton)
	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, nbClics, false, bouton));
	}

	static Object champ(Object o, String nom) throws Exception
	{
		Class<?> c = o.getClass();
		// Walks up the superclasses until one declares the field. If none does, getSuperclass
		// reaches null and the search ends in a NullPointerException.
		while (!Arrays.asList(c.getDeclaredFields()).toString().contains("." + nom))
			c = c.getSuperclass();
		Field f = c.getDeclaredField(nom);
		f.setAccessible(true);
		return f.get(o);
	}

	static void saisir(Object dialogue, String champ, String texte) throws Exception
	{
		((JTextField) champ(dialogue, champ)).setText(texte);
	}

	/**
	 * Answers every message box shown while it runs with the given option, and keeps their
	 * messages.
	 */
	static class Repondeur extends Thread
	{
		/**
		 * Filled by this thread and read by the test thread; vus is only ever touched here.
		 */
		final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		private final List<JOptionPane> vus = new ArrayList<JOptionPane>();
		private final int reponse;
		private volatile boolean actif = true;

		Repondeur(int reponse)
		{
			this.reponse = reponse;
			// As a daemon, a forgotten answerer cannot keep the JVM alive.
			setDaemon(true);
			start();
		}

		public void run()
		{
			while (actif)
			{
				for (Window w : Window.getWindows())
				{
					final JOptionPane pane = (w instanceof JDialog && w.isShowing()) ? chercher((Container) w) : null;
					if (pane != null)
					{
						// repondu a partir du tour suivant, tant qu'il est affiche : son affichage
						// remet sa valeur a zero
						if (!vus.contains(pane))
						{
							vus.add(pane);
							messages.add(String.valueOf(pane.getMessage()));
						}
						else
							SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								pane.setValue(reponse);
							}
						});
					}
				}
				try
				{
					Thread.sleep(20);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}

		void arreter()
		{
			// Only clears the flag; the loop ends within about one 20 ms sleep.
			actif = false;
		}

		private static JOptionPane chercher(Container c)
		{
			for (Component e : c.getComponents())
			{
				if (e instanceof JOptionPane)
					return (JOptionPane) e;
				if (e instanceof Container)
				{
					JOptionPane p = chercher((Container) e);
					if (p != null)
						return p;
				}
			}
			return null;
		}
	}
}
