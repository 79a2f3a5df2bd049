package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;

import java.util.List;

/**
 * Account data for a web services session: contact details, credentials, security token and the
 * entitlements the user can pick from.
 */
public interface Account {
    /**
     * Initialize this account.
     *
     * @param emailAddress    the username for this account
     * @param firstName       the first name associated with this account
     * @param lastName        the last name associated with this account
     * @param activationKey   the activation key for the entitlement selected by the user
     */
    public void initialize(String emailAddress, String firstName, String lastName, String activationKey);

    /**
     * Checks if this account represents a logged in user.
     * @return True if this account is logged in. False otherwise.
     */
    public boolean isLoggedIn();
    
    public String getFirstName();
    public void setFirstName(String firstName);
    
    public String getLastName();
    public void setLastName(String lastName);
    
    public String getPassword();
    public void setPassword(String password);
    
    /**
     * Entitlements are keyed by id; at most one of them is the selected one, and several accessors
     * act on it.
     */
    public MWAEntitlement getSelectedEntitlement();
    public void setSelectedEntitlement(String entitlementId);
    public void setSelectedEntitlement(MWAEntitlement entitlement);
    public void addEntitlement(MWAEntitlement entitlement);
    
    public String getSecurityToken();
    public void setSecurityToken(String securityToken);
    
    public String getEmailAddress();
    public void setEmailAddress(String emailAddress);

    public List<MWAEntitlement> getEntitlements();
    
    /**
     * @return The activation key of the selected entitlement, or the account's own
     *         activation key if no entitlement is selected or it has none.
     */
    public String getActivationKey();
    public void setActivationKey(String activationKey);

    public String getUserName();
    public void setUserName(String userName);

    /**
     * Both checks look only at the entitlement stored under the given id; an unknown or null id
     * gives false.
     */
    public boolean isAdmin(String entitlementKey);
    /**
     * True when the entitlement has the A2AK property, and also whenever isAdmin holds for it.
     */
    public boolean a2ak(String entitlementKey);
    /**
     * Clearing the entitlements also clears the selection.
     */
    public void clearEntitlements();
    /**
     * Returns an empty string for an unknown id.
     */
    public String getActivationKeyByEntitlementId(String entitlement_id);

    public void setVerified(boolean verifiedAccount);
    public boolean isVerified();
}
