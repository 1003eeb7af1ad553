/*
 * Converts one input file into one output file with an XSLT template and reports the outcome as a
 * Status. main reads --input, --output and --no-gui from the command line. It then either hands
 * the converter to a GUI that also serves as its logger, or assigns a console logger and calls run
 * directly. run logs timestamps around convert. convert first validates both paths, then
 * transforms, and maps each exception to a Status value.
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

public class Converter implements Runnable {

	// ##############################
	// # Name und Version
	// ##############################

	public static final String NAME = "ADT-Konverter";
	public static final String VERSION = "0.11.0";


	/**
	 * Read afresh by each convert call, so the setters change the paths of the next conversion.
	 */
	private String inputPath;
	private String outputPath;

	/**
	 * Stays null until main assigns one; run writes to it, while convert never touches it, so
	 * callers of convert alone need no logger.
	 */
	private Logger logger = null;

	public Converter(String inputPath, String outputPath) {
		this.inputPath = inputPath;
		this.outputPath = outputPath;
	}
	
	public static void main(String[] args) throws TransformerConfigurationException, TransformerException, IOException, TransformerFactoryConfigurationError {
		
		// ##############################
		// # Konsolen-Parameter
		// ##############################
		StringParameter inputPar = new StringParameter("--input");
		String input = inputPar.get(args);
		
		StringParameter outputPar = new StringParameter("--output");
		String output = outputPar.get(args);
		
		BooleanParameter noGuiPar = new BooleanParameter("--no-gui");
		boolean startGui = !noGuiPar.get(args);

		Converter xsltMain = new Converter(input, output);

		// ##############################
		// # GUI-Modus
		// ##############################
		if (startGui) {
			GUI gui = new GUI(xsltMain); 
			// Set before start so that run, when executed by the GUI, logs into the window.
			xsltMain.logger = gui;
			
			gui.start(NAME, VERSION);
		}
		
		// ##############################
		// # Konsolen-Modus
		// ##############################
		else {
			xsltMain.logger = new ConsoleLogger();
			// Console mode converts once on the calling thread.
			xsltMain.run();
		}
		
	}

	public Status convert() {
		
		// ##############################
		// # Eingabe-Dateien überprüfen
		// ##############################
		Status status = Status.OK;
		// Checks run in order and the first failure wins, e.g. a missing input with a null output
		// yields INPUT_NOT_FOUND; an output path that does not exist yet passes.
		if(inputPath == null) status = Status.INPUT_IS_NULL;
		else if(new File(inputPath).isDirectory()) status = Status.INPUT_IS_FOLDER;
		else if(!new File(inputPath).isFile()) status = Status.INPUT_NOT_FOUND;
		else if(outputPath == null) status = Status.OUTPUT_IS_NULL;
		else if(new File(outputPath).isDirectory()) status = Status.OUTPUT_IS_FOLDER;
		else if(inputPath != null && new File(inputPath).getAbsolutePath().equals(new File(outputPath).getAbsolutePath())) status = Status.SAME_FILE;
		
		// ##############################
		// # Konvertierung
		// ##############################
		if(status == Status.OK) {
			File inputFile = new File(inputPath);
			File outputFile = new File(outputPath);
			
			// ##############################
			// # XSLT-Transformation
			// ##############################
			Templates template = null;

			try {
				template = Stylesheet.getTemplate();
				// A new Transformer per call streams the input file into the output file.
				template.newTransformer().transform(new StreamSource(inputFile),
						new StreamResult(outputFile));
			} catch(XPathException e) {
				// A message containing this text is classed as a write failure; every other
				// XPathException is blamed on the input.
				if(e.getMessage().toLowerCase().contains("failed to create output"))
					status = Status.CANT_WRITE_OUTPUT.setException(e);					
				else
					status = Status.CANT_READ_INPUT.setException(e);					
			} catch (Exception e) {
				status = Status.UNKNOWN.setException(e);
			}
		}
		
		return status;
	}

	/**
	 * Gets executed by <code>GUI</code> or directly in console mode.
	 */
	public void run() {

		// ##############################
		// # Konvertierung
		// ##############################
		logger.outln("[" + getTimeStamp() + "] Konvertiere\n  " + inputPath + "\n  nach\n  " + outputPath);
		
		Status status = convert();
		
		if(status != Status.OK)
			logger.errln("    Fehler: " + status.getErrorMessage());
		
		logger.outln("[" + getTimeStamp() + "] Vorgang beendet.");
	}
	
	private String getTimeStamp() {
		// Local time of day only, e.g. 14:05:09; a new formatter is built on each call.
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
