package com.mathworks.instutil;

/**
 * The constant order matters to any code that relies on ordinal values, so new constants must be
 * appended at the end.
 */
public enum TrusteeType {
    /** Unknown SID type. */
    TRUSTEE_IS_UNKNOWN,
    /** The SID should be treated as a user. */
    TRUSTEE_IS_USER,
    /** The SID should be treated as a group. */
    TRUSTEE_IS_GROUP,
    /** The SID is a domain. */
    TRUSTEE_IS_DOMAIN,
    /** The SID is an alias. */
    TRUSTEE_IS_ALIAS,
    /** The SID is a well-known group. */
    TRUSTEE_IS_WELL_KNOWN_GROUP,
    /** The SID has been deleted. */
    TRUSTEE_IS_DELETED,
    /** The SID is invalid. */
    TRUSTEE_IS_INVALID,
    /** The SID is a computer. */
    TRUSTEE_IS_COMPUTER;
}
