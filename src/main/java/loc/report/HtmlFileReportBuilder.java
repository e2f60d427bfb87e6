/*
 * Writes the report as an HTML file, driven by the same call sequence as the console report.
 * setFilename opens the writer at once, and showMainHeader writes the page head. Each module
 * becomes an outer bordered table that holds an axis table and an extension table. The axis rows
 * come from showAxisFooter, and showModuleFooter writes the extension table. showMainFooter writes
 * the grand totals and closes the writer, so the calls must come in that order and one builder
 * serves one run. Table rows alternate light and dark through state that is reset at each new
 * table.
 */
package loc.report;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import loc.Axis;
import loc.Counter;
import loc.LocCounterAntTask;
import loc.Module;

import org.apache.tools.ant.BuildException;

public class HtmlFileReportBuilder implements ReportBuilder
{
	private String filename = null;
	private BufferedWriter bw = null;
	/**
	 * Counts modules across the run and is incremented before use, so headings are numbered from
	 * 1.
	 */
	private int moduleNumber = 0;
	/**
	 * Style of the next row; false means light.
	 */
	private boolean darkRow;

	
	public HtmlFileReportBuilder()
	{
	}
	
	public void setFilename(String filename) throws ReportException
	{
		this.filename = filename;
		try
		{
			// The file is created or truncated here, when the attribute is set, before validate or
			// any counting runs.
			bw = new BufferedWriter(new FileWriter(this.filename));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new ReportException(e);
		}
	}
	
	public void validate()
	{
		// A missing filename also means no writer was ever opened.
		if (filename==null)
		{
			String msg = "'filename' parameter must be set for a htmlfilereport.";
			throw new BuildException(msg);
		}
	}
	
	private void println(String txt) throws ReportException
	{
		try
		{
			// Lines end in a plain newline whatever the platform.
			bw.write(txt + "\n");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new ReportException(e);
		}
	}
	
	private void close() throws ReportException
	{
		try
		{
			bw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new ReportException(e);
		}
	}
	
	public void showMainHeader(LocCounterAntTask lc) throws ReportException
	{
		// Without a filename there is no writer, so the run stops here.
		if (bw==null) throw new ReportException(null);
		println("<html><head>");

		println("<style type='text/css'>");

		println("body {font-family: Verdana, sans-serif;  font-weight: normal;  font-size: 12px;}");
		println(".title1 {font-family: Verdana, sans-serif;  font-weight: bold;  font-size: 24px;}");
		println(".title2 {font-family: Verdana, sans-serif;  font-weight: bold;  font-size: 21px;}");
		println(".title3 {font-family: Verdana, sans-serif;  font-weight: bold;  font-size: 18px;}");
		println(".title4 {font-family: Verdana, sans-serif;  font-weight: bold;  font-size: 14px;}");
		println(".text {font-family: Verdana, sans-serif;  font-weight: normal;  font-size: 12px;}");
		println("th {font-family: Verdana, sans-serif;  font-weight: bold;  font-size: 11px;  background-color: #ffffa0;  padding: 2px 5px}");
		println(".lightrow {font-family: Verdana, sans-serif;  font-weight: normal;  font-size: 11px;  background-color: #f0fff0;}");
		println(".darkrow {font-family: Verdana, sans-serif;  font-weight: normal;  font-size: 11px;  background-color: #d0ffd0}");
		println("table {margin-left: 16px;  border-width: 2px;  border-style: solid;  border-color: #c0c0c0;  border-collapse: collapse;}");
		println(".modulecelltable {margin-left: 16px;  border-width: 4px;  border-style: solid;  border-color: #c0c0c0;  border-collapse: collapse;  padding: 10px;}");
		println("</style>");

		println("<title>LocCounter</title></head><body>");
		println("<span class='title1'>LocCounter</span><br>");
		// Stamps the page with the time this header is written, formatted in the default locale.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MMM-dd, H:mm");
		println("<span class='text'>" + sf.format(new Date()) + "</span><br><br>");
	}	

	public void showModuleHeader(Module m) throws ReportException
	{
		moduleNumber++;
		// This outer table stays open until showModuleFooter closes it after the extension table.
		println("<table><tr><td class='modulecelltable'>");
		println("<span class='title3'>" + moduleNumber + ". Module '" + m.getName() + "'</span><br><span class='text' style='{margin-left: 16px;}'>base dir: " + m.getBasedir() + "</span><br>");
		println("<br><span class='title4'>Axis totals</span><br>");
		startTable();
		startRow();
		addHeaderCell("path");
		addHeaderCell("recurse");
		addHeaderCell("ext");
		addHeaderCell("files", false);
		addHeaderCell("loc", false);
		endRow();
	}

