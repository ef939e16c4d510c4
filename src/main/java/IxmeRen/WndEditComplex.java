/*
 * Edits one complex entity in a modal dialog. WndEditComplex_Load copies the entity's name,
 * description and panel visibility into the fields. OK validates the new name against declared
 * names and behaviour labels, then writes the values back, has the parent window propagate the
 * rename and redraws the environment. The caller sets _cli, _env and _parentForm, calls
 * WndEditComplex_Load, shows the dialog, then reads DialogResult. Cancel removes the entity from
 * the environment's complex list.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class WndEditComplex extends JDialog
{    
    public WndEditComplex()
    {
	this.setModal(true);
	this.initComponents();
    }

    public Complexel _cli = null;
    public Environnement _env;
    public WndGererEntites _parentForm;

    public void WndEditComplex_Load ()
    {
	// With _cli null nothing is loaded: _old_name stays empty and the fields keep their defaults,
	// such as "nom".
	if (_cli!=null)
        {   
	    // Keeps the name as it was at load time. OK uses it to drop the entity's own name from the
	    // taken names and to tell the parent window which name is being replaced.
	    _old_name = _cli._nom;
	    this.textBox1.setText(_cli._nom);
	    this.richTextBox_description.setText(_cli._description.getText());
	    this.jCheckBox_visible_panel.setSelected(_cli._visibleDansPanel);
        }
    }
    String _old_name = "";
    /**
     * Stays "" until OK or Annuler sets it to "OK" or "CANCEL"; closing the window any other way
     * leaves it empty.
     */
    String DialogResult = "";

    private void initComponents()
    {

        jLabel1 = new JLabel();
        textBox1 = new JTextField();
        jLabel6 = new JLabel();
        button_aide_description = new JButton();
        richTextBox_description = new JTextArea();
        jCheckBox_visible_panel = new JCheckBox();
        jLabel8 = new JLabel();
        jLabel7 = new JLabel();
        button_CANCEL = new JButton();
        button_OK = new JButton();

        // Absolute positioning: each component is placed by the explicit setBounds call that
        // follows it.
        getContentPane().setLayout(null);

        jLabel1.setText("Nom de l'entite");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 55, 98, 17);

        textBox1.setText("nom");
        textBox1.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent evt)
            {
                textBox1KeyTyped(evt);
            }
        });
        getContentPane().add(textBox1);
        textBox1.setBounds(110, 50, 160, 27);

        jLabel6.setText("Description de l'entite");
        getContentPane().add(jLabel6);
        jLabel6.setBounds(290, 55, 141, 17);

        button_aide_description.setText("?");
        button_aide_description.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_aide_descriptionMouseClicked(evt);
            }
        });
        getContentPane().add(button_aide_description);
        button_aide_description.setBounds(440, 50, 40, 29);

        richTextBox_description.setColumns(20);
        richTextBox_description.setRows(5);
        getContentPane().add(richTextBox_description);
        richTextBox_description.setBounds(290, 90, 198, 163);

        jCheckBox_visible_panel.setSelected(true);
        jCheckBox_visible_panel.setText("Visible dans panel");
        jCheckBox_visible_panel.setToolTipText("Rend accessible cette entite dans le panel de l'interface");
        jCheckBox_visible_panel.setContentAreaFilled(false);
        jCheckBox_visible_panel.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox_visible_panel.setHorizontalTextPosition(SwingConstants.LEFT);
        getContentPane().add(jCheckBox_visible_panel);
        jCheckBox_visible_panel.setBounds(10, 90, 262, 21);

        jLabel8.setFont(new Font("Calibri", Font.BOLD, 24));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("COMPLEXE");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(10, 0, 490, 34);

        // jLabel7 is an opaque pale-yellow block behind the input area. It is added after the
        // inputs, and with this layout later children are painted beneath earlier ones, so it
        // stays behind them.
        jLabel7.setBackground(new Color(255, 255, 204));
        jLabel7.setOpaque(true);
        getContentPane().add(jLabel7);
        jLabel7.setBounds(-3, 40, 510, 230);

        button_CANCEL.setBackground(new Color(255, 153, 153));
        button_CANCEL.setText("Annuler");
        button_CANCEL.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_CANCELMouseClicked(evt);
            }
        });
        getContentPane().add(button_CANCEL);
        button_CANCEL.setBounds(0, 280, 203, 29);

        button_OK.setBackground(new Color(153, 255, 153));
        button_OK.setText("OK");
        button_OK.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_OKMouseClicked(evt);
            }
        });
        getContentPane().add(button_OK);
        button_OK.setBounds(210, 280, 290, 29);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 517 by 350 window on the screen.
        this.setBounds((screenSize.width - 517) / 2, (screenSize.height - 350) / 2, 517, 350);
    }

	private void textBox1KeyTyped(KeyEvent evt)
	{

            // Consuming the event keeps the rejected character out of the name field; the warning
            // then explains why.
            char c = evt.getKeyChar();
            if (c=='\\' || c=='/' || c==':' || c==' ' || c=='*' || c=='?' ||c=='"' ||c=='<' ||c=='>' ||c=='|')
            {evt.consume();JOptionPane.showMessageDialog(this, "Les caracteres \\ / : ESPACE * ? \" < > , et | sont interdits. Merci de votre comprehension" ,"ATTENTION", JOptionPane.INFORMATION_MESSAGE, null);}

	}

	private void button_aide_descriptionMouseClicked(MouseEvent evt)
	{

            JOptionPane.showMessageDialog(this, "Placer ici du texte, des images, des schemas, des liens internet decrivant cette entite. L'utilisateur accedera a cette description en double-cliquant sur une entite dans l'environnement de simulation." ,"Information", JOptionPane.INFORMATION_MESSAGE, null);

}

	private void button_CANCELMouseClicked(MouseEvent evt)
	{

	    // Cancelling takes _cli out of _env._liste_complexels before hiding, so after a cancel the
	    // entity is no longer in that list.
	    this._env._liste_complexels.remove(this._cli);
	    DialogResult = "CANCEL";
	    this.setVisible(false);
	}



	private void button_OKMouseClicked(MouseEvent evt)
	{
            //renommer le complexel, editer la description, propager à tous les boutons...

            if (this.textBox1.getText().equals(""))
            {
                JOptionPane.showMessageDialog(this,"Merci de nommer le complexe.","Information",JOptionPane.INFORMATION_MESSAGE,null);
                return;
            }
	    // The entity's own load-time name is removed so that keeping the same name is not seen as
	    // a clash; remove(Object) drops only the first occurrence.
	    ArrayList<String> lst_str = _env.NomsDeclares();
	    lst_str.remove(_old_name);

	    //test du nom pour l'exclusivité des étiquettes
            ArrayList<BioDyn> lstCmpt = _env.GetTousComportements();
            for (int n=0; n<lstCmpt.size(); n++)
            {
                if (lstCmpt.get(n).TrouveEtiquette(this.textBox1.getText()) >= 0)
                {
                    JOptionPane.showMessageDialog(this,"Ce nom d'entite existe deja. Veuillez en changer svp." ,"Information", JOptionPane.INFORMATION_MESSAGE, null);
                    return;
                }
            }

            // A clash with another declared name leaves the dialog open and writes nothing.
            if (lst_str.contains(this.textBox1.getText()))
            {
                JOptionPane.showMessageDialog(this,"Ce nom d'entite existe deja. Veuillez en changer svp." ,"Information", JOptionPane.INFORMATION_MESSAGE, null);
            }
            else
            {
                try
                {
                    // If writing the name or the description throws, the error is shown but the
                    // steps below still run.
                    _cli._nom = this.textBox1.getText();
                    _cli._description.setText(this.richTextBox_description.getText());
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(this, e);
                }

                // Gets both the load-time name and the new name, so the parent can update what
                // refers to the entity; this runs even when the name did not change.
                this._parentForm.propagerChangementNomsComplexes(_cli, _old_name, _cli._nom);
                _cli._visibleDansPanel = this.jCheckBox_visible_panel.isSelected();
                this._env.Dessiner(0,0,0,0,0); //retour visuel : les boutons ont pu changer de nom.
                DialogResult = "OK";
                this.setVisible(false);
            }
	}




	private JButton button_CANCEL;
	private JButton button_OK;
	private JButton button_aide_description;
	private JCheckBox jCheckBox_visible_panel;
	private JLabel jLabel1;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JTextArea richTextBox_description;
	private JTextField textBox1;

}
