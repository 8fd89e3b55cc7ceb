package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The HwAdvancedCardHeaderBuilder is a class to create component of the advanced card
 *
 */
public class HwAdvancedCardHeaderBuilder {
    /**
     * The internal context
     */
    public Context context;

    /**
     * The internal LayoutInflater
     */
    public LayoutInflater layoutInflater;

    /**
     * The id of layout to be bound to headerView
     */
    public int layoutId;

    /**
     * The headerView inside the card
     */
    public View view;

    /**
     * The constructor which is used to set the context of the containing class
     *
     * @param context the context to be set
     */
    public HwAdvancedCardHeaderBuilder(Context context) {
        this.context = context;
        // The inflater comes from the constructor's context. layoutId starts at 0 and view starts
        // at null.
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * reset the context
     * you can overrides this function to define how to release the context
     */
    public void release() {
    }

    /**
     * create the headerView
     * you can overrides this function to define the content you want to show
     *
     * @return null
     */
    public View createView() {
        // The base ignores layoutId and returns null, so the card has no header view unless a
        // subclass overrides this.
        return null;
    }

    /**
     * get the layout id of header view
     *
     * @return layout id
     */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * set the layout id of header view
     *
     * @param layoutId the layout id to be set
     */
    public void setLayoutId(int layoutId) {
        // The id is not checked. HwAdvancedCardUtils.inflateView returns null for an id of 0.
        this.layoutId = layoutId;
    }
}
