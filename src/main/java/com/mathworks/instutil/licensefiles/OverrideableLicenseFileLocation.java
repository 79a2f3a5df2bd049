package com.mathworks.instutil.licensefiles;

import java.util.Properties;

/**
 * <B>OverrideableLicenseFileLocation</B> is used to allow a user of
 * OverrideableLicenseLocationFactory to prescribe a different license file
 * location and/or name than the one the wrapped location would normally
 * return.
 */
final class OverrideableLicenseFileLocation implements LicenseFileLocation
{
   /* ================ FIELDS FOR OverrideableLicenseFileLocation ================ */

   /**
    * <B>INSTALL_LICENSE_FILE_DIR</B> is a key that can be passed to the
    * <B>properties</B> object utilized by OverrideableLicenseLocationFactory.<P>
    *    <B>Type</B>: <B>String</B>.
    * <P><B>Default Value</B>: <B>null</B>.
    * <P><B>Description</B>: Sets the directory where the license file is
    *    located. If this key/value pair is set in the <B>properties</B>
    *    object, it will override the values otherwise returned.
    */
   static final String INSTALL_LICENSE_FILE_DIR = "installLicenseFileDir";

   /**
    * <B>INSTALL_LICENSE_FILE_NAME</B> is a key that can be passed to the
    * <B>properties</B> object utilized by OverrideableLicenseLocationFactory.<P>
    *    <B>Type</B>: <B>String</B>.
    * <P><B>Default Value</B>: <B>null</B>.
    * <P><B>Description</B>: Sets the name of the license file.  If this
    *    key/value pair is set in the <B>properties</B> object, it will
    *    override the values otherwise returned.
    */
   static final String INSTALL_LICENSE_FILE_NAME = "installLicenseFileName";

   /**
    * The wrapped location, used when no override is given.
    */
   private final LicenseFileLocation originalLocation;

   /**
    * The value of the INSTALL_LICENSE_FILE_DIR property, or <B>null</B>
    * if it is missing or empty.
    */
   private final String overrideDir;

   /**
    * The value of the INSTALL_LICENSE_FILE_NAME property, or <B>null</B>
    * if it is missing or empty.
    */
   private final String overrideName;

   /* ================ PACKAGE METHODS FOR OverrideableLicenseFileLocation ================ */

   /**
    * 
    *    @param originalLocation a <B>LicenseFileLocation</B> object containing
    *    the non-overriden directory/name information for a license file.
    *    This <I>originalLocation</I> will be used by
    *    getLicenseLocation()/getLicenseName() unless <I>properties</I> has
    *    an INSTALL_LICENSE_FILE_DIR or an INSTALL_LICENSE_FILE_NAME key.
    *    @param properties a <B>Properties</B> object that may contain
    *    the INSTALL_LICENSE_FILE_DIR and INSTALL_LICENSE_FILE_NAME keys.
    */
   OverrideableLicenseFileLocation ( LicenseFileLocation originalLocation, Properties properties )
   {
      this.originalLocation = originalLocation;
      // Both overrides are resolved once here, so later changes to the properties do not affect
      // this location; a null properties object throws NullPointerException.
      overrideDir           = processProperty ( INSTALL_LICENSE_FILE_DIR , properties );
      overrideName          = processProperty ( INSTALL_LICENSE_FILE_NAME, properties );
   }

   /* ================ PRIVATE METHODS FOR OverrideableLicenseFileLocation ================ */

   /**
    *    Utility function which processes (<I>properties</I>).getProperty(
    *    <I>key</I>) and returns empty strings as <B>null</B>.
    *
    *    @param key the property key.
    *    @param properties a <B>Properties</B> object that may contain
    *    a valid <I>key</I>.
    *
    *    @return the value of (<I>properties</I>).getProperty(<I>key</I>),
    *    or <B>null</B> if it is either <B>null</B> or empty.
    */
   private static String processProperty ( String key, Properties properties )
   {
      // getProperty also searches the defaults chain, which is how the factory's copied properties
      // reach this lookup.
      String result = properties.getProperty ( key );
      // An empty value counts as absent, so setting a key to "" falls back to the wrapped location
      // rather than returning an empty path or name.
      return ( null == result || "".equalsIgnoreCase ( result ) )
            ?  null
            : result;
   }

   /* ================ PUBLIC METHODS FOR OverrideableLicenseFileLocation ================ */

   /**
    *    @return the overriding directory if one was given, otherwise
    *    originalLocation.getLicenseLocation().
    */
   public String getLicenseLocation()
   {
      // Directory and name are overridden independently, so an override of only the name keeps the
      // wrapped directory.
      return ( null != overrideDir )
            ?  overrideDir
            :  originalLocation.getLicenseLocation();
   }

   /**
    *    @return the overriding name if one was given, otherwise
    *    originalLocation.getLicenseName().
    */
   public String getLicenseName()
   {
      // The wrapped location is queried on every call when there is no override, so its result is
      // never cached here.
      return ( null != overrideName )
            ?  overrideName
            :  originalLocation.getLicenseName();
   }
}
