/*
 * Orders gift cards for display, and fetches and hosts a single pass. sortGiftCardList files cards
 * by whether the getBackgroundUrl value parses to a zero balance. It sorts the non-zero cards by
 * the getType date, breaking ties with the getPicUrl number, and splits them by expiry, so the
 * result runs unexpired, then expired, then zero-balance. downLoadAndTrusteeship runs the download
 * and then the trusteeship load on the caller's thread and only logs their outcomes. The date and
 * balance helpers return 0 on bad input instead of throwing.
 */
package com.huawei.wallet.pass.giftcard.view.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DownLoadPassResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GiftCardUtil {
    public static final String TAG = "GiftCardUtil";

    /**
     * Evaluated once when the class is initialized, so it reflects the configuration at that
     * moment only.
     */
    public static final String cfgUrl = CfgUrlProperties.getGiftCardAuthToken(BaseCommonContext.c().b());

    public static long toStamp(String expireTime) {
        return dateToStamp(expireTime);
    }

    /**
     * Appends in input order, so a list already sorted by sortByExpireTime stays sorted within
     * each part; expiry is checked against the current clock for each bean.
     */
    public static void splitByExpireTime(List<GiftCardDetailFunBean> sortList, List<GiftCardDetailFunBean> noZeroNoExpireList, List<GiftCardDetailFunBean> noZeroExpireList) {
        for (int i = 0; i < sortList.size(); i++) {
            GiftCardDetailFunBean bean = sortList.get(i);
            if (MembershipPassUtils.isExpired(System.currentTimeMillis(), bean.getType())) {
                noZeroExpireList.add(bean);
            } else {
                noZeroNoExpireList.add(bean);
            }
        }
    }

    /**
     * Each bean goes to exactly one list, in input order. Empty or unparseable text counts as 0
     * and lands in zeroList next to real zero balances; "0.00" equals 0.0f and goes there too,
     * while "12.5" goes to noZeroList.
     */
    public static void splitByRemainAmount(List<GiftCardDetailFunBean> giftCardDetailFunBeans, List<GiftCardDetailFunBean> zeroList, List<GiftCardDetailFunBean> noZeroList) {
        for (int i = 0; i < giftCardDetailFunBeans.size(); i++) {
            GiftCardDetailFunBean bean = giftCardDetailFunBeans.get(i);
            String remainAmount = bean.getBackgroundUrl();
            float balance = 0.0f;
            try {
                if (!TextUtils.isEmpty(remainAmount)) {
                    balance = Float.parseFloat(remainAmount);
                }
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(TAG, "parse remainAmount error", false);
            }
            if (balance == 0.0f) {
                zeroList.add(bean);
            } else {
                noZeroList.add(bean);
            }
        }
    }

    /**
     * Empty text, text that MarketPaymentInfoUtil.isNumber rejects and text Float.parseFloat still
     * refuses all return 0, so callers cannot tell a zero balance from bad input.
     */
    public static float balanceToFloat(String balanceStr) {
        if (TextUtils.isEmpty(balanceStr)) {
            LogC.error(TAG, "changeBalanceToFloat balanceStr empty");
            return 0.0f;
        }
        if (!MarketPaymentInfoUtil.isNumber(balanceStr)) {
            LogC.error(TAG, "changeBalanceToFloat balanceStr not number");
            return 0.0f;
        }
        try {
            return Float.parseFloat(balanceStr);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Parses a slash-separated year/month/day string in the default time zone and returns the
     * epoch milliseconds of that midnight. A parse failure returns 0, which sorts before every
     * real date. A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class.
     */
    public static long dateToStamp(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date = simpleDateFormat.parse(s);
            if (date == null) {
                LogC.error(TAG, "dateToStamp date == null");
                return 0;
            }
            return date.getTime();
        } catch (ParseException e) {
            LogC.error(TAG, "dateToStamp parse exception");
            return 0;
        }
    }

    /**
     * The trusteeship load starts after the download returns, whatever its result, since neither
     * outcome is checked.
     */
    public static void downLoadAndTrusteeship(Context context, PassDataInfo passDataInfo) {
        LogC.info(TAG, "downLoadAndTrusteeship begin");
        downLoadPass(context, passDataInfo);
        trusteeshipPass(context, passDataInfo);
    }

    public static void downLoadPass(Context context, PassDataInfo passDataInfo) {
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
        // The two empty strings and the trailing true are fixed; only the URL, type identifier,
        // serial number and token come from passDataInfo.
        DownLoadPassResponse passDataResponse = downLoadPassManager.downLoadPassDataResponse("", "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), true);
        LogC.info(TAG, "downLoadAndTrusteeship downLoad passDBInfo null?|resultCode : " + (passDataResponse.getPassDBInfo() == null) + "|" + passDataResponse.getResultCode());
    }

    public static void trusteeshipPass(Context context, PassDataInfo passDataInfo) {
        LogC.info(TAG, "downLoadAndTrusteeship Trusteeship returnCode : " + new LoadTrusteeshipPassManager().loadPassTrusteeship(context, "sp-card", passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), "", 0, passDataInfo.getAuthorizationToken(), passDataInfo.getWebServiceURL(), "", null).getPassReturnCode());
    }

    /**
     * Example: A balance "50" unexpired, B "0", C "" and D "20" expired gives A, D, B, C; zeroList
     * keeps input order because only noZeroList is sorted. Returns a new list and leaves beanList
     * unchanged.
     */
    public static List<GiftCardDetailFunBean> sortGiftCardList(List<GiftCardDetailFunBean> beanList) {
        LogC.info(TAG, "setListData setDataBySort start");
        List<GiftCardDetailFunBean> noZeroList = new ArrayList<>();
        List<GiftCardDetailFunBean> zeroList = new ArrayList<>();
        splitByRemainAmount(beanList, zeroList, noZeroList);
        LogC.info(TAG, "setListData setDataBySort noZeroList|zeroList : " + noZeroList.size() + "|" + zeroList.size());
        // Sorting before the split lets both expiry groups keep ascending date order.
        sortByExpireTime(noZeroList);
        List<GiftCardDetailFunBean> noZeroNoExpireList = new ArrayList<>();
        List<GiftCardDetailFunBean> noZeroExpireList = new ArrayList<>();
        splitByExpireTime(noZeroList, noZeroNoExpireList, noZeroExpireList);
        List<GiftCardDetailFunBean> sortList = new ArrayList<>();
        sortList.addAll(noZeroNoExpireList);
        sortList.addAll(noZeroExpireList);
        sortList.addAll(zeroList);
        LogC.info(TAG, "setListData setDataBySort finish noZeroNoExpireList|noZeroExpireList : " + noZeroNoExpireList.size() + "|" + noZeroExpireList.size());
        return sortList;
    }

    /**
     * Sorts in place; Collections.sort is stable, so beans comparing equal keep their relative
     * order.
     */
    public static void sortByExpireTime(List<GiftCardDetailFunBean> noZeroList) {
        Collections.sort(noZeroList, new Comparator<GiftCardDetailFunBean>() {
            @Override
            public int compare(GiftCardDetailFunBean giftCardMainBean, GiftCardDetailFunBean otherBean) {
                try {
                    String expiredTime = giftCardMainBean.getType();
                    String expiredTimeAt = otherBean.getType();
                    long temp = GiftCardUtil.toStamp(expiredTime);
                    long tempAt = GiftCardUtil.toStamp(expiredTimeAt);
                    // Same date: the smaller getPicUrl value, read as a long, comes first.
                    if (temp == tempAt) {
                        return Long.compare(Long.parseLong(giftCardMainBean.getPicUrl()), Long.parseLong(otherBean.getPicUrl()));
                    }
                    return Long.compare(temp, tempAt);
                } catch (NumberFormatException e) {
                    LogC.error(GiftCardUtil.TAG, "sortExpireTimeForNoZeroList NumberFormatException");
                    return 0;
                }
            }
        });
    }
}
