/*
 * Offers a modal menu of behaviour types and, for the chosen one, creates the behaviour through
 * the parent manager window and opens that behaviour's editor. The editor gets the labels of the
 * environment's currently manipulated nodes as choices. Each creation handler runs the same steps
 * in order: collect the node labels, create the behaviour, remember its labels, set up and show
 * the editor, then read the editor's DialogResult. The menu hides itself after either creation
 * handler. _parent must be set before any button is clicked, because both creation handlers read
 * its environment.
 */
package IxmeRen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class WndAjoutComportements extends JDialog
{
    public WndAjoutComportements()
    {
	// Being modal, a caller's setVisible(true) returns only after one of the handlers hides this
	// dialog.
	this.setModal(true);
        initComponents();
    }

    private void initComponents()
    {

        button_reaction3 = new JButton();
        jLabel1 = new JLabel();
        button_migration = new JButton();
        button_cancel = new JButton();

        button_reaction3.setText("A + B + etc => C + D + etc");
        button_reaction3.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_reaction3MouseClicked(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Type de comportement");

        button_migration.setText("Migration");
        button_migration.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_migrationMouseClicked(evt);
            }
        });

        button_cancel.setBackground(Color.pink);
        button_cancel.setText("Fermer");
        button_cancel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_cancelMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // All four components share one column that starts 221 pixels wide and stretches with the
        // dialog. Vertically they stack as title, the two creation buttons, then the taller close
        // button.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(button_reaction3, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
            .addComponent(button_migration, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
            .addComponent(button_cancel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(button_reaction3, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(button_migration, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(button_cancel, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(35, Short.MAX_VALUE))
        );

        jLabel1.getAccessibleContext().setAccessibleName("Types de comportement");

        // Centres the 231 by 225 dialog on the screen; on a 1920 by 1080 screen the origin comes
        // out at (844, 427).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((screenSize.width - 231) / 2, (screenSize.height - 225) / 2, 231, 225);
    }

    private void button_reaction3MouseClicked(MouseEvent evt)
    {
	 // Builds the editor's choice list from the manipulated nodes' label strings, in list order;
	 // an empty node list gives an empty choice list.
	 ArrayList<Noeud> lst_cli = _parent._env._ListManipulesNoeuds;
	 ArrayList <String> lst_str = new ArrayList<String>();
	 for (int i=0; i<lst_cli.size(); i++)
          {
             lst_str.add(lst_cli.get(i)._etiquettes);
          }

	// The cast requires creationComportement to return a MoteurReaction for this key, otherwise a
	// ClassCastException is thrown.
	MoteurReaction r3 = (MoteurReaction)_parent.creationComportement("CliMoteurDeReaction3");
	// Kept before the editor opens, because the editor sets new labels on r3 and the test below
	// compares against these.
	String etiq_old = r3._etiquettes;

	WndEditReaction w = new WndEditReaction();
	w._env = _parent._env;
        w._r3 = r3;
	w._lst_etiq = lst_str;
	// Load runs only after the three fields above are set, since it reads them; the editor's
	// result is read as soon as setVisible returns.
	w.WndCliEditReaction3_Load();
	w.setVisible(true);

	String r = w.DialogResult;
	// r is tested for null first, so a missing result skips the block. Labels left unchanged or
	// cleared to an empty string also skip it.
	if (r!=null && r.equals("OK") && !r3._etiquettes.equals(etiq_old) && !r3._etiquettes.equals(""))
           {
                // The old labels are put back briefly while r3 is searched for by reference in the
                // environment's full behaviour list, then the new labels are reapplied. If r3
                // appears more than once, i ends on the last match.
                String new_etiq = r3.getEtiquettes();
                r3.setEtiquettes(etiq_old);
                ArrayList<BioDyn> lst_cmp = _parent._env.GetTousComportements();
                int i=-1;
                for (int n=0; n<lst_cmp.size(); n++)
                {
                    if (lst_cmp.get(n)==r3)
                    {
                        i=n;
                    }
                }
                r3.setEtiquettes(new_etiq);
            }

	// Reached whatever the editor returned; the menu is hidden but not disposed.
	this.setVisible(false);

    }

    private void button_migrationMouseClicked(MouseEvent evt)
    {
    	// Same sequence as the reaction handler, here with the migration behaviour and its own
    	// editor.
    	ArrayList<Noeud> lst_cli = _parent._env._ListManipulesNoeuds;
	ArrayList <String> lst_str = new ArrayList<String>();
	for (int i=0; i<lst_cli.size(); i++)
          {
             lst_str.add(lst_cli.get(i)._etiquettes);
          }

	MoteurInfluenceMigration migr = (MoteurInfluenceMigration) _parent.creationComportement("CliInfluenceMigration");
	String etiq_old = migr._etiquettes;

	WndEditMigration w = new WndEditMigration();
	w._env = _parent._env;
        w._migr = migr;
	w._lst_etiq = lst_str;
	w.WndCliMigration_Load();
	w.setVisible(true);

	String r = w.DialogResult;
	// Same guard as for the reaction: only a non-null "OK" with new, non-empty labels enters the
	// block.
	if (r!=null && r.equals("OK") && !migr._etiquettes.equals(etiq_old) && !migr._etiquettes.equals(""))
           {
                // Swaps the old labels back in while migr is located by reference among all
                // behaviours, then restores the new ones.
                String new_etiq = migr.getEtiquettes();
                migr.setEtiquettes(etiq_old);
                ArrayList<BioDyn> lst_cmp = _parent._env.GetTousComportements();
                int i=-1;
                for (int n=0; n<lst_cmp.size(); n++)
                {
                    if (lst_cmp.get(n)==migr)
                    {
                        i=n;
                    }
                }
                migr.setEtiquettes(new_etiq);
                
            }

	this.setVisible(false);

    }

    private void button_cancelMouseClicked(MouseEvent evt)
    {
	// Unlike the two creation handlers, closing also disposes the dialog.
	setVisible(false);
        dispose();
    }




    private JButton button_cancel;
    private JButton button_migration;
    private JButton button_reaction3;
    private JLabel jLabel1;
    /**
     * Null until the caller assigns it; while it is null, clicking either creation button throws a
     * NullPointerException.
     */
    public WndGererComportements _parent = null;
}
