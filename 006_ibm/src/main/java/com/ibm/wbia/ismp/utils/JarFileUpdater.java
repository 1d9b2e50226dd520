package com.ibm.wbia.ismp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * Merges two jar files.
 */

public class JarFileUpdater {
    private static final String COPYRIGHT = "(C) Copyright IBM Corporation 2005.";
    
    /**
     * The merged jar is written beside the destination, for example app.rar.inst.temp, and renamed
     * over it only on success.
     */
    private static final String DOT_TEMP = ".inst.temp";

    // returns true if the destination jar was updated
    public boolean updateJarFile(String destination,String updateLocation) {
        // Returns false, with the destination untouched, when either jar cannot be opened or
        // copying fails.
        File tempOutFile = null;
        File destinationFile = null;
        boolean outFileReady = false;
        try {			
            destinationFile = new File(destination);
            
            File updateFile = new File(updateLocation);
            JarFile fromFile = new JarFile(destinationFile);
            JarFile updateJarFile = new JarFile(updateFile);
            tempOutFile = new File(destination + DOT_TEMP);
            JarOutputStream outFile = new JarOutputStream(
                    new FileOutputStream(tempOutFile));
            byte buffer[] = new byte[1024];
            int bytePos;

            try {
                // Names from the update jar are recorded so that the original's entries with the
                // same name are skipped and the update's version wins. If both hold
                // META-INF/ra.xml, only the update's copy is written.
                Set jarFiles = new HashSet();
                
                //Add the fixes to the jar file first
                for (Enumeration updateEntries= updateJarFile.entries();updateEntries.hasMoreElements(); ) {
                    // extract zip file entry from the source file
                    JarEntry inEntry = (JarEntry) updateEntries.nextElement();
                    jarFiles.add(inEntry.getName());
                    InputStream in = updateJarFile.getInputStream(inEntry);
                    // add zip file entry to the destination file, compressed afresh
                    inEntry.setCompressedSize(-1);
                    outFile.putNextEntry(inEntry);
                    // read data from the source file and save in the
                    // destination file
                    while ((bytePos = in.read(buffer)) != -1)
                        outFile.write(buffer, 0, bytePos);

                }
                
                // Then add all the rest from the original jar
                for (Enumeration inEnum = fromFile.entries(); inEnum
                        .hasMoreElements();) {
                    // extract zip file entry from the source file
                    JarEntry inEntry = (JarEntry) inEnum.nextElement();
                    if (!jarFiles.contains(inEntry.getName())) {
                        InputStream in = fromFile.getInputStream(inEntry);
                        // add zip file entry to the destination file, compressed afresh
                        inEntry.setCompressedSize(-1);
                        outFile.putNextEntry(inEntry);
                        // read data from the source file and save in the
                        // destination file
                        while ((bytePos = in.read(buffer)) != -1)
                            outFile.write(buffer, 0, bytePos);
                    }
                }

                
                // Set only after both loops finish. Any earlier failure leaves it false, and the
                // finally below deletes the temp file.
                outFileReady = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Add a dummy entry so the temp file can be closed even if
                // no entry was written yet.
                outFile.putNextEntry(new JarEntry(DOT_TEMP));
            } finally {
                fromFile.close();
                updateJarFile.close();
                outFile.close();
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (!outFileReady && tempOutFile != null)
                tempOutFile.delete();
        }

        // The destination is deleted and the temp file renamed only after all three jars are
        // closed.
        if (outFileReady) {
            destinationFile.delete();
            tempOutFile.renameTo(destinationFile);
        }
        return outFileReady;
    }

}
