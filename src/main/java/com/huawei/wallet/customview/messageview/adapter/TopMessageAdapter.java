/*
 * A RecyclerView adapter for the pinned messages shown at the top of the message screen.
 * setDataList replaces the items only when they differ from the current ones. getItemViewType
 * sorts each bean into a dynamic, strong-reminder or itinerary card using its card style id and
 * message style. onCreateViewHolder inflates the matching layout and, in elder mode, lets the item
 * grow to fit its content. onBindViewHolder reports exposure, applies the compact-mode rules for
 * divider lines and send time through bindDividersAndTime, then passes the bean and click callback
 * to the card view. Compact mode is a flag read on every bind.
 */
package com.huawei.wallet.customview.messageview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.messageview.util.MessageTimeUtil;
import com.huawei.wallet.customview.messageview.view.TopDynamicView;
import com.huawei.wallet.customview.messageview.view.TopItineraryAssistantView;
import com.huawei.wallet.customview.messageview.view.TopStrongReminderView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定置顶消息列表Adapter
 */
public class TopMessageAdapter extends RecyclerView.Adapter {
    public static final String LOG_TAG = "TopMessageAdapter";

    /**
     * The lowest system font scale that counts as large text for elder mode.
     */
    public static final float LARGE_FONT_SCALE = 1.75f;

    /**
     * Returned for a null bean, a null content bean, or a style that matches none of the three
     * cards. It maps to an EmptyViewHolder.
     */
    public static final int VIEW_TYPE_UNKNOWN = 0;

    /**
     * viewType: 当前是普通动态消息
     */
    public static final int VIEW_TYPE_DYNAMIC = 1;

    /**
     * viewType: 当前是强提醒类型消息
     */
    public static final int VIEW_TYPE_STRONG_REMINDER = 2;

    /**
     * viewType: 当前是旅程助手消息
     */
    public static final int VIEW_TYPE_ITINERARY = 3;

    public static final int ITEM_MARGIN_SMALL = 8;

    public static final int ITEM_MARGIN_MEDIUM = 12;

    public static final int ITEM_MARGIN_LARGE = 16;

    public static final int ITEM_MARGIN_XLARGE = 24;

    public static final int MAX_ITEM_HEIGHT = 260;

    public Context mContext;

    public List<MessageBean> mMesgList = new ArrayList<>();

    public MsgClickCallBack mClickCallBack;

    /**
     * Stays null with the two-argument constructor, and then no exposure is reported.
     */
    public OnViewExposeListener mOnViewExposeListener;

    /**
     * Read by bindDividersAndTime on every bind. It decides whether the item shows the top divider
     * or the bottom divider and time.
     */
    public boolean isCompactMode = false;

    public TopMessageAdapter(Context context, MsgClickCallBack cb) {
        this.mContext = context;
        this.mClickCallBack = cb;
    }

    public TopMessageAdapter(Context context, MsgClickCallBack cb, OnViewExposeListener onViewExposeListener) {
        this.mContext = context;
        this.mClickCallBack = cb;
        this.mOnViewExposeListener = onViewExposeListener;
    }

    /**
     * Preference key read by isElderModeEnabled. When it is not stored, the default is true.
     */
    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";

    /**
     * Always false when isThirdPartyPhone reports true, and the preference is not read then.
     * Otherwise it needs both the elder-mode preference (true when unset) and a font scale of at
     * least 1.75. For example, with the preference unset, a scale of 2.0 gives true and a scale of
     * 1.3 gives false.
     */
    private boolean isElderModeEnabled() {
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        boolean isElderModeOpened = UserCenterCommonBasePreferences.getInstance(mContext).getBoolean(ELDER_MODE_KEY, true);
        boolean isLargeFont = BaseCommonContext.getContext().getResources().getConfiguration().fontScale >= LARGE_FONT_SCALE;
        return isElderModeOpened && isLargeFont;
    }

    /**
     * A null list is ignored. A list the helper reports as equal to the current one changes
     * nothing. Otherwise the items are replaced and the whole list redraws.
     */
    public void setDataList(List<MessageBean> messageBeans) {
        LogC.debugWithFlag(LOG_TAG, "setDataList start", false);
        if (messageBeans == null) {
            LogC.error(LOG_TAG, "setData data is null ");
            return;
        }
        // 数据相同时不刷新
        if (MessageAdapterUtil.isMessageListSame(mMesgList, messageBeans)) {
            LogC.error(LOG_TAG, "setData data is same ");
            return;
        }
        mMesgList.clear();
        mMesgList.addAll(messageBeans);
        this.notifyDataSetChanged();
    }

