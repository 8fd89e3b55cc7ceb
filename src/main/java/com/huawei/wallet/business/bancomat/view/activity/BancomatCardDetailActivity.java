/*
 * Shows the detail screen for one Bancomat card. It sends taps and pager swipes to a
 * BancomatCardDetailPresenter and draws whatever the presenter pushes back through the
 * BancomatCardDetailView methods. onCreate binds the views, attaches the listeners, and only then
 * creates the presenter and passes it the launching intent. Most presenter callbacks wrap their
 * work in runOnUiThread, so the presenter may call them from other threads. The cardInfo field is
 * state shared across the screen: showCardDetail and showCardSelection set it, and click handlers
 * and the password callbacks read it.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.wallet.business.financialcommon.api.faq.HelpPageUtil;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.business.bancomat.inapp.util.IntesaUtil;
import com.huawei.wallet.business.bancomat.model.bean.AppDicInfo;
import com.huawei.wallet.business.bancomat.presenter.impl.BancomatCardDetailPresenterImpl;
import com.huawei.wallet.business.bancomat.presenter.inter.BancomatCardDetailPresenter;
import com.huawei.wallet.business.bancomat.view.adapter.BancomatCardListAdapter;
import com.huawei.wallet.business.bancomat.view.inter.BancomatCardDetailView;
import com.huawei.wallet.business.financialcommon.api.umps.information.CardDetailInfoAdapter;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoItemView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.widget.AutoResizeButton;

import java.util.List;

public class BancomatCardDetailActivity extends BasePayActivity implements BancomatCardDetailView {
    /**
     * Page label sent with every analytics event that the click handlers here report through
     * reportUserEventWithPage.
     */
    public static final String PAGE_NAME = "BancomatCardDetailPage";

    public static final String TAG = BancomatCardDetailActivity.class.getSimpleName();

    public BancomatCardDetailPresenter presenter;

    public CardDetailInfoFuncItemView deleteButton;

    public CardDetailInfoFuncItemView payButton;

    public CardDetailInfoFuncItemView customerServiceButton;

    public CardDetailInfoFuncItemView defaultCardButton;

    public OneByOneViewPager cardViewPager;

    public HwDotsPageIndicator pageIndicator;

    /**
     * Card currently on screen. It stays null until the presenter calls showCardDetail or
     * showCardSelection, and onSetDefaultClick and the password callbacks dereference it.
     */
    public UniCardInfo cardInfo;

    public BancomatCardListAdapter cardListAdapter;

    public CardDetailInfoItemView hotlineItemView;

    public CardDetailInfoItemView emailItemView;

    public LinearLayout infoLayout;

    public ScrollToTopRecyclerView infoRecyclerView;

    public CardDetailInfoAdapter infoAdapter;

    public RelativeLayout cardDetailInfoLayout;

    /**
     * Hidden while the card status is 0. For any other status it is shown with a label from
     * nfcOpenApi; see updateStatusButtons.
     */
    public AutoResizeButton statusButton;

    public BancomatCardDetailTransRecordView transRecordView;

    /**
     * Used only by updateStatusButtons, to turn a nonzero card status into label text.
     */
    public NFCOpenApi nfcOpenApi;

    /**
     * Looks up every view and wires the adapters, so it must run after setContentView and before
     * initListener, which uses these fields.
     */
    private void initView() {
        payButton = findViewById(com.huawei.wallet.business.bancomat.R.id.pay);
        payButton.setText(getString(R.string.wb_passtype_pay));
        defaultCardButton = findViewById(com.huawei.wallet.business.bancomat.R.id.default_card);
        deleteButton = findViewById(com.huawei.wallet.business.bancomat.R.id.delete);
        customerServiceButton = findViewById(com.huawei.wallet.business.bancomat.R.id.customer_service);
        cardViewPager = findViewById(com.huawei.wallet.business.bancomat.R.id.mViewPager);
        pageIndicator = findViewById(com.huawei.wallet.business.bancomat.R.id.mPointDots);
        cardListAdapter = new BancomatCardListAdapter();
        cardViewPager.setAdapter(cardListAdapter);
        statusButton = findViewById(com.huawei.wallet.business.bancomat.R.id.status_btn);
        cardDetailInfoLayout = findViewById(com.huawei.wallet.business.bancomat.R.id.detail_card_info);
        hotlineItemView = findViewById(com.huawei.wallet.business.bancomat.R.id.bankcard_detail_hotline);
        emailItemView = findViewById(com.huawei.wallet.business.bancomat.R.id.bankcard_detail_email);
        infoLayout = findViewById(com.huawei.wallet.business.bancomat.R.id.infomation_layout);
        transRecordView = findViewById(com.huawei.wallet.business.bancomat.R.id.trans_record_view);
        infoRecyclerView = findViewById(com.huawei.wallet.business.bancomat.R.id.recyclerview_info);
        // The third argument reverses the layout when UiUtil.isRtlLayout() is true, so in
        // right-to-left locales the information cards start from the right edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, UiUtil.isRtlLayout());
        infoRecyclerView.setLayoutManager(layoutManager);
        // The snap helper makes a horizontal scroll come to rest on an item rather than between
        // two items.
        GallerySnapHelper snapHelper = new GallerySnapHelper();
        snapHelper.attachToRecyclerView(infoRecyclerView);
        nfcOpenApi = Router.getNFCOpenApi(mContext);
    }

    /**
     * Attaches each handler as a method reference and starts IntesaUtil's asynchronous init. Any
     * view still null here would throw, which is why initView runs first.
     */
    private void initListener() {
        payButton.setOnClickListener(this::onSwipeClick);
        defaultCardButton.setOnClickListener(this::onSetDefaultClick);
        deleteButton.setOnClickListener(this::onRemoveClick);
        customerServiceButton.setOnClickListener(this::onFaqClick);
        cardViewPager.setOnPageSelectedListener(this::onPageSelected);
        hotlineItemView.setOnClickListener(this::onHotlineClick);
        emailItemView.setOnClickListener(this::onEmailClick);
        cardDetailInfoLayout.setOnClickListener(this::onInformationClick);
        statusButton.setOnClickListener(this::onStatusButtonClick);
        IntesaUtil.initAsync();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.huawei.wallet.business.bancomat.R.layout.activity_bancomat_card_detail_layout);
        initView();
        initListener();
        // The presenter is built after the views and listeners exist, so any view method it calls
        // during handleIntent finds the fields already bound.
        presenter = new BancomatCardDetailPresenterImpl(this);
        presenter.handleIntent(new SafeIntent(getIntent()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null check covers a destroy that happens before onCreate reached the presenter.
        // Otherwise the presenter is asked to refresh its card list as the screen goes away.
        if (presenter != null) {
            presenter.refreshCardList();
        }
    }

    /**
     * Shows the message in an error dialog through showErrorDialog, posted to the UI thread.
     */
    public void showToast8(String message) {
        runOnUiThread(() -> showErrorDialog(message));
    }

    @Override
    public void showCardList(List<UniCardInfo> list, int currentPosition) {
        runOnUiThread(() -> updateCardList(list, currentPosition));
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showInformation(List<InformationBean> informationBeanList) {
        runOnUiThread(() -> showInfoList(informationBeanList));
    }

    @Override
    public void hideLoading() {
        // Closes the whole activity with finish rather than hiding an indicator.
        finish();
    }

    @Override
    public void showCardDetail(UniCardInfo cardInfo, AppDicInfo info) {
        // The field is assigned on the calling thread before the redraw is posted, so a click that
        // lands before refreshCardDetail runs already sees the new card.
        this.cardInfo = cardInfo;
        runOnUiThread(() -> refreshCardDetail(cardInfo, info));
    }

    @Override
    public void showEmptyView() {
        // Only dismisses the progress dialog shown by showCardName; no empty layout is drawn.
        runOnUiThread(this::cancelProgress);
    }

    @Override
    public void showCardStatus(int status) {
        // Passes the status code unchanged to the base class's showToast on the UI thread.
        runOnUiThread(() -> showToastMessage(status));
    }

    /**
     * Removes the card currently on screen (the presenter's activateCard runs the removal), so
     * cardInfo must already be set by showCardDetail or showCardSelection.
     */
    @Override
    public void onPayPassVerifySuccess(String bizId, int arg) {
        super.onPayPassVerifySuccess(bizId, arg);
        presenter.activateCard(cardInfo.getAid());
    }

    /**
     * Checks the password of the signed-in account (userId) before the card is removed. The removal
     * runs only on success, and a failure is only logged.
     */
    @Override
    public void showDialog(String userId) {
        AccountManager.getInstance().checkHwIdPassword(this, userId, new AccountCheckPwdCallback() {
            @Override
            public void onPasswordVerified() {
                presenter.activateCard(cardInfo.getAid());
            }

            @Override
            public void onPasswordCheckFailed(int errorCode) {
                LogC.infoWithFlag(TAG, "check user huawei account password failed ,error code is " + errorCode, false);
            }
        });
    }

    @Override
    public void showCardNumber(String cardNumber) {
        runOnUiThread(() -> showSecureKeyboard(cardNumber));
    }

    @Override
    public void showCardName(String cardName) {
        runOnUiThread(() -> showProgressDialog(cardName));
    }

    public final void onPageSelected(int position) {
        // Passes the newly selected pager position to the presenter's onErrorCode.
        presenter.onErrorCode(position);
    }

    @HAInstrumented
    private void onSetDefaultClick(View view) {
        // Sends the current card's reference id to the presenter's deleteCard, so cardInfo must
        // already be set.
        presenter.deleteCard(cardInfo.getReferenceId());
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_set_default", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void refreshCard() {
        // Starts the base class's pay-password flow, either the verify dialog or the screen for
        // setting a password.
        showVerifyPayDialogOrGotoSetPasswd();
    }

    @HAInstrumented
    private void onRemoveClick(View view) {
        // The remove button calls the presenter's showCardDetail; the presenter decides the next
        // step, such as showDialog or refreshCard.
        presenter.showCardDetail();
        NfcHianalyticsUtil.reportUserEventWithPage("card_remove", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onFaqClick(View view) {
        // Opens the help page directly, without going through the presenter.
        HelpPageUtil.loadHelpPage(this);
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_faq", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onHotlineClick(View view) {
        // Sends the hotline text that showCustomerContact last placed in the row to the
        // presenter's queryCardStatus.
        presenter.queryCardStatus(hotlineItemView.getRightText());
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_hot_line", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onEmailClick(View view) {
        // Sends the email text that showCustomerContact last placed in the row to the presenter's
        // loadCard.
        presenter.loadCard(emailItemView.getRightText());
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_email", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onInformationClick(View view) {
        presenter.showUniCardInfo(cardInfo);
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_information", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onStatusButtonClick(View view) {
        // Passes the card and the hotline row's text to updateCardAlias. Unlike the other buttons,
        // it reports no page event.
        presenter.updateCardAlias(cardInfo, hotlineItemView.getRightText());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onSwipeClick(View view) {
        presenter.resumeCard();
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_swipe", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void onInfoItemClick(View cardDetailInfoItemView, int position) {
        // Passes the adapter position of the tapped information item to the presenter's
        // onStatusChanged.
        presenter.onStatusChanged(position);
    }

    public final void showInfoList(List<InformationBean> informationBeanList) {
        // A null or empty list returns before any change, so the section keeps its earlier items
        // and visibility.
        if (ListUtils.isEmpty(informationBeanList)) {
            return;
        }
        // Child accounts keep the section hidden, matching updateCardVisibility, whichever of the
        // two runs last.
        infoLayout.setVisibility(AccountComonUtil.isChildAccount() ? View.GONE : View.VISIBLE);
        // The adapter is created once, on the first non-empty list, together with its item
        // listener. Later calls only swap the items and redraw.
        if (infoAdapter == null) {
            infoAdapter = new CardDetailInfoAdapter(mContext, informationBeanList);
            infoAdapter.setOnItemClickListener(this::onInfoItemClick);
            infoRecyclerView.setAdapter(infoAdapter);
        } else {
            infoAdapter.setItems(informationBeanList);
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes in this order: starts the background transaction load, posts the child-account
     * visibility update, posts the contact rows, then sets the button states.
     */
    public final void refreshCardDetail(UniCardInfo cardInfo, AppDicInfo customerInfo) {
        refreshTransactionHistory(cardInfo);

        refreshCardInformation();

        updateCustomerContact(customerInfo);

        updateStatusButtons(cardInfo);
    }

    public final void updateCardVisibility() {
        // Child accounts hide both the information strip and the card-info row; every other
        // account shows both.
        if (AccountComonUtil.isChildAccount()) {
            infoLayout.setVisibility(View.GONE);
            cardDetailInfoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            cardDetailInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshCardInformation() {
        LogC.infoWithFlag(TAG, "refreshCardInformation", false);
        runOnUiThread(this::updateCardVisibility);
    }


    public final void refreshTransactionHistory(UniCardInfo cardInfo) {
        LogC.infoWithFlag(TAG, "refreshTransactionHistory" + cardInfo.getCardType(), false);
        // Looks up the wallet's BaseCardInfo by the card's AID and hands it to transRecordView,
        // which loads the records off the UI thread.
        BaseCardInfo bankCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                .getCardInfoByAid(cardInfo.getAid());
        transRecordView.setBankCardInfo(bankCardInfo);
    }

    public final void updateCustomerContact(AppDicInfo appDicInfo) {
        runOnUiThread(() -> showCustomerContact(appDicInfo));
    }

    /**
     * Status 0 enables pay and hides the status button, and set-default is enabled only when the
     * card is not already the default. For example, status 0 with isDefault true leaves pay active
     * and set-default dimmed. Any nonzero status disables both and shows the status button with
     * its label. A null card leaves every button unchanged.
     */
    public final void updateStatusButtons(UniCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (cardInfo.getCardStatus() == 0) {
            setFuncItemEnabled(payButton, true);
            setFuncItemEnabled(defaultCardButton, !cardInfo.isDefault());
            statusButton.setVisibility(View.GONE);
        } else {
            setFuncItemEnabled(payButton, false);
            setFuncItemEnabled(defaultCardButton, false);
            statusButton.setVisibility(View.VISIBLE);
            String cardStatus = nfcOpenApi.getCardTypeLabel(cardInfo.getCardStatus());
            statusButton.setText(cardStatus);
        }
    }

    public final void showCustomerContact(AppDicInfo appDicInfo) {
        // With no dictionary info, both rows keep their earlier state.
        if (appDicInfo == null) {
            return;
        }
        String customerHotline = appDicInfo.getCustomerHotline();
        // TextUtils.isEmpty is true for both null and "", so a missing value hides the row instead
        // of showing an empty entry.
        if (TextUtils.isEmpty(customerHotline)) {
            hotlineItemView.setVisibility(View.GONE);
        } else {
            hotlineItemView.setVisibility(View.VISIBLE);
            hotlineItemView.setRightText(customerHotline);
        }
        String customerEmail = appDicInfo.getCustomerEmail();
        if (TextUtils.isEmpty(customerEmail)) {
            emailItemView.setVisibility(View.GONE);
        } else {
            emailItemView.setVisibility(View.VISIBLE);
            emailItemView.setRightText(customerEmail);
        }
    }

    /**
     * Unlike showCardsAndSelect, this leaves cardInfo and the page indicator untouched.
     */
    public final void updateCardList(List<UniCardInfo> list, int position) {
        cardListAdapter.setCards(list);
        cardViewPager.setCurrentItem(position);
    }

    public final void showCardsAndSelect(List<UniCardInfo> cardList, UniCardInfo cardInfo, int position) {
        cardListAdapter.setCards(cardList);
        this.cardInfo = cardInfo;
        // The indicator is bound to the pager on every call, so it tracks the new card count.
        pageIndicator.setViewPager(cardViewPager);
        // With two or more cards the dots are visible. With one card they turn INVISIBLE, keeping
        // their space. An empty list leaves their visibility as it was.
        if (!cardList.isEmpty()) {
           pageIndicator.setVisibility(cardList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        }
        cardViewPager.setCurrentItem(position);
    }

    public final void showSecureKeyboard(String content) {
        SecureKeyboardUtil.showKeyboard(this, content);
    }

    public final void showErrorDialog(String str) {
        // Shows str through the base class's showErrorMessage, with the know_the_policy string as
        // the button text.
        showErrorMessage(2, str, getString(com.huawei.pay.R.string.know_the_policy), "", true);
    }

    public final void showProgressDialog(String str) {
        showProgress(str);
    }

    public final void showToastMessage(int errorCode) {
        showToast(errorCode);
    }

    /**
     * A disabled item is made unclickable and drawn at 30% opacity; an enabled item is clickable
     * and drawn fully opaque.
     */
    public final void setFuncItemEnabled(CardDetailInfoFuncItemView funcItemView, boolean enabled) {
        if (enabled) {
            funcItemView.setClickable(true);
            funcItemView.setAlpha(1F);
        } else {
            funcItemView.setClickable(false);
            funcItemView.setAlpha(0.3F);
        }
    }

    @Override
    public void showCardSelection(List<UniCardInfo> cardList, UniCardInfo cardInfo, int position) {
        runOnUiThread(() -> showCardsAndSelect(cardList, cardInfo, position));
    }
}
