/*
 * Moves reaxels by single grid steps on a board that wraps at its edges. DeplacerTout clears the
 * assembly flags, groups reaxels joined through _cubes into aggregates, draws impermeable
 * connexels into _matrice_connexels, and then visits the aggregates in lst_int's order. For each
 * one, ChoixDeplacementAssemblage picks a unit step and DeplacementAssemblage applies it to every
 * member or to none. These steps share state through the environment's matrices, chiefly
 * _matrice_reaxels_futur and _matrice_connexels.
 */
package IxmeRen;

import java.awt.Point;
import java.util.ArrayList;

public class MoteurDeplacement extends Moteur
	{
	
	
    public MoteurDeplacement() {
        initComponents();
    }

    private void initComponents() {
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }
         
         public void BioDynExec_Principale(String msg,ArrayList<BioDyn> lstManip)
	 {
	 super.BioDynExec_Principale(msg,lstManip); 
         Deplacer();
	 BioDynExec_Relayer(_ListManipulesCourante);
	 }
	 
	    void Deplacer()
	    {
	    Environnement bd_ctrl=_env;
	    DeplacerTout(bd_ctrl);
	    bd_ctrl.labelTime.setText(Integer.toString(bd_ctrl._time));
	    }
	   
public void DeplacerTout(Environnement bd_ctrl)
	{  
	
	// The flags persist from the previous step, and Assemblage skips flagged reaxels, so they must
	// be cleared here or no aggregate would form.
	for (int pos_in_list=bd_ctrl._liste_reaxels.size()-1;pos_in_list>=0;pos_in_list--)
		{
		Reaxel c=bd_ctrl._liste_reaxels.get(pos_in_list);
		if (c!=null)
			{
			c._deja_assemble=false;
			}
		}
		
	ArrayList<ArrayList<Reaxel>> lst_agregats = Assemblages(bd_ctrl);
	
	// Impermeable connexels are drawn before any move, so the cells they cross count as occupied
	// when DeplacementAssemblage checks targets.
	for (int pos_in_list=bd_ctrl._liste_connexel.size()-1;pos_in_list>=0;pos_in_list--)
			{
			Connexel c=bd_ctrl._liste_connexel.get(pos_in_list);
			if ((c!=null)&&(c.Impermeable))
				{
				int x0=c.r0._x;
				int y0=c.r0._y;
				int x1=c.r1._x;
				int y1=c.r1._y;
				
				bd_ctrl.TracerLigneConnexel(x0,y0,x1,y1,c,bd_ctrl._matrice_connexels);
				}
			}
		
	// Each entry of lst_int picks which aggregate moves next and claims its cells first.
	ArrayList <Integer> lst_int=_env.liste_entiers_melanges(lst_agregats.size());
	for (int a=0;a<lst_agregats.size();a++)
		{
		Point direction=ChoixDeplacementAssemblage(bd_ctrl,lst_agregats.get(lst_int.get(a)));
		DeplacementAssemblage(bd_ctrl,lst_agregats.get(lst_int.get(a)),direction);
		}
	

	}
	
	  /**
	   * Each reaxel not yet flagged starts an aggregate of everything reachable from it through
	   * _cubes. Reaxels already taken yield null and are dropped, so a reaxel lands in one
	   * aggregate only.
	   */
	  ArrayList<ArrayList<Reaxel>> Assemblages(Environnement bd_ctrl)
	{
	ArrayList<ArrayList<Reaxel>> lst_agregats=new ArrayList<ArrayList<Reaxel>>();
	
	for (int pos_in_list=bd_ctrl._liste_reaxels.size()-1;pos_in_list>=0;pos_in_list--)
		{
		Reaxel c=bd_ctrl._liste_reaxels.get(pos_in_list);
		ArrayList<Reaxel> agregat = Assemblage(c);
		if (agregat!=null)
			lst_agregats.add(agregat);
		}

	return lst_agregats;
	}
	
	 /**
	  * The flag is set before recursing, which stops cycles. If A lists B and B lists A,
	  * Assemblage(A) flags A, Assemblage(B) flags B, and B's call back to A returns null, giving
	  * [A, B].
	  */
	 ArrayList<Reaxel> Assemblage(Reaxel r)
	{
	if (r._deja_assemble)
		return null;

	r._deja_assemble=true;
	ArrayList<Reaxel> lst_reaxels=new ArrayList<Reaxel>();
	lst_reaxels.add(r);
	
	for (int l=0;l<r._cubes.size();l++) 
			{

			ArrayList<Reaxel> lst_reaxels_tmp = Assemblage(r._cubes.get(l));
			if (lst_reaxels_tmp!=null)
			lst_reaxels.addAll(lst_reaxels_tmp);
			}
	if (lst_reaxels.size()==0)
		return null;
	return lst_reaxels;
	}


	
	    /**
	     * Tries rot = -1, 0, 1, each scored by summing field times charge over the eight
	     * sub-cells, and keeps the lowest sum. On a tie, rot 0 wins through <=. X gets
	     * exp(-II)/(exp(II)+exp(-II)), which lies between 0 and 1, and Y gets the chosen rot.
	     */
	    UtilPointF InteretEnRotation(Environnement bd_ctrl, Reaxel c,int x, int y)
		{
		UtilPointF interet_max=new UtilPointF(0,0);
		UtilPointF interet=new UtilPointF(0,0);
		double II_max=9999;
		
		c.tourner(true);
		
		for (int rot=-1;rot<2;rot++)
			{
			
			double II=0;
			for (int sous_case=0;sous_case<8;sous_case++) 
				{
				double charge=c._charges_[sous_case];
				double champ = bd_ctrl._matrice_champs[x][y][sous_case];
				double I=Math.pow(champ*charge,1);

				II+=I;
				}
			interet.X=(float)Math.pow(Math.exp(-II)/(Math.exp(II)+Math.exp(-II)),1);

			 
			if (rot!=0)
				{
				if (II < II_max)
					{
					interet_max.X = interet.X;
					interet_max.Y = rot;
					II_max = II;
					}
				}
			else
				{
				if (II <= II_max)
					{
					interet_max.X = interet.X;
					interet_max.Y = rot;
					II_max = II;
					}
				}
		
			c.tourner(false);
			}
		c.tourner(true);
		c.tourner(true);
		return interet_max;
		}
		
		/**
		 * The offset from c to (x, y) selects a sub-cell index: 0 for (1,0), 1 for (1,-1), 2 for
		 * (0,-1), and so on to 7 for (1,1). Any other offset, including (0,0), keeps 0. sc0 is the
		 * facing sub-cell, so sc1 = 1 gives sc0 = 5.
		 */
		UtilPointF InteretEnPosition2(Environnement bd_ctrl, Reaxel c,int x, int y)
		{
		UtilPointF interet_max=new UtilPointF(0,0);
		
			int dx=(x-c._x);
			int dy=(y-c._y);
			
			int sc0=0;
			int sc1=0;
			if ((dx==1)&&(dy==0))
				{
				sc1=0;
				}
			if ((dx==1)&&(dy==-1))
				{
				sc1=1;
				}
			if ((dx==0)&&(dy==-1))
				{
				sc1=2;
				}
			if ((dx==-1)&&(dy==-1))
				{
				sc1=3;
				}
			if ((dx==-1)&&(dy==0))
				{
				sc1=4;
				}
			if ((dx==-1)&&(dy==1))
				{
				sc1=5;
				}
			if ((dx==0)&&(dy==1))
				{
				sc1=6;
				}
			if ((dx==1)&&(dy==1))
				{
				sc1=7;
				}
			
			sc0=(sc1+4)%8;
			
			double c0=c._charges_[sc0];
			double c1=bd_ctrl._matrice_champs[x][y][sc1];
			
			// The value falls from 1 toward 0 as c0*c1 grows. A zero product gives 0.5, and the
			// 10th power of that is about 0.001.
			double II=(2-(1+Math.tanh((c0*c1)/100)))/2;

			interet_max.X=(float)Math.pow(II,10);
			
		return interet_max;
		}
		
		/**
		 * Scales the sum by 1/50. A sum of 50 gives II = 1 and X = e^-1/(e+e^-1), about 0.12,
		 * while a zero sum gives 0.5.
		 */
		UtilPointF InteretEnPosition(Environnement bd_ctrl, Reaxel c,int x, int y)
		{
		UtilPointF interet_max=new UtilPointF(0,0);
		UtilPointF interet=new UtilPointF(0,0);
		
		double II=0;
			for (int sous_case=0;sous_case<8;sous_case++) 
				{
				double charge=c._charges_[sous_case];
				double champ = bd_ctrl._matrice_champs[x][y][sous_case];
				double I=Math.pow(champ*charge,1);

				II+=I;
				}
						// The sum is scaled down and clamped at plus or minus 700 so the
						// exponentials never overflow to infinity or NaN.
						II/=50;
						double res=0;
						if (II<-700)
							res=1;
						else if (II>700)
							res=0;
						else
							res=Math.pow(	Math.exp(-II)/(	Math.exp(II)+Math.exp(-II)					),1	);
						interet.X=(float)res;
					interet_max.X = interet.X;
		
		return interet_max;
		}
	
		
		Point ChoixDeplacementAssemblage(Environnement bd_ctrl, ArrayList<Reaxel> agregat)
	{
	if ((bd_ctrl._rnd.nextDouble()<0)&&(agregat.size()==1))
		{
		
		Reaxel cs=agregat.get(0);

		bd_ctrl.PlacerChampReaxel2(cs,cs._x,cs._y,false);
		UtilPointF interet_rot=	InteretEnPosition2(bd_ctrl,cs,cs._x,cs._y );

		if (interet_rot.Y>0.5)
			cs.tourner(false);
		if (interet_rot.Y<-0.5)
			cs.tourner(true);
		bd_ctrl.PlacerChampReaxel2(cs,cs._x,cs._y,true);
		}
		
	// The aggregate moves with probability equal to the product of its members' mobilities.
	// Members at 0.5 and 0.8 move with probability 0.4; otherwise the result is (0,0).
	double proba_deplacement=1;
	
	for (int r=0;r<agregat.size();r++) 
		{
		Reaxel c=agregat.get(r);
				proba_deplacement*=c._mobilite_translation;
		}
		
	if (bd_ctrl._rnd.nextDouble()<1-proba_deplacement)
		return new Point(0,0);
	
	double FX=0;	
	double FY=0;

	for (int r=0;r<agregat.size();r++)
		{
		Reaxel c=agregat.get(r);
		int i=c._x;
		int j=c._y;
					int x0_env=i-1;
					int x1_env=i+1;
					int y0_env=j-1;
					int y1_env=j+1;
					for (int ii_env=x0_env;ii_env<=x1_env;ii_env++)
						{
						for (int jj_env=y0_env;jj_env<=y1_env;jj_env++)
							{
							int new_x=ii_env;
							int new_y=jj_env;

							if (new_x<0)
								new_x+=bd_ctrl._tailleX;
							else
								new_x%=bd_ctrl._tailleX;
							if (new_y<0)
								new_y+=bd_ctrl._tailleY;
							else
								new_y%=bd_ctrl._tailleY;
							
							bd_ctrl.PlacerChampReaxel2(c,new_x,new_y,false);
							double interet = InteretEnPosition2(bd_ctrl,c,new_x,new_y).X;
							bd_ctrl.PlacerChampReaxel2(c,new_x,new_y,true);
							}
						}
					// A random thermal push of length up to 1 is added to the cell's migration
					// force.
					double angle_thermic=2*Math.PI*bd_ctrl._rnd.nextDouble();
					double intensite_thermic=bd_ctrl._rnd.nextDouble();
					// The push is added into the stored force matrices, so it remains there after
					// this call.
					bd_ctrl._matrice_migration_fx[i][j]+=intensite_thermic*Math.cos(angle_thermic);
					bd_ctrl._matrice_migration_fy[i][j]+=intensite_thermic*Math.sin(angle_thermic);
		double fx=bd_ctrl._matrice_migration_fx[i][j];
		double fy=bd_ctrl._matrice_migration_fy[i][j];
		
		FX+=fx;
		FY+=fy;
		}

		// A summed force of length 1 or more always moves, and a shorter one moves with
		// probability equal to its length. The step is horizontal within 60 degrees of the x axis:
		// FX=0.3 and FY=0.4 give length 0.5, cosine 0.6 and step (1,0).
		double intensite=Math.sqrt(FX*FX+FY*FY);
		int dx=0;
		int dy=0;
		if (bd_ctrl._rnd.nextDouble()<intensite)
			{
			double angle=Math.atan2(FY,FX);
			if (Math.abs(Math.cos(angle))>0.5)
				{
				dx=(int)Math.signum(Math.cos(angle));
				dy=0;
				}
			else
				{
				dy=(int)Math.signum(Math.sin(angle));
				dx=0;
				}
			}

	return new Point(dx,dy);
	}
	
	 /**
	  * Returns whether the aggregate moved. When the move is blocked, the caller's Point is reset
	  * to (0,0), so members are written back to their own cells.
	  */
	 boolean DeplacementAssemblage(Environnement bd_ctrl, ArrayList<Reaxel> agregat,Point direction)
	{
	if ((direction.getX()==0)&&(direction.getY()==0))
		{
		return false;
		}
		
	boolean possible=true;
	
	// Lifting the whole aggregate off the board first keeps members from blocking one another. Any
	// selected member vetoes the move.
	for (int r=0;r<agregat.size();r++)
				{
				Reaxel c=agregat.get(r);
				bd_ctrl.GommerToutesLignesConnexels( c, bd_ctrl._matrice_connexels);
				bd_ctrl._matrice_reaxels_futur[c._x][c._y]=null;
				if (c._selectionne)
					{
					possible=false;
					}
				}
		int insere_impossible=-1;
			for (int r=0;r<agregat.size();r++)
				{
				Reaxel c=agregat.get(r);
				int i=(int)(c._x+direction.getX());
				int j=(int)(c._y+direction.getY());
				
				if (i<0)
					i+=bd_ctrl._tailleX;
				else
					i%=bd_ctrl._tailleX;
				if (j<0)
					j+=bd_ctrl._tailleY;
				else
					j%=bd_ctrl._tailleY;
				
				if ((possible)&&(bd_ctrl._matrice_reaxels_futur[i][j]!=null||_env._matrice_connexels[i][j]!=null))
					{
					// An occupied target is allowed only when the member's _insertion_lien crosses
					// it, no reaxel is there, and the member has no connexels. Once the link is
					// erased, the cell must also hold nothing else and be joined to both link ends
					// by clear lines.
					if (c._insertion_lien!=null)
						{
						int ic=_env.IndexLienDansMatrice(c._insertion_lien,i,j,_env._matrice_connexels);
						if (ic==-1)
							{
							possible=false;
							insere_impossible=1;
							r=agregat.size();
							}
						else
							{
							Connexel l=_env._matrice_connexels[i][j].get(ic);
							Reaxel n0=l.r0;
							Reaxel n1=l.r1;
							if ((!c._lst_connexels.contains(l))&&(bd_ctrl._matrice_reaxels_futur[i][j]==null))
								{
								_env.GommerLigneConnexel(n0._x,n0._y,n1._x,n1._y,l,_env._matrice_connexels);
								if ((_env._matrice_connexels[i][j]!=null)||(c._lst_connexels.size()>0)||(!_env.LigneLibreExcluExtremites(i,j,n0._x,n0._y,_env._matrice_connexels))||(!_env.LigneLibreExcluExtremites(i,j,n1._x,n1._y,_env._matrice_connexels)))
									{
									possible=false;
									insere_impossible=2;
									r=agregat.size();
									}
								_env.TracerLigneConnexel(n0._x,n0._y,n1._x,n1._y,l,_env._matrice_connexels);
								}
							else
								{
								possible=false;
								insere_impossible=2;
								r=agregat.size();
								}
							}
						}
					else
						{
						possible=false;
						insere_impossible=3;
						r=agregat.size();
						}
					}
				
				// Each connexel is tested from the member's new cell to its other end against both
				// connexel and reaxel occupancy. Setting r to the list size ends the loop.
				if (possible)
					{
					for (int l=0;l<c._lst_connexels.size();l++) 
						{
						Connexel co=c._lst_connexels.get(l);
						int x0;
						int y0;
						int x1;
						int y1;
						if (co.r0==c)
							{
							x0=i;
							y0=j;
							x1=co.r1._x;
							y1=co.r1._y;
							}
						else
							{
							x0=co.r0._x;
							y0=co.r0._y;
							x1=i;
							y1=j;
							}
						if (!_env.LigneLibreExcluExtremites(x0,y0,x1,y1,_env._matrice_connexels))
							{
							possible=false;
							insere_impossible=5;
							r=agregat.size();
							}
						else if (!_env.LigneLibreExcluExtremites(x0,y0,x1,y1,_env._matrice_reaxels_futur))
							{
							possible=false;
							insere_impossible=5;
							r=agregat.size();
							}
						}
					}
				}
	if (!possible)
		{
		direction.setLocation(0,0);
		}
		
	for (int r=0;r<agregat.size();r++)
		{
		Reaxel c=agregat.get(r);

		int i=(int)(c._x+direction.getX());
		int j=(int)(c._y+direction.getY());
		
		if (i<0)
			i+=bd_ctrl._tailleX;
		else
			i%=bd_ctrl._tailleX;
		if (j<0)
			j+=bd_ctrl._tailleY;
		else
			j%=bd_ctrl._tailleY;
		
		if ((bd_ctrl._matrice_reaxels_futur[i][j]==null)&&(_env._matrice_connexels[i][j]==null))
			{
			c._x=i;
			c._y=j;
			bd_ctrl._matrice_reaxels_futur[i][j]=c;
			}
		else if ((possible)&&(_env._matrice_connexels[i][j]!=null))
			{
			int ic=_env.IndexLienDansMatrice(c._insertion_lien,i,j,_env._matrice_connexels);
			if (ic>=0)
				{
				Connexel l=_env._matrice_connexels[i][j].get(ic);
				Reaxel n0=l.r0;
				Reaxel n1=l.r1;
				if ((_env.LigneLibreExcluExtremites(i,j,n0._x,n0._y,_env._matrice_reaxels_futur))&&(_env.LigneLibreExcluExtremites(i,j,n1._x,n1._y,_env._matrice_reaxels_futur)))
					{
					_env.GommerLigneConnexel(n0._x,n0._y,n1._x,n1._y,l,_env._matrice_connexels);
					_env.EnleverConnexel(l);
					_env.AjouterConnexel(n0, c,l._nom);
					_env.AjouterConnexel(c, n1,l._nom);
					
					}
				}
			c._x=i;
			c._y=j;
			_env._matrice_reaxels_futur[i][j]=c;
				
			
			}
		else
			{
			c._x=i;
			c._y=j;
			_env._matrice_reaxels_futur[i][j]=c;
			}

		// Redraws the lines erased in the first pass from the member's final cell.
		bd_ctrl.TracerToutesLignesConnexels(c,bd_ctrl._matrice_connexels);
		}
	
	return possible;
	}
	

	}
