/*
 * Declares what license file writing code asks of its host: the root directory, machine, user and
 * host identity, network role checks, addresses, file permission and IO helpers, a location
 * factory, and callbacks that report an exception with a fatal flag or show a titled message.
 */
package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;

public interface LicenseFileWriter {
	public String getRootDir();
	public void exception(final Throwable ex, final boolean isFatal);
	public Machine getMachineInfo();
    public String getUName();
    public String getHostName();
    public void setMachineInfo(final Machine machine);
    public FilePermissions getFilePermissionsUtility();
    public boolean isNetworkBased();
    public boolean isNetworkClient(final LicenseFileParser licenseFileParser);
	public boolean isNetworkServer();
    public void sendMessage(final String dialogTitle, final String message);
    public LicenseLocationFactory getLicenseLocationFactory();
    public String getEthernetAddress();
    public String getIpAddress();
    public IO getIO();
}
