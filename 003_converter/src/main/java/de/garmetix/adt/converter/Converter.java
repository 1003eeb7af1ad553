/*
 * Converts one XML input file into an output file by applying the stylesheet template obtained
 * from Stylesheet. main reads the --input, --output and --no-gui arguments and builds a Converter.
 * It then either hands the Converter to a GUI, which also serves as its logger, or sets a console
 * logger and calls run on the current thread. run logs a header, calls convert and logs any error
 * status. The logger field starts as null and is set only in main, so a logger must be assigned
 * before run; convert itself never uses it.
 */
package de.garmetix.adt.converter;

import de.garmetix.adt.gui.GUI;
import de.garmetix.adt.logging.ConsoleLogger;
import de.garmetix.adt.logging.Logger;
import de.garmetix.param.BooleanParameter;
import de.garmetix.param.StringParameter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.trans.XPathException;

/**
 * Converts XML files based on a given XSL/T stylesheet.
 */

public class Converter implements Runnable {

	/**
	 * Name of the convertion.
	 */
	public static final String NAME = "ADT-Konverter";

	/**
	 * Version of the converter.
	 */
	public static final String VERSION = "ADT/GEKID 2.1.1 aQua-Spezifikation V01";

	/**
	 * Path to the input file.
	 */
	private String inputPath;

	/**
	 * Path to the output fle.
	 */
	private String outputPath;

	/**
	 * Logger to be used at runtime.
	 */
	private Logger logger = null;

	/**
	 * Creates a new convertion.
	 * 
	 * @param inputPath  Path to the input file or <code>null</code>.
	 * @param outputPath Path to the output file or <code>null</code>.
	 */
	public Converter(String inputPath, String outputPath) {
		this.inputPath = inputPath;
		this.outputPath = outputPath;
	}

	public static void main(String[] args) throws TransformerConfigurationException, TransformerException, IOException,
			TransformerFactoryConfigurationError {
		StringParameter input_parameter = new StringParameter(
				new String[] { "--input" });
		StringParameter output_parameter = new StringParameter(
				new String[] { "--output" });
		BooleanParameter no_gui_parameter = new BooleanParameter(
				new String[] { "--no-gui" });

		String input = input_parameter.get(args);
		String output = output_parameter.get(args);
		boolean startGui = !no_gui_parameter.get(args);

		Converter xsltMain = new Converter(input, output);

		if (startGui) {
			final GUI gui = new GUI(xsltMain);
			// The GUI itself is a Logger, so the messages written by run go to its window instead
			// of the console.
			xsltMain.logger = gui;
			gui.start(Converter.NAME, Converter.VERSION);
		} else {
			// prevent output to GUI, write output to console
			xsltMain.logger = new ConsoleLogger();

			// execute at current thread
			xsltMain.run();
		}
	}

	/**
	 * Checks the paths in a fixed order and keeps only the first failing Status, so a null input
	 * yields INPUT_IS_NULL even when the output is also null. The transformation runs only if
	 * every check passes. Failures come back as a Status carrying the exception and are never
	 * thrown.
	 */
	public Status convert() {
		Status status = Status.OK;

		// check configuration
		if (inputPath == null) {
			status = Status.INPUT_IS_NULL;
		} else if (new File(inputPath).isDirectory()) {
			status = Status.INPUT_IS_FOLDER;
		} else if (!new File(inputPath).isFile()) {
			status = Status.INPUT_NOT_FOUND;
		} else if (outputPath == null) {
			status = Status.OUTPUT_IS_NULL;
		} else if (new File(outputPath).isDirectory()) {
			status = Status.OUTPUT_IS_FOLDER;
		} else if (inputPath != null
				&& new File(inputPath).getAbsolutePath().equals(new File(outputPath).getAbsolutePath())) {
			status = Status.SAME_FILE;
		}

		if (status == Status.OK) {
			File inputFile = new File(inputPath);
			File outputFile = new File(outputPath);

			Templates template = null;
			try {
				template = Stylesheet.getTemplate();
				template.newTransformer().transform(new StreamSource(inputFile), new StreamResult(outputFile));

			} catch (XPathException e) {
				// The same exception type covers both read and write failures, so the message text
				// decides the status; any other message counts as an input problem.
				if (e.getMessage().toLowerCase().contains("failed to create output")) {
					status = Status.CANT_WRITE_OUTPUT.setException(e);
				} else {
					status = Status.CANT_READ_INPUT.setException(e);
				}
			} catch (Exception e) {
				status = Status.UNKNOWN.setException(e);
			}
		}
		return status;

	}

	@Override
	public void run() {
		// The header and closing line carry only the local time as HH:mm:ss, with no date.
		logger.outln("[" + getTimeStamp() + "] Konvertiere\n" + "  " + inputPath + "\n" + "  nach\n" + "  " + outputPath
				+ "\n" + "  mit Version: " + VERSION);

		Status status = convert();
		if (status != Status.OK) {
			logger.errln("    Fehler: " + status.getErrorMessage());
		}

		logger.outln("[" + getTimeStamp() + "] Vorgang beendet.");
	}

	private String getTimeStamp() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	public String getInputPath() {
		return inputPath;
	}

	public void setInputPath(String inputPath) {
		this.inputPath = inputPath;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

}
