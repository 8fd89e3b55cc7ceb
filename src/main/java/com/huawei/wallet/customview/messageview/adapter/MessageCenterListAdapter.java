/*
 * A RecyclerView adapter for the message center list that shows each message as a card. The caller
 * hands in messages through setMessageList, which copies them into mMesgList and refreshes the
 * list only when they differ from what is already shown. getItemViewType picks a card kind from
 * each bean's card style id, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * first reports the item to the optional exposure listener, then passes the bean and the shared
 * click callback to the card view held by the holder.
 */
package com.huawei.wallet.customview.messageview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.messageview.view.FinancialNewsSubscribeMessageView;
import com.huawei.wallet.customview.messageview.view.ItineraryAssistantMessageView;
import com.huawei.wallet.customview.messageview.view.NormalMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表Adapter
 */
public class MessageCenterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String LOG_TAG = "MessageCenterListAdapter";

    /**
     * Returned for a null bean or a bean without a content bean. onCreateViewHolder turns this
     * value, like any value it does not match, into an EmptyViewHolder around a blank View.
     */
    public static final int VIEW_TYPE_EMPTY = 0;

    /**
     * viewType: 当前是普通消息
     */
    public static final int VIEW_TYPE_NORMAL = 1;

    /**
     * viewType: 当前是服务卡消息
     */
    public static final int VIEW_TYPE_ITINERARY = 2;

    /**
     * viewType: 当前是订阅消息
     */
    public static final int VIEW_TYPE_SUBSCRIBE = 3;


    public Context mContext;

    /**
     * Set to the bean of the most recent onBindViewHolder call and overwritten on every bind.
     */
    public MessageBean mMessageBean;


    /**
     * The adapter's own list. setMessageList changes its contents but never replaces the
     * reference, so later changes to the caller's list do not reach this adapter.
     */
    public List<MessageBean> mMesgList = new ArrayList<MessageBean>();

    public MsgClickCallBack mClickCallBack;

    /**
     * Stays null when the two-argument constructor is used, and then no exposure is reported.
     */
    public OnViewExposeListener mOnViewExposeListener;

    public MessageCenterListAdapter(Context context, MsgClickCallBack cb) {
        this.mContext = context;
        this.mClickCallBack = cb;
    }

    public MessageCenterListAdapter(Context context, MsgClickCallBack cb, OnViewExposeListener onViewExposeListener) {
        this.mContext = context;
        this.mClickCallBack = cb;
        this.mOnViewExposeListener = onViewExposeListener;
    }

    /**
     * A null list is ignored and the current items stay. If the helper reports the new list equal
     * to the current one, nothing happens and a full rebind is avoided. Otherwise every item is
     * replaced and the whole list is redrawn.
     */
    public void setMessageList(List<MessageBean> MsgList) {
        LogC.debugWithFlag(LOG_TAG, "setData start", false);
        if (MsgList == null) {
            LogC.error(LOG_TAG, "setData data is null ");
            return;
        }
        // 数据相同时不刷新
        if (MessageAdapterUtil.isMessageListSame(mMesgList, MsgList)) {
            LogC.error(LOG_TAG, "setData data is same ");
            return;
        }
        mMesgList.clear();
        mMesgList.addAll(MsgList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMesgList != null ? mMesgList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position when the index is past the end or the slot is null. Otherwise the id
        // is the bean's hashCode, so two items get the same id only when their beans hash alike.
        if (position >= mMesgList.size() || mMesgList.get(position) == null) {
            return position;
        }
        return mMesgList.get(position).hashCode();
    }

    /**
     * 根据不同的卡片样式，定义不同的viewType，这里区分普通消息卡片和服务卡片（旅程助手）
     */
    @Override
    public int getItemViewType(int position) {
        MessageBean messageBean = mMesgList.get(position);
        if (messageBean == null) {
            LogC.error(LOG_TAG, "getItemViewType messageBean is null");
            return VIEW_TYPE_EMPTY;
        }
        if (messageBean.getMsgContentBean() == null) {
            LogC.error(LOG_TAG, "getItemViewType msgContentBean is null");
            return VIEW_TYPE_EMPTY;
        }
        // Both checks ignore case, so "TRENDTRAVEL" also gives an itinerary card. Any other style,
        // including a null style id, falls through to the normal card.
        if ("trendTravel".equalsIgnoreCase(messageBean.getCardStyleId())) {
            return VIEW_TYPE_ITINERARY;
        } else if ("textInfo".equalsIgnoreCase(messageBean.getCardStyleId())) {
            return VIEW_TYPE_SUBSCRIBE;
        }
        return VIEW_TYPE_NORMAL;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null slot returns before the exposure listener runs, so nothing is reported for it.
        mMessageBean = mMesgList.get(position);
        if (mMessageBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "onBindViewHolder mMessageBean is null", false);
            return;
        }

        // The listener runs on every bind, so an item that scrolls back into view and binds again
        // is reported again.
        if (mOnViewExposeListener != null) {
            mOnViewExposeListener.onViewExposed(holder.itemView, mMessageBean, position);
        }
        // The holder class chosen in onCreateViewHolder picks the card view. An EmptyViewHolder
        // reaches the final branch and only logs.
        if (holder instanceof NormalMessageCardViewHolder) {
            //服务卡普通消息
            ((NormalMessageCardViewHolder) holder).getNormalMessageView().setViewValue(mMessageBean, mClickCallBack);
        } else if (holder instanceof ItineraryMessageCardViewHolder) {
            //旅程助手通消息
            ((ItineraryMessageCardViewHolder) holder).getItineraryMessageView().setViewValue(mMessageBean, mClickCallBack);
        } else if (holder instanceof SubscribleMessageCardViewHolder){
            //订阅消息
            ((SubscribleMessageCardViewHolder) holder).getSubscribleMessageView().setViewValue(mMessageBean, mClickCallBack);
        } else {
            LogC.info(LOG_TAG, " other type");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITINERARY) {
            View itineraryMessageView = LayoutInflater.from(mContext).inflate(R.layout.itinerary_assistant_item_layout, parent, false);
            return new ItineraryMessageCardViewHolder(itineraryMessageView);
        } else if (viewType == VIEW_TYPE_NORMAL) {
            View normalMessageView = LayoutInflater.from(mContext).inflate(R.layout.normal_message_item_layout, parent, false);
            return new NormalMessageCardViewHolder(normalMessageView);
        } else if (viewType == VIEW_TYPE_SUBSCRIBE){
            View subscribleMessageView = LayoutInflater.from(mContext).inflate(R.layout.subscribe_message_item_layout, parent, false);
            return new SubscribleMessageCardViewHolder(subscribleMessageView);
        }
        // Fallback for VIEW_TYPE_EMPTY and any unmatched type: a blank view that shows nothing.
        return new EmptyViewHolder(new View(mContext));
    }

    /**
     * Generic callback. This adapter always passes the MessageBean as exposeData.
     */
    public interface OnViewExposeListener<T> {
        void onViewExposed(View view, T exposeData, int position);
    }

    /**
     * 定义旅程助手选项卡ViewHolder
     */
    public class ItineraryMessageCardViewHolder extends RecyclerView.ViewHolder {
        public ItineraryAssistantMessageView itineraryMessageView;

        public ItineraryMessageCardViewHolder(@NonNull View itemView) {
            super(itemView);
            // The card view is found by id in the inflated layout, and the bind step calls its
            // setViewValue.
            itineraryMessageView = itemView.findViewById(R.id.itinerary_assistant_message_item);
        }

        public ItineraryAssistantMessageView getItineraryMessageView() {
            return itineraryMessageView;
        }
    }
    /**
     * 定义普通选项卡ViewHolder
     */
    public class NormalMessageCardViewHolder extends RecyclerView.ViewHolder {
        public NormalMessageView normalMessageView;

        public NormalMessageCardViewHolder(@NonNull View itemView) {
            super(itemView);
            normalMessageView = itemView.findViewById(R.id.normal_message_item);
        }

        public NormalMessageView getNormalMessageView() {
            return normalMessageView;
        }
    }
    /**
     * 定义订阅类型选项卡ViewHolder
     */
    public class SubscribleMessageCardViewHolder extends RecyclerView.ViewHolder {
        public FinancialNewsSubscribeMessageView subscribleMessageView;

        public SubscribleMessageCardViewHolder(@NonNull View itemView) {
            super(itemView);
            subscribleMessageView = itemView.findViewById(R.id.subscrible_message_item);
        }

        public FinancialNewsSubscribeMessageView getSubscribleMessageView() {
            return subscribleMessageView;
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