    /**
     * 根据紧凑模式调整ItemView的分割线和时间显示。
     *
     * @param topDividerLine 顶部分割线视图
     * @param bottomDividerLine 底部分割线视图
     * @param timeTextView 时间显示视图
     * @param messageBean 消息实体类
     */
    public final void bindDividersAndTime(View topDividerLine, View bottomDividerLine, HwTextView timeTextView, MessageBean messageBean) {
        if (isCompactMode) {
            // 紧凑模式：显示顶部分割线，隐藏底部分割线和时间
            topDividerLine.setVisibility(View.VISIBLE);
            bottomDividerLine.setVisibility(View.GONE);
            timeTextView.setVisibility(View.GONE);
        } else {
            // 非紧凑模式：隐藏顶部分割线，显示底部分割线和时间
            topDividerLine.setVisibility(View.GONE);
            bottomDividerLine.setVisibility(View.VISIBLE);
            // Whether the time shows then depends on sendTime: setTimeText hides the view when
            // sendTime is empty.
            setTimeText(timeTextView, messageBean.getSendTime());
        }
    }

    /**
     * 设置紧凑模式
     *
     * @param isCompactMode 是否为紧凑模式
     */
    public void setCompactMode(boolean isCompactMode) {
        // No refresh happens here, so the new mode applies only to items bound after this call.
        this.isCompactMode = isCompactMode;
    }

