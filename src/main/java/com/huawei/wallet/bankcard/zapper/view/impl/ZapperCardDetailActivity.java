/*
 * Shows the Zapper bank cards on the device in a swipeable pager, starting at the card whose aid
 * came in the intent, and handles editing, deleting and contacting support for the selected card.
 * onCreate first looks up the views, then attaches the listeners, then sets up the overflow menu,
 * and only then loads the cards, after a login if no account id is present. The currently shown
 * card lives in cardInfo, which the pager callback keeps in step with the dots, the transaction
 * records and the edit form. Edits and deletion are passed to the presenter, which reports back
 * through the IZapperCardDetailView methods at the end.
 */
package com.huawei.wallet.bankcard.zapper.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoItemView;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.zapper.presenter.impl.ZapperCardDetailPresenter;
import com.huawei.wallet.bankcard.zapper.presenter.inter.IZapperCardDetailPresenter;
import com.huawei.wallet.bankcard.zapper.view.adapter.ZapperCardListAdapter;
import com.huawei.wallet.bankcard.zapper.view.inter.IZapperCardDetailView;
import com.huawei.wallet.business.financialoversea.zapper.view.widget.ZapperCardDetailTransRecordView;
import com.huawei.wallet.business.financialoversea.zapper.view.widget.ZapperCardInfoModifyView;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.GetDicsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Zapper卡详情界面
 */
