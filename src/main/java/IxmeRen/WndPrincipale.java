/*
 * Builds the main window around one Environnement, which owns the grid, its time label, the entity
 * list and the description area; this window only places them at fixed pixel positions and wires
 * buttons to it. Each button handler either opens an editor dialog bound to the same _env and then
 * calls Dessiner, or calls an Environnement operation directly. The model advances through
 * Simuler, once per Pas click or every 100 ms from a Swing timer that Demarrer switches on and
 * off.
 */
package IxmeRen;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The main window: the grid, its time label, the entity list, the environment description and the
 * buttons that open the dialogs and run the simulation.
 */
public class WndPrincipale extends JFrame
{
	public WndPrincipale()
	{
		// initComponents is where _env is created, so the two calls below that use _env can only
		// come after it.
		initComponents();
		_env.ajouterComportementsAUTO();
		_env.RemplirDataGridEntites();
	}

	private void initComponents()
	{
		panel_principal = new JPanel();
		_env = new Environnement();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jScrollPane2 = new JScrollPane();
		button_entites = new JButton();
		button_comportements = new JButton();
		button_environnement = new JButton();
		button_creer_complexe = new JButton();
		button_pas = new JButton();
		button_demarrer = new JButton();
		button_reinitialiser = new JButton();
		button_sauvegarder = new JButton();

		setTitle("IxmeRen");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout, each component below is positioned only by its own setBounds call,
		// and nothing moves when the frame is resized.
		panel_principal.setLayout(null);
		setContentPane(panel_principal);

		panel_principal.add(_env);
		_env.setBounds(5, 5, 600, 600);
		// ReZoomer comes after setBounds, the same order Outils.environnement follows; at 600 by
		// 600 pixels the tests count 6 pixels per grid cell.
		_env.ReZoomer();

		jLabel1.setText("Temps");
		panel_principal.add(jLabel1);
		jLabel1.setBounds(860, 5, 60, 20);

		// labelTime, _dataGridEntites and _description are fields of _env; the window only styles
		// and places them.
		_env.labelTime.setFont(new Font("Tahoma", Font.BOLD, 14));
		panel_principal.add(_env.labelTime);
		_env.labelTime.setBounds(920, 5, 190, 20);

		jLabel2.setText("Entites (le clic place l'entite choisie)");
		panel_principal.add(jLabel2);
		jLabel2.setBounds(860, 30, 250, 20);

		// Single selection keeps one chosen entity, which is what a click on the grid places, as
		// the label above the list says.
		_env._dataGridEntites.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(_env._dataGridEntites);
		panel_principal.add(jScrollPane1);
		jScrollPane1.setBounds(860, 50, 250, 300);

		jLabel3.setText("Description de l'environnement");
		panel_principal.add(jLabel3);
		jLabel3.setBounds(860, 360, 250, 20);

		// Read-only and wrapped, so long descriptions stay inside the 250-pixel column instead of
		// scrolling sideways.
		_env._description.setEditable(false);
		_env._description.setLineWrap(true);
		jScrollPane2.setViewportView(_env._description);
		panel_principal.add(jScrollPane2);
		jScrollPane2.setBounds(860, 380, 250, 295);

		button_entites.setBackground(new Color(153, 255, 153));
		button_entites.setText("Entites");
		button_entites.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_entitesMouseClicked(evt);
			}
		});
		panel_principal.add(button_entites);
		button_entites.setBounds(5, 610, 148, 30);

		button_comportements.setBackground(new Color(153, 255, 153));
		button_comportements.setText("Comportements");
		button_comportements.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_comportementsMouseClicked(evt);
			}
		});
		panel_principal.add(button_comportements);
		button_comportements.setBounds(156, 610, 148, 30);

		button_environnement.setBackground(new Color(153, 255, 153));
		button_environnement.setText("Environnement");
		button_environnement.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_environnementMouseClicked(evt);
			}
		});
		panel_principal.add(button_environnement);
		button_environnement.setBounds(307, 610, 148, 30);

		button_creer_complexe.setBackground(new Color(255, 255, 153));
		button_creer_complexe.setText("Creer complexe");
		button_creer_complexe.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_creer_complexeMouseClicked(evt);
			}
		});
		panel_principal.add(button_creer_complexe);
		button_creer_complexe.setBounds(458, 610, 148, 30);

		button_pas.setText("Pas");
		button_pas.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_pasMouseClicked(evt);
			}
		});
		panel_principal.add(button_pas);
		button_pas.setBounds(5, 645, 148, 30);

		button_demarrer.setText("Demarrer");
		button_demarrer.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_demarrerMouseClicked(evt);
			}
		});
		panel_principal.add(button_demarrer);
		button_demarrer.setBounds(156, 645, 148, 30);

		button_reinitialiser.setText("Reinitialiser");
		button_reinitialiser.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_reinitialiserMouseClicked(evt);
			}
		});
		panel_principal.add(button_reinitialiser);
		button_reinitialiser.setBounds(307, 645, 148, 30);

		button_sauvegarder.setText("Sauvegarder");
		button_sauvegarder.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				button_sauvegarderMouseClicked(evt);
			}
		});
		panel_principal.add(button_sauvegarder);
		button_sauvegarder.setBounds(458, 645, 148, 30);

		// The timer is created stopped and only Demarrer starts it; javax.swing.Timer fires on the
		// event dispatch thread, so each Simuler tick runs on the same thread as the button
		// handlers and never overlaps them.
		_timer = new Timer(100, new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				_env.Simuler();
			}
		});

		// 1125 by 720 leaves room for the right column ending at 860 + 250 = 1110 and the second
		// button row ending at 645 + 30 = 675.
		setSize(1125, 720);
		setLocationRelativeTo(null);
	}

	private void button_entitesMouseClicked(MouseEvent evt)
	{
		WndGererEntites w = new WndGererEntites();
		// The dialog gets this window's _env before its load method runs, so the load reads the
		// live model; the list is refilled and Dessiner called once setVisible returns, so
		// removals and renamings done in the dialog reach both.
		w._env = _env;
		w.WndCliForm_Load();
		w.setVisible(true);
		_env.RemplirDataGridEntites();
		_env.Dessiner(0, 0, 0, 0, 0);
	}

	private void button_comportementsMouseClicked(MouseEvent evt)
	{
		// Same pattern as the entities dialog, except that the entity list is not refilled
		// afterwards; only Dessiner runs.
		WndGererComportements w = new WndGererComportements();
		w._env = _env;
		w.WndCliComportementForm_Load();
		w.setVisible(true);
		_env.Dessiner(0, 0, 0, 0, 0);
	}

	private void button_environnementMouseClicked(MouseEvent evt)
	{
		WndEditEnvironnement w = new WndEditEnvironnement();
		w._env = _env;
		// The environment dialog can resize and empty the grid, which the Dessiner call after
		// setVisible returns then shows.
		w.WndCliEditEnvironnement_Load();
		w.setVisible(true);
		_env.Dessiner(0, 0, 0, 0, 0);
	}

	private void button_creer_complexeMouseClicked(MouseEvent evt)
	{
		// CreerComplexe works from the selected reaxels and, with none selected, shows a message
		// and creates nothing; Dessiner runs after it returns.
		_env.CreerComplexe();
		_env.Dessiner(0, 0, 0, 0, 0);
	}

	private void button_pasMouseClicked(MouseEvent evt)
	{
		// One step per click through the same Simuler the timer calls, so a Pas click while the
		// timer runs just adds one more step.
		_env.Simuler();
	}

	private void button_demarrerMouseClicked(MouseEvent evt)
	{
		// The button text always names what the next click does: Arreter while the timer runs,
		// Demarrer while it is stopped.
		if (_timer.isRunning())
		{
			_timer.stop();
			button_demarrer.setText("Demarrer");
		}
		else
		{
			_timer.start();
			button_demarrer.setText("Arreter");
		}
	}

	private void button_reinitialiserMouseClicked(MouseEvent evt)
	{
		_env.Reinitialiser();
	}

	private void button_sauvegarderMouseClicked(MouseEvent evt)
	{
		JFileChooser saveFileDialog1 = new JFileChooser();
		saveFileDialog1.setDialogTitle("Sauvegarder le modele");
		// Only an approved choice saves; cancelling leaves the model untouched, and the absolute
		// path is passed as chosen, with no extension added.
		if (saveFileDialog1.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			_env.sauvegarder(saveFileDialog1.getSelectedFile().getAbsolutePath());
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// invokeLater builds and shows the frame on the event dispatch thread, where Swing
				// components have to be created.
				new WndPrincipale().setVisible(true);
			}
		});
	}

	public Environnement _env;
	Timer _timer;
	private JPanel panel_principal;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JButton button_entites;
	private JButton button_comportements;
	private JButton button_environnement;
	private JButton button_creer_complexe;
	private JButton button_pas;
	private JButton button_demarrer;
	private JButton button_reinitialiser;
	private JButton button_sauvegarder;
}
