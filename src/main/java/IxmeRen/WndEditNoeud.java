/*
 * Edits one Noeud of an Environnement through a modal Swing form placed with absolute coordinates.
 * WndCliValue_Load copies the node's fields, and the link labels from _env, into the controls. OK
 * checks the name against declared names and behaviour labels, and test-parses charges and
 * receptors. It then writes every field back to the node, asks _parentForm to propagate the change
 * under the old and new names, and redraws the environment. The colour button is the one path that
 * writes to the node before OK. _cli, _env and _parentForm must be set before Load and OK run.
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

/**
 * Modal dialog that edits one Noeud in place. The caller sets _cli, _env and _parentForm, calls
 * WndCliValue_Load, then shows it and reads DialogResult ("OK" or "CANCEL") once setVisible(true)
 * returns.
 */
public class WndEditNoeud extends JDialog
{

    /**
     * Modal, so setVisible(true) blocks the caller until a button hides the dialog; all controls
     * exist once the constructor returns, so Load can be called right away.
     */
    public WndEditNoeud() {
      setModal(true);
		initComponents();
	}

	/**
	 * Load does nothing while this is null, but the colour and OK buttons read it directly.
	 */
	public Noeud _cli=null;

	public Environnement _env;

	/**
	 * Told about the edit through propagerChangementsDuNoeud on OK, with the name the node had at
	 * load time and its new name.
	 */
	public WndGererEntites _parentForm;

	/**
	 * The name and colour as they were at load time. They let the node keep its own name and
	 * colour without being refused as duplicates.
	 */
	String _old_name ="";
		/**
		 * Updated again each time a colour is accepted, because _cli.Couleur already holds the new
		 * colour by then and the colour list is rebuilt from the live node colours.
		 */
		Color _old_color=Color.black;

	/**
	 * Copies the node into the fields, and the labels of the links into the insertion combo
	 * ("" first, meaning no link).
	 */
	public void WndCliValue_Load()
	{
		// With a null node nothing is loaded, so the controls keep their initComponents defaults
		// such as "nom", "0" and "1".
		if(_cli==null) return;
		_old_name=_cli._etiquettes;
		_old_color=_cli.Couleur;
		textBox1.setText(_cli._etiquettes);
		// Double.toString writes a zero half-life as "0.0", which Double.parseDouble reads back as
		// 0 on OK.
		textBox_demie_vie.setText( Double.toString(_cli.DemieVie) );
		textBox_charges.setText(_cli.Charges);
		textBox_recepteurs.setText(_cli.Recepteurs);
		textBox_mobilite.setText( Double.toString(_cli.MobiliteTranslation) );
		// A fresh model on each load, so links added to _env since the last load appear, in the
		// order of _ListManipulesLiens after the "" entry.
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		model.addElement("");
		for(int i=0; i < _env._ListManipulesLiens.size(); i++)
		{
			model.addElement(_env._ListManipulesLiens.get(i)._etiquettes);
		}
		// DefaultComboBoxModel selects its first element, "". On a non-editable combo,
		// setSelectedItem ignores a label that is not in the list, so a link label absent from
		// _env also shows as "".
		comboBox_insertion.setModel(model);
		// A null link selects the "" entry.
		if(_cli._insertion_lien==null) comboBox_insertion.setSelectedIndex(0);
		else comboBox_insertion.setSelectedItem(_cli._insertion_lien);
		buttonCouleur.setBackground(_cli.Couleur);
		// Only the text of _description is copied here; OK writes the edited text back with
		// setText.
		richTextBox_description.setText(_cli._description.getText());
		jCheckBox_visible_panel.setSelected(_cli._visibleDansPanel);
	}
    /**
     * Every control is placed with setBounds in content-pane pixels under a null layout, so
     * resizing one control means moving its neighbours by hand.
     */
    private void initComponents() {
        jLabel8 = new JLabel();
        jLabel1 = new JLabel();
        textBox1 = new JTextField();
        jLabel6 = new JLabel();
        button_aide_description = new JButton();
        richTextBox_description = new JTextArea();
        jLabel4 = new JLabel();
        textBox_demie_vie = new JTextField();
        jLabel3 = new JLabel();
        textBox_mobilite = new JTextField();
        jLabel5 = new JLabel();
        comboBox_insertion = new JComboBox<String>();
        jLabel7 = new JLabel();
        buttonCouleur = new JButton();
        jCheckBox_visible_panel = new JCheckBox();
        jLabel10 = new JLabel();
        textBox_charges = new JTextField();
        jLabel11 = new JLabel();
        textBox_recepteurs = new JTextField();
        jLabel9 = new JLabel();
        button_CANCEL = new JButton();
        button_OK = new JButton();

        getContentPane().setLayout(null);

        jLabel8.setFont(new Font("DejaVu Sans", Font.BOLD, 24));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("Noeud");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(55, -2, 394, 34);

        jLabel1.setText("Nom du noeud");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 40, 110, 17);

