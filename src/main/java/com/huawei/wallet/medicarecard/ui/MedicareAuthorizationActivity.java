/*
 * Shows the medicare card authorization poster and, once the user taps the authorize button, runs
 * the add-card flow. doAuthorize checks for a double tap, the device owner and network access,
 * then runs a MedicareCardQueryRunnable on the thread pool. Its result goes to onCardQueryResult:
 * an existing card sends the user to the detail page, while no card starts an authorize request on
 * the ViewModel. That result comes back through LiveData to onAuthorizeResult, which saves a
 * personal-info record and opens the card with MedicareCardAddOperator. The operator's callback,
 * onCardAddResult, closes the page on success. The layout, poster size and button size are rebuilt
 * on every configuration change.
 */
package com.huawei.wallet.medicarecard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.medicarecard.MedicareCardAddOperator;
import com.huawei.wallet.medicarecard.MedicareCardQueryRunnable;
import com.huawei.wallet.medicarecard.server.AuthorizeResponse;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.medicarecard.vm.MedicareCardAuthViewModel;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 医保卡授权页面
 *
 */
public class MedicareAuthorizationActivity extends BaseWalletActivity {
    public static final String TAG;

    /**
     * Built once in the static block when the class loads, by appending the poster path to the
     * value ServerConstant.getServerUrl() returns at that moment.
     */
    public static final String POSTER_URL;

    /**
     * 授权页打点参数: 卡片名
     */
    public static final String REPORT_CARD_NAME = "medicare_card_010";

    /**
     * 授权页打点参数: 操作标识 用户点击立即添加按钮
     */
    public static final String REPORT_OPERATION_CLICK = "medicare_card_010001";

    /**
     * 授权页打点参数: 操作标识 授权请求结果
     */
    public static final String REPORT_OPERATION_AUTHORIZE = "medicare_card_010002";

    /**
     * Taken from the "source" intent extra in init and passed on to both exits of the flow: the
     * detail-page jump and openMedicareCard.
     */
    public String source;

    /**
     * Kept only so it can be released, either after a query finds no card or in onDestroy; it is
     * null until the first valid tap.
     */
    public MedicareCardQueryRunnable queryRunnable;

    /**
     * Looked up again on each init, but ViewModelProvider gives back the same instance for this
     * activity, so a pending authorize request survives a rotation.
     */
    public MedicareCardAuthViewModel authViewModel;

    static {
        TAG = "MedicareAuthorizationActivity";
        POSTER_URL = ServerConstant.getServerUrl() + "/IDCard/cloudRes/poster_medicare_card_new3.png";
    }

    /**
     * Needs setContentView to have run first, since every findViewById here and in
     * adjustAuthorizeButton reads the freshly inflated layout.
     */
    private void init() {
        mActionBar.setTitle("");
        ImageView authorizationImageView = findViewById(R.id.iv_medicarePoster);
        WalletImageRequest request = new WalletImageRequest("MedicareAuthorizationActivity_init_iv_medicarePoster",
            this, authorizationImageView).setUrl(POSTER_URL);
        WalletImageLoader.load(request);
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        authViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(
            MedicareCardAuthViewModel.class);
        // init runs again on each configuration change, and every this::onAuthorizeResult is a new
        // observer object. Without this guard, each rotation would add one more callback, and a
        // single response would start the add flow several times.
        if (!authViewModel.getAuthorizeResult().hasObservers()) {
            authViewModel.getAuthorizeResult().observe(this, this::onAuthorizeResult);
        }

        // 老年模式、横屏及默认状态下的海报尺寸
        boolean isMedicareLandscape = ElderModeUtil.isElderMode() && !isPortrait();
        boolean isLandscapeOrientation = !isMedicareLandscape && DisplayUtil.isLandscape(mContext) && !isPortrait();
        // Sizes are in dp. Elder mode with isPortrait false (any phone, or a tablet in landscape)
        // gives 153x252. Otherwise, DisplayUtil landscape with isPortrait false gives 171x280. A
        // portrait tablet always falls to 214x351.
        int width = isMedicareLandscape ? 153 : isLandscapeOrientation ? 171 : 214;
        int height = isMedicareLandscape ? 252 : isLandscapeOrientation ? 280 : 351;

        ViewGroup.LayoutParams authorizationImageViewLayoutParams = authorizationImageView.getLayoutParams();
        // The dp values are converted to pixels for this screen's density before they are applied.
        authorizationImageViewLayoutParams.width = UiUtil.dpToPx(this, (float) width);
        authorizationImageViewLayoutParams.height = UiUtil.dpToPx(this, (float) height);
        authorizationImageView.setLayoutParams(authorizationImageViewLayoutParams);
        adjustAuthorizeButton();
    }

