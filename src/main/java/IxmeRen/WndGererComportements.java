/*
 * Modal Swing dialog that lists the environment's behaviours and lets the user add, edit and
 * delete them. _env must be assigned and WndCliComportementForm_Load called before showing,
 * because RemplirListes reads _env to build the rows. RemplirListes fills _lstCmpt with the
 * behaviour objects, influences first and then reactions, and fills _lstIndex with each one's row,
 * so a selected row becomes an object through _lstCmpt.get(_lstIndex.get(row)). Every add, edit or
 * delete ends by rebuilding the lists, and the close button makes two environment calls before
 * hiding the window.
 */
package IxmeRen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WndGererComportements extends JDialog {
    
    // Déclaration pour chercher chaine Dans liste 
	private int trouveIndexChaineDansListe(JList lst , String str)
	{
        // Linear scan comparing each item's toString with str; it returns the first matching
        // position, or -1 when there is no match or the list is empty, e.g. items ["a","b"] and
        // "b" give 1.
        for (int i = 0 ; i < lst.getModel().getSize(); i++ )	{
        	String elt = lst.getModel().getElementAt(i).toString() ; 
        	if (elt.equals(str)) return i ; 
		}
		return -1 ; 
    }
    
    /**
     * Only populates the list, so _env has to be set before this is called.
     */
    public void WndCliComportementForm_Load()
	{
	    RemplirListes();  		 
	}		  
    
    private void RemplirListes()
    {
    	        // Both lists are cleared so that repeated calls rebuild from scratch instead of
    	        // appending duplicates; the visible rows are replaced when the new model is set at
    	        // the end.
    	        _lstCmpt.clear();
    	        _lstIndex.clear();
    	        listBox_comportement.removeAll();
    	        DefaultListModel model = new DefaultListModel();
                
                for (int i = 0; i < _env._ListManipulesInfluences.size(); i++)
                {
                	String nom = _env._ListManipulesInfluences.get(i).getEtiquettes();
                	// Influences labelled with any of these three AUTO_ names are not listed, so
                	// they cannot be edited or deleted from this dialog.
                	if (!nom.equals("AUTO_ionette") && !nom.equals("AUTO_liens") && !nom.equals("AUTO_affome")) {
                        _lstCmpt.add(_env._ListManipulesInfluences.get(i));
                        
                         // Read before addElement, so it equals the row this label will take;
                         // because _lstCmpt grows in step, entry n is always n, e.g. the third
                         // kept behaviour gets row 2 and _lstCmpt index 2.
                         _lstIndex.add (model.getSize());
                        model.addElement (nom);
                    }
                }
              
                // Reactions are appended after the influences with no filtering, so their rows
                // follow the last kept influence.
                for (int i = 0; i < _env._ListManipulesReactions.size(); i++)
                {
                    _lstCmpt.add(_env._ListManipulesReactions.get(i));
                    
                     _lstIndex.add (model.getSize());
                    model.addElement (_env._ListManipulesReactions.get(i).getEtiquettes());
                }
                
                listBox_comportement.setModel(model);
                
            
     }
    
    /**
     * Creation is delegated to the environment, and the rows are rebuilt so the new behaviour
     * appears at once; the environment's result is returned unchanged.
     */
    public BioDyn creationComportement(String typeComportement)
    {
        
        BioDyn result = _env.AjouterComportement(typeComportement);
        RemplirListes ();
        return result;
    }
    
    /**
     * i is a list row; -1, which is what the list reports when nothing is selected, does nothing.
     * The object is hidden and detached from the environment's parent container before it is
     * dropped from the lists, and then the rows are rebuilt so the old indexes are not reused.
     */
    public void SupprimerComportement(int i)
    {
        
        if (i >= 0)
        {
            int c =  _lstIndex.get(i);
            Moteur courant = _lstCmpt.get(c);
            courant.setVisible(false);
            _env.getParent().remove(courant);
            
            // remove is called on both lists, so the caller does not have to know whether the
            // object is an influence or a reaction.
            _env._ListManipulesReactions.remove(courant);
            _env._ListManipulesInfluences.remove (courant);
            RemplirListes();
        }
    }
    
  

    public WndGererComportements() {
        
        // Because the dialog is modal, setVisible(true) on it blocks the caller until it is
        // hidden.
        setModal(true);
        initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        button_add = new JButton();
        jScrollPane1 = new JScrollPane();
        listBox_comportement = new JList();
        button_editer = new JButton();
        button_supp = new JButton();
        button_valider = new JButton();

        // With a null layout, every control is placed by the absolute setBounds values below.
        getContentPane().setLayout(null);

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 18));
        jLabel1.setText("Tous les comportements");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(19, 7, 233, 36);

        button_add.setBackground(new Color(153, 255, 153));
        button_add.setText("Ajouter un comportement");
        button_add.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_addMouseClicked(evt);
            }
        });

        getContentPane().add(button_add);
        button_add.setBounds(7, 56, 250, 38);

        listBox_comportement.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listBox_comportementValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(listBox_comportement);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(7, 99, 250, 303);

        button_editer.setBackground(new Color(255, 255, 153));
        button_editer.setText("Editer");
        button_editer.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_editerMouseClicked(evt);
            }
        });

        getContentPane().add(button_editer);
        button_editer.setBounds(10, 410, 81, 23);

        button_supp.setBackground(new Color(255, 204, 204));
        button_supp.setText("Supprimer");
        button_supp.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_suppMouseClicked(evt);
            }
        });

        getContentPane().add(button_supp);
        button_supp.setBounds(100, 410, 81, 23);

        button_valider.setBackground(new Color(153, 255, 153));
        button_valider.setText("Fermer");
        button_valider.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                button_validerMouseClicked(evt);
            }
        });

        getContentPane().add(button_valider);
        button_valider.setBounds(190, 410, 70, 23);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 270 by 504 window; on a 1920 by 1080 screen, for example, the origin is (825,
        // 288).
        setBounds((screenSize.width-270)/2, (screenSize.height-504)/2, 270, 504);
    }//GEN-END:initComponents

    private void button_addMouseClicked(MouseEvent evt) {//GEN-FIRST:event_button_addMouseClicked
        // The add dialog gets this window as _parent and is made modal, so RemplirListes runs only
        // after it closes and picks up anything it created.
        WndAjoutComportements w = new WndAjoutComportements();
        w._parent = this;
        w.setModal(true);
        w.setVisible(true);
        RemplirListes ();
    }//GEN-LAST:event_button_addMouseClicked

    private void listBox_comportementValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_listBox_comportementValueChanged
        
    }//GEN-LAST:event_listBox_comportementValueChanged

    private void button_editerMouseClicked(MouseEvent evt) {//GEN-FIRST:event_button_editerMouseClicked
        
        // -1 when nothing is selected, which skips the whole edit.
        int i = listBox_comportement.getSelectedIndex();
        
        if (i >= 0)
        {
            BioDyn cpt = _lstCmpt.get(_lstIndex.get(i));
            // Keeps the label from before editing so a change of label can be detected afterwards.
            String etiq_old = cpt._etiquettes;
            
            // The labels of all nodes are collected and handed to either editor as _lst_etiq.
            ArrayList<String> lst_str = new ArrayList<String>();
            ArrayList<Noeud> lst_cli = _env._ListManipulesNoeuds;
            
            
            for (int ii = 0; ii < lst_cli.size(); ii++)
            {
                lst_str.add(lst_cli.get(ii)._etiquettes);
            }
            
            // The editor is chosen by runtime type; an object of neither class opens no editor,
            // but the rows are still rebuilt.
            if (cpt instanceof MoteurReaction)
            {
                WndEditReaction wc = new WndEditReaction();
                wc._env = _env;
                wc._r3 = (MoteurReaction)cpt;
                wc._lst_etiq = lst_str;
                wc.WndCliEditReaction3_Load();
                
                wc.setVisible(true);
                // The result is read once setVisible returns, and it is compared with "OK".
                String r = wc.DialogResult;
                if (r.equals ("OK") && !cpt._etiquettes.equals(etiq_old) && !cpt._etiquettes.equals("")) 
                {
                }
            }
            
            if (cpt instanceof MoteurInfluenceMigration)
            {
                WndEditMigration wc = new WndEditMigration();
                wc._env = _env;
                wc._migr = (MoteurInfluenceMigration)cpt;
                wc._lst_etiq = lst_str;
                wc.WndCliMigration_Load();
                
                wc.setVisible(true);
                String r = wc.DialogResult;
                if (r.equals ("OK") && !cpt._etiquettes.equals(etiq_old) && !cpt._etiquettes.equals("")) 
                {
                }
            }
            
            // Rebuilt so that a label changed in the editor shows in the list.
            RemplirListes();
            
        }
    }//GEN-LAST:event_button_editerMouseClicked

    private void button_suppMouseClicked(MouseEvent evt) {//GEN-FIRST:event_button_suppMouseClicked
        int i = listBox_comportement.getSelectedIndex();
        
        SupprimerComportement (i);
    }//GEN-LAST:event_button_suppMouseClicked

    private void button_validerMouseClicked(MouseEvent evt) {//GEN-FIRST:event_button_validerMouseClicked
        
        // Before hiding, the environment is asked to add its automatic behaviours and then to
        // place the visible ones in its panel.
        _env.ajouterComportementsAUTO();
        _env.placerComportementsVisiblesDansPanel();
        this.setVisible(false);
    }//GEN-LAST:event_button_validerMouseClicked
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JButton button_add;
    private JScrollPane jScrollPane1;
    private JList listBox_comportement;
    private JButton button_editer;
    private JButton button_supp;
    private JButton button_valider;
    // End of variables declaration//GEN-END:variables
    
    public Environnement _env ;
    /**
     * Behaviour objects in display order; they are only valid until the next RemplirListes, which
     * clears and refills them.
     */
    public ArrayList<Moteur> _lstCmpt = new ArrayList<Moteur>();
    /**
     * Maps each list row to an index in _lstCmpt; it is filled so that entry n holds n.
     */
    public ArrayList<Integer> _lstIndex=  new ArrayList<Integer>();

 	
}
