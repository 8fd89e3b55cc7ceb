/*
 * Lists negative-feedback reasons as text rows in the feedback popup. setFeedBackLists replaces
 * the shown reasons. Tapping a row closes the popup and sends that row's text to the
 * FeedbackCallBack set through setFeedbackCallBack.
 */
package com.huawei.wallet.customview.infoflow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.infoflow.FeedbackCallBack;
import com.huawei.wallet.customview.infoflow.util.InfoFlowPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 负反馈适配器
 */
public class FeedBackAdapter extends RecyclerView.Adapter {
    public static final String TAG = "FeedBackAdapter";

    public Context context;

    /**
     * The adapter's own list; setFeedBackLists copies items into it, so later changes to the
     * caller's list are not seen.
     */
    public List<String> feedbackList = new ArrayList<>();

    public FeedbackCallBack feedbackCallBack;

    public FeedBackAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置负反馈列表
     *
     * @param lists 负反馈列表
     */
    public void setFeedBackLists(List<String> lists) {
        // Null or empty input is ignored, and the previous reasons stay on screen.
        if (ListUtils.isEmpty(lists)) {
            LogC.e(TAG, "setFeedBackLists lists is empty");
            return;
        }
        feedbackList.clear();
        feedbackList.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * 设置玩负反馈后的一个回调
     *
     * @param callBack 负反馈后的回调参数
     */
    public void setFeedbackCallBack(FeedbackCallBack callBack) {
        this.feedbackCallBack = callBack;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return feedbackList == null ? 0 : feedbackList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The reason text and position are captured by this bind's listener. Holders are recycled,
        // so the listener is replaced on every bind to match the current row.
        String feedBackItem = feedbackList.get(position);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).feedbackText.setText(feedBackItem);
            ((ItemViewHolder) holder).feedbackText.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    LogC.info(TAG, " click " + position);
                    // The popup is closed first, whether or not the reason can be forwarded.
                    InfoFlowPopWindow.dismiss();
                    // An empty reason is logged and not reported as a dislike.
                    if (!TextUtils.isEmpty(feedBackItem)) {
                        if (feedbackCallBack != null) {
                            feedbackCallBack.onDislikeWithReason(feedBackItem);
                        } else {
                            LogC.e(TAG, "mFeedbackCallBack is null");
                        }
                    } else {
                        LogC.e(TAG, "feedBackItem is empty");
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the root's layout parameters from XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.feed_back_item, null);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public HwTextView feedbackText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            feedbackText = itemView.findViewById(R.id.feed_back_item);
        }
    }
}
