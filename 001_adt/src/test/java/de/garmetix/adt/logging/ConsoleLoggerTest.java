/*
 * Checks that a silent ConsoleLogger writes nothing; standard output and error share one buffer,
 * so one empty-string check covers both streams.
 */
package de.garmetix.adt.logging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConsoleLoggerTest {

	@Test
	public void printsNothingWhenSilent() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			ConsoleLogger logger = new ConsoleLogger();
			logger.setSilent(true);
			logger.outln("Konvertiere");
			logger.errln("    Fehler: ");
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("", printed.toString());
	}
}
