/*
 * Tests the simulation step, with each test starting from a fresh Outils.environnement grid. Some
 * tests run full steps with Simuler, which advances _time and labelTime. Others call a single
 * behaviour's Simuler directly and read the push fields _matrice_migration_fx/fy. Those fields are
 * not cleared between direct calls, so consecutive calls add up. The checks cover movement, the
 * order of influences before displacement, half-lives, Reinitialiser and the behaviour dialog.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Component;

import org.junit.Test;

/**
 * The step: its order, the behaviours it runs, half-lives and the initial state.
 */
public class SimulationTest
{
	@Test
	public void lesReaxelsBougentPendantLesPas()
	{
		Environnement env = Outils.environnement();
		env.ajouterComportementsAUTO();
		Reaxel r = Outils.placer(env, Outils.noeud(env, "A"), 50, 50);
		for (int t = 0; t < 10; t++)
			env.Simuler();

		assertTrue(r._x != 50 || r._y != 50);
		// After moving, the grid cell at the reaxel's new coordinates must hold the same object,
		// so the matrix and the list stay in step.
		assertSame(r, env._matrice_reaxels[r._x][r._y]);
		assertEquals(1, env._liste_reaxels.size());
		assertEquals("10", env.labelTime.getText());
	}

	@Test
	public void leDeplacementAttendLaFinDeToutesLesInfluences()
	{
		Environnement env = Outils.environnement();
		MoteurDeplacement d = new MoteurDeplacement();
		d._env = env;
		d.setEtiquettes("AUTO_ionette");
		// Only a displacement behaviour is registered, with no influence, so the step must still
		// complete and time reaches 1.
		env._ListManipulesInfluences.add(d);
		env.Simuler();
		// sans influence, le deplacement part tout de suite
		assertEquals("1", env.labelTime.getText());

		env.ajouterComportementsAUTO();
		env.AjouterComportement("CliInfluenceMigration");
		assertEquals(4, env._ListManipulesInfluences.size());
		env.Simuler();
		// The count of pending influences is back to zero, so the displacement ran only after all
		// four behaviours had finished.
		assertEquals(0, env._nb_processus_a_traiter);
		assertEquals("2", env.labelTime.getText());
	}

	@Test
	public void chaquePasRepartDePoussesNulles()
	{
		Environnement env = Outils.environnement();
		env.ajouterComportementsAUTO();
		Outils.placer(env, Outils.noeud(env, "A"), 50, 50);
		// Thirty steps would let pushes build up if the fields were not reset at the start of each
		// step.
		for (int t = 0; t < 30; t++)
			env.Simuler();
		double somme = 0;
		for (int x = 0; x < env._tailleX; x++)
		{
			for (int y = 0; y < env._tailleY; y++)
				somme += Math.hypot(env._matrice_migration_fx[x][y], env._matrice_migration_fy[x][y]);
		}
		// seule la poussee thermique du pas, de longueur au plus 1, reste dans la grille
		assertTrue(somme <= 1);
	}

	/**
	 * P's receptors are all at 0 and Q's at 100. That gap of 100 is twice the gap that gives a 0.5
	 * chance in the adhesion test, and the block-movement checks rely on the pair binding. A push
	 * of 10 along x is then put on P's cell.
	 */
	private Reaxel[] paireAdherente(Environnement env)
	{
		env.ajouterComportementsAUTO();
		Noeud p = Outils.noeud(env, "P");
		p.Recepteurs = "X#0;X#0;X#0;X#0;X#0;X#0;X#0;X#0";
		Noeud q = Outils.noeud(env, "Q");
		q.Recepteurs = "X#100;X#100;X#100;X#100;X#100;X#100;X#100;X#100";
		Reaxel[] paire = {Outils.placer(env, p, 5, 5), Outils.placer(env, q, 6, 5)};
		Outils.pousser(env, 5, 5, 10, 0);
		return paire;
	}

	@Test
	public void unAgregatBougeEnBlocSaufSiUnDeSesReaxelsEstSelectionne()
	{
		Environnement env = Outils.environnement();
		Reaxel[] paire = paireAdherente(env);
		env.Simuler();
		// P moves from 5 to 6 and Q from 6 to 7, both in row 5, so the bound pair moved together
		// one cell.
		assertEquals(6, paire[0]._x);
		assertEquals(7, paire[1]._x);
		assertEquals(5, paire[1]._y);

		env = Outils.environnement();
		paire = paireAdherente(env);
		// Selecting Q also holds P, which is not selected, so selection stops the whole aggregate.
		paire[1]._selectionne = true;
		env.Simuler();
		assertEquals(5, paire[0]._x);
		assertEquals(6, paire[1]._x);
	}

