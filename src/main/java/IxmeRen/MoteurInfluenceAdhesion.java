package IxmeRen;

import java.util.ArrayList;

import javax.swing.GroupLayout;

public class MoteurInfluenceAdhesion extends MoteurInfluence 
{
	
	public MoteurInfluenceAdhesion()
	{
		initComponents();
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
	  
	    	 /***************************************************************************************************
	     *
	     * Implementation de BioDyn
	     */
	    @Override
	    public void BioDynExec_Principale(String msg, ArrayList<BioDyn> lstManip)
	    {
	        // The base step runs first, then the grid is influenced, messages are relayed, and
	        // only after that is the pending process count lowered.
	        super.BioDynExec_Principale(msg, lstManip);

	        // on influence la grille
	        this.Influencer();

	        // on relaie les autres messages
	        this.BioDynExec_Relayer(_ListManipulesCourante);

	        this._env.decrementer_nb_processus_a_traiter();
	    }

	    void Influencer()
	    {
	        // on applique l'influence de l'adhesion
	        Simuler2(this._env);
	    }
	    
	    public void Simuler2(Environnement bd_ctrl)
	    {
	      // Every link list is emptied first, so links from the previous step never carry over and
	      // a link found below can be stored on both ends without being lost when the other reaxel
	      // is visited later.
	      for (int pos_in_list = 0; pos_in_list < bd_ctrl._liste_reaxels_futur.size(); pos_in_list++)
	      {
	        Reaxel c = bd_ctrl._liste_reaxels_futur.get(pos_in_list);
	        if (c != null)
	        {
	        	 c._cubes.clear();
	        }
	      }
	    	
	        // 1 - evaluation des liens d'adhesion
	        for (int pos_in_list = 0; pos_in_list < bd_ctrl._liste_reaxels_futur.size(); pos_in_list++)
	        {
	            Reaxel c = bd_ctrl._liste_reaxels_futur.get(pos_in_list);
	            if (c != null)
	            {
	                int i = c._x;
	                int j = c._y;

	                // force liee a la cohesion
	                double somme_proba_rester = 0.0;

	                // on parcourt le voisinage (celui du cube)
	                int x0_env = i - 1;
	                int x1_env = i + 1;
	                int y0_env = j - 1;
	                int y1_env = j + 1;
	                for (int ii_env = x0_env; ii_env <= x1_env; ii_env++)
	                {
	                    for (int jj_env = y0_env; jj_env <= y1_env; jj_env++)
	                    {
	                        // on ne prend pas en compte le cube lui meme
	                        if ((ii_env != i) || (jj_env != j))
	                        {
	                            int xl_cube = ii_env - x0_env;
	                            int yl_cube = jj_env - y0_env;

	                            // coordonnees du voisin sur la grille torique
	                            int x_copain = ii_env;
	                            int y_copain = jj_env;
	                            // Neighbours wrap around the grid: -1 becomes size - 1 and size
	                            // becomes 0, which holds as long as the offset is at most one
	                            // cell.
	                            if (x_copain < 0)
	                            {
	                                x_copain += bd_ctrl._tailleX;
	                            } else
	                            {
	                                x_copain %= bd_ctrl._tailleX;
	                            }
	                            if (y_copain < 0)
	                            {
	                                y_copain += bd_ctrl._tailleY;
	                            } else
	                            {
	                                y_copain %= bd_ctrl._tailleY;
	                            }

	                            // verification de la famille de recepteur entre le cube et son copain
	                            Reaxel cube_copain = bd_ctrl._matrice_reaxels_futur[x_copain][y_copain];

	                            // Each facing pair is drawn once, from the reaxel whose right column or
	                            // lower cell holds the other; the other end skips it.
	                            if ((cube_copain != null) && ((xl_cube == 2) || ((xl_cube == 1) && (yl_cube == 2))))
	                            {
	                            
	                                // verification des familles de recepteurs
	                                String str1 = c._familleRecepteurs[xl_cube][yl_cube];
	                                // The neighbour's receptor is read from the mirrored cell (2 -
	                                // index) of its 3x3 table, so the two facing sides are
	                                // compared; e.g. a neighbour to the left (cell 0,1) is matched
	                                // against that neighbour's right side (cell 2,1).
	                                String str2 = cube_copain._familleRecepteurs[2 - xl_cube][2 - yl_cube];

	                                // A "*" family matches any family on the other side.
	                                if (str1.equals(str2) || str1.equals("*") || str2.equals("*"))
	                                {
	                                    // on ajoute le lien avec une probabilite liee a l'ecart des recepteurs
	                                    byte r1 = c._recepteurs[xl_cube][yl_cube];
	                                    byte r2 = cube_copain._recepteurs[2 - xl_cube][2 - yl_cube];
	                                    // The link chance grows with the receptor gap: r1 = 30 and
	                                    // r2 = 80 give 0.5; equal receptors give 0 and never link.
	                                    // The gap is not capped, so values 100 or more apart
	                                    // always link.
	                                    double minus = Math.abs(r1 - r2) / 100.0;
	                                    double de = bd_ctrl._rnd.nextDouble();
	                                    if (de < minus)
	                                    {		                        	
	                                    	// The contains check keeps the pair from being added
	                                    	// twice when they face each other on two sides.
	                                    	if(!c._cubes.contains(cube_copain)){
		                                    	c._cubes.add(cube_copain);
		                                    	cube_copain._cubes.add(c);
	                                    	}
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	                // The sum stays at 0.0 in this loop, so the cohesion matrix is left unchanged.
	                bd_ctrl._matrice_cohesion[i][j] += somme_proba_rester;
	            }
	        }


	    }

}
