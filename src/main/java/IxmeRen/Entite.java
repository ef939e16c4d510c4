/*
 * A BioDyn panel that adds an editable description area, a colour and a half-life, and appends the
 * colour and half-life to the parent's saved record.
 */
package IxmeRen;

import java.awt.Color;
import java.io.BufferedWriter;

import javax.swing.JOptionPane;

 public class Entite extends BioDyn
{



public Entite()
{
    initComponents();
}
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        _description = new javax.swing.JTextArea();

        _description.setColumns(20);
        _description.setRows(5);
        jScrollPane2.setViewportView(_description);

        add(jScrollPane2);
        jScrollPane2.setBounds(118, 5, 74, 54);
    }
    


/**
 * These lines follow the parent's output, each tab-indented as key:value, with the colour stored
 * as the packed RGB integer from getRGB. A write failure is shown in a dialog instead of being
 * thrown.
 */
public void sauvegarder(String abs_path,BufferedWriter writer) 
	{
	super.sauvegarder(abs_path,writer);
	try
		{
		writer.write("\tcouleur:" + Couleur.getRGB() + "\n");
		writer.write("\tdemie_vie:" + DemieVie + "\n");
		}
	catch (Exception aEx)
		{
		JOptionPane.showMessageDialog(this,  aEx);
		}
	}


public double DemieVie=0;
public Color Couleur=Color.blue;
    protected javax.swing.JTextArea _description;
    public javax.swing.JScrollPane jScrollPane2;
}
