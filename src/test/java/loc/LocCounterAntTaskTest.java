/*
 * Tests the loccounter Ant task end to end: each run writes a build file into a temporary folder,
 * lets Ant build the task from its nested module, axis, exclude and report elements, and executes
 * its target. Helpers write and read UTF-8 files under that folder, build a small source tree, and
 * capture System.out while the target runs. Tests first lay out files, then run, then compare
 * console text, a log file or an HTML file with exact expected strings. Error cases check the
 * BuildException message instead.
 */
package loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the task as Ant does: a build file declares it with taskdef, and Ant maps the nested
 * elements and attributes onto it.
 */
public class LocCounterAntTaskTest
{
	/**
	 * Both axes scan src, the first recursively by default and the second flat. With smallTree the
	 * first counts A.java and sub/B.java (2 files, 2+3=5 loc) and the second only A.java (1 file,
	 * 2 loc), giving module totals of 3 files and 7 loc.
	 */
	private static final String MODULE = "<module name='m' basedir='${root}'><axis path='src' ext='java'/>"
		+ "<axis path='src' ext='java' recursesubdirectories='false'/></module>";

	/**
	 * JUnit gives every test a new folder and removes it afterwards, so files written by one test
	 * never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void write(String path, String text) throws IOException
	{
		File f = new File(tmp.getRoot(), path);
		// Creates parent directories so nested paths such as src/sub/B.java can be written; the
		// result is ignored because the directory may already exist.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private String read(String path) throws IOException
	{
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * src/A.java has 2 non-blank lines, src/sub/B.java 3.
	 */
	private void smallTree() throws IOException
	{
		write("src/A.java", "a\n\nb\n");
		write("src/sub/B.java", "x\ny\nz\n");
	}

	/**
	 * Runs the task with body nested in it, ${root} naming the temporary folder, and returns what
	 * it printed.
	 */
	private String run(String body) throws IOException
	{
		// build.xml is rewritten on every call, so assertFails can run several bodies in one test;
		// ${root} is left for Ant to expand.
		write("build.xml", "<project default='t'><taskdef name='loccounter' classname='loc.LocCounterAntTask'/>"
			+ "<target name='t'><loccounter>" + body + "</loccounter></target></project>");
		Project p = new Project();
		p.init();
		// Set before configureProject, so ${root} in attributes expands to the temporary folder's
		// path.
		p.setProperty("root", tmp.getRoot().getPath());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// The console report lands in the buffer; the finally block restores the real stream even
		// when the build throws, as it does in assertFails.
		System.setOut(new PrintStream(out, true));
		try
		{
			ProjectHelper.configureProject(p, new File(tmp.getRoot(), "build.xml"));
			p.executeTarget("t");
		}
		finally
		{
			System.setOut(old);
		}
		return out.toString();
	}

	private void assertLines(String text, String[] lines)
	{
		for (int i = 0; i < lines.length; i++)
		{
			// Surrounding newlines make the whole line match, trailing padding included, so a
			// prefix or suffix of a longer printed line fails the check.
			assertTrue(lines[i] + " in:\n" + text, text.contains("\n" + lines[i] + "\n"));
		}
	}

	@Test
	public void countsFilesAndNonBlankLinesPerAxisModuleAndExtension() throws IOException
	{
		// Both the empty line and the line of spaces and a tab are left out, so A.java gives 2
		// loc. Empty.java still counts as a file with 0 loc, making src 3 files and 2+3+0=5 loc;
		// C.txt does not match ext java.
		write("src/A.java", "a\n\n  \t\nb\n");
		write("src/sub/B.java", "x\ny\nz\n");
		write("src/Empty.java", "");
		write("src/C.txt", "t\n");
		write("doc/N.txt", "n1\n\nn2\n");
		write("doc/deep/D.txt", "d\n");
		write("lib/L.java", "l\n");
		// In module one the flat doc axis counts N.txt but not deep/D.txt (1 file, 2 loc). In
		// module two doc recurses, giving N+D = 2 files and 3 loc, and lib gives 1 file and 1 loc.
		String out = run("<consolereport/>"
			+ "<module name='one' basedir='${root}'><axis path='src' ext='java'/>"
			+ "<axis path='doc' ext='txt' recursesubdirectories='false'/></module>"
			+ "<module name='two' basedir='${root}'><axis path='doc' ext='txt'/><axis path='lib' ext='java'/></module>");
		// The split yields module one's text, module two's text and the grand-totals tail, so
		// three parts mean exactly two modules ended.
		String[] parts = out.split("\\[End of module");
		assertEquals(3, parts.length);
		assertLines(parts[0], new String[] {
			"src                  r (java      ) files:3   loc:5    ",
			"doc                    (txt       ) files:1   loc:2    ",
			"java          files:3   loc:5    ",
			"txt           files:1   loc:2    ",
			"Module total  files:4   loc:7    " });
		assertLines(parts[1], new String[] {
			"doc                  r (txt       ) files:2   loc:3    ",
			"lib                  r (java      ) files:1   loc:1    ",
			"java          files:1   loc:1    ",
			"txt           files:2   loc:3    ",
			"Module total  files:3   loc:4    " });
		// Grand totals add the modules per extension: java 3+1 files and 5+1 loc, txt 1+2 files
		// and 2+3 loc, for 7 files and 11 loc in all.
		assertLines(parts[2], new String[] {
			"java          files:4   loc:6    ",
			"txt           files:3   loc:5    ",
			"Grand total   files:7   loc:11   " });
	}

