/*
 * Supplies platform-specific helpers for the verification framework. It finds the installer
 * inventory XML through a fixed pointer file and names the Linux distribution from rpm package
 * versions. It also checks user-configured remote shell and copy commands and publishes them as
 * system properties, and it resolves a few named variables. getExecutionEnvironment is the only
 * method that changes shared state: it sets the current group in VerificationUtil and the srvm
 * remote shell and copy system properties, so later commands see whatever it left behind. All
 * methods report errors through the one static message bundle.
 */
package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.config.VDMUtil;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.param.UninitializedParamManagerException;

class sVerificationUtil
{

  /**
   * Key looked up in the pointer file; matching ignores case and surrounding spaces, and its value
   * is a directory, not the XML file itself.
   */
  final static String INVENTORY_LOC_PROPERTY      = "inventory_loc";
  /**
   * Appended to the inventory_loc value, so a value of /u01/inv yields /u01/inv, a separator,
   * ContentsXML, a separator and inventory.xml.
   */
  final static String INVENTORY_XML_PATH_EXTENSION =
    VerificationConstants.FILE_SEPARATOR + "ContentsXML"
    + VerificationConstants.FILE_SEPARATOR + "inventory.xml";
  final static String ORACLE_SRVM_REMOTESHELL = "ORACLE_SRVM_REMOTESHELL";
  final static String ORACLE_SRVM_REMOTECOPY  = "ORACLE_SRVM_REMOTECOPY";
  /**
   * System property names that getExecutionEnvironment writes, either with a user-configured path
   * or with a default ssh or scp location.
   */
  final static String SRVM_PROPERTY_REMOTESHELL  = "oracle.srvm.remoteshell";
  final static String SRVM_PROPERTY_REMOTECOPY   = "oracle.srvm.remotecp"; 
  final static String DEFAULT_SSH_LOC = "CV_DEFAULT_SSH_LOC";
  final static String DEFAULT_SCP_LOC = "CV_DEFAULT_SCP_LOC";
  private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
  
  protected sVerificationUtil()
  {
  }

