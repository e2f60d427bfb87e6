/*
 * Writes a plain-text line-count report to one file, driven by report events from the caller.
 * setFilename opens the file writer that every later print uses. showMainHeader refuses to run if
 * that writer was never opened. showMainFooter prints the grand totals and closes the writer, so
 * it must be the last event. Total lines are column-aligned by right-padding each value with
 * spaces through fit.
 */
package loc.report;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import loc.Axis;
import loc.Counter;
import loc.LocCounterAntTask;
import loc.Module;

import org.apache.tools.ant.BuildException;

public class LogFileReportBuilder implements ReportBuilder
{

	private String filename = null;
	private BufferedWriter bw = null;

	
	public void setFilename(String f) throws ReportException
	{
		filename = f;

		try
		{
			// The file is opened, and truncated by FileWriter, as soon as the parameter is set,
			// not when the report starts.
			bw = new BufferedWriter( new FileWriter( filename ) ) ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			throw new ReportException( e ) ;
		}
	}

	public void validate()
	{
		// Only checks that the name was set; a failure to open the file has already surfaced in
		// setFilename.
		if( filename == null )
		{
			String msg = "'filename' parameter must be set for a logfilereport." ;
			throw new BuildException( msg ) ;
		}
	}


	private void println( String txt ) throws ReportException
	{
		try
		{
			// Appends a newline regardless of platform; the output stays buffered until close.
			bw.write( txt + "\n" ) ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			throw new ReportException( e ) ;
		}
	}


	private void close() throws ReportException
	{
		try
		{
			bw.close() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			throw new ReportException( e ) ;
		}
	}

	public void showMainHeader(LocCounterAntTask lc) throws ReportException
	{
		// Fails fast with a ReportException that has no cause when setFilename was never called.
		if( bw == null ) throw new ReportException( null );
		println( "LocCounter:" ) ;
	}


	public void showModuleHeader(Module m) throws ReportException
	{
		println( "\n[Module '" + m.getName() + "' in base dir '" + m.getBasedir() + "']" );
	}

	public void showAxisHeader(Axis a) 
	{
	}

	
	public void showAxisFooter(Axis a) throws ReportException
	{
		// Example: path src, recursive, ext java, 12 files and 340 loc gives "src" plus 17 spaces,
		// " r", " (java" plus 6 spaces, then ") files:12  loc:340  ".
		println( 
			fit(a.getPath(),20) + (a.isRecursesubdirectories() ? " r" : "  ") + 
			" ("+ fit(a.getExt(), 10) + ") files:" + fit(a.getTotals().getFiles(),3) + 
			" loc:" + fit(a.getTotals().getLoc(),5) 
		);		
	}

	public void showModuleFooter(Module m) throws ReportException
	{
		println( "\n[Module subtotals]" );
		// Each key in the module's extension totals is cast to String and used to fetch its
		// Counter, giving one line per extension.
		Iterator it = m.getExtTotals().iterator() ;
		while( it.hasNext() )
		{
			String ext = (String) it.next() ;
			Counter c = m.getExtTotals().get( ext ) ;
		
			println( 
				fit(ext,13) + 
				" files:" + fit(c.getFiles(),3) + 
				" loc:" + fit(c.getLoc(),5) 
			);		
		}

		// Separates the per-extension lines from the module total line.
		println( "------------- --------- ---------" );

		println( 
			fit("Module total",13) + 
			" files:" + fit(m.getTotals().getFiles(),3) + 
			" loc:" + fit(m.getTotals().getLoc(),5) 
		);		

		println( "[End of module '" + m.getName() + "' in base dir '" + m.getBasedir() + "']" );
	}


	public void showMainFooter(LocCounterAntTask lc) throws ReportException
	{
		println( "\n\n*** Grand totals ***" );
		Iterator it = lc.getExtTotals().iterator() ;
		while( it.hasNext() )
		{
			String ext = (String) it.next() ;
			Counter c = lc.getExtTotals().get( ext ) ;
		
			println( 
				fit(ext,13) + 
				" files:" + fit(c.getFiles(),3) + 
				" loc:" + fit(c.getLoc(),5) 
			);		
		}

		println( "------------- --------- ---------" );

		println( 
			fit("Grand total",13) + 
			" files:" + fit(lc.getTotals().getFiles(),3) + 
			" loc:" + fit(lc.getTotals().getLoc(),5) 
		);		

		// Closing flushes the buffered output, so this must be the last event sent to this
		// builder.
		close();
	}

	
	private String fit( long n, int width )
	{
		// Numbers reuse the string padding: fit(7,3) gives "7  ", while 12345 at width 3 stays
		// "12345".
		String txt = n+"" ;
		return fit( txt, width );
	}
	
	// Pads txt with spaces up to width; longer text is returned unchanged
	private String fit( String txt, int width )
	{	
		StringBuffer res = null;
		int tot = 0;
		// A null value becomes width spaces, so the following columns stay aligned.
		if( txt == null )
		{
			res = new StringBuffer( "" );
			tot = width;
		}
		else if( txt.length() > width )
		{
			return txt;
		}
		else
		{
			res = new StringBuffer( txt );
			tot = width - txt.length() ;
		}

		for( int i = 0; i < tot; i++ ) res.append( " " );
		return res.toString();
	}
	
}
