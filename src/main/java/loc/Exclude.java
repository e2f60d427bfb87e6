/*
 * Marks one file or one directory to leave out of an axis count. validate resolves the set
 * attribute against the axis directory and stores its canonical path. excludes then compares
 * candidate paths with that stored path, so validate must run before excludes.
 */
package loc;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.BuildException;

public class Exclude
{
	
	private String file = null;
	private String dir = null;
	private String fullPath = null;

	
	public Exclude()
	{
	}
	
	public void setDir(String dir)
	{
		this.dir = dir;
	}

	public void setFile(String file)
	{
		this.file = file;
	}

	public void validate(File base)
	{
		// Exactly one of file and dir must be set. Setting neither, or setting both, fails the
		// build.
		if (file==null)
		{
			if (dir==null)
			{
				String msg = "'file' attribute or 'dir' attribute must be set, in <exclude> tag.";
				throw new BuildException(msg);
			}
			File d = new File(base,dir);
			if (!d.isDirectory())
			{
				String msg = "'dir' attribute (with value '" + dir  + "') must be set to a valid directory, in <exclude> tag.";
				throw new BuildException(msg);
			}
			try
			{
				// The canonical form resolves steps such as "..", so the string comparison in
				// excludes sees a single spelling for a single location.
				fullPath = d.getCanonicalPath();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw new BuildException(e);
			}
		}
		else
		{
			if (dir!=null)
			{
				String msg = "Only one of 'file' or 'dir' attributes must be set, in <exclude> tag.";
				throw new BuildException(msg);
			}
			File f = new File(base,file);
			if (!f.isFile())
			{
				String msg = "'file' attribute (with value '" + file + "') must be set to a valid file, in <exclude> tag.";
				throw new BuildException(msg);
			}
			try
			{
				fullPath = f.getCanonicalPath();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw new BuildException(e);
			}
		}

	}
	
	/**
	 * Compares canonical paths: the excluded path itself is excluded, and so is everything beneath
	 * it (the excluded path followed by the file separator), but not a sibling that merely shares its
	 * name as a prefix.
	 */
	public boolean excludes(File current)
	{
		try
		{
			String p = current.getCanonicalPath();
			return p.equals(fullPath) || p.startsWith(fullPath + File.separator);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A path that cannot be resolved fails the whole build rather than being treated as
			// not excluded.
			throw new BuildException(e);
		}
	}

	private void log(String txt)
	{
		System.out.println(txt);
	}

}
