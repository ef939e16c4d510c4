/*
 * Maps a migration's label, type, migrating and target node names, k, distance exponent, inversion
 * flag and description onto form fields and back. WndCliMigration_Load fills the fields from
 * _migr. OK checks the label with WndEditReaction.EtiquetteRefusee, writes every field back and
 * records the result. Cancel only records its result, so _migr changes only on OK. Both buttons
 * hide the dialog, which returns control to the code that showed it.
 */
package IxmeRen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that edits a migration in place. The caller sets _env, _migr and _lst_etiq (the
 * node names offered as Migrante and Objectif), calls WndCliMigration_Load, then shows it and
 * reads DialogResult ("OK" or "CANCEL").
 */
public class WndEditMigration extends JDialog
{

    public WndEditMigration() {
      // Being modal, setVisible(true) blocks the caller until a button hides the dialog.
      setModal(true);
		initComponents();
	}

	public Environnement _env;

	public MoteurInfluenceMigration _migr;

	/**
	 * Copied into fresh combo models at load, so later changes to this list do not reach an open
	 * dialog.
	 */
	public ArrayList<String> _lst_etiq = new ArrayList<String>();

	/**
	 * Copies the migration into the fields. A Migrante or Objectif that is not in _lst_etiq leaves
	 * its combo without selection.
	 */
	public void WndCliMigration_Load()
	{
		textBox1.setText(_migr.getEtiquettes());
		// The combo is not editable, so a type missing from its two items leaves the current
		// selection, "Somme" by default, and OK then writes "Somme" back.
		comboBox_type.setSelectedItem(_migr.TypeMigration);
		comboBox_migrante.setModel(new DefaultComboBoxModel<String>(_lst_etiq.toArray(new String[0])));
		// A new model selects its first item. Clearing it here means a name absent from _lst_etiq
		// shows no selection rather than the first name.
		comboBox_migrante.setSelectedIndex(-1);
		comboBox_migrante.setSelectedItem(_migr.Migrante);
		comboBox_objectif.setModel(new DefaultComboBoxModel<String>(_lst_etiq.toArray(new String[0])));
		comboBox_objectif.setSelectedIndex(-1);
		comboBox_objectif.setSelectedItem(_migr.Objectif);
		textBox_k.setText( Double.toString(_migr.get_k()) );
		check_inversion.setSelected(_migr._inversion);
		textBox_distance.setText( Integer.toString(_migr._dependance_distance) );
		richTextBox_description.setText(_migr._description.getText());
	}

    private void initComponents() {
        jLabel8 = new JLabel();
        jLabel1 = new JLabel();
        textBox1 = new JTextField();
        jLabel2 = new JLabel();
        comboBox_type = new JComboBox<String>();
        jLabel3 = new JLabel();
        comboBox_migrante = new JComboBox<String>();
        jLabel4 = new JLabel();
        comboBox_objectif = new JComboBox<String>();
        jLabel5 = new JLabel();
        textBox_k = new JTextField();
        jLabel7 = new JLabel();
        textBox_distance = new JTextField();
        check_inversion = new JCheckBox();
        jLabel6 = new JLabel();
        richTextBox_description = new JTextArea();
        jLabel9 = new JLabel();
        button_CANCEL = new JButton();
        button_OK = new JButton();

        getContentPane().setLayout(null);

        jLabel8.setFont(new Font("DejaVu Sans", Font.BOLD, 24));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("Migration");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(55, -2, 394, 34);

        jLabel1.setText("Etiquette");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 40, 140, 17);

        getContentPane().add(textBox1);
        textBox1.setBounds(150, 40, 160, 27);

