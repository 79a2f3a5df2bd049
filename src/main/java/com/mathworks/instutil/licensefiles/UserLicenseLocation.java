package com.mathworks.instutil.licensefiles;

import java.io.File;

class UserLicenseLocation extends LicenseNamesBase
{
   private final String fNativeLibPath;

   public UserLicenseLocation
   (
         String nativeLibPath,
         String relNumber,
         String entitlementID
   )
   {
      super ( relNumber, entitlementID );
      fNativeLibPath = nativeLibPath;
   }
   
    /**
     *  Obtain the user license location by calling LicenseUtil.getUserLicensePath(),
     *  without a trailing separator.
    */
   public String getLicenseLocation()
   {
      String licLocn = "";
      try
      {
         licLocn = new LicenseUtil ( fNativeLibPath ).getUserLicensePath();
         // Only one trailing separator is removed, so a path ending in two separators keeps one.
         if ( licLocn.endsWith( File.separator ) )
         {
            licLocn = licLocn.substring( 0, licLocn.length() - 1 );
         }
      }
      catch ( Throwable t )
      {
         // failures keep whatever value was obtained so far
      }
      return licLocn;
   }

}
