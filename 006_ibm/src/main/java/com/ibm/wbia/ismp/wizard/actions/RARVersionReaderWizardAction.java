/*
 * Reads the resource adapter version from a RAR archive and stores it in rarVersion when the
 * wizard runs this action. execute resolves the configured path and passes it to readVersion.
 * readVersion opens the archive as a jar, parses META-INF/ra.xml with external entities disabled
 * where the parser allows, and returns the trimmed text of the first resourceadapter-version
 * element.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class RARVersionReaderWizardAction extends WizardAction {

	private static final String COPYRIGHT = "(C) Copyright Example Vendor 2006."; //$NON-NLS-1$

	private static final String RA_XML_ENTRY = "META-INF/ra.xml";

	private static final String VERSION_TAG_NAME = "resourceadapter-version";

	private static final String VERSION = "version";

	private String rarVersion = "";  //$NON-NLS-1$

	private String rarFilePath = "";  //$NON-NLS-1$

	public String readVersion(String pRarFilePath) {
		// Fallback result: any failure while opening, parsing or navigating leaves the literal
		// "version" as the returned value.
		String versionNumber = VERSION;
		JarFile jarFile = null;
		InputStream inputStream = null;
		try {
			jarFile = new JarFile(pRarFilePath);
			JarEntry raxmlEntry = jarFile.getJarEntry(RA_XML_ENTRY);
			inputStream = jarFile.getInputStream(raxmlEntry);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed descriptor
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc = db.parse(inputStream);
			// If no matching element exists, item(0) returns null and the resulting
			// NullPointerException is caught below; an element with no child text fails the same
			// way.
			Node node = doc.getElementsByTagName(VERSION_TAG_NAME).item(0).getChildNodes().item(0);
			versionNumber = node.getNodeValue().trim();
		} catch (Exception e) {
			logEvent(this, "wrn", e.getMessage());
			e.printStackTrace();
		} finally {
			// The stream is closed before the jar that owns it; a close failure is only logged and
			// never changes the returned value.
			try {
				if(inputStream != null) {
					inputStream.close();
				}
				if(jarFile != null) {
					jarFile.close();
				}
			} catch (IOException e) {
				logEvent(this, "wrn", e.getMessage());
				e.printStackTrace();
			}
		}
		return versionNumber;
	}

	public String getRarVersion() {
		return rarVersion;
	}

	public void setRarVersion(String rarVersion) {
		this.rarVersion = rarVersion;
	}

	public String getRarFilePath() {
		return rarFilePath;
	}

	public void setRarFilePath(String rarFilePath) {
		this.rarFilePath = rarFilePath;
	}

	public void execute(WizardBeanEvent evt) {
		// rarVersion is overwritten on every run, with "version" when reading fails.
		setRarVersion(readVersion(resolveString(getRarFilePath())));
	}
}
