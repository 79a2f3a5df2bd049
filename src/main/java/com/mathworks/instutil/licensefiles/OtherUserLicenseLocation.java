package com.mathworks.instutil.licensefiles;

/**
 * <B>OtherUserLicenseLocation</B> is a license location for another user;
 * it behaves like a <B>MachineLicenseLocation</B>.
 */
public class OtherUserLicenseLocation extends MachineLicenseLocation
{
   /* ================ PUBLIC METHODS FOR OtherUserLicenseLocation() ================ */

   /**
    * Construct using MATLAB root directory, release number, and entitlement ID.
    * Basically used to piggy-back the functionality of
    * MachineLicenseLocation(<I>matlabRoot, relNumber, entitlementID</I>).
    * @param matlabRoot the MATLAB root directory.
    *    @param relNumber a <B>String</B> containing short release name (e.g.
    *    "R13SP3").
    *    @param entitlementID a <B>String</B> containing the license's
    *    entitlement ID.
    */
   public OtherUserLicenseLocation ( String matlabRoot, String relNumber, String entitlementID )
   {
      // All behaviour comes from MachineLicenseLocation with the same arguments, so this type
      // differs from it only by class.
      super ( matlabRoot, relNumber, entitlementID );
   }
}
