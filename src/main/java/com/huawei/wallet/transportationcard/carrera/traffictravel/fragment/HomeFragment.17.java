package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperaFailOperator;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.AutoRechargeManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CloudCardRetryUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciService;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final String KEY_IS_TRANSFER_OUT_ING = "isTransferOutIng";
    public static final String KEY_IS_FROM_TRAFFIC_TRAVEL = "isFromTrafficTravel";
    public static final int QUERY_REQUEST_CODE = 1003;
    public MultiCondition autoRechargeCondition;
    public AppInfo appInfo;
    public View rootView;
    public TrafficCardInfo currentCardInfo;
    public OneByOneViewPager mViewPager;
    public CardDetailPageAdapter cardDetailPageAdapter;
    public TextView balanceTextView;
    public boolean isOpeningService;
    public CardBanner homeBanner;
    public TrafficCardListItem curActivateCardItem;
    public LinearLayout errorInfoLayout;
    public TrafficCardListItem currentCardItem;
    public TransStopServiceManager stopServiceManager;
    public HomeFuncIconManager funcIconManager;
    public AutoRechargeManager autoRechargeManager;
    public HomeLocalCardViewManage mHomeLocalCardViewManage;
    public String issuerId;
    public String noticeMessage;
    public Button actionButton;
    public String orderId;
    public CurrencyBean currency;
    public String targetIssuerId;
    public LinearLayout bottomLayout;
    public HwDialogInterface deleteTipsDialog;
    public String productName;
    public volatile String cardSn;
    public OfflineTrafficCardInfo currentCardSn;
    public final List<TrafficCardListItem> cardList = new ArrayList<>();
    public List<TrafficCardListItem> totalCardList = new ArrayList<>();
    public final List<TrafficCardListItem> allCardList = new ArrayList<>();
    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();
    public String currentCardId;
    public boolean useLargeMargin;
    public boolean isErrorInfoShown;
    public boolean needAutoActivate;
    public boolean isDataLoaded;
    public final QueryAndHandleUnfinishedOrderCallback queryUnfinishedOrderCallback;

    public final void showNoNetworkTip() {
        Object[] objArr = new Object[1];
        String linkText = getString(R.string.setnetwork);
        objArr[0] = linkText;
        String string = getString(R.string.transportation_noprepay_card_no_network_tip, objArr);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        int indexOf = string.indexOf(linkText);
        // A translation may not contain the link text. In that case the plain string is shown with
        // no clickable part.
        if (indexOf == -1) {
            this.balanceTextView.setText(string);
            return;
        }
        // The span covers [indexOf, indexOf + link length). For example, a 4-character link found
        // at index 10 spans characters 10 to 13. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
        // inserted at either edge is not styled.
        int length = linkText.length() + indexOf;
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), indexOf, length, 33);
        spannableStringBuilder.setSpan(new StyleSpan(1), indexOf, length, 33);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(@NonNull View widget) {
                BaseLibUtil.openNetworkSettings(HomeFragment.this.getContext());
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(HomeFragment.this.getResources().getColor(R.color.wallet_revision_theme_color));
                // Drops the default link underline and repaints in the theme color, so the link
                // matches the foreground span.
                ds.setUnderlineText(false);
            }
        }, indexOf, length, 33);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        this.balanceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.balanceTextView.setText(spannableStringBuilder);
    }

    public final void updateAutoRechargeState() {
        if (this.autoRechargeManager == null) {
            LogC.info("HomeFragment", "updateAutoRecharge, autoRechargeManager is null");
            return;
        }
        // A new condition object replaces the previous one on each call, so markRefreshPending is
        // tied only to this round of queries.
        this.autoRechargeCondition = new MultiCondition(3, () -> markRefreshPending());
        List arrayList = new ArrayList<>();
        // With no cards an empty list is still sent, so the query callback runs the same way
        // either way.
        if (!ListUtils.isEmpty(this.totalCardList)) {
            for (TrafficCardListItem item : this.totalCardList) {
                arrayList.add(item.getCardNo());
            }
        }
        this.autoRechargeManager.queryAutoRecharge(arrayList, () -> applyCondition());
    }

    public final void loadHotFaq() {
        // The FAQ key is the issuer id with a "hot_faq_" prefix; for example, issuer "x1" queries
        // "hot_faq_x1".
        FAQUtil.queryFaqList(getContext(), "hot_faq_" + this.issuerId, list -> updateFaqList(list));
    }

    @Override
    public View createView() {
        // rootView is assigned before elder-mode adaptation, so the adapted view is the one
        // returned and kept.
        ElderViewAdapter.adaptView(this.rootView = View.inflate(getContext(), R.layout.main_home_fragment, null));
        return this.rootView;
    }

    /**
     * Any non-zero order status gives 0. With order status 0, a status of 10000 gives 2 and any
     * other status gives 1; for example, (0, 10000) gives 2, (0, 5) gives 1 and (3, 10000) gives
     * 0.
     */
    public final int resolveCardMode(int orderStatus, int status) {
        if (orderStatus == 0) {
            return status == 10000 ? 2 : 1;
        } else {
            return 0;
        }
    }

    public final void handleAppInfo(TrafficCardInfo info, View layout, ImageView appIcon, TextView title, Button launchBtn, View divider) {
        if (info == null || info.getIssuerInfo() == null) {
            LogC.error("HomeFragment", "handleAppInfo, info is null");
            return;
        }
        List<AppInfo> appList = info.getIssuerInfo().getAppInfoList();
        // Only the first app in the issuer's list is used. The app row and its divider are hidden
        // when that entry is missing or lacks a package name or download URL.
        if (ListUtils.isEmpty(appList) || appList.get(0) == null) {
            layout.setVisibility(8);
            divider.setVisibility(8);
            return;
        }
        AppInfo appInfo = appList.get(0);
        this.appInfo = appInfo;
        if (TextUtils.isEmpty(appInfo.getPackageName()) || TextUtils.isEmpty(this.appInfo.getDownloadUrl())) {
            layout.setVisibility(8);
            divider.setVisibility(8);
            return;
        }
        layout.setVisibility(0);
        divider.setVisibility(0);
        WalletImageLoader.load(new WalletImageRequest(false, "HomeFragment_handleAppInfo_appInfoIconIv", getActivity(), appIcon).setUrl(this.appInfo.getIconUrl()));
        title.setText(this.appInfo.getAppName());
        // The button label depends on whether the package is already installed on the device.
        if (PackageUtil.isAppInstalled(getActivity(), this.appInfo.getPackageName())) {
            launchBtn.setText(getResources().getText(R.string.transportation_traffic_open));
        } else {
            launchBtn.setText(getResources().getText(R.string.transportation_traffic_install));
        }
    }

    public final void refreshLastCardWithUrl() {
        String appletVersion = "";
        // The last card with a non-empty issuer id wins. If no card has one, the initial empty
        // value is passed on unchanged.
        for (TrafficCardListItem tciListItem : this.totalCardList) {
            if (!TextUtils.isEmpty(tciListItem.getIssuerId())) {
                appletVersion = tciListItem.getIssuerId();
            }
        }
        refreshCardById(appletVersion);
    }

    @HAInstrumented
    public final void openCardDetailPage(ImageView tvDetailMore, View button) {
        // A repeated tap is still reported to analytics but opens nothing.
        if (WalletDoubleClickUtil.isDoubleClick(tvDetailMore.getId())) {
            ViewClickInstrumentation.clickOnView(button);
            return;
        }
        String url = NFCPreferences.getInstance(getContext()).getString("cardDetail_url", "");
        // With no cached detail URL, the URL is fetched from the dictionary service behind a
        // progress dialog; otherwise the cached URL opens at once.
        if (TextUtils.isEmpty(url)) {
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
            GetDicUtil.queryDicItem("transport_card_general_config", "card_info_url", value -> sendIssuerMessage(value));
        } else {
            QueryDicUtil.openCardDetailUrl(getContext(), url, this.currentCardInfo);
        }
        ViewClickInstrumentation.clickOnView(button);
    }

    @HAInstrumented
    public final void onNoPrePayDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        NoPrePayCardUtil.handleConfirm(this.issuerId);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onResumeCardUpdate() {
        // Runs before the offline-info check, so the cloud card retry happens on every resume,
        // even when there is nothing to show.
        CloudCardRetryUtil.retry(getActivity());
        if (this.currentCardSn == null) {
            LogC.info("HomeFragment", " onResume no offline info");
            return;
        }
        // Skip the refresh only when the offline info names an applet version, a current item
        // exists, and the two differ. An empty version or a null current item still lets the
        // refresh proceed.
        if (!(TextUtils.isEmpty(this.currentCardSn.getAppletVersion()) || this.currentCardItem == null || TextUtils.equals(this.currentCardSn.getAppletVersion(), this.currentCardItem.getIssuerId()))) {
            LogC.info("HomeFragment", "onResume, offlineCardInfo not match currentCardItem");
            return;
        }
        // Created lazily, because resume can arrive before any card list has set up the view
        // manager.
        if (this.mHomeLocalCardViewManage == null) {
            this.mHomeLocalCardViewManage = new HomeLocalCardViewManage();
        }
        LogC.info("HomeFragment", "onResume, updateCardInfo");
        this.mHomeLocalCardViewManage.updateCardInfo(this.currentCardSn.getBankCardName(), this.currency, this.currentCardSn.getAppletVersion());
        showCardDetail(this.currentCardSn.getAppletVersion(), this.currentCardSn.getIssuer(), this.currentCardSn.getExpireDate(), this.cardDetailPageAdapter, view -> onEntranceClick(view));
        if (IssuerInfoUtils.isSpecialIssuer(context, this.issuerId)) {
            queryStationInfo(this.issuerId, this.currentCardId);
        }
    }

    public final void resetCurrentCardItem() {
        if (this.mViewPager == null || this.mHomeLocalCardViewManage == null || ListUtils.isEmpty(this.cardList)) {
            LogC.info("HomeFragment", "setCurrentCardItem mViewPager|cardStatusManage|totalCardList is null");
            return;
        }
        // A remembered card is re-bound to the matching instance in the fresh cardList. If no
        // entry has that issuer id, the stale item is kept and the pager position is not used as a
        // fallback.
        if (this.currentCardItem != null && !TextUtils.isEmpty(this.currentCardItem.getIssuerId())) {
            for (TrafficCardListItem tciListItem : this.cardList) {
                if (TextUtils.equals(tciListItem.getIssuerId(), this.currentCardItem.getIssuerId())) {
                    this.currentCardItem = tciListItem;
                    this.mHomeLocalCardViewManage.setCurrentCardItem(tciListItem);
                    return;
                }
            }
            return;
        }
        // Assumes the pager and cardList are in step; a position past the end of the list would
        // throw.
        int position = this.mViewPager.getCurrentItem();
        this.currentCardItem = this.cardList.get(position);
        this.mHomeLocalCardViewManage.setCurrentCardItem(this.currentCardItem);
    }

    public final void updateBannerMargin() {
        if (this.homeBanner == null) {
            LogC.info("HomeFragment", "homeBanner is null");
        } else if (getContext() == null || UiUtil.getDisplayMode(getContext(), null) != 1 || this.useLargeMargin) {
            this.homeBanner.setPageMargin(R.dimen.margin_l);
        } else {
            this.homeBanner.setPageMargin(R.dimen.margin_m);
        }
    }

    public final void handleClickById(int eventId) {
        if (eventId == R.id.refresh_btn_layout) {
            BaseLibUtil.openNetworkSettings(getContext());
        } else if (eventId == R.id.btnActivateNow) {
            LogC.info("HomeFragment", "btnActivateNow");
            if (this.curActivateCardItem == null) {
                LogC.info("HomeFragment", "btnActivateNow onClick, curActivateCardItem is null.");
                return;
            }
            // Status 6 triggers activation. Any other status only updates the stored activation
            // state and turns off automatic activation.
            if (this.curActivateCardItem.getStatus() == 6) {
                activateCard();
            } else {
                this.needAutoActivate = false;
                updateActivityCardStatus(this.curActivateCardItem.getIssuerId(), false);
            }
            // Pendant flags are cleared after either branch, including in the hosting activity
            // when it is TrafficMainActivity.
            BusPendentUtil.setPendantShow(false);
            BusPendentUtil.setPendantTipShow(false);
            FragmentActivity activity = getActivity();
            if (activity instanceof TrafficMainActivity) {
                ((TrafficMainActivity) activity).setBusPendantFlags(false, false);
            }
        } else if (eventId == R.id.tvRollBackCard) {
            LogC.info("HomeFragment", "btnRollBackCard");
            if (this.curActivateCardItem == null) {
                LogC.info("HomeFragment", "btnRollBackCard onClick, curActivateCardItem is null.");
                return;
            } else if (this.curActivateCardItem.getStatus() == 6) {
                getServiceFragment();
            } else {
                rollBackCard();
            }
        } else if (eventId == R.id.cardRechargeBt) {
            openFunIconManager();
        } else if (eventId == R.id.rl_unfinish_and_notice) {
            clickUnfinishedOrderAndNotice();
        } else if (eventId == R.id.imgZoomOut) {
            animateActivateCardLayout();
        } else if (eventId == R.id.imgGiftWindow) {
            animateGiftWindow();
        } else if (eventId == R.id.swipe_Btn) {
            goToSwipe();
        } else {
            LogC.info("HomeFragment", "onClick unknown click");
        }
    }

    public List<TrafficCardListItem> getAllCardList() {
        return this.allCardList;
    }

    public List<TrafficCardListItem> getOtherDeviceCardList() {
        return this.otherDeviceCardList;
    }

    public final void openTradeRecord() {
        Intent intent = new Intent(getContext(), BusCardTradeRecordActivity.class);
        // currentCardItem must be set before opening trade records; the result returns under
        // request code 103.
        intent.putExtra("traffic_card_issuerId", this.currentCardItem.getIssuerId());
        intent.putExtra("appletAid", this.currentCardItem.getAid());
        intent.putExtra("cardNo", this.currentCardItem.getCardNo());
        intent.putExtra("cplc", this.cardSn);
        intent.putExtra("productName", this.productName);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 103);
        NfcHianalyticsUtil.reportEvent(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Recore_More", this.issuerId);
    }

    public final void handleOpenFailure(NoPrePayOpenBaseOperator.OperatorResult result) {
        // The opening flag and progress dialog are cleared before branching, so both the error
        // dialog path and the reload path start idle.
        this.isOpeningService = false;
        dismissProgressDialog();
        TrafficErrorInfo errorInfo = result.errorInfo;
        if (errorInfo != null) {
            QueryErrorUtil.showErrorDialog("HomeFragment", errorInfo, getActivity());
        } else {
            // With no error details the page simply reloads its data.
            initData();
        }
    }

    @HAInstrumented
    public final void onCardDetailClick(LinearLayout parentLayout, View button) {
        openCardDetail(parentLayout);
        ViewClickInstrumentation.clickOnView(button);
    }

    @HAInstrumented
    public final void onReportDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The report service is started even when offline; the toast only tells the user the
        // network is down.
        context.startService(new SafeIntent(new Intent(context, ReportHciService.class)));
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.showMessage(context, getString(R.string.nfc_remove_card_error_no_network_failed));
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void startNoPrepayService() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // isOpeningService stays true until a result arrives; handleOpenFailure clears it.
            this.isOpeningService = true;
            showProgressDialog(this.progressDialog, getString(R.string.transportation_service_being_started, new Object[]{"1"}), false, null);
            // The activity is held through a WeakReference, so the running sync does not keep a
            // finished activity reachable.
            ServiceManagerOpenParams openParams = new ServiceManagerOpenParams("HomeFragment", this.issuerId, new WeakReference<Activity>(getActivity()), result -> onOperatorResult(result));
            openParams.scene = "8";
            openParams.manualSync = true;
            openParams.cardType = "NoPrepayCard";
            DeviceSynchronizationStrategyFactory.execute(ServiceManagerTypeEnum.DEVICE_MANUAL_SYNC, openParams);
            return;
        }
        ToastManager.showToast(context, R.string.no_network, 1);
    }

    /**
     * Cards stay in the list; each one whose function type is unsupported is handed to
     * hideUnsupportedItem.
     */
    public final void removeUnsupportedCards(List<TrafficCardListItem> unfilteredCards) {
        for (int i = 0; i < unfilteredCards.size(); i++) {
            TrafficCardListItem card = unfilteredCards.get(i);
            if (!FunctionUtil.isSupported(card.getFunctionType())) {
                hideUnsupportedItem(card);
            }
        }
    }

    public final void checkDeleteCard() {
        if (getContext() == null) {
            dismissProgressDialog();
            LogC.info("HomeFragment", "deleteCardCheck, getContext() is null.");
            return;
        }
        // When card operations are blocked this method does nothing more, so any progress dialog
        // already showing is left to the caller.
        if (!isCardOperationBlocked()) {
            // Deletion goes ahead if the issuer permits deleting while in a station, or if the
            // offline card info does not place the card in a station. Otherwise the user gets a
            // tip and a card log is uploaded.
            if (IssuerInfoUtils.canDeleteInStation(getContext(), this.issuerId) || !BusCardCommonUtil.isInStation(this.currentCardSn)) {
                // currentCardItem is dereferenced whenever currentCardInfo is non-null, so both
                // must be set together before this runs. The transfer-or-delete dialog appears
                // only when the card info exists, the item allows transfer and the function icons
                // report transfer support; otherwise the card goes straight to deletion.
                if (this.currentCardInfo == null || this.currentCardItem.isTransferDisabled() || !this.funcIconManager.isTransferSupported()) {
                    LogC.info("HomeFragment", "the card don't support transfer");
                    // This one issuer must pass a deletion-count check first; every other issuer
                    // deletes directly.
                    if ("t_hg_beijing_mot".equals(this.issuerId)) {
                        showLoadingIfNeeded();
                        checkDeleteCardTimes();
                    } else {
                        deleteCard();
                    }
                } else {
                    dismissProgressDialog();
                    this.deleteTipsDialog = WidgetBuilder.createDialog(getContext());
                    View deleteTipsV;
                    // In elder mode the message goes into the custom layout's own text view;
                    // otherwise it is set on the dialog itself.
                    if (ElderModeUtil.isElderMode()) {
                        deleteTipsV = LayoutInflater.from(getContext()).inflate(R.layout.dialog_main_delete_tips_elder, null);
                        ((TextView) deleteTipsV.findViewById(R.id.dialog_main_delete_tips_elder_msg)).setText(R.string.transportation_delete_tips_from_cross_new_devices_global);
                    } else {
                        deleteTipsV = LayoutInflater.from(getContext()).inflate(R.layout.dialog_main_delete_tips, null);
                        this.deleteTipsDialog.setMessage(R.string.transportation_delete_tips_from_cross_new_devices_global);
                    }
                    Button moveBtn = (Button) deleteTipsV.findViewById(R.id.delete_tips_move);
                    Button deleteBtn = (Button) deleteTipsV.findViewById(R.id.delete_tips_delete);
                    Button cancelBtn = (Button) deleteTipsV.findViewById(R.id.delete_tips_cancel);
                    // All three buttons route back to this fragment's onClick, which tells them
                    // apart by view id.
                    deleteBtn.setOnClickListener(this);
                    moveBtn.setOnClickListener(this);
                    cancelBtn.setOnClickListener(this);
                    // The move button is adjusted asynchronously from the status query result, so
                    // the dialog may be shown before it settles.
                    this.stopServiceManager.queryStatusFor16(this.currentCardInfo.getIssuerInfo().getIssuerId(), b -> deleteCardCheck(moveBtn, b));
                    this.deleteTipsDialog.setCustomContentView(deleteTipsV);
                    ElderViewAdapter.adaptDialog(deleteTipsV, this.deleteTipsDialog);
                    this.deleteTipsDialog.show();
                    NfcHianalyticsUtil.reportEvent(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Show", this.issuerId);
                }
            } else {
                dismissProgressDialog();
                LogC.info("HomeFragment", "Card is in station and cannot delete card");
                HwDialogUtil.showTipDialog(getContext(), getString(R.string.transportation_cannot_deletecard_instation_global_tip), getString(R.string.transportation_know_notice));
                uploadCardLog("delete failed because in station.");
            }
        }
    }

    public final void updateErrorState(String issuerId) {
        if (getContext() == null) {
            return;
        }
        // Special issuers never show the operation-failure banner, whatever is stored for them.
        if (IssuerInfoUtils.isSpecialIssuer(getContext(), issuerId)) {
            this.errorInfoLayout.setVisibility(8);
            this.isErrorInfoShown = false;
            return;
        }
        ContentResolver cResolver = getContext().getContentResolver();
        // With no content resolver, the banner keeps its current visibility.
        if (cResolver == null) {
            LogC.error("HomeFragment", "contentResolver is null.");
            return;
        }
        TrafficCardOperateFailItem failItem = new TrafficCardOperaFailOperator(cResolver).queryByIssuerId(issuerId);
        // A stored failure record for this issuer drives the banner; no record hides it.
        if (failItem != null) {
            handleOperateFailItem(failItem);
        } else {
            this.errorInfoLayout.setVisibility(8);
            this.isErrorInfoShown = false;
        }
    }
}