  /**
   * Reads the pointer file as a Properties file and returns the location built from the first key
   * that matches inventory_loc. A missing or unreadable file raises message 4026, and a file
   * without the key raises a plain-text message. If two keys differ only in case, which one wins
   * depends on the Properties enumeration order.
   */
  protected String getInventoryFileLocation() throws InvalidOUIInventoryDataException
  {
        String invCfgFilePtr = getInventoryConfigFilePointer();
        Trace.out("Inventory Config File's name is:'" + invCfgFilePtr + "'");
        File configFile = new File(invCfgFilePtr);
        // Checked before opening so the trace names the missing file; without this check the open
        // would fail into the IOException branch and give the same message 4026.
        if (!configFile.exists())
        {
           Trace.out("Inventory Config File '" + invCfgFilePtr 
                                               + "'   doesn't exist");
           throw(new InvalidOUIInventoryDataException
                                    (s_msgBundle.getMessage("4026", false, new String[] 
                                        {invCfgFilePtr})));
        } 
      
                FileInputStream fis = null;   
                try
                {
                    fis = new FileInputStream(configFile.getAbsolutePath());
                    Properties props = new Properties();
                    props.load(fis);
                    Enumeration   e  = props.propertyNames();
                    String propName  = null;
                    String propValue = null;
                    while (e.hasMoreElements())
                    {
                        propName  = (String)e.nextElement();
                        propValue = props.getProperty(propName);
                        if (propName.trim().equalsIgnoreCase(INVENTORY_LOC_PROPERTY))
                        {
                            Trace.out(propName + "=" + propValue); 
                            String invFileLocation = propValue 
                                                   + INVENTORY_XML_PATH_EXTENSION;
                            Trace.out("Inventory File Location is-->" 
                                      + invFileLocation);
                            return invFileLocation;
                        }
                    }
                    // Reached only when no key matched; it is not an IOException, so it passes
                    // through the catch unchanged while finally still closes the stream.
                    throw(new InvalidOUIInventoryDataException
                        (
                         "Property '"
                         + INVENTORY_LOC_PROPERTY
                         + "' wasn't found in inventory config file '"
                         + invCfgFilePtr
                         + "'"
                        ));
                }
                catch (IOException e)
                {
                    Trace.out(e);
                    throw(new InvalidOUIInventoryDataException
                                         (s_msgBundle.getMessage("4026", false, new String[] 
                                               {invCfgFilePtr})));
                }
                finally
                {
	            // Runs on every path, including the early return; a close failure is only traced
	            // so it cannot replace the result or the exception already in flight.
	            if (fis != null)
                    {
	                try
                        {
	                    fis.close();
	                }
                        catch (IOException e)
                        {
	                    Trace.out(e);
	                }
             	    }
	        }
  }
  /**
   * Fixed path with no platform lookup, so the method only works where this file exists at that
   * location.
   */
  private String getInventoryConfigFilePointer()
  {
        return "/etc/oraInst.loc";
  }


  
  /* This method return unique distribution ID for Linux platform only.*/
  public static String getUniqueDistributionID()
  {
     // Tries the first rpm query and runs the second only if the first exits non-zero. The first
     // character of the version string is then mapped to a tag. The method returns null when both
     // queries fail, when the output is empty, or when the character is not recognised.
     final  String        rhel_version_cmd = 
      "/bin/rpm -q --qf  %{version} redhat-release";
     final  String        sles_version_cmd =  
     "/bin/rpm -q --qf  %{version} sles-release";
     // Runs through the shell so the single command string is split into words; the array is
     // reused later with only cmd[2] swapped.
     String[]             cmd = { "/bin/sh", "-c", rhel_version_cmd };
     RuntimeExec          runtimeExec = new RuntimeExec(cmd, null, null);
     runtimeExec.runCommand();
     String[] error = runtimeExec.getError();
     String[] output = runtimeExec.getOutput();
     if (runtimeExec.getExitValue() != 0)
     {
       // cmd[0] is always the shell path, so this trace does not show which query failed.
       Trace.out("Non-zero exit status for cmd: " + cmd[0]);
       if (output != null && output.length != 0)
       {
        for (int i = 0; i < output.length; i++)
        {
         Trace.out(output[i]);
        }
       }
       if (error != null && error.length != 0)
       {
        for (int i = 0; i < error.length; i++)
        {
         Trace.out(error[i]);
        }
       }
       cmd[2] = sles_version_cmd;
       runtimeExec = new RuntimeExec(cmd, null, null);
       runtimeExec.runCommand();
       error = runtimeExec.getError();
       output = runtimeExec.getOutput();
       if (runtimeExec.getExitValue() != 0)
       {
         Trace.out("Non-zero exit status for cmd: " + cmd[0]);
         if (output != null && output.length != 0)
         {
          for (int i = 0; i < output.length; i++)
          {
           Trace.out(output[i]);
          }
         }
         if (error != null && error.length != 0)
         {
          for (int i = 0; i < error.length; i++)
          {
           Trace.out(error[i]);
          }
         }
         Trace.out("Could not retrieve unique distribution tag");
         return null;
       }
     }
     // At this point output holds the result of whichever query exited with 0.
     Trace.out("Successfully executed command: '" 
               + VerificationUtil.strArr2List(cmd, " ") + "'");

     //Null/Empty Checking.
     if (output == null || output.length == 0 || output[0] == null || output[0].length() == 0)
     {
       Trace.out("Command output is empty");
       Trace.out("Could not retrieve unique distribution tag");
       return null;
     }
     Trace.out("The command output is: '" + output[0] + "'");
     // Only the first character of the first output line counts: "4" or "4ES" gives RHEL4, while
     // "10" gives null. Each prefix is checked no matter which query produced the output.
     if (output[0].startsWith("2"))
     {
       return "RH2.1AS";
     }
     else if (output[0].startsWith("3"))
     {
       return "RHEL3";
     }
     else if (output[0].startsWith("4"))
     {
       return "RHEL4";
     }
     else if (output[0].startsWith("9"))
     {
       return "SUSE9";
     }
     else
     {
       Trace.out("==== Could not retrieve unique distribution tag");
       return null;
     }

   } 
   
