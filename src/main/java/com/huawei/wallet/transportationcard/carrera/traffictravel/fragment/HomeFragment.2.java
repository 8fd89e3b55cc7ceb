package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeSuccessReceiver;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CloudCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Home fragment
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView,
        View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
        QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
        ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback,
        CardListInfoListener,
        RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    private static final String TAG = "HomeFragment";

    public LinearLayout accountLayout2;

    public CardFaceChangeReceiver cardFaceChangeReceiver;

    public LocalBroadcastManager localBroadcastManager;

    public SwipeSuccessReceiver swipeSuccessReceiver;

    public Object cacheData;

    public String cacheMode;

    public String balanceText;

    public String accountName;

    public String accountId;

    public String cardKey;

    public String issuerId;

    public RelativeLayout cardContainer;

    public View cardContainerView;

    public View loadingView;

    public TextView errorTextView;

    public HwButton actionButton;

    public Button retryButton;

    public RelativeLayout activateCardLayout;

    public ScrollView cardScrollView;

    public RelativeLayout accountLayout;

    public TextView analyzeDescView;

    public boolean queryFinished;

    public boolean firstLoad;

    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public final List<TrafficCardListItem> cloudCardList = new ArrayList<>();

    public final List<TrafficCardListItem> allCardItems2 = new ArrayList<>();

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    public List<CardNotice> cardNotices;

    public String availableCardId;

    public TrafficCardListItem selectedCardItem;

    public TrafficCardListItem currentCardItem;

    public IssuerInfoItem issuerInfo;

    public String currentCardId;

    public String cachedCardNo;

    public CurrencyBean currencyBean;

    public int deleteMode = 1;

    public boolean needRefresh = true;

    public String activateCardTag;

    public int cardStatus;

    public SimpleHandler handler;

    public AddBalanceHandler addBalanceHandler;

    public AppInfo appInfo;

    public ICustomAlertDialog alertDialog;

    public CustomPopWindow popWindow;

    public View rootView;

    public HomeLocalCardViewManage localCardViewManage;

    public OtherDeviceCardAdapter otherDeviceCardAdapter;

    public CloudCardAdapter cloudCardAdapter;

    public HomeFuncIconManager funcIconManager;

    public TransportServiceCard transportServiceCard;

    public TransStopServiceManager stopServiceManager;

    private void applyCardViewPadding() {
        // Older EMUI versions keep the default layout.
        if (RomVersionUtil.isEmuiLowerThanRequired()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        } else {
            if (rootView == null) {
                return;
            }
            // The transaction and FAQ rows get margin_l on both sides. The error and other-device
            // blocks get zero padding, and the remaining views are reset.
            int paddingMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
            UiUtil.setPadding(
                    rootView.findViewById(R.id.transactionRecordRL), paddingMargin, 0, paddingMargin, 0);
            UiUtil.setPadding(
                    rootView.findViewById(R.id.normalCardNewFAQRL), paddingMargin, 0, paddingMargin, 0);
            UiUtil.resetPadding(rootView.findViewById(R.id.normalCardAppInfoRL));

            UiUtil.setPadding(rootView.findViewById(R.id.errorInfoLL), 0, 0, 0, 0);
            UiUtil.setPadding(rootView.findViewById(R.id.otherDeviceCardLL), 0, 0, 0, 0);
            UiUtil.resetPadding(rootView.findViewById(R.id.card_issuer_info_wrapper));
            UiUtil.resetPadding(rootView.findViewById(R.id.hotNumAndEmailParent));
            UiUtil.resetPadding(rootView.findViewById(R.id.ll_group_balance_and_button));
            UiUtil.resetPadding(rootView.findViewById(R.id.activateCardLayout));

            // The notice margin is adjusted only after the padding above has been applied.
            adjustUnfinishedNoticeMargin();
        }
    }

    private void filterHiddenCards(List<BaseCardInfo> allCardList) {
        if (ListUtils.isEmpty(allCardList)) {
            return;
        }
        // Removal goes through the iterator so the list can shrink while it is walked. This
        // changes the caller's list in place. Null entries are skipped and kept.
        Iterator<BaseCardInfo> iterator = allCardList.iterator();
        BaseCardInfo baseCardInfo;
        int cardStatus2;
        while (iterator.hasNext()) {
            baseCardInfo = iterator.next();
            if (baseCardInfo == null) {
                continue;
            }
            cardStatus2 = baseCardInfo.getCardStatus();
            if (CardControlUtil.isNotBlockedType(cardStatus2)) {
                LogC.info(TAG, "The card should not be showed, aid: "
                        + baseCardInfo.getAid() + " and status: " + cardStatus2);
                // Cards matching isNotBlockedType are dropped unless their group type is 6. All
                // other cards are dropped only when shouldRemoveCard says so.
                if (6 != baseCardInfo.getCardGroupType()) {
                    iterator.remove();
                }
            } else if (shouldRemoveCard(baseCardInfo)) {
                iterator.remove();
            }
        }
    }

    private void showNetworkStatus() {
        // The status view is not shown while account or card content is visible. cardScrollView is
        // dereferenced without a null check, so it must already be bound.
        if ((accountLayout != null && accountLayout.getVisibility() == View.VISIBLE)
                || cardScrollView.getVisibility() == View.VISIBLE) {
            return;
        }
        cardContainerView.setVisibility(View.VISIBLE);
        // Connected or available counts as online. Then the failure is reported as a connection
        // failure with no retry button. Offline shows the no-network text with retry.
        boolean hasNetWork = getActivity() != null && (NetworkUtil.isConnectingOrConnected(getActivity())
                || NetworkUtil.isNetworkAvailable(getActivity()));
        // The container is already visible at this point even if the text is never set.
        if (getContext() == null) {
            return;
        }
        if (hasNetWork) {
            errorTextView.setText(getString(R.string.nfc_traffic_connect_fail));
            retryButton.setVisibility(View.GONE);
        } else {
            errorTextView.setText(getString(R.string.hwpay_common_no_network_error));
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    private void checkAccount() {
        if (!isAdded()) {
            LogC.e(TAG, "checkAccount not added");
            return;
        }
        // The account notice dialog is shown at most once per install. The "account_dialog" flag
        // is set right after the first display.
        boolean isShowAccount = NFCPreferences.getInstance(getContext()).getBoolean("account_dialog", false);
        // currentCardItem must be non-null here. Its color value also serves as the preferences
        // key for the encrypted account name.
        if (!FunctionUtil.isNoAccount(currentCardItem.getColor())) {
            accountName = FunctionUtil.getAnonymousNameForCard(currentCardItem, userPublicInfoList);
            // The name from public account info is preferred. The stored encrypted name is only a
            // fallback when that is empty.
            if (TextUtils.isEmpty(accountName)) {
                String accountEncode = NFCPreferences.getInstance(getContext()).getString(currentCardItem.getColor(), "");
                accountName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(accountEncode);
            }

            if (!isShowAccount) {
                String accountText = getString(R.string.transportation_account_not_dialog_new);
                // Without a usable account name, the generic text without a name is shown.
                if (!StringUtil.isEmpty(accountName, true)) {
                    accountText = getString(R.string.transportation_account_not_dialog, accountName);
                }
                HwDialogUtil.showNoticeDialog(getContext(), accountText,
                        getString(R.string.transportation_know_notice));
                NFCPreferences.getInstance(getContext()).putBoolean("account_dialog", true);
            }
            updateMarginLayout();
        } else {
            // Cards with no account hide the account row and never show the dialog.
            accountLayout2.setVisibility(View.GONE);
        }
    }

    private void updateOnUiThread(final String cardNo) {
        // Runs only while the host is alive and on the home tab. The cast assumes the host
        // activity is always a TrafficMainActivity.
        if (null != getActivity() && !getActivity().isFinishing() && ((TrafficMainActivity) getActivity()).isHomeTabSelected()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCardError(cardNo);
                }
            });
        }
    }

    private void dismissPopWindow() {
        popWindow.dismiss();
    }

    private void registerReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Refresh the card face when a card face change is broadcast.
        cardFaceChangeReceiver = new CardFaceChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("card_face_change");
        localBroadcastManager.registerReceiver(cardFaceChangeReceiver, intentFilter);
        // Listen for detected NFC transactions.
        swipeSuccessReceiver = new SwipeSuccessReceiver(handler, issuerId);
        IntentFilter mNFCIntentFilter = new IntentFilter();
        mNFCIntentFilter.addAction("com.nxp.action.TRANSACTION_DETECTED");
        mNFCIntentFilter.addAction("com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL");
        // The card-face receiver uses the in-process LocalBroadcastManager. The transaction
        // receiver is registered on the activity so it can receive the NFC transaction actions.
        getActivity().registerReceiver(swipeSuccessReceiver, mNFCIntentFilter);
    }

    private void checkDeleteCardTimes() {
        String times = NFCPreferences.getInstance(getContext())
                .getString("bj_delete_card_times_day", "");
        Calendar calendar = Calendar.getInstance();
        // Builds a yyyymmdd-style integer so days compare numerically: year Y, month index 2
        // (March, since Calendar.MONTH counts from 0) and day 7 give Y * 10000 + 307.
        int todayDay = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DATE);
        int deleteDay = 0;
        int deleteTime = 0;
        try {
            if (!TextUtils.isEmpty(times)) {
                // The saved value is read as "day-count". With fewer than two parts, or an empty
                // value, deleteDay stays 0 and the card is deleted without the daily-limit query.
                String[] timeArray = times.split("-");
                if (timeArray.length > 1) {
                    deleteDay = Integer.parseInt(timeArray[0]);
                    deleteTime = Integer.parseInt(timeArray[1]);
                }
            }
            if (deleteDay != 0) {
                // Copied into final locals because the lambda below can capture only effectively
                // final variables.
                final int savedDeleteDay = deleteDay;
                final int savedDeleteTime = deleteTime;
                ThreadPoolFactory.execute(10010, TAG, "checkBjDeleteCardTimes",
                        new QueryDicsItemTask(getContext(), "transport_card_general_config",
                                "bj_delete_card_times", (dbTimesDay, dbDeleteTime) -> handleQueryResult(
                                todayDay, savedDeleteDay, savedDeleteTime, dbTimesDay, dbDeleteTime)));
            } else {
                LogC.debug(TAG, "not delete card times.", false);
                deleteCard();
            }
        } catch (NumberFormatException exception) {
            LogC.e(TAG, "checkBjDeleteCardTimes, NumberFormatException");
        }
    }

    private void closePopWindow() {
        popWindow.dismiss();
    }

    private void showUnfinishedOrderAndNotice() {
        int frontCard = -1;
        int behindCard = -1;
        if (!ListUtils.isEmpty(cardNotices)) {
            // A notice for the back of the card is looked up only when none exists for the front.
            // -1 means no such notice.
            frontCard = getFrontCardNoticeIndex();
            if (frontCard == -1) {
                behindCard = getBehindCardNoticeIndex();
            }
        }
        LogC.info(TAG, "showUnfinishedOrderAndNotice front : " + frontCard + ", behind : "
                + behindCard);
        List<CardNotice> cardNoticeList = buildUnfinishNotices(frontCard, behindCard);
        showCardNotices(cardNoticeList);
        funcIconManager.refreshIcons(true);

        if (null != currentCardItem && IssuerInfoUtils.isNolIssuer(context, currentCardItem.getIssueId())) {
            showNolEntry();
        }
    }

    private void refreshCardAdapters() {
        // Adapters are not refreshed while the loading or error view is visible.
        if ((loadingView != null && loadingView.getVisibility() == View.VISIBLE)
                || (cardContainerView != null
                && cardContainerView.getVisibility() == View.VISIBLE)) {
            return;
        }
        // Both adapters refresh only for cards of type 8. The card list info refreshes in every
        // case that passes the visibility check.
        if (currentCardItem != null && currentCardItem.getType() == 8) {
            if (cloudCardAdapter != null) {
                cloudCardAdapter.refresh();
            }
        }
        if (currentCardItem != null && currentCardItem.getType() == 8) {
            if (otherDeviceCardAdapter != null) {
                otherDeviceCardAdapter.refresh();
            }
        }
        refreshCardListInfo();
    }

    private void goToSwipe() {
        LogC.info(TAG, "goToSwipe");
        String targetAid = "";
        if (currentCardItem != null) {
            targetAid = currentCardItem.getCardAid();
        }
        SafeIntent intent = new SafeIntent(new Intent());
        // With no AID the extra is omitted, and the swipe screen is opened without a target card.
        if (!TextUtils.isEmpty(targetAid)) {
            intent.putExtra("target_transaction_card_aid", targetAid);
        } else {
            LogC.info(TAG, "goToSwipe trafficCardInfo is null");
        }
        intent.putExtra("jump_src", "card_detail");
        // The activity is named by string, so a rename of that class is not caught at compile
        // time.
        intent.setClassName(context, "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    /**
     * Updates the top-up button, setting it to clickable or non-clickable.
     *
     * @param button button
     * @param isLost when true, the button is set non-clickable
     */
    public static void updateRechargeButton(Button button, Boolean isLost) {
        // isLost is unboxed, so it must be non-null. A lost card gets a disabled button.
        OpenCardAndRechargeUtils.setButtonEnabled(button, !isLost);
    }

    /**
     * Is gift card
     */
    public static boolean isGiftCard(TrafficCardListItem card) {
        ActivityCardInfo activityCardInfo = card.getActivityCardInfo();
        // A gift card needs activity info with gift type "0" and a gift issuer. card itself must
        // be non-null.
        return activityCardInfo != null && "0".equals(activityCardInfo.getGiftType()) && IssuerInfoUtils.isGiftIssuer(activityCardInfo.getIssuerId());
    }

    /**
     * Load transaction records.
     */
    private void loadTransactions(int position, List<Transactions> transactions) {
        // The card number is resolved from the app-wide context and the issuerId field.
        Context context = BaseCommonContext.getContext();
        String cardNo = BusCardNumUtil.getCardNum(context, issuerId);
        this.queryLocalRecords(issuerId, cardNo, transactions);
    }

    private boolean findTaCard(String issuerId) {
        List<TACardInfo> taList = WalletTaManager.getOrInitInstance(getContext()).getAllCards();
        // An empty or null TA list returns false without touching cardKey.
        if (ListUtils.isEmpty(taList)) {
            return false;
        }

        boolean isFound = false;
        for (TACardInfo ta: taList) {
            // issuerId must be non-null because equals is called on it. Only the first match sets
            // cardKey. When nothing matches, cardKey keeps its earlier value.
            if (ta != null && issuerId.equals(ta.getBankIssuerId())) {
                cardKey = ta.getUserId();
                isFound = true;
                break;
            }
        }

        return isFound;
    }

    private void reportChildAccountAuth(String result) {
        // LinkedHashMap keeps the keys in insertion order in the reported event.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("className", this.getClass().getSimpleName());
        map.put("module", "TransportationCard");
        map.put("result", result);

        NfcHianalyticsUtil.reportEvent(getActivity(), "Child_Account_Auth_Dialog", "", map);
    }
}
