/*
 * Guide page shown before handing the user to the bank's own app to bind a card. init reads a
 * BindCardExtend from the intent, loads the guide image and wires the next and close buttons. Next
 * passes a double-click check and a network check. jumpToBankAppOrMarket then validates the extend
 * data, sends a report, and either launches the installed bank app or starts the open-or-download
 * helper. When onResult reports a successful start, the page returns RESULT_OK and closes.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCardExtend;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class BindCardTransferGuideActivity extends BaseMvpActivity implements SafeStartActivityUtil.JumpThirdAppNotifyCallback {
    /**
     * Intent key for the parcelable BindCardExtend read in init. If it is absent,
     * jumpToBankAppOrMarket takes its null branch.
     */
    public static final String EXTRA_BIND_CARD_EXTEND = "bindCardExtend";
    public static final String TAG = "BindCardTransferGuideActivity";

    @HAInstrumented
    private void onCloseClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 点击下一步，观察是否安装默认目标应用。
     */
    public void jumpToBankAppOrMarket(BindCardExtend bindCardExtend) {
        // Both invalid cases send the same type-2 event and show the generic system-error toast,
        // and the page stays open.
        if (bindCardExtend == null) {
            LogHuaweiCard.error("BindCardTransferGuideActivity", "the extend info of bind card is null",
                    false);
            // The start time is recorded on the null-extend error path and before the jump's
            // report.
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006301", "the extend info of bind card is null",
                    String.valueOf(1), getIntentBankId());
            showToast(ResourceUtil.getStringByName("paychange_error_system_error", this.mContext));
        } else if (TextUtils.isEmpty(bindCardExtend.getAppId())) {
            LogHuaweiCard.error("BindCardTransferGuideActivity", "the appId of bind card is empty", false);
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006301", "the appId of bind card is empty",
                    String.valueOf(1), getIntentBankId());
            showToast(ResourceUtil.getStringByName("paychange_error_system_error", this.mContext));
        } else {
            // Whether the app is installed decides the route taken in launchBankAppOrDownload.
            boolean isAppInstalled = PackageUtil.isAppInstalled(this.mContext, bindCardExtend.getPackageName());
            LogHuaweiCard.info("BindCardTransferGuideActivity",
                    "jump to bank app or market(isAppInstalled: " + isAppInstalled + ")", false);
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006301",
                    "jump to bank app or market", getIntentBankId());
            launchBankAppOrDownload(bindCardExtend, isAppInstalled);
        }
    }

    /**
     * If the app is installed, this starts the package's launch intent, pinned to that package in
     * a new task, and waits for onResult. An installed app without a launch intent only logs a
     * warning, and nothing starts. If it is not installed, AppOpenOrDownHelper gets the package
     * name and appId.
     */
    public final void launchBankAppOrDownload(BindCardExtend bindCardExtend, boolean isAppInstalled) {
        if (isAppInstalled) {
            Intent launchIntentForPackage = this.mContext.getPackageManager().getLaunchIntentForPackage(bindCardExtend.getPackageName());
            if (launchIntentForPackage == null) {
                LogC.warn("BindCardTransferGuideActivity", "startOpenOrDown : AppInstalled , but launchIntentForPackage is null ", false);
                return;
            }
            launchIntentForPackage.setPackage(bindCardExtend.getPackageName());
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivityWithCallbackOnly(this.mContext, launchIntentForPackage, this);
            return;
        }
        new AppOpenOrDownHelper(this.mContext, bindCardExtend.getPackageName(),
                bindCardExtend.getAppId()).openOrDownload();
    }

    @HAInstrumented
    public final void onNextClick(BindCardExtend bindCardExtend, View view) {
        // Every branch reports the click. A repeated tap or a missing network stops before any
        // validation or jump.
        if (isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
        } else if (!NetworkUtil.isNetworkConnected(this)) {
            LogHuaweiCard.error("BindCardTransferGuideActivity", "network isn't connected...", false);
            //网络异常
            showToast12(getString(R.string.huaweicard_opencard_net_error));
            ViewClickInstrumentation.clickOnView(view);
        } else {
            jumpToBankAppOrMarket(bindCardExtend);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public int getLayoutId() {
        return R.layout.activity_hcard_bind_card_transfer_guide;
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public String getPrefixTag() {
        return "BindCardTransferGuideActivity";
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void init() {
        // Read once and captured by the next-button lambda, so every later tap uses this same
        // value, which may be null.
        final BindCardExtend bindCardExtend = (BindCardExtend) new SafeIntent(
                getIntent()).getParcelableExtra(EXTRA_BIND_CARD_EXTEND);
        // DiskCacheStrategy.DATA keeps the downloaded source image in Glide's disk cache for later
        // loads.
        WalletImageLoader.load(
                new WalletImageRequest("BindCardTransferGuideActivity_init_guideIv", this,
                        (ImageView) findViewById(R.id.iv_guide))
                        .setUrl(HuaweiCardCloudRes.illustratingRepayTransferImage).setRequestOptions(new RequestOptions().diskCacheStrategy(
                                DiskCacheStrategy.DATA)));
        HwButton hwButton = (HwButton) findViewById(R.id.btn_next);
        hwButton.setOnClickListener(view -> onNextClick(bindCardExtend, view));
        ((HwButton) findViewById(R.id.btn_close)).setOnClickListener(view -> onCloseClick(view));
        // A toast is shown as soon as the page opens.
        showToast(R.string.hauweicard_namage_copy_success);
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void addPresenters() {
    }

    @Override // com.huawei.wallet.utils.SafeStartActivityUtil.JumpThirdAppNotifyCallback
    public void onResult(boolean z) {
        // Only a successful start closes the page with RESULT_OK; false leaves the guide open so
        // the user can tap next again.
        if (z) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
