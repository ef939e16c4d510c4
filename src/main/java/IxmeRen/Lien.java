/*
 * An Entite that serves as the template for links. Its rest length, stiffness, thickness and
 * impermeability are saved after the inherited fields and copied into connexels by
 * Connexel.refleter.
 */
package IxmeRen;

import java.io.BufferedWriter;

import javax.swing.JOptionPane;

public class Lien extends Entite
{
	
public Lien()
{
    initComponents();
}

    /**
     * Because this method is private it does not override Entite's initComponents, and the Entite
     * constructor has already run its own.
     */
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

	public void sauvegarder(String abs_path,BufferedWriter writer)
	{
	super.sauvegarder(abs_path,writer);
	try
		{
		// L0 is written only when it is set. When it stays null, a connexel takes its length from
		// the current distance between its ends.
		if (L0!=null)
			writer.write("\tL0:" + L0 + "\n");
		writer.write("\traideur:" + Raideur + "\n");
		writer.write("\tepaisseur:" + Epaisseur + "\n");
		writer.write("\timpermeable:" + Impermeable + "\n");
		}
	catch (Exception aEx)
		{
		JOptionPane.showMessageDialog(this,  aEx);
		}
	}

	
	
	
	double Raideur=1;
	public Double L0=null;
	int Epaisseur=1;
	boolean Impermeable=false;
}
