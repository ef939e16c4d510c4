package IxmeRen;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;

/**
	Classe decrivant un organisme de la population de Biodyn
*/

public class Reaxel
{
	public Reaxel() { }
	
	public ArrayList<Connexel> _lst_connexels = new ArrayList<Connexel>();

	/** Constituantes de la molecule */
	public  HashMap<String,Double> _dico_des_liables = null;

	/** Couleur de l'organisme */
	public  Color _couleur = Color.blue;

	/** Taille de l'organisme */
	public  double _taille = 1.0;

	/** Forme de l'organisme */
	public   int _forme = 0;

	/** Demi-vie de l'organisme */
	public  double _demie_vie = 0;

	/** Chaîne du code de la partie concernant le nom du lien a inserer */
	public  String _insertion_lien = null;

	/** Indicateur de selection */
	public  boolean _selectionne = false;

	/** Indicateur de présence d'assemblage avec un autre organisme */
	public  boolean _deja_assemble = false;

	/** Mobilité en translation de l'organisme */
	public double _mobilite_translation = 1.0;
	public double _mobilite_rotation = 1.0;

	/** Couple de l'ancienne rotation */
	public  double _couple_ancien = 0; 

	/** Matrice des charges de l'organisme */
	public  double[] _charges_ = new double[8];
	public  double[][][] _charges  = new double[5][5][8];

	/** Matrice des récepteurs de l'organisme */
	public  byte[][] _recepteurs = new byte[3][3];
	public  String[][] _familleRecepteurs = new String [3][3];

	/** Angle de l'organisme en degrés */
	public  double _angle = 0;	
    
	/** Nom de l'organisme dans l'écran d'Entretien */
	public String _nom;
	
	/** Image pour fast rendering */
	public Image _image = null;
	
	
	/** Clonage d'un reaxel 
	 * @return Le nouveau reaxel cloné
	 */
	public Reaxel cloner()
	{
		// Only the fields copied below carry over: _lst_connexels and _cubes start empty, and
		// _selectionne, _deja_assemble, _recepteur, _x, _y and the signatures keep their defaults.
		Reaxel clone = new Reaxel();
		
		
		// The map is shared with the original, not copied, so changes through either reaxel show
		// in both. _couleur, _image and the strings are shared the same way.
		clone._dico_des_liables = _dico_des_liables;
		clone._couleur = _couleur;
		clone._taille = _taille;
		clone._demie_vie = _demie_vie;
		clone._forme = _forme;
		clone._mobilite_translation = _mobilite_translation;
		clone._mobilite_rotation = _mobilite_rotation;
		clone._couple_ancien = _couple_ancien;
		// copie profonde : les sous-tableaux ne doivent pas être partagés avec l'original
		clone._charges = _charges.clone();
		for (int i = 0; i < clone._charges.length; i++)
		{
			clone._charges[i] = _charges[i].clone();
			for (int j = 0; j < clone._charges[i].length; j++)
				clone._charges[i][j] = _charges[i][j].clone();
		}
		clone._charges_= _charges_.clone();
		clone._recepteurs = _recepteurs.clone();
		for (int i = 0; i < clone._recepteurs.length; i++)
			clone._recepteurs[i] = _recepteurs[i].clone();
		clone._familleRecepteurs = _familleRecepteurs.clone();
		for (int i = 0; i < clone._familleRecepteurs.length; i++)
			clone._familleRecepteurs[i] = _familleRecepteurs[i].clone();
		clone._angle = _angle;
		clone._nom = _nom;
		clone._image = _image;
		clone. _insertion_lien = _insertion_lien;
		
		return clone;
	}
		
	// Tour d'un reaxel angle positif vers la gauche
	public void tourner(boolean gauche)
	{
		// Charges and receptors turn by one ring step together, so the field grid and the receptor
		// grid stay aligned with _angle.
		tournerChargesZ(gauche);
		tournerRecepteursZ(gauche);
		
		// angle
		if (gauche) { _angle += 45;}
		else { _angle -= 45; }
	}
	
