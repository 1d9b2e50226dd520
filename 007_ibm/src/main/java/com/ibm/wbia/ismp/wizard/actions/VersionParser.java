package com.ibm.wbia.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.StringTokenizer;

public class VersionParser extends WizardAction {
	private final static String copyright = "(C) Copyright Examplesoft 2006";
	private String major;
	private String minor;
	private String maintenance;
	private String update;
	private String uid;
	private String productBeanId;
	
	/**
	 * @return Returns the productBeanId.
	 */
	public String getProductBeanId() {
		return productBeanId;
	}
	/**
	 * @param productBean The productBeanId to set.
	 */
	public void setProductBeanId(String productBean) {
		this.productBeanId = productBean;
	}
	/**
	 * @return Returns the maintenance.
	 */
	public String getMaintenance() {
		return maintenance;
	}
	/**
	 * @param maintenance The maintenance to set.
	 */
	public void setMaintenance(String maintenance) {
		this.maintenance = maintenance;
	}
	/**
	 * @return Returns the major.
	 */
	public String getMajor() {
		return major;
	}
	/**
	 * @param major The major to set.
	 */
	public void setMajor(String major) {
		this.major = major;
	}
	/**
	 * @return Returns the minor.
	 */
	public String getMinor() {
		return minor;
	}
	/**
	 * @param minor The minor to set.
	 */
	public void setMinor(String minor) {
		this.minor = minor;
	}
	/**
	 * @return Returns the uid.
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * @param uid The uid to set.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @return Returns the update.
	 */
	public String getUpdate() {
		return update;
	}
	/**
	 * @param update The update to set.
	 */
	public void setUpdate(String update) {
		this.update = update;
	}
	
	/**
	 * Fills uid and the four version parts from the product bean's key property.
	 */
	public void execute(WizardBeanEvent evt) {
		
		// For example, productBeanId "product" resolves "$P(product.key)".
		String key = resolveString("$P("+getProductBeanId()+".key"+")");
		// The key needs at least two ':'-separated tokens, or nextToken throws, and nothing here
		// catches it.
		StringTokenizer tokenizedString = new StringTokenizer(key,":");
		// The first 7 characters of the first token are dropped.
		setUid(tokenizedString.nextToken().substring(7));
		// single-digit version parts at fixed positions, separated by one character
		String version = tokenizedString.nextToken().substring(11);
		setMajor(version.substring(0,1));
		setMinor(version.substring(2,3));
		setMaintenance(version.substring(4,5));
		setUpdate(version.substring(6,7));
	
		super.execute(evt);
	}
}
