/*
 * Exercises VerificationUtil's jobs against the real machine: reading the inventory pointer, the
 * rpm distribution query, the remote shell and copy checks, variable lookup, and RuntimeExec's
 * failure path. Tests that need a system file write a temporary one and delete it, and skip
 * themselves when that file already exists. Configuration passes through system properties and
 * ParamManager, which are process-wide, so the after hook resets both. Several tests call
 * getExecutionEnvironment more than once, so they rely on it rereading properties and parameters
 * on each call.
 */
package oracle.ops.verification.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.nio.file.Files;

import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.verification.framework.param.ParamManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VerificationUtilTest
{
  /**
   * These are real system paths, which is why the tests that write them first assume they are
   * absent.
   */
  private static final File INVENTORY_POINTER = new File("/etc/oraInst.loc");
  private static final File RPM = new File("/bin/rpm");
  /**
   * These are every property the tests set; clear removes them after each test.
   */
  private static final String[] PROPERTIES = {
    "ORACLE_SRVM_REMOTESHELL", "ORACLE_SRVM_REMOTECOPY", "CV_DEFAULT_SSH_LOC",
    "oracle.srvm.remoteshell", "oracle.srvm.remotecp" };

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void clear()
  {
    for (String name : PROPERTIES)
    {
      System.clearProperty(name);
    }
    // This resets the parameters to none, so a -sshonly from one test does not leak into the next.
    ParamManager.createInstance(new String[0]);
  }

  /**
   * The pointer file is deleted in finally even when the lookup throws, so a failed test leaves no
   * file behind.
   */
  private String inventoryLocation(String pointerText) throws Exception
  {
    assumeFalse(INVENTORY_POINTER.exists());
    try
    {
      Files.writeString(INVENTORY_POINTER.toPath(), pointerText);
      return new VerificationUtil().getInventoryFileLocation();
    }
    finally
    {
      INVENTORY_POINTER.delete();
    }
  }

  @Test
  public void inventoryFileLocationFollowsThePointerFile() throws Exception
  {
    // With Inventory_Loc=/u01/inv, the expected result is /u01/inv/ContentsXML/inventory.xml. The
    // comment line and inst_group do not affect it.
    assertEquals("/u01/inv/ContentsXML/inventory.xml",
                 inventoryLocation("# pointer\nInventory_Loc=/u01/inv\ninst_group=dba\n"));
  }

  @Test
  public void inventoryFileLocationFailsWithoutFileOrKey() throws Exception
  {
    // The first case runs with no pointer file. The second has a pointer file without an
    // Inventory_Loc key.
    assumeFalse(INVENTORY_POINTER.exists());
    try
    {
      new VerificationUtil().getInventoryFileLocation();
      fail();
    }
    catch (InvalidOUIInventoryDataException e)
    {
      assertEquals("The inventory pointer file /etc/oraInst.loc is missing or cannot be read.",
                   e.getMessage());
    }
    try
    {
      inventoryLocation("inst_group=dba\n");
      fail();
    }
    catch (InvalidOUIInventoryDataException e)
    {
      assertTrue(e.getMessage().contains("'inventory_loc' wasn't found"));
    }
  }

  @Test
  public void distributionIdComesFromRpm() throws Exception
  {
    assumeFalse(RPM.exists());
    // With no rpm present, the ID is null rather than an exception.
    assertNull(VerificationUtil.getUniqueDistributionID());
    try
    {
      // Fails the redhat-release query, so the tag comes from the sles-release one.
      Files.writeString(RPM.toPath(), "#!/bin/sh\n[ \"$4\" = sles-release ] || exit 1\necho 9SP3\n");
      // The fake rpm exits 1 unless its fourth argument is sles-release, and then prints 9SP3. The
      // test expects that to map to SUSE9.
      RPM.setExecutable(true);
      assertEquals("SUSE9", VerificationUtil.getUniqueDistributionID());
    }
    finally
    {
      RPM.delete();
    }
  }

  @Test
  public void executionEnvironmentPublishesConfiguredCommands() throws Exception
  {
    String ssh = tmp.newFile("ssh").getPath();
    String scp = tmp.newFile("scp").getPath();
    System.setProperty("ORACLE_SRVM_REMOTESHELL", ssh);
    System.setProperty("ORACLE_SRVM_REMOTECOPY", scp);
    VerificationUtil.getExecutionEnvironment();
    // The expected group comes from running id -gn directly, independent of the code under test.
    Process id = new ProcessBuilder("id", "-gn").start();
    assertEquals(new String(id.getInputStream().readAllBytes()).trim(),
                 VerificationUtil.getCurrentGroup());
    assertEquals(ssh, System.getProperty("oracle.srvm.remoteshell"));
    assertEquals(scp, System.getProperty("oracle.srvm.remotecp"));
  }

  private String rejected(String shell, String copy)
  {
    System.setProperty("ORACLE_SRVM_REMOTESHELL", shell);
    System.setProperty("ORACLE_SRVM_REMOTECOPY", copy);
    try
    {
      VerificationUtil.getExecutionEnvironment();
      fail();
      return null;
    }
    catch (InvalidEnvironmentException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void executionEnvironmentRejectsBadCommands() throws Exception
  {
    // The ssh file exists. The directory is named ssh but is not a regular file, and scp is never
    // created.
    String ssh = tmp.newFile("ssh").getPath();
    String dirSsh = tmp.newFolder("d", "ssh").getPath();
    String scp = new File(tmp.getRoot(), "scp").getPath();
    // Each case pairs one bad command with a valid partner, so the message shows which check
    // failed: the name check, or the regular-file check on a name that passed.
    assertEquals("The remote shell /x/ssh2 is neither ssh nor rsh.", rejected("/x/ssh2", scp));
    assertEquals("The remote shell " + dirSsh + " does not exist or is not a regular file.",
                 rejected(dirSsh, scp));
    assertEquals("The remote copy command /x/cp is neither scp nor rcp.", rejected(ssh, "/x/cp"));
    assertEquals("The remote copy command " + scp + " does not exist or is not a regular file.",
                 rejected(ssh, scp));
    // The shell accepted before the copy was rejected stays published.
    assertEquals(ssh, System.getProperty("oracle.srvm.remoteshell"));
  }

  @Test
  public void sshonlyAppliesDefaultsUnlessTheShellIsRsh() throws Exception
  {
    // Without -sshonly and with no configured shell, nothing is published.
    VerificationUtil.getExecutionEnvironment();
    assertNull(System.getProperty("oracle.srvm.remoteshell"));
    ParamManager.createInstance(new String[] { "-verbose", "-sshonly" });
    // The configured default replaces the ssh location, while scp falls back to /usr/bin/scp.
    System.setProperty("CV_DEFAULT_SSH_LOC", "/opt/bin/ssh");
    VerificationUtil.getExecutionEnvironment();
    assertEquals("/opt/bin/ssh", System.getProperty("oracle.srvm.remoteshell"));
    assertEquals("/usr/bin/scp", System.getProperty("oracle.srvm.remotecp"));
    // This calls clear directly to reset the properties and parameters partway through the test.
    clear();
    ParamManager.createInstance(new String[] { "-sshonly" });
    // With the shell configured as rsh, -sshonly does not apply the copy default.
    System.setProperty("ORACLE_SRVM_REMOTESHELL", tmp.newFile("rsh").getPath());
    VerificationUtil.getExecutionEnvironment();
    assertNull(System.getProperty("oracle.srvm.remotecp"));
  }

  @Test
  public void variablesAndConditions()
  {
    assertEquals(System.getProperty("java.io.tmpdir"), VerificationUtil.getVariableValue("TEMP_AREA"));
    String shell = new File(System.getenv("SHELL")).getName().toUpperCase();
    // The lookup ignores case, and the expected value is the basename of SHELL in upper case, so
    // /bin/bash gives BASH.
    assertEquals(shell, VerificationUtil.getVariableValue("shell"));
    // An unknown name comes back unchanged.
    assertEquals("ORACLE_HOME", VerificationUtil.getVariableValue("ORACLE_HOME"));
    assertFalse(VerificationUtil.evaluateCondition("OS == Linux"));
  }

  @Test
  public void commandThatCannotStartFails()
  {
    // Starting the command fails, so runCommand records exit value -1 and the exception text,
    // which includes the path.
    RuntimeExec exec = new RuntimeExec(new String[] { "/no/such/command" }, null, null);
    exec.runCommand();
    assertTrue(exec.getExitValue() != 0);
    assertTrue(exec.getError()[0].contains("/no/such/command"));
  }
}
