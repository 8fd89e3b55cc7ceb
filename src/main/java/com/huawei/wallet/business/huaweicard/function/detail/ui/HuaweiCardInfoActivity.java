/*
 * Shows the details of one bank card, picked by the bank id from the launching intent, and lets
 * the user reveal the card number and security page and change the e-mail and bill address. Most
 * sensitive actions share one chain: a click stores `pendingAction`, the password dialog runs, and
 * `onPayPassVerifySuccess` sends the request that matches `pendingAction`. The presenter callback
 * then stores `authType`, `transactionId` and `redirectUrl` and calls `handleAuthResult`, which
 * may start face detection (then a risk check) or an SMS page before the final step runs. `init`
 * must load the cached addresses and e-mail from per-bank preferences before the views are built.
 * Later bill-config answers overwrite those fields, and the dialogs and list items are redrawn
 * from them.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.ValidateUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.HcardAccountCertifiedValidityPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.HcardAccountCertifiedValidityView;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.detail.util.AddressEditUtil;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.litecard.service.AddressUpdateLiteByCoinService;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for several presenters and as the face-detection callback, so most overrides
 * below are presenter or helper callbacks that may arrive off the UI thread and hop back with
 * runOnUiThread before touching views.
 */
public class HuaweiCardInfoActivity extends BaseMvpActivity
        implements PopupMenu.OnMenuItemClickListener, HuaweiCardGetUrlView, FaceDetectHelper.FaceDetectResultCallBack,
        HCardRiskVerifyView, HuaweiCardBillSetView, HcardAccountCertifiedValidityView, BanksSupported.BanksSupportedView {
    public static final String TAG = "HuaweiCardInfoActivity";

    /**
     * Value of `pendingAction` while the full card number is being revealed; it makes
     * `onPayPassVerifySuccess` show the number instead of sending a request.
     */
    public static final String GET_CARD_NUM_TYPE = "get_cardNum";

    /**
     * Value of `pendingAction` for the security-information page; `handleAuthResult` opens
     * `redirectUrl` only while this is pending.
     */
    public static final String GET_URL_TYPE = "get_url";

    /**
     * Value of `pendingAction` during an e-mail change; it picks the e-mail submit after the
     * password and the SMS page in `handleAuthResult`.
     */
    public static final String TYPE_EMAIL_CHANGE = "email_change";

    /**
     * Value of `pendingAction` for a bill-address type change, set both by the bill address item
     * and by the address dialog's confirm button.
     */
    public static final String TYPE_OTHER = "other";

    public static final String RESULT_SUCCESS = "success";

    /**
     * Request code for the SMS verification page; its result goes to `handleOtpResult`.
     */
    public static final int REQUEST_CODE_OTP = 1001;

    /**
     * Request code shared by the work and home address editors; a result of `RESULT_OK` or 1000
     * reloads the bill configuration.
     */
    public static final int REQUEST_CODE_ADDRESS_EDIT = 3001;

    /**
     * Request code for the ID renewal page; `RESULT_OK` re-queries the certificate validity.
     */
    public static final int REQUEST_CODE_RENEW_ID = 4001;

    public static final String EXTRA_ERROR_MSG = "errorMsg";

    /**
     * Verification type passed to `fetchUrlByCard` after a password check; the no-password CVV
     * path passes the same literal "2".
     */
    public static final String VERIFY_TYPE_PASSWORD = "2";

    public static final String RESULT_KEY = "result";

    /**
     * Dialog id whose positive click reloads the bill configuration, used after every successful
     * address or e-mail change.
     */
    public static final int DIALOG_ID_INFO = 2001;

    /**
     * Dialog id used when request code 1002 returns `RESULT_OK`; its positive click does no
     * reload.
     */
    public static final int DIALOG_ID_BILL_CHANGED = 2002;

    /**
     * Stored per bank under the CVV password key after a successful password check. While it is
     * stored, number and CVV clicks skip the password dialog until `expirePasswordIfTimedOut`
     * clears it.
     */
    public static final String NEED_PASSWORD_FLAG = "0";

    /**
     * Message sent from the background e-mail check to `localHandler` so the error tip is hidden
     * on the handler's thread.
     */
    public static final int MSG_HIDE_EMAIL_ERROR = 5001;

    /**
     * Minutes a password check stays valid; `expirePasswordIfTimedOut` only clears it once the
     * whole elapsed minutes exceed this.
     */
    public static final long PASSWORD_TIMEOUT_MINUTES = 10L;

    /**
     * Created in `loadAddressData`, so it exists before any text change can post
     * `MSG_HIDE_EMAIL_ERROR`.
     */
    public LocalHandler localHandler;

    public HCardGetUrlPresenterImpl getUrlPresenter;

    public HCardRiskVerifyPresenter riskVerifyPresenter;

    public HCardBillSetPresenterImpl billSetPresenter;

    public HcardAccountCertifiedValidityPresenter accountCertifiedPresenter;

    public BanksSupportedQueryPresenter banksSupportedPresenter;

    public HcBasicListItem bankNameItem;

    public HcBasicListItem cardLevelItem;

    public HcBasicListItem cardNumberItem;

    public HcBasicListItem cvvItem;

    public HcBasicListItem cardStatusItem;

    public LinearLayout infoLayout;

    public LinearLayout billLayout;

    public HcBasicListItem personNameItem;

    public HcBasicListItem certificateItem;

    public HcBasicListItem certificateNumItem;

    public HcBasicListItem certificateUploadItem;

    public LinearLayout certificateRemindLayout;

    public TextView certificateRemindText;

    public HcBasicListItem contactNumberItem;

    public HcBasicListItem contactEmailItem;

    public HcBasicListItem workAddressItem;

    public HcBasicListItem homeAddressItem;

    public HcBasicListItem billAddressItem;

    /**
     * Built once on the first e-mail click and reused, so its EditText and listeners survive
     * between openings.
     */
    public HwDialogInterface emailChangeDialog;

    /**
     * Error line inside the e-mail dialog; it is null until `showEmailChangeDialog` has run once.
     */
    public TextView emailErrorTips;

    /**
     * Reused across openings of the address dialog, while `showAddressDialog` inflates a new
     * content view each time.
     */
    public HwDialogInterface addressDialog;

    /**
     * Decrypted from preferences at start. A bill-config answer only replaces it with a non-empty
     * value, and `resetAddressItems` clears it.
     */
    public String companyAddress;

    public String homeAddress;

    /**
     * Unlike the two addresses, it is overwritten by every bill-config answer, even with an empty
     * or null value.
     */
    public String emailAddress;

    /**
     * Text confirmed in the e-mail dialog and kept until the password succeeds, when it is
     * submitted as the new address.
     */
    public String emailInput;

    /**
     * Persisted per bank once the e-mail item is tapped; while true, an empty e-mail no longer
     * gets the "1" status marker.
     */
    public Boolean emailClicked;

    /**
     * Set to "1" or "2" by the update buttons in the address dialog. When the reload comes back
     * with action "update", `showAddressDialog` preselects from this instead of `addressType`.
     */
    public String addressUpdateFlag;

    /**
     * Defaults to "1" and falls back to "1" when the server sends null. In the address dialog "1"
     * enables both radios, "3" only home and "2" only company; any other value shows both invalid
     * tips and update buttons.
     */
    public String validFlag = "1";

    /**
     * Bill address type as a string: "2" means home and "1" means company in
     * `updateBillAddressType` and `refreshAddressItems`; anything else leaves the bill item blank.
     */
    public String addressType;

    /**
     * Shared switch that decides what the password success, the auth result and the SMS result do;
     * each user entry point sets it before the password dialog opens.
     */
    public String pendingAction = "";

    /**
     * Choice in the address dialog: 1 is company, 2 is home, -1 is none. It is compared with
     * `originalAddressType` on confirm.
     */
    public int selectedAddressType = -1;

    /**
     * Type currently saved on the server, set when `addressType` is "1" or "2", otherwise left at
     * -1; confirming the same value sends nothing.
     */
    public int originalAddressType = -1;

    /**
     * Lets `onResume` skip the user-info refresh on the first resume, because `init` has just
     * drawn the card data.
     */
    public boolean firstResume = true;

    /**
     * Page URL from the URL fetch or from the risk check's extend JSON; it is opened only when no
     * further auth is needed.
     */
    public String redirectUrl;

    /**
     * Full unmasked number. The list item shows a masked copy until the password succeeds, and the
     * clipboard copy uses this value.
     */
    public String cardNumber;

    /**
     * Stored from the last URL or bill-address answer and passed back with the same
     * `transactionId` to the risk check after face detection.
     */
    public String authType;

    public String transactionId;

    /**
     * Whole minutes since the last password check, kept as a field by `expirePasswordIfTimedOut`.
     */
    public long passwordElapsedMinutes;

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        validateEmailAsync(s);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (cvvItem != null) {
            cvvItem.setViewAttribute();
            cvvItem.invalidate();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back press and the toolbar arrow both report the same event name.
        super.onBackPressed();
        BusinessBiUtil.reportBiWithExtras(this, "action_card_information_back", getIntentBankId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBiWithExtras(this, "action_card_information_finish", getIntentBankId(), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huaweicard_info;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure-window setting is applied first, before any base-class setup in
        // `super.onCreate` runs.
        SecureKeyboardUtil.applySecureWindow(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        loadAddressData();
        initView();
        queryInitialData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            HuaweiCardUserQueryServiceModel.getInstance()
                    .queryUserInfo(BaseCommonContext.getContext(), response -> {
                        if (response.getReturnCode() != 0) {
                            LogHuaweiCard.error(TAG, "queryUserInfo error", false);
                            return;
                        }
                        runOnUiThread(this::updateCardInfo);
                    }, new HCardUserQueryRequest(null));
        }
        // Cleared after the refresh check, so only the very first resume is skipped.
        if (firstResume) {
            firstResume = false;
        }
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        getUrlPresenter = new HCardGetUrlPresenterImpl(this, this);
        billSetPresenter = new HCardBillSetPresenterImpl(this, this);
        if (riskVerifyPresenter == null) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(riskVerifyPresenter);
        if (accountCertifiedPresenter == null) {
            accountCertifiedPresenter = new HcardAccountCertifiedValidityPresenter();
        }
        addPresenter(accountCertifiedPresenter);
        if (banksSupportedPresenter == null) {
            banksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        addPresenter(banksSupportedPresenter);
    }

    @Override
    public void onCardDetailQueried(CardDetailQueryResponse response) {
        LogHuaweiCard.info(TAG, "queryCardDetailSuccess", false);
        runOnUiThread(this::updateCardHolderInfo);
    }

    @Override
    public void onBanksSupported(String bankId, final BanksSupportedResponse response) {
        runOnUiThread(() -> applyBankInfo(response));
    }

    @Override
    public void onBanksSupportedError(String bankId, String errorCode) {
        LogHuaweiCard.error(TAG, "failed to query bankInfo...|code: " + errorCode, false);
    }

    @Override
    public void onUrlFetched(UrlFetchResponse response) {
        LogHuaweiCard.info(TAG, "getUrlFetchFail", false);
        String errorCode = mContext.getString(ResourceUtil.getStringId(mContext,
                "paychange_error_system_error"));
        runOnUiThread(() -> showUrlFetchError(response, errorCode));
    }

    @Override
    public void onUrlFetchedWithMessage(final UrlFetchResponse response, final String msgContent) {
        runOnUiThread(() -> handleUrlFetchSuccess(response));
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportBiWithExtras(this, "action_card_information_back", getIntentBankId(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode: " + requestCode, false);
        if (REQUEST_CODE_OTP == requestCode) {
            handleOtpResult(data);
        } else if (REQUEST_CODE_ADDRESS_EDIT == requestCode) {
            // 1000 is accepted alongside `RESULT_OK` as a success result.
            if (RESULT_OK == resultCode || 1000 == resultCode) {
                billSetPresenter = new HCardBillSetPresenterImpl(this, this);
                billSetPresenter.deleteBillSetting(getIntentBankId(), "");
                showProgress(getResources().getString(R.string.loading));
            }
        } else if (3002 == requestCode) {
            LinkedHashMap<String, String> maps = new LinkedHashMap<>();
            maps.put("valid_flag", AddressEditUtil.isValidFlag(addressUpdateFlag, validFlag) ? "0" : "-1");
            maps.put("is_from", "HuaweiCardInfoActivity");
            maps.put("update_flag", addressUpdateFlag);
            String result = "-1";
            String biResult = "2";
            if (1000 == resultCode) {
                billSetPresenter = new HCardBillSetPresenterImpl(this, this);
                billSetPresenter.deleteBillSetting(getIntentBankId(), "update");
                showProgress(getResources().getString(R.string.loading));
                biResult = "1";
                result = "0";
            }
            maps.put("result", result);
            BusinessBiUtil.reportBiWithExtras(this, "action_address_update_result", getIntentBankId(), maps);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_023", "HuaweiCard_023002", result, "update address end", "",
                    biResult, new BiExtendData(getIntentBankId(), maps));
        } else if (REQUEST_CODE_RENEW_ID == requestCode) {
            if (RESULT_OK == resultCode) {
                accountCertifiedPresenter.queryAccountCertifiedValidity(getIntentBankId());
            } else {
                LogHuaweiCard.warn(TAG, "certified validity res bad", false);
            }
        } else if (1002 == requestCode) {
            if (RESULT_OK == resultCode) {
                showDialogTip(DIALOG_ID_BILL_CHANGED, "",
                        getResources().getString(R.string.huaweicard_bill_change_alert_dialog_button_text),
                        getResources().getString(R.string.huaweicard_common_know),
                        null, false);
            } else {
                LogHuaweiCard.warn(TAG, "address edit wrong", false);
            }
        } else {
            LogHuaweiCard.info(TAG, "onActivityResult default code ", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        if (DIALOG_ID_INFO == id) {
            billSetPresenter.deleteBillSetting(getIntentBankId(), "");
            showProgress(getResources().getString(R.string.loading));
        }
        super.onAlertDialogPositiveClick(id);
    }

    @Override
    public void onBillAddressSet(HCardBillAddressSetResponse response) {
        LogHuaweiCard.info(TAG, "billAddressSetFail", false);
        runOnUiThread(() -> showBillAddressSetError(response));
    }

    @Override
    public void onBillAddressSetResult(HCardBillAddressSetResponse response) {
        runOnUiThread(() -> handleBillAddressSetSuccess(response));
    }

    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse response, String action) {
        LogHuaweiCard.info(TAG, "billConfigQuerySuccess", false);
        AddressEditUtil.saveAddressLocal(this, getIntentBankId(), response);
        addressType = response.getAddressType();
        validFlag = response.getValidFlag();
        LogHuaweiCard.info(TAG, "billConfigQuerySuccess validFlag " + validFlag, false);
        // A null valid flag becomes "1", which enables both address choices in the dialog.
        validFlag = validFlag == null ? "1" : validFlag;
        // Empty addresses from the server leave the cached ones in place, so a blank answer does
        // not wipe what the user has.
        if (!TextUtils.isEmpty(response.getCompanyAddress())) {
            companyAddress = response.getCompanyAddress();
        }
        if (!TextUtils.isEmpty(response.getHomeAddress())) {
            homeAddress = response.getHomeAddress();
        }
        emailAddress = response.getEmailAddress();
        runOnUiThread(() -> refreshAddressItems(action));
    }

    @Override
    public void onBillConfigQueried(final HCardBillConfigQueryResponse response) {
        LogHuaweiCard.info(TAG, "billConfigQueryFail", false);
        runOnUiThread(this::resetAddressItems);
    }

    @Override
    public void onBillConfigSet(HCardBillConfigSetResponse response) {
        LogHuaweiCard.info(TAG, "billConfigSetFail", false);
        runOnUiThread(() -> showBillConfigSetError(response));
    }

    @Override
    public void onBillConfigSetResult(HCardBillConfigSetResponse response) {
        LogHuaweiCard.info(TAG, "billConfigSetSuccess", false);
        runOnUiThread(this::showBillConfigSetSuccess);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.huaweicard_namage_cancel_card) {
            LogHuaweiCard.info(TAG, "click card cancel", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToCardCancellation(this, getIntentBankId(),
                    CardManager.getCardFlag(this, getIntentBankId()));
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_cancellation",
                    getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "click other item", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    @Override
    public void onPayPassVerifyFail(String returnCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info(TAG, "onPayPassVerifyFail errorCode = " + returnCode, false);
        super.onPayPassVerifyFail(returnCode, response);
    }

    @Override
    public void onPayPassVerifySuccess(String quizSid, int action) {
        LogHuaweiCard.info(TAG, "passWd verify success.", false);
        super.onPayPassVerifySuccess(quizSid, action);
        HuaweiCardSPUtil.getInstance(mContext).putStringMultiBank("huawei_card_save_password_time",
                String.valueOf(System.currentTimeMillis()), getIntentBankId());
        HuaweiCardSPUtil.getInstance(mContext).putStringMultiBank(
                "huawei_card_get_cvv_need_password", NEED_PASSWORD_FLAG, getIntentBankId());
        // The security page fetch now carries the password `quizSid`, unlike the no-password path,
        // which passes null and 0.
        if (TextUtils.equals(pendingAction, GET_URL_TYPE)) {
            showProgress(getString(R.string.loading));
            getUrlPresenter.fetchUrlByCard(getIntentBankId(), "", VERIFY_TYPE_PASSWORD, quizSid, action,
                    getEncodedProperties());
        } else if (TextUtils.equals(pendingAction, GET_CARD_NUM_TYPE)) {
            cardNumberItem.setRightTipExt(cardNumber);
            cardNumberItem.getRightTipBtn().setText(R.string.qrcode_result_text_copy);
        } else if (pendingAction.equals(TYPE_EMAIL_CHANGE)) {
            showProgress(getString(R.string.loading));
            billSetPresenter.submitBillSettingWithAddress(getIntentBankId(), quizSid,
                    action, "3", null, emailInput);
        } else if (pendingAction.equals(TYPE_OTHER)) {
            showProgress(getString(R.string.loading));
            billSetPresenter.updateBillSetting(getIntentBankId(), quizSid, action, "2",
                    "" + selectedAddressType);
        } else {
            LogHuaweiCard.info(TAG, "other satuation", false);
        }
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse response) {
        LogHuaweiCard.info(TAG, "riskVerifyFailed", false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002013", "-1",
                "risk verify failed.|" + response.getErrorCodeMsg(), response.getErrorCode(),
                "-1", new BiExtendData(getIntentBankId(), null));
        runOnUiThread(() -> onRiskVerifyFailedUi(response));
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse response) {
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002013", "0",
                "risk verify success.|" + response.getErrorCodeMsg(), response.getErrorCode(),
                "0", new BiExtendData(getIntentBankId(), null));
        runOnUiThread(() -> onRiskVerifySuccessUi(response));
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002012", "-2", "face detect canceled.", "",
                "-1", new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onFaceDetectFailed(String failedMsg) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002012", "-1",
                "face detect failed.|" + failedMsg, "", "-1",
                new BiExtendData(getIntentBankId(), null));
        if (!StringUtil.isEmpty(failedMsg, true)) {
            runOnUiThread(() -> showErrorTip(failedMsg));
        }
    }

    @Override
    public void onFaceDetectSuccess(byte[] faceDetectImgBytes) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002012", "0",
                "face detect success.", "", "0",
                new BiExtendData(getIntentBankId(), null));
        showProgress(getString(R.string.loading));
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        // The image bytes are sent deflated and Base64-encoded, and the compressed flag is set to
        // match.
        faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(faceDetectImgBytes));
        riskVerifyPresenter.requestRiskVerify(getIntentBankId(), transactionId, faceAuthInfo, null, authType);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String failedMsg) {
        LogHuaweiCard.info(TAG, "onFaceDetectStatus", false);
        if (!StringUtil.isEmpty(failedMsg, true)) {
            runOnUiThread(() -> showFaceRecordErrorTip(failedMsg));
        }
    }

    @Override
    public void onFaceRecordSuccess(String faceData) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void showValidityResult(final String bankId, final HcardAccountCertifiedValidityResponse response) {
        LogHuaweiCard.info(TAG, "queryAccountCertifiedValiditySuccess", false);
        runOnUiThread(() -> updateCertifiedExpireTip(bankId, response));
    }

    @Override
    public void showValidityFailed(final String bankId) {
        LogHuaweiCard.info(TAG, "queryAccountCertifiedValidityFailed", false);
    }

    /**
     * Binds all list items and sets their visibility per bank, then fills them from stored data.
     * The bill setting presenter must already exist, because a missing cached name or ID starts a
     * bill query.
     */
    private void initView() {
        setTitle(getString(R.string.huaweicard_manager_info_title));
        HuaweiCardUiUtil.setupOverflowMenu(this, R.menu.huaweicard_information_menu, this);
        bankNameItem = findViewById(R.id.info_card_bankname);
        cardLevelItem = findViewById(R.id.info_card_cardlevel);
        cardNumberItem = findViewById(R.id.info_card_cardnumber);
        cvvItem = findViewById(R.id.info_card_cvv);
        cardStatusItem = findViewById(R.id.info_card_cardstats);
        infoLayout = findViewById(R.id.ll_info);
        billLayout = findViewById(R.id.item_huaweicard_info_bill_layout);
        personNameItem = findViewById(R.id.info_person_name);
        certificateItem = findViewById(R.id.info_person_certificate);
        certificateNumItem = findViewById(R.id.info_person_certificatenum);
        certificateUploadItem = findViewById(R.id.info_person_certificate_upload);
        certificateRemindLayout = findViewById(R.id.info_person_certificate_remind_ll);
        // The reminder starts hidden; `updateCertifiedExpireTip` decides later whether to show it.
        certificateRemindLayout.setVisibility(View.GONE);
        certificateRemindText = findViewById(R.id.info_person_certificate_remind_text);
        // The ID renewal item shows only when the bank's function set contains function "1023".
        if (!BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1023", getIntentBankId())) {
            LogHuaweiCard.info(TAG, getIntentBankId() + " itemPersonCertificateRenew view is not support", false);
            certificateUploadItem.setVisibility(View.GONE);
        } else {
            certificateUploadItem.setVisibility(View.VISIBLE);
        }
        // Card flag "2" hides the card information block.
        if (TextUtils.equals(CardManager.getCardFlag(this, getIntentBankId()), "2")) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
        contactNumberItem = findViewById(R.id.info_contanct_number);
        contactEmailItem = findViewById(R.id.info_contanct_email);
        workAddressItem = findViewById(R.id.info_contanct_workaddress);
        homeAddressItem = findViewById(R.id.info_contanct_homeadress);
        billAddressItem = findViewById(R.id.info_bill_billaddress);
        String accountName = HuaweiCardSPUtil.getInstance(this)
                .getDecryptedStringMultiBank("huawei_card_account_name", "", getIntentBankId());
        String certifId = HuaweiCardSPUtil.getInstance(this)
                .getDecryptedStringMultiBank("huawei_card_account_certifId", "", getIntentBankId());
        // When either the cached account name or ID number is empty, a bill-setting query
        // refreshes the data.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(certifId)) {
            billSetPresenter.queryBillSetting(getIntentBankId());
        }
        // Bank id "LITE" drops the card level, CVV, e-mail, bill and work address items and
        // retitles the home address item.
        if (TextUtils.equals(getIntentBankId(), "LITE")) {
            cardLevelItem.setVisibility(View.GONE);
            cvvItem.setVisibility(View.GONE);
            contactEmailItem.setVisibility(View.GONE);
            billLayout.setVisibility(View.GONE);
            workAddressItem.setVisibility(View.GONE);
            homeAddressItem.setTitle(getString(R.string.huaweicard_lite_user_address));
        }
        // Drawing uses the fields filled earlier by `loadAddressData` (`emailAddress`,
        // `emailClicked`, `addressType`).
        initExtraFields();
        updateCardInfo();
        updateCardHolderInfo();
        updateContactInfo();
        updateBillAddressType();
    }

    public final void initExtraFields() {
    }

    /**
     * Sets the click handlers; all handlers first need a network connection. Every handler except
     * the card-number one also stops when `dealLostWithDialog` returns true.
     */
    private void initListener() {
        cardNumberItem.getRightTipBtn().setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(HuaweiCardInfoActivity.this.getContext())) {
                    BaseLibUtil.showNoNetworkToast(HuaweiCardInfoActivity.this.getContext());
                    return;
                }
                LogHuaweiCard.info(TAG, "click itemCardNumber text", false);
                // The button text is the mode switch: after the number has been revealed it reads
                // "copy", and a click copies the full number.
                if (TextUtils.equals(cardNumberItem.getRightTipBtn().getText(),
                        HuaweiCardInfoActivity.this.getString(R.string.qrcode_result_text_copy))) {
                    copyToClipboard();
                } else {
                    // The password flag is checked only after an expired check has been cleared.
                    // Example: a check 11 minutes old gives 660000 / 60000 = 11 > 10, the flag is
                    // emptied and the password dialog opens.
                    pendingAction = GET_CARD_NUM_TYPE;
                    expirePasswordIfTimedOut();
                    // A stored "0" means a recent password check, so the number is shown right
                    // away without a request.
                    if (NEED_PASSWORD_FLAG
                            .equals(HuaweiCardSPUtil.getInstance(mContext).getStringMultiBank(
                                    "huawei_card_get_cvv_need_password", "",
                                    getIntentBankId()))) {
                        cardNumberItem.setRightTipExt(cardNumber);
                        cardNumberItem.setRightTip(getString(R.string.qrcode_result_text_copy));
                    } else {
                        showPayPassDialog();
                    }
                    BusinessBiUtil.reportBiWithExtras(HuaweiCardInfoActivity.this,
                            "action_card_information_look_number", getIntentBankId(), null);
                }
            }
        });
        // Security information handler: it needs a network connection and a card not reported lost
        // before it expires the password window and sets `pendingAction`.
        cvvItem.getRightTipBtn().setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(HuaweiCardInfoActivity.this.getContext())) {
                    BaseLibUtil.showNoNetworkToast(HuaweiCardInfoActivity.this.getContext());
                    return;
                }
                if (CardManager.dealLostWithDialog(HuaweiCardInfoActivity.this, getIntentBankId())) {
                    LogHuaweiCard.info(TAG, "card status is lost", false);
                    return;
                }
                LogHuaweiCard.info(TAG, "click itemCvv text", false);
                expirePasswordIfTimedOut();
                pendingAction = GET_URL_TYPE;
                // With a recent password check the URL is fetched without a dialog;
                // `onUrlFetchedWithMessage` then takes over.
                if (NEED_PASSWORD_FLAG.equals(HuaweiCardSPUtil.getInstance(mContext).getStringMultiBank(
                        "huawei_card_get_cvv_need_password", "", getIntentBankId()))) {
                    LogHuaweiCard.info(TAG, "NEED_PASSWORD", false);
                    showProgress(getString(R.string.loading));
                    getUrlPresenter.fetchUrlByCard(getIntentBankId(), "", "2", null, 0, getEncodedProperties());
                } else {
                    LogHuaweiCard.info(TAG, "NO_NEED_PASSWORD", false);
                    showPayPassDialog();
                }
                BusinessBiUtil.reportBiWithExtras(HuaweiCardInfoActivity.this,
                        "action_card_information_look_security_information", getIntentBankId(), null);
            }
        });
        // Opens the ID renewal page with `REQUEST_CODE_RENEW_ID`, so its result re-queries the
        // validity.
        certificateUploadItem.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(HuaweiCardInfoActivity.this.getContext())) {
                    BaseLibUtil.showNoNetworkToast(HuaweiCardInfoActivity.this.getContext());
                    return;
                }
                if (CardManager.dealLostWithDialog(HuaweiCardInfoActivity.this, getIntentBankId())) {
                    return;
                }
                LogHuaweiCard.info(TAG, "onClick renew id card", false);
                HuaweiCardPageJumpUtil.getInstance().jumpToRenewIdCard(HuaweiCardInfoActivity.this,
                        REQUEST_CODE_RENEW_ID, getIntentBankId());
                LinkedHashMap<String, String> maps = new LinkedHashMap<>();
                maps.put("bankId", getIntentBankId());
                BusinessBiUtil.reportBiWithExtras(HuaweiCardInfoActivity.this,
                        "action_renew_id_card", getIntentBankId(), maps);
            }
        });
        // The e-mail handler saves the tapped flag per bank and clears the item's status marker
        // before and after opening the dialog.
        contactEmailItem.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(HuaweiCardInfoActivity.this.getContext())) {
                    BaseLibUtil.showNoNetworkToast(HuaweiCardInfoActivity.this.getContext());
                    return;
                }
                if (CardManager.dealLostWithDialog(HuaweiCardInfoActivity.this, getIntentBankId())) {
                    return;
                }
                LogHuaweiCard.info(TAG, "onClick email address", false);
                emailClicked = Boolean.TRUE;
                HuaweiCardSPUtil.getInstance(HuaweiCardInfoActivity.this)
                        .putBooleanMultiBank("huawei_card_personal_emailAddress_click",
                                emailClicked, getIntentBankId());
                showEmailChangeDialog();
                contactEmailItem.setStatus("");
                BusinessBiUtil.reportBiWithExtras(HuaweiCardInfoActivity.this,
                        "action_personal_information_email", getIntentBankId(), null);
            }
        });
        // Work address editor: it gets the current company address and flag "1", and its result
        // comes back as `REQUEST_CODE_ADDRESS_EDIT`.
        workAddressItem.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(HuaweiCardInfoActivity.this.getContext())) {
                    BaseLibUtil.showNoNetworkToast(HuaweiCardInfoActivity.this.getContext());
                    return;
                }
                if (CardManager.dealLostWithDialog(HuaweiCardInfoActivity.this, getIntentBankId())) {
                    return;
                }
                LogHuaweiCard.info(TAG, "onClick work address", false);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(HuaweiCardInfoActivity.this, HuaweiCardAddressChangeActivity.class);
                intent.putExtra("enter_from",
                        getResources().getString(R.string.huaweicard_inputinform_workaddress));
                intent.putExtra("flag", "1");
                intent.putExtra("address_detail", companyAddress);
                SafeStartActivityUtil.startActivityForResultPlain(HuaweiCardInfoActivity.this, intent,
                        REQUEST_CODE_ADDRESS_EDIT);
                BusinessBiUtil.reportBiWithExtras(HuaweiCardInfoActivity.this,
                        "action_personal_information_work_address", getIntentBankId(), null);
            }
        });
        // For "LITE" the address update goes through the lite service instead of the editor page.
        // Other banks open the editor with the home address and flag "2".
        homeAddressItem.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(HuaweiCardInfoActivity.this.getContext())) {
                    BaseLibUtil.showNoNetworkToast(HuaweiCardInfoActivity.this.getContext());
                    return;
                }
                if (CardManager.dealLostWithDialog(HuaweiCardInfoActivity.this, getIntentBankId())) {
                    return;
                }
                if (TextUtils.equals(getIntentBankId(), "LITE")) {
                    AddressUpdateLiteByCoinService.launchAddressUpdate(HuaweiCardInfoActivity.this);
                } else {
                    LogHuaweiCard.info(TAG, "onClick personal home addres", false);
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(HuaweiCardInfoActivity.this, HuaweiCardAddressChangeActivity.class);
                    intent.putExtra("enter_from",
                            getResources().getString(R.string.huaweicard_entity_home_addres));
                    intent.putExtra("address_detail", homeAddress);
                    intent.putExtra("flag", "2");
                    SafeStartActivityUtil.startActivityForResultPlain(HuaweiCardInfoActivity.this, intent,
                            REQUEST_CODE_ADDRESS_EDIT);
                }
                BusinessBiUtil.reportBiWithExtras(HuaweiCardInfoActivity.this,
                        "action_personal_information_home_addres", getIntentBankId(), null);
            }
        });
        // The bill address handler sets the bill-type action and opens the dialog with no action,
        // so the preselection follows the saved `addressType`.
        billAddressItem.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(HuaweiCardInfoActivity.this.getContext())) {
                    BaseLibUtil.showNoNetworkToast(HuaweiCardInfoActivity.this.getContext());
                    return;
                }
                if (CardManager.dealLostWithDialog(HuaweiCardInfoActivity.this, getIntentBankId())) {
                    return;
                }
                LogHuaweiCard.info(TAG, "onClick bill address", false);
                pendingAction = TYPE_OTHER;
                showAddressDialog("");
                BusinessBiUtil.reportBiWithExtras(HuaweiCardInfoActivity.this,
                        "action_personal_information_bill_address", getIntentBankId(), null);
            }
        });
    }

    /**
     * "LITE" skips the bill configuration reload; the certificate validity is queried for every
     * bank.
     */
    public final void queryInitialData() {
        if (!TextUtils.equals(getIntentBankId(), "LITE")) {
            billSetPresenter.deleteBillSetting(getIntentBankId(), "");
        }
        accountCertifiedPresenter.queryAccountCertifiedValidity(getIntentBankId());
    }

    /**
     * Also called on later resumes, so it resets both buttons to "look up" and masks the number
     * again, and a revealed number is hidden after a return.
     */
    public final void updateCardInfo() {
        bankNameItem.setRightTip(HuaweiCardUiUtil.getBankName(this, getIntentBankId()));
        final String bankIconUrl = HuaweiCardSPUtil.getInstance(this)
                .getStringMultiBank("huawei_card_bank_url", "", getIntentBankId());
        // A stored icon URL is loaded directly; otherwise the supported-banks query fetches it and
        // `applyBankInfo` loads it.
        if (!TextUtils.isEmpty(bankIconUrl)) {
            loadBankIcon(bankIconUrl);
        } else {
            banksSupportedPresenter.queryBanksByCard(getIntentBankId());
        }
        String cardType = HuaweiCardSPUtil.getInstance(this)
                .getStringMultiBank("huawei_card_type", "", getIntentBankId());
        cardLevelItem.setRightTip(HuaweiCardCommonUtil.getInstance().getCardTypeName(this, cardType));
        // The full number is kept in `cardNumber` for reveal and copy, and only the masked form is
        // shown here.
        cardNumber = CardManager.getCardNo(getContext(), getIntentBankId());
        String cardNum = HuaweiCardCommonUtil.maskCardNumber(cardNumber);
        cardNumberItem.setRightTipExt(cardNum);
        cardNumberItem.getRightTipBtn().setCompoundDrawables(null, null, null, null);
        cardNumberItem.getRightTipBtn().setText(getString(R.string.hwpay_lookup));
        cardNumberItem.getRightTipBtn().setTextColor(ContextCompat.getColor(this, R.color.wallet_theme_color));
        cvvItem.getRightTipBtn().setCompoundDrawables(null, null, null, null);
        cvvItem.getRightTipBtn().setText(getString(R.string.hwpay_lookup));
        cvvItem.getRightTipBtn().setTextColor(ContextCompat.getColor(this, R.color.wallet_theme_color));
        cardStatusItem.setRightTip(HuaweiCardUiUtil.getCardStatusText(this, getIntentBankId()));
    }

    public final void updateCardHolderInfo() {
        String personName = HuaweiCardUiUtil.getAnonymousName(getContext(), getIntentBankId());
        // In right-to-left layouts the masked name is reversed character by character, for example
        // "AB*" becomes "*BA".
        personName = HuaweiCardUiUtil.isRtlLayout() ? new StringBuilder(personName).reverse()
                .toString() : personName;
        personNameItem.setRightTip(personName);
        certificateItem.setRightTip(getString(R.string.huaweicard_namage_card_id_card));
        String cetifId = HuaweiCardUiUtil.getAnonymousCertId(getContext(), getIntentBankId());
        certificateNumItem.setRightTip(cetifId);
    }

    public final void updateCertifiedExpireTip(final String bankId,
            final HcardAccountCertifiedValidityResponse response) {
        // The reminder shows only when all four tests pass. Example: same bank, "true", expiry
        // "20301231" shows it with the formatted date; expiry "99991231" or an empty one hides it.
        if (TextUtils.equals(bankId, getIntentBankId())
                && TextUtils.equals(response.getIsAboutToExpire(), "true")
                && !TextUtils.isEmpty(response.getExpireTime())
                && !TextUtils.equals(response.getExpireTime(), "99991231")) {
            certificateRemindLayout.setVisibility(View.VISIBLE);
            certificateRemindText.setText(getString(R.string.huaweicard_lite_manager_info_id_overdue,
                    HuaweiCardDateUtil.dateFormatForYMD(this, response.getExpireTime())));
        } else {
            certificateRemindLayout.setVisibility(View.GONE);
        }
    }

    public final void updateContactInfo() {
        String phone = HuaweiCardUiUtil.getAnonymousMobile(getContext(), getIntentBankId());
        contactNumberItem.setRightTip(phone);
        contactEmailItem.getRightTipBtn().setTextDirection(View.TEXT_DIRECTION_INHERIT);
        // The "1" status marker shows only when there is no e-mail and the item has never been
        // tapped.
        if (TextUtils.isEmpty(emailAddress) && !emailClicked) {
            contactEmailItem.setStatus("1");
        } else {
            contactEmailItem.setStatus("");
        }
        contactEmailItem.setRightTip(emailAddress);
    }

    /**
     * Matches a list entry to this screen's bank by id.
     */
    public final boolean isCurrentBank(final BankInfo banks) {
        return TextUtils.equals(banks.getBankId(), getIntentBankId());
    }

    /**
     * Returns the first bank with the intent's bank id, or an empty Optional.
     */
    public final Optional<BankInfo> findCurrentBankInfo(final List<BankInfo> bankList) {
        return bankList.stream()
                .filter(this::isCurrentBank)
                .findFirst();
    }

    /**
     * A null response, null list, no match or null icon URL each end the chain, so nothing is
     * loaded.
     */
    public final void applyBankInfo(final BanksSupportedResponse response) {
        Optional.ofNullable(response)
                .map(BanksSupportedResponse::getBankInfos)
                .flatMap(this::findCurrentBankInfo)
                .map(BankInfo::getIconUrl)
                .ifPresent(this::loadBankIcon);
    }

    /**
     * Loads the icon as a bitmap sized from one dimension resource for both sides; the bitmap is
     * handed to `setBankIcon`.
     */
    public final void loadBankIcon(final String bankIconUrl) {
        final int iconSize = R.dimen.commen_margin_16dp;
        GlideUtils.loadBitmapSized(this, bankIconUrl, iconSize, iconSize, this::setBankIcon);
    }

    /**
     * Puts the bitmap at the start side of the bank name tip.
     */
    public final void setBankIcon(final Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        bankNameItem.getRightTipBtn().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Only "1" and "2" set `originalAddressType`; other values leave it as it was, -1 at start.
     */
    public final void updateBillAddressType() {
        if ("2".equals(addressType)) {
            originalAddressType = 2;
            billAddressItem.setRightTip(getString(R.string.huaweicard_entity_home_addres));
        } else if ("1".equals(addressType)) {
            billAddressItem.setRightTip(getString(R.string.huaweicard_inputinform_workaddress));
            originalAddressType = 1;
        } else {
            billAddressItem.setRightTip("");
        }
    }

    /**
     * Creates the handler and reads the cached bill type plus the encrypted addresses and e-mail
     * for this bank; missing keys read as empty before decryption.
     */
    public final void loadAddressData() {
        localHandler = new LocalHandler(this);
        addressType = HuaweiCardSPUtil.getInstance(mContext)
                .getStringMultiBank("huawei_card_personal_addressType", "", getIntentBankId());
        companyAddress = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                HuaweiCardSPUtil.getInstance(mContext)
                        .getStringMultiBank("huawei_card_personal_companyAddress", "", getIntentBankId()));
        homeAddress = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                HuaweiCardSPUtil.getInstance(mContext)
                        .getStringMultiBank("huawei_card_personal_homeAddress", "", getIntentBankId()));
        emailAddress = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                HuaweiCardSPUtil.getInstance(mContext)
                        .getStringMultiBank("huawei_card_personal_emailAddress", "", getIntentBankId()));
        emailClicked = HuaweiCardSPUtil.getInstance(this)
                .getBooleanMultiBank("huawei_card_personal_emailAddress_click", Boolean.FALSE,
                        getIntentBankId());
    }

    /**
     * Both cached addresses are cleared, so the address dialog later shows neither one.
     */
    public final void resetAddressItems() {
        cancelProgress();
        companyAddress = "";
        homeAddress = "";
        workAddressItem.setRightTip(getString(R.string.huaweicard_repay_auto_select_hint));
        homeAddressItem.setRightTip(getString(R.string.huaweicard_repay_auto_select_hint));
    }

    /**
     * Redraws the address items from the fields and reopens the address dialog for action
     * "update". A filled address shows as status "0" with no text.
     */
    public final void refreshAddressItems(String action) {
        cancelProgress();
        workAddressItem.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(companyAddress)) {
            workAddressItem.setRightTip("");
            workAddressItem.setStatus("0");
        } else {
            // For this one bank id, an empty company address hides the work item and returns at
            // once, skipping the home, e-mail and bill updates and the "update" reopen.
            if (TextUtils.equals(getIntentBankId(), "CITIC")) {
                workAddressItem.setVisibility(View.GONE);
                return;
            } else {
                workAddressItem.setRightTip(getString(R.string.huaweicard_repay_auto_select_hint));
            }
        }
        if (!TextUtils.isEmpty(homeAddress)) {
            homeAddressItem.setRightTip("");
            homeAddressItem.setStatus("0");
        } else {
            homeAddressItem.setRightTip(getString(R.string.huaweicard_repay_auto_select_hint));
        }
        // The e-mail status marker follows the same rule as in `updateContactInfo`: "1" only when
        // empty and never tapped.
        if (TextUtils.isEmpty(emailAddress)) {
            contactEmailItem.setRightTip("");
            contactEmailItem.setStatus(emailClicked ? "" : "1");
        } else {
            contactEmailItem.setRightTip(emailAddress);
            contactEmailItem.setStatus("");
        }
        if ("2".equals(addressType)) {
            billAddressItem.setRightTip(getString(R.string.huaweicard_entity_home_addres));
            originalAddressType = 2;
        } else if ("1".equals(addressType)) {
            billAddressItem.setRightTip(getString(R.string.huaweicard_inputinform_workaddress));
            originalAddressType = 1;
        } else {
            billAddressItem.setRightTip("");
            billAddressItem.setStatus("1");
        }
        // Reopening after an update lets the user confirm the new bill address right away.
        if (TextUtils.equals(action, "update")) {
            showAddressDialog(action);
        }
    }

    /**
     * Fills a new dialog view from the fields, disables the choices that `validFlag` excludes and
     * preselects a radio; the listeners are bound and the shared dialog is shown.
     */
    public final void showAddressDialog(String action) {
        if (addressDialog == null) {
            addressDialog = WidgetBuilder.createDialog(this);
        }
        View customerView =
                LayoutInflater.from(this).inflate(R.layout.dialog_bill_change, null);
        LinearLayout companyLayout = customerView.findViewById(R.id.lyout_company);
        View divider = customerView.findViewById(R.id.divider);
        TextView dialogBillHomeAddress = customerView.findViewById(R.id.dialog_bill_home_address);
        TextView dialogBillCompanyAddress = customerView.findViewById(R.id.dialog_bill_company_address);
        TextView dialogBillHomeAddressInvalid =
                customerView.findViewById(R.id.dialog_bill_home_address_invalid_tip);
        TextView dialogBillCompanyAddressInvalid =
                customerView.findViewById(R.id.dialog_bill_company_address_invalid_tip);
        RadioButton dialogBillChangeHomeRadio =
                customerView.findViewById(R.id.dialog_bill_change_home_radio);
        RadioButton dialogBillChangeCompanyRadio =
                customerView.findViewById(R.id.dialog_bill_change_company_radio);
        Button dialogBillChangeHomeButton = customerView.findViewById(R.id.dialog_bill_change_home_button);
        Button dialogBillChangeCompanyButton =
                customerView.findViewById(R.id.dialog_bill_change_company_button);
        if (HuaweiCardUiUtil.isRtlLayout()) {
            dialogBillHomeAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            dialogBillCompanyAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            dialogBillHomeAddress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dialogBillCompanyAddress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        if (!TextUtils.isEmpty(homeAddress)) {
            dialogBillHomeAddress.setText(homeAddress);
            dialogBillHomeAddress.setVisibility(View.VISIBLE);
        } else {
            dialogBillHomeAddress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(companyAddress)) {
            dialogBillCompanyAddress.setText(companyAddress);
            showViews(companyLayout, divider);
        } else {
            hideViews(companyLayout, divider);
        }
        // "1" or "3" lets home be chosen; any other value shows the home invalid tip and its
        // update button.
        if ("1".equals(validFlag) || "3".equals(validFlag)) {
            dialogBillChangeHomeRadio.setVisibility(View.VISIBLE);
            dialogBillHomeAddressInvalid.setVisibility(View.GONE);
            dialogBillChangeHomeButton.setVisibility(View.GONE);
        } else {
            dialogBillChangeHomeRadio.setVisibility(View.GONE);
            dialogBillHomeAddressInvalid.setVisibility(View.VISIBLE);
            dialogBillChangeHomeButton.setVisibility(View.VISIBLE);
        }
        // "2" or "1" lets company be chosen; any other value shows the company invalid tip and its
        // update button.
        if ("2".equals(validFlag) || "1".equals(validFlag)) {
            dialogBillChangeCompanyRadio.setVisibility(View.VISIBLE);
            dialogBillCompanyAddressInvalid.setVisibility(View.GONE);
            dialogBillChangeCompanyButton.setVisibility(View.GONE);
        } else {
            dialogBillChangeCompanyRadio.setVisibility(View.GONE);
            dialogBillCompanyAddressInvalid.setVisibility(View.VISIBLE);
            dialogBillChangeCompanyButton.setVisibility(View.VISIBLE);
        }
        // Example: action "update" with `addressUpdateFlag` "1" checks company and sets
        // `selectedAddressType` to 1. If the saved type was 2, confirming asks for the password.
        String flag = addressType;
        if (TextUtils.equals(action, "update")) {
            flag = addressUpdateFlag;
        }
        // If flag is neither "1" nor "2", no radio is checked and selectedAddressType goes back to
        // originalAddressType, so confirming without a choice changes nothing.
        if ("2".equals(flag)) {
            selectedAddressType = 2;
            dialogBillChangeHomeRadio.setChecked(true);
        } else if ("1".equals(flag)) {
            selectedAddressType = 1;
            dialogBillChangeCompanyRadio.setChecked(true);
        } else {
            LogHuaweiCard.info(TAG, "addressType is null", false);
            selectedAddressType = originalAddressType;
        }
        bindAddressDialogButtons(dialogBillChangeCompanyRadio, dialogBillChangeHomeRadio,
                dialogBillChangeCompanyButton, dialogBillChangeHomeButton);
        showCustomDialog(customerView);
    }

    /**
     * The two radios uncheck each other by hand. The update buttons share one BI map that each
     * click fills with its own flags.
     */
    public final void bindAddressDialogButtons(
            RadioButton dialogBillChangeCompanyRadio, RadioButton dialogBillChangeHomeRadio,
            Button dialogBillChangeCompanyButton, Button dialogBillChangeHomeButton) {
        dialogBillChangeHomeRadio.setOnClickListener(view -> onHomeAddressRadioClick(
                dialogBillChangeCompanyRadio, view));
        dialogBillChangeCompanyRadio.setOnClickListener(view -> onCompanyAddressRadioClick(
                dialogBillChangeHomeRadio, view));
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("isFrom", TAG);
        dialogBillChangeCompanyButton.setOnClickListener(
                view -> onCompanyAddressUpdateClick(maps, view));
        dialogBillChangeHomeButton.setOnClickListener(view ->
                onHomeAddressUpdateClick(maps, view));
    }

    /**
     * Choosing company sets type 1 and enables the confirm button.
     */
    @HAInstrumented
    public final void onCompanyAddressRadioClick(
            RadioButton dialogBillChangeHomeRadio, View view) {
        dialogBillChangeHomeRadio.setChecked(false);
        selectedAddressType = 1;
        addressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Choosing home sets type 2 and enables the confirm button.
     */
    @HAInstrumented
    public final void onHomeAddressRadioClick(
            RadioButton dialogBillChangeCompanyRadio, View view) {
        dialogBillChangeCompanyRadio.setChecked(false);
        selectedAddressType = 2;
        addressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the company address editor, closes the dialog and records "1" in `addressUpdateFlag`,
     * so the reload after editing preselects company.
     */
    @HAInstrumented
    public final void onCompanyAddressUpdateClick(LinkedHashMap<String, String> maps, View view) {
        // A quick second click is ignored but still recorded for analytics.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        AddressEditUtil.getInstance().startAddressChangeActivity(this, companyAddress, "1", true);
        addressDialog.dismiss();
        addressUpdateFlag = "1";
        maps.put("update_flag", "1");
        maps.put("valid_flag", AddressEditUtil.isValidFlag(addressUpdateFlag, validFlag) ? "0" : "-1");
        BusinessBiUtil.reportBiWithExtras(this, "action_address_update_click", getIntentBankId(), maps);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_023", "HuaweiCard_023001", "0",
                "update company address", "", "0",
                new BiExtendData(getIntentBankId(), maps));
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Home counterpart of the company update. It has no double-click check and records "2" as
     * `addressUpdateFlag`.
     */
    @HAInstrumented
    public final void onHomeAddressUpdateClick(LinkedHashMap<String, String> maps, View view) {
        LogHuaweiCard.info(TAG, "onClick personal home addres", false);
        AddressEditUtil.getInstance().startAddressChangeActivity(this, homeAddress, "2", true);
        addressDialog.dismiss();
        addressUpdateFlag = "2";
        maps.put("update_flag", "2");
        maps.put("valid_flag", AddressEditUtil.isValidFlag(addressUpdateFlag, validFlag) ? "0" : "-1");
        BusinessBiUtil.reportBiWithExtras(this, "action_address_update_click", getIntentBankId(), maps);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_023", "HuaweiCard_023001", "0",
                "update home address", "", "0",
                new BiExtendData(getIntentBankId(), maps));
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The dialog cannot be cancelled from outside, so it closes only through its two buttons.
     */
    public final void showCustomDialog(View customerView) {
        addressDialog.setTitle(R.string.huaweicard_personnal_address_email_new);
        addressDialog.setCustomContentView(customerView);
        addressDialog.setNegativeButton(getString(R.string.hwpay_cancel),
                this::onNegativeDialogClick);
        addressDialog.setPositiveButton(getString(R.string.hwpay_sure),
                this::onPositiveDialogClick);
        addressDialog.setCancelable(false);
        addressDialog.show();
    }

    /**
     * Cancel only closes the dialog; the selection is set again on the next opening.
     */
    @HAInstrumented
    private void onNegativeDialogClick(DialogInterface dialog, int which) {
        LogHuaweiCard.info(TAG, "setNegativeButton", false);
        addressDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    private void onPositiveDialogClick(DialogInterface dialog, int which) {
        LogHuaweiCard.info(TAG, "PositiveButton", false);
        // Sends nothing when the choice equals the saved type, including when both are still -1;
        // otherwise the password dialog leads to `updateBillSetting`.
        if (selectedAddressType != originalAddressType) {
            pendingAction = TYPE_OTHER;
            showPayPassDialog();
        }
        addressDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * On the first call it builds the dialog, filters newlines from the EditText and wires the
     * buttons and the text watcher; later calls only show it again.
     */
    public final void showEmailChangeDialog() {
        if (emailChangeDialog == null) {
            emailChangeDialog = WidgetBuilder.createDialog(this);
            View customerView =
                    LayoutInflater.from(this).inflate(R.layout.dialog_email_change, null);
            final EditText emailET = customerView.findViewById(R.id.personal_email_change);
            EdithTextFilterUtil.applyNewlineFilter(emailET, 30);
            emailErrorTips = customerView.findViewById(R.id.personal_email_change_error_tips);
            emailChangeDialog.setTitle(R.string.huaweicard_namage_address_change);
            emailChangeDialog.setCustomContentView(customerView);
            emailChangeDialog.setNegativeButton(getString(R.string.hwpay_cancel),
                    (dialog, which) -> onEmailDialogCancel(emailET, dialog, which));
            // The positive button gets no dialog listener; its click handler is set on the button
            // itself, so `onEmailDialogConfirm` decides when to close.
            emailChangeDialog.setPositiveButton(getString(R.string.hwpay_sure), null);
            emailChangeDialog.setCancelable(false);
            emailChangeDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(view -> onEmailDialogConfirm(emailET, view));
            // The activity itself watches the text, so each change runs `afterTextChanged` and the
            // background check.
            emailET.addTextChangedListener(this);
        }
        emailChangeDialog.show();
    }

    /**
     * Clears the text and the error tip, so the reused dialog opens empty next time.
     */
    @HAInstrumented
    public final void onEmailDialogCancel(EditText emailET, DialogInterface dialog, int which) {
        LogHuaweiCard.info(TAG, "setNegativeButton", false);
        emailChangeDialog.dismiss();
        emailErrorTips.setVisibility(View.GONE);
        emailET.setText("");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Empty input and input that fails the bank's e-mail check each show their own tip and keep
     * the dialog open. Valid input stores `emailInput`, asks for the password and closes the
     * dialog.
     */
    @HAInstrumented
    public final void onEmailDialogConfirm(EditText emailET, View view) {
        LogHuaweiCard.info(TAG, "PositiveButton", false);
        emailInput = emailET.getText().toString();
        if (TextUtils.isEmpty(emailInput)
                || !ValidateUtil.isValidEmailForBank(emailInput, getIntentBankId())) {
            if (TextUtils.isEmpty(emailInput)) {
                emailErrorTips.setText(getResources().getString(R.string.huaweicard_namage_emial_empty_tips));
            } else {
                emailErrorTips.setText(getResources().getString(R.string.huaweicard_namage_emial_format_tips));
            }
            emailErrorTips.setVisibility(View.VISIBLE);
            LogHuaweiCard.info(TAG, "mEmailChangeStr is null ,can not click", false);
        } else {
            pendingAction = TYPE_EMAIL_CHANGE;
            showPayPassDialog();
            PersonalInfoUtil.collectUseCardEmailInfo(emailInput, getString(
                    R.string.personal_info_collect_purpose_hwc_modify_email));
            emailChangeDialog.dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs the e-mail check on the thread pool, so the text watcher does not block typing.
     */
    public final void validateEmailAsync(Editable s) {
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "validEmail",
                () -> validateEmailInput(s));
    }

    /**
     * Only hides the tip for a valid address; invalid typing never shows it. Errors are shown only
     * on confirm.
     */
    public final void validateEmailInput(Editable s) {
        if (!TextUtils.isEmpty(s.toString())
                && ValidateUtil.isValidEmailForBank(s.toString(), getIntentBankId())) {
            localHandler.sendEmptyMessage(MSG_HIDE_EMAIL_ERROR);
        }
    }

    /**
     * Decides the step after a URL or bill-address answer or a risk check. "true" with "FACE"
     * starts face detection and "true" with "SMS" opens the SMS page, but only for an e-mail
     * change. Otherwise the pending e-mail change shows the info dialog and the pending URL fetch
     * opens the page.
     */
    private void handleAuthResult(String needAuth, String authType) {
        cancelProgress();
        if ("true".equals(needAuth)) {
            if (TextUtils.equals("FACE", authType)) {
                LogHuaweiCard.info(TAG, "needAuth is true,type is face", false);
                FaceDetectHelper.getInstance()
                        .routeFaceDetectOnce(this, 1, false, this);
            } else if (TextUtils.equals("SMS", authType)) {
                LogHuaweiCard.info(TAG, "needAuth is true,type is otp", false);
                if (TextUtils.equals(pendingAction, TYPE_EMAIL_CHANGE)) {
                    HuaweiCardPageJumpUtil.getInstance().jumpToEntitySendMessage(this, REQUEST_CODE_OTP,
                            SmsType.SET_BILL_ADDRESS.value, transactionId);
                }
            } else {
                LogHuaweiCard.info(TAG, "other verify type", false);
            }
        } else {
            LogHuaweiCard.info(TAG, "needAuth is false", false);
            // Without further auth the e-mail change is finished here; its info dialog's confirm
            // reloads the configuration.
            if (TextUtils.equals(pendingAction, TYPE_EMAIL_CHANGE)) {
                showDialogTip(DIALOG_ID_INFO, "",
                        getResources().getString(R.string.huaweicard_bill_change_alert_dialog_email_text),
                        getResources().getString(R.string.huaweicard_common_know), null, false);
            } else if (TextUtils.equals(pendingAction, GET_URL_TYPE)) {
                // An empty redirect URL ends the flow with no page and no message.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    HuaweiCardPageJumpUtil.getInstance().openWebPage(this, redirectUrl,
                            getString(R.string.huaweicard_namage_security_information), getIntentBankId());
                }
            } else {
                LogHuaweiCard.info(TAG, "other type", false);
            }
        }
    }

    /**
     * Example: a return URL "a b/c" becomes "a+b%2Fc". If encoding throws, null is returned and
     * passed on to the fetch.
     */
    private String getEncodedProperties() {
        String encodedProperties = null;
        try {
            String properties = HuaweiCardProperties.getInformationReturnUrl(this);
            encodedProperties = URLEncoder.encode(properties, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
        }
        return encodedProperties;
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished screen alive; a
     * cleared reference drops the message.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<HuaweiCardInfoActivity> huaweiCardInfoActivity;

        public LocalHandler(HuaweiCardInfoActivity activity) {
            huaweiCardInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HuaweiCardInfoActivity activity = huaweiCardInfoActivity.get();
            if (activity == null) {
                LogHuaweiCard.error(TAG, "huaweiCardInfoActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * Ignores every `what` except `MSG_HIDE_EMAIL_ERROR`.
     */
    private void handlerMsg(Message msg) {
        if (MSG_HIDE_EMAIL_ERROR == msg.what) {
            emailErrorTips.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the SMS page result: it needs data and a non-empty "result" extra. "success" shows
     * the info dialog with the e-mail or bill text; anything else shows the page's error message
     * if it is not blank.
     */
    public final void handleOtpResult(Intent data) {
        if (data == null) {
            LogHuaweiCard.error(TAG, "No data", false);
            return;
        }
        SafeIntent intent = new SafeIntent(data);
        if (TextUtils.isEmpty(intent.getStringExtra(RESULT_KEY))) {
            LogHuaweiCard.error(TAG, "Result data", false);
            return;
        }
        if (StringUtil.isEqual(intent.getStringExtra(RESULT_KEY), RESULT_SUCCESS)) {
            if (pendingAction.equals(TYPE_EMAIL_CHANGE)) {
                showDialogTip(DIALOG_ID_INFO, "",
                        getResources().getString(R.string.huaweicard_bill_change_alert_dialog_email_text),
                        getResources().getString(R.string.huaweicard_common_know), null, false);
            } else {
                showDialogTip(DIALOG_ID_INFO, "",
                        getResources().getString(R.string.huaweicard_bill_change_alert_dialog_button_text),
                        getResources().getString(R.string.huaweicard_common_know), null, false);
            }
        } else {
            String errMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            if (!StringUtil.isEmpty(errMsg, true)) {
                // The failure dialog uses id 1, so its confirm does not reload.
                showDialogTip(1, "", errMsg,
                        getResources().getString(R.string.huaweicard_common_know), null, false);
            }
        }
    }

    /**
     * Keeps the auth type and transaction for a later risk check before choosing the next step.
     */
    public final void handleBillAddressSetSuccess(HCardBillAddressSetResponse response) {
        LogHuaweiCard.info(TAG, "billAddressSetSuccess", false);
        authType = response.getAuthType();
        transactionId = response.getTransactionId();
        handleAuthResult(response.getNeedAuth(), response.getAuthType());
    }

    public final void showBillAddressSetError(HCardBillAddressSetResponse response) {
        cancelProgress();
        // The server message falls back to the face-detect failure string, and the dialog appears
        // only when the result is not blank.
        if (!StringUtil.isEmpty(
                response.getErrorCodeMsg(getResources()
                        .getString(R.string.common_face_detect_failed_title_new)), true)) {
            showDialogTip(1, "",
                    response.getErrorCodeMsg(getResources()
                            .getString(R.string.common_face_detect_failed_title_new)),
                    getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    /**
     * Also stores the redirect URL, which is opened directly when no auth is needed.
     */
    public final void handleUrlFetchSuccess(UrlFetchResponse response) {
        LogHuaweiCard.info(TAG, "getUrlFetchSuccess", false);
        authType = response.getAuthType();
        transactionId = response.getTransactionId();
        redirectUrl = response.getRedirectUrl();
        handleAuthResult(response.getNeedAuth(), response.getAuthType());
    }

    /**
     * Dialog id 0, so confirming only closes it.
     */
    public final void showUrlFetchError(UrlFetchResponse response, String errorCode) {
        cancelProgress();
        showDialogTip(0, "", response.getErrorCodeMsg(errorCode),
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    public final void showBillConfigSetError(HCardBillConfigSetResponse response) {
        cancelProgress();
        showDialogTip(1, "",
                response.getErrorCodeMsg(getString(R.string.bankcard_pos_server_error)),
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * Marks the bill item with status "0", then shows the info dialog, whose confirm reloads the
     * configuration.
     */
    public final void showBillConfigSetSuccess() {
        cancelProgress();
        billAddressItem.setStatus("0");
        showDialogTip(DIALOG_ID_INFO, "",
                getResources().getString(R.string.huaweicard_bill_change_alert_dialog_button_text),
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * Without a network connection the no-network text replaces the server message; a blank
     * message shows no dialog.
     */
    public final void onRiskVerifyFailedUi(RiskVerifyResponse response) {
        cancelProgress();
        String errorCode = response.getErrorCodeMsg("");
        if (!NetworkUtil.isNetworkConnected(this)) {
            errorCode = getString(R.string.nfc_bindcard_error_no_network_failed);
        }
        if (!StringUtil.isEmpty(errorCode, true)) {
            showDialogTip(1, "", errorCode,
                    getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    /**
     * A non-empty extend JSON replaces `redirectUrl`, and a missing "redirectUrl" key gives "". If
     * extend is not valid JSON, the exception skips `handleAuthResult`, so only the log line runs.
     */
    public final void onRiskVerifySuccessUi(RiskVerifyResponse response) {
        LogHuaweiCard.info(TAG, "riskVerifySuccess", false);
        try {
            String extend = response.getExtend();
            if (!TextUtils.isEmpty(extend)) {
                JSONObject jsonObject = new JSONObject(extend);
                redirectUrl = jsonObject.optString("redirectUrl");
            }
            handleAuthResult(response.getNeedAuth(), response.getAuthType());
        } catch (JSONException jsonException) {
            LogHuaweiCard.info(TAG, "extend JSONException", false);
        }
    }

    /**
     * Face status messages use dialog id 0, so confirming does nothing more.
     */
    public final void showFaceRecordErrorTip(String errorMsg) {
        showDialogTip(0, "", errorMsg,
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * Shows a face-detect failure message with the same layout and id as the face status tip.
     */
    public final void showErrorTip(String errorMsg) {
        showDialogTip(0, "", errorMsg,
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * Clears the saved password check once the last verification is older than the timeout.
     */
    public final void expirePasswordIfTimedOut() {
        String passwordSaveTime = HuaweiCardSPUtil.getInstance(mContext)
                .getStringMultiBank("huawei_card_save_password_time", "", getIntentBankId());
        if (!TextUtils.isEmpty(passwordSaveTime)) {
            // An unparsable saved time leaves this at 0, so 0 minutes pass and the flag is kept.
            long passwordTime = 0;
            try {
                passwordTime = System.currentTimeMillis() - Long.parseLong(passwordSaveTime);
            } catch (NumberFormatException e) {
                LogHuaweiCard.info(TAG, "saveTime NumberFormatException", false);
            }
            // Integer division, so for example 10 minutes 59 seconds counts as 10 and keeps the
            // check valid.
            passwordElapsedMinutes = passwordTime / 60000L;
            if (passwordElapsedMinutes > PASSWORD_TIMEOUT_MINUTES) {
                HuaweiCardSPUtil.getInstance(mContext).putStringMultiBank("huawei_card_get_cvv_need_password",
                        "", getIntentBankId());
            }
        }
    }

    /**
     * Copies the full unmasked number as plain text and confirms with a toast; nothing happens if
     * the clipboard service is not available.
     */
    public final void copyToClipboard() {
        Object service = getSystemService(Context.CLIPBOARD_SERVICE);
        if (service instanceof ClipboardManager) {
            ClipboardManager clipboardManager = (ClipboardManager) service;
            ClipData clip = ClipData.newPlainText("text", cardNumber);
            clipboardManager.setPrimaryClip(clip);
            SecureKeyboardUtil.showToast(HuaweiCardInfoActivity.this,
                    getString(R.string.hauweicard_namage_copy_success));
        }
    }
}
