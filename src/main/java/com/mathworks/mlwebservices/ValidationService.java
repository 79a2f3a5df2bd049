package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWARefreshRightsResponse;
import com.mathworks.internal.mwaws.client.v5.MWAValidateResponse;

import java.rmi.RemoteException;

/**
 * This interface contains methods that allow validation, deactivation, 
 * and refreshing of product rights.
 */
public interface ValidationService extends Service {
    
    /**
	 * Check to see if a product is enabled.
	 * 
	 * @throws RemoteException If network-related or server-side problem occurs
	 */
    MWAValidateResponse validate(final int pid, 
                                 final MWAMachineAttribute[] machineAttributes,
                                 final String clientLocale,
                                 final String activationKey) throws RemoteException;

    /**
	 * Tells the server that we checked the users account and may
	 * have new rights to download.
	 * 
     * @return MWARefreshRightsResponse The response from the web service.
     * @throws RemoteException If network-related or server-side problem occurs
     */
    MWARefreshRightsResponse refresh(final int pid, 
                                     final MWAMachineAttribute[] machineAttributes,
                                     final String clientLocale, 
                                     final String loginName) throws RemoteException;
    
    /**
     * deactivate - deactivate the user's software
     * 
     * @return MWADeactivateResponse The response from the web service.
     * @throws RemoteException If network-related or server-side problem occurs
     */
    MWADeactivateResponse deactivate(final String email, 
                                     final int pid, 
                                     final MWAMachineAttribute[] machineAttributes,
                                     final String clientLocale, 
                                     final String activationKey) throws RemoteException;
    
    /**
     * Check to see if a product is enabled.
     * 
     * @throws RemoteException If network-related or server-side problem occurs
     */
    MWAValidateResponse validateByEntitlementId(final int pid, 
                                 final MWAMachineAttribute[] machineAttributes,
                                 final String clientLocale,
                                 final String entOrLogin) throws RemoteException;
    
    /**
     * Tells the server that we checked the users account and may
     * have new rights to download.
     * 
     * @return MWARefreshRightsResponse The response from the web service.
     * @throws RemoteException If network-related or server-side problem occurs
     */
    MWARefreshRightsResponse refreshByEntitlementId(final int pid, 
                                     final MWAMachineAttribute[] machineAttributes,
                                     final String clientLocale, 
                                     final String entOrLogin) throws RemoteException;
    
    /**
     * deactivate - deactivate the user's software
     * 
     * @return MWADeactivateResponse The response from the web service.
     * @throws RemoteException If network-related or server-side problem occurs
     */
    MWADeactivateResponse deactivateByEntitlementId(final String email, 
                                     final int pid, 
                                     final MWAMachineAttribute[] machineAttributes,
                                     final String clientLocale, 
                                     final String entOrLogin) throws RemoteException;
    
    
}
