package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The HwAdvancedCardFooterBuilder is a class to create component of the advanced card
 *
 */
public class HwAdvancedCardFooterBuilder {
    /**
     * Context
     */
    public Context context;

    /**
     * LayoutInflater
     */
    public LayoutInflater layoutInflater;

    /**
     * ViewId of card layout
     */
    public int layoutId;

    /**
     * view
     */
    public View view;

    /**
     * The constructor which is used to set the context of the containing class
     *
     * @param context the context to be set
     */
    public HwAdvancedCardFooterBuilder(Context context) {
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
     * create the view
     * you can overrides this function to define how to create the view
     */
    public View createView() {
        // The base ignores layoutId and returns null, so the card has no footer unless a subclass
        // overrides this.
        return null;
    }

    /**
     * get the layout id of footer view
     *
     * @return layout id
     */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * set the layout id of footer view
     *
     * @param layoutId the layout id to be set
     */
    public void setLayoutId(int layoutId) {
        // The id is not checked. HwAdvancedCardUtils.inflateView returns null for an id of 0.
        this.layoutId = layoutId;
    }
}
