package com.mathworks.instutil.licensefiles;

import java.io.File;

/**
 * <B>MachineLicenseLocation</B> is the license location shared by all users of an installation:
 * the licenses folder under the installation root.
 */
public class MachineLicenseLocation extends LicenseNamesBase
{
   private final String fMatlabRoot;

   /**
    * @param matlabRoot the root folder of the installation.
    * @param relNumber a <B>String</B> containing short release name (e.g. "R13SP3").
    * @param entitlementID a <B>String</B> containing the license's entitlement ID.
    */
   public MachineLicenseLocation ( String matlabRoot, String relNumber, String entitlementID )
   {
      // A null root passes this call and then fails on the endsWith check below.
      super ( relNumber, entitlementID );
      // The separator is appended only when missing; a null root throws NullPointerException.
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
      // The root "/opt/ml" and the root "/opt/ml/" both give the prefix "/opt/ml/", so the
      // separator is never doubled.
      return fMatlabRoot + MLROOT_LICENSES_DIR;
   }
}
