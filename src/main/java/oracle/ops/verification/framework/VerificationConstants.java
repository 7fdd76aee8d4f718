/*
 * Shared constants; FILE_SEPARATOR is the platform's path separator.
 */
package oracle.ops.verification.framework;

import java.io.File;

public class VerificationConstants
{
  public final static String FILE_SEPARATOR = File.separator;
}
