/*
 * Shows a card's details, with masked number, issuer, type and status, and lets the user reveal or
 * copy the full number, open security information, call the hotline or start cancellation.
 * Revealing the number and opening security information both need a payment-password check. A
 * successful check is cached in preferences for CACHE_TIME minutes, and refreshSavedPasswordState
 * clears the cache once it is too old. The security-information path fetches a URL through the URL
 * presenter. When the response asks for face authentication, the face image goes to the
 * risk-verify presenter, and each success ends in handleAuth, which starts face detection again or
 * opens the redirect URL. passFlag tells the password callback which path opened the dialog.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper.FaceDetectResultCallBack;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCardInformationActivity extends BaseMvpActivity implements HuaweiCardGetUrlView, OnMenuItemClickListener, HCardRiskVerifyView, OnClickListener, FaceDetectResultCallBack {
    /**
     * Lifetime, in minutes, of a cached password check. refreshSavedPasswordState compares it with
     * elapsedMinutes.
     */
    public static final long CACHE_TIME = 10l;

    /**
     * Stored in the need-password preference after a successful password check. While that value
     * is present, taps skip the password dialog.
     */
    public static final String GET_CVV_NEED = "0";

    /**
     * passFlag value meaning the password dialog was opened for the security-information URL and
     * not for revealing the number.
     */
    protected static final String GET_URL = "get_url";

    private HCardGetUrlPresenterImpl getUrlPresenter;

    private CardGlView cardView;

    private LinearLayout cardImageLayout;

    private TextView issuerBankView;

    private TextView cardTypeView;

    private TextView cardNumberView;

    private TextView cardStatusView;

    private TextView hotLineView;

    private TextView showNumberView;

    /**
     * Full card number, read once in initViews and written to cardNumberView when revealed.
     */
    private String accountNumber;

    private PopupMenu moreMenu;

    /**
     * Empty for revealing the number and GET_URL for security information. onPayPassVerifySuccess
     * branches on it.
     */
    protected String passFlag = "";

    private HCardRiskVerifyPresenter riskVerifyPresenter;

    /**
     * authType and transactionId come from the URL fetch response, and the face-detection and
     * risk-verify steps reuse them.
     */
    private String authType;

    private String transactionId;

    /**
     * May be replaced by the risk-verify response before jumpToBankService opens it.
     */
    private String redirectUrl;

    /**
     * When true, onCreate calls setBanOverLayActivity and init adds the overflow menu. When false,
     * both steps are skipped.
     */
    protected boolean isNeedSecure = true;

    /**
     * Whole minutes since the last saved password time, as computed in refreshSavedPasswordState.
     */
    private long elapsedMinutes;

    private TextView securityInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedSecure) {
            SecureKeyboardUtil.setBanOverLayActivity(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_informationl;
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "addPresenters", false);
        if (null == riskVerifyPresenter) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        // Only the risk presenter is registered here. The URL presenter is created in initViews.
        addPresenter(riskVerifyPresenter);
    }

    @Override
    public void init() {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "init", false);
        setTitle(R.string.wb_huawei_card_detail);
        if (isNeedSecure) {
            setupMenu();
        }
        initViews();
    }

    private void setupMenu() {
        OnClickListener menuLister = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Built on the first tap and reused after that, with this activity handling the
                // item clicks.
                if (null == moreMenu) {
                    moreMenu = new PopupMenu(HuaweiCardInformationActivity.this, view);
                    moreMenu.getMenuInflater().inflate(R.menu.huaweicard_information_menu, moreMenu.getMenu());
                    moreMenu.setOnMenuItemClickListener(HuaweiCardInformationActivity.this);
                }
                moreMenu.show();
            }
        };
        // The same overflow icon is passed for both drawable arguments, and menuLister handles the
        // tap.
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, menuLister);
    }

    private void initViews() {
        cardView = (CardGlView) findViewById(R.id.default_card_image);
        cardImageLayout = (LinearLayout) findViewById(R.id.default_card_image_layout);
        HuaweiCardUiUtil.setCardSize(this, cardImageLayout);
        HuaweiCardUiUtil.loadCardSettings(this, cardView, getIntentBankId());

        // The URL presenter gets this activity both as context and as the view that receives fetch
        // results.
        getUrlPresenter = new HCardGetUrlPresenterImpl(this, this);

        issuerBankView = (TextView) findViewById(R.id.huaweicard_namage_issuer_bank);
        cardTypeView = (TextView) findViewById(R.id.huaweicard_namage_card_type);
        cardNumberView = (TextView) findViewById(R.id.huaweicard_namage_card_number);
        cardStatusView = (TextView) findViewById(R.id.huaweicard_namage_card_status);

        HuaweiCardUiUtil.setGravity(issuerBankView);
        HuaweiCardUiUtil.setGravity(cardTypeView);
        HuaweiCardUiUtil.setGravity(cardNumberView);
        HuaweiCardUiUtil.setGravity(cardStatusView);

        showNumberView = (TextView) findViewById(R.id.show_card_number);
        securityInfoView = (TextView) findViewById(R.id.show_card_security_information);
        hotLineView = (TextView) findViewById(R.id.bank_detail_hot_line);
        showNumberView.setOnClickListener(this);
        hotLineView.setOnClickListener(this);
        securityInfoView.setOnClickListener(this);

        // The bank id here comes from the decrypted preference, while menu, click and hotline
        // actions use getIntentBankId().
        String bankId = HuaweiCardSPUtil.getInstance(this).getStringDescrypt("huawei_card_bank", "");
        issuerBankView.setText(HuaweiCardUiUtil.getBankName(HuaweiCardInformationActivity.this, bankId));
        accountNumber = CardManager.getCardNo(getContext(), bankId);
        // The full number stays in accountNumber, and only the masked form is shown until a
        // reveal.
        cardNumberView.setText(maskAccount(accountNumber));
        String cardType = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_type", "");
        cardTypeView.setText(HuaweiCardCommonUtil.getInstance().getCardTypeName(HuaweiCardInformationActivity.this, cardType));
        cardStatusView.setText(HuaweiCardUiUtil.getCardStatusText(HuaweiCardInformationActivity.this, bankId));
    }

    /**
     * Keeps the first four characters and masks the middle. A 16-character "1234567812345678"
     * gives "1234 ****  ****  5678". A longer value keeps only its last three, so 19 characters
     * ending in "123" give "1234 ****  **** ****  123". Under 16 characters it logs and returns an
     * empty string. acc must not be null, because length() is called on it.
     */
    private String maskAccount(String acc) {
        String result = "";
        int accLength = acc.length();
        if (accLength < 16) {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "acc is error", false);

        } else if (accLength > 16) {
            result = acc.substring(0, 4) + " ****  **** ****  " + acc.substring(acc.length() - 3, accLength);
        } else {
            result = acc.substring(0, 4) + " ****  ****  " + acc.substring(acc.length() - 4, accLength);
        }
        return result;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the cancel item acts. It opens cancellation with the intent's bank id and the card
        // flag from CardManager, then reports the event. Every branch returns false.
        if (item.getItemId() == R.id.huaweicard_namage_cancel_card) {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "click card cancel", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToCardCancellation(HuaweiCardInformationActivity.this,
                getIntentBankId(), CardManager.getCardFlag(this, getIntentBankId()));
            BusinessBiUtil.reportBusinessBi(this, "action_huaweicard_cancellation", null);
        } else {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "click other item", false);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "onClick", false);
        // Fast repeated taps are dropped before any branch runs.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.show_card_number) {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "onClick show number", false);
            // Without a network the user is sent to settings and nothing else happens.
            if (!networkConnected) {
                BaseLibUtil.jumpToSettings(HuaweiCardInformationActivity.this);
                return;
            }
            // The button label also serves as state. Once it shows the copy label, the number is
            // already revealed, so a tap copies it.
            if (showNumberView.getText().toString().equals((getString(R.string.huaweicard_namage_copy)))) {
                copyCardNumber();
            } else {
                // Cleared so that a password success reveals the number and does not fetch the
                // URL.
                passFlag = "";
                // Must run before the flag check so that an expired cache brings back the password
                // dialog.
                refreshSavedPasswordState();
                // A recent cached password check reveals the number at once. Otherwise
                // onPayPassVerifySuccess reveals it after the dialog.
                if (GET_CVV_NEED.equals(HuaweiCardSPUtil.getInstance(mContext).getString("huawei_card_get_cvv_need_password", ""))) {
                    cardNumberView.setText(accountNumber);
                    showNumberView.setText(R.string.huaweicard_namage_copy);
                } else {
                    showPayPassDialog();
                }
                BusinessBiUtil.reportBusinessBi(this, "action_card_information_look_number", null);
            }
        } else if (viewId == R.id.show_card_security_information) {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "onClick show information", false);
            if (!networkConnected) {
                BaseLibUtil.jumpToSettings(HuaweiCardInformationActivity.this);
                return;
            }
            // A true result from dealLostWithDialog ends the tap here.
            if (CardManager.dealLostWithDialog(HuaweiCardInformationActivity.this)) {
                return;
            }
            refreshSavedPasswordState();

            if (GET_CVV_NEED.equals(HuaweiCardSPUtil.getInstance(mContext).getString("huawei_card_get_cvv_need_password", ""))) {
                LogHuaweiCard.info("HuaweiCardInformationActivity", "NEED_PASSWORD", false);
                showProgress(getString(R.string.loading));
                // Cached path: the URL is fetched with a null password and tag 0, and the progress
                // opened just before stays up until a result callback.
                getUrlPresenter.fetchUrlByCard(getIntentBankId(), "", "2", null, 0, encodeReturnUrl());
            } else {
                LogHuaweiCard.info("HuaweiCardInformationActivity", "NO_NEED_PASSWORD", false);
                // Tells onPayPassVerifySuccess to fetch the URL after the check.
                passFlag = GET_URL;
                showPayPassDialog();
            }
            BusinessBiUtil.reportBusinessBi(this, "action_card_information_look_security_information", null);
        } else if (viewId == R.id.bank_detail_hot_line) {
            // Dials the hotline number that PhoneNumberUtils returns for the intent's bank id.
            HuaweiCardUiUtil.callServicePhone(HuaweiCardInformationActivity.this,
                    PhoneNumberUtils.getHotLine(HuaweiCardInformationActivity.this, getIntentBankId()));
            BusinessBiUtil.reportBusinessBi(this, "action_card_information_hot_line", null);
        } else {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "onClick other", false);
        }
    }

    /**
     * Expires the cached password check. With no saved time, nothing changes. Only the
     * need-password flag is cleared, and the saved time is kept.
     */
    private void refreshSavedPasswordState() {
        String lastTime = HuaweiCardSPUtil.getInstance(mContext).getString("huawei_card_save_password_time", "");
        if (!TextUtils.isEmpty(lastTime)) {
            long currentTime = System.currentTimeMillis();
            // Integer division gives whole minutes. A save 10 min 59 s ago gives 10, which is not
            // above CACHE_TIME, so the cache holds. At 11 minutes the flag is reset to an empty
            // string.
            elapsedMinutes = (currentTime - Long.parseLong(lastTime)) / (1000 * 60);
            if (elapsedMinutes > CACHE_TIME) {
                HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_get_cvv_need_password", "");
            }
        }
    }

    private void copyCardNumber() {
        // Copies whatever cardNumberView shows. That is the full number, because this runs only
        // after the copy label has appeared.
        Object cbm = getSystemService(Context.CLIPBOARD_SERVICE);
        if (cbm instanceof ClipboardManager) {
            ClipboardManager cbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cbManager.setPrimaryClip(ClipData.newPlainText("text", cardNumberView.getText().toString()));
            SecureKeyboardUtil.showOpenDialog(HuaweiCardInformationActivity.this, getString(R.string.hauweicard_namage_copy_success));
        }
    }

    @Override
    public void onPayPassVerifySuccess(String passwd, int tag) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "passWd verify success.", false);
        super.onPayPassVerifySuccess(passwd, tag);
        // Both paths start a new cache window: the current time is saved and the flag is set to
        // GET_CVV_NEED.
        HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_save_password_time", String.valueOf(System.currentTimeMillis()));
        HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_get_cvv_need_password", GET_CVV_NEED);
        // passFlag chooses the path. The URL fetch also receives the verified password and its
        // tag.
        if (passFlag.equals(GET_URL)) {
            showProgress(getString(R.string.loading));
            getUrlPresenter.fetchUrlByCard(getIntentBankId(), "", "2", passwd, tag, encodeReturnUrl());
        } else {
            cardNumberView.setText(accountNumber);
            showNumberView.setText(R.string.huaweicard_namage_copy);
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, response);
    }

    private String encodeReturnUrl() {
        // UTF-8 is a charset every Java platform must support, so the catch only logs. On that
        // path null is returned.
        String returnUrl = null;
        try {
            returnUrl = URLEncoder.encode(HuaweiCardProperties.getInformationReturnUrl(this), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "encode url fail", false);
        }
        return returnUrl;
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String message) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "getUrlFetchSuccess", false);
        // Saved for face detection and risk verification. handleAuth also closes the progress
        // shown before the fetch.
        authType = response.getAuthType();
        transactionId = response.getTransactionId();
        redirectUrl = response.getRedirectUrl();
        handleAuth(response.getNeedAuth(), response.getAuthType());
    }

    @Override
    public void onUrlFetched(final UrlFetchResponse response) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "getUrlFetchFail", false);
        // Logs a failed fetch, closes the progress, and shows the response's error message on the
        // UI thread. The generic system-error text is the fallback.
        cancelProgress();
        final String errorMsg = mContext.getString(R.string.huaweicard_error_system_error);
        runOnUiThread(new Runnable() {
            public void run() {
                showDialogTip(0, "", response.getErrorCodeMsg(errorMsg), getResources().getString(R.string.huaweicard_common_know), null, false);
            }
        });
    }

    @Override
    public void onFaceDetectSuccess(byte[] imageContent) {
        // The image is compressed with a deflater, which matches isCompressed "true". It is sent
        // with the transactionId and authType saved from the URL fetch, and the progress stays up
        // until a risk-verify callback.
        showProgress(getString(R.string.loading));
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.compressForDeflater(imageContent));
        riskVerifyPresenter.riskVerify(getIntentBankId(), transactionId, faceAuthInfo, null, authType);
    }

    @Override
    public void onFaceDetectFailed(final String errMsg) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "onFaceDetectFailed", false);
        // A blank message only logs and shows no dialog.
        if (!StringUtil.isEmpty(errMsg, true)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showDialogTip(0, "", errMsg, getResources().getString(R.string.huaweicard_common_know), null, false);
                }
            });
        }
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "onFaceDetectCanceled", false);
    }

    @Override
    public void onFaceRecordSuccess(String s) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceDetectStatus(final String errMsg) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "onFaceDetectStatus", false);
        // Same rule as onFaceDetectFailed: a dialog appears only for a non-blank message.
        if (!StringUtil.isEmpty(errMsg, true)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showDialogTip(0, "", errMsg, getResources().getString(R.string.huaweicard_common_know), null, false);
                }
            });
        }
    }

    @Override
    public void onFaceRecordCanceled() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the finish event after the base teardown.
        BusinessBiUtil.reportBusinessBi(this, "action_card_information_finish", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key and the title-bar arrow both report the same back event.
        BusinessBiUtil.reportBusinessBi(this, "action_card_information_back", null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportBusinessBi(this, "action_card_information_back", null);
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse response) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "riskVerifySuccess", false);
        try {
            String extend = response.getExtend();
            if (!TextUtils.isEmpty(extend)) {
                // A redirect URL in extend replaces the one from the URL fetch. When the key is
                // absent the fetched URL is kept; a JSONException still skips handleAuth.
                JSONObject jsonObj = new JSONObject(extend);
                redirectUrl = jsonObj.optString("redirectUrl", redirectUrl);

            }
            // Runs on both the kept and the replaced redirect URL, so a response that asks for
            // auth again can restart face detection.
            handleAuth(response.getNeedAuth(), response.getAuthType());
        } catch (JSONException e) {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "extend JSONException", false);
        }
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse response) {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "riskVerifyFailed", false);
        // Closes the progress shown in onFaceDetectSuccess before the error dialog appears.
        cancelProgress();
        runOnUiThread(() -> showRiskError(response));
    }

    private void showRiskError(RiskVerifyResponse response) {
        // When offline, the no-network text replaces the server message. A message that is still
        // empty or blank shows no dialog.
        String errorMsg = response.getErrorCodeMsg("");
        if (!NetworkUtil.isNetworkConnected(this)) {
            errorMsg = getString(R.string.nfc_bindcard_error_no_network_failed);
        }
        if (!StringUtil.isEmpty(errorMsg, true)) {
            showDialogTip(1, "", errorMsg, getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    private void handleAuth(String needAuth, String authType) {
        cancelProgress();
        // Face detection runs only when needAuth is exactly "true" and authType is "FACE". Any
        // other pair, null included, opens the redirect URL. The same check runs after the URL
        // fetch and after risk verification.
        if ("true".equals(needAuth) && TextUtils.equals("FACE", authType)) {
            LogHuaweiCard.info("HuaweiCardInformationActivity", "needAuth is true", false);
            FaceDetectHelper.getInstance().routeFaceDetectOnce(HuaweiCardInformationActivity.this, 1, false, HuaweiCardInformationActivity.this);
        } else {
            runOnUiThread(() -> jumpToBankService());
        }
    }

    private void jumpToBankService() {
        LogHuaweiCard.info("HuaweiCardInformationActivity", "needAuth is false", false);
        // An empty redirect URL ends the flow without any message.
        if (!TextUtils.isEmpty(redirectUrl)) {
            HuaweiCardPageJumpUtil.getInstance().openWebPage(HuaweiCardInformationActivity.this, redirectUrl, getString(R.string.huaweicard_namage_security_information), getIntentBankId());
        }
    }

    @Override
    public String getPrefixTag() {
        return "HuaweiCardInformationActivity";
    }
}
