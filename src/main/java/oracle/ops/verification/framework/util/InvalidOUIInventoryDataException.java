/*
 * Thrown when the inventory pointer file is missing or lacks its key.
 */
package oracle.ops.verification.framework.util;

public class InvalidOUIInventoryDataException extends Exception
{
  public InvalidOUIInventoryDataException(String message)
  {
    super(message);
  }
}
