/*
 * Gives a network server license's directory, the root's etc subdirectory, and its fixed file
 * name, license.dat.
 */
package com.mathworks.instutil.licensefiles;

import java.io.File;

class NetworkServerLicenseLocation implements LicenseFileLocation
{
   private static final String NETWORK_SERVER_NAME = "license.dat";
   
   private final String fMatlabRoot;

   public NetworkServerLicenseLocation ( String matlabRoot )
   {
      // The separator is added only when missing, so with "/" as separator both "/opt/m" and
      // "/opt/m/" yield "/opt/m/etc".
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
     *  @return  <code>(<VAR>matlabRoot</VAR>/etc)</code>
    */
   public String getLicenseLocation()
   {
      return fMatlabRoot + "etc";
   }

    /**
     *  @return  <i>"license.dat"</i>
     */
   public String getLicenseName()
   {
      return NETWORK_SERVER_NAME;
   }
}
