/*
 * Holds a user's profile data, security token and entitlements in memory, and makes no remote
 * calls. Entitlements live in an insertion-ordered map keyed by entitlement id, and a separate
 * selected id points into that map. The selection methods, the activation key getters and setters
 * and the admin checks all go through that one lookup, so changing the selection changes which
 * entitlement they read or write. Login state depends only on whether a security token is present.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountImpl implements Account {
    private String securityToken;
    /**
     * Keyed by MWAEntitlement.getId(). Adding an id that is already present replaces the stored
     * object but keeps its first position, so getEntitlements lists ids in the order they were
     * first added.
     */
    private Map<String, MWAEntitlement> entitlementMap = new LinkedHashMap<String, MWAEntitlement>();
    private String emailAddress = "";
    private String password;
    /**
     * An empty string means nothing is selected; any id that is not a map key makes the lookups
     * return null, which the getters treat as no selection.
     */
    private String selectedEntitlementId = "";
    private String firstName = "";
    private String lastName = "";
    private String userName = "";
    private String activationKey;
    private boolean verified;

    public void initialize(String emailAddress, String firstName, String lastName, String activationKey) {
        this.emailAddress = emailAddress;
        this.firstName = firstName;
        this.lastName = lastName;
        this.activationKey = activationKey;
    }
    
    public boolean isLoggedIn() {
        // A null or empty token counts as logged out; any other string, even whitespace, counts as
        // logged in.
        return this.securityToken != null && this.securityToken.length() != 0;
    }
    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public MWAEntitlement getSelectedEntitlement() {
        return entitlementMap.get(selectedEntitlementId);
    }
    /**
     * The id is not checked against the map, so getSelectedEntitlement returns null until
     * addEntitlement supplies a matching entitlement.
     */
    public void setSelectedEntitlement(String selectedEntitlementId) {
        this.selectedEntitlementId = selectedEntitlementId;   
    }
    public void setSelectedEntitlement(MWAEntitlement mwaEntitlement) {
        // Adding the entitlement before selecting it ensures the selected id resolves to this
        // object.
        this.addEntitlement(mwaEntitlement);
        this.selectedEntitlementId = mwaEntitlement.getId();
    }
    public void addEntitlement(MWAEntitlement mwaEntitlement) {
        String entitlementId = mwaEntitlement.getId();        
        this.entitlementMap.put(entitlementId, mwaEntitlement);
    }
    public String getSecurityToken() {
        return securityToken;
    }
    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
    public String getEmailAddress() {
        return emailAddress;
    }
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public List<MWAEntitlement> getEntitlements() {
        Collection<MWAEntitlement> entitlementCollection = this.entitlementMap.values();
        return new ArrayList<MWAEntitlement>(entitlementCollection);
    }
    
    public String getActivationKey() {
        // Example: with id "5" selected and its key empty, the account's own key is returned; if
        // that entitlement holds "K1", then "K1" is returned.
        MWAEntitlement currentEntitlement = this.entitlementMap.get(selectedEntitlementId);
        
        if (currentEntitlement == null) {
            return activationKey;
        }
        
        String selectedActivationKey = currentEntitlement.getActivationKey();
        
        if (selectedActivationKey == null || "".equalsIgnoreCase(selectedActivationKey)) {
            return activationKey;
        }
        
        return selectedActivationKey;
    }
    
    public void setActivationKey(String activationKey) {
        MWAEntitlement currentEntitlement = entitlementMap.get(selectedEntitlementId);
        
        if (currentEntitlement == null) {
            this.activationKey = activationKey;
        } else {
            // Writes into the stored entitlement object itself and leaves the account's fallback
            // key unchanged.
            currentEntitlement.setActivationKey(activationKey);
        }
    }
    
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        // Surrounding whitespace is stripped; a null argument throws NullPointerException.
        this.userName = userName.trim();
    }

    public boolean isAdmin(String entitlementKey) {
        MWAEntitlement[] entitlementArray;
        
        // Builds a one-element array, or an empty array for an unknown id, to match the array
        // argument that EntitlementUtility.isAdmin takes.
        if (this.entitlementMap.containsKey(entitlementKey)) {
            entitlementArray = new MWAEntitlement[1];
            entitlementArray[0] = this.entitlementMap.get(entitlementKey);
        } else {
            entitlementArray = new MWAEntitlement[0];
        }
        
        // A null key always gives false, whatever the map holds.
        return null != entitlementKey && EntitlementUtility.isAdmin(entitlementArray);
    }
    
    public boolean a2ak(String entitlementKey) {
        MWAEntitlement[] entitlementArray;
        
        if (this.entitlementMap.containsKey(entitlementKey)) {
            entitlementArray = new MWAEntitlement[1];
            entitlementArray[0] = this.entitlementMap.get(entitlementKey);
        } else {
            entitlementArray = new MWAEntitlement[0];
        }
     
        // Also true whenever isAdmin is true for the same key.
        return (null != entitlementKey && EntitlementUtility.isA2AK(entitlementArray)) || isAdmin(entitlementKey);
    }

    public void clearEntitlements() {
        // Replaces the map instead of clearing it; lists returned earlier by getEntitlements are
        // copies and keep their contents.
        entitlementMap = new LinkedHashMap<String, MWAEntitlement>();
        selectedEntitlementId = "";
    }

    public String getActivationKeyByEntitlementId(String entitlementId) {
        MWAEntitlement currEntitlement = entitlementMap.get(entitlementId);

        if (currEntitlement == null) {
            // An unknown id gives an empty string, with no fallback to the account's own key; a
            // known entitlement that has no key can still return null.
            return "";
        } else {
            return currEntitlement.getActivationKey();
        }
    }
    
    public void setVerified(boolean verifiedAccount) {
        this.verified = verifiedAccount;
    }
    
    public boolean isVerified(){
        return verified;
    }
}