    private void initView() {
        // isPortrait is true only on a tablet held upright, so only that case gets the _gl layout;
        // phones always use the other layout.
        if (isPortrait()) {
            setContentView(R.layout.activity_medicare_card_authorization_gl);
        } else {
            setContentView(R.layout.activity_medicare_card_authorization);
        }
        DisplayUtil.refreshWindowWidth(this);
        init();
    }

    /**
     * Whenever the font scale is not 1.0, the shared Resources configuration is overwritten with
     * default values, which have a scale of 1.0. Text on this page therefore ignores the system
     * font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // 此处代码用于横屏限制
        dealTahCloseOrientation();
        // Inflates the whole layout again, so the poster reloads and the observer guard in init
        // comes into play.
        initView();
        // 刷新window宽度变量
        DisplayUtil.refreshWindowWidth(this);
        // Calling getResources here is only done for its side effect of resetting a non-default
        // font scale that the new configuration brought in.
        if (configuration.fontScale != 1.0f) {
            getResources();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the user never passed the checks in doAuthorize.
        if (queryRunnable != null) {
            queryRunnable.release();
        }
    }

    /**
     * Runs from the button; the order of the checks sets which failure is reported first. A double
     * tap is dropped silently, while the owner and network failures each report "-1" with their
     * reason.
     */
    public void doAuthorize(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "doAuthorize isDoubleClick.");
            return;
        }
        if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showNotOwnerDialog(this, null);
            LogC.info(TAG, "doAuthorize not owner.");
            MedicareCardUtils.reportOperation(REPORT_CARD_NAME, REPORT_OPERATION_CLICK, "-1", "click failed, not owner.");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            LogC.error(TAG, "doAuthorize network not available.");
            showToast(R.string.no_network);
            MedicareCardUtils.reportOperation(REPORT_CARD_NAME, REPORT_OPERATION_CLICK, "-1",
                "click failed, network not available.");
            return;
        }
        // "0" marks the tap as accepted; the failures above report "-1".
        MedicareCardUtils.reportOperation(REPORT_CARD_NAME, REPORT_OPERATION_CLICK, "0", "click success.");
        MedicareCardUtils.reportEvent("click_medicare_authorization", "click success");
        // Each accepted tap replaces the field, so only the newest runnable is released later.
        queryRunnable = new MedicareCardQueryRunnable(this::onCardQueryResult);
        ThreadPoolFactory.execute(10060, TAG, "doAuthorize_queryMedicareCardInfo", queryRunnable);
    }

    /**
     * A non-null bean means a card already exists, so authorization is skipped and the detail page
     * opens in its place.
     */
    public final void onCardQueryResult(CardViewBean cardViewBean) {
        // 为空 说明没有查询到相关权益卡信息
        if (cardViewBean != null) {
            MedicareCommonUtil.jumpToCardDetail(this, source);
            finish();
            return;
        }
        if (queryRunnable != null) {
            queryRunnable.release();
        }
        // The response comes back through getAuthorizeResult, which init bound to
        // onAuthorizeResult.
        authViewModel.authorizeCardAsync();
    }

    /**
     * On failure the page stays open so the user can retry; only a successful add closes it.
     */
    public final void onCardAddResult(boolean isAddSuccess) {
        if (!isAddSuccess) {
            LogC.info(TAG, "add medicare card failed.");
            return;
        }
        finish();
    }

    /**
     * Acts only on TAH devices. Fold state 2 locks the page to portrait, and any other state lets
     * the user rotate; other devices keep their current setting.
     */
    @SuppressLint({"SourceLockedOrientationActivity"})
    private void dealTahCloseOrientation() {
        // 此处代码用于横屏限制
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " dealTAHCloseOrientation is TAH");
            int foldState = UiUtil.getFoldState(this, null);
            if (foldState == 2) {
                // 合盖
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // 开盖
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    public final void onAuthorizeResult(AuthorizeResponse response) {
        int code = response.getReturnCode();
        String message = response.getReturnDesc();
        LogC.info(TAG, "onAuthorizeResult code:" + code + ", msg:" + message);
        // A non-zero code shows a server-error toast, sends three reports (the request failure and
        // the add failure) and stops, so nothing is saved or opened.
        if (code != 0) {
            ToastManager.show(this, R.string.nfc_virtual_server_exception);
            MedicareCardUtils.reportOperation(REPORT_CARD_NAME, REPORT_OPERATION_AUTHORIZE, "-1",
                "authorize request failed, code:" + code + ", reason:" + message);
            MedicareCardUtils.reportEvent("authorize_medicare_request_failed",
                "authorize failed, code:" + code + ", reason:" + message);
            MedicareCardUtils.reportEvent("add_medicare_card_fail",
                "Add MedicareCard fail reason = authorize request failed.");
            return;
        }
        // Records that contract information was collected for adding the medicare card, before the
        // card is opened.
        CollectedPersonalInfoOperator.getInstance()
            .save(new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.CONTRACT_INFO.getValue())
                .type(CollectedPersonalInfoConstant.Type.CONTRACT_INFO.getValue())
                .purpose(ResourceUtil.getStringByName("personal_info_collect_purpose_add_medicare_card"))
                .scene(ResourceUtil.getStringByName("personal_info_collect_scene_add_add_medicare_card"))
                .content(new CollectedPersonalContent().contentType(1)));
        MedicareCardUtils.reportOperation(REPORT_CARD_NAME, REPORT_OPERATION_AUTHORIZE, "0", "authorize request success.");
        MedicareCardUtils.reportEvent("authorize_medicare_request_success", "authorize success.");

        MedicareCardAddOperator cardAddOperator = new MedicareCardAddOperator();
        cardAddOperator.setCallback(this::onCardAddResult);
        // The add result comes back to onCardAddResult through the callback set just above.
        cardAddOperator.openMedicareCard(this, source);
    }

    /**
     * 判断是否竖屏
     *
     * @return 是否竖屏
     */
    public final boolean isPortrait() {
        // Non-tablets always return false, even when the phone is held upright; the layout and
        // poster choices above depend on this.
        if (UiUtil.isTablet()) {
            int currOrientation = getResources().getConfiguration().orientation;
            return currOrientation == Configuration.ORIENTATION_PORTRAIT;
        }
        return false;
    }

    public final void adjustAuthorizeButton() {
        boolean isLandscape = (UiUtil.isTablet()
            && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // The button is stretched to 448x40 dp on a landscape tablet, or on a TAH device in fold
        // state 1; otherwise it keeps its layout size.
        if (isLandscape || (WalletPhoneStateUtil.isTahDevice() && UiUtil.getFoldState(this, null) == 1)) {
            HwButton authorizeBtn = findViewById(R.id.btn_authorize);
            ViewGroup.LayoutParams layoutParams = authorizeBtn.getLayoutParams();
            layoutParams.width = UiUtil.dpToPx(this, 448.0f);
            layoutParams.height = UiUtil.dpToPx(this, 40.0f);
            authorizeBtn.setLayoutParams(layoutParams);
        }
    }
}
