/*
 * Shows the page that follows a successful bank card binding and offers to open the other payment
 * service as well. onCreate reads the launch extras through parseIntentExtras and closes the page
 * if there are none; init then picks the Huawei Pay or Petal Pay guide from the two guide flags. A
 * tap on the add button uses the convergence version and the selected convergence to choose one of
 * two paths. One is a bank card check that forwards the launch intent on success; the other is a
 * PetalBindCardTask. Both are kept in fields so onActivityResult can pass results back to them.
 * The later and complete buttons close the page and send report events.
 */
package com.huawei.wallet.bankcard.convergence.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.task.PetalBindCardTask;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.presenter.ConvergencePresenter;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Map;

/**
 * 绑卡成功后引导继续开通Huawei Pay或Petal Pay的页面
 */
public class PetalAndHuaweiPayGuideActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String TAG = "PetalAndHuaweiPayGuideActivity";

    public HwImageView guideImg;

    public HwTextView successResultTv;

    public HwTextView guideTitle;

    public HwTextView guideContent;

    public HwButton addCardGuideBtn;

    public HwButton completeBtn;

    public HwButton addLaterBtn;

    public HwAdvancedCardView guideLayout;

    /**
     * When true, the Petal Pay guide is shown unless the Huawei Pay flag is also set, and
     * onAddCardClicked removes the openHuaweiKey extra from the intent it forwards.
     */
    public boolean guidePetalPay;

    /**
     * Checked first in init, so it wins over the Petal Pay flag; it also makes onAddCardClicked
     * remove the openPetalKey extra.
     */
    public boolean guideHuaweiPay;

    public boolean fromToken2;

    /**
     * Created only in the bind-task branch of onAddCardClicked; until then onActivityResult skips
     * it.
     */
    public BaseProcessor processor;

    public String cardNumber;

    public ConvergencePresenter presenter;

    public DBCombinationBankCardInfo bankCardInfo;

    /**
     * Created by startBankCardCheck, and each new check replaces any earlier manager;
     * onActivityResult forwards results to whichever one is current.
     */
    public BindCardCheckManager checkManager;

    /**
     * Compared with "petal" and "pay" when the convergence version is "4"; parseIntentExtras
     * overwrites the empty default with the intent value.
     */
    public String selectedConvergence = "";

    /**
     * Replaced by the value read from the intent, then passed to setReportData, the reportWithInfo
     * calls and the card check.
     */
    public CardBiInfo biInfo = new CardBiInfo();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petal_and_huawei_pay_guide);
        LogC.log(TAG, "onCreate", false);
        // parseIntentExtras fails only when the intent has no extras bundle; the page then closes
        // before any view is looked up, so init never runs without the flags.
        if (!parseIntentExtras()) {
            finish();
            return;
        }
        showHead(getResources().getString(R.string.nfc_add_bank_card));
        init();
    }

    public final boolean parseIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.error(TAG, "bundle empty", false);
            return false;
        }
        selectedConvergence = safeIntent.getStringExtra("selectCovergencePay");
        guidePetalPay = safeIntent.getBooleanExtra("isGuidePetalPay", false);
        guideHuaweiPay = safeIntent.getBooleanExtra("isGuideHuaweiPay", false);
        fromToken2 = safeIntent.getBooleanExtra("isFromToken2", false);
        biInfo = CardBiInfo.getCardBiInfo(safeIntent);
        String mCardNumber = safeIntent.getStringExtra("card_num");
        // The card number arrives encrypted and is decrypted here; the plain value is used only to
        // build the GuideBindCardInfo in the bind-task branch, and the log below leaves it out.
        cardNumber = CommonAegisAESManager.getInstance().decrypt(mCardNumber);
        LogC.log(TAG, "convergenceSelect:" + selectedConvergence
            + ",isGuidePetalPay:" + guidePetalPay
            + ",isGuideHuaweiPay:" + guideHuaweiPay, false);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void init() {
        guideImg = (HwImageView)findViewById(R.id.guide_img);
        successResultTv = (HwTextView)findViewById(R.id.success_result_tv);
        guideTitle = (HwTextView)findViewById(R.id.guide_title);
        guideContent = (HwTextView)findViewById(R.id.guide_content);
        addCardGuideBtn = (HwButton) findViewById(R.id.add_card_guide_btn);
        addLaterBtn = (HwButton)findViewById(R.id.add_later_btn);
        guideLayout = (HwAdvancedCardView) findViewById(R.id.guide_layout);
        completeBtn = (HwButton) findViewById(R.id.complete_btn);
        addCardGuideBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        addLaterBtn.setOnClickListener(this);
        // Both flags false leaves only the complete button. The show methods below set these two
        // views again from their own flag, which gives the same result for every flag combination.
        guideLayout.setVisibility(guideHuaweiPay || guidePetalPay ? View.VISIBLE : View.GONE);
        completeBtn.setVisibility(guideHuaweiPay || guidePetalPay ? View.GONE : View.VISIBLE);
        if (guideHuaweiPay) {
            // 展示关联huawei pay的引导文案和图片
            showHuaweiPayGuide();
        } else {
            // 展示关联petal pay的引导文案和图片
            showPetalPayGuide();
        }
    }

    public final void showHuaweiPayGuide() {
        successResultTv.setText(R.string.bankcard_petalpay_bind_success_new_tip);
        if (guideHuaweiPay) {
            guideTitle.setText(getString(R.string.bindcard_goto_huawei_pay_suggest_new));
            guideContent.setText(getString(R.string.bankcard_qrcode_nfc_pay));
            // The dark theme gets its own Huawei Pay guide image; the Petal Pay guide uses one
            // image for both themes.
            if (ThemeUtil.isDarkTheme(PetalAndHuaweiPayGuideActivity.this)) {
                WalletImageLoader.load(new WalletImageRequest("WalletImageLoader_init_guide_img", mContext,
                        guideImg).setUrl(BankCardCloudRes.HUAWEI_PAY_GUIDE_IMG_DARK));
            } else {
                WalletImageLoader.load(new WalletImageRequest("WalletImageLoader_init_guide_img", mContext,
                        guideImg).setUrl(BankCardCloudRes.HUAWEI_PAY_GUIDE_IMG));
            }
            guideLayout.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.GONE);
            completeBtn.setVisibility(View.VISIBLE);
        }
    }

    public final void showPetalPayGuide() {
        successResultTv.setText(R.string.bankcard_huaweipay_bind_success_tip);
        if (guidePetalPay) {
            guideTitle.setText(getString(R.string.bankcard_continue_open_petal_pay_new));
            guideContent.setText(getString(R.string.bankcard_online_shopping));
            WalletImageLoader.load(new WalletImageRequest("WalletImageLoader_init_guide_img", mContext,
                    guideImg).setUrl(BankCardCloudRes.PETAL_PAY_GUIDE_IMG));
            guideLayout.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.GONE);
            completeBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Adds the card BI fields on top of the base report parameters for this page.
        ConvergenceBindCardReportUtils.fillReportParams(reportData, biInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.log(TAG, "onActivityResult requestCode = " + requestCode
                + ", resultCode = " + resultCode, false);
        // Results go to the bind task and to the card check, each only if it was started by an
        // earlier add-button tap.
        if (processor != null) {
            processor.dispatchActivityResult(requestCode, resultCode, data);
        }

        if (checkManager != null) {
            checkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        LogC.info(TAG, "onClick");
        // A repeated tap on the same view id is dropped. On this path, the offline path and the
        // normal end alike, the click is still passed to the analytics instrumentation before
        // returning.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Every button, including those that only close the page, needs a network connection;
        // offline, a toast is shown and nothing else happens.
        if (!NetworkUtil.isNetworkConnected(this)) {
            SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.add_card_guide_btn) {
            onAddCardClicked();
        } else if (view.getId() == R.id.add_later_btn) {
            markOobeSetupDone();
            // finish only schedules the close, so the report calls after it still run.
            finish();
            BankCardPackageReportUtil.reportSceneEvent("huaweipayOrPetalPayGuideClickAddLater",
                    TAG, "PetalAndHuaweiPayGuideActivity click back", BaseCommonContext.getContext());
            ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG,
                    "addLater", "", "", 1, 0);
        } else if (view.getId() == R.id.complete_btn) {
            finish();
            BankCardPackageReportUtil.reportSceneEvent("huaweipayOrPetalPayGuideClickComplete", TAG,
                    "PetalAndHuaweiPayGuideActivity click complete button", BaseCommonContext.getContext());
            ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG,
                    "clickCompleteButton", "", "", 1, 0);
        } else {
            LogC.info(TAG, "onClick error view id");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void markOobeSetupDone() {
        // The OOBE setup setting is written only for entrance type 18; other entrances close
        // without touching it.
        if (biInfo.getEntranceType() == 18) {
            Settings.Global.putInt(this.getContentResolver(), "oobe_addwallet_setup_ok", 1);
        }
    }

    public final void onAddCardClicked() {
        // Wraps the launch intent that is later forwarded; each guide flag that is set removes the
        // key extra of the other service.
        SafeIntent intent = new SafeIntent(getIntent());
        if (guideHuaweiPay) {
            intent.removeExtra("openPetalKey");
        }
        if (guidePetalPay) {
            intent.removeExtra("openHuaweiKey");
        }
        // The third condition groups as (version "4" and selection "pay") or version "1". So "4"
        // with petal, or "3", run the card check, while "4" with pay, or "1", start the bind task.
        // Example: version "3" with selection "pay" takes the second branch, so the version
        // becomes "1" and the check starts.
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceVersion())
            && TextUtils.equals("petal", selectedConvergence)) {
            startBankCardCheck(intent);
        } else if (TextUtils.equals("3", ConvergenceManager.getInstance().getConvergenceVersion())) {
            // The version is stored as "1" in the shared ConvergenceManager before the check, so
            // later reads of it return "1".
            ConvergenceManager.getInstance().setConvergenceVersion("1");
            startBankCardCheck(intent);
        } else if ((TextUtils.equals("4",
            ConvergenceManager.getInstance().getConvergenceVersion())) && TextUtils.equals("pay", selectedConvergence)
            || TextUtils.equals("1", ConvergenceManager.getInstance().getConvergenceVersion())) {
            GuideBindCardInfo bindCardInfo = new GuideBindCardInfo(null);
            bindCardInfo.setCardNumber(cardNumber);
            // The stored card record is looked up by the refId extra of the launch intent.
            bindCardInfo.setDbBankCardInfo(DBCombinationBankCardManager.getInstance(mContext)
                    .queryCardInfo(intent.getStringExtra("refId")));
            // Kept in the field so onActivityResult can forward results to the task.
            processor = new PetalBindCardTask(this);
            processor.startProcess(bindCardInfo);
            ConvergenceUtil.recordSelection(selectedConvergence, TAG);
        } else {
            LogC.info(TAG, "onClick do nothing");
            // With no check or bind task started, the page closes one second after the click.
            UIUtil.postDelayed(this::finish, 1000L);
        }
        ConvergenceUtil.recordSelection(selectedConvergence, TAG);
        // Reported for every branch, including the one that only closes the page.
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG,
                "action_next_step", "", "", 1, 0);
    }

    public final void startBankCardCheck(SafeIntent intent) {
        BindCardCheckInfo checkInfo = new BindCardCheckInfo();
        checkInfo.setCardBiInfo(this.biInfo);
        checkManager = new BindCardCheckManager(PetalAndHuaweiPayGuideActivity.this, checkInfo);
        // onBankCardChecked receives the outcome together with the wrapped intent captured here.
        checkManager.start((resultCode, requestCode, msg) -> {
            onBankCardChecked(intent, resultCode, requestCode, msg);
        }, 94);
    }

    private void onBankCardChecked(SafeIntent intent, int resultCode, int requestCode, String msg) {
        LogC.info(TAG, "startBankCardChecker resultCode: " + resultCode
                + ", msg: " + msg);
        // Only result code 0 prepares and starts the forwarded intent and closes this page; any
        // other code is only logged, and the user stays on the guide.
        if (resultCode == 0) {
            ConvergenceUtil.prepareIntent(this, intent);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        }
    }
}