	@Test
	public void deuxVoisinsSeLientAvecLaChanceDeLEcartDeLeursRecepteurs()
	{
		Environnement env = Outils.environnement();
		Noeud p = Outils.noeud(env, "P");
		p.Recepteurs = "X#30;X#30;X#30;X#30;X#30;X#30;X#30;X#30";
		Noeud q = Outils.noeud(env, "Q");
		q.Recepteurs = "X#80;X#80;X#80;X#80;X#80;X#80;X#80;X#80";
		Reaxel r = Outils.placer(env, p, 5, 5);
		Reaxel voisin = Outils.placer(env, q, 6, 5);
		// The future list and matrix point at the current ones, so adhesion's Simuler2 can run on
		// its own outside a full step.
		env._liste_reaxels_futur = env._liste_reaxels;
		env._matrice_reaxels_futur = env._matrice_reaxels;
		MoteurInfluenceAdhesion adhesion = new MoteurInfluenceAdhesion();
		int liens = 0;
		// The receptor gap is |80 - 30| = 50. Over 2000 trials the bound fraction must fall within
		// 0.05 of 0.5.
		for (int t = 0; t < 2000; t++)
		{
			adhesion.Simuler2(env);
			if (r._cubes.contains(voisin))
				liens++;
		}
		// un ecart de 50 donne une chance de 0.5, tiree une seule fois par paire
		assertEquals(0.5, liens / 2000.0, 0.05);
	}

	/**
	 * A starts 30 cells from B, and B is selected so it stays put. After 20 steps with k = 0.8,
	 * attraction should bring A under 25 and inversion should push it beyond 35.
	 */
	private double migrer(boolean inversion)
	{
		Environnement env = Outils.environnement();
		env.ajouterComportementsAUTO();
		Reaxel a = Outils.placer(env, Outils.noeud(env, "A"), 10, 10);
		Reaxel b = Outils.placer(env, Outils.noeud(env, "B"), 40, 10);
		b._selectionne = true;
		MoteurInfluenceMigration migr = (MoteurInfluenceMigration) env.AjouterComportement("CliInfluenceMigration");
		migr.Migrante = "A";
		migr.Objectif = "B";
		migr.set_k(0.8);
		migr._inversion = inversion;
		for (int t = 0; t < 20; t++)
			env.Simuler();
		return env.distance(a, b);
	}

	@Test
	public void uneMigrationRapprocheOuEloigneSaMigranteDeSonObjectif()
	{
		assertTrue(migrer(false) < 25);
		assertTrue(migrer(true) > 35);
	}

	@Test
	public void laMigrationSuitLObjectifLePlusProcheOuLaSommeDesObjectifs()
	{
		Environnement env = Outils.environnement();
		Noeud b = Outils.noeud(env, "B");
		// A sits at (5,5), with B at (8,5), 3 cells away, and at (1,5), 4 cells away.
		Outils.placer(env, Outils.noeud(env, "A"), 5, 5);
		Outils.placer(env, b, 8, 5);
		Outils.placer(env, b, 1, 5);
		MoteurInfluenceMigration migr = (MoteurInfluenceMigration) env.AjouterComportement("CliInfluenceMigration");
		migr.Migrante = "A";
		migr.Objectif = "B";
		migr.TypeMigration = "Plus proche (borne)";
		migr.Simuler(env);
		// The nearest B is at +3 along x, and the bounded pull has length 0.5.
		assertEquals(0.5, env._matrice_migration_fx[5][5], 1e-9);

		migr._inversion = true;
		migr._dependance_distance = 1;
		migr.Simuler(env);
		// The field is not reset, so the 0.5 stays. Inversion with distance dependence 1 adds
		// -0.5/3, a push away from the nearest B scaled by 1/3.
		assertEquals(0.5 - 0.5 / 3, env._matrice_migration_fx[5][5], 1e-9);

		env._matrice_migration_fx[5][5] = 0;
		migr._inversion = false;
		migr._dependance_distance = 0;
		migr.TypeMigration = "Somme";
		migr.Simuler(env);
		// With the cell cleared and no distance dependence, the unit pulls towards +x and -x
		// cancel to 0.
		assertEquals(0, env._matrice_migration_fx[5][5], 1e-9);
	}

	@Test
	public void unRessortTenduRapprocheSesBoutsEtUnRessortComprimeLesEcarte()
	{
		Environnement env = Outils.environnement();
		Noeud a = Outils.noeud(env, "A");
		Outils.lien(env, "L").L0 = 1.0;
		// The ends are 3 cells apart with L0 = 1.0. That is stretched by 2, giving +2 at (5,5) and
		// -2 at (8,5), which pulls the ends together.
		Connexel co = env.AjouterConnexel(Outils.placer(env, a, 5, 5), Outils.placer(env, a, 8, 5), "L");
		MoteurInfluenceLiens liens = new MoteurInfluenceLiens();
		liens._env = env;
		liens.Simuler(env);
		assertEquals(2, env._matrice_migration_fx[5][5], 1e-9);
		assertEquals(-2, env._matrice_migration_fx[8][5], 1e-9);

		// With L0 = 5 the spring is compressed by 2 and adds -2 and +2. The field is not reset, so
		// the previous values cancel to 0.
		co.L0 = 5.0;
		liens.Simuler(env);
		assertEquals(0, env._matrice_migration_fx[5][5], 1e-9);
		assertEquals(0, env._matrice_migration_fx[8][5], 1e-9);
	}

