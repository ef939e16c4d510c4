package IxmeRen;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one of the given extensions, in any case.
 */
public class UtilFileFilter extends FileFilter
{
	public UtilFileFilter(String description, String... extensions)
	{
		_description = description;
		_extensions = extensions;
	}

	public boolean accept(File f)
	{
		// Folders are accepted so the chooser can move through them.
		if (f.isDirectory())
			return true;
		String nom = f.getName().toLowerCase();
		for (int i = 0; i < _extensions.length; i++)
		{
			// The dot is required, so "txt" matches "a.TXT" but not "atxt".
			if (nom.endsWith("." + _extensions[i].toLowerCase()))
				return true;
		}
		return false;
	}

	public String getDescription()
	{
		return _description;
	}

	private String _description;
	private String[] _extensions;
}
