package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip archive at install time and records every extracted file and its parent directory
 * in a per-archive log under the install location. At uninstall it deletes the recorded paths,
 * longest path first.
 */
public class ZipExtractionAction extends ProductAction {
    //////////////////////////////////////////////////////
    //                  Bean Code                       //
    //////////////////////////////////////////////////////
    private final static String copyright =
        "(C) Copyright IBM Corporation 2005";
    private final static String DOLLAR_PATH = "$PATH";
    private final static String DOLLAR_N = "$N";
    private final static String OPEN_PARENTHESIS = "(";
    private final static String CLOSE_PARENTHESIS = ")";
    private final static String INSTALL_PATH =
        "$P(absoluteInstallLocation)";
    private final static String UNZIP_LOG_DIR = "_unzipLog";
    private final static String DOT_LOG = ".log";
    private final static String DOT_ZIP = ".zip";

    /** The compressed file path. */
    private String compressedFilePath = "";
    
    /**
     * The method returns the compressed file path.
     * @return the compressed file path.
     */
    public String getCompressedFilePath() {
        return compressedFilePath;
    }
    
    /**
     * The method sets the compressed file path.
     * @param compressedFilePath the compressed file path.
     */
    public void setCompressedFilePath(String compressedFilePath) {
        this.compressedFilePath = compressedFilePath;
    }
    
    /** The location content will by extracted to. */
    private String extractTo = "";
    
    /**
     * The method returns the location to extract content to.
     * @return the location to extract content to.
     */
    public String getExtractTo() {
        return extractTo;
    }
    
    /**
     * The method sets the location to extract content to.
     * @param extractTo the location to extract content to.
     */
    public void setExtractTo(String extractTo) {
        this.extractTo = extractTo;
    }
    /** Indicates whether to delete the compressed file after the expansion. */
    private boolean deleteCompressedFileAfterExtraction = false;
    
    /**
     * The method returns whether to delete the compressed file after the 
     * expansion.
     * @return whether to delete the compressed file after the expansion.
     */
    public boolean isDeleteCompressedFileAfterExtraction() {
        return deleteCompressedFileAfterExtraction;
    }
    
    /**
     * The method sets whether to delete the compressed file after the 
     * expansion.
     * @param deleteCompressedFileAfterExtraction whether to delete the 
     * compressed file after the expansion.
     */
    public void setDeleteCompressedFileAfterExtraction(boolean deleteCompressedFileAfterExtraction) {
        this.deleteCompressedFileAfterExtraction = deleteCompressedFileAfterExtraction;
    }
    
    /**
     * The log name is the archive's base name plus ".log", so "/tmp/pkg/drivers.zip" gives
     * "drivers.zip.log". Install and uninstall both derive it from the resolved archive path, so
     * both must resolve to the same base name or uninstall will not find the log.
     */
    private String getLogFileName(String uiFilePath) {
		File file = new File(uiFilePath);
		String resultantString = file.getName();
		return (new StringBuffer().append(resultantString).append(DOT_LOG).toString());
    }
    
    //////////////////////////////////////////////////////
    // Action code
    //////////////////////////////////////////////////////
    
