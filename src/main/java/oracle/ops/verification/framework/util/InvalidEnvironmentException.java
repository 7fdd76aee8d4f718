/*
 * Thrown when the configured remote shell or copy command is rejected.
 */
package oracle.ops.verification.framework.util;

public class InvalidEnvironmentException extends Exception
{
  public InvalidEnvironmentException(String message)
  {
    super(message);
  }
}