   /**
    * Order matters: the group is read first, then the remote shell, then the remote copy, then the
    * sshonly defaults. A throw partway leaves any property already set in place; for example, a
    * valid shell stays set when the copy value is rejected.
    */
   public static void getExecutionEnvironment() throws InvalidEnvironmentException {
 String remoteShellFileName = null;
 String remoteCopyFileName = null;
 NativeSystem nativeSys = new SystemFactory().CreateSystem();
 String curGrp;
 try
 {
   curGrp = nativeSys.getEffectiveGroup();
 }
 catch(NativeException ne)
 {
   Trace.out("getEffectiveGroup failed!");
   Trace.out(ne);
   // Failure here aborts before any remote shell or copy property has been touched.
   throw new InvalidEnvironmentException(s_msgBundle.getMessage("9035", false));
 }
 VerificationUtil.setCurrentGroup(curGrp);
 Trace.out("CurrentGroup is -->" + curGrp);

 // Setting remote shell
 String val = VerificationUtil.getConfiguredValue(ORACLE_SRVM_REMOTESHELL, true);
 // A null, empty or all-space value counts as not configured, so remoteShellFileName stays null.
 if (val != null && val.trim().length() != 0)
 {
     String[] argv = { val };
      File userFile = new File(val);
      String fileName = userFile.getName(); 
      Trace.out("User specified remote shell command=" + val);
      // Only the base name is checked, and case matters: /usr/bin/ssh passes to the file checks,
      // while /usr/bin/ssh2 or SSH is rejected with message 1042 from the Prkc bundle.
      if(fileName.equals("ssh") || fileName.equals("rsh"))
      {
          // A missing path and a path that is not a regular file, such as a directory named ssh,
          // both give message 0041.
          if(!userFile.exists())
              throw new InvalidEnvironmentException(s_msgBundle.getMessage("0041", false, argv));
          if(!userFile.isFile())
              throw new InvalidEnvironmentException(s_msgBundle.getMessage("0041", false, argv));
          // Stays null when no shell is configured; the sshonly block reads null as a request to
          // install the default ssh.
          remoteShellFileName = fileName;
          // Set the remote shell system property for commands to use
          System.setProperty(SRVM_PROPERTY_REMOTESHELL, val);
      }
      else
          throw new InvalidEnvironmentException(MessageBundle.getMessageBundle("Prkc").getMessage("1042", false, argv));
 }

 // Setting remote copy
 val = VerificationUtil.getConfiguredValue(ORACLE_SRVM_REMOTECOPY, true);
 if(val!= null && val.trim().length() != 0)
 {
  String[] argv = { val };
   File userFile = new File(val);
   String fileName = userFile.getName();
   Trace.out("User specified remote copy command=" + val);
   // Same rules as the shell: the base name must be exactly scp or rcp, a bad file gives 0042 and
   // a wrong name gives 1043.
   if(fileName.equals("scp") || fileName.equals("rcp"))
   {
       if(!userFile.exists())
           throw new InvalidEnvironmentException(s_msgBundle.getMessage("0042", false, argv));
       if(!userFile.isFile())
           throw new InvalidEnvironmentException(s_msgBundle.getMessage("0042", false, argv));
       remoteCopyFileName = fileName;
       // Set the remote copy system property for commands to use
       System.setProperty(SRVM_PROPERTY_REMOTECOPY, val);
   }
   else
       throw new InvalidEnvironmentException(MessageBundle.getMessageBundle("Prkc").getMessage("1043", false, argv));
 }

 // Handling srvm property locations if sshonly flag is on.
 boolean bSshonly = false;
  // If the parameter manager is uninitialised, bSshonly stays false and no default locations are
  // applied.
  try {
      ParamManager pm = ParamManager.getInstance();
      bSshonly = pm.checkArgSshonly();
  } catch(UninitializedParamManagerException e) {
      Trace.out(e);
  }

  if(bSshonly)
  {
      // Check if the configured remote shell is agreeable with the sshonly flag. 
      if(remoteShellFileName == null || remoteShellFileName.equalsIgnoreCase("ssh"))
      {
          // Check if srvm remoteshell property has been set.
          if(remoteShellFileName == null)
          {
              String sshLoc = VDMUtil.getDefaultSsh();
              System.setProperty(SRVM_PROPERTY_REMOTESHELL, sshLoc);
              Trace.out("==== SSH Location set as :" + sshLoc );
          }

          // Use the default scp unless scp was configured as remote copy.
          if(remoteCopyFileName == null || !remoteCopyFileName.equalsIgnoreCase("scp"))
          {
              String scpLoc = VDMUtil.getDefaultScp();
              System.setProperty(SRVM_PROPERTY_REMOTECOPY, scpLoc);
              Trace.out("==== SCP Location set as :" + scpLoc );
          }          
      } else
          Trace.out("==== Ignored sshonly flag since the specified remote shell was not SSH");              
  }
 }

 /**
  * Handles no condition: it traces the condition as unhandled and always returns false.
  */
 public static boolean evaluateCondition(String condition)
 {
 Trace.out("ERROR with CONDITION handling: '" + condition + "' is NOT handled by evaluateCondition() SOSD.");
 return false;
 }

 /**
  * TEMP_AREA maps to java.io.tmpdir and SHELL to the upper-cased last path part of the SHELL
  * environment value, so /bin/bash gives BASH. Any other name is returned unchanged.
  */
 public static String getVariableValue(String name)
 {
 String value = name;
 if("TEMP_AREA".equalsIgnoreCase(name))
 value = System.getProperty("java.io.tmpdir");
 else
 if("SHELL".equalsIgnoreCase(name))
 {
 String shellPath = VerificationUtil.getEnv("SHELL");
 // Splitting on the separator drops trailing empty parts, so /bin/bash/ still gives BASH.
 String shellPathArr[] = shellPath.split(File.separator);
 value = shellPathArr[shellPathArr.length - 1].toUpperCase();
 }
 return value;
 }

}
