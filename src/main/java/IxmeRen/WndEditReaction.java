/*
 * Edits a MoteurReaction through a modal Swing form. WndCliEditReaction3_Load copies its label,
 * reactants and products into two list models and fills the node combo from _lst_etiq. The Ajouter
 * and Enlever buttons change only those models. OK checks the label with EtiquetteRefusee,
 * requires at least one reactant, then rewrites the label and both lists of _r3. Cancel or a
 * refused OK leaves _r3 as it was.
 */
package IxmeRen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that edits a reaction "A + B + etc => C + D + etc" in place. The caller sets _env,
 * _r3 and _lst_etiq (the node names offered as reactants and products), calls
 * WndCliEditReaction3_Load, then shows it and reads DialogResult ("OK" or "CANCEL").
 */
public class WndEditReaction extends JDialog
{

    /**
     * Modal, so setVisible(true) blocks the caller until OK or Annuler hides the dialog.
     */
    public WndEditReaction() {
      setModal(true);
		initComponents();
	}

	public Environnement _env;

	/**
	 * Both the reaction being edited and the behaviour excluded from the label check on OK.
	 */
	public MoteurReaction _r3;

	/**
	 * Read only at load time; changing it afterwards does not refresh the combo.
	 */
	public ArrayList<String> _lst_etiq = new ArrayList<String>();

	/**
	 * Shows the message and returns true when etiq is empty, is the name of an entity, or is a
	 * label of a behaviour other than cpt. Shared by the behaviour editors.
	 */
	static boolean EtiquetteRefusee(Component parent, Environnement env, BioDyn cpt, String etiq)
	{
		// Tested first, so an empty label gets its own message instead of the duplicate one.
		if(etiq.equals(""))
		{ JOptionPane.showMessageDialog(parent, "Merci de nommer le comportement.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
		  return true;
		}
		// Declared names get no exception: a label equal to any of them is refused.
		boolean pris = env.NomsDeclares().contains(etiq);
		ArrayList <BioDyn> lstCmpt = env.GetTousComportements();
		for(int n = 0; n < lstCmpt.size(); n++)
		{
			// Skipping cpt by reference lets a behaviour keep its own label. Saving reaction R1
			// unchanged passes, while a label that another reaction already holds is refused.
			if (lstCmpt.get(n) != cpt && lstCmpt.get(n).TrouveEtiquette(etiq) >= 0) pris = true;
		}
		if(pris)
		{ JOptionPane.showMessageDialog(parent, "Ce nom existe deja. Veuillez en changer svp.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
		  return true;
		}
		return false;
	}

	/**
	 * Copies the reaction into the fields. The lists are copies: _r3 changes only on OK.
	 */
	public void WndCliEditReaction3_Load()
	{
		textBox1.setText(_r3.getEtiquettes());
		// Built from an array copy of _lst_etiq; an empty list leaves the combo with no selected
		// item, which the Ajouter buttons test for.
		comboBox_noeuds.setModel(new DefaultComboBoxModel<String>(_lst_etiq.toArray(new String[0])));
		model_reactifs.clear();
		// Model order follows _r3, and repeated names are kept as separate rows.
		for(int i=0; i < _r3.reactifs.size(); i++) model_reactifs.addElement(_r3.reactifs.get(i));
		model_produits.clear();
		for(int i=0; i < _r3.produits.size(); i++) model_produits.addElement(_r3.produits.get(i));
	}

    private void initComponents() {
        jLabel8 = new JLabel();
        jLabel1 = new JLabel();
        textBox1 = new JTextField();
        jLabel2 = new JLabel();
        comboBox_noeuds = new JComboBox<String>();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        // Models exist before the JLists that display them; every add or remove goes through the
        // models, and the lists repaint from them.
        model_reactifs = new DefaultListModel<String>();
        model_produits = new DefaultListModel<String>();
        list_reactifs = new JList<String>(model_reactifs);
        list_produits = new JList<String>(model_produits);
        jScrollPane1 = new JScrollPane();
        jScrollPane2 = new JScrollPane();
        button_ajout_reactif = new JButton();
        button_enleve_reactif = new JButton();
        button_ajout_produit = new JButton();
        button_enleve_produit = new JButton();
        jLabel9 = new JLabel();
        button_CANCEL = new JButton();
        button_OK = new JButton();

        getContentPane().setLayout(null);

        jLabel8.setFont(new Font("DejaVu Sans", Font.BOLD, 24));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("A + B + etc => C + D + etc");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(10, -2, 490, 34);

        jLabel1.setText("Etiquette");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 40, 150, 17);

        getContentPane().add(textBox1);
        textBox1.setBounds(160, 40, 200, 27);

        jLabel2.setText("Noeud");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 75, 150, 17);

        getContentPane().add(comboBox_noeuds);
        comboBox_noeuds.setBounds(160, 75, 200, 27);

        jLabel3.setText("Reactifs");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 110, 235, 17);

        jLabel4.setText("Produits");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(260, 110, 235, 17);

        jScrollPane1.setViewportView(list_reactifs);
        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(10, 130, 235, 150);

