/*
 * A horizontal row that turns a "|"-separated tag string into one inflated TextView per tag, each
 * 16 dp tall with a 4 dp right margin. updateTags rebuilds the row from scratch on every call. A
 * blank string goes to updateEmptyState, which either hides the row or keeps one empty text to
 * hold its height. setTags is the variant without that placeholder.
 */
package com.huawei.wallet.cardart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

public class CardTagView extends LinearLayout {
    public static final String TAG = CardTagView.class.getSimpleName();

    public CardTagView(Context context) {
        super(context);
    }

    public CardTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Blank tags hide the row entirely (GONE).
     */
    public void setTags(String tag) {
        updateTags(tag, false);
    }

    /**
     * Example: "A|B" gives two views, A and B. "A||B" gives three, the middle one empty, because
     * split keeps inner empty strings. "A|B|" gives two, because split drops trailing empty
     * strings.
     */
    public void updateTags(String tag, boolean placeholder) {
        Context activity = getContext();
        if (activity == null) {
            LogC.info(TAG, "addTagView context is null");
            return;
        }
        // The row is cleared first, so repeated calls replace the tags instead of adding to them.
        removeAllViews();
        if (StringUtil.isEmpty(tag, true)) {
            updateEmptyState(placeholder, activity);
            return;
        }

        setVisibility(View.VISIBLE);

        String[] tags = tag.split("\\|");
        int tagHeight = UiUtil.dpToPx(activity, 16.0F);
        for (String value : tags) {
            TextView tagText = (TextView) LayoutInflater.from(activity).inflate(R.layout.multi_language_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tagHeight);
            params.rightMargin = UiUtil.dpToPx(activity, 4.0F);
            tagText.setLayoutParams(params);
            tagText.setText(value);
            addView(tagText);
        }

    }

    /**
     * With placeholder, the row is INVISIBLE and holds one empty 16 dp text, so it keeps the
     * height of a filled row and the content below does not shift. Without it, the row is GONE and
     * takes no space.
     */
    public final void updateEmptyState(boolean placeholder, Context activity) {
        if (!placeholder) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.INVISIBLE);
        TextView tagText = (TextView) LayoutInflater.from(activity).inflate(R.layout.multi_language_layout, null);
        int tagHeight = UiUtil.dpToPx(activity, 16.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tagHeight);
        tagText.setLayoutParams(params);
        addView(tagText);
    }
}
