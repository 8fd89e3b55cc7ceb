/*
 * Lists the user's signed withholding agreements and a small password-free payment card, and opens
 * a detail or management page when one is tapped. Once the environment check passes, two
 * presenters query in parallel. The list result, the list error and the free-password result each
 * count down a shared latch of two on the UI thread. Only when both results have arrived is the
 * progress view hidden and either the scroll view or the no-data view shown. Agreements are split
 * into a BNPL list and an other list, and each list object is shared by its adapter and its click
 * listener. Every resume after the first runs both queries again.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.withhold.been.WithholdInfo;
import com.huawei.petalpay.userapp.function.withhold.http.response.SmallFreePwdInfoQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.SmallFreePwdQueryPresenter;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.WithholdPresenter;
import com.huawei.petalpay.userapp.function.withhold.view.adapter.PetalPayWithholdAdapter;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdQueryView;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdView;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.NoSrollListView;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 免密签约信息查询
 */
public class PetalPaySignQueryActivity extends BaseUserAppActivity implements WithholdView, SmallFreePwdQueryView {
    private static final String TAG = "PetalPaySignQueryActivity";

    /**
     * Shared by signAdapter and the sign list's click listener. It is cleared and refilled in
     * place, never reassigned, so both always see the current data.
     */
    private List<WithholdInfo> signList = new ArrayList<>();

    /**
     * Holds only BNPL agreements and follows the same sharing rule as signList.
     */
    private List<WithholdInfo> bnplList = new ArrayList<>();

    private PetalPayWithholdAdapter signAdapter;

    private PetalPayWithholdAdapter bnplAdapter;

    private NoSrollListView signListView;

    private LinearLayout noDataLayout;

    /**
     * Lets onResume skip the first resume, because init already starts both queries through the
     * environment check.
     */
    private boolean isFirstResume = true;

    private NoSrollListView bnplListView;

    private WithholdPresenter withholdPresenter;

    private SmallFreePwdQueryPresenter smallFreePwdPresenter;

    /**
     * Created with a count of 2 only when the environment check returns code 1. While it is null,
     * countDownAndShowData shows the no-data view.
     */
    private CountDownLatch countDownLatch;

    private LinearLayout progressLayout;

    /**
     * Built again on every item click and filled further by saveContractInfo before the detail
     * page opens.
     */
    private Bundle jumpBundle;

    private ScrollView scrollView;

    private HwAdvancedCardView smallFreePwdCard;

    private HwTextView smallFreePwdTipView;

    private HwTextView smallFreePwdStatusView;

    /**
     * Set from the query response to the initial default limit, replaced by the current limit when
     * the service is already open, and forwarded to the management page.
     */
    private int limit;

    private ArrayList<Integer> optionalLimits;

    /**
     * Status from the last free-password query; "1" takes the already-activated branch everywhere
     * in this class.
     */
    private String status;

