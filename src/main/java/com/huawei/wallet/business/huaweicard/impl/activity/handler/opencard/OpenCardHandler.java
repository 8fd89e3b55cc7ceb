/*
 * Handles the entrance flow after a card is opened. doSupportedBefore keeps the incoming
 * EntranceEvent and parses its user-query JSON. When an active account matches the event's bank,
 * it stores that bank id encrypted in preferences. interceptEntrance then schedules removal of the
 * web-view activities unless the launching intent carries keepAlive "1". Later, onActivityResult
 * uses the kept event to open HuaweiCardMainActivity, and does nothing if doSupportedBefore never
 * ran. canShowDialog and handleTips act only on an EntranceActivity, and the remaining overrides
 * always return false.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.opencard;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.ErrorDialogBaseHandler;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;

/**
 * 正式开卡，起到华卡service页面
 *
 */
public class OpenCardHandler extends ErrorDialogBaseHandler {
    public static final String TAG = "OpenCardHandlerHandler";

    /**
     * The only request code onActivityResult reacts to; results carrying any other code are
     * ignored.
     */
    public static final int REQUEST_CODE_HUAWEI_CARD = 1;

    /**
     * Delay in milliseconds before clearWebViewActivitiesDelayed finishes the web-view pages, so
     * with 200 the cleanup runs 200 ms after interceptEntrance posts it.
     */
    public static final int DELAY_MS = 200;

    /**
     * Assigned by doSupportedBefore and read by onActivityResult; it stays null until
     * doSupportedBefore runs.
     */
    public EntranceEvent entranceEvent;

    /**
     * Finishes every open activity of two web-view classes, matched by fully qualified class name,
     * so renaming those classes must also be mirrored here and in canShowDialog.
     */
    public static void clearWebViewActivities() {
        WalletActivityManager
                .finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        WalletActivityManager
                .finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        LogHuaweiCard.info(TAG, "on activity result | requestCode: " + requestCode, false);
        if (requestCode != REQUEST_CODE_HUAWEI_CARD) {
            return;
        }

        // Both values are needed to build and start the next page; entranceEvent is null when
        // doSupportedBefore was never called on this handler.
        if (activity == null || this.entranceEvent == null) {
            LogHuaweiCard.warn(TAG, "activity or event is null", false);
            return;
        }

        //手动跳转首页，开卡后跳服务页面
        LogHuaweiCard.info(TAG, "start the HuaweiCardMainActivity...", false);
        SafeIntent newIntent = new SafeIntent(new Intent(activity, HuaweiCardMainActivity.class));
        // Forwards the raw user-query string kept from doSupportedBefore, without parsing it.
        newIntent.putExtra("hcard_detail_infos", this.entranceEvent.getHcardUserResponse());
        SafeStartActivityUtil.startActivityPlain(activity, newIntent);
    }

    @Override
    public boolean canFinishOnBack(Activity activity) {
        return false;
    }

    @Override
    public boolean interceptEntrance(Activity activity, EntranceEvent event, String tipMessage) {
        LogHuaweiCard.info(TAG, "do special process after open huaweicard", false);
        // Only a keepAlive extra equal to exactly "1" keeps the web-view pages; any other value,
        // or no extra at all, schedules their removal.
        String value = new SafeIntent(activity.getIntent()).getStringExtra("keepAlive");
        LogHuaweiCard.debug(TAG, "query data in deeplink success...|keepAlive: " + value, false);
        if (!TextUtils.equals(value, "1")) {
            clearWebViewActivitiesDelayed();
        }
        return false;
    }

    public final void clearWebViewActivitiesDelayed() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> clearWebViewActivities(), DELAY_MS);
    }


    @Override
    public boolean canShowDialog(Activity activity) {
        if (!(activity instanceof EntranceActivity)) {
            LogHuaweiCard.info(TAG, "current activity isn't entrance_activity", false);
            return false;
        }

        boolean isNetAvailable = ((EntranceActivity) activity).isNetworkAvailable();
        // Web-view pages are closed only when the network is available, but the entrance activity
        // is finished either way and true is returned.
        if (isNetAvailable) {
            WalletActivityManager
                    .finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
            WalletActivityManager
                    .finishActivitiesByClassName("com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate");
        }

        activity.finish();
        return true;
    }

    @Override
    public boolean onLoginChanged(Activity activity, boolean isLogin) {
        return false;
    }

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String bankId) {
        LogHuaweiCard.info(TAG, "do special process before open huaweicard", false);
        //本地保存已开卡银行
        this.entranceEvent = event;
        try {
            String userInfos = event.getHcardUserResponse();
            // Gson returns null for a null or empty input string, which the next check handles;
            // malformed JSON throws JsonSyntaxException, which is caught below.
            HCardUserQueryResponse queryResponse = new Gson().fromJson(userInfos, HCardUserQueryResponse.class);
            if (queryResponse == null) {
                LogHuaweiCard.error(TAG, "response is null", false);
                return false;
            }

            List<HCardBasicDetail> hCardBasicDetails = queryResponse.getHcardBasicDetails();
            if (hCardBasicDetails == null) {
                LogHuaweiCard.error(TAG, "hCardBasicDetails is null", false);
                return false;
            }

            // Stores the event's bank id once per detail that is both active and for that bank,
            // and a repeated match only rewrites the same value. Example: with details {A, active}
            // and {B, inactive}, event bank A stores A, while event bank B stores nothing.
            for (HCardBasicDetail basicDetail : hCardBasicDetails) {
                if (TextUtils.equals(basicDetail.getStatus(), AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())
                        && TextUtils.equals(event.getBankId(), basicDetail.getBankId())) {
                    HuaweiCardSPUtil.getInstance(activity).putEncryptedString("huawei_card_bank", event.getBankId());
                }
            }
        } catch (JsonSyntaxException e) {
            // A parse failure is only logged; the method still returns false and entranceEvent
            // stays set.
            LogHuaweiCard.error(TAG, "get user info failed!", false);
        }
        return false;
    }

    @Override
    public boolean handleErrorText(Activity activity, String errorText) {
        return false;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        // Tips are shown only from an EntranceActivity; any other activity yields false and no
        // dialog.
        if (!(activity instanceof EntranceActivity)) {
            LogHuaweiCard.info(TAG, "current activity isn't entrance_activity", false);
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }

}
