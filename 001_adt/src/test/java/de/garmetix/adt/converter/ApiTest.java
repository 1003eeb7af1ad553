/*
 * Checks Api.convert end to end: a conversion of the shared example file, the order in which it
 * rejects bad input and output paths, and the Status it returns for malformed input and for an
 * output that can't be created. Each test works in a temporary folder below target, so the paths
 * it passes can be relative to the working directory.
 */
package de.garmetix.adt.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApiTest {

	/**
	 * Resolved against the working directory, so the tests expect to run where ../beispiel exists.
	 */
	private static final String EXAMPLE = "../beispiel/adt_gekid.xml";

	/**
	 * Below the working directory, so that its files have a relative spelling without "..".
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	/**
	 * Decodes as UTF-8; used both to compare the converted output and to check that an input file
	 * was left unchanged.
	 */
	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void convertsTheExampleIntoOneFallPerMeldung() throws Exception {
		File output = new File(folder.getRoot(), "faelle.xml");

		assertEquals(Status.OK, Api.convert(EXAMPLE, output.getPath()));
		// Whitespace between tags is dropped and the ends trimmed, so only elements, attributes
		// and their order are compared, not the indentation written. The second Fall, for M0002,
		// repeats the patient data and has empty ICD and Diagnosedatum elements.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Faelle>"
				+ "<Fall Patient_ID=\"P0001\" Meldung_ID=\"M0001\"><Geschlecht>W</Geschlecht><Geburtsdatum>14.03.1956</Geburtsdatum>"
				+ "<Meldedatum>02.05.2019</Meldedatum><ICD>C50.4</ICD><Diagnosedatum>17.04.2019</Diagnosedatum></Fall>"
				+ "<Fall Patient_ID=\"P0001\" Meldung_ID=\"M0002\"><Geschlecht>W</Geschlecht><Geburtsdatum>14.03.1956</Geburtsdatum>"
				+ "<Meldedatum>20.06.2019</Meldedatum><ICD/><Diagnosedatum/></Fall>"
				+ "<Fall Patient_ID=\"P0002\" Meldung_ID=\"M0003\"><Geschlecht>M</Geschlecht><Geburtsdatum>01.11.1948</Geburtsdatum>"
				+ "<Meldedatum>08.01.2020</Meldedatum><ICD>C34.1</ICD><Diagnosedatum>12.12.2019</Diagnosedatum></Fall>"
				+ "</Faelle>", read(output).replaceAll(">\\s+<", "><").trim());
	}

	@Test
	public void checksInputAndOutputInOrder() throws Exception {
		File input = folder.newFile("eingabe.xml");
		Files.copy(Paths.get(EXAMPLE), input.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String relativeInput = input.getPath();
		String missing = new File(folder.getRoot(), "fehlt.xml").getPath();

		// Each call satisfies one more check than the call before, so the expected status shows
		// the order of the checks: null input, folder input, absent input, null output, folder
		// output, then input and output being the same file.
		assertEquals(Status.INPUT_IS_NULL, Api.convert(null, null));
		assertEquals(Status.INPUT_IS_FOLDER, Api.convert(folder.getRoot().getPath(), null));
		assertEquals(Status.INPUT_NOT_FOUND, Api.convert(missing, null));
		assertEquals(Status.OUTPUT_IS_NULL, Api.convert(relativeInput, null));
		assertEquals(Status.OUTPUT_IS_FOLDER, Api.convert(relativeInput, folder.getRoot().getPath()));
		// The same file, given once relative and once absolute, must still count as the same, so
		// the comparison goes beyond the path strings.
		assertEquals(Status.SAME_FILE, Api.convert(relativeInput, input.getAbsolutePath()));
		// The refused SAME_FILE call must leave the input byte for byte as it was copied.
		assertEquals(read(new File(EXAMPLE)), read(input));
	}

	@Test
	public void reportsWhereTheInputIsMalformed() throws Exception {
		File input = folder.newFile("kaputt.xml");
		// Menge_Patient is never closed, so parsing fails on the third line; the message must name
		// that line and its column.
		Files.write(input.toPath(), "<ADT_GEKID>\n<Menge_Patient>\n</ADT_GEKID>\n".getBytes("UTF-8"));

		Status status = Api.convert(input.getPath(), new File(folder.getRoot(), "faelle.xml").getPath());

		assertEquals(Status.CANT_READ_INPUT, status);
		assertTrue(status.getErrorMessage(), status.getErrorMessage()
				.startsWith("Die Eingabedatei konnte nicht verarbeitet werden: Zeile: 3; Spalte: 3; "));
	}

	@Test
	public void reportsAnOutputThatCantBeCreated() throws Exception {
		// The parent "datei" is a regular file, so no file can be created below it.
		File output = new File(folder.newFile("datei"), "faelle.xml");

		assertEquals(Status.CANT_WRITE_OUTPUT, Api.convert(EXAMPLE, output.getPath()));
	}
}
