/*
 * Static entry point that builds a Converter for two paths and returns its Status.
 */
package de.garmetix.adt.converter;

public class Api {

	public static Status convert(String inputPath, String outputPath) {
		Converter main = new Converter(inputPath, outputPath);
		return main.convert();
	}

}
