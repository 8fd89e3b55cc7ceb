/*
 * Static helpers for the bank card number entry screen. They pick the next activity and fill its
 * intent, fetch the minimum card number length and the issuer blacklist on worker threads, drive
 * the camera, agreement and error dialogs, and set up the two convergence checkboxes and their
 * next-step button. The two volatile scene-info fields are shared state: initEseAndCupOperator
 * clears them and starts the ESE and CUP inits, the init callbacks fill them, and reportInitResult
 * reports and clears them, so a report should follow an init. View changes made from background
 * work are posted to the UI thread with runOnUiThread. Many methods near the end only forward to
 * another helper under a second name.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitCupSceneInfoCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialog;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialogListener;
import com.huawei.wallet.bankcard.convergence.utils.PetalCardOpenUtil;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.PetalPayUnionAgreement;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.activity.LinkNonPayCardActivity;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InputCardNumActivityUtil {
    /**
     * Same value as the literal request code that requestAccountAuth passes to
     * AccountComonUtil.startAccountAuth.
     */
    public static final int AUTH_REQUEST_CODE = 900;

    public static final float CARD_IMAGE_WIDTH_DP = 328.0f;

    /**
     * Item name that getBankCardNumMinLenFromServer asks for inside the BankCardNumLength
     * dictionary.
     */
    public static final String DIC_ITEM_MIN_CARD_NUM_LENGTH = "CardNumMinimumLength";

    public static final String DIC_NAME_CARD_NUM_LENGTH = "BankCardNumLength";

    /**
     * Fallback passed to StringUtil.parseInt when the server's first item is read; the failure
     * paths in getBankCardNumMinLenFromServer return the literal 13, which equals this value.
     */
    public static final int DEFAULT_CARD_NUM_LENGTH = 13;

    /**
     * Key read from the sysinfor dictionary by prepareUmpsBlackList; its value is a JSON array
     * that getBlackUrlList turns into issuer ids.
     */
    public static final String ISSUER_BLACK_LIST_KEY = "issuer_black_list";

    public static final String LOG_TAG = "InputCardNumActivityUtil";

    public static final int MAX_INPUT_LENGTH = 99;

    public static final int MAX_ITEM_COUNT = 10;

    public static final int MAX_TOP_BANK_COUNT = 10;

    public static final int ONE_MINUTE_MS = 60000;

    public static final int ONE_SECOND_MS = 1000;

    /**
     * Written by the CUP init callback in initEseAndCupOperator and read, then set to null, by
     * reportInitResult; volatile so a write from a callback thread is seen by the thread that
     * reports it.
     */
    public static volatile HianalyticsSceneInfo cupSceneInfo;

    /**
     * ESE counterpart of cupSceneInfo, filled by the initEseInfo callback and consumed first by
     * reportInitResult.
     */
    public static volatile HianalyticsSceneInfo eseSceneInfo;

    /**
     * Dictionary that holds the issuer blacklist entry under ISSUER_BLACK_LIST_KEY.
     */
    public static final String SYS_INFO_DIC_NAME = "sysinfor";

    /**
     * Greys out and locks the two texts and the checkbox, but only for a restricted account; the
     * change is posted with runOnUiThread so it may be called from any thread.
     */
    public static void disableConvergenceViewsIfNeeded(Activity activity, HwTextView hwTextView, HwTextView hwTextView2, HwCheckBox hwCheckBox) {
        if (AccountComonUtil.isRestrictedAccount()) {
            activity.runOnUiThread(() -> applyDisabledStyle(hwTextView, hwTextView2, hwCheckBox));
        }
    }

    public static void onSupportBankClick(Activity activity) {
        if (activity == null) {
            LogC.error(LOG_TAG, "activity is null", false);
        } else if (!NoDoubleClickUtils.isFastDoubleClick()) {
            LogC.info(LOG_TAG, "click supportBank", false);
            ConvergenceBindCardReportUtils.reportAction(CardBiInfo.getCardBiInfo(activity.getIntent()), "BankCardCaptureActivity", "action_click_support_bank", "", "", 1, 0);
            jumpToSupportBankPage(activity);
        }
    }

    /**
     * Looks the typed card number up among the stored card settings by decrypting each stored
     * number and comparing plain text. On the first match it writes that entry's product id into
     * inputCardNumVariable and stops, so callers that read getCardProductId afterwards see the
     * matched id; with no match the product id is left as it was.
     */
    public static boolean isHuaweiCard(InputCardNumVariable inputCardNumVariable, String str) {
        boolean isHuaweiCard = false;
        if (inputCardNumVariable == null || ListUtils.isEmpty(inputCardNumVariable.getCardSettingsList())) {
            LogC.infoLog(LOG_TAG, "isHuaweiCard: " + false);
            return false;
        }
        Iterator it = inputCardNumVariable.getCardSettingsList().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CardSettings cardSettings = (CardSettings) it.next();
            if (cardSettings != null) {
                // Each stored number is kept encrypted and is decrypted here one entry at a time;
                // null entries in the list are skipped.
                String decryptedNum = CommonAegisAESManager.getInstance().decrypt(cardSettings.getEncryptNum());
                // An empty input or a number that decrypts to empty never counts as a match, so
                // two empty values are not treated as the same card.
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(decryptedNum) && str.equals(decryptedNum)) {
                    inputCardNumVariable.setCardProductId(cardSettings.getProductId());
                    isHuaweiCard = true;
                    break;
                }
            }
        }
        LogC.infoLog(LOG_TAG, "isHuaweiCard: " + isHuaweiCard);
        return isHuaweiCard;
    }

    public static boolean isInBlackList(String str, List<String> list) {
        // A null or empty list means nothing is blocked.
        if (list == null || list.isEmpty()) {
            LogC.info(LOG_TAG, "isInBlackList blackUrlList is null or blackUrlList.length < 0", false);
            return false;
        }
        boolean isInList = false;
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                break;
            } else if (TextUtils.equals(list.get(i), str)) {
                isInList = true;
                break;
            } else {
                i++;
            }
        }
        return isInList;
    }

    /**
     * A result is usable when it is present, not forbidden, and flagged for the build's region: a
     * domestic build needs isSupportDomestic and any other build needs isSupportOversea. Example:
     * a domestic build with isSupportDomestic false fails the first check and then hits the
     * isDomesticVersion test below, so it returns false even when isSupportOversea is true.
     */
    public static boolean isIdentifyResultSupported(IdentifyCardResult identifyCardResult) {
        if (identifyCardResult == null) {
            return false;
        }
        if (identifyCardResult.isForbidden()) {
            return false;
        }
        if (CommonUtil.isDomesticVersion() && identifyCardResult.isSupportDomestic()) {
            return true;
        }
        // Reached by a domestic build that lacks domestic support, or by an overseas build; only
        // the overseas build with oversea support gets past this test.
        if (CommonUtil.isDomesticVersion() || !identifyCardResult.isSupportOversea()) {
            return false;
        }
        return true;
    }

    /** The union agreement is asked for only while the card is not yet bound to UnionPay. */
    public static boolean needQueryUnionAgreement(IdentifyCardResult identifyCardResult) {
        return identifyCardResult != null && !identifyCardResult.isUnionPayBound();
    }

    public static boolean canShowAgreement(IdentifyCardResult identifyCardResult) {
        // Shares the exact region and forbidden rule of isIdentifyResultSupported, so the two
        // answers never differ.
        return isIdentifyResultSupported(identifyCardResult);
    }

    /** Starts the bind flow's original intent again, so binding goes on for the issuer. */
    public static void continueBindCard(Intent intent, String issuerId, Activity activity) {
        // The issuer id only goes into the log; the intent is started as given.
        LogC.info(LOG_TAG, "continueBindCard " + issuerId, false);
        SafeStartActivityUtil.startActivityFromContext(activity, intent);
    }

    /** A copy of the issuers in pinyin order. */
    public static List<QuickBindIssuerInfo> sortByPinyin(List<QuickBindIssuerInfo> issuers) {
        // The input list is copied and left in its order; a null list throws from the ArrayList
        // constructor.
        List<QuickBindIssuerInfo> sorted = new ArrayList<>(issuers);
        // String.valueOf turns a null pinyin into "null", which then sorts among the n entries;
        // compareTo orders by char code, not by locale collation.
        sorted.sort((first, second) -> String.valueOf(first.getPingyin()).compareTo(String.valueOf(second.getPingyin())));
        return sorted;
    }

    public static boolean isCupBindEntrance(int entranceType) {
        // Ten fixed entrance types route binding to the CUP input screen in
        // setJumpPetalPayActivity.
        return entranceType == 0 || entranceType == 18 || entranceType == 23 || entranceType == 25 || entranceType == 73 || entranceType == 76 || entranceType == 500004 || entranceType == 500009 || entranceType == 66 || entranceType == 67;
    }

    /**
     * Opens the supported-bank list in the wallet web view with a back arrow and sharing off, then
     * reports the tap; the activity must not be null because its string resource is read first.
     */
    public static void jumpToSupportBankPage(Activity activity) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        String title = activity.getString(R.string.input_num_support_bank);
        String url = WebViewActivityUtil.getSupportBankUrl();
        walletWebViewIntentData.setShowBackArrow(true);
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setTitle(title);
        walletWebViewIntentData.setShareEnable(false);
        WalletWebViewActivity.startWebView(activity, walletWebViewIntentData);
        // Reported after the web view is started, so a failure to start it still leaves the tap
        // reported.
        HiReportServerUtil.reportTrackEvent(activity, "BankCardCaptureActivity", "support_bank", null, null, null, null);
    }

    /**
     * Finishes the screen as cancelled and reports the back press twice, once through
     * HiReportServerUtil with the variable's report type and once through reportAction;
     * inputCardNumVariable must not be null.
     */
    public static void handleBackPressed(Activity activity, InputCardNumVariable inputCardNumVariable) {
        if (activity == null) {
            LogC.errorLog(LOG_TAG, "jumpToActivity activity is null");
            return;
        }
        // The result is set before finish so the caller receives RESULT_CANCELED; finish only
        // schedules the teardown, so the report after it still runs.
        activity.setResult(Activity.RESULT_CANCELED);
        HiReportServerUtil.reportClickWithType(activity, "InputCardNumActivity", "back_Key", null, null, null, null, inputCardNumVariable.getReportType());
        activity.finish();
        reportAction("back_key_press", inputCardNumVariable);
    }

    public static void jumpToCardInstructionActivity(Intent intent, String str, Context context) {
        LogC.info(LOG_TAG, str + "Jump to BankCardInstructionActivity.", false);
        // With a null context nothing is started, only an error is logged.
        if (context == null) {
            LogC.errorLog(LOG_TAG, "jumpToCardInstructionActivity mContext is null");
        } else {
            SafeStartActivityUtil.startActivityFromContext(context, intent);
        }
    }

    public static void jumpToCupBindCardActivity(Intent intent, String str, Context context) {
        LogC.info(LOG_TAG, str + "Jump to CupBindCardActivity.", false);
        // Same null-context rule as jumpToCardInstructionActivity; the two differ only in their
        // log text.
        if (context == null) {
            LogC.errorLog(LOG_TAG, "jumpToCupBindCardActivity mContext is null");
        } else {
            SafeStartActivityUtil.startActivityFromContext(context, intent);
        }
    }

    /**
     * Replaces the current screen with the NFC swipe flow; nothing happens when the activity is
     * null or already finishing.
     */
    public static void jumpToSwipeCard(Activity activity, CardBiInfo cardBiInfo) {
        if (activity != null && !activity.isFinishing()) {
            // Copying the current intent carries all its extras into the swipe flow; package and
            // action are then overridden and an entrance of 21 and the bi info are added.
            Intent intent = new Intent(activity.getIntent());
            intent.setPackage(activity.getPackageName());
            intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
            intent.putExtra("key_enterance", 21);
            intent.putExtra("key_bi_info", cardBiInfo);
            intent.addFlags(335544320);
            intent.putExtra("jump_src", "click_swipe_btn_on_main_page");
            // The action and package alone do not name a class; SwipeCardProcessUtil sets it on
            // the intent before it is started.
            SwipeCardProcessUtil.setSwipeClassName(activity, intent);
            SafeStartActivityUtil.startActivity(activity, intent);
            // The current screen is finished right after the swipe screen is started, so it is not
            // left under it.
            activity.finish();
        }
    }

    public static void setCardNumLength(BankCardNumInputEditTextWithErrorHint bankCardNumInputEditTextWithErrorHint, int length) {
        bankCardNumInputEditTextWithErrorHint.setCardNumLength(length);
    }

    /**
     * Runs on a worker thread from queryBankCardNumMinLen: the server query blocks, so only the
     * view update is posted to the UI thread afterwards.
     */
    public static void queryMinCardNumLength(String str, Activity activity, BankCardNumInputEditTextWithErrorHint bankCardNumInputEditTextWithErrorHint) {
        LogC.info(LOG_TAG, str + "Start to query mininum cardnum.", false);
        int minLength = getBankCardNumMinLenFromServer();
        LogC.info(LOG_TAG, str + "Query mininum cardnum end, cardNumLength: " + minLength, false);
        // View changes have to happen on the UI thread, hence the post instead of a direct call.
        activity.runOnUiThread(() -> setCardNumLength(bankCardNumInputEditTextWithErrorHint, minLength));
    }

    /**
     * Wires the agreement dialog and shows it. Item taps open the tapped agreement's page, Agree
     * reports how long the dialog was open, dismisses it and calls commonCallBack.onResult3(0, "",
     * ""), and Cancel only reports its duration. list supplies the agreement behind each tapped
     * row and arrayList supplies the shown rows, so both must line up by index.
     */
    public static void initAgreementLicenseDialog(AgreementLicenseDialog agreementLicenseDialog, List list, Activity activity, Long startTime, String str, CommonCallBack commonCallBack, ArrayList arrayList) {
        AgreementLicenseDialog agreementLicenseDialog2 = agreementLicenseDialog;
        agreementLicenseDialog2.setAgreementListener(new AgreementLicenseDialogListener() {
            @Override
            public void onItemClick(int position, String name) {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogC.debug(LOG_TAG, "onItemClick FastDoubleClick.", false);
                    return;
                }
                // position indexes straight into list, so a list shorter than the shown rows
                // throws; a null element or an empty URL only logs.
                PetalPayUnionAgreement agreement = (PetalPayUnionAgreement) list.get(position);
                if (agreement == null) {
                    LogC.debug(LOG_TAG, "bankAgreement is null.", false);
                    return;
                }
                String agreementUrl = agreement.getAgreementUrl();
                if (TextUtils.isEmpty(agreementUrl)) {
                    LogC.debug(LOG_TAG, "url is empty.", false);
                    return;
                }
                PetalCardOpenUtil.openWebView(activity, agreementUrl, agreement.getAgreementName());
            }

            @Override
            public void onAgreeClick() {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogC.debug(LOG_TAG, "onAgreeClick FastDoubleClick.", false);
                    return;
                }
                LinkedHashMap map = new LinkedHashMap<>();
                // Duration is now minus startTime in milliseconds, e.g. startTime 1000 and now
                // 6500 give "5500"; subtractExact throws ArithmeticException instead of wrapping
                // on overflow.
                map.put("duration", "" + Math.subtractExact(System.currentTimeMillis(), startTime.longValue()));
                ConvergenceBindCardReportUtils.reportActionWithMap(CardBiInfo.getCardBiInfo(activity.getIntent()), "InputCardNumActivity", "convergenceAgreement", str, "", 1, 0, map);
                // The dialog is dismissed before the callback runs, so the next step starts with
                // it closed.
                AgreementLicenseDialog dialog = agreementLicenseDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                commonCallBack.onResult3(0, "", "");
            }

            @Override
            public void onCancelClick() {
                // Cancel has no double-click guard and does not dismiss or call back here; it only
                // reports the elapsed time under a separate event name.
                LinkedHashMap map = new LinkedHashMap<>();
                map.put("duration", "" + Math.subtractExact(System.currentTimeMillis(), startTime.longValue()));
                ConvergenceBindCardReportUtils.reportActionWithMap(CardBiInfo.getCardBiInfo(activity.getIntent()), "InputCardNumActivity", "convergenceAgreementCancle", str, "", 1, 0, map);
            }
        });
        // In elder mode with more than two rows, the content is capped at 80% of the screen height
        // left after the status and navigation bars; e.g. 2400 - 100 - 140 = 2160 px gives a cap
        // of 1728 px.
        if (!ListUtils.isEmpty(arrayList) && arrayList.size() > 2 && ElderModeUtil.isElderMode()) {
            agreementLicenseDialog2.setContentMaxHeight((int) (((float) (ScreenUtil.getScreenHeight(activity) - UiUtil.getStatusBarHeight(activity) - UiUtil.getNavigationBarHeight(activity))) * 0.8f));
        }
        agreementLicenseDialog2.showDialog(arrayList);
    }

    /**
     * Dims both texts and the checkbox to 40% opacity and unchecks the box before making it
     * unclickable, so a restricted account cannot keep an earlier selection.
     */
    public static void applyDisabledStyle(HwTextView hwTextView, HwTextView hwTextView2, HwCheckBox hwCheckBox) {
        hwTextView.setAlpha(0.4f);
        hwTextView2.setAlpha(0.4f);
        hwCheckBox.setAlpha(0.4f);
        hwCheckBox.setChecked(false);
        hwCheckBox.setClickable(false);
    }

    /**
     * Applies one convergence capacity to its row, with isSupport read as the strings "true" and
     * "false". A supported, already signed capacity is dimmed and locked with the already-bound
     * tip; a supported, unsigned one is unlocked when its channel is not "pay" or i is 10000; an
     * unsupported one is dimmed, locked and given a tip unless its code is "0".
     */
    public static void updateConvergenceCapacityViews(CombinationInfo.Capacity capacity, HwTextView hwTextView, HwCheckBox hwCheckBox, RelativeLayout relativeLayout, HwTextView hwTextView2, int i) {
        if (TextUtils.equals(capacity.getIsSupport(), "true")) {
            hwTextView.setAlpha(1.0f);
            // Signed wins over the alpha of 1.0 set just above, so a bound card ends at 0.6 and
            // cannot be chosen again.
            if (TextUtils.equals(capacity.getIsSign(), "true")) {
                hwTextView.setAlpha(0.6f);
                hwCheckBox.setEnabled(false);
                relativeLayout.setEnabled(false);
                hwTextView2.setVisibility(View.VISIBLE);
                hwTextView2.setText(BaseCommonContext.getContext().getResources().getString(com.huawei.wallet.bankcard.R.string.bankcard_already_bind_petalpay));
            } else if (!TextUtils.equals(capacity.getChannel(), "pay") || i == 10000) {
                hwCheckBox.setEnabled(true);
                relativeLayout.setEnabled(true);
                hwTextView2.setText("");
                hwTextView2.setVisibility(View.GONE);
            }
            // In every supported case the checkbox is shown, whatever its enabled state.
            hwCheckBox.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(capacity.getIsSupport(), "false")) {
            hwTextView.setAlpha(0.6f);
            hwCheckBox.setEnabled(false);
            relativeLayout.setEnabled(false);
            // Code "0" means no tip at all: the tip is cleared and hidden and the method returns
            // early.
            if (TextUtils.equals("0", capacity.getCode())) {
                hwTextView2.setText("");
                hwTextView2.setVisibility(View.GONE);
                return;
            }
            // A server message is preferred; only an empty one falls back to the generic
            // unsupported-card string.
            if (TextUtils.isEmpty(capacity.getMsg())) {
                hwTextView2.setText(BaseCommonContext.getContext().getResources().getString(com.huawei.wallet.bankcard.R.string.nfc_identify_error_unsupported_card));
            } else {
                hwTextView2.setText(capacity.getMsg());
            }
            hwTextView2.setVisibility(View.VISIBLE);
        } else {
            // Any other isSupport value, null included, leaves all views untouched.
            LogC.error(LOG_TAG, "setConvengenceisSupport is error", false);
        }
    }

    /**
     * Presets the two checkboxes and the next-step button from switchType. 0 clears both and
     * disables the button; 1 checks each box that is enabled and enables the button if either is;
     * 2 clears the first and checks the second only if it is enabled, with the button following
     * the second; other values change nothing.
     */
    public static void applyConvergenceDefaultSwitch(int switchType, HwCheckBox hwCheckBox, HwCheckBox hwCheckBox2, TextView textView) {
        boolean isNextEnabled;
        boolean isAnyEnabled = false;
        LogC.info(LOG_TAG, "setConvergenceDefaultSwitch", false);
        if (switchType == 0) {
            hwCheckBox.setChecked(false);
            hwCheckBox2.setChecked(false);
            textView.setEnabled(false);
        } else if (switchType == 1) {
            // Example for type 1: first enabled and second disabled gives first checked, second
            // unchecked and the button enabled.
            hwCheckBox.setChecked(hwCheckBox.isEnabled());
            hwCheckBox2.setChecked(hwCheckBox2.isEnabled());
            if (hwCheckBox.isEnabled() || hwCheckBox2.isEnabled()) {
                isAnyEnabled = true;
            }
            textView.setEnabled(isAnyEnabled);
        } else if (switchType == 2) {
            // Type 2 ignores the first box's enabled state; the button is enabled exactly when the
            // second box is enabled.
            hwCheckBox.setChecked(false);
            hwCheckBox2.setChecked(hwCheckBox2.isEnabled());
            if (hwCheckBox2.isEnabled()) {
                isNextEnabled = true;
            } else {
                isNextEnabled = false;
            }
            textView.setEnabled(isNextEnabled);
        } else {
            LogC.info(LOG_TAG, "setConvergenceDefaultSwitch do nothing", false);
        }
    }

    public static void requestAccountAuth(Activity activity) {
        // Starts account authorisation with request code 900, the value of AUTH_REQUEST_CODE.
        AccountComonUtil.startAccountAuth(activity, null, 900);
    }

    public static void prepareUmpsBlackList(List<String> list) {
        // The dictionary read runs on the thread pool and the caller returns at once, filling the
        // given list later.
        ThreadPoolFactory.execute(10010, LOG_TAG, "prepareUMPSBlackList", new WalletRunnable() {
            @Override
            public void run() {
                // The list is cleared first, so it stays empty until the read finishes and stays
                // empty when the value is empty or unparsable.
                list.clear();
                String blackList = GetDicUtil.getDicValue(SYS_INFO_DIC_NAME, ISSUER_BLACK_LIST_KEY);
                if (!TextUtils.isEmpty(blackList)) {
                    list.addAll(getBlackUrlList(blackList));
                }
            }
        });
    }

    public static void reportGetBankCardInfoFail(int i, String str) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // fail_code is the int as text and fail_reason the given string, both under the
        // nfcStGetBankCardInfo event.
        linkedHashMap.put("fail_code", "" + i);
        linkedHashMap.put("fail_reason", str);
        BankHianalyticsUtil.reportMap("nfcStGetBankCardInfo", linkedHashMap);
    }

    public static void reportCardNumInputMode(String str) {
        LogC.info(LOG_TAG, "InputCardNumActivity reportCardNumInPutMode mInPutModel:" + str, false);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("timeStmp", "" + System.currentTimeMillis());
        // "0" maps to manual input, "1" to camera and "2" to NFC.
        if ("0".equals(str)) {
            linkedHashMap.put("inPutCardNumMode", "manualInput");
        } else if ("1".equals(str)) {
            linkedHashMap.put("inPutCardNumMode", "camera");
        } else if ("2".equals(str)) {
            linkedHashMap.put("inPutCardNumMode", "nfc");
        } else {
            // Any other mode is still reported below, carrying only the timestamp and no mode
            // entry.
            LogC.info(LOG_TAG, "InputCardNumActivity reportCardNumInPutMode other mInPutModel", false);
        }
        HiServerEventUtil.reportEvent(getContext(), 1000006L, linkedHashMap);
    }

    /**
     * Classifies the two convergence checkboxes into a selection label, stores it in
     * ConvergenceManager and returns it. The checks run in order and each later match overrides
     * the earlier label, and no match leaves "".
     */
    public static String getConvergenceSelectType(HwCheckBox hwCheckBox, HwCheckBox hwCheckBox2) {
        String str;
        if (hwCheckBox.isChecked() && hwCheckBox2.isChecked()) {
            str = "selectPetalAndPay";
        } else {
            str = "";
        }
        // Example: first disabled and unchecked, second checked gives "selectPetalNotSupportPay";
        // first checked and second enabled but unchecked gives "onlySelectPaySupportPetal" from
        // the last check.
        if (!hwCheckBox.isEnabled() && hwCheckBox2.isChecked()) {
            str = "selectPetalNotSupportPay";
        }
        if (hwCheckBox.isChecked() && !hwCheckBox2.isEnabled()) {
            str = "selectPayNotSupportPetal";
        }
        // Only matches when the first box is enabled but left unchecked while the second is
        // checked.
        if (hwCheckBox.isEnabled() && !hwCheckBox.isChecked() && hwCheckBox2.isChecked()) {
            str = "onlySelectPetalSupportPay";
        }
        if (hwCheckBox.isChecked() && hwCheckBox2.isEnabled() && !hwCheckBox2.isChecked()) {
            str = "onlySelectPaySupportPetal";
        }
        ConvergenceManager.getInstance().setConvergenceSelectType(str);
        return str;
    }

    public static void reportInitResult() {
        // ESE is handled before CUP because the rewrite below reads cupSceneInfo, which the CUP
        // block clears.
        if (eseSceneInfo != null) {
            LogC.info(LOG_TAG, "reportInitEseResult", false);
            // When CUP succeeded with external code "0" but ESE did not, the ESE record is
            // rewritten as success with a retry internal code and a "Retry Success." prefix on its
            // description.
            if (cupSceneInfo != null && "0".equals(cupSceneInfo.getExternalErrcode()) && !"0".equals(eseSceneInfo.getExternalErrcode())) {
                eseSceneInfo.setResultCode("0");
                eseSceneInfo.setInternalErrcodeOverride("1001020002");
                eseSceneInfo.setResultDesc("Retry Success." + eseSceneInfo.getEventResultDes());
            }
            BankHianalyticsUtil.reportSceneInfo(eseSceneInfo);
            // Set to null after reporting so one init produces at most one report.
            eseSceneInfo = null;
        }
        if (cupSceneInfo != null) {
            LogC.info(LOG_TAG, "reportInitCupResult", false);
            BankHianalyticsUtil.reportSceneInfo(cupSceneInfo);
            // The CUP record goes to two sinks, the scene report and the bankcard_union_checkCard
            // event.
            WalletHiAnalytics.reportEvent(0, "bankcard_union_checkCard", cupSceneInfo.toLogMap());
            cupSceneInfo = null;
        }
    }

    public static void reportAction(String str, InputCardNumVariable inputCardNumVariable) {
        // The report type string is parsed with 0 as the fallback given to StringUtil.parseInt;
        // inputCardNumVariable must not be null.
        ConvergenceBindCardReportUtils.reportAction(inputCardNumVariable.getCardBiInfo(), "InputCardNumActivity", str, "", "", 1, StringUtil.parseInt(inputCardNumVariable.getReportType(), 0));
    }

    /**
     * Requests the camera permission and starts card identification once it is granted; a denial
     * only reports the click with a no-permission note. A null activity does nothing.
     */
    public static void requestCameraPermissionAndIdentify(Activity activity, ICardIdentifyCallBack iCardIdentifyCallBack, InputCardNumVariable inputCardNumVariable, String str) {
        if (activity != null) {
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                    LogC.info(LOG_TAG, "onRequestPermissionsResult ", false);
                    // A result of 0 is PackageManager.PERMISSION_GRANTED; only the first entry is
                    // checked, which is the single permission requested.
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                        identifyCardByCamera(activity, iCardIdentifyCallBack, inputCardNumVariable, str);
                    } else {
                        LogC.info(LOG_TAG, "no CAMERA permission start Camera", false);
                        HiReportServerUtil.reportClickWithType(activity, "InputCardNumActivity", "getCard_byCamera", "no camera permission ", null, null, null, inputCardNumVariable.getReportType());
                    }
                }
            }, activity, "android.permission.CAMERA");
        }
    }

    /**
     * Switches the convergence area between reset and shown. On reset it hides the layout, labels
     * the button with the confirm string, clears tips and re-enables checkboxes, and returns
     * false; otherwise it shows the layout, labels the button for the next step, disables it and
     * returns true. Any null argument logs and returns false with no change.
     */
    public static boolean resetOrShowNextConvergence(Context context, boolean isReset, LinearLayout linearLayout, TextView textView) {
        if (context == null || linearLayout == null || textView == null) {
            LogC.errorLog(LOG_TAG, "resetOrShowNextConvergence mContext or convergenceLayout or nextStepTextView is null");
            return false;
        }
        LogC.errorLog(LOG_TAG, "resetOrShowNextConvergence");
        if (isReset) {
            linearLayout.setVisibility(View.GONE);
            textView.setText(context.getString(com.huawei.wallet.bankcard.R.string.dialog_tip_sure));
            // Expects rows at children 0 and 1, each with an inner RelativeLayout at 0 holding the
            // checkbox at index 2 and a tip text at 1; the instanceof checks skip any row not
            // built that way.
            View childAt = linearLayout.getChildAt(0);
            View childAt2 = linearLayout.getChildAt(1);
            if (childAt instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) childAt;
                View childAt3 = relativeLayout.getChildAt(0);
                View childAt4 = relativeLayout.getChildAt(1);
                if (childAt4 instanceof HwTextView) {
                    ((HwTextView) childAt4).setText("");
                }
                if (childAt3 instanceof RelativeLayout) {
                    View childAt5 = ((RelativeLayout) childAt3).getChildAt(2);
                    if (childAt5 instanceof HwCheckBox) {
                        childAt5.setEnabled(true);
                    }
                }
            }
            if (childAt2 instanceof RelativeLayout) {
                RelativeLayout relativeLayout2 = (RelativeLayout) childAt2;
                View childAt6 = relativeLayout2.getChildAt(0);
                View childAt7 = relativeLayout2.getChildAt(1);
                if (childAt7 instanceof HwTextView) {
                    ((HwTextView) childAt7).setText("");
                }
                if (childAt6 instanceof RelativeLayout) {
                    View childAt8 = ((RelativeLayout) childAt6).getChildAt(2);
                    if (childAt8 instanceof HwCheckBox) {
                        childAt8.setEnabled(true);
                    }
                }
            }
            return false;
        }
        linearLayout.setVisibility(View.VISIBLE);
        textView.setText(context.getString(com.huawei.wallet.bankcard.R.string.nextstep));
        // The button starts disabled when shown; the listener from setConvergenceNextEnable, where
        // installed, enables it once a box is checked.
        textView.setEnabled(false);
        return true;
    }

    public static void adjustCardImageWidth(ImageView imageView) {
        if (imageView != null) {
            // Only screen type 1 gets the fixed 328 dp width; other screens keep their layout.
            if (1 == UiUtil.getScreenType(BaseCommonContext.getInstance().getApplicationContext())) {
                // The cast requires the image to sit in a LinearLayout; any other parent's params
                // throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = UiUtil.dp2px(BaseCommonContext.getInstance().getApplicationContext(), CARD_IMAGE_WIDTH_DP);
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    public static void setConvergenceSupport(RelativeLayout relativeLayout, int i, CombinationInfo.Capacity capacity, HwTextView hwTextView, HwCheckBox hwCheckBox, HwTextView hwTextView2) {
        // Posted to the UI thread so the capacity can be applied from a network callback.
        UIUtil.runOnUiThread(() -> updateConvergenceCapacityViews(capacity, hwTextView, hwCheckBox, relativeLayout, hwTextView2, i));
    }

    public static void setConvergenceDefaultSwitch(Activity activity, int switchType, HwCheckBox hwCheckBox, HwCheckBox hwCheckBox2, LinearLayout linearLayout, TextView textView) {
        if (activity == null) {
            LogC.errorLog(LOG_TAG, "setConvergenceDefaultSwitch activity is null");
        } else {
            // A null activity only logs; otherwise the preset runs on the UI thread, and the
            // layout argument is not passed on.
            activity.runOnUiThread(() -> applyConvergenceDefaultSwitch(switchType, hwCheckBox, hwCheckBox2, textView));
        }
    }

    /**
     * Installs a checked-change listener that turns the next-step button on when the box becomes
     * checked; a null box or button only logs.
     */
    public static void setConvergenceNextEnable(HwCheckBox hwCheckBox, TextView textView) {
        LogC.info(LOG_TAG, "setConvergenceNextEnable", false);
        if (hwCheckBox == null || textView == null) {
            LogC.info(LOG_TAG, "setConvergenceNextEnable checkBox or nextStepTextView is null", false);
        } else {
            hwCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @HAInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Unchecking never disables the button again here; once on, it stays on.
                    if (isChecked) {
                        InputCardNumVisaUtil.setNextStepEnable(true, textView);
                    }
                    // Hands the change to the analytics instrumentation after the button state is
                    // updated.
                    ViewClickInstrumentation.clickOnView(compoundButton);
                }
            });
        }
    }

    /**
     * Deletes one character before the cursor in the active field: the card number view when
     * isSecondInput is false, otherwise editTextArr[1], which must exist.
     */
    public static void handleDeleteKey(boolean isSecondInput, BankCardNumInputEditTextWithErrorHint bankCardNumInputEditTextWithErrorHint, EditText[] editTextArr) {
        if (!isSecondInput) {
            bankCardNumInputEditTextWithErrorHint.deleteCharBeforeCursor();
            return;
        }
        // Remove the character before the cursor
        Editable text = editTextArr[1].getText();
        int selectionStart = editTextArr[1].getSelectionStart();
        // A cursor at 0 or no selection (-1) leaves the text alone, so deleting at the start is a
        // no-op.
        if (text != null && selectionStart > 0) {
            text.delete(selectionStart - 1, selectionStart);
        }
    }

    /**
     * Chooses the bind screen: the is_next_pay flag wins and gives BindCardActivity, then a CUP
     * entrance from isCupBindEntrance gives CupBindCardInputActivity, and every other entrance
     * gives BindCardActivity. A null activity leaves the intent unchanged.
     */
    public static void setJumpPetalPayActivity(Intent intent, Activity activity, int entranceType) {
        if (activity == null) {
            LogC.errorLog(LOG_TAG, "setJumpPetalPayActivity activity is null");
        } else if (new SafeIntent(activity.getIntent()).getBooleanExtra("is_next_pay", false)) {
            intent.setClass(activity, BindCardActivity.class);
            LogC.infoLog(LOG_TAG, "is_next_pay, bindIntentForPayPhone BindCardActivity");
        } else if (isCupBindEntrance(entranceType)) {
            intent.setClass(activity, CupBindCardInputActivity.class);
            LogC.infoLog(LOG_TAG, "bindIntentForPayPhone CupBindCardInputActivity");
        } else {
            intent.setClass(activity, BindCardActivity.class);
            LogC.infoLog(LOG_TAG, "bindIntentForPayPhone BindCardActivity");
        }
    }

    public static void reportMigrateBindCardLog(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            LogC.error(LOG_TAG, "activity is null", false);
            return;
        }
        Serializable serializableExtra = new SafeIntent(activity.getIntent()).getSerializableExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY");
        // Only a MigrateBankCardIntentData extra is reported; any other or missing value is
        // ignored.
        if (serializableExtra != null && (serializableExtra instanceof MigrateBankCardIntentData)) {
            MigrateBindCardLogReportUtil.reportMigrateData((MigrateBankCardIntentData) serializableExtra);
        }
    }

    /**
     * Sets the margin of the view found by id; a missing view or params without margins leave
     * everything unchanged.
     */
    public static void setMarginStart(Activity activity, @IdRes int i, int leftMargin) {
        View findViewById = activity.findViewById(i);
        if (findViewById != null) {
            ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // Both the relative start margin and the absolute left margin are set, so either
                // one the layout resolves shows the same value.
                marginLayoutParams.setMarginStart(leftMargin);
                marginLayoutParams.leftMargin = leftMargin;
                // Setting the params back requests a new layout so the margin takes effect.
                findViewById.setLayoutParams(marginLayoutParams);
            }
        }
    }

    public static void showCheckCardFailedNumDialog(Context context, String str) {
        if (context == null) {
            LogC.error(LOG_TAG, "contextis null", false);
            return;
        }
        LogC.info(LOG_TAG, str + "showCheckCardFailedNumDialog", false);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(context);
        // Not cancelable, so only the positive button closes it; the button has no listener beyond
        // that.
        createDialog.setCancelable(false);
        createDialog.setTitle(context.getString(com.huawei.wallet.bankcard.R.string.nfc_card_list_dialog_title));
        // The tip string is formatted with the count 1.
        createDialog.setMessage(context.getString(com.huawei.wallet.bankcard.R.string.bankcard_identify_card_failed_limit_num_tips, new Object[]{1}));
        createDialog.setPositiveButton(com.huawei.wallet.bankcard.R.string.dialog_tip_sure, null);
        createDialog.show();
    }

    /**
     * Builds the extras for the bind step after a card is identified. A domestic build delegates
     * to fillPayPhoneIntent, which may set the target class; overseas only sets
     * LinkNonPayCardActivity for source "1", or "4" with Huawei Pay selected, and otherwise leaves
     * no class. Common extras follow, plus convergence extras when convergence is on.
     */
    public static Intent buildBindCardIntent(Activity activity, IdentifyCardResult identifyCardResult, InputCardNumVariable inputCardNumVariable) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        CardBiInfo cardBiInfo = inputCardNumVariable.getCardBiInfo();
        if (CommonUtil.isDomesticVersion()) {
            fillPayPhoneIntent(activity, identifyCardResult, safeIntent, inputCardNumVariable);
        } else {
            // The source rule matches fillPayPhoneIntent: "1" always counts, "4" only when Huawei
            // Pay is selected.
            if (TextUtils.equals(inputCardNumVariable.getSourcePetalPayOrHuaweiPay(), "1") || (TextUtils.equals(inputCardNumVariable.getSourcePetalPayOrHuaweiPay(), "4") && inputCardNumVariable.isSelectHuaweiPay())) {
                safeIntent.setClass(activity, LinkNonPayCardActivity.class);
            }
            safeIntent.putExtra("logo", identifyCardResult.getLogo());
            safeIntent.putExtra("tncUrl", identifyCardResult.getTncUrl());
            safeIntent.putExtra("agree_info", "");
            // isHuaweiCard runs before the next line on purpose: it writes the matched product id
            // into the variable that getCardProductId then reads.
            safeIntent.putExtra("isHuaweiCard", isHuaweiCard(inputCardNumVariable, inputCardNumVariable.getCardNum()));
            safeIntent.putExtra("CardProductId", inputCardNumVariable.getCardProductId());
            safeIntent.putExtra("mCardRequestId", cardBiInfo.getCardRequestId());
            safeIntent.putExtra("issuerId", inputCardNumVariable.getIssuerId());
            safeIntent.putExtra("entranceType", cardBiInfo.getEntranceType());
        }
        // The petal agreement names are only added when there are some.
        if (!Util.isEmpty(inputCardNumVariable.getPetalAgreementNames())) {
            safeIntent.putStringArrayListExtra("petalAgreementNames", inputCardNumVariable.getPetalAgreementNames());
        }
        safeIntent.putExtra("issuer_id", identifyCardResult.getIssuerId());
        // An unparsable card type becomes 0 through StringUtil.parseInt's fallback.
        safeIntent.putExtra("card_type", StringUtil.parseInt(identifyCardResult.getCardType(), 0));
        safeIntent.putExtra("issuer_mode", 13);
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        // Entrance 500006 passes the change-pay phone and card number as stored; every other
        // entrance encrypts the plain card number here.
        if (cardBiInfo.getEntranceType() == 500006) {
            safeIntent.putExtra("changepay_phone", inputCardNumVariable.getChangePayPhone());
            safeIntent.putExtra("card_num", inputCardNumVariable.getChangePayCardNum());
        } else {
            safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(inputCardNumVariable.getCardNum()));
        }
        // The mobile code is encrypted too before it goes into the intent.
        safeIntent.putExtra("mobileCode", CommonAegisAESManager.getInstance().encrypt(UnionPayQuickPassAuthUtil.getMobileCode()));
        safeIntent.putExtra("card_id", inputCardNumVariable.getCardId());
        safeIntent.putExtra("is_apply_code", inputCardNumVariable.isApplyCode());
        safeIntent.putExtra("personalize_then_active_key", new SafeIntent(activity.getIntent()).getBooleanExtra("personalize_then_active_key", false));
        safeIntent.putExtra("child_account_idToken", inputCardNumVariable.getChildAccountIdToken());
        // The valid date is looked up by the plain card number; an absent entry puts a null extra.
        safeIntent.putExtra("card_valid_date", inputCardNumVariable.getCardValidDateMap().get(inputCardNumVariable.getCardNum()));
        safeIntent.putExtra("isNeedAnimation", activity.getIntent().getBooleanExtra("is_next_pay", false));
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", inputCardNumVariable.getSourcePetalPayOrHuaweiPay());
        if (inputCardNumVariable.isConvergence()) {
            safeIntent.putExtra("identifyResult", identifyCardResult);
            // Example: petal and pay both selected gives "all";
            // checkConvergenceUnionPayAuthAndGetInfo on the next screen reads this same key.
            safeIntent.putExtra("selectCovergencePay", getCovergenceSelected(inputCardNumVariable.isSelectPetalPay(), inputCardNumVariable.isSelectHuaweiPay()));
            safeIntent.putExtra("isGuidePetalPay", inputCardNumVariable.isGuidePetalPay());
            safeIntent.putExtra("isGuideHuaweiPay", inputCardNumVariable.isGuideHuaweiPay());
        }
        return safeIntent;
    }

    /**
     * Starts account auth for entrances 25, 18 and 21, and only for a restricted account with the
     * account check enabled; a null activity does nothing.
     */
    public static void startAccountAuthIfNeeded(Activity activity, int entranceType) {
        if (activity != null) {
            int isTargetEntrance = 0;
            if (25 == entranceType || 18 == entranceType || 21 == entranceType) {
                isTargetEntrance = 1;
            }
            if (AccountComonUtil.isRestrictedAccount() && AccountComonUtil.isAccountCheckEnabled() && isTargetEntrance != 0) {
                int delay = 0;
                // With quick swipe on and the keyguard locked, auth waits 1800 ms; otherwise it is
                // posted with no delay.
                if (QuickSwipeUtil.getInstance().isQuickSwipeOpen() && KeyguardUtil.isKeyguardLocked(activity)) {
                    delay = 1800;
                    LogC.infoLog(LOG_TAG, "The screen is locked");
                }
                // new Handler() binds to the calling thread's looper, so this must be called from
                // a thread that has one, such as the UI thread.
                new Handler().postDelayed(() -> requestAccountAuth(activity), (long) delay);
            }
        }
    }

    /**
     * Domestic part of buildBindCardIntent: may set the bind class, then adds the card's aid,
     * enrollment id, cvm, QR support and read flag, and forwards any migration data from the
     * current intent.
     */
    public static void fillPayPhoneIntent(Activity activity, IdentifyCardResult identifyCardResult, SafeIntent safeIntent, InputCardNumVariable inputCardNumVariable) {
        LogC.infoLog(LOG_TAG, "entranceType is " + inputCardNumVariable.getCardBiInfo().getEntranceType());
        if (TextUtils.equals(inputCardNumVariable.getSourcePetalPayOrHuaweiPay(), "1") || (TextUtils.equals(inputCardNumVariable.getSourcePetalPayOrHuaweiPay(), "4") && inputCardNumVariable.isSelectHuaweiPay())) {
            setJumpPetalPayActivity(safeIntent, activity, inputCardNumVariable.getCardBiInfo().getEntranceType());
        }
        safeIntent.putExtra("agree_info", "");
        safeIntent.putExtra("card_aid", identifyCardResult.getCardAid());
        safeIntent.putExtra("enrollmentId", identifyCardResult.getEnrollmentId());
        safeIntent.putExtra("cvm", identifyCardResult.getCvm());
        LogC.info(LOG_TAG, "isSupportQr=" + identifyCardResult.isSupportQr(), false);
        safeIntent.putExtra("isSupportQr", identifyCardResult.isSupportQr());
        // hasRead is true whenever the identify result carries read info, whatever its content.
        safeIntent.putExtra("hasRead", identifyCardResult.getReadInfo() != null);
        Serializable serializableExtra = new SafeIntent(activity.getIntent()).getSerializableExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY");
        // Migration data is passed on to the next screen and logged as a migrate or copy flow.
        if (serializableExtra != null) {
            MigrateBindCardLogReportUtil.reportLog("migrate or copy no pay card");
            safeIntent.putExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY", serializableExtra);
        }
    }

    public static void showPasswordDialog(Activity activity, int requestCode) {
        LogC.info(LOG_TAG, "showPasswordDialog", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // Opens VerifyPasswordActivity for a result under requestCode, which the activity gets
        // back in onActivityResult.
        safeIntent.setClass(activity, VerifyPasswordActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
    }

    /**
     * For i == 15, both the card info block and the container get the margin_l start margin when
     * either flag is set, and 0 otherwise; any other i only resets the container to 0. flags must
     * hold at least two entries when i is 15.
     */
    public static void adjustUmpsLayoutMargins(Activity activity, int i, boolean[] flags) {
        if (i == 15) {
            boolean needMargin = flags[0] || flags[1];
            if (needMargin) {
                setMarginStart(activity, com.huawei.wallet.bankcard.R.id.umps_card_info_ll, activity.getResources().getDimensionPixelSize(com.huawei.wallet.bankcard.R.dimen.margin_l));
            } else {
                setMarginStart(activity, com.huawei.wallet.bankcard.R.id.umps_card_info_ll, 0);
            }
            if (needMargin) {
                setMarginStart(activity, com.huawei.wallet.bankcard.R.id.layout_container, activity.getResources().getDimensionPixelSize(com.huawei.wallet.bankcard.R.dimen.margin_l));
                // The return skips the final reset, which would undo the margin just set on the
                // container.
                return;
            }
        } else {
            LogC.infoLog(LOG_TAG, "unknown branch");
        }
        // Reached for i == 15 with neither flag, or for any other i.
        setMarginStart(activity, com.huawei.wallet.bankcard.R.id.layout_container, 0);
    }

    public static void switchConvergenceLayout(boolean isShowConvergence, LinearLayout linearLayout, TextView textView) {
        // Exactly one of the two is shown: the layout for convergence, the text view otherwise;
        // null views are skipped.
        if (isShowConvergence) {
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        } else {
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    public static UnionPayAuthInfo checkConvergenceUnionPayAuthAndGetInfo(Activity activity, CardBiInfo cardBiInfo) {
        boolean isAuthed = false;
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        String str = safeIntent.getStringExtra("selectCovergencePay");
        LogC.infoLog(LOG_TAG, "checkConvergenceUnionPayAuthAndGetInfo convergenceSelect: " + str);
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                case "all":
                    isAuthed = UnionPayQuickPassAuthUtil.isAllAuthed();
                    // i works as a flag: 1 for the two choices that include petal.
                    i = 1;
                    break;
                case "pay":
                    isAuthed = UnionPayQuickPassAuthUtil.isPayAuthed();
                    break;
                case "petal":
                    isAuthed = UnionPayQuickPassAuthUtil.isPetalAuthed();
                    i = 1;
                    break;
                default:
                    break;
            }
        }
        if (isAuthed) {
            LogC.infoLog(LOG_TAG, "checkConvergenceUnionPayAuthAndGetInfo isAuthed");
            return null;
        }
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        unionPayAuthInfo.setCardBiInfo(cardBiInfo);
        unionPayAuthInfo.setFromType("auth_input_cardnumber_entrance");
        if (i != 0) {
            unionPayAuthInfo.setPetalAuthScene(1);
            unionPayAuthInfo.setHasReadAgreementNameList(safeIntent.getStringArrayListExtra("petalAgreementNames"));
        }
        if (CommonUtil.isDomesticVersion()) {
            // The report event id depends only on whether this is the domestic build.
            unionPayAuthInfo.setReportEventId("Wallet_021005");
        } else {
            unionPayAuthInfo.setReportEventId("Wallet_023002");
        }
        return unionPayAuthInfo;
    }

    /**
     * Reads the first item of the BankCardNumLength dictionary from the server, blocking the
     * caller. A null response or a non-zero return code gives 13, an empty item list gives 13, and
     * a value that does not parse falls back to DEFAULT_CARD_NUM_LENGTH.
     */
    public static int getBankCardNumMinLenFromServer() {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(DIC_NAME_CARD_NUM_LENGTH);
        queryDicsRequset.setItemName(DIC_ITEM_MIN_CARD_NUM_LENGTH);
        QueryDicsResponse queryDics = new BankCardServer(BaseCommonContext.getInstance().getApplicationContext()).queryDics(queryDicsRequset);
        if (queryDics == null || queryDics.returnCode != 0) {
            LogC.warn(LOG_TAG, "getBankCardNumMinLenFromServer failed. query server failed. retCode = " + (queryDics == null ? "response is null" : Integer.valueOf(queryDics.returnCode)), false);
            return 13;
        } else if (queryDics.dicItems.size() > 0) {
            // Only the first item is used; e.g. "16" gives 16 and "abc" gives 13.
            return StringUtil.parseInt(queryDics.dicItems.get(0).getValue(), DEFAULT_CARD_NUM_LENGTH);
        } else {
            LogC.warn(LOG_TAG, "The size of result's dictionary is zero", false);
            return 13;
        }
    }

    public static void checkInternalP2PTag() {
        // Only runs with the account check enabled and NFC on; otherwise nothing is checked.
        if (AccountComonUtil.isAccountCheckEnabled() && NfcUtil.isNfcEnabled(getContext())) {
            boolean isTagRwEnabled = NfcUtil.isSeInitialized(getContext());
            LogC.info(LOG_TAG, "checkInternalP2PTag isTagRwEnabled: " + isTagRwEnabled, false);
            // When the secure element is not initialised the NFC service is started, and the state
            // is logged again afterwards.
            if (!isTagRwEnabled) {
                NfcUtil.startNfcService(getContext());
            }
            LogC.info(LOG_TAG, "checkInternalP2PTag isTagRwEnabled AfterEnable: " + NfcUtil.isSeInitialized(getContext()), false);
        }
    }

    public static void showUmpsIdentifyError(int i, ErrorInfo errorInfo, HwErrorTipTextLayout hwErrorTipTextLayout) {
        String str;
        // The error code list comes from the UMPS table for nfc.checkCard with the given code.
        List<Integer> errorCodes = ErrorUMPSCode.getErrorCodeList("nfc.checkCard", i);
        // The server's message wins; an empty one is replaced by the string resource picked from
        // the error codes.
        if (TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            str = getContext().getString(ErrorInfoUtil.getErrorStringResId(errorCodes));
        } else {
            str = errorInfo.getErrorMessage();
        }
        // Index 2 is read, so the list must have at least three entries; every branch shows the
        // same message and only the log differs.
        int intValue = errorCodes.get(2).intValue();
        if (intValue != 0) {
            if (intValue != 3) {
                hwErrorTipTextLayout.setError(str);
                LogC.error(LOG_TAG, "umps Identify error", false);
            } else {
                hwErrorTipTextLayout.setError(str);
                LogC.info(LOG_TAG, "open list issuser", false);
            }
        } else {
            hwErrorTipTextLayout.setError(str);
        }
        LogC.debug(LOG_TAG, "umps Identify error without deal.", false);
    }

    public static Context getContext() {
        // The application context, not an activity, so it is fine for services, dialogs off an
        // activity are not.
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    public static void queryBankCardNumMinLen(Activity activity, String str, BankCardNumInputEditTextWithErrorHint bankCardNumInputEditTextWithErrorHint) {
        // Null arguments only log; otherwise the server query and the later UI update run through
        // queryMinCardNumLength on the thread pool.
        if (activity == null || bankCardNumInputEditTextWithErrorHint == null) {
            LogC.infoLog(LOG_TAG, "activity or cardNumInputView is null");
        } else {
            ThreadPoolFactory.execute(10010, "InputCardNumActivityUtil", "getBankCardNumMinLenFromServer", () -> queryMinCardNumLength(str, activity, bankCardNumInputEditTextWithErrorHint));
        }
    }

    /**
     * Parses a JSON array of objects and collects each issuerId in order.
     */
    public static List<String> getBlackUrlList(String str) {
        LogC.info(LOG_TAG, "getBlackUrlList begin ", false);
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                // Example: a value holding two objects with issuer ids a and b gives [a, b]; if
                // the second lacks issuerId, [a] is returned.
                arrayList.add(jSONArray.getJSONObject(i).getString("issuerId"));
            }
            return arrayList;
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getBlackUrlList, JSONException", false);
            return arrayList;
        }
    }

    /**
     * Maps the two selections to "all", "petal", "pay" or "" when neither is selected.
     */
    public static String getCovergenceSelected(boolean isSelectPetal, boolean isSelectPay) {
        if (isSelectPetal && isSelectPay) {
            return "all";
        }
        if (isSelectPetal) {
            return "petal";
        }
        if (isSelectPay) {
            return "pay";
        }
        LogC.infoLog(LOG_TAG, "getCovergenceSelected do nothing");
        return "";
    }

    public static String getCashierInfo(String str) {
        // Empty input or invalid JSON both give "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return JSONHelper.getStringValue(new JSONObject(str), "cashierInfo");
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "showMsg JSONException", false);
            return "";
        }
    }

    /**
     * Keeps the first issuer for each distinct bank name, in list order, until ten names are
     * collected; later items are skipped. A null or empty list gives an empty list.
     */
    public static List<QuickBindIssuerInfo> getTop10BankCard(List<QuickBindIssuerInfo> list) {
        ArrayList arrayList = new ArrayList();
        if (Util.isEmpty(list)) {
            LogC.error(LOG_TAG, "getTop10BankCard allToken2List is empty or null:", false);
            return arrayList;
        }
        LogC.info(LOG_TAG, "getTop10BankCard allToken2List size:" + list.size(), false);
        HashSet hashSet = new HashSet();
        for (int i = 0; i < list.size(); i++) {
            // Example: twelve items across eleven banks keep one item each for the first ten
            // banks; a repeated bank name adds nothing.
            if (hashSet.size() < 10) {
                String bankName = list.get(i).getBankName();
                if (!hashSet.contains(bankName)) {
                    hashSet.add(bankName);
                    arrayList.add(list.get(i));
                }
            }
        }
        LogC.info(LOG_TAG, "top10Token2BankInfos size:" + arrayList.size(), false);
        return arrayList;
    }

    /**
     * Restarts the input screen fresh, carrying over only the bi info and the personalize flag,
     * then finishes the current screen.
     */
    public static void goToInputCardNumActivity(Activity activity, InputCardNumVariable inputCardNumVariable) {
        if (activity == null) {
            LogC.errorLog(LOG_TAG, "goToInputCardNumActivity activity is null");
            return;
        }
        // The capture method is reset first so the new screen starts with no recorded input mode.
        CaptureMethod.reset();
        SafeIntent safeIntent = new SafeIntent(new Intent(activity.getApplication(), InputCardNumActivity.class));
        safeIntent.putExtra("key_bi_info", inputCardNumVariable.getCardBiInfo());
        safeIntent.putExtra("personalize_then_active_key", new SafeIntent(activity.getIntent()).getBooleanExtra("personalize_then_active_key", false));
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        activity.finish();
    }

    /**
     * Keeps the first issuer per non-blank bank name and folds later duplicates into it. A kept
     * entry with card attribute "2" takes the duplicate's non-empty Cr promotion list, and one
     * with "1" takes its De list; the kept objects are the input objects, so they are changed in
     * place.
     */
    public static List<QuickBindIssuerInfo> mergeIssuerInfoByBank(List<QuickBindIssuerInfo> list) {
        ArrayList arrayList = new ArrayList();
        for (QuickBindIssuerInfo next : list) {
            // Issuers with a blank bank name are dropped entirely.
            if (!StringUtil.isEmpty(next.getBankName(), true)) {
                Iterator it = arrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        arrayList.add(next);
                        break;
                    }
                    QuickBindIssuerInfo quickBindIssuerInfo = (QuickBindIssuerInfo) it.next();
                    // Same bank already present: merge its promotions instead of adding a duplicate
                    if (TextUtils.equals(quickBindIssuerInfo.getBankName(), next.getBankName())) {
                        // Example: kept A with attribute "2" and a later A with a non-empty Cr
                        // list replaces A's Cr list with the later one.
                        if ("2".equals(quickBindIssuerInfo.getCardAttr()) && !ListUtils.isEmpty(next.getPromotionCrList())) {
                            quickBindIssuerInfo.setPromotionCrList(next.getPromotionCrList());
                        }
                        if ("1".equals(quickBindIssuerInfo.getCardAttr()) && !ListUtils.isEmpty(next.getPromotionDeList())) {
                            quickBindIssuerInfo.setPromotionDeList(next.getPromotionDeList());
                        }
                        break;
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Reports the camera tap, then starts camera identification for the flow's entrance type with
     * the given callback; a null activity does nothing.
     */
    public static void identifyCardByCamera(Activity activity, ICardIdentifyCallBack iCardIdentifyCallBack, InputCardNumVariable inputCardNumVariable, String str) {
        if (activity != null) {
            HiReportServerUtil.reportClickWithType(activity, "InputCardNumActivity", "getCard_byCamera", null, null, null, null, inputCardNumVariable.getReportType());
            CardCameraIdentifyHelper cardCameraIdentifyHelper = new CardCameraIdentifyHelper(inputCardNumVariable.getCardBiInfo().getEntranceType());
            cardCameraIdentifyHelper.setEnabled(true);
            LogC.info(LOG_TAG, str + "Start to identify card by camera.", false);
            cardCameraIdentifyHelper.startIdentify(activity, iCardIdentifyCallBack, 0, "event_id_nfc", true);
            // The capture method is reset after identification starts.
            CaptureMethod.reset();
        }
    }

    public static void showAgreementLicenseDialog(Activity activity, List<PetalPayUnionAgreement> list, ArrayList<String> arrayList, AgreementLicenseDialog agreementLicenseDialog, CommonCallBack<String, String> commonCallBack, String str, Long startTime) {
        // The dialog is set up on the UI thread, so this may be called from a background callback.
        activity.runOnUiThread(() -> initAgreementLicenseDialog(agreementLicenseDialog, list, activity, startTime, str, commonCallBack, arrayList));
    }

    /**
     * Starts the ESE info init and the CUP operator init under a process prefix and a fixed scene
     * prefix. Each scene-info field is set to null before its init starts, so a value left from an
     * earlier run cannot be reported; the callbacks store the new records for reportInitResult.
     * The scene and process prefixes are reset once both inits are issued.
     */
    public static void initEseAndCupOperator(String str) {
        BankCardOperateLogic.getOrCreateInstance(getContext()).setProcessPrefix(str, null);
        BankCardOperateLogic.getOrCreateInstance(getContext()).setScenePrefix("100102");
        LogC.info(LOG_TAG, str + "Start to init ESE.", false);
        eseSceneInfo = null;
        final String str2 = str;
        BankCardOperateLogic.getOrCreateInstance(getContext()).initEseInfo(true, new InitCupSceneInfoCallback() {
            @Override
            public void onInitResult(int i) {
                LogC.info(InputCardNumActivityUtil.LOG_TAG, str2 + "initEseInfo with sceneInfo resultCode " + i, false);
            }

            @Override
            public void onSceneInfoResult(int i, HianalyticsSceneInfo hianalyticsSceneInfo) {
                // Stores the ESE record in the shared field read later by reportInitResult.
                InputCardNumActivityUtil.setEseSceneInfo(hianalyticsSceneInfo);
                LogC.info(InputCardNumActivityUtil.LOG_TAG, str2 + "initEseInfo with sceneInfo resultCode " + i, false);
            }
        });
        LogC.info(LOG_TAG, str + "Start to check ESE and SSD status.", false);
        cupSceneInfo = null;
        BankCardOperateLogic.getOrCreateInstance(getContext()).initCupCardOperator(new InitCupSceneInfoCallback() {
            @Override
            public void onInitResult(int i) {
                LogC.info(InputCardNumActivityUtil.LOG_TAG, str2 + "initCUPCardOperator resultCode " + i, false);
            }

            @Override
            public void onSceneInfoResult(int i, HianalyticsSceneInfo hianalyticsSceneInfo) {
                // Stores the CUP record, which reportInitResult also uses to decide the ESE retry
                // rewrite.
                InputCardNumActivityUtil.setCupSceneInfo(hianalyticsSceneInfo);
                LogC.info(InputCardNumActivityUtil.LOG_TAG, str2 + "initCUPCardOperator with sceneInfo resultCode " + i, false);
            }
        });
        // The prefixes are reset right after both inits are issued, not in their callbacks.
        BankCardOperateLogic.getOrCreateInstance(getContext()).resetScene();
        BankCardOperateLogic.getOrCreateInstance(getContext()).resetProcessPrefix();
    }

    /**
     * The UnionPay apk came back installed: the ESE info and the CUP operator it provides are
     * initialised again under this flow's process prefix.
     */
    public static void handleDownloadResult(String processPrefix) {
        LogC.info(LOG_TAG, processPrefix + "UnionPay apk installed, init ESE and CUP again.", false);
        initEseAndCupOperator(processPrefix);
    }

    /**
     * Clears the scene and process prefix left on the bank card logic by an earlier step, so the
     * identify that follows is tagged only with its own.
     */
    public static void resetIdentifyState() {
        // Scene first, then process prefix, the same order as at the end of initEseAndCupOperator.
        BankCardOperateLogic.getOrCreateInstance(getContext()).resetScene();
        BankCardOperateLogic.getOrCreateInstance(getContext()).resetProcessPrefix();
    }

    public static HianalyticsSceneInfo setCupSceneInfo(HianalyticsSceneInfo hianalyticsSceneInfo) {
        // Returns its argument so the call can be used as an expression.
        cupSceneInfo = hianalyticsSceneInfo;
        return hianalyticsSceneInfo;
    }

    public static HianalyticsSceneInfo setEseSceneInfo(HianalyticsSceneInfo hianalyticsSceneInfo) {
        eseSceneInfo = hianalyticsSceneInfo;
        return hianalyticsSceneInfo;
    }

    public static Intent buildIdentifyResultIntent(Activity activity, IdentifyCardResult result, InputCardNumVariable variable) {
        // Same as buildBindCardIntent, including its effect of writing the matched product id into
        // the variable.
        return buildBindCardIntent(activity, result, variable);
    }

    public static String getCashierInfoMsg(String str) {
        // "" for empty or invalid JSON, as in getCashierInfo.
        return getCashierInfo(str);
    }

    public static List<QuickBindIssuerInfo> removeDuplicateBanks(List<QuickBindIssuerInfo> list) {
        // Merges by bank name rather than only removing duplicates; see mergeIssuerInfoByBank.
        return mergeIssuerInfoByBank(list);
    }

    public static void reportInitResults() {
        // Reports and clears the ESE and CUP records, so a second call right after reports
        // nothing.
        reportInitResult();
    }

    public static void sendAction(String str, InputCardNumVariable variable) {
        // Same report as reportBindCardEvent; both go through reportAction.
        reportAction(str, variable);
    }

    public static void reportBindCardEvent(String str, InputCardNumVariable variable) {
        reportAction(str, variable);
    }

    public static void onBackKeyPressed(Activity activity, InputCardNumVariable variable) {
        // Finishes as cancelled and reports, like onCardBackPressed.
        handleBackPressed(activity, variable);
    }

    public static void onCardBackPressed(Activity activity, InputCardNumVariable variable) {
        handleBackPressed(activity, variable);
    }

    public static void changeToInputCardNum(Activity activity, InputCardNumVariable variable) {
        // Finishes the current screen after starting a fresh input screen.
        goToInputCardNumActivity(activity, variable);
    }

    public static void deleteInput(boolean isSecondInput, BankCardNumInputEditTextWithErrorHint input, EditText[] editTexts) {
        // Deletes before the cursor of the card view or of editTexts[1].
        handleDeleteKey(isSecondInput, input, editTexts);
    }

    public static UnionPayAuthInfo checkConvergenceUnionPayAuth(Activity activity, CardBiInfo cardBiInfo) {
        // Null means the chosen UnionPay authorisation already exists; same as
        // getUnionPayAuthInfo.
        return checkConvergenceUnionPayAuthAndGetInfo(activity, cardBiInfo);
    }

    public static UnionPayAuthInfo getUnionPayAuthInfo(Activity activity, CardBiInfo cardBiInfo) {
        return checkConvergenceUnionPayAuthAndGetInfo(activity, cardBiInfo);
    }

    public static void handleSupportBankClick(Activity activity) {
        // Ignored on a fast double tap or a null activity.
        onSupportBankClick(activity);
    }

    public static void initCardNumInput(Activity activity, String str, BankCardNumInputEditTextWithErrorHint input) {
        // Fetches the minimum length on a worker thread and applies it to the input view on the UI
        // thread.
        queryBankCardNumMinLen(activity, str, input);
    }

    public static void initIssuerList(List<String> list) {
        // The list is emptied now and filled asynchronously.
        prepareUmpsBlackList(list);
    }

    public static boolean isIssuerInList(String str, List<String> list) {
        return isInBlackList(str, list);
    }

    public static void showTooManyFailuresTip(Context context, String str) {
        // Shows the non-cancelable failure-limit dialog; a null context only logs.
        showCheckCardFailedNumDialog(context, str);
    }

    public static void updateFieldViews(Activity activity, int i, boolean[] flags) {
        // Applies the margin rule of adjustUmpsLayoutMargins; flags needs two entries when i is
        // 15.
        adjustUmpsLayoutMargins(activity, i, flags);
    }

    public static void setCvvIntroVisible(boolean isShow, LinearLayout linearLayout, TextView textView) {
        // Shows the layout and hides the text view when isShow is true, the reverse otherwise.
        switchConvergenceLayout(isShow, linearLayout, textView);
    }

    public static void adjustVisaPan(boolean isShow, LinearLayout linearLayout, TextView textView) {
        // Same toggle as setCvvIntroVisible, through switchConvergenceLayout.
        switchConvergenceLayout(isShow, linearLayout, textView);
    }

    public static void adjustCropImage(ImageView imageView) {
        // Widens the image to 328 dp only on screen type 1.
        adjustCardImageWidth(imageView);
    }

    public static void updateCardImageLayout(ImageView imageView) {
        adjustCardImageWidth(imageView);
    }

    public static void reportMigrateBankCardData(Activity activity) {
        // Only a MigrateBankCardIntentData extra gets reported.
        reportMigrateBindCardLog(activity);
    }

    public static void prepareInputCardIntent(Intent intent, Activity activity, int entranceType) {
        // Sets the bind class on the intent by the is_next_pay flag and the entrance type.
        setJumpPetalPayActivity(intent, activity, entranceType);
    }

    public static void showAgreementDialog(Activity activity, List<PetalPayUnionAgreement> list, ArrayList<String> arrayList, AgreementLicenseDialog dialog, CommonCallBack<String, String> callBack, String str, long startTime) {
        // The long start time is boxed to Long for showAgreementLicenseDialog.
        showAgreementLicenseDialog(activity, list, arrayList, dialog, callBack, str, startTime);
    }

    public static void startCameraIdentify(Activity activity, ICardIdentifyCallBack callBack, InputCardNumVariable variable, String str) {
        // Does nothing for a null activity; variable must be non-null otherwise.
        identifyCardByCamera(activity, callBack, variable, str);
    }
}
