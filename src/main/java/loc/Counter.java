/*
 * Keeps running long counts of files and of non-blank lines, and add merges another Counter's
 * totals into this one.
 */
package loc;

public class Counter
{
	private long files = 0;
	private long loc = 0;
	
	public void addFiles(long f)
	{
		files += f;
	}
	
	public void addFile()
	{
		files++;
	}
	
	public void addLocs(long l)
	{
		loc += l;
	}

	public void addLoc()
	{
		loc++;
	}
	
	public void add(Counter c)
	{
		addFiles(c.getFiles());
		addLocs(c.getLoc());
	}
	
	public long getFiles()
	{
		return files;
	}
	
	public long getLoc()
	{
		return loc;
	}
}
