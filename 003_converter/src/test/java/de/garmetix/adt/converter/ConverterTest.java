/*
 * Runs ConsoleTest's cases; this Converter prints one version line after the output path.
 */
package de.garmetix.adt.converter;

public class ConverterTest extends ConsoleTest {

	public ConverterTest() {
		super(Converter::main, "  mit Version: ADT/GEKID 2.1.1 aQua-Spezifikation V01\n");
	}
}
