package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The HwAdvancedCardContentBuilder is a class to support making card view
 *
 */
public class HwAdvancedCardContentBuilder {
    /**
     * The internal context
     */
    public Context context;

    /**
     * The internal layoutInflater
     */
    public LayoutInflater layoutInflater;

    /**
     * The id of layout to be bound to contentView
     */
    public int layoutId;

    /**
     * The contentView inside the card
     */
    public View view;

    /**
     * The constructor which is used to set the context of the containing class
     *
     * @param context the context to be set
     */
    public HwAdvancedCardContentBuilder(@NonNull Context context) {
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
     * create the contentView
     * you can overrides this function to define the content you want to show
     *
     * @return null
     */
    public View createView() {
        // The base never inflates layoutId, so an override must do it. Returning null leaves the
        // card without a content view.
        return null;
    }

    /**
     * get the layout id of content view
     *
     * @return layout id
     */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * set the layout id of content view
     *
     * @param layoutId the layout id to be set
     */
    public void setLayoutId(int layoutId) {
        // The id is not checked. HwAdvancedCardUtils.inflateView returns null for an id of 0.
        this.layoutId = layoutId;
    }
}
