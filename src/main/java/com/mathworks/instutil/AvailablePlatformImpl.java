package com.mathworks.instutil;

/**
 * This class is used for listing the available platform archs.
 * And, question users which platforms to install.
 */
public class AvailablePlatformImpl implements AvailablePlatform {
    private boolean isSelected = false;
    private Arch arch;

    public AvailablePlatformImpl(Arch arch) { this.arch = arch; }

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean b) { isSelected = b; }

    public String getName() { return arch.getString(); };

    @Override
    public boolean equals(Object o) {
        // Names are compared by value; null and other types are not equal.
        return o instanceof AvailablePlatformImpl && this.getName().equals(((AvailablePlatformImpl) o).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