    /**
     * The method performs the expansion action.
     *
     * @param ps the product action support.
     *
     * @throws ProductException if an error occurs.
     */
    public void install(ProductActionSupport ps)
        throws ProductException {

        // Resolve the paths
        String extractTo =
            resolveString(DOLLAR_PATH + OPEN_PARENTHESIS +
                          getExtractTo() + CLOSE_PARENTHESIS);
        // Wrapping in "$PATH(...)" lets resolveString turn the property into a platform path.
        // Uninstall resolves the same way, which keeps the log name identical.
        String compressedFilePath =
            resolveString(DOLLAR_PATH + OPEN_PARENTHESIS +
                          getCompressedFilePath() + CLOSE_PARENTHESIS);
        
        try {
        	File logDir;
        	// Prepare the logDir 
        	String resolvedInstallDir = resolveString(new StringBuffer().append(INSTALL_PATH).append(File.separator).
        			append(UNZIP_LOG_DIR).toString());
        	logDir = new File(resolvedInstallDir);

            // mkdir creates only the last level. If the install location itself does not exist,
            // the directory is not made and the FileWriter below fails with an IOException.
            if(!logDir.exists()) logDir.mkdir();
            
            PrintWriter pw = new PrintWriter(new FileWriter(resolvedInstallDir+File.separator+
            		getLogFileName(compressedFilePath)));
            // A set records a directory shared by many files only once. HashSet order is
            // unspecified, so the log order carries no meaning; uninstall sorts the entries
            // itself.
            Set strSet = new HashSet();
            // The log file is created before extraction but its lines are written only after unzip
            // returns. An extraction failure therefore leaves it without entries.
            unzip(compressedFilePath, extractTo, strSet);
        	
            for(Iterator it = strSet.iterator();it.hasNext();) {
        		pw.println((String)it.next());
        	}
        	pw.flush();
        	pw.close();
            
            // Remove the compressed file if required
            if (deleteCompressedFileAfterExtraction) {
                File compressedFile = new File(compressedFilePath);
                // This runs only after the log is closed; the result of delete is not checked.
                compressedFile.delete();
            }

        }
        catch (IOException ex) {
            logEvent(this, "err", ex.toString());
            throw new ProductException(ex);
        }
    }
    
    /**
     * The method performs the unzip action.
     *
     * @param zipFilePath the compressed file path.
     * @param extractTo the location to extract content to.
     * @param zipStrSet the set to populate the zip entries path.
     *
     * @throws IOException if an error occurs.
     */
    private void unzip(String zipFilePath, String extractTo, Set zipStrSet)
    	throws IOException{
        // Every entry is checked against the canonical target before it is written. The first
        // entry resolving outside aborts with an IOException, and entries already extracted stay
        // on disk.
        ZipFile zipFile = new ZipFile(zipFilePath);
        try {
            Enumeration zipEntries = zipFile.entries();
            StringBuffer binaryDirPath;
            // Computed once and used as the prefix for every containment check.
            String baseDirPath = new File(extractTo + File.separator).getCanonicalPath();

            while (zipEntries.hasMoreElements()) {

                ZipEntry zipEntry = (ZipEntry)zipEntries.nextElement();
                binaryDirPath = new StringBuffer()
                            .append(extractTo)
                            .append(File.separator)
                            .append(zipEntry.getName());
                // Must run before mkdirs or the file write below, so nothing is created outside the
                // target.
                checkInsideDirectory(baseDirPath, binaryDirPath.toString());

                // Create the directory if the entry is one
                if (zipEntry.isDirectory()) {
                    // Create the directory using java.io in case there are no
                    // files to go into it (due to unzipping on an empty directory)
                    (new File(binaryDirPath.toString())).mkdirs();
                    zipStrSet.add(binaryDirPath.toString());
                }
                else {
                    // Create directory for the file if it does not yet exist
                    String filePath = binaryDirPath.toString();
                    // The parent is the prefix up to the later of '/' or '\\', separator included, so
                    // "C:\x\lib/a.jar" gives "C:\x\lib/". Entry names use '/', while extractTo may use
                    // '\\'.
                    File uiFileDir = new File(filePath.substring(0, 1+
                    		Math.max(filePath.lastIndexOf('/'),
                    				filePath.lastIndexOf('\\'))));
                    // Only the immediate parent is recorded. Intermediate directories created by
                    // mkdirs are logged only when they appear as directory entries themselves.
                    zipStrSet.add(uiFileDir.getAbsolutePath());
                    zipStrSet.add(binaryDirPath.toString());
                    if (!uiFileDir.exists()) {
                        uiFileDir.mkdirs();
                    }
                    // Transfer bytes from the zip file to the output file
                    copyInputStream(
                        zipFile.getInputStream(zipEntry),
                        new BufferedOutputStream(
                            new FileOutputStream(binaryDirPath.toString())));
                }
            }
        } finally {
            zipFile.close();
        }
    }
    
