/*
 * Builds a small model and saves it with sauvegarder to a temporary text file, then checks that
 * the expected lines appear in the file. The model has two nodes, two links, a complexel, and
 * migration and reaction behaviours next to the AUTO ones. A second save to a directory path must
 * fail with exactly one message.
 */
package IxmeRen;

import static org.junit.Assert.*;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * "Sauvegarder": the model written to a text file.
 */
public class SauvegardeTest
{
	@Test
	public void laSauvegardeEcritChaqueEntiteEtComportementAvecSesValeurs() throws Exception
	{
		Environnement env = Outils.environnement();
		env.ajouterComportementsAUTO();
		// Only A gets an insertion link and only L gets an L0. The single-count checks show that
		// the untouched defaults of B and M add no such line.
		Outils.noeud(env, "A")._insertion_lien = "L";
		Outils.noeud(env, "B");
		Outils.lien(env, "L").L0 = 2.0;
		Outils.lien(env, "M");
		Complexel cx = new Complexel();
		cx._nom = "K";
		cx._listeNomsReaxels.add("A");
		// Complexel positions are relative to the complexel: A at (0,0) and B at (1,0). The
		// connexel L runs from (0,0) to (1,0).
		cx._listPosReaxels.add(new Point(0, 0));
		cx._listeNomsReaxels.add("B");
		cx._listPosReaxels.add(new Point(1, 0));
		cx._listeNomsConnexels.add("L");
		cx._listPos0Connexels.add(new Point(0, 0));
		cx._listPos1Connexels.add(new Point(1, 0));
		env._liste_complexels.add(cx);
		((MoteurInfluenceMigration) env.AjouterComportement("CliInfluenceMigration")).Migrante = "A";
		MoteurReaction r = (MoteurReaction) env.AjouterComportement("CliMoteurDeReaction3");
		r.reactifs.add("A");
		r.reactifs.add("B");
		r.produits.add("B");

		File f = File.createTempFile("modele", ".txt");
		f.deleteOnExit();
		env.sauvegarder(f.getPath());
		List<String> lignes = Files.readAllLines(f.toPath());

		// Reaxels are written as name;x;y and connexels as name;x0;y0;x1;y1. tailleX:100 is the
		// width of the grid made by Outils.environnement.
		for (String l : new String[] {"Environnement:", "\ttailleX:100", "Noeud:A", "\tcharges:0;0;0;0;0;0;0;0", "\tinsertion_lien:L",
				"Noeud:B", "Lien:L", "\tL0:2.0", "Lien:M", "Complexel:K", "\treaxel:B;1;0", "\tconnexel:L;0;0;1;0",
				"MoteurInfluenceAdhesion:AUTO_affome", "MoteurInfluenceMigration:Migration1", "\tMigrante:A",
				"MoteurReaction:Reaction1", "\treactifs:A;B", "\tproduits:B"})
			assertTrue(l, lignes.contains(l));
		assertEquals(1, lignes.stream().filter(l -> l.startsWith("\tL0:")).count());
		assertEquals(1, lignes.stream().filter(l -> l.startsWith("\tinsertion_lien:")).count());

		Outils.Repondeur rep = new Outils.Repondeur(JOptionPane.OK_OPTION);
		// The parent of the temp file is a directory, which cannot be opened as a file to write,
		// so sauvegarder reports one message.
		env.sauvegarder(f.getParent());
		rep.arreter();
		assertEquals(1, rep.messages.size());
	}
}
