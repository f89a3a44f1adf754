/*
 * Declares one public integer constant, `_all`, whose value is zero.
 */
package pl.renbelio.morawskie_wrota_app;

public class BR {
  public static final int _all = 0;
}
