package oracle.ops.verification.framework.util;

import oracle.ops.mgmt.nls.MessageBundle;

/**
 * The public face of sVerificationUtil, and the holder of the state that its commands share.
 */
public class VerificationUtil extends sVerificationUtil
{
  private static String s_currentGroup;

  /**
   * Called from sVerificationUtil's static initializer while this class is still being
   * initialized, so it reads none of this class's static fields.
   */
  public static MessageBundle getMessageBundle(String facility)
  {
    return MessageBundle.getMessageBundle(facility);
  }

  public static String strArr2List(String[] items, String sep)
  {
    return String.join(sep, items);
  }

  public static void setCurrentGroup(String group)
  {
    s_currentGroup = group;
  }

  public static String getCurrentGroup()
  {
    return s_currentGroup;
  }

  /**
   * The environment variable, or null when it is unset.
   */
  public static String getEnv(String name)
  {
    return System.getenv(name);
  }

  /**
   * The system property name; else, when useEnv is set, the environment variable name; else null.
   */
  public static String getConfiguredValue(String name, boolean useEnv)
  {
    String value = System.getProperty(name);
    if (value == null && useEnv)
    {
      value = getEnv(name);
    }
    return value;
  }
}
