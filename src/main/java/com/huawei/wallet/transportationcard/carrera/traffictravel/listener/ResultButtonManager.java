/*
 * Configures one result-page button from server error data and reports its clicks to analytics.
 * setErrorButton or setTrafficButton stores the error object, then either shows a custom label (a
 * traffic error with custom button text, via updateTrafficButton) or passes the error's button
 * type code to setButtonByType, which sets the text and click handler. When there is no error info
 * or no type, the button falls back to the hosting activity as its click listener, if that
 * activity implements View.OnClickListener. The handlers for types 1, 3, 4 and 5 call
 * reportClickedEvent, which classifies the error code with the card type and online flag given at
 * construction. setCustomerService later reads whichever error object was stored to find the
 * support page address.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

public class ResultButtonManager {
    /**
     * App id and package name passed to AppOpenOrDownHelper when the upgrade button (type "4") is
     * clicked.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PACKAGE_NAME_WALLET = "com.huawei.wallet";
    /**
     * Same value as the literal request code that jumpToWebViewActivity uses to start the web view
     * for a result.
     */
    public static final int REQUEST_CODE = 200;
    public static final String TAG = "ResultButtonManager";
    /**
     * Button type codes; setButtonByType matches the literals "0" to "5", so "6" and any unknown
     * code take its default branch.
     */
    public static final String TYPE_CUSTOMER_SERVICE = "3";
    public static final String TYPE_HIDDEN = "0";
    public static final String TYPE_KNOW_NOTICE = "5";
    public static final String TYPE_ONE_TOUCH_RECOVERY = "1";
    public static final String TYPE_OTHER = "6";
    public static final String TYPE_RETRY = "2";
    public static final String TYPE_UPGRADE_BUSCARD = "4";
    public Activity activity;
    public HwButton button;
    /**
     * Card types 13 and 25 are treated apart by the error classification below.
     */
    public int cardType;
    /**
     * Set by setErrorButton; when both this and trafficErrorInfo are set, setCustomerService uses
     * this one first.
     */
    public ErrorInfo errorInfo;
    public String issueId;
    /**
     * Chooses which code group counts: the online list when true, the offline list when false.
     */
    public boolean online;
    /**
     * Read only by the default branch of setButtonByType, so it must be set before the button is
     * configured.
     */
    public boolean showRetry = false;
    public TrafficErrorInfo trafficErrorInfo;

    public ResultButtonManager(Activity activity, HwButton button, String issueId, int cardType, boolean isOnline) {
        this.activity = activity;
        this.button = button;
        this.issueId = issueId;
        this.cardType = cardType;
        this.online = isOnline;
    }

    /**
     * Gives the errorOperateType analytics value. Example: code 13100005 gives codeType 131; with
     * card type 7 and online it returns "0". Code 17100001 with card type 7 online fails both
     * lists and returns "7"; with card type 13 any code returns "11", since both list checks
     * exclude 13 and 25.
     */
    public final String getErrorOperateType(int errorCode) {
        // the leading digits of the error code identify its category
        int codeType = errorCode / 100000;
        if (isOnlineErrorCode(codeType)) {
            return "0";
        }
        if (isOfflineErrorCode(codeType)) {
            return "1";
        }
        if (isSpecialCardType()) {
            return "11";
        }
        return String.valueOf(this.cardType);
    }

    public final boolean isOnlineErrorCode(int codeType) {
        if ((codeType == 131 || codeType == 132 || codeType == 141 || codeType == 142 || codeType == 151 || codeType == 161 || codeType == 191) && 13 != this.cardType && 25 != this.cardType && this.online) {
            return true;
        }
        return false;
    }

    public final boolean isOfflineErrorCode(int codeType) {
        // Group 191 is in both lists, so for it the online flag alone decides between "0" and "1".
        if ((codeType == 171 || codeType == 181 || codeType == 191) && 13 != this.cardType && 25 != this.cardType && !this.online) {
            return true;
        }
        return false;
    }

    public final boolean isSpecialCardType() {
        if (13 == this.cardType || 25 == this.cardType) {
            return true;
        }
        return false;
    }

    /**
     * buildType must not be null; both callers reject a null or blank type first. errorCode is
     * only carried into the click handlers' analytics report.
     */
    public final void setButtonByType(final String buttonType, final int errorCode) {
        LogC.info(TAG, "button_type: " + buttonType);
        int typeIndex = -1;
        // Compares the hash first and confirms with equals; typeIndex stays -1 when no literal
        // matches, which selects the default branch.
        switch (buttonType.hashCode()) {
            case 48:
                if (buttonType.equals("0")) {
                    typeIndex = 0;
                    break;
                }
                break;
            case 49:
                if (buttonType.equals("1")) {
                    typeIndex = 1;
                    break;
                }
                break;
            case 50:
                if (buttonType.equals("2")) {
                    typeIndex = 2;
                    break;
                }
                break;
            case 51:
                if (buttonType.equals("3")) {
                    typeIndex = 3;
                    break;
                }
                break;
            case 52:
                if (buttonType.equals("4")) {
                    typeIndex = 4;
                    break;
                }
                break;
            case 53:
                if (buttonType.equals("5")) {
                    typeIndex = 5;
                    break;
                }
                break;
        }
        switch (typeIndex) {
            case 0:
                // Type "0" hides the button and sets no listener.
                this.button.setVisibility(View.GONE);
                return;
            case 1:
                this.button.setText(ResourceUtil.getStringId(this.activity, "mine_one_touch_repair_text"));
                this.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        LogC.info(TAG, "setTextAndListener Click on oneKeyRecovery");
                        // Opens the one-touch recovery screen, then reports the click.
                        TransportJumpUtil.openOneKeyRecovery(ResultButtonManager.this.activity, "com.huawei.bus.intent.action.RCOVER_HOME");
                        ResultButtonManager.this.reportClickedEvent(buttonType, errorCode, true);
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
                return;
            case 2:
                this.button.setText(this.activity.getString(R.string.retry));
                // Retry delegates the click to the activity and reports nothing; if the activity
                // is not a listener, the button keeps whatever listener it already had.
                Activity hostActivity = this.activity;
                if (hostActivity instanceof View.OnClickListener) {
                    this.button.setOnClickListener((View.OnClickListener) hostActivity);
                    return;
                }
                return;
            case 3:
                this.button.setText(ResourceUtil.getStringId(this.activity, "customer_online"));
                this.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        LogC.info(TAG, "setTextAndListener Click on faq");
                        // Opens the support page chosen from the stored error info.
                        ResultButtonManager.this.setCustomerService();
                        ResultButtonManager.this.reportClickedEvent(buttonType, errorCode, true);
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
                return;
            case 4:
                this.button.setText(this.activity.getString(R.string.transportation_upgrade_buscard));
                this.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        // Opens the wallet app, or starts its download, then reports.
                        new AppOpenOrDownHelper(ResultButtonManager.this.activity, PACKAGE_NAME_WALLET, APP_ID, "").openOrDownload();
                        ResultButtonManager.this.reportClickedEvent(buttonType, errorCode, true);
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
                return;
            case 5:
                this.button.setText(this.activity.getString(R.string.transportation_know_notice));
                this.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        // Closes the result page, then reports the click.
                        ResultButtonManager.this.activity.finish();
                        ResultButtonManager.this.reportClickedEvent(buttonType, errorCode, true);
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
                return;
            default:
                // Without showRetry the label is left unchanged; only the click target is set.
                if (this.showRetry) {
                    this.button.setText(this.activity.getString(R.string.retry));
                }
                Activity defaultActivity = this.activity;
                if (defaultActivity instanceof View.OnClickListener) {
                    this.button.setOnClickListener((View.OnClickListener) defaultActivity);
                    return;
                }
                return;
        }
    }

    /**
     * Opens the given URL in the wallet web view with back navigation allowed and sharing turned
     * off, started for a result with code 200.
     */
    public final void jumpToWebViewActivity(Activity activity, String url) {
        LogC.logInfo(TAG, "jumpToWebViewActivity customer service", false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setShowBackArrow(true);
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        intentData.setBizName("HiWallet_CommonBusiness");
        WalletWebViewActivity.startWalletWebViewForResult(activity, intentData, 200);
    }

    /**
     * All callers in this class pass isSuccess true. The LinkedHashMap keeps the fields in
     * insertion order: issue id, activity class name, operate type, raw error code and clicked
     * button type.
     */
    public void reportClickedEvent(String buttonClickType, int errorCode, boolean isSuccess) {
        if (!isSuccess) {
            LogC.info(TAG, "reportClickedEvent no need report ");
            return;
        }
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("issue_id", this.issueId);
        hashMap.put("activityUrl", this.activity.getLocalClassName());
        hashMap.put("errorOperateType", getErrorOperateType(errorCode));
        hashMap.put("newErrorCode", String.valueOf(errorCode));
        hashMap.put("buttonClickType", buttonClickType);
        NfcHianalyticsUtil.reportFailedResultActivityEvent(hashMap, "ResultButtonClick");
    }

    /**
     * Nothing happens without an activity. The address comes from errorInfo, else from
     * trafficErrorInfo; when neither gives a non-empty address, TwoStageUtil requests the default
     * online support URL instead of opening the web view.
     */
    public final void setCustomerService() {
        if (this.activity == null) {
            LogC.info(TAG, "setCustomerService activity is null");
            return;
        }
        String url = "";
        if (this.errorInfo != null) {
            url = this.errorInfo.getAddress();
        } else if (this.trafficErrorInfo != null) {
            url = this.trafficErrorInfo.getAddress();
        } else {
            LogC.info(TAG, "setCustomerService unknown status");
        }
        if (StringUtil.isNullOrEmpty(url, true)) {
            new TwoStageUtil(this.activity).requestOnlineCustomUrlDefault(null);
        } else {
            jumpToWebViewActivity(this.activity, url);
        }
    }

    /**
     * With a null argument the traffic error field is left unchanged and the activity becomes the
     * listener.
     */
    public void setTrafficButton(TrafficErrorInfo errorInfo) {
        if (this.activity != null) {
            if (errorInfo == null) {
                if (this.activity instanceof View.OnClickListener) {
                    this.button.setOnClickListener((View.OnClickListener) this.activity);
                }
                LogC.info(TAG, "setHwButtonTextAndListener trafficErrorInfo is null");
                return;
            }
            this.trafficErrorInfo = errorInfo;
            // isCustomButton is true when the custom text is null or empty, so non-empty custom
            // text goes to updateTrafficButton and the button type is ignored.
            boolean isCustomButton = StringUtil.isNullOrEmpty(this.trafficErrorInfo.getCustomButton(), true);
            if (!isCustomButton) {
                updateTrafficButton();
                return;
            }
            String buttonType = errorInfo.getButtonType();
            if (StringUtil.isNullOrEmpty(buttonType, true)) {
                if (this.activity instanceof View.OnClickListener) {
                    this.button.setOnClickListener((View.OnClickListener) this.activity);
                }
                LogC.info(TAG, "setHwButtonTextAndListener buttonType is null");
                return;
            }
            // The traffic error code is already an int and is passed as is.
            setButtonByType(buttonType, errorInfo.getErrorCode());
        }
    }

    /**
     * With a null argument errorInfo is left unchanged and the activity, if it is a listener,
     * handles clicks.
     */
    public void setErrorButton(ErrorInfo errorInfo) {
        if (this.activity != null) {
            if (errorInfo == null) {
                if (this.activity instanceof View.OnClickListener) {
                    this.button.setOnClickListener((View.OnClickListener) this.activity);
                }
                LogC.info(TAG, "setHwButtonTextAndListener errorInfo is null");
                return;
            }
            this.errorInfo = errorInfo;
            String buttonType = errorInfo.getButtonType();
            if (StringUtil.isNullOrEmpty(buttonType, true)) {
                if (this.activity instanceof View.OnClickListener) {
                    this.button.setOnClickListener((View.OnClickListener) this.activity);
                }
                LogC.info(TAG, "setHwButtonTextAndListener buttonType is null");
                return;
            }
            // The string code is parsed with default 0 when it is not a number; 0 / 100000 gives
            // group 0, so the operate type falls to the card-type cases.
            setButtonByType(buttonType, StringUtil.parseInt(errorInfo.getErrorCode(), 0));
        }
    }

    /**
     * Takes effect only for a later setButtonByType call that reaches its default branch.
     */
    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    /**
     * Requires trafficErrorInfo to be set, as setTrafficButton does first. Neither handler reports
     * to analytics.
     */
    public final void updateTrafficButton() {
        LogC.info(TAG, "button_type: " + this.trafficErrorInfo.getCustomButton());
        this.button.setText(this.trafficErrorInfo.getCustomButton());
        if (!StringUtil.isEmpty(this.trafficErrorInfo.getAddress())) {
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // The address is read at click time, so a later setTrafficButton call changes
                    // where this button leads.
                    TransportJumpUtil.goIntoWebView(ResultButtonManager.this.activity, "", ResultButtonManager.this.trafficErrorInfo.getAddress());
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    ResultButtonManager.this.activity.finish();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }
}
