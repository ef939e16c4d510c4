/*
 * A modal Swing dialog for editing one Lien held in _cli: its name, description, colour,
 * thickness, Raideur, L0, DemieVie, Impermeable flag and panel visibility. Before the dialog is
 * shown, the caller must set _cli, _env and _parentForm and then call WndCliValue_Load, which
 * copies the Lien into the fields and records _old_name and _old_color. The colour button writes a
 * validated colour straight into _cli. OK checks the name against _env, writes every field back,
 * calls _parentForm.propagerChangementsDuLien, asks _env to redraw, and stores "OK" in
 * DialogResult. Annuler only stores "CANCEL" in DialogResult; both buttons then hide the dialog.
 */
package IxmeRen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class WndEditLien extends JDialog
{
	
    /**
     * Because the dialog is modal, a setVisible(true) call blocks until one of the button handlers
     * hides it, and the caller can read DialogResult after that.
     */
    public WndEditLien() {
      setModal(true);
		initComponents();
	}

	/**
	 * Stays null until the caller assigns it; WndCliValue_Load then returns early, and the fields
	 * keep the defaults from initComponents ("nom", "1", "0").
	 */
	public Lien _cli=null;

	public Environnement _env;

	/**
	 * Notified from button_OKMouseClicked so the renamed or changed Lien can be passed on with
	 * both its old and new label.
	 */
	public WndGererEntites _parentForm;

	/**
	 * Baselines from WndCliValue_Load: _old_name is removed from the declared-name list so the
	 * link may keep its own name, and _old_color is removed from the taken-colour list for the
	 * same reason.
	 */
	String _old_name ="";
		Color _old_color=Color.black;

	/**
	 * Fills each widget from _cli and captures the old name and colour; it must run before the
	 * dialog is shown, or the OK duplicate checks compare against "" and black.
	 */
	public void WndCliValue_Load()
	{
		if(_cli==null) return;
		_old_name=_cli._etiquettes;
		_old_color=_cli.Couleur;
		textBox1.setText(_cli._etiquettes);
		check_impermeable.setSelected(_cli.Impermeable);
		textBox_raideur.setText( Double.toString(_cli.Raideur) );
		// A null L0 shows as an empty field, which button_OKMouseClicked turns back into null.
		if(_cli.L0==null) { jTextField_L0.setText(""); }
		else jTextField_L0.setText(_cli.L0.toString());
		textBox_demie_vie.setText( Double.toString(_cli.DemieVie) );
		buttonCouleur.setBackground(_cli.Couleur);
		// The combo model holds only "0" and "1", so Epaisseur must be 0, 1 or -1 here; JComboBox
		// throws IllegalArgumentException for any other index.
		comboBox_epaisseur.setSelectedIndex(_cli.Epaisseur);
		richTextBox_description.setText(_cli._description.getText());
		jCheckBox_visible_panel.setSelected(_cli._visibleDansPanel);
	}
    private void initComponents() {
        jLabel8 = new JLabel();
        jLabel3 = new JLabel();
        textBox_raideur = new JTextField();
        jLabel1 = new JLabel();
        textBox1 = new JTextField();
        jLabel6 = new JLabel();
        button_aide_description = new JButton();
        richTextBox_description = new JTextArea();
        check_impermeable = new JCheckBox();
        jCheckBox_visible_panel = new JCheckBox();
        jLabel5 = new JLabel();
        buttonCouleur = new JButton();
        jLabel10 = new JLabel();
        jLabel4 = new JLabel();
        jTextField_L0 = new JTextField();
        textBox_demie_vie = new JTextField();
        comboBox_epaisseur = new JComboBox<>();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        button_CANCEL = new JButton();
        button_OK = new JButton();

        // Absolute layout: every component is placed by its setBounds call, so moving one widget
        // means editing its coordinates by hand.
        getContentPane().setLayout(null);

        jLabel8.setFont(new Font("DejaVu Sans", Font.BOLD, 24));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("Lien");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(55, -2, 394, 34);

        jLabel3.setText("Raideur");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 70, 180, 17);

        textBox_raideur.setText("1");
        getContentPane().add(textBox_raideur);
        textBox_raideur.setBounds(200, 69, 70, 27);

        jLabel1.setText("Nom du lien");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 40, 100, 17);

        textBox1.setText("nom");
        textBox1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                textBox1KeyTyped(evt);
            }
        });
        getContentPane().add(textBox1);
        textBox1.setBounds(110, 40, 160, 27);

        jLabel6.setText("Description du lien");
        getContentPane().add(jLabel6);
        jLabel6.setBounds(300, 40, 141, 17);

        button_aide_description.setText("?");
        button_aide_description.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_aide_descriptionMouseClicked(evt);
            }
        });
        getContentPane().add(button_aide_description);
        button_aide_description.setBounds(447, 33, 40, 29);

        richTextBox_description.setColumns(20);
        richTextBox_description.setRows(5);
        getContentPane().add(richTextBox_description);
        richTextBox_description.setBounds(292, 69, 198, 163);

        check_impermeable.setBackground(new Color(255, 255, 204));
        check_impermeable.setText("Impermeable");
        check_impermeable.setHorizontalTextPosition(SwingConstants.LEFT);
        getContentPane().add(check_impermeable);
        check_impermeable.setBounds(10, 160, 151, 25);

        jCheckBox_visible_panel.setSelected(true);
        jCheckBox_visible_panel.setText("Visible dans panel");
        jCheckBox_visible_panel.setToolTipText("Rend accessible cette entite dans le panel de l'interface");
        jCheckBox_visible_panel.setContentAreaFilled(false);
        jCheckBox_visible_panel.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox_visible_panel.setHorizontalTextPosition(SwingConstants.LEFT);
        getContentPane().add(jCheckBox_visible_panel);
        jCheckBox_visible_panel.setBounds(10, 250, 262, 21);

        jLabel5.setText("Epaisseur du trait");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(10, 220, 180, 17);

        buttonCouleur.setText("Couleur");
        buttonCouleur.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                buttonCouleurMouseClicked(evt);
            }
        });
        getContentPane().add(buttonCouleur);
        buttonCouleur.setBounds(130, 190, 140, 29);

        jLabel10.setText("L0 (vide=automatique)");
        getContentPane().add(jLabel10);
        jLabel10.setBounds(10, 100, 180, 20);

        jLabel4.setText("Demi-vie (0=infinie)");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(10, 130, 180, 17);
        getContentPane().add(jTextField_L0);
        jTextField_L0.setBounds(200, 100, 70, 27);

        textBox_demie_vie.setText("0");
        getContentPane().add(textBox_demie_vie);
        textBox_demie_vie.setBounds(200, 130, 70, 27);

        comboBox_epaisseur.setModel(new DefaultComboBoxModel<>(new String[] {"0", "1" }));
        getContentPane().add(comboBox_epaisseur);
        comboBox_epaisseur.setBounds(200, 220, 72, 27);

        jLabel7.setText("Apparence");
        getContentPane().add(jLabel7);
        jLabel7.setBounds(10, 190, 110, 17);

        // Swing paints children with later indexes underneath, so this opaque label, added after
        // the form widgets, acts as the yellow backdrop behind them; the two buttons sit below it
        // at y 280.
        jLabel9.setBackground(new Color(255, 255, 204));
        jLabel9.setOpaque(true);
        getContentPane().add(jLabel9);
        jLabel9.setBounds(2, 28, 497, 250);

        button_CANCEL.setBackground(new Color(255, 153, 153));
        button_CANCEL.setText("Annuler");
        button_CANCEL.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_CANCELMouseClicked(evt);
            }
        });
        getContentPane().add(button_CANCEL);
        button_CANCEL.setBounds(0, 280, 203, 29);

        button_OK.setBackground(new Color(153, 255, 153));
        button_OK.setText("OK");
        button_OK.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_OKMouseClicked(evt);
            }
        });
        getContentPane().add(button_OK);
        button_OK.setBounds(210, 280, 290, 29);

        // Centres the 510x377 dialog on screen; on a 1920x1080 screen it lands at x (1920-510)/2 =
        // 705 and y (1080-377)/2 = 351.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-510)/2, (screenSize.height-377)/2, 510, 377);
    }

    /**
     * Consuming the typed event stops the character from reaching the field, so each listed
     * character is dropped and explained in a message box.
     */
    private void textBox1KeyTyped(KeyEvent evt) {
        char c= evt.getKeyChar();
      if(c=='\\' || c=='/' || c==':' || c==' ' || c=='*' || c=='?'
              || c=='\"' || c=='<' || c=='>'  || c=='|'  )
      {
        evt.consume();
          JOptionPane.showMessageDialog(this, "Les caracteres \\ / : ESPACE * ? \" < > , et | sont interdits. Merci de votre comprehension", "ATTENTION", JOptionPane.INFORMATION_MESSAGE, null);

      }
    }

    private void button_aide_descriptionMouseClicked(MouseEvent evt) {
        JOptionPane.showMessageDialog(this, "Placer ici du texte, des images, des schemas, des liens internet decrivant cette entite. L'utilisateur accedera a cette description en double-cliquant sur une entite dans l'environnement de simulation.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
    }

    /**
     * Collects the colours of every Noeud in _env._ListManipulesNoeuds as the set of taken
     * colours; _env and _cli must both be set before this button is clicked.
     */
    private void buttonCouleurMouseClicked(MouseEvent evt) {
        ArrayList <Noeud> lst_cli= _env._ListManipulesNoeuds;
		  ArrayList <Color> lst_col= new ArrayList<Color>();
		  for(int ii=0; ii < lst_cli.size();ii++)
		  {
			lst_col .add( lst_cli.get(ii).Couleur);
		  }
        Color returnColor = JColorChooser.showDialog(this, "Couleur", _cli.Couleur);
        if( returnColor != null )
        {
			  // List.remove drops only the first entry equal to _old_color, so a node that shares
			  // the link's current colour no longer blocks choosing that colour again.
			  lst_col.remove(_old_color);
		    if(lst_col.contains(returnColor))
		    { JOptionPane.showMessageDialog(this, "Cette couleur d'entite existe deja. Changement non effectue.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
		    }
        else
        if(returnColor.equals(Color.WHITE) )
        { JOptionPane.showMessageDialog(this, "La couleur blanche est reservee pour les emplacements vides de l'environnement. Changement non effectue.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        }
         else{
			  // The accepted colour goes straight into _cli, not into a pending value, so Annuler
			  // does not undo it; _old_color follows so the next pick treats this colour as the
			  // link's own.
			  _cli.Couleur= returnColor;
			  buttonCouleur.setBackground(returnColor);
			  _old_color=_cli.Couleur;
		}
        }
    }

    /**
     * Only records the result and hides the dialog; no field other than the colour has been
     * written to _cli.
     */
    private void button_CANCELMouseClicked(MouseEvent evt) {
      DialogResult="CANCEL";
      setVisible(false);
    }

    /**
     * The checks run in order: empty name, then a clash with any comportement label, then a clash
     * with another declared name; each failure shows a message and returns before _cli is touched.
     */
    private void button_OKMouseClicked(MouseEvent evt) {
      if(textBox1.getText().equals(""))
      { JOptionPane.showMessageDialog(this, "Merci de nommer le lien.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        return;
      }
      // The declared-name list gets _old_name removed, so keeping the unchanged name passes the
      // check at the end of this block.
      ArrayList <String> lst_str =_env.NomsDeclares();
		  lst_str.remove(_old_name);
      ArrayList <BioDyn> lstCmpt = _env.GetTousComportements();
      // TrouveEtiquette returning 0 or more counts as a match; _old_name is not set aside for this
      // check.
      for(int n = 0; n < lstCmpt.size(); n++)
      {
         if (lstCmpt.get(n).TrouveEtiquette(textBox1.getText() ) >= 0)
         { JOptionPane.showMessageDialog(this, "Ce nom d'entite existe deja. Veuillez en changer svp.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
           return;
         }
      }

      if( lst_str.contains(textBox1.getText() ) )
      { JOptionPane.showMessageDialog(this, "Ce nom d'entite existe deja. Veuillez en changer svp.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        return;
      }
      // A failure here is shown to the user, but the handler keeps going and still writes the
      // other fields.
      try{
          _cli.setEtiquettes( textBox1.getText() );
          _cli._description.setText(richTextBox_description.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); }
      // The colour is read back from the button background, which buttonCouleurMouseClicked kept
      // equal to _cli.Couleur.
      _cli.Couleur= buttonCouleur.getBackground();
      _cli.Epaisseur=comboBox_epaisseur.getSelectedIndex();
      // Each number falls back to a default on a parse failure; for example, "abc" in Raideur
      // shows the NumberFormatException and sets Raideur to 1.
      try{
          _cli.Raideur= Double.parseDouble( textBox_raideur.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); _cli.Raideur = 1; }
      // An empty field means automatic and stores null; text that fails to parse also ends up as
      // null.
      try{
          if(!jTextField_L0.getText() .equals("")) _cli.L0= Double.parseDouble( jTextField_L0.getText() );
          else _cli.L0=null;
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); _cli.L0 = null; }
      try{
          _cli.DemieVie= Double.parseDouble( textBox_demie_vie.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); _cli.DemieVie = 0; }
      _cli.Impermeable= check_impermeable.isSelected();
      // propage les changements du lien
      _parentForm.propagerChangementsDuLien(_cli,_old_name,_cli.getEtiquettes());
      // This flag is written after propagerChangementsDuLien has run.
      _cli._visibleDansPanel= jCheckBox_visible_panel.isSelected();

	     _env.Dessiner(0, 0, 0, 0,0);
      // Set just before hiding, so the caller sees "OK" only when every step above has finished;
      // closing the window by other means leaves the previous value.
      DialogResult="OK";
      setVisible(false);
    }

    // Variables declaration - do not modify
    private JButton buttonCouleur;
    private JButton button_CANCEL;
    private JButton button_OK;
    private JButton button_aide_description;
    private JCheckBox check_impermeable;
    private JComboBox comboBox_epaisseur;
    private JCheckBox jCheckBox_visible_panel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField jTextField_L0;
    private JTextArea richTextBox_description;
    private JTextField textBox1;
    private JTextField textBox_demie_vie;
    private JTextField textBox_raideur;
    // End of variables declaration
    
    String DialogResult="";
}
