/*
 * Groups the axes counted under one name and base directory. validate checks the name, then checks
 * each axis against the base directory. count runs the axes in order, reports around each one, and
 * sums their results into module totals and per-extension totals.
 */
package loc;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import loc.report.ReportException;
import loc.report.Reports;

import org.apache.tools.ant.BuildException;

public class Module
{
	private Collection axes = new ArrayList();
	private String name = null;
	private String basedir = null;
	/**
	 * Defaults to the working directory, while getBasedir keeps returning null until setBasedir is
	 * called.
	 */
	private File basedirf = new File(".");
	private Counter totals;
	private ExtensionCounter extTotals;
	
	
	public Module()
	{
	}
	
	public void setName(String newName)
	{
		this.name = newName;
	}
	
	public void setBasedir(String basedir)
	{
		this.basedir = basedir;
		this.basedirf = new File(this.basedir);
		// The directory is checked as soon as the attribute is set, not later in validate.
		if (!basedirf.isDirectory())
		{
			String msg = "Basedir '" + this.basedir + "' is not a directory.";
			throw new BuildException(msg);
		}
	}
	
	public void addAxis(Axis a)
	{
		axes.add(a);
	}
	
	public void validate()
	{
		if (name==null)
		{
			String msg = "You must set module's 'name' attribute.";
			throw new BuildException(msg);
		}
		
		Iterator it = axes.iterator();
		while (it.hasNext())
		{
			Axis a = (Axis)it.next();
			a.validate(basedirf);
		}
	}
	
	public void count(Reports rep) throws ReportException
	{
		this.totals = new Counter();
		this.extTotals = new ExtensionCounter();
		
		Iterator it = axes.iterator();
		while (it.hasNext())
		{
			Axis a = (Axis)it.next();
			rep.showAxisHeader(a);
			a.count(basedirf);
			totals.add(a.getTotals());
			// Two axes with the same extension are merged under one key.
			extTotals.add(a.getExt(),a.getTotals());
			rep.showAxisFooter(a);
		}
	}

	public Counter getTotals()
	{
		return totals;
	}

	public String getName()
	{
		return name;
	}

	public ExtensionCounter getExtTotals()
	{
		return extTotals;
	}

	public String getBasedir()
	{
		return basedir;
	}
}