	public void showAxisHeader(Axis a)
	{
	}

	public void showAxisFooter(Axis a) throws ReportException
	{
		startRow();
		addCell(a.getPath());
		// Recursion shows here as Yes or No rather than as a flag.
		addCell(a.isRecursesubdirectories() ? "Yes" : "No");
		addCell(a.getExt());
		addCell(a.getTotals().getFiles(),false);
		addCell(a.getTotals().getLoc(),false);
		endRow();
	}

	private void startTable()throws ReportException
	{
		println("<table>");
		// Each table starts light, so its header row is light, the first data row dark, the next
		// light, and so on.
		darkRow=false;
	}
	
	private void startRow()throws ReportException
	{
		if (darkRow) println("<tr class='darkrow'>");
		else println("<tr class='lightrow'>");
		darkRow = !darkRow;
	}
	
	
	private void addHeaderCell(String txt) throws ReportException
	{
		println("<th align='left'>" + txt + "</th>");
	}

	/**
	 * Passing false right-aligns the cell, which the numeric columns use.
	 */
	private void addHeaderCell(String txt, boolean leftAlign) throws ReportException
	{
		if (leftAlign) println("<th align='left'>" + txt + "</th>");
		else println("<th align='right'>" + txt + "</th>");
	}

	private void addCell(String txt, boolean leftAlign) throws ReportException
	{
		if (leftAlign) println("<td align='left' style='{padding: 0px 5px}'>" + txt + "</td>");
		else println("<td align='right' style='{padding: 0px 5px}'>" + txt + "</td>");
	}

	/**
	 * No align attribute is written, so the browser default applies.
	 */
	private void addCell(String txt) throws ReportException
	{
		println("<td style='{padding: 0px 5px}'>" + txt + "</td>");
	}

	private void addCell(long n, boolean leftAlign) throws ReportException
	{
		addCell(n + "",leftAlign);
	}

	private void addCell(long n) throws ReportException
	{
		addCell(n + "");
	}

	private void endRow()throws ReportException
	{
		println("</tr>");
	}

	private void endTable()throws ReportException
	{
		println("</table>");
	}

	public void showModuleFooter(Module m) throws ReportException
	{
		// Closes the axis table that showModuleHeader opened.
		endTable();
		println("<br><span class='title4'>Extension totals</span><br>");
		startTable();
		startRow();
		addHeaderCell("ext");
		addHeaderCell("files", false);
		addHeaderCell("loc", false);
		endRow();
		Iterator it = m.getExtTotals().iterator();
		while (it.hasNext())
		{
			String ext = (String)it.next();
			Counter c = m.getExtTotals().get(ext);
			startRow();
			addCell(ext);
			addCell(c.getFiles(),false);
			addCell(c.getLoc(),false);
			endRow();
		}
		startRow();
		// The label carries its own bold markup, because cell text is written out as is.
		addCell("<b>Module totals</b>");
		addCell(m.getTotals().getFiles(),false);
		addCell(m.getTotals().getLoc(),false);
		endRow();
		endTable();
		println("</td></tr></table><br>");
	}

	public void showMainFooter(LocCounterAntTask lc) throws ReportException
	{
		println("<span class='title2'>Grand totals</span><br>");
		startTable();
		startRow();
		addHeaderCell("ext");
		addHeaderCell("files", false);
		addHeaderCell("loc", false);
		endRow();
		Iterator it = lc.getExtTotals().iterator();
		while (it.hasNext())
		{
			String ext = (String)it.next();
			Counter c = lc.getExtTotals().get(ext);
			startRow();
			addCell(ext);
			addCell(c.getFiles(),false);
			addCell(c.getLoc(),false);
			endRow();
		}
		startRow();
		addCell("<b>Grand totals</b>");
		addCell(lc.getTotals().getFiles(),false);
		addCell(lc.getTotals().getLoc(),false);
		endRow();
		endTable();
		
		// Closing flushes the buffered output and leaves the writer unusable, so showMainFooter
		// must be the last call.
		close();
	}


	
}
