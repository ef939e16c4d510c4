/*
 * Turns each connexel's stretch or squeeze into spring forces on its two reaxels.
 * BioDynExec_Principale runs the parent step first. It then calls Simuler, which walks the
 * environment's connexel list and adds a force at both ends' cells in the shared migration force
 * matrices. Next it relays the current manipulated list, and last it decrements the environment's
 * pending-process count. Any connexel with a missing end is removed from the shared list during
 * the walk. Saving writes nothing beyond what the parent writes.
 */
package IxmeRen;

import java.io.BufferedWriter;
import java.util.ArrayList;

import javax.swing.GroupLayout;

public class MoteurInfluenceLiens extends MoteurInfluence
{


    /**
     * The inherited buttons and boxes are hidden, which leaves an empty panel sized by
     * initComponents.
     */
    public MoteurInfluenceLiens()
    {
        initComponents();
        button_move.setVisible(false);
        button_display_relations.setVisible(false);
        button_timer.setVisible(false);
        boxManipulated.setVisible(false);
        boxNames.setVisible(false);
        boxRelais.setVisible(false);
    }

    /***************************************************************************************************
     *
     * Implementation de BioDyn
     */
    @Override
    public void BioDynExec_Principale(String msg, ArrayList<BioDyn> lstManip)
    {
        super.BioDynExec_Principale(msg, lstManip);

        // on influence la grille
        this.Influencer();

        // on relaie les autres messages
        this.BioDynExec_Relayer(_ListManipulesCourante);

        // The count is decremented only after the forces are added and the relay is done.
        this._env.decrementer_nb_processus_a_traiter();
    }

    void Influencer()
    {
        // on applique l'influence des liens
        this.Simuler(this._env);
    }

    public void Simuler(Environnement bd_ctrl)
    {
        // 1 - on applique l'entrainement entre deux cubes lies par un connexel
        // on parcourt la liste des connexels
        for (int pos_in_list = bd_ctrl._liste_connexel.size() - 1; pos_in_list >= 0; pos_in_list--)
        {
            // The walk runs from the end so that removing the connexel at this index shifts only
            // entries that were already visited.
            Connexel c = bd_ctrl._liste_connexel.get(pos_in_list);
            if (c != null)
            {
                Reaxel r0 = c.r0;
                Reaxel r1 = c.r1;
                if ((r0 != null) && (r1 != null))
                {
                    int i0 = r0._x;
                    int j0 = r0._y;

                    int i1 = r1._x;
                    int j1 = r1._y;

                    double L0 = c.L0;
                    double L = _env.distance(r0, r1);
                    
                    // dL is positive when the pair is stretched beyond its rest length L0 and
                    // negative when it is squeezed, so the sign of IntensiteInfluence decides
                    // between pull and push.
                    double dL = L - L0;

                    // alignement suivant l'intensite liee a la distance 
                    double IntensiteInfluence = c.Raideur * dL;
                    double ig = (i0 + i1) / 2.0;
                    double jg = (j0 + j1) / 2.0;

                    // Each angle points from one end toward the midpoint, that is toward the other
                    // end. Adding facteur*PI = 2π leaves cos and sin unchanged. Example: r0 at
                    // (0,0), r1 at (2,0), L0 = 1, Raideur = 1 and a distance of 2 give dL = 1,
                    // angle0 = 0 and angle1 = π, so fx = +1 at r0 and −1 at r1, equal and
                    // opposite.
                    double AngleInfluence0 = Math.atan2(jg - j0, ig - i0);
                    double AngleInfluence1 = Math.atan2(jg - j1, ig - i1);
                    
                    int facteur = 2;
                    double fx = IntensiteInfluence * Math.cos(facteur * Math.PI + AngleInfluence0);
                    double fy = IntensiteInfluence * Math.sin(facteur * Math.PI + AngleInfluence0);
                    
                    bd_ctrl._matrice_migration_fx[i0][j0] += fx;
                    bd_ctrl._matrice_migration_fy[i0][j0] += fy;
                                                       
                    
                    fx = IntensiteInfluence * Math.cos(facteur * Math.PI + AngleInfluence1);
                    fy = IntensiteInfluence * Math.sin(facteur * Math.PI + AngleInfluence1);
                    
                    bd_ctrl._matrice_migration_fx[i1][j1] += fx;
                    bd_ctrl._matrice_migration_fy[i1][j1] += fy;
                } else
                {
                    // remove(Object) drops the first entry equal to c, and the backward walk keeps
                    // the loop index valid afterwards.
                    bd_ctrl._liste_connexel.remove(c);
                }
            }
        }
    }



    /***************************************************************************************************
     * *************************************************************************************************
     *
     * Fonctions de sauvegarde
     *
     * @param saveStream
     */
    @Override
    public void sauvegarder(String abs_path, BufferedWriter saveStream)
    {
        // This engine has no fields of its own to add, so the saved block is whatever the parent
        // writes.
        super.sauvegarder(abs_path, saveStream);
    }

  
    private void initComponents()
    {
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 400, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 300, Short.MAX_VALUE)
      );

    }
}
