package com.ibm.wbia.ismp.utils;

/**
 * This class has to consume output and error messages from the system command execution.
 *
 */
public class StreamConsumer extends Thread{
    
    private static final String copyright = "(C) Copyright Example Vendor 2004. "; //$NON-NLS-1$    
   
    
    private java.io.InputStream inputStream;
    private String output;

    /** Constructor

    @param    inputStream inputStream 
     */
    public StreamConsumer(java.io.InputStream inputStream) {
                // Starts empty, so getOutput returns "" rather than null when nothing is read or
                // reading fails.
                this.output = ""; //$NON-NLS-1$
                this.inputStream = inputStream;
    }

    /**
     * method to consume the message
     */
    public void run() {
        try {
            java.io.InputStreamReader inputStreamReader = new java.io.InputStreamReader(inputStream);
            java.io.BufferedReader bufferedReader = new java.io.BufferedReader(inputStreamReader);
            String aLine = null;
            while ((aLine = bufferedReader.readLine()) != null) {
                // Every line, including the last, gets the platform line separator, so the
                // original line endings are not kept.
                output += aLine + System.getProperty("line.separator");
            }
            bufferedReader.close();
        } catch (Exception e) {
            // The error is printed and dropped, and output keeps whatever was read before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * get the message 
     * @return String
     */
    public String getOutput() {
        return output;
    }
 }
