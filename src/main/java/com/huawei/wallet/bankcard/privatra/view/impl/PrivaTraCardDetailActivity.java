/*
 * Shows a card detail screen: a swipeable pager of cards, action items for editing, pay code,
 * scanning and transaction records, an overflow menu with delete and help, and a web view for a
 * merchant list. On create it binds views and listeners, reads the ref_id extra and loads the card
 * list on a pool thread. The list is then bound back on the UI thread, a card is selected, and
 * only after that is the content revealed and the web view started. selectedCard is set when the
 * list binds and again on each page swipe, and every action reads it. Deleting first checks the
 * network, then verifies either the pay password, whose success callback deletes, or the account
 * password.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.PrivaTraCardManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraCardDetailPresenter;
import com.huawei.wallet.bankcard.privatra.preseneter.inter.IPrivaTraCardDetailPresenter;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraReportUtil;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.bankcard.privatra.view.adapter.PrivaTraCardListAdapter;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraBasePayActivity;
import com.huawei.wallet.bankcard.privatra.view.inter.IPrivaTraCardDetailView;
import com.huawei.wallet.bankcard.privatra.view.webview.BCWidgetWebViewPWA;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class PrivaTraCardDetailActivity extends PrivaTraBasePayActivity implements IPrivaTraCardDetailView {

    private static final String TAG = "PrivaTraCardDetailActivity";

    private OneByOneViewPager viewPager;

    private BannerPointsView pointDots;

    private PrivaTraCardListAdapter cardListAdapter;

    private CardDetailInfoFuncItemView modifyItem;

    private CardDetailInfoFuncItemView qrCodeItem;

    private CardDetailInfoFuncItemView scanItem;

    private CardDetailInfoFuncItemView transRecordItem;

    private BCWidgetWebViewPWA webView;

    private View progressBar;

    private View contentView;

    /**
     * Card the actions operate on; null until bindCardList runs, which is why each click handler
     * returns early when it is null.
     */
    private PrivaTraCardInfo selectedCard;

    /**
     * The presenter calls back into this activity through IPrivaTraCardDetailView.
     */
    private IPrivaTraCardDetailPresenter presenter = new PrivaTraCardDetailPresenter(this);

    /**
     * Built lazily on the first overflow tap and reused afterwards, so it stays anchored to the
     * view of that first tap.
     */
    private PopupMenu overflowMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bankcard_euob_account_detail);
        setContentView(R.layout.activity_blue_code_card_detail_layout);
        // bindViews must run before bindListeners and loadCardFromIntent, since both dereference
        // the views and the adapter it assigns.
        bindViews();
        bindListeners();
        initHeadMenu();
        loadCardFromIntent();
    }

    /**
     * Enables DOM storage and JavaScript, attaches the navigation callbacks, then fetches the
     * merchant list URL on a pool thread; it is reached only from showContent, so only after a
     * card list has been bound.
     */
    private void lockSdkInBackground() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setupWebView(new BCWebViewNavigationPWAImpl() {
            @Override
            public void onPageFinished() {
                // The web view stays hidden until a page has finished loading.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestLocationPermission() {
                PrivaTraReportUtil.log(TAG, "onRequestLocationPermission");
                // The outcome of the permission request is only logged in these callbacks.
                PermissionsManager.getInstance()
                        .requestLocationPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsSucess() {
                        PrivaTraReportUtil.log(TAG, "onRequestLocationPermission success");
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        PrivaTraReportUtil.log(TAG, "onRequestLocationPermission failed");
                    }

                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {}
                });
            }
        });
        // getMerchantListUrl runs off the UI thread; loadMerchantListUrl posts the actual load
        // back with runOnUiThread, because a WebView is driven from the UI thread.
        ThreadPoolManager.getInstance().execute(() -> loadMerchantListUrl());
    }

    private void loadMerchantListUrl() {
        String url = PrivaTraSdkOperator.getInstance(getApplicationContext()).getMerchantListUrl();
        runOnUiThread(() -> loadWebPage(url));
    }

    private void loadWebPage(String url) {
        webView.loadUrl(url);
    }

    private void loadCardFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String targetCardRefId = new Intent(intent).getStringExtra("ref_id");
        // A missing or empty ref_id closes the screen, as a null intent does above.
        if (TextUtils.isEmpty(targetCardRefId)) {
            finish();
            return;
        }
        // The card list is read on a pool thread and handed back to the UI thread through
        // loadCardList and onCardListReady.
        ThreadPoolManager.getInstance().execute(() -> loadCardList(targetCardRefId));
    }

    private void loadCardList(String targetCardId) {
        List<PrivaTraCardInfo> cards = PrivaTraCardManager.getCardList();
        runOnUiThread(() -> onCardListReady(cards, targetCardId));
    }

    private void onCardListReady(List<PrivaTraCardInfo> cards, String targetCardId) {
        bindCardList(cards, targetCardId);
    }

    private void bindCardList(List<PrivaTraCardInfo> cards, String targetCardId) {
        // A null or empty list shows a system error toast and closes the screen.
        if (cards == null || cards.isEmpty()) {
            ToastManager.show(getApplicationContext(), R.string.nfc_account_system_error);
            finish();
            return;
        }
        cardListAdapter.setData(cards);
        // The page dots are shown only for two or more cards.
        pointDots.setVisibility(cardListAdapter.getDatas().size() > 1 ? View.VISIBLE : View.GONE);
        pointDots.setAllCount(cardListAdapter.getDatas().size());
        // Linear search by ref id: for cards with ref ids A, B and C and a target of B, page 1 is
        // shown and selectedCard becomes B.
        for (int i = 0; i < cardListAdapter.getDatas().size(); i++) {
            if (TextUtils.equals(targetCardId, cardListAdapter.getDatas().get(i).getRefId())) {
                viewPager.setCurrentItem(i);
                this.selectedCard = cardListAdapter.getDatas().get(i);
                break;
            }
        }
        // With no match, for example a target of D above, the first card is used and a log entry
        // is reported.
        if (this.selectedCard == null) {
            this.selectedCard = cardListAdapter.getDatas().get(0);
            viewPager.setCurrentItem(0);
            PrivaTraReportUtil.reportLog("PrivaTraCardDetailActivity can not find the targetCar");
        }
        // Content is revealed and the web view started only once a card has been selected.
        showContent();
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        lockSdkInBackground();
    }

    private void bindViews() {
        viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
        pointDots = (BannerPointsView) findViewById(R.id.mPointDots);
        cardListAdapter = new PrivaTraCardListAdapter();
        viewPager.setAdapter(cardListAdapter);
        modifyItem = (CardDetailInfoFuncItemView) findViewById(R.id.modify);
        qrCodeItem = (CardDetailInfoFuncItemView) findViewById(R.id.qr_code);
        scanItem = (CardDetailInfoFuncItemView) findViewById(R.id.scan);
        transRecordItem = (CardDetailInfoFuncItemView) findViewById(R.id.tran_record);
        progressBar = findViewById(R.id.progress_bar);
        contentView = findViewById(R.id.content);
        webView = (BCWidgetWebViewPWA) findViewById(R.id.webview);
    }

    private void bindListeners() {
        // Swiping keeps the dots and selectedCard in step with the visible page.
        viewPager.setOnPageSelectedListener(position -> onCardPageSelected(position));
        modifyItem.setOnClickListener(view -> onModifyClick(view));
        qrCodeItem.setOnClickListener(view -> onQrCodeClick(view));
        scanItem.setOnClickListener(view -> onScanClick(view));
        transRecordItem.setOnClickListener(view -> onTransactionRecordClick(view));
    }

    private void onCardPageSelected(int position) {
        pointDots.setCurrentPosition(position);
        this.selectedCard = cardListAdapter.getDatas().get(position);
    }
    
    /**
     * Opens the edit screen with request code 10, which onActivityResult matches to apply the
     * returned alias and product id to selectedCard.
     */
    private void onModifyClick(View view) {
        if (selectedCard == null) {
            return;
        }
        // canProceedClick returns true when the click must be dropped, so a true result ends the
        // handler here.
        if (canProceedClick(modifyItem)) {
            return;
        }
        PrivaTraModifyActivity.startActivityForResult(this, selectedCard, 10);
    }

    private void onQrCodeClick(View view) {
        if (selectedCard == null) {
            return;
        }
        if (canProceedClick(qrCodeItem)) {
            return;
        }
        PrivaTraPayCodeActivity.startActivity(this, selectedCard.getRefId());
    }

    private void onScanClick(View view) {
        if (selectedCard == null) {
            return;
        }
        if (canProceedClick(scanItem)) {
            return;
        }
        Router.getNFCOpenApi(getApplicationContext()).openWalletHome(this); // NFCOpenApiImpl: opens the scan screen (ScanClickListener)
        // The chosen card's ref id is stored for the scan flow right after the scan screen is
        // opened.
        PrivaTraTransactionCardUtil.setScanPayCardId(selectedCard.getRefId());
    }
    
    private void onTransactionRecordClick(View view) {
        if (selectedCard == null) {
            return;
        }
        if (canProceedClick(transRecordItem)) {
            return;
        }
        presenter.openTransactRecordActivity();
    }

    @Override
    public void onPayPassVerifySuccess(String pwd, int type) {
        super.onPayPassVerifySuccess(pwd, type);
        PrivaTraReportUtil.log(TAG, "onPayPassVerifySuccess");
        presenter.deleteCard(selectedCard);
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        PrivaTraReportUtil.log(TAG, "onPayPassVerifyFail errorCode = " + errorCode);
    }

    @Override
    public void showLoading(final String msg) {
        // Wrapped in UIUtil.runOnUIThread so the progress dialog is touched on the UI thread
        // whichever thread calls this; dismissLoading below does the same.
        UIUtil.runOnUIThread(() -> showLoadingProgress(msg));
    }

    private void showLoadingProgress(String msg) {
        showProgress(msg);
    }

    @Override
    public void dismissLoading() {
        UIUtil.runOnUIThread(() -> hideLoadingProgress());
    }

    private void hideLoadingProgress() {
        cancelProgress();
    }

    @Override
    public void showDeleteCardErrorDialog(String msg) {
        BankCardUtil.showSingleButtonDialog(this, null, msg, getString(R.string.hwpay_about_know), null);
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Does nothing for a null context or an empty ref id; the ref id travels as the ref_id extra
     * that loadCardFromIntent reads.
     */
    public static void startActivity(Context context, String refId) {
        if (context == null || TextUtils.isEmpty(refId)) {
            return;
        }
        Intent intent = new Intent(context, PrivaTraCardDetailActivity.class);
        intent.putExtra("ref_id", refId);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private void initHeadMenu() {
        View.OnClickListener listener = view -> showOverflowMenu(view);
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, listener);
    }
    
    private void showOverflowMenu(View anchor) {
        // Repeated taps on the anchor are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(anchor.getId())) {
            return;
        }
        if (overflowMenu == null) {
            overflowMenu = new PopupMenu(this, anchor);
            overflowMenu.getMenuInflater().inflate(R.menu.blue_code_card_detail_menu, overflowMenu.getMenu());
            overflowMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
        }
        overflowMenu.show();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        // Returns true for every item, marking the selection as handled; items other than delete
        // and help are only logged.
        if (item.getItemId() == R.id.delete) {
            deleteCardWithVerify();
        } else if (item.getItemId() == R.id.help) {
            presenter.gotoHelpPage();
        } else {
            LogC.i(TAG, "initMenu");
        }
        return true;
    }

    private void deleteCardWithVerify() {
        // Deleting needs a network; without one a toast is shown and nothing else happens.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // With a pay password set, showVerifyPayDialogOrGotoSetPasswd takes over and a passing
        // check arrives in onPayPassVerifySuccess; otherwise the account password is checked and
        // this callback deletes.
        if (SecureUtil.hasPayPassSetted(userId)) {
            showVerifyPayDialogOrGotoSetPasswd();
        } else {
            PayAccountManager.getInstance().checkHwIdPassword(this, userId, new AccountCheckPwdCallback() {
                @Override
                public void onCheckPwdSuccess() {
                    // selectedCard is checked again here because this callback runs later than the
                    // tap.
                    if (selectedCard == null) {
                        return;
                    }
                    presenter.deleteCard(selectedCard);
                }

                @Override
                public void onCheckPwdError(int code) {
                    PrivaTraReportUtil.log(TAG, "onCheckPwdError code = " + code);
                    ToastManager.show(PrivaTraCardDetailActivity.this.getApplicationContext(),
                            R.string.nfc_account_system_error);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data from the modify screen (request 10) is applied.
        // PrivaTraModifyActivity finishes without a result when nothing changed.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            String prouctId = data.getStringExtra(PrivaTraModifyActivity.INTENT_DATA_KEY_PRODUCT_ID);
            // An empty product id means no card face was picked, so the current one is kept. The
            // alias is always overwritten, matching what PrivaTraModifyActivity stored.
            if (!TextUtils.isEmpty(prouctId)) {
                selectedCard.setProductId(prouctId);
            }
            selectedCard.setAliasName(data.getStringExtra(PrivaTraModifyActivity.INTENT_DATA_KEY_ALIAS_NAME));
            cardListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns true when the click must be dropped: a repeated click on the same view id, or no
     * network, which also shows a toast. False means the caller may proceed.
     */
    private boolean canProceedClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return true;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            return true;
        }
        return false;
    }
}
