/*
 * Turns wallet pass data into view beans for card-package screens by delegating to the matching
 * data adapter. Except for the airline helper, each method wraps one IPassData in a one-element
 * list and passes it to an adapter that expects a list. The result is the adapter's output
 * unchanged. The airline helper instead loads every pass matching a fixed type code and the given
 * source id through PassOperateImpl.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.logic.api.PassOperateApi;
import com.huawei.wallet.pass.common.logic.impl.PassOperateImpl;
import com.huawei.wallet.pass.membership.airline.ui.MembershipDataAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.usercenter.cards.idcard.data.EidCardDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class PassDataTransToCardViewBeanUtils {
    /**
     * The log tag is built from the CARD_PACKAGE_ prefix plus the simple class name, so
     * card-package log lines can be filtered together.
     */
    public static final String TAG = "CARD_PACKAGE_" + PassDataTransToCardViewBeanUtils.class.getSimpleName();

    /**
     * The second argument is the source id used to look up passes. The type code passed with it is
     * fixed at 1100 and sent as a string.
     */
    public static List<CardViewBean> getAirlineCardBeans(Activity activity, String str) {
        LogC.infoWithFlag(TAG, "changeBeanToAirCardBean", false);
        ArrayList arrayList = new ArrayList();
        PassOperateApi instance = PassOperateImpl.getInstance(activity);
        // The query method exists only on PassOperateImpl. If getInstance returns any other
        // implementation, the method skips the query and returns the empty list below.
        if (instance instanceof PassOperateImpl) {
            LogC.infoWithFlag(TAG, "changeBeanToAirCardBean mPassOperateApi instanceof PassOperateImpl", false);
            return MembershipDataAdapter.buildCardViewBeans(((PassOperateImpl) instance).getPassInfoByTypeAndSrcId(String.valueOf(1100), str), activity);
        }
        // Callers get an empty list, never null, when the lookup is not possible.
        return arrayList;
    }

    /**
     * Uses MembershipPassUtils.buildCardViewList; the Activity variant below uses
     * changeBeanToLoyaltyCardList instead.
     */
    public static List<CardViewBean> getMembershipCardBeans(Context context, IPassData iPassData) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(iPassData);
        return MembershipPassUtils.buildCardViewList(context, arrayList);
    }

    /**
     * A new OneCardPassDataManager is created for each call, with null as its constructor
     * argument.
     */
    public static List<CardViewBean> getOneCardBeans(Activity activity, IPassData iPassData) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(iPassData);
        return new OneCardPassDataManager(null).getCardViewBeans(activity, arrayList);
    }

    /**
     * Same one-element wrapping as getMembershipCardBeans, but it needs an Activity and goes
     * through the loyalty-card conversion.
     */
    public static List<CardViewBean> getMembershipCardBeansForActivity(Activity activity, IPassData iPassData) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(iPassData);
        return MembershipPassUtils.changeBeanToLoyaltyCardList(activity, arrayList);
    }

    /**
     * Passes false as the third argument to changeIPassDataToCardBean.
     */
    public static List<CardViewBean> getEidCardBeans(Context context, IPassData iPassData) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(iPassData);
        return EidCardDataAdapter.changeIPassDataToCardBean(context, arrayList, false);
    }

    /**
     * Note that TicketPassDataAdapter takes the list first and the activity second.
     */
    public static List<CardViewBean> getTicketCardBeans(Activity activity, IPassData iPassData) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(iPassData);
        return TicketPassDataAdapter.convertToCardBeans(arrayList, activity);
    }

    /**
     * Unlike the other helpers, this returns receipt list items rather than CardViewBeans, built
     * by a new ReceiptUtil on each call.
     */
    public static List<ReceiptMineListItem> getReceiptListItems(Context context, IPassData iPassData) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(iPassData);
        return new ReceiptUtil().toReceiptItems(context, arrayList);
    }
}
