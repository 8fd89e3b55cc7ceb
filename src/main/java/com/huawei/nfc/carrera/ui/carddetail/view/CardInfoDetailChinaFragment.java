/*
 * Runs the bank-card detail page: a swipeable pager of the user's cards, which can end with a
 * backup entry, plus the selected card's status button, issuer app row, hotline, pay views and
 * transactions, or an empty-state or no-network screen instead. Loading starts in onCreateView
 * with a silent account login. On success a pool thread requests a card-list refresh, and the
 * result reaches onBankCardListLoaded. That method compares card counts to choose the add, delete
 * or status-update handler, and refreshUI then redraws on the UI thread. Selecting a page posts a
 * delayed message to LocalHandler, which queries card and issuer info; those callbacks fill the
 * fields the presenter reads back through the view interface, and cardList is a synchronized list
 * whose compound edits lock on the list itself.
 */
package com.huawei.nfc.carrera.ui.carddetail.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.carddetail.adapter.BankDetailPagerAdapter;
import com.huawei.nfc.carrera.ui.carddetail.manager.CardDetailBackupManager;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.ShowFaqTipDialotMgr;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.basedlgfragment.BaseDialogFragment;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPAbnormalStatusTask;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.detail.ui.view.CardDetailFuncIconView;
import com.huawei.wallet.bankcard.detail.ui.view.CardDetailPayModeView;
import com.huawei.wallet.bankcard.detail.ui.view.CardDetailPayStatusView;
import com.huawei.wallet.bankcard.detail.ui.view.CardDetailTransactionView;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.presenter.impl.SignRelationshipImpl;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignRelationshipActivity;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewSignRelationship;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginAsyncCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.common.event.EventDeleateCard;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.redpoint.MineTransRecordRedPointManger;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.widget.SpringScrollView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Although it extends a dialog fragment, its layout is embedded as an ordinary fragment view (see
 * onGetLayoutInflater). It implements the card-info, issuer-info, card-list, pager-selection and
 * sign-relationship callbacks itself, so every asynchronous result writes into the fields below.
 */
