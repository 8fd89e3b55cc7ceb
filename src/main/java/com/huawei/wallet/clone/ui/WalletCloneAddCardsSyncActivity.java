/*
 * Shows the cards of the signed-in account that can be added to this device, lets the user pick
 * them, and hands the picks on to WalletCloneAddCardsProcessActivity. onCreate starts a card list
 * load and an eID support query, and both report to one MultiCondition. Its callback checks issuer
 * info for type 3 cards, then sorts the beans into copy, move and auto groups, which showAllCards
 * joins into displayCards and refreshCards draws on the main thread through the handler. The
 * confirm click then runs a fixed chain: block and bank limit checks, permissions, payment
 * password, an optional clear of other users' cards, account login, child account consent, overlay
 * permission, token authorization and face check. Selection counters, same-city transit picks and
 * the clear flags are fields shared by these steps, so they must run in that order.
 */
package com.huawei.wallet.clone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.presenter.CupBindCardPresenter;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputViewInterface;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardlist.presenter.WalletCloneCardSpanRefIdChangeManager;
import com.huawei.wallet.bankcard.cardlist.ui.FloatingWindowPermissionDialog;
import com.huawei.wallet.bankcard.cardlist.util.IntentTransferUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.business.financialcommon.api.util.FinancialBankCardUtil;
import com.huawei.wallet.clone.adapter.WalletCloneAddCardsSyncAdapter;
import com.huawei.wallet.clone.bankcard.WalletCloneBankCardManager;
import com.huawei.wallet.clone.entity.BundleCloneData;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.clone.utils.WalletCloneTrafficCardIssuerIdUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.eidcard.server.logic.EidDeleteSSDRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.TSMOperateCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.ui.OOBEEntranceActivity;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletCloneAddCardsSyncActivity extends BasePayActivity implements PopupMenu.OnMenuItemClickListener, WalletCloneAddCardsSyncAdapter.IAddItemClickListener, View.OnClickListener, WalletCloneAddCardsSyncAdapter.MoreOrPackUpListener, CardListInfoListener {

    /**
     * Request code for the system overlay permission screen; onActivityResult goes on to
     * prepareCloneAuth whatever that screen returns.
     */
    public static final int REQUEST_CODE_FLOAT_WINDOW = 100;
    public static final String ADD_NEWS_CARDS_FLAG_EXTRA = "add_news_cards_flag";
    public static final String SHOW_THIRD_CARDS_EXTRA = "show_third_cards";
    /**
     * Key under which this activity registers as a card list listener in initData and unregisters
     * in onDestroy; the two calls must use the same key.
     */
    public static final String CLONE_ADD_CARDS_SYNC_LIST_KEY = "cloneAddCardsSyncList";
    public static final String REPORT_KEY_CLONE_ADD_LIST = "key_clone_add_list_info";
    public static final int REQUEST_CODE_DOWNLOAD = 1010;
    public static final String REPORT_EVENT_CLONE_ADD_LIST = "event_clone_add_list_info";
    /**
     * Key of the select-all checkbox state in the saved check states.
     */
    public static final int ALL_CHECKBOX_KEY = -1;
    /**
     * Upper bound on the current account's cards in the TA plus selectedCount; limited access
     * cards cannot be selected beyond it.
     */
    public static final int MAX_SELECTED_COUNT = 5;
    public static final int MSG_REFRESH_CARDS = 1;
    /**
     * Minimum gap in milliseconds between two accepted taps on the confirm button.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1000L;
    public static final int CLICK_FLAG_PACK_UP = 2;
    public static final int CHECK_TYPE_EID = 4;
    public static final int REQUEST_CODE_CHILD_ACCOUNT = 400;
    /**
     * Shares the value 1121 with REQUEST_CODE_OOBE_PAGE, so onActivityResult enters the eID branch
     * only when requestCode and resultCode are both 1121.
     */
    public static final int REQUEST_CODE_OOBE_EID_CHECK = 1121;
    public static final int REQUEST_CODE_OOBE_PAGE = 1121;
    public static final String BUNDLE_KEY_CLONE_DATA = "bundleData";
    public static final String TAG = "CLONE_" + WalletCloneAddCardsSyncActivity.class.getSimpleName();
    /**
     * Preview image slots filled by refreshThirdAppCards; the collapsed preview shows at most
     * three cards because this array has three entries.
     */
    public static final int[] CARD_IMAGE_IDS = {R.id.card1, R.id.card2, R.id.card3};

    public LocalBroadcastManager localBroadcastManager;
    public CardFaceChangeReceiver cardFaceChangeReceiver;
    public HwDialogInterface cleanOtherSpaceDialog;
    public String sourcePassword;
    public int sourcePassType;
    /**
     * Check states restored from the saved instance state; refreshCards applies them by list
     * position once displayCards has been filled.
     */
    public BundleCloneData savedBundleData;
    public int pendingCardCount;
    public ConstraintLayout selectAllLayout;
    public RecyclerView cardsRecyclerView;
    public CheckBox selectAllCheckBox;
    public GridLayoutManager gridLayoutManager;
    public Button confirmButton;
    public Button skipButton;
    public MultiCondition multiCondition;
    public CupBindCardPresenter cupBindCardPresenter;
    public WalletCloneAddCardsSyncAdapter cardsAdapter;
    public QuickBindPresenter quickBindPresenter;
    public LinearLayout thirdCardsContainer;
    public WalletCloneCardSpanRefIdChangeManager spanRefIdChangeManager;
    public LinearLayout verifyDescParent;
    /**
     * Issuer IDs of the transit cards already in the TA, filled on a worker thread; transit cards
     * with one of these issuers start unselected and get a "cannot add same card" description.
     */
    public List<String> blockedIssuerIds;
    public RelativeLayout thirdRootLayout;
    public HwTextView verifyDescText;
    public HwImageView card1Image;
    public RelativeLayout cardBgArea;
    /**
     * Created in onCreate on the main thread, so MSG_REFRESH_CARDS and the delayed
     * dealWithBankCardNextStep always run on the main thread even when posted from worker threads.
     */
    public CloneAddCardsSyncHandler handler;
    public CardManageControl cardManageControl;
    /**
     * Number of selected token cards counted by prepareCloneAuth; runFaceCheck compares it with
     * the selection size to tell if non-token cards remain.
     */
    public int token2CardCount;
    public FloatingWindowPermissionDialog floatWindowDialog;
    /**
     * List behind cardsAdapter; it is changed in place and followed by notify calls, and positions
     * in it are the positions the adapter reports back.
     */
    public final List<WalletCloneCardsEntity> displayCards = new ArrayList<>();
    public final List<WalletCloneCardsEntity> moveCards = new ArrayList<>();
    public final List<WalletCloneCardsEntity> moveOtherDeviceCards = new ArrayList<>();
    public final List<WalletCloneCardsEntity> accessCards = new ArrayList<>();
    public final List<WalletCloneCardsEntity> whiteCards = new ArrayList<>();
    /**
     * Access cards and white cards are kept apart while sorting so each can be deduplicated on its
     * own, then both are appended here in buildCloneEntities.
     */
    public final List<WalletCloneCardsEntity> autoCards = new ArrayList<>();
    /**
     * Cards whose issuer ID is "card_allpowerful"; they are never put in displayCards and appear
     * only in the separate third-party section.
     */
    public final List<WalletCloneCardsEntity> thirdAppCards = new ArrayList<>();
    public final List<CardManageBean> allCardBeans = new ArrayList<>();
    /**
     * Bank cards to copy; reassigned after filtering in buildCloneEntities, which is why this
     * field is not final.
     */
    public List<WalletCloneCardsEntity> copyCards = new ArrayList<>();
    /**
     * Masked card number to the copy entry holding it; used to drop duplicate bank cards and to
     * let a token card replace a normal one.
     */
    public HashMap<String, WalletCloneCardsEntity> copyCardDescMap = new HashMap<>();
    public boolean isAddNewCards = false;
    public boolean showThirdCards = false;
    public boolean fromCardPages = false;
    public boolean skipToken2Cards = false;
    /**
     * True when the selection mixes token cards with other cards; passed to the face check so it
     * can treat the two cases differently.
     */
    public boolean isMixCards = false;
    public ArrayList<WalletCloneCardsEntity> selectedCards = new ArrayList<>();
    /**
     * Written by the eID support query on a worker thread and read while building the list, hence
     * volatile.
     */
    public volatile boolean isSupportEid = false;
    public boolean hasEidCard = false;
    /**
     * Makes addCardsToCopyMoveAutoList offer at most one type-twelve card from another device per
     * build.
     */
    public boolean eidAuthChecked = false;
    /**
     * Set when password entry is cancelled; shouldSkipSelectedCard then drops bank and type-twelve
     * cards from getSelectedCards.
     */
    public boolean isPwdCheckCancel = false;
    /**
     * Chosen in the clean dialog and read by runClearChain and the clear steps, then forwarded to
     * the process activity as extras.
     */
    public boolean needClearAccess = false;
    public boolean needClearWhite = false;
    public boolean needClearBank = false;
    public boolean needClearEid = false;
    /**
     * Number of beans handled since the list load; dealWithCloneData builds the list only when it
     * equals allCardBeans.size().
     */
    public int processedCount = 0;
    /**
     * Normalized transit issuer ID to the one card of that city that may be selected; the first
     * card of a city wins during build, later taps can replace it.
     */
    public HashMap<String, WalletCloneCardsEntity> sameCityCardMap = new HashMap<>();
    public String helpUrl = "";
    public boolean pwdChecked = false;
    public boolean hasBankCard = false;
    public int bankCardCount = 0;
    /**
     * Count of limited access cards currently selected; added to the account's TA card count and
     * checked against MAX_SELECTED_COUNT.
     */
    public int selectedCount = 0;
    /**
     * Set by hasBankCardSelected when a selected bank card matches one of the special issuer or
     * product checks; it makes checkBeforeClonePermission run the server bank limit check.
     */
    public boolean hasJdPayChangeCard = false;
    public HwDialogInterface promptTipsDialog = null;
    public boolean comeFromOobe = false;
    public final List<UniCardInfo> unionCardInfos = new ArrayList<>();
    /**
     * Whether the third-party card section is expanded; kept so refreshCards can redraw it in the
     * same state.
     */
    public boolean isThirdExpanded = false;
    /**
     * Set when password entry failed with return description "onStop"; onResume then reopens the
     * password step once.
     */
    public boolean pendingPwdStopFlag = false;

    /**
     * Runs once MultiCondition reports all its conditions marked; the markDone calls in this file
     * come from UIRefreshImpl (2) and checkEidSupport (CHECK_TYPE_EID).
     */
    private final MultiCondition.Callback multiConCallback = new MultiCondition.Callback() {
        @Override
        public void onComplete() {
            LogC.print(TAG, "clone multiCondition done", false);
            cancelProgress();

            // Every bean must end in exactly one dealWithCloneData call, either here or after the
            // issuer query answers in showIssuerInfo, or the list is never built.
            WalletRunnable walletRunnable = new WalletRunnable() {
                @Override
                public void run() {
                    for (int i = 0; i < allCardBeans.size(); i++) {
                        CardManageBean cardManageBean = allCardBeans.get(i);
                        if (cardManageBean == null || cardManageBean.getCardInfo() == null) {
                            dealWithCloneData();
                            LogC.error(TAG, "multiCondition bean is null");
                            continue;
                        }
                        // A type 3 bean whose issuer already has a cached entry in the CVV map is
                        // counted at once; otherwise its issuer info is queried first.
                        if (cardManageBean.getCardInfo().getCardType() == 3) {
                            if (!WalletCloneBankCardManager.getInstance(WalletCloneAddCardsSyncActivity.this).getIsShowCvvMap().containsKey(cardManageBean.getCardInfo().getIssuerId())) {
                                if (TextUtils.isEmpty(cardManageBean.getCardInfo().getIssuerId())) {
                                    // A type 3 bean with no issuer ID cannot be queried, so it is
                                    // counted here directly through dealWithCloneData.
                                    dealWithCloneData();
                                } else {
                                    // The answer arrives in
                                    // CreditCardInputViewInterface.showIssuerInfo, which caches it
                                    // and then calls dealWithCloneData for this bean.
                                    if (cupBindCardPresenter != null) {
                                        cupBindCardPresenter.queryIssuerInfo(cardManageBean.getCardInfo().getIssuerId());
                                    }
                                }
                            } else {
                                dealWithCloneData();
                            }
                        } else {
                            dealWithCloneData();
                        }
                    }
                }
            };
            // Runs on a worker thread, so buildCloneEntities and the group lists are filled off
            // the main thread.
            ThreadPoolFactory.execute(10010, WalletCloneAddCardsSyncActivity.TAG, "buildCloneList", walletRunnable);
        }
    };

    /**
     * Returns the "querying balance" text when no encrypted balance is present, else the decrypted
     * balance grouped and prefixed with the issuer's currency symbol.
     */
    private String getTrafficBalanceText(String balanceEncrypt, String issuerId) {
        String balanceText = this.getResources().getString(R.string.querying_traffic_balance);
        if (!TextUtils.isEmpty(balanceEncrypt)) {
            TransportMoneyUtil transportMoneyUtil = TransportMoneyUtil.getInstance();
            balanceText = String.format(Locale.ROOT, this.getString(R.string.transportation_balance_txt), MoneyUtil.formatAmountWithCurrency(MoneyUtils.getGroupedAmount(transportMoneyUtil.getBalance(balanceEncrypt)), IssuerInfoUtils.getCurrencyBean(this, issuerId).getCurrencySymbol()));
        }
        return balanceText;
    }

    /**
     * Rebuilds the copy, move and auto groups from the loaded beans; only beans titled "content"
     * become cards, other titles are skipped.
     */
    private void buildCloneEntities(List<CardManageBean> data) {
        copyCards.clear();
        moveCards.clear();
        moveOtherDeviceCards.clear();
        autoCards.clear();
        accessCards.clear();
        whiteCards.clear();
        sameCityCardMap.clear();

        LogC.print(TAG, "buildCloneList begin, dataSize=" + data.size(), false);
        // Beans of the current device, passed on so auto cards already present here can be left
        // out.
        List<CardManageBean> currentData = WalletCloneAddCardsUtils.getCurrentDeviceCards(data);
        LogC.debug(TAG, "setList startTime " + System.currentTimeMillis() + " currentData = " + currentData.size() + " data = " + data.size());
        // Read once for the whole pass, so the limited access check in addAutoCards compares
        // against a fixed TA count while selectedCount grows.
        int currentCount = getCurrentAccountCardCount();
        for (CardManageBean cardBean : data) {
            if (!"content".equals(cardBean.getTitle())) {
                continue;
            }
            addCardsToCopyMoveAutoList(cardBean, currentData, currentCount);
        }
        LogC.debug(TAG, "setList endTime " + System.currentTimeMillis());
        // Local bank cards are filtered out only after all beans are sorted, because
        // addCopyBankCards needs the full set to settle duplicates.
        if (null != copyCards) {
            copyCards = WalletCloneCommonUtils.filterLocalBankCards(this, copyCards);
        }
        // Access cards go before white cards in the auto group, and this order carries into
        // displayCards.
        autoCards.addAll(accessCards);
        autoCards.addAll(whiteCards);
        refreshCardsItemList();
    }

    /**
     * Opens the download dialog only when AccountComonUtil.isInternal() is true; otherwise the
     * flow stops here with a log line.
     */
    private void jumpToDownload() {
        if (!AccountComonUtil.isInternal()) {
            LogC.print(TAG, "WalletProcess|CloneBindCard|jumpToDownload error , is not internal", false);
            return;
        }
        Intent downIntent = new SafeIntent(new Intent(this, DownLoadDialogActivity.class));
        SafeStartActivityUtil.startActivityForResult(this, downIntent, REQUEST_CODE_DOWNLOAD);
    }

    /**
     * Holds the activity through a weak reference so a queued message does not keep a finished
     * activity alive; a cleared reference drops the message.
     */
    public static final class CloneAddCardsSyncHandler extends Handler {

        public WeakReference<WalletCloneAddCardsSyncActivity> activityRef;

        public CloneAddCardsSyncHandler(WalletCloneAddCardsSyncActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int flag = msg.what;
            if (flag == MSG_REFRESH_CARDS) {
                if (activityRef == null) {
                    LogC.warn(TAG, "handleMessage wkActivity == null", false);
                    return;
                }

                WalletCloneAddCardsSyncActivity wkActivity = activityRef.get();
                if (wkActivity == null) {
                    LogC.warn(TAG, "handleMessage activity == null", false);
                    return;
                }

                wkActivity.refreshCards();
            }
        }
    }

    /**
     * Reads launch flags and saved check states and creates the presenters; must run before
     * initView, which uses comeFromOobe for the skip button.
     */
    private void initData(Bundle savedInstanceState) {
        // Starts the TA transit issuer lookup early, on a worker thread, so blockedIssuerIds is
        // likely filled before the list is built.
        loadLocalTransCardIssuerIds();
        if (savedInstanceState != null) {
            Serializable object = savedInstanceState.getSerializable(BUNDLE_KEY_CLONE_DATA);
            if (object instanceof BundleCloneData) {
                savedBundleData = (BundleCloneData) object;
            }
        }
        if (getIntent() != null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            isAddNewCards = safeIntent.getBooleanExtra(ADD_NEWS_CARDS_FLAG_EXTRA, false);
            showThirdCards = safeIntent.getBooleanExtra(SHOW_THIRD_CARDS_EXTRA, false);
            fromCardPages = safeIntent.getBooleanExtra("from_card_pages_flag", false);
            comeFromOobe = safeIntent.getBooleanExtra("come_from_oobe", false);

            String from = safeIntent.getStringExtra("from_flag");
            if (!TextUtils.isEmpty(from)) {
                WalletCloneReportUtil.reportEvent(REPORT_EVENT_CLONE_ADD_LIST, TAG + " from: " + from);
            }
        }
        // Card beans reach UIRefreshImpl.onCardsRefreshed, which feeds the MultiCondition.
        cardManageControl = new CardManageControl(this, new UIRefreshImpl());
        cupBindCardPresenter = new CupBindCardPresenter(this, new CreditCardInputViewInterface(), "cloneSyncList");
        quickBindPresenter = new QuickBindPresenter(this);
        loadHelpUrl();

        // Registers this activity for onCardsLoaded; onDestroy removes it with the same key.
        Router.getCardInfoManager(this).registerCardListListener(this, CLONE_ADD_CARDS_SYNC_LIST_KEY);

        // Clears the selected cards left from an earlier run; prepareCloneAuth sets a new list
        // later.
        UnionAccountInfoUtil.setSelectedCards(null);
    }

    /**
     * Inflates the layout, shows the loading progress that multiConCallback later cancels, and
     * wires the grid, buttons and third-party section.
     */
    private void initView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_wallet_clone_addcards_sync_new, null);
        setContentView(contentView);
        showProgress(getString(R.string.nfc_loading));
        setTitle(R.string.clone_mulsel_title);
        cardsRecyclerView = contentView.findViewById(R.id.rv_cards_sync);
        cardsAdapter = new WalletCloneAddCardsSyncAdapter(this, displayCards);
        cardsAdapter.setItemClickListener(this);
        cardsAdapter.setMoreOrPackUpListener(this);

        // The grid columns come from getSpanCount2 and are recalculated in onConfigurationChanged.
        cardsRecyclerView.setNestedScrollingEnabled(false);
        int defaultSpanCount = getSpanCount2();
        LogC.info(TAG, "initView begin spanCount=" + defaultSpanCount);
        gridLayoutManager = new GridLayoutManager(this, defaultSpanCount);
        gridLayoutManager.setSpanCount(defaultSpanCount);
        cardsRecyclerView.setLayoutManager(gridLayoutManager);
        // Must be set before the adapter is attached so the first layout already uses the span
        // lookup and spacing.
        setupGridSpan();
        cardsRecyclerView.setAdapter(cardsAdapter);

        selectAllLayout = contentView.findViewById(R.id.ll_top);
        // Stays hidden until updateSelectAllVisibility finds at least one card.
        selectAllLayout.setVisibility(View.GONE);
        selectAllCheckBox = contentView.findViewById(R.id.cb_all);
        selectAllCheckBox.setOnClickListener(this);
        selectAllCheckBox.setContentDescription(mContext.getString(R.string.wallet_clone_oobe_select_all));

        contentView.findViewById(R.id.ll_top).setOnClickListener(this);

        confirmButton = contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        skipButton = contentView.findViewById(R.id.button_skip);
        skipButton.setOnClickListener(this);
        // The skip button is shown only when launched from the OOBE flow.
        skipButton.setVisibility(comeFromOobe ? View.VISIBLE : View.GONE);

        thirdRootLayout = findViewById(R.id.third_root);
        thirdRootLayout.setVisibility(View.GONE);
        thirdCardsContainer = findViewById(R.id.verifycards);
        verifyDescText = findViewById(R.id.verify_desc);
        verifyDescText.setOnClickListener(this);
        card1Image = findViewById(R.id.card1);
        cardBgArea = findViewById(R.id.cardbg_area);
        floatWindowDialog = new FloatingWindowPermissionDialog(this);
        verifyDescParent = findViewById(R.id.verify_desc_parent);
    }

    /**
     * Picks the column count: 2 on an unfolded foldable or a pad in display mode 2, 3 on a pad in
     * display mode 1, otherwise 1.
     */
    public final int getSpanCount2() {
        boolean isScreenOpen = WalletPhoneStateUtil.isFoldPhone() && UiUtil.getFoldScreenState(mContext, null) == 1;
        boolean isPadAndNormal = UiUtil.isPad(mContext) && UiUtil.getDisplayMode(mContext) == 2;
        boolean isPadAndOpen = UiUtil.isPad(mContext) && UiUtil.getDisplayMode(mContext) == 1;
        int spanCount = 1;
        if (isScreenOpen || isPadAndNormal) {
            spanCount = 2;
        } else if (isPadAndOpen) {
            spanCount = 3;
        }
        LogC.debug(TAG, "getSpanCount isScreenOpen=" + isScreenOpen + ", isPadAndNormal=" + isPadAndNormal + ", isPadAndOpen=" + isPadAndOpen + ", spanCount=" + spanCount);
        return spanCount;
    }

    /**
     * Order matters: data and views first, then the MultiCondition, so the two async sources below
     * have an object to mark, and the handler before any list is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.print(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initView();
        registerCardFaceReceiver();
        // The loadDataSync and checkEidSupport callbacks both mark this object; if either never
        // reports, the list is never built.
        initMultiCondition();
        handler = new CloneAddCardsSyncHandler(this);

        // Loads the card beans; the result comes back through UIRefreshImpl.
        cardManageControl.setRefreshEnabled(false);
        cardManageControl.loadDataSync(true);
        checkEidSupport();
        prefetchBlankCardUrl();

        // Only in add-new-cards mode is the extra card list query started with this activity
        // passed in.
        if (isAddNewCards) {
            OOBEQueryDataManager.getInstance().queryCardList(this);
        }
    }

    /**
     * Group titles and the bottom shrink row fill the whole row, every other item takes one
     * column; spacing is added around each item.
     */
    public final void setupGridSpan() {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example with 2 columns a title returns 2 and sits alone on its row, while
                // cards return 1 and pair up.
                if (cardsAdapter.isGroupTitleAt(position) || cardsAdapter.isBottomShrinkAt(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });

        // Side padding is 10dp plus the shared horizontal margin, so with 6dp item offsets cards
        // end 16dp plus margin from the edge.
        int left = UiUtil.dp2px(mContext, 10.0F) + UiUtil.getHorizontalMargin();
        cardsRecyclerView.setPadding(left, cardsRecyclerView.getPaddingTop(), left, cardsRecyclerView.getPaddingBottom());
        cardsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = UiUtil.dp2px(mContext, 6.0F);
                outRect.right = UiUtil.dp2px(mContext, 6.0F);
                // All items get 12dp below except the last, which gets 8dp.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = UiUtil.dp2px(mContext, 12.0F);
                } else {
                    outRect.bottom = UiUtil.dp2px(mContext, 8.0F);
                }
            }
        });
    }


    /**
     * Closes this page and the OOBE entrance page, then reports the skip.
     */
    public final void finishAndSkip() {
        LogC.info(TAG, "finishAddAndClose begin");
        finish();
        WalletActivityManager.finishActivity(OOBEEntranceActivity.class.getName());
        WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "click skip button.");
        WalletCloneReportUtil.reportEvent(REPORT_EVENT_CLONE_ADD_LIST, "click skip button.");
    }

    /**
     * Created with 6 and the shared callback; the markDone calls in UIRefreshImpl and
     * checkEidSupport report to it.
     */
    private void initMultiCondition() {
        LogC.print(TAG, "clone multiCondition begin", false);
        multiCondition = new MultiCondition(6, multiConCallback, true);
    }

    /**
     * Redraws the list on a local "card_face_change" broadcast; onDestroy unregisters it.
     */
    public final void registerCardFaceReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        cardFaceChangeReceiver = new CardFaceChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("card_face_change");
        localBroadcastManager.registerReceiver(cardFaceChangeReceiver, intentFilter);
    }

    @Override
    public void onError(int errorCode) {
        LogC.print(TAG, "refreshError. errorCode：" + errorCode, false);
    }


    /**
     * Third step of the clear chain; when eID clearing is needed it deletes it on a worker thread
     * and goes on to clearOtherAccessInfo whether the delete or the TA cleanup succeeded or
     * failed.
     */
    public final void clearOtherEidInfo() {
        LogC.info(TAG, "checkIsClearAndProcess clearOtherEidInfo begin");
        if (needClearEid) {
            EidDeleteSSDRunnable eidDeleteSSDRunnable = new EidDeleteSSDRunnable(this, Constant.EID_DELETE_TYPE, EidCache.getInstance().getAid(),
                    true, new TSMOperateCallback() {
                @Override
                public void onSuccess(long elapsedTime) {
                    // A failed TA cleanup only changes the log line; both branches go on to the
                    // access step.
                    if (!CtidTaManager.getInstance(WalletCloneAddCardsSyncActivity.this).clearCardInfo()) {
                        LogC.info(TAG, "checkIsClearAndProcess clearOtherEidInfo delete card info in TA fail");
                        clearOtherAccessInfo();
                        return;
                    }
                    LogC.info(TAG, "checkIsClearAndProcess clearOtherEidInfo delete eid success, elapse = " + elapsedTime);
                    clearOtherAccessInfo();
                }

                @Override
                public void onFailure(int i, String s, long elapsedTime) {
                    LogC.info(TAG, "checkIsClearAndProcess clearOtherEidInfo errorCode = " + i + ", elapse = " + elapsedTime);
                    clearOtherAccessInfo();
                }
            });
            ThreadPoolFactory.execute(10010, TAG, "deleteEid", eidDeleteSSDRunnable);
        } else if (needClearAccess) {
            LogC.error(TAG, "checkIsClearAndProcess clearOtherEidInfo -> clearOtherAccessInfo");
            clearOtherAccessInfo();
        } else if (needClearWhite) {
            LogC.error(TAG, "checkIsClearAndProcess clearOtherEidInfo -> clearOtherWhiteInfo");
            clearOtherWhiteInfo();
        } else {
            LogC.info(TAG, "checkIsClearAndProcess clearOtherEidInfo no need clear");
            goToHwAccountCheck();
        }
    }

    /**
     * Selects or deselects a limited access card while keeping selectedCount in step; repeat calls
     * with the same state do nothing.
     */
    public final void setCardSelected(boolean isSelected, int cardposition, WalletCloneCardsEntity entity) {
        if (isSelected) {
            if (entity.isHasSel()) {
                return;
            }
            // For example with 3 TA cards and selectedCount 2 the sum is 5, so the card stays
            // unselected.
            if ((getCurrentAccountCardCount() + selectedCount) >= MAX_SELECTED_COUNT) {
                return;
            } else {
                entity.setHasSel(isSelected);
                selectedCount++;
                cardsAdapter.notifyItemChanged(cardposition, isSelected);
            }
        } else {
            if (!entity.isHasSel()) {
                return;
            }
            entity.setHasSel(isSelected);
            selectedCount--;
            cardsAdapter.notifyItemChanged(cardposition, isSelected);
        }
    }

    /**
     * Last clear step; deletes other users' white cards when needed, and every branch ends in
     * goToHwAccountCheck whether the delete failed or not.
     */
    public final void clearOtherWhiteInfo() {
        if (needClearWhite) {
            List cplcList = WalletTaManager.getInstance(mContext).getWhiteCardListExceptUserid(NFCAccountManager.getAccountName2());
            if (cplcList != null && cplcList.size() > 0) {
                WhiteCardOperateLogic.getInstance(this).deleteCards(cplcList, "USER_OPERATION_DELETE_CARD", new BaseCallback() {
                    @Override
                    public void onError(int i, ErrorInfo errorInfo) {
                        LogC.error(TAG, "checkIsClearAndProcess, clearOtherWhiteInfo onFail ErrorCode=" + i);
                        goToHwAccountCheck();
                    }

                    @Override
                    public void onStateChanged(int resultCode) {
                        LogC.info(TAG, "checkIsClearAndProcess, clearOtherWhiteInfo onSuccess code=" + resultCode);
                        goToHwAccountCheck();
                    }
                });
            } else {
                LogC.error(TAG, "checkIsClearAndProcess, clearOtherWhiteInfo list error");
                goToHwAccountCheck();
            }
        } else {
            LogC.info(TAG, "checkIsClearAndProcess clearOtherWhiteInfo, no need clear");
            goToHwAccountCheck();
        }
    }

    /**
     * Loads dictionary configs on a worker thread ahead of time; nothing here waits for the
     * result.
     */
    public final void prefetchBlankCardUrl() {
        WalletRunnable getH5InfoRunnable = new WalletRunnable() {
            @Override
            public void run() {
                AccessCardUtils.queryDicConfigs(mContext);
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "queryBlankCardUrl", getH5InfoRunnable);
    }

    /**
     * Moves the pre-clone checks off the main thread; checkBeforeClonePermission reads TA and card
     * lists.
     */
    public final void submitCloneInBackground() {
        ThreadPoolFactory.execute(10010, TAG, "dealCloneBtnClick",
                this::checkBeforeClonePermission);
    }


    /**
     * Runs on a worker thread. Blocks when adding the selected bank cards would pass the local
     * limit, otherwise runs the server limit check for the special cards, otherwise goes to
     * permissions.
     */
    public final void checkBeforeClonePermission() {
        List cardInfo = WalletCardInfoManagerUtil.getInstance(this).getBankCardList();
        // bankCardCount was set by the hasBankCardSelected call in onClick; for example 3 existing
        // and 2 selected bank cards give 5.
        int finalBankCardCount = cardInfo != null ? cardInfo.size() + bankCardCount : bankCardCount;
        if (hasBankCardSelected() && FinancialBankCardUtil.checkBankNumLimit(this, true, finalBankCardCount)) {
            runOnUiThread(this::showBankLimitToast);
        } else if (hasJdPayChangeCard) {
            checkBankCardLimit();
        } else {
            checkCloneCardPermission();
        }
    }

    /**
     * Requests storage and location permissions; only success continues, a refusal just logs and
     * leaves the user on this page.
     */
    public final void checkCloneCardPermission() {
        PermissionsManager.PermissionsResultsCallbackEx callback = new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.print(TAG, "toCloneCardCheckPermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                onCloneCheckPassed();
            }
        };
        PermissionsManager.getInstance().requestPermissions(callback, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Marks the entity as token type "2" when its reserved JSON has bindType "2"; a missing key or
     * bad JSON leaves it unchanged.
     */
    public final void changeSpanRefIdForToken2(WalletCloneCardsEntity entity) {
        try {
            if (entity == null || entity.getNFCCardsInfoEntity() == null) return;
            JSONObject jsonObject = new JSONObject(entity.getNFCCardsInfoEntity().getReserved());
            String bindType = jsonObject.getString("bindType");
            if (TextUtils.equals("2", bindType)) {
                entity.setBindType("2");
            }
        } catch (JSONException e) {
            LogC.error(TAG, "changeSpanRefIdForToken2 json exception");
        }
    }

    /**
     * Counts one handled bean; the list is built only on the call that makes the count equal to
     * allCardBeans.size(), for example the third call of three.
     */
    public final void dealWithCloneData() {
        processedCount++;
        LogC.info(TAG, "dealWithCloneData currentPosition：" + processedCount + " ；cloneCardData size：" + allCardBeans.size());
        if (processedCount == allCardBeans.size()) {
            buildCloneListIfNotEmpty(allCardBeans);
        } else {
            LogC.info(TAG, "dealWithCloneData size is not same");
        }
    }

    /**
     * The confirm button is enabled only while getSelectedCards() is non-empty.
     */
    public final void updateConfirmButton() {
        if (getSelectedCards().isEmpty()) {
            confirmButton.setBackgroundResource(R.drawable.clone_no_card_bg);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setBackgroundResource(R.drawable.clone_add_card_bg);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Splits off token cards (bindType "2" or recognized by BankCardMigrateDataModel) and runs
     * their authorization; without token cards it goes straight to the process page.
     */
    public final void prepareCloneAuth() {
        boolean hasToken2Cards = false;
        token2CardCount = 0;
        selectedCards.clear();
        for (WalletCloneCardsEntity entity : getSelectedCards()) {
            if (entity == null || entity.getNFCCardsInfoEntity() == null) continue;
            if (TextUtils.equals("2", entity.getBindType()) || BankCardMigrateDataModel.isToken2Card(entity.getNFCCardsInfoEntity())) {
                hasToken2Cards = true;
                token2CardCount++;
                selectedCards.add(entity);
            }
        }
        UnionAccountInfoUtil.setSelectedCards(selectedCards);
        if (hasToken2Cards) {
            // For example 3 selected with 2 token cards gives mix true, 2 of 2 gives false.
            isMixCards = (token2CardCount == getSelectedCards().size() ? "clone_token2_cards" : "clone_mix_cards")
                    .equalsIgnoreCase("clone_mix_cards");
            // Already authorized: span reference IDs are loaded and then a face check runs;
            // otherwise authorization comes first and its result decides the next step.
            if (UnionPayQuickPassAuthUtil.isAuthorized()) {
                startSpanRefIdChange(true);
            } else {
                UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
                authInfo.setCardBiInfo(CardBiInfo.getCardBiInfo(this.getIntent()));
                authInfo.setFromType("auth_no_cardnumber_entrance");
                // The result goes to onUnionPayAuthResult.
                quickBindPresenter.authorizeUnionPay(this, authInfo, (fragmentResultCode, returnInfo, errorInfo) -> onUnionPayAuthResult(fragmentResultCode, returnInfo, errorInfo));
            }
        } else {
            gotoProcessActivity();
        }
    }


    /**
     * Rebuilds displayCards in the order copy, move, auto, other-device move, then redraws through
     * the handler so the adapter is only touched on the main thread.
     */
    public final void showAllCards() {
        LogC.print(TAG, "showAllCards begin", false);
        displayCards.clear();
        displayCards.addAll(copyCards);
        displayCards.addAll(moveCards);
        displayCards.addAll(autoCards);
        displayCards.addAll(moveOtherDeviceCards);

        String log = "showAllCards copySize=" + copyCards.size() + ", moveSize=" + moveCards.size()
                + ", autoSize=" + autoCards.size() + ", moveOtherDeviceSize=" + moveOtherDeviceCards.size() + ", totalSize=" + displayCards.size();
        LogC.print(TAG, log, false);
        WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, log);

        LogC.print(TAG, "showAllCards showCardInfo begin", false);
        // Called from worker threads as well, so the redraw is posted rather than done here.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_CARDS, 0L);
    }

    /**
     * Fills blockedIssuerIds on a worker thread.
     */
    public final void loadLocalTransCardIssuerIds() {
        ThreadPoolFactory.execute(10010, TAG, "getLocalTransCardIssuerIdList", (WalletRunnable) () -> fetchBlockedIssuerIds());
    }

    /**
     * Reuses one non-cancelable dialog and only changes its message, so several limit results
     * never stack dialogs.
     */
    public final void showBankCardLimitDialog(int dialogText) {
        if (promptTipsDialog == null) {
            promptTipsDialog = WidgetBuilder.createDialog(this);
            promptTipsDialog.setCancelable(false);
            promptTipsDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        }
        promptTipsDialog.setMessage(getResources().getString(dialogText));
        promptTipsDialog.show();
        HiReportServerUtil.reportTrackEvent(this, "WalletCloneAddCardsSyncActivity", "next_step", "bank_card_reach_limit", null, null, null);
    }

    /**
     * Called after a card's checkbox changes; enforces the limit for limited access cards, updates
     * select-all, keeps one transit card per city and refreshes the confirm button.
     */
    @Override
    public void onItemSelectChanged(boolean isCheck, int position) {
        LogC.print(TAG, "onCheckBox position = " + position + ", isCheck = " + isCheck, false);
        if (displayCards == null || displayCards.isEmpty()) {
            LogC.print(TAG, "cardsItemList is empty", false);
            return;
        }
        WalletCloneCardsEntity entity = displayCards.get(position);
        // Over the limit, the card is forced back to unselected and the whole list redrawn so the
        // checkbox shows it.
        if (CrossDeviceUtil.isLimitedAccessCard(entity.getIssuerId())) {
            int currentCount = getCurrentAccountCardCount();
            if (!isCheck) {
                selectedCount--;
            } else if ((currentCount + selectedCount) >= MAX_SELECTED_COUNT) {
                String desStr = getResources().getString(R.string.clone_mulsel_tolocal_toast_limit_access, MAX_SELECTED_COUNT);
                Toast.makeText(this, desStr, Toast.LENGTH_SHORT).show();
                entity.setHasSel(false);

                cardsAdapter.notifyDataSetChanged();
            } else {
                selectedCount++;
            }
        }

        // Select-all is checked only if every card that shows a checkbox is selected.
        boolean isSelAllState = true;
        for (int i = 0; i < displayCards.size(); i++) {
            WalletCloneCardsEntity tempCard = displayCards.get(i);
            if (tempCard.isShowCheckBox() && !tempCard.isHasSel()) {
                isSelAllState = false;
                break;
            }
        }
        selectAllCheckBox.setChecked(isSelAllState);
        // Only one transit card of the same city can be selected.
        if (WalletCloneCommonUtils.isTrafficCardType(entity.getCardType())) {
            WalletCloneCardsEntity styCard = sameCityCardMap.get(entity.getSameCityIssuerId());
            // If another card of the same city holds the slot, the tapped card takes it and the
            // other is deselected; the toast shows only if the other was selected.
            if (styCard != null && styCard.getCardNumber() != null && !styCard.getCardNumber().equals(entity.getCardNumber())) {
                if (styCard.isHasSel()) {
                    String message = getString(R.string.wallet_clone_add_one_device_one_card_prompt_global);
                    message = String.format(Locale.ROOT, message, entity.getCardName());
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                styCard.setHasSel(false);

                entity.setHasSel(true);
                sameCityCardMap.put(entity.getSameCityIssuerId(), entity);
                cardsAdapter.notifyDataSetChanged();
            }
        }
        // Runs last so the button reflects all the changes above.
        updateConfirmButton();
    }

    /**
     * Returns a new list of cards that show a checkbox, are selected and are not dropped by
     * shouldSkipSelectedCard; empty when there are no cards.
     */
    public final ArrayList<WalletCloneCardsEntity> getSelectedCards() {
        ArrayList<WalletCloneCardsEntity> selectCards = new ArrayList<>();
        if (displayCards == null || displayCards.isEmpty()) {
            return selectCards;
        }

        for (WalletCloneCardsEntity walletCloneCardsEntity : displayCards) {
            boolean skip = shouldSkipSelectedCard(walletCloneCardsEntity);
            if (walletCloneCardsEntity.isShowCheckBox() && !skip) {
                if (walletCloneCardsEntity.isHasSel()) {
                    selectCards.add(walletCloneCardsEntity);
                }
            }
        }
        return selectCards;
    }

    /**
     * Asks before clearing other users' cards; only the confirm button stores the four flags and
     * starts the clear chain, cancel just closes the dialog.
     */
    public final void showCleanOtherDeviceDialog(boolean checkBank, boolean checkEid, boolean checkAccess, boolean checkWhite) {
        LogC.info(TAG, "showCleanOtherDeviceSpaceDialog enter");
        if (null == cleanOtherSpaceDialog) {
            cleanOtherSpaceDialog = WidgetBuilder.createDialog(this);
        }

        cleanOtherSpaceDialog.setMessage(R.string.whitecard_nfc_remove_all_tip2);

        cleanOtherSpaceDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogC.info(TAG, "showCleanOtherDeviceSpaceDialog onClick [cancel] & dismiss");
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        cleanOtherSpaceDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogC.info(TAG, "showCleanOtherDeviceSpaceDialog onClick [agree] & dismiss -> GotoProcessActivity");
                // Flags are set before startClearFlow because the chain reads them on a worker
                // thread.
                needClearAccess = checkAccess;
                needClearWhite = checkWhite;
                needClearBank = checkBank;
                needClearEid = checkEid;
                startClearFlow();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        cleanOtherSpaceDialog.show();
    }

    /**
     * Runs the face check for token cards; success goes to the process page.
     */
    public final void runFaceCheck() {
        Token2OneCardUtils.startFaceCheck(this, new IFaceLiveCallBack() {
            @Override
            public void onFaceToken(String authId) {
                LogC.trace(TAG, "clone face check success then start to getBatchMigrationCards", false);
                gotoProcessActivity();
            }

            @Override
            public void onError(String errorCode, String message) {
                LogC.trace(TAG, "clone face check failed resultCode: " + errorCode, false);
                // On error "9999", token cards are skipped and the rest go on only if non-token
                // cards are selected; with only token cards nothing further happens. Other errors
                // show a message.
                if (TextUtils.equals("9999", errorCode)) {
                    if (token2CardCount != getSelectedCards().size()) {
                        skipToken2Cards = true;
                        gotoProcessActivity();
                    }
                } else {
                    Token2ErrorUtils.showError(WalletCloneAddCardsSyncActivity.this, message);
                }
            }

            @Override
            public void onDismiss() {

            }
        }, isMixCards);
    }

    /**
     * Final step: passes the device, clear flags and password state to
     * WalletCloneAddCardsProcessActivity and closes this page.
     */
    public final void gotoProcessActivity() {
        Intent intent = new Intent();
        // Only fields marked with Gson's Expose annotation are written into the device JSON.
        intent.putExtra("cur_device", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(cardManageControl.getCurrentDevice()));

        // The selected cards go through IntentTransferUtils rather than the intent.
        IntentTransferUtils.setCloneCards(getSelectedCards());

        intent.putExtra("flag_is_need_clear_other_bank_space", needClearBank);
        intent.putExtra("flag_is_need_clear_other_eid_space", needClearEid);
        intent.putExtra("flag_is_need_clear_other_access_space", needClearAccess);
        intent.putExtra("flag_is_need_clear_other_white_space", needClearWhite);
        intent.putExtra("flag_is_need_skip_token2_cards", skipToken2Cards);

        intent.putExtra("from_card_pages_flag", fromCardPages);

        intent.putExtra("pwdIsChecked", pwdChecked);

        intent.setClass(WalletCloneAddCardsSyncActivity.this, WalletCloneAddCardsProcessActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        LogC.print(TAG, "gotoProcessActivity -> begin.", false);
        // Finishing here means back from the process page does not return to this list.
        finish();
    }

    /**
     * Drops the receiver reference only after it is unregistered, so a second call does nothing.
     */
    public final void unregisterCardFaceReceiver() {
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(cardFaceChangeReceiver);
            cardFaceChangeReceiver = null;
        }
    }

    /**
     * Counts selected bank cards into bankCardCount, sets hasBankCard and may set
     * hasJdPayChangeCard; later steps read these fields, so call it before them.
     */
    public boolean hasBankCardSelected() {
        bankCardCount = 0;
        for (WalletCloneCardsEntity copyCard : getSelectedCards()) {
            if (WalletCloneCommonUtils.isBankCard(copyCard.getCardType())) {
                LogC.info(TAG, "hasBankCard");
                bankCardCount++;
                // Any selected bank card that matches one of these issuer or product checks sets
                // the flag; it is not cleared here.
                if (copyCard.getNFCCardsInfoEntity() != null && (UnionPayUtil.isJdCardIssuerId(copyCard.getNFCCardsInfoEntity().getIssuerId())
                        || UnionPayUtil.isPayChangeCard(copyCard.getNFCCardsInfoEntity().getProductId()) || HuaweiCardUtil.isHuaweiCard(copyCard.getNFCCardsInfoEntity().getProductId()))) {
                    hasJdPayChangeCard = true;
                    LogC.info(TAG, "isHasJdPayChangeHuaweiCard:" + hasJdPayChangeCard);
                }
            }
        }
        hasBankCard = bankCardCount > 0;
        return hasBankCard;
    }

    /**
     * True on the first selected type-twelve card.
     */
    public boolean hasEidSelected() {
        for (WalletCloneCardsEntity copyCard : getSelectedCards()) {
            if (WalletCloneCommonUtils.isCardTypeTwelve(copyCard.getCardType())) {
                LogC.info(TAG, "hasEid");
                return true;
            }
        }
        return false;
    }

    /**
     * Shows select-all only when the groups hold any card, then rebuilds the display list.
     */
    public final void refreshCardsItemList() {
        LogC.info(TAG, "initCardsItemList begin cardsItemList isEmpty ? " + displayCards.isEmpty());
        int totalSelCardSize = copyCards.size() + moveCards.size() + autoCards.size() + moveOtherDeviceCards.size();
        updateSelectAllVisibility(totalSelCardSize);

        LogC.info(TAG, "initCardsItemList totalSelCardSize=" + totalSelCardSize);
        showAllCards();
    }

    /**
     * Posted to the UI thread because this runs from the list building worker.
     */
    public final void updateSelectAllVisibility(int totalSelCardSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (totalSelCardSize == 0) {
                    selectAllLayout.setVisibility(View.GONE);
                } else {
                    selectAllLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Asks on a worker thread whether eID is supported; the answer is stored in isSupportEid and
     * marks CHECK_TYPE_EID on the MultiCondition.
     */
    public final void checkEidSupport() {
        ThreadPoolFactory.execute(10010, TAG, "isCloneSupportEid", new QuerySupportedEidCardRunnable(mContext,
                new QuerySupportedEidCardCallback() {
                    @Override
                    public void onQueryResult(boolean isSupport) {
                        isSupportEid = isSupport;
                        LogC.print(TAG, "clone isSupportEid = " + isSupportEid, false);
                        String log = "clone isSupportEid = " + isSupportEid;
                        WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, log);
                        if (null != multiCondition) {
                            multiCondition.markDone(CHECK_TYPE_EID);
                        }
                    }
                }));
    }

    /**
     * True for card type 2 and for cards matching the issuer or product checks below; the credit
     * flag is only logged.
     */
    public final boolean shouldHideSubInfo(int cardType, NFCCardsInfoEntity nfcCardsInfoEntity) {
        boolean isDebit = cardType == 2;
        boolean isCredit = cardType == 3;
        String isuId = nfcCardsInfoEntity.getIssuerId();
        boolean isJDongCard = UnionPayUtil.isJdCardIssuerId(isuId);
        String proId = nfcCardsInfoEntity.getProductId();
        boolean isHuaweiCard = HuaweiCardUtil.isHuaweiCard(proId);
        boolean isPayChangeCard = UnionPayUtil.isPayChangeCard(proId);
        boolean isNoNeedShowSubInfo = isDebit || isJDongCard || isHuaweiCard || isPayChangeCard;
        LogC.debug(TAG, "isNoNeedShowSubInfo, isuId=" + isuId + ", proId=" + proId + ", isDebitCard=" + isDebit + ", isCreditCard=" + isCredit +
                ", isJDongCard=" + isJDongCard + ", isHuaweiCard=" + isHuaweiCard +
                ", isPayChangeCard=" + isPayChangeCard + " & result=" + isNoNeedShowSubInfo);
        return isNoNeedShowSubInfo;
    }

    /**
     * Bank and eID cards are skipped once the payment password check was cancelled.
     */
    public final boolean shouldSkipSelectedCard(WalletCloneCardsEntity walletCloneCardsEntity) {
        if (walletCloneCardsEntity == null) {
            return false;
        }
        if (WalletCloneCommonUtils.isCardTypeTwelve(walletCloneCardsEntity.getCardType()) && isPwdCheckCancel) {

            LogC.trace(TAG, "isEidCardType and isPwdCheckCancel", false);
            return true;
        }

        if (WalletCloneCommonUtils.isBankCard(walletCloneCardsEntity.getCardType()) && isPwdCheckCancel) {

            LogC.trace(TAG, "isBankCardType and isPwdCheckCancel", false);
            return true;
        }
        return false;
    }

    /**
     * True only when the TA holds access cards of other users and this list offers access cards.
     */
    public final boolean hasOtherAccessCard(String accountUid) {
        List accessCardList = WalletTaManager.getInstance(WalletCloneAddCardsSyncActivity.this).getAccessCardsOfOtherUser(accountUid);
        boolean isOtherAccessExist = accessCardList != null && accessCardList.size() > 0 && accessCards.size() > 0;
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard isOtherAccessExist=" + isOtherAccessExist);
        return isOtherAccessExist;
    }

    /**
     * Same rule as hasOtherAccessCard, using the TA white cards and the offered white cards.
     */
    public final boolean hasOtherWhiteCard(String accountUid) {
        List whiteCardList = WalletTaManager.getInstance(WalletCloneAddCardsSyncActivity.this).getWhiteCardListExceptUserid(accountUid);
        boolean isOtherWhiteExist = whiteCardList != null && whiteCardList.size() > 0 && whiteCards.size() > 0;
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard isOtherWhiteExist=" + isOtherWhiteExist);
        return isOtherWhiteExist;
    }

    /**
     * Both known flags end in showAllCards; flag 2 also refreshes the select-all visibility on the
     * way.
     */
    @Override
    public void onMoreOrPackUp(int clickFlag) {
        LogC.info(TAG, "onMoreOrPackUpClick clickFlag=" + clickFlag);
        if (displayCards == null) {
            LogC.error(TAG, "onMoreOrPackUpClick cardsItemList == null");
            return;
        }

        if (clickFlag == 1) {
            showAllCards();
        } else if (clickFlag == CLICK_FLAG_PACK_UP) {
            refreshCardsItemList();
        } else {
            LogC.info(TAG, "onMoreOrPackUpClick other flag");
        }
    }

    /**
     * True only when the TA holds group type 3 cards of other users and a type-twelve card is
     * selected.
     */
    public final boolean hasOtherEidCard(List<TACardInfo> allCardListTA, ArrayList<WalletCloneCardsEntity> checkSelectCards, String accountUid) {
        List<TACardInfo> otherEidCardListTA = filterCardsByTypeExcludingIssuer(allCardListTA, 3, accountUid);
        boolean isSelectEid = containsEidCard(checkSelectCards);
        boolean isOtherEidExist = otherEidCardListTA != null && otherEidCardListTA.size() > 0 && isSelectEid;
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard isOtherEidExist, selectEidCard=" + isSelectEid + ", otherEidExist=" + isOtherEidExist);
        return isOtherEidExist;
    }

    /**
     * Null entries are skipped; a null list counts as no match.
     */
    public final boolean containsEidCard(ArrayList<WalletCloneCardsEntity> checkSelectCards) {
        if (checkSelectCards == null) {
            return false;
        }
        for (int i = 0; i < checkSelectCards.size(); i++) {
            WalletCloneCardsEntity tempCard = checkSelectCards.get(i);
            if (tempCard == null) {
                continue;
            }
            if (WalletCloneCommonUtils.isCardTypeTwelve(tempCard.getCardType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the TA holds group type 1 cards of other users and a bank card is selected.
     */
    public final boolean hasOtherBankCard(List<TACardInfo> allCardListTA, ArrayList<WalletCloneCardsEntity> selectCards, String accountUid) {
        List<TACardInfo> otherBankCardListTA = filterCardsByTypeExcludingIssuer(allCardListTA, 1, accountUid);
        boolean isSelectBank = containsBankCard(selectCards);
        boolean isOtherBankExist = otherBankCardListTA != null && otherBankCardListTA.size() > 0 && isSelectBank;
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard isOtherBankExist, selectBankCard=" + isSelectBank + ", otherBankExist=" + isOtherBankExist);
        return isOtherBankExist;
    }

    public final boolean containsBankCard(ArrayList<WalletCloneCardsEntity> selectCards) {
        if (selectCards == null) {
            return false;
        }

        for (int i = 0; i < selectCards.size(); i++) {
            WalletCloneCardsEntity tempCard = selectCards.get(i);
            if (tempCard == null) {
                continue;
            }
            if (WalletCloneCommonUtils.isBankCard(tempCard.getCardType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the help page in the wallet web view; does nothing until fetchHelpUrl has set a
     * non-empty URL.
     */
    public final void jumpToH5HelpPage() {
        LogC.print(TAG, "jumpToH5 begin", false);

        if (TextUtils.isEmpty(helpUrl)) {
            LogC.print(TAG, "jumpToH5 helpUrl is null", false);
            return;
        }

        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(helpUrl);
        intentData.setTitle(getResources().getString(R.string.wallet_help));
        intentData.setCanGoBack(true);
        WalletWebViewActivity.start(this, intentData);
    }

    /**
     * Clear chain steps finish on worker threads or callbacks, so the login check is posted to the
     * UI thread.
     */
    public final void goToHwAccountCheck() {
        LogC.info(TAG, "onClick jumpToWalletCloneAddCardsProcess begin");
        runOnUiThread(this::checkHwAccountStatus);
    }

    /**
     * Gate before authorization: a click check, then child account consent, then the overlay
     * permission.
     */
    public final void jumpToWalletCloneAddCardsProcess() {
        LogC.debug(TAG, "onClick jumpToWalletCloneAddCardsProcessActivity begin");
        if (!CtidUtil.whetherResponseClick()) {
            LogC.print(TAG, "onClick whetherResponseClick false.", false);
            return;
        }
        // A child account without stored consent sees the consent dialog; its result comes back in
        // onActivityResult under REQUEST_CODE_CHILD_ACCOUNT.
        if (AccountComonUtil.isChildAccount()) {
            if (!UserCenterPreferences.getInstance(this).getBoolean("child_account_clone_add", false)) {
                LogC.print(TAG, "onClick is child account & not AuthCloneAdd -> dialog", false);
                WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "onClick is child account & not AuthCloneAdd -> dialog");
                AccountComonUtil.showChildAccountAuthDialog(this, null, REQUEST_CODE_CHILD_ACCOUNT);
                return;
            }
            LogC.print(TAG, "onClick is child account & is AuthCloneAdd -> next", false);
            WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "onClick is child account & is AuthCloneAdd -> next");
        } else {
            LogC.print(TAG, "onClick is normal account.", false);
            WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "onClick is normal account.");
        }
        // Every path out of checkFloatPermission ends in prepareCloneAuth.
        checkFloatPermission();
    }

    /**
     * Removes bank cards from the display list that already appear in the loaded card list,
     * matched by issuer ID and last four digits.
     */
    @Override
    public void onCardsLoaded(int errCode, final List<UniCardInfo> cardInfoList) {
        LogC.print(TAG, "refreshCardListInfo begin", false);
        if (ListUtils.isEmpty(cardInfoList)) {
            LogC.warn(TAG, "refreshCardListInfo list is null ", false);
            return;
        }

        unionCardInfos.clear();
        unionCardInfos.addAll(cardInfoList);
        synchronized (unionCardInfos) {
            // Works on a copy and swaps it in afterwards, so removal does not disturb iteration
            // over displayCards.
            List<WalletCloneCardsEntity> tempDisplayCards = new ArrayList<>(displayCards);
            Iterator<WalletCloneCardsEntity> iterator = tempDisplayCards.iterator();
            while (iterator.hasNext()) {
                WalletCloneCardsEntity tempCard = iterator.next();
                NFCCardsInfoEntity cardsInfoEntity = tempCard.getNFCCardsInfoEntity();
                if (cardsInfoEntity == null || !WalletCloneCommonUtils.isBankCard(cardsInfoEntity.getCardType())) {
                    LogC.info(TAG, "refreshCardListInfo entity is null or not bankcard");
                    continue;
                }
                for (UniCardInfo tempUniCard : unionCardInfos) {
                    // Numbers shorter than four characters cannot be compared by their last four
                    // digits and are skipped.
                    if (TextUtils.isEmpty(cardsInfoEntity.getCardNumber()) || TextUtils.isEmpty(tempUniCard.getCardNum())
                            || cardsInfoEntity.getCardNumber().length() < 4 || tempUniCard.getCardNum().length() < 4) {
                        LogC.error(TAG, "refreshCardListInfo cardNumber is null or length less than 4");
                        continue;
                    }

                    // For example two numbers ending in 4321 under the same issuer ID count as the
                    // same card and the display entry is removed.
                    if (TextUtils.equals(getIssuerIdOf(cardsInfoEntity), tempUniCard.getBankIssuerID())
                            && TextUtils.equals(cardsInfoEntity.getCardNumber().substring(cardsInfoEntity.getCardNumber().length() - 4),
                            tempUniCard.getCardNum().substring(tempUniCard.getCardNum().length() - 4))) {
                        iterator.remove();
                        break;
                    } else {
                        LogC.info(TAG, "refreshCardListInfo not same card");
                    }
                }
            }
            // The handler redraws on the main thread.
            displayCards.clear();
            displayCards.addAll(tempDisplayCards);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_CARDS, 0L);
            LogC.print(TAG, "refreshCardListInfo end", false);
        }
    }

    /**
     * Prefers the entity's issuer ID, then the card info's bank issuer ID, then an empty string.
     */
    public final String getIssuerIdOf(NFCCardsInfoEntity entity) {
        return entity.getIssuerId() != null ? entity.getIssuerId() :
                entity.getCardInfo() != null ? entity.getCardInfo().getBankIssuerId() : "";
    }

    /**
     * Shows loading on the UI thread and asks the server for the bank card limit; the answer goes
     * to onBankCardLimitResult.
     */
    public final void checkBankCardLimit() {
        runOnUiThread(this::showLoadingDialog);
        BankCardNumLimitUtil.checkBankCardLimit(false, this::onBankCardLimitResult);
    }

    /**
     * With overlay permission the flow goes on at once; otherwise a dialog is shown, where cancel
     * and back go on directly and opening settings goes on from onActivityResult.
     */
    public final void checkFloatPermission() {
        boolean hasAgree = Settings.canDrawOverlays(this);
        LogC.print(TAG, "checkFloatPermission is agree=" + hasAgree, false);
        if (!hasAgree) {
            floatWindowDialog.setListener(new FloatingWindowPermissionDialog.DialogActionListener() {
                @Override
                public void onCancel() {
                    LogC.print(TAG, "checkFloatPermission & click cancel -> -> goto process", false);
                    WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "checkFloatPermission & click cancel -> -> goto process");
                    prepareCloneAuth();
                }

                @Override
                public void onBack() {
                    LogC.print(TAG, "checkFloatPermission & click back -> goto process", false);
                    WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "checkFloatPermission & click back -> goto process");
                    prepareCloneAuth();
                }

                @Override
                public void onOpenSettings() {
                    LogC.print(TAG, "checkFloatPermission & click open -> goto open permission", false);
                    // The package URI makes the settings screen open on this app's entry.
                    Intent intent = new SafeIntent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    SafeStartActivityUtil.startActivityForResult(WalletCloneAddCardsSyncActivity.this, intent, REQUEST_CODE_FLOAT_WINDOW);
                    WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "checkFloatPermission & click open -> goto open permission");
                }
            });
            floatWindowDialog.show();
        } else {
            LogC.print(TAG, "checkFloatPermission & is already open -> goto process", false);
            prepareCloneAuth();
        }
    }

    /**
     * A control flag stops the flow with a dialog; otherwise the checks go on in the background.
     */
    public final void onBlockExpResponse(BlockExpResponse response) {
        if (response.isControlFlag()) {
            BlockExpUtil.showBlockDialog(response, WalletCloneAddCardsSyncActivity.this, null);
        } else {
            submitCloneInBackground();
        }
    }

    /**
     * Shows a non-cancelable cleaning progress and runs the clear chain on a worker thread;
     * checkHwAccountStatus later dismisses the progress.
     */
    public final void startClearFlow() {
        LogC.info(TAG, "checkIsClearAndProcess begin");
        showProgress(getString(R.string.nfc_cleaning), false, null);
        ThreadPoolFactory.execute(10010, TAG, "checkIsClearAndProcess",
                (WalletRunnable) () -> runClearChain());
    }

    /**
     * Turns a bank card into a preselected copy entry, unless its number is empty, it is a
     * duplicate, it is on this device or its issuer is excluded.
     */
    public final void addCopyBankCards(NFCCardsInfoEntity nfcCardsInfoEntity, WalletCloneCardsEntity cloneCardsEntity) {
        if (nfcCardsInfoEntity == null) {
            LogC.error(TAG, "addCopyBankCards nfcEntity == null");
            return;
        }
        if (cloneCardsEntity == null) {
            LogC.error(TAG, "addCopyBankCards cloneEntity == null");
            return;
        }

        int cardType = cloneCardsEntity.getCardType();
        cloneCardsEntity.setGroupTitleType(1);
        if (shouldHideSubInfo(cardType, nfcCardsInfoEntity)) {
            cloneCardsEntity.setCardDescSub("");
        } else {
            cloneCardsEntity.setCardDescSub(getString(R.string.wallet_clone_add_bank_card_ver_info_prompt_global));
        }
        cloneCardsEntity.setPictureUrl(WalletCloneCommonUtils.getBankCardPictureUrl(nfcCardsInfoEntity));
        cloneCardsEntity.setPictureResId(nfcCardsInfoEntity.getDefaultBankCardImgRes());
        cloneCardsEntity.setShowCheckBox(true);
        cloneCardsEntity.setHasSel(true);

        // Only the first copy card carries the group title.
        if (copyCards.isEmpty()) {
            cloneCardsEntity.setHasShowGroupTitle(true);
        } else {
            cloneCardsEntity.setHasShowGroupTitle(false);
        }

        String bankCardNumber = nfcCardsInfoEntity.getCardNumber();
        String cardName = nfcCardsInfoEntity.getOriginalCardName();
        // The entity is already set up but is not added when the number is empty.
        if (TextUtils.isEmpty(bankCardNumber)) {
            LogC.warn(TAG, "addCopyBankCards cardNumber is null", false);
            return;
        }
        cloneCardsEntity.setCardNumber(bankCardNumber);
        // The masked form is both the shown description and the duplicate key.
        bankCardNumber = WalletCloneAddCardsUtils.maskCardNumber(bankCardNumber);

        LogC.debug(TAG, "addCopyBankCards cardType=" + cardType);

        // Defaults to "1"; a missing key or bad JSON leaves the default.
        String bindType = "1";
        try {
            if (nfcCardsInfoEntity.getReserved() != null) {
                JSONObject jsonObject = new JSONObject(nfcCardsInfoEntity.getReserved());
                bindType = jsonObject.getString("bindType");
                if (TextUtils.equals("2", bindType)) {
                    bindType = "2";
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "addCopyBankCards json exception");
        }
        // A token card replaces an already added normal card with the same number.
        if (copyCardDescMap.containsKey(bankCardNumber) && TextUtils.equals("2", bindType)) {
            for (int i = 0; i < copyCards.size(); i++) {
                if (TextUtils.equals(copyCards.get(i).getCardDesc(), bankCardNumber) && TextUtils.equals(copyCards.get(i).getBindType(), "1")) {
                    copyCards.remove(i);
                    copyCardDescMap.remove(bankCardNumber);
                    break;
                }
            }
        }

        // Dropped when already listed, when on this device per checkIsCurrentDevice, or when the
        // issuer matches the excluded check.
        if (!copyCardDescMap.containsKey(bankCardNumber)
                && !WalletCloneAddCardsUtils.checkIsCurrentDevice(true, cloneCardsEntity.getNFCCardsInfoEntity(), cardType)
                && !UnionPayUtil.isMeituanCardIssuerId(cloneCardsEntity.getNFCCardsInfoEntity().getIssuerId())) {
            cloneCardsEntity.setCardName(cardName);
            cloneCardsEntity.setCardDesc(bankCardNumber);
            cloneCardsEntity.setBindType(bindType);
            cloneCardsEntity.setIssuerId(nfcCardsInfoEntity.getIssuerId());
            copyCards.add(cloneCardsEntity);
            copyCardDescMap.put(bankCardNumber, cloneCardsEntity);

        } else {
            LogC.print(TAG, "addCopyBankCards isPayChangeCard or isJDCardIssuerId or isMetuanCardIssuerid", false);
        }
    }

    public final void showBankLimitToast() {
        showToast(R.string.nfc_add_bank_card_reach_limit);
    }

    /**
     * Turns a transit or type-twelve card into a move entry; cards from another device go to
     * moveOtherDeviceCards, the rest to moveCards.
     */
    public final void addMoveCards(NFCCardsInfoEntity nfcCardsInfoEntity, WalletCloneCardsEntity cloneCardsEntity) {
        if (nfcCardsInfoEntity == null) {
            LogC.error(TAG, "addMoveCards nfcEntity == null");
            return;
        }
        if (cloneCardsEntity == null) {
            LogC.warn(TAG, "addMoveCards cloneEntity == null", false);
            return;
        }

        int cardType = cloneCardsEntity.getCardType();
        LogC.print(TAG, "addMoveCards cardType=" + cardType, false);
        cloneCardsEntity.setGroupTitleType(2);

        if (WalletCloneCommonUtils.isTrafficCardType(cardType)) {
            setTrafficCardDesc(nfcCardsInfoEntity, cloneCardsEntity);
            String cardImgUrl = WalletCloneCommonUtils.getTransitCardPictureUrl(this, nfcCardsInfoEntity);
            cloneCardsEntity.setAid(nfcCardsInfoEntity.getAid());
            cloneCardsEntity.setPictureUrl(cardImgUrl);
            cloneCardsEntity.setPictureResId(R.drawable.bus_card_default);
            String issuerId = nfcCardsInfoEntity.getIssuerId();
            cloneCardsEntity.setProductId(nfcCardsInfoEntity.getProductId());
            cloneCardsEntity.setIssuerId(issuerId);
            cloneCardsEntity.setCardNumber(nfcCardsInfoEntity.getCardNumber());
            applyTrafficCardSelection(cloneCardsEntity, issuerId);
            LogC.trace(TAG, "addMoveCards issuerId=" + issuerId, false);
        } else if (WalletCloneCommonUtils.isCardTypeTwelve(cardType)) {
            cloneCardsEntity.setCardDesc(getString(R.string.wallet_clone_can_required_physical_id_global));
            cloneCardsEntity.setPictureResId(R.drawable.img_eid_info_with_card);
            cloneCardsEntity.setHasSel(true);
        } else {
            LogC.warn(TAG, "addMoveCards other type =" + cardType + ",isSupportEid=" + isSupportEid, false);
        }
        cloneCardsEntity.setHasShowGroupTitle(false);
        cloneCardsEntity.setShowCheckBox(true);
        // Group title type 2 is set for both lists, but the title is never shown for move cards.
        if (WalletCloneCommonUtils.isOtherDeviceCard(cloneCardsEntity)) {
            moveOtherDeviceCards.add(cloneCardsEntity);
        } else {
            moveCards.add(cloneCardsEntity);
        }
    }

    /**
     * Selects the first transit card of a city and deselects later ones and those already on this device.
     */
    public final void applyTrafficCardSelection(WalletCloneCardsEntity cloneCardsEntity, String issuerId) {
        cloneCardsEntity.setSameCityIssuerId(WalletCloneTrafficCardIssuerIdUtils.normalizeIssuerId(issuerId));
        if (!sameCityCardMap.containsKey(cloneCardsEntity.getSameCityIssuerId())) {
            cloneCardsEntity.setHasSel(true);
            sameCityCardMap.put(cloneCardsEntity.getSameCityIssuerId(), cloneCardsEntity);
        } else {
            cloneCardsEntity.setHasSel(false);
        }
        if (!ListUtils.isEmpty(blockedIssuerIds) && blockedIssuerIds.contains(issuerId)) {
            cloneCardsEntity.setHasSel(false);
        }
    }

    /**
     * Applies select-all to every card showing a checkbox, following the same rules as single
     * taps.
     */
    public final void changeAllCheckbox(boolean isCheck) {
        LogC.print(TAG, "changeAllCheckbox begin hasCheck = " + isCheck, false);

        if (null == displayCards || displayCards.isEmpty()) {
            LogC.print(TAG, "cardsItemList is empty", false);
            return;
        }

        for (int i = 0; i < displayCards.size(); i++) {
            WalletCloneCardsEntity entity = displayCards.get(i);
            if (!entity.isShowCheckBox()) {
                continue;
            }
            if (WalletCloneCommonUtils.isTrafficCardType(entity.getCardType())) {
                WalletCloneCardsEntity styCard = sameCityCardMap.get(entity.getSameCityIssuerId());
                // Transit cards: checking all selects only the card that holds its city in
                // sameCityCardMap; every other transit card is deselected.
                if (!isCheck || styCard == null || styCard.getCardNumber() == null || !styCard.getCardNumber().equals(entity.getCardNumber())) {
                    entity.setHasSel(false);
                    cardsAdapter.notifyItemChanged(i, Boolean.FALSE);
                } else {
                    entity.setHasSel(true);
                    cardsAdapter.notifyItemChanged(i, Boolean.TRUE);
                }
            } else if (CrossDeviceUtil.isLimitedAccessCard(entity.getIssuerId())) {
                // Goes through setCardSelected so the limit and selectedCount stay in step; for
                // example with 4 TA cards only one limited access card gets selected.
                setCardSelected(isCheck, i, entity);
            } else {
                entity.setHasSel(isCheck);
                cardsAdapter.notifyItemChanged(i, isCheck);
            }
        }
        updateConfirmButton();
    }

    /**
     * Collects the bank issuer IDs of the TA's transit cards; an empty or missing list leaves
     * blockedIssuerIds null.
     */
    public final void fetchBlockedIssuerIds() {
        List<TACardInfo> blockedCards = WalletTaManager.getInstance(WalletCloneAddCardsSyncActivity.this).getTransCardList();
        if (ListUtils.isEmpty(blockedCards)) {
            return;
        }
        blockedIssuerIds = new ArrayList<>();
        for (TACardInfo tmp : blockedCards) {
            blockedIssuerIds.add(tmp.getBankIssuerId());
        }
    }

    /**
     * Loads span reference IDs for the selected cards; the flag tells onCloneAuthResult whether a
     * face check must follow.
     */
    public final void startSpanRefIdChange(boolean isWalletCloneUnRest) {
        if (spanRefIdChangeManager == null) {
            spanRefIdChangeManager = new WalletCloneCardSpanRefIdChangeManager(quickBindPresenter, CardBiInfo.getCardBiInfo(getIntent()));
        }
        spanRefIdChangeManager.loadSpanRefId(this, getSelectedCards(), isSuccess -> onCloneAuthResult(isWalletCloneUnRest, isSuccess));
    }

    /**
     * Dismisses the progress and checks login; only success continues to
     * jumpToWalletCloneAddCardsProcess, errors show a toast and stop.
     */
    public final void checkHwAccountStatus() {
        cancelProgress();
        LogC.print(TAG, "Start to check HwAccount status.", false);
        NFCAccountManager.checkLogin(this, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.print(TAG, "Check HWAccount failed, errorCode " + errorCode, false);
                // Error 102 shows a restart message; any other error is reported and shows a
                // general error toast.
                if (errorCode == 102) {
                    SecureKeyboardUtil.showToastById(mContext, R.string.bankcard_add_card_restart_phone);
                } else {
                    BaseHianalyticsUtil.report(TAG, "Check HWAccount failed, errorCode " + errorCode);
                    SecureKeyboardUtil.showToastById(mContext, R.string.returnCode911002des);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.print(TAG, "Check HWAccount successfully.", false);
                jumpToWalletCloneAddCardsProcess();
            }
        });
    }

    public final void loadHelpUrl() {
        ThreadPoolFactory.execute(10010, TAG, "getHelpUrl", () -> fetchHelpUrl());
    }

    /**
     * Reads the help URL from the dictionary and adds the language parameter unless "language"
     * already appears in it.
     */
    public final void fetchHelpUrl() {
        helpUrl = GetDicUtil.getDicValue("wallet.cfg.url", "wallet.cards.url.help");
        if (!TextUtils.isEmpty(helpUrl)) {
            String language = LanguageUtil.getLanguage(true);
            String connectTag = "?";
            // A URL already holding a query gets "&language=xx", one without gets "?language=xx".
            if (helpUrl.contains(connectTag)) {
                connectTag = "&";
            }
            if (!helpUrl.contains("language")) {
                helpUrl += connectTag + "language=" + language;
            }
        }
    }

    /**
     * Runs on the main thread through the handler; applies saved check states, sorts, redraws and
     * updates the third-party section and the confirm button.
     */
    public final void refreshCards() {
        // Restore the check states saved before the activity was recreated.
        BundleCloneData currentCloneData = savedBundleData;
        if (currentCloneData != null && currentCloneData.getSelectionMap() != null && !ListUtils.isEmpty(displayCards)) {
            for (int i = 0; i < displayCards.size(); i++) {
                // Saved states are matched by position, so they only line up if the list is
                // rebuilt in the same order as before recreation.
                Boolean value = savedBundleData.getSelectionMap().get(i);
                if (value != null) {
                    displayCards.get(i).setHasSel(value);
                }
            }
            // Without a saved select-all value the box defaults to checked.
            Boolean value = savedBundleData.getSelectionMap().get(ALL_CHECKBOX_KEY);
            if (value != null) {
                selectAllCheckBox.setChecked(value);
            } else {
                selectAllCheckBox.setChecked(true);
            }
        }
        // Also marks token bank cards through changeSpanRefIdForToken2, which the sort below
        // relies on.
        checkResultCardsInfo();
        // Token cards move to the top of the list.
        Collections.sort(displayCards, WalletCloneAddCardsSyncActivity::compareByBindType);
        cardsAdapter.notifyDataSetChanged();
        // The section shows only when third-party cards exist, in its last expanded or collapsed
        // state.
        if (thirdAppCards.size() > 0) {
            thirdRootLayout.setVisibility(View.VISIBLE);
            refreshThirdAppCards();
            toggleThirdCards(isThirdExpanded);
        } else {
            thirdRootLayout.setVisibility(View.GONE);
        }
        updateConfirmButton();
    }

    /**
     * Orders by bindType descending, so for "1" against "2" the result is 1 and the "2" card comes
     * first.
     */
    public static int compareByBindType(WalletCloneCardsEntity o1, WalletCloneCardsEntity o2) {
        return StringUtil.toInt(o2.getBindType()) - StringUtil.toInt(o1.getBindType());
    }

    /**
     * Lists every third-party card and fills up to three preview images, hiding the slots left
     * empty.
     */
    public final void refreshThirdAppCards() {
        thirdCardsContainer.removeAllViews();
        int i = 0;
        for (WalletCloneCardsEntity cloneCard : thirdAppCards) {
            View cloneItemView = LayoutInflater.from(this).inflate(R.layout.thirdapp_verify_item, null, false);

            HwImageView cardImage = cloneItemView.findViewById(R.id.card_bg);
            HwTextView cardName = cloneItemView.findViewById(R.id.title);
            cardName.setText(cloneCard.getCardName());
            WalletCloneDefaultCardUtils.loadCardImage(mContext, cardImage, cloneCard);
            // Only the first three cards are shown in the collapsed preview.
            if (i < 3) {
                HwImageView imageView = findViewById(CARD_IMAGE_IDS[i]);
                WalletCloneDefaultCardUtils.loadCardImage(mContext, imageView, cloneCard);
                imageView.setVisibility(View.VISIBLE);
                i++;
            }
            thirdCardsContainer.addView(cloneItemView);
        }

        // For example with two cards slot three is hidden.
        for (int j = i; j < 3; j++) {
            HwImageView imageView = findViewById(CARD_IMAGE_IDS[j]);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the preview and the full list and colors the trailing action word of the description.
     */
    public final void toggleThirdCards(boolean isChecked) {
        int cardCount = thirdAppCards.size();
        String descTxt = getResources().getQuantityString(R.plurals.clone_mulsel_tolocal_third_subtitle, cardCount, cardCount);
        String clickTxt;
        if (isChecked) {
            clickTxt = getResources().getString(R.string.clone_mulsel_tolocal_third_collapse);

            cardBgArea.setVisibility(View.GONE);
            thirdCardsContainer.setVisibility(View.VISIBLE);
            verifyDescParent.setPadding(verifyDescParent.getPaddingStart(), verifyDescParent.getPaddingTop(), verifyDescParent.getPaddingRight(), (int) getResources().getDimension(R.dimen.dp8));
        } else {
            clickTxt = getResources().getString(R.string.clone_mulsel_tolocal_third_expand);
            cardBgArea.setVisibility(View.VISIBLE);
            thirdCardsContainer.setVisibility(View.GONE);
            verifyDescParent.setPadding(verifyDescParent.getPaddingStart(), verifyDescParent.getPaddingTop(), verifyDescParent.getPaddingRight(), (int) getResources().getDimension(R.dimen.dp12));
        }
        // For example "3 cards" plus "Expand" gives "3 cards Expand", so the span covers positions
        // 8 to 14.
        String fullTxt = descTxt + " " + clickTxt;
        int start = fullTxt.length() - clickTxt.length();
        int end = fullTxt.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_F34D4F));
        SpannableStringBuilder builder = new SpannableStringBuilder(fullTxt);
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        verifyDescText.setText(builder);
        isThirdExpanded = isChecked;
    }

    /**
     * Sets the transit card's description: a same-card notice, the cloud balance or the device it
     * must be removed from; returns early without a host device.
     */
    public final void setTrafficCardDesc(NFCCardsInfoEntity nfcCardsInfoEntity,
                                         WalletCloneCardsEntity walletCloneCardsEntity) {
        if (nfcCardsInfoEntity == null) {
            LogC.warn(TAG, "setTrafficCardDescAndSub nfcEntity == null", false);
            return;
        }

        if (walletCloneCardsEntity == null) {
            LogC.warn(TAG, "setTrafficCardDescAndSub cloneEntity == null", false);
            return;
        }

        Device device = nfcCardsInfoEntity.getHostDevice();
        if (device == null) {
            LogC.warn(TAG, "setTrafficCardDescAndSub hostDevice == null", false);
            return;
        }

        // The same-card notice takes priority over the device based text.
        if (!ListUtils.isEmpty(blockedIssuerIds) && blockedIssuerIds.contains(nfcCardsInfoEntity.getIssuerId())) {
            String text = getString(R.string.transportation_oobe_not_support_add_same_card_global);
            walletCloneCardsEntity.setCardDesc(text);
            return;
        }
        boolean isCloudDevice = device.isCloudDevice();
        String deviceName = device.getTermiCommuName();
        // Cloud cards show the balance and a cloud hint; others name the device holding the card.
        if (isCloudDevice) {
            walletCloneCardsEntity.setCardDesc(getTrafficBalanceText(nfcCardsInfoEntity.getBalance(), nfcCardsInfoEntity.getIssuerId()));
            walletCloneCardsEntity.setCardDescSub(getString(R.string.wallet_clone_add_cloud_card_global));
        } else {
            String description = getString(R.string.wallet_clone_add_remove_device_card_prompt_global);
            String descriptionFormat = String.format(Locale.ROOT, description, deviceName);
            walletCloneCardsEntity.setCardDesc(descriptionFormat);
        }
    }

    /**
     * Counts the cards in the TA that belong to the current account.
     *
     * @return count
     */
    public final int getCurrentAccountCardCount() {
        List<TACardInfo> allCardList = WalletTaManager.getInstance(WalletCloneAddCardsSyncActivity.this).getCardList();
        int cardCount = allCardList.size();
        String accountUid = AccountManager.getInstance().getAccountUserId(getApplicationContext());
        // For example 4 TA cards with one from another user give 3.
        for (TACardInfo card : allCardList) {
            if (!TextUtils.equals(accountUid, card.getUserId())) {
                cardCount--;
            }
        }
        return cardCount;
    }

    /**
     * Unregisters listeners, clears the cached CVV flags and resets child account consent, so the
     * next visit asks again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCardFaceReceiver();
        WalletCloneBankCardManager.getInstance(this).clearIsShowCvvMap();
        Router.getCardInfoManager(getApplicationContext()).unregisterCardListListener(this, CLONE_ADD_CARDS_SYNC_LIST_KEY);
        // Consent is only valid for this page's visit.
        UserCenterPreferences.getInstance(this).putBoolean("child_account_clone_add", false);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.print(TAG, "onHomeRetrunArrowClick begin", false);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        LogC.print(TAG, "onBackPressed begin", false);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.print(TAG, "onCreateOptionsMenu", false);
        getMenuInflater().inflate(R.menu.menu_clone_add_cards_sync, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        LogC.print(TAG, "onMenuItemClick begin", false);
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    /**
     * Handles confirm, select-all, skip and the third-party toggle; each path reports the click.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // A repeat tap within one second is ignored.
            if (WalletDoubleClickUtil.isDoubleClick(view.getId(), DOUBLE_CLICK_INTERVAL)) {
                LogC.error(TAG, "onClick confirm add doubleClick");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (!NetworkUtil.isNetworkConnected(mContext)) {
                String tipContent = getResources().getString(com.huawei.wallet.bankcard.R.string.no_network);
                SecureKeyboardUtil.showToast(this, tipContent);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // hasBankCardSelected also fills the bank counters used later by
            // checkBeforeClonePermission.
            if (hasBankCardSelected()) {
                BlockExpUtil.checkBlockExp(this, response -> onBlockExpResponse(response));
            } else {
                submitCloneInBackground();
            }
        } else if (view.getId() == R.id.ll_top) {
            // The row toggles the checkbox by hand because a tap on the row does not reach it.
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
            } else {
                selectAllCheckBox.setChecked(true);
            }
            changeAllCheckbox(selectAllCheckBox.isChecked());
        } else if (view.getId() == R.id.cb_all) {
            // The checkbox has already changed its own state when this runs.
            changeAllCheckbox(selectAllCheckBox.isChecked());
        } else if (view.getId() == R.id.button_skip) {
            finishAndSkip();
        } else if (view.getId() == R.id.verify_desc) {
            toggleThirdCards(!isThirdExpanded);
        } else {
            LogC.print(TAG, "onClick default.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(final int featureId, @NonNull MenuItem item) {
        LogC.print(TAG, "onMenuItemSelected", false);
        if (item.getItemId() == R.id.clone_add_card_help) {
            jumpToH5HelpPage();
        }
        boolean toReturn = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return toReturn;
    }

    @Override
    public void onWalletInfoQueryFail(final String errorCode) {
        super.onWalletInfoQueryFail(errorCode);
        LogC.print(TAG, "onWalletInfoQueryFail", false);
    }

    /**
     * Wallet info was queried by dealWithBankCardNextStep; once it arrives the password step
     * opens.
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogC.print(TAG, "onWalletInfoQuerySuccess", false);
        showVerifyPayDialogOrGotoSetPasswd();
    }

    /**
     * A stop while paused is retried on resume; any other failure drops bank and type-twelve cards
     * and continues with what is left.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        // Return description "onStop" means the page was left; onResume reopens password entry.
        if (response != null && "onStop".equals(response.getReturnDesc())) {
            pendingPwdStopFlag = true;
            return;
        }
        MigrateBindCardLogReportUtil.report("onPayPassVerifyFail");
        pwdChecked = false;
        // From here on getSelectedCards leaves out bank and type-twelve cards.
        isPwdCheckCancel = true;
        LogC.print(TAG, "onPayPassVerifyFail,pwdIsChecked is null.isPwdCheckCancel=" + isPwdCheckCancel, false);
        // For example one bank and one transit card leave one card, so the flow goes on; with none
        // left the cancel flag is reset.
        if (getSelectedCards().size() > 0) {
            checkOtherLocalCards();
        } else {
            LogC.print(TAG, "selectCards size is 0 ,set isPwdCheckCancel false", false);
            isPwdCheckCancel = false;
        }
    }

    /**
     * Stores the password, posts it encrypted as a sticky event for the process step and
     * continues; an empty password ends the flow here.
     */
    @Override
    public void onPayPassVerifySuccess(String data, int type) {
        super.onPayPassVerifySuccess(data, type);
        sourcePassType = type;
        sourcePassword = data;
        pwdChecked = true;
        MigrateBindCardLogReportUtil.report("onPayPassVerifySuccess");
        if (!TextUtils.isEmpty(sourcePassword)) {
            Bundle obj = new Bundle();
            obj.putInt("sourcePassType", sourcePassType);
            String pwdTemp = CommonAegisAESManager.getInstance().encrypt(sourcePassword);
            obj.putString("sourcePassWd", pwdTemp);
            EventBus.getDefault().postSticky(new BusEvent<>(10, obj));
            checkOtherLocalCards();
        } else {
            LogC.print(TAG, "onPayPassVerifySuccess pwd is null", false);
        }
    }

    /**
     * Reopens the password step once if it was stopped while the page was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.print(TAG, "onResume begin", false);
        if (pendingPwdStopFlag) {
            pendingPwdStopFlag = false;
            showVerifyPayDialogOrGotoSetPasswd();
        }
    }


    /**
     * Recomputes the columns and rebuilds the list so it matches the new screen state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newSpanCount = getSpanCount2();
        if (gridLayoutManager != null) {
            LogC.info(TAG, "onConfigurationChanged begin setSpanCount spanCount=" + newSpanCount);
            gridLayoutManager.setSpanCount(newSpanCount);
        }
        if (cardsAdapter != null) {
            LogC.info(TAG, "onConfigurationChanged initCardsItemList");
            refreshCardsItemList();
        }
    }

    public final void showLoadingDialog() {
        showProgress(getString(com.huawei.base.R.string.nfc_loading));
    }

    /**
     * Checks whether other users' bank, type-twelve, access or white cards in the TA clash with
     * the selection; no clash goes to login, a clash asks the user first.
     */
    public final void checkOtherLocalCards() {
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard, enter");
        List<TACardInfo> allCardListTA = WalletTaManager.getInstance(WalletCloneAddCardsSyncActivity.this).getAllCardList();
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard, allCardListTA.size=" + (allCardListTA == null ? 0 : allCardListTA.size()));
        String accountUid = NFCAccountManager.getAccountName2();
        ArrayList<WalletCloneCardsEntity> checkSelectCards = getSelectedCards();
        boolean isOtherBankExist = hasOtherBankCard(allCardListTA, checkSelectCards, accountUid);
        boolean isOtherEidExist = hasOtherEidCard(allCardListTA, checkSelectCards, accountUid);
        boolean isOtherAccessExist = hasOtherAccessCard(accountUid);
        boolean isOtherWhiteExist = hasOtherWhiteCard(accountUid);

        // Each flag needs both a clashing TA card and a matching card in the selection or list.
        if (!isOtherBankExist && !isOtherEidExist && !isOtherAccessExist && !isOtherWhiteExist) {
            LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard, jumToProcessActivity");
            goToHwAccountCheck();
            return;
        }
        LogC.debug(TAG, "checkOtherLocalAccessAndWhiteCard checkOtherLocalAccessAndWhiteCard" +
                ", otherBankExist=" + isOtherBankExist + ", otherEidExist=" + isOtherEidExist +
                ", , otherAccessExist=" + isOtherAccessExist + ", otherWhiteExist=" + isOtherWhiteExist);
        showCleanOtherDeviceDialog(isOtherBankExist, isOtherEidExist, isOtherAccessExist, isOtherWhiteExist);
    }

    /**
     * Counts cards by type for logs and reports, and marks token bank cards on the way.
     */
    public final void checkResultCardsInfo() {
        int allSize = displayCards.size();
        int bankSize = 0;
        int transitSize = 0;
        int eidSize = 0;
        int whiteSize = 0;
        int accessSize = 0;
        int m1Size = 0;
        for (int i = 0; i < allSize; i++) {
            WalletCloneCardsEntity entity = displayCards.get(i);
            if (entity == null) {
                LogC.warn(TAG, "checkResultCardsInfo", false);
                WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "checkResultCardsInfo");
                continue;
            }
            int cardType = entity.getCardType();
            LogC.debug(TAG, "checkResultCardsInfo cardType=" + cardType);
            if (WalletCloneCommonUtils.isBankCard(cardType)) {
                bankSize++;
                // This side effect is needed before the sort in refreshCards.
                changeSpanRefIdForToken2(entity);
            }
            if (WalletCloneCommonUtils.isTrafficCardType(cardType)) {
                transitSize++;
            }
            if (WalletCloneCommonUtils.isCardTypeTwelve(cardType)) {
                eidSize++;
            }
            if (cardType == 13) {
                accessSize++;
            }
            if (cardType == 14) {
                whiteSize++;
            }
            if (cardType == 17) {
                m1Size++;
            }
        }
        String resultLog = "checkResultCardsInfo allSize=" + allSize + ", bankSize=" + bankSize
                + ", transitSize=" + transitSize + ", eidSize=" + eidSize + ", whiteSize"
                + whiteSize + ", accessSize=" + accessSize + ", m1Size=" + m1Size;
        LogC.debug(TAG, resultLog);
        WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, resultLog);
        WalletCloneReportUtil.reportEvent(REPORT_EVENT_CLONE_ADD_LIST, resultLog);
    }

    /**
     * Returns copies of cards of the given group type that belong to a user other than accountUid;
     * an empty accountUid or a null list gives an empty result.
     */
    public final List<TACardInfo> filterCardsByTypeExcludingIssuer(List<TACardInfo> cardList,
                                                                   int cardType, String accountUid) {
        List<TACardInfo> result = new ArrayList<>();
        if (cardList == null) {
            return result;
        } else {
            for (int i = 0; i < cardList.size(); i++) {
                TACardInfo card = cardList.get(i);
                if (card == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(accountUid) && !accountUid.equals(card.getUserId())
                        && card.getCardGroupType() == cardType) {
                    // Clones are returned so callers cannot change the list's own objects.
                    result.add(card.clone());
                }
            }
        }
        return result;
    }

    /**
     * Hides loading, then goes on only on PASS_CHECK; the limit cases show a dialog and anything
     * else a server error toast.
     */
    public final void onBankCardLimitResult(BankCardNumLimitUtil.CheckBankCardLimitInfoResult result) {
        runOnUiThread(this::hideLoadingDialog);
        // A finishing page does not continue the flow.
        if (isFinishing()) {
            return;
        }
        if (result == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK) {
            checkCloneCardPermission();
        } else if (result == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX) {
            showBankCardLimitDialog(R.string.nfc_add_bank_card_reach_limit);
        } else if (result == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.SPACE_NOT_ENUOUGH) {
            showBankCardLimitDialog(R.string.bankcard_card_bind_fail_space_not_enough);
        } else {
            ToastManager.show(getApplicationContext(), com.huawei.wallet.bankcard.R.string.unconnect_server);
        }
    }

    public final void hideLoadingDialog() {
        cancelProgress();
    }

    /**
     * Bank cards may first need a helper app download; bank or type-twelve selections need the
     * payment password; otherwise the clash check runs directly.
     */
    public final void dealWithBankCardNextStep() {
        if (hasBankCard && UPApkInstallOrUpdateUtil.isNeedInstallOrUpdate(getApplicationContext())) {
            LogC.info(TAG, "dealWithBankCardNextStep has bank, jumpToDownload");
            jumpToDownload();
            return;
        }
        // hasBankCard comes from the hasBankCardSelected call in onClick.
        if (!hasBankCard && !hasEidSelected()) {
            checkOtherLocalCards();
        } else {
            String userId = AccountManager.getInstance().getUserId();
            if (WalletInfoManager.getInstance().getWalletInfo(userId) == null) {
                LogC.print(TAG, "walletInfo is null", false);
                queryWalletInfo(userId, 16384);
            } else {
                LogC.print(TAG, "walletInfo is not null", false);
                showVerifyPayDialogOrGotoSetPasswd();
            }
        }
    }

    /**
     * Second-to-last clear step; deletes other users' access cards when needed and then always
     * moves on to clearOtherWhiteInfo or the account check.
     */
    public final void clearOtherAccessInfo() {
        if (needClearAccess) {
            List cplcList = WalletTaManager.getInstance(mContext).getAccessCardsOfOtherUser(NFCAccountManager.getAccountName2());
            if (cplcList != null && cplcList.size() > 0) {
                AccessCardOperateLogic.getInstance(mContext).deleteCards(cplcList, errorType -> onAccessClearSuccess(errorType));
            } else {
                LogC.error(TAG, "checkIsClearAndProcess, clearOtherAccessInfo list error -> clearOtherWhiteInfo");
                clearOtherWhiteInfo();
            }
        } else if (needClearWhite) {
            LogC.error(TAG, "checkIsClearAndProcess, clearOtherAccessInfo -> clearOtherWhiteInfo");
            clearOtherWhiteInfo();
        } else {
            LogC.info(TAG, "checkIsClearAndProcess clearOtherAccessInfo no need clear");
            goToHwAccountCheck();
        }
    }

    public final void onAccessClearSuccess(int errorType) {
        LogC.info(TAG, "checkIsClearAndProcess, clearOtherAccessInfo onSuccess resultCode=" + errorType);
        clearOtherWhiteInfo();
    }

    /**
     * Stores consent on success so jumpToWalletCloneAddCardsProcess passes the child check on the
     * next run; a refusal just logs.
     */
    public final void onChildAccountAuthResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            LogC.print(TAG, "onActivityResultForChild account auth ok -> do next", false);
            UserCenterPreferences.getInstance(this).putBoolean("child_account_clone_add", true);
            goToHwAccountCheck();
        } else {
            LogC.warn(TAG, "onActivityResultForChild account auth fail", false);
            WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "onActivityResultForChild account auth fail");
        }
    }

    /**
     * First clear step; the result goes to onBankClearResult.
     */
    public final void clearOtherBankInfo() {
        LogC.info(TAG, "checkIsClearAndProcess clearOtherBankInfo begin");
        Router.getBankRouter(this).clearBankCards(isSuccess -> onBankClearResult(isSuccess), "HandSetAccountRemove");
    }

    public final void onBankClearResult(boolean isSuccess) {
        LogC.info(TAG, "checkIsClearAndProcess clearOtherBankInfo begin, isSuccess=" + isSuccess);
        clearOtherEidInfo();
    }

    /**
     * Starts at the first clear step that is needed; each step hands on to the next whether it
     * succeeds or fails, and the chain always ends at goToHwAccountCheck.
     */
    public final void runClearChain() {
        if (needClearBank) {
            clearOtherBankInfo();
        } else if (needClearEid) {
            clearOtherEidInfo();
        } else if (needClearAccess) {
            clearOtherAccessInfo();
        } else if (needClearWhite) {
            clearOtherWhiteInfo();
        } else {
            LogC.info(TAG, "checkIsClearAndProcess no need clear");
            goToHwAccountCheck();
        }
    }

    /**
     * Result 0 loads span IDs without a face check; result 2 skips token cards and continues; any
     * other result stops here.
     */
    public final void onUnionPayAuthResult(int fragmentResultCode, UnionPayAuthInfo returnInfo, ErrorInfo errorInfo) {
        if (fragmentResultCode == 0) {
            startSpanRefIdChange(false);
            return;
        }
        if (fragmentResultCode == 2) {
            LogC.print(TAG, "unionPayAuth cancel", false);
            skipToken2Cards = true;
            gotoProcessActivity();
        }
    }

    /**
     * Builds the groups only when beans were loaded; an empty load leaves the page as it is.
     */
    public final void buildCloneListIfNotEmpty(List<CardManageBean> cloneCardData) {
        LogC.print(TAG, "buildCloneList begin", false);
        if (ListUtils.isEmpty(cloneCardData)) {
            LogC.warn(TAG, "buildCloneList data isEmpty", false);
            return;
        }

        buildCloneEntities(cloneCardData);
    }

    /**
     * Sorts a card into the copy (bank), move (transit / eID) or auto (access / white) group.
     *
     * @param bean              card to sort
     * @param currentDeviceList cards of the current device
     * @param currentCount      number of cards of the current account in the TA
     */
    public final void addCardsToCopyMoveAutoList(CardManageBean bean, List<CardManageBean> currentDeviceList, int currentCount) {
        if (bean == null) {
            LogC.error(TAG, "addCardsToCopyMoveAutoList cardBean == null");
            return;
        }

        WalletCloneCardsEntity cloneCardsEntity = new WalletCloneCardsEntity();
        cloneCardsEntity.setShowCheckBox(true);
        NFCCardsInfoEntity nfcCardsInfoEntity = bean.getCardInfo();
        boolean isCurrentDevice = false;

        if (nfcCardsInfoEntity != null) {
            cloneCardsEntity.setNFCCardsInfoEntity(nfcCardsInfoEntity);
            cloneCardsEntity.setCardType(nfcCardsInfoEntity.getCardType());
            cloneCardsEntity.setCommuName(nfcCardsInfoEntity.getCommuName());
            cloneCardsEntity.setPictureUrl(nfcCardsInfoEntity.getPictureUrl());
            Device hostDevice = nfcCardsInfoEntity.getHostDevice();
            if (hostDevice != null) {
                isCurrentDevice = hostDevice.isCurrentDevice();
            }
        }
        cloneCardsEntity.setCardName(bean.getName());
        cloneCardsEntity.setCardSupportBean(bean.getSupport());
        cloneCardsEntity.setCplc(bean.getJumpUrl());
        cloneCardsEntity.setDevice(bean.getDevice());
        cloneCardsEntity.setRemoteTask(bean.getRemoteTask());

        LogC.trace(TAG, "addCardsToCopyMoveAutoList cardType=" + cloneCardsEntity.getCardType() + ", isCurrentDevice=" + isCurrentDevice, false);
        int cardType = cloneCardsEntity.getCardType();
        // Bank cards are handled before the OOBE check, so in an unsupported OOBE flow only bank
        // cards are offered.
        if (WalletCloneCommonUtils.isBankCard(cardType)) {
            addCopyBankCards(nfcCardsInfoEntity, cloneCardsEntity);
            return;
        }
        if (comeFromOobe && !CommonUtil.isOobeCloneSupported()) {
            return;
        }
        // Transit cards are offered only from another device and only when their support bean
        // allows moving.
        if (WalletCloneCommonUtils.isTrafficCardType(cardType) && !isCurrentDevice && WalletCloneAddCardsUtils.isSupportMove(cloneCardsEntity.getCardSupportBean())) {
            addMoveCards(nfcCardsInfoEntity, cloneCardsEntity);
        } else if (WalletCloneCommonUtils.isCardTypeTwelve(cardType) && !isCurrentDevice && isSupportEid && !eidAuthChecked) {
            hasEidCard = false;
            eidAuthChecked = true;
            addMoveCards(nfcCardsInfoEntity, cloneCardsEntity);
        } else {
            if (WalletCloneCommonUtils.isCardTypeTwelve(cardType) && isCurrentDevice) {
                hasEidCard = true;
            }
            // Auto cards are taken only from another device and only when not already present on
            // this device.
            if (WalletCloneCommonUtils.isSpecialCardType(cardType) && (!isCurrentDevice) && (!WalletCloneAddCardsUtils.isExistInCurrentDevice(currentDeviceList, nfcCardsInfoEntity))) {
                addAutoCards(nfcCardsInfoEntity, cloneCardsEntity, currentCount);
            } else {
                LogC.warn(TAG, "addCardsToCopyMoveAutoList other cardType=" + cardType, false);
            }
        }
    }

    /**
     * Turns an access (13 or 17) or white (14) card into a preselected auto entry, or puts it in
     * the third-party section.
     */
    public final void addAutoCards(NFCCardsInfoEntity nfcEntity, WalletCloneCardsEntity walletCloneCardsEntity, int currentCount) {
        if (nfcEntity == null) {
            LogC.error(TAG, "addAutoCards nfcEntity == null");
            return;
        }

        if (walletCloneCardsEntity == null) {
            LogC.warn(TAG, "addAutoCards walletCloneCardsEntity == null", false);
            return;
        }

        walletCloneCardsEntity.getCardName();
        int cardType = walletCloneCardsEntity.getCardType();
        LogC.print(TAG, "addAutoCards cardType=" + cardType, false);
        walletCloneCardsEntity.setGroupTitleType(3);
        walletCloneCardsEntity.setCardDesc(nfcEntity.getGroupName());
        walletCloneCardsEntity.setIssuerId(nfcEntity.getIssuerId());

        boolean isAccessCard = (cardType == 13 || cardType == 17);
        boolean isWhiteCard = (cardType == 14);
        if (isAccessCard || isWhiteCard) {
            walletCloneCardsEntity.setPictureUrl(WalletCloneCommonUtils.getAiPassPictureUrl(this, nfcEntity));
            walletCloneCardsEntity.setPictureResId(CardManageControl.getCardIconResId(mContext, nfcEntity));
        }
        // Third-party cards stop here, so they never get checkbox or limit handling.
        if ("card_allpowerful".equals(nfcEntity.getIssuerId())) {
            thirdAppCards.add(walletCloneCardsEntity);
            return;
        } else {
            walletCloneCardsEntity.setShowCheckBox(true);
            walletCloneCardsEntity.setHasSel(true);
        }
        // Access and white cards are added unless needNotUpdateCloneList rejects them against the
        // cards already in their list.
        if (isAccessCard && !WalletCloneAddCardsUtils.needNotUpdateCloneList(accessCards, walletCloneCardsEntity, cardType)) {
            LogC.trace(TAG, "addAutoCards auto access add", false);
            accessCards.add(walletCloneCardsEntity);
        } else if (isWhiteCard && !WalletCloneAddCardsUtils.needNotUpdateCloneList(whiteCards, walletCloneCardsEntity, cardType)) {
            LogC.trace(TAG, "addAutoCards auto white add", false);
            whiteCards.add(walletCloneCardsEntity);
        } else {
            LogC.warn(TAG, "addAutoCards is not AccessCard or WhiteCard", false);
        }
        // Limited access cards are only preselected while the card limit is not reached.
        if (CrossDeviceUtil.isLimitedAccessCard(nfcEntity.getIssuerId())) {
            if ((selectedCount + currentCount) >= MAX_SELECTED_COUNT) {
                walletCloneCardsEntity.setHasSel(false);

            } else {
                walletCloneCardsEntity.setHasSel(true);
                selectedCount++;
            }

        }

    }

    /**
     * Redraws the list when card faces change.
     */
    public class CardFaceChangeReceiver extends BroadcastReceiver {
        private CardFaceChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if ("card_face_change".equals(action) && cardsAdapter != null) {
                cardsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the loaded beans, stores them and marks condition 2 so the list can be built.
     */
    public class UIRefreshImpl implements CardManageControl.UIRefresh {
        @Override
        public void onCardsRefreshed(List<CardManageBean> data) {
            LogC.info(TAG, "UIRefreshImpl notifyDataChange.");
            allCardBeans.clear();
            // A snapshot copy is added so later changes to the caller's list do not reach
            // allCardBeans.
            allCardBeans.addAll(new CopyOnWriteArrayList<>(data));
            LogC.info(TAG, "UIRefreshImpl data size = " + allCardBeans.size());
            if (null != multiCondition) {
                multiCondition.markDone(2);
            }
        }
    }

    /**
     * Only showIssuerInfo matters here; the bind callbacks only log.
     */
    public class CreditCardInputViewInterface implements CupBindCardInputViewInterface {
        private CreditCardInputViewInterface() {
        }

        @Override
        public void showIssuerInfo(BankIssuerInfo bankIssuerInfo) {
            String issuerId = "";
            boolean isShowSub = false;
            if (bankIssuerInfo != null) {
                // Sub info is shown only when neither input free flag is 1; a null answer caches
                // false for an empty issuer ID.
                isShowSub = bankIssuerInfo.getInputFree() != 1 && bankIssuerInfo.getInputSubFree() != 1;
                issuerId = bankIssuerInfo.getIssuerId();
            }
            LogC.info(TAG, "getAndDisplayIssuerInfo isShowSub: " + isShowSub + " ;issuerid:" + issuerId);
            WalletCloneBankCardManager.getInstance(WalletCloneAddCardsSyncActivity.this).addIsShowCvv(issuerId, isShowSub);
            dealWithCloneData();
        }

        @Override
        public void onBindSuccess(String cardName, String isShowBankBg) {
            LogC.info(TAG, "getAndDisplayIssuerInfo bindCardSuccess");
        }

        @Override
        public void onBindError(ErrorInfo errorInfo, int operationType) {
            LogC.error(TAG, "getAndDisplayIssuerInfo bindCardFail");
        }

        @Override
        public void onCardCheckResult(boolean needShowPop, int cardType, ErrorInfo errorInfo) {
            LogC.info(TAG, "getAndDisplayIssuerInfo bindCardControl");
        }
    }

    /**
     * Saves each card's selection by position and the select-all state under ALL_CHECKBOX_KEY,
     * which refreshCards reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogC.print(TAG, "onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
        BundleCloneData temp = new BundleCloneData();
        Map<Integer, Boolean> checkStates = new HashMap<>();
        if (!ListUtils.isEmpty(displayCards)) {
            for (int i = 0; i < displayCards.size(); i++) {
                checkStates.put(i, displayCards.get(i).isHasSel());
            }
        }
        checkStates.put(ALL_CHECKBOX_KEY, selectAllCheckBox.isChecked());
        temp.setSelectionMap(checkStates);
        outState.putSerializable(BUNDLE_KEY_CLONE_DATA, temp);
    }

    /**
     * Routes results by request code, with the eID branch also requiring resultCode 1121.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.print(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        if (requestCode == REQUEST_CODE_CHILD_ACCOUNT) {
            LogC.print(TAG, "onActivityResult for child account", false);
            onChildAccountAuthResult(resultCode, data);
        } else if (requestCode == REQUEST_CODE_FLOAT_WINDOW) {
            LogC.print(TAG, "onActivityResult for float request float -> goto process", false);
            WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "onActivityResult for float request float -> goto process");
            prepareCloneAuth();
        } else if ((requestCode == REQUEST_CODE_OOBE_EID_CHECK) && (resultCode == REQUEST_CODE_OOBE_PAGE)) {
            SafeIntent intent = new SafeIntent(data);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                hasEidCard = bundle.getBoolean("oobe_page_eid_is_exist", false);
            }
        } else if (resultCode == REQUEST_CODE_DOWNLOAD) {
            goToHwAccountCheck();
        } else {
            LogC.warn(TAG, "onActivityResult for other action", false);
        }
    }

    /**
     * A true success goes to the face check or straight to the process page; false shows an error
     * toast.
     */
    public final void onCloneAuthResult(boolean isWalletCloneUnRest, Boolean isSuccess) {
        if (isSuccess) {
            if (isWalletCloneUnRest) {
                runFaceCheck();
            } else {
                gotoProcessActivity();
            }
        } else {
            showToast(getString(com.huawei.wallet.bankcard.R.string.returnCode900020des));
        }
    }

    /**
     * Permissions granted; reports the confirm and continues after 50ms on the main thread through
     * the handler.
     */
    public final void onCloneCheckPassed() {
        LogC.info(TAG, "toCloneCardCheckPermission onRequestPermissionsSuccess");
        WalletCloneReportUtil.reportLog(REPORT_KEY_CLONE_ADD_LIST, TAG, "onClick ok & confirm.");
        WalletCloneReportUtil.reportEvent(REPORT_EVENT_CLONE_ADD_LIST, "click_confirm_add_cloud_card");
        handler.postDelayed(this::dealWithBankCardNextStep, 50L);
    }
}
