/*
 * Does the calling program's part: creates the parameters from the command line, then runs each
 * job of VerificationUtil and prints its result on a labelled line.
 */
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * The class extends VerificationUtil only so that the instance method getInventoryFileLocation can
 * be called on an instance of it. Each try block catches its own failure, so later jobs still run.
 */
public class VerificationExample extends VerificationUtil
{
  public static void main(String[] args)
  {
    // This must run before the jobs, so that a -sshonly among the arguments changes what
    // getExecutionEnvironment applies.
    ParamManager.createInstance(args);
    try
    {
      // This call sets the current group and the two remote command properties, which the next
      // lines print. If it throws, none of them are printed.
      VerificationUtil.getExecutionEnvironment();
      System.out.println("current group: " + VerificationUtil.getCurrentGroup());
      System.out.println("remote shell: " + System.getProperty("oracle.srvm.remoteshell"));
      System.out.println("remote copy: " + System.getProperty("oracle.srvm.remotecp"));
    }
    catch (Exception e)
    {
      System.out.println("execution environment: " + e.getMessage());
    }
    try
    {
      // This throws when the pointer file is missing or has no Inventory_Loc key.
      System.out.println("inventory file: " + new VerificationExample().getInventoryFileLocation());
    }
    catch (Exception e)
    {
      System.out.println("inventory file: " + e.getMessage());
    }
    // This prints null when rpm is absent.
    System.out.println("distribution: " + VerificationUtil.getUniqueDistributionID());
    // Per the tests, TEMP_AREA resolves to java.io.tmpdir, and names it does not know come back
    // unchanged.
    System.out.println("TEMP_AREA: " + VerificationUtil.getVariableValue("TEMP_AREA"));
    System.out.println("SHELL: " + VerificationUtil.getVariableValue("SHELL"));
    System.out.println("condition 'OS == Linux': " + VerificationUtil.evaluateCondition("OS == Linux"));
  }
}
