package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter>
    implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
    QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback,
    CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final int REQUEST_CODE_RECHARGE = 101;

    public static final int QUERY_REQUEST_CODE = 1003;

    public ImageView activateCardImage;

    public String cachedText;

    public RelativeLayout activateCardLayout;

    public RelativeLayout loginPromptLayout;

    public RelativeLayout accountInfoLayout;

    public TextView descTextView;

    public MultiCondition multiCondition;

    public HomeLocalCardViewManage localCardViewManage;

    public String issuerId;

    public SimpleHandler handler;

    public final List<TrafficCardListItem> cardList = new ArrayList<>();

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    public String cardBalance;

    public boolean isProcessing;

    public boolean isUpdated;

    public final void animateActivateCardLayout() {
        if (activateCardLayout == null) {
            return;
        }
        // dx and dy are how far the image's centre sits from the layout's centre. For example,
        // with a layout 400 wide, an image 100 wide and image x of 20, dx is (400 - 100) / 2 - 20
        // = 130.
        float dx = (activateCardLayout.getWidth() - activateCardImage.getWidth()) / 2.0F - activateCardImage.getX();
        float dy = (activateCardLayout.getHeight() - activateCardImage.getHeight()) / 2.0F - activateCardImage.getY();
        // Translating by -dx/-dy moves the layout's centre onto the image's centre, and the 0.1
        // scale shrinks it there, so the layout appears to collapse into the image over 300 ms.
        // setListener replaces any listener set earlier on this animator.
        activateCardLayout.animate().translationX(-dx).translationY(-dy).scaleX(0.1f).scaleY(0.1f).setDuration(300L).setListener(
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    // The scroll view is made visible as the shrink starts, so it shows beneath
                    // the collapsing layout.
                    HomeFragment.getContentScrollView(HomeFragment.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    Log.i("HomeFragment", "clickActivateCardLayout, onAnimationEnd.");
                    // Card data is refreshed only when a card is selected. The account flag,
                    // layout reset and pendant state below are applied either way.
                    if (HomeFragment.getSelectedCardItem(HomeFragment.this) != null) {
                        HomeFragment fragment = HomeFragment.this;
                        HomeFragment.forwardUpdateCard(fragment, HomeFragment.getTransportCardId(fragment),
                            HomeFragment.getSelectedCardItem(HomeFragment.this));
                        HomeFragment.forwardCheckAccount(HomeFragment.this);
                        HomeFragment.forwardLoadData(HomeFragment.this);
                        HomeFragment.forwardRefreshUi(HomeFragment.this);
                    }
                    HomeFragment.setAccountChecked(HomeFragment.this, false);
                    // The layout is hidden and its scale and translation put back to 1 and 0, so
                    // it is not still shrunk or offset when shown again.
                    HomeFragment.getNetworkErrorLayout(HomeFragment.this).setVisibility(View.GONE);
                    HomeFragment.getNetworkErrorLayout(HomeFragment.this).setScaleX(1.0f);
                    HomeFragment.getNetworkErrorLayout(HomeFragment.this).setScaleY(1.0f);
                    HomeFragment.getNetworkErrorLayout(HomeFragment.this).setTranslationX(0.0f);
                    HomeFragment.getNetworkErrorLayout(HomeFragment.this).setTranslationY(0.0f);
                    HomeFragment.getGiftImage(HomeFragment.this).setVisibility(View.VISIBLE);
                    // The gift pendant is shown and the common pendant hidden, matching the flags
                    // passed to TrafficMainActivity below.
                    BusPendentUtil.setGiftPendantShow(true);
                    BusPendentUtil.setCommonPendantShow(false);
                    FragmentActivity fragmentactivity = HomeFragment.this.getActivity();
                    // Only TrafficMainActivity keeps pendant flags; other hosts are skipped.
                    if (fragmentactivity instanceof TrafficMainActivity) {
                        ((TrafficMainActivity) fragmentactivity).setBusPendantFlags(false, true);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            });
    }

    // Unfinished recharge orders are handled first; otherwise the recharge page is opened.
    public final void jumpToRecharge() {
        // While an unfinished order must be handled, the recharge page is not opened. The result
        // goes to handleOrderFailure instead.
        if (IssuerInfoUtils.isNeedHandleUnfinishedOrder(context, issuerId)) {
            showProgressDialog(progressDialog, getString(R.string.loading), false, null);
            String description = "Use queryAndHandleUnfinfishedOrders, because there is unfinished recharge order to solve , card issue is "
                + issuerId + ", from HomeFragment";
            HomeFragment fragment = this;
            cardOperator.queryAndHandleUnfinishedOrders(issuerId, 1, true,
                (responseCode, statusCode, orderState, resultInfo, errorInfo) -> fragment.handleOrderFailure(responseCode,
                    statusCode, orderState, resultInfo, errorInfo), description);
            return;
        }
        Intent intent = new Intent(context, TransportationCardRechargeActivity.class);
        ActivityUtil.setPackageName(intent, context.getPackageName());
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("retry_auto", true);
        // The balance is encrypted before it is put into the intent extras.
        intent.putExtra("card_balance", CommonAegisAESManager.getInstance().encrypt(cardBalance));
        // REQUEST_CODE_RECHARGE lets the result of the recharge page be recognised when it
        // returns.
        SafeStartTransActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_RECHARGE);
    }

    public final void queryIssuerListDics() {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        HomeFragment fragment = this;
        // The dictionary query runs on the 10010 thread pool, and its result is delivered to
        // postDeleteResult.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "handlerFunConfigItemClickedEx",
            new QueryDicsItemTask(getContext(), "security_domain_type_issuerlist", "dm_issuerlist",
                (resultCode, result) -> fragment.postDeleteResult(resultCode, result)));
    }

    public final void doRefreshCardByIssuer(String issuer) {
        refreshCardByIssuer(issuer);
    }

    public final void dismissProgressDialog() {
        HwProgressDialogInterface progressDialog = this.progressDialog;
        // Nothing is done if no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog(this.progressDialog);
        }
    }

    /**
     * When logged in, only the login prompt is hidden; when logged out, only the account info is
     * hidden. The other layout is left as it is.
     */
    public final void hideAccountLayout() {
        if (AccountComonUtil.isLogin()) {
            View view = loginPromptLayout;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        View view = accountInfoLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the fragment only weakly so the icon manager does not keep it alive. Every callback
     * does nothing, or returns null, once the fragment is no longer valid.
     */
    public static class FuncIconListener implements HomeFuncIconManager.IHomeFuncIconListener {
        public final WeakReference<HomeFragment> fragmentWeakReference;

        public FuncIconListener(WeakReference<HomeFragment> fragmentWeakReference) {
            this.fragmentWeakReference = fragmentWeakReference;
        }

        @Override
        public Fragment getFragment() {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return null;
            }
            return baseFragment;
        }

        @Override
        public TrafficCardListItem getCurrentCardItem() {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return null;
            }
            return baseFragment.getCurrentCardItem();
        }

        @Override
        public void onFunctionItemClick(TrafficCardFuncConfigItem item) {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return;
            }
            baseFragment.onFunctionItemClick(item);
        }

        @Override
        public void onFuncItemClick(TrafficCardFuncConfigItem item) {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                return;
            }
            baseFragment.handleFuncItemClick(item);
        }

        @Override
        public void onJumpWithUrl(TrafficCardFuncConfigItem item) {
            HomeFragment baseFragment = this.fragmentWeakReference.get();
            if (!isFragmentValid(baseFragment)) {
                Log.i("HomeFragment", "jumpWithUrlToHap isFragmentAdded, false");
                return;
            }
            baseFragment.startFunctionActivation(item);
        }

        /**
         * The fragment counts as valid only if it is still referenced and added, and its activity
         * exists and is not finishing.
         */
        public final boolean isFragmentValid(HomeFragment baseFragment) {
            if (baseFragment == null || !baseFragment.isAdded() || baseFragment.getActivity() == null || baseFragment.getActivity().isFinishing()) {
                Log.i("HomeFragment", "FuncIconListener isFragmentAdded, false");
                return false;
            }
            return true;
        }
    }

    public static class ServiceCardCallBack implements IServiceCardCallBack {
        public final WeakReference<HomeFragment> fragmentRef;

        public ServiceCardCallBack(HomeFragment homeFragment) {
            fragmentRef = new WeakReference<>(homeFragment);
        }

        @Override
        public void onError(String info) {
            HomeFragment homeFragment = fragmentRef.get();
            if (isFragmentGone(homeFragment)) {
                LogC.info("HomeFragment", "ServiceCardCallBack callError checkNullState ");
                return;
            }
            HomeFragment.getSimpleHandler(homeFragment).sendEmptyMessage(-1);
        }

        @Override
        public void onSuccess(Object object) {
            HomeFragment homeFragment = fragmentRef.get();
            if (isFragmentGone(homeFragment)) {
                LogC.info("HomeFragment", "ServiceCardCallBack callSuccess checkNullState ");
                return;
            }
            // Success data is wrapped into a message with code 14, which SimpleHandler stores as
            // cache data before updating the card state.
            ServiceCardUtil.sendDataToHandler(object, HomeFragment.getSimpleHandler(homeFragment), 14);
        }

        /**
         * Unlike FuncIconListener.isFragmentValid, this does not check isAdded.
         */
        public final boolean isFragmentGone(HomeFragment homeFragment) {
            return (homeFragment == null || homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing());
        }
    }

    public final void updateTerminalStation(String aid, String cardAid, String issuerId, CardDetailPageAdapter cardDetailPageAdapter,
        View.OnClickListener clickListener) {
        localCardViewManage.updateStationStatus(aid, cardAid, issuerId, cardDetailPageAdapter, clickListener);
        // Task 4 of multiCondition is completed only after the station status has been updated.
        multiCondition.completeTask(4);
    }

    public class MyQueryAutoRechargeCallBack implements QueryAutoRechargeCallBack {
        private MyQueryAutoRechargeCallBack() {
        }

        @Override
        public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRechargeList) {
            LogC.info("HomeFragment", "resultCode = " + resultCode);
            if (resultCode != 0) {
                return;
            }
            // Only the first auto recharge entry is looked at. Code 65 is sent only if that entry
            // has a next deduction date; non-zero result codes and empty lists send nothing.
            if (!ListUtils.isEmpty(autoRechargeList)) {
                LogC.info("HomeFragment", "autoRechargeList size is " + autoRechargeList.size());
                AutoRecharge autoRecharge = autoRechargeList.get(0);
                if ((autoRecharge != null) && StringUtil.isNotEmpty(autoRecharge.getNextDeductionDate())) {
                    HomeFragment.getSimpleHandler(HomeFragment.this).sendEmptyMessage(65);
                }
            }
        }
    }

    /**
     * Consumes every touch, so the view it is set on never reacts to taps or swipes itself.
     */
    public static class NoSlideOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    }

    public static class SimpleHandler extends WeakHandler<HomeFragment> {
        public SimpleHandler(HomeFragment home, Looper looper) {
            super(home, looper);
        }

        @Override
        public void onMessage(HomeFragment home, @NonNull Message msg) {
            switch (msg.what) {
                case 14:
                    HomeFragment.setCacheData(home, msg.obj);
                    HomeFragment.updateCardState(home, HomeFragment.getCardNo(home));
                    break;
                case 17:
                    HomeFragment.hideLoadingView(home);
                    HomeFragment.showNoNetworkState(home);
                    break;
                case 19:
                    HomeFragment.forwardSetPage(home, msg.arg1);
                    break;
                case 23:
                    HomeFragment.dispatchResult(home, msg.obj);
                    HomeFragment.forwardShowTransactions(home, HomeFragment.getCardNo(home),
                        HomeFragment.getCityCode(home), null);
                    break;
                case 25:
                    HomeFragment.showProgress(home, HomeFragment.getProgressDialog(home));
                    // The progress dialog is shown and the selected card number is replaced with
                    // the server error text.
                    HomeFragment.setSelectedCardNo(home, home.getResources().getString(
                        ResourceUtil.getStringId(HomeFragment.getTrafficContext(home), "bankcard_pos_server_error")));
                    break;
                case 54:
                    HomeFragment.forwardApplyFuncConfig(home, (TrafficCardFuncConfigItem) msg.obj);
                    break;
                case 30:
                    HomeFragment.forwardSetFaqItems(home, (List) msg.obj);
                    break;
                case 31:
                    HomeFragment.getContentView(home).setVisibility(View.VISIBLE);
                    HomeFragment.getCloudCardAdapter(home).notifyDataSetChanged();
                    break;
                case 32:
                    HomeFragment.getCardListView(home).setVisibility(View.VISIBLE);
                    HomeFragment.getOtherDeviceCardAdapter(home).notifyDataSetChanged();
                    break;
                default:
                    // Any code without its own case, such as the -1 sent on a service card error,
                    // goes to forwardHandleMessage.
                    HomeFragment.forwardHandleMessage(home, msg);
            }
            // forwardProcessMessage runs after every message, including those already handled by a
            // case above.
            HomeFragment.forwardProcessMessage(home, msg);
        }
    }

    public static class QueryRecordsCallback implements QueryRecordsListCallback {
        public String cardNumber;

        public String issuerName;

        public List<Transactions> transactions;

        public final WeakReference<HomeFragment> fragmentRef;

        public QueryRecordsCallback(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRecordsListResult(final int resultCode, final int totalCount, final List<RecordInfo> recordsList,
            final List<Transactions> transactionsList) {
            final HomeFragment fragment = fragmentRef.get();
            // A late result is dropped if the fragment was collected or its activity is gone or
            // finishing.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                LogC.e("HomeFragment", "QueryRecordsCallback fragment or activity is null | finish");
                return;
            }
            QueryRecordsCallback callback = this;
            // The records are handed to the 10010 thread pool, so updateRecords does not run on
            // the main thread.
            ThreadPoolFactory.executeByType(10010, "HomeFragment", "queryRecordsListCallback",
                (WalletRunnable) () -> callback.updateRecords(fragment, resultCode, totalCount, recordsList));
        }

        public final void updateRecords(HomeFragment fragment, int resultCode, int totalCount, List recordsList) {
            // The card number, issuer name and transactions passed here are whatever the setters
            // stored before the result arrived. They are null if the setters were never called.
            HomeFragment.showTransactionRecords(fragment, resultCode, totalCount, recordsList, cardNumber, issuerName, transactions);
        }

        public void setIssuerName(String name) {
            this.issuerName = name;
        }

        public void setCardNumber(String finalCardNo) {
            this.cardNumber = finalCardNo;
        }

        public void setTransactions(List<Transactions> listTran) {
            this.transactions = listTran;
        }
    }

    // Raises the shown balance step by step until it reaches the target balance.
    public static class AddBalanceHandler extends WeakHandler<HomeFragment> {
        public AddBalanceHandler(HomeFragment home, Looper looper) {
            super(home, looper);
        }

        @Override
        public void onMessage(HomeFragment home, @NonNull Message msg) {
            // Each message adds 0.04 to the running value and shows it until it reaches the
            // target. Going from 1.00 to 1.10 shows 1.04 and 1.08. The next step gives 1.12, which
            // is at or above 1.10, so the target itself is shown and the count never overshoots.
            if (msg.what == 50) {
                HomeFragment.setSelectedCardAid(home, TransportMoneyUtil.getInstance().add(HomeFragment.getSelectedCardAid(home), "0.04"));
                if (!TransportMoneyUtil.getInstance().isGreaterOrEqual(HomeFragment.getSelectedCardAid(home), HomeFragment.getAccountId(home))) {
                    HomeFragment.getLocalCardViewManager(home).setBalanceText(HomeFragment.getSelectedCardAid(home),
                        HomeFragment.getCurrencyBean(home));
                    // Only this branch schedules another step, so the chain stops once the target
                    // is reached. Each step is posted 1 ms later on this handler's looper.
                    HomeFragment.getAddBalanceHandler(home).sendEmptyMessageDelayed(50, 1L);
                } else {
                    HomeFragment.getLocalCardViewManager(home).setBalanceText(HomeFragment.getAccountId(home),
                        HomeFragment.getCurrencyBean(home));
                }
            }
        }
    }

    /**
     * Only the card_face_change action is acted on; other actions are only logged.
     */
    public class CardFaceChangeReceiver extends BroadcastReceiver {
        private CardFaceChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            boolean isTransferOutIng = NFCPreferences.getInstance(context).getBoolean("isTransferOutIng", false);
            LogC.info("HomeFragment", "CardFaceChangeReceiver, action:" + action + " isTransferOutIng:" + isTransferOutIng);
            if ("card_face_change".equals(action)) {
                // Card face changes are ignored while a transfer out is in progress.
                if (isTransferOutIng) {
                    return;
                }
                List<TrafficCardListItem> sortedCards = new ArrayList<>();
                List<TrafficCardListItem> userCacheCards = new ArrayList<>();
                // Without a presenter both lists stay empty, so the counts only match when the
                // fragment also holds no cards.
                if (HomeFragment.getBasePresenter(HomeFragment.this) != null) {
                    sortedCards = ((HomeFragmentPresenter) HomeFragment.getFragmentPresenter(HomeFragment.this)).getSortedCards();
                    userCacheCards = ((HomeFragmentPresenter) HomeFragment.getListPresenter(HomeFragment.this)).getUserCacheCards();
                }
                // When neither card count has changed, only the card faces are swapped in place.
                // Any change in count falls back to a full initData.
                if ((sortedCards.size() == HomeFragment.getTrafficCardItems(HomeFragment.this).size())
                    && (userCacheCards.size() == HomeFragment.getSecondaryCardList(HomeFragment.this).size())) {
                    // The old primary items must be removed before setPrimaryCardList replaces
                    // them. Removing afterwards would drop the new items instead and leave the old
                    // ones in the display list.
                    HomeFragment.getDisplayList(HomeFragment.this).removeAll(HomeFragment.getTrafficCardItems(HomeFragment.this));
                    LogC.info("HomeFragment", "CardFaceChangeReceiver, card size not change");
                    HomeFragment.setPrimaryCardList(HomeFragment.this, sortedCards);
                    // The new primary items go back at the front, ahead of the other items that
                    // were left in place.
                    HomeFragment.getDisplayList(HomeFragment.this).addAll(0, HomeFragment.getTrafficCardItems(HomeFragment.this));
                    HomeFragment.getCardDetailAdapter(HomeFragment.this).notifyDataSetChanged();
                } else {
                    LogC.info("HomeFragment", "CardFaceChangeReceiver, card size change");
                    HomeFragment.this.initData();
                }
            }
        }
    }

    public class TransferDialogListener implements DialogUtils.OnDialogListener {
        private TransferDialogListener() {
        }

        @Override
        public void onConfirm() {
            // The dialog is dismissed before either branch runs.
            HomeFragment.getCustomAlertDialog(HomeFragment.this).dismiss();
            // The remove card guide is shown only on page 2, with a transit card id that
            // StringUtil.isEmpty(…, true) does not reject, and a card type other than 5. Every
            // other case refreshes the view.
            if ((HomeFragment.getPageNum(HomeFragment.this) == 2)
                && !StringUtil.isEmpty(HomeFragment.getTransitCardId(HomeFragment.this), true)
                && HomeFragment.getIssuerInfo(HomeFragment.this).getCardType() != 5) {
                BusCardCommonUtil.showRemoveCardGuide(HomeFragment.getWalletContext(HomeFragment.this),
                    HomeFragment.getAppInfo(HomeFragment.this), HomeFragment.getTransitCardId(HomeFragment.this),
                    HomeFragment.getCardNo(HomeFragment.this), HomeFragment.getTransportCardId(HomeFragment.this));
            } else {
                HomeFragment.forwardRefreshView(HomeFragment.this);
            }
        }

        @Override
        public void onCancel() {
            HomeFragment.getCustomAlertDialog(HomeFragment.this).dismiss();
        }

        @Override
        public void onKeyBack() {
        }
    }

    public class GetTrafficCardListRunnable implements Runnable {
        private GetTrafficCardListRunnable() {
        }

        @Override
        public void run() {
            HomeFragment fragment = HomeFragment.this;
            // The card data is reloaded with false as the first argument, and auto select follows
            // the fragment's current flag.
            fragment.reloadCardData(false, HomeFragment.isAutoSelect(fragment));
        }
    }
}