        jScrollPane2.setViewportView(list_produits);
        getContentPane().add(jScrollPane2);
        jScrollPane2.setBounds(260, 130, 235, 150);

        button_ajout_reactif.setText("Ajouter");
        button_ajout_reactif.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_ajout_reactifMouseClicked(evt);
            }
        });
        getContentPane().add(button_ajout_reactif);
        button_ajout_reactif.setBounds(10, 285, 115, 29);

        button_enleve_reactif.setText("Enlever");
        button_enleve_reactif.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_enleve_reactifMouseClicked(evt);
            }
        });
        getContentPane().add(button_enleve_reactif);
        button_enleve_reactif.setBounds(130, 285, 115, 29);

        button_ajout_produit.setText("Ajouter");
        button_ajout_produit.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_ajout_produitMouseClicked(evt);
            }
        });
        getContentPane().add(button_ajout_produit);
        button_ajout_produit.setBounds(260, 285, 115, 29);

        button_enleve_produit.setText("Enlever");
        button_enleve_produit.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_enleve_produitMouseClicked(evt);
            }
        });
        getContentPane().add(button_enleve_produit);
        button_enleve_produit.setBounds(380, 285, 115, 29);

        jLabel9.setBackground(new Color(255, 220, 160));
        jLabel9.setOpaque(true);
        // Added last, so this opaque label sits under the earlier components.
        getContentPane().add(jLabel9);
        jLabel9.setBounds(2, 28, 497, 292);

        button_CANCEL.setBackground(new Color(255, 153, 153));
        button_CANCEL.setText("Annuler");
        button_CANCEL.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_CANCELMouseClicked(evt);
            }
        });
        getContentPane().add(button_CANCEL);
        button_CANCEL.setBounds(0, 322, 203, 29);

        button_OK.setBackground(new Color(153, 255, 153));
        button_OK.setText("OK");
        button_OK.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_OKMouseClicked(evt);
            }
        });
        getContentPane().add(button_OK);
        button_OK.setBounds(210, 322, 290, 29);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-510)/2, (screenSize.height-392)/2, 510, 392);
    }

    /**
     * The same node can be added more than once; adding A twice gives the reactants A, A.
     */
    private void button_ajout_reactifMouseClicked(MouseEvent evt) {
      // Nothing to add when the combo is empty.
      if(comboBox_noeuds.getSelectedItem() != null) model_reactifs.addElement((String) comboBox_noeuds.getSelectedItem());
    }

    private void button_enleve_reactifMouseClicked(MouseEvent evt) {
      // getSelectedIndex is -1 with no selection, so the button then does nothing; with several
      // rows selected, only the lowest one is removed.
      if(list_reactifs.getSelectedIndex() >= 0) model_reactifs.remove(list_reactifs.getSelectedIndex());
    }

    private void button_ajout_produitMouseClicked(MouseEvent evt) {
      // Same rule as for reactants: an empty combo adds nothing, and repeats are allowed.
      if(comboBox_noeuds.getSelectedItem() != null) model_produits.addElement((String) comboBox_noeuds.getSelectedItem());
    }

    private void button_enleve_produitMouseClicked(MouseEvent evt) {
      // Same rule as for reactants: no selection removes nothing.
      if(list_produits.getSelectedIndex() >= 0) model_produits.remove(list_produits.getSelectedIndex());
    }

    /**
     * The models are dropped with the dialog; _r3 keeps what it had at load.
     */
    private void button_CANCELMouseClicked(MouseEvent evt) {
      DialogResult="CANCEL";
      setVisible(false);
    }

    private void button_OKMouseClicked(MouseEvent evt) {
      // All checks run before anything is written, so a refusal leaves _r3 unchanged and the
      // dialog open for correction.
      if(EtiquetteRefusee(this, _env, _r3, textBox1.getText())) return;
      // Products may stay empty; only reactants are required.
      if(model_reactifs.isEmpty())
      { JOptionPane.showMessageDialog(this, "Merci d'indiquer au moins un reactif.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        return;
      }
      _r3.setEtiquettes(textBox1.getText());
      // The lists are refilled in place, so any holder of them sees the new contents.
      _r3.reactifs.clear();
      for(int i=0; i < model_reactifs.size(); i++) _r3.reactifs.add(model_reactifs.get(i));
      _r3.produits.clear();
      for(int i=0; i < model_produits.size(); i++) _r3.produits.add(model_produits.get(i));
      // Set before hiding, so the caller, unblocked by setVisible(false), reads "OK".
      DialogResult="OK";
      setVisible(false);
    }

    private JButton button_CANCEL;
    private JButton button_OK;
    private JButton button_ajout_produit;
    private JButton button_ajout_reactif;
    private JButton button_enleve_produit;
    private JButton button_enleve_reactif;
    private JComboBox<String> comboBox_noeuds;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JList<String> list_produits;
    private JList<String> list_reactifs;
    private DefaultListModel<String> model_produits;
    private DefaultListModel<String> model_reactifs;
    private JTextField textBox1;

    /**
     * Stays "" when the window is closed from its frame rather than by a button.
     */
    String DialogResult="";
}
