package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.ActivateCardPageAdapter;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTransportationCardJsInterface;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.NoPrepayCardOrderDetailActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.AutoRechargeManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SpecialTransaRecordCompare;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the card, order, notice and rent-order query callbacks itself, so those results are
 * delivered to this fragment.
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener,
	OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
	ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback,
	QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
	public MultiCondition cardLoadCondition;

	public AppInfo appInfo;

	public View rootView;

	public OneByOneViewPager cardViewPager;

	public ImageView giftWindowImage;

	public RelativeLayout hotNumLayout;

	public String currentAid;

	public String previousAid;

	public FoldTextView faqContentView;

	public ScrollView scrollView;

	public RelativeLayout noPrepayCardRecordLayout;

	public RelativeLayout noNetworkLayout;

	public TextView noNetworkTipView;

	public ActivateCardPageAdapter activateCardPageAdapter;

	public TrafficCardListItem activityCardItem;

	public TranscationRecordAdapter recordAdapter;

	public LinearLayout emailLayout;

	public LinearLayout errorInfoLayout;

	public TextView failedAnalyzeDescView;

	public TextView suggestNameView;

	public TextView noDataView;

	public CardAddListener cardAddListener;

	public TextView hotNumView;

	public TextView failedReasonDescView;

	public TextView failedAnalyzeNameView;

	public View loadingLayout;

	public LinearLayout noAccountLayout;

	public View popMoneyView;

	public MultiCondition refreshCondition;

	/**
	 * Once set, showCurrentCard keeps the pager on this card instead of choosing an initial index.
	 */
	public TrafficCardListItem currentCardItem;

	public TextView emailView;

	public TextView moreView;

	public TextView hotLineTipView;

	public TransStopServiceManager stopServiceManager;

	public TextView failedReasonNameView;

	public TextView failDescView;

	public TextView failedSolutionDescView;

	public TextView failedSolutionNameView;

	public AutoRechargeManager autoRechargeManager;

	public FrameLayout cardFrameLayout;

	public HomeLocalCardViewManage localCardViewManage;

	public List<Transactions> transactionsList;

	public String issuerId;

	public String fromPage;

	public ImageView transactionInfoView;

	public CustomPopWindow popWindow;

	public boolean forceCheckOrder;

	public TextView suggestDescView;

	/**
	 * Set when refreshCardInfo skips the unfinished-order check because the fragment is hidden.
	 */
	public boolean pendingOrderCheck;

	public View loadFailLayout;

	public SimpleHandler handler;

	public final List<TrafficCardListItem> totalCardList = new ArrayList<>();

	public final List<TrafficCardListItem> prepayCardList = new ArrayList<>();

	public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

	/**
	 * Set back to true by refreshCardInfo and when the server refuses a delete.
	 */
	public boolean operationAllowed = true;

	public boolean isFragmentVisible;

	public boolean initViewFlag;

	public Dialog activityDialog;

	public String activityCardCode;

	public boolean needRefresh;

	public boolean accountLoaded;

	public final ResultCall<CheckOpenCardConditionResponse> openCardConditionCall;

	@Override
	public void initView() {
		// The popup content is inflated before the popup is built from it, with no parent because
		// the popup hosts it.
		this.popMoneyView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_money_layout, null);
		LogC.logInfo("HomeFragment", "initView " + initViewFlag, false);
		this.popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(this.popMoneyView).create();

		this.autoRechargeManager = new AutoRechargeManager();
		this.faqContentView = (FoldTextView) this.rootView.findViewById(R.id.faqContentFTV);
		this.noAccountLayout = (LinearLayout) this.rootView.findViewById(R.id.noAccountLayout);
		this.noAccountLayout.setOnClickListener(this);
		this.noDataView = (TextView) this.rootView.findViewById(R.id.noDataTv);
		this.loadFailLayout = this.rootView.findViewById(R.id.loadFailLayout);
		this.loadFailLayout.setOnClickListener(this);
		this.failDescView = (TextView) this.rootView.findViewById(R.id.fail_desc);
		this.loadingLayout = this.rootView.findViewById(R.id.loadingLayout);
		this.noAccountLayout.setFocusable(true);
		this.noAccountLayout.setFocusableInTouchMode(true);
		this.errorInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.errorInfoLL);
		this.failedReasonDescView = (TextView) this.rootView.findViewById(R.id.failedReasonDescTv);
		this.failedAnalyzeDescView = (TextView) this.rootView.findViewById(R.id.failedAnalyzeDescTv);
		this.failedSolutionDescView = (TextView) this.rootView.findViewById(R.id.failedSolutionDescTv);
		this.failedSolutionNameView = (TextView) this.rootView.findViewById(R.id.failedSolutionNameTv);
		this.failedReasonNameView = (TextView) this.rootView.findViewById(R.id.failedReasonNameTv);
		this.failedAnalyzeNameView = (TextView) this.rootView.findViewById(R.id.failedAnalyzeNameTv);
		this.suggestNameView = (TextView) this.rootView.findViewById(R.id.suggestNameTv);
		this.suggestDescView = (TextView) this.rootView.findViewById(R.id.suggestDescTv);
		this.hotNumLayout = (RelativeLayout) this.rootView.findViewById(R.id.hotNumNormalCardRL);
		// The hot-line text view is looked up inside its own layout, not the root.
		this.hotNumView = (TextView)this.hotNumLayout.findViewById(R.id.hotNumNormalCardTv);
		this.hotNumLayout.setOnClickListener(this);
		this.hotLineTipView = (TextView) this.rootView.findViewById(R.id.tv_hot_line_tip);
		this.emailLayout = (LinearLayout) this.rootView.findViewById(R.id.email_layout);
		this.emailView = (TextView) this.rootView.findViewById(R.id.email_tv);
		this.emailLayout.setOnClickListener(this);
		this.noPrepayCardRecordLayout = (RelativeLayout) this.rootView.findViewById(R.id.noPrepaycardRecord_Layout);
		((HwButton) this.rootView.findViewById(R.id.swipe_Btn)).setOnClickListener(this);
		this.noNetworkLayout = (RelativeLayout) this.rootView.findViewById(R.id.noNetwork_Layout);
		this.noNetworkTipView = (TextView) this.rootView.findViewById(R.id.no_network_tip_tv);
		this.initNetworkView();
		this.moreView = (TextView) this.rootView.findViewById(R.id.moreTv);
		this.moreView.setOnClickListener(this);
		this.transactionInfoView = (ImageView) this.rootView.findViewById(R.id.transaction_info);
		this.transactionInfoView.setOnClickListener(this);
		this.cardAddListener = new CardAddListener(this.getActivity(), 2);
		this.initExtraViews();
		this.giftWindowImage = (ImageView) this.rootView.findViewById(R.id.imgGiftWindow);
		this.giftWindowImage.setOnClickListener(this);

	}

	/**
	 * The order result is not inspected. Completion alone counts toward checkAllQueryFinished, as
	 * in onCardNoticeQueried.
	 */
	public final void handleUnfinishedOrderResult(final int ret, int errorInfo, int sw2, OrderHandleResultInfo resultInfo, ErrorInfo error) {
		this.dismissLoading();
		this.checkAllQueryFinished();

	}

	public final void refreshRecordList() {
		// 0 is VISIBLE, so the adapter is refreshed only while moreView is hidden or gone, and
		// never when moreView is null.
		if ((this.moreView != null) && !(this.moreView.getVisibility() == 0)) {
			this.recordAdapter.notifyDataSetChanged();
		}

	}

	public final void scrollTopAndShowCard(int index, TrafficCardListItem item) {
		this.scrollView.smoothScrollTo(0, 0);
		// The page always scrolls to the top, but the card detail is not opened over a money popup
		// that is already showing.
		if (!popWindow.isShowing()) {
			showCardDetail(index, item);
		}

	}

	public final void reportIllegalBalance(String aidList) {
		LogC.logInfo("HomeFragment", "card balance illegal.productID : " + aidList, false);
		HianalyticsUtil.reportEvent("IllegalBalance", "card balance illegal.productID : " + aidList);
	}

	public final void showConfirmDialog(String title, String content) {
		HwDialogUtil.showDialog(this.getActivity(), title, content,
				(dialog, which) -> this.onConfirmDialogClick(dialog, which),
				this.getString(com.huawei.nfc.R.string.nfc_cancel));
	}

	public void onCardNoticeQueried(int ret, int errorInfo, ErrorInfo error) {
		this.checkAllQueryFinished();
	}

	public final List<Transactions> checkDuplicated(List<Transactions> serverRds) {
		LogC.logDebug("HomeFragment", "checkDuplicated, serverRds :" + serverRds.size());
		List<Transactions> result = new ArrayList<>();
		if (ListUtils.isEmpty(serverRds)) {
			return result;
		} else {
			Iterator<Transactions> iterator = serverRds.iterator();

			while(iterator.hasNext()) {
				Transactions info = iterator.next();
				// Duplicates are judged by Transactions.equals. The first occurrence is kept and
				// input order is preserved. contains makes this quadratic in the list size.
				if(!result.contains(info)) {
					result.add(info);
				}
			}

			LogC.logDebug("HomeFragment", "checkDuplicated, result :" + result.size());
			return result;
		}
	}

	/**
	 * recordInfo must carry Transactions. onRecordClick checks this before calling.
	 */
	public final void startOrderDetail(TransactionRecordItem recordInfo) {
		Transactions transactions = recordInfo.getTransactions();
		Bundle bundle = new Bundle();
		bundle.putString("traffic_card_issuerId", this.issuerId);
		bundle.putString("rechargeMoney", transactions.getPayAmt());
		String stationDefault = this.context.getString(R.string.nfc_bus_card_trade_details_consume);
		// Falls back to the generic consume label when the record has no station info.
		bundle.putString("stationName", transactions.getStationInfo() != null ? transactions.getStationInfo().getStationName() : stationDefault);
		bundle.putString("deviceName", transactions.getDeviceName());
		bundle.putString("payChannel", transactions.getPaymentType());
		bundle.putString("rideMoney",transactions.getTransAmount());
		bundle.putString("discountMoney", transactions.getDiscountAmt());
		bundle.putString("cpName", transactions.getCpName());
		bundle.putString("orderNo", transactions.getRechargeOrderNo());
		bundle.putString("transactionTime", this.formatTransactionTime(recordInfo.getTime()));
		bundle.putString("paymentFinishedTime", transactions.getPaymentFinishedTime());
		bundle.putString("rechargeFinishedTime", transactions.getRechargeFinishedTime());
		bundle.putString("transRecordId", transactions.getTransRecordId());
		bundle.putInt("stopPayFlag", transactions.getStopPayFlag());
		bundle.putString("updateTime", transactions.getUpdateTime());
		bundle.putBoolean("isInStation", transactions.isInStation());
		Intent intent = new SafeIntent(new Intent());
		intent.setClass(this.context, NoPrepayCardOrderDetailActivity.class);
		intent.putExtras(bundle);
		SafeStartTransActivityUtil.startActivity(this.context, intent);
	}

	public final void showDeleteError(SpannableString err) {
		this.showErrorDialog(err.toString());
	}

	public final void setCurrentAid(String s) {
		this.currentAid = s;
	}

	// Records with a 10-character time not starting with "2" are sorted apart and moved to the front.
	public final void sortSpecial(List<TransactionRecordItem> transactionRecordItems) {
		List<TransactionRecordItem> upDateList = new ArrayList<>();
		Iterator<TransactionRecordItem> iterator = transactionRecordItems.iterator();
		LogC.logDebug("HomeFragment", "sortSpecial start");

		while(iterator.hasNext()) {
			TransactionRecordItem recordInfo = iterator.next();
			String date = recordInfo.getTime();
			// A record moves only if its time is non-empty, exactly 10 characters and does not
			// start with "2". For example, "1234567890" moves and "2234567890" stays. The list is
			// changed in place, so it must be mutable.
			if (!TextUtils.isEmpty(date) && !date.startsWith("2") && date.length() == 10) {
				upDateList.add(recordInfo);
				iterator.remove();
			}
		}

		if (upDateList.isEmpty()) {
			LogC.logDebug("HomeFragment", "sortSpecial empty");
		} else {
			upDateList.sort(new SpecialTransaRecordCompare());
			// The moved records go to the front in comparator order. The rest keep their relative
			// order.
			transactionRecordItems.addAll(0, upDateList);
			LogC.logDebug("HomeFragment", "sortSpecial end");
		}

	}

	public final void openUri(Uri uri) {
		String scheme;
		if (uri == null) {
			scheme = null;
		} else {
			scheme = uri.getScheme();
		}

		// A tel, http or https link always opens. Any other scheme, or a null uri, shows the
		// install tip only when appInfo is set and its app is not installed.
		if (!TextUtils.equals("tel", scheme) && !TextUtils.equals("http", scheme) && !TextUtils.equals("https", scheme)
				&& this.appInfo != null && !PackageUtil.isAppInstalled(this.getContext(), this.appInfo.getAppId())) {
			this.showInstallTip();
		} else {
			Intent intent;
			if (TextUtils.equals("tel", scheme)) {
				// tel links open the dialer with the number filled in instead of placing a call.
				intent = new Intent("android.intent.action.DIAL", uri);
			} else {
				intent = new Intent("android.intent.action.VIEW", uri);
			}

			SafeStartTransActivityUtil.startActivity(this.getContext(), intent);
		}

	}

	public final String parseReserved(List<Map<String, String>> maps) {
		if (maps == null) {
			return "";
		} else {
			// Only the "reserved" value of the first row is read. A null list or an empty value
			// yields "".
			String reservedStr = maps.get(0).get("reserved");
			if (TextUtils.isEmpty(reservedStr)) {
				LogC.logWarn("HomeFragment", "The reservedStr in DB is null");
				return "";
			} else {
				return BusCardCommonUtil.getReservedValue(reservedStr);
			}
		}
	}

	public final void onRecordClick(TransactionRecordItem recordInfo) {
		if ((recordInfo.getTransactions() != null)) {
			Transactions val = recordInfo.getTransactions();

			// Open the detail page when the order is paid, has no record id, has a zero amount, or
			// has status 3. Any other order is treated as unpaid and passed to handleUnpaidOrder.
			if (!TextUtils.isEmpty(val.getPaymentFinishedTime()) || TextUtils.isEmpty(val.getTransRecordId())
					|| TransportNumberUtil.parseAmount(val.getTransAmount()) == 0 || val.getStatus() == 3) {
				startOrderDetail(recordInfo);
			} else {
				NoPrePayCardUtil.handleUnpaidOrder(this.issuerId);
			}
		}
	}

	public final void handleDeleteCard(SpannableString err) {
		// An empty message means the server allows deletion. Otherwise the delete stops with
		// message 22 and the error dialog is shown on the UI thread.
		if (TextUtils.isEmpty(err)) {
			this.continueDeleteCard();
		} else {
			LogTransUtil.logInfo("HomeFragment", "handleDeleteCard, delete failed because server stop.");
			this.handler.sendEmptyMessage(22);
			UIUtil.runOnUiThread(() -> {
				this.showDeleteError(err);
			});
			// Re-enable user actions so the delete can be tried again after the dialog.
			this.operationAllowed = true;
			this.reportDeleteFailed("delete failed because server stop.");
		}

	}

	public final void setPreviousAid(String ss) {
		this.previousAid = ss;
	}

	@HAInstrumented
	public final void onGiftDialogClick(View paramView) {
		Dialog dialog = this.activityDialog;
		// The activity action runs only if the dialog was still showing. The click is recorded in
		// both branches.
		if ((dialog != null) && dialog.isShowing()) {
			this.activityDialog.dismiss();
			this.onActivityDialogDismissed();
			ActivitiesCardUtil.handleActivityAction(this.getActivity(), "2", this.activityCardCode);
			ViewClickInstrumentation.clickOnView(paramView);
		} else {
			ViewClickInstrumentation.clickOnView(paramView);
		}

	}

	// True when no card of the given type is in the card list.
	public final boolean isCardTypeAbsent(int type) {
		// An empty card list counts as absent. The loop stops at the first card of the requested
		// type.
		Iterator<TrafficCardListItem> iterator = this.totalCardList.iterator();
		boolean absent = false;
		TrafficCardListItem trafficCardInfo;
		do {
			if (!iterator.hasNext()) {
				absent = true;
				break;
			}

			trafficCardInfo = iterator.next();
		} while (trafficCardInfo.getType() != type);

		return absent;
	}

	public final void changeActivityCardStatus() {
		// The issuer id is read before the asynchronous call, so the callback gets the id as it
		// was when the request was sent. activityCardItem and its activity card info must be
		// non-null here.
		String issueId = this.activityCardItem.getIssueId();
		String acCode = this.activityCardItem.getActivityCardInfo().getActivityCode();
		ChangeActivityCardStatusRequest request = new ChangeActivityCardStatusRequest();
		request.setStatus("13");
		request.setFreeCardId(this.activityCardItem.getActivityCardInfo().getFreeCardId());
		request.setGift(this.activityCardItem.getActivityCardInfo().getGiftType());
		this.showProgressDialog(this.progressDialog13, this.getString(R.string.nfc_loading), false, null);
		ActivityManageOperate.changeActivityCardStatus(this.getActivity(), request,
				TextUtils.isEmpty(this.fromPage) ? "from_view_home" : this.fromPage, acCode, (response) -> {

					onActivityCardStatusChanged(issueId, response);
					return;
				});
	}

	public final void startBalanceAnimation() {
		// Pivot types 1 are relative to the view itself, so at 0.0 and 0.5 the balance grows from
		// its left edge, vertically centred. It goes 1.0 to 1.5 over 1300 ms, then back from 1.5
		// to 1.0 over 700 ms, about 2000 ms in all. Fill-after holds each end scale until the next
		// animation takes over.
		Animation translateAnimation = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, 1, 0.0F, 1, 0.5F);
		translateAnimation.setDuration(1300L);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation ainmation) {
				// 8 is GONE. The banner is hidden before the shrink starts, so it never shows
				// during the second animation.
				HomeFragment.getBannerImage(HomeFragment.this).setVisibility(8);

				Animation translateAnimation2 = new ScaleAnimation(1.5F, 1.0F, 1.5F, 1.0F, 1, 0.0F, 1, 0.5F);
				translateAnimation2.setDuration(700L);
				translateAnimation2.setFillAfter(true);
				translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation anim) {
						HomeFragment.getLocalCardViewManager(HomeFragment.this).setBalanceText(HomeFragment.getAccountId(HomeFragment.this),
								HomeFragment.getCurrencyBean(HomeFragment.this));
						HomeFragment.getLocalCardViewManager(HomeFragment.this).setBalanceUnsupported(false);
						HomeFragment.setSelectedCardAid(HomeFragment.this, HomeFragment.getAccountId(HomeFragment.this));
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationStart(Animation anim) {
						HomeFragment.getAddBalanceHandler(HomeFragment.this).sendEmptyMessageDelayed(50, 1);
					}
				});
				HomeFragment.getLocalCardViewManager(HomeFragment.this).getBalanceView().startAnimation(translateAnimation2);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationStart(Animation anim) {
				// While the balance grows, the banner is shown (0 is VISIBLE) and the balance
				// reads "0.00". The real text is set only when the shrink animation ends.
				HomeFragment.getBannerImage(HomeFragment.this).setVisibility(0);
				HomeFragment.getLocalCardViewManager(HomeFragment.this).setBalanceText("0.00",
						HomeFragment.getCurrencyBean(HomeFragment.this));
				HomeFragment.setSelectedCardAid(HomeFragment.this, "0.00");

			}
		});
		this.localCardViewManage.getBalanceView().startAnimation(translateAnimation);

	}

    public final void refreshCardInfo() {
	    // Drop any queued message 60 first, so an earlier scheduled refresh cannot fire after this
	    // newer one.
	    this.handler.removeMessages(60);
        // Each call replaces the previous condition, so callbacks counted against the old one no
        // longer lead to sendDelayedRefresh.
        this.refreshCondition = new MultiCondition(7, () -> {
            this.sendDelayedRefresh();
        });
	    this.operationAllowed = true;
        if (this.cardInfoManagerApi != null) {
            this.cardInfoManagerApi.queryCardNotice(this.issuerId, "4", this);
        }
	    // A hidden fragment defers the unfinished-order check and records it in pendingOrderCheck,
	    // unless forceCheckOrder asks for it now. forceCheckOrder is one-shot and is cleared once
	    // used.
	    if (!this.isFragmentVisible && !this.forceCheckOrder) {
		    LogC.logDebug("HomeFragment", "HomeFragment inVisible don't need to check unfinished recharge order");
		    this.pendingOrderCheck = true;
	    } else {
		    this.pendingOrderCheck = false;
		    this.forceCheckOrder = false;
		    this.checkIssuerIdUnfinishedOrder();
	    }
    }

	public final int showCurrentCard(int selectCardIndex) {
		if (this.getActivity() == null) {
			return -1;
		} else {
			// With a card already shown, only move the pager back to that card. If the card is
			// gone from the list, fall back to the first card when there is one. Both paths return
			// 0.
			if ((this.currentCardItem != null)) {
				int index2 = this.findCurrentCardIndex();
				LogC.logDebug("HomeFragment", "old index (" + this.cardViewPager.getCurrentItem() + "), new index (" + index2 + ")");
				if (index2 != this.cardViewPager.getCurrentItem()) {
					if (index2 == -1) {
						if (!ListUtils.isEmpty(this.totalCardList)) {
							this.currentCardItem = this.totalCardList.get(0);
							this.localCardViewManage.setCardItem(this.currentCardItem);
							this.setCurrentPage(0);
						}

						return 0;
					}

					this.setCurrentPage(index2);
				}

				return 0;
			}

			// Only prepaid cards are loaded so far, so nothing is selected yet.
			if (ListUtils.isEmpty(this.totalCardList) && !ListUtils.isEmpty(this.prepayCardList)) {
				return 0;
			}

			int currentCardIndex = this.getInitialCardIndex(selectCardIndex);
			// With no usable index, fall back to the first card, except when selectCardIndex is 1.
			// Then -1 is returned and no card is selected.
			if (currentCardIndex == -1) {
				if (selectCardIndex == 1) {
					LogC.logDebug("HomeFragment", "currentIndex invalid, only local card here, return.");
					return -1;
				}

				currentCardIndex = 0;
			}

			// Also catches an empty totalCardList after the fallback to 0, so get() is never
			// called out of range.
			if (currentCardIndex >= this.totalCardList.size()) {
				LogC.logDebug("HomeFragment", "currentIndex more than totalCardList size.");
				return -1;
			}

			LogC.logDebug("HomeFragment", "First time to show the card, current index (" + currentCardIndex + "), current item index ("
					+ this.cardViewPager.getCurrentItem() + ")");
			this.currentCardItem = this.totalCardList.get(currentCardIndex);
			WalletTransportationCardJsInterface.setIssuerId(this.currentCardItem.issueId);
			this.localCardViewManage.setCardItem(this.currentCardItem);
			this.setCurrentPage(currentCardIndex);
			// The account check and step 2 of cardLoadCondition run only while the account is not
			// loaded or no prepaid card is known. Later selections skip them.
			if (!this.accountLoaded || ListUtils.isEmpty(this.prepayCardList)) {
				this.checkAccountState();
				if (this.cardLoadCondition != null) {
					this.cardLoadCondition.markDone(2);
				}
			}

			return 0;
		}
	}

	public final void onDeleteCardInfoQueried(int ret, TrafficCardInfo cardInfo) {
		// Deletion continues only with ret 0 and card info present. Every other result reports the
		// failure and sends the same message 22 as a refused delete.
		if(ret == 0 && cardInfo != null) {
			this.stopServiceManager.queryContentFor16(cardInfo.getIssuerInfo().getIssuerId(), (err) -> {
				this.handleDeleteCard(err);
			});
		} else {
			this.reportDeleteFailed("delete failed because queryTrafficCardInfo failed. " + ret);
			this.handler.sendEmptyMessage(22);
		}

	}

}
