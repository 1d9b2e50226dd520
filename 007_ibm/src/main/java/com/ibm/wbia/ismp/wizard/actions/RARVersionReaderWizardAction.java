/*
 * Reads the resource adapter version from a RAR archive's META-INF/ra.xml and stores it in the
 * rarVersion property. execute resolves the rarFilePath expression, and readVersion opens the
 * archive as a jar, parses ra.xml with external entities turned off, and takes the trimmed text of
 * the first resourceadapter-version element. If any step fails, a warning is logged and the
 * literal "version" is returned in place of a real value.
 */
package com.ibm.wbia.ismp.wizard.actions;

import com.ibm.wbia.ismp.utils.InstallConstants;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RARVersionReaderWizardAction extends WizardAction {

	private static final String COPYRIGHT = "(C) Copyright Examplesoft 2006.";
	private static final String RA_XML_ENTRY = "META-INF/ra.xml";
	private static final String VERSION_TAG_NAME = "resourceadapter-version";
	private static final String VERSION = "version";

	
public String readVersion(String rarFilePath){
	// This fallback stays the result when reading fails; for example, a missing ra.xml entry leads
	// to an exception, and the method returns "version".
	String resourceAdapterVersion = VERSION;
	JarFile rarFile = null;
	InputStream raxml = null;
	try{
		rarFile = new JarFile(rarFilePath);
		JarEntry jarEntry = rarFile.getJarEntry(RA_XML_ENTRY);
		raxml = rarFile.getInputStream(jarEntry);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are switched off, so parsing ra.xml does not
		// fetch outside content.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document raDoc = db.parse(raxml);
		NodeList nodes = raDoc.getElementsByTagName(VERSION_TAG_NAME);
		// Only the first matching element is used; if there is none, item(0) returns null and the
		// resulting exception leads to the fallback.
		Node node = nodes.item(0);
		NodeList children = node.getChildNodes();
		// The first child is expected to be the text node; for example, <resourceadapter-version>
		// 6.1.0 </resourceadapter-version> gives "6.1.0" after trim.
		Node child = children.item(0);
		
		resourceAdapterVersion = child.getNodeValue().trim();
		
	}catch(Exception e){
		 logEvent(this,"wrn",e.getMessage());
		 e.printStackTrace();
	}finally{
		// Both are closed here whether or not parsing succeeded, with the stream closed before the
		// jar that owns it.
		try{
			if(raxml != null){
				raxml.close();
			}
			if(rarFile != null){
				rarFile.close();
			}
		}
		catch(IOException e){
			logEvent(this,"wrn",e.getMessage());
			e.printStackTrace();
		}
	}
	return resourceAdapterVersion;
}

	/**
	 * Holds the resource adapter version read from the RAR file
	 *  
	 */
	private String rarVersion = InstallConstants.EMPTY_STRING;
	private String rarFilePath = InstallConstants.EMPTY_STRING;

	public String getRarVersion() {
		return rarVersion;
	}

	public void setRarVersion(String version) {
		rarVersion = version;
	}

	public String getRarFilePath() {
		return rarFilePath;
	}

	public void setRarFilePath(String string) {
		rarFilePath = string;
	}

	/**
	 * @see com.installshield.wizard.WizardAction#execute(WizardBeanEvent)
	 */
	public void execute(WizardBeanEvent evt) {
		// Overwrites rarVersion on every run, and stores the fallback string if reading failed.
		setRarVersion(readVersion(resolveString(getRarFilePath())));
	}

}
