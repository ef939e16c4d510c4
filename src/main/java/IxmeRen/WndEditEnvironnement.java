/*
 * Edits the simulation environment's size, decoration image and description in a modal dialog. The
 * caller sets _env, calls WndCliEditEnvironnement_Load to copy the current sizes and description
 * into the fields, shows the dialog, then reads DialogResult. The two image buttons change _env at
 * once, whichever button later closes the dialog, while size and description are applied only by
 * OK. A size change, once confirmed, empties the environment, reallocates every per-cell grid at
 * the new dimensions and rezooms.
 */
package IxmeRen;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class WndEditEnvironnement extends JDialog
{    
    public WndEditEnvironnement()
    {
	this.setModal(true);
	this.initComponents();
    }

    public void WndCliEditEnvironnement_Load ()
    {
	// Needs _env set beforehand; these values replace the "100" defaults set in initComponents.
	this.textBox_tailleX.setText(Integer.toString(this._env._tailleX));
	this.textBox_tailleY.setText(Integer.toString(this._env._tailleY));
	this.richTextBox_description.setText(_env._description.getText());
    }

    public Environnement _env = null;
    /**
     * Becomes "Cancel" or "OK" when a button closes the dialog; it stays "" if the window is
     * closed any other way.
     */
    public String DialogResult = "";

    private void initComponents()
    {

        jLabel1 = new JLabel();
        button_annuler = new JButton();
        jLabel2 = new JLabel();
        textBox_tailleX = new JTextField();
        jLabel3 = new JLabel();
        textBox_tailleY = new JTextField();
        button_image_deco = new JToggleButton();
        button_enlever_image_deco = new JToggleButton();
        button_OK = new JButton();
        jScrollPane1 = new JScrollPane();
        richTextBox_description = new JTextArea();

        jLabel1.setFont(new Font("DejaVu Sans", Font.BOLD, 24));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Environnement");

        button_annuler.setText("Annuler");
        button_annuler.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_annulerMouseClicked(evt);
            }
        });

        jLabel2.setText("Taille X");

        textBox_tailleX.setText("100");

        jLabel3.setText("Taille Y");

        textBox_tailleY.setText("100");

        button_image_deco.setText("Image decoration");
        button_image_deco.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_image_decoMouseClicked(evt);
            }
        });

        button_enlever_image_deco.setText("Enlever image");
        button_enlever_image_deco.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_enlever_image_decoMouseClicked(evt);
            }
        });

        button_OK.setText("OK");
        button_OK.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                button_OKMouseClicked(evt);
            }
        });

        richTextBox_description.setColumns(20);
        richTextBox_description.setRows(5);
        jScrollPane1.setViewportView(richTextBox_description);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Top to bottom: the title, the X and Y size rows side by side, the two image buttons, a
        // description area that takes the extra height, then Annuler and OK separated by a
        // stretching gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(button_annuler, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
                        .addComponent(button_OK, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(button_image_deco, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addGap(18, 18, 18)
                                .addComponent(textBox_tailleX, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(18, 18, 18)
                                .addComponent(textBox_tailleY, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                            .addComponent(button_enlever_image_deco, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(textBox_tailleX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(textBox_tailleY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(button_image_deco)
                    .addComponent(button_enlever_image_deco))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(button_annuler)
                    .addComponent(button_OK))
                .addGap(12, 12, 12))
        );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 381 by 456 window on the screen.
        this.setBounds((screenSize.width - 381) / 2, (screenSize.height - 456) / 2, 381, 456);
    }

    private void button_annulerMouseClicked(MouseEvent evt)
    {
	// Discards edits to size and description only; an image chosen or removed earlier has already
	// been applied to _env.
	DialogResult = "Cancel";
	this.setVisible(false);
    }

    private void button_image_decoMouseClicked(MouseEvent evt)
    {

	JFileChooser openFileDialog1 = new JFileChooser();
        // The chooser is filtered to the listed image extensions.
        UtilFileFilter filtre = new UtilFileFilter("Images","bmp","gif","jpeg","jpg","png");
        openFileDialog1.setFileFilter(filtre);
        openFileDialog1.setDialogTitle("Charger une image de decoration");
	int returnval = openFileDialog1.showOpenDialog(this);
		if (returnval == JFileChooser.APPROVE_OPTION)
		{
		    // The path is rebuilt from the chooser's current directory plus the chosen file's
		    // name. With current directory /home/u and file a.png this gives /home/u/a.png.
		    String fileName = openFileDialog1.getCurrentDirectory().getAbsolutePath() + File.separatorChar + openFileDialog1.getSelectedFile().getName();
		     //pour la lecture
		    BufferedImage img = null;
		    try
		      {
                        // ImageIO.read returns null, without throwing, when no reader handles the
                        // file. That is reported as an error and the decoration stays as it was.
                        img = ImageIO.read(new File(fileName));
                        if (img == null)
                            throw new Exception("Image illisible : " + fileName);
			// Only the bare file name is stored in _str_image_deco, next to the decoded image.
			File F = new File(fileName);
		 	String nom_F = F.getName();

            		_env._image_deco  = img;
			_env._str_image_deco = nom_F;
		      }
		    catch (Exception e)
		      {JOptionPane.showMessageDialog(this, e);}
		}
    }

    private void button_enlever_image_decoMouseClicked(MouseEvent evt)
    {
	// Clears the name and the image together, and takes effect immediately rather than on OK.
	_env._str_image_deco = "";
	_env._image_deco = null;
    }

    private void button_OKMouseClicked(MouseEvent evt)
    {
	// Starting from the current sizes means a field that fails to parse leaves that dimension as
	// it was, once its error is shown. For example, "abc" for X and "50" for Y on a 100 by 100
	// environment asks to resize to 100 by 50.
	int new_tailleX = _env._tailleX;
	int new_tailleY = _env._tailleY;
	try {new_tailleX = Integer.parseInt(this.textBox_tailleX.getText());}
	catch (Exception e) {JOptionPane.showMessageDialog(this, e);}
	try {new_tailleY = Integer.parseInt(this.textBox_tailleY.getText());}
	catch (Exception e) {JOptionPane.showMessageDialog(this, e);}

	// The confirmation appears only if at least one dimension actually differs.
	if ( (new_tailleX!=_env._tailleX) || (new_tailleY!=_env._tailleY) )
		{//redimensionnement
		    int res = JOptionPane.showConfirmDialog(this,"Le redimensionnement de l'environnement entraine son vidage. Voulez-vous vraiment redimensionner l'environnement ?","Attention",JOptionPane.YES_NO_CANCEL_OPTION);
		    // No and Cancel both skip the resize, but the description is still
		    // saved and the result is still "OK".
		    if (res == JOptionPane.YES_OPTION)	{
		    		try
					{

					    // Runs before the grids are replaced, as the confirmation message warns
					    // the user.
					    _env.viderEnvironnement();

					    // Every per-cell grid below is indexed [x][y] with new_tailleX by
					    // new_tailleY cells; each field cell holds 8 doubles.
					    _env._matrice_champs  = new double[new_tailleX][new_tailleY][8];
							_env._matrice_cohesion  = new double[new_tailleX][new_tailleY];
							_env._matrice_migration_fx = new double [new_tailleX][new_tailleY];
							_env._matrice_migration_fy = new double [new_tailleX][new_tailleY];
							_env._matrice_reaxels  = new Reaxel[new_tailleX][new_tailleY];
							_env._matrice_reaxels_init = new Reaxel[new_tailleX][new_tailleY];
							// Each cell of this array starts out null.
							_env._matrice_connexels  = new ArrayList[new_tailleX][new_tailleY];
					    // Sizes are written only after every allocation succeeds. A negative size
					    // throws NegativeArraySizeException at the first allocation, which is shown;
					    // the matrices and _tailleX/_tailleY then keep their old values.
					    _env._tailleX = new_tailleX;
					    _env._tailleY = new_tailleY;
					}
				    catch (Exception e)
					  {
					  JOptionPane.showMessageDialog(this, e);
					  }
				    // Rezooms after any confirmed resize, including one whose allocation failed.
				    _env.ReZoomer();
			    }

		}
	// Hands the text area's own Document object to the environment's description.
	_env._description.setDocument( this.richTextBox_description.getDocument()); // c'ets ougly mais bon.
	// The result is "OK" even when a size failed to parse or the resize was declined.
	DialogResult = "OK";
	this.setVisible(false);
    }



    private JButton button_OK;
    private JButton button_annuler;
    private JToggleButton button_enlever_image_deco;
    private JToggleButton button_image_deco;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JTextArea richTextBox_description;
    private JTextField textBox_tailleX;
    private JTextField textBox_tailleY;

}
