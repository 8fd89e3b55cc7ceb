package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The HwAdvancedCardBuilder is a class to manage the builders and set United builders
 *
 */
public class HwAdvancedCardBuilder {
    /**
     * The headerBuilder of the card
     */
    public HwAdvancedCardHeaderBuilder headerBuilder;

    /**
     * The contentBuilder of the card
     */
    public HwAdvancedCardContentBuilder contentBuilder;

    /**
     * The footerBuilder of the card
     */
    public HwAdvancedCardFooterBuilder footerBuilder;

    /**
     * The context of current activity
     */
    public Context context;

    /**
     * The constructor of this class
     *
     * @param context the context to be set
     */
    public HwAdvancedCardBuilder(@NonNull Context context) {
        // Only the context is stored. The part builders start null and are set through the
        // setters.
        this.context = context;
    }

    /**
     * get the view defined in the contentBuilder
     *
     * @return the inflated view from layout defined in the builder
     */
    public View getContentView() {
        // An unset part yields null, so a card may leave out any part.
        if (contentBuilder == null) {
            return null;
        }
        // The base part builders return null from createView, so a view appears only when a
        // subclass overrides it. Each call asks the builder again.
        return contentBuilder.createView();
    }

    /**
     * get the view defined in the headerBuilder
     *
     * @return the inflated view from layout defined in the builder
     */
    public View getHeaderView() {
        // Same rule as the content part: an unset header builder gives null.
        if (headerBuilder == null) {
            return null;
        }
        return headerBuilder.createView();
    }

    /**
     * get the view defined in the footerBuilder
     *
     * @return the inflated view from layout defined in the builder
     */
    public View getFooterView() {
        // Same rule as the content part: an unset footer builder gives null.
        if (footerBuilder == null) {
            return null;
        }
        return footerBuilder.createView();
    }

    /**
     * set contentBuilder to the corresponding builder
     *
     * @param builder the contentBuilder to be set
     */
    public void setContentBuilder(HwAdvancedCardContentBuilder builder) {
        // Passing null clears the part, and its getter then returns null.
        this.contentBuilder = builder;
    }

    /**
     * set headerBuilder to the corresponding builder
     *
     * @param builder the headerBuilder to be set
     */
    public void setHeaderBuilder(HwAdvancedCardHeaderBuilder builder) {
        this.headerBuilder = builder;
    }

    /**
     * set footerBuilder to the corresponding builder
     *
     * @param builder the footerBuilder to be set
     */
    public void setFooterBuilder(HwAdvancedCardFooterBuilder builder) {
        this.footerBuilder = builder;
    }
}
