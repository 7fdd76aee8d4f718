package oracle.ops.mgmt.trace;

/**
 * Writes trace lines to standard error.
 */
public class Trace
{
  public static void out(String line)
  {
    System.err.println(line);
  }

  public static void out(Throwable t)
  {
    System.err.println(t);
  }
}