	@Test
	public void excludesLeaveOutExactlyTheFileOrDirectoryTheyName() throws IOException
	{
		write("src/Keep.java", "k\n");
		write("src/Skip.java", "s\ns\n");
		// Skip.java.java and generated/ begin with the excluded names. The expected 3 files and 25
		// loc are Keep 1 + Skip.java.java 16 + H 8, so excludes match whole names, not prefixes.
		write("src/Skip.java.java", "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16\n");
		write("src/gen/G.java", "g\ng\ng\ng\n");
		write("src/generated/H.java", "h\nh\nh\nh\nh\nh\nh\nh\n");
		String out = run("<consolereport/><module name='m' basedir='${root}'><axis path='src' ext='java'>"
			+ "<exclude file='Skip.java'/><exclude dir='gen'/></axis></module>");
		assertLines(out, new String[] { "src                  r (java      ) files:3   loc:25   " });
	}

	@Test
	public void consoleReportPrintsAxisRowsSubtotalsAndGrandTotals() throws IOException
	{
		smallTree();
		String root = tmp.getRoot().getPath();
		// The console output has no blank lines around the headers, unlike the log file report
		// checked below.
		assertEquals("LocCounter:\n"
			+ "[Module 'm' in base dir '" + root + "']\n"
			+ "src                  r (java      ) files:2   loc:5    \n"
			+ "src                    (java      ) files:1   loc:2    \n"
			+ "[Module subtotals]\n"
			+ "java          files:3   loc:7    \n"
			+ "------------- --------- ---------\n"
			+ "Module total  files:3   loc:7    \n"
			+ "[End of module 'm' in base dir '" + root + "']\n"
			+ "*** Grand totals ***\n"
			+ "java          files:3   loc:7    \n"
			+ "------------- --------- ---------\n"
			+ "Grand total   files:3   loc:7    \n", run("<consolereport/>" + MODULE));
	}

	@Test
	public void logFileReportWritesTheReportToItsFile() throws IOException
	{
		smallTree();
		run("<logfilereport filename='${root}/loc.log'/>" + MODULE);
		String root = tmp.getRoot().getPath();
		// Same content as the console report, plus one blank line before the module header and the
		// subtotals and two before the grand totals.
		assertEquals("LocCounter:\n"
			+ "\n[Module 'm' in base dir '" + root + "']\n"
			+ "src                  r (java      ) files:2   loc:5    \n"
			+ "src                    (java      ) files:1   loc:2    \n"
			+ "\n[Module subtotals]\n"
			+ "java          files:3   loc:7    \n"
			+ "------------- --------- ---------\n"
			+ "Module total  files:3   loc:7    \n"
			+ "[End of module 'm' in base dir '" + root + "']\n"
			+ "\n\n*** Grand totals ***\n"
			+ "java          files:3   loc:7    \n"
			+ "------------- --------- ---------\n"
			+ "Grand total   files:3   loc:7    \n", read("loc.log"));
	}

