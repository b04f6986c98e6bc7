/*
 * Holds the anchor a linear layout starts filling from: an adapter position, a pixel coordinate on
 * the layout axis, and whether filling runs from the end. Every coordinate comes from the shared
 * AxisHelper, which must be assigned before assignCoordinate or assignFromView is called. reset
 * restores the unset state, which is position -1 and coordinate Integer.MIN_VALUE.
 */
package unnamed;

import android.view.View;

public final class AnchorInfo {
    public AxisHelper orientationHelper;

    public int position;

    public int coordinate;

    public boolean layoutFromEnd;

    public boolean valid;

    public AnchorInfo() {
        reset();
    }

    /**
     * Puts the anchor at the padded edge that filling starts from: the end edge when layoutFromEnd
     * is set, otherwise the start edge.
     */
    public final void assignCoordinate() {
        this.coordinate = this.layoutFromEnd ? this.orientationHelper.endAfterPadding() : this.orientationHelper.startAfterPadding();
    }

    /**
     * Anchors to a child view. spaceChange is how much the total space grew since the last layout,
     * or 0 when no earlier size was recorded. When space grew or stayed the same, the child's edge
     * is used as it is, and the end edge is shifted by the growth.
     */
    public final void assignFromView(View child, int position) {
        AxisHelper helper = this.orientationHelper;
        int lastTotalSpace = helper.lastTotalSpace;
        int spaceChange = Integer.MIN_VALUE == lastTotalSpace ? 0 : helper.totalSpace() - helper.lastTotalSpace;
        if (spaceChange >= 0) {
            if (this.layoutFromEnd) {
                int decoratedEnd = this.orientationHelper.decoratedEnd(child);
                AxisHelper current = this.orientationHelper;
                this.coordinate = (Integer.MIN_VALUE != current.lastTotalSpace ? current.totalSpace() - current.lastTotalSpace : 0) + decoratedEnd;
            } else {
                this.coordinate = this.orientationHelper.decoratedStart(child);
            }
            this.position = position;
            return;
        }
        // Space shrank, so the coordinate is moved to keep the child inside the new bounds. From
        // the end, with endAfterPadding 1000, spaceChange -100 and a decorated end of 1050,
        // endGoneLeft is 1100 - 1050 = 50 and the coordinate becomes 950.
        this.position = position;
        if (this.layoutFromEnd) {
            int endGoneLeft = (this.orientationHelper.endAfterPadding() - spaceChange) - this.orientationHelper.decoratedEnd(child);
            this.coordinate = this.orientationHelper.endAfterPadding() - endGoneLeft;
            if (endGoneLeft > 0) {
                int decoratedMeasured = this.coordinate - this.orientationHelper.decoratedMeasurement(child);
                int startAfterPadding = this.orientationHelper.startAfterPadding();
                int childStart = decoratedMeasured - (Math.min(this.orientationHelper.decoratedStart(child) - startAfterPadding, 0) + startAfterPadding);
                // If the child's start would land before the start edge, the anchor moves toward
                // the end by that overshoot, but never by more than endGoneLeft.
                if (childStart < 0) {
                    this.coordinate = Math.min(endGoneLeft, -childStart) + this.coordinate;
                    return;
                }
                return;
            }
            return;
        }
        // From the start, take start padding 0, decorated start 40, measurement 200,
        // endAfterPadding 220, spaceChange -50 and decorated end 240. Then endGoneLeft is 30 and
        // endManageSpace is 220 - 0 - 240 = -20, so the coordinate is pulled back from 40 to 20.
        int decoratedStart = this.orientationHelper.decoratedStart(child);
        int startManageSpace = decoratedStart - this.orientationHelper.startAfterPadding();
        this.coordinate = decoratedStart;
        if (startManageSpace > 0) {
            int decoratedEnd = this.orientationHelper.decoratedMeasurement(child) + decoratedStart;
            int endGoneLeft = (this.orientationHelper.endAfterPadding() - spaceChange) - this.orientationHelper.decoratedEnd(child);
            int endManageSpace = this.orientationHelper.endAfterPadding() - Math.min(0, endGoneLeft) - decoratedEnd;
            if (endManageSpace < 0) {
                this.coordinate -= Math.min(startManageSpace, -endManageSpace);
            }
        }
    }

    public final void reset() {
        this.position = -1;
        this.coordinate = Integer.MIN_VALUE;
        this.layoutFromEnd = false;
        this.valid = false;
    }

    @Override
    public final String toString() {
        return "AnchorInfo{mPosition=" + this.position + ", mCoordinate=" + this.coordinate + ", mLayoutFromEnd=" + this.layoutFromEnd + ", mValid=" + this.valid + '}';
    }
}
