/*
 * Status codes that Converter.convert returns, each able to carry the exception behind it.
 * setException stores the exception on the enum constant itself, so every holder of that constant
 * shares it and a later call replaces it; getErrorMessage then turns the status into a German user
 * message.
 */
package de.garmetix.adt.converter;

public enum Status
{
    OK, // 0

    INPUT_NOT_FOUND,
    INPUT_IS_NULL,
    INPUT_IS_FOLDER,

    OUTPUT_IS_FOLDER,
    OUTPUT_IS_NULL,

    SAME_FILE,

    CANT_WRITE_OUTPUT,
    CANT_READ_INPUT,
    UNKNOWN;

    /**
     * Starts non-null so getErrorMessage can read a message before any setException call.
     */
    private Exception e = new Exception("");

    public Status setException(Exception e)
    {
        this.e = e;

        return this;
    }

    /**Transforms the current error status into a string.
     * If the status is {@link #UNKNOWN Unknown}, the exception message
     * is appended.
     * @return The error message.
     */
    public String getErrorMessage()
    {
        switch(this)
        {
            case INPUT_IS_NULL:
                return "Es wurde keine Eingabedatei angegeben";
            case INPUT_NOT_FOUND:
                return "Die Eingabedatei konnte nicht gefunden werden";
            case INPUT_IS_FOLDER:
                return "Die Eingabedatei ist ein Ordner";
            case OUTPUT_IS_NULL:
                return "Es wurde keine Ausgabedatei angegeben";
            case OUTPUT_IS_FOLDER:
                return "Die Ausgabedatei ist ein Ordner";
            case SAME_FILE:
                return "Die Eingabe- und Ausgabedatei sind identisch";
            case CANT_READ_INPUT:
                // Keeps the text from the first lineNumber on and renames the labels, so "x;
                // lineNumber: 3; columnNumber: 5; y" becomes "Zeile: 3; Spalte: 5; y"; without
                // lineNumber the message stays whole.
                return "Die Eingabedatei konnte nicht verarbeitet werden: " +
                        e.getMessage().replaceFirst(".*?(?=lineNumber)","")
                                .replaceFirst("lineNumber", "Zeile")
                                .replaceFirst("columnNumber", "Spalte");
            case CANT_WRITE_OUTPUT:
                return "Die Ausgabedatei konnte nicht erstellt werden";
            case OK:
                return "Kein Fehler";
            case UNKNOWN:
            default:
                return "Unbekannt: " + e.getMessage();
        }
    }
}
