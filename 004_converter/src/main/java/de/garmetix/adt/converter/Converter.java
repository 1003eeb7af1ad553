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
 * Entry point for converter. If option --no-gui is omitted, the GUI window is
 * shown. Otherwise the converter is started immediately with the options
 * --input=... and --output=....
 */
public class Converter implements Runnable {

	public static final String	NAME	= "ADT-Konverter";

	public static final String	VERSION	= "ADT/GEKID 2.1.1 aQua-Spezifikation V05";

	private String				inputPath;

	private String				outputPath;

	private Logger				logger	= null;

	/**
	 * Creates a new xslt converter.
	 *
	 * @param inputPath
	 *            The path to the file to be transformed.
	 * @param outputPath
	 *            The path to the file where the output should be saved.
	 */
	public Converter(String inputPath, String outputPath) {
		super();
		this.inputPath = inputPath;
		this.outputPath = outputPath;
	}

	/**
	 * Creates an instance of {@code Converter} with the specified input and
	 * output path. Then creates and starts a {@code GUI} if noGUI is false,
	 * otherwise immediately starts the converter in the main thread.
	 *
	 * @param args
	 *            Arguments: optional paths to the input and output file.
	 */
	public static void main(String[] args) throws TransformerConfigurationException, TransformerException, IOException,
			TransformerFactoryConfigurationError {
		/*
		 * Get options: input and output.
		 */
		String input = new StringParameter(new String[] { "--input" }).get(args);
		String output = new StringParameter(new String[] { "--output" }).get(args);
		boolean startGui = !new BooleanParameter(new String[] { "--no-gui" }).get(args);

		Converter xsltMain = new Converter(input, output);

		if (startGui) {
			GUI gui = new GUI(xsltMain);
			// The logger must be set before the GUI starts or run is called, because run writes to
			// it without a null check.
			xsltMain.logger = gui;
			gui.start(NAME, VERSION);
		} else {
			xsltMain.logger = new ConsoleLogger();
			xsltMain.run();
		}
	}

	/**
	 * Starts the transformation from the file at {@code inputPath} to the file
	 * at {@code outputPath} with the template from {@code Stylesheet}.
	 *
	 * @return the resulting status
	 */
	public Status convert() {
		Status status = Status.OK;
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
		} else if (inputPath != null && new File(inputPath).getAbsolutePath().equals(new File(outputPath).getAbsolutePath())) {
			status = Status.SAME_FILE;
		}

		// The transform runs only when every check above passed; the first failing check decides
		// the status.
		if (status == Status.OK) {
			File inputFile = new File(inputPath);
			File outputFile = new File(outputPath);

			Templates template = null;
			try {
				template = Stylesheet.getTemplate();
				template.newTransformer().transform(new StreamSource(inputFile), new StreamResult(outputFile));
			} catch (XPathException e) {
				// Write failures are told apart from read failures only by this message text;
				// every other XPathException is reported as an input problem.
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
		// Logs a start line such as "[14:05:09] Konvertiere", then the status message on failure,
		// then a closing line.
		logger.outln("[" + getTimeStamp() + "] Konvertiere\n  " + inputPath
				+ "\n  nach\n  " + outputPath + "\n  mit Version: " + VERSION);
		Status status = convert();
		if (status != Status.OK) {
			logger.errln("    Fehler: " + status.getErrorMessage());
		}
		logger.outln("[" + getTimeStamp() + "] Vorgang beendet.");
	}

	private String getTimeStamp() {
		// 24-hour clock without a date, e.g. "09:30:00".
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
