package com.ibm.wbia.ismp.wizard.actions;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.ibm.wbia.ismp.utils.StreamConsumer;
import com.ibm.wbia.ismp.utils.SystemCommand;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;

/**
 * <code>ExecJavaCommand</code> represents a wizard action that executes
 * a Java command using <code>SystemCommand</code>.
 * <P>
 * List of properties:<br>
 *  <ul>
 *	<li>standardOutput      Command execution standard output
 *  </ul>
 */
public class ExecJavaCommand extends WizardAction {

	private static final String copyright = "(C) Copyright IBM Corporation 2004.";

	private String standardOutput;
	private String standardError;

	private String command;
	private String classPath;
	private String javaPath;

	public ExecJavaCommand() {
		this.standardOutput = "";
		this.standardError = "";
		this.command = "";
		this.classPath = "";
		this.javaPath = "";
	}

	public String getJavaPath() {

		return this.javaPath;
	}

	public void setJavaPath( String javaPath ) {

		this.javaPath = javaPath;
	}
	
	public String getClassPath() {

		return this.classPath;
	}

	public void setClassPath( String classPath ) {

		this.classPath = classPath;
	}
		
	
	public String getCommand() {

		return this.command;
	}

	public void setCommand( String command ) {

		this.command = command;
	}
		
	
	public String getStandardOutput() {

		return this.standardOutput;
	}

	private void setStandardOutput( String standardOutput ) {

		this.standardOutput = standardOutput;
	}

	
	public String getStandardError() {

		return this.standardError;
	}

	private void setStandardError( String standardError ) {

		this.standardError = standardError;
	}

	
	/**
	 * Nothing runs unless the resolved javaPath exists. In that case standardOutput and
	 * standardError keep their prior values, "" on a new instance.
	 */
	public void execute( WizardBeanEvent evt ) {

		String command = this.resolveString(this.getJavaPath());
	
		File javaProgram = new File( command );
		if ( javaProgram.exists() ) {
			// The command line is plain concatenation with single spaces. For example,
			// "/jre/bin/java -classpath a.jar pkg.Main arg" is built from javaPath
			// "/jre/bin/java", classPath "a.jar" and command "pkg.Main arg".
			command = command + " -classpath " + this.resolveString(this.getClassPath());
	    	command = command + " " + this.resolveString(this.getCommand());

			SystemCommand systemCommand = new SystemCommand( command );
			
			this.setStandardOutput(systemCommand.getStandardOutput());
			this.setStandardError(systemCommand.getStandardError());
		}
	}
	
	
	public void build(WizardBuilderSupport bs) {
		
		super.build(bs);
		
		try {
			// Registers the helper classes SystemCommand uses, so the builder can include them.
			bs.putClass(SystemCommand.class.getName());
			bs.putClass(StreamConsumer.class.getName());
			bs.putClass(InstallConstants.class.getName());
		} 
		catch (Exception e) {
			bs.logEvent(this, "err", e);
		}
		
	}
	
    
}
