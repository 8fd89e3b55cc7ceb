/*
 * Keeps one address file per bank id in the app's external cache, tied to a URL stored per bank in
 * MutilPayChangeSPUtil. saveAddressUrls feeds the URLs from bank support info into
 * updateAddressUrl. That method stores a changed URL and deletes the cached file of the previous
 * one. downloadAddressFileIfNeeded later fetches the file for the stored URL when no local copy
 * with that name exists. Local names come from the URL's last path segment.
 */
package com.huawei.wallet.business.paychange.function.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageSupportInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiMainPageSupportInfo;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 银行地址文件的下载与缓存共通逻辑
 *
 */
public class OpenBankAddressUtil {
    public static final String LOG_TAG = "OpenCgbAddressUtil";

    /**
     * 通过拼接组装地址
     *
     * @param cityName     cityName
     * @param districtName districtName
     * @param address      address
     * @return String
     */
    public static String concatNonEmpty(String cityName, String districtName, String address) {
        // Appends each non-empty part with no separator, so "A", "", "B" give "AB", and all empty
        // parts give an empty string.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(cityName)) {
            sb.append(cityName);
        }
        if (!TextUtils.isEmpty(districtName)) {
            sb.append(districtName);
        }
        if (!TextUtils.isEmpty(address)) {
            sb.append(address);
        }
        return sb.toString();
    }

    /**
     * 下载地址
     */
    public static void downloadAddressFileIfNeeded(String bankId, Context context) {
        // Nothing happens when no URL is stored for the bank. fileName keeps the leading slash
        // from lastIndexOf, so a URL ending in "dir/a.json" gives "/a.json". An existing local
        // file skips the download.
        String addressUrl = MutilPayChangeSPUtil.getInstance(context).getString(
            bankId, "paychange_cgb_address_url", "");
        if (!TextUtils.isEmpty(addressUrl)) {
            String fileName = addressUrl.substring(addressUrl.lastIndexOf("/"));
            String localFilePath = getLocalAddressFilePath(fileName);
            File file = new File(localFilePath);
            if (!file.exists()) {
                PaychangeCommonServiceModel.getInstance().downloadRegionFile(context, addressUrl, localFilePath);
            }
        }
    }

    public static String getLocalAddressFilePath(String filename) {
        String localPath = "";
        // The result joins the canonical cache path, File.separator and the file name. An empty
        // string is returned when there is no external cache dir or when resolving the canonical
        // path fails; the failure case is also reported as an event.
        File cacheDir = BaseCommonContext.getInstance().getAppContext().getExternalCacheDir();
        if (cacheDir != null) {
            try {
                localPath = new StringBuilder(128)
                    .append(cacheDir.getCanonicalPath())
                    .append(File.separator)
                    .append(filename)
                    .toString();
            } catch (IOException e) {
                BankHianalyticsUtil.reportEvent(LOG_TAG, "OpenCgbAddressUtil getLocalFilePath IOException.");
                LogPayChange.error(LOG_TAG, "OpenCgbAddressUtil getLocalFilePath IOException.", false);
            }
        } else {
            LogPayChange.warn(LOG_TAG, "OpenCgbAddressUtil getLocalFilePath cacheDir is null.", false);
        }
        return localPath;
    }

    /**
     * 拉取银行数据信息, 保存地址文件下载地址
     */
    public static void saveAddressUrls(List<MultiMainPageSupportInfo> cgbInfoList) {
        // Entries without MainPageSupportInfo are skipped. Every other entry passes its bank id
        // and address URL to updateAddressUrl.
        if (Util.isEmpty(cgbInfoList)) {
            return;
        }
        for (MultiMainPageSupportInfo multiMainPageSupportInfo : cgbInfoList) {
            MainPageSupportInfo mainPageSupportInfo = multiMainPageSupportInfo.getMainPageSupportInfo();
            if (mainPageSupportInfo != null) {
                updateAddressUrl(multiMainPageSupportInfo.getBankId(), mainPageSupportInfo.getAddressUrl());
            }
        }
    }

    public static void updateAddressUrl(String bankId, String newUrlPath) {
        String oldUrlPath = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext())
            .getString(bankId, "paychange_cgb_address_url", "");
        // Only a changed URL triggers work. The new URL is saved first, then the old URL's cached
        // file is deleted if it exists, so the old file is not left behind. Every change,
        // including the first URL stored for a bank (old value ""), is reported with both paths.
        if (!oldUrlPath.equals(newUrlPath)) {
            MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putString(bankId, "paychange_cgb_address_url", newUrlPath);
            if (!TextUtils.isEmpty(oldUrlPath)) {
                String localFilePath = getLocalAddressFilePath(oldUrlPath.substring(oldUrlPath.lastIndexOf("/")));
                java.io.File oldRecommend = new java.io.File(localFilePath);
                if (oldRecommend.exists()) {
                    boolean isEliminate = oldRecommend.delete();
                    LogPayChange.info(LOG_TAG, "CGB old address result: " + isEliminate, false);
                }
            }
            BankHianalyticsUtil.reportEvent(LOG_TAG, "OpenCgbAddressUtil "
                    + bankId
                    + " newPath = "
                    + newUrlPath
                    + ", oldPath = "
                    + oldUrlPath);
        }
    }
}
