/*
 * An empty Moteur panel that uses absolute positioning and adds no behaviour of its own.
 */
package IxmeRen;

public class MoteurInfluence extends Moteur
	 {
	 
	 public MoteurInfluence() {
        initComponents();
    }

    private void initComponents() {
        setLayout(null);
    }
}
