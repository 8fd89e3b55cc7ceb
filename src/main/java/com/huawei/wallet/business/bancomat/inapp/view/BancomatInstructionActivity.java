/*
 * Shows the terms for adding a card and, once they are accepted, drives card provisioning through
 * the presenter. The terms arrive as intent extras and are shown either as plain text in a scroll
 * view or as a web page in the H5 container; the accept button is enabled only after the user
 * scrolls to the end. Accepting decrypts the card number extra and passes it to the presenter. The
 * presenter then calls back through the DigitizeCardView methods, which move to the UI thread to
 * update a progress dialog, show the error layout, or open the success or verification-method
 * screen and finish. onCreate must find the views before it wires listeners and loads data, and it
 * creates the presenter last.
 */
package com.huawei.wallet.business.bancomat.inapp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.ScrollChangeListener;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.inapp.common.InAppProcessState;
import com.huawei.wallet.business.bancomat.inapp.common.InAppStateFactory;
import com.huawei.wallet.business.bancomat.inapp.inter.DigitizeCardContract;
import com.huawei.wallet.business.bancomat.inapp.inter.InAppStateStrategy;
import com.huawei.wallet.business.bancomat.inapp.presenter.DigitizeCardPresenter;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.bancomat.view.activity.BancomatBindCardSuccessActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class BancomatInstructionActivity extends NFCBaseActivity implements DigitizeCardContract.DigitizeCardView {
    public static final String TAG = "BancomatInstructionActivity";

    public static final String PAGE_NAME = "BancomatInstructionPage";

    /**
     * Read from the intent in initData and returned to the presenter by getCardNumber.
     */
    public String cardReferenceId;

    public LinearLayout acceptButtonContainer;

    /**
     * Null until showAddingCardDialog runs, so every dismissal checks it first.
     */
    public HwDialogInterface progressDialog;

    public HwProgressBar progressBar;

    public Button acceptButton;

    public H5ContainerView h5ContainerView;

    public TextView licenseText;

    public DigitizeCardContract.DigitizeCardPresenter presenter;

    public RelativeLayout licenseTextContainer;

    public ScrollToTopNestedScrollView licenseScrollView;

    public HwTextView failureInfoDesc;

    public HwTextView failureInfoSuggestion;

    public InAppStateFactory stateFactory;

    public HwTextView failureInfo;

    public RelativeLayout failureInfoLayout;

    public HwButton confirmButton;

    /**
     * Static accessors let the anonymous and inner listener classes reach private state through
     * the activity passed in.
     */
    public static LinearLayout getAcceptButtonContainer(BancomatInstructionActivity activity) {
        return activity.acceptButtonContainer;
    }

    public static Button getAcceptButton(BancomatInstructionActivity activity) {
        return activity.acceptButton;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static DigitizeCardContract.DigitizeCardPresenter getPresenter(BancomatInstructionActivity activity) {
        return activity.presenter;
    }

    /**
     * Returns the URL unchanged; the H5 container pulls the page address through this when it
     * loads.
     */
    public static String passThroughUrl(String str) {
        return str;
    }

    /**
     * Reads the card reference whatever happens, then picks a display mode from the license type.
     * If either the URL or the type extra is empty, it only logs, so neither license view is made
     * visible.
     */
    private void initData() {
        Intent safeIntent = new SafeIntent(getIntent());
        String stringExtra = safeIntent.getStringExtra("licenseUrl");
        String stringExtra2 = safeIntent.getStringExtra("licenseType");
        this.cardReferenceId = safeIntent.getStringExtra("cardReferenceId");
        if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(stringExtra2)) {
            LogC.info(TAG, "url or license type should not be empty", false);
        } else if (TextUtils.equals(stringExtra2, BancomatOpenCardConstant.ResourceType.PLAIN.toString())) {
            // Plain license: the "url" extra holds the license text itself
            this.licenseTextContainer.setVisibility(View.VISIBLE);
            this.licenseText.setText(stringExtra);
            this.acceptButtonContainer.setVisibility(View.VISIBLE);
        } else {
            // Any non-plain type is treated as a web page, and the accept container appears only
            // after the page finishes loading without error.
            this.h5ContainerView.setVisibility(View.VISIBLE);
            this.h5ContainerView.setGetUrlInterface(() -> passThroughUrl(stringExtra));
            this.h5ContainerView.loadPage();
        }
    }

    private void initListener() {
        this.acceptButton.setOnClickListener(view -> onAcceptClick(view));
        // The listener keeps the accept container hidden whenever the page fails, so the user
        // cannot accept terms that never loaded.
        this.h5ContainerView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            private boolean loadFailed = false;

            @Override
            public void onPageFinished(String str) {
                super.onPageFinished(str);
                if (!this.loadFailed) {
                    BancomatInstructionActivity.getAcceptButtonContainer(BancomatInstructionActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(String str, Bitmap bitmap) {
                super.onPageStarted(str, bitmap);
                // Cleared on each new load so a reload that succeeds can reveal the accept
                // container again.
                this.loadFailed = false;
            }

            @Override
            public void onReceivedNetworkError(int i, String str, String str2) {
                // Setting the flag stops onPageFinished for this load from showing the container
                // again.
                BancomatInstructionActivity.getAcceptButtonContainer(BancomatInstructionActivity.this).setVisibility(View.GONE);
                this.loadFailed = true;
            }

            @Override
            public void onReceivedOtherError(int i, String str) {
                BancomatInstructionActivity.getAcceptButtonContainer(BancomatInstructionActivity.this).setVisibility(View.GONE);
                this.loadFailed = true;
            }
        });
        // Two scroll listeners are wired because only one of the two views is shown: the web view
        // for page licenses and the nested scroll view for plain text.
        this.h5ContainerView.getWebView().setOnCustomScroolChangeListener(new LicenseScrollListener(this.h5ContainerView.getWebView()));
        this.licenseScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> onLicenseScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void initView() {
        this.h5ContainerView = findViewById(R.id.h5_container_view);
        // Wide-viewport layout is turned off so the page lays out at the view's own width, which
        // the scroll-to-end check relies on.
        this.h5ContainerView.getWebView().getSettings().setUseWideViewPort(false);
        this.failureInfo = findViewById(R.id.failure_info);
        this.acceptButton = findViewById(R.id.accept_button);
        this.acceptButtonContainer = findViewById(R.id.accept_button_container);
        this.licenseTextContainer = findViewById(R.id.license_text_container);
        this.licenseText = findViewById(R.id.license_text);
        this.licenseScrollView = (ScrollToTopNestedScrollView) findViewById(R.id.license_scrollview);
    }

    @HAInstrumented
    private void onAcceptClick(View view) {
        // Hiding the button right away keeps a second tap from starting provisioning twice.
        this.acceptButton.setVisibility(View.GONE);
        onLicenseAccepted();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public String getCardNumber() {
        return this.cardReferenceId;
    }

    /**
     * Presenter callbacks like this one move their work onto the UI thread, so the presenter may
     * call them from any thread.
     */
    @Override
    public void showProgress6() {
        showAddingCardDialogOnUiThread();
    }

    @Override
    public void updateStep(final int i2) {
        runOnUiThread(new Runnable() {
            public void run() {
                BancomatInstructionActivity.this.updateProgress(i2);
            }
        });
    }

    @Override
    public void showError(final ErrorInfo errorInfo) {
        runOnUiThread(new Runnable() {
            public void run() {
                BancomatInstructionActivity.this.showErrorView(errorInfo);
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public final void showAddingCardDialogOnUiThread() {
        runOnUiThread(new Runnable() {
            public void run() {
                BancomatInstructionActivity.this.showAddingCardDialog();
            }
        });
    }

    /**
     * Asks the SDK for its stored cards on the main looper. A successful non-empty result means
     * the card is not a first enrollment, so the presenter gets onPrivacyAccepted(false); a
     * failure, a null result or an empty array all count as a first enrollment, giving true.
     * Either branch reports which case was taken.
     */
    public final void checkSdkCardsAndProvision() {
        BancomatSdkOperator.getInstance().getAllCards(new AbstractAsyncHandler<String[]>(Looper.getMainLooper()) {
            @Override
            public void onComplete(AsyncResult<String[]> asyncResult) {
                if (asyncResult.isSuccessful() && asyncResult.getResult() != null && asyncResult.getResult().length > 0) {
                    LogC.info(BancomatInstructionActivity.getLogTag(), "start to provision card,card already exist in sdk", false);
                    BancomatInstructionActivity.getPresenter(BancomatInstructionActivity.this).onPrivacyAccepted(false);
                    BancomatReportUtil.reportSdkOperation(BancomatSdkOperator.getInstance().getWalletId2(), "", "sdk open card status", "sdk adding-card isn't first enrollment");
                    return;
                }
                LogC.info(BancomatInstructionActivity.getLogTag(), "start to provision card,there is no card in sdk ", false);
                BancomatInstructionActivity.getPresenter(BancomatInstructionActivity.this).onPrivacyAccepted(true);
                BancomatReportUtil.reportSdkOperation(BancomatSdkOperator.getInstance().getWalletId2(), "", "sdk open card status", "sdk adding-card is first enrollment");
            }
        });
    }

    @Override
    public void showCardAdded() {
        runOnUiThread(new Runnable() {
            public void run() {
                BancomatInstructionActivity.this.checkSdkCardsAndProvision();
            }
        });
    }

    private void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out is reported to the failure strategy as a validation failure after the
        // activity starts finishing.
        this.stateFactory.getStrategy(InAppProcessState.FAILED).handle(this, InAppStateStrategy.InAppResult.VALIDATE_FAILED);
    }

    /**
     * Opens the success screen with the digital card id and in-app flag. The progress dialog is
     * cancelled before this screen finishes.
     */
    @Override
    public void showVerifyStatus(String str, boolean z) {
        LogC.debug(TAG, "isInApp" + z);
        Intent intent = new Intent(this, BancomatBindCardSuccessActivity.class);
        intent.putExtra("digitalCardId", str);
        intent.putExtra("isInAppProvisioning", z);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        dismissProgressDialog();
        finish();
    }

    @Override
    public void showIdvMethods(String str, String str2, List<IdvMethod> list) {
        // Hands the verification choices to the selection screen and closes this one, so the user
        // returns there rather than to the terms.
        IDVAndActiveCardUtil.jumpToIdvMethodSelection(this, str, str2, list);
        dismissProgressDialog();
        finish();
    }

    public final void showAddingCardDialog() {
        // The dialog is neither cancelable nor dismissed by outside taps, so the user cannot leave
        // it during provisioning. It is cancelled on error or before leaving for the next screen.
        this.acceptButtonContainer.setVisibility(View.GONE);
        this.progressDialog = WidgetBuilder.createDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.adding_card_progress_dialog, null);
        ((TextView) dialogView.findViewById(R.id.adding_card_tips)).setText(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_adding_card);
        this.progressBar = (HwProgressBar) dialogView.findViewById(R.id.adding_card_progress);
        this.progressDialog.setCustomContentView(dialogView);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Does nothing until showAddingCardDialog has created the progress bar, so early step updates
     * are dropped.
     */
    public final void updateProgress(int progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
    }

    /**
     * Cancels the dialog, hides both license views, and swaps in the failure layout in their
     * place.
     */
    public final void showErrorView(ErrorInfo errorInfo) {
        dismissProgressDialog();
        this.licenseTextContainer.setVisibility(View.GONE);
        this.h5ContainerView.setVisibility(View.GONE);
        ((ViewStub) findViewById(R.id.failure_container)).inflate();
        this.failureInfoDesc = findViewById(R.id.failure_info_desc);
        // Looked up again because initView ran before the failure layout existed.
        this.failureInfo = findViewById(R.id.failure_info);
        this.failureInfoSuggestion = findViewById(R.id.failure_info_suggestion);
        this.failureInfoLayout = findViewById(R.id.failure_info_layout);
        this.confirmButton = findViewById(R.id.confirm_btn);
        this.failureInfoLayout.setVerticalGravity(0);
        // With no description, both the description and the failure heading are hidden and only
        // the suggestion shows.
        if (TextUtils.isEmpty(errorInfo.getErrorDesc())) {
            this.failureInfoDesc.setVisibility(View.GONE);
            this.failureInfo.setVisibility(View.GONE);
        } else {
            this.failureInfoDesc.setText(errorInfo.getErrorDesc());
        }
        this.failureInfoSuggestion.setText(errorInfo.getSuggestion());
        this.confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    public final void onLicenseAccepted() {
        LogC.info(TAG, "user has agreed the T&C, start to provision card", false);
        NfcHianalyticsUtil.reportEvent(this, "action_click_agree_licence", "BancomatInstructionPage");
        Intent safeIntent = new SafeIntent(getIntent());
        // The card number extra is decrypted here and the plain value goes straight to the
        // presenter, which starts provisioning.
        this.presenter.onCodeInput(CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra("icsCardNum")));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(1);
        setContentView(R.layout.activity_bancomat_instruction_activity);
        UiUtil.applyCurrentPadding(findViewById(com.huawei.base.R.id.root));
        this.stateFactory = new InAppStateFactory(null);
        showHead(com.huawei.nfc.R.string.nfc_open_buscard_instruction);
        initView();
        initListener();
        initData();
        // Created after the views and listeners exist, because its callbacks touch them.
        this.presenter = new DigitizeCardPresenter(this, new SafeIntent(getIntent()));
    }

    /**
     * Decides from the web view's scroll position whether the page has been read to its end.
     */
    public class LicenseScrollListener implements ScrollChangeListener {
        public final WebView webView;

        public LicenseScrollListener(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onScrollEnd(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            float density = BancomatInstructionActivity.this.getResources().getDisplayMetrics().density;
            // getContentHeight is in CSS pixels, so it is multiplied by the screen density to
            // compare with view pixels.
            float contentHeight = this.webView.getContentHeight() * density;
            // Enable the accept button once the web license is scrolled to within 1% of its end
            if (contentHeight - (this.webView.getHeight() + scrollY) < contentHeight * 0.01) {
                BancomatInstructionActivity.getAcceptButton(BancomatInstructionActivity.this).setEnabled(true);
            }
        }
    }

    /**
     * Uses exact equality: with child height 1500 and viewport 600, the button is enabled only
     * when scrollY reaches 900. If the text fits without scrolling, this check never runs.
     */
    public final void onLicenseScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Enable the accept button once the plain license is scrolled to the bottom
        if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
            this.acceptButton.setEnabled(true);
        }
    }

    @HAInstrumented
    public final void onConfirmClick(View view) {
        NfcHianalyticsUtil.reportEvent(this, "action_done", "BancomatInstructionPage");
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }
}
