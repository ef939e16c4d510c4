/*
 * Modal dialog that lists every node, link and complex of the shared Environnement and lets the
 * user add, edit and delete them. RemplirListes rebuilds the rows from the node list, the link
 * list and the complex list, in that order, and each add, edit or delete path calls it again.
 * Adding and editing open a child editor that works directly on the entity object; after it
 * closes, the code checks for an "OK" result and a changed, non-empty label. Renames are pushed by
 * the propagerChangements methods into every structure that refers to an entity by name. _env must
 * be assigned before WndCliForm_Load or any button is used, since every method reads it.
 */
package IxmeRen;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class WndGererEntites extends javax.swing.JDialog {

    /**
     * Modal, so a caller's setVisible(true) blocks until the dialog hides itself; _env is not set
     * here and must be assigned before WndCliForm_Load.
     */
    public WndGererEntites() {
        setModal(true);
        initComponents();
    }

    /**
     * Fills the list from _env, so it must run after _env is set and before the dialog is shown.
     */
    public void WndCliForm_Load() {
        RemplirListes();
    }

    private void RemplirDataGridEntites() {
        _env.RemplirDataGridEntites();
    }

    /**
     * Entity rows come first (nodes, then links, each shown by its _etiquettes), then one row per
     * complex by _nom. _lstCli gets an entry only for entity rows, so row k maps to _lstCli.get(k)
     * only below the entity count; with 2 nodes, 1 link and 1 complex, rows 0-2 are in _lstCli and
     * row 3 is not.
     */
    private void RemplirListes() {
        DefaultListModel model = new DefaultListModel(); // listbox model used to feed the listBox1 control

        // Both side lists are cleared first so that repeated refills never accumulate stale
        // entries.
        _lstCli.clear();
        _lstIndex.clear();
        listBox1.removeAll();

        // ajouter entites existants
        if (_env._ListManipulesNoeuds != null) {
            for (int i = 0; i < _env._ListManipulesNoeuds.size(); i++) {
                Entite c = _env._ListManipulesNoeuds.get(i);
                _lstCli.add(c);
                // _lstIndex stores the position inside the source list, not the row, so a node and
                // a link can both record 0.
                _lstIndex.add(i);
                model.addElement(c._etiquettes);
            }//Next
        }
        // The node and link lists are each skipped when null; the complex list below has no such
        // check.
        if (_env._ListManipulesLiens != null) {
            for (int i = 0; i < _env._ListManipulesLiens.size(); i++) {
                Entite c = _env._ListManipulesLiens.get(i);
                _lstCli.add(c);
                _lstIndex.add(i);
                model.addElement(c._etiquettes);
            }//Next
        }

        // ajouter les complexes
        for (int c = 0; c < _env._liste_complexels.size(); c++) {
            model.addElement(_env._liste_complexels.get(c)._nom);
        }

        // remplire autres listes
        listBox1.setModel(model);

        // Also refreshes the environment's entity grid so that it matches the list.
        RemplirDataGridEntites();
    }

    /**
     * Finds the first complex whose _nom equals nom; assigning size to c ends the loop early. A
     * name with no match leaves i at -1, and nothing is opened.
     */
    public void editerComplex(String nom) {
        int i = -1;
        for (int c = 0; c < _env._liste_complexels.size(); c++) {
            if (_env._liste_complexels.get(c)._nom.equals(nom)) {
                i = c;
                c = _env._liste_complexels.size();
            }
        }//next c

        if (i != -1) {
            editerComplex(i);
        }
    }

    /**
     * Negative indexes are ignored.
     */
    public void editerComplex(int i) {
        if (i >= 0) {
            Complexel e = _env._liste_complexels.get(i);
            editerComplex(e);
        }
    }

    /**
     * Opens the complex editor on e itself, so edits land on the shared object; the old name is
     * kept to detect a rename once the editor has closed.
     */
    public void editerComplex(Complexel e) {
        String etiq_old = e._nom;
        WndEditComplex wc = new WndEditComplex();
        wc._parentForm = this;

        wc._env = this._env;
        wc._cli = e;

        wc.WndEditComplex_Load();
        wc.setVisible(true);
        // The list is rebuilt only for an OK result with a new, non-empty name; renaming "A" to
        // "B" refreshes, while OK with "A" unchanged or with "" keeps the current rows.
        if (wc.DialogResult.equals("OK") && (e._nom.equals(etiq_old) == false) && (e._nom.equals("") == false)) {
            RemplirListes();
        }
    }

    /**
     * Same lookup as editerComplex(String), but over GetTousClinamon matched by getEtiquettes;
     * GetTousClinamon is called again on every loop check.
     */
    public void editerClinamon(String etiquettes) {
        int i = -1;
        for (int c = 0; c < _env.GetTousClinamon().size(); c++) {
            if (_env.GetTousClinamon().get(c).getEtiquettes().equals(etiquettes)) {
                i = c;
                c = _env.GetTousClinamon().size();
            }
        }//next c

        if (i != -1) {
            editerClinamon(i);
        }
    }

    /**
     * Dispatches on the runtime type of the entity at i: a node opens WndEditNoeud, a link opens
     * WndEditLien, and any other type opens nothing.
     */
    public void editerClinamon(int i) {
        if (i >= 0) {
            Entite e = _env.GetTousClinamon().get(i);

            if (e instanceof Noeud) {
                Noeud cli = (Noeud) e;

                // The label is captured before editing because the editor changes cli in place.
                String etiq_old = cli._etiquettes;
                WndEditNoeud wc = new WndEditNoeud();
                wc._parentForm = this;
                wc._env = this._env;
                wc._cli = cli;
                wc.WndCliValue_Load();
                wc.setVisible(true);

                // Same rule as for complexes: refresh only on OK with a changed, non-empty label.
                if (wc.DialogResult.equals("OK") && (cli._etiquettes.equals(etiq_old) == false) && (cli._etiquettes.equals("") == false)) {
                    RemplirListes();
                }
            }

            if (e instanceof Lien) {
                Lien cli = (Lien) e;

                String etiq_old = cli._etiquettes;

                WndEditLien wc = new WndEditLien();
                wc._parentForm = this;

                wc._env = this._env;
                wc._cli = cli;
                wc.WndCliValue_Load();
                wc.setVisible(true);

                if (wc.DialogResult.equals("OK") && (cli._etiquettes.equals(etiq_old) == false) && (cli._etiquettes.equals("") == false)) {
                    RemplirListes();
                }
            }
        }
    }

    /**
     * Renames every complex whose _nom is old_name; cli is not read. Both names must be non-empty,
     * otherwise nothing changes.
     */
    public void propagerChangementNomsComplexes(Complexel cli, String old_name, String new_name) {
        if (old_name.equals("") == false && new_name.equals("") == false) {
            // changer nom des complexes
            for (int c = _env._liste_complexels.size() - 1; c >= 0; c--) {
                Complexel cube = _env._liste_complexels.get(c);
                if (cube._nom.equals(old_name)) {
                    cube._nom = new_name;
                }
            }//next c
        } // fin if old_name...
    }

    /**
     * Applies a link rename wherever a link is named: connexels in the live and initial lists are
     * updated through refleter, insertion links of nodes and reaxels are renamed with null ones
     * skipped, and reaction and migration names are replaced. Nothing changes unless both names
     * are non-empty.
     */
    public void propagerChangementsDuLien(Lien cli, String old_name, String new_name) {
        if (old_name.equals("") == false && new_name.equals("") == false) {
            // changer nom des connexels
            for (int c = _env._liste_connexel.size() - 1; c >= 0; c--) {
                Connexel lien = _env._liste_connexel.get(c);
                if (lien._nom.equals(old_name)) {
                    // refleter receives the link object itself rather than the new name.
                    lien.refleter(cli);
                }
            }//next c
            for (int c = _env._liste_connexel_init.size() - 1; c >= 0; c--) {
                Connexel co = _env._liste_connexel_init.get(c);
                if (co._nom.equals(old_name)) {
                    co.refleter(cli);
                }
            }//next c

            // changer lien inserants (noeuds)
            for (int n = _env._ListManipulesNoeuds.size() - 1; n >= 0; n--) {
                Noeud cube = _env._ListManipulesNoeuds.get(n);
                if (cube._insertion_lien != null && cube._insertion_lien.equals(old_name)) {
                    cube._insertion_lien = new_name;
                }
            }//next n

            // changer lien inserants (reaxels)
            for (int n = _env._liste_reaxels.size() - 1; n >= 0; n--) {
                Reaxel cube = _env._liste_reaxels.get(n);
                if (cube._insertion_lien != null && cube._insertion_lien.equals(old_name)) {
                    cube._insertion_lien = new_name;
                }
            }//next n

            // changer reactifs et produits des reactions
            ArrayList<BioDyn> comportements = _env.GetTousComportements();
            for (int c = 0; c < comportements.size(); c++) {
                if (comportements.get(c) instanceof MoteurReaction) {
                    MoteurReaction react = (MoteurReaction) comportements.get(c);
                    for (int p = 0; p < react.reactifs.size(); p++) {
                        // Each matching slot is replaced, so a reactant listed twice is renamed in
                        // both places.
                        if (react.reactifs.get(p).equals(old_name)) {
                            react.reactifs.set(p, new_name);
                        }
                    }
                    for (int p = 0; p < react.produits.size(); p++) {
                        if (react.produits.get(p).equals(old_name)) {
                            react.produits.set(p, new_name);
                        }
                    }
                }

                // A behaviour that is neither a reaction nor a migration is left alone.
                if (comportements.get(c) instanceof MoteurInfluenceMigration) {
                    MoteurInfluenceMigration migr = (MoteurInfluenceMigration) comportements.get(c);
                    // Migrante and Objectif have equals called on them, so neither may be null
                    // here.
                    if (migr.Migrante.equals(old_name)) {
                        migr.Migrante = new_name;
                    }
                    if (migr.Objectif.equals(old_name)) {
                        migr.Objectif = new_name;
                    }

                }
            }//next c

        } // fin if old_name...
    }

    /**
     * Applies a node rename. Each live reaxel named old_name is exchanged for one built from cli
     * at the same cell, keeping its angle. Cells of the initial matrix only get their _nom
     * changed. Reactions and migrations are then renamed as for links. Both names must be
     * non-empty.
     */
    public void propagerChangementsDuNoeud(Noeud cli, String old_name, String new_name) {
        if (old_name.equals("") == false && new_name.equals("") == false) {
            // changer nom des reaxels
            for (int c = _env._liste_reaxels.size() - 1; c >= 0; c--) {
                Reaxel cube = _env._liste_reaxels.get(c);
                if (cube._nom.equals(old_name)) {
                    // Angle and coordinates are saved before the exchange, and the angle is
                    // reapplied to the reaxel that then sits at (i, j); the cast truncates, so
                    // 45.7 becomes 45.
                    int angle = (int) cube._angle;
                    int i = cube._x;
                    int j = cube._y;
                    _env.EchangerReaxels(i, j, cli, _env._matrice_reaxels, _env._liste_reaxels);
                    _env._matrice_reaxels[i][j].setAngle(angle);
                }
            }//next c

            // The initial matrix may be null; when present, it is scanned over _tailleX by
            // _tailleY cells, skipping empty ones.
            if (_env._matrice_reaxels_init != null) {
                for (int x = 0; x < _env._tailleX; x++) {
                    for (int y = 0; y < _env._tailleY; y++) {
                        Reaxel cube = _env._matrice_reaxels_init[x][y];
                        if (cube != null && cube._nom.equals(old_name)) {
                            _env._matrice_reaxels_init[x][y]._nom = new_name;
                        }
                    }//next y
                }//next x
            }

            // changer nom des reaxels
            for (int c = _env._liste_reaxels.size() - 1; c >= 0; c--) {
                Reaxel cube = _env._liste_reaxels.get(c);
                if (cube._nom.equals(old_name)) {
                    int angle = (int) cube._angle;
                    int i = cube._x;
                    int j = cube._y;
                    _env.EchangerReaxels(i, j, cli, _env._matrice_reaxels, _env._liste_reaxels);
                    _env._matrice_reaxels[i][j].setAngle(angle);
                }
            }//next c

            // changer reactifs et produits des reactions
            ArrayList<BioDyn> comportements = _env.GetTousComportements();
            for (int c = 0; c < comportements.size(); c++) {
                if (comportements.get(c) instanceof MoteurReaction) {
                    MoteurReaction react = (MoteurReaction) comportements.get(c);
                    for (int p = 0; p < react.reactifs.size(); p++) {
                        if (react.reactifs.get(p).equals(old_name)) {
                            react.reactifs.set(p, new_name);
                        }
                    }
                    for (int p = 0; p < react.produits.size(); p++) {
                        if (react.produits.get(p).equals(old_name)) {
                            react.produits.set(p, new_name);
                        }
                    }
                }

                if (comportements.get(c) instanceof MoteurInfluenceMigration) {
                    MoteurInfluenceMigration migr = (MoteurInfluenceMigration) comportements.get(c);
                    if (migr.Migrante.equals(old_name)) {
                        migr.Migrante = new_name;
                    }
                    if (migr.Objectif.equals(old_name)) {
                        migr.Objectif = new_name;
                    }

                }
            }//next c

        } // fin if old_name...
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        listBox1 = new JList();
        button_valider = new JButton();
        button_supp = new JButton();
        button_editer = new JButton();
        jLabel1 = new JLabel();
        button_add = new JButton();
        button_add_lien = new JButton();

        setModal(true);
        // Null layout: every component is placed by the absolute pixel setBounds calls below.
        getContentPane().setLayout(null);

        // Single selection, so getSelectedIndex refers to exactly one row.
        listBox1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        listBox1.setToolTipText("Liste des entites");
        // Selection changes are routed to listBox1ValueChanged; the buttons read the selection
        // only when clicked.
        listBox1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                listBox1ValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(listBox1);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(5, 79, 327, 232);

        button_valider.setBackground(new java.awt.Color(153, 255, 153));
        button_valider.setText("Fermer");
        button_valider.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                button_validerMouseClicked(evt);
            }
        });

        getContentPane().add(button_valider);
        button_valider.setBounds(252, 317, 80, 29);

        button_supp.setBackground(new java.awt.Color(255, 204, 204));
        button_supp.setText("Supprimer");
        button_supp.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                button_suppMouseClicked(evt);
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                button_suppMouseEntered(evt);
            }
        });

        getContentPane().add(button_supp);
        button_supp.setBounds(6, 317, 109, 29);

        button_editer.setBackground(new java.awt.Color(255, 255, 153));
        button_editer.setText("Editer");
        button_editer.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                button_editerMouseClicked(evt);
            }
        });

        getContentPane().add(button_editer);
        button_editer.setBounds(118, 317, 133, 29);

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 24));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Toutes les entites");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(6, 6, 325, 31);

        button_add.setBackground(new java.awt.Color(153, 255, 153));
        button_add.setText("Ajouter une entite");
        button_add.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                button_addMouseClicked(evt);
            }
        });

        getContentPane().add(button_add);
        button_add.setBounds(6, 43, 155, 34);

        button_add_lien.setBackground(new java.awt.Color(254, 209, 218));
        button_add_lien.setText("Ajouter un lien");
        button_add_lien.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                button_add_lienMouseClicked(evt);
            }
        });

        getContentPane().add(button_add_lien);
        button_add_lien.setBounds(168, 43, 163, 34);

        // Centres a 345x438 dialog: on a 1920x1080 screen, x = (1920-345)/2 = 787 and y =
        // (1080-438)/2 = 321.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-345)/2, (screenSize.height-438)/2, 345, 438);
    }//GEN-END:initComponents

    /**
     * Refreshes the entity grid, then hides the dialog, which lets a caller blocked in
     * setVisible(true) continue.
     */
    private void button_validerMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_validerMouseClicked
        // ajouter les etites et les actions
        _env.RemplirDataGridEntites();

        // retour
        setVisible(false);
    }//GEN-LAST:event_button_validerMouseClicked

    private void button_suppMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_suppMouseClicked
        // supprimer
        int i = listBox1.getSelectedIndex();
        // Nothing happens without a selection, where the index is -1.
        if (i >= 0) {

            // Rows below the GetTousClinamon count are treated as entity rows read from _lstCli;
            // any later row is a complex, removed by its displayed name.
            if (i < _env.GetTousClinamon().size()) {
                Entite cli = _lstCli.get(i);

                if (cli instanceof Noeud) {
                    // References are updated while the entity is still in its list and before its
                    // reaxels are removed.
                    propagerChangementsDuNoeud((Noeud) cli, cli.getEtiquettes(), "");
                }

                if (cli instanceof Lien) {
                    propagerChangementsDuLien((Lien) cli, cli.getEtiquettes(), "");
                }

                // Reaxels carrying this label are removed before the entity leaves its list.
                _env.EnleverReaxels(cli.getEtiquettes());

                if (cli instanceof Noeud) {
                    _env._ListManipulesNoeuds.remove(cli);
                }

                if (cli instanceof Lien) {
                    _env._ListManipulesLiens.remove(cli);
                }

                // The entity is hidden here but not detached from the parent container.
                cli.setVisible(false);

            } else {
                _env.EnleverComplexel(listBox1.getSelectedValue().toString());
            }

            // The list is rebuilt and the scene redrawn after either kind of deletion.
            RemplirListes();
            _env.Dessiner(0, 0, 0, 0, 0); // redraw
        }
    }//GEN-LAST:event_button_suppMouseClicked

    private void button_editerMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_editerMouseClicked
        int i = listBox1.getSelectedIndex();
        if (i >= 0) { // make sure an item is selected in the listbox
            // The target is resolved from the row's displayed text rather than from _lstCli;
            // editerClinamon or editerComplex then repeats the lookup by name.
            Object entity = _env.getEntite(listBox1.getSelectedValue().toString());

            if (entity instanceof Noeud || entity instanceof Lien) {
                editerClinamon(listBox1.getSelectedValue().toString());
            }

            if (entity instanceof Complexel) {
                editerComplex(listBox1.getSelectedValue().toString());
            }
        }
    }//GEN-LAST:event_button_editerMouseClicked

    private void listBox1ValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_listBox1ValueChanged
        listBox1.getSelectedIndex();
    }//GEN-LAST:event_listBox1ValueChanged

    /**
     * Creates a node with random RGB channels in 0..249 and attaches it to the environment's
     * parent container before the editor opens.
     */
    private void button_addMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_addMouseClicked
        Noeud cli = new Noeud();
        cli.setVisible(true);
        cli.Couleur = new Color(_env._rnd.nextInt(250), _env._rnd.nextInt(250), _env._rnd.nextInt(250));
        _env.getParent().add(cli);

        WndEditNoeud wc = new WndEditNoeud();

        wc._parentForm = this;
        wc._env = this._env;
        wc._cli = cli;
        wc.WndCliValue_Load();
        wc.setVisible(true);

        // action sur boutons
        if (wc.DialogResult.equals("OK") && !cli._etiquettes.equals("")) {
            // rajouter
            _env._ListManipulesNoeuds.add(cli);
        } else {
            _env._ListManipulesNoeuds.remove(cli);
            cli.setVisible(false);
            _env.getParent().remove(cli);
        }

        // Rebuilt whether or not the node was kept.
        RemplirListes();
    }//GEN-LAST:event_button_addMouseClicked

    /**
     * Same flow as adding a node, but for a link edited in WndEditLien and stored in
     * _ListManipulesLiens.
     */
    private void button_add_lienMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_add_lienMouseClicked
        Lien cli = new Lien();
        cli.setVisible(true);
        cli.Couleur = new Color(_env._rnd.nextInt(250), _env._rnd.nextInt(250), _env._rnd.nextInt(250));
        _env.getParent().add(cli);

        WndEditLien wc = new WndEditLien();

        wc._parentForm = this;
        wc._env = this._env;
        wc._cli = cli;
        wc.WndCliValue_Load();
        wc.setVisible(true);

        // action sur boutons
        if (wc.DialogResult.equals("OK") && (cli._etiquettes.equals("") == false)) {
            // rajouter
            _env._ListManipulesLiens.add(cli);
        } else {
            _env._ListManipulesLiens.remove(cli);
            cli.setVisible(false);
            _env.getParent().remove(cli);
        }

        RemplirListes();
    }//GEN-LAST:event_button_add_lienMouseClicked

    private void button_suppMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_button_suppMouseEntered
    }//GEN-LAST:event_button_suppMouseEntered
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public Environnement _env;
    /**
     * The entity behind each entity row, in row order; complex rows have no entry.
     */
    public ArrayList<Entite> _lstCli = new ArrayList<Entite>();
    /**
     * The position of each _lstCli entity within its own node or link list, parallel to _lstCli.
     */
    public ArrayList<Integer> _lstIndex = new ArrayList<Integer>();
    public String DialogResult = "";
    private javax.swing.JButton button_add;
    private javax.swing.JButton button_add_lien;
    private javax.swing.JButton button_editer;
    private javax.swing.JButton button_supp;
    private javax.swing.JButton button_valider;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JList listBox1;
    // End of variables declaration//GEN-END:variables
}
