/*
 * Outcome states of a service thread; Status keeps CANCELLED once set.
 */
package com.mathworks.instutil.services;

public enum ServiceThreadState {

    SUCCESS,
    FAIL,
    CANCELLED,
    INCOMPLETE
}
