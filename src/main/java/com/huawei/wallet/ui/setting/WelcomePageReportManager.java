/*
 * Sends the welcome-page checkbox state to analytics once per stored value. Preferences hold the
 * checkbox state and a reported flag. reReportStatus saves a new state and clears the flag,
 * reportIfNeeded stops when the flag is set, and otherwise it gets a user ID from the account
 * manager or from a login, with DEFAULT_VALUE as the fallback. reportBaseInfo then sends the event
 * and sets the flag.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class WelcomePageReportManager
{

    public static final String TAG = "WelcomePageReportManager";

    public static final String EVENT_ID = "welcome_page_checkbox_eventid";

    public static final String CHECKBOX_STATUS = "welcome_page_checkbox_status";

    public static final String CHECKBOX_STATUS_REPORT = "welcome_page_checkbox_status_report"; //是否已上报SP文件中存放的标记位

    public static final String DEFAULT_VALUE = "default_value";

    public Context context;

    public WelcomePageReportManager(Context context)
    {
        this.context = context;
    }

    /**
     * Same as reReportStatus.
     */
    public void b(boolean status) {
        reReportStatus(status);
    }

    public void reReportStatus(boolean status)
    {
        LogC.infoWithFlag(TAG, "reReportStutus", false);
        UserCenterPreferences.getInstance(context).putBoolean(CHECKBOX_STATUS, status);
        // Clearing the flag makes the reportIfNeeded call below send the new state.
        UserCenterPreferences.getInstance(context).putBoolean(CHECKBOX_STATUS_REPORT, false);
        reportIfNeeded();
    }

    public void reportIfNeeded()
    {
        if (null == context)
        {
            LogC.infoWithFlag(TAG, "context is null.", false);
            return;
        }
        boolean reportBI = UserCenterPreferences.getInstance(context).getBoolean(CHECKBOX_STATUS_REPORT, false);
        LogC.infoWithFlag(TAG, "reportBI is " + reportBI, false);
        if (reportBI)
        {
            return;
        }
        String userId = AccountManager.getInstance().getUserId2();
        // A null or empty user ID starts a login, and the report waits for its callback.
        if (null != userId && userId.length() > 0)
        {
            LogC.infoWithFlag(TAG, "null != userId && userId.length() > 0", false);
            reportBaseInfo(userId);
        }
        else
        {
            // Both a null account and a login error still report, using DEFAULT_VALUE, so the
            // reported flag gets set either way.
            AccountManager.getInstance().loginHWAccount(context, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo)
                {
                    LogC.infoWithFlag(TAG, "onLoginSuccess", false);
                    if (null != accountInfo)
                    {
                        reportBaseInfo(accountInfo.getUserId());
                    }
                    else
                    {
                        reportBaseInfo(DEFAULT_VALUE);
                    }
                }

                @Override
                public void onLoginError(int errorcode)
                {
                    LogC.infoWithFlag(TAG, "onLoginError", false);
                    reportBaseInfo(DEFAULT_VALUE);
                }
            });
        }
    }

    public final void reportBaseInfo(String uid)
    {
        // A missing checkbox value reads as false and is reported as 0; a true value is reported
        // as 1.
        int status = UserCenterPreferences.getInstance(context).getBoolean(CHECKBOX_STATUS, false) ? 1 : 0;
        LogC.infoWithFlag(TAG, "reportBaseInfo status " + status, false);
        ReportUtil.newBuilder(EVENT_ID).setDescription("welcome_page_report_uid：" + uid + ", " + "welcome_page_report_checkbox_status：" + status + ", "
                + "welcome_page_report_deviceID：" + PhoneDeviceUtil.getUdidValue(context)).report();
        // Set right after report() returns, so later reportIfNeeded calls do nothing until
        // reReportStatus clears the flag.
        UserCenterPreferences.getInstance(context).putBoolean(CHECKBOX_STATUS_REPORT, true);
    }

}