	/**
	 * The turn is relative to the current angle, not an absolute setting. Integer division
	 * truncates: 100 gives 2 left turns (+90), -50 gives 1 right turn, and anything between -44
	 * and 44 does nothing.
	 */
	public void setAngle(int angle)
	{
		int nb = Math.abs(angle / 45);
		boolean sens= false;
		if (angle >= 0) { sens = true; };

		for(int i = 0; i< nb;i++)
		{
			tourner(sens);
		}
	}
	
	// Rotation des charges par pas de 45°
	private void tournerChargesZ(boolean gauche)
	{
		int d = 0;
		// Turning left reads from the previous index. For example, dest[0] = src[7] and dest[1] =
		// src[0], so each charge moves one step (45°) up the index order.
		if(gauche) { d = -1; } else { d = 1; }
		
		double[] charges_dest = new double[8];
		
		for(int i = 0; i < 8; i++)
		{
			int ii = i + d;
			if(ii< 0) { ii += 8; }
			if(ii>7) { ii -= 8; }
			charges_dest[i] = _charges_[ii];
		}
		// The derived 5x5x8 field depends on _charges_, so it has to be recomputed after every
		// change.
		_charges_ = charges_dest;
		placerChampAtourReaxel();
	}
	
	// Placer les charges dans le reaxel depuis une chaine en arguments
	public void placerCharges(String str) 
	{
		String tab_separ = ";";
		// At least 8 ';'-separated numbers are needed, and extra fields are ignored. Fewer throws
		// ArrayIndexOutOfBoundsException and a bad number throws NumberFormatException. Either
		// way, the earlier slots are already overwritten and the field is not recomputed.
		String[] tab_str = str.split(tab_separ);
		for(int c = 0; c < 8; c++)
		{
			_charges_[c] = Double.parseDouble(tab_str[c]);
		}
		placerChampAtourReaxel();
	}
	
	
	// Ancienne version, sans effet
	public void placerCharges_old_(double c0, double c1, double c2, double c3, double c4, double c5, double c6, double c7) 
	{
	}
	
	public void  placerChampAtourReaxel() 
	{
		for (int x=0; x< 5;x++)
		{
			for (int y=0; y< 5; y++)
				placerUnChampAtourReaxel(x,y);
		}
	}
	
