/*
 * Runs as an Ant task. Ant hands it nested report builders and modules through the add methods,
 * then calls execute. execute validates everything and counts each module in order. It folds each
 * module's results into task-wide file and line totals and per-extension totals, and calls the
 * reports before and after each module and around the whole run.
 */
package loc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import loc.report.ConsoleReportBuilder;
import loc.report.HtmlFileReportBuilder;
import loc.report.LogFileReportBuilder;
import loc.report.ReportException;
import loc.report.Reports;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class LocCounterAntTask extends Task
{
	private Counter totals;
	private Collection modules = new ArrayList();
	private ExtensionCounter extTotals;
	private Reports rep = new Reports();
	
	public void addConsolereport(ConsoleReportBuilder rb)
	{
		rep.addBuilder(rb);
	}
	
	public void addLogfilereport(LogFileReportBuilder rb)
	{
		rep.addBuilder(rb);
	}
	
	public void addHtmlfilereport(HtmlFileReportBuilder rb)
	{
		rep.addBuilder(rb);
	}
	
	public void addModule(Module m)
	{
		modules.add(m);
	}
	
	private void validate()
	{
		rep.validate();
		
		if (modules.size()==0)
		{
			String msg = "You must define at least one module to count.";
			throw new BuildException(msg);
		}
		Iterator it = modules.iterator();
		while (it.hasNext())
		{
			Module m = (Module)it.next();
			m.validate();
		}
	}
	
	public void execute() throws BuildException
	{
		try
		{
			validate();
		
			this.totals = new Counter();
			this.extTotals = new ExtensionCounter();
			rep.showMainHeader(this);
			
			Iterator it = modules.iterator();
			while (it.hasNext())
			{
				Module m = (Module)it.next();
				rep.showModuleHeader(m);
				m.count(rep);
				// Task totals must be merged before showMainFooter runs, because it reads them
				// through getTotals and getExtTotals.
				totals.add(m.getTotals());
				extTotals.add(m.getExtTotals());
				rep.showModuleFooter(m);
			}
			
			rep.showMainFooter(this);
		}
		catch (BuildException e)
		{
			// A build error's message is echoed to standard output and then rethrown. Report
			// failures are wrapped, and any other exception is printed and then wrapped.
			if (e.getMessage()!=null) System.out.println(e.getMessage());
			throw e;
		}
		catch (ReportException e)
		{
			throw new BuildException(e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new BuildException(e);
		}
		
	}

	public Counter getTotals()
	{
		return totals;
	}

	public ExtensionCounter getExtTotals()
	{
		return extTotals;
	}
	
	
}
