/*
 * Resolves the URL of each web service: every public getter passes a bundle key and an environment
 * variable name to getURLFromKeyOrOverride, which returns the environment value when it is set and
 * non-empty and otherwise reads the key from a fixed resource bundle. No result is stored in this
 * class, so each call looks up the environment and the bundle again.
 */
package com.mathworks.mlwebservices;

import java.util.ResourceBundle;

public class WSEndPoints {

    public static String getUsageDataWSEndPoint() {
        return getURLFromKeyOrOverride("usagedataws", "MW_USAGEDATA_SERVICE");
    }
    
    public static String getActivationServiceEndPoint() {
        return getURLFromKeyOrOverride("mwaws", "MW_MWAWS_SERVICE");
    }
    
    public static String getContentWSEndPoint() {
        return getURLFromKeyOrOverride("cws", "MW_CWS_SERVICE");
    }
    
    public static String getDownloadWSEndPoint() {
        return getURLFromKeyOrOverride("dws", "MW_DWS_SERVICE");
    }
    
    public static String getSegvWSEndPoint() {
        return getURLFromKeyOrOverride("segv", "MW_SEGV_SERVICE");
    }
    
    public static String getCloudConsoleEndPoint() {
    		return getURLFromKeyOrOverride("cloud_console", "MW_CLOUD_CONSOLE_SERVICE");
    }
       
    public static String getMWLicServerEndPoint() {
        return getURLFromKeyOrOverride("mllicserver", "MLM_WEB_SERVICE");
    }
    
    public static String getLoginWSEndPoint() {
        return getURLFromKeyOrOverride("loginws", "MW_LOGIN_SERVICE");
    }
    
    public static String getSupportRequestWSEndPoint() {
        return getURLFromKeyOrOverride("srws", "MW_SR_Service");
    }
    
    /**
     * The empty override name skips the environment lookup, so this endpoint always comes from the
     * bundle.
     */
    public static String getMathWorksEndPoint() {
        return getURLFromKeyOrOverride("mw", "");
    }
    
    public static String getGDSEndPoint() {
        return getURLFromKeyOrOverride("gds", "MW_GDS_SERVICE");
    }
    
    public static String getGDSJobsEndPoint() {
        return getURLFromKeyOrOverride("gdsjobs", "MW_GDS_JOBS_SERVICE");
    }
    
    public static String getMCRDWSEndPoint() {
    		return getURLFromKeyOrOverride("mcrdws", "MW_MCR_DWS_SERVICE");
    }
    
    /**
     * Example: if MW_CWS_SERVICE is unset or empty, getContentWSEndPoint returns the trimmed
     * bundle value for cws; a non-empty override value is returned as is, without trimming.
     */
    private static String getURLFromKeyOrOverride(String key, String overrideKey) {
        String override = null;
        
        if (overrideKey != null && !overrideKey.isEmpty()) {
            override = System.getenv(overrideKey);
        }

        String endPoint = null;

        if (override != null && !override.isEmpty()) {
            endPoint = override;
        } else {
            endPoint = getEndPointFromBundle(key);
        }
        
        return endPoint;
    }
    
    /**
     * ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or key
     * is missing, so an absent key fails instead of returning null.
     */
    private static String getEndPointFromBundle(String key) {
        return ResourceBundle.getBundle("com.mathworks.mlwebservices.resources.RES_mlwebservices_notranslation").getString(key).trim();
    }

    public static String getInstallerUDCEndPoint() {
        return getURLFromKeyOrOverride("installerudc", "MW_INSTALLER_UDC");
    }
    
    public static String getInstallerUDCPingEndPoint() {
        return getURLFromKeyOrOverride("installerudcping", "MW_INSTALLER_UDC_PING");
    }
}
