/*
 * Runs ConsoleTest's cases against this Converter, which prints no version lines.
 */
package de.garmetix.adt.converter;

public class ConverterTest extends ConsoleTest {

    public ConverterTest() {
        super(Converter::main, "");
    }
}
