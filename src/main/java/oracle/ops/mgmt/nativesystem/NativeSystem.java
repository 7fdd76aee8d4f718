package oracle.ops.mgmt.nativesystem;

/**
 * The operating system of this machine, queried through its commands.
 */
public class NativeSystem
{
  /**
   * The name of the current user's effective group, from id -gn.
   */
  public String getEffectiveGroup() throws NativeException
  {
    RuntimeExec runtimeExec = new RuntimeExec(new String[] { "id", "-gn" }, null, null);
    runtimeExec.runCommand();
    if (runtimeExec.getExitValue() != 0)
    {
      throw new NativeException("id -gn failed: " + String.join(" ", runtimeExec.getError()));
    }
    return runtimeExec.getOutput()[0];
  }
}
