package de.garmetix.adt.converter;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.TransformerFactoryImpl;

/**
 * The XSLT stylesheet of the conversion, shipped as the resource Stylesheet.xsl beside this class.
 */
public class Stylesheet {

	/**
	 * Compiles the stylesheet with Saxon, so that convert() gets Saxon's XPathException on failures.
	 */
	public static Templates getTemplate() throws TransformerConfigurationException {
		return new TransformerFactoryImpl().newTemplates(
				new StreamSource(Stylesheet.class.getResource("Stylesheet.xsl").toString()));
	}
}
