/*
 * Gives every behaviour the Environnement it acts on and a row of three buttons and three check
 * boxes below the BioDyn title. No listeners are attached here, and MoteurReaction hides all six
 * controls.
 */
package IxmeRen;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * Base of the behaviours: the environment they act on and the panel controls of a behaviour.
 */
public class Moteur extends BioDyn
{
	public Moteur()
	{
		initComponents();
	}

	/**
	 * Two rows of three 78 px controls at x 1, 80 and 159, placed by hand in BioDyn's null layout,
	 * below the title label, which ends at y 23.
	 */
	private void initComponents()
	{
		button_move = new JButton();
		button_display_relations = new JButton();
		button_timer = new JButton();
		boxManipulated = new JCheckBox();
		boxNames = new JCheckBox();
		boxRelais = new JCheckBox();

		button_move.setText("Deplacer");
		add(button_move);
		button_move.setBounds(1, 24, 78, 20);

		button_display_relations.setText("Relations");
		add(button_display_relations);
		button_display_relations.setBounds(80, 24, 78, 20);

		button_timer.setText("Timer");
		add(button_timer);
		button_timer.setBounds(159, 24, 78, 20);

		boxManipulated.setText("Manipules");
		add(boxManipulated);
		boxManipulated.setBounds(1, 46, 78, 20);

		boxNames.setText("Noms");
		add(boxNames);
		boxNames.setBounds(80, 46, 78, 20);

		boxRelais.setText("Relais");
		add(boxRelais);
		boxRelais.setBounds(159, 46, 78, 20);
	}

	/**
	 * Set by Environnement when it creates or adds the behaviour.
	 */
	public Environnement _env;
	public JButton button_move;
	public JButton button_display_relations;
	public JButton button_timer;
	public JCheckBox boxManipulated;
	public JCheckBox boxNames;
	public JCheckBox boxRelais;
}
