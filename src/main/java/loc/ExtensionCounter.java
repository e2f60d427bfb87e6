/*
 * Keeps one Counter per extension and merges counts that arrive for an extension already present.
 */
package loc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExtensionCounter
{
	private Map extTotals = new HashMap();
	
	public void add(String ext, Counter c)
	{
		Counter ec = (Counter)extTotals.get(ext);
		if (ec==null)
		{
			// The given Counter itself is stored, not a copy, so later adds for this extension
			// accumulate into that same object.
			extTotals.put(ext,c);
		}
		else
		{
			ec.add(c);
			extTotals.put(ext,ec);
		}
	}		
	
	public void add(ExtensionCounter ec)
	{
		Iterator it = ec.iterator();
		while (it.hasNext())
		{
			String ext = (String)it.next();
			Counter c = ec.get(ext);
			add(ext,c);
		}
	}
	
	public Map getExtTotals()
	{
		return extTotals;
	}
	
	public Iterator iterator()
	{
		return extTotals.keySet().iterator();
	}

	public Counter get(String ext)
	{
		return (Counter)extTotals.get(ext);
	}

	
}
