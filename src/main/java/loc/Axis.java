/*
 * Counts the files with one extension under one directory, and the non-blank lines in them, for a
 * module. The owner sets path and ext and may add exclusions. It then calls validate with the
 * module base directory, then count, and reads the result from getTotals. count walks the
 * directory depth first, skips excluded files and whole excluded subtrees, and adds to a Counter
 * that it replaces on each call.
 */
package loc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;

public class Axis
{
	private String path = null;
	private String ext = null;
	private boolean recursesubdirectories = true;
	private Counter totals;
	/**
	 * Each Exclude is validated against this axis's own directory, so exclude paths are relative
	 * to it and not to the module base.
	 */
	private Collection excludes = new ArrayList();
	
	public Axis()
	{
	}
	
	public void addExclude(Exclude e)
	{
		excludes.add(e);
	}
	
	public void validate(File base)
	{
		if (path==null)
		{
			String msg = "'path' attribute (with value '" + path + "') of axis must be set to a valid directory.";
			throw new BuildException(msg);		}
		File d = new File(base,path);
		if (!d.isDirectory())
		{
			String msg = "'path' attribute (with value '" + path  + "') of axis must be set to a valid directory.";
			throw new BuildException(msg);
		}
		if (ext==null)
		{
			String msg = "'ext' attribute of axis with path '" + path  + "', must be set.";
			throw new BuildException(msg);
		}
		Iterator it = excludes.iterator();
		while (it.hasNext())
		{
			Exclude ex = (Exclude)it.next();
			ex.validate(d);
		}
	}
	
	public void count(File basedir) throws BuildException
	{
		totals = new Counter();
		// The match is on the end of the name, so ext "java" becomes ".java", which counts
		// Foo.java but not Foo.javax.
		String dotExt = "." + ext;
		File f = new File(basedir,path);
		log("path=" + f.getPath() + " isDirectory=" + f.isDirectory());
		if (!f.isDirectory())
		{
			String msg = "Error: path '" + path  + "' is not a directory.";
			throw new BuildException(msg);
		}
		// An I/O failure stops the walk. Its stack trace is printed, no exception reaches the
		// caller, and totals keep whatever was counted up to that point.
		try
		{
			countDirectory(f,dotExt,recursesubdirectories);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void countDirectory(File f, String dotExt, boolean recurse) throws IOException
	{
		log ("countDirectory: " + f.getPath());
		// An excluded directory returns before it is listed, so nothing beneath it is counted.
		if (excluded(f)) return;
		
		File[] list = f.listFiles();
		// An unlistable directory is an I/O failure, handled as count describes.
		if (list == null) throw new IOException("Cannot list directory '" + f.getPath() + "'.");
		log ("lentgh=" + list.length);
		for (int i=0; i<list.length; i++)
		{
			if (list[i].isFile() && list[i].getName().endsWith(dotExt)) countFile(list[i]);
			// When recursion is off, only the files directly inside the axis directory are
			// counted.
			if (list[i].isDirectory() && recurse) countDirectory(list[i],dotExt,true);
		}
	}
	
	private void countFile(File f) throws IOException
	{
		log ("countFile: " + f.getPath());
		// The exclusion check comes before addFile, so an excluded file adds to neither files nor
		// loc.
		if (excluded(f)) return;
		totals.addFile();
		BufferedReader br = new BufferedReader(new FileReader(f));
		try
		{
			String line = br.readLine();
			while (line != null)
			{
				// Lines holding only whitespace are skipped, and every other line counts, comments
				// included. A file of three lines with one blank adds 2.
				if (line.trim().length()>0) totals.addLoc();
				line = br.readLine();
			}
		}
		finally
		{
			br.close();
		}
	}
	
	private boolean excluded(File f)
	{
		Iterator it = excludes.iterator();
		while (it.hasNext())
		{
			Exclude ex = (Exclude)it.next();
			if (ex.excludes(f)) return true;
		}
		return false;
	}
	
	private void log(String txt)
	{
	}

	private void error(String txt)
	{
		System.out.println(txt);
	}
	
	public void setExt(String ext)
	{
		this.ext = ext;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public boolean isRecursesubdirectories()
	{
		return recursesubdirectories;
	}

	public void setRecursesubdirectories(boolean recursesubdirectories)
	{
		this.recursesubdirectories = recursesubdirectories;
	}

	public String getExt()
	{
		return ext;
	}

	public String getPath()
	{
		return path;
	}

	public Counter getTotals()
	{
		return totals;
	}

	
}
