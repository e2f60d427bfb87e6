/*
 * Checked exception wrapping the cause of a report failure.
 */
package loc.report;

public class ReportException extends Exception
{
	public ReportException( Exception e )
	{
		super( e );
	}
}
