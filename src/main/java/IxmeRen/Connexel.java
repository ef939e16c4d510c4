/*
 * A link between two reaxels r0 and r1 that carries physical and drawing settings. cloner copies
 * those settings, and refleter loads them from a Lien template.
 */
package IxmeRen;

import java.awt.Color;

public class Connexel
{
	/**
	 * The copy leaves r0, r1 and Selectionne at their defaults, so the clone is attached to no
	 * reaxel.
	 */
	public Connexel cloner()
	{
	Connexel clone=new Connexel();

	clone.Couleur=Couleur;
	clone.Epaisseur=Epaisseur;
	clone.DemieVie=DemieVie;
	clone.Impermeable=Impermeable;
	clone.L0=L0;
	clone.Raideur=Raideur;
	clone._nom=_nom;
	
	return clone;
	}
	
public void refleter(Lien L)
{
	Couleur=L.Couleur;
	Epaisseur=L.Epaisseur;
	DemieVie=L.DemieVie;
	Impermeable=L.Impermeable;
	Raideur=L.Raideur;
	
	_nom = L._etiquettes;
	//On redéfinit L0
	if (L.L0!=null)
		{
		L0=L.L0;
		}
	else
	{
		// With no template rest length, L0 becomes the current distance between the two ends; for
		// example, ends at (0,0) and (3,4) give 5. A missing end leaves L0 null.
		if ((r0!=null)&&(r1!=null))
			{
			double dx=(r1._x-r0._x);
			double dy=(r1._y-r0._y);
			L0 = Math.sqrt(dx*dx+dy*dy);
			}
		else
			{
			L0=null;
			}
	}
	}
	
	public String _nom="";
	public Double L0=null;
	public double Raideur=1;
	public double DemieVie=0;
	public boolean Impermeable=false;
	public Color Couleur=Color.red;
	public double Epaisseur=1;
	public boolean Selectionne=false;
	public Reaxel r0=null;
	public Reaxel r1=null;
	
}
