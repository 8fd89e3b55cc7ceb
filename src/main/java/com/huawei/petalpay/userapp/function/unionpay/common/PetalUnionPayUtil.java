/*
 * Helpers for the card flows: turning a channel and scene into a channel code, filtering synced
 * cards and supported banks, launching the sync and result screens, and reading the account flag.
 * getUnionPayChannelByScene chooses between the cashier and plain mappers. filterSyncSuccessCards
 * narrows a sync list to the cards whose isSyncResult is true. Both start methods put a card list
 * under the same "union_pay_card_list" extra for the next screen. The class holds no state beyond
 * its log tag.
 */
package com.huawei.petalpay.userapp.function.unionpay.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardResultActivity;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPaySyncUnionPayCardActivity;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * UnionPay Utils.
 *
 */
public class PetalUnionPayUtil {
    private static final String TAG = "PetalUnionPayUtil";

    /**
     * Only an exact "NetsUnion" yields the _10 code; any other value, including null, yields the
     * _09 code.
     */
    public static String getUnionPayCashierChannel(String channel) {
        return TextUtils.equals(channel, "NetsUnion")
            ? "APP_CASHIER_201_10"
            : "APP_CASHIER_201_09";
    }

    public static String getUnionPayChannel(String channel) {
        return TextUtils.equals(channel, "NetsUnion")
            ? "APP_201_10" : "APP_201_09";
    }

    /**
     * get UnionPay channel by scene.
     *
     * @param scene PetalPayBindScene
     * @param channel PetalPayChannelCode
     * @return String
     */
    public static String getUnionPayChannelByScene(String scene, String channel) {
        // Example: scene "APP_CASHIER" with channel "NetsUnion" gives "APP_CASHIER_201_10", while
        // a null scene with channel "X" gives "APP_201_09".
        if (TextUtils.equals(scene, "APP_CASHIER")) {
            return getUnionPayCashierChannel(channel);
        }
        return getUnionPayChannel(channel);
    }

    /**
     * get SyncSuccessCards.
     *
     * @param cardList sync list need to display
     * @return sync success list to display
     */
    public static ArrayList<UnionPaySyncCard> filterSyncSuccessCards(ArrayList<UnionPaySyncCard> cardList) {
        // A new list is returned in every case, so callers never get null and never share the
        // input list.
        ArrayList<UnionPaySyncCard> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(cardList)) {
            LogPetalPay.info(TAG, "getSyncSuccessCards sync success num is 0");
            return list;
        } else {
            for (UnionPaySyncCard card : cardList) {
                // Original order is kept: with three cards whose sync results are true, false,
                // true, the result holds the first and the third.
                if (card.isSyncResult()) {
                    list.add(card);
                }
            }
            LogPetalPay.info(TAG, "getSyncSuccessCards sync success num is " + CollectionUtil.size(list));
        }

        return list;
    }

    /**
     * filterBankByChannelCode.
     *
     * @param supportBankList List SupportBank
     * @param channelCode channelCode to filter by
     * @return List SupportBank
     */
    public static List<PetalUnionPaySupportBank> filterBankByChannelCode(
        List<PetalUnionPaySupportBank> supportBankList, String channelCode) {
        LogPetalPay.info(TAG, "filterBankByChannelCode::channelCode is " + channelCode, false);
        // An empty or null channelCode turns filtering off and returns the input list itself, not
        // a copy, so the result may be null and later changes affect the caller's list.
        if (TextUtils.isEmpty(channelCode)) {
            LogPetalPay.warn(TAG, "channelCode is empty", false);
            return supportBankList;
        }
        final List<PetalUnionPaySupportBank> resultList = new ArrayList<>();
        // Unlike the empty-channelCode case, an empty or null source list yields a new empty list
        // here.
        if (CollectionUtil.isEmpty(supportBankList)) {
            LogPetalPay.warn(TAG, "source is empty", false);
            return resultList;
        }

        // keep banks matching channelCode or channelCodeSp, and union-bind banks
        for (PetalUnionPaySupportBank item : supportBankList) {
            // A bank passes if any one of the three tests holds. For channelCode "A", a bank with
            // channelCode "B" but channelCodeSp "A" is kept, and a bank whose bindCardType is
            // "UNION_BIND" is kept whatever its codes are.
            if (TextUtils.equals(item.getChannelCode(), channelCode)
                || TextUtils.equals(item.getChannelCodeSp(), channelCode)
                || TextUtils.equals("UNION_BIND", item.getBindCardType())
            ) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * start AddCardResultActivity.
     *
     * @param activity Activity
     * @param optionListSyncSuccess UnionPaySyncCard
     */
    public static void startAddCardResultActivity(Activity activity,
            ArrayList<UnionPaySyncCard> optionListSyncSuccess) {
        Intent intent = new Intent();
        intent.putExtra("add_card_result", true);
        // The description text is read from the activity's resources, so activity must be
        // non-null.
        intent.putExtra("add_card_result_des",
            activity.getResources().getString(R.string.petalpay_uionpay_auth_sync_result_success));
        intent.putParcelableArrayListExtra("union_pay_card_list",
            optionListSyncSuccess);
        intent.setClass(activity, PetalPayAddCardResultActivity.class);
        // Result handling in the calling activity must match request code 5694 to recognise this
        // screen's return; the sync screen uses 5693.
        SafeStartActivityUtil.startActivityForResult(activity, intent,
            5694);
    }

    /**
     * start SyncUnionPayCardActivity.
     *
     * @param activity Activity
     * @param optionList UnionPaySyncCard list
     * @param isUnionPayAuth boolean
     */
    public static void startSyncUnionPayCardActivity(Activity activity, ArrayList<UnionPaySyncCard> optionList,
            boolean isUnionPayAuth) {
        Intent intent = new Intent();
        intent.setClass(activity, PetalPaySyncUnionPayCardActivity.class);
        intent.putParcelableArrayListExtra("union_pay_card_list",
                optionList);
        // isUnionPayAuth travels in the intent, so the sync screen receives the flag together with
        // the card list.
        intent.putExtra("isUnionPayAuth", isUnionPayAuth);
        SafeStartActivityUtil.startActivityForResult(activity, intent,
             5693);
    }

    /**
     * judge whether the UnionPayFlag is "1"
     *
     * @param context context
     * @return boolean
     */
    public static boolean isUnionPayFlagEnabled(Context context) {
        String unionPayFlag = PetalPayAccountManager.getInstance(context).getUnionPayFlag();
        // A missing flag is treated as "0", so only the exact string "1" enables the feature;
        // values such as " 1" or "true" read as disabled.
        if (TextUtils.isEmpty(unionPayFlag)) {
            unionPayFlag = "0";
        }
        LogPetalPay.info(TAG, "unionPayFlag :" + unionPayFlag, false);
        return TextUtils.equals(unionPayFlag, "1");
    }
}
