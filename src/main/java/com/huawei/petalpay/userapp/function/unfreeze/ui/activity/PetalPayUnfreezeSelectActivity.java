/*
 * Runs the screen where the user picks an account to lift an account freeze or loss restriction.
 * It can also start face verification for the same purpose. init sets titles and the face channel
 * from the account status reason, wires listeners, builds the adapter over accountDetailList,
 * reads the intent extras and then asks the presenter for bound cards. Results come back through
 * showAccountDetails, showEmptyCards or showConfirmDialog. Tapping a card or the add-card item
 * either jumps straight into the loss flow when type is "STOLEN" or opens verification, whose
 * VerifyPassEvent then routes by selectedItem. A face result with status 0 passes through
 * NineEssenceManager before the presenter's unfreezeAccount, which answers through onSuccess or
 * onFailure; child screens use request code 111.
 */
package com.huawei.petalpay.userapp.function.unfreeze.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CardListPresenterImp;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CardListView;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.unfreeze.presenter.inter.IUnfreezeSelectCallback;
import com.huawei.petalpay.userapp.function.unfreeze.ui.adapter.PetalPayUnfreezeSelectAdapter;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.PromotionBean;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayFreezeHelper;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.ui.widget.NoSrollListView;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 解冻
 */
public class PetalPayUnfreezeSelectActivity extends BaseUserAppActivity
        implements CardListView, PetalPayFaceCallBack, View.OnClickListener, IUnfreezeSelectCallback {
    /**
     * Created in addPresenters; cardLoad and the face path through getPresenter dereference it, so
     * it must exist before init calls cardLoad.
     */
    private CardListPresenterImp cardListPresenterImp;

    /**
     * Wraps the same accountDetailList instance that showAccountDetails refills, so
     * notifyDataSetChanged picks up the filtered entries.
     */
    private PetalPayUnfreezeSelectAdapter adapter;

    // 资金恢复卡片控件
    private HwAdvancedCardView llRelative;

    // 资金恢复入口view
    private LinearLayout fundRecoveryItem;

    // 最外层卡片父控件(资金恢复+验证父控件)
    private LinearLayout cardView;

    // 添加银行卡卡片父控件
    private LinearLayout addCardItem;

    // 卡列表控件
    private NoSrollListView cardList;

    // 添加银行卡控件
    private HwTextView tvAddBankCardNum;

    // 资金恢复副标题控件
    private HwTextView tv;

    // 资金恢复主标题控件
    private HwTextView tvfundTitle;

    // 卡列表卡片控件，列表为空时隐藏
    private HwAdvancedCardView acvFundRecoveryCard;

    /**
     * Read from the "unfreezeType" extra; the value "STOLEN" sends list taps and the add-card item
     * directly into the loss flow instead of the verification page.
     */
    private String type;

    /**
     * 解冻临时凭证
     */
    private String tempTokenFromIntent;

    /**
     * Null means the add-card path and non-null means a chosen account; collectOrVerifySuccess
     * reads it after verification to decide where to go.
     */
    private AccountDetail selectedItem;

    // 查询到的合作账户列表
    private List<AccountDetail> accountDetailList = new ArrayList<>();

    /**
     * Built once in ajc$preClinit and wrapped into a JoinPoint on each onClick so ReporterAspectJ
     * can report the click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * 核身组件所需参数
     */
    private String faceChannel;

    static {
        // Runs at class load, so ajc$tjp_0 is set before any onClick can use it.
        ajc$preClinit();
    }

    /**
     * Static accessor that lets the anonymous callback in handleFaceResult reach the presenter of
     * a given activity.
     */
    public static CardListPresenterImp getPresenter(PetalPayUnfreezeSelectActivity activity) {
        return activity.cardListPresenterImp;
    }

    /**
     * 查询账户卡列表
     */
    public void cardLoad() {
        // When the check returns false, nothing happens: no loading state is shown and no request
        // is made.
        if (cardListPresenterImp.isNetworkReady()) {
            showLoadingStateOnUiThread();
            // Passes this activity as the view, so the load results arrive through this class's
            // CardListView methods.
            cardListPresenterImp.loadBindCardList(this);
        }
    }

    @Override
    public void onFailure(final String code, final String msg) {
        // Posted to the UI thread because unFreezeFailed clears progress and opens a dialog.
        runOnUiThread(() -> unFreezeFailed(code, msg));
    }

    @Override
    public void onSuccess() {
        runOnUiThread(this::finishOnUiThread);
    }

    @Override
    public void addPresenters() {
        cardListPresenterImp = new CardListPresenterImp();
        addToPresenters(cardListPresenterImp);
    }

    @Override
    public void showPromotion(PromotionBean promotionBean) {
    }

    @Override
    public int getLayoutId() {
        // Both layouts must contain every id that bindViews looks up, or the later field uses
        // would dereference null.
        return UITool.isElderMode() ? R.layout.activity_petalpay_unfreeze_select_elder
                : R.layout.activity_petalpay_unfreeze_select;
    }

    @Override
    public String getPrefixTag() {
        return "PetalPayUnfreezeSelectActivity";
    }

    @Override
    public void init() {
        // Registers the enter and leave event names used for business reporting of this page.
        setBizReportEvent("action_owned_card_enter", "action_owned_card_leave");
        showHead(R.string.petalpay_unfreeze_balance_step9);
        // Read before the views are bound, but it is used only after bindViews, because tv must
        // already be set.
        String rst2 = PetalPayAccountManage.getInstance().getStatusReason();
        // 初始化页面所需资源
        bindViews();
        // Default channel for the face check; an "APP_LOST" reason switches it to "Cancel_Loss"
        // and replaces the head and subtitle texts.
        faceChannel = "Release_Restriction";
        if (TextUtils.equals(rst2, "APP_LOST")) {
            showHead(R.string.petalpay_cancel_app_lost);
            tv.setText(getString(R.string.petalpay_common_owned_verify_live_face_loss_new));
            faceChannel = "Cancel_Loss";
        }
        // 给控件绑定事件
        bindClickListeners();
        // 初始化Adapter
        initAdapter();
        // Called last so the adapter, the listeners and the extras are all in place before any
        // load result arrives.
        cardLoad();
    }

    // 初始化adapter
    private void initAdapter() {
        adapter = new PetalPayUnfreezeSelectAdapter(this, accountDetailList);
        cardList.setAdapter(adapter);

        // Reading the extras here means type and the token are set only after the adapter exists,
        // but still before cardLoad.
        readIntentExtras();
    }

    // 将卡列表页面的公共控件到私有成员变量进行绑定
    private void bindViews() {
        cardView = (LinearLayout) findViewById(R.id.petalpay_ll_card_verify);
        fundRecoveryItem = (LinearLayout) findViewById(R.id.ll_owned_face);

        acvFundRecoveryCard = (HwAdvancedCardView) findViewById(R.id.owned_acv_card_view);
        cardList = (NoSrollListView) findViewById(R.id.petalpay_list_card_view);
        addCardItem = (LinearLayout) findViewById(R.id.owned_new_card_item);
        tv = (HwTextView) findViewById(R.id.tv_owned_face_subtitle);
        tvAddBankCardNum = (HwTextView) findViewById(R.id.tv_owned_add_bank_content);
        tvfundTitle = (HwTextView) findViewById(R.id.tv_owned_face_title);
        llRelative = (HwAdvancedCardView) findViewById(R.id.had_owned_face);
    }

    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Holds the intent token until collectOrVerifySuccess replaces it with the encrypted
        // verification content.
        tempTokenFromIntent = intent.getStringExtra("unfreezeTempToken");
        type = intent.getStringExtra("unfreezeType");

        // 挂失类型时展示添加银行卡文案，隐藏资金恢复入口
        if (TextUtils.equals(type, "STOLEN")) {
            // For the loss flow, shows the add-card text and hides the fund-recovery title and
            // card.
            tvAddBankCardNum.setVisibility(View.VISIBLE);
            tvfundTitle.setVisibility(View.GONE);
            llRelative.setVisibility(View.GONE);
        }

        // 特殊证件账户隐藏资金恢复入口
        if (PetalPayAccountManager.getInstance(this).isSpecialCert()) {
            // Hides the same fund-recovery entries for special-certificate accounts whatever the
            // type.
            tvfundTitle.setVisibility(View.GONE);
            llRelative.setVisibility(View.GONE);
        }

        // For example, a lost account whose info has the personal management flag set gives GONE;
        // every other case gives VISIBLE.
        int verifyItemVisibility = isAccountNotManaged() ? View.VISIBLE : View.GONE;
        cardView.setVisibility(verifyItemVisibility);
    }

    /**
     * 账户挂失且开通了本人账户管理时，验证入口不展示
     *
     * @return 账户是否未被管理
     */
    public boolean isAccountNotManaged() {
        // An account that is not lost always counts as not managed, so the verify entry shows.
        if (!PetalPayFreezeHelper.isAccountLost(this)) {
            return true;
        }
        PetalPayAccountInfo petalPayAccountInfo = PetalPayAccountManager.getInstance(getContext())
                .getPetalPayAccountInfo();
        // Missing account info is treated as not managed, so the entry stays visible.
        if (petalPayAccountInfo == null) {
            return true;
        }
        return !petalPayAccountInfo.isPersonAccountMgmtFlag();
    }

    // 给卡列表控件和添加银行卡控件添加事件
    private void bindClickListeners() {
        fundRecoveryItem.setOnClickListener(this);
        addCardItem.setOnClickListener(this);
        bindItemClickListener();
    }

    private void bindItemClickListener() {
        // Handles the selection first, then reports the list click for instrumentation.
        cardList.setOnItemClickListener((parent, view, position, id) -> {
            onCardItemSelected(parent, view, position, id);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        });
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PetalPayUnfreezeSelectActivity.java", PetalPayUnfreezeSelectActivity.class);
        // Registers onClick as a method-execution join point with its declaring type, its View
        // parameter and its void return.
        ajc$tjp_0 = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.huawei.petalpay.userapp.function.unfreeze.ui.activity.PetalPayUnfreezeSelectActivity",
                                "android.view.View", "v", "", "void"),
                        245);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Created before the try block so the finally block can report it even when handling
        // throws.
        JoinPoint joinPointStatic_0 = Factory.makeJP(ajc$tjp_0, this, this, view);
        try {
            // A fast repeat click is only logged, but the finally block still reports it.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogPetalPay.info("PetalPayUnfreezeSelectActivity", "onClick isFastDoubleClick", false);
            } else if (view.getId() == R.id.owned_new_card_item) {
                LogPetalPay.info("PetalPayUnfreezeSelectActivity", "unfreeze to add card", false);
                reportClickForBiz("action_unfreeze_add_card_btn");
                // Clearing the selection makes collectOrVerifySuccess take the add-card path after
                // verification.
                selectedItem = null;
                if (TextUtils.equals(type, "STOLEN")) {
                    // The loss flow skips verification and uses the intent token; request 111 lets
                    // onActivityResult close this screen.
                    JumpPageCommonUtil.jumpToAddCardToUnfreeze(this, tempTokenFromIntent, type, 111);
                } else {
                    showVerifyPage();
                }
            } else if (view.getId() == R.id.ll_owned_face) {
                startFaceLive();
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPointStatic_0);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    private void startFaceLive() {
        LogPetalPay.info("PetalPayUnfreezeSelectActivity", "startAliveFace", false);
        // Face results come back to this activity as PetalPayFaceCallBack, using the channel
        // chosen in init.
        PetalPayFaceHelper.startFaceLive(this, this,
                new PetalPayFaceParameter.FaceBeanBuilder().setTranType("APP_UNFREEZE")
                        .setFaceChannel(faceChannel).setReportData(makeTraceReportData())
                        .build());
    }

    // 跳转到验证界面
    private void showVerifyPage() {
        // The "APP_UNFREEZE_MESSAGE_TYPE" tag is the flag that collectOrVerifySuccess matches to
        // resume this flow.
        showVerifyActivity(false, true, "APP_UNFREEZE", "", "APP_UNFREEZE_MESSAGE_TYPE");
    }

    // 展示卡列表
    private void showCardViews() {
        // Shared by the success and failure paths, so both end the loading state and reveal the
        // list area.
        cancelLoading();

        addCardItem.setVisibility(View.VISIBLE);
        cardList.setVisibility(View.VISIBLE);
    }

    // 刷新列表
    private void refreshCardList() {
        // Hides the card container when the filtered list is empty, for example when every
        // returned account is unsigned.
        acvFundRecoveryCard.setVisibility(accountDetailList.size() == 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 页面进入展示loading
     */
    private void showLoadingState() {
        showLoading();

        addCardItem.setVisibility(View.GONE);
        cardList.setVisibility(View.GONE);
    }

    /**
     * Thread-safe entry point for showing the list views from presenter callbacks.
     */
    public void showCardList() {
        runOnUiThread(this::showCardViews);
    }

    @Override
    public void showAccountDetails(List<AccountDetail> list) {
        // 查询卡列表成功埋点
        UnfreezeOpsBiUtil.reportUnfreezeSuccess("000000");

        showCardList();
        // On a null list the views are shown, but the previous entries and the adapter stay
        // unchanged.
        if (list == null) {
            return;
        }

        // Clears before filtering because the adapter holds this same list instance.
        accountDetailList.clear();

        // 只保留支持且已签约的账户
        for (int i = 0; i < list.size(); i++) {
            AccountDetail accountDetail = list.get(i);
            // An account with support true and sign false is dropped; only accounts where both are
            // true are kept.
            boolean isPayableAccount = accountDetail.isSupport() && accountDetail.isSign();
            if (isPayableAccount) {
                accountDetailList.add(accountDetail);
            }
        }

        LogPetalPay.info("PetalPayUnfreezeSelectActivity", "showCardList start", false);
        // The data is set here, but the refresh that also toggles card visibility is posted to the
        // UI thread.
        adapter.setAccountDetails(accountDetailList);
        runOnUiThread(this::refreshCardList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancellation is reported after the default back handling runs.
        UnfreezeOpsBiUtil.reportUnfreezeCancel();
    }

    @Override
    public void showConfirmDialog(final String code, final String msg) {
        // The failure is reported with the code and message before the UI is updated.
        UnfreezeOpsBiUtil.reportUnfreezeFail(code, msg);

        runOnUiThread(() -> onCardListLoadFailed(code));
    }

    private void onCardListLoadFailed(final String code) {
        showCardViews();
        // On failure, the card container is hidden while the add-card item stays visible.
        acvFundRecoveryCard.setVisibility(View.GONE);

        // If re-login handling took over, the load-failure toast is skipped.
        if (!checkReLogin(code)) {
            showNotice(getString(R.string.petalpay_cardlist_load_list_failed));
        }
    }

    // 点击卡片列表时触发
    private void onCardItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reported before the double-click check, so ignored repeat taps are still counted.
        BusinessBiUtil.report(this, getClassName(), "action_unfreeze_select_one_card_btn");
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info("PetalPayUnfreezeSelectActivity", "click isFastDoubleClick", false);
            return;
        }

        // position indexes accountDetailList, the same filtered list the adapter displays.
        selectedItem = accountDetailList.get(position);
        if (TextUtils.equals(type, "STOLEN")) {
            // The loss flow jumps directly; other types verify first and come back to selectedItem
            // in collectOrVerifySuccess.
            jumpToStolenUnfreeze(selectedItem);
        } else {
            showVerifyPage();
        }
    }

    @Override
    public void showNotice(String msg) {
        // Toasts are posted to the UI thread because presenter callbacks may call this.
        runOnUiThread(() -> showToastMessage(msg));
    }

    @Override
    public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {
    }

    @Override
    public void callBackFaceUpload(PetalPayFaceModel callBackModel) {
        handleFaceResult(callBackModel);
    }

    /**
     * 处理人脸核身返回结果
     *
     * @param callBackModel 回调包装类
     */
    private void handleFaceResult(PetalPayFaceModel callBackModel) {
        LogPetalPay.info("PetalPayUnfreezeSelectActivity", "dealFaceUploadResult start.", false);
        // Status 0 continues toward unfreezing; any other status shows the error description in a
        // dialog.
        if (callBackModel.getStatus() == 0) {
            NineEssenceManager.UnfreezeCallback unfreezeCallback = new NineEssenceManager.UnfreezeCallback() {
                @Override
                public void onUnfreeze() {
                    // Uses the temporary token from the face result rather than the intent token,
                    // and this activity receives onSuccess or onFailure.
                    PetalPayUnfreezeSelectActivity.getPresenter(PetalPayUnfreezeSelectActivity.this)
                            .unfreezeAccount(callBackModel.getTemporaryToken(),
                                    PetalPayUnfreezeSelectActivity.this);
                }

                @Override
                public void onCancel() {
                    // Cancel only clears the progress shown after face detection.
                    callBackCancel();
                }
            };
            // The unfreeze request is sent only from this callback's onUnfreeze, handed to
            // NineEssenceManager along with this activity.
            NineEssenceManager.getInstance().checkFollowUpAfterUnfreeze(this, unfreezeCallback);
        } else {
            runOnUiThread(() -> dealFaceUploadResult(callBackModel));
        }
    }

    @Override
    public void callBackFaceDetectFinish() {
        // The progress shown here is cleared by cancelProgress in callBackCancel, unFreezeFailed
        // or dealFaceUploadResult.
        showProgress(getString(R.string.petalpay_bill_details_loading));
    }

    @Override
    public void callBackCancel() {
        LogPetalPay.info("PetalPayUnfreezeSelectActivity", "callBackCancel");
        cancelProgress();
    }

    /**
     * 页面加载列表展示loading
     */
    public void showLoadingStateOnUiThread() {
        runOnUiThread(this::showLoadingState);
    }

    private void showToastMessage(final String msg) {
        showToast(msg);
    }

    private boolean checkReLogin(final String errorCode) {
        // Callers treat true as handled by the re-login flow and then skip their own message.
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    /**
     * 解冻失败处理
     *
     * @param code 错误码
     * @param msg 异常提示文案
     */
    private void unFreezeFailed(final String code, final String msg) {
        cancelProgress();
        if (checkReLogin(code)) {
            LogPetalPay.warn("PetalPayUnfreezeSelectActivity", "unFreezeFailed userLoginCheck code is " + code, false);
            return;
        }

        // Shows the server message in a single-button tip dialog, using the same dialog id as the
        // face-failure path.
        showDialogTip(1017, "", msg, getString(R.string.petalpay_common_known), "", false);
    }

    /**
     * 人脸核身之后的结果处理
     *
     * @param callBackModel 回调结果包装类
     */
    private void dealFaceUploadResult(PetalPayFaceModel callBackModel) {
        cancelProgress();
        if (checkReLogin(callBackModel.getErrorCode())) {
            LogPetalPay.warn("PetalPayUnfreezeSelectActivity",
                    "dealFaceUploadResult userLoginCheck code is " + callBackModel.getErrorCode(),
                    false);
            return;
        }

        showDialogTip(1017, "", callBackModel.getErrorDesc(), getString(R.string.petalpay_common_known), "", false);
    }

    /**
     * 解冻成功后，跳转到成功页面
     */
    private void finishOnUiThread() {
        // Runs on the UI thread through onSuccess and delegates the result jump.
        finishWithUnfreezeResult();
    }

    /**
     * 解冻成功后，跳转到成功页面
     */
    private void finishWithUnfreezeResult() {
        Bundle bundle = new Bundle();
        // Marks the outcome as successful in the bundle passed to the result page.
        bundle.putBoolean("unfreezeResult", true);
        JumpPageCommonUtil.jumpToUnfreezeResult(this, bundle);
        // Finishes after the jump so this screen does not stay behind the result page.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 挂失解冻返回
        if (requestCode == 111 && resultCode == 1) {
            // Request 111 comes from the add-card and bind-card jumps; only result code 1 closes
            // this screen, and any other result leaves it open.
            LogPetalPay.info("PetalPayUnfreezeSelectActivity", "stolen-unfreeze is success", false);
            finish();
        }
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        // Events from other verification flows are ignored.
        if (TextUtils.equals(event.getMessageFlag(), "APP_UNFREEZE_MESSAGE_TYPE")) {
            UnfreezeOpsBiUtil.reportQueryStart();
            LogPetalPay.info("PetalPayUnfreezeSelectActivity", "redirect to Thaw activity ", false);
            // The verification content is encrypted and stored in the token field, so later jump
            // bundles carry the encrypted value.
            String encryptedTempToken = PetalPayAegisAESUtil.encryptAegisPersistent(event.getContent());
            tempTokenFromIntent = encryptedTempToken;

            // A null selection means the add-card item started verification; otherwise the chosen
            // account continues.
            if (selectedItem == null) {
                JumpPageCommonUtil.jumpToAddCardToUnfreeze(this, encryptedTempToken, type, 111);
            } else {
                jumpToStolenUnfreeze(selectedItem);
            }
        }
    }

    /**
     * 跳转到挂失解冻
     */
    private void jumpToStolenUnfreeze(AccountDetail accountDetailObj) {
        // An empty message after the checks below means both the account and its bank info are
        // present.
        String logMsg = "";
        if (accountDetailObj == null) {
            logMsg = "AccountDetail is null";
        } else if (accountDetailObj.getBankInfo() == null) {
            logMsg = "AccountDetail.getBankInfo is null";
        }

        if (!TextUtils.isEmpty(logMsg)) {
            LogPetalPay.warn("PetalPayUnfreezeSelectActivity", logMsg, false);
            return;
        }

        // 未绑卡-跳转绑卡
        if (!accountDetailObj.isSign()) {
            // An unsigned account goes to the bind-card flow with the current token instead of the
            // bank bundle.
            JumpPageCommonUtil.jumpToBindAndUnfreezeCard(this, tempTokenFromIntent);
            return;
        }

        // Carries the masked number, the hash, bank details and the current token to the bind-card
        // unfreeze page.
        Bundle bundle = new Bundle();
        bundle.putString("unfreezeBankName", accountDetailObj.getBankInfo().getBankName());
        bundle.putString("unfreezeBankType", accountDetailObj.getAccountType());
        bundle.putString("unfreezeBankNum", accountDetailObj.getAccountNoMask());
        bundle.putString("unfreezeBankNumHash", accountDetailObj.getAccountNoHash());
        bundle.putString("bankCode", accountDetailObj.getBankInfo().getBankCode());
        bundle.putString("logoUrl", accountDetailObj.getBankInfo().getLogoUrl());
        bundle.putString("unfreezeTempToken", tempTokenFromIntent);
        // Request 111 routes the outcome back to onActivityResult.
        JumpPageCommonUtil.jumpToUnfreezeBindCard(this, bundle, 111);
    }

    @Override
    public void showEmptyCards() {
        // Only reveals the list views; the existing list and the card container visibility are
        // left as they were.
        showCardList();
    }
}
