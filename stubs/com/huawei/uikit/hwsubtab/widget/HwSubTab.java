// Stand-in for the UI kit's HwSubTab: one tab of a HwSubTabWidget (text, listener, tag, position).
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    final HwSubTabWidget widget;
    CharSequence text;
    HwSubTabListener listener;
    Object tag;
    int position = -1;

    public HwSubTab(HwSubTabWidget widget, CharSequence text, HwSubTabListener listener) {
        this.widget = widget;
        this.text = text;
        this.listener = listener;
    }

    public HwSubTab(HwSubTabWidget widget, CharSequence text, HwSubTabListener listener, Object tag) {
        this(widget, text, listener);
        this.tag = tag;
    }

    /** The tab's position in its widget, -1 before it is added. */
    public int c() {
        return position;
    }

    public int getPosition() {
        return position;
    }

    /** The tab's tag. */
    public Object d() {
        return tag;
    }

    /** The tab's text. */
    public CharSequence f() {
        return text;
    }

    /** Sets the tab's listener. */
    public void j(HwSubTabListener listener) {
        this.listener = listener;
    }

    /** Sets the tab's text. */
    public void n(CharSequence text) {
        this.text = text;
        widget.updateTab(this);
    }
}
