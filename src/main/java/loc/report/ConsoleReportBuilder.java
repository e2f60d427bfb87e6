/*
 * Prints the report as fixed-width text on standard output. Axis rows are printed in
 * showAxisFooter, once the axis totals exist. The module and main footers list per-extension
 * totals followed by the overall total. Extension order follows the HashMap inside
 * ExtensionCounter, so it is not sorted.
 */
package loc.report;

import java.util.Iterator;

import loc.Axis;
import loc.Counter;
import loc.LocCounterAntTask;
import loc.Module;

public class ConsoleReportBuilder implements ReportBuilder
{
	
	/**
	 * This report needs no settings, so there is nothing to check.
	 */
	public void validate()
	{
		
	}

	public void showMainHeader(LocCounterAntTask lc)
	{
		System.out.println("LocCounter:");
	}	

	public void showModuleHeader(Module m)
	{
		System.out.println("[Module '" + m.getName() + "' in base dir '" + m.getBasedir() + "']");
	}


	public void showAxisHeader(Axis a)
	{
	}

	/**
	 * Pads the path to 20 and the extension to 10, and shows " r" when recursing or two spaces
	 * otherwise.
	 */
	public void showAxisFooter(Axis a)
	{
		//		path, recurse flag, ext, files, loc
		System.out.println(fit(a.getPath(),20) + (a.isRecursesubdirectories() ? " r" : "  ") + " (" + fit(a.getExt(),10)  + ") files:" + fit(a.getTotals().getFiles(),3) + " loc:" + fit(a.getTotals().getLoc(),5));
	}

	public void showModuleFooter(Module m)
	{
		System.out.println("[Module subtotals]");
		Iterator it = m.getExtTotals().iterator();
		while (it.hasNext())
		{
			String ext = (String)it.next();
			Counter c = m.getExtTotals().get(ext);
			System.out.println(fit(ext,13) + " files:" + fit(c.getFiles(),3) + " loc:"+ fit(c.getLoc(),5));
		}
		
		System.out.println("------------- --------- ---------");
		System.out.println(fit("Module total",13) + " files:" + fit(m.getTotals().getFiles(),3) + " loc:"+ fit(m.getTotals().getLoc(),5));
		System.out.println("[End of module '" + m.getName() + "' in base dir '" + m.getBasedir() + "']");
	}

	public void showMainFooter(LocCounterAntTask lc)
	{
		System.out.println("*** Grand totals ***");
		Iterator it = lc.getExtTotals().iterator();
		while (it.hasNext())
		{
			String ext = (String)it.next();
			Counter c = lc.getExtTotals().get(ext);
			System.out.println(fit(ext,13) + " files:" + fit(c.getFiles(),3) + " loc:"+ fit(c.getLoc(),5));
		}
		System.out.println("------------- --------- ---------");
		System.out.println(fit("Grand total",13) + " files:" + fit(lc.getTotals().getFiles(),3) + " loc:"+ fit(lc.getTotals().getLoc(),5));
	}


	private String fit(long n, int width)
	{
		String txt = "" + n;
		return fit(txt,width);
	}
	
	/**
	 * Pads on the right with spaces up to width. Longer text comes back whole, and null gives
	 * width spaces. For example, fit("java",10) yields "java" followed by six spaces.
	 */
	private String fit(String txt, int width)
	{
		StringBuffer res;
		int tot;
		if (txt==null)
		{
			res = new StringBuffer("");
			tot = width;
		}
		else
		{
			if (txt.length()>width) return txt;
			res = new StringBuffer(txt);
			tot=width-txt.length();
		}
		for (int i=0; i<tot; i++) res.append(" ");
		return res.toString();
		
	}
	
}
