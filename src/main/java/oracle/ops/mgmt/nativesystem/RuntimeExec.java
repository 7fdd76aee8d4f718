package oracle.ops.mgmt.nativesystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;

import oracle.ops.mgmt.trace.Trace;

/**
 * Runs one command, with the arguments of Runtime.exec, and keeps its output lines and exit code.
 */
public class RuntimeExec
{
  private final String[] m_cmd;
  private final String[] m_envp;
  private final File m_dir;
  private String[] m_output = new String[0];
  private String[] m_error = new String[0];
  private int m_exitValue;

  public RuntimeExec(String[] cmd, String[] envp, File dir)
  {
    m_cmd = cmd;
    m_envp = envp;
    m_dir = dir;
  }

  /**
   * Runs the command and waits for it. A command that cannot be run leaves a non-zero exit value
   * and the reason as the error.
   */
  public void runCommand()
  {
    try
    {
      Process process = Runtime.getRuntime().exec(m_cmd, m_envp, m_dir);
      // Standard error is read beside standard output so that neither pipe fills and blocks.
      CompletableFuture<String[]> error =
        CompletableFuture.supplyAsync(() -> readLines(process.getErrorStream()));
      m_output = readLines(process.getInputStream());
      m_error = error.join();
      m_exitValue = process.waitFor();
    }
    catch (IOException | InterruptedException e)
    {
      Trace.out(e);
      m_error = new String[] { e.toString() };
      m_exitValue = -1;
    }
  }

  private static String[] readLines(InputStream stream)
  {
    return new BufferedReader(new InputStreamReader(stream)).lines().toArray(String[]::new);
  }

  public String[] getOutput()
  {
    return m_output;
  }

  public String[] getError()
  {
    return m_error;
  }

  public int getExitValue()
  {
    return m_exitValue;
  }
}
