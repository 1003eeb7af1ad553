package de.garmetix.adt.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console jobs of a program, run through the main method that its ConverterTest hands in.
 */
public abstract class ConsoleTest {

	public interface Main {
		void main(String[] args) throws Exception;
	}

	private final Main main;

	/**
	 * What the program prints after the output path, before the closing line.
	 */
	private final String versionLines;

	protected ConsoleTest(Main main, String versionLines) {
		this.main = main;
		this.versionLines = versionLines;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs the program on the console and gives what it printed on standard output and error.
	 */
	private String[] console(String... args) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(errors, true));
		try {
			main.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { printed.toString(), errors.toString() };
	}

	@Test
	public void convertsOnTheConsole() throws Exception {
		File output = new File(folder.getRoot(), "faelle.xml");

		String[] printed = console("--no-gui", "--input=../beispiel/adt_gekid.xml", "--output=" + output);

		assertTrue(printed[0], printed[0].matches("\\[\\d\\d:\\d\\d:\\d\\d\\] Konvertiere\n  \\.\\./beispiel/adt_gekid\\.xml\n"
				+ "  nach\n  \\Q" + output + "\\E\n\\Q" + versionLines + "\\E\\[\\d\\d:\\d\\d:\\d\\d\\] Vorgang beendet\\.\n"));
		assertEquals("", printed[1]);
		assertTrue(output.isFile());
	}

	@Test
	public void reportsAFailureOnTheConsole() throws Exception {
		String[] printed = console("--no-gui", "--output=" + new File(folder.getRoot(), "faelle.xml"));

		assertEquals("    Fehler: Es wurde keine Eingabedatei angegeben\n", printed[1]);
		assertTrue(printed[0], printed[0].endsWith("] Vorgang beendet.\n"));
	}
}
