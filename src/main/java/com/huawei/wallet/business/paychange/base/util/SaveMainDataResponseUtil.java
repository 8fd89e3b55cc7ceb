/*
 * Reads and stores the home-page data carried by a QueryMainDataResponse. The two find methods
 * pick one bank's user or account entry out of a response list. The has methods report whether a
 * response holds any user or account data. saveMainData writes a successful response into
 * MultiPayChangeAccountManage and OpenBankAddressUtil. None of the methods keeps state of its own.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;

import java.util.ArrayList;

/**
 * 获取首页信息工具类
 *
 */
public class SaveMainDataResponseUtil {
    public static final String TAG = "SaveMainDataResponseUtil";

    /**
     * 根据bankid从QueryMainDataResponse.mainPageUserInfos中获取首页用户信息
     *
     * @param bankId String
     * @param mainPageUserInfos ArrayList
     * @return MainPageUserInfo
     */
    public static MainPageUserInfo findUserInfo(String bankId, ArrayList<MainPageUserInfo> mainPageUserInfos) {
        // Linear scan returning the first entry whose bank id matches; TextUtils.equals also
        // counts two nulls as a match. An empty or null list, or no match, yields a new empty
        // MainPageUserInfo, so callers never get null.
        if (!Util.isListEmpty(mainPageUserInfos)) {
            for (MainPageUserInfo mainPageUserInfo : mainPageUserInfos) {
                if (TextUtils.equals(bankId, mainPageUserInfo.getBankId())) {
                    return mainPageUserInfo;
                }
            }
        }
        return new MainPageUserInfo();
    }

    /**
     * findAccountInfo
     *
     * @param bankId String
     * @param mainPageAccountInfos ArrayList
     * @return MainPageAccountInfo
     */
    public static MainPageAccountInfo findAccountInfo(String bankId,
                                                      ArrayList<MainPageAccountInfo> mainPageAccountInfos) {
        if (!Util.isListEmpty(mainPageAccountInfos)) {
            for (MainPageAccountInfo mainPageAccountInfo : mainPageAccountInfos) {
                if (TextUtils.equals(bankId, mainPageAccountInfo.getBankId())) {
                    return mainPageAccountInfo;
                }
            }
        }
        // The fallback is a fresh MainPageAccountInfo built with "-1", never null.
        return new MainPageAccountInfo("-1");
    }

    /**
     * 判断本机是否有用户信息
     *
     * @param queryMainDataResponse QueryMainDataResponse
     * @return boolean
     */
    public static boolean hasUserInfo(QueryMainDataResponse queryMainDataResponse) {
        if (queryMainDataResponse == null) {
            return false;
        }
        // Taken with the return below, the result is true when the user list is non-empty or when
        // the single getMainPageUserInfo value is non-null.
        boolean hasUserInfo = Util.isListEmpty(queryMainDataResponse.getMainPageUserInfos())
                && queryMainDataResponse.getMainPageUserInfo() != null;
        if (hasUserInfo) {
            return true;
        }
        return !Util.isListEmpty(queryMainDataResponse.getMainPageUserInfos());
    }

    /**
     * 判断本机是否有账户信息
     *
     * @param queryMainDataResponse QueryMainDataResponse
     * @return boolean
     */
    public static boolean hasAccountInfo(QueryMainDataResponse queryMainDataResponse) {
        if (queryMainDataResponse == null) {
            return false;
        }
        // Same rule as hasUserInfo, applied to the account list and the single account value.
        boolean hasAccountInfo = Util.isListEmpty(queryMainDataResponse.getMainPageAccountInfos())
                && queryMainDataResponse.getMainPageAccountInfo() != null;
        if (hasAccountInfo) {
            return true;
        }
        return !Util.isListEmpty(queryMainDataResponse.getMainPageAccountInfos());
    }

    /**
     * 保存QueryMainDataResponse响应中的主页信息。 1、保存银行卡列表信息 2、保存银行服务支持信息 3、保存银行账户信息和用户信息和服务支持信息
     *
     * @param queryMainDataResponse QueryMainDataResponse
     */
    public static void saveMainData(QueryMainDataResponse queryMainDataResponse) {
        // A missing response or any non-zero returnCode stops here, before anything is written.
        if (queryMainDataResponse == null || queryMainDataResponse.returnCode != 0) {
            LogPayChange.logError(TAG, "saveMainDataResponseUtil response is null or response fail", false);
            return;
        }
        // 保存银行列表信息
        MultiPayChangeAccountManage
                .getInstance()
                .saveBankServerInfoList(queryMainDataResponse.getBankServerInfos());
        // save open bank addresses
        OpenBankAddressUtil.saveAddressUrls(queryMainDataResponse.getMainPageSupportInfos());

        // save bank account、user info and service support info
        if (!Util.isListEmpty(queryMainDataResponse.getMainPageAccountInfos())
                && !Util.isListEmpty(queryMainDataResponse.getMainPageUserInfos())) {
            // Account and user lists are saved together only when both are non-empty, and the
            // support list travels with them; the early return skips the separate support save
            // below.
            MultiPayChangeAccountManage.getInstance().batchInsertOrUpdate(queryMainDataResponse
                    .getMainPageUserInfos(), queryMainDataResponse.getMainPageAccountInfos(),
                    queryMainDataResponse.getMainPageSupportInfos());
            return;
        }
        // Reached when either list is empty, so support info is still stored on its own when
        // present.
        if (!Util.isListEmpty(queryMainDataResponse.getMainPageSupportInfos())) {
            MultiPayChangeAccountManage.getInstance().saveSupportInfo(queryMainDataResponse.getMainPageSupportInfos());
        }

    }
}
