/*
 * Decides whether a pass may be issued for a pass group and whether a package is a campus pass.
 * canIssuePass starts from the version held in user preferences, overrides it with what
 * QuerySupportedPassListTask reports for the group, and writes the result back before returning.
 */
package com.huawei.wallet.passcommon.common.passsupport;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.common.passsupport.model.SupportedPassItem;
import com.huawei.wallet.passcommon.common.passsupport.server.QuerySupportedPassListTask;

public class PassIssueControl {
    public static final String TAG = "PassIssueControl";

    public static boolean isCampusPass(String mPackageName) {
        if (mPackageName == null) {
            return false;
        }
        if (CampusPassTypeUtil.isCampusPackage(mPackageName)) {
            return true;
        }
        return false;
    }

    /**
     * A support version of 0 or -2 allows issuing. The last known version is cached per package and pass group.
     */
    public static boolean canIssuePass(Context context, String packageName, String passGroup) {
        // The preference key is the plain concatenation of package and group, e.g. "pkg" and "grp"
        // give "pkggrp". With nothing stored, the default -12 is not an allowed value, so the call
        // refuses unless the query supplies 0 or -2.
        int mSupportVerson = UserCenterPreferences.getInstance(context).getInt(packageName + passGroup, -12);
        // Only an entry whose issuer id equals passGroup replaces the stored version; if several
        // match, the last one in the map's iteration order wins.
        for (SupportedPassItem supportedPassGroup : new QuerySupportedPassListTask(context).getSupportedCardByIssuerId(passGroup).values()) {
            if (passGroup.equals(supportedPassGroup.getIssuerId())) {
                mSupportVerson = supportedPassGroup.getSupportVersion();
            }
        }
        LogC.info(TAG, "issueData: supportVersion=" + mSupportVerson);
        if (mSupportVerson == 0 || mSupportVerson == -2) {
            LogC.infoWithFlag(TAG, "issueData is true for passGroup=" + passGroup, false);
            UserCenterPreferences.getInstance(context).putInt(packageName + passGroup, mSupportVerson);
            return true;
        }
        UserCenterPreferences.getInstance(context).putInt(packageName + passGroup, mSupportVerson);
        return false;
    }
}