public class ZapperCardDetailActivity extends BasePayActivity
    implements IZapperCardDetailView {

    /**
     * Intent extra holding the aid of the card to show first; the page closes if it is empty or no
     * stored card has that aid.
     */
    public static final String INTENT_KEY_TARGET_CARD_REFID = "targetCardRefId";

    private IZapperCardDetailPresenter presenter = new ZapperCardDetailPresenter(this);

    private OneByOneViewPager viewPager;

    private BannerPointsView pointsView;

    private ZapperCardListAdapter cardListAdapter;

    private CardDetailInfoFuncItemView modifyView;

    private CardDetailInfoItemView hotServiceView;

    private CardDetailInfoItemView emailView;

    private ZapperCardDetailTransRecordView transRecordView;

    /**
     * Card on the selected pager page; read by save and delete, and null until the initial lookup
     * or a page change sets it.
     */
    private BaseCardInfo cardInfo;

    private ZapperCardInfoModifyView modifyCardView;

    private PopupMenu popupMenu;

    private View body;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zapper_card_detail_layout);
        showHead(R.string.bankcard_home_tab);
        // Must run before updateFingerAndVerifyPayPass and startPayAfterVerify, which dereference
        // the view fields assigned here.
        showSetPayPassDialog();
        updateFingerAndVerifyPayPass();
        initMenu();
        // With an account id the cards load at once; otherwise a login starts, and a failed login
        // closes the page.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getAccountId())) {
            startPayAfterVerify();
        } else {
            AccountManager.getInstance().loginHWAccount(this, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo arg0) {
                    LogC.i("ZapperCardDetailActivity", "loginHWAccount", false);
                    startPayAfterVerify();
                }
    
                @Override
                public void onLoginError(int errCode) {
                    LogC.i("ZapperCardDetailActivity", "onLoginError errorCode:" + errCode, false);
                    finish();
                }
            }, true);
        }
    }

    /**
     * Checks the target aid, fills the pager with every Zapper card and selects the page of the
     * target card.
     */
    private void startPayAfterVerify() {
        String targetCardRefId = new SafeIntent(getIntent()).getStringExtra(INTENT_KEY_TARGET_CARD_REFID);
        if (TextUtils.isEmpty(targetCardRefId)) {
            LogC.i("ZapperCardDetailActivity", "param is invalide targetCardRefid == null");
            finish();
            return;
        }
        // Only the null check uses this lookup; the cards actually shown come from the filtered
        // list below.
        BaseCardInfo currentCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(getApplicationContext(),
                targetCardRefId);
        if (currentCardInfo == null) {
            LogC.i("ZapperCardDetailActivity", "param is invalide currentCardInfo == null");
            finish();
            return;
        }
        cardListAdapter.setData(callPayInterface());
        // The dots appear only with two or more cards; one card hides them.
        pointsView.setVisibility(cardListAdapter.getDatas().size() > 1 ? View.VISIBLE : View.GONE);
        pointsView.setAllCount(cardListAdapter.getDatas().size());

        // Linear search by aid; if no Zapper card matches, the pager keeps its default page and
        // cardInfo is not set here.
        for (int index = 0; index < cardListAdapter.getDatas().size(); index++) {
            if (targetCardRefId.equals(cardListAdapter.getDatas().get(index).getAid())) {
                viewPager.setCurrentItem(index);
                cardInfo = cardListAdapter.getDatas().get(index);
                transRecordView.setBankCardInfo(cardInfo);
                modifyCardView.setBankCardInfo(cardInfo);
                break;
            }
        }
        // Loads the hotline and email text in the background.
        showPaySuccessToast();
    }

    /**
     * Returns a new list of the Zapper cards in stored order; it is empty when there are none.
     */
    private List<BaseCardInfo> callPayInterface() {
        List<BaseCardInfo> targetCardList = new ArrayList<BaseCardInfo>();
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(getApplicationContext());
        for (BaseCardInfo card : cardList) {
            if (BankCardTypeUtil.isZapperCard(card)) {
                targetCardList.add(card);
            }
        }
        return targetCardList;
    }

    private void showPaySuccessToast() {
        // The dictionary read runs on a pool thread rather than the main thread.
        ThreadPoolManager.getInstance().execute(() -> registerRechargeListenerAndVerify());
    }

    private void registerRechargeListenerAndVerify() {
        // dictionary value holds "hotline|email"
        String hotlineAndEmail = GetDicsUtil.getDicsData("zapper", "zapper_hotline_and_email");
        if (TextUtils.isEmpty(hotlineAndEmail)) {
            return;
        }
        String[] items = hotlineAndEmail.split("\\|");
        if (items == null || items.length != 2) {
            return;
        }
        // Views may only be touched on the UI thread, so the update is posted back.
        runOnUiThread(() -> showHotlineAndEmail(items));
    }

    private void showHotlineAndEmail(String[] items) {
        // The click handlers later read these texts back as the number to dial and the address to
        // mail.
        hotServiceView.setRightText(items[0]);
        emailView.setRightText(items[1]);
    }

    /**
     * Looks up the views and binds the adapter to the pager.
     */
    private void showSetPayPassDialog() {
        viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
        pointsView = (BannerPointsView) findViewById(R.id.mPointDots);
        cardListAdapter = new ZapperCardListAdapter();
        viewPager.setAdapter(cardListAdapter);

        modifyView = (CardDetailInfoFuncItemView) findViewById(R.id.modify);
        modifyView.setBackground(R.drawable.modify_button_bg);

        body = findViewById(R.id.zapper_card_detail_body);
        modifyCardView = (ZapperCardInfoModifyView) findViewById(R.id.card_modify_view);
        hotServiceView = (CardDetailInfoItemView) findViewById(R.id.zapper_hot_service);
        emailView = (CardDetailInfoItemView) findViewById(R.id.zapper_email);
        transRecordView = (ZapperCardDetailTransRecordView) findViewById(R.id.trans_record_view);
        transRecordView.setDividerView(findViewById(R.id.trans_record_seperate));

    }

    /**
     * Every listener here reads fields assigned in showSetPayPassDialog.
     */
    private void updateFingerAndVerifyPayPass() {
        viewPager.setOnPageSelectedListener(this::showCardAt);
        modifyView.setOnClickListener(this::onModifyClick);
        modifyCardView.setModifyButtonClickListener(this::onSaveClick);
        hotServiceView.setOnClickListener(this::onHotlineClick);
        emailView.setOnClickListener(this::onEmailClick);
    }

    /**
     * position indexes the adapter data, so the dots, cardInfo, the records and the edit form
     * always show the same card.
     */
    private void showCardAt(int position) {
        pointsView.setCurrentPosition(position);
        cardInfo = cardListAdapter.getDatas().get(position);
        transRecordView.setBankCardInfo(cardInfo);
        modifyCardView.setBankCardInfo(cardInfo);
    }

    private void onModifyClick(View v) {
        // Without a network a toast appears and the edit form stays hidden.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            return;
        }

        showModifyCardView(true);
    }

    private void onSaveClick(View v) {
        // The form's alias and product id go to the presenter together with the selected card.
        presenter.modifyCardInfo(cardInfo, modifyCardView.getCardAlias(), modifyCardView.getProductId());
    }

    private void onHotlineClick(View v) {
        String hotline = hotServiceView.getRightText();
        if (TextUtils.isEmpty(hotline)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + hotline));
        SafeStartActivityUtil.startActivity(this, callIntent);
    }

    private void onEmailClick(View v) {
        String email = emailView.getRightText();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // A mailto URI with ACTION_SENDTO limits the targets to mail apps; the subject and body
        // start empty.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(Uri.parse("mailto:" + email));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        mailIntent.putExtra(Intent.EXTRA_TEXT, "");
        SafeStartActivityUtil.startActivity(this, mailIntent);
    }

    private void verifyAndDeleteCard() {
        String accountName = AccountManager.getInstance().getAccountInfo().getUserId();
        boolean hasPayPassSetted = SecureUtil.hasPayPassSetted(accountName);
        // Users with a pay password go through the inherited pay-password flow; otherwise the
        // account password is checked and deletion happens in its success callback.
        if (hasPayPassSetted) {
            showVerifyPayDialogOrGotoSetPasswd();
        } else {
            PayAccountManager.getInstance().checkHwIdPassword(this, accountName,
                    new AccountCheckPwdCallback() {
                        @Override
                        public void onCheckPwdSuccess() {
                            // Skips deletion if no card was ever selected.
                            if (cardInfo == null) {
                                return;
                            }
                            presenter.deleteCard(cardInfo);
                        }

                        @Override
                        public void onCheckPwdError(int errorCode) {
                            LogC.i("ZapperCardDetailActivity", "onCheckPwdError code = " + errorCode);
                        }
                    });
        }
    }

    @Override
    public void onPayPassVerifySuccess(String userId, int requestId) {
        super.onPayPassVerifySuccess(userId, requestId);
        // Deletes whichever card is selected when verification succeeds.
        presenter.deleteCard(cardInfo);
    };

    @Override
    public void onPayPassVerifyFail(String userID, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        // Nothing beyond the base handling, so the card is kept.
        super.onPayPassVerifyFail(userID, verifyPwdOrQuizResponse);
    }

    @Override
    public void showLoading(String title) {
        showProgress(title);
    }

    @Override
    public void dismissLoading() {
        cancelProgress();
    }

    @Override
    public void showDeleteCardErrorDialog(String message) {
        BankCardUtil.showSingleButtonDialog(this, null, message, getString(R.string.hwpay_about_know), null);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void refreshCardList() {
        // Only redraws; the adapter's list is not reloaded here.
        cardListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showModifyCardView(boolean visivle) {
        // In edit mode the form replaces the body, the modify button is disabled and dimmed to 0.3
        // alpha, and pager swiping is locked so cardInfo cannot change mid-edit.
        modifyCardView.setVisibility(visivle ? View.VISIBLE : View.GONE);
        body.setVisibility(visivle ? View.GONE : View.VISIBLE);
        modifyView.setEnabled(!visivle);
        modifyView.setAlpha(visivle ? 0.3f : 1.0f);
        viewPager.setCanScoll(!visivle);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the edit form; the next one leaves the page.
        if (modifyCardView.getVisibility() == View.VISIBLE) {
            showModifyCardView(false);
            return;
        }
        super.onBackPressed();
    }

    private void initMenu() {
        LogC.i("ZapperCardDetailActivity", "initMenu");
        View.OnClickListener clickListenr = this::onMoreClick;
        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, clickListenr);
    }

    private void onMoreClick(View v) {
        // Rapid repeat taps on the overflow icon are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            return;
        }
        // The popup is built once and reused on later taps.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, v);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.zapper_bankcard_detail_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.delete) {
                        verifyAndDeleteCard();
                    } else if (item.getItemId() == R.id.help) {
                        presenter.gotoHelpPage();
                    } else {
                        LogC.i("ZapperCardDetailActivity", "unknown");
                    }
                    // Every item counts as handled, including unknown ones.
                    return true;
                }
            });
        }
        popupMenu.show();
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter reach this activity.
        return this;
    }
}
