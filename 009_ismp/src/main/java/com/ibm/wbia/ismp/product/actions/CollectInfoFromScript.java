package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Install action that reads one setting from a shell or batch script and stores the text after its
 * '=' in value.
 */
public class CollectInfoFromScript extends ProductAction {
	
	private static final String copyright        = "(C) Copyright IBM Corporation 2005.";
	
	public String filename = "";
	public String name = "";
	public String value = "";
	
	
	// an OS flag. This value is exposed for edit time.
	// Default is 'Unix'


	static final int UNIX    = 0;   
	static final int WINDOWS = 1;
	/**
	 * UNIX looks for "name = x" or "export name = x" lines; any other value, not only WINDOWS,
	 * takes the "set name = x" form.
	 */
	public int platform = UNIX;
	
	public CollectInfoFromScript() {
	}	
	
	public void install(ProductActionSupport support) throws ProductException {

			// Both the file name and the setting name go through resolveString, so they may hold
			// installer variables.
			String fileToParse = resolveString(filename);
			String param = resolveString(name); 
			File file =  new File(fileToParse);
		
		    String searchfor = "" ;
		    String targetString =  "";
		    Pattern pattern;
		    
		    if ( platform == UNIX )
		    	// we are looking for 'param_name = xxxx' or 'export param_name = xxxx'
		    	searchfor = "\\s*(export\\s+)?" + param + "\\s*=.*";
		    else
		    	// we are looking for 'set param_name = xxxx'
		    	searchfor = "\\s*set\\s+" + param + "\\s*=.*";
		    
		    // matches() takes the whole line: only an "export " (Unix) or "set " (Windows) may stand
		    // before the name, so a longer name ending in this one, or a comment holding it, does
		    // not match.
		    pattern = Pattern.compile(searchfor);

		    // multithread caution
		    // Since we are storing the value in a shared
		    // variable, we don't want more than one thread
		    // operating on this same instance at the same time.
		    
			if ( file.exists() && file.isFile()){
				try {
					BufferedReader reader = new BufferedReader( new FileReader(file));
					
					// Only the first matching line is used.
					while ( ( targetString = reader.readLine()) != null ){
						Matcher m = pattern.matcher(targetString);
						if ( m.matches() ) {
						   // we know we have 1 match - just get it
						   targetString = m.group();
	 					   // The first '=' splits the line, so "OPTS=-Dx=1" gives "-Dx=1" and
	 					   // "JAVA_HOME = /opt/java " gives "/opt/java".
	 					   int equalsPos = targetString.indexOf("=");
	 					   value = targetString.substring(equalsPos+1).trim();
	 					   break;
				        }						
					}
					reader.close(); // close the file
				}
				catch (Exception e) {
					// Read errors are logged, not thrown, so the install goes on; value keeps its
					// earlier content, as it does when the file is missing or nothing matches.
					support.logEvent(this,"err","Unable to extract values from script file: "+filename);
				}
			}
		
	}
	public void uninstall(ProductActionSupport support) throws ProductException {
	}
	
	public int getPlatform() {
	 		return platform;
		}
		
	public void setPlatform(int newPlatform) {
		platform = newPlatform;
		
	}
	
	/**
	 * Upgrading repeats the same lookup as a fresh install.
	 */
	public void replace(ProductAction oldversion, ProductActionSupport support) throws ProductException {
		install(support);
	}

	public String getFilename() {
		return filename;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setFilename(String string) {
		filename = string;
	}

	public void setName(String string) {
		name = string;
	}

	public void setValue(String string) {
		value = string;
	}

}
