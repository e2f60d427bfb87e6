/*
 * Report events a builder receives: validate checks its configuration, and the header and footer
 * methods open and close the main report, each module and each axis.
 */
package loc.report;

import loc.Axis;
import loc.LocCounterAntTask;
import loc.Module;

public interface ReportBuilder
{
	public void validate() ;
	public void showMainHeader(LocCounterAntTask lc) throws ReportException ;
	public void showModuleHeader(Module m) throws ReportException ;
	public void showAxisHeader(Axis a) throws ReportException ;
	public void showAxisFooter(Axis a) throws ReportException ;
	public void showModuleFooter(Module m) throws ReportException ;
	public void showMainFooter(LocCounterAntTask lc) throws ReportException ;
}
