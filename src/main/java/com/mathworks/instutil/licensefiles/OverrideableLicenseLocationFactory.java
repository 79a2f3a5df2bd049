package com.mathworks.instutil.licensefiles;

import java.util.Properties;

/**
 * <B>OverrideableLicenseLocationFactory</B> allows users to specify the
 * location/name for a license file rather than using the defaults of the
 * wrapped factory.
 */
public final class OverrideableLicenseLocationFactory implements LicenseLocationFactory
{
   /* ================ FIELDS FOR OverrideableLicenseLocationFactory ================ */

   /**
    * <I>factory</I> corresponds either to the <I>factory</I> which was passed
    * into OverrideableLicenseLocationFactory(<I>factory,props</I>), or to
    * an instance of LicenseLocationFactoryImpl created by
    * OverrideableLicenseLocationFactory(<I>props</I>).
    */
   private final LicenseLocationFactory factory;

   /**
    * Properties holding the optional override keys; backed by the
    * properties passed to the constructor as defaults.
    */
   private final Properties props;

   /* ================ PACKAGE METHODS FOR OverrideableLicenseLocationFactory ================ */

   OverrideableLicenseLocationFactory ( LicenseLocationFactory factory, Properties props )
   {
      this.factory = factory;
      // The given properties become defaults of a new object, so values set on this copy never
      // reach the caller's object, while lookups still see the caller's keys, including ones added
      // later.
      this.props   = new Properties ( props );
   }
   
   /* ================ PUBLIC METHODS FOR OverrideableLicenseLocationFactory() ================ */

   /**
    * Construct using <B>Properties</B> <B>props</B>.
    *    @param props properties that may contain override keys.
    */
   public OverrideableLicenseLocationFactory ( Properties props )
   {
      // The default wrapped factory is created fresh for each instance of this factory.
      this ( new LicenseLocationFactoryImpl(), props );
   }

   /**
    * Obtain a machine-locked license's location and name using MATLAB
    * root directory, release number, and entitlement ID.
    * @param matlabRoot the MATLAB root directory.
    *    @param relNumber a <B>String</B> containing short release name (e.g.
    *    "R13SP3").
    *    @param entitlementID a <B>String</B> containing the license's
    *    entitlement ID.
    * <P><HR><P>
    *    @return a <B>LicenseFileLocation</B> object wrapping
    *    {@link LicenseLocationFactory#getMachineLicenseLocation
    *    LicenseLocationFactory.getMachineLicenseLocation()}(<I>matlabRoot,
    *    relNumber, entitlementID</I>), with any overrides applied.
    */
   public LicenseFileLocation getMachineLicenseLocation(
         String matlabRoot,
         String relNumber,
         String entitlementID
   )
   {
      // Every location returned by this factory is wrapped, so overrides apply uniformly to all
      // license kinds.
      return decorateLocation ( factory.getMachineLicenseLocation ( matlabRoot, relNumber, entitlementID ) );
   }

   /**
    * Obtain a network client license's location and name using MATLAB
    * root directory.
    * @param matlabRoot the MATLAB root directory.
    * <P><HR><P>
    *    @return a <B>LicenseFileLocation</B> object wrapping the wrapped
    *    factory's network client location, with any overrides applied.
    */
   public LicenseFileLocation getNetworkClientLicenseLocation ( String matlabRoot )
   {
      return decorateLocation ( factory.getNetworkClientLicenseLocation ( matlabRoot ) );
   }

   /**
    * Obtain a network server license's location and name using MATLAB
    * root directory.
    * @param matlabRoot the MATLAB root directory.
    * <P><HR><P>
    *    @return a <B>LicenseFileLocation</B> object wrapping the wrapped
    *    factory's network server location, with any overrides applied.
    */
   public LicenseFileLocation getNetworkServerLicenseLocation ( String matlabRoot )
   {
      return decorateLocation ( factory.getNetworkServerLicenseLocation ( matlabRoot ) );
   }

   /**
    * Obtain a standalone trial license's location and name using MATLAB
    * root directory, release number, and entitlement ID.
    * @param matlabRoot the MATLAB root directory.
    *    @param relNumber a <B>String</B> containing short release name (e.g.
    *    "R13SP3").
    *    @param entitlementID a <B>String</B> containing the license's
    *    entitlement ID.
    * <P><HR><P>
    *    @return a <B>LicenseFileLocation</B> object wrapping
    *    {@link LicenseLocationFactory#getStandaloneTSURLicenseLocation
    *    LicenseLocationFactory.getStandaloneTSURLicenseLocation()}(<I>matlabRoot,
    *    relNumber, entitlementID</I>), with any overrides applied.
    */
   public LicenseFileLocation getStandaloneTSURLicenseLocation (
         String matlabRoot,
         String relNumber,
         String entitlementID
   )
   {
      return decorateLocation ( factory.getStandaloneTSURLicenseLocation ( matlabRoot, relNumber, entitlementID ) );
   }

   /**
    * Obtain a user-locked license's location and name using MATLAB
    * root directory, release number, and entitlement ID.
    * @param matlabRoot the MATLAB root directory.
    *    @param relNumber a <B>String</B> containing short release name (e.g.
    *    "R13SP3").
    *    @param entitlementID a <B>String</B> containing the license's
    *    entitlement ID.
    * <P><HR><P>
    *    @return a <B>LicenseFileLocation</B> object wrapping
    *    {@link LicenseLocationFactory#getUserLicenseLocation
    *    LicenseLocationFactory.getUserLicenseLocation()}(<I>matlabRoot,
    *    relNumber, entitlementID</I>), with any overrides applied.
    */
   public LicenseFileLocation getUserLicenseLocation(
         String matlabRoot,
         String relNumber,
         String entitlementID
   )
   {
      return decorateLocation ( factory.getUserLicenseLocation ( matlabRoot, relNumber, entitlementID ) );
   }

   /**
    * Obtain another user's license location and name using MATLAB
    * root directory, release number, and entitlement ID.
    * @param matlabRoot the MATLAB root directory.
    *    @param relNumber a <B>String</B> containing short release name (e.g.
    *    "R13SP3").
    *    @param entitlementID a <B>String</B> containing the license's
    *    entitlement ID.
    * <P><HR><P>
    *    @return a <B>LicenseFileLocation</B> object wrapping
    *    {@link LicenseLocationFactory#getOtherUserLicenseLocation
    *    LicenseLocationFactory.getOtherUserLicenseLocation()}(<I>matlabRoot,
    *    relNumber, entitlementID</I>), with any overrides applied.
    */
   public LicenseFileLocation getOtherUserLicenseLocation(
         String matlabRoot,
         String relNumber,
         String entitlementID
   )
   {
      return decorateLocation ( factory.getOtherUserLicenseLocation ( matlabRoot, relNumber, entitlementID ) );
   }
   
   /**
    *    @param locationInterface a <B>LicenseFileLocation</B> object
    *    containing the non-overriden directory/name information.
    *
    *    @return a <B>LicenseFileLocation</B> object with
    *    getLicenseLocation()/getLicenseName()'s values being overriden by
    *    the installLicenseFileDir and installLicenseFileName properties.
    */
   private LicenseFileLocation decorateLocation ( LicenseFileLocation locationInterface )
   {
      // A new wrapper is made per call, and each wrapper reads the override keys at creation time.
      return new OverrideableLicenseFileLocation ( locationInterface, props );
   }
}
