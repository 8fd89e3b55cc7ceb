package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * The HwAdvancedCard is a class to support making card view
 *
 */
public class HwAdvancedCard {
    /**
     * card layout
     */
    public ViewGroup cardLayout;

    /**
     * context
     */
    public Context context;

    /**
     * layoutInflater
     */
    public LayoutInflater layoutInflater;

    /**
     * headerView
     */
    public View headerView;

    /**
     * contentView
     */
    public View contentView;

    /**
     * footerView
     */
    public View footerView;

    /**
     * headerViewStub
     */
    public ViewStub headerViewStub;

    /**
     * contentViewStub
     */
    public ViewStub contentViewStub;

    /**
     * footerViewStub
     */
    public ViewStub footerViewStub;

    /**
     * the builder which is used to build the views of cards
     */
    public HwAdvancedCardBuilder builder;

    /**
     * set context
     *
     * @param context the context to be set
     */
    public HwAdvancedCard(Context context) {
        this.context = context;
        // The inflater is taken once from the constructor's context.
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * set builder for either one part or all part of card view
     */
    public void setBuilder(HwAdvancedCardBuilder builder) {
        // Setting a builder does not rebind. Call bindViews to rebuild the parts.
        this.builder = builder;
    }

    /**
     * get the builder
     */
    public HwAdvancedCardBuilder getBuilder() {
        return builder;
    }

    /**
     * bind views with their parent view using the builder
     *
     * @return the card layout, or null if no builder is set
     */
    public View bindViews() {
        // Without a builder, nothing is rebuilt and the view fields keep their previous values.
        if (builder == null) {
            return null;
        }
        // Any part may be null when its builder is unset or its createView returns null.
        headerView = builder.getHeaderView();
        contentView = builder.getContentView();
        footerView = builder.getFooterView();
        // This method neither creates cardLayout nor attaches the three views to it. It returns
        // whatever the field holds.
        return cardLayout;
    }

    /**
     * reset the card
     */
    public void reset() {
    }
}
