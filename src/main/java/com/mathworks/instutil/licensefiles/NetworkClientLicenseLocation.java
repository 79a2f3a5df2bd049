/*
 * Gives a network client license's directory, the root's licenses subdirectory, and its fixed file
 * name, network.lic.
 */
package com.mathworks.instutil.licensefiles;

import java.io.File;

class NetworkClientLicenseLocation implements LicenseFileLocation
{
   private static final String NETWORK_CLIENT_NAME = "network.lic";
   
   private final String fMatlabRoot;

   public NetworkClientLicenseLocation ( String matlabRoot )
   {
      // The separator is added only when missing, so with "/" as separator both "/opt/m" and
      // "/opt/m/" yield "/opt/m/licenses".
      if ( matlabRoot.endsWith( File.separator ) )
      {
         fMatlabRoot = matlabRoot;
      }
      else
      {
         fMatlabRoot = matlabRoot + File.separator;
      }
   }
   
    /**
     *  @return  <code>(<VAR>matlabRoot</VAR>/licenses)</code>
    */
   public String getLicenseLocation()
   {
      return fMatlabRoot + "licenses";
   }

    /**
     *  @return  <i>"network.lic"</i>
     */
   public String getLicenseName()
   {
      return NETWORK_CLIENT_NAME;
   }
}
