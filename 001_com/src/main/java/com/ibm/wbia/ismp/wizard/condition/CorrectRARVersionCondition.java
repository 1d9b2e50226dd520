package com.ibm.wbia.ismp.wizard.condition;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Condition that is true only when the RAR at the resolved path exists and its ra.xml version
 * starts with rarVersion.
 */
public class CorrectRARVersionCondition extends WizardBeanCondition {

    private static final String RA_XML_ENTRY = "META-INF/ra.xml";
    private static final String VERSION_TAG_NAME = "resourceadapter-version";
    private static final String COPYRIGHT = "(C) Copyright Example Corporation 2005.";
    private static final String VERSION = "version";

    private String rarVersion = "";// Base Para(xy#.##)
    private String rarFilePath = "";// $OBSERVED(selected_rar)

    /* (non-Javadoc)
     * @see com.installshield.wizard.WizardBeanCondition#defaultName()
     */
    public String defaultName() {

        return "Correct RAR Version Check";
    }

    /* (non-Javadoc)
     * @see com.installshield.beans.StandardBeanCondition#describe()
     */
    public String describe() {

        return "check the base version";
    }

    /**
     * Check whether the given rar is built from the right baseversion(rarVersion)
     */
    protected boolean evaluateTrueCondition() {

        // rarFilePath may hold a variable expression, so it is resolved on every evaluation.
        String filePath = getWizardBean().resolveString(this.rarFilePath);

        File testFile = new File(filePath);

        // A missing file fails the check without any attempt to open it.
        if (!testFile.exists()) {
            return false;
        }

        // On any read failure readVersion returns the literal "version", which passes only when
        // rarVersion is a prefix of that word.
        String thisVersion = readVersion(filePath);

        // thisVersion: xy#.##(0 unwanted)
        if (thisVersion.startsWith(this.rarVersion)) {
            // This is a prefix match: rarVersion "5.0" accepts "5.0.1" and also "5.01".
            return true;
        }
        return false;
    }

    /**
     * extract version info from rar file
     * @param rarFile <code>String</code> file path
     * @return <code>String</code> version(xy#.##) of rar file
     */
    public String readVersion(String rarFile) {

        // This is the fallback returned when any step below throws, such as for a missing ra.xml
        // entry or tag.
        String version = VERSION;

        JarFile jarFileObj = null;
        InputStream entryStream = null;
        try {
            jarFileObj = new JarFile(rarFile);

            // getJarEntry gives null when ra.xml is absent; getInputStream then throws, and the
            // catch below handles it.
            JarEntry entry = jarFileObj.getJarEntry(RA_XML_ENTRY);

            entryStream = jarFileObj.getInputStream(entry);

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs from the archive
            try {
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // parser does not support these features
            }
            // This applies even when the features above were rejected; an unsupported feature is
            // skipped, not fatal.
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

            Document doc = docBuilder.parse(entryStream);

            NodeList verElementsList = doc.getElementsByTagName(VERSION_TAG_NAME);
            // Only the first resourceadapter-version element is read, and only its first child
            // node, trimmed.
            Node verElement = verElementsList.item(0);
            Node child = verElement.getChildNodes().item(0);
            version = child.getNodeValue().trim();

        } catch (Exception e) {
            // Every failure is logged as a warning, and the fallback value is kept.
            logEvent(this, "wrn", e.getMessage());
            e.printStackTrace();
        } finally {

            // The stream is closed before its jar; a close failure is logged and does not change
            // the returned version.
            try {
                if (entryStream != null)
                    entryStream.close();
                if (jarFileObj != null)
                    jarFileObj.close();
            } catch (IOException e) {
                logEvent(this, "wrn", e.getMessage());
                e.printStackTrace();
            }
        }
        return version;

    }

    /* (non-Javadoc)
     * @see com.installshield.beans.StandardBeanCondition#build(com.installshield.beans.BeanBuilderSupport)
     */
    public void build(WizardBuilderSupport buildSupport) {

        super.build(buildSupport);

    }

    /**
     * get rar file path
     * @return <code>String</code> rar file path
     */
    public String getRarFilePath() {

        return rarFilePath;
    }

    /**
     * set rar file path
     * @param rarFilePath <code>String</code> rar file path
     */
    public void setRarFilePath(String rarFilePath) {

        this.rarFilePath = rarFilePath;
    }

    /**
     * get right rar version
     * @return <code>String</code> rar version
     */
    public String getRarVersion() {

        return rarVersion;
    }

    /**
     * set rar version
     * @param rarVersion <code>String</code> rar version
     */
    public void setRarVersion(String rarVersion) {

        this.rarVersion = rarVersion;
    }

}
