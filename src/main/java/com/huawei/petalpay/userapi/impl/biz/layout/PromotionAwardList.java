/*
 * Builds the award card for a promotion result: a list of awards with an optional footer tip, or a
 * single hint when there are no awards. One constructor takes the award list and the other only
 * the out-of-award hint, so an instance built either way fills just one of the two paths.
 * setAwardHasSentTips must be called before inflateView to affect the footer.
 */
package com.huawei.petalpay.userapi.impl.biz.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.api.bindcard.PromotionAwardInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;

import java.util.List;

public class PromotionAwardList {
    /**
     * Null when built with the hint constructor, which sends inflateView to the empty branch.
     */
    private List<PromotionAwardInfo> mData;

    private String mAwardHasSentTips;

    /**
     * Read only on the empty branch; stays null when the instance is built from an award list.
     */
    private String mOutOfAwardHint;

    public PromotionAwardList(List<PromotionAwardInfo> mData) {
        this.mData = mData;
    }

    public PromotionAwardList(String outOfAwardHint) {
        this.mOutOfAwardHint = outOfAwardHint;
    }

    public View inflateView(@NonNull Context context) {
        int size = CollectionUtil.size(mData);
        // With zero awards the same card layout is reused, with its content area hidden and the
        // hint shown in its place.
        if (size == 0) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.petal_award_list_card_layout, null);
            emptyView.findViewById(R.id.content_layout).setVisibility(View.GONE);
            final TextView textView = emptyView.findViewById(R.id.out_of_award_hint);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mOutOfAwardHint);
            return emptyView;
        }

        View promotionAwardView = LayoutInflater.from(context).inflate(R.layout.petal_award_list_card_layout, null);
        final RecyclerView itemList = promotionAwardView.findViewById(R.id.item_list);
        // A vertical LinearLayoutManager stacks the award rows, and the adapter receives the same
        // list reference.
        itemList.setLayoutManager(new LinearLayoutManager(context));
        itemList.setAdapter(new AwardAdapter(mData));
        final TextView bottomHint = promotionAwardView.findViewById(R.id.bottom_hint);
        // The footer is hidden when no tip was set; otherwise it keeps its layout visibility and
        // shows the tip text.
        if (TextUtils.isEmpty(mAwardHasSentTips)) {
            bottomHint.setVisibility(View.GONE);
        } else {
            bottomHint.setText(mAwardHasSentTips);
        }
        return promotionAwardView;
    }

    public void setAwardHasSentTips(String awardHasSentTips) {
        this.mAwardHasSentTips = awardHasSentTips;
    }
}
