/*
 * Holds one parsed set of parameters, which replaces the previous set on each createInstance call.
 * Only -sshonly is recognised.
 */
package oracle.ops.verification.framework.param;

import java.util.Arrays;

/**
 * The one set of parsed command-line parameters.
 */
public class ParamManager
{
  private static ParamManager s_instance;
  private final boolean m_sshonly;

  private ParamManager(String[] args)
  {
    // The flag is set when any argument equals -sshonly exactly, at any position.
    m_sshonly = Arrays.asList(args).contains("-sshonly");
  }

  public static void createInstance(String[] args)
  {
    s_instance = new ParamManager(args);
  }

  /**
   * This throws until createInstance has been called at least once.
   */
  public static ParamManager getInstance() throws UninitializedParamManagerException
  {
    if (s_instance == null)
    {
      throw new UninitializedParamManagerException("ParamManager has not been created");
    }
    return s_instance;
  }

  public boolean checkArgSshonly()
  {
    return m_sshonly;
  }
}
