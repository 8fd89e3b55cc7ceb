/*
 * Shows the merchant bind-card management page, which displays either the user's bank cards or an
 * empty view with a bind button. After an environment check, it waits for the merchant jump config
 * and, when the check returns 1, the card list as well. A CountDownLatch counts the pending loads.
 * Each load ends by posting countDownAndShowData to the UI thread, and only the last one renders
 * the page and sets isDataLoaded. Later lists from the presenter skip the latch and go straight to
 * updateCardList. Bind clicks open the merchant's wallet deeplink when one is configured,
 * otherwise the default bind flow, and every exit through finishWithResult returns RESULT_OK.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.bean.MercBindCardConfig;
import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBindCardRecommendInfo;
import com.huawei.petalpay.userapp.function.cardmanager.view.adapter.PetalPaySimpleBankCardViewAdapter;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.BindAndRecommendCardListPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndRecommendCardListView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PetalPayMercBindCardManageActivity
        extends BaseMvpActivity
        implements View.OnClickListener, BindAndRecommendCardListView {
    private static final String TAG = "PetalPayMercBindCardManageActivity";

    /**
     * Static join point for onClick(View), built once in the static block below. onClick's finally
     * block passes it to the click reporter.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("PetalPayMercBindCardManageActivity.java", PetalPayMercBindCardManageActivity.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayMercBindCardManageActivity", "android.view.View", "view", "", "void"), 242);
    }

    private BindAndRecommendCardListPresenter presenter;

    /**
     * 空白布局
     */
    private LinearLayout emptyLayout;

    /**
     * 空白服务说明标题
     */
    private HwTextView emptyText;

    /**
     * 卡列表布局
     */
    private LinearLayout cardListLayout;

    /**
     * 卡列表RecyclerView
     */
    private HwRecyclerView cardRecyclerView;

    /**
     * 绑卡按钮
     */
    private HwButton bindCardButton;

    /**
     * 绑卡按钮
     */
    private HwButton noCardBindButton;

    /**
     * 取消按钮
     */
    private HwTextView cancelButton;

    /**
     * 卡列表适配器
     */
    private PetalPaySimpleBankCardViewAdapter cardAdapter;

    /**
     * 银行信息列表
     */
    private final List<AccountDetail> accountList = new ArrayList<>();

    /**
     * 倒计时锁
     */
    private CountDownLatch countDownLatch;

    /**
     * Starts as a default instance so its getters can be read before the query returns, or when it
     * fails. It is replaced only when the queried JSON parses.
     */
    private MercBindCardConfig config = new MercBindCardConfig();

    /**
     * Value of the "appid" extra. When it is empty, the config query is skipped and its latch
     * count is released at once.
     */
    private String appId;

    /**
     * Value of the "source" extra, passed on as the report channel of the default bind flow.
     */
    private String sourceChannel;

    /**
     * Becomes true after the first render. From then on, card lists bypass the latch and onResume
     * schedules reloads.
     */
    private boolean isDataLoaded = false;

    /**
     * 页面是否在前台，决定恢复时是否刷新卡列表
     */
    private boolean isResumed = true;

    /**
     * 防止重复点击关键按钮的flag。
     */
    private boolean isFinishing = false;

    @Override
    public void addPresenters(){
        presenter = new BindAndRecommendCardListPresenter();
        addToPresenters(presenter);
    }

    @Override
    public void init(){
        showHead(R.string.petalpay_home_page_bank);
        // Extras must be read before setupRecyclerView starts the environment check, because its
        // callback leads to queryMercBindCardInfo, which reads appId. Views must be bound before
        // listeners and the adapter are attached.
        readIntentExtras();
        bindViews();
        setClickListeners();
        setupRecyclerView();
    }

    @Override
    public void showAccountDetails(List<AccountDetail> cardAccountList){
        LogPetalPay.info(TAG, "showCardList", false);

        // Before the first render, the list is only stored and one latch count is released. A null
        // or empty list leaves accountList empty, so the page ends on the empty view.
        if (isDataLoaded) {
            showCardListOnUiThread(cardAccountList);
            return;
        }

        if (CollectionUtil.isEmpty(cardAccountList)) {
            LogPetalPay.info(TAG, "showCardList, cardInfoList is empty.", false);
        } else {
            accountList.clear();
            accountList.addAll(cardAccountList);
        }
        postCountDown();
    }

    /**
     * Not used by this page; only showAccountDetails feeds the card list.
     */
    @Override
    public void showNoInputCards(List<NoInputCardInfo> noInputCards){
    }

    @Override
    public void showRecommendCards(List<PetalBindCardRecommendInfo> recommendCards){
    }

    @Override
    public void showCardLists(List<PetalBindCardRecommendInfo> recommendCards, List<AccountDetail> cardAccountList,
                               List<NoInputCardInfo> noInputCards){
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_petalpay_merc_card_manage;
    }

    @Override
    public String getPrefixTag(){
        return TAG;
    }

    @Override
    public void onBackPressed(){
        // Back goes through the same path as cancel, so the caller still receives the result
        // intent.
        backAfterDelay(0L);
    }

    @HAInstrumented
    @Override
    public void onClick(View view){
        try {
            // isFinishing is set by backAfterDelay, so taps made after a close request, for
            // example during the 1500 ms auto-return, are dropped.
            if (NoDoubleClickUtils.isFastDoubleClick() || isFinishing) {
                LogPetalPay.info(TAG, "onClick, not handle", false);
                return;
            }

            if (!NetworkUtil.isNetworkConnected(this)) {
                showSafeToast(getString(R.string.petalpay_network_fail));
                return;
            }
            int resId = view.getId();
            if (resId == R.id.card_manage_bind_card_btn ||
                    resId == R.id.card_manage_no_card_bind_card_btn) {
                jumpToBindCardDeeplink();
                return;
            }

            if (resId == R.id.card_manage_cancel_btn) {
                backAfterDelay(0L);
            }
        } finally {
            // Runs for every tap, including the ones dropped by the checks above.
            ReporterAspectJ.aspectOf().onClickEvent(Factory.makeJP(onClickStaticPart, this, this, view));
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void showConfirmDialog(String errorCode, String errorMsg){
        LogPetalPay.info(TAG,
                "loadCardListFailed, errorCode: " + errorCode
                        + " errorMsg: " + errorMsg, false);
        // A failed card-list load shows a toast and then closes the page through finishWithResult.
        UIUtil.runOnUIThread(this::showLoadFailedAndExit);
    }

    @Override
    public void showNotice(String message){
        LogPetalPay.info(TAG, "showToastMsg, msg: " + message, false);
        UIUtil.runOnUIThread(() -> showToastAndExit(message));
    }

    @Override
    public void onPause(){
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume(){
        super.onResume();
        isResumed = true;
        // Before the first render the initial load is still pending, so no reload is scheduled.
        if (!isDataLoaded) {
            return;
        }

        // The reload runs 200 ms later, and only if the page is still in front at that moment (see
        // reloadCardListOnResume).
        new Handler().postDelayed(this::reloadCardListOnResume, 200L);
    }

    private void readIntentExtras(){
        SafeIntent intent = new SafeIntent(getIntent());
        appId = intent.getStringExtra("appid");
        sourceChannel = intent.getStringExtra("source");
    }

    private void bindViews(){
        emptyLayout = findViewById(R.id.card_manage_card_list_empty_ll);
        emptyText = findViewById(R.id.card_manage_card_list_empty_tv);
        cardListLayout = findViewById(R.id.card_manage_card_list_ll);
        cardRecyclerView = findViewById(R.id.card_manage_card_list_recyclerview);
        bindCardButton = findViewById(R.id.card_manage_bind_card_btn);
        noCardBindButton = findViewById(R.id.card_manage_no_card_bind_card_btn);
        cancelButton = findViewById(R.id.card_manage_cancel_btn);
    }

    private void setClickListeners(){
        bindCardButton.setOnClickListener(this);
        noCardBindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupRecyclerView(){
        cardAdapter = new PetalPaySimpleBankCardViewAdapter(getContext(), accountList);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardRecyclerView.setAdapter(cardAdapter);

        showLayoutLoading(0L);
        prepareEnv();
    }

    /**
     * 准备环境，准备完成后再装载数据
     */
    private void prepareEnv(){
        LogPetalPay.info(TAG, "prepareEnv");
        EnvInspector builder = new EnvInspector();
        builder.setFlags(208, 8);
        builder.addShowTipToLoginMission();
        // The step callback is reposted to the UI thread by runStepOnUiThread, so latch creation
        // and view changes happen there.
        builder.start(this, this::runStepOnUiThread);
    }

    private void runStepOnUiThread(int result, int stepIndex, String errorCode, String errorDesc){
        UIUtil.runOnUIThread(() -> onPrepareEnvResult(result, errorCode, errorDesc, stepIndex));
    }

    private void onPrepareEnvResult(int result, String errorCode, String errorDesc, int stepIndex){
        // Result 1 waits for two loads, the merchant config and the bank cards. Result 3 waits
        // only for the config. Any other result logs the failing step and finishes with result
        // code 4 and no result intent.
        if (result == 1) {
            // The latch is created before either query starts, so a quick callback always finds a
            // latch to count down instead of taking the null-latch path.
            countDownLatch = new CountDownLatch(2);
            queryMercBindCardInfo();
            presenter.loadBankCards(this, false);
            return;
        }

        if (result == 3) {
            countDownLatch = new CountDownLatch(1);
            queryMercBindCardInfo();
            return;
        }
        LogPetalPay.error(TAG, "prepareEnv fail, errorCode: " + errorCode + ", errorDesc: " + errorDesc + ", step: " + stepIndex);
        setResult(4);
        finish();
    }

    private void showLoadFailedAndExit(){
        showSafeToast(getString(R.string.petalpay_cardlist_load_list_failed));
        backAfterDelay(0L);
    }

    private void reloadCardListOnResume(){
        if (isResumed) {
            presenter.loadBankCards(this, false);
        }
    }

    private void showToastAndExit(String msg){
        showSafeToast(msg);
        backAfterDelay(0L);
    }

    /**
     * Marks the page as closing at once so onClick ignores later taps, then finishes after
     * delayMillis on the UI thread.
     */
    private void backAfterDelay(long delayMillis){
        isFinishing = true;
        UIUtil.runOnUIThread(this::finishWithResult, delayMillis);
    }

    private void finishWithResult(){
        isFinishing = true;
        Intent intent = new Intent();
        // hasBankCard is true when accountList holds at least one card at the moment of finishing,
        // and is added only when the config asks for it.
        if (config.isReturnBindStatus()) {
            intent.putExtra("hasBankCard", !CollectionUtil.isEmpty(accountList));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 点击页面绑卡时，如果商户配置了deeplink，则按商户配置跳转，否则按钱包默认绑卡流程处理
     */
    private void jumpToBindCardDeeplink(){
        String deeplink = config.getJumpUrl();
        // Only a non-empty URL accepted by isWalletDeepLink is opened, limited to the wallet
        // package. Any other URL, or a failed launch, falls back to the default bind flow. Both
        // paths use request code 1569.
        if (!TextUtils.isEmpty(deeplink) && PetalCommonUtil.isWalletDeepLink(deeplink)){
            try {
                LogPetalPay.info(TAG, "jump deeplink", false);
                SafeIntent intent = new SafeIntent(new Intent());
                Uri uri = Uri.parse(deeplink);
                intent.setData(uri);
                intent.setPackage("com.huawei.wallet");
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                SafeStartActivityUtil.startActivityForResult(this, intent, 1569);
            } catch (ActivityNotFoundException | IllegalArgumentException ex) {
                LogPetalPay.error(TAG, "jumpBindCardDeeplink, ActivityNotFoundException or IllegalArgumentException", false);
                // 商户跳转失败后，兜底按钱包流程处理
                jumpDefaultAddCard();
            }
        } else{
            LogPetalPay.info(TAG, "jump default merge add card", false);
            jumpDefaultAddCard();
        }
    }

    private void jumpDefaultAddCard(){
        LogPetalPay.info(TAG, "jumpDefaultMergeAddCardActivity");

        BindCardParam bindCardParam = new BindCardParam();
        // The source extra becomes the report channel. The numeric mode and channel values below
        // are passed to BindCardHelper unchanged.
        bindCardParam.getReportInfo().setChannel(sourceChannel);
        bindCardParam.setSupportBindRegister(true);
        bindCardParam.setSupportMode(5);
        bindCardParam.setOneClickSupportChannel(3);
        BindCardHelper.startDefaultBindForResult(this, 1569, bindCardParam);
    }

    /**
     * 查询商户绑卡信息
     */
    private void queryMercBindCardInfo(){
        LogPetalPay.info(TAG, "queryMercBindCardInfo");
        // Without an app id there is nothing to query, so the config's latch count is released at
        // once and the default config stays in place.
        if (TextUtils.isEmpty(appId)) {
            postCountDown();
            return;
        }
        CommonParamInfoManager.getInstance()
                .queryParamByTypeAndKey(this, "JUMP_CONFIG",
                        appId, new CommonParamCallBack(){
                            @Override
                            public void onFailed(String errorMsg){
                                notifyConfigLoaded(PetalPayMercBindCardManageActivity.this);
                                LogPetalPay.error(TAG, "queryMercBindCardInfo fail, errorCode=" + errorMsg, false);
                            }

                            @Override
                            public void onSuccess(String result){
                                // Every callback path releases exactly one latch count: an empty
                                // result, a failure, and a parse error included. This keeps the
                                // loading state from waiting forever on the config once the
                                // callback arrives.
                                if (TextUtils.isEmpty(result)) {
                                    notifyConfigLoaded(PetalPayMercBindCardManageActivity.this);
                                    LogPetalPay.info(TAG, "queryMercBindCardInfo, config is null", false);
                                    return;
                                }
                                try {
                                    Gson gson = new Gson();
                                    PetalPayMercBindCardManageActivity.this.config =
                                            gson.fromJson(result, MercBindCardConfig.class);
                                } catch (JsonSyntaxException ex) {
                                    LogPetalPay.info(TAG, "queryMercBindCardInfo, JsonSyntaxException", false);
                                }
                                notifyConfigLoaded(PetalPayMercBindCardManageActivity.this);
                            }
                        });
    }

    /**
     * Counting down always happens on the UI thread, so the latch check and the view updates in
     * countDownAndShowData never overlap.
     */
    private void postCountDown(){
        UIUtil.runOnUIThread(this::countDownAndShowData);
    }

    /**
     * Static helper that lets the anonymous callback reach the activity's postCountDown.
     */
    private static void notifyConfigLoaded(PetalPayMercBindCardManageActivity activity){
        activity.postCountDown();
    }

    private void countDownAndShowData(){
        // A null latch means a count arrived before onPrepareEnvResult created one. The page then
        // shows the empty view directly and is treated as loaded.
        if (countDownLatch == null) {
            LogPetalPay.error(TAG, "countDownAndShowData, mCountDownLatch is null");
            cancelLayoutLoading();
            showEmptyView();
            isDataLoaded = true;
            return;
        }
        countDownLatch.countDown();

        // With a latch of 2, the first arrival drops the count to 1 and returns. The second drops
        // it to 0 and renders the page.
        if (countDownLatch.getCount() > 0) {
            return;
        }

        cancelLayoutLoading();
        isDataLoaded = true;

        // With no cards, unbindAutoJump sends the user straight into the bind flow. With cards,
        // bindAutoJump shows a toast and returns after 1500 ms.
        if(CollectionUtil.isEmpty(accountList)) {
            showEmptyView();
            if (config.isUnbindAutoJump()) {
                jumpToBindCardDeeplink();
            }
            return;
        }

        showCardListView();
        if (config.isBindAutoJump()) {
            showSafeToast(getString(R.string.petalpay_you_have_card_and_returning));
            backAfterDelay(1500L);
        }
    }

    private void showEmptyView(){
        // The empty view keeps only the no-card bind button; the cancel button is hidden, so back
        // is the only other way out.
        emptyLayout.setVisibility(View.VISIBLE);
        noCardBindButton.setVisibility(View.VISIBLE);

        cardListLayout.setVisibility(View.GONE);
        bindCardButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        String emptyMsgText = config.getUnbindMsg();
        if (!TextUtils.isEmpty(emptyMsgText)) {
            emptyText.setText(emptyMsgText);
        }
    }

    private void showCardListView(){
        cardListLayout.setVisibility(View.VISIBLE);
        bindCardButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        emptyLayout.setVisibility(View.GONE);
        noCardBindButton.setVisibility(View.GONE);

        // The adapter was built over accountList in setupRecyclerView; this call hands it the
        // current list and redraws it.
        cardAdapter.updateData(accountList);
        cardAdapter.notifyDataSetChanged();
    }

    private void showCardListOnUiThread(List<AccountDetail> cardInfoList){
        UIUtil.runOnUIThread(() -> updateCardList(cardInfoList));
    }

    private void updateCardList(List<AccountDetail> cardInfoList){
        // Unlike the first load, a later null or empty list clears the stored cards, so a
        // following finish reports hasBankCard as false.
        accountList.clear();
        if (CollectionUtil.isEmpty(cardInfoList)) {
            showEmptyView();
            return;
        }

        accountList.addAll(cardInfoList);
        showCardListView();
        // A refreshed non-empty list also applies bindAutoJump, for example when the user returns
        // from the bind flow with a new card.
        if (config.isBindAutoJump()) {
            showSafeToast(getString(R.string.petalpay_you_have_card_and_returning));
            backAfterDelay(1500L);
        }
    }
}
