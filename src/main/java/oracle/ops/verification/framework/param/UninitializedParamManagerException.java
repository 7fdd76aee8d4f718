/*
 * Thrown when ParamManager is read before createInstance has been called.
 */
package oracle.ops.verification.framework.param;

public class UninitializedParamManagerException extends Exception
{
  public UninitializedParamManagerException(String message)
  {
    super(message);
  }
}
