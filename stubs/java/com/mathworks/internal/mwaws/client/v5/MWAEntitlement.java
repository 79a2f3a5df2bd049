/*
 * Stand-in for the client of the remote activation service (com.mathworks.internal.mwaws.client.v5),
 * a licence server that can't be had here: only the members this library calls. The stand-in
 * service refuses every licensing request.
 */
package com.mathworks.internal.mwaws.client.v5;

/**
 * One entitlement of an account: its id, activation key, activation type id and permissions.
 */
public class MWAEntitlement {

    private String id;
    private String activationKey;
    private String activationTypeId;
    private ArrayOfString permissions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivationKey() {
        return activationKey;
    }

    public void setActivationKey(String activationKey) {
        this.activationKey = activationKey;
    }

    public String getActivationTypeId() {
        return activationTypeId;
    }

    public void setActivationTypeId(String activationTypeId) {
        this.activationTypeId = activationTypeId;
    }

    /**
     * @return the permission names, or null when none were given
     */
    public ArrayOfString getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayOfString permissions) {
        this.permissions = permissions;
    }
}
