/*
 * Static helpers that decide whether unconscious swipe applies to a card and that cache related
 * settings. Both support checks return false for most card group types; for types 4 and 6 they
 * return the result of an AccessAndWhiteCardAuthUtil check. localSaveVersion stores a pass group
 * support version in UserCenterPreferences on a background thread, and localCancelVersion reads it
 * back later. localVersionAnimTime supplies the hold time used by the result activity's
 * animations.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.GetDicsUtil;
import com.huawei.wallet.utils.StringUtil;

public class SwipeUnconsciousUtil {
    /**
     * cardItem must be non-null, because its group is read without a check. Groups 1, 2 and 3
     * return false, 4 and 6 return what isNotAuthForCardItem reports, and any other group also
     * returns false.
     */
    public static boolean isSupportUnconscious(Context context, CardListItem cardItem) {
        LogC.i("wallet_SwipeUnconsciousUtil", "isSupportUnconscious begin", false);
        boolean isSupportUnconscious = false;
        CardListItem defaultCard = cardItem;
        int defaultCardGroupType = defaultCard.getCardGroup();
        LogC.i("wallet_SwipeUnconsciousUtil", "isSupportUnconscious cardgrouptype : " + defaultCardGroupType,
                false);
        if (defaultCardGroupType == 1 || defaultCardGroupType == 2) {
            isSupportUnconscious = false;
        } else if (defaultCardGroupType == 3) {
            isSupportUnconscious = false;
        } else if (defaultCardGroupType == 4 || defaultCardGroupType == 6) {
            isSupportUnconscious = AccessAndWhiteCardAuthUtil.isNotAuthForCardItem(context, defaultCard);
        }
        return isSupportUnconscious;
    }

    public static boolean isSupportUnconsciousDefault(Context context) {
        LogC.i("wallet_SwipeUnconsciousUtil", "isSupportUnconsciousDefault begin : ", false);
        TACardInfo defaultCardInfo;
        boolean isSupportDefault = false;

        /* 获取空闲无感默认卡 */
        defaultCardInfo = WalletTaManager.getInstance(context).getDefaultCard();
        /* 默认卡查询从ta本地获取 */
        if (defaultCardInfo == null) {
            LogC.i("wallet_SwipeUnconsciousUtil", "isSupportUnconsciousDefault defaultCardInfo == null : ",
                    false);
        } else {
            int defaultCardGroupType = defaultCardInfo.getCardGroupType();
            LogC.i("wallet_SwipeUnconsciousUtil", "isSupportUnconsciousDefault cardgrouptype : " + defaultCardGroupType,
                    false);
            // Uses the same group rules as isSupportUnconscious, applied to the TACardInfo and
            // checked with isNotAuth2.
            if (defaultCardGroupType == 1 || defaultCardGroupType == 2) {
                isSupportDefault = false;
            } else if (defaultCardGroupType == 3) {
                isSupportDefault = false;
            } else if (defaultCardGroupType == 4 || defaultCardGroupType == 6) {
                isSupportDefault = AccessAndWhiteCardAuthUtil.isNotAuth2(context, defaultCardInfo);
            }
        }
        LogC.i("wallet_SwipeUnconsciousUtil", "isSupportUnconsciousDefault isSupportDefault : "
                + isSupportDefault, false);
        return isSupportDefault;
    }

    public static boolean localCancelVersion(Context context) {
        UserCenterPreferences spinstance = UserCenterPreferences.getInstance(context);
        // Returns -1 when nothing has been saved yet, and that value counts as not cancelled.
        int supportVersion = spinstance.getValue("passGroup_swipecard_unconscious_key", -1);
        LogC.i("wallet_SwipeUnconsciousUtil", "localCancelVersion is supportVersion : " + supportVersion, false);
        // Only stored values 0 and -2 return true; a saved 1 or the unset -1 returns false.
        if (supportVersion == 0 || supportVersion == -2) {
            LogC.i("wallet_SwipeUnconsciousUtil", "localCancelVersion is true ", false);
            return true;
        } else {
            return false;
        }
    }

    public static void localSaveVersion(final Context context) {
        LogC.i("wallet_SwipeUnconsciousUtil", "localSaveVersion begin : ", false);
        // The query and the write run on the thread pool, so this method returns before the new
        // value is stored. A localCancelVersion call made straight afterwards may still read the
        // old value.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IPassManagerImpl iPasManagerImpl = new IPassManagerImpl();
                int supportVersion = iPasManagerImpl.passGroupSupportVersion(context, "swipecard_unconscious");
                LogC.i("wallet_SwipeUnconsciousUtil", "localSaveVersion is supportVersion : "
                        + supportVersion, false);
                UserCenterPreferences.getInstance(context)
                        .setValue("passGroup_swipecard_unconscious_key", supportVersion);
            }
        });
    }

    public static int localVersionAnimTime() {
        LogC.i("wallet_SwipeUnconsciousUtil", "localVersionAnimTime begin : ", false);
        // Reads the cached dictionary value and passes 24*60*60*1000 = 86,400,000 ms, which is one
        // day, as the cache argument.
        String animDelay = GetDicsUtil.getCache("accesscard_common", "unconscious_anim_delay", ((long) (24 * 60 * 60 * 1000)));
        LogC.i("wallet_SwipeUnconsciousUtil", "localVersionAnimTime From Dic: " + animDelay, false);
        // Falls back to 1500 when StringUtil.parseInt cannot use the value; for example, a cached
        // "2000" gives 2000.
        return StringUtil.parseInt(animDelay, 1500);
    }

    public static void localSaveVersionAnimTime() {
        LogC.i("wallet_SwipeUnconsciousUtil", "localSaveVersionAnimTime begin : ", false);
        // The dictionary value is fetched and logged on the thread pool, and this method returns
        // without waiting for the fetch.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String supportValue = GetDicsUtil.getDicsData("accesscard_common", "unconscious_anim_delay");
                LogC.i("wallet_SwipeUnconsciousUtil", "localSaveVersionAnimTime is supportValue : "
                        + supportValue, false);
            }
        });
    }

}
