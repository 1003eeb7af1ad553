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
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.trans.XPathException;

/**The main entry point for the ADT Converter
 *
 */
public class Converter implements Runnable
{
    public static final String NAME = "ADT-Konverter";
    public static final String VERSION = "0.9.1";

    String inputPath;
    String outputPath;

    /**The logger used to output text
     */
    Logger logger = null;

    /**Constructor
     * @param inputPath The input file path
     * @param outputPath The output file path
     */
    public Converter(String inputPath, String outputPath)
    {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**Java main entry point.
     * @param args Command line arguments
     * @throws TransformerConfigurationException
     * @throws TransformerException
     * @throws IOException
     * @throws TransformerFactoryConfigurationError
     */
    public static void main(String[] args) throws TransformerConfigurationException,
                                                   TransformerException, IOException,
                                                   TransformerFactoryConfigurationError
    {
        // A path that comes back null is not rejected here; convert() reports it as INPUT_IS_NULL
        // or OUTPUT_IS_NULL.
        String input = new StringParameter("--input").get(args);
        String output = new StringParameter("--output").get(args);
        // The GUI is the default; --no-gui runs exactly one conversion on the console.
        boolean startGui = !new BooleanParameter("--no-gui").get(args);

        Converter xsltMain = new Converter(input, output);

        if (startGui)
        {
            GUI gui = new GUI(xsltMain);
            // run() writes to logger without a null check, so it must be set before the GUI or
            // run() can use it.
            xsltMain.logger = gui;
            gui.start(NAME, VERSION);
        }
        else
        {
            xsltMain.logger = new ConsoleLogger();
            xsltMain.run();
        }
    }

    /**Converts the file <code>inputPath</code> and writes output to <code>outputPath</code>
     * @return A Status describing any errors that occurred.
     */
    public Status convert()
    {
        Status status = Status.OK;

        // These checks run in this order and the first match wins. For example, a missing input
        // file is reported even when the output path is also null. inputPath is tested for null
        // before any File is built from it.
        if(inputPath == null)
        {
            status = Status.INPUT_IS_NULL;
        }
        else if(new File(inputPath).isDirectory())
        {
            status = Status.INPUT_IS_FOLDER;
        }
        else if(!new File(inputPath).isFile())
        {
            status = Status.INPUT_NOT_FOUND;
        }
        else if(outputPath == null)
        {
            status = Status.OUTPUT_IS_NULL;
        }
        else if(new File(outputPath).isDirectory())
        {
            status = Status.OUTPUT_IS_FOLDER;
        }
        else if(inputPath != null && new File(inputPath).getAbsolutePath().equals(new File(outputPath).getAbsolutePath()))
        {
            status = Status.SAME_FILE;
        }

        // Files are touched only when every check passed; otherwise the first failing status is
        // returned unchanged.
        if (status == Status.OK) {
            File inputFile = new File(inputPath);
            File outputFile = new File(outputPath);

            Templates template = null;

            try
            {
                template = Stylesheet.getTemplate();

                Transformer transformer = template.newTransformer();
                transformer.transform(new StreamSource(inputFile), new StreamResult(outputFile));
            }
            catch (XPathException e)
            {
                // An XPathException is split by its message text alone, matched
                // case-insensitively. "failed to create output" means a write problem, and
                // anything else is treated as an input problem.
                if (e.getMessage().toLowerCase().contains("failed to create output"))
                {
                    status = Status.CANT_WRITE_OUTPUT.setException(e);
                }
                else
                {
                    status = Status.CANT_READ_INPUT.setException(e);
                }
            }
            catch (Exception e)
            {
                // Any other failure, including loading the stylesheet, becomes UNKNOWN with the
                // exception attached.
                status = Status.UNKNOWN.setException(e);
            }
        }

        return status;
    }

    /**Converts a file by running <code>{@link #convert()}</code>.
     * Prints information to the logger
     */
    @Override
    public void run()
    {
        logger.outln("[" + getTimeStamp() + "] Konvertiere\n" +
                "  "+inputPath+"\n" +
                "  nach\n" +
                "  "+outputPath);

        Status status = convert();

        // Start and end lines are always logged; the error line appears only for a status other
        // than OK.
        if (status != Status.OK) {
            logger.errln("    Fehler: " + status.getErrorMessage());
        }

        logger.outln("[" + getTimeStamp() + "] Vorgang beendet.");
    }

    /**Returns the current time as a String
     *
     * @return The current time as a String
     */
    private String getTimeStamp()
    {
        // A fresh formatter per call shares no state between callers; the output looks like
        // "14:05:09".
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /**
     *
     * @return The path of the input file.
     */
    public String getInputPath()
    {
        return inputPath;
    }

    /**Sets the path of the input file
     *
     */
    public void setInputPath(String inputPath)
    {
        // The paths are read only when convert() runs, so a change here applies to the next
        // conversion.
        this.inputPath = inputPath;
    }

    /**
     *
     * @return The path of the output file.
     */
    public String getOutputPath()
    {
        return outputPath;
    }

    /**Sets the path of the output file
     *
     * @param outputPath The desired output path
     */
    public void setOutputPath(String outputPath)
    {
        this.outputPath = outputPath;
    }
}
