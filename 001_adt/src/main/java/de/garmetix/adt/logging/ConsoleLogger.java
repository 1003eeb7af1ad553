/*
 * Prints text unchanged to standard output or standard error unless the inherited silent flag is
 * set.
 */
package de.garmetix.adt.logging;

public class ConsoleLogger extends Logger {

  @Override
  public void out(String out) {
    if (!silent) {
      System.out.print(out);
    }
  }

  @Override
  public void err(String out) {
    if (!silent) {
      System.err.print(out);
    }
  }

}
