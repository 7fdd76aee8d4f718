/*
 * A failure of an operating system command run through NativeSystem.
 */
package oracle.ops.mgmt.nativesystem;

public class NativeException extends Exception
{
  public NativeException(String message)
  {
    super(message);
  }
}
