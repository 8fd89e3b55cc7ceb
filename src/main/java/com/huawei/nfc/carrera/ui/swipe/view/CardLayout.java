package com.huawei.nfc.carrera.ui.swipe.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * The stack of cards on the swipe screen: each child is a card, laid one below the other by the
 * display height, or all on one another when collapsed. A click picks a card. The cards' params
 * are a RelativeLayout's, as the swipe screen reads them.
 */
public class CardLayout extends RelativeLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, int y, int x);
    }

    public interface OnTransInOutClickListener {
        void onTransInOutItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    private OnTransInOutClickListener transInOutClickListener;

    private int lastClickItemPos = -1;

    private boolean isInterceptTouch;

    private boolean isVerifyFping;

    private boolean isDragEnable = true;

    private boolean isAllCollapse;

    private boolean isEmptyCardView;

    private int cardDisplayHeight;

    private int transCardStatus;

    public CardLayout(Context context) {
        super(context);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this::onCardClick);
        child.setOnLongClickListener(view -> {
            if (itemLongClickListener == null || isVerifyFping || !isDragEnable) {
                return false;
            }
            itemLongClickListener.onItemLongClick(view, indexOfChild(view), (int) view.getY(), (int) view.getX());
            return true;
        });
    }

    /** A second click on the open card of a transfer card goes to the transfer listener. */
    private void onCardClick(View view) {
        if (isVerifyFping || isAnimating()) {
            return;
        }
        int position = indexOfChild(view);
        if (position == lastClickItemPos && transCardStatus != 0 && transInOutClickListener != null) {
            transInOutClickListener.onTransInOutItemClick(view, position);
            return;
        }
        lastClickItemPos = position;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isInterceptTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int step = isAllCollapse || isEmptyCardView ? 0 : cardDisplayHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(i * step);
        }
    }

    public boolean isAnimating() {
        for (int i = 0; i < getChildCount(); i++) {
            Animation animation = getChildAt(i).getAnimation();
            if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the point (screen coordinates) lies on a card; the top card only unless all. */
    public boolean isPointInCard(int x, int y, boolean isAll) {
        int count = isAll ? getChildCount() : Math.min(1, getChildCount());
        for (int i = 0; i < count; i++) {
            Rect rect = new Rect();
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the point (in this layout) lies within the view's bounds, its height given. */
    public boolean isTouchInView(View view, int x, int y, int height) {
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationOnScreen(own);
        view.getLocationOnScreen(other);
        int left = other[0] - own[0];
        int top = other[1] - own[1];
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + height;
    }

    public void releaseViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(null);
            getChildAt(i).setOnLongClickListener(null);
        }
        removeAllViews();
        lastClickItemPos = -1;
    }

    public int getLastClickItemPos() {
        return lastClickItemPos;
    }

    public void setLastClickItemPos(int position) {
        lastClickItemPos = position;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setTransInOutClickListener(OnTransInOutClickListener listener) {
        transInOutClickListener = listener;
    }

    public void setInterpectTouchEvent(boolean isIntercept) {
        isInterceptTouch = isIntercept;
    }

    public void setVerifyFping(boolean isVerifying) {
        isVerifyFping = isVerifying;
    }

    public void setDragEnable(boolean isEnable) {
        isDragEnable = isEnable;
    }

    public void setAllCollapse(boolean isCollapse) {
        isAllCollapse = isCollapse;
        requestLayout();
    }

    public void setEmptyCardView(boolean isEmpty) {
        isEmptyCardView = isEmpty;
        requestLayout();
    }

    public void setCardDisplayHeight(int height) {
        cardDisplayHeight = height;
        requestLayout();
    }

    /** Any mode but 0 animates the cards as they are added, removed or moved. */
    public void setAnimMode(int mode) {
        setLayoutTransition(mode != 0 ? new LayoutTransition() : null);
    }

    public void setTransCardStatus(int cardGroup) {
        transCardStatus = cardGroup;
    }
}
