package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.ActivateCardPageAdapter;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardInfolActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.JdBeiJingCardUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.EmailOperator;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.PopOrGuideManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.cardmanager.events.DeleteCardCallbackManager;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.operator.docardsession.CardSessionOperator;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * APP首页
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter>
    implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback,
    QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback,
    QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    private static final int AUTH_SUCCESS = -1;

    private static final int REQUEST_CODE_CHILD_ACCOUNT_AUTH = 100;

    private static final int REQUEST_CODE_REMOVE_CARD = 102;

    /**
     * 配置文件中的配置地址
     */
    private static final String PRO = "transport_card_general_config";

    static final String TAG = "HomeFragment";

    private static final String OPEN_RECHARGE_PAGE = "6";

    private static final String EXTRA_ISSUER_ID = "issuerId";

    private static final String EXTRA_BALANCE = "balance";

    private static final String EXTRA_CARD_NO = "cardNo";

    /**
     * The task key shared by initLoadingCondition and handleActivityCard.
     */
    private static final int LOCK_QUERY = 16;

    private static final String DEFAULT_VALUE = "0";

    /**
     * 粗粒度所有加载任务条件
     */
    public MultiCondition loadingCondition;

    public final QueryOfflineTrafficCardInfoCallback offlineCardCallback;

    public SimpleHandler handler;

    public AddBalanceHandler addBalanceHandler;

    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public final List<TrafficCardListItem> allCardList = new ArrayList<>();

    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();

    public TrafficCardListItem currentCardItem;

    public View rootView;

    public int cardStateCode;

    public String cardNo;

    public OneByOneViewPager cardViewPager;

    public CardDetailPageAdapter cardDetailAdapter;

    public HomeFuncIconManager funcIconManager;

    public int cardStatus;

    public final Bundle cardInfoBundle;

    public String bannerText;

    public String alertMessage;

    public String cardNo2;

    public String balanceText;

    public List<Transactions> rentTransactions;

    public HwButton actionButton;

    public TrafficCardInfo cardInfo;

    public RelativeLayout h5Layout;

    public TextView hotNumNormalCardView;

    public String lastQueryKey;

    public View divideLine1;

    public JdBeiJingCardUtil jdBeiJingCardUtil;

    public String activityId;

    public String accountName;

    public boolean showDetailsArrow = false;

    public boolean activityCardFound;

    public String pendingActivityId;

    public TransStopServiceManager stopServiceManager;

    public boolean finishOnAuthFail;

    public String issuerId;

    public boolean isQuietCardToActivate;

    public String availableCardId;

    public boolean isLargeScreen;

    public boolean accountCheckRunning;

    public boolean accountDialogShown;

    public CardOperateLogicApi cardOperateApi2;

    public CardInfoManagerApi cardInfoManagerApi2;

    public EmailOperator emailOperator;

    public ActivateCardPageAdapter activateCardAdapter;

    public HwViewPager homeViewPager;

    public HomeServiceCardDataManage serviceCardDataManage;

    public PopOrGuideManager popOrGuideManager;

    public final List<TrafficCardListItem> allCardItems2 = new ArrayList<>();

    public TrafficCardListItem selectedCardItem;

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    public int deleteMode = 1;

    public HomeLocalCardViewManage localCardViewManage;

    public int currentCardIndex;

    /**
     * Observes changes of the card preferences.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    public final ResultCall<CheckOpenCardConditionResponse> checkOpenCardConditionCall;

    public final QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback;

    public ImageView bannerImage;

    @HAInstrumented
    public final void onCardDialogClick(DialogInterface dialog, int which) {
        // Only cards with status type 6 go on to the confirm handler, but every click is still
        // reported to the instrumentation.
        if (selectedCardItem.getCardStatusType() == 6) {
            handleSelectedCardDialogConfirm();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void logNoPrePayInfo(String message) {
        NoPrePayCardUtil.logInfo(TAG, message);
    }

    /**
     * 当前卡存在锁卡错误码时只允许删卡
     *
     * @return 已处理返回true
     */
    public final boolean handleDeleteCheck() {
        // While the current card carries a lock error code, only deletion is allowed. The progress
        // dialog is dismissed here because the normal delete flow is skipped.
        if (currentCardItem != null && !StringUtil.isEmpty(LockCardErrorUtils.getLockErrorCode(currentCardItem.getCardAid()), true)) {
            dismissProgressDialog();
            LogC.info(TAG, "deleteCardCheck, 9303 only delete card");
            handleCardClick();
            return true;
        }
        return false;
    }

    /**
     * Creates the loading condition that runs postUiUpdate once its task completes.
     */
    public final void initLoadingCondition() {
        final Runnable completeTasks = () -> postUiUpdate();
        // LOCK_QUERY is the task key. handleActivityCard completes the same key, and that is what
        // makes postUiUpdate run.
        loadingCondition = new MultiCondition(LOCK_QUERY, completeTasks);
    }

    public final void handleTipsBtnClick(TrafficCardListItem currentItem) {
        if (currentItem == null) {
            LogTransUtil.info(TAG, "handleTipsBtnClick currentItem is null.");
            return;
        }
        // Only these four status values have tip actions; any other status does nothing.
        if (32 == currentItem.getStatus()) {
            stopServiceManager.queryContentFor1(this.issuerId, string -> postSpannableText(string));
        } else if (35 == currentItem.getStatus()) {
            NoPrePayCardUtil.openPayRecordPage(this.issuerId);
        } else if (34 == currentItem.getStatus()) {
            showUnlockOverLimitDialog();
        } else if (33 == currentItem.getStatus()) {
            showActivateOverLimitDialog();
        }
    }

    public final void updateBannerVisibility() {
        // An empty service number hides the hot-line layout and its divider together.
        lastQueryKey = BusCardUtils.getServiceTel(this.issuerId);
        if (TextUtils.isEmpty(lastQueryKey)) {
            h5Layout.setVisibility(View.GONE);
            divideLine1.setVisibility(View.GONE);
        } else {
            h5Layout.setVisibility(View.VISIBLE);
            divideLine1.setVisibility(View.VISIBLE);
            hotNumNormalCardView.setText(lastQueryKey);
        }
    }

    public final void setAlertMessage(String openCardUrl) {
        this.alertMessage = openCardUrl;
    }

    public final void runIfFragmentAlive(Runnable r) {
        // A runnable is dropped when there is no activity or the fragment is detached or being
        // removed; it is not queued for later.
        if (getActivity() == null || isDetached() || isRemoving()) {
            LogC.error(TAG, "fragment not running, ignore runOnUIThread");
            return;
        }
        r.run();
    }

    public final void notifyCardDetailChanged() {
        if (cardDetailAdapter != null) {
            cardDetailAdapter.notifyDataSetChanged();
        }
    }

    public final void runIfCurrentCard(TrafficCardListItem item, Runnable r) {
        // Results for a card that is no longer current are dropped, as is a null runnable.
        if (!this.isCurrentCard(item)) {
            return;
        }
        if (r == null) {
            return;
        }
        // The liveness check runs when the runnable executes on the UI thread, not when it is
        // posted, so a fragment detached in between is caught.
        UIUtil.runOnUiThread(() -> runIfFragmentAlive(r));
    }

    public final void initActivateListeners() {
        activateCardAdapter.setCheckBoxCallBack(isChecked -> setAgreementEnabled(isChecked));
        homeViewPager.addOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // This is intentional

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This is intentional

            }

            @Override
            public void onPageSelected(int position) {
                LogC.info(TAG, "setActivateListener onPageSelected position = " + position);
                HomeFragment fragment = HomeFragment.this;
                // Position indexes allCardItems, so that list must stay in the same order as the
                // pager pages.
                HomeFragment.setCurrentCardItem(fragment, (TrafficCardListItem) HomeFragment.getAllCardItems(fragment).get(position));
                if (HomeFragment.getCurrentCardItem(HomeFragment.this) != null) {
                    // The action button is enabled only for a card whose isShowCard is true; the
                    // card's image url is then passed to setCardNoCache.
                    HomeFragment.getActionButton(HomeFragment.this)
                        .setEnabled(HomeFragment.getCurrentCardItem(HomeFragment.this).isShowCard());
                    HomeFragment currentFragment = HomeFragment.this;
                    HomeFragment.setCardNoCache(currentFragment, HomeFragment.getCurrentCardItem(currentFragment).getImageUrl());
                }
            }
        });
    }

    public final void playAddBalanceAnimation(String balance) {
        if (getActivity() instanceof TrafficMainActivity) {
            bannerImage = ((TrafficMainActivity) getActivity()).getMoneyImage();
        }
        // The animation runs only with a live activity, a found image and a balance strictly
        // greater than "0".
        if (getActivity() != null && bannerImage != null && TransportMoneyUtil.getInstance().isGreaterThan(balance, DEFAULT_VALUE)) {
            int width = UiUtil.dp2px(getActivity(), 40.0f);
            int height = UiUtil.dp2px(getActivity(), 40.0f);
            int[] location = new int[2];
            this.localCardViewManage.getBalanceView().getLocationOnScreen(location);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // Start x centres the image over the balance view. With 40dp = 120px, a view at x =
            // 200 that is 300px wide gives 200 + 150 - 30 = 320; x does not change during the
            // move.
            float scrollX = (float) location[0] + (float) localCardViewManage.getBalanceView().getMeasuredWidth() / 2 - (float) height / 4;
            int actionBarHeight = getActivity().getActionBar() != null ? getActivity().getActionBar().getHeight() : 0;
            int statusBarHeight = SystemBarUtils.getStatusBarHeight(getActivity());
            // Start y lifts the image half its width above the balance view and removes the action
            // bar and status bar heights. With y = 900, width 120, no action bar and a 90px status
            // bar: 900 - 60 - 0 - 90 = 750. The move runs from y = -width down to this value.
            float scrollY = (float) location[1] - (float) width / 2 - actionBarHeight - statusBarHeight;
            TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, scrollX, TranslateAnimation.ABSOLUTE, scrollX, TranslateAnimation.ABSOLUTE, -width, TranslateAnimation.ABSOLUTE,
                scrollY);
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setStartOffset(1200);
            alphaAnimation.setDuration(1300);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            // The set's duration is applied to its children, so scale, move and fade all last 1300
            // ms. The fade still waits its 1200 ms offset. The set shares the decelerate
            // interpolator, and fillAfter keeps the faded end state.
            animationSet.setDuration(1300);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setFillAfter(true);
            // Balance display is switched off before the animation starts, and is not switched
            // back on here.
            this.localCardViewManage.setBalanceUnsupported(true);

            bannerImage.startAnimation(animationSet);
            playGiftAnimation();
        }
    }

    /**
     * 对列出的发卡方关闭迁移支持
     *
     * @param item 卡片
     * @return 是否为列出的发卡方
     */
    public final boolean updateSupportMove(TrafficCardListItem item) {
        // Move support is turned off for the listed issuer ids. The return is true for them even
        // when there is no support bean to change.
        boolean showMoveFlag = "90000025".equals(item.getIssueId())
            || "t_szds_shenzhen".equals(item.getIssueId()) || "t_vfc_szt".equals(item.getIssueId());
        if (showMoveFlag && item.getSupportBean() != null) {
            item.getSupportBean().setSupportMove(false);
        }
        return showMoveFlag;
    }

    /**
     * 获取当前所有卡列表
     *
     * @return 卡列表
     */
    public List<TrafficCardListItem> getAllCardItemsList() {
        return allCardItems;
    }

    public final void selectCardByActivityId() {
        if (ListUtils.isEmpty(allCardItems2)) {
            activityCardFound = false;
            return;
        }
        // cardStateCode holds the index in allCardItems2, with -1 for not found. selectedCardItem
        // keeps its old value when nothing is found, and activityCardFound is never set true here.
        cardStateCode = findCardPosition(activityId);
        if (cardStateCode == -1) {
            activityCardFound = false;
        } else {
            selectedCardItem = allCardItems2.get(cardStateCode);
        }
    }

    public final void startRemoveCardActivity() {
        // The extras keys issuerId, balance and cardNo are what the remove-card page reads. The
        // result comes back under REQUEST_CODE_REMOVE_CARD.
        SafeIntent intent = new SafeIntent(new Intent(getActivity(), RemoveBusCardConfirmActivity.class));
        intent.putExtra(EXTRA_ISSUER_ID, issuerId);
        intent.putExtra(EXTRA_BALANCE, balanceText);
        intent.putExtra(EXTRA_CARD_NO, availableCardId);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, REQUEST_CODE_REMOVE_CARD);
    }

    public final void logEligibilityCheck() {
        CardSessionOperator cardSessionOperator = new CardSessionOperator(BaseCommonContext.getAppContext(), cardNo, null,
            "eligibilityCheck", "wallet", null);
        LogC.info(TAG, "eligibilityCheck result :" + cardSessionOperator.doCardSession2());
    }

    public final void setAgreementEnabled(boolean isChecked) {
        LogC.info(TAG, "setActivateListener setAgreementChecked isChecked = " + isChecked);
        actionButton.setEnabled(isChecked);
    }

    public final void initDetailsIcon() {
        ImageView rightInfoArrowImageView = (ImageView) this.rootView.findViewById(R.id.cardDetailsRightIv);
        View middleLine = this.rootView.findViewById(R.id.middle_line);
        if (showDetailsArrow) {
            rightInfoArrowImageView.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
        } else {
            middleLine.setVisibility(View.GONE);
        }
        // The click listener is attached even when the arrow stays hidden.
        rightInfoArrowImageView.setOnClickListener(view -> onCardDetailsClick(rightInfoArrowImageView, view));
    }

    public final void fetchCardStatusMoreInfoUrl() {
        GetDicUtil.getDicDataWithCallback("TRANSFER_CARD _MORE_INFO", "cardStatusMoreInfoUrl", openUrl -> setStationId(openUrl));
    }

    public final CardNotice buildCardNotice() {
        CardNotice cardNotice = new CardNotice();
        // The assignment inside the condition is deliberate. The lookup from userPublicInfoList
        // runs only when accountName is blank and the card's color value is not. The encrypted
        // preference, keyed by that color value, is read only when the lookup also comes back
        // blank.
        if (StringUtil.isEmpty(accountName, true) && !FunctionUtil.isBlank(currentCardItem.getColor())
            && StringUtil.isEmpty(accountName = FunctionUtil.getAccountName(currentCardItem, userPublicInfoList), true)) {
            accountName = CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(
                    NFCPreferences.getInstance(getContext()).getString(currentCardItem.getColor(), ""));
        }
        String currentAccountName = FunctionUtil.formatAccountName(accountName);
        String notWorkContent = AccountComonUtil.isTouristChina(context) ? getString(R.string.transportation_account_not_right_showdialog_global_new)
            : getString(R.string.transportation_account_not_right_showdialog_global);
        // The account name is shown only for issuers allowed to show it; otherwise a generic text
        // is picked by the tourist check.
        String currentName = TransportCommonUtil.isShowAccountName(getContext(), currentCardItem.getIssueId())
            ? getString(R.string.transportation_account_not_show, currentAccountName) : notWorkContent;
        cardNotice.setTitle("");
        // The click url is the constant OPEN_RECHARGE_PAGE, and the title is left empty.
        cardNotice.setClickUrl(OPEN_RECHARGE_PAGE);
        cardNotice.setContent(currentName);
        return cardNotice;
    }

    public final void handleActivityCard() {
        if (getActivity() == null) {
            return;
        }
        LogC.info(TAG, "handleActivityCard");
        SafeIntent safeIntent = new SafeIntent(getActivity().getIntent());
        SafeBundle bundle = new SafeBundle(safeIntent.getExtras());
        activityId = bundle.getString("traffic_card_issuerId");
        cardNo2 = bundle.getString("fromView");
        bannerText = bundle.getString("freeCardId");
        pendingActivityId = bundle.getString("transAmountActivity");
        // Cards are appended to whatever allCardItems2 already holds; the list is not cleared
        // here.
        allCardItems2.addAll(serviceCardDataManage.getCloudCards());
        if (presenter != null && !ListUtils.isEmpty(presenter.getCloudCards())) {
            allCardItems2.addAll(presenter.getCloudCards());
        }
        if (!ListUtils.isEmpty(allCardItems2)) {
            // Excluded cards are dropped before the issuer lookup and selection, so they can never
            // become the selected card.
            allCardItems2.removeIf(item -> isExcludedCard(item));
        }
        if (!TextUtils.isEmpty(activityId)) {
            for (TrafficCardListItem currentCardInfo : allCardItems2) {
                if (activityId.equals(currentCardInfo.getIssueId())) {
                    // pendingActivityId is cleared after the toast. handleTransAmountActivity then
                    // sees an empty code unless the quiet-card branch below sets it again.
                    if (!TextUtils.isEmpty(pendingActivityId)) {
                        pendingActivityId = "";
                        ToastManager.showToastText(context, getString(R.string.transportation_activity_card_global, currentCardInfo.getBackgroundUrl()));
                    }
                    break;
                }
            }
        }
        selectCardByActivityId();
        isQuietCardToActivate = bundle.getBoolean("quietCardToActivated");
        if (isQuietCardToActivate) {
            pendingActivityId = bundle.getString("quietCardActivityCode");
        }
        LogC.info(TAG, "transAmountActivityCode = " + pendingActivityId);
        handleTransAmountActivity();
        // Completing LOCK_QUERY on the loading condition triggers postUiUpdate. If
        // initLoadingCondition has not run yet, this completion is skipped.
        if (loadingCondition != null) {
            loadingCondition.completeTask(LOCK_QUERY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHILD_ACCOUNT_AUTH && getActivity() != null) {
            // AUTH_SUCCESS is -1, which is the value of Activity.RESULT_OK.
            if (resultCode == AUTH_SUCCESS) {
                reportChildAccountAuth("success");
                accountCheckRunning = true;
            } else {
                reportChildAccountAuth("fail");
                accountDialogShown = false;
                // On a failed auth, the activity finishes when the flag is set or the pager is on
                // page 0, because currentCardIndex - 1 would be negative. Otherwise the pager
                // steps back one card. The flag is reset before finishing so it fires only once.
                if (finishOnAuthFail || currentCardIndex < 1) {
                    finishOnAuthFail = false;
                    getActivity().finish();
                    return;
                }
                cardViewPager.setCurrentItem(currentCardIndex - 1);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int resId = v.getId();
        // Repeated clicks are still reported to the instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(resId)) {
            LogC.info(TAG, "is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (resId == R.id.changeNextTv) {
            showNextFaq();
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Ask_Change",
                this.issuerId);
        } else if (resId == R.id.cardInfoRL) {
            Intent intent = new Intent(getContext(), BuscardInfolActivity.class);
            ActivityUtil.setIntentPackage(intent, context.getPackageName());
            cardInfoBundle.putString("bus_card_issuer_id", this.issuerId);
            // cardInfoBundle is a reused field. When cardInfo is null, product id and agreement
            // url from an earlier click stay in the bundle.
            if (cardInfo != null) {
                cardInfoBundle.putString("bus_card_product_id", cardInfo.getProductId());
            }
            if (cardInfo != null) {
                cardInfoBundle.putString("bus_card_agree_url", cardInfo.getAgreementUrl());
            }
            intent.putExtra("bus_card_data", cardInfoBundle);
            SafeStartTransActivityUtil.startActivity(getActivity(), intent);
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Info",
                this.issuerId);
        } else {
            handleOtherClick(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged start");
        if (funcIconManager != null) {
            funcIconManager.refreshLayout();
        }
        // The screen size is recomputed before the layouts are rebuilt so they use the new
        // configuration. The refresh ends with onLazyLoad to reload data.
        isLargeScreen = UiUtil.isLargeScreen(getActivity());
        refreshDeviceLayout();
        // The no-card guide background is reset only when no account is logged in.
        if (!AccountComonUtil.hasLoginAccount()) {
            setNoCardGuideBg();
        }
        initLayoutManagers();
        refreshLocalCardView();
        initFuncIconManager();
        updateCardLayout(false);
        onLazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLargeScreen = UiUtil.isLargeScreen(getActivity());
        // Both handlers are bound to the main looper, so their messages run on the UI thread.
        handler = new SimpleHandler(this, Looper.getMainLooper());
        addBalanceHandler = new AddBalanceHandler(this, Looper.getMainLooper());
        cardOperateApi2 = LogicApiFactory.createCardOperateLogicApi(getContext());
        cardInfoManagerApi2 = LogicApiFactory.createCardInfoManagerApi(getContext());
        // The listener is registered before the refresh is requested so the refreshed card list
        // reaches this fragment.
        cardInfoManagerApi2.registerCardListInfoListener(this, "transportationCard");
        cardInfoManagerApi2.refreshCardListInfo("transportationCard");
        emailOperator = new EmailOperator();
        updateAccountState(Boolean.TRUE);
        registerReceivers();
        stopServiceManager = new TransStopServiceManager();
        jdBeiJingCardUtil = new JdBeiJingCardUtil(getContext(), handler);
        // The preference listener is registered only when the helper exposes preferences.
        if (jdBeiJingCardUtil.getPreferences() != null) {
            jdBeiJingCardUtil.getPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        serviceCardDataManage = new HomeServiceCardDataManage(context);
        popOrGuideManager = new PopOrGuideManager(context);
        popOrGuideManager.showOrLoadGuide("", false);
        // Dictionary values arrive through callbacks, so the fields they set may still be unset
        // while the fragment is first used.
        GetDicUtil.getDicDataWithCallback(PRO, "activateCardUrl", openUrl -> setPendingCardId(openUrl));
        GetDicUtil.getDicDataWithCallback(PRO, "giftWindowUrl", openUrl -> setPendingCardStatus(openUrl));
        GetDicUtil.getDicDataWithCallback(PRO, "openCardUrl", openUrl -> setAlertMessage(openUrl));
        // The quiet-card delete callback is registered under TAG, and delete errors are routed to
        // onCardQueryError.
        DeleteCardCallbackManager.getInstance().addQuietCardDeleteCallback(TAG, (messageCode, resultCode, data) -> onCardQueryError(messageCode, resultCode, data));
    }
}
