/*
 * Holds the data and asynchronous work behind the card-number entry screen. loadData queries the
 * card settings list into the variable, initialises the helper utilities and fetches the user's
 * name, whose masked form is posted to userNameLiveData. initIssuerList builds a MultiCondition
 * over three flags (marketing info, stop-service notice, bank list), starts the marketing and
 * issuer queries, and sets up the bank adapter. Each result handler completes its own flag; the
 * stop-service flag is completed only by processStopService, which queryBankStopService runs. When
 * all three flags are done, onAllConditionsReady posts at most one banner text and the bank count.
 * init must run before any other method, because every later step reads mActivity, mContext and
 * variable.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.VerifyTokenUtil;
import com.huawei.nfc.carrera.server.card.model.StopServiceItem;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.model.DefaultLiveData;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.BankStopServiceRequest;
import com.huawei.wallet.bankcard.server.response.BankStopServiceResponse;
import com.huawei.wallet.bankcard.token2onecard.adapter.SupportToken2BankAdapter;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerInfoRequest;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nonpay.task.callback.GetUserInfoCallBack;
import com.huawei.wallet.nonpay.task.runabletask.GetUserInfoRunnaleTask;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputCardNumViewModel extends AndroidViewModel {

    /**
     * TAG
     */
    public static final String LOG_TAG = "InputCardNumViewModel";

    public QuickBindPresenter mQuickBindPresenter;

    public SupportToken2BankAdapter mSupportToken2BankAdapter;

    /**
     * One list instance is handed to the adapter and kept; onQuickBindQueried clears and refills
     * it rather than replacing it.
     */
    public List<QuickBindIssuerInfo> mQuickBindIssuerInfoList = new ArrayList<>();

    public NFCBaseActivity mActivity;

    public Context mContext;

    public InputCardNumVariable variable = new InputCardNumVariable();

    public DefaultLiveData<String> userNameLiveData = new DefaultLiveData<>();

    public MultiCondition mMultiCondition;

    /**
     * The three flags are distinct bits, so ORing them gives 0x07, the full set that
     * MultiCondition waits for.
     */
    public static final int FLAG_MARKETING_INFO = 0x01;

    public static final int FLAG_STOP_SERVICE = 0x02;

    public static final int FLAG_BANKLIST = 0x04;

    public DefaultLiveData<Integer> tokenCountLiveData = new DefaultLiveData<>();

    public DefaultLiveData<String> marketingLiveData = new DefaultLiveData<>();

    public DefaultLiveData<String> stopServiceLiveData = new DefaultLiveData<>();

    /**
     * Last count passed to setAdapterData, kept so onConfigChanged can reapply the same count.
     */
    public int showBankNum;

    /**
     * JSON text read for jumpTitle and jumpUrl when the marketing layout is clicked.
     */
    public String marketingInfo;

    /**
     * Formatted stop-service text; when set, it is posted instead of the marketing info.
     */
    public String stopServiceNotice;

    public CardBiInfo cardBiInfo = new CardBiInfo();

    public InputCardNumViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaces the default variable and CardBiInfo with the screen's own, so later reports and
     * requests use the caller's data.
     */
    public void init(NFCBaseActivity activity, InputCardNumVariable variable) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        this.variable = variable;
        cardBiInfo = variable.getCardBiInfo();
    }

    public void loadData() {
        // In OOBE (unless the source type is "3") the ESE and CUP operators are set up, as the OOBE
        // add-card page does.
        if (CommonUtil.isOobe() && !TextUtils.equals(variable.getSourceType(), "3")) {
            InputCardNumActivityUtil.initEseAndCupOperator(cardBiInfo.getProcessPrefix());
        }
        // The query callback stores the returned list into the variable through
        // updateVariableList.
        FinancialRouter.getInstance(mContext).queryCardSettingsList(mContext, "",
            this::updateVariableList);
        InputCardNumCupUtil.init(BaseCommonContext.getInstance().getContext());
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        ThreadPoolFactory.executeByType(10010,
            LOG_TAG, "getUserInfo", new GetUserInfoRunnaleTask(
                BaseCommonContext.getInstance().getContext(),
                new GetUserInfoCallBack() {
                    @Override
                    public void onResponse(int resultCode, GetUserInfoResponse response) {
                        // The callback's work is moved onto the UI thread before the name is built
                        // and posted.
                        UIUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String userName = "";
                                // A name is used only when the call succeeded and both name and
                                // email are non-blank; in every other case the empty string still
                                // goes through maskName and is posted.
                                if (resultCode == 0) {
                                    if (!StringUtil.isEmpty(response.getName(), true)
                                        && !StringUtil.isEmpty(response.getEmail(), true)) {
                                        userName = response.getName();
                                    }
                                } else {
                                    LogC.warn(LOG_TAG, "getUserInfo  result code " + resultCode, false);
                                }
                                userNameLiveData.postValue(UPRealNameUtil.maskName(userName));
                            }
                        });
                    }
                }
            ));
    }

    private void updateVariableList(List list) {
        variable.setCardSettingsList(list);
    }

    public void onViewClick(View view) {
        int id = view.getId();
        // Repeated clicks on the same view id are dropped before any handling.
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            LogC.print(LOG_TAG, "onClickEvent double click");
            return;
        }
        LogC.info(LOG_TAG, "onClickEvent ", false);
        if (R.id.token2_marketing_layout == id) {
            String jumpUrl = null;
            String jumpTitle = null;
            try {
                // A parse failure leaves jumpUrl null, so the empty-URL check below reports and
                // returns.
                JSONObject jsonObject = new JSONObject(marketingInfo);
                jumpTitle = jsonObject.optString("jumpTitle");
                jumpUrl = jsonObject.optString("jumpUrl");
            } catch (JSONException e) {
                LogC.warn(LOG_TAG, "refreshMarketLayout JSONException", false);
            }
            if (TextUtils.isEmpty(jumpUrl)) {
                Token2BindCardReportUtils.reportMarketingUrlEmpty(LOG_TAG);
                LogC.warn(LOG_TAG, "jumpUrl is null", false);
                return;
            }
            // The web page is launched only when a network is connected; otherwise a toast is
            // shown and nothing opens.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                SecureKeyboardUtil.showToastById(mActivity, R.string.no_network);
                return;
            }
            LogC.info(LOG_TAG, "token2MarketingLayout click", false);
            Token2BindCardReportUtils.reportMarketingClick(LOG_TAG);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setTitle(jumpTitle);
            walletWebViewIntentData.setUrl(jumpUrl);
            walletWebViewIntentData.setCanGoBack(true);
            WalletWebViewActivity.launch(mActivity, walletWebViewIntentData);
        }
    }

    public void onConfigChanged(Configuration newConfig) {
        LogC.print(LOG_TAG, "onConfigurationChanged viewmodel");
        // The adapter exists only after initIssuerList; before that a configuration change does
        // nothing here.
        if (mSupportToken2BankAdapter != null) {
            mSupportToken2BankAdapter.setData(mQuickBindIssuerInfoList, showBankNum, false);
        }
    }

    public void initIssuerList(Activity activity, RecyclerView recyclerView, int type, String cardTypeSupport) {
        // 初始化状态条件
        mMultiCondition = new MultiCondition(FLAG_MARKETING_INFO | FLAG_STOP_SERVICE | FLAG_BANKLIST,
            () -> this.onAllConditionsReady(activity));

        // token2.0 查询数据
        Token2OneCardUtils.synsToken2MarketingInfo(this::onMarketingInfoReceived);
        mSupportToken2BankAdapter = new SupportToken2BankAdapter(activity, mQuickBindIssuerInfoList,
            false, 2, variable);
        mSupportToken2BankAdapter.setOnToken2ItemClickListener(this::onToken2ItemClick);
        recyclerView.setAdapter(mSupportToken2BankAdapter);
        mQuickBindPresenter = new QuickBindPresenter(activity);
        // Entrance types 21 and 31 ask the server to filter the issuer list; every other type
        // leaves the filter off.
        boolean isBlockList = (type == 21 || type == 31);
        QueryQuickBindIssuerInfoRequest request = new QueryQuickBindIssuerInfoRequest();
        request.setFusionFlag(true);
        request.setShouldFilterOnlyPetal(isBlockList);
        request.setCardTypeSupport(cardTypeSupport);
        mQuickBindPresenter.queryQuickBindIssuerInfoAsync(request, this::onQuickBindQueried);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 900 returns an auth token. On OK with a non-empty token it is encrypted and
        // stored as the ID number; any other outcome reports FAIL and closes the activity.
        if (900 == requestCode) {
            SafeIntent intent = new SafeIntent(data);
            String authtoken = VerifyTokenUtil.getAuthToken(intent);
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(authtoken)) {
                variable.setIdNo(CommonAegisAESManager.getInstance().encryptAegisPersistentString(authtoken));
                ChildAccountAuthBiUtil.report("SUCCESS", LOG_TAG, "", cardBiInfo.getEntranceType() + "");
            } else {
                ChildAccountAuthBiUtil.report("FAIL", LOG_TAG, "", cardBiInfo.getEntranceType() + "");
                mActivity.finish();
            }
            return;
        }
        // Only result 10001 for request 101 starts the card opening; other result codes for 101
        // fall through to the log.
        if ((101 == requestCode) && (10001 == resultCode)) {
            openNopayCard(mActivity);
            return;
        }
        LogC.info(LOG_TAG, cardBiInfo.getProcessPrefix() + "other onActivityResult", false);
    }

    public final void onQuickBindQueried(int resultCode, Object obj1, Object obj2) {
        // On failure the count is posted as 0 at once, and the bank-list flag is still completed
        // so the other conditions can fire.
        if (resultCode != 0) {
            postTokenCount(0);
            LogC.warn(LOG_TAG, "queryQuickBindIssuerInfo is fail", false);
            notifyBankListCondition();
            return;
        }
        // A result that is not an ArrayList is treated like an empty one; the shared list keeps
        // its previous contents.
        if (!(obj1 instanceof ArrayList)) {
            LogC.warn(LOG_TAG, "queryQuickBindIssuerInfo is empty", false);
            notifyBankListCondition();
            return;
        }
        List<QuickBindIssuerInfo> quickBindBankInfos = (List<QuickBindIssuerInfo>) obj1;
        if (Util.isEmpty(quickBindBankInfos)) {
            LogC.warn(LOG_TAG, "queryQuickBindIssuerInfo is empty", false);
            notifyBankListCondition();
            return;
        }
        LogC.info(LOG_TAG, "getQuickBindIssuerInfo quickBindBankInfos new size"
            + quickBindBankInfos.size(), false);
        // Cleared before refilling, so a repeated query replaces entries instead of duplicating
        // them.
        mQuickBindIssuerInfoList.clear();
        // oobe open the card process does not show promotion information
        if ((cardBiInfo != null) && (OOBEOpenCardHelper.isOobeEntrance(cardBiInfo.getEntranceType()))) {
            // OOBE scene clear promotion information
            clearPromotions(quickBindBankInfos);
        }
        mQuickBindIssuerInfoList.addAll(quickBindBankInfos);
        notifyBankListCondition();
    }

    public final void clearPromotions(List<QuickBindIssuerInfo> quickBindBankInfos) {
        LogC.print(LOG_TAG, "it is OOBE scene, clear promotion");
        // Promotion lists are replaced in place with empty lists on the same objects that are then
        // added to the shared list.
        for (int i = 0; i < quickBindBankInfos.size(); ++i) {
            QuickBindIssuerInfo quickBindIssuerInfo = quickBindBankInfos.get(i);
            quickBindIssuerInfo.setPromotionDeList(new ArrayList<>());
            quickBindIssuerInfo.setPromotionCrList(new ArrayList<>());
        }
    }

    public final void openNopayCard(NFCBaseActivity activity) {
        // The progress shown here is cancelled in onOpenHuaweiCardResult, which runs for success
        // and failure alike.
        activity.showProgress(activity.getString(R.string.nfc_waiting_for_active_card));
        FinancialRouter.getInstance(BaseCommonContext.getAppContext())
            .openNopayCard(activity, variable.getOpenCardParams(), "NopayCardForHuaWeiCard",
                "", (step, deviceId, sid) -> {
                    onNopayCardResult(activity, step, deviceId, sid);
                });
    }

    public final void onOpenHuaweiCardResult(NFCBaseActivity activity, int step, String deviceId, String sid) {
        activity.cancelProgress();
        LogC.print(LOG_TAG, "openHuaweiCard step " + step + ",info " + deviceId);
        // Any non-zero step counts as failure: the sid text is toasted if non-empty and the screen
        // stays open.
        if (step != 0) {
            if (!TextUtils.isEmpty(sid)) {
                SecureKeyboardUtil.showToast(activity,  sid);
            }
            return;
        }
        // On success outside OOBE the success screen opens and this activity finishes; inside OOBE
        // nothing more happens here.
        if (!CommonUtil.isOobe()) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
            intent.putExtra("issuer_id", variable.getIssuerId());
            intent.putExtra("refId", sid);
            intent.putExtra("key_bi_info", cardBiInfo);
            intent.putExtra("is_apply_code", variable.isApplyCode());
            intent.putExtra("card_id", variable.getCardId());
            SafeStartActivityUtil.safeStartActivity(activity, intent);
            activity.finish();
        }
    }

    public final void onNopayCardResult(NFCBaseActivity activity, int step, String deviceId, String sid) {
        // Result handling is moved onto the UI thread because it cancels the progress and can
        // start an activity.
        activity.runOnUiThread(() -> onOpenHuaweiCardResult(activity, step, sid, deviceId));
    }

    public final void notifyBankListCondition() {
        // 保证 卡列表拿到了
        if (mMultiCondition != null) {
            LogC.print(LOG_TAG, "initToken20Data send CONDITION_FLAG_QUERY_BANKLIST");
            mMultiCondition.completeTask(FLAG_BANKLIST);
        }
    }

    public final void onMarketingInfoReceived(String key, String value) {
        // Only the token2_marketing_info key is stored and completes the flag; other keys are
        // ignored.
        if (TextUtils.equals(key, "token2_marketing_info")) {
            marketingInfo = value;
            if (mMultiCondition != null) {
                LogC.print(LOG_TAG, "initToken20Data send CONDITION_FLAG_MARKETING_INFO");
                mMultiCondition.completeTask(FLAG_MARKETING_INFO);
            }
        }
    }

    public final void onToken2ItemClick(View view, QuickBindIssuerInfo bankInfo) {
        LogC.info(LOG_TAG, "token2.0 onItemClick", false);
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            LogC.print(LOG_TAG, "double click");
            return;
        }
        // The presenter is created in initIssuerList, so clicks before that are refused here.
        if (mQuickBindPresenter == null || bankInfo == null) {
            LogC.error(LOG_TAG, "presenter or info is null");
            return;
        }
        // The shared list is narrowed to the issuers matching the clicked bank, and that subset
        // goes to the quick-bind flow.
        ArrayList<QuickBindIssuerInfo> listUtils = Token2OneCardUtils.filterIssuersByBank(
            mQuickBindIssuerInfoList,
            bankInfo);
        Token2OneCardUtils.startQuickBind(mActivity, variable, bankInfo,
            listUtils,
            false);
        Token2BindCardReportUtils.reportBankItemClick(LOG_TAG);
        ConvergenceBindCardReportUtils.reportClick(CardBiInfo.getCardBiInfo(mActivity.getIntent()),
            "InputCardNumActivity", "token2ClickBankcard", bankInfo.getBankName(),
            variable.getIssuerId(), 1, bankInfo.getCardTypeInt());
    }

    public final void postTokenCount(int count) {
        tokenCountLiveData.postValue(count);
    }

    public final void onAllConditionsReady(Activity activity) {
        LogC.print(LOG_TAG, "initToken20Data all condition callback");
        // At most one banner is posted: the stop-service notice when present, otherwise the
        // marketing info, otherwise neither.
        if (!TextUtils.isEmpty(stopServiceNotice)) {
            stopServiceLiveData.postValue(stopServiceNotice);
        } else if (!TextUtils.isEmpty(marketingInfo)) {
            marketingLiveData.postValue(marketingInfo);
        }
        int bankCount = Token2OneCardUtils.getShowCount(mQuickBindIssuerInfoList);
        // The count is computed now, but posting it is sent through the activity's UI thread.
        activity.runOnUiThread(() -> this.postTokenCount(bankCount));
    }

    public void setAdapterData(int showBankNum) {
        LogC.print(LOG_TAG, "setAdapterData showBankNum " + showBankNum);
        // Stored so onConfigChanged can apply the same count again after a configuration change.
        this.showBankNum = showBankNum;
        mSupportToken2BankAdapter.setData(mQuickBindIssuerInfoList, showBankNum, false);
    }

    public void queryBankStopService() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryBankStopServerData",
            new WalletRunnable() {
                @Override
                public void run() {
                    BankStopServiceRequest bankStopServiceRequest = new BankStopServiceRequest();
                    bankStopServiceRequest.setAction("ADD");
                    // The type is "1" in OOBE and "0" otherwise; the request runs on a pool
                    // thread, off the UI thread.
                    bankStopServiceRequest.setType(
                        CommonUtil.isOobe() ? "1" : "0");
                    BankCardServer bankCardServer = new BankCardServer(mContext);
                    BankStopServiceResponse bankStopServiceResponse =
                        bankCardServer.postRequest("get.stopService", bankStopServiceRequest,
                            BankStopServiceResponse.class);

                    // A null response is treated as no items, so processStopService still
                    // completes its flag.
                    List<StopServiceItem> stopServiceItemList =
                        bankStopServiceResponse == null ? null
                            : bankStopServiceResponse.getStopServiceList();
                    processStopService(stopServiceItemList);
                }
            });
    }

    public final void processStopService(List<StopServiceItem> stopServiceItemList) {
        String logTag = LOG_TAG;
        LogC.info(logTag, "process GET_STOP_SERVICE_DATA", false);
        String noticeStr = "";
        if (!ListUtils.isEmpty(stopServiceItemList)) {
            // The first non-null item with non-blank content wins; later items are ignored.
            for (int i = 0; i < stopServiceItemList.size(); i++) {
                if (stopServiceItemList.get(i) == null) {
                    continue;
                }
                String content = stopServiceItemList.get(i).getContent();
                if (StringUtil.isEmpty(content, true)) {
                    continue;
                }
                noticeStr = stopServiceItemList.get(i).getContent();
                break;
            }
        } else {
            LogC.info(logTag, "StopServiceItemList has no data ", false);
        }

        // The notice is set only when content was found; otherwise stopServiceNotice keeps its
        // earlier value.
        if (!TextUtils.isEmpty(noticeStr)) {
            String billDescription = mContext.getString(ResourceUtil.getStringId(mContext, "bankcard_stop_service_notice"),
                noticeStr);
            stopServiceNotice = billDescription;
        }
        // 保证 卡列表拿到了
        if (mMultiCondition != null) {
            LogC.print(logTag, "initToken20Data send CONDITION_FLAG_STOP_SERVICE");
            mMultiCondition.completeTask(FLAG_STOP_SERVICE);
        }
    }
}
