// Stand-in for the UI kit's HwSubTabViewContainer: the scrolling strip that holds the sub tab views.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HwSubTabViewContainer extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private ChildPaddingClient childPaddingClient = new ChildPaddingClient();
    private int startOriginPadding;
    private int startScrollPadding;
    private int subTabItemMargin;

    public HwSubTabViewContainer(Context context) {
        this(context, null);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        B();
    }

    /** Installs the padding rules; subclasses put their own client here. */
    public void B() {
        setChildPaddingClient(new ChildPaddingClient());
    }

    public void setChildPaddingClient(ChildPaddingClient client) {
        childPaddingClient = client;
    }

    public LinearLayout getTabStrip() {
        return tabStrip;
    }

    void addTabView(View tabView, int index) {
        tabStrip.addView(tabView, index);
        childPaddingClient.b(tabView, false);
        childPaddingClient.a(tabStrip);
    }

    public int getStartOriginPadding() {
        return startOriginPadding;
    }

    public void setStartOriginPadding(int padding) {
        startOriginPadding = padding;
        childPaddingClient.a(tabStrip);
    }

    public int getStartScrollPadding() {
        return startScrollPadding;
    }

    public void setStartScrollPadding(int padding) {
        startScrollPadding = padding;
    }

    public int getSubTabItemMargin() {
        return subTabItemMargin;
    }

    public void setSubTabItemMargin(int margin) {
        subTabItemMargin = margin;
    }

    /** Pads the tab strip (a) and each tab view (b). */
    public class ChildPaddingClient {
        public void a(View childView) {
            childView.setPaddingRelative(startOriginPadding, 0, startOriginPadding, 0);
        }

        public void b(View childView, boolean isFixSpacerView) {
        }
    }
}