	@Test
	public void laDemieVieFaitDisparaitreReaxelsEtConnexels()
	{
		Environnement env = Outils.environnement();
		Noeud d = Outils.noeud(env, "D");
		d.DemieVie = 2;
		// 200 D reaxels are laid out 3 cells apart in a 20 by 10 block. With a half-life of 2
		// steps, about 100 should remain after two steps.
		for (int i = 0; i < 200; i++)
			Outils.placer(env, d, (i % 20) * 3, (i / 20) * 3);
		Noeud e = Outils.noeud(env, "E");
		Outils.lien(env, "L").DemieVie = 1e-9;
		Reaxel e0 = Outils.placer(env, e, 90, 90);
		env.AjouterConnexel(e0, Outils.placer(env, e, 92, 90), "L");
		env.Simuler();
		env.Simuler();

		// The two E reaxels have no half-life and are left out of the count.
		int restants = env._liste_reaxels.size() - 2;
		assertTrue(restants > 75 && restants < 125);
		assertSame(e0, env._matrice_reaxels[90][90]);
		// The link half-life of 1e-9 removes the connexel in the first step, both from the
		// environment and from the reaxel's own list.
		assertTrue(env._liste_connexel.isEmpty());
		assertTrue(e0._lst_connexels.isEmpty());
	}

	@Test
	public void reinitialiserRendLaGrilleDAvantLePremierPas()
	{
		Environnement env = Outils.environnement();
		env.ajouterComportementsAUTO();
		Noeud a = Outils.noeud(env, "A");
		Outils.lien(env, "L");
		Reaxel r0 = Outils.placer(env, a, 5, 5);
		env.AjouterConnexel(r0, Outils.placer(env, a, 7, 5), "L");
		env.Reinitialiser();
		assertSame(r0, env._matrice_reaxels[5][5]);

		env.Simuler();
		// A step puts new reaxel objects in the grid, so the original r0 is no longer in its cell.
		assertNotSame(r0, env._matrice_reaxels[5][5]);
		env.Simuler();
		env.Reinitialiser();

		assertEquals(0, env._time);
		assertEquals("0", env.labelTime.getText());
		// Reinitialiser rebuilds the initial layout with new objects. The connexel is rewired to
		// the new ends, and its L0 of 2 matches the two-cell gap between them.
		assertEquals(2, env._liste_reaxels.size());
		Reaxel n0 = env._matrice_reaxels[5][5];
		Reaxel n1 = env._matrice_reaxels[7][5];
		assertNotNull(n0);
		assertNotNull(n1);
		assertNotSame(r0, n0);
		assertEquals(1, env._liste_connexel.size());
		Connexel co = env._liste_connexel.get(0);
		assertSame(n0, co.r0);
		assertSame(n1, co.r1);
		assertSame(co, n0._lst_connexels.get(0));
		assertEquals(2, co.L0, 1e-9);
	}

	@Test
	public void fermerLeDialogueDesComportementsAjouteLesAutomatiquesEtPlaceLesVisibles() throws Exception
	{
		Environnement env = Outils.environnement();
		WndGererComportements w = new WndGererComportements();
		w._env = env;
		w.WndCliComportementForm_Load();
		BioDyn migr = w.creationComportement("CliInfluenceMigration");
		BioDyn react = w.creationComportement("CliMoteurDeReaction3");
		assertEquals(2, w._lstCmpt.size());
		Outils.cliquer((Component) Outils.champ(w, "button_valider"));
		Outils.cliquer((Component) Outils.champ(w, "button_valider"));

		// After validating, the environment holds the two created behaviours plus the automatic
		// ones, four in all.
		assertEquals(4, env._ListManipulesInfluences.size());
		assertEquals(env.getParent(), migr.getParent());
		assertTrue(migr.isVisible());
		// The visible behaviours are placed at x 605, with each one 75 pixels below the previous
		// one.
		assertEquals(605, migr.getX());
		assertEquals(75, react.getY() - migr.getY());

		// Removing index 0 takes migr out of the environment's list, out of its container and out
		// of the dialog's list.
		w.SupprimerComportement(0);
		assertFalse(env._ListManipulesInfluences.contains(migr));
		assertNull(migr.getParent());
		assertEquals(1, w._lstCmpt.size());
	}
}
