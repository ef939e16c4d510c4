/*
 * Holds the simulated world on a torus grid and runs its steps. Each reaxel sits both in
 * _liste_reaxels and at its cell in _matrice_reaxels, and each connexel sits in _liste_connexel
 * and in the connexel lists of its two end reaxels; the add and remove helpers keep these in step.
 * Simuler saves the initial state on the first step, builds a future grid and the charge fields,
 * and starts the influences, whose last completion starts the movement behaviours with the
 * reactions list. It then makes the future grid current and applies half-lives. Mouse clicks place
 * the entity chosen in _dataGridEntites, and sauvegarder writes the whole world as text.
 */
package IxmeRen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The world: a torus of _tailleX x _tailleY cells holding reaxels (one per cell) and connexels
 * (springs between two reaxels), the declared entities and behaviours, and the step that runs them.
 */
public class Environnement extends JPanel
{
	public Environnement()
	{
		initComponents();
	}

	private void initComponents()
	{
		setLayout(null);
		// Every click on the grid goes to EnvironnementMouseClicked, which turns the pixel into a
		// cell.
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				EnvironnementMouseClicked(evt);
			}
		});
	}

	/***************************************************************************************************
	 *
	 * Primitives de la grille
	 */
	int toreX(int x)
	{
		// Java's % keeps the sign of the dividend, so _tailleX is added before the second modulo
		// to map any x into 0.._tailleX-1: with _tailleX 100, -1 gives (-1 + 100) % 100 = 99 and
		// 100 gives 0.
		return ((x % _tailleX) + _tailleX) % _tailleX;
	}

	int toreY(int y)
	{
		return ((y % _tailleY) + _tailleY) % _tailleY;
	}

	/**
	 * Neighbour v (0..7) of (i,j) on the torus.
	 */
	Point voisin(int i, int j, int v)
	{
		// Directions run counterclockwise on screen from east, with y growing downward: v=0 is
		// (+1,0), v=2 is (0,-1), which is up, v=4 is west and v=6 is down; odd v are the
		// diagonals.
		int[] dx = {1, 1, 0, -1, -1, -1, 0, 1};
		int[] dy = {0, -1, -1, -1, 0, 1, 1, 1};
		return new Point(toreX(i + dx[v]), toreY(j + dy[v]));
	}

	/**
	 * Adds the reaxel's 5x5x8 charge block to the field grid, centred on (x,y), or subtracts it
	 * when ajouter is false. charges[a][b] lands on cell (x+a-2, y+b-2), wrapped on the torus, so
	 * charges[2][2] falls on the reaxel's own cell. Subtracting at the same position takes the
	 * contribution back out.
	 */
	public void PlacerChampReaxel2(Reaxel c, int x, int y, boolean ajouter)
	{
		double signe = ajouter ? 1 : -1;
		for (int a = 0; a < 5; a++)
		{
			for (int b = 0; b < 5; b++)
			{
				double[] champ = _matrice_champs[toreX(x + a - 2)][toreY(y + b - 2)];
				for (int k = 0; k < 8; k++)
					champ[k] += signe * c._charges[a][b][k];
			}
		}
	}

	/**
	 * Cells of the straight (Bresenham) line between the two ends, raw coordinates, ends excluded.
	 */
	ArrayList<Point> PointsLigne(int x0, int y0, int x1, int y1)
	{
		// The ends are not wrapped, but every Bresenham point stays inside the bounding box of the
		// ends, so ends that are in range give points that are in range. Example (0,0) to (3,1):
		// dx=3, dy=-1, err=2; the steps reach (1,0), then (2,1), then (3,1), which is the end and
		// is dropped. The result is [(1,0),(2,1)]. Equal or adjacent ends give an empty list.
		ArrayList<Point> lst = new ArrayList<Point>();
		int dx = Math.abs(x1 - x0);
		int dy = -Math.abs(y1 - y0);
		int sx = x0 < x1 ? 1 : -1;
		int sy = y0 < y1 ? 1 : -1;
		int err = dx + dy;
		int x = x0;
		int y = y0;
		while ((x != x1) || (y != y1))
		{
			int e2 = 2 * err;
			if (e2 >= dy)
			{
				err += dy;
				x += sx;
			}
			if (e2 <= dx)
			{
				err += dx;
				y += sy;
			}
			// This test runs after the step, so the far end is never added; the start is never
			// added because the loop steps before adding.
			if ((x != x1) || (y != y1))
				lst.add(new Point(x, y));
		}
		return lst;
	}

	/**
	 * Registers co on each inner cell of its line, creating the cell's list on first use. The end
	 * cells are left out.
	 */
	public void TracerLigneConnexel(int x0, int y0, int x1, int y1, Connexel co, ArrayList<Connexel>[][] m)
	{
		for (Point p : PointsLigne(x0, y0, x1, y1))
		{
			if (m[p.x][p.y] == null)
				m[p.x][p.y] = new ArrayList<Connexel>();
			m[p.x][p.y].add(co);
		}
	}

	/**
	 * A cell whose list becomes empty goes back to null, so null keeps meaning "no connexel here"
	 * for LigneLibreExcluExtremites and IndexLienDansMatrice.
	 */
	public void GommerLigneConnexel(int x0, int y0, int x1, int y1, Connexel co, ArrayList<Connexel>[][] m)
	{
		for (Point p : PointsLigne(x0, y0, x1, y1))
		{
			if (m[p.x][p.y] != null)
			{
				m[p.x][p.y].remove(co);
				if (m[p.x][p.y].isEmpty())
					m[p.x][p.y] = null;
			}
		}
	}

	/**
	 * Each connexel of c is traced end to end, whether c is its r0 or its r1.
	 */
	public void TracerToutesLignesConnexels(Reaxel c, ArrayList<Connexel>[][] m)
	{
		for (Connexel co : c._lst_connexels)
			TracerLigneConnexel(co.r0._x, co.r0._y, co.r1._x, co.r1._y, co, m);
	}

	public void GommerToutesLignesConnexels(Reaxel c, ArrayList<Connexel>[][] m)
	{
		for (Connexel co : c._lst_connexels)
			GommerLigneConnexel(co.r0._x, co.r0._y, co.r1._x, co.r1._y, co, m);
	}

	/**
	 * True when every cell of the line but its two ends is null in m.
	 */
	public boolean LigneLibreExcluExtremites(int x0, int y0, int x1, int y1, Object[][] m)
	{
		for (Point p : PointsLigne(x0, y0, x1, y1))
		{
			if (m[p.x][p.y] != null)
				return false;
		}
		return true;
	}

	/**
	 * Index, in the cell's list, of the first connexel with that link name; -1 when the cell has
	 * no list or no such connexel.
	 */
	public int IndexLienDansMatrice(String nom, int i, int j, ArrayList<Connexel>[][] m)
	{
		if (m[i][j] == null)
			return -1;
		for (int k = 0; k < m[i][j].size(); k++)
		{
			if (m[i][j].get(k)._nom.equals(nom))
				return k;
		}
		return -1;
	}

	/**
	 * A connexel of the link named nom between r0 and r1; the caller traces it.
	 */
	public Connexel AjouterConnexel(Reaxel r0, Reaxel r1, String nom)
	{
		// The link's properties are copied through refleter. The connexel is entered in
		// _liste_connexel and in both ends' lists, which EnleverConnexel undoes.
		Connexel co = new Connexel();
		co.r0 = r0;
		co.r1 = r1;
		co.refleter((Lien) getEntite(nom));
		_liste_connexel.add(co);
		r0._lst_connexels.add(co);
		r1._lst_connexels.add(co);
		return co;
	}

	/**
	 * Only the three lists are updated; any trace in a connexel matrix stays until
	 * GommerLigneConnexel removes it.
	 */
	public void EnleverConnexel(Connexel l)
	{
		_liste_connexel.remove(l);
		l.r0._lst_connexels.remove(l);
		l.r1._lst_connexels.remove(l);
	}

	/**
	 * The cell is overwritten without a check, so the callers here test that it is empty first.
	 */
	void PlacerReaxel(Reaxel r, int i, int j, Reaxel[][] m, ArrayList<Reaxel> l)
	{
		r._x = i;
		r._y = j;
		m[i][j] = r;
		l.add(r);
	}

	/**
	 * Takes r, with its connexels, out of m and l.
	 */
	void EnleverReaxel(Reaxel r, Reaxel[][] m, ArrayList<Reaxel> l)
	{
		// This runs backwards because EnleverConnexel removes the connexel from r._lst_connexels
		// while the loop runs; it also drops the connexel from the other end's list.
		for (int k = r._lst_connexels.size() - 1; k >= 0; k--)
			EnleverConnexel(r._lst_connexels.get(k));
		// The cell is cleared only if it still holds r, so a reaxel that has since taken that cell
		// is not wiped.
		if (m[r._x][r._y] == r)
			m[r._x][r._y] = null;
		l.remove(r);
	}

	/**
	 * Straight-line distance on raw coordinates, with no torus wrap: on a 100-wide grid, (0,0) and
	 * (99,0) are 99 apart, not 1.
	 */
	public double distance(Reaxel r0, Reaxel r1)
	{
		return Math.hypot(r1._x - r0._x, r1._y - r0._y);
	}

	public double distance(Point p, Reaxel r)
	{
		return Math.hypot(r._x - p.x, r._y - p.y);
	}

	/**
	 * Returns 0..n-1 in random order, drawn from the environment's single _rnd. Reagir uses it to
	 * visit the reaxels in a random order.
	 */
	public ArrayList<Integer> liste_entiers_melanges(int n)
	{
		ArrayList<Integer> lst = new ArrayList<Integer>();
		for (int i = 0; i < n; i++)
			lst.add(i);
		Collections.shuffle(lst, _rnd);
		return lst;
	}

	/***************************************************************************************************
	 *
	 * Noms et entites
	 */
	public ArrayList<Entite> GetTousClinamon()
	{
		// Nodes come before links. getEntite searches in this order and sauvegarder writes in it.
		ArrayList<Entite> lst = new ArrayList<Entite>(_ListManipulesNoeuds);
		lst.addAll(_ListManipulesLiens);
		return lst;
	}

	public ArrayList<BioDyn> GetTousComportements()
	{
		ArrayList<BioDyn> lst = new ArrayList<BioDyn>(_ListManipulesInfluences);
		lst.addAll(_ListManipulesReactions);
		return lst;
	}

	public ArrayList<String> NomsDeclares()
	{
		ArrayList<String> lst = new ArrayList<String>();
		for (Entite e : GetTousClinamon())
			lst.add(e.getEtiquettes());
		for (Complexel c : _liste_complexels)
			lst.add(c._nom);
		return lst;
	}

	/**
	 * The node, link or complex of that name, else null.
	 */
	public Object getEntite(String nom)
	{
		// The first match wins, searched in the order nodes, links, then complexes.
		for (Entite e : GetTousClinamon())
		{
			if (e.getEtiquettes().equals(nom))
				return e;
		}
		for (Complexel c : _liste_complexels)
		{
			if (c._nom.equals(nom))
				return c;
		}
		return null;
	}

	/**
	 * The reaxel at (i,j) is replaced, in m and in l, by a new reaxel of cli that takes over its
	 * connexels.
	 */
	public void EchangerReaxels(int i, int j, Noeud cli, Reaxel[][] m, ArrayList<Reaxel> l)
	{
		// Connexels whose end was the old reaxel are rewired to the new one. Their cells do not
		// change, so line traces stay valid; the old reaxel is no longer referenced from m or l.
		Reaxel ancien = m[i][j];
		Reaxel r = cli.creerReaxel();
		r._x = i;
		r._y = j;
		for (Connexel co : ancien._lst_connexels)
		{
			if (co.r0 == ancien)
				co.r0 = r;
			if (co.r1 == ancien)
				co.r1 = r;
			r._lst_connexels.add(co);
		}
		m[i][j] = r;
		l.set(l.indexOf(ancien), r);
	}

	/**
	 * Removes every reaxel named nom, with its connexels, and every connexel named nom, from the
	 * current and the initial state.
	 */
	public void EnleverReaxels(String nom)
	{
		// Loops here run backwards because each removal shrinks the list being scanned.
		// EnleverReaxel already drops the connexels of a removed reaxel, so the second loop
		// catches the connexels named nom between surviving reaxels.
		for (int c = _liste_reaxels.size() - 1; c >= 0; c--)
		{
			Reaxel r = _liste_reaxels.get(c);
			if (r._nom.equals(nom))
				EnleverReaxel(r, _matrice_reaxels, _liste_reaxels);
		}
		for (int c = _liste_connexel.size() - 1; c >= 0; c--)
		{
			if (_liste_connexel.get(c)._nom.equals(nom))
				EnleverConnexel(_liste_connexel.get(c));
		}
		if (_matrice_reaxels_init != null)
		{
			for (int x = 0; x < _tailleX; x++)
			{
				for (int y = 0; y < _tailleY; y++)
				{
					if ((_matrice_reaxels_init[x][y] != null) && _matrice_reaxels_init[x][y]._nom.equals(nom))
						_matrice_reaxels_init[x][y] = null;
				}
			}
		}
		// The initial reaxels are only cleared from the matrix, not through EnleverReaxel, so
		// initial connexels ending on one of them must be matched by end name here.
		for (int c = _liste_connexel_init.size() - 1; c >= 0; c--)
		{
			Connexel co = _liste_connexel_init.get(c);
			if (co._nom.equals(nom) || co.r0._nom.equals(nom) || co.r1._nom.equals(nom))
				_liste_connexel_init.remove(c);
		}
	}

	/**
	 * Every complex with that name is removed, not just the first.
	 */
	public void EnleverComplexel(String nom)
	{
		for (int c = _liste_complexels.size() - 1; c >= 0; c--)
		{
			if (_liste_complexels.get(c)._nom.equals(nom))
				_liste_complexels.remove(c);
		}
	}

	/**
	 * Declared entities, complexes and behaviours are kept; only the grid contents and the clock
	 * are reset. The null initial matrix makes the next Simuler at time 0 save a fresh initial
	 * state.
	 */
	public void viderEnvironnement()
	{
		_liste_reaxels.clear();
		_liste_reaxels_futur.clear();
		_liste_connexel.clear();
		_liste_connexel_init.clear();
		_matrice_reaxels = new Reaxel[_tailleX][_tailleY];
		_matrice_reaxels_init = null;
		_matrice_connexels = new ArrayList[_tailleX][_tailleY];
		_reaxel_depart_lien = null;
		_time = 0;
		labelTime.setText("0");
	}

	/***************************************************************************************************
	 *
	 * Simulation
	 */
	public void Simuler()
	{
		// l'etat initial est garde avant le premier pas
		if (_time == 0)
		{
			// The current state is cloned, not referenced, so later steps cannot change what
			// Reinitialiser restores. The list filled by CopierEtat is thrown away because
			// Reinitialiser rebuilds it from the matrix.
			_matrice_reaxels_init = new Reaxel[_tailleX][_tailleY];
			_liste_connexel_init = new ArrayList<Connexel>();
			CopierEtat(_liste_reaxels, _liste_connexel, _matrice_reaxels_init, new ArrayList<Reaxel>(), _liste_connexel_init);
		}
		_time++;

		// The future grid and list start as the current ones, and behaviours edit only these. Each
		// field array is reallocated so that nothing carries over from the previous step.
		_matrice_reaxels_futur = new Reaxel[_tailleX][_tailleY];
		_liste_reaxels_futur = new ArrayList<Reaxel>(_liste_reaxels);
		_matrice_champs = new double[_tailleX][_tailleY][8];
		_matrice_cohesion = new double[_tailleX][_tailleY];
		_matrice_migration_fx = new double[_tailleX][_tailleY];
		_matrice_migration_fy = new double[_tailleX][_tailleY];
		for (Reaxel r : _liste_reaxels)
		{
			_matrice_reaxels_futur[r._x][r._y] = r;
			PlacerChampReaxel2(r, r._x, r._y, true);
		}
		_matrice_connexels = new ArrayList[_tailleX][_tailleY];

		// The counter is set before any influence runs, so decrementer_nb_processus_a_traiter only
		// reaches zero after the last one. With no influences, Deplacer is called directly so
		// movement and reactions still happen.
		ArrayList<Moteur> influences = new ArrayList<Moteur>();
		for (Moteur m : _ListManipulesInfluences)
		{
			if (m instanceof MoteurInfluence)
				influences.add(m);
		}
		_nb_processus_a_traiter = influences.size();
		if (_nb_processus_a_traiter == 0)
			Deplacer();
		for (Moteur m : influences)
			m.BioDynExec_Principale("Simuler", new ArrayList<BioDyn>());

		// Whatever the behaviours left in the future grid becomes the current state.
		_matrice_reaxels = _matrice_reaxels_futur;
		_liste_reaxels = _liste_reaxels_futur;

		// demi-vies
		for (int c = _liste_reaxels.size() - 1; c >= 0; c--)
		{
			Reaxel r = _liste_reaxels.get(c);
			// Each reaxel with a positive half-life is removed at random with chance 1 -
			// 0.5^(1/half-life) per step. A half-life of 1 gives 0.5. A value of 0 or less means
			// the reaxel never decays here.
			if ((r._demie_vie > 0) && (_rnd.nextDouble() < 1 - Math.pow(0.5, 1 / r._demie_vie)))
				EnleverReaxel(r, _matrice_reaxels, _liste_reaxels);
		}
		for (int c = _liste_connexel.size() - 1; c >= 0; c--)
		{
			Connexel co = _liste_connexel.get(c);
			if ((co.DemieVie > 0) && (_rnd.nextDouble() < 1 - Math.pow(0.5, 1 / co.DemieVie)))
				EnleverConnexel(co);
		}
		// Dessiner ignores its arguments and only repaints.
		Dessiner(0, 0, 0, 0, 0);
	}

	/**
	 * Called by each influence once it has acted; the last one starts the movement, which relays to
	 * the reactions.
	 */
	public void decrementer_nb_processus_a_traiter()
	{
		_nb_processus_a_traiter--;
		if (_nb_processus_a_traiter == 0)
			Deplacer();
	}

	void Deplacer()
	{
		// Each movement behaviour gets a fresh copy of the reactions list as its list of
		// manipulated BioDyns, so changes to that list leave _ListManipulesReactions untouched.
		for (Moteur m : _ListManipulesInfluences)
		{
			if (m instanceof MoteurDeplacement)
				m.BioDynExec_Principale("Simuler", new ArrayList<BioDyn>(_ListManipulesReactions));
		}
	}

	/**
	 * Copies of the reaxels of lstR (positions set) into m and l, and copies of the connexels of
	 * lstC between those copies into lc.
	 */
	void CopierEtat(ArrayList<Reaxel> lstR, ArrayList<Connexel> lstC, Reaxel[][] m, ArrayList<Reaxel> l, ArrayList<Connexel> lc)
	{
		// Clones keep their positions. Each connexel clone finds its ends by position in m, so
		// each end of a connexel in lstC must sit, at its recorded coordinates, on a reaxel of
		// lstR.
		for (Reaxel r : lstR)
			PlacerReaxel(r.cloner(), r._x, r._y, m, l);
		for (Connexel co : lstC)
		{
			Connexel c = co.cloner();
			c.r0 = m[co.r0._x][co.r0._y];
			c.r1 = m[co.r1._x][co.r1._y];
			c.r0._lst_connexels.add(c);
			c.r1._lst_connexels.add(c);
			lc.add(c);
		}
	}

	/**
	 * Back to the grid as it was before the first step.
	 */
	public void Reinitialiser()
	{
		// Before the first step there is no saved state; _matrice_reaxels_init is still null.
		if (_time == 0)
			return;
		ArrayList<Reaxel> lst = new ArrayList<Reaxel>();
		for (int x = 0; x < _tailleX; x++)
		{
			for (int y = 0; y < _tailleY; y++)
			{
				if (_matrice_reaxels_init[x][y] != null)
					lst.add(_matrice_reaxels_init[x][y]);
			}
		}
		_matrice_reaxels = new Reaxel[_tailleX][_tailleY];
		_liste_reaxels = new ArrayList<Reaxel>();
		_liste_connexel = new ArrayList<Connexel>();
		// The saved state is cloned again rather than reused, so it stays untouched and can be
		// restored any number of times.
		CopierEtat(lst, _liste_connexel_init, _matrice_reaxels, _liste_reaxels, _liste_connexel);
		// Back at time 0, the next Simuler saves a new initial state.
		_time = 0;
		labelTime.setText("0");
		Dessiner(0, 0, 0, 0, 0);
	}

	/***************************************************************************************************
	 *
	 * Comportements
	 */
	public BioDyn AjouterComportement(String type)
	{
		// Only "CliInfluenceMigration" and "CliMoteurDeReaction3" are recognised.
		Moteur m = null;
		String base = "";
		if (type.equals("CliInfluenceMigration"))
		{
			m = new MoteurInfluenceMigration();
			_ListManipulesInfluences.add(m);
			base = "Migration";
		}
		if (type.equals("CliMoteurDeReaction3"))
		{
			MoteurReaction r = new MoteurReaction();
			_ListManipulesReactions.add(r);
			m = r;
			base = "Reaction";
		}
		m._env = this;
		// Picks the first unused number. With Migration1 and Migration2 taken, the new behaviour
		// is Migration3.
		int n = 1;
		while (TrouveComportement(base + n) != null)
			n++;
		m.setEtiquettes(base + n);
		// The behaviour is added to the grid's container; placerComportementsVisiblesDansPanel
		// positions it.
		getParent().add(m);
		return m;
	}

	/**
	 * The behaviour that has this label, else null.
	 */
	Moteur TrouveComportement(String etiq)
	{
		// Matches any one of a behaviour's space-separated labels, through TrouveEtiquette.
		for (BioDyn b : GetTousComportements())
		{
			if (b.TrouveEtiquette(etiq) >= 0)
				return (Moteur) b;
		}
		return null;
	}

	public void ajouterComportementsAUTO()
	{
		Moteur[] auto = {new MoteurInfluenceAdhesion(), new MoteurInfluenceLiens(), new MoteurDeplacement()};
		String[] etiq = {"AUTO_affome", "AUTO_liens", "AUTO_ionette"};
		for (int a = 0; a < auto.length; a++)
		{
			// Each automatic behaviour is added only if its label is absent, so repeated calls add
			// it at most once. It is hidden from the panel and never added to the container.
			if (TrouveComportement(etiq[a]) == null)
			{
				auto[a]._env = this;
				auto[a].setEtiquettes(etiq[a]);
				auto[a]._visibleDansPanel = false;
				_ListManipulesInfluences.add(auto[a]);
			}
		}
	}

	/**
	 * The visible behaviours in a column of the parent, beside the grid; the others hidden.
	 */
	public void placerComportementsVisiblesDansPanel()
	{
		// Behaviours are stacked from the grid's top edge, 5 px to its right, each 70 px high with
		// a 5 px gap. Hidden ones keep their old bounds.
		int y = getY();
		for (BioDyn b : GetTousComportements())
		{
			b.setVisible(b._visibleDansPanel);
			if (b._visibleDansPanel)
			{
				b.setBounds(getX() + getWidth() + 5, y, 240, 70);
				y += 75;
			}
		}
		getParent().repaint();
	}

	/***************************************************************************************************
	 *
	 * Dessin et souris
	 */
	public void Dessiner(int x0, int y0, int x1, int y1, int mode)
	{
		repaint();
	}

	public void ReZoomer()
	{
		// The largest uniform scale that fits both dimensions: a 500x300 panel on a 100x100 grid
		// gives min(5, 3) = 3.
		_zoom = Math.min(getWidth() / (double) _tailleX, getHeight() / (double) _tailleY);
		Dessiner(0, 0, 0, 0, 0);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int l = (int) (_tailleX * _zoom);
		int h = (int) (_tailleY * _zoom);
		g.setColor(Color.white);
		g.fillRect(0, 0, l, h);
		if (_image_deco != null)
			g.drawImage(_image_deco, 0, 0, l, h, null);
		// Cells are at least 1 px wide; a zoom of 3.7 draws 3 px cells.
		int cote = Math.max(1, (int) _zoom);
		for (Reaxel r : _liste_reaxels)
		{
			g.setColor(r._couleur);
			g.fillRect((int) (r._x * _zoom), (int) (r._y * _zoom), cote, cote);
			if (r._selectionne)
			{
				g.setColor(Color.black);
				g.drawRect((int) (r._x * _zoom), (int) (r._y * _zoom), cote - 1, cote - 1);
			}
		}
		Graphics2D g2 = (Graphics2D) g;
		for (Connexel co : _liste_connexel)
		{
			g2.setColor(co.Couleur);
			g2.setStroke(new BasicStroke((float) co.Epaisseur));
			// Connexels are drawn after the reaxels, so they lie on top, and they run between cell
			// centres (+0.5).
			g2.drawLine((int) ((co.r0._x + 0.5) * _zoom), (int) ((co.r0._y + 0.5) * _zoom), (int) ((co.r1._x + 0.5) * _zoom), (int) ((co.r1._y + 0.5) * _zoom));
		}
	}

	/**
	 * The main window's entity list: the nodes, links and complexes visible in the panel.
	 */
	public void RemplirDataGridEntites()
	{
		DefaultListModel model = new DefaultListModel();
		for (Entite e : GetTousClinamon())
		{
			if (e._visibleDansPanel)
				model.addElement(e.getEtiquettes());
		}
		for (Complexel c : _liste_complexels)
		{
			if (c._visibleDansPanel)
				model.addElement(c._nom);
		}
		_dataGridEntites.setModel(model);
	}

	private void EnvironnementMouseClicked(MouseEvent evt)
	{
		int i = (int) (evt.getX() / _zoom);
		int j = (int) (evt.getY() / _zoom);
		// Clicks in the strip past the grid's last cell are ignored.
		if ((i >= _tailleX) || (j >= _tailleY))
			return;
		Reaxel r = _matrice_reaxels[i][j];

		// Swing delivers the first click of a double click as a single click before this one, so
		// that click has already acted.
		if (evt.getClickCount() == 2)
		{
			AfficherDescription(i, j);
			return;
		}
		if (SwingUtilities.isRightMouseButton(evt))
		{
			// Right-click toggles the selection that CreerComplexe reads.
			if (r != null)
				r._selectionne = !r._selectionne;
		}
		else
		{
			Object e = null;
			if (_dataGridEntites.getSelectedValue() != null)
				e = getEntite(_dataGridEntites.getSelectedValue().toString());

			if ((e instanceof Noeud) && (r == null))
				PlacerReaxel(((Noeud) e).creerReaxel(), i, j, _matrice_reaxels, _liste_reaxels);

			if ((e instanceof Lien) && (r != null))
			{
				// premier clic : le reaxel de depart, second clic : le connexel
				if ((_reaxel_depart_lien == null) || (_reaxel_depart_lien == r) || !_liste_reaxels.contains(_reaxel_depart_lien))
					_reaxel_depart_lien = r;
				else
				{
					// The connexel is entered in the lists but not traced into _matrice_connexels.
					AjouterConnexel(_reaxel_depart_lien, r, ((Lien) e).getEtiquettes());
					_reaxel_depart_lien = null;
				}
			}

			if (e instanceof Complexel)
				PlacerComplexel((Complexel) e, i, j);
		}
		Dessiner(0, 0, 0, 0, 0);
	}

	/**
	 * The description of the node of the reaxel at (i,j), else of the link of a connexel passing
	 * there.
	 */
	void AfficherDescription(int i, int j)
	{
		Object e = null;
		if (_matrice_reaxels[i][j] != null)
			e = getEntite(_matrice_reaxels[i][j]._nom);
		for (Connexel co : _liste_connexel)
		{
			// A reaxel on the cell takes precedence; otherwise the first connexel, in list order,
			// whose inner line crosses (i,j) is used.
			if ((e == null) && PointsLigne(co.r0._x, co.r0._y, co.r1._x, co.r1._y).contains(new Point(i, j)))
				e = getEntite(co._nom);
		}
		if (e instanceof Entite)
			JOptionPane.showMessageDialog(this, ((Entite) e)._description.getText(), ((Entite) e).getEtiquettes(), JOptionPane.INFORMATION_MESSAGE, null);
	}

	/**
	 * The complex's reaxels and connexels, its first reaxel at (i,j); occupied cells are skipped.
	 */
	void PlacerComplexel(Complexel cx, int i, int j)
	{
		// places follows the complex's reaxel order. An entry stays null when its cell is occupied
		// or its name is not a node, and any connexel touching such an entry is skipped.
		Reaxel[] places = new Reaxel[cx._listeNomsReaxels.size()];
		for (int k = 0; k < places.length; k++)
		{
			Point p = cx._listPosReaxels.get(k);
			int x = toreX(i + p.x);
			int y = toreY(j + p.y);
			Object n = getEntite(cx._listeNomsReaxels.get(k));
			if ((n instanceof Noeud) && (_matrice_reaxels[x][y] == null))
			{
				places[k] = ((Noeud) n).creerReaxel();
				PlacerReaxel(places[k], x, y, _matrice_reaxels, _liste_reaxels);
			}
		}
		for (int k = 0; k < cx._listeNomsConnexels.size(); k++)
		{
			// Ends are found by matching offsets, since Point.equals compares coordinates.
			Reaxel r0 = places[cx._listPosReaxels.indexOf(cx._listPos0Connexels.get(k))];
			Reaxel r1 = places[cx._listPosReaxels.indexOf(cx._listPos1Connexels.get(k))];
			if ((r0 != null) && (r1 != null))
				AjouterConnexel(r0, r1, cx._listeNomsConnexels.get(k));
		}
	}

	/**
	 * A new complex from the selected reaxels and the connexels between them, edited at once.
	 */
	public void CreerComplexe()
	{
		ArrayList<Reaxel> sel = new ArrayList<Reaxel>();
		for (Reaxel r : _liste_reaxels)
		{
			if (r._selectionne)
				sel.add(r);
		}
		if (sel.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Aucun reaxel selectionne. Selectionner les reaxels du complexe par un clic droit.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
			return;
		}
		Complexel cx = new Complexel();
		Reaxel r0 = sel.get(0);
		// Offsets are raw differences from the first selected reaxel in list order, not wrapped.
		// Reaxels at (5,5) and (7,4) give (0,0) and (2,-1).
		for (Reaxel r : sel)
		{
			cx._listeNomsReaxels.add(r._nom);
			cx._listPosReaxels.add(new Point(r._x - r0._x, r._y - r0._y));
		}
		for (Connexel co : _liste_connexel)
		{
			// Only connexels with both ends selected go into the complex.
			if (sel.contains(co.r0) && sel.contains(co.r1))
			{
				cx._listeNomsConnexels.add(co._nom);
				cx._listPos0Connexels.add(new Point(co.r0._x - r0._x, co.r0._y - r0._y));
				cx._listPos1Connexels.add(new Point(co.r1._x - r0._x, co.r1._y - r0._y));
			}
		}
		_liste_complexels.add(cx);

		WndGererEntites w = new WndGererEntites();
		w._env = this;
		w.editerComplex(cx);
		RemplirDataGridEntites();
	}

	/***************************************************************************************************
	 *
	 * Sauvegarde
	 */
	public void sauvegarder(String fichier)
	{
		File f = new File(fichier).getAbsoluteFile();
		String abs_path = f.getParent();
		// The writer is closed by try-with-resources, even when a write fails.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(f)))
		{
			writer.write("Environnement:\n");
			writer.write("\ttailleX:" + _tailleX + "\n");
			writer.write("\ttailleY:" + _tailleY + "\n");
			writer.write("\timage_deco:" + _str_image_deco + "\n");
			// Newlines are written as a literal backslash-n, so the description stays on one line.
			writer.write("\tdescription:" + _description.getText().replace("\n", "\\n") + "\n");
			for (Entite e : GetTousClinamon())
				e.sauvegarder(abs_path, writer);
			for (Complexel cx : _liste_complexels)
			{
				writer.write("Complexel:" + cx._nom + "\n");
				for (int k = 0; k < cx._listeNomsReaxels.size(); k++)
				{
					Point p = cx._listPosReaxels.get(k);
					// Each reaxel line reads name;dx;dy, for example a tab then "reaxel:A;2;-1".
					writer.write("\treaxel:" + cx._listeNomsReaxels.get(k) + ";" + p.x + ";" + p.y + "\n");
				}
				for (int k = 0; k < cx._listeNomsConnexels.size(); k++)
				{
					Point p0 = cx._listPos0Connexels.get(k);
					Point p1 = cx._listPos1Connexels.get(k);
					writer.write("\tconnexel:" + cx._listeNomsConnexels.get(k) + ";" + p0.x + ";" + p0.y + ";" + p1.x + ";" + p1.y + "\n");
				}
			}
			for (BioDyn b : GetTousComportements())
				b.sauvegarder(abs_path, writer);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, e);
		}
	}

	/**
	 * The arrays below are sized from these at construction; viderEnvironnement and Simuler
	 * reallocate them from the current values.
	 */
	public int _tailleX = 100;
	public int _tailleY = 100;
	/**
	 * Eight field values per cell, one for each of a reaxel's eight charge components.
	 */
	public double[][][] _matrice_champs = new double[_tailleX][_tailleY][8];
	public double[][] _matrice_cohesion = new double[_tailleX][_tailleY];
	public double[][] _matrice_migration_fx = new double[_tailleX][_tailleY];
	public double[][] _matrice_migration_fy = new double[_tailleX][_tailleY];
	public Reaxel[][] _matrice_reaxels = new Reaxel[_tailleX][_tailleY];
	public Reaxel[][] _matrice_reaxels_futur = new Reaxel[_tailleX][_tailleY];
	/**
	 * Stays null until the first step saves the initial state.
	 */
	public Reaxel[][] _matrice_reaxels_init = null;
	/**
	 * Per cell, the connexels whose line crosses it; null when none.
	 */
	public ArrayList<Connexel>[][] _matrice_connexels = new ArrayList[_tailleX][_tailleY];
	public ArrayList<Reaxel> _liste_reaxels = new ArrayList<Reaxel>();
	public ArrayList<Reaxel> _liste_reaxels_futur = new ArrayList<Reaxel>();
	public ArrayList<Connexel> _liste_connexel = new ArrayList<Connexel>();
	public ArrayList<Connexel> _liste_connexel_init = new ArrayList<Connexel>();
	public ArrayList<Complexel> _liste_complexels = new ArrayList<Complexel>();
	public ArrayList<Noeud> _ListManipulesNoeuds = new ArrayList<Noeud>();
	public ArrayList<Lien> _ListManipulesLiens = new ArrayList<Lien>();
	public ArrayList<Moteur> _ListManipulesInfluences = new ArrayList<Moteur>();
	public ArrayList<MoteurReaction> _ListManipulesReactions = new ArrayList<MoteurReaction>();
	public Random _rnd = new Random();
	public int _time = 0;
	public JLabel labelTime = new JLabel("0");
	public JTextArea _description = new JTextArea();
	public BufferedImage _image_deco = null;
	public String _str_image_deco = "";
	/** La liste des entites de la fenetre principale : la ligne choisie decide de ce qu'un clic place */
	public JList _dataGridEntites = new JList();
	/**
	 * Influences still to report to decrementer_nb_processus_a_traiter in the current step.
	 */
	int _nb_processus_a_traiter = 0;
	/**
	 * Pixels per cell, set by ReZoomer.
	 */
	double _zoom = 1;
	/**
	 * First end of a link being placed by two clicks.
	 */
	Reaxel _reaxel_depart_lien = null;
}
