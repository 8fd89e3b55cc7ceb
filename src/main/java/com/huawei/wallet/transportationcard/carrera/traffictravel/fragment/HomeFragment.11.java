package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.model.TransactionDescriptionSwitch;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.CollectingRefundDataActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardDialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RentOrderItem;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitchSpReminder;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final String BANNER_CONFIG_KEY = "traffic_card_main_banner";
    public MultiCondition pageCondition;
    public ICustomAlertDialog customAlertDialog;
    /**
     * The Root view.
     */
    public View rootView;
    /**
     * The Pager.
     */
    public OneByOneViewPager cardViewPager;
    public H5ContainerView h5ContainerView;
    /**
     * The Card detail adapter.
     */
    public CardDetailPageAdapter cardDetailAdapter;
    public String alertMessage;
    public String transactionDescUrl;
    public String cardType;
    public RelativeLayout accountLayout;
    public RelativeLayout overseasNoCardLayout;
    public ImageView guideImage;
    public int faqIndex;
    public TransportServiceCard transportServiceCard;
    public int deleteBalanceLimit;
    public CardAddListener cardAddListener;
    public List<CardNotice> cardNotices;
    public String issuerName;
    public MultiCondition multiCondition;
    public TrafficCardListItem currentCardItem;
    public int currentCardIndex;
    public TransStopServiceManager stopServiceManager;
    public HomeFuncIconManager funcIconManager;
    public HomeLocalCardViewManage localCardViewManage;
    public List<Transactions> rentTransactions;
    public String issuerId;
    public Button actionButton3;
    public int cardStatus;
    public SimpleHandler handler;
    public String moreRecordUrl = null;
    public final List<TrafficCardListItem> cardList = new ArrayList<>();
    public List<TrafficCardListItem> allCardItems = new ArrayList<>();
    public List<TrafficCardListItem> cachedLocalList = new ArrayList<>();
    public final List<TrafficCardListItem> cloudCardList = new ArrayList<>();
    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();
    public final List<TrafficCardListItem> extraCardItems = new ArrayList<>();
    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();
    public boolean needRefresh = true;
    public String balanceText;
    public boolean needRefreshOnResume;
    public boolean pageResumed;
    public final Bundle extraBundle;
    public boolean cardsRefreshing;
    public boolean singleCardEnabled;
    public String bannerText;
    public String bannerUrl;
    public Dialog rideSuccessDialog;
    public String rideActivityId;
    public String activityId;
    public String pendingActivityId;
    public boolean accountDialogShown;
    public boolean tipShown;
    public boolean noticeChecked;
    public boolean bannerLoaded;
    public boolean needInflateNoCardLayout;
    public boolean transactionsLoaded;
    public boolean entrustHandled;

    public void refreshDefaultCard() {
        LogC.i("HomeFragment", "refreshDefaultCard");
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.i("HomeFragment", "refreshDefaultCard activity is null or finish");
            return;
        }
        if (cardDetailAdapter == null) {
            LogC.i("HomeFragment", "refreshDefaultCard mCardDetailPageAdapter is null");
            return;
        }
        if (localCardViewManage == null) {
            LogC.i("HomeFragment", "refreshDefaultCard cardStatusManage is null");
            return;
        }
        if (funcIconManager == null) {
            LogC.i("HomeFragment", "refreshDefaultCard homeFuncIconManager is null");
            return;
        }
        clearTransRecords();
        // The previous sorted cards are removed before allCardItems is replaced. Removing them
        // afterwards would leave stale entries in cardList. Entries that were never in
        // allCardItems stay after the new block.
        cardList.removeAll(allCardItems);
        if (null != presenter) {
            allCardItems = ((HomeFragmentPresenter) presenter).getSortedCards();
        }
        // The sorted cards are inserted at the front, so index 0 is always a sorted card when any
        // exists.
        cardList.addAll(0, allCardItems);
        cardDetailAdapter.notifyDataSetChanged();

        // On an empty list, currentCardItem keeps its previous value, which may be null, and is
        // still passed to the view manager.
        if (!cardList.isEmpty()) {
            currentCardItem = cardList.get(0);
        }
        localCardViewManage.setCardItem(currentCardItem);
        funcIconManager.refresh();
        // onPageSelected(0) is called directly only when the pager is already on page 0, so the
        // page-0 handling still runs when the page does not change; selectCardPage(0) then follows
        // in every case.
        if (cardViewPager.getCurrentItem() == 0) {
            onPageSelected(0);
        }
        selectCardPage(0);
    }

    public final void showReSignDialogInSwitchSpStopState() {
        LogC.d("HomeFragment", "showReSignDialogInSwitchSpStopState");
        new SwipeRechargeSwitchSpReminder(new WeakReference<>(getActivity()),
                issuerId, currentCardItem.getBackgroundUrl(), 2, null)
                .showStopServiceDialog(currentCardItem);
    }

    /**
     * @param leftBalance remain balance
     */
    public final void isCanDeleteCard(String leftBalance) {
        // leftBalance must parse as a double. An unparsable value is only logged: no dialog, no
        // deletion and no progress dismissal.
        try {
            double desLeftBalance = Double.parseDouble(leftBalance);
            // A balance equal to the limit also blocks deletion.
            if (desLeftBalance >= deleteBalanceLimit) {
                // Message 22 makes dispatchMessage dismiss progressDialog13 before the over-limit
                // dialog appears.
                handler.sendEmptyMessage(22);
                DeleteCardDialogUtil.showBalanceOverLimitDialog(getContext(), deleteBalanceLimit);
                // needRefresh is set so the page reloads after the refused deletion.
                needRefresh = true;
                uploadCardLog("delete failed because balance over limit.");
            } else {
                initMultiCondition();
            }
        } catch (NumberFormatException e) {
            LogC.e("HomeFragment", "isCanDeleteCard, NumberFormatException");
        }
    }

    public final void queryStopServiceValue(final TrafficCardListItem cardItem) {
        // The issuer's stop-service value is passed, together with this card, to
        // dealLocalAvailableCard when the query returns.
        stopServiceManager.getIssuerAttr(issuerId, value -> dealLocalAvailableCard(cardItem, value));
    }

    public final void queryAnonymousAccountsInBackground() {
        // Anonymous accounts are queried on a pool thread so the caller is not blocked.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "getAnonymousAccount",
                (WalletRunnable) this::queryAnonymousAccounts);
    }

    public final void refreshNolCardsIfSupported() {
        if (localCardViewManage.isNolCardSupported()) {
            loadCardsData(Boolean.TRUE);
            refreshCurrentCard();
        }
    }

    public final void sendPayloadMessage(String payload) {
        Message message = handler.obtainMessage();
        message.obj = payload;
        message.what = 113;
        handler.sendMessage(message);
    }

    public final void refreshActionButtons() {
        // currentCardItem must be non-null here.
        if (RentEntrustUtils.isRentCardLocked(currentCardItem.getCardNo())) {
            funcIconManager.setRentLockedState();
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
        } else if ((funcIconManager.getIconFlags() & 2) == 2) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
        } else {
            funcIconManager.resetIconState();
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, true);
        }
        funcIconManager.updateIcons();
    }

    public final void refreshActionButtonsOnUi() {
        UIUtil.runOnUiThread(this::refreshActionButtons);
    }

    public final void showRemoveTrafficCardDialog() {
        Object[] args = new Object[2];
        // A fixed count of 2 picks the plural form and is also the number formatted into it.
        int travelTypeCount = 2;
        args[0] =
                getResources().getQuantityString(R.plurals.transportation_traffic_cards,
                        travelTypeCount, travelTypeCount);
        args[1] =
                getResources().getQuantityString(R.plurals.transportation_sheets,
                        BusCardCommonUtil.countSpecialCards(getContext()),
                        BusCardCommonUtil.countSpecialCards(getContext()));
        customAlertDialog = DialogUtils.createAlertDialog(getActivity(),
                getResources().getString(R.string.remove_traffic_card_tip_title),
                getResources().getString(R.string.transportation_remove_traffic_card_honor_tip,
                        args),
                getResources().getString(R.string.remove_traffic_card_confirm_two),
                getResources().getString(R.string.remove_traffic_card_cancel), false,
                new TransferDialogListener());
        customAlertDialog.show();
    }

    public final void openMoreRecordPage() {
        if (!StringUtil.isEmpty(moreRecordUrl, true)) {
            openUri(Uri.parse(moreRecordUrl));
        } else {
            openDefaultRecordPage();
        }
    }

    public final boolean isCardNotVisibleToAccount(BaseCardInfo cardInfo) {
        int cardGroup = cardInfo.getCardGroup();
        int accountState = NFCAccountManager.getInstance(getContext()).getAccountState();
        // With account state 2, cards of group 1 are hidden. Cards of groups 4, 6 and 12 are shown
        // only to the user whose id matches the card's user id. An empty user id hides them.
        if (accountState == 2 && 1 == cardGroup) {
            return true;
        } else if (cardGroup == 4 || cardGroup == 6 || cardGroup == 12) {
            String userId = AccountManager.getInstance().getUserId2();
            return TextUtils.isEmpty(userId) || !userId.equals(cardInfo.getUserId());
        } else {
            return false;
        }
    }

    public final void showNoCardLayout() {
        if (getActivity() == null) {
            return;
        }
        if (AccountComonUtil.isChina2()) {
            if (!TextUtils.isEmpty(alertMessage) && needInflateNoCardLayout) {
                // The flag is cleared before inflating because a ViewStub can be inflated only
                // once. After that it is gone from the layout, and findViewById would return null
                // for it. The China branch needs a non-empty alertMessage. Without one, nothing is
                // inflated and the flag stays true, so a later call can still inflate.
                needInflateNoCardLayout = false;
                ((ViewStub) rootView.findViewById(R.id.noCardLayout)).inflate();
                accountLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoCardLayout);
                HwButton hwButton = rootView.findViewById(R.id.openCardBtn);
                int width = SystemBarUtils.getScreenWidth(getActivity());
                // The button is half the screen width. For example, a 1080 px screen gives 540 px.
                hwButton.setWidth(width / 2);
                hwButton.setOnClickListener(cardAddListener);
                h5ContainerView = (H5ContainerView) rootView.findViewById(R.id.h5_open_card_view);
                h5ContainerView.setJsObjMap(buildJsInterfaceMap());
                h5ContainerView.setUrl(alertMessage);
                h5ContainerView.load();
            }
            // This stays null until the stub has been inflated, so the layout is only shown once
            // it exists.
            if (accountLayout != null && accountLayout.getVisibility() != View.VISIBLE) {
                accountLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (needInflateNoCardLayout) {
                needInflateNoCardLayout = false;
                ((ViewStub) rootView.findViewById(R.id.noCardLayoutOverseas)).inflate();
                overseasNoCardLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoCardLayoutOverseas);
                guideImage = (ImageView) rootView.findViewById(R.id.transportation_home_img_guide);
                HwButton overseaAddCardBtn = rootView.findViewById(R.id.openCardBtnOverseas);
                int screenWidth = SystemBarUtils.getScreenWidth(getActivity());
                overseaAddCardBtn.setWidth(screenWidth / 2);
                overseaAddCardBtn.setOnClickListener(cardAddListener);
                setNoCardGuideBg();
            }
            if (overseasNoCardLayout != null && overseasNoCardLayout.getVisibility() != View.VISIBLE) {
                overseasNoCardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refreshCardListLayout(boolean isResume) {
        // Merge order is extra items first, then sorted cards, then cached local cards in an
        // available status. If the result is empty, the icons are left untouched.
        List<TrafficCardListItem> data = new ArrayList<>();
        data.addAll(extraCardItems);
        data.addAll(allCardItems);
        for (TrafficCardListItem localCardItem : cachedLocalList) {
            if (CardControlUtil.isAvailableStatus(localCardItem.getStatus())) {
                data.add(localCardItem);
            }
        }
        if (!data.isEmpty()) {
            funcIconManager.updateCardIcons(data, isResume);
            funcIconManager.notifyIconsChanged();
        }
    }

    public final void showRideSuccessDialog(String info) {
        LogC.i("HomeFragment", "showRideSuccessDialog");
        if (getActivity() == null) {
            return;
        }
        // A dialog that is already showing is not replaced, so repeated calls never stack dialogs.
        if (null != rideSuccessDialog && rideSuccessDialog.isShowing()) {
            return;
        }
        rideSuccessDialog = ActivitiesCardUtil.createReciveSuccessDialog(getActivity(), rideActivityId,
                "rideType", this::onDialogCloseClick, info);
        // The pickup result is reported only when a dialog was actually created and shown.
        if (null != rideSuccessDialog) {
            rideSuccessDialog.show();
            ActivitiesCardUtil.reportPickupResult(getActivity(), "1", rideActivityId);
        }
    }

    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 22:
                dismissProgressDialog(progressDialog13);
                break;
            case 37:
                LogC.i("HomeFragment",
                        "refreshCardData swipe success and onResume is :" + pageResumed);
                // When the page is not resumed, the refresh is deferred through
                // needRefreshOnResume instead of running while hidden.
                if (pageResumed) {
                    needRefreshOnResume = false;
                    loadCardsData(Boolean.TRUE);
                    refreshCurrentCard();
                } else {
                    needRefreshOnResume = true;
                }
                break;
            case 33:
                refreshCardsOnResume();
                break;
            case 36:
                refreshFragment();
                break;
            // Codes not handled here, such as 113 from sendPayloadMessage, pass on to
            // handleRefreshCode and then handleRetryCode.
            default:
                handleRefreshCode(msg.what);
                break;
        }
    }

    public final int getBalanceThresholdInCents(String issuerId) {
        // The threshold is multiplied by 100 in int arithmetic. For example, a threshold of 50
        // gives 5000.
        return (CardControlUtil.getBalanceThreshold(issuerId)) * 100;
    }

    /**
     * query new trans amount activity
     */
    public final void queryTransAmountActivity() {
        String cardNo = getCurrentCardNo();
        // Without a card number, the user is told the login does not match and no progress dialog
        // is opened.
        if (TextUtils.isEmpty(cardNo)) {
            ToastManager.showToastText(getContext(),
                    getString(R.string.transportation_login_user_not_match));
            return;
        }
        showProgressDialog(progressDialog13, getString(R.string.nfc_loading), false, null);
        ActivityManageOperate.queryTransAmountActivityTask(getActivity(), pendingActivityId,
                cardNo, activityId, (response) -> handleTransAmountActivityResponse(response));
    }

    public final boolean isNoticeForCurrentIssuer(List<CardNotice> cardNotices) {
        // True only when currentCardIndex is inside cardList and either the current card has no
        // issuer id, or the first notice has an issuer id that differs from it. When the card's
        // issuer id is empty, short-circuiting skips cardNotices.get(0). Otherwise cardNotices
        // must hold at least one element.
        return currentCardIndex < cardList.size() &&
                (StringUtil.isEmpty(cardList.get(currentCardIndex).getIssueId(), true) ||
                        (!StringUtil.isEmpty(cardNotices.get(0).getIssuerId(), true) &&
                                !cardList.get(currentCardIndex).getIssueId().equals(cardNotices.get(0).getIssuerId())));
    }

    public final void showPopupTip(TextView tipTextView, String moduleTip, HwBubbleLayout tipBubbleBox,
                              CustomPopWindow popupTip, int popupTipBlockHeight) {
        tipTextView.setText(moduleTip);
        // Multiplying before dividing keeps precision. A 120 px button gives offsetX 140, and the
        // arrow sits at 40 px.
        int offsetX = 7 * actionButton3.getWidth() / 6;
        tipBubbleBox.setArrowStartLocation(2);
        tipBubbleBox.setArrowPosition(actionButton3.getWidth() / 3);
        // Both offsets are negated, so the popup moves left by offsetX and up by the block height
        // instead of dropping below the button.
        popupTip.showAsDropDown(actionButton3, -offsetX, -popupTipBlockHeight);
    }

    @HAInstrumented
    public final void goToCollectRefundData(DialogInterface dialog, int which) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, CollectingRefundDataActivity.class);
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("balance", balanceText);

        // The result comes back with request code 102.
        SafeStartTransActivityUtil.startTransActivity(getActivity(), intent, 102);
        // The dialog click is reported to analytics after the activity has been started.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onCardItemSelected(TrafficCardListItem cardItem) {
        // A type-1 card in an unavailable status is ignored when there are no sorted cards at all.
        if ((cardItem.getType() == 1) && !CardControlUtil.isAvailableStatus(cardItem.getStatus()) &&
                ListUtils.isEmpty(allCardItems)) {
            LogC.i("HomeFragment", "local available card not exist");
            return;
        }
        faqIndex = 0;
        resetCardSelection();
        // Type-1 cards are refreshed on a pool thread rather than the caller's thread.
        if (cardItem.getType() == 1) {
            ThreadPoolFactory.executeByType(10010, "HomeFragment",
                    "refreshLocalCard", () -> refreshLocalCardItem(cardItem));
        }
    }

    public final void showFreeCardDialog() {
        // The dialog is shown only with a network connection; otherwise a toast explains the
        // failure.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.showToastText(getContext(),
                    getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }

        HwDialogInterface wbDialog = WidgetBuilder.createDialog(getContext());
        wbDialog.setCanceledOnTouchOutside(false);
        wbDialog.setMessage(R.string.transportation_slientcard_activity_card_dialog_content_new);
        wbDialog.setPositiveButton(R.string.transportation_confirm,
                this::onDialogConfirmClick);
        wbDialog.setNegativeButton(R.string.transportation_cancel_free_card_no, new DeleteCardDialogUtil.DialogDismiss());
        // The dialog cannot be dismissed by back or by touching outside; the user has to choose a
        // button.
        wbDialog.setCancelable(false);
        wbDialog.show();
    }

    public final void handleRefreshCode(int mesCode) {
        if (getActivity() == null) {
            LogC.e("HomeFragment", "activity is null.");
            return;
        }

        switch (mesCode) {
            case 60:
                showUnfinishedOrderAndNotice();
                break;
            case 44:
                dismissProgressDialog(progressDialog13);
                String confirmText = getActivity().getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok);
                HwDialogUtil.showFinishingMessageDialog(getActivity(),
                        getActivity().getString(R.string.transportation_had_join_this_activity),
                        confirmText,
                        this::onDialogCancelClick);
                break;
            case 65:
                changeEntrust();
                break;
            default:
                handleRetryCode(mesCode);
                break;
        }
    }

    public final String formatTransactionTime(String tmpTransactionTime) {
        // A null or empty input becomes "", which matches no branch and is returned as "".
        String transactionTime = StringUtil.isEmpty(tmpTransactionTime, true) ? "" : tmpTransactionTime;
        // A 10-character value not starting with "2" is read as MMddHHmmss without a year. A
        // 10-character value starting with "2" falls through to the unknown branch unchanged.
        if (!transactionTime.startsWith("2") && transactionTime.length() == 10) {
            String parsePattern = "MMddHHmmss";
            String showPattern = "MM/dd HH:mm:ss";
            transactionTime = TimeUtil.convertDateFormatQuick(transactionTime, parsePattern, showPattern);
        } else if (transactionTime.length() == 14) {
            String parsePattern = "yyyyMMddHHmmss";
            transactionTime = TimeUtil.convertDateFormatQuick(transactionTime, parsePattern, "yyyy/MM/dd HH:mm:ss");
        } else if (transactionTime.length() == 12) {
            String parsePattern = "yyMMddHHmmss";
            transactionTime = TimeUtil.convertDateFormatQuick(transactionTime, parsePattern, "yyyy/MM/dd HH:mm:ss");
        } else {
            LogC.i("HomeFragment", "TranscationRecordAdapter getView, unknown time exist");
        }
        return transactionTime;
    }

    public final boolean isSingleCardState() {
        if (presenter == null) {
            return false;
        }
        // Single-card state needs the feature flag, exactly one sorted local card, and no cloud or
        // other-device cards.
        return singleCardEnabled
                && ((HomeFragmentPresenter) presenter).getSortedCards().size() == 1
                && ListUtils.isEmpty(cloudCardList)
                && ListUtils.isEmpty(otherDeviceCardList);
    }

    public final void dealLocalAvailableCard(TrafficCardListItem currentCardItem, Integer stopServiceValue) {
        LogC.i("HomeFragment",
                "dealLocalAvailableCard " + issuerId + " stopServiceValue=" + stopServiceValue);
        funcIconManager.setStopServiceValue(stopServiceValue);
        funcIconManager.updateIcons();
        // stopServiceValue must be non-null because it is unboxed. Bit 2 hides the recharge
        // button, posted to the UI thread since this runs from the issuer-attribute callback.
        if ((stopServiceValue.intValue() & 2) != 0) {
            UIUtil.runOnUiThread(this::hideRechargeButton);
        }
        handleLockedCard(currentCardItem);
    }

    /**
     * show popup tip for recharge is needed before swiping
     *
     * @param card              current card item
     * @param tipTextView       popup tip view
     * @param tipBubbleBox      tip bubble box
     * @param popupTip          popup tip
     * @param popupTipBlockHeight popup tip block height
     */
    public final void showRechargeNeededTip(TrafficCardListItem card, TextView tipTextView,
                                       HwBubbleLayout tipBubbleBox, CustomPopWindow popupTip,
                                       int popupTipBlockHeight) {
        String noBalanceTip = CardControlUtil.getNoBalanceTip(issuerId);
        if (getActivity() == null || getContext() == null || !isAdded()) {
            LogC.i("HomeFragment", "fragment is not add");
            return;
        }
        String moduleTip =
                StringUtil.isEmpty(noBalanceTip, true) ? getString(R.string.transportation_need_recharg_before_swipe) :
                        MultiLangOperate.getInstance(context).resolveMultiLangName(noBalanceTip);
        // The tip is shown only after the card check passes, through runAfterCardCheck.
        runAfterCardCheck(card, (WalletRunnable) () -> showPopupTip(tipTextView, moduleTip, tipBubbleBox,
                popupTip, popupTipBlockHeight));
    }

    @Override
    public void onRentOrdersResult(int resultCode, List<RentOrderItem> rentOrderItemList) {
        rentTransactions = RentEntrustUtils.toTransactions(rentOrderItemList);
        if (null != pageCondition) {
            // Task 2 is marked complete whatever resultCode is, so the waiting condition is never
            // left pending by a failed query.
            pageCondition.completeTask(2);
        }
    }

    public final void refreshLocalCardItem(TrafficCardListItem item) {
        refreshLocalAvailableCards(item);
    }

    /**
     * On an empty issuer id, missing config, switch off or bad JSON, transactionDescUrl and
     * cardType keep their previous values.
     */
    public final void loadTransactionUrl(String targetIssuerId) {
        if (TextUtils.isEmpty(targetIssuerId)) {
            return;
        }
        String value = BusCardCommonUtil.getIssuerExtraValue(BaseCommonContext.getContext(),
                targetIssuerId, "transactionUrlConfig");
        if (StringUtil.isEmpty(value, true)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            TransactionDescriptionSwitch descriptionSwitch = new TransactionDescriptionSwitch(jsonObject);
            if (descriptionSwitch.isSwitchValue()) {
                transactionDescUrl = descriptionSwitch.getUrl();
                cardType = descriptionSwitch.getTitle();
            }
        } catch (JSONException e) {
            LogTransUtil.logError("HomeFragment", "loadTransactionUrl JSONException");
        }
    }
}
