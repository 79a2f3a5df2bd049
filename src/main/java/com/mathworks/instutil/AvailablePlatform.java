/*
 * A named platform choice that a user can mark as selected or not.
 */
package com.mathworks.instutil;

public interface AvailablePlatform {
    boolean isSelected();
    void setSelected(boolean b);
    String getName();
}
