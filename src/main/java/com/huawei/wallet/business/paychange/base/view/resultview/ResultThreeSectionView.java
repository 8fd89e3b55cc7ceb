/*
 * A scroll view holding a three-part result screen: a description, a reason and a suggestion. The
 * constructor with attributes inflates the layout into this view and keeps references to the three
 * text views and their container. setResult then fills all three at once.
 */
package com.huawei.wallet.business.paychange.base.view.resultview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.util.ElderModeUtil;

public class ResultThreeSectionView extends SlideBackScrollView {

    private HwTextView descTextView;

    private HwTextView reasonTextView;

    private HwTextView suggestionTextView;

    private LinearLayout contentLayout;

    /**
     * Inflates nothing, so the text views stay null. setResult needs an instance built with the
     * attribute constructor, as layout inflation does.
     */
    public ResultThreeSectionView(Context context) {
        super(context);
    }

    public ResultThreeSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.paychange_result_three_section_layout, this, true);
        descTextView = findViewById(R.id.pay_change_result_desc);
        reasonTextView = findViewById(R.id.pay_change_result_reason);
        suggestionTextView = findViewById(R.id.pay_change_result_suggestion);
        contentLayout = findViewById(R.id.ll_layout);

        // In elder mode the content is centred; otherwise the layout's own gravity is used.
        if (ElderModeUtil.isElderModeActive()) {
            contentLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Gives callers the suggestion view itself, for changes beyond the text that setResult sets.
     */
    public HwTextView getSuggestionTextView() {
        return suggestionTextView;
    }

    public void setResult(String desc, String reason, String suggestion) {
        descTextView.setText(desc);
        reasonTextView.setText(reason);
        suggestionTextView.setText(suggestion);
    }
}
