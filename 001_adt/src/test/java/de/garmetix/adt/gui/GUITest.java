/*
 * Runs WindowTest against Converter::main with the window title it shows.
 */
package de.garmetix.adt.gui;

import de.garmetix.adt.converter.Converter;

public class GUITest extends WindowTest {

	public GUITest() {
		super(Converter::main, "ADT-Konverter v0.11.0");
	}
}
