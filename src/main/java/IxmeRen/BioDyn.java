package IxmeRen;

import java.awt.Font;
import java.io.BufferedWriter;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of entities and behaviours: a panel with a title, the labels (separated by spaces) and the
 * message that a step sends from one BioDyn to the next.
 */
public class BioDyn extends JPanel
{
	/**
	 * Lays out the title label; subclasses add their own controls below it.
	 */
	public BioDyn()
	{
		initComponents();
	}

	private void initComponents()
	{
		labelTitre = new JLabel();

		setLayout(null);

		labelTitre.setFont(new Font("Tahoma", Font.BOLD, 11));
		add(labelTitre);
		labelTitre.setBounds(1, 1, 237, 22);
	}

	public String getEtiquettes()
	{
		return _etiquettes;
	}

	public void setEtiquettes(String s)
	{
		_etiquettes = s;
		setTitre(s);
	}

	public void setTitre(String s)
	{
		labelTitre.setText(s);
	}

	/**
	 * Index of s among the labels, -1 if absent.
	 */
	public int TrouveEtiquette(String s)
	{
		// Repeated spaces yield empty entries that still count, so the index is the position in
		// the split array. For example, "a  b" gives b index 2. An empty s never matches.
		String[] tab = _etiquettes.split(" ");
		for (int i = 0; i < tab.length; i++)
		{
			if (!tab[i].equals("") && tab[i].equals(s))
				return i;
		}
		return -1;
	}

	public void BioDynExec_Principale(String msg, ArrayList<BioDyn> lstManip)
	{
		_msg = msg;
		_ListManipulesCourante = lstManip;
	}

	/**
	 * Sends the kept message to each BioDyn of lst, with an empty list of its own.
	 */
	public void BioDynExec_Relayer(ArrayList<BioDyn> lst)
	{
		for (int i = 0; i < lst.size(); i++)
		{
			// Each receiver gets a fresh empty list, so the message goes one hop only and stops
			// there.
			lst.get(i).BioDynExec_Principale(_msg, new ArrayList<BioDyn>());
		}
	}

	/**
	 * Writes the first line of the object, "<class>:<labels>"; subclasses append their fields.
	 */
	public void sauvegarder(String abs_path, BufferedWriter writer)
	{
		try
		{
			// Subclasses call this first, so every saved object starts with this header line.
			writer.write(getClass().getSimpleName() + ":" + _etiquettes + "\n");
		}
		catch (Exception aEx)
		{
			JOptionPane.showMessageDialog(this, aEx);
		}
	}

	public String _etiquettes = "";
	public boolean _visibleDansPanel = true;
	public String _msg = "";
	public ArrayList<BioDyn> _ListManipulesCourante = new ArrayList<BioDyn>();
	private JLabel labelTitre;
}
