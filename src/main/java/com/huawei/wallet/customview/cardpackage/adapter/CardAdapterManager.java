/*
 * Picks and caches the list adapter for a card page. getAdapter maps an integer card type to one
 * adapter class. When the held adapter already has that class, it is kept and only given the new
 * card list; otherwise a fresh adapter is built and stored. The Configuration saved by
 * setConfiguration is pushed into the returned adapter on every getAdapter call, so it must be set
 * before that call to take effect. getRecyclerAdapter is separate from this cache and builds a new
 * RecyclerView adapter each time it is called.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * Holds one list adapter and one RecyclerView adapter at a time; a reference returned earlier may
 * no longer be the held one after the next call.
 */
public class CardAdapterManager {
    public static final String TAG = "CardAdapterManager_TAG";

    /** 当前使用的适配器 */
    public CardBaseAdapter mCurrentAdapter = null;

    /** 当前recycler使用的适配器 */
    public RecyclerView.Adapter mRecyclerAdapter = null;

    /**
     * Last value given to setConfiguration, null until then; handed to the adapter on each
     * getAdapter call.
     */
    public Configuration mConfiguration = null;

    /**
     * 获取适配器
     *
     * @param context context
     * @param cardViewBeans 卡片数据
     * @param type 适配器类型
     * @param shadowDrawable shadowDrawable
     * @return CardBaseAdapter
     */
    public CardBaseAdapter getAdapter(Context context, List<CardViewBean> cardViewBeans, int type, Drawable shadowDrawable) {
        LogC.infoWithFlag(TAG, "getAdapter type : " + type, false);
        // type为卡片类型，已有同类适配器时只刷新数据
        switch (type) {
            // Types 1, 7 and 10 all share the upper-left adapter, so switching among them keeps
            // the same instance and only resets its data.
            case 1:
            case 7:
            case 10:
                // instanceof is false for null, so a first call or a different held adapter falls
                // through to construction; reuse keeps the same adapter object and only replaces
                // its cards.
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof UpperLeftCardAdapter)) {
                    ((UpperLeftCardAdapter)mCurrentAdapter).setCardData(cardViewBeans);
                } else {
                    mCurrentAdapter = new UpperLeftCardAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 4:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof OneCardAdapter)) {
                    ((OneCardAdapter)mCurrentAdapter).updateCards(cardViewBeans);
                } else {
                    mCurrentAdapter = new OneCardAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 5:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof AccessCardsAdapter)) {
                    ((AccessCardsAdapter)mCurrentAdapter).updateCards(cardViewBeans);
                } else {
                    mCurrentAdapter = new AccessCardsAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 3:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof TransportationCardAdapter)) {
                    ((TransportationCardAdapter)mCurrentAdapter).updateCards(cardViewBeans);
                } else {
                    mCurrentAdapter = new TransportationCardAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 6:
                // Unlike the other cases this compares the exact class, so a held adapter that is
                // a subclass of DefaultCardAdapter is not reused, and a plain DefaultCardAdapter
                // replaces it.
                if ((mCurrentAdapter != null) && (mCurrentAdapter.getClass() == DefaultCardAdapter.class)) {
                    ((DefaultCardAdapter)mCurrentAdapter).setCardBeans(cardViewBeans);
                } else {
                    mCurrentAdapter = new DefaultCardAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 0:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof BankCardAdapter)) {
                    ((BankCardAdapter)mCurrentAdapter).setCardBeans(cardViewBeans);
                } else {
                    mCurrentAdapter = new BankCardAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 8:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof NewMemberShipAdapter)) {
                    ((NewMemberShipAdapter)mCurrentAdapter).setData(cardViewBeans);
                } else {
                    // Types 8, 12 and 13 build their adapters without the shadow drawable.
                    mCurrentAdapter = new NewMemberShipAdapter(context, cardViewBeans);
                }
                break;
            case 2:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof TicketCardAdapter)) {
                    ((TicketCardAdapter)mCurrentAdapter).setCardList(cardViewBeans);
                } else {
                    mCurrentAdapter = new TicketCardAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 11:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof RideCodeCardAdapter)) {
                    ((RideCodeCardAdapter)mCurrentAdapter).updateCards(cardViewBeans);
                } else {
                    mCurrentAdapter = new RideCodeCardAdapter(context, cardViewBeans, shadowDrawable);
                }
                break;
            case 12:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof OtherEntityCardAdapter)) {
                    ((OtherEntityCardAdapter)mCurrentAdapter).updateCards(cardViewBeans);
                } else {
                    mCurrentAdapter = new OtherEntityCardAdapter(context, cardViewBeans);
                }
                break;
            case 13:
                if ((mCurrentAdapter != null) && (mCurrentAdapter instanceof EpidemicPreventionCardAdapter)) {
                    ((EpidemicPreventionCardAdapter)mCurrentAdapter).setCards(cardViewBeans);
                } else {
                    mCurrentAdapter = new EpidemicPreventionCardAdapter(context, cardViewBeans);
                }
                break;
            // Unknown types leave mCurrentAdapter untouched, so the previous adapter, or null if
            // none was ever built, is returned.
            default:
                LogC.infoWithFlag(TAG, "getAdapter default", false);
                break;
        }
        // The configuration is applied to reused and new adapters alike, and skipped only when
        // nothing has been built yet.
        CardBaseAdapter cardBaseAdapter = mCurrentAdapter;
        if (cardBaseAdapter != null) {
            cardBaseAdapter.setConfiguration(mConfiguration);
        }
        return mCurrentAdapter;
    }

    /**
     * 获取新的Recycler适配器
     *
     * @param context context
     * @param cardBeans cardBeans
     * @param margin margin
     * @param shadowDrawable shadowDrawable
     * @param clickListener clickListener
     * @return DefaultRecyclerViewAdapter
     */
    public DefaultRecyclerViewAdapter getRecyclerAdapter(Context context, List<CardViewBean> cardBeans, int margin,
        Drawable shadowDrawable, View.OnClickListener clickListener) {
        LogC.infoWithFlag(TAG, "getRecyclerAdapter type : " + margin, false);
        // Always a new instance that replaces the previous mRecyclerAdapter; the cast on return
        // cannot fail because the field was just assigned.
        mRecyclerAdapter = new DefaultRecyclerViewAdapter(context, cardBeans, margin, shadowDrawable, clickListener);
        return (DefaultRecyclerViewAdapter)mRecyclerAdapter;
    }

    /**
     * Only stores the value; an adapter already returned keeps its old configuration until
     * getAdapter runs again.
     */
    public void setConfiguration(Configuration configuration) {
        mConfiguration = configuration;
    }
}