    /**
     * 根据消息的发送时间设置消息时间的合理显示
     *
     * @param timeTextView 时间显示视图
     * @param sendTime 消息发送时间，为空时隐藏时间视图
     */
    public final void setTimeText(HwTextView timeTextView, String sendTime) {
        // TextUtils.isEmpty treats both null and "" as empty. Any other value is formatted by
        // MessageTimeUtil with the adapter's context.
        if (!TextUtils.isEmpty(sendTime)) {
            timeTextView.setText(MessageTimeUtil.getMessageCenterShowTime(mContext, sendTime));
            timeTextView.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mMesgList != null ? mMesgList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }


    /**
     * 根据不同的卡片样式，定义不同的viewType，这里区分普通消息卡片和服务卡片（旅程助手）
     */
    @Override
    public int getItemViewType(int position) {
        LogC.debugWithFlag(LOG_TAG, "getItemViewType position : " + position, false);
        MessageBean messageBean = mMesgList.get(position);
        if (messageBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "messagebean is null", false);
            return VIEW_TYPE_UNKNOWN;
        }
        if (messageBean.getMsgContentBean() == null) {
            LogC.error(LOG_TAG, "getItemViewType msgContentBean is null");
            return VIEW_TYPE_UNKNOWN;
        }
        // Both checks here are exact and case-sensitive, and their order decides ties. trendTravel
        // wins first, then reminder01 or msgStyle 2, then trend01 or msgStyle 1. For example,
        // style "reminder01" with msgStyle 1 gives a strong reminder. Style "x" with msgStyle 1
        // gives dynamic, and style "x" with msgStyle 0 gives unknown.
        if ("trendTravel".equals(messageBean.getCardStyleId())) {
            return VIEW_TYPE_ITINERARY;
        } else if ("reminder01".equals(messageBean.getCardStyleId())
                || messageBean.getMsgStyle() == 2) {
            return VIEW_TYPE_STRONG_REMINDER;
        } else if ("trend01".equals(messageBean.getCardStyleId())
                || messageBean.getMsgStyle() == 1) {
            return VIEW_TYPE_DYNAMIC;
        }
        LogC.debugWithFlag(LOG_TAG, "getItemViewType position : " + position, false);
        return VIEW_TYPE_UNKNOWN;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null slot returns before the exposure listener, so it is neither reported nor bound.
        MessageBean messageBean = mMesgList.get(position);
        if (messageBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "onBindViewHolder mMessageBean is null", false);
            return;
        }
        // Runs on every bind, so an item that binds again is reported again.
        if (mOnViewExposeListener != null) {
            mOnViewExposeListener.onViewExposed(holder.itemView, messageBean, position);
        }
        // The divider and time rules run before the card's own values are set. This happens for
        // all three card kinds. An EmptyViewHolder only logs.
        if (holder instanceof TopDynamicViewHolder) {
            // 普通置顶消息
            bindDividersAndTime(
                ((TopDynamicViewHolder) holder).getTopDividerLine(),
                ((TopDynamicViewHolder) holder).getBottomDividerLine(),
                ((TopDynamicViewHolder) holder).getTimeTextView(),
                messageBean
            );
            ((TopDynamicViewHolder) holder).getDynamicView().setPictureGone();
            ((TopDynamicViewHolder) holder).getDynamicView().setViewValue(messageBean, mClickCallBack);
        } else if (holder instanceof TopStrongReminderViewHolder) {
            // 置顶提醒消息
            bindDividersAndTime(
                ((TopStrongReminderViewHolder) holder).getTopDividerLine(),
                ((TopStrongReminderViewHolder) holder).getBottomDividerLine(),
                ((TopStrongReminderViewHolder) holder).getTimeTextView(),
                messageBean
            );
            ((TopStrongReminderViewHolder) holder).getReminderView().setViewValue(messageBean, mClickCallBack);
        } else if (holder instanceof TopItineraryAssistantViewHolder) {
            // 置顶旅程助手消息
            bindDividersAndTime(
                ((TopItineraryAssistantViewHolder) holder).getTopDividerLine(),
                ((TopItineraryAssistantViewHolder) holder).getBottomDividerLine(),
                ((TopItineraryAssistantViewHolder) holder).getTimeTextView(),
                messageBean
            );
            ((TopItineraryAssistantViewHolder) holder).getItineraryView().setViewValue(messageBean, mClickCallBack);
        } else {
            // 其他类型消息的展示
            LogC.info(LOG_TAG, "else viewholder");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates its layout. In elder mode it then changes the root container's
        // height to WRAP_CONTENT, replacing the height the layout declared, so large text is not
        // cut off. Elder mode is checked each time a holder is created, so holders that already
        // exist keep their height.
        if (viewType == VIEW_TYPE_DYNAMIC) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.top_dynamic_item, parent, false);
            if (isElderModeEnabled()) {
                LinearLayout layout = itemView.findViewById(R.id.top_dynamic_item_layout);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layout.setLayoutParams(params);
            }
            return new TopDynamicViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITINERARY) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.top_itinerary_assistant_item, parent, false);
            if (isElderModeEnabled()) {
                LinearLayout layout = itemView.findViewById(R.id.top_itinerary_assistant_item_layout);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layout.setLayoutParams(params);
            }
            return new TopItineraryAssistantViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_STRONG_REMINDER) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.top_strong_reminder_item, parent, false);
            if (isElderModeEnabled()) {
                LinearLayout layout = itemView.findViewById(R.id.top_strong_reminder_layout);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layout.setLayoutParams(params);
            }
            return new TopStrongReminderViewHolder(itemView);
        }
        // Fallback for VIEW_TYPE_UNKNOWN and any unmatched type: a blank view that shows nothing.
        return new EmptyViewHolder(new View(mContext));
    }

    /**
     * Generic callback. This adapter always passes the MessageBean as exposeData.
     */
    public interface OnViewExposeListener<T> {
        void onViewExposed(View view, T exposeData, int position);
    }

    /**
     * 定义普通动态消息ViewHolder
     */
    public class TopDynamicViewHolder extends RecyclerView.ViewHolder {
        public TopDynamicView dynamicView;

        public View topDividerLine;

        public View bottomDividerLine;

        public HwTextView timeTextView;

        public TopDynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three top layouts use the same ids for the dividers and the time view, so each
            // holder looks them up the same way for bindDividersAndTime.
            dynamicView = itemView.findViewById(R.id.top_dynamic_item);
            topDividerLine = itemView.findViewById(R.id.message_divider_line);
            bottomDividerLine = itemView.findViewById(R.id.message_divider_line_bottom);
            timeTextView = itemView.findViewById(R.id.text_message_time);
        }

        public TopDynamicView getDynamicView() {
            return dynamicView;
        }

        public View getTopDividerLine() {
            return topDividerLine;
        }

        public View getBottomDividerLine() {
            return bottomDividerLine;
        }

        public HwTextView getTimeTextView() {
            return timeTextView;
        }
    }

    /**
     * 定义置顶旅程助手ViewHolder
     */
    public class TopItineraryAssistantViewHolder extends RecyclerView.ViewHolder {
        public TopItineraryAssistantView itineraryView;

        public View topDividerLine;

        public View bottomDividerLine;

        public HwTextView timeTextView;

        public TopItineraryAssistantViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found by id in the inflated itinerary layout. onBindViewHolder calls its
            // setViewValue after the dividers and time are set.
            itineraryView = itemView.findViewById(R.id.top_itinerary_assistant_item);
            topDividerLine = itemView.findViewById(R.id.message_divider_line);
            bottomDividerLine = itemView.findViewById(R.id.message_divider_line_bottom);
            timeTextView = itemView.findViewById(R.id.text_message_time);
        }

        public TopItineraryAssistantView getItineraryView() {
            return itineraryView;
        }

        public View getTopDividerLine() {
            return topDividerLine;
        }

        public View getBottomDividerLine() {
            return bottomDividerLine;
        }

        public HwTextView getTimeTextView() {
            return timeTextView;
        }
    }

    /**
     * 定义置顶强提醒ViewHolder
     */
    public class TopStrongReminderViewHolder extends RecyclerView.ViewHolder {
        public TopStrongReminderView reminderView;

        public View topDividerLine;

        public View bottomDividerLine;

        public HwTextView timeTextView;

        public TopStrongReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found by id in the inflated reminder layout. onBindViewHolder calls its setViewValue
            // after the dividers and time are set.
            reminderView = itemView.findViewById(R.id.top_strong_reminder_item);
            topDividerLine = itemView.findViewById(R.id.message_divider_line);
            bottomDividerLine = itemView.findViewById(R.id.message_divider_line_bottom);
            timeTextView = itemView.findViewById(R.id.text_message_time);
        }

        public View getTopDividerLine() {
            return topDividerLine;
        }

        public View getBottomDividerLine() {
            return bottomDividerLine;
        }

        public HwTextView getTimeTextView() {
            return timeTextView;
        }

        public TopStrongReminderView getReminderView() {
            return reminderView;
        }
    }

    /**
     * Holder for the unknown type. onBindViewHolder binds nothing to it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