    /**
     * The method performs the uninstallation action.
     *
     * @param ps the product action support.
     *
     * @throws ProductException if an error occurs.
     */
    public void uninstall(ProductActionSupport ps)
        throws ProductException {
    	
    	Vector strVec = new Vector();
    	
        // Must be resolved exactly as in install, or the log file name will not match.
        String compressedFilePath =
            resolveString(DOLLAR_PATH + OPEN_PARENTHESIS +
                          getCompressedFilePath() + CLOSE_PARENTHESIS);

        try {
        	String resolvedInstallDir = resolveString(new StringBuffer().append(INSTALL_PATH).append(File.separator).
        			append(UNZIP_LOG_DIR).toString());
        	String resolvedLogFile = new StringBuffer().append(resolvedInstallDir).append(File.separator).append(
        	getLogFileName(compressedFilePath)).toString();
        	FileInputStream fis = new FileInputStream(resolvedLogFile);
        	InputStreamReader isr = new InputStreamReader(fis);
        	BufferedReader br = new BufferedReader(isr);
        	String line = br.readLine();
        	while(line != null) {
        		strVec.add(line);
                line = br.readLine();
        	}
        	// Sort in the descending order 
        	quicksort(strVec, 0, strVec.size()-1);
        	
        	for(int i =0;i< strVec.size();i++) {
        		File f = new File((String)strVec.elementAt(i));
        		// Failures are ignored, so a directory still holding unlogged files is left in
        		// place.
        		f.delete();
        	}
        	
        	br.close();
        	isr.close();
        	fis.close();
        	// delete the logfiles
        	File f = new File(resolvedLogFile);
        	f.delete();
        	// delete the logDirectory
        	f = new File(resolvedInstallDir);
        	// This succeeds only once the directory is empty, i.e. no other archive's log remains
        	// in it.
        	f.delete();

        }
        catch (IOException ex) {
            logEvent(this, "err", ex.toString());
            throw new ProductException(ex);
        }
    	
    }

    //////////////////////////////////////////////////////
    // Utility methods
    //////////////////////////////////////////////////////
    private static void checkInsideDirectory(String baseDirPath, String entryPath)
        throws IOException {
        // Canonical form resolves ".." and symbolic links before comparing. The prefix ends with a
        // separator, so "/opt/app2" does not pass for base "/opt/app". A target equal to the base
        // itself is allowed.
        String target = new File(entryPath).getCanonicalPath();
        String prefix = baseDirPath.endsWith(File.separator)
            ? baseDirPath : baseDirPath + File.separator;
        if (!target.equals(baseDirPath) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryPath);
        }
    }

    /**
     * Reads until read returns -1, then flushes. Both streams are closed, also when copying fails.
     * Callers pass fresh streams for each entry.
     */
    private static final void copyInputStream(InputStream in, OutputStream out)
        throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) >= 0)
                out.write(buffer, 0, len);
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
    
    /**
     * The method partitions a vector for the quick sort.
     * @param values the vector to sort.
     * @param low the lowerdbound.
     * @param high the upperbound.
     */
    private static int partition(Vector values, int low, int high)
    {
      // Hoare-style partition by string length, descending, with the first element as pivot. On
      // return, [low..j] hold lengths >= pivot length and [j+1..high] hold lengths <= it. Ties
      // stop both scans, so the order among equal lengths is arbitrary.
      String pivot = (String)values.elementAt(low);
      int leftWall = low - 1;
      int rightWall = high + 1;

      while(true)
      {
        rightWall--;
        // The scans stay within low..high because the pivot, or an element already swapped past,
        // stops each one.
        for(; ((String)values.elementAt(rightWall)).length() < pivot.length(); rightWall--);

        leftWall++;
        for(; ((String)values.elementAt(leftWall)).length() > pivot.length(); leftWall++);

        if (leftWall < rightWall) {
          String temp = (String)values.elementAt(rightWall);
          values.setElementAt(values.elementAt(leftWall),rightWall);
          values.setElementAt(temp,leftWall);
        } else
          return rightWall;
      }
    }

    /**
     * Note that changing the comparison above and the declaration of pivot will 
     * change from ascending to descending order.
     * @param values the vector to sort.
     * @param low the lowerdbound.
     * @param high the upperbound.
     */
    private static void quicksort(Vector values, int low, int high)  
    {
      if (low < high) {
          int pivotLoc = partition(values, low, high);
          // pivotLoc stays in the left half, as the Hoare split requires; the two ranges together
          // cover low..high exactly.
          quicksort(values, low, pivotLoc);
          quicksort(values, pivotLoc + 1, high);
      }
    }

}
