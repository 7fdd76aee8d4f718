package oracle.ops.verification.framework.config;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * The default remote shell and copy locations that getExecutionEnvironment applies for -sshonly.
 */
public class VDMUtil
{
  // The configured value names that sVerificationUtil declares as DEFAULT_SSH_LOC and
  // DEFAULT_SCP_LOC; those constants are not visible outside its package.
  final static String DEFAULT_SSH_LOC = "CV_DEFAULT_SSH_LOC";
  final static String DEFAULT_SCP_LOC = "CV_DEFAULT_SCP_LOC";

  public static String getDefaultSsh()
  {
    return getConfiguredOr(DEFAULT_SSH_LOC, "/usr/bin/ssh");
  }

  public static String getDefaultScp()
  {
    return getConfiguredOr(DEFAULT_SCP_LOC, "/usr/bin/scp");
  }

  private static String getConfiguredOr(String name, String defaultValue)
  {
    String value = VerificationUtil.getConfiguredValue(name, true);
    return value != null ? value : defaultValue;
  }
}