	@Test
	public void htmlFileReportNumbersModulesAndEndsWithGrandTotals() throws IOException
	{
		smallTree();
		// The second module copies the first under the name n, so the grand totals are double one
		// module's: 6 files and 14 loc.
		run("<htmlfilereport filename='${root}/loc.html'/>" + MODULE + MODULE.replace("'m'", "'n'"));
		// Strips the inline padding style wherever it occurs, so the expected markup below stays
		// short.
		String html = read("loc.html").replace(" style='{padding: 0px 5px}'", "");
		String root = tmp.getRoot().getPath();
		assertTrue(html, html.startsWith("<html><head>\n"));
		assertTrue(html, html.contains("<span class='title3'>1. Module 'm'</span><br><span class='text' style='{margin-left: 16px;}'>base dir: " + root + "</span>"));
		assertTrue(html, html.contains("<span class='title3'>2. Module 'n'</span>"));
		// Axis rows alternate darkrow and lightrow classes, and the recurse flag prints as Yes or
		// No.
		assertTrue(html, html.contains("<tr class='darkrow'>\n<td>src</td>\n<td>Yes</td>\n<td>java</td>\n<td align='right'>2</td>\n<td align='right'>5</td>\n</tr>\n"
			+ "<tr class='lightrow'>\n<td>src</td>\n<td>No</td>\n<td>java</td>\n<td align='right'>1</td>\n<td align='right'>2</td>\n</tr>\n</table>\n"));
		assertTrue(html, html.contains("<td>java</td>\n<td align='right'>3</td>\n<td align='right'>7</td>\n</tr>\n"
			+ "<tr class='lightrow'>\n<td><b>Module totals</b></td>\n<td align='right'>3</td>\n<td align='right'>7</td>\n</tr>\n</table>\n</td></tr></table><br>\n"));
		assertTrue(html, html.endsWith("<span class='title2'>Grand totals</span><br>\n<table>\n"
			+ "<tr class='lightrow'>\n<th align='left'>ext</th>\n<th align='right'>files</th>\n<th align='right'>loc</th>\n</tr>\n"
			+ "<tr class='darkrow'>\n<td>java</td>\n<td align='right'>6</td>\n<td align='right'>14</td>\n</tr>\n"
			+ "<tr class='lightrow'>\n<td><b>Grand totals</b></td>\n<td align='right'>6</td>\n<td align='right'>14</td>\n</tr>\n</table>\n"));
	}

	/**
	 * fail throws AssertionError rather than BuildException, so it escapes the catch. The message
	 * must match exactly.
	 */
	private void assertFails(String body, String message) throws IOException
	{
		try
		{
			run(body);
			fail("expected: " + message);
		}
		catch (BuildException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void configurationErrorsEndTheBuildWithTheirMessage() throws IOException
	{
		smallTree();
		String root = tmp.getRoot().getPath();
		String module = "<module name='m' basedir='${root}'>";
		// Each call leaves out or breaks one setting. Here no report is given.
		assertFails(MODULE, "Loc counter must define at least one report.");
		assertFails("<consolereport/>", "You must define at least one module to count.");
		assertFails("<consolereport/><module basedir='${root}'/>", "You must set module's 'name' attribute.");
		// The basedir names a file, so the directory check fails and the message shows the
		// expanded path.
		assertFails("<consolereport/><module name='m' basedir='${root}/A.java'/>", "Basedir '" + root + "/A.java' is not a directory.");
		// With path missing, the message shows the value as 'null'.
		assertFails("<consolereport/>" + module + "<axis ext='java'/></module>",
			"'path' attribute (with value 'null') of axis must be set to a valid directory.");
		assertFails("<consolereport/>" + module + "<axis path='nope' ext='java'/></module>",
			"'path' attribute (with value 'nope') of axis must be set to a valid directory.");
		assertFails("<consolereport/>" + module + "<axis path='src'/></module>", "'ext' attribute of axis with path 'src', must be set.");
		String axis = "<consolereport/>" + module + "<axis path='src' ext='java'>";
		assertFails(axis + "<exclude/></axis></module>", "'file' attribute or 'dir' attribute must be set, in <exclude> tag.");
		assertFails(axis + "<exclude file='A.java' dir='sub'/></axis></module>",
			"Only one of 'file' or 'dir' attributes must be set, in <exclude> tag.");
		// The exclude file names a directory and the next exclude dir names a file, so each fails
		// its type check.
		assertFails(axis + "<exclude file='sub'/></axis></module>",
			"'file' attribute (with value 'sub') must be set to a valid file, in <exclude> tag.");
		assertFails(axis + "<exclude dir='A.java'/></axis></module>",
			"'dir' attribute (with value 'A.java') must be set to a valid directory, in <exclude> tag.");
		// Each file report needs a filename.
		assertFails("<logfilereport/>" + MODULE, "'filename' parameter must be set for a logfilereport.");
		assertFails("<htmlfilereport/>" + MODULE, "'filename' parameter must be set for a htmlfilereport.");
	}
}
