package com.mathworks.instutil.licensefiles;

/**
 * The integer codes are arbitrary and not contiguous, so group membership is tested by name in the
 * is... methods and not by ranges.
 */
public enum ActivationType {

    STANDALONE_NAMED_USER(186, "SNU", "Standalone Named User"),     //0xba
    DESIGNATED_COMPUTER(187, "DC", "Designated Computer"),           //0xbb
    NETWORK_CONCURRENT_USER(200, "CN", "Network Concurrent User"),   //0xc8
    INVALID(715, "INVALID", "Invalid or not known"),
    NETWORK_NAMED_USER(276, "NNU", "Network Named User"),
    TEH_DESIGNATED_COMPUTER(277, "TEH-DC", "TEH Designated Computer"),
    TAH_DESIGNATED_COMPUTER(278, "TAH-DC", "TAH Designated Computer"),
    UNSET(287, "UNSET", "Unset"),
    TEH_NETWORK_CONCURRENT_USER(298, "TEH-CN", "TEH Network Concurrent User"),
    TAH_NETWORK_CONCURRENT_USER(299, "TAH-CN", "TAH Network Concurrent User"),
    TAH_STANDALONE_NAMED_USER(693, "TAH-SNU", "TAH Standalone Named User"),
    /**
     * UNRECOGNIZED is what getActivationType returns for any unknown code, including -1. It is
     * separate from INVALID (715), which must be matched explicitly.
     */
    UNRECOGNIZED(-1, "XXX", "");

    private final int fATCodeI;
    private final String fATCodeC;
    private final String fATStr;


    private ActivationType(int id, String abbr, String desc) {
        fATCodeI = id;
        fATCodeC = abbr;
        fATStr = desc;
    }

    /**
     * This is a linear scan over the constants. The first constant whose code matches wins, so
     * codes must stay unique.
     */
    public static ActivationType getActivationType(int id) {

        for (ActivationType at : values()) {
            if (at.fATCodeI == id) {
                return at;
            }
        }

        return UNRECOGNIZED;
    }

    // Each of the ATs have been assigned an ID that doesn't necessarily have any
    // relation to other ATs. So several methods to ID particular sets of ATs.

    /**
     * Call to identify Standalone Named User ATs
     *
     * @return true if the request type is one of STANDALONE_NAMED_USER or
     *         TAH_STANDALONE_NAMED_USER.
     */
    public boolean isSNU() {
        return (this.equals(STANDALONE_NAMED_USER) ||
                this.equals(TAH_STANDALONE_NAMED_USER));
    }


    /**
     * Call to identify Designated Computer ATs.
     *
     * @return true if the request type is one of DESIGNATED_COMPUTER,
     *         TEH_DESIGNATED_COMPUTER or TAH_DESIGNATED_COMPUTER
     */
    public boolean isDC() {
        return (this.equals(DESIGNATED_COMPUTER) ||
                this.equals(TEH_DESIGNATED_COMPUTER) ||
                this.equals(TAH_DESIGNATED_COMPUTER));
    }


    /**
     * Call to identify Network Concurrent and Network Named Users
     *
     * @return true if the request type is one of NETWORK_CONCURRENT_USER,
     *         NETWORK_NAMED_USER, TEH_NETWORK_CONCURRENT_USER or
     *         TAH_NETWORK_CONCURRENT_USER
     */
    public boolean isNetwork() {
        return (this.equals(NETWORK_CONCURRENT_USER) ||
                this.equals(NETWORK_NAMED_USER) ||
                this.equals(TEH_NETWORK_CONCURRENT_USER) ||
                this.equals(TAH_NETWORK_CONCURRENT_USER));
    }

    /**
     * Returns the string representation of the Activation Type's code
     */
    public String getId() {
        // Returns the numeric code as text, for example "186" for STANDALONE_NAMED_USER, and not
        // the abbreviation.
        return String.valueOf(fATCodeI);
    }

    @Override
    public String toString() {
        // Returns the description, which is empty for UNRECOGNIZED. It is not the constant name,
        // so valueOf(toString()) does not round-trip.
        return fATStr;
    }

}
