package com.ibm.wbia.ismp.utils;

/**
 * This class executes system command with the inputed command.
 *
 */
public class SystemCommand {

    private static final String copyright =              "(C) Copyright Example Vendor 2004."; //$NON-NLS-1$
    
    
    private String stdOut;
    private String stdErr;

    /**
     * Constructor
     * @param  command command
     */
    public SystemCommand(String command) {
        // Runs the command to completion inside the constructor, and on any exception both outputs
        // stay null.
        try {
            // Start the process (ie. call a batch file) and arrange
            // to sink the Standard Error and Standard Output streams
            java.lang.Process aProc;
            // exec(String) splits the command on whitespace without a shell, so an argument
            // containing spaces becomes several arguments.
            aProc = Runtime.getRuntime().exec(command);
            // Both streams are drained on their own threads, so the child cannot block on a full
            // pipe and leave waitFor waiting forever.
            StreamConsumer stdErrorConsumer = new StreamConsumer(aProc.getErrorStream());
            StreamConsumer stdOutConsumer = new StreamConsumer(aProc.getInputStream());
            stdErrorConsumer.start();
            stdOutConsumer.start();
            //now wait for the command to finish
            aProc.waitFor();  
            //then wait for the input buffer to finish
            stdOutConsumer.join();
            stdErrorConsumer.join();
            //now after these calls both buffers will be consumed
            //if they weren't then stdOut or stdErr could be incomplete
            stdOut = stdOutConsumer.getOutput();
            stdErr = stdErrorConsumer.getOutput();
        } catch (Exception e) {
            // The failure is only printed, and the getters then return null.
            e.printStackTrace();
        }
    }

    /**
     * Hand up the stdout
     * @return string standard out
     */
    public String getStandardOutput() {
        return stdOut;
    }

    /**
     * Hand up the stderr
     * @return string standard error output
     */
    public String getStandardError() {
        return stdErr;
    }
}
