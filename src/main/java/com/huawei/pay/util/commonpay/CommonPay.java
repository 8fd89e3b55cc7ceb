/*
 * Holds process-wide payment state as public static fields and offers three static checks over
 * account and wallet data. The collections are wrapped as synchronized or concurrent because any
 * thread can reach them through the class. hasAccount asks PayAccountManager for the account
 * record. isOverBindLimit compares WalletInfoManager's bound and pending card lists with the
 * configured card total. isNoPassSettingDisabled combines the pay type, a stored preference, the
 * pay-password state, hasAccount and the wallet's enabled flag.
 */
package com.huawei.pay.util.commonpay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.PayEventDispatcher;
import com.huawei.pay.util.PropertiesFile;
import com.huawei.pay.util.ServiceTokenDispatcher;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.account.AccountInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 常用的支付业务
 */
public class CommonPay {
    public static final String TAG = "CommonPay";

    public static final PayEventDispatcher eventDispatcher = new PayEventDispatcher();

    public static final ServiceTokenDispatcher serviceTokenDispatcher = new ServiceTokenDispatcher();

    public static final PayRequestManager requestManager = new PayRequestManager();

    /**
     * Single calls are synchronized on the list itself, but iterating it needs a synchronized
     * block on the list, as for any Collections.synchronizedList.
     */
    public static final List<Object> pendingObjects = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * LinkedHashSet keeps insertion order and drops duplicate ids; the wrapper synchronizes single
     * calls, not iteration.
     */
    public static final Set<String> accountIdSet = Collections.synchronizedSet(new LinkedHashSet<String>());

    /** Per-screen objects kept for the payment in progress, keyed by screen tag plus request id. */
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static final Set<String> bindAccountSet = Collections.synchronizedSet(new LinkedHashSet<String>());

    /**
     * Fixed-size list from Arrays.asList, so add or remove throws UnsupportedOperationException;
     * the int passed to contains is boxed to Integer and compared by value.
     */
    public static final List<Integer> noPassPayTypes = Arrays.asList(new Integer[]{20, 1, 23, 4, 16});

    /**
     * 判断是否存在该用户账号信息
     *
     * @param accountId 用户账号ID
     * @return 返回是否存在华为账号
     */
    public static boolean hasAccount(String accountId) {
        // Null and empty ids both return false without querying the account manager.
        if (TextUtils.isEmpty(accountId)) {
            LogC.infoWithFlag(TAG, "param accountId is empty.", false);
            return false;
        }
        // 查询华为账号
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(accountId);
        // A record whose user id is empty counts as no account.
        if (null != accountInfo && !TextUtils.isEmpty(accountInfo.getUserId())) {
            LogC.infoWithFlag(TAG, "has account.", false);
            return true;
        }
        LogC.infoWithFlag(TAG, "has no account.", false);
        return false;
    }

    /**
     * 判断该账号下是是否超过绑卡数量
     *
     * @param context   上下文对象
     * @param accountId 用户账号ID
     * @return 返回是否超过绑卡数量
     */
    public static boolean isOverBindLimit(Context context, String accountId) {
        ArrayList<BankPayEntity> bankpayEntityList = WalletInfoManager.getInstance().getBankCards(accountId);
        ArrayList<BankPayEntity> bankPendingList = WalletInfoManager.getInstance().getPendingCards(accountId);
        // Each list is compared with the same limit on its own and the counts are not added: with
        // a limit of 5, five bound cards give true even with no pending ones, while four bound
        // plus four pending give false. A null list never reaches the limit.
        if ((null != bankpayEntityList && bankpayEntityList.size() >= PropertiesFile.getTotalBindCardNum(context)) ||
                (null != bankPendingList && bankPendingList.size() >= PropertiesFile.getTotalBindCardNum(context))) {
            LogC.infoWithFlag(TAG, "over bind limit.", false);
            return true;
        }
        LogC.infoWithFlag(TAG, "not over bind limit.", false);
        return false;
    }

    /**
     * 判断是否禁止免密
     *
     * @param paytype   支付类型
     * @param accountId 用户账号ID
     * @return 返回是否禁止免密
     */
    public static boolean isNoPassSettingDisabled(int paytype, String accountId) {
        // Pay types outside noPassPayTypes always return false without reading preferences or
        // wallet data.
        if (noPassPayTypes.contains(paytype)) {
            UserCenterPreferences ucPreferences = UserCenterPreferences
                    .getInstance(PayCommonContext.getInstance().getContext());
            // A missing if_nopass entry defaults to "0", so noPasswordSetting is true unless
            // another value was stored.
            boolean noPasswordSetting = "0".equals(ucPreferences.getString("if_nopass", "0"));
            boolean passwordBool = WalletInfoManager.getInstance().isPayPassSet(accountId);
            WalletInfo info = WalletInfoManager.getInstance().getWalletInfo(accountId);
            boolean isUPVerify = false;
            LogC.infoWithFlag(TAG, "isUPVerify:" + String.valueOf(isUPVerify), false);
            // No wallet info counts as not enabled, which makes the result false.
            boolean mIsUserCenter = null != info ? info.isEnabled() : false;
            // All four must hold; hasAccount runs a second account query and logs its own result.
            if (passwordBool && hasAccount(accountId) && noPasswordSetting && mIsUserCenter) {
                LogC.infoWithFlag(TAG, "current pay no pass setting is disable.", false);
                return true;
            }
        }
        return false;
    }
}