public class CardInfoDetailChinaFragment extends BaseDialogFragment implements View.OnClickListener,
        QueryBankCardInfoCallback, QueryBankIssuerInfoCallback, BankCardListInfoListener, CardDetailChinaView,
        OneByOneViewPager.OnPageSelectedListener, IViewSignRelationship, IConvergenceSubFragment {
    public static final String LOG_TAG;
    /**
     * Debounce for page changes: onPageSelected removes any pending 1003 message before posting a
     * new one this many milliseconds later. Swiping across three cards within 400 ms therefore
     * queries info only for the card left on screen.
     */
    public static final int MESSAGE_DELAY_MILLIS = 400;
    public HwButton addCardButton;
    public SpringScrollView hasCardScrollView;
    public String hotlineNumber;
    public HwButton statusButton;
    public HwColumnRelativeLayout statusLayout;
    public TextView operationInstructionView;
    public BankDetailPagerAdapter pagerAdapter;
    public OneByOneViewPager cardViewPager;
    public HwDotsPageIndicator pageIndicator;
    /**
     * Pager position of the shown card. isBackupCard and setCurrentItem index with it directly, so
     * it must stay inside cardList's bounds.
     */
    public int currentCardIndex;
    public UniCardInfo currentCardInfo;
    public String aid;
    public HwAdvancedCardView cardAppLayout;
    public RelativeLayout cardInfoLayout;
    public LinearLayout hotlineLayout;
    public TextView hotlineText;
    public View hotlineDivider;
    public RelativeLayout applyCreditLayout;
    public BankIssuerInfo bankIssuerInfo;
    public int cardMode;
    /**
     * Set with defaultLogoResId in initResIds, which initView calls before anything else.
     */
    public int networkErrorResId;
    public HianalyticsSceneInfo sceneInfo;
    public BankCardInfo bankCardInfo;
    public TextView cardNameView;
    public ImageView bankLogoView;
    public View cardContentLayout;
    public String fpanFour;
    public String dpanFour;
    public String referenceId;
    public View rootView;
    public String walletCardId;
    public CardDetailBackupManager backupManager;
    public String hwMPanId;
    /**
     * Holds the bank issuer id rather than a card number: it is read from the issuerId extra or
     * saved state, and refreshCurrentCardInfo prefers the combination database's issuer id over
     * the card's own.
     */
    public String cardId;
    public String jumpSrc;
    /**
     * Created in onCreate on the main thread, so its messages run there, and set to null in
     * onDestroy; every caller null-checks it so late callbacks do nothing.
     */
    public LocalHandler localHandler;
    public int defaultLogoResId;
    /**
     * Set by the first call to queryBackupCards and never cleared here. Once true, card-list loads
     * and rebuilds append the backup entry to cardList again.
     */
    public boolean mHasBackup;
    public boolean isSupportPayChange;
    /**
     * True while the backup entry is the shown page. Card-info and issuer-info callbacks then
     * return early, and refreshUI pins the pager to the last index instead of choosing a bank
     * card.
     */
    public boolean mIsBackupSelected;
    public boolean debitCard;
    /**
     * Created in onCreateView and counted down only by showWithholdContracts; isDeletable blocks
     * on it until the contract list has arrived.
     */
    public CountDownLatch mLatch;
    public AppInfo app;
    public LinearLayout networkFailLayout;
    public CardDetailPayStatusView payStatusView;
    public HwButton setNetworkButton;
    public CardDetailPayModeView payModeView;
    public CardDetailTransactionView rela_trans;
    public SpringScrollView noCardScrollView;
    public CardDetailFuncIconView funcIconView;
    public ImageView guideImageView;
    public InitParams initParams;
    public TextView subTitleView;
    /**
     * Set when the launch intent carries no UniCardInfo. While it is true, the sign-contract
     * dialog and the open-card event leave the host activity running instead of finishing it.
     */
    public boolean flagType;
    /**
     * -1 means not yet known; refreshUI and onBankCardInfo then take the status from the current
     * UniCardInfo, and dealStatusButton ignores it through its default branch.
     */
    public int cardStatus = -1;
    /**
     * Set before launching a flow that may change the card's status. onResume then re-queries card
     * info, and onBankCardInfo copies the new status into every matching list entry.
     */
    public boolean needUpdateCardStatus = false;
    /**
     * Read and written from callback threads as well as the UI thread. Single calls are
     * synchronized by the wrapper, but iterations and remove-after-get sequences lock on the list
     * itself.
     */
    public final List<UniCardInfo> cardList = Collections.synchronizedList(new ArrayList<>());
    public boolean defaultCard = false;
    /**
     * Set just before a delete starts, so a password-failure event is reported only for a delete
     * begun on this page.
     */
    public boolean deleteFlag = false;
    public String mLogTitle = "";
    public String bindCardStartTimestamp = "";
    /**
     * startDeleteCard clears this so the next onResume skips its card-info query once; onResume
     * then sets it back to true.
     */
    public boolean shouldExecuteOnResume = true;
    public Serializable uniCardInfoSerializable = null;
    /**
     * Outcome of the last silent login. The network-retry tap reloads data directly when it is
     * true, or repeats the login when it is false.
     */
    public boolean accountMatched = false;
    public List<WithholdContract> contracts = new ArrayList<>();
    public boolean hwCardSupport = false;
    /**
     * onResume skips its reload on the first call, because onCreateView has just started loading
     * through checkAccountLogin.
     */
    public boolean isFirstOnResume = true;
    /**
     * Becomes true on the first card-list result or on login error 102. Until then
     * queryBackupCards only raises mHasBackup and sends no message.
     */
    public boolean mHasData = false;
    public final BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
    /**
     * Reused by runIfVisible so each visibility check does not allocate a new Rect.
     */
    public final Rect rect = new Rect();
    public ShowFaqTipDialotMgr faqTipDialogMgr = null;
    /**
     * Makes the no-network toast in checkProgressOrNetwork appear at most once until onDestroy
     * resets it.
     */
    public boolean isKeyboardFlag = false;
    /**
     * True between onResume and onPause. It gates the password-failure report, so events that
     * arrive while the page is hidden are not reported.
     */
    public boolean showCardFlag = false;
    /**
     * The presenter keeps this fragment as its view from construction, so it can call back into
     * the getters below as soon as any flow starts.
     */
    public final CardDetailPresenterImp presenter = new CardDetailPresenterImp(this);

    static {
        LOG_TAG = "CardInfoDetailChinaFragment";
    }

    /**
     * Handles bus events posted on the main thread. Type 1 reports a delete-password failure, and
     * type 6 closes the page after a card has been opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent<String> busEvent) {
        LogC.i(LOG_TAG, "onEvent.", false);
        if (busEvent != null && busEvent.getType() == 1) {
            // Only a failure during a delete started here while the page is resumed is reported;
            // any other type-1 event is logged and dropped.
            if (deleteFlag && showCardFlag) {
                LogC.i(LOG_TAG, "Delete card verify password failed : " + busEvent.getData(), false);
                if (sceneInfo == null) {
                    return;
                }
                // The result code is the scene's event id with 001 appended, and the internal
                // error code differs between the China and other builds.
                sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
                if (CommonUtil.isChinaVersion()) {
                    sceneInfo.setInternalErrcodeOverride("1002020001");
                } else {
                    sceneInfo.setInternalErrcodeOverride("1004020001");
                }
                if (busEvent.getData() != null) {
                    sceneInfo.setExternalErrcode(busEvent.getData());
                    sceneInfo.setEventResultDes("Delete card verify password failed : " + busEvent.getData());
                }
                BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            }
        } else if (busEvent != null && busEvent.getType() == 6) {
            LogC.i(LOG_TAG, "open cardsuccess and finish activity ", false);
            // Clears the shared login-dialog flag first so a later flow can show the login dialog
            // again.
            UnionAccountInfoUtil.setLoginDialogShown(false);
            if (!flagType) {
                getActivity().finish();
            }
        } else {
            LogC.i(LOG_TAG, "onEvent unknow type", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDeleateCard eventDeleateCard) {
        // Only card ids -3, -4 and -5 lead to a FAQ dialog; every other value is only logged.
        int mCardId = eventDeleateCard.getCardId();
        LogC.i(LOG_TAG, "eventdeleatecard =" + mCardId, false);
        if (mCardId == -3 || mCardId == -4 || mCardId == -5) {
            // Keeps a single FAQ dialog on screen: a new one is built only when the previous
            // manager's dialog is no longer showing.
            if (faqTipDialogMgr != null && faqTipDialogMgr.isDialogShowing()) {
                LogC.i(LOG_TAG, "last faq dialog is showing", false);
                return;
            }
            faqTipDialogMgr = new ShowFaqTipDialotMgr(getActivity(), "10020401", mCardId);
            faqTipDialogMgr.showFaqDialog();
        }
    }

    /**
     * Only runs in elder mode, where larger text needs rows that grow instead of staying at a
     * fixed height. It lets the bank name wrap to two lines and switches the row heights to wrap
     * content.
     */
    private void adjustElderLayout() {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        RelativeLayout rlnext = (RelativeLayout) findView(R.id.rl_card_organization);
        FrameLayout.LayoutParams imgNextLp = (FrameLayout.LayoutParams) rlnext.getLayoutParams();
        LinearLayout llBankName = (LinearLayout) findView(R.id.ll_bank_name);
        TextView tvBankName = (TextView) findView(R.id.banka_apk_name);
        tvBankName.setMaxLines(2);
        tvBankName.setSingleLine(false);
        RelativeLayout.LayoutParams bankNameLayoutParams = (RelativeLayout.LayoutParams) llBankName.getLayoutParams();
        // Rule 0 is RelativeLayout.LEFT_OF, so the bank name ends before the arrow and two-line
        // text cannot run underneath it.
        bankNameLayoutParams.addRule(0, rlnext.findViewById(R.id.next).getId());
        bankNameLayoutParams.rightMargin = UiUtil.dp2px(getContext(), 10.0f);
        llBankName.setLayoutParams(bankNameLayoutParams);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the organization row's height follows its
        // content.
        imgNextLp.height = -2;
        rlnext.setLayoutParams(imgNextLp);
        LinearLayout.LayoutParams cardLayoutParams = (LinearLayout.LayoutParams) cardInfoLayout.getLayoutParams();
        cardLayoutParams.height = -2;
        cardInfoLayout.setLayoutParams(cardLayoutParams);
        LinearLayout.LayoutParams hotlineParams = (LinearLayout.LayoutParams) hotlineLayout.getLayoutParams();
        hotlineParams.height = -2;
        hotlineLayout.setLayoutParams(hotlineParams);
        LinearLayout.LayoutParams applyCardParams = (LinearLayout.LayoutParams) applyCreditLayout.getLayoutParams();
        LinearLayout llApplyCardInfo = (LinearLayout) findView(R.id.ll_detail_applay_credit);
        llApplyCardInfo.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams applyInfoLayoutParams = (RelativeLayout.LayoutParams) llApplyCardInfo.getLayoutParams();
        applyInfoLayoutParams.addRule(0, findView(R.id.detail_applay_credit_right_arrow).getId());
        applyInfoLayoutParams.rightMargin = UiUtil.dp2px(getContext(), 10.0f);
        llApplyCardInfo.setLayoutParams(applyInfoLayoutParams);
        applyCardParams.height = -2;
        applyCreditLayout.setLayoutParams(applyCardParams);
        // Extreme elder mode takes precedence, giving all three rows 24 dp of top and bottom
        // padding.
        if (ElderModeUtil.isExtremeElderMode()) {
            cardInfoLayout.setPadding(0, UiUtil.dp2px(getContext(), 24.0f), 0, UiUtil.dp2px(getContext(), 24.0f));
            hotlineLayout.setPadding(0, UiUtil.dp2px(getContext(), 24.0f), 0, UiUtil.dp2px(getContext(), 24.0f));
            applyCreditLayout.setPadding(0, UiUtil.dp2px(getContext(), 24.0f), 0, UiUtil.dp2px(getContext(), 24.0f));
        } else if (ElderModeUtil.getCurrentFontScale() == 2.0f) {
            // Outside extreme mode, rows get 20 dp vertical padding only when the font scale is
            // exactly 2.0, and 16 dp otherwise.
            cardInfoLayout.setPadding(0, UiUtil.dp2px(getContext(), 20.0f), 0, UiUtil.dp2px(getContext(), 20.0f));
            hotlineLayout.setPadding(0, UiUtil.dp2px(getContext(), 20.0f), 0, UiUtil.dp2px(getContext(), 20.0f));
            applyCreditLayout.setPadding(0, UiUtil.dp2px(getContext(), 20.0f), 0, UiUtil.dp2px(getContext(), 20.0f));
        } else {
            cardInfoLayout.setPadding(0, UiUtil.dp2px(getContext(), 16.0f), 0, UiUtil.dp2px(getContext(), 16.0f));
            hotlineLayout.setPadding(0, UiUtil.dp2px(getContext(), 16.0f), 0, UiUtil.dp2px(getContext(), 16.0f));
            applyCreditLayout.setPadding(0, UiUtil.dp2px(getContext(), 16.0f), 0, UiUtil.dp2px(getContext(), 16.0f));
        }
    }

    /**
     * Called from refreshUI only when cardList is non-empty and no adapter exists yet. The adapter
     * keeps the same cardList instance, so later edits reach it through setListData.
     */
    private void initViewPager() {
        LogC.i(LOG_TAG, "initViewPager .", false);
        pagerAdapter = new BankDetailPagerAdapter(getAppContext(), getActivity(), cardList, cardViewPager);
        cardViewPager.setAdapter(pagerAdapter);
        cardViewPager.setOnPageSelectedListener(this);
        initPageIndicator();
        // currentCardIndex still holds its previous value, usually 0. A list holding only the
        // backup entry, for example, makes index 0 the backup, so the pager stays there and the
        // backup container is shown.
        if (isBackupCard()) {
            LogC.i(LOG_TAG, "initViewPager selectBackup true", false);
            mIsBackupSelected = true;
            currentCardIndex = cardList.size() - 1;
            // Guards against a negative index when the list is empty, since size minus one would
            // be -1.
            if (currentCardIndex < 0) {
                LogC.i(LOG_TAG, "initViewPager mCurrentCardIndex reset 0", false);
                currentCardIndex = 0;
            }
            cardViewPager.setCurrentItem(currentCardIndex);
            showBackupAsync();
        }
    }

    /**
     * Blocks taps on the detail rows until card info arrives. enable reverses it, and it also
     * re-enables the function icons and the add button.
     */
    private void disable() {
        cardAppLayout.setClickable(false);
        cardInfoLayout.setClickable(false);
        hotlineLayout.setClickable(false);
        applyCreditLayout.setClickable(false);
        rela_trans.setClickable(false);
    }

    /**
     * Flags the status for a refresh on return, because the abnormal-status flow can change the
     * card's state.
     */
    private void startAbnormalStatusTask() {
        needUpdateCardStatus = true;
        new HPAbnormalStatusTask(getActivity(), false).startProcess(new GuideBindCardInfo(currentCardInfo));
    }

    /**
     * Called once card or issuer info is available. Child accounts keep the card-info row hidden
     * even though it becomes clickable.
     */
    private void enable() {
        funcIconView.setClickable(true);
        cardAppLayout.setClickable(true);
        cardInfoLayout.setClickable(true);
        if (!AccountComonUtil.isChildAccount()) {
            cardInfoLayout.setVisibility(View.VISIBLE);
        }
        hotlineLayout.setClickable(true);
        applyCreditLayout.setClickable(true);
        addCardButton.setClickable(true);
        rela_trans.setClickable(true);
    }

    /**
     * Runs on a pool thread from initData. The refresh request is answered through the registered
     * card-list listener, and queryBackupCards then claims the backup flag.
     */
    private void loadData() {
        ApiManager.getApi(FinancialApi.class).refreshBankCardList(BankCardRefreshConstant.getRefreshType());
        queryBackupCards();
    }

    /**
     * Child accounts lose the card-info and apply-credit rows. The extend-service switch is
     * checked next and can show the credit row again, so the later check wins for that row.
     */
    private void updateLayout() {
        cardContentLayout = findView(R.id.card_content_layout);
        if (AccountComonUtil.isChildAccount()) {
            cardInfoLayout.setVisibility(View.GONE);
            applyCreditLayout.setVisibility(View.GONE);
        } else {
            cardInfoLayout.setVisibility(View.VISIBLE);
        }
        if (ExtendServiceUtil.getInstance(getAppContext()).isExtendServiceOpen()) {
            applyCreditLayout.setVisibility(View.VISIBLE);
        } else {
            applyCreditLayout.setVisibility(View.GONE);
            // The margins are only adjusted when the content view sits in a LinearLayout, because
            // the cast depends on that parent type.
            if (cardContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) cardContentLayout.getLayoutParams();
                params.setMargins(0, UiUtil.dp2px(getContext(), 12.0f), 0, UiUtil.dp2px(getContext(), 10.0f));
                cardContentLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Every listed view must already be found: initView looks up the status views before
     * initNoCardView, which looks up the network views and then calls this method.
     */
    private void bindListeners() {
        cardAppLayout.setOnClickListener(this);
        cardInfoLayout.setOnClickListener(this);
        hotlineLayout.setOnClickListener(this);
        applyCreditLayout.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        operationInstructionView.setOnClickListener(this);
        addCardButton.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        networkFailLayout.setOnClickListener(this);
    }

    /**
     * Moves loading off the UI thread; the result comes back asynchronously through
     * onBankCardListLoaded.
     */
    private void initData() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "initData", () -> loadData());
    }

    /**
     * The order matters: resource ids come first, the hotline variant is chosen before the rows
     * are used, updateLayout needs the card-info and credit rows, and initNoCardView needs
     * statusLayout for updatePayViews and the row views for disable.
     */
    @SuppressLint("NewApi")
    private void initView() {
        initResIds();
        hasCardScrollView = (SpringScrollView) findView(R.id.sv_hascard);
        cardViewPager = (OneByOneViewPager) findView(R.id.mViewPager);
        // The pager's indicator spacing flag is only changed when the device reports a navigation
        // bar height above zero.
        if (UiUtil.getNavigationBarHeight() > 0) {
            cardViewPager.setDistanceVpToPointFlag(3);
        }
        pageIndicator = (HwDotsPageIndicator) findView(R.id.mPointDots);
        cardInfoLayout = (RelativeLayout) findView(R.id.detail_card_info);
        hotlineLayout = (LinearLayout) findView(R.id.bankcard_detail_hotline);
        hotlineText = (TextView) findView(R.id.detail_hotline_text);
        initHotlineLayout();
        applyCreditLayout = (RelativeLayout) findView(R.id.detail_applay_credit);
        cardAppLayout = (HwAdvancedCardView) findView(R.id.card_app_china_layout);
        cardNameView = (TextView) cardAppLayout.findViewById(R.id.banka_apk_name);
        bankLogoView = (ImageView) cardAppLayout.findViewById(R.id.bank_apk_logo);
        updateLayout();
        statusLayout = (HwColumnRelativeLayout) findView(R.id.detail_status_layout);
        statusButton = (HwButton) findView(R.id.detail_status_btn);
        operationInstructionView = (TextView) findView(R.id.detail_card_operation_instruction);
        initNoCardView();
        // Shares bindCardCheckInfo, which initBiInfo filled in onCreate, so the backup flow sees
        // the same BI data.
        backupManager = new CardDetailBackupManager(getActivity(), (ViewGroup) findView(R.id.detail_cup_fragment_backup), bindCardCheckInfo);
        adjustElderLayout();
    }

    /**
     * With no network and no toast shown yet, it shows the toast once and sets the flag, so
     * repeated taps and swipes do not stack toasts.
     */
    private void checkProgressOrNetwork() {
        if (!NetworkUtil.isNetworkConnected(getAppContext()) && !isKeyboardFlag) {
            isKeyboardFlag = true;
            SecureKeyboardUtil.showToast(getActivity(), networkErrorResId);
        }
    }

    /**
     * Reads BI data from the host activity's intent and prefixes every log line with a title that
     * includes the bind start timestamp.
     */
    private void initBiInfo() {
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(new SafeIntent(getActivity().getIntent()));
        bindCardStartTimestamp = cardBiInfo.getBindCardStartTimestamp();
        mLogTitle = "WalletProcess|NullifyCard|" + bindCardStartTimestamp + "|CardInfoDetail|";
        cardBiInfo.setJumpScr(getActivity().getClass().getSimpleName());
        cardBiInfo.setEntranceType(66);
        bindCardCheckInfo.setCardBiInfo(cardBiInfo);
    }

    /**
     * Copies the ids of currentCardInfo into fields used by the queries. A card of type 2 counts
     * as debit, and the issuer id from the combination database wins over the card's own when it
     * is non-empty.
     */
    private void refreshCurrentCardInfo() {
        if (currentCardInfo == null) {
            LogC.e(LOG_TAG, "params uniCardInfo is null", false);
            return;
        }
        referenceId = currentCardInfo.getReferenceId();
        walletCardId = currentCardInfo.getWalletCardId();
        debitCard = currentCardInfo.getType() == 2;
        BaseCardInfo baseCardInfo = DBCombinationBankCardManager.getInstance(getContext()).queryCombinationByCardNo(walletCardId);
        if (baseCardInfo != null && !TextUtils.isEmpty(baseCardInfo.getBankIssuerId())) {
            cardId = baseCardInfo.getBankIssuerId();
        } else {
            cardId = currentCardInfo.getBankIssuerID();
        }
    }

    /**
     * Without bankCardInfo, which comes from onBankCardInfo or from the empty fallback in
     * loadLocalCardInfo, it only warns about the network and stops.
     */
    private void startDeleteCard() {
        LogC.i(LOG_TAG, "clickDeleteCard.", false);
        if (bankCardInfo == null) {
            LogC.i(LOG_TAG, "clickDeleteCard mBankCardInfo is null", false);
            checkProgressOrNetwork();
            return;
        }
        // The analytics scene and its id depend on the build region; the start time is stamped
        // before either branch continues.
        if (CommonUtil.isChinaVersion()) {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_23_01", cardId, BankHianalyticsUtil.getEntranceChannel(getAppContext()));
            sceneInfo.setSceneId("Wallet_23");
        } else {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_024003", cardId, BankHianalyticsUtil.getEntranceChannel(getAppContext()));
        }
        BankHianalyticsUtil.setStartTime(sceneInfo);
        // When no app update is needed, the next onResume is told to skip its refresh, because the
        // delete flow returns to this page.
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(getAppContext())) {
            shouldExecuteOnResume = false;
            presenter.jumpToDeleteCard();
        } else {
            presenter.jumpToDownload(getActivity(), mLogTitle, bindCardStartTimestamp);
        }
    }

    /**
     * Allows dismissal after the state has been saved, so closing from a button does not throw.
     */
    public static void dismissDialog(CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Builds the function views first, because disable uses the transaction view created in
     * initFuncViews. The add button stays locked until showHomeCardView shows the empty state.
     */
    private void initNoCardView() {
        initFuncViews();
        noCardScrollView = (SpringScrollView) findView(R.id.sv_nocard);
        guideImageView = (ImageView) findView(R.id.iv_guide);
        subTitleView = (TextView) findView(R.id.tv_sub_title);
        ImageSizeMangerUtil.adjustImageSize(getActivity(), guideImageView);
        addCardButton = (HwButton) findView(R.id.btn_add);
        networkFailLayout = (LinearLayout) findView(R.id.network_fail_layout);
        setNetworkButton = (HwButton) findView(R.id.set_network_button);
        disable();
        lockAddCardButton(true);
        bindListeners();
        // Asynchronous; until the callback runs, isSupportPayChange keeps its default false and
        // the card-app tap passes false to the presenter.
        FinancialRouter.getPayChangeApi(getAppContext()).querySupportPayChange(getAppContext(), new QuerySupportPayChangeCallBack() {
            @Override
            public void onSupportMap(Map<String, Boolean> map) {
                if (map != null) {
                    isSupportPayChange = map.get("isSupportPayChange").booleanValue();
                    LogC.e(LOG_TAG, "doQuerySupportPayChangeCallBack " + isSupportPayChange, false);
                }
            }
        });
        hotlineDivider = findView(R.id.hotline_divider);
    }

    /**
     * Filled by onBankCardInfo, or set to an empty string by loadLocalCardInfo when no local
     * record exists.
     */
    @Override
    public String getFpanFour() {
        return fpanFour;
    }

    // The card-detail view contract, answered from this page's state. The presenter reads the
    // reference id through getCardStatus and the log title through getCardNumber.
    @Override
    public void refreshChinaView() {
        refreshUIAsync(defaultCard);
    }

    @Override
    public void showLoading() {
        showProgress(getString(R.string.huaweipay_isloading));
    }

    @Override
    public UniCardInfo getUniCardInfo() {
        return getCurrentCardInfo();
    }

    @Override
    public String getCardStatus() {
        return getReferenceId();
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public String getCardName() {
        // Returns an empty string instead of null before any card is chosen.
        return currentCardInfo != null ? currentCardInfo.getName() : "";
    }

    @Override
    public String getCardToken() {
        return referenceId;
    }

    /** Cards on this page are bound to the device and cannot be moved to another. */
    @Override
    public boolean isSupportTransfer() {
        return false;
    }

    @Override
    public String getCardAlias() {
        // The alias is answered with fpanFour and the image URL with dpanFour, so both are empty
        // until card info has loaded.
        return getFpanFour();
    }

    @Override
    public String getCardImageUrl() {
        return getDpanFour();
    }

    @Override
    public void openCardPage(int dialogId, String message, String positiveButtonContent,
            String negativeButtonContent, boolean isCancel) {
        showErrorMessage(dialogId, message, positiveButtonContent, negativeButtonContent, isCancel);
    }

    /**
     * Only the name and the default flag reach the view; the mode is stored for getMode.
     */
    @Override
    public void showCardInfo(String number, String cardName, boolean isDefault, boolean isSupportDefault,
            int mode) {
        if (cardNameView != null) {
            cardNameView.setText(cardName);
        }
        setDefaultCard(isDefault);
        cardMode = mode;
    }

    @Override
    public void showCardDeleteDialog(int cardClass) {
        presenter.jumpToDeleteCard();
    }

    @Override
    public String getCardNumber() {
        return getLogTitle();
    }

    @Override
    public void showErrorMessage3(String message) {
        // Shows the message inside the progress dialog, not as an error dialog.
        showProgress(message);
    }

    @Override
    public void showStatus(int status) {
        // Storing the status first matters: dealStatusButton acts on the cardStatus field at once.
        cardStatus = status;
        dealStatusButton();
    }

    @Override
    public void requestPayPassVerify(String title, String subhead, boolean isDebitCard, boolean crediblePayCardFlag,
            int result) {
        // Every argument is dropped; showVerifyPayPass always starts the password screen with
        // request code 1004, which onActivityResult handles.
        showVerifyPayPass(title, subhead, isDebitCard, crediblePayCardFlag, result);
    }

    /** Nothing to do when the convergence page shows this tab: onResume already reloads the cards. */
    @Override
    public void onSubFragmentShow() {
    }

    /** Marks the card pager, which shows the current card, as selected or not. */
    @Override
    public void setCardSelected(boolean selected) {
        if (cardViewPager != null) {
            cardViewPager.setSelected(selected);
        }
    }

    @Override
    public BankIssuerInfo getBankIssuerInfo() {
        return bankIssuerInfo;
    }

    @Override
    public BankCardInfo getBankCardInfo() {
        return bankCardInfo;
    }

    @Override
    public void showDefaultCardTip() {}

    @Override
    public void onSignResult(boolean isSignSuccess, int failCode) {
        LogC.i(LOG_TAG, "showResignResult", false);
    }

    @Override
    public String getDpanFour() {
        return dpanFour;
    }

    @Override
    public View getFragmentView() {
        return null;
    }

    /**
     * Elder mode uses a separate hotline row. The other variant is hidden so only one is visible,
     * and dispatchClick accepts either id.
     */
    public final void initHotlineLayout() {
        if (ElderModeUtil.isElderModeActive()) {
            hotlineLayout = (LinearLayout) findView(R.id.bankcard_detail_hotline_elder);
            hotlineText = (TextView) findView(R.id.detail_hotline_text_elder);
            ((LinearLayout) findView(R.id.bankcard_detail_hotline)).setVisibility(View.GONE);
            ((TextView) findView(R.id.detail_hotline_text)).setVisibility(View.GONE);
        } else {
            hotlineLayout = (LinearLayout) findView(R.id.bankcard_detail_hotline);
            hotlineText = (TextView) findView(R.id.detail_hotline_text);
            ((LinearLayout) findView(R.id.bankcard_detail_hotline_elder)).setVisibility(View.GONE);
            ((TextView) findView(R.id.detail_hotline_text_elder)).setVisibility(View.GONE);
        }
        hotlineLayout.setVisibility(View.VISIBLE);
        hotlineText.setVisibility(View.VISIBLE);
    }

    /**
     * Always hides the network-failure layout first, so this also leaves the no-network state.
     */
    public final void showHomeCardView(boolean hasCard) {
        LogC.i(LOG_TAG, "showHomeCardView hasCard = " + hasCard, false);
        networkFailLayout.setVisibility(View.GONE);
        if (hasCard) {
            hasCardScrollView.setVisibility(View.VISIBLE);
            noCardScrollView.setVisibility(View.GONE);
        } else {
            // The guide picture loads only when switching into the empty state, not on every
            // refresh that keeps it.
            if (noCardScrollView.getVisibility() != View.VISIBLE) {
                CardDetailActUtil.showGuidePic(getContext(), subTitleView, guideImageView);
            }
            noCardScrollView.setVisibility(View.VISIBLE);
            hasCardScrollView.setVisibility(View.GONE);
            // The add button is unlocked only here, because it belongs to the empty state.
            lockAddCardButton(false);
        }
    }

    @Override
    public void showNoNetView() {
        LogC.i(LOG_TAG, "showNoNetView", false);
        // Hides both card containers and tells the transaction view to show its own no-network
        // state.
        hasCardScrollView.setVisibility(View.GONE);
        noCardScrollView.setVisibility(View.GONE);
        networkFailLayout.setVisibility(View.VISIBLE);
        rela_trans.showNoNet();
    }

    /**
     * onCreate parses the intent card before onCreateView, so currentCardInfo may already be set
     * here. hwCardSupport may still be false because its query answers later and updates the view
     * itself.
     */
    public final void initFuncViews() {
        funcIconView = new CardDetailFuncIconView(getActivity(), this, presenter);
        funcIconView.setHideHcardDetail(hwCardSupport);
        funcIconView.bindView(rootView);
        funcIconView.setCardInfo(currentCardInfo);
        payStatusView = new CardDetailPayStatusView(getActivity(), rootView);
        payModeView = new CardDetailPayModeView(getActivity(), rootView);
        updatePayViews();
        rela_trans = new CardDetailTransactionView(getActivity(), presenter);
        rela_trans.bindView(rootView);
    }

    /**
     * Copies the freshly queried status and the formatted number of the last four digits into
     * every entry whose aid equals the queried aid. Nothing changes when aid is empty, and the
     * flag is cleared either way.
     */
    public final void updateCardStatus() {
        LogC.i(LOG_TAG, "needUpdateCardStatus", false);
        needUpdateCardStatus = false;
        for (int i = 0; i < cardList.size(); i++) {
            if (!TextUtils.isEmpty(aid) && aid.equals(cardList.get(i).getAid())) {
                cardList.get(i).setCardStatus(cardStatus);
                cardList.get(i).setCardNum(getString(R.string.bankcard_nfc_card_num_show, fpanFour));
            }
        }
    }

    /**
     * The result is inverted: true means the host activity is missing, finishing or destroyed, or
     * the fragment is detached, and callers must stop.
     */
    public final boolean checkFragmentState() {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && isAdded()) {
            return false;
        }
        LogC.w(LOG_TAG, "checkFragmentState activity is illegal or fragment detach", false);
        return true;
    }

    @Override
    public UniCardInfo getCurrentCardInfo() {
        return currentCardInfo;
    }

    // Card group 330 marks the backup card entry.
    public final boolean isBackupCard() {
        return cardList.get(currentCardIndex) != null && cardList.get(currentCardIndex).getCardGroup() == 330;
    }

    /**
     * The third test is negated, so its else branch is the hotline for either layout variant.
     * Everything not matched up to the credit row falls through to handleOtherClick.
     */
    public final void dispatchClick(int viewId) {
        if (R.id.set_network_button == viewId) {
            LogC.i(LOG_TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(getActivity());
        } else if (R.id.detail_card_info == viewId) {
            presenter.onStop();
        } else if (R.id.bankcard_detail_hotline != viewId && R.id.bankcard_detail_hotline_elder != viewId) {
            if (R.id.detail_applay_credit == viewId) {
                presenter.reportEvent("click_to_bankcard_applay_credit");
                ApplyCreditCardUtil.jumpToDefaultApplyCreditCard(getActivity(), "cardInfoDetail");
            } else {
                handleOtherClick(viewId);
            }
        } else {
            presenter.refresh();
        }
    }

    @Override
    public void showProgress(String message) {
        LogC.i(LOG_TAG, "toShowProgress.", false);
        showProgressDialog(message);
    }

    /**
     * Works only after onCreateView has set rootView.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Silent login that decides how loading starts; the callback may arrive off the UI thread, so
     * view work is moved with runOnUiThread or runWhenVisible.
     */
    public void checkAccountLogin() {
        LogC.i(LOG_TAG, mLogTitle + "judgmentCard", false);
        NFCAccountManager.loginHwAccountSilently(getAppContext(), false, new AccountLoginAsyncCallback() {
            private void showNoNet() {
                showNoNetView();
            }

            public final void showAccountErrorTips() {
                SecureKeyboardUtil.showToast(getActivity(),
                        ProductConfigUtil.isFeatureSupported() ? R.string.nfc_account_system_error : R.string.only_owner_use_tips);
            }

            @Override
            public void onLoginError(int error) {
                LogC.i(LOG_TAG, mLogTitle + "loginHWAccount account mismatch, errorCode = " + error, false);
                // Error 101 stores the account as unmatched but still loads cards when online;
                // offline it switches to the no-network view.
                if (101 == error) {
                    accountMatched = false;
                    NFCPreferences.getInstance(getAppContext())
                            .putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", false);
                    if (!NetworkUtil.isNetworkConnected(getAppContext())) {
                        getActivity().runOnUiThread(() -> showNoNet());
                    } else {
                        initData();
                    }
                } else if (102 == error) {
                    runWhenVisible(() -> showAccountErrorTips());
                    mHasData = true;
                    queryBackupCards();
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo info) {
                LogC.i(LOG_TAG, mLogTitle + "loginHWAccount success", false);
                accountMatched = true;
                initData();
            }
        });
    }

    /**
     * Handles the taps that need a network, which handleOtherClick has already confirmed. The
     * network-failure layout repeats the connectivity check before it retries.
     */
    public final void handleNetworkOrAddClick(int viewId) {
        if (R.id.network_fail_layout == viewId) {
            LogC.i(LOG_TAG, "onClick network_fail_layout", false);
            if (!NetworkUtil.isNetworkConnected(getAppContext())) {
                LogC.e(LOG_TAG, "isNetworkConnected is false", false);
                return;
            }
            // When the account matched, the layout is reset and data reloaded. If the backup page
            // was shown, the home view, hide and show calls run in that order so the backup
            // container ends up visible.
            if (accountMatched) {
                if (!mIsBackupSelected) {
                    LogC.i(LOG_TAG, "onClick network_fail_layout hideFragment", false);
                    hideFragmentAsync();
                } else {
                    LogC.i(LOG_TAG, "onClick network_fail_layout hideFragment and showFragment, isHasData:" + mHasData, false);
                    showHomeCardAsync(mHasData);
                    hideFragmentAsync();
                    showBackupAsync();
                }
                LogC.i(LOG_TAG, "onClick network_fail_layout initData", false);
                initData();
            } else {
                checkAccountLogin();
            }
        } else if (R.id.btn_add == viewId) {
            presenter.reportEvent("click_to_bankcard_add_card");
            CardDetailJumpUtil.jumpToAddCard(getActivity());
        } else if (R.id.card_app_china_layout == viewId) {
            presenter.dealWithCardApp(getActivity(), currentCardInfo, isSupportPayChange, app);
        } else if (R.id.detail_card_operation_instruction == viewId) {
            presenter.showFakeToast(getActivity(), getResources().getString(R.string.bankcard_card_look_operation_instruction));
        } else {
            LogC.i(LOG_TAG, "unknow viewId", false);
        }
    }

    /**
     * The status button works offline, and its branch lives in dealStatusButton. Every other tap
     * first needs a network connection.
     */
    public final void handleOtherClick(int viewId) {
        if (R.id.detail_status_btn == viewId) {
            dealStatusButton();
        } else {
            if (!NetworkUtil.isNetworkConnected(getAppContext())) {
                SecureKeyboardUtil.showToastText(getActivity(), getResources().getString(R.string.no_network));
                return;
            }
            handleNetworkOrAddClick(viewId);
        }
    }

    @Override
    public InitParams getInitParams() {
        return initParams;
    }

    /**
     * Both queries answer through onBankCardInfo and onBankIssuerInfo. refreshUI marks a card with
     * pay status 0 as 2 when a reference id is present, so enable is skipped here and waits for
     * the issuer callback.
     */
    public final void queryCardInfo() {
        LogC.i(LOG_TAG, "queryBankCardIssueInfo", false);
        Router.getCardInfoManager(getAppContext()).queryBankCardInfo(referenceId, this);
        Router.getCardInfoManager(getAppContext()).queryBankIssuerInfo(cardId, this);
        if (currentCardInfo != null && currentCardInfo.getHuaweiPayStatus() != 2) {
            enable();
        }
    }

    @Override
    public void hideLoading() {}

    @Override
    public void setInitParams(InitParams initParams) {
        this.initParams = initParams;
    }

    @Override
    public String getReferenceId() {
        LogC.i(LOG_TAG, "getReferenceId refId = " + Util.getMaskedString(referenceId, 6), false);
        return referenceId;
    }

    @Override
    public String getLogTitle() {
        return mLogTitle;
    }

    /**
     * Does nothing until the current card and both pay views exist. The add-card button in the
     * pay-mode view appears only while the status row is hidden.
     */
    public final void updatePayViews() {
        if (currentCardInfo != null && payStatusView != null && payModeView != null) {
            payStatusView.bindChannels(currentCardInfo.getWalletCardId());
            payModeView.refresh(currentCardInfo);
            payModeView.updateAddCardButtonVisibility(statusLayout.getVisibility() != View.VISIBLE);
        }
    }

    /**
     * Always redraws on the UI thread; the flag is only passed along from callers.
     */
    public final void refreshUIAsync(boolean isDefault) {
        UIUtil.runOnUiThread(() -> refreshUI());
    }

    /**
     * Dialog id 153 routes the negative button to onAlertDialogNegativeClick. The cancel text sits
     * on the positive button and the sign-contract text on the negative one.
     */
    public final void showSignContractDialog() {
        dismissProgressDialog();
        showDialogTip(153, "", getString(R.string.bankcard_sign_contract_delete_notice), getString(R.string.cancel),
                getString(R.string.bankcard_sign_contract_cancel), true);
    }

    @Override
    public UpdateFp2Server getUpdateFp2Server() {
        LogC.i(LOG_TAG, "toGetMserver.", false);
        return null;
    }

    @Override
    public void setDefaultCard(Boolean isDefault) {
        defaultCard = isDefault;
    }

    /**
     * Controls only clickability; the button stays visible.
     */
    public final void lockAddCardButton(boolean locked) {
        addCardButton.setClickable(!locked);
    }

    /**
     * Blocks the calling thread until showWithholdContracts releases the latch. An interrupt is
     * logged and the check goes on with whatever contracts are set. A matching contract posts the
     * notice dialog and returns false.
     */
    @Override
    public boolean isDeletable() {
        try {
            mLatch.await();
        } catch (InterruptedException e) {
            LogC.w(LOG_TAG, "checkSignContractRelationship InterruptedException", false);
        }
        boolean isDeletable = true;
        if (!Util.isListEmpty(contracts)) {
            for (int i = 0; i < contracts.size(); i++) {
                String cardRefId;
                // China builds compare the contract's card reference to referenceId. Other builds
                // compare it to the local record's second card number, or to an empty string when
                // the record is not a DBBankCardInfo.
                if (CommonUtil.isChinaVersion()) {
                    cardRefId = referenceId;
                } else {
                    BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getAppContext()).getCardInfoByRefId(referenceId);
                    cardRefId = baseCardInfo instanceof DBBankCardInfo ? ((DBBankCardInfo) baseCardInfo).getCardNo2() : "";
                }
                if (TextUtils.equals(cardRefId, contracts.get(i).getCardRefId())) {
                    UIUtil.runOnUiThread(() -> showSignContractDialog());
                    isDeletable = false;
                    break;
                }
            }
        }
        LogC.i(LOG_TAG, "checkSignContractRelationship result is " + isDeletable, false);
        return isDeletable;
    }

    @Override
    public boolean isDefaultCard() {
        return defaultCard;
    }

    /**
     * Stores the list before counting down, so a thread waiting in isDeletable sees it once it
     * wakes.
     */
    @Override
    public void showWithholdContracts(List<WithholdContract> contracts) {
        LogC.i(LOG_TAG, "showSignResultView", false);
        this.contracts = contracts;
        if (mLatch != null) {
            mLatch.countDown();
        }
    }

    /**
     * Always the application context, which holds no reference to the host activity.
     */
    public final Context getAppContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * The backup container and the card layout share the space; this swaps them back to the card
     * view.
     */
    public final void hideBackupFragment() {
        LogC.i(LOG_TAG, "hideFragment", false);
        findView(R.id.detail_cup_fragment_backup).setVisibility(View.GONE);
        findView(R.id.detail_card_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Runs at most once, because the flag is raised before anything else. If data is already
     * loaded, it posts message 330 with arg1 0 and handleMessage appends the backup entry;
     * otherwise onBankCardListLoaded appends it on the first load because the flag is already set.
     */
    public final void queryBackupCards() {
        if (mHasBackup) {
            return;
        }
        Message message = new Message();
        message.arg1 = 0;
        mHasBackup = true;
        if (mHasData) {
            if (localHandler != null) {
                message.what = 330;
                localHandler.sendMessage(message);
            }
        }
    }

    public CardDetailPresenterImp getPresenter() {
        return presenter;
    }

    /**
     * Posts through rootView so the check runs on the UI thread after pending layout, and it does
     * nothing before the view exists.
     */
    public final void runWhenVisible(Runnable runnable) {
        if (rootView != null) {
            rootView.post(() -> runIfVisible(runnable));
        }
    }

    /**
     * An intent card becomes the current card with its ids copied. Without one, flagType is set
     * and the card is chosen later by refreshUI.
     */
    public final void parseSerializedCard() {
        if (uniCardInfoSerializable != null && uniCardInfoSerializable instanceof UniCardInfo) {
            LogC.i(LOG_TAG, "serializable instanceof UniCardInfo", false);
            currentCardInfo = (UniCardInfo) uniCardInfoSerializable;
            refreshCurrentCardInfo();
        } else {
            flagType = true;
            LogC.i(LOG_TAG, "serializable no instanceof UniCardInfo", false);
        }
    }

    public final void refreshPayViews() {
        updatePayViews();
    }

    /**
     * Marks as default only the entries whose non-empty reference id equals this page's
     * referenceId and clears the rest, then pushes the list to the adapter on the UI thread.
     */
    @Override
    public void onDefaultCardChanged(int key) {
        synchronized (cardList) {
            for (int i = 0; i < cardList.size(); i++) {
                UniCardInfo uniCardInfo = cardList.get(i);
                cardList.get(i).setDefault(!TextUtils.isEmpty(uniCardInfo.getReferenceId()) && TextUtils.equals(referenceId, uniCardInfo.getReferenceId()));
            }
        }
        UIUtil.runOnUiThread(() -> updateAdapterData());
    }

    /**
     * Empty list: the no-network view when offline, otherwise the empty state. Non-empty: the
     * pager is built once and afterwards only re-bound, then either the backup page, which is
     * last, is pinned or the bank card to show is picked and its info queried.
     */
    public final void refreshUI() {
        LogC.i(LOG_TAG, "refreshUI start", false);
        if (cardList.isEmpty()) {
            if (!NetworkUtil.isNetworkConnected(getAppContext())) {
                showNoNetView();
            } else {
                showHomeCardAsync(false);
            }
        } else {
            showHomeCardAsync(true);
            if (pagerAdapter == null) {
                LogC.i(LOG_TAG, "refreshUI isFirstEnter", false);
                initViewPager();
            } else {
                LogC.i(LOG_TAG, "refreshUI refresh count ", false);
                initPageIndicator();
                refreshPagerCoverAsync();
            }
            if (mIsBackupSelected) {
                currentCardIndex = cardList.size() - 1;
                cardViewPager.setCurrentItem(currentCardIndex);
            } else {
                // Picks the card to show from the reference id, wallet card id and hwMPanId that
                // came with the intent or were copied from the current card.
                currentCardInfo = CardDetailActUtil.getCurrentShouldShowBankCard(cardList, referenceId, walletCardId, hwMPanId);
                // A card arriving with pay status 0 and a known reference id is moved to 2, which
                // makes queryCardInfo skip enable until the issuer info arrives.
                if (currentCardInfo != null && !TextUtils.isEmpty(referenceId)
                        && currentCardInfo.getHuaweiPayStatus() == 0) {
                    currentCardInfo.setHuaweiPayStatus(2);
                }
                refreshCurrentCardInfo();
                setCurrentCardIndex();
                // Only fills an unknown status; a value already set by onBankCardInfo is kept.
                if (currentCardInfo != null && cardStatus == -1) {
                    cardStatus = currentCardInfo.getCardStatus();
                    LogC.d(LOG_TAG, "isEnableClick cardStatus from uniCardInfo " + cardStatus);
                }
                queryCardInfo();
                rela_trans.setCardInfo(currentCardInfo);
                funcIconView.setForceRefresh(true);
                funcIconView.setCardInfo(currentCardInfo);
                updatePayViews();
            }
        }
        LogC.i(LOG_TAG, "refreshUI end", false);
    }

    /**
     * A positive logo resource replaces the bank logo first. The name is then chosen in order:
     * pay-change card, category 1, category 2, and otherwise the issuer app, whose icon may
     * replace that logo.
     */
    public final void bindCardAppUI() {
        if (currentCardInfo != null) {
            int cardLogo = ConvergenceUtil.getCardLogoResId(currentCardInfo.getCardCategory(), currentCardInfo.getBankProductID(), currentCardInfo.getType());
            if (cardLogo > 0) {
                bankLogoView.setImageResource(cardLogo);
            }
        }
        if (currentCardInfo != null && ConvergenceUtil.isPayChangeCard(currentCardInfo.getCardCategory(), currentCardInfo.getBankProductID(), currentCardInfo.getType())) {
            cardNameView.setText(ResourceUtil.getStringByName("paychange_bill_item_desc_change_card", getContext()));
        } else if (currentCardInfo != null && TextUtils.equals(currentCardInfo.getCardCategory(), "1")) {
            cardNameView.setText(ResourceUtil.getStringByName("paytype_balance", getContext()));
        } else if (currentCardInfo != null && TextUtils.equals(currentCardInfo.getCardCategory(), "2")) {
            cardNameView.setText(ConvergenceUtil.getHuaweiCard(currentCardInfo.getBankProductID()));
        } else if (app != null) {
            Bitmap bitmap = app.getIcon();
            // The icon URL wins over the bitmap, and a recycled bitmap is skipped. The default
            // logo is sized from its intrinsic and minimum heights against 24 dp before it is set.
            if (!TextUtils.isEmpty(app.getIconUrl())) {
                WalletImageLoader.loadImage(new WalletImageRequest(LOG_TAG + "_cardAppIcon", getContext(), bankLogoView)
                        .setUrl(app.getIconUrl()).setRequestOptions(new RequestOptions().placeholder(defaultLogoResId).fallback(defaultLogoResId).error(defaultLogoResId)));
            } else if (bitmap != null && !bitmap.isRecycled()) {
                bankLogoView.setImageBitmap(bitmap);
            } else {
                Drawable logoDrawable = getResources().getDrawable(defaultLogoResId);
                int[] logoSize = Util.getRatio(logoDrawable.getIntrinsicHeight(), logoDrawable.getMinimumHeight(),
                        Util.dp2px(getContext(), 24.0f));
                logoDrawable.setBounds(0, 0, logoSize[0], logoSize[1]);
                bankLogoView.setImageDrawable(logoDrawable);
            }
            String cardName = app.getAppName();
            if (!TextUtils.isEmpty(cardName)) {
                cardNameView.setText(cardName);
            }
        }
    }

    /**
     * jump_src comes from the fragment arguments and the rest from the activity intent.
     * onSaveInstanceState stores the same keys, apart from the card under its own key.
     */
    public final void readIntentExtras() {
        LogC.i(LOG_TAG, "getSerializableExtra start", false);
        SafeIntent safeIntent = new SafeIntent(getActivity().getIntent());
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            jumpSrc = arguments.getString("jump_src");
        }
        uniCardInfoSerializable = safeIntent.getSerializableExtra("uniCardInfo");
        referenceId = safeIntent.getStringExtra("referenceId");
        hwMPanId = safeIntent.getStringExtra("hwMPanId");
        cardId = safeIntent.getStringExtra("issuerId");
        LogC.i(LOG_TAG, "getSerializableExtra end", false);
    }

    @Override
    public String getHotlineNumber() {
        return hotlineNumber;
    }

    /**
     * For each entry, a reference-id match is tried before a wallet-card-id match. If nothing
     * matches, the previous index stays; for example with index 2 and no match, the pager stays on
     * page 2.
     */
    public final void setCurrentCardIndex() {
        if (!cardList.isEmpty()) {
            for (int i = 0; i < cardList.size(); i++) {
                UniCardInfo uniCardInfo = cardList.get(i);
                if (uniCardInfo != null) {
                    String tmpReferenceId = uniCardInfo.getReferenceId();
                    if (!TextUtils.isEmpty(tmpReferenceId) && tmpReferenceId.equals(referenceId)) {
                        currentCardIndex = i;
                        break;
                    }
                    String tmpWalletCardId = uniCardInfo.getWalletCardId();
                    if (!TextUtils.isEmpty(tmpWalletCardId) && tmpWalletCardId.equals(walletCardId)) {
                        currentCardIndex = i;
                        break;
                    }
                }
            }
        }
        cardViewPager.setCurrentItem(currentCardIndex);
        LogC.i(LOG_TAG, "setCurrentBankCardIndex index = " + currentCardIndex, false);
    }

    /**
     * Chooses the issuer app by debit or credit. The hotline is the debit or credit number,
     * falling back to the general number when that is empty, and the two issuer overrides are
     * applied after it.
     */
    @SuppressLint("NewApi")
    public final void bindViewsForIssuer(BankIssuerInfo issuerInfo) {
        app = CardDetailActUtil.selectAppInfo(debitCard, issuerInfo);
        String contactNumber;
        if (debitCard) {
            contactNumber = issuerInfo.getDebitContactNumber();
        } else {
            contactNumber = issuerInfo.getCrebitContactNumber();
        }
        hotlineNumber = contactNumber;
        if (TextUtils.isEmpty(contactNumber)) {
            hotlineNumber = issuerInfo.getContactNumber();
        }
        // For this issuer id with category 1, the hotline is replaced by a fixed number;
        // applyCiticHotline runs next and can override it for its own issuer ids.
        if (currentCardInfo != null && TextUtils.equals(currentCardInfo.getBankIssuerID(), "03050000")
                && TextUtils.equals(currentCardInfo.getCardCategory(), "1")) {
            LogC.i(LOG_TAG, "bindViewsForIssuer cmc paychange card setting new hotline", false);
            hotlineNumber = "10100123";
        }
        applyCiticHotline();
        hotlineText.setText(hotlineNumber);
        bindCardAppUI();
        if (app != null) {
            LogC.i(LOG_TAG, "CardInfoDetailActivity: package:" + app.getPackageName() + "  appmarketid:" + app.getMarketId(), false);
        } else {
            LogC.e(LOG_TAG, "CardInfoDetailActivity: currentAppInfo is null.", false);
        }
        // Issuer info makes the rows usable, and the visibility pass runs last so it sees the
        // final app and hotline.
        enable();
        updateCardVisibility();
    }

    /**
     * Acts only when a card absent from the old list appears. The list is replaced wholesale,
     * backup mode is left, and the backup entry is appended again so it stays last for the
     * size-minus-one selection.
     */
    public final void handleAddBankCard(List<UniCardInfo> newCardList) {
        LogC.i(LOG_TAG, "handleAddBankCard bind card", false);
        UniCardInfo uniCardInfo = CardDetailActUtil.getNewAddedBankCard(cardList, newCardList);
        if (uniCardInfo != null) {
            currentCardInfo = uniCardInfo;
            cardList.clear();
            cardList.addAll(newCardList);
            if (mIsBackupSelected) {
                mIsBackupSelected = false;
                hideFragmentAsync();
            }
            refreshCurrentCardInfo();
            LogC.i(LOG_TAG, "handleAddBankCard isDefault:" + currentCardInfo.isDefault(), false);
            LogC.i(LOG_TAG, "handleAddBankCard hasBackup:" + mHasBackup, false);
            if (mHasBackup) {
                CardDetailActUtil.addBackupCard(cardList);
            }
            refreshUIAsync(currentCardInfo.isDefault());
        }
    }

    /**
     * Fallback when the server card query fails: uses the local record when one exists. Otherwise
     * it blanks the digits, takes status and aid from the current card, and sets an empty
     * BankCardInfo so startDeleteCard no longer sees null.
     */
    public final void loadLocalCardInfo() {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getAppContext()).getCardInfoByRefId(referenceId);
        if (baseCardInfo != null) {
            fpanFour = baseCardInfo.getFpanFour();
            dpanFour = baseCardInfo.getDpanFour();
            cardStatus = baseCardInfo.getCardStatus();
            aid = baseCardInfo.getAid();
        } else {
            fpanFour = "";
            dpanFour = "";
            cardStatus = currentCardInfo == null ? -1 : currentCardInfo.getCardStatus();
            aid = currentCardInfo != null ? currentCardInfo.getAid() : "";
            bankCardInfo = new BankCardInfo();
        }
    }

    /**
     * Closes any progress dialog first, so the error dialog is not shown behind it.
     */
    @Override
    public void showErrorMessage(int messageId, String message, String positiveButtonContent, String negativeButtonContent, boolean isCancel) {
        LogC.i(LOG_TAG, "toShowErrorMessage.", false);
        dismissProgressDialog();
        showDialogTip(messageId, getString(R.string.huaweipay_note), message, positiveButtonContent, negativeButtonContent, isCancel);
    }

    /**
     * Same card count: entries are updated in place and the page redraws with the default flag of
     * the default card only when that card is the one shown. An update that leaves the list empty
     * asks for backup cards.
     */
    public final void handleStatusUpdate(List<UniCardInfo> newCardList) {
        needUpdateCardStatus = true;
        LogC.i(LOG_TAG, "list.size() == uniCardInfoList.size isNeedUpdateCardStatus = true", false);
        CardDetailActUtil.updateCardInfoList(cardList, newCardList);
        UniCardInfo tmpCard = CardDetailActUtil.getDefaultCard(cardList);
        if (tmpCard != null && !TextUtils.isEmpty(referenceId) && referenceId.equals(tmpCard.getReferenceId())) {
            refreshUIAsync(tmpCard.isDefault());
        } else if (tmpCard != null && !TextUtils.isEmpty(walletCardId) && walletCardId.equals(tmpCard.getWalletCardId())) {
            refreshUIAsync(tmpCard.isDefault());
        } else {
            refreshUIAsync(false);
        }
        if (cardList.isEmpty()) {
            LogC.i(LOG_TAG, "handleBankCardStatusUpdate card is empty, try get backup cards", false);
            queryBackupCards();
        }
    }

    /**
     * Finds the removed card and its index. If another page was shown, that page's card stays
     * current; the new current card is read before the removal so the index still refers to the
     * old list. For example, viewing B in [A, B, C] when C is deleted keeps B.
     */
    public final void handleDeleteBankCard(List<UniCardInfo> newCardList) {
        LogC.i(LOG_TAG, "handleDeleteBankCard delete card", false);
        UniCardInfo uniCardInfo = CardDetailActUtil.findDeletedCard(cardList, newCardList);
        if (uniCardInfo != null) {
            int delIndex = CardDetailActUtil.getDelCardViewPagerIndex(cardList, uniCardInfo.getReferenceId(), uniCardInfo.getWalletCardId());
            int nextIndex = CardDetailActUtil.getNextViewPagerIndex(cardList, uniCardInfo.getReferenceId(), uniCardInfo.getWalletCardId());
            LogC.i(LOG_TAG,
                    "refreshCardListInfo delIndex = " + delIndex + " nextIndex = " + nextIndex + " currentItem = "
                    + cardViewPager.getCurrentItem(), false);
            if (cardViewPager.getCurrentItem() != delIndex) {
                nextIndex = cardViewPager.getCurrentItem();
            }
            synchronized (cardList) {
                currentCardInfo = cardList.get(nextIndex);
                cardList.remove(delIndex);
            }
        } else {
            // When the deleted card can't be identified, the list is rebuilt from the new cards
            // and the backup entry is appended.
            cardList.clear();
            cardList.addAll(newCardList);
            CardDetailActUtil.addBackupCard(cardList);
        }
        refreshCurrentCardInfo();
        if (currentCardInfo != null && currentCardInfo.getCardGroup() == 330) {
            mIsBackupSelected = true;
            showBackupAsync();
        }
        UniCardInfo tmpCard = CardDetailActUtil.getDefaultCard(cardList);
        if (tmpCard != null && !TextUtils.isEmpty(referenceId) && referenceId.equals(tmpCard.getReferenceId())) {
            refreshUIAsync(tmpCard.isDefault());
        } else if (tmpCard != null && !TextUtils.isEmpty(walletCardId) && walletCardId.equals(tmpCard.getWalletCardId())) {
            refreshUIAsync(tmpCard.isDefault());
        } else {
            refreshUIAsync(false);
        }
        LogC.i(LOG_TAG, "handleDeleteBankCard delete hasBackup:" + mHasBackup, false);
        // The backup query runs when the list emptied or no backup was ever claimed;
        // queryBackupCards itself returns at once if one was.
        if (cardList.isEmpty() || !mHasBackup) {
            LogC.i(LOG_TAG, "handleDeleteBankCard delete card is empty, try get backup cards, hasBackup:" + mHasBackup, false);
            queryBackupCards();
        }
    }

    /**
     * Posts to the UI thread because callers such as onActivityResult may run before the adapter
     * can safely change.
     */
    public final void refreshPagerCoverAsync() {
        LogC.i(LOG_TAG, "showAdapterCardCover.", false);
        UIUtil.runOnUiThread(() -> showAdapterCardCover());
    }

    /**
     * Every getContext call in this class, including those used for sizes, strings and intents,
     * yields the application context instead of the host activity.
     */
    @Override
    public Context getContext() {
        return getAppContext();
    }

    @Override
    public int getMode() {
        return cardMode;
    }

    /**
     * Runs on the main thread through LocalHandler. 1003 comes from onPageSelected and queries the
     * selected card; 330 comes from queryBackupCards.
     */
    public void handleMessage(Message message) {
        LogC.i(LOG_TAG, "handleMessage", false);
        if (message == null) {
            return;
        }
        LogC.i(LOG_TAG, "handleMessage what = " + message.what + " arg1 = " + message.arg1, false);
        if (message.what == 1003) {
            queryCardInfo();
            rela_trans.setCardInfo(currentCardInfo);
            updatePayViews();
        }
        if (message.what == 330) {
            // queryBackupCards always sends arg1 0 after raising mHasBackup, so its message always
            // reaches the backup branch.
            if (message.arg1 != 0 && !mHasBackup) {
                LogC.e(LOG_TAG, "unknow msg.what", false);
            } else {
                CardDetailActUtil.addBackupCard(cardList);
                refreshUIAsync(false);
            }
        } else {
            LogC.e(LOG_TAG, "unknow msg.what", false);
        }
    }

    public final void showBackupAsync() {
        UIUtil.runOnUiThread(() -> showBackupFragment());
    }

    @Override
    public void showToast(int messageId) {
        LogC.i(LOG_TAG, "toShowToast.", false);
        SecureKeyboardUtil.showToast(getActivity(), messageId);
    }

    /**
     * oldSize leaves out the backup entry so only bank cards are compared. For example [A, B,
     * backup] gives 2: a new list [A] takes the delete path, [A, B, C] the add path, and [A, B]
     * the status update.
     */
    public final void handleCardListResult(List<UniCardInfo> newCardList) {
        LogC.i(LOG_TAG, "hasCard", false);
        showHomeCardAsync(true);
        int oldSize = cardList.size();
        synchronized (cardList) {
            if (CardDetailActUtil.hasBackupCard(cardList)) {
                oldSize--;
            }
        }
        if (oldSize > newCardList.size()) {
            synchronized (cardList) {
                handleDeleteBankCard(newCardList);
            }
        } else if (oldSize < newCardList.size()) {
            synchronized (cardList) {
                handleAddBankCard(newCardList);
            }
        } else {
            synchronized (cardList) {
                handleStatusUpdate(newCardList);
            }
        }
    }

    /**
     * getLocalVisibleRect is false when no part of the root is on screen, for example while
     * another tab is shown, and the action is then dropped instead of queued.
     */
    public final void runIfVisible(Runnable runnable) {
        boolean isVisible = rootView.getLocalVisibleRect(rect);
        LogC.v(LOG_TAG, "runOnlyFragmentVisible isVisible: " + isVisible + " rect: " + rect);
        if (isVisible) {
            runnable.run();
        }
    }

    /**
     * Removes duplicate entries before handing the list to the adapter, under the list lock.
     */
    public final void updateAdapterData() {
        if (pagerAdapter != null) {
            synchronized (cardList) {
                CardDetailActUtil.deleteSameCards(cardList);
                pagerAdapter.setListData(cardList);
            }
        }
    }

    /**
     * Ignored while the backup page is shown. A failure installs an empty issuer, an empty hotline
     * and an empty app, so updateCardVisibility hides the hotline and app rows.
     */
    @Override
    public void onBankIssuerInfo(int code, BankIssuerInfo issuerInfo) {
        LogC.i(LOG_TAG, "queryBankIssuerInfoCallback result is: " + code, false);
        if (mIsBackupSelected) {
            LogC.i(LOG_TAG, "queryBankIssuerInfoCallback current is backup", false);
            return;
        }
        if (code == 0 && issuerInfo != null) {
            bankIssuerInfo = issuerInfo;
            bindViewsForIssuer(issuerInfo);
        } else {
            bankIssuerInfo = new BankIssuerInfo();
            hotlineNumber = "";
            app = new AppInfo();
            updateCardVisibility();
        }
    }

    /**
     * The indicator follows the pager but is kept hidden.
     */
    public final void initPageIndicator() {
        pageIndicator.setViewPager(cardViewPager);
        pageIndicator.setVisibility(View.GONE);
    }

    public final void hideFragmentAsync() {
        UIUtil.runOnUiThread(() -> hideBackupFragment());
    }

    /**
     * The answer may come after initFuncViews, so it updates the function view directly when one
     * exists, besides storing the flag that updateCardVisibility reads.
     */
    public final void queryHuaweiCardSupport() {
        FinancialRouter.getHuaweiCardApi(getAppContext()).requestCardSupport(getActivity(), new HuaweiCardSupportCallBack() {
            @Override
            public void onSupportResult(boolean isSupport) {
                LogC.i(LOG_TAG, "isSupportCard HuaweiCard: " + isSupport, false);
                hwCardSupport = isSupport;
                if (funcIconView != null) {
                    funcIconView.setHideHcardDetail(hwCardSupport);
                }
            }

            @Override
            public void onSupportChanged(boolean isSupport) {}
        });
    }

    /**
     * Like updateAdapterData, and also selects the backup page when it is the only entry left, for
     * example after the last bank card was deleted.
     */
    public final void showAdapterCardCover() {
        if (pagerAdapter != null) {
            synchronized (cardList) {
                CardDetailActUtil.deleteSameCards(cardList);
                pagerAdapter.setListData(cardList);
                if (cardList.size() == 1 && cardList.get(0).getCardGroup() == 330) {
                    LogC.i(LOG_TAG, "showAdapterCardCover selectBackup true", false);
                    mIsBackupSelected = true;
                    currentCardIndex = cardList.size() - 1;
                    if (currentCardIndex < 0) {
                        LogC.i(LOG_TAG, "showAdapterCardCover mCurrentCardIndex reset 0", false);
                        currentCardIndex = 0;
                    }
                    cardViewPager.setCurrentItem(currentCardIndex);
                    showBackupAsync();
                }
            }
        }
    }

    /**
     * The app row shows only when the app has a package name and a market id and the card is
     * allowed for child accounts. Categories 1 and 2 also need the extend service, and category 2
     * needs hwCardSupport; the hotline row hides when the number is empty.
     */
    public final void updateCardVisibility() {
        boolean goneChildUnSupport = CardDetailActUtil.isCardUnsupportedForChildAccount(currentCardInfo);
        boolean goneAppLayout = !(app != null && !TextUtils.isEmpty(app.getPackageName())
                && !TextUtils.isEmpty(app.getMarketId()) && !goneChildUnSupport);
        cardAppLayout.setVisibility(goneAppLayout ? View.GONE : View.VISIBLE);
        hotlineDivider.setVisibility(goneChildUnSupport ? View.GONE : View.VISIBLE);
        boolean isExtendServiceOpen = ExtendServiceUtil.getInstance(getAppContext()).isExtendServiceOpen();
        if (currentCardInfo != null
                && (TextUtils.equals("2", currentCardInfo.getCardCategory()) || TextUtils.equals("1", currentCardInfo.getCardCategory()))
                && !isExtendServiceOpen) {
            cardAppLayout.setVisibility(View.GONE);
        }
        if (currentCardInfo != null && TextUtils.equals("2", currentCardInfo.getCardCategory()) && !hwCardSupport) {
            cardAppLayout.setVisibility(View.GONE);
        }
        hotlineLayout.setVisibility(TextUtils.isEmpty(hotlineNumber) ? View.GONE : View.VISIBLE);
    }

    /**
     * -1 is Activity.RESULT_OK. Both delete requests proceed only on success; 1004 is the password
     * screen from showVerifyPayPass, and the decrypted password goes to the presenter only on
     * result 10001. Other codes go to the function view and the backup manager, and the pager
     * cover is refreshed in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == -1) {
            presenter.jumpToDeleteCard();
        } else if (requestCode == 100101 && resultCode == -1) {
            deleteFlag = true;
            startDeleteCard();
        } else if (requestCode == 1004) {
            if (resultCode == 10001) {
                presenter.onPayPassVerifySuccess(CommonAegisAESManager.getInstance().decrypt(SecureCommonUtil.getStringExtra(data, "sourcePassWd")),
                        data.getIntExtra("sourcePassType", 0));
            }
        } else {
            funcIconView.onActivityResult(requestCode, resultCode, data);
            backupManager.handleActivityResult(requestCode, resultCode, data);
            LogC.i(LOG_TAG, "invalid code", false);
        }
        refreshPagerCoverAsync();
    }

    /**
     * Only dialog 153 acts: its negative button opens the sign-relationship screen and closes the
     * host activity unless flagType is set.
     */
    public void onAlertDialogNegativeClick(int what) {
        LogC.i(LOG_TAG, "onAlertDialogNegativeClick what is " + what, false);
        if (what == 153) {
            Intent mIntent = new Intent(getContext(), SignRelationshipActivity.class);
            SafeStartActivityUtil.startActivity(getActivity(), mIntent);
            if (!flagType) {
                getActivity().finish();
            }
        }
    }

    public void onAlertDialogPositiveClick(int what) {
        LogC.i(LOG_TAG, "onAlertDialogPositiveClick what is " + what, false);
    }

    /**
     * A double tap is dropped, but the click is still reported to the analytics instrumentation on
     * both paths.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.i(LOG_TAG, "double click return.", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.i(LOG_TAG, "onClick.", false);
        dispatchClick(v.getId());
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Forces the function icons to redraw and rebinds the pay views so they pick up the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.i(LOG_TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        funcIconView.setForceRefresh(true);
        funcIconView.setCardInfo(currentCardInfo);
        updatePayViews();
    }

    /**
     * Saved state takes precedence over the intent. The listener and LocalHandler are created
     * here, before onCreateView starts loading, so the card-list result and message 330 have
     * somewhere to go.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBiInfo();
        queryHuaweiCardSupport();
        LogC.i(LOG_TAG, "CardInfoDetailChinaActivity onCreate savedInstanceState is null ? " + (savedInstanceState == null), false);
        if (savedInstanceState == null) {
            readIntentExtras();
        } else {
            uniCardInfoSerializable = savedInstanceState.getSerializable("saveInstanceState_uniCardInfo");
            referenceId = savedInstanceState.getString("referenceId");
            hwMPanId = savedInstanceState.getString("hwMPanId");
            cardId = savedInstanceState.getString("issuerId");
        }
        BankCardRefresher.getInstance().addListener(this, "bankcard_combination");
        localHandler = new LocalHandler(this);
        parseSerializedCard();
        MineTransRecordRedPointManger.getInstance().putIsExistLatestInCache(false);
        NfcHianalyticsUtil.reportUserAction(getAppContext(), "click_to_card_detail");
        EventBus.getDefault().register(this);
        CUPAssociationStartUpManager.getInstance().setAssociationDetectionOn(true);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return (Dialog) WidgetBuilder.createDialog(getActivity());
    }

    /**
     * The latch is created before prepareSign so its contract callback always has a latch to
     * release. The no-network view is shown at once only when no cards are held yet.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.nfc_cardinfo_detail_china_fragment, viewGroup, false);
        initView();
        checkAccountLogin();
        mLatch = new CountDownLatch(1);
        new SignRelationshipImpl(getAppContext(), this).prepareSign();
        if (cardList.isEmpty() && !NetworkUtil.isNetworkConnected(getContext())) {
            LogC.i(LOG_TAG, "isNetworkConnected false", false);
            showNoNetView();
        }
        return rootView;
    }

    /**
     * Undoes what onCreate registered and drops pending handler messages, so queued page-selection
     * or backup messages can't reach a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.v(LOG_TAG, " onDestroy");
        isKeyboardFlag = false;
        EventBus.getDefault().unregister(this);
        CUPAssociationStartUpManager.getInstance().setAssociationDetectionOn(false);
        if (faqTipDialogMgr != null) {
            faqTipDialogMgr.dismissDialog();
        }
        BankCardRefresher.getInstance().removeListener(this, "bankcard_combination");
        presenter.reportEvent("click_to_bankcard_exit_card_detail");
        if (localHandler != null) {
            localHandler.removeCallbacksAndMessages(null);
            localHandler = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.releaseResources();
        }
    }

    /**
     * Turning dialog mode off before the superclass builds the inflater makes the fragment place
     * its view in the host layout instead of a dialog window.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        setShowsDialog(false);
        return super.onGetLayoutInflater(savedInstanceState);
    }

    /**
     * Clears any pending info query, switches to the selected card and hides the status row if it
     * belongs to another card. A bank card queues a new query after the debounce delay; the backup
     * entry only swaps containers.
     */
    @Override
    public void onPageSelected(int position) {
        if (checkFragmentState()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getAppContext())) {
            LogC.i(LOG_TAG, "isNetworkConnected false", false);
            rela_trans.showNoNet();
        }
        LogC.i(LOG_TAG, "onPageSelected.position = " + position, false);
        if (localHandler != null) {
            localHandler.removeMessages(1003);
        }
        currentCardIndex = position;
        if (cardList.isEmpty()) {
            LogC.e(LOG_TAG, "onPageSelected uniCardInfoList is empty.", false);
            return;
        }
        UniCardInfo uniCardInfo = cardList.get(position);
        if (currentCardInfo != null && uniCardInfo != null
                && !TextUtils.equals(currentCardInfo.getWalletCardId(), uniCardInfo.getWalletCardId())) {
            statusLayout.setVisibility(View.GONE);
        }
        currentCardInfo = uniCardInfo;
        if (uniCardInfo.getCardGroup() == 330) {
            LogC.i(LOG_TAG, "onPageSelected selectBackup true", false);
            mIsBackupSelected = true;
            showBackupAsync();
        } else {
            checkProgressOrNetwork();
            LogC.i(LOG_TAG, "onPageSelected selectBackup false", false);
            mIsBackupSelected = false;
            hideFragmentAsync();
            refreshCurrentCardInfo();
            // Clears the previous card's app so a late issuer result for the old card can't show
            // it under the new one.
            app = null;
            funcIconView.setCardInfo(currentCardInfo);
            if (localHandler != null) {
                localHandler.sendMessageDelayed(localHandler.obtainMessage(1003), MESSAGE_DELAY_MILLIS);
            }
        }
    }

    /**
     * Clearing showCardFlag stops password-failure reports while the page is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        funcIconView.onPagePaused(jumpSrc);
        showCardFlag = false;
    }

    /**
     * A pending status update triggers a fresh card-info query unless a delete has just asked to
     * skip one. After the first resume the pager data is re-pushed, and cards are reloaded when
     * the page came from the main page or the intent asks for a refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        showCardFlag = true;
        LogC.i(LOG_TAG, "onResume and isExcuetOnResumeFlag " + shouldExecuteOnResume, false);
        if (shouldExecuteOnResume) {
            if (needUpdateCardStatus) {
                Router.getCardInfoManager(getAppContext()).queryBankCardInfo(referenceId, this);
            }
        } else {
            shouldExecuteOnResume = true;
        }
        if (currentCardInfo != null) {
            rela_trans.setCardInfo(currentCardInfo);
        }
        if (!isFirstOnResume) {
            if (!TextUtils.equals(jumpSrc, "main_page_fragment") && CommonUtil.isChinaVersion() && !Util.isListEmpty(cardList)) {
                if (pagerAdapter != null) {
                    pagerAdapter.setListData(cardList);
                }
            }
            if (TextUtils.equals(jumpSrc, "main_page_fragment")
                    || SecureCommonUtil.getBooleanExtra(getActivity().getIntent(), "refreshFlag", false)) {
                LogC.i(LOG_TAG, "onResume need initData.", false);
                initData();
            }
        }
        isFirstOnResume = false;
    }

    /**
     * Saves the ids only when a card came with the intent; otherwise a restored fragment parses no
     * card and sets flagType.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uniCardInfoSerializable != null) {
            outState.putSerializable("saveInstanceState_uniCardInfo", uniCardInfoSerializable);
            outState.putString("referenceId", referenceId);
            outState.putString("hwMPanId", hwMPanId);
            outState.putString("issuerId", cardId);
        }
    }

    /**
     * Reads the local record for the reference id but only logs when its status is 3.
     */
    @Override
    public void refreshView() {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getAppContext()).getCardInfoByRefId(referenceId);
        if (baseCardInfo != null && baseCardInfo.getCardStatus() == 3) {
            LogC.i(LOG_TAG, "nextStep ", false);
        }
    }

    /**
     * Overrides the hotline with a fixed number for these issuer ids on category-2 cards; it runs
     * after the other override in bindViewsForIssuer.
     */
    public final void applyCiticHotline() {
        if (currentCardInfo != null && (TextUtils.equals(currentCardInfo.getBankIssuerID(), "63020000")
                || TextUtils.equals(currentCardInfo.getBankIssuerID(), "03020000")) && TextUtils.equals(currentCardInfo.getCardCategory(), "2")) {
            LogC.i(LOG_TAG, "bindViewsForIssuer CITIC HuaweiCard setting new hotline", false);
            hotlineNumber = "4008895558";
        }
    }

    @Override
    public String getBindCardStartTimestamp() {
        return bindCardStartTimestamp;
    }

    /**
     * Dismisses the dialog before dispatching, so the handler may open another dialog under the
     * same tag.
     */
    public final void onPositiveButtonClick(int dialogId, CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        onAlertDialogPositiveClick(dialogId);
    }

    @Override
    public void dismissLoading() {
        LogC.i(LOG_TAG, "toCancelProgress.", false);
        dismissProgressDialog();
    }

    /**
     * The first result seeds cardList, so a first non-empty load takes the same-count status path
     * in handleCardListResult. An empty result clears the list and shows only the backup entry if
     * one was claimed, otherwise it claims one.
     */
    @Override
    public void onBankCardListLoaded(String token, List<UniCardInfo> cardInfos) {
        presenter.filterHuaweiCards(jumpSrc, cardInfos);
        if (!mHasData) {
            mHasData = true;
            cardList.addAll(cardInfos);
            if (mHasBackup) {
                CardDetailActUtil.addBackupCard(cardList);
            }
        }
        LogC.i(LOG_TAG, "refreshCardListInfo start hasBackup = " + mHasBackup, false);
        List<UniCardInfo> newCardList = new ArrayList<>(cardInfos);
        if (newCardList.isEmpty()) {
            cardList.clear();
            if (mHasBackup) {
                LogC.i(LOG_TAG, "no card but has backup, go refreshCardListInfo", false);
                CardDetailActUtil.addBackupCard(cardList);
                mIsBackupSelected = true;
                showBackupAsync();
                refreshUIAsync(false);
                return;
            }
            LogC.i(LOG_TAG, "no card query backup", false);
            queryBackupCards();
        } else {
            synchronized (cardList) {
                handleCardListResult(newCardList);
            }
        }
        LogC.i(LOG_TAG, "refreshCardListInfo end.", false);
    }

    @Override
    public void showCardList() {}

    public final void onNegativeButtonClick(int dialogId, CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        onAlertDialogNegativeClick(dialogId);
    }

    /**
     * Removes any fragment already under the tag so only one alert is shown. It skips a finishing
     * activity or detached fragment and swallows the state exception a late commit can raise.
     */
    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        try {
            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                FragmentManager fragmentManager = getChildFragmentManager();
                Fragment fragmentTmp = fragmentManager.findFragmentByTag(tag);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTmp != null) {
                    fragmentTransaction.remove(fragmentTmp);
                }
                fragmentTransaction.add(dialogFragment, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.i(LOG_TAG, "showDialogFragment IllegalStateException", false);
        }
    }

    /**
     * Every alert uses the same tag, so a new tip replaces the one on screen; the dialog id
     * decides what its buttons do.
     */
    public void showDialogTip(int dialogId, String title, Object message, String firstBtnText, String secondBtnText, boolean isCancel) {
        showDialogFragment(new CommonBaseDialogFragment(title, message, firstBtnText, dialog -> onPositiveButtonClick(dialogId, dialog), secondBtnText,
                dialog -> onNegativeButtonClick(dialogId, dialog), dialog -> dismissDialog(dialog), isCancel), "alertdialog");
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {}

    public final void initResIds() {
        networkErrorResId = R.string.nfc_bindcard_error_no_network_failed;
        defaultLogoResId = R.drawable.bank_default_logo;
    }

    @Override
    public String getIssuerId() {
        return cardId;
    }

    /**
     * Ignored while the backup page is shown. On success the card fields are refreshed, a status
     * parsing to -1 falls back to the card's own, and the pay views refresh only when the aid
     * belongs to the shown card, so a stale answer for another card is skipped.
     */
    @Override
    public void onBankCardInfo(int resultCode, BankCardInfo cardInfo) {
        LogC.i(LOG_TAG, "queryBankCardInfo result is: " + resultCode, false);
        if (mIsBackupSelected) {
            LogC.i(LOG_TAG, "queryBankCardInfo current is backup", false);
            return;
        }
        if (resultCode == 0 && cardInfo != null) {
            bankCardInfo = cardInfo;
            cardStatus = com.huawei.wallet.utils.StringUtil.parseInt(cardInfo.getCardStatus(), -1);
            aid = cardInfo.getAid();
            if (currentCardInfo != null && cardStatus == 3) {
                currentCardInfo.setAid(aid);
            }
            fpanFour = cardInfo.getFpanFour();
            dpanFour = cardInfo.getDpanFour();
            debitCard = cardInfo.isDebitCard();
            cardMode = cardInfo.getMode();
            // Propagates a status change, requested earlier through needUpdateCardStatus, into
            // every list entry with the same aid.
            if (needUpdateCardStatus && !cardList.isEmpty()) {
                synchronized (cardList) {
                    updateCardStatus();
                }
            }
            if (currentCardInfo != null && TextUtils.equals(aid, currentCardInfo.getAid())) {
                UIUtil.runOnUiThread(() -> refreshPayViews());
                LogC.i(LOG_TAG, "queryBankCardInfo aid match", false);
            } else {
                LogC.i(LOG_TAG, "queryBankCardInfo aid not match just ignore", false);
            }
        } else {
            loadLocalCardInfo();
        }
        if (currentCardInfo != null && cardStatus == -1) {
            cardStatus = currentCardInfo.getCardStatus();
            LogC.d(LOG_TAG, "isEnableClick cardStatus from uniCardInfo " + cardStatus);
        }
        funcIconView.setBankCardInfo(bankCardInfo);
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getAppContext()).getCardInfoByRefId(referenceId);
        CardDetailActUtil.refreshCardActionViews(getAppContext(), cardStatus, statusButton, operationInstructionView, baseCardInfo);
        // The status row mirrors the status button's visibility, and the pay-mode add button
        // appears only when that row is hidden.
        statusLayout.setVisibility(statusButton.getVisibility());
        payModeView.updateAddCardButtonVisibility(statusLayout.getVisibility() != View.VISIBLE);
    }

    /**
     * The arguments are not passed on; the password screen is transparent and returns through
     * request code 1004.
     */
    @Override
    public void showVerifyPayPass(String title, String positiveButtonContent, boolean isDetail, boolean flag, int type) {
        LogC.i(LOG_TAG, "toShowVerifyPayPass.", false);
        Intent intent = new Intent(getContext(), VerifyPasswordActivity.class);
        intent.putExtra("is_bg_transparent", true);
        SafeStartActivityUtil.startActivityForResult(this, intent, 1004);
    }

    /**
     * Same flow as startAbnormalStatusTask, but it needs a network and issuer info, both of which
     * depend on the issuer query having succeeded.
     */
    public final void checkAbnormalBeforeBind() {
        if (!NetworkUtil.isNetworkConnected(getAppContext())) {
            SecureKeyboardUtil.showToastText(getActivity(), getResources().getString(R.string.no_network));
            return;
        }
        if (bankIssuerInfo == null) {
            LogC.w(LOG_TAG, "maybe query bank issuer info failed so bankissuerinfo is null", false);
            return;
        }
        needUpdateCardStatus = true;
        new HPAbnormalStatusTask(getActivity(), false).startProcess(new GuideBindCardInfo(currentCardInfo));
    }

    @Override
    public void showHomeCardAsync(boolean hasCard) {
        UIUtil.runOnUiThread(() -> showHomeCardView(hasCard));
    }

    /**
     * Maps the current status to one action: the abnormal-status flow, deletion for status 3, a
     * presenter refresh, or the checked abnormal flow. Any other status, including -1, does
     * nothing.
     */
    public final void dealStatusButton() {
        LogC.i(LOG_TAG, "status = " + cardStatus, false);
        switch (cardStatus) {
            case 1:
            case 97:
            case 10020:
                needUpdateCardStatus = true;
                startAbnormalStatusTask();
                break;
            case 3:
                BankCardCommonUtil.hasNullifyError1(referenceId);
                deleteFlag = true;
                startDeleteCard();
                break;
            case 92:
            case 99:
                presenter.refresh();
                break;
            case 93:
            case 94:
            case 10100:
            case 10120:
            case 10330:
                checkAbnormalBeforeBind();
                break;
            default:
                LogC.i(LOG_TAG, "dealStatusBtn default.", false);
                break;
        }
    }

    /**
     * Shows the backup container in place of the card details; hideBackupFragment reverses it.
     */
    public final void showBackupFragment() {
        LogC.i(LOG_TAG, "showFragment", false);
        findView(R.id.detail_cup_fragment_backup).setVisibility(View.VISIBLE);
        findView(R.id.detail_card_layout).setVisibility(View.GONE);
    }

    /**
     * Holds the fragment only weakly, so queued messages don't keep a closed page in memory; a
     * message that arrives after collection is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<CardInfoDetailChinaFragment> mFragReference;

        public LocalHandler(CardInfoDetailChinaFragment cardInfoDetailChinaFragment) {
            mFragReference = new WeakReference<>(cardInfoDetailChinaFragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CardInfoDetailChinaFragment cardInfoDetailChinaFragment = mFragReference.get();
            if (cardInfoDetailChinaFragment == null) {
                LogC.e(CardInfoDetailChinaFragment.LOG_TAG, "handleMessage null", false);
                return;
            }
            cardInfoDetailChinaFragment.handleMessage(message);
        }
    }
}