	public void placerUnChampAtourReaxel(int x, int y)
	{		
		// Calcul du champ magnétique à l'intérieur d'un reaxel
		// dû aux charges situées autour de lui
		// Compute the magnetic field inside a reaxel due to this charges around it
		
		//  x et y appartiennent à [0,4] . position en x-z
		// x and y belongs to [0,4]. position in x-z
		//  distance entre les cotés = 1 (taille réaxel dans ambiant map)

		// The 8 charges sit around the centre (2,2), on a circle of radius 0.25: 0.1768 is 0.25/√2
		// for the diagonal positions. The 8 sample points use the same offsets around (x,y).
		
		// le champ est calculé dans les 8 quartiers du carré, soit 8 points
		// field is computed for the 8 parts of the square, so for 8 points
		
		 double[][] distances2 = new double[8][8];
		 double[][] ratio  = new  double[8][8];
		
		// calcul des distances
		// distances calculation
		for (int c0 = 0; c0 < 8; ++c0)
		{
			for (int c1 = 0; c1 < 8; ++c1)
			{
				double xc0 = 2;
				double yc0 = 2;

				// xc0
				if (c0 == 0) xc0 += 0.25;  	// charge nord, milieu mur nord
				else if (c0 == 4) xc0 -= 0.25;  // charge sud, milieu mur sud
				if (c0 == 1 || c0 == 7) 	 // charge en NO et SE
					xc0 += 0.1768;
				else if (c0 == 3 || c0 == 5) 	 // charge en SO de NE
					xc0 -= 0.1768;

				// yc0
				if (c0 == 6) yc0 += 0.25; 	// milieu mur Ouest
				else if (c0 == 2) yc0 -= 0.25;	// milieu mur Est
				if (c0 ==5 || c0 == 7) 	 // charge en NO et SE
					yc0 += 0.1768;
				else if (c0 == 1 || c0 == 3) 	 // charge a  SO ou NE
					yc0 -= 0.1768;

				// xc1
				double xc1 = x;
				double yc1 = y;
				if (c1 == 0) xc1 += 0.25;  	// charge nord, milieu mur nord
				else if (c1 == 4) xc1 -= 0.25;  // charge sud, milieu mur sud
				if (c1 == 1 || c1 == 7) 	 // charge en NO et SE
					xc1 += 0.1768;
				else if (c1 == 3 || c1 == 5) 	 // charge en SO de NE
					xc1 -= 0.1768;

				// yc1
				if (c1 == 6) yc1 += 0.25; 	// milieu mur Ouest
				else if (c1 == 2) yc1 -= 0.25;	// milieu mur Est
				if (c1 ==5 || c1 == 7) 	 // charge en NO et SE
					yc1 += 0.1768;
				else if (c1 == 1 || c1 == 3) 	 // charge a  SO ou NE
					yc1 -= 0.1768;
				
				// distance entre chaque charge du reaxel exterieur et une case du reaxel interieur
				// distance between each outside charge and an inside repcetor of the reaxel
				distances2[c0][c1] = (xc1-xc0)*(xc1-xc0)+(yc1-yc0)*(yc1-yc0)+0.5; //+0.5 pour eviter la division par 0 if d = 0
				// distance au carre   distance squared
				
				// calcul du cosinus de l'angle de chaque charge du reaxel exterieur
				// calculation of the cos for the angle of each outside charge of the reaxel.

				double angle0 = -c0*2*Math.PI/8; // angle de la charge    angle of the charge
				double angle1 = Math.atan2(yc1-yc0,xc1-xc0);
				if(yc1-yc0 == 0 && xc1-xc0 == 0) {angle1=angle0;} // vecteur nul : angle indéfini

				double angle = angle0-angle1;
				
				// compris dans [-Pi,Pi]      between [-Pi, Pi]
				while (angle<= -Math.PI) angle+=2*Math.PI;  
				while (angle>= Math.PI) angle-=2*Math.PI;   

				// After wrapping, the angle lies in (-π, π], so alpha lies in (-π/2, π/2] and the
				// cosine is never negative.
				double alpha = angle/2;
				ratio[c0][c1] = Math.cos(alpha);
			}
		}
// Parcours des 8 cases (sous-cases) du reaxel ambiant
// Case-map of the ambiant matrix.

		for (int sous_case = 0; sous_case < 8; ++sous_case)
		{
			double champ=0;
			// Pour chaque charge magnetique du reaxel ambiant

			// For each magnetic charge of the ambient reaxel
			for (int charge = 0; charge < 8; ++charge)
			{
				// On calcule son influence dans cette sous-case
				// Calculation of the magnetic charge's influence in the sub-case
				double d2 = distances2[charge][sous_case]*distances2[charge][sous_case];   
				
				// d2 is the squared distance squared, so influence falls off as 1/d⁴, and the cos²
				// factor below weights it by direction. For example, at x=y=2 with charge 0 on
				// sub-case 0, the distance² is 0.5, so d2 = 0.25 and delta = 4 × charge.
				double delta = _charges_[charge]/(d2);
				
				delta *= ratio[charge][sous_case] * ratio[charge][sous_case];
				champ += delta;
			}
			_charges[x][y][sous_case] = champ;   // add the fields for the 5*5 cases.
		}  
	}
	
	// Rotation des récepteurs par pas de 45°
	private void tournerRecepteursZ(boolean gauche)
	{
		if(gauche)
		{
			// The arguments are the current ring read starting one position back. Their order must
			// match the slot mapping in placerRecepteurs, so that each receptor and its family
			// move one ring position together.
			placerRecepteurs(_familleRecepteurs[2][2], _familleRecepteurs[2][1], _familleRecepteurs[2][0],
					         _familleRecepteurs[1][0], _familleRecepteurs[0][0], _familleRecepteurs[0][1], _familleRecepteurs[0][2], _familleRecepteurs[1][2],
					         _recepteurs[2][2],_recepteurs[2][1], _recepteurs[2][0], _recepteurs[1][0], _recepteurs[0][0], _recepteurs[0][1], _recepteurs[0][2], _recepteurs[1][2]); 
		}
		else
		{
			placerRecepteurs(_familleRecepteurs[2][0], _familleRecepteurs[1][0], _familleRecepteurs[0][0], _familleRecepteurs[0][1], _familleRecepteurs[0][2],
							 _familleRecepteurs[1][2], _familleRecepteurs[2][2], _familleRecepteurs[2][1],  _recepteurs[2][0], _recepteurs[1][0], _recepteurs[0][0], 
							 _recepteurs[0][1], _recepteurs[0][2], _recepteurs[1][2], _recepteurs[2][2],_recepteurs[2][1]);
		}
	}

