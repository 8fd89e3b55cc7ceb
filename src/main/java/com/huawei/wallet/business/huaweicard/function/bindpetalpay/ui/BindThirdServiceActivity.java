/*
 * Lists the third-party services that can be bound to the card whose bank id comes from the
 * intent, and drives the bind flow. Each onResume queries the bound list, and the result shows
 * either the adapter-backed list or the empty layout. A tapped item with channel id "5" opens
 * HcardBindPetalPayActivity. Any other item goes through the pay-password dialog and then a URL
 * fetch. If that fetch demands FACE auth, face detection runs and its image goes to the risk
 * verify presenter together with the stored authType and transactionId, and the redirectUrl from
 * its extend JSON is opened; otherwise the fetched redirect URL is opened directly. Every
 * presenter callback defers its view work to runOnUiThread.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.common.ThirdBoundInfo;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.presenter.BindThirdServicePresenter;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.BoundThirdPartyQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.BoundThirdPartyQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.view.ThirdServicesBindView;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.IHCardGetUrlPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.equity.ui.view.SwitchCancelListView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindThirdServiceActivity extends BaseMvpActivity
        implements HuaweiCardGetUrlView, FaceDetectHelper.FaceDetectResultCallBack, HCardRiskVerifyView,
        ThirdServicesBindView {
    public static final String TAG = "BindThirdServiceActivity";

    /**
     * Dialog request codes are checked in onAlertDialogPositiveClick: only FACE_FAIL_DIALOG's
     * positive button retries, and every other positive or negative click finishes the activity.
     */
    public static final int REQUEST_ERROR_DIALOG = 189;

    public static final int FACE_FAIL_DIALOG = 181;

    public static final int RISK_FAIL_DIALOG = 182;

    public static final int CORNER_RADIUS_DP = 6;

    public CardGlView cardView;

    public SwitchCancelListView listView;

    public ImageView bankIcon;

    public ImageView thirdBindIcon;

    public LinearLayout emptyLayout;

    public TextView descText;

    /**
     * Latest list from the bound-service query; refreshAdapter hands this same list to the
     * adapter.
     */
    public List<ThirdBoundInfo> boundInfos;

    /**
     * Created lazily on the first successful password check; buildEncodedUrl dereferences it, so
     * it must exist before that call.
     */
    public IHCardGetUrlPresenter urlPresenter;

    /**
     * Copied from the URL fetch response; handleUrlFetch compares it with "FACE" and
     * submitFaceImage sends it back, so both rely on the same fetch.
     */
    public String authType;

    /**
     * Also taken from the URL fetch and passed to the risk verify request after a face image is
     * captured.
     */
    public String transactionId;

    public HCardRiskVerifyPresenter riskVerifyPresenter;

    public BindThirdServicePresenter thirdServicePresenter;

    public BindThirdAdapter adapter;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // The null checks reuse existing presenters if this runs again, but addPresenter is still
        // called each time.
        if (thirdServicePresenter == null) {
            thirdServicePresenter = new BindThirdServicePresenter();
        }
        addPresenter(thirdServicePresenter);

        if (riskVerifyPresenter == null) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(riskVerifyPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindthird_service;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initData();
        initView();
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse verifyResponse) {
        LogHuaweiCard.info(TAG, "riskVerifyFailed", false);
        runOnUiThread(() -> showRiskVerifyFail(verifyResponse));
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse verifyResponse) {
        LogHuaweiCard.info(TAG, "riskVerifySuccess", false);
        runOnUiThread(() -> handleRiskVerifySuccess(verifyResponse));
    }

    @Override
    public void showBoundThirdPartyResult(BoundThirdPartyQueryResponse thirdPartyBoundResponse) {
        LogHuaweiCard.info(TAG, "thirdServicesQuerySuccess", false);
        runOnUiThread(() -> showBoundInfos(thirdPartyBoundResponse));
    }

    @Override
    public void onThirdServiceError(String errState) {
        LogHuaweiCard.info(TAG, "thirdServicesQueryFail", false);
        runOnUiThread(() -> showEmptyState());
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        // A negative click on any of this screen's dialogs closes the screen.
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Positive on the face-fail dialog starts one more face detection with the same arguments;
        // positive on the error or risk-fail dialog closes the screen.
        if (requestCode == FACE_FAIL_DIALOG) {
            FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
        } else {
            finish();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String dashIndex, int authSlot) {
        super.onPayPassVerifySuccess(dashIndex, authSlot);
        showProgress(getString(R.string.huaweicard_get_entity_card_loading));
        if (urlPresenter == null) {
            urlPresenter = new HCardGetUrlPresenterImpl(this, this);
        }
        // Bank id "LITE" selects channel "10" and any other bank id selects "5"; for example,
        // "LITE" gives "10".
        String channelId =
                TextUtils.equals(getIntentBankId(), "LITE") ? "10" : "5";
        // buildEncodedUrl reads from urlPresenter, which is why the presenter is created just
        // above; the result arrives in onUrlFetchedWithMessage or onUrlFetched.
        urlPresenter.fetchUrlByCard(getIntentBankId(), "", channelId, dashIndex,
                authSlot, buildEncodedUrl());
    }

    @Override
    public void onPayPassVerifyFail(String dashIndex, VerifyPwdOrQuizResponse resp) {
        super.onPayPassVerifyFail(dashIndex, resp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否有网，若没网，展示提示信息
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            // The toast is only a notice; the query below is still issued.
            ToastManager.showToast(BaseCommonContext.getContext(), com.huawei.base.R.string.huaweipay_network_error);
        }
        // Runs on every resume, so coming back from a bind screen reloads the statuses; the bank
        // id is given both to the constructor and to setBankId.
        BoundThirdPartyQueryRequest request = new BoundThirdPartyQueryRequest(getIntentBankId());
        request.setBankId(getIntentBankId());
        thirdServicePresenter.queryThirdServiceBind(request);
    }

    private void initData() {
    }

    private void initView() {
        setTitle(R.string.huaweicard_bindpay_title);

        cardView = findViewById(R.id.third_bind_cardview);
        listView = findViewById(R.id.third_bind_listview);

        bankIcon = findViewById(R.id.third_bind_image);
        thirdBindIcon = findViewById(R.id.third_bind_thirdbindimage);

        emptyLayout = findViewById(R.id.third_bind_emptylayout);
        descText = findViewById(R.id.huaweicard_bindpay_desc);

        // Dark theme replaces the bank icon drawable; otherwise the layout's image stays.
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            bankIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrow_toggle_night));
        }
        GlideUtils.loadImage(this, HuaweiCardCloudRes.bindThirdIcon, thirdBindIcon);
        cardView.setCornerRadius(CORNER_RADIUS_DP);
        HuaweiCardUiUtil.loadCardSettings(this, cardView, getIntentBankId());
        // Only the "LITE" bank id gets the special description, formatted with a card name
        // resolved by resource name.
        if (TextUtils.equals(getIntentBankId(), "LITE")) {
            String cardName = getString(ResourceUtil.getStringId(this, "paychange_bill_item_desc_change_card"));
            descText.setText(getString(R.string.huaweicard_bindpay_lite_desc, cardName));
        }
    }

    public final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public final void showBoundInfos(BoundThirdPartyQueryResponse thirdPartyBoundResponse) {
        // A null response leaves the current views untouched, while a null or empty list switches
        // to the empty layout.
        if (thirdPartyBoundResponse == null) {
            return;
        }
        boundInfos = thirdPartyBoundResponse.getThirdPartyBoundInfo();
        if (boundInfos != null && !boundInfos.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            LogHuaweiCard.info(TAG, "data is exist!", false);
            refreshAdapter();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public final void refreshAdapter() {
        // The adapter is built once, on the first non-empty result; later results reuse it through
        // setBoundInfos and notifyDataSetChanged.
        if (adapter == null) {
            adapter = new BindThirdAdapter(this, getIntentBankId(), boundInfos,
                    BindThirdServiceActivity.this::onBindItemClick);
            listView.setAdapter(adapter);
        }
        adapter.setBoundInfos(boundInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * 绑定按钮的点击事件
     *
     * @param boundInfo boundInfo
     */
    public final void onBindItemClick(ThirdBoundInfo boundInfo) {
        // Taps that NoDoubleClickUtils treats as repeats are dropped, as are null items.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (boundInfo != null) {
            // Only an exact channel id "5" takes this branch, and null or any other value goes to
            // the password dialog.
            if ("5".equals(boundInfo.getChannelId())) {
                openPetalPayBind();
            } else {
                // 非花瓣支付，需要请求实体卡领取url
                showPayPassDialog();
            }
        }
    }

    /**
     * 跳转到花瓣支付绑定界面
     */
    public final void openPetalPayBind() {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, HcardBindPetalPayActivity.class);
        // Passes pay_mode as true to the started activity.
        intent.putExtra("pay_mode", true);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse urlFetchResponse, String errMsg) {
        // Stored before posting to the UI thread so that handleUrlFetch and a later
        // submitFaceImage see them; the response is used without a null check.
        authType = urlFetchResponse.getAuthType();
        transactionId = urlFetchResponse.getTransactionId();
        runOnUiThread(() -> handleUrlFetch(urlFetchResponse));
    }

    public final void handleUrlFetch(UrlFetchResponse urlFetchResponse) {
        cancelProgress();
        // needAuth true with authType "FACE" starts face detection, needAuth true with any other
        // authType shows the generic error, and needAuth false opens the redirect URL.
        if (HuaweiCardCommonUtil.toBoolean(urlFetchResponse.getNeedAuth())) {
            LogHuaweiCard.info(TAG, "needAuth is true", false);
            if (TextUtils.equals(authType, "FACE")) {
                FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false,
                        BindThirdServiceActivity.this);
            } else {
                LogHuaweiCard.error(TAG, "the authType(" + authType + ") doesn't support...", false);
                showSystemError(null);
            }
        } else {
            openRedirectUrl(urlFetchResponse.getRedirectUrl());
        }
    }

    @Override
    public void onUrlFetched(UrlFetchResponse urlFetchResponse) {
        LogHuaweiCard.info(TAG, "getUrlFetchFail", false);
        // This callback serves as the failure path: it drops the progress dialog and shows the
        // server message, or the generic text if that message is empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                showSystemError(urlFetchResponse.getErrorCodeMsg(""));
            }
        });
    }

    @Override
    public void onFaceDetectFailed(String errCode) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        runOnUiThread(() -> showFaceFailDialog());
    }

    @Override
    public void onFaceDetectSuccess(byte[] imageArray) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        runOnUiThread(() -> submitFaceImage(imageArray));
    }

    public final void showRiskVerifyFail(RiskVerifyResponse verifyResponse) {
        cancelProgress();
        // This dialog has no negative button, and its positive button closes the screen.
        showDialogTip(RISK_FAIL_DIALOG, "", verifyResponse.getErrorCodeMsg(""),
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    public final void handleRiskVerifySuccess(RiskVerifyResponse verifyResponse) {
        cancelProgress();
        // A missing or unparsable extend yields "", which is still passed on to open.
        String url = extractRedirectUrl(verifyResponse);
        openRedirectUrl(url);
    }

    public final void submitFaceImage(byte[] imageArray) {
        showProgress(getString(R.string.loading));
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        // The flag matches the content below, which BitMapUtils deflates and then Base64-encodes.
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(imageArray));
        riskVerifyPresenter.requestRiskVerify(getIntentBankId(), transactionId, faceAuthInfo, null,
                authType);
    }

    /**
     * URL-encodes the card URL in UTF-8 for use as a parameter, for example "a/b?c=d" becomes
     * "a%2Fb%3Fc%3Dd"; on an encoding exception it returns "".
     */
    private String buildEncodedUrl() {
        String url = urlPresenter.getCardUrl(getIntentBankId());
        String encodedUrl = "";
        try {
            encodedUrl = URLEncoder.encode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException exception) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
        }
        return encodedUrl;
    }

    /**
     * A null or empty message falls back to the system error string looked up by resource name.
     */
    public final void showSystemError(String message) {
        showDialogTip(REQUEST_ERROR_DIALOG, "",
                TextUtils.isEmpty(message) ? getString(
                        ResourceUtil.getStringId(mContext, "paychange_error_system_error")) : message,
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    public final void openRedirectUrl(String url) {
        // runOnUiThread runs the task at once when already on the UI thread, so callers on either
        // thread can use this.
        runOnUiThread(() -> navigateToThirdService(url));
    }

    /**
     * Opens the web page, then saves the bank id in encrypted preferences under a fixed key, then
     * closes this screen so Back does not return here.
     */
    public final void navigateToThirdService(String url) {
        HuaweiCardPageJumpUtil.getInstance().openWebPage(this, url,
                getString(R.string.huaweicard_security_thirdpay_new), getIntentBankId());
        HuaweiCardSPUtil.getInstance(this).putEncryptedString("hwc_third_bind_account_bank",
                getIntentBankId());
        finish();
    }

    /**
     * Parses extend as JSON and returns its redirectUrl, so {"redirectUrl":"x"} gives "x"; a
     * missing key or malformed JSON throws JSONException and yields "".
     */
    public final String extractRedirectUrl(RiskVerifyResponse verifyResponse) {
        try {
            String extend = verifyResponse.getExtend();
            if (TextUtils.isEmpty(extend)) {
                return "";
            }
            JSONObject crs = new JSONObject(extend);
            return crs.getString("redirectUrl");
        } catch (JSONException exception) {
            LogHuaweiCard.error(TAG, "extend JSONException", false);
        }
        return "";
    }

    @Override
    public void onFaceDetectCanceled() {
        // Cancelling face detection ends the whole bind flow by closing the screen.
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        finish();
    }

    private void showFaceFailDialog() {
        showDialogTip(FACE_FAIL_DIALOG, null,
                getString(R.string.huaweicard_security_face_fail_tips),
                getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), true);
    }

    /**
     * The face record callbacks only log and change no state on this screen.
     */
    @Override
    public void onFaceRecordSuccess(String cardId) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceDetectStatus(String cardId) {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }
}
