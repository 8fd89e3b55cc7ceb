// Stand-in for com.alipay.android.app.base.BaseWindowManager (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the window manager of one cashier trade: its stack of frames;
// no cashier window is shown here.
package com.alipay.android.app.base;

import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;

import java.util.ArrayDeque;
import java.util.Deque;

public class BaseWindowManager {
    private final FrameStack frameStack = new FrameStack();

    public FrameStack getFrameStack() {
        return frameStack;
    }

    public void onFrameChanged(FlybirdWindowFrame frame) {
        frameStack.pushFrame(frame);
    }

    public void onException(Throwable e) {
        android.util.Log.w("BaseWindowManager", "cashier window error", e);
    }

    public void dispose(int bizId, int code, String result, int reason) {
        frameStack.clearDataStack();
    }

    /** The frames shown for a trade, the newest on top. */
    public static class FrameStack {
        private final Deque<FlybirdWindowFrame> frames = new ArrayDeque<>();

        public void pushFrame(FlybirdWindowFrame frame) {
            if (frame != null) {
                frames.push(frame);
            }
        }

        public FlybirdWindowFrame peekFrame() {
            return frames.peek();
        }

        public void clearDataStack() {
            frames.clear();
        }
    }
}