	/**
	Place les récepteurs dans le reaxel depuis une chaine contenant les caracteristiques des 8 récepteurs
	*/
	public void placerRecepteurs (String str)
	{
		 String tab_separ = ";";
		 String[] tab_str = str.split(tab_separ);  

		 // famille#type;
		 tab_separ = "#";
 
		byte[] tab_c = new byte[8];
		String[] tab_f = new String[8];
		// on recupere le type et la famille
		for (int c = 0; c < 8; ++c)
		{
			// Each entry is "famille#type". Without a '#', the family becomes "$" and the type is
			// parsed from the whole entry, falling back to 0. An entry with two or more '#' also
			// falls into that branch and usually ends up as 0. With exactly one '#', a bad type is
			// not caught and throws. Fewer than 8 entries throws.
			String[] tab_unitaire = tab_str[c].split(tab_separ);
			if (tab_unitaire.length == 2)
			{
				tab_c[c] = Byte.parseByte(tab_unitaire[1]);
				tab_f[c] = tab_unitaire[0];
			}
			else
			{
				try { tab_c[c] = Byte.parseByte(tab_unitaire[0]); }
				catch (Exception e) { tab_c[c] = 0; }
				tab_f[c] = "$";
			}
		}
		placerRecepteurs(tab_f[0],tab_f[1],tab_f[2],tab_f[3],tab_f[4],tab_f[5],tab_f[6],tab_f[7],tab_c[0],tab_c[1],tab_c[2],tab_c[3],tab_c[4],tab_c[5],tab_c[6],tab_c[7]);
	}
	
	/**
	Place les récepteurs dans le réaxel depuis une liste de familles et une liste de types
	*/
	public void placerRecepteurs(String f0, String f1, String f2, String f3, String f4, String f5, String f6, String f7,
                           byte c0, byte c1, byte c2, byte c3, byte c4, byte c5, byte c6, byte c7)
	{
		// on enlève le recepteur du milieu et on met en place les 8 autres
		_recepteurs[1][1] = 0;
		_recepteurs[2][1] = c0;
		_recepteurs[2][0] = c1;
		_recepteurs[1][0] = c2;
		_recepteurs[0][0] = c3;
		_recepteurs[0][1] = c4;
		_recepteurs[0][2] = c5;
		_recepteurs[1][2] = c6;
		_recepteurs[2][2] = c7;

		_familleRecepteurs[1][1] = "$";
		_familleRecepteurs[2][1] = f0;
		_familleRecepteurs[2][0] = f1;
		_familleRecepteurs[1][0] = f2;
		_familleRecepteurs[0][0] = f3;
		_familleRecepteurs[0][1] = f4;
		_familleRecepteurs[0][2] = f5;
		_familleRecepteurs[1][2] = f6;
		_familleRecepteurs[2][2] = f7;
	}

	/** Récepteur IMPORTANT pour les réactions de l'organisme */
	public  int  _recepteur = 0;
    
    /** Vrai si un organe se trouve dans le récepteur de l'organisme */
    public  boolean _recepteur_occupe = false;
    
    /** Position x du récepteur important de l'organisme */
    public int _x;

   /** Position y du récepteur important de l'organisme */
   public   int _y;

	/** Liste des molécules présentes dans le récepteur important */
    public ArrayList<Reaxel>  _cubes  = new ArrayList<Reaxel> ();

	/** Signature du réaxel */
	public String _signature;
	
	/** Signature du réaxel sans insertion de lien */
	public String _signature_affome;
}
