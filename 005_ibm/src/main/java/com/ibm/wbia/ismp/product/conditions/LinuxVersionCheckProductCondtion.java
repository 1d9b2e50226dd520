/*
 * Reads /etc/issue if it exists and makes the condition true when its lowercased, trimmed text
 * contains the configured version string. A missing file, or any error while reading, leaves the
 * result false, and errors are printed as stack traces.
 */
package com.ibm.wbia.ismp.product.conditions;

import com.installshield.product.ProductBeanCondition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LinuxVersionCheckProductCondtion extends ProductBeanCondition {
	private static final String copyright = "(C) Copyright Example Corporation 2004, 2005";
	private static final String ISSUE_FILE_PATH = "/etc/issue";
	private String linuxVersionString;

	public String defaultName() {
		return "Linux version check";
	}

	public String describe() {
		if (getEvaluate() == 1) {
			return "Version must match";
		} else {
			return "Version must not match";
		}
	}

	protected boolean evaluateTrueCondition() {
		boolean eval = false;

		File file = new File(ISSUE_FILE_PATH);
		if (file.exists()) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(file));
				String line = null;
				StringBuffer buffer = new StringBuffer();
				// Lines are joined with no separator, so two lines "Red Hat" and "Release 4"
				// become "red hatrelease 4".
				while ((line = in.readLine()) != null)
					buffer.append(line);
				in.close();

				String content = new String(buffer).trim().toLowerCase();
				// Only the file text is lowercased, so a version string with ASCII capitals never
				// matches; a null string throws here and is caught, giving false.
				if (content.indexOf(getLinuxVersionString()) != -1) {
					eval = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return eval;
	}

	/**
	 * @return Returns the linuxVersionString.
	 */
	public String getLinuxVersionString() {
		return linuxVersionString;
	}

	/**
	 * @param linuxVersionString
	 *            The linuxVersionString to set.
	 */
	public void setLinuxVersionString(String linuxVersionString) {
		this.linuxVersionString = linuxVersionString;
	}
}