        textBox1.setText("nom");
        // keyTyped sees the character actually produced, and consuming it there stops the field
        // from inserting it.
        textBox1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                textBox1KeyTyped(evt);
            }
        });
        getContentPane().add(textBox1);
        textBox1.setBounds(120, 40, 150, 27);

        jLabel6.setText("Description du noeud");
        getContentPane().add(jLabel6);
        jLabel6.setBounds(292, 40, 152, 17);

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
        richTextBox_description.setBounds(292, 69, 198, 150);

        jLabel4.setText("Demi-vie (0=infinie)");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(10, 70, 180, 17);

        textBox_demie_vie.setText("0");
        getContentPane().add(textBox_demie_vie);
        textBox_demie_vie.setBounds(200, 70, 70, 27);

        jLabel3.setText("Mobilite translation");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 100, 180, 17);

        textBox_mobilite.setText("1");
        getContentPane().add(textBox_mobilite);
        textBox_mobilite.setBounds(200, 100, 70, 27);

        jLabel5.setText("Insertion lien");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(10, 130, 100, 17);

        comboBox_insertion.setModel(new DefaultComboBoxModel<String>(new String[] { "" }));
        getContentPane().add(comboBox_insertion);
        comboBox_insertion.setBounds(110, 130, 160, 27);

        jLabel7.setText("Apparence");
        getContentPane().add(jLabel7);
        jLabel7.setBounds(10, 160, 110, 17);

        buttonCouleur.setText("Couleur");
        buttonCouleur.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                buttonCouleurMouseClicked(evt);
            }
        });
        getContentPane().add(buttonCouleur);
        buttonCouleur.setBounds(130, 160, 140, 29);

        jCheckBox_visible_panel.setSelected(true);
        jCheckBox_visible_panel.setText("Visible dans panel");
        jCheckBox_visible_panel.setToolTipText("Rend accessible cette entite dans le panel de l'interface");
        jCheckBox_visible_panel.setContentAreaFilled(false);
        jCheckBox_visible_panel.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox_visible_panel.setHorizontalTextPosition(SwingConstants.LEFT);
        getContentPane().add(jCheckBox_visible_panel);
        jCheckBox_visible_panel.setBounds(10, 195, 262, 21);

        jLabel10.setText("Charges");
        getContentPane().add(jLabel10);
        jLabel10.setBounds(10, 230, 100, 17);

        // Default of eight zeros separated by semicolons, the shape that OK test-parses before
        // accepting.
        textBox_charges.setText("0;0;0;0;0;0;0;0");
        textBox_charges.setToolTipText("c0;c1;c2;c3;c4;c5;c6;c7");
        getContentPane().add(textBox_charges);
        textBox_charges.setBounds(110, 230, 380, 27);

        jLabel11.setText("Recepteurs");
        getContentPane().add(jLabel11);
        jLabel11.setBounds(10, 260, 100, 17);

        // Eight family#type pairs separated by semicolons, matching the tooltip and the receptor
        // test on OK.
        textBox_recepteurs.setText("$#0;$#0;$#0;$#0;$#0;$#0;$#0;$#0");
        textBox_recepteurs.setToolTipText("famille#type;... (8 fois)");
        getContentPane().add(textBox_recepteurs);
        textBox_recepteurs.setBounds(110, 260, 380, 27);

        jLabel9.setBackground(new Color(255, 255, 204));
        jLabel9.setOpaque(true);
        // Added last, so this opaque yellow label sits under the earlier components.
        getContentPane().add(jLabel9);
        jLabel9.setBounds(2, 28, 497, 265);

        button_CANCEL.setBackground(new Color(255, 153, 153));
        button_CANCEL.setText("Annuler");
        button_CANCEL.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_CANCELMouseClicked(evt);
            }
        });
        getContentPane().add(button_CANCEL);
        button_CANCEL.setBounds(0, 295, 203, 29);

        button_OK.setBackground(new Color(153, 255, 153));
        button_OK.setText("OK");
        button_OK.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_OKMouseClicked(evt);
            }
        });
        getContentPane().add(button_OK);
        button_OK.setBounds(210, 295, 290, 29);

        // Centres a 510 by 392 window; on a 1920 by 1080 screen x = (1920-510)/2 = 705 and y =
        // (1080-392)/2 = 344.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-510)/2, (screenSize.height-392)/2, 510, 392);
    }

    /**
     * Runs for every typed character; a refused one is consumed first and the message shown after,
     * so the field never receives it.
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

    private void buttonCouleurMouseClicked(MouseEvent evt) {
        // Colours of all nodes in _env, this node included, so a clash is judged against the
        // colours the nodes hold right now.
        ArrayList <Noeud> lst_cli= _env._ListManipulesNoeuds;
		  ArrayList <Color> lst_col= new ArrayList<Color>();
		  for(int ii=0; ii < lst_cli.size();ii++)
		  {
			lst_col .add( lst_cli.get(ii).Couleur);
		  }
        // Starts from the node's current colour; a null result means the chooser was closed
        // without a choice, and nothing changes.
        Color returnColor = JColorChooser.showDialog(this, "Couleur", _cli.Couleur);
        if( returnColor != null )
        {
			  // Removes one entry equal to _old_color, so re-picking the node's own colour is
			  // accepted. If two nodes are both black and _old_color is black, one black remains
			  // and black is still refused.
			  lst_col.remove(_old_color);
		    if(lst_col.contains(returnColor))
		    { JOptionPane.showMessageDialog(this, "Cette couleur d'entite existe deja. Changement non effectue.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
		    }
        else
        if(returnColor.equals(Color.WHITE) )
        { JOptionPane.showMessageDialog(this, "La couleur blanche est reservee pour les emplacements vides de l'environnement. Changement non effectue.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        }
         else{
			  // Unlike the other fields, the colour goes to the node here at once; the button
			  // background keeps the same colour, which OK copies back.
			  _cli.Couleur= returnColor;
			  buttonCouleur.setBackground(returnColor);
			  _old_color=_cli.Couleur;
		}
        }
    }

    /**
     * DialogResult tells the caller not to use the edit; the text fields and combo are not written
     * to the node on this path.
     */
    private void button_CANCELMouseClicked(MouseEvent evt) {
      DialogResult="CANCEL";
      setVisible(false);
    }

    private void button_OKMouseClicked(MouseEvent evt) {
      // Every refusal below returns before anything on the node is changed.
      if(textBox1.getText().equals(""))
      { JOptionPane.showMessageDialog(this, "Merci de nommer le noeud.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        return;
      }
      // Declared names minus one occurrence of the load-time name, so keeping the current name
      // passes this check.
      ArrayList <String> lst_str =_env.NomsDeclares();
		  // Lets the node keep its current name.
		  lst_str.remove(_old_name);
      ArrayList <BioDyn> lstCmpt = _env.GetTousComportements();
      // A behaviour whose TrouveEtiquette gives a non-negative index is treated as holding the
      // name; nodes are not behaviours, so none is excluded here.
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
      // The charges and receptors are tried on a scratch reaxel, so text that creerReaxel could
      // not read is refused here.
      try{
          new Reaxel().placerCharges(textBox_charges.getText());
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, "Charges illisibles : 8 nombres separes par ; sont attendus.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        return;
      }
      try{
          new Reaxel().placerRecepteurs(textBox_recepteurs.getText());
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, "Recepteurs illisibles : 8 famille#type separes par ; sont attendus.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        return;
      }
      // A failure here is only shown; the remaining fields are still written and OK still
      // completes.
      try{
          _cli.setEtiquettes( textBox1.getText() );
          _cli._description.setText(richTextBox_description.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); }
      _cli.Couleur= buttonCouleur.getBackground();
      // A half-life that does not parse is reported and set to 0 instead of refusing OK; for
      // example "1,5" fails Double.parseDouble and gives 0.
      try{
          _cli.DemieVie= Double.parseDouble( textBox_demie_vie.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); _cli.DemieVie = 0; }
      // Same pattern as the half-life, with 1 as the value used when parsing fails.
      try{
          _cli.MobiliteTranslation= Double.parseDouble( textBox_mobilite.getText() );
      }
      catch(Exception ee){ JOptionPane.showMessageDialog(this, ee); _cli.MobiliteTranslation = 1; }
      _cli.Charges= textBox_charges.getText();
      _cli.Recepteurs= textBox_recepteurs.getText();
      // The "" entry (index 0) means no inserting link.
      if(comboBox_insertion.getSelectedIndex() <= 0) _cli._insertion_lien= null;
      else _cli._insertion_lien= (String) comboBox_insertion.getSelectedItem();
      _cli._visibleDansPanel= jCheckBox_visible_panel.isSelected();
      // Runs after every field is written, since the reaxels of the node are rebuilt from it.
      _parentForm.propagerChangementsDuNoeud(_cli,_old_name,_cli.getEtiquettes());

	     // Redraws the environment so the new colour and name show once the dialog closes.
	     _env.Dessiner(0, 0, 0, 0,0);
      // Set before hiding, so the caller, unblocked by setVisible(false), reads "OK".
      DialogResult="OK";
      setVisible(false);
    }

    private JButton buttonCouleur;
    private JButton button_CANCEL;
    private JButton button_OK;
    private JButton button_aide_description;
    private JComboBox<String> comboBox_insertion;
    private JCheckBox jCheckBox_visible_panel;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JTextArea richTextBox_description;
    private JTextField textBox1;
    private JTextField textBox_charges;
    private JTextField textBox_demie_vie;
    private JTextField textBox_mobilite;
    private JTextField textBox_recepteurs;

    /**
     * Stays "" when the window is closed from its frame rather than by a button, so a caller
     * testing for "OK" treats that as no edit.
     */
    String DialogResult="";
}
