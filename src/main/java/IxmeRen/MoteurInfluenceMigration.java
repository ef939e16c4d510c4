/*
 * Adds a migration force to reaxels whose name equals Migrante, pulling them toward reaxels named
 * Objectif, or pushing them away when _inversion is set. The strength is _proba_migrer, which
 * comes from the slider as value/100 or from set_k. It is divided by the distance raised to
 * _dependance_distance when that exponent is at least 1. Simuler chooses between a nearest-target
 * mode and a sum-over-all-targets mode by the exact text of TypeMigration, and it accumulates into
 * the environment's shared migration force matrices. sauvegarder appends these settings after the
 * parent's saved block.
 */
package IxmeRen;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedWriter;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MoteurInfluenceMigration extends MoteurInfluence
{

    private JSlider jSlider_k;

    /**
     * Only the strength slider stays visible, because the inherited controls are hidden.
     */
    public MoteurInfluenceMigration()
    {
        initComponents();
        button_move.setVisible(false);
        button_display_relations.setVisible(false);
        button_timer.setVisible(false);
        boxManipulated.setVisible(false);
        boxNames.setVisible(false);
        boxRelais.setVisible(false);
    }

    private void initComponents()
    {
        jSlider_k = new JSlider();

        this.setBackground(new Color(155, 251, 208));

        jSlider_k.setBackground(new Color(155, 251, 208));
        jSlider_k.setPaintLabels(true);
        jSlider_k.setPaintTicks(true);
        jSlider_k.setToolTipText("Modifie l'intensite de la migration");
        jSlider_k.addMouseMotionListener(new MouseMotionAdapter()
        {

            @Override
            public void mouseDragged(MouseEvent evt)
            {
                jSlider_kMouseDragged(evt);
            }

            @Override
            public void mouseMoved(MouseEvent evt)
            {
                jSlider_kMouseMoved(evt);
            }
        });
        jSlider_k.addChangeListener(new ChangeListener()
        {

            @Override
            public void stateChanged(ChangeEvent evt)
            {
                jSlider_kStateChanged(evt);
            }
        });
        jSlider_k.addInputMethodListener(new InputMethodListener()
        {

            @Override
            public void caretPositionChanged(InputMethodEvent evt)
            {
                jSlider_kCaretPositionChanged(evt);
            }

            @Override
            public void inputMethodTextChanged(InputMethodEvent evt)
            {
            }
        });
        add(jSlider_k);
        jSlider_k.setBounds(1, 26, 237, 38);
    }

    private void jSlider_kMouseDragged(MouseEvent evt)
    {
        // The default JSlider range is 0 to 100, so p runs from 0.0 to 1.0. For example, position
        // 37 gives 0.37 and the title suffix ", p=0.37".
        this._proba_migrer = jSlider_k.getValue() / 100.0;
        String str = getEtiquettes() + ", p=" + _proba_migrer;
        setTitre(str);
    }

    private void jSlider_kCaretPositionChanged(InputMethodEvent evt)
    {
        this._proba_migrer = jSlider_k.getValue() / 100.0;
        String str = getEtiquettes() + ", p=" + _proba_migrer;
        setTitre(str);
    }

    /**
     * Passing null is harmless here, because the drag handler reads only the slider value.
     */
    private void jSlider_kStateChanged(ChangeEvent evt)
    {
        // A click on the track or an arrow key moves the slider without a drag.
        jSlider_kMouseDragged(null);
    }

    private void jSlider_kMouseMoved(MouseEvent evt)
    {
    }

    /***************************************************************************************************
     *
     * Implementation de BioDyn
     */
    @Override
    public void BioDynExec_Principale(String msg, ArrayList<BioDyn> lstManip)
    {
        // Unlike the links engine, this step does not relay the manipulated list before it
        // decrements the pending-process count.
        super.BioDynExec_Principale(msg, lstManip);

        this.Influencer();

        this._env.decrementer_nb_processus_a_traiter();
    }

    void Influencer()
    {
        this.Simuler(this._env);
    }

    /**
     * Only the TypeMigration values "Plus proche (borne)" and "Somme" add any force, and any other
     * text leaves the matrices untouched. Forces are added with +=, so they stack with whatever
     * else has been accumulated in the same matrices.
     */
    public void Simuler(Environnement bd_ctrl)
    {
        // 1 - evaluation des forces
        // version du plus proche
        if (this.TypeMigration.equals("Plus proche (borne)"))
        {
            for (int pos_in_list = 0; pos_in_list < bd_ctrl._liste_reaxels.size(); pos_in_list++)
            {
                Reaxel c = bd_ctrl._liste_reaxels.get(pos_in_list);
                // ce cube migre ?
                if ((c != null) && (c._nom.equals(this.Migrante)))
                {
                    int i = c._x;
                    int j = c._y;

                    // force liee a la migration vers l'objectif le plus proche
                    Reaxel cube_copain = this.plusProche(i, j, bd_ctrl);

                    // attraction vers ce cube
                    if (cube_copain != null)
                    {
                        // With _dependance_distance 0 the force is p at any distance. With
                        // exponent 1 and a distance of 5, p = 0.5 becomes 0.1.
                        double proba = this._proba_migrer;
                        if (this._dependance_distance >= 1)
                        {
                            double dist = this._env.distance(c, cube_copain);
                            // Dividing by a distance of zero would give an infinite force;
                            // plusProche never returns a reaxel at the same cell, nor does the
                            // "Somme" loop count one.
                            proba /= Math.pow(dist, this._dependance_distance);
                        }
                        double intensite = 1.0 * proba;
                        // The angle uses raw grid coordinate differences. Example: a migrant at
                        // (0,0), a target at (3,4) and an intensity of 0.1 give atan2(4,3), so fx
                        // = 0.06 and fy = 0.08. With _inversion, the π shift gives −0.06 and −0.08
                        // instead.
                        double angle = Math.atan2(cube_copain._y - j, cube_copain._x - i);
                        // stockage de l'influence
                        if (!this._inversion)
                        {
                            bd_ctrl._matrice_migration_fx[i][j] += (intensite * Math.cos(angle));
                            bd_ctrl._matrice_migration_fy[i][j] += (intensite * Math.sin(angle));
                        } else
                        {
                            // repulsion : direction opposee
                            angle -= Math.PI;

                            bd_ctrl._matrice_migration_fx[i][j] += (intensite * Math.cos(angle));
                            bd_ctrl._matrice_migration_fy[i][j] += (intensite * Math.sin(angle));
                        }
                    }
                }
            }
        }

        // version de la somme
        if (this.TypeMigration.equals("Somme"))
        {
            // pour chaque cube migrable
            for (int pos_in_list = 0; pos_in_list < bd_ctrl._liste_reaxels.size(); pos_in_list++)
            {
                Reaxel c = bd_ctrl._liste_reaxels.get(pos_in_list);
                // ce cube migre ?
                if ((c != null) && (c._nom.equals(this.Migrante)))
                {

                    int i = c._x;
                    int j = c._y;

                    // ajout de l'influence de chaque objectif
                    for (int p = 0; p < bd_ctrl._liste_reaxels.size(); p++)
                    {
                        // Every Objectif reaxel other than c itself, and other than one on the
                        // same cell, adds its own vector, so the total magnitude grows with the
                        // number of targets. Without distance dependence, two targets on opposite
                        // sides cancel each other out.
                        Reaxel cube_copain = bd_ctrl._liste_reaxels.get(p);
                        // seuls les cubes objectifs attirent
                        if ((cube_copain != null) && (c != cube_copain) && (cube_copain._nom.equals(this.Objectif))
                                && ((cube_copain._x != i) || (cube_copain._y != j)))
                        {
                            double proba = this._proba_migrer;
                            if (this._dependance_distance >= 1)
                            {
                                double dist = this._env.distance(c, cube_copain);
                                proba /= Math.pow(dist, this._dependance_distance);
                            }

                            double intensite = 1.0 * proba;
                            // Adding 2π does not change the direction.
                            double angle = Math.atan2(cube_copain._y - j, cube_copain._x - i) + Math.PI * 2;
                            // stockage de l'influence
                            if (!this._inversion)
                            {
                                bd_ctrl._matrice_migration_fx[i][j] += (intensite * Math.cos(angle));
                                bd_ctrl._matrice_migration_fy[i][j] += (intensite * Math.sin(angle));
                            } else
                            {
                                // repulsion : direction opposee
                                angle -= Math.PI;

                                bd_ctrl._matrice_migration_fx[i][j] += (intensite * Math.cos(angle));
                                bd_ctrl._matrice_migration_fy[i][j] += (intensite * Math.sin(angle));
                            }
                        }
                    }
                }
            }
        }

    }

    private Reaxel plusProche(int i0, int j0, Environnement bd_ctrl)
    {
        Reaxel plus_proche = null;
        // A value of -1 means that no candidate has been found yet.
        double dist_min = -1;
        double dist = 0.0;
        
        // parcours de la liste des cubes dans un ordre aleatoire
        ArrayList<Integer> lst_int = this._env.liste_entiers_melanges(bd_ctrl._liste_reaxels.size());
        
        Point P0 = new Point();
        for (int pos_in_list = 0; pos_in_list < bd_ctrl._liste_reaxels.size(); pos_in_list++)
        {
            // Indices come from the shuffled list, which must hold at least as many entries as the
            // reaxel list. Because the test below is strict, the first of several equally near
            // targets in this random order wins, so ties are broken at random.
            Reaxel c = bd_ctrl._liste_reaxels.get(lst_int.get(pos_in_list).intValue());

            // distance avec ce cube ?
            if ((c != null) && (c._nom.equals(this.Objectif)) && ((c._x != i0) || (c._y != j0)))
            {
                P0.x = i0;
                P0.y = j0;
                dist = this._env.distance(P0, c);

                if ((dist < dist_min) || (dist_min == -1))
                {
                    plus_proche = c;
                    dist_min = dist;
                }
            }
        }

        // The result is null when no Objectif reaxel exists away from (i0, j0), and Simuler then
        // adds no force for that migrant.
        return plus_proche;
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
        super.sauvegarder(abs_path, saveStream);

        // Six tab-indented "Key:value" lines follow the parent's output, with ProbaMigrer read
        // through get_k. A write failure is shown in a dialog rather than thrown, and any lines
        // already written are kept.
        try
        {
            saveStream.write("\tTypeMigration:" + this.TypeMigration + "\n");
            saveStream.write("\tMigrante:" + this.Migrante + "\n");
            saveStream.write("\tObjectif:" + this.Objectif + "\n");
            saveStream.write("\tProbaMigrer:" + this.get_k() + "\n");
            saveStream.write("\tInversion:" + this._inversion + "\n");
            saveStream.write("\tDistancePow:" + this._dependance_distance + "\n");
        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e);
        }
    }

    public double get_k()
    {
        return _proba_migrer;
    }

    public void set_k(double k)
    {
        // The position is truncated: k = 0.257 gives position 25. If this moves the slider, the
        // change listener sets p to 0.25 and the title to ", p=0.25".
        int val = (int) (k * 100);
        jSlider_k.setValue(val);

        // Written after the slider, whose change listener keeps only the truncated position.
        _proba_migrer = k;

        // The title then shows ", k=" with the full value, whereas the slider handlers write ",
        // p=".
        this.setTitre(this.getEtiquettes() + ", k=" + k);
    }
    public JEditorPane _description = new JEditorPane();
    /**
     * This is the migration strength, 0.5 by default, which matches the default slider position of
     * 50.
     */
    double _proba_migrer = 0.5;
    boolean _inversion = false;
    /**
     * A value of 0 turns distance off, and 1 or more divides the strength by the distance raised
     * to that power.
     */
    int _dependance_distance = 0;
    /**
     * This is the mode selector, and it must match one of the two literals in Simuler exactly.
     */
    public String TypeMigration = "Somme";
    /**
     * Migrante names the reaxels that move and Objectif names the ones they head for; both are
     * matched to each reaxel's _nom by exact equals.
     */
    public String Migrante = "";
    public String Objectif = "";
}
