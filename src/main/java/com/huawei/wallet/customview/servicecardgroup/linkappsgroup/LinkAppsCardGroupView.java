/*
 * Fills in the hooks of AbstractServiceCardGroupView for a link-apps card group. initAttributes
 * reads a card style, a title and a text style from the LinkAppsCardGroupView XML attributes.
 * createContentView inflates the card layout showing that title. getServiceCardDefNumbers returns
 * the style value as the default card count, and getArrowViewId names the "more apps" layout.
 */
package com.huawei.wallet.customview.servicecardgroup.linkappsgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;

/**
 *    deal with link apps group view
 */
public class LinkAppsCardGroupView extends AbstractServiceCardGroupView implements View.OnClickListener {

    /**
     * Fallback for the card style attribute, which is also the card count that
     * getServiceCardDefNumbers returns.
     */
    public static final int DEFAULT_CARD_NUMBERS = 3;

    public static final int DEFAULT_TEXT_STYLE = 1;

    public static final String TAG = "LinkAppsGroupView";

    /**
     * <p>The style of link apps card group view</p>
     */
    public int cardStyle;

    /**
     * <p>The main title text of linkapp card group view</p>
     */
    public String title;

    public int textStyle = DEFAULT_TEXT_STYLE;

    public LinkAppsCardGroupView(@NonNull Context context) {
        super(context);
    }

    public LinkAppsCardGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkAppsCardGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createContentView(Context context) {
        // Uses the title field as it stands when this runs; later changes to the field do not
        // reach the inflated view.
        View view = View.inflate(context, R.layout.type_3_linkapps_card, null);
        TextView title = view.findViewById(R.id.link_apps_head_title);
        title.setText(this.title);
        return view;
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.LinkAppsCardGroupView,
                defStyleAttr, 0);
        try {
            cardStyle = array.getInt(R.styleable.LinkAppsCardGroupView_linkAppsCardGroupStyle, DEFAULT_CARD_NUMBERS);
            title = array.getString(R.styleable.LinkAppsCardGroupView_linkAppsCardGroupTitle);
            textStyle = array.getInt(R.styleable.LinkAppsCardGroupView_linkAppsCardGroupTextStyle, DEFAULT_TEXT_STYLE);
            LogC.infoWithFlag(TAG, "linkAppsCardGroupStyle & defaultTextStyle： "
                    + cardStyle + textStyle, false);
        } finally {
            array.recycle();
        }
    }

    @Override
    public Integer getArrowViewId() {
        return R.id.more_app_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return cardStyle;
    }
}
