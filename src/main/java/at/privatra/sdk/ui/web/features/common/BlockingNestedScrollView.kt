/*
 * Vertical scroll view that drives nested scrolling itself from raw touch events, using its own
 * NestedScrollingChildHelper, to which the start, stop, dispatch and parent-query overrides
 * delegate. On each move, the finger delta is first offered to the nested parent. The rest is
 * split into what this view can scroll without going above zero and what is left over, and that
 * split is reported back to the parent. Window shifts applied by the parent are folded into the
 * stored touch position, and the original event is then passed to NestedScrollView.onTouchEvent.
 */
package at.privatra.sdk.ui.web.features.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.view.NestedScrollingChildHelper
import androidx.core.widget.NestedScrollView

import kotlin.math.max

/**
 * Scrollable view which is also able to block unconsumed scroll events.
 */
internal class BlockingNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Y of the previous touch, corrected by any window shift from the parent, so the next delta
     * counts only finger movement.
     */
    private var lastTouchY = 0
    /**
     * Sum of the parent's window shifts over the current gesture; reset on ACTION_DOWN.
     */
    private var totalNestedOffset = 0
    /**
     * The helper fills these reused buffers with the parent's window shift and consumed amounts.
     */
    private val offsetInWindow = IntArray(2)
    private val consumed = IntArray(2)
    internal val nestedScrollingHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)

    init {
        // Both flags are set because the helper dispatches nothing unless its own flag is on.
        isNestedScrollingEnabled = true
        nestedScrollingHelper.isNestedScrollingEnabled = true
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ) = nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ) = nestedScrollingHelper.dispatchNestedScroll(
        dxConsumed,
        dyConsumed,
        dxUnconsumed,
        dyUnconsumed,
        offsetInWindow,
        type
    )

    override fun hasNestedScrollingParent(type: Int) = nestedScrollingHelper.hasNestedScrollingParent(type)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val event = MotionEvent.obtain(ev)
        val y = ev.y.toInt()

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                totalNestedOffset = 0
                lastTouchY = y
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger stops the nested scroll started on ACTION_DOWN.
                stopNestedScroll()
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive dy means the finger moved up. For example, a previous Y of 500 and a
                // current Y of 470 give dy 30.
                var dy = lastTouchY - y

                // sets consumed to the amount of scrolling the parent consumed
                if (dispatchNestedPreScroll(0, dy, consumed, offsetInWindow)) {
                    // If the parent consumed 10 of 30, this view is left with 20.
                    dy -= consumed[1]
                    event.offsetLocation(0f, offsetInWindow[1].toFloat())
                    totalNestedOffset += offsetInWindow[1]
                }
                // Subtracting the parent's shift stops the view's own movement in the window from
                // being read as finger movement on the next event.
                lastTouchY = y - offsetInWindow[1]

                // attempt to scroll the current view
                // max(0,...) prevents over-scroll at the top edge
                val oldY = scrollY
                // For example, scrollY 5 and dy -20 give newScrollY 0, so dyConsumed is -5 and the
                // remaining -15 is reported to the parent as unconsumed.
                val newScrollY = max(0, oldY + dy)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = dy - dyConsumed

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                    // The window shift from the parent's post-scroll is removed from lastTouchY in
                    // the same way.
                    lastTouchY -= offsetInWindow[1]
                    event.offsetLocation(0f, offsetInWindow[1].toFloat())
                    totalNestedOffset += offsetInWindow[1]
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }

        event.recycle()

        // The original event, not the shifted copy, drives NestedScrollView's own scrolling.
        return super.onTouchEvent(ev)
    }

    /**
     * Start and stop go to the same helper, so hasNestedScrollingParent and the dispatch calls see
     * the parent chosen here.
     */
    override fun startNestedScroll(axes: Int, type: Int) = nestedScrollingHelper.startNestedScroll(axes, type)

    override fun stopNestedScroll(type: Int) {
        nestedScrollingHelper.stopNestedScroll(type)
    }
}
