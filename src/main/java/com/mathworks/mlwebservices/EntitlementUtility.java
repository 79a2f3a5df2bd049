/*
 * Answers yes/no questions about an array of entitlements by searching their permission strings;
 * each public check is one call to containsPermission, or an AND of two calls, and
 * containsPermission scans every entitlement's permission list for an exact name.
 */
package com.mathworks.mlwebservices;

import com.mathworks.internal.mwaws.client.v5.ArrayOfString;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EntitlementUtility {

    /**
     * Shared by isLNUOnly and isSNULNU, which differ only in whether Activatable must be absent or
     * present.
     */
    private final static String LOGIN_NAMED_USER_AVAILABLE = "LoginNamedUserAvailable";
    private final static String ACTIVATABLE = "Activatable";
    
    private EntitlementUtility() {
        // No construction
    }
    
    public static boolean isAdmin(MWAEntitlement[] entitlements) {
        return containsPermission(entitlements, "ActivateForOthers");
    }

    /**
     * Returns true as soon as any one entitlement lists perm exactly (List.contains uses equals,
     * so case matters); a null or empty array gives false, and entitlements whose permissions or
     * item array are null are skipped.
     */
    private static boolean containsPermission(MWAEntitlement[] entitlements, String perm) {
        if (entitlements == null) {
            return false;
        }
        boolean isPermissionAvailable = false;
        for (MWAEntitlement next : entitlements) {
            ArrayOfString permissions = next.getPermissions();
            if (permissions != null) {
                String[] permArray = permissions.getItem();
                if (permArray != null) {
                    List<String> availablePermissions = new ArrayList<String>();
                    availablePermissions.addAll(Arrays.asList(permArray));
                    if (availablePermissions.contains(perm)) {
                        isPermissionAvailable = true;
                        break;
                    }
                }
            }
        }
        return isPermissionAvailable;
    }

    public static boolean isA2AK(MWAEntitlement[] entitlements) {
        return containsPermission(entitlements,"ActivationKeyAvailable");
    }

    public static boolean isStudent(MWAEntitlement[] entitlements) {
        return containsPermission(entitlements,"DisplayStudentReminder");
    }
    
    public static boolean isDownloadOnlyPermissionAvailable(MWAEntitlement[] entitlements) {
        return containsPermission(entitlements, "DownloadOnlyAvailable");
    }
    
    public static boolean isLNUOnly(MWAEntitlement[] entitlements) {
        // Both lookups span the whole array, so the two permissions may come from different
        // entitlements; e.g. if A lists LoginNamedUserAvailable and B lists Activatable, this
        // returns false and isSNULNU returns true.
        return containsPermission(entitlements, LOGIN_NAMED_USER_AVAILABLE) && !containsPermission(entitlements, ACTIVATABLE);
    }
    
    public static boolean isSNULNU(MWAEntitlement[] entitlements) {
        return containsPermission(entitlements, LOGIN_NAMED_USER_AVAILABLE) && containsPermission(entitlements, ACTIVATABLE);
    }
}
