/*
 * Shows the result of opening a bank account and decides where the user goes next. initData reads
 * bankId, the result type, the zero-scenario flag and the coming source from the intent, and asks
 * CreateSuccessPresenter to check the result. initView then chooses the texts, the button label
 * and the card image. Type 4 is a pending state, with a waiting message and result code 3; any
 * other type shows the success texts. The button, back key and home arrow all go through
 * finishWithResult. It sets the activity result, then either finishes back to the caller or jumps
 * to the main tab, depending on shouldReturnToHost.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.presenter.CreateSuccessPresenter;
import com.huawei.wallet.business.paychange.function.account.create.ui.CreateSuccessViewInterface;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通结果
 */
public class ConvergenceOpenAccountSuccessActivity extends CoinMultiCommonBaseActivity
    implements View.OnClickListener, CreateSuccessViewInterface {
    public static final String openSuccessLogTag = "ConvergenceOpenAccountSuccessActivity";

    /**
     * The default when the "type" extra is missing, and the result code for a normal close.
     */
    public static final int TYPE_DEFAULT = 1;

    /**
     * Returned only when the button is tapped while openType is 4.
     */
    public static final int RESULT_CODE_WAITING = 3; // 处于等待态

    /**
     * Static, so all instances share it. Each onCreate puts the same four keys again, and the new
     * values overwrite the old ones.
     */
    public static final Map<String, String> bankCardPictureUrls = new HashMap<>();

    public int openType;

    public String bankId;

    /**
     * Boxed, but initData assigns it from a primitive extra that defaults to false, so it is
     * non-null once initData has run. shouldReturnToHost unboxes it and relies on that.
     */
    public Boolean zeroScenarios;

    public CreateSuccessPresenter presenter;

    /**
     * Stays LITE when the intent's source maps to UNKNOWN.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.LITE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paychange_convergence_open_account_result);

        // The presenter must exist before initData, which calls checkOpenAccountResult on it.
        if (presenter == null) {
            presenter = new CreateSuccessPresenter(this);
        }

        // The picture map is filled before initView reads it.
        initCardPictures();

        initData();

        // initView runs after initData because the texts, image and button label depend on bankId,
        // openType and signSource.
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        showHead(getResources().getString(R.string.paychange_petal_open_bank_account_title_new));
        HwButton openSuccessButton = findViewById(R.id.convergence_open_success_button);
        HwTextView openSuccessDesc = findViewById(R.id.convergence_open_success_desc);
        openSuccessDesc.setText((
            getResources().getString(R.string.paychange_convergence_open_result_success)));

        HwTextView secondeText = findViewById(R.id.convergence_success_desc_one);
        HwTextView thirdText = findViewById(R.id.convergence_success_desc_two);
        openSuccessButton.setOnClickListener(this);

        ImageView bankCardPictureView = findViewById(R.id.convergence_open_success_bank_card_picture);
        // Bank ids missing from the map, null included, give an empty URL to the image loader.
        String bankCardPictureUrl = bankCardPictureUrls.getOrDefault(bankId, "");
        WalletImageLoader.loadImage(
            new WalletImageRequest(openSuccessLogTag, ConvergenceOpenAccountSuccessActivity.this, bankCardPictureView)
                .setUrl(bankCardPictureUrl)
        );
        // For type 4 the two extra description lines keep the layout's visibility, and the button
        // reads finish.
        if (openType == 4) {
            openSuccessDesc.setText((
                getResources().getString(R.string.paychange_open_account_success_waiting)));
            openSuccessButton.setText((
                getResources().getString(R.string.bank_card_credit_card_finish)));

        } else {
            secondeText.setVisibility(View.VISIBLE);
            thirdText.setVisibility(View.VISIBLE);
            // "CITIC" and "CMBC" each get their own second description. Every other id, null
            // included, gets the generic one.
            if (TextUtils.equals(bankId, "CITIC")) {
                thirdText.setText(
                    (getResources().getString(R.string.paychange_convergence_open_result_description_seconds)
                    ));
            } else if (TextUtils.equals(bankId, "CMBC")) {
                thirdText.setText(
                    (getResources().getString(R.string.paychange_convergence_open_result_description_second_cmbc)
                    ));
            } else {
                thirdText.setText(
                    (getResources().getString(R.string.paychange_convergence_open_result_description_second)
                    ));
            }
            // The button label matches what finishWithResult will do: finish text when the page
            // returns to its caller, start-use text when it jumps to the main tab.
            if (shouldReturnToHost()) {
                openSuccessButton.setText(getResources().getString(R.string.bank_card_credit_card_finish));
            } else {
                openSuccessButton.setText(getString(
                    ResourceUtil.getStringId(this, "huaweiCard_subcard_start_use")));
            }
        }
    }

    /**
     * Left empty: this screen shows neither account details nor a loading state for the presenter.
     */
    @Override
    public void showAccountInfo(String bankName, String cardNumber) {
    }

    @Override
    public void showLoading(boolean prompt) {

    }

    /**
     * The URLs are read from PayChangeCloudRes's static fields each time this runs.
     */
    public final void initCardPictures() {
        bankCardPictureUrls.put("CGB", PayChangeCloudRes.bankCgbImg);
        bankCardPictureUrls.put("CMBC", PayChangeCloudRes.bankCmbcImg);
        bankCardPictureUrls.put("ICBC", PayChangeCloudRes.bankIcbcImg);
        bankCardPictureUrls.put("CITIC", PayChangeCloudRes.bankCiticImg);
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        bankId = intent.getStringExtra("bankId");
        // A missing extra gives TYPE_DEFAULT, which is 1.
        openType = intent.getIntExtra("type", TYPE_DEFAULT);
        zeroScenarios = intent.getBooleanExtra("isZeroScenarios", false);


        LogPayChange.logWarn(openSuccessLogTag, "checkOpenAccountResult", false);
        // Runs once per onCreate, before the coming source is parsed.
        presenter.checkOpenAccountResult();

        final String signSourceString = intent.getStringExtra("TheComingSource");
        final CoinConstants.SignSource signSourceAmbient = CoinConstants.SignSource.formString(signSourceString);
        // When formString yields UNKNOWN, the raw string and bankId are reported as a missing
        // source and LITE is used instead.
        if (signSourceAmbient == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.logDebug(openSuccessLogTag, "Bad bind source restored in " + signSourceString, false);

            PayChangeBiReportUtil.reportPassedInSourceMissing(
                signSourceString,
                openSuccessLogTag,
                "initIntentData",
                bankId);
            signSource = CoinConstants.SignSource.LITE;
        } else {
            signSource = signSourceAmbient;
        }
        LogPayChange.logInfo(openSuccessLogTag, "Using source: " + signSource.value, false);

        LogPayChange.logWarn(openSuccessLogTag, "bank id is" + bankId + "requestCode is" + openType, false);
    }

    public final boolean shouldReturnToHost() {
        // The zero-scenario flag short-circuits to true without reading the saved source.
        if (zeroScenarios) {
            LogPayChange.logWarn(openSuccessLogTag, "return to last activity when open PayChange by HWC...", false);
            return true;
        }
        // sourceKey only feeds the log line. The decision depends solely on signSource.value,
        // through isLoanSignSource. Example: with the flag false and a source that
        // isLoanSignSource accepts, this returns true, so finishWithResult calls finish();
        // otherwise it opens the main tab.
        final String sourceKey = AccountDataSave.getInstance().get("saveDataBundleKeySource");
        final String sourceValue = signSource.value;
        final String currentSource = sourceKey + "/" + sourceValue;
        LogPayChange.logInfo(openSuccessLogTag,
            "query open card source success...|source: " + currentSource, false);

        return PayChangeCommonUtil.isLoanSignSource(sourceValue);
    }

    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(openSuccessLogTag, "on back pressed", false);
        // The back key sets the result first and then delegates to the base class's home-arrow
        // handler.
        finishWithResult(TYPE_DEFAULT);
        super.onHomeRetrunArrowClick();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(openSuccessLogTag, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == R.id.convergence_open_success_button) {
            LogPayChange.logWarn(openSuccessLogTag, "click open success button", false);
            // The result code depends only on openType: 3 for type 4, otherwise 1.
            if (openType == 4) {
                finishWithResult(RESULT_CODE_WAITING);
            } else {
                finishWithResult(TYPE_DEFAULT);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void finishWithResult(int result) {
        Intent retIntent = new Intent();

        SafeIntent safeIntent = new SafeIntent(retIntent);

        setResult(result, safeIntent);
        // The false branch does not finish this activity here; it only starts the main tab through
        // mContext.
        boolean shouldDuplicatePage = shouldReturnToHost();
        if (shouldDuplicatePage) {
            finish();
        } else {
            PaychangeJumpPageUtil.getInstance().jumpToMainPayChangeTab(mContext);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.logWarn(openSuccessLogTag, "onHome return arrow click", false);
        // The result is set before the base class handler runs.
        finishWithResult(TYPE_DEFAULT);
        super.onHomeRetrunArrowClick();
    }

    @Override
    public String getBankId6() {
        LogPayChange.logWarn(openSuccessLogTag, "getBankId is" + bankId, false);
        return bankId;
    }

    @Override
    public Context getContext() {
        return null;
    }

}
