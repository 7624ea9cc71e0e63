package org.java.jniwrapper.pojo;

/**
 * A transparent zone's bounding box, as linear pixel indices (y * width + x) of its corners.
 */
public final class Zone {
    private final int upperLeftIndex;
    private final int bottomRightIndex;

    public Zone(int upperLeftIndex, int bottomRightIndex) {
        this.upperLeftIndex = upperLeftIndex;
        this.bottomRightIndex = bottomRightIndex;
    }

    public int getUpperLeftIndex() {
        return upperLeftIndex;
    }

    public int getBottomRightIndex() {
        return bottomRightIndex;
    }
}
