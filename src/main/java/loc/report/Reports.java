/*
 * Fans each report event out to every registered builder, in the order they were added, so several
 * reports come from one pass. Because it is itself a ReportBuilder, the caller drives it exactly
 * like a single report. An exception from one builder stops that event there, and builders later
 * in the list do not receive it.
 */
package loc.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import loc.Axis;
import loc.LocCounterAntTask;
import loc.Module;

import org.apache.tools.ant.BuildException;

public class Reports implements ReportBuilder
{
 
	/**
	 * Raw list of ReportBuilder instances; each iteration casts the elements back.
	 */
	private Collection builders = new ArrayList();
 
	public void addBuilder( ReportBuilder rb )
	{
		builders.add( rb );
	}

	public void validate()
	{
		// An empty list is a build error because no report would be written; otherwise each
		// builder's own validate runs in turn.
		if( builders.size() == 0 ) 
		{
			String msg = "Loc counter must define at least one report." ;
			throw new BuildException( msg ) ;	
		}
		
		Iterator it = builders.iterator();
		while( it.hasNext() )
		{
			ReportBuilder rb = (ReportBuilder) it.next();
			rb.validate();
		}
	}
	
	
	public void showMainHeader(LocCounterAntTask lc) throws ReportException
	{
		Iterator it = builders.iterator();
		while( it.hasNext() )
		{
			ReportBuilder rb = (ReportBuilder) it.next();
			rb.showMainHeader( lc);
		}
	}
	
	public void showModuleHeader(Module m) throws ReportException
	{
		Iterator it = builders.iterator();
		while( it.hasNext() )
		{
			ReportBuilder rb = (ReportBuilder) it.next();
			rb.showModuleHeader( m);
		}
	}
	
	public void showAxisHeader(Axis a) throws ReportException
	{
		Iterator it = builders.iterator();
		while( it.hasNext() )
		{
			ReportBuilder rb = (ReportBuilder) it.next();
			rb.showAxisHeader( a);
		}
	}
	
	public void showAxisFooter(Axis a) throws ReportException
	{
		Iterator it = builders.iterator();
		while( it.hasNext() )
		{
			ReportBuilder rb = (ReportBuilder) it.next();
			rb.showAxisFooter( a);
		}
	}
	
	public void showModuleFooter(Module m) throws ReportException
	{
		Iterator it = builders.iterator();
		while( it.hasNext() )
		{
			ReportBuilder rb = (ReportBuilder) it.next();
			rb.showModuleFooter( m);
		}
	}
	
	public void showMainFooter(LocCounterAntTask lc) throws ReportException
	{
		Iterator it = builders.iterator();
		while( it.hasNext() )
		{
			ReportBuilder rb = (ReportBuilder) it.next();
			rb.showMainFooter( lc);
		}
	}
	
}
