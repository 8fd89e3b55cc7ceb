package com.huawei.uikit.hwdotspageindicator.widget;

/**
 * Holds event type codes and listener interfaces for the dots indicator. The codes form two groups
 * that share values: TYPE_CLICK and TYPE_MOUSE are both 1, and TYPE_LEGACY and TYPE_GESTURE are
 * both 2. A stored type must therefore be read within the group it came from and never compared
 * across groups.
 */
public class HwDotsPageIndicatorInteractor {
    /**
     * Click event type: no reaction
     */
    public static final int TYPE_NONE = 0;

    /**
     * Click event type: click
     */
    public static final int TYPE_CLICK = 1;

    /**
     * The gesture event type: the old gesture.
     */
    @Deprecated
    public static final int TYPE_LEGACY = 2;

    /**
     * Click event type: seek
     */
    public static final int TYPE_TOUCH = 3;

    /**
     * Mouse event type: click
     */
    public static final int TYPE_MOUSE = 1;

    /**
     * Gesture event type: swipe
     */
    public static final int TYPE_GESTURE = 2;

    /**
     * Click Event Listener of DotsPageIndicator
     */
    public interface OnClickListener {
        /**
         * Triggered when you click a point
         *
         * @param position Position of the clicked point
         * @param dir      Click direction. Click dots on the left or right
         *                 side of the current dot
         */
        void onDotClick(int position, int dir);
    }

    /**
     * Mouse Operation Listener of DotsPageIndicator
     */
    public interface OnMouseOperationListener {
        /**
         * Triggered when you click a point
         *
         * @param position Position of the clicked point
         * @param dir      Click direction. Click dots on the left or right
         *                 side of the current dot
         */
        void onClick(int position, int dir);

        /**
         * Triggered when you press down
         *
         * @param position Position of the pressed point
         */
        void onPress(int position);

        /**
         * Triggered when the mouse hovers over the dot
         *
         * @param position Mouse hover position
         */
        void onMove(float position);
    }

    /**
     * Gesture events
     */
    public interface OnGestureListener {
        /**
         * Triggered when the user begins to shift
         *
         * @param position The current moving position
         */
        void onGestureStart(float position);

        /**
         * Method for dragging a dot
         *
         * @param position Indicates the position of the current drag point
         * @param count    Number of dots
         * @param dir      Current drag direction
         */
        void onGestureMove(float position, int count, int dir);

        /**
         * Triggered when dragging a dot is complete
         *
         * @param position The current end position
         */
        void onGestureEnd(int position);
    }
}
