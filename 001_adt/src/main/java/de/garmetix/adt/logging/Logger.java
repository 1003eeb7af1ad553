/*
 * Base for loggers: subclasses supply raw out and err, and the line helpers append a newline, or a
 * [HH:mm:ss] stamp, and route through them.
 */
package de.garmetix.adt.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Logger {

  protected boolean silent = false;

  public abstract void out(String text);

  public abstract void err(String text);

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public void outln() {
    out("\n");
  }

  public void outln(String out) {
    // Null prints nothing here, whereas errln would print the text null.
    if (out != null) {
      out(out + '\n');
    }
  }

  public void outlnWithTimeStamp(String out) {
    outln(getTimeStamp() + " " + out);
  }

  public void errln(String out) {
    err(out + '\n');
  }

  private static String getTimeStamp() {
    return new SimpleDateFormat("[HH:mm:ss]").format(new Date());
  }

}
