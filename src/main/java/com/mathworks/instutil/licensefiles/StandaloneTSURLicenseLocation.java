/*
 * Gives a standalone trial license's directory, the root's licenses subdirectory, and a file name
 * built from the entitlement ID and release number given at construction.
 */
package com.mathworks.instutil.licensefiles;

import java.io.File;

class StandaloneTSURLicenseLocation implements LicenseFileLocation
{
   private static final String NAME_PREFIX = "trial";
   
   private final String fMatlabRoot;
   private final String fRelNumber;
   private final String fEntitlementID;

   public StandaloneTSURLicenseLocation ( String matlabRoot, String relNumber, String entitlementID )
   {
      // Appending the separator only when it is missing keeps exactly one between root and
      // subdirectory; a null root throws NullPointerException here.
      if ( matlabRoot.endsWith( File.separator ) )
      {
         fMatlabRoot = matlabRoot;
      }
      else
      {
         fMatlabRoot = matlabRoot + File.separator;
      }
      fRelNumber = relNumber;
      fEntitlementID  = entitlementID;
   }
   
    /**
     *  @return  <code>(<VAR>matlabRoot</VAR>/licenses)</code>
    */
   public String getLicenseLocation()
   {
      return fMatlabRoot + "licenses";
   }

    /**
     *      @return  <code>("<VAR>NAME_PREFIX</VAR>" + &quot;_&quot; + <VAR>entitlementID</VAR>
     *      + &quot;_&quot; + <VAR>relNumber</VAR> + ".lic")</code>
     *      <p><B>Notes: </B>NAME_PREFIX is <FONT FACE="Courier New,Courier">"trial"</FONT>.
     */
   public String getLicenseName()
   {
      // For entitlement "123" and release "R13SP3" this gives "trial_123_R13SP3.lic"; a null value
      // appears as "null".
      return NAME_PREFIX + "_" + fEntitlementID + "_" + fRelNumber + ".lic";
   }
}
