package com.mathworks.instutil.wizard;

/**
 * Marker interface for component names.
 */
public interface ComponentName {}
