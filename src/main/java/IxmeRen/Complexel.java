/*
 * Holds a named group of reaxels and connexels as lists of names and grid points, with a text
 * description and a flag for showing it in a panel.
 */
package IxmeRen;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JTextArea;

public class Complexel
 {
	ArrayList <String>_listeNomsReaxels=new ArrayList<String>();
	ArrayList<Point>_listPosReaxels=new ArrayList<Point>();
	ArrayList<String>_listeNomsConnexels=new ArrayList<String>();
	ArrayList<Point>_listPos0Connexels=new ArrayList<Point>();	
	ArrayList<Point>_listPos1Connexels=new ArrayList<Point>();	
	public boolean _visibleDansPanel=true;
	public String _nom="";
	public JTextArea _description=new JTextArea();
}