        jLabel2.setText("Type de migration");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 70, 140, 17);

        comboBox_type.setModel(new DefaultComboBoxModel<String>(new String[] { "Somme", "Plus proche (borne)" }));
        getContentPane().add(comboBox_type);
        comboBox_type.setBounds(150, 70, 160, 27);

        jLabel3.setText("Migrante");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 100, 140, 17);

        getContentPane().add(comboBox_migrante);
        comboBox_migrante.setBounds(150, 100, 160, 27);

        jLabel4.setText("Objectif");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(10, 130, 140, 17);

        getContentPane().add(comboBox_objectif);
        comboBox_objectif.setBounds(150, 130, 160, 27);

        jLabel5.setText("k");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(10, 160, 140, 17);

        textBox_k.setText("0.5");
        getContentPane().add(textBox_k);
        textBox_k.setBounds(240, 160, 70, 27);

        jLabel7.setText("Exposant de la distance");
        getContentPane().add(jLabel7);
        jLabel7.setBounds(10, 190, 225, 17);

        textBox_distance.setText("0");
        getContentPane().add(textBox_distance);
        textBox_distance.setBounds(240, 190, 70, 27);

        check_inversion.setText("Inversion");
        check_inversion.setContentAreaFilled(false);
        check_inversion.setHorizontalTextPosition(SwingConstants.LEFT);
        getContentPane().add(check_inversion);
        check_inversion.setBounds(10, 220, 151, 25);

        jLabel6.setText("Description");
        getContentPane().add(jLabel6);
        jLabel6.setBounds(325, 40, 165, 17);

        richTextBox_description.setColumns(20);
        richTextBox_description.setRows(5);
        getContentPane().add(richTextBox_description);
        richTextBox_description.setBounds(322, 69, 168, 176);

        jLabel9.setBackground(new Color(155, 251, 208));
        jLabel9.setOpaque(true);
        // Added last, so this opaque label sits under the earlier components.
        getContentPane().add(jLabel9);
        jLabel9.setBounds(2, 28, 497, 227);

        button_CANCEL.setBackground(new Color(255, 153, 153));
        button_CANCEL.setText("Annuler");
        button_CANCEL.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_CANCELMouseClicked(evt);
            }
        });
        getContentPane().add(button_CANCEL);
        button_CANCEL.setBounds(0, 257, 203, 29);

        button_OK.setBackground(new Color(153, 255, 153));
        button_OK.setText("OK");
        button_OK.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_OKMouseClicked(evt);
            }
        });
        getContentPane().add(button_OK);
        button_OK.setBounds(210, 257, 290, 29);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 510x327 dialog on screen: on 1920x1080 it lands at (705, 376).
        setBounds((screenSize.width-510)/2, (screenSize.height-327)/2, 510, 327);
    }

    private void button_CANCELMouseClicked(MouseEvent evt) {
      // _migr is left exactly as it was loaded.
      DialogResult="CANCEL";
      setVisible(false);
    }

    private void button_OKMouseClicked(MouseEvent evt) {
      // When EtiquetteRefusee returns true the method returns at once, the dialog stays open and
      // nothing is written.
      if(WndEditReaction.EtiquetteRefusee(this, _env, _migr, textBox1.getText())) return;
      // Before set_k, which writes the title from the labels.
      _migr.setEtiquettes(textBox1.getText());
      _migr.TypeMigration= (String) comboBox_type.getSelectedItem();
      // An empty combo selection is stored as "", never null.
      if(_migr.TypeMigration == null) _migr.TypeMigration= "";
      _migr.Migrante= (String) comboBox_migrante.getSelectedItem();
      if(_migr.Migrante == null) _migr.Migrante= "";
      _migr.Objectif= (String) comboBox_objectif.getSelectedItem();
      if(_migr.Objectif == null) _migr.Objectif= "";
      // An unreadable k keeps the old value, set again so the title shows it.
      double k= _migr.get_k();
      try{
          k= Double.parseDouble( textBox_k.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); }
      _migr.set_k(k);
      // A value that is not an integer, such as "2.5", shows the exception and keeps the old
      // exponent; the dialog still closes with OK.
      try{
          _migr._dependance_distance= Integer.parseInt( textBox_distance.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); }
      _migr._inversion= check_inversion.isSelected();
      _migr._description.setText(richTextBox_description.getText());
      DialogResult="OK";
      setVisible(false);
    }

    private JButton button_CANCEL;
    private JButton button_OK;
    private JCheckBox check_inversion;
    private JComboBox<String> comboBox_migrante;
    private JComboBox<String> comboBox_objectif;
    private JComboBox<String> comboBox_type;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextArea richTextBox_description;
    private JTextField textBox1;
    private JTextField textBox_distance;
    private JTextField textBox_k;

    /**
     * Empty until a button is pressed. Closing from the window frame only hides a JDialog by
     * default, so the value is left unchanged.
     */
    String DialogResult="";
}
