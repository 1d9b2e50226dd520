/*
 * Runs the system oslevel command, reads the first line it prints, and makes the condition true
 * when that trimmed line starts with the configured oslevel value. Any exception along the way
 * gives false, and describe wording depends on whether getEvaluate() is 1.
 */
package com.ibm.ismp.wizardx.conditions;

import com.installshield.wizard.WizardBeanCondition;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AixVersionCheckWizardBeanCondition extends WizardBeanCondition {

	private static final String copyright = "(C) Copyright Example Corporation 2003.";

	private String oslevel;

	/**
	 * @return Returns the oslevel.
	 */
	public String getOslevel() {
		return oslevel;
	}

	/**
	 * @param oslevel
	 *            The oslevel to set.
	 */
	public void setOslevel(String oslevel) {
		this.oslevel = oslevel;
	}

	protected boolean evaluateTrueCondition() {
		boolean eval = false;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec("oslevel");
			process.waitFor();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String osLevelFound = reader.readLine();
			reader.close();
			process.getErrorStream().close();
			process.getOutputStream().close();
			// A configured value of 5.3 matches output 5.3.0.0. If the command prints nothing, or
			// oslevel was never set, this line throws NullPointerException, which the catch below
			// turns into false.
			if (osLevelFound.trim().startsWith(getOslevel()))
				eval = true;

		} catch (Exception e) {
			eval = false;
		}

		return eval;
	}

	public String defaultName() {
		return "Aix oslevel check";
	}

	public String describe() {
		if (getEvaluate() == 1) {
			return "Version must match";
		} else {
			return "Version must not match";
		}
	}
}