    @Override
    public int getLayoutId() {
        // Elder mode uses its own layout, which must contain the same view ids that bindViews
        // looks up.
        return UITool.isElderMode() ? R.layout.activity_petal_pay_sign_query_elder : R.layout.activity_petal_pay_sign_query;
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_auto_renewal_and_small_free_pwd);
        // bindViews must run first because the listener and adapter steps use the views it finds;
        // initAdapters then starts the environment check that launches the queries.
        bindViews();
        setItemListeners();
        setSmallFreePwdListener();
        initAdapters();
        setBizReportEvent("with_holding_list_query_enter", "with_holding_list_query_leave");
        setReportData(buildReportData());
    }

    @Override
    public String getPrefixTag() {
        return "PetalPaySignQueryActivity";
    }

    @Override
    public void addPresenters() {
        withholdPresenter = new WithholdPresenter();
        addToPresenters(withholdPresenter);

        smallFreePwdPresenter = new SmallFreePwdQueryPresenter();
        addToPresenters(smallFreePwdPresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showFreePwdInfo(SmallFreePwdInfoQueryResponse response) {
        LogPetalPay.info(TAG, "onQueryResult");
        // The three fields are stored before the entrance is shown because
        // showSmallFreePwdEntrance reads limit and optionalLimits, and the card's click listener
        // forwards all three later.
        status = response.getStatus();
        limit = response.getInitialDefaultLimit();
        optionalLimits = response.getOptionalLimitList();
        showSmallFreePwdEntrance(response);
        // Counts down once for the free-password query, whether or not the card ends up visible.
        scheduleCountDown();
    }

    private void showSmallFreePwdEntrance(SmallFreePwdInfoQueryResponse response) {
        boolean hasSetLockInfo = SystemBaseUtil.hasSetLockInfo(this);
        // && binds tighter than ||. The card shows when the result code is "000000", the limit is
        // positive, optional limits exist, and either status is "1" or opening is allowed and a
        // screen lock is set. Example: status "0", allowOpen true and no lock set hides the card.
        if ("000000".equals(response.getResultCode()) && limit > 0 && !CollectionUtil.isEmpty(optionalLimits)
            && ("1".equals(status) || response.isAllowOpen() && hasSetLockInfo)) {
            smallFreePwdCard.setVisibility(View.VISIBLE);
            postOnce("status", status);
            CustomReport.with(getContext()).onEvent(0, "PetalPay_manage_small_free_pwd_entrance_show");
            // 未开通时展示去开通入口
            if (!"1".equals(status)) {
                smallFreePwdTipView.setText(getResources().getString(R.string.petalpay_small_free_pwd_go_activate_tip));
                smallFreePwdStatusView.setText(getResources().getString(R.string.petalpay_go_activate));
                return;
            }
            // For an open service, the limit that is shown and forwarded becomes the current limit
            // instead of the initial default.
            limit = response.getLimit();
            // An open service on a device without a screen lock is still shown, but with the
            // service-unavailable texts.
            if (hasSetLockInfo) {
                smallFreePwdTipView.setText(getResources().getString(R.string.petalpay_small_free_pwd_is_activate_tip));
                smallFreePwdStatusView.setText(getResources().getString(R.string.petalpay_is_activate));
            } else {
                smallFreePwdTipView.setText(getResources().getString(R.string.petalpay_small_free_pwd_service_unavailable_tip));
                smallFreePwdStatusView.setText(getResources().getString(R.string.petalpay_service_unavailable));
            }
            return;
        }
        // If any condition fails the card is hidden, and countDownAndShowData then counts this
        // section as empty.
        smallFreePwdCard.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh both data sets. By then the latch is already at zero, so countDown
        // leaves it at zero and the visibility check runs again on each result.
        if (!isFirstResume) {
            if (smallFreePwdPresenter != null) {
                smallFreePwdPresenter.queryInfo();
            }
            if (withholdPresenter != null) {
                withholdPresenter.startQuery();
            }
        }
        isFirstResume = false;
    }

    @Override
    public void showWithholdList(List<WithholdInfo> signListInfo) {
        // List handling is posted to the UI thread because it changes view visibility and adapter
        // data.
        UIUtil.runOnUIThread(() -> handleSignList(signListInfo));
    }

    @Override
    public void showWithholdError(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "errorCode:" + errorCode, false);
        // The failed list query still counts down, so the page does not keep waiting for it.
        scheduleCountDown();
        UIUtil.runOnUIThread(() -> hideListsAndReLogin(errorCode));
    }

    @Override
    public void showNoWithholdInfo() {
        // 无数据的展示在countDownAndShowData中处理
    }

    private void checkWalletEnvironment() {
        EnvInspector envInspector = new EnvInspector();
        envInspector.setFlags(80, 8);
        envInspector.start(this,
            new EnvInspector.Callback() {
                @Override
                public void onResult(int errorCode, int hwAccountStatus, String iapUid, String unUsed3) {
                    // Code 1 starts both queries. Code 3 counts down while the latch is still
                    // null, so the no-data view is shown. Any other code hides the progress view
                    // and closes the page.
                    if (errorCode == 1) {
                        // The latch must exist before the queries start, because their results
                        // count it down.
                        countDownLatch = new CountDownLatch(2);
                        if (withholdPresenter != null) {
                            withholdPresenter.startQuery();
                        }
                        if (smallFreePwdPresenter != null) {
                            smallFreePwdPresenter.queryInfo();
                        }
                    } else if (errorCode == 3) {
                        LogPetalPay.warn(TAG, "Withhold Query: petal account unregistered", false);
                        scheduleCountDown();
                    } else {
                        LogPetalPay.warn(TAG, "Wallet not supported PetalPay", false);
                        // this::hideProgressLayout refers to the callback's own helper below.
                        UIUtil.runOnUIThread(this::hideProgressLayout);
                        finish();
                    }
                }

                private void hideProgressLayout() {
                    progressLayout.setVisibility(View.GONE);
                }
            });
    }

    private void countDownAndShowData() {
        // Reached when a result arrives before any latch exists, for example after environment
        // code 3.
        if (countDownLatch == null) {
            LogPetalPay.error(TAG, "countDownAndShowData, mCountDownLatch is null");
            progressLayout.setVisibility(View.GONE);
            // 此时按照无数据处理，以免本页面因此完全不可用
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        countDownLatch.countDown();
        // 当withhold和小额免密两个接口都返回时执行逻辑
        if (countDownLatch.getCount() > 0) {
            return;
        }
        progressLayout.setVisibility(View.GONE);
        // Each section's handler sets its visibility before counting down, so all three being GONE
        // means there is nothing to show.
        if (smallFreePwdCard.getVisibility() == View.GONE && signListView.getVisibility() == View.GONE && bnplListView.getVisibility() == View.GONE) {
            noDataLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    private LinkedHashMap<String, String> buildReportData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // LinkedHashMap keeps channel before channelPage in insertion order for the report.
        LinkedHashMap<String, String> reportDataMap = new LinkedHashMap<>();
        reportDataMap.put("channel", safeIntent.getStringExtra("channel"));
        reportDataMap.put("channelPage", safeIntent.getStringExtra("channelPage"));
        return reportDataMap;
    }

    private void bindViews() {
        noDataLayout = findViewById(R.id.withhold_no_data);
        scrollView = findViewById(R.id.auto_renewal_and_small_free_pwd_sv);

        smallFreePwdCard = findViewById(R.id.small_free_pwd_status_ll);
        smallFreePwdTipView = findViewById(R.id.small_free_pwd_tip);
        smallFreePwdStatusView = findViewById(R.id.small_free_pwd_status);

        signListView = findViewById(R.id.petalpay_withhold_sign_listview);
        bnplListView = findViewById(R.id.petalpay_bnpl_withhold_listview);
        progressLayout = findViewById(R.id.petalpay_progress_bar_layout);
        // The progress view is shown from the start and hidden only by countDownAndShowData or by
        // an unsupported environment.
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void setItemListeners() {
        // Each listener receives the same list object as the matching adapter, so positions line
        // up with the shown items.
        signListView.setOnItemClickListener(new OnItemClickListener(signList));
        bnplListView.setOnItemClickListener(new OnItemClickListener(bnplList));
    }

    private void setSmallFreePwdListener() {
        smallFreePwdCard.setOnClickListener(view -> {
            postOnce("status", status);
            CustomReport.with(getContext()).onEvent(0, "PetalPay_click_manage_small_free_pwd");
            Intent intent = new Intent(PetalPaySignQueryActivity.this, PetalPaySmallFreePwdManageActivity.class);
            // Status, limit and optional limits come from the last showFreePwdInfo call.
            intent.putExtra("status", status);
            intent.putExtra("currentLimit", limit);
            intent.putIntegerArrayListExtra("optionalLimitList", optionalLimits);
            SafeStartActivityUtil.startActivity(PetalPaySignQueryActivity.this, intent);
        });
    }

    private void initAdapters() {
        signAdapter = new PetalPayWithholdAdapter(this, signList);
        bnplAdapter = new PetalPayWithholdAdapter(this, bnplList);

        signAdapter.setTitle(mContext.getString(R.string.petalpay_auto_renewal_and_small_free_pwd_service_message));
        bnplAdapter.setTitle(mContext.getString(R.string.petalpay_signed_bnpl_service_message));

        signListView.setAdapter(signAdapter);
        bnplListView.setAdapter(bnplAdapter);
        signListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bnplListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Runs last so that the list views and adapters already exist when any query result
        // arrives.
        checkWalletEnvironment();
        CommonParamInfoManager.getInstance().getAndSyncCommonParamsInfo(this, null);
    }

    private void scheduleCountDown() {
        UIUtil.runOnUIThread(this::countDownAndShowData);
    }

    private void handleSignList(List signList) {
        updateSignLists(signList);
        scheduleCountDown();
    }

    private void updateSignLists(List<WithholdInfo> signListInfo) {
        // A null or empty result hides both lists and leaves the earlier contents of signList and
        // bnplList unchanged.
        if (CollectionUtil.isEmpty(signListInfo)) {
            LogPetalPay.warn(TAG, "signListInfo is null", false);
            signListView.setVisibility(View.GONE);
            bnplListView.setVisibility(View.GONE);
            return;
        }
        // 每次更新数据时清空现有集合以避免重复
        signList.clear();
        bnplList.clear();

        for (WithholdInfo withholdInfo : signListInfo) {
            // Only the type PAY_SCORE_BNPL goes to the BNPL list. Every other type goes to the
            // sign list, including a null type, because equals is called on the constant.
            if ("PAY_SCORE_BNPL".equals(withholdInfo.getWithholdSignType())) {
                bnplList.add(withholdInfo);
            } else {
                signList.add(withholdInfo);
            }
        }
        // 更新适配器数据
        updateAdapterData(signListView, signList, signAdapter, "otherData");
        updateAdapterData(bnplListView, bnplList, bnplAdapter, "BNPLData");
    }

    /**
     * The visibility set here is what countDownAndShowData checks when it decides on the no-data
     * view.
     */
    private void updateAdapterData(NoSrollListView listView, List<WithholdInfo> dataList, PetalPayWithholdAdapter adapter, String listType) {
        if (CollectionUtil.isEmpty(dataList)) {
            LogPetalPay.warn(TAG, "updateAdapterData: " + listType + " is null", false);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    private void hideListsAndReLogin(String errorCode) {
        signListView.setVisibility(View.GONE);
        bnplListView.setVisibility(View.GONE);
        // The boolean result of the re-login check is not used here.
        reLoginVerify5(errorCode);
    }

    private boolean reLoginVerify5(String errorCode) {
        // When the intent carries isFromThird true, the outside variant of re-login verification
        // is used; both variants receive the error code.
        if (isThirdEntrance()) {
            return VerifyAccountServiceModel.getInstance().reLoginVerifyFromOutSide(this, true, true, errorCode);
        } else {
            return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, true, errorCode);
        }
    }

    private boolean isThirdEntrance() {
        SafeIntent mSafeIntent = new SafeIntent(getIntent());
        boolean isThirdEntrance = mSafeIntent.getBooleanExtra("isFromThird", false);
        LogPetalPay.info(TAG, "isThirdEntrance is " + isThirdEntrance);
        return isThirdEntrance;
    }

    /**
     * 列表项点击监听
     */
    public class OnItemClickListener implements AdapterView.OnItemClickListener {
        private List<WithholdInfo> dataList;

        public OnItemClickListener(List<WithholdInfo> data) {
            dataList = data;
        }

        @HAInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Fast repeated taps are dropped, but the analytics click call at the end runs on
            // every path.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            } else {
                if (dataList == null || dataList.isEmpty()) {
                    LogPetalPay.warn(TAG, "setAdapterListener -> mData is null", false);
                } else {
                    // position is used directly as the index into the shared list.
                    WithholdInfo item = dataList.get(position);
                    if (item == null) {
                        LogPetalPay.warn(TAG, "signListInfo is null", false);
                    } else {
                        reportClickForBiz("action_with_holding_list_click_withholding_service");
                        // 跳转页面
                        jumpBundle = new Bundle();
                        // signno-免密签约码
                        jumpBundle.putString("signno", item.getSignNo());
                        // mercFullName-已签约商户名称
                        jumpBundle.putString("mercFullName", item.getMercFullName());
                        // mercShortName-已签约商户简称
                        jumpBundle.putString("mercShortName", item.getMercShortName());
                        // proName-产品名称
                        jumpBundle.putString("proName", item.getProductName());
                        // createTime-签约时间
                        jumpBundle.putString("createTime", item.getCreateTime());
                        // productDesc-签约详情说明
                        jumpBundle.putString("productDesc", item.getProductDesc());
                        jumpBundle.putString("icon", item.getProductIcon());
                        jumpBundle.putString("withhold_default_payment_bankcode", item.getBankCode());
                        jumpBundle.putString("withhold_default_payment_cardno", item.getCardNoMask());
                        jumpBundle.putString("withhold_default_payment_cardtype", item.getCardType());
                        jumpBundle.putString("withhold_default_payment_cardtag", item.getCardTag());
                        jumpBundle.putBoolean("jumpFlag", item.isJumpFlag());
                        jumpBundle.putString("mercPageInfo", item.getJumpUrl());
                        jumpBundle.putString("templateNo", item.getTemplateNo());
                        jumpBundle.putString("signMode", item.getSignMode());
                        jumpBundle.putString("withholdSignType", item.getWithholdSignType());
                        // saveContractInfo writes into jumpBundle, so it must run after the bundle
                        // is created and before the jump.
                        saveContractInfo(item);
                        // Opens the detail page with request code 2023; onActivityResult only
                        // defers to the superclass.
                        JumpPageCommonUtil.jumpToWithholdDetail(PetalPaySignQueryActivity.this, jumpBundle, 2023);
                    }
                }
            }
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        }
    }

    private void saveContractInfo(WithholdInfo item) {
        // With no contracts, the bundle falls back to the contract name and URL cached in
        // preferences, or to empty strings if nothing is cached.
        if (item.getContractList() == null || item.getContractList().isEmpty()) {
            LogPetalPay.warn(TAG, "ContractList is null", false);
            String contractName = PetalPaySharePreference.getInstance(PetalPaySignQueryActivity.this).getString("contractName", "");
            String contractUrl = PetalPaySharePreference.getInstance(PetalPaySignQueryActivity.this).getString("contractURL", "");
            jumpBundle.putString("contractName", contractName);
            jumpBundle.putString("contractURL", contractUrl);
        } else {
            // Only the first contract of the item is used.
            jumpBundle.putString("contractName", item.getContractList().get(0).getName());
            jumpBundle.putString("contractURL", item.getContractList().get(0).getUrl());
            // The cache is written only when either cached value is empty, so later items never
            // overwrite a complete cached pair.
            if (TextUtils.isEmpty(PetalPaySharePreference.getInstance(PetalPaySignQueryActivity.this).getString("contractName", ""))
                || TextUtils.isEmpty(PetalPaySharePreference.getInstance(PetalPaySignQueryActivity.this).getString("contractURL", ""))) {
                PetalPaySharePreference.getInstance(PetalPaySignQueryActivity.this).putString("contractName", item.getContractList().get(0).getName());
                PetalPaySharePreference.getInstance(PetalPaySignQueryActivity.this).putString("contractURL", item.getContractList().get(0).getUrl());
            }
        }
    }
}
