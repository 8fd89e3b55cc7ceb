/*
 * Shows promotion awards in a RecyclerView, one row per entry with a logo, name, description,
 * detail button and divider. The constructor keeps the caller's list, and getItemCount and
 * onBindViewHolder read it by position. A detail click opens the award's detail URL, then passes a
 * prebuilt join point to the click reporter. The join point's static part is built once when the
 * class loads, before any row can be clicked.
 */
package com.huawei.petalpay.userapi.impl.biz.layout;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.PromotionAwardInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.WidgetUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.ViewHolder> {
    /**
     * Static description of the click lambda, built in initJoinPoints and reused for every click,
     * so each report only adds the award and the view.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Holds the caller's list reference itself, so later changes to that list show up only after
     * the adapter is told to refresh.
     */
    private final List<PromotionAwardInfo> mData;

    /**
     * Looks up the row's child views once at creation, so binding reuses them instead of searching
     * the view tree on every scroll.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImg;

        TextView titleTv;

        TextView descTv;

        View detailBtn;

        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImg = itemView.findViewById(R.id.award_logo);
            titleTv = itemView.findViewById(R.id.award_title);
            descTv = itemView.findViewById(R.id.award_desc);
            detailBtn = itemView.findViewById(R.id.see_detail_btn);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public AwardAdapter(List<PromotionAwardInfo> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mData);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are fetched by position through CollectionUtil; a null entry returns at once and
        // leaves the holder untouched.
        final PromotionAwardInfo promotionAwardInfo = CollectionUtil.get(mData, position);
        if (promotionAwardInfo == null) {
            return;
        }
        PetalPayGlideUtil.loadImage(holder.logoImg.getContext(), promotionAwardInfo.getItemPicture(),
            holder.logoImg);
        holder.titleTv.setText(promotionAwardInfo.getAwardName());
        WidgetUtil.setDisplayText(holder.descTv, promotionAwardInfo.getAwardDescription());
        // The lambda captures this row's award, so a recycled holder gets a new listener bound to
        // its new item on every bind.
        holder.detailBtn.setOnClickListener(new SingleClickWrapper((view) -> {
            JoinPoint point = Factory.makeJP(clickJoinPoint, null, null, promotionAwardInfo, view);
            try {
                // The detail URL and award name go straight to jumpOutside; the finally block
                // still reports the click if opening the page throws.
                PetalCommonUtil.jumpOutside(view.getContext(), promotionAwardInfo.getAwardSpecDetailUrl(),
                    promotionAwardInfo.getAwardName(), false);
            } finally {
                // report the click to the analytics aspects
                ReporterAspectJ.aspectOf().onLambdaClickEvent(point);
                ViewClickInstrumentation.clickOnView(view);
            }
        }));

        // Visibility is set in both branches because holders are recycled; otherwise a row without
        // a detail URL could inherit a visible button from an earlier item.
        if (TextUtils.isEmpty(promotionAwardInfo.getAwardSpecDetailUrl())) {
            holder.detailBtn.setVisibility(View.GONE);
        } else {
            holder.detailBtn.setVisibility(View.VISIBLE);
        }

        // Only the last row hides its divider: with three awards, positions 0 and 1 show it, and
        // position 2, which equals getItemCount() - 1, hides it.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here; the RecyclerView adds it
        // during layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.petal_award_item_layout, null);
        return new ViewHolder(itemView);
    }

    static {
        // Runs once at class load, so clickJoinPoint is set before any bind can create a click
        // listener.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AwardAdapter.java", AwardAdapter.class);
        // The signature names the click lambda, its two parameters and its void return, so each
        // report identifies this adapter's detail click.
        clickJoinPoint =
                factory.makeSJP("method-execution",
                          factory.makeMethodSig("100a", "lambda$onBindViewHolder$0",
                                    "com.huawei.petalpay.userapi.impl.biz.layout.AwardAdapter",
                                    "com.huawei.petalpay.userapi.api.bindcard.PromotionAwardInfo:android.view.View",
                                    "promotionAwardInfo:view", "", "void"), 56);
    }
}
