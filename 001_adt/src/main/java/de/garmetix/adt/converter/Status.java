/*
 * Result codes of a conversion, each with a German user message. Enum constants are shared
 * singletons, so setException stores the exception on the constant itself until a later call
 * replaces it.
 */
package de.garmetix.adt.converter;

public enum Status {
	OK,
	INPUT_NOT_FOUND,
	INPUT_IS_NULL,
	INPUT_IS_FOLDER,
	OUTPUT_IS_FOLDER,
	OUTPUT_IS_NULL,
	SAME_FILE,
	CANT_WRITE_OUTPUT,
	CANT_READ_INPUT,
	UNKNOWN;

	private Exception e = new Exception("");

	/**
	 * Returns this so a caller can pick a code and attach its cause in one expression.
	 */
	public Status setException(Exception e) {
		this.e = e;
		return this;
	}

	public String getErrorMessage() {
		switch(this) {
		case OK:
			return "Kein Fehler";

		case INPUT_NOT_FOUND:
			return "Die Eingabedatei konnte nicht gefunden werden";

		case INPUT_IS_NULL:
			return "Es wurde keine Eingabedatei angegeben";

		case INPUT_IS_FOLDER:
			return "Die Eingabedatei ist ein Ordner";

		case OUTPUT_IS_FOLDER:
			return "Die Ausgabedatei ist ein Ordner";

		case OUTPUT_IS_NULL:
			return "Es wurde keine Ausgabedatei angegeben";

		case SAME_FILE:
			return "Die Eingabe- und Ausgabedatei sind identisch";

		case CANT_WRITE_OUTPUT:
			return "Die Ausgabedatei konnte nicht erstellt werden";

		case CANT_READ_INPUT:
			// Keeps the text from the first "lineNumber" onward and translates the keys, e.g.
			// "...; lineNumber: 5; columnNumber: 9" becomes "Zeile: 5; Spalte: 9".
			return "Die Eingabedatei konnte nicht verarbeitet werden: "
						+ e.getMessage()
								.replaceFirst(".*?(?=lineNumber)", "")
								.replaceFirst("lineNumber", "Zeile")
								.replaceFirst("columnNumber", "Spalte");

		default:
			return "Unbekannt: " + e.getMessage();
		}
	}
}
