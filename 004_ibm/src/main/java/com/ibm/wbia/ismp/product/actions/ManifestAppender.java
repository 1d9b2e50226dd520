package com.ibm.wbia.ismp.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class is an action to perform.
 * <br>
 * The following properties are stored with this bean. These are set on the Property Sheet in the Visual Composition tool. 
 * Use set and get methods to manipulate the properties.
 * <table summary="Property Summary">
 * 	<tr>
 * 		<td><code>staticEntries</code></td>
 * 		<td> static entries to append to manifest file.</td>
 * 	</tr>
 * 	<tr>
 * 		<td><code>dynamicEntries</code></td>
 * 		<td> entries that are dynamically appended based on the operand condition.</td>
 * 	</tr>
 * 	<tr>
 * 		<td><code>manifestFilePath</code></td>
 * 		<td> path of the manifest file.</td>
 * 	</tr>
 * 	<tr>
 * 		<td><code>leftOperand</code></td>
 * 		<td>: leftOperand for dynamically appending the entries.</td>
 * 	</tr>
 * 	<tr>
 * 		<td><code>rightOperand</code></td>
 * 		<td> rightOperand for dynamically appending the entries.</td>
 * 	</tr>
 * </table>
 */
public class ManifestAppender extends ProductAction {
	
    /** Constant copyright notice **/
    private static final String copyright =
    "(C) Copyright Example Vendor 2006";
    
	private String manifestFilePath;
    private String leftOperand;
    private String rightOperand;
    /**
     * Empty by default, so an unset property writes nothing rather than failing.
     */
    private String[] staticEntries = new String[0];
    private String[] dynamicEntries = new String[0];
        
    /**
     * getter method for leftOperand
     * @return	leftOperand
     */
    public String getLeftOperand(){
    	return this.leftOperand;
    }

    /**
     * setter method for leftOperand
     * @param new_leftOperand
     */
    public void setLeftOperand(String new_leftOperand){
    	this.leftOperand = new_leftOperand;
    }
    
    /**
     * getter method for rightOperand
     * @return	rightOperand
     */
    public String getRightOperand(){
    	return this.rightOperand;
    }

    /**
     * setter method for rightOperand
     * @param new_rightOperand
     */
    public void setRightOperand(String new_rightOperand){
    	this.rightOperand = new_rightOperand;
    }
    
    /**
     * getter method for manifestFilePath
     * @return	manifestFilePath
     */
    public String getManifestFilePath(){
    	return this.manifestFilePath;
    }

    /**
     * setter method for manifestFilePath
     * @param new_manifestFilePath
     */
    public void setManifestFilePath(String new_manifestFilePath){
    	this.manifestFilePath = new_manifestFilePath;
    }
    
    /**
     * getter method for dynamicEntries
     * @return	dynamicEntries
     */
    public String[] getDynamicEntries(){
    	return this.dynamicEntries;
    }

    /**
     * setter method for dynamicEntries
     * @param new_dynamicEntries
     */
    public void setDynamicEntries(String[] new_dynamicEntries){
    	this.dynamicEntries = new_dynamicEntries;
    }
    
    /**
     * getter method for staticEntries
     * @return	staticEntries
     */
    public String[] getStaticEntries(){
    	return this.staticEntries;
    }

    /**
     * setter method for staticEntries
     * @param new_staticEntries
     */
    public void setStaticEntries(String[] new_staticEntries){
    	this.staticEntries = new_staticEntries;
    }       
    
	public void install(ProductActionSupport support) throws ProductException {
        File f = new File(resolveString(getManifestFilePath()));
        
        try{
            // Opened in append mode, so earlier manifest content stays and a missing file is
            // created. Every run, including each replace, appends the entries again.
            PrintWriter pw = new PrintWriter(new FileWriter(f, true));           
            try {
                // Static entries are always written first, in array order, each resolved before
                // writing.
                for(int i= 0; i < getStaticEntries().length ; i++)
                    pw.println(resolveString(getStaticEntries()[i]));
                
                // Dynamic entries are added only when both operands resolve to exactly the same
                // string, compared with case. They follow all static entries.
                if(resolveString(getLeftOperand()).equals(resolveString(getRightOperand())))            
                    for(int i= 0; i < getDynamicEntries().length ; i++)
                        pw.println(resolveString(getDynamicEntries()[i]));            
            } finally {
                // Closed also when resolving fails, so the entries already written are kept.
                pw.close();
            }
        }catch(IOException e){
            e.printStackTrace();
            throw new ProductException( e );
        }
        super.install(support);
    }
    public void replace(ProductAction nativeProductAction, ProductActionSupport support) throws ProductException  {
        // Runs install before super.replace, so the manifest is appended on replace as well as on
        // install.
        install(support);
        super.replace(nativeProductAction, support);
    }
}
