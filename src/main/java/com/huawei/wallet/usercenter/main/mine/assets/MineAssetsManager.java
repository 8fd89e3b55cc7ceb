/*
 * Builds and maintains the assets row of a list adapter. That row is a MineListBean with tag 5,
 * holding one MineAssetsBean per asset item plus an operations corner. loadAssetsData inserts the
 * row. It is filled from hard-coded defaults, overlaid by values cached in shared preferences
 * under "mine_assets_save_data". When the device is online and logged in, refreshAllData starts
 * four queries: pay open status with balance, the assets task, the coin query and the points
 * query. Each result is merged into that cached object and the beans, then reported to
 * MineAssetsHandler as a message code. Clicks are routed by each item's flag, and release must be
 * called to drop pending messages and the account listener.
 */
package com.huawei.wallet.usercenter.main.mine.assets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.IWalletUiCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.open.MoneyUtil;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.protocol.listener.PetalPaySupportAndBalanceListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.bonuspoint.BonusPointManager;
import com.huawei.wallet.bonuspoint.QueryBonusPointCallBack;
import com.huawei.wallet.bonuspoint.QueryBonusPointResponse;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.PetalLoansWebViewActivity;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoanDisManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ui.IMainAcitivityCallback;
import com.huawei.wallet.usercenter.funicon.click.FunIconClickManager;
import com.huawei.wallet.usercenter.main.mine.MineListBean;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.MyAdapter;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineAssetsBean;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineAssetsBusinessPositionBean;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineSaveLocalAsstesData;
import com.huawei.wallet.usercenter.main.mine.assets.callback.MineAssetsViewCallback;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.BankSelectionInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.BonusPointInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.CashRewardInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.HuaweiCardInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.HuaweiPointInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.InsuranceInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.LoanInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.MineAssetsResponse;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.PetalPayInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.RightCornerInfo;
import com.huawei.wallet.usercenter.main.mine.assets.http.task.MineAssetsTask;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.PetalPayUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资产管理类
 *
 */
public class MineAssetsManager implements MineAssetsViewCallback {
    private static final String TAG = "MineAssetsManager";

    /**
     * These six keys are internal case labels for saveBalanceOrCoinTitle only. updateAssetsTitles
     * maps the incoming status strings such as "coin_success" or "petal_not_query" onto them. Keep
     * the two sets of strings distinct and change them together.
     */
    private static final String SAVE_COIN = "save_coin";

    private static final String SAVE_PETAL = "save_petal";

    private static final String SAVE_COIN_FAIL = "save_coin_fail";

    private static final String SAVE_PETAL_FAIL = "save_petal_fail";

    private static final String SAVE_BONUS_POINT = "save_bonusPoint";

    private static final String SAVE_BONUS_POINT_FAIL = "save_bonusPoint_fail";

    /**
     * Static nested, so it holds no reference to the manager, and it keeps the context only
     * weakly. A result that arrives after that context is collected is just logged.
     */
    private static class MineIWalletUiCallback implements IWalletUiCallback {
        private WeakReference<Context> contextRef;

        MineIWalletUiCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResult(int resultCode, String message) {
            LogC.debug(TAG, "handleItemClick ic_cardpackage_points onResult", false);
            Context context = contextRef.get();
            if (context == null) {
                LogC.info(TAG, "context is null", false);
                return;
            }
            // A zero result shows nothing. Any other code shows one of two toasts, chosen by
            // whether a network is available at the moment the result arrives.
            if (resultCode != 0) {
                if (Util.isNetworkAvailable(context)) {
                    ToastManager.showToast(context, R.string.hwpay_fail_to_hms);
                } else {
                    ToastManager.showToast(context, R.string.huaweipay_net_error_click_refresh);
                }
            }
        }
    }

    //显示的资产项name
    private String[] mAssetsFlags =
            new String[] {"petal", "huaweicard", "finacinal", "crsh", "insurance", "bonusPoint"};

    //对应资产项flag name的描述（常规状态，硬编码数据）
    private String[] mDefaultStatusTexts;

    //对应资产项name（常规状态，硬编码数据）
    private String[] mDefaultTitles;

    //对应资产项flag name的描述（常规状态，网络数据）
    private String[] mSaveTitles;

    //对应资产项name（常规状态，网络数据）
    private String[] mSaveSubTitles;

    //每个item右上角角标选项
    private String[] mSaveCornerMarks;

    //数据结果状态
    private boolean[] mSaveResultFlags;

    /**
     * Placeholder text for a value that could not be loaded or a context that is gone.
     * getCoinText, formatPetalBalance, saveBalanceOrCoinTitle and updateCoinInMap all write this
     * exact text.
     */
    private final String EMPTY_VALUE = "--";

    /**
     * Held weakly, so every use goes through getAssetsContext. Most entry points check it for null
     * first and, once it is cleared, log and return without touching the list.
     */
    private WeakReference<Context> contextRef;

    private MyAdapter adapter;

    /**
     * The same list object the adapter shows. setAssetsInitConfigData and loadAssetsData reassign
     * it, and the update methods scan it for rows whose tag is 5.
     */
    private List<MineListBean> mineList;

    /**
     * The assets row, created once in loadAssetsData with tag 5. It is reset to null when assets
     * are disabled, so a later enabled load builds a fresh one.
     */
    private MineListBean headerListBean = null;

    /**
     * Receives asynchronous results as message codes. It is null after release or when there was
     * no context at construction. Each sender checks for null, so late callbacks then post
     * nothing.
     */
    private MineAssetsHandler assetsHandler = null;

    /**
     * Eye toggle state. initManager reads it from preference "mine_assets_eye_state",
     * toggleEyeState flips and saves it, and it is passed to setVisible on rows and items.
     */
    private boolean isEyesHidden = false;

    /**
     * Written by the open-status listener callbacks and read in saveBalanceOrCoinTitle. volatile
     * makes the write visible to whichever thread later handles the balance update.
     */
    private volatile boolean isPetalPayOpen;

    /**
     * Created once and reused across registerAccountState calls. unregisterAccountState sets it
     * back to null, so the next registration builds a new listener.
     */
    private AccountStateListener accountStateListener;

    /**
     * True while no account is logged in, so the next login posts message 205 once.
     * onAccountRemove sets it again for the following login.
     */
    private boolean isLoginNeedRefresh = false;

    /**
     * 构造函数
     *
     * @param context  context
     * @param myAdapter myAdapter
     * @param list list
     */
    public MineAssetsManager(Context context, MyAdapter myAdapter, List<MineListBean> list) {
        // Only the context is held weakly. The adapter and the caller's list are held by
        // reference, so changes made here to the list are seen by the caller too.
        contextRef = new WeakReference<>(context);
        adapter = myAdapter;
        mineList = list;
        initManager();
    }

    /**
     * 初始化操作
     */
    private void initManager() {
        // Without a context nothing is set up: the handler, the account listener and the text
        // arrays stay null. Every later message send here checks the handler and skips itself.
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "getAssetsContext is null", false);
            return;
        }
        // Created before the account listener is registered, so a login event arriving right away
        // already has a handler to post to.
        assetsHandler = new MineAssetsHandler(this, mineList);
        registerAccountState();
        // Read before initDefaultTexts so the restored eye state is ready when loadAssetsData
        // later builds the header.
        isEyesHidden = MineAssetsUtils.getBooleanFromSp(getAssetsContext(),
                "mine_assets_eye_state", false);
        // Fills the default and saved text arrays that setAssetsInitConfigData reads. It must run
        // before the first header build.
        initDefaultTexts();
    }

    /**
     * 查询币余额
     */
    private void queryHcoinInfo2() {
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "queryHcoinInfo getAssetsContext is null", false);
            return;
        }
        if (assetsHandler != null) {
            LogC.debug(TAG, "bgin to queryHcoinInfo()", false);
            // No coin query runs without an account id. The id is read from the shared init
            // params, which the login callbacks in this class update.
            if (TextUtils.isEmpty(MineInitParamManager.getInstance(getAssetsContext()).getInitParams()
                    .getAccountId())) {
                LogC.debug(TAG, "obtainWalletInfo accountID is null", false);
                return;
            }
            LogC.debug(TAG, "start to getMyBalance", false);
            // isAlwaysWalletQuery is true when this account has not been queried yet, and it feeds
            // the flag choice. OR-ing 2 then sets bit 1 on top of whatever flag is returned, e.g.
            // a returned 1 becomes 3 and a returned 2 stays 2.
            boolean isAlwaysWalletQuery = !WalletInfoManager.hasQueried(
                    MineInitParamManager.getInstance(getAssetsContext()).getInitParams().getAccountId());
            int queryType = WalletInfoManager.getQueryFlag(true, isAlwaysWalletQuery) | 2;
            // Results go to assetsHandler with 100 and 101 as the two message codes passed here.
            WalletInfoManager.getInstance().queryWalletInfo(
                    MineInitParamManager.getInstance(getAssetsContext()).getInitParams().getAccountId(),
                    queryType, assetsHandler, 100, 101);
        }
    }

    /**
     * 刷新全部数据
     */
    private void refreshAllData() {
        // The queries are started one after another but finish in any order; none waits for
        // another. The balance query is chained inside the open-status callback, so isPetalPayOpen
        // is set before the balance message is posted.
        queryPetalPayOpenStatus();
        getMineAssetsData();
        // Child accounts skip the coin query, so for them the coin value stays at its cached text
        // or the placeholder.
        if (!AccountComonUtil.isChildAccount()) {
            queryHcoinInfo2();
        }
        startQueryBonusPointInfo();
    }

    /**
     * 在线程池中获取积分信息
     */
    private void startQueryBonusPointInfo() {
        LogC.debug(TAG, "queryBonusPointInfo enter", false);
        // The query is started on a pool thread under id 10010, the same id getMineAssetsData
        // uses. Its callback reaches the UI only through the cache and handler messages.
        ThreadPoolFactory.execute(10010, TAG, "queryBonusPointInfo", () -> queryBonusPointInfo());
    }

    /**
     * 获取积分信息
     */
    private void queryBonusPointInfo() {
        BonusPointManager manager = new BonusPointManager(getAssetsContext());
        manager.queryBonusPoint(new QueryBonusPointCallBack() {
            @Override
            public void onResult(QueryBonusPointResponse queryBonusPointResponse) {
                // A null response posts no message at all, so the points item keeps whatever it
                // showed before.
                if (queryBonusPointResponse == null) {
                    LogC.info(TAG, "queryBonusPointInfo queryBonusPointResponse == null", false);
                    return;
                }

                int returnCode = queryBonusPointResponse.getReturnCode();
                String returnDesc = queryBonusPointResponse.getReturnDesc();
                int resultCode = queryBonusPointResponse.getResultCode();
                String resultMessage = queryBonusPointResponse.getResultMessage();
                int openFlag = queryBonusPointResponse.getOpenFlag();
                String reportContent =
                        "queryBonusPointInfo returnCode|returnDesc|resultCode|resultMessage|openFlag: "
                                + returnCode + "|" + returnDesc + "|" + resultCode + "|" + resultMessage
                                + "|" + openFlag;
                LogC.debug(TAG, reportContent, false);
                // The result fields are joined with "|" into one string, which is both logged and
                // reported under "action_assets_query_bonus_point_result".
                ReportUtil.create("action_assets_query_bonus_point_result")
                        .setLogDesc(reportContent).report();
                // Success needs a zero result code and an open flag that
                // BonusPointManager.isOpenFlagValid accepts. Only then is the point total written
                // into the cache, saved, and message 300 posted. Otherwise message 301 is posted
                // and the cache is left unchanged.
                if (resultCode == 0 && BonusPointManager.isOpenFlagValid(openFlag)) {
                    // The cache is reloaded here rather than kept in memory. Fields saved by other
                    // queries since the last read are therefore kept when this object is written
                    // back.
                    MineSaveLocalAsstesData mineSaveLocalAsstesData =
                            MineAssetsUtils.getObjectFromSp(getAssetsContext(), "mine_assets_save_data",
                                    MineSaveLocalAsstesData.class);
                    if (mineSaveLocalAsstesData == null) {
                        mineSaveLocalAsstesData = new MineSaveLocalAsstesData();
                    }
                    mineSaveLocalAsstesData.setBonusPointTitle(queryBonusPointResponse.getPoint());
                    MineAssetsUtils.putObjectToSp(getAssetsContext(), "mine_assets_save_data",
                            mineSaveLocalAsstesData);
                    if (assetsHandler != null) {
                        assetsHandler.sendEmptyMessage(300);
                    }
                } else {
                    if (assetsHandler != null) {
                        assetsHandler.sendEmptyMessage(301);
                    }
                }
            }
        });
    }

    /**
     * 设置默认数据配置
     *
     * @param list 集合
     */
    private void setAssetsInitConfigData(List<MineListBean> list) {
        // Builds the header items from the six parallel arrays. Index i means the same asset in
        // mAssetsFlags, the default texts, saved texts, corner marks and result flags. An added
        // asset needs an entry at the same index in every one of them.
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "setAssetsInitConfigData getAssetsContext is null", false);
            return;
        }
        MineSaveLocalAsstesData mineSaveLocalAsstesData =
                MineAssetsUtils.getObjectFromSp(getAssetsContext(), "mine_assets_save_data",
                        MineSaveLocalAsstesData.class);
        MineAssetsBusinessPositionBean mineAssetsBusinessPositionBean =
                new MineAssetsBusinessPositionBean();
        // Saved non-empty texts replace defaults before the beans are built. With no cache, the
        // hard-coded texts are used with null corner marks and every item not clickable.
        applySavedOperations(mineSaveLocalAsstesData, mineAssetsBusinessPositionBean);
        // headerListBean is non-null here because loadAssetsData creates it before calling this
        // method.
        headerListBean.setBusinessPosition(mineAssetsBusinessPositionBean);
        headerListBean.setVisible(isEyesHidden);
        ArrayList<MineAssetsBean> mineAssetsBeans = new ArrayList<>();
        // Skipped items are left out, so child positions in onAssetsItemClick count within this
        // filtered list, not mAssetsFlags. Example: with finance and loan entries hidden, balance,
        // insurance and points sit at positions 0, 1 and 2.
        for (int i = 0; i < mDefaultStatusTexts.length; i++) {
            if (UiUtil.isFinanceEntryHidden(getAssetsContext())
                    && ("huaweicard".equals(mAssetsFlags[i])
                    || "finacinal".equals(mAssetsFlags[i]))) {
                continue;
            }
            if ("crsh".equals(mAssetsFlags[i]) && RomVersionUtil.isLoanEntryHidden()) {
                continue;
            }
            // The bean fields are used as slots. title holds the flag that click and update code
            // switch on, assetId the shown value, jumpUrl the subtitle and subTitle the corner
            // mark. summary holds a bank id, selected whether cash-back is enabled, and badge a
            // jump URL. Keep these pairings consistent across build, update and click code.
            MineAssetsBean mineAssetsBean = new MineAssetsBean();
            mineAssetsBean.setAssetId(mDefaultStatusTexts[i]);
            mineAssetsBean.setIconUrl("****");
            mineAssetsBean.setJumpUrl(mDefaultTitles[i]);
            mineAssetsBean.setTitle(mAssetsFlags[i]);
            mineAssetsBean.setSubTitle(mSaveCornerMarks != null ? mSaveCornerMarks[i] : null);
            // Without saved data every item starts not clickable. loadSavedTexts also sets the
            // first and last flags to false whatever the cache holds.
            mineAssetsBean.setClickable(mSaveResultFlags != null ? mSaveResultFlags[i] : false);
            mineAssetsBean.setVisible(isEyesHidden);
            // Bank id and enabled state come only from the cache here. applyHuaweiCardInfo
            // replaces both once an assets response arrives.
            if (mAssetsFlags[i].equals("huaweicard")) {
                mineAssetsBean.setSummary(mineSaveLocalAsstesData != null ?
                        mineSaveLocalAsstesData.getHuaweiCardBankId() : null);
                mineAssetsBean.setSelected(mineSaveLocalAsstesData != null
                        && mineSaveLocalAsstesData.getHuaweiCardIsEnable());
            }
            // A saved insurance URL goes into the badge slot. handleAssetsClick opens it directly
            // when present and loads the insurance module otherwise.
            if (TextUtils.equals(mAssetsFlags[i], "insurance")) {
                mineAssetsBean.setBadge(mineSaveLocalAsstesData == null ? null :
                        mineSaveLocalAsstesData.getInsuranceJumpUrl());
            }
            mineAssetsBeans.add(mineAssetsBean);
        }

        // The header gets a fresh item list each time it is built, so beans from an earlier build
        // are not reused.
        headerListBean.setAssetList(mineAssetsBeans);
        // Extras start empty. updateCoinInMap later fills the "coin" key.
        headerListBean.setExtras(new HashMap<>());
        // In an empty list the header becomes the only row. Otherwise it goes right after the
        // first row, e.g. [A, B] becomes [A, header, B].
        if (list.isEmpty()) {
            list.add(headerListBean);
        } else {
            list.add(1, headerListBean);
        }
        if (adapter != null) {
            adapter.setMineList(list);
        }
        // From here on the update methods edit the same row objects the adapter was just given.
        mineList = list;
    }

    /**
     * Copies the cached operations title, icon and URL into the target bean and merges saved texts
     * into the default arrays. The merge writes into mDefaultStatusTexts and mDefaultTitles
     * themselves. A replaced default is therefore not restored until initDefaultTexts runs again.
     * Example: saved balance title "12.00" over "去开通" leaves "12.00" at index 0.
     */
    private void applySavedOperations(MineSaveLocalAsstesData saveData,
                                      MineAssetsBusinessPositionBean targetBean) {
        if (saveData == null) {
            return;
        }
        // Reloads the saved arrays first, because the loop below reads mSaveTitles and
        // mSaveSubTitles at matching indexes.
        loadSavedTexts(saveData);
        targetBean.setTitle(saveData.getOperationsTitle());
        targetBean.setIcon(saveData.getOperationsIcon());
        targetBean.setJumpUrl(saveData.getOperationsUrl());

        for (int j = 0; j < mDefaultStatusTexts.length; j++) {
            // An empty saved text keeps the current entry, so a partial cache only overrides the
            // assets it actually holds.
            mDefaultStatusTexts[j] = TextUtils.isEmpty(mSaveTitles[j])
                    ? mDefaultStatusTexts[j] : mSaveTitles[j];
            mDefaultTitles[j] = TextUtils.isEmpty(mSaveSubTitles[j])
                    ? mDefaultTitles[j] : mSaveSubTitles[j];
        }
    }

    private void initDefaultTexts() {
        MineSaveLocalAsstesData mineSaveLocalAsstesData =
                MineAssetsUtils.getObjectFromSp(getAssetsContext(), "mine_assets_save_data",
                        MineSaveLocalAsstesData.class);
        // Order must match mAssetsFlags: balance, card cash-back, bank selection, loan, insurance,
        // points. The fourth entry is formatted with Locale.ROOT, giving "最高 30 万" with ASCII
        // digits in any device locale. The points default "0" matches the fallback used when no
        // point total is cached.
        mDefaultStatusTexts = new String[] {"去开通", "笔笔返现", "暂未开通",
                String.format(Locale.ROOT, "最高 %d 万", 30),
                "免费领保障", "0"};
        mDefaultTitles = new String[] {"钱包支付", "Wallet Card返现", "零钱卡", "可借额度", "保单", "积分"};
        // Saved arrays are filled only when a cache exists. Otherwise they stay null, and
        // setAssetsInitConfigData uses null corner marks and false flags.
        if (mineSaveLocalAsstesData != null) {
            loadSavedTexts(mineSaveLocalAsstesData);
        }
    }

    /**
     * Rebuilds all four saved arrays, in mAssetsFlags order, from one cached object. Result flags
     * at index 0 and 5 are always false, so those items start not clickable. Indexes 1 to 4 take
     * the stored flags.
     */
    private void loadSavedTexts(MineSaveLocalAsstesData saveData) {
        mSaveTitles =
                new String[] {saveData.getBalanceTitle(), saveData.getHuaweiCardTitle(),
                        saveData.getBankSelectionTitle(), saveData.getMyPetalLoanTitle(),
                        saveData.getInsuranceTitle(), saveData.getBonusPointTitle()};
        mSaveSubTitles =
                new String[] {saveData.getBalanceSubTitle(), saveData.getHuaweiCardSubTitle(),
                        saveData.getBankSelectionSubTitle(), saveData.getMyPetalLoanSubTitle(),
                        saveData.getInsuranceNameSubTitle(), saveData.getBonusPointSubTitle()};
        mSaveCornerMarks =
                new String[] {saveData.getBalanceCornerMark(), saveData.getHuaweiCardCornerMark(),
                        saveData.getBankSelectionCornerMark(), saveData.getMyPetalLoanCornerMark(),
                        saveData.getInsuranceCornerMark(), saveData.getBonusPointCornerMark()};
        mSaveResultFlags =
                new boolean[] {false, saveData.isHuaweiCardResultFlag(),
                        saveData.isBankSelectionResultFlag(), saveData.isMyPetalLoanResultFlag(),
                        saveData.isInsuranceResultFlag(), false};
    }

    /**
     * 功能描述 资产数据请求失败
     *
     * @param componentName componentName
     */
    @Override
    public void onAssetsLoaded(MineAssetsResponse componentName) {
        // Only logs. No message is posted and the list keeps its current values.
        LogC.debug(TAG, "mineAssetsCallbackFail", false);
    }

    @Override
    public void onAssetsUpdated(MineAssetsResponse componentName) {
        LogC.debug(TAG, "mineAssetsCallbackSuccess", false);
        // Returns before touching the cache when the context is already gone.
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "mineAssetsCallbackSuccess getAssetsContext is null", false);
            return;
        }
        MineAssetsUtils.reportAssetsEvent("action_assest_request_success",
                "mineAssetsCallbackSuccess");
        // With a null or empty list, the response is neither applied nor cached, so the next
        // header build uses the older cached values.
        if (mineList != null && !mineList.isEmpty()) {
            MineSaveLocalAsstesData mineSaveLocalAsstesData =
                    MineAssetsUtils.getObjectFromSp(getAssetsContext(), "mine_assets_save_data",
                            MineSaveLocalAsstesData.class);
            if (mineSaveLocalAsstesData == null) {
                mineSaveLocalAsstesData = new MineSaveLocalAsstesData();
            }

            // Changes the cache object and the beans in mineList in one pass. The cache saved next
            // therefore matches what the list now shows.
            applyResponseToList(componentName, mineSaveLocalAsstesData);

            MineAssetsUtils.putObjectToSp(getAssetsContext(), "mine_assets_save_data",
                    mineSaveLocalAsstesData);
            if (assetsHandler != null) {
                // Message 204 is posted only after the cache is saved.
                assetsHandler.sendEmptyMessage(204);
            }
        }
    }

    private void applyResponseToList(MineAssetsResponse componentName,
                                     MineSaveLocalAsstesData mineSaveLocalAsstesData) {
        // componentName must be non-null, because each helper dereferences it without a check.
        // Only rows tagged 5 are touched.
        for (int i = 0; i < mineList.size(); i++) {
            if (mineList.get(i) == null || 5 != mineList
                    .get(i).getTagResId()) {
                continue;
            }

            // The operations corner is applied before the item list is checked, so a row with no
            // items still gets new corner data.
            applyRightCornerInfo(componentName, mineSaveLocalAsstesData, i);

            ArrayList<MineAssetsBean> assetList = mineList.get(i).getAssetList();
            if (assetList == null || assetList.isEmpty()) {
                continue;
            }
            for (int j = 0; j < assetList.size(); j++) {
                // Items are matched by their flag slot. Unmatched flags are logged and skipped,
                // and null entries fall through to that same log branch.
                if (assetList.get(j) != null && "petal".equals(assetList.get(j).getTitle())) {
                    applyPetalPayInfo(componentName, mineSaveLocalAsstesData, assetList, j);
                } else if (assetList.get(j) != null && "huaweicard".equals(
                        assetList.get(j).getTitle())) {
                    applyHuaweiCardInfo(componentName, mineSaveLocalAsstesData, assetList, j);
                } else if (assetList.get(j) != null && "finacinal".equals(
                        assetList.get(j).getTitle())) {
                    applyBankSelectionInfo(componentName, mineSaveLocalAsstesData, assetList, j);
                } else if (assetList.get(j) != null && "crsh".equals(
                        assetList.get(j).getTitle())) {
                    applyLoanInfo(componentName, mineSaveLocalAsstesData, assetList, j);
                } else if (assetList.get(j) != null && "insurance".equals(
                        assetList.get(j).getTitle())) {
                    applyInsuranceInfo(componentName, mineSaveLocalAsstesData, assetList, j);
                } else if (assetList.get(j) != null && "coin".equals(
                        assetList.get(j).getTitle())) {
                    applyHuaweiPointInfo(componentName, mineSaveLocalAsstesData, assetList, j);
                } else if (assetList.get(j) != null && "bonusPoint".equals(
                        assetList.get(j).getTitle())) {
                    applyBonusPointInfo(componentName, mineSaveLocalAsstesData, assetList, j);
                } else {
                    LogC.log(TAG, "other state");
                }
            }
        }
    }

    private void applyRightCornerInfo(MineAssetsResponse componentName,
                                      MineSaveLocalAsstesData mineSaveLocalAsstesData,
                                      int i) {
        // Read before the guards, so componentName must already be non-null here.
        RightCornerInfo rightCornerInfo = componentName.getRightCornerInfo();
        if (mineList == null || mineList.size() <= i) {
            return;
        }
        MineAssetsBusinessPositionBean businessPositionBean = mineList.get(i).getBusinessPosition();
        if (rightCornerInfo == null || businessPositionBean == null) {
            return;
        }
        // Logo, title and URL are each applied only when non-empty. A response with only a new
        // title keeps the old icon and URL in both cache and bean.
        if (!TextUtils.isEmpty(rightCornerInfo.getLogo())) {
            mineSaveLocalAsstesData.setOperationsIcon(rightCornerInfo.getLogo());
            businessPositionBean.setIcon(rightCornerInfo.getLogo());
        }
        if (!TextUtils.isEmpty(rightCornerInfo.getMainTitle())) {
            mineSaveLocalAsstesData.setOperationsTitle(rightCornerInfo.getMainTitle());
            businessPositionBean.setTitle(rightCornerInfo.getMainTitle());
        }
        if (!TextUtils.isEmpty(rightCornerInfo.getJumpUrl())) {
            mineSaveLocalAsstesData.setOperationsUrl(rightCornerInfo.getJumpUrl());
            businessPositionBean.setJumpUrl(rightCornerInfo.getJumpUrl());
        }
    }

    /**
     * Only the subtitle and corner mark come from this response; empty fields leave the previous
     * text. The balance value itself is set through saveBalanceOrCoinTitle after the balance
     * query.
     */
    private void applyPetalPayInfo(MineAssetsResponse componentName,
                                   MineSaveLocalAsstesData mineSaveLocalAsstesData,
                                   ArrayList<MineAssetsBean> assetList,
                                   int j) {
        PetalPayInfo petalPayInfo = componentName.getPetalPayInfo();
        if (petalPayInfo != null && !TextUtils.isEmpty(
                petalPayInfo.getSubTitle())) {
            mineSaveLocalAsstesData.setBalanceSubTitle(
                    petalPayInfo.getSubTitle());
            assetList.get(j).setJumpUrl(petalPayInfo.getSubTitle());
        }
        if (petalPayInfo != null && !TextUtils.isEmpty(
                petalPayInfo.getCornerMark())) {
            mineSaveLocalAsstesData.setBalanceCornerMark(
                    petalPayInfo.getCornerMark());
            assetList.get(j).setSubTitle(petalPayInfo.getCornerMark());
        }
    }

    /**
     * A true result flag with at least one reward shows the sum of all parsed rewards. The bank id
     * comes from the entry with the largest single reward. Otherwise the main title is shown, if
     * present, and the item is marked not enabled.
     */
    private void applyHuaweiCardInfo(MineAssetsResponse componentName,
                                     MineSaveLocalAsstesData mineSaveLocalAsstesData,
                                     ArrayList<MineAssetsBean> assetList,
                                     int j) {
        HuaweiCardInfo huaweiCardInfo = componentName.getHuaweiCardInfo();
        if (huaweiCardInfo == null) {
            return;
        }
        List<CashRewardInfo> cashRewards = huaweiCardInfo.getCashRewards();
        if (huaweiCardInfo.isResultFlag() && cashRewards != null && cashRewards.size() > 0) {
            long total = 0;
            long max = -1;
            String bankId = "";
            // Null entries are skipped. max starts at -1, so the first non-negative amount wins,
            // and the strict comparison keeps the first of equal maxima. Example: amounts parsed
            // as 100, 250, 250 give the second entry's bank id and a total of 600.
            for (int i = 0; i < cashRewards.size(); i++) {
                if (cashRewards.get(i) != null) {
                    long cur = MoneyUtils.parseAmount(
                            cashRewards.get(i).getTotalCashBack());
                    if (cur > max) {
                        max = cur;
                        bankId = cashRewards.get(i).getBankId();
                    }
                    total += cur;
                }
            }
            // The total is formatted once and written to both the cache and the bean. If every
            // entry was null, the total is 0 and the bank id is empty.
            String huaweiCardTotal = MoneyUtils.formatAmount(total);
            mineSaveLocalAsstesData.setHuaweiCardTitle(huaweiCardTotal);
            mineSaveLocalAsstesData.setHuaweiCardBankId(bankId);
            mineSaveLocalAsstesData.setHuaweiCardIsEnable(true);
            assetList.get(j).setAssetId(huaweiCardTotal);
            assetList.get(j).setSummary(bankId);
            assetList.get(j).setSelected(true);
        } else {
            // An empty main title leaves the shown value unchanged. Enabled is cleared either way,
            // so a later click opens the page without a bankId parameter.
            if (!TextUtils.isEmpty(huaweiCardInfo.getMainTitle())) {
                mineSaveLocalAsstesData.setHuaweiCardTitle(
                        huaweiCardInfo.getMainTitle());
                assetList.get(j).setAssetId(huaweiCardInfo
                        .getMainTitle());
            }
            mineSaveLocalAsstesData.setHuaweiCardIsEnable(false);
            assetList.get(j).setSummary(null);
            assetList.get(j).setSelected(false);
        }
        // Subtitle and corner mark are applied in both branches, each only when non-empty.
        if (!TextUtils.isEmpty(huaweiCardInfo.getSubTitle())) {
            mineSaveLocalAsstesData.setHuaweiCardSubTitle(
                    huaweiCardInfo.getSubTitle());
            assetList.get(j).setJumpUrl(huaweiCardInfo
                    .getSubTitle());
        }
        if (!TextUtils.isEmpty(huaweiCardInfo.getCornerMark())) {
            mineSaveLocalAsstesData.setHuaweiCardCornerMark(
                    huaweiCardInfo.getCornerMark());
            assetList.get(j).setSubTitle(huaweiCardInfo.getCornerMark());
        }
        mineSaveLocalAsstesData
                .setHuaweiCardResultFlag(
                        huaweiCardInfo
                                .isResultFlag());
        // Clickability follows the response's result flag in both branches. The flag is also
        // cached for the next header build.
        assetList.get(j).setClickable(huaweiCardInfo.isResultFlag());
    }

    /**
     * A null info changes nothing, not even clickability. A true flag with a total shows the
     * formatted total and marks the item selected. Otherwise a non-empty main title is shown and
     * selected cleared. With neither, value and selected stay as they were.
     */
    private void applyBankSelectionInfo(MineAssetsResponse componentName,
                                        MineSaveLocalAsstesData mineSaveLocalAsstesData,
                                        ArrayList<MineAssetsBean> assetList,
                                        int j) {
        BankSelectionInfo bankSelectionInfo = componentName
                .getBankSelection();
        if (bankSelectionInfo != null) {
            if (bankSelectionInfo.isResultFlag() && !TextUtils
                    .isEmpty(bankSelectionInfo
                            .getAssetTotal())) {
                // Parses the total and formats it again, so it displays in the same format as the
                // other amounts.
                long total = MoneyUtils.parseAmount(bankSelectionInfo
                        .getAssetTotal());
                String bankTotal = MoneyUtils.formatAmount(total);
                mineSaveLocalAsstesData
                        .setBankSelectionTitle(bankTotal);
                assetList.get(j).setAssetId(bankTotal);
                assetList.get(j).setSelected(true);
            } else if (!TextUtils
                    .isEmpty(bankSelectionInfo.getMainTitle())) {
                mineSaveLocalAsstesData
                        .setBankSelectionTitle(bankSelectionInfo
                                .getMainTitle());
                assetList.get(j).setAssetId(bankSelectionInfo
                        .getMainTitle());
                assetList.get(j).setSelected(false);
            }
            // Each text field is applied only when non-empty, to both the cache and the bean's
            // matching slot.
            if (!TextUtils
                    .isEmpty(bankSelectionInfo.getSubTitle())) {
                mineSaveLocalAsstesData
                        .setBankSelectionSubTitle(
                                bankSelectionInfo
                                        .getSubTitle());
                assetList.get(j).setJumpUrl(bankSelectionInfo
                        .getSubTitle());
            }
            if (!TextUtils
                    .isEmpty(bankSelectionInfo.getCornerMark())) {
                mineSaveLocalAsstesData
                        .setBankSelectionCornerMark(
                                bankSelectionInfo
                                        .getCornerMark());
                assetList.get(j).setSubTitle(
                        bankSelectionInfo.getCornerMark());
            }
            // The result flag is always cached and set as clickability whenever info is present,
            // even when no text changed.
            mineSaveLocalAsstesData
                    .setBankSelectionResultFlag(
                            bankSelectionInfo
                                    .isResultFlag());
            assetList.get(j).setClickable(
                    bankSelectionInfo.isResultFlag());
        }
    }

    /**
     * Same pattern as the bank selection item, but selected is never changed. The formatted
     * loanable amount or the main title becomes the shown value, and the flag sets clickability.
     */
    private void applyLoanInfo(MineAssetsResponse componentName,
                               MineSaveLocalAsstesData mineSaveLocalAsstesData,
                               ArrayList<MineAssetsBean> assetList,
                               int j) {
        LoanInfo loanInfo = componentName.getLoanInfo();
        if (loanInfo != null) {
            // A true flag with an empty amount falls through to the main title, e.g. flag true and
            // amount "" shows the main title.
            if (loanInfo.isResultFlag() && !TextUtils
                    .isEmpty(loanInfo.getLoanableAmount())) {
                long total = MoneyUtils.parseAmount(loanInfo
                        .getLoanableAmount());
                String loanTotal = MoneyUtils.formatAmount(total);
                mineSaveLocalAsstesData
                        .setMyPetalLoanTitle(loanTotal);
                assetList.get(j).setAssetId(loanTotal);
            } else if (!TextUtils
                    .isEmpty(loanInfo.getMainTitle())) {
                mineSaveLocalAsstesData
                        .setMyPetalLoanTitle(loanInfo
                                .getMainTitle());
                assetList.get(j).setAssetId(loanInfo
                        .getMainTitle());
            }
            if (!TextUtils
                    .isEmpty(loanInfo.getSubTitle())) {
                mineSaveLocalAsstesData
                        .setMyPetalLoanSubTitle(loanInfo
                                .getSubTitle());
                assetList.get(j).setJumpUrl(loanInfo
                        .getSubTitle());
            }
            if (!TextUtils
                    .isEmpty(loanInfo.getCornerMark())) {
                mineSaveLocalAsstesData
                        .setMyPetalLoanCornerMark(loanInfo
                                .getCornerMark());
                assetList.get(j).setSubTitle(
                        loanInfo.getCornerMark());
            }
            mineSaveLocalAsstesData
                    .setMyPetalLoanResultFlag(loanInfo
                            .isResultFlag());
            assetList.get(j).setClickable(
                    loanInfo.isResultFlag());
        }
    }

    /**
     * No amount is computed here; the main title is the shown value. A non-empty jump URL goes
     * into the badge slot and the cache, which turns a later click into a jumpByBusinessUrl call
     * instead of a module load.
     */
    private void applyInsuranceInfo(MineAssetsResponse componentName,
                                    MineSaveLocalAsstesData mineSaveLocalAsstesData,
                                    ArrayList<MineAssetsBean> assetList,
                                    int j) {
        InsuranceInfo insuranceInfo = componentName.getInsuranceInfo();
        if (insuranceInfo != null) {
            if (!TextUtils
                    .isEmpty(insuranceInfo.getMainTitle())) {
                mineSaveLocalAsstesData
                        .setInsuranceTitle(insuranceInfo
                                .getMainTitle());
                assetList.get(j).setAssetId(
                        insuranceInfo.getMainTitle());
            }
            if (!TextUtils
                    .isEmpty(insuranceInfo.getSubTitle())) {
                mineSaveLocalAsstesData
                        .setInsuranceNameSubTitle(
                                insuranceInfo.getSubTitle());
                assetList.get(j).setJumpUrl(insuranceInfo
                        .getSubTitle());
            }
            if (!TextUtils.isEmpty(insuranceInfo
                    .getCornerMark())) {
                mineSaveLocalAsstesData
                        .setInsuranceCornerMark(
                                insuranceInfo
                                        .getCornerMark());
                assetList.get(j).setSubTitle(
                        insuranceInfo.getCornerMark());
            }
            if (!TextUtils
                    .isEmpty(insuranceInfo.getJumpUrl())) {
                mineSaveLocalAsstesData
                        .setInsuranceJumpUrl(
                                insuranceInfo
                                        .getJumpUrl());
                assetList.get(j).setBadge(
                        insuranceInfo.getJumpUrl());
            }
            // The result flag is cached and set as clickability whenever insurance info is
            // present.
            mineSaveLocalAsstesData.setInsuranceResultFlag(
                    insuranceInfo
                            .isResultFlag());
            assetList.get(j).setClickable(
                    insuranceInfo.isResultFlag());
        }
    }

    /**
     * Sets only the subtitle and corner mark of the coin item. Its value comes from
     * saveBalanceOrCoinTitle after the coin query.
     */
    private void applyHuaweiPointInfo(MineAssetsResponse componentName,
                                      MineSaveLocalAsstesData mineSaveLocalAsstesData,
                                      ArrayList<MineAssetsBean> assetList,
                                      int j) {
        HuaweiPointInfo huaweiPointInfo = componentName.getHuaweiPointInfo();
        if (huaweiPointInfo != null) {
            if (!TextUtils.isEmpty(huaweiPointInfo.getSubTitle())) {
                mineSaveLocalAsstesData.setCoinSubTitle(huaweiPointInfo.getSubTitle());
                assetList.get(j).setJumpUrl(huaweiPointInfo.getSubTitle());
            }
            if (!TextUtils.isEmpty(huaweiPointInfo.getCornerMark())) {
                mineSaveLocalAsstesData.setCoinCornerMark(huaweiPointInfo.getCornerMark());
                assetList.get(j).setSubTitle(huaweiPointInfo.getCornerMark());
            }
        }
    }

    /**
     * Fills the points item's text slots and the two values needed to open it: jump URL in badge
     * and register name in note. jumpToWebView opens nothing unless both are non-empty. Fields
     * left empty here keep their previous values.
     */
    private void applyBonusPointInfo(MineAssetsResponse componentName,
                                     MineSaveLocalAsstesData mineSaveLocalAsstesData,
                                     ArrayList<MineAssetsBean> assetList,
                                     int j) {
        BonusPointInfo bonusPointInfo = componentName.getBonusPointInfo();
        if (bonusPointInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(bonusPointInfo.getSubTitle())) {
            mineSaveLocalAsstesData.setBonusPointSubTitle(bonusPointInfo.getSubTitle());
            assetList.get(j).setJumpUrl(bonusPointInfo.getSubTitle());
        }
        if (!TextUtils.isEmpty(bonusPointInfo.getCornerMark())) {
            mineSaveLocalAsstesData.setBonusPointCornerMark(bonusPointInfo.getCornerMark());
            assetList.get(j).setSubTitle(bonusPointInfo.getCornerMark());
        }
        if (!TextUtils.isEmpty(bonusPointInfo.getJumpUrl())) {
            mineSaveLocalAsstesData.setBonusPointJumpUrl(bonusPointInfo.getJumpUrl());
            assetList.get(j).setBadge(bonusPointInfo.getJumpUrl());
        }
        // The register name uses the note slot, which jumpToWebView reads as the business name.
        if (!TextUtils.isEmpty(bonusPointInfo.getRegisterName())) {
            mineSaveLocalAsstesData.setBonusPointRegisterName(bonusPointInfo.getRegisterName());
            assetList.get(j).setNote(bonusPointInfo.getRegisterName());
        }
    }

    /**
     * 功能描述 我的资产item点击进入跳三方/主动上报
     *
     * @param activity activity
     * @param mList mList
     * @param position position
     * @param childPosition childPosition
     */
    public void onAssetsItemClick(Activity activity, List<MineListBean> mList,
                                  int position, int childPosition) {
        // position picks the row and childPosition the item in that row's filtered asset list. An
        // out-of-range index, null row, null list, null item or empty flag only logs and returns.
        if (mList == null || mList.isEmpty()) {
            LogC.debug(TAG, "mineList or mineAssetsManager is null", false);
            return;
        }
        MineListBean mineListBean;
        if (mList.size() > position) {
            mineListBean = mList.get(position);
        } else {
            LogC.debug(TAG, "mineList.size() < position", false);
            return;
        }
        if (mineListBean == null) {
            LogC.debug(TAG, "listBean is null", false);
            return;
        }
        ArrayList<MineAssetsBean> mineAssetsBeans = mineListBean.getAssetList();
        if (mineAssetsBeans == null) {
            LogC.debug(TAG, "mineAssetsBeans is null", false);
            return;
        }
        if (mineAssetsBeans.size() > childPosition) {
            MineAssetsBean bsb = mineAssetsBeans.get(childPosition);
            if (bsb == null) {
                LogC.debug(TAG, "mineAssetsBean is null", false);
                return;
            }
            String mAssetsFlag = bsb.getTitle();
            if (TextUtils.isEmpty(mAssetsFlag)) {
                LogC.debug(TAG, "assetsFlag is null", false);
                return;
            }
            // Routing uses the item's title slot, which holds the flag, not a display text.
            handleAssetsClick(activity, bsb, mAssetsFlag);
        } else {
            LogC.debug(TAG, "mineAssetsBeans.size() < childPosition", false);
        }
    }

    private void handleAssetsClick(Activity activity, MineAssetsBean mineAssetsBean,
                                   String assetsFlag) {
        LogC.log(TAG, "setClickItem mAssetsFlag = " + assetsFlag);
        // One branch per flag; an unknown flag is logged and ignored.
        switch (assetsFlag) {
            case "petal":
                jumpBalanceActivity(activity);
                break;
            case "huaweicard":
                jumpHuaweiCardActivity(activity, mineAssetsBean.getSummary(),
                        mineAssetsBean.isSelected());
                break;
            case "finacinal":
                jumpFinancialActivity(activity);
                break;
            case "crsh":
                jumpBorrowingMoneyActivity(activity);
                break;
            case "insurance":
                if (TextUtils.isEmpty(mineAssetsBean.getBadge())) {
                    // Module "DFBusiness" is loaded first. The callback opens the insurance page
                    // only when the load result is the Integer 0.
                    BundleDFManager.getInstance().loadPlugin("DFBusiness", result -> {
                        jumpToInsuranceAfterLoad(activity, result);
                    });
                } else {
                    // The badge is dispatched by its prefix. The shown value is passed as the
                    // business key, which jumpToH5 uses as the page title.
                    jumpByBusinessUrl(activity, mineAssetsBean.getBadge(), mineAssetsBean.getAssetId());
                }
                break;
            case "coin":
                jumpToHcoinActivity(activity);
                break;
            case "bonusPoint":
                jumpToWebView(activity, mineAssetsBean);
                break;
            default:
                LogC.log(TAG, "other click state");
                break;
        }
    }

    /**
     * 功能描述 我的资产eye点击状态/主动上报
     *
     * @param mList mList
     */
    public void toggleEyeState(List<MineListBean> mList) {
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "mineAssetsEyeState getAssetsContext is null", false);
            return;
        }
        if (mList == null || mList.isEmpty()) {
            LogC.debug(TAG, "mineListBean is null", false);
            return;
        }
        // Flipped only after both guards pass, so a missing context or empty list leaves the saved
        // state as it was.
        isEyesHidden = !isEyesHidden;
        String reportContent =
                "isEyesHide = " + isEyesHidden + ", isChildAccount = " + AccountComonUtil.isChildAccount();
        // Reported with event code 8 and a text holding the new state and the child-account flag.
        WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(getAssetsContext(), MineWalletFragment.class.getName(),
                8, "click mine assets eye state", 0,
                reportContent, "wallet_mine_assets_item_click");

        // Persisted so initManager restores it when the next manager is constructed.
        MineAssetsUtils.putBooleanToSp(getAssetsContext(),
                "mine_assets_eye_state", isEyesHidden);
        // Applies the state to every non-null row and each of its items, not only to the tag-5
        // row.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == null) {
                continue;
            }
            mList.get(i).setVisible(isEyesHidden);

            ArrayList<MineAssetsBean> assetList = mList.get(i).getAssetList();
            if (assetList == null || assetList.size() <= 0) {
                continue;
            }
            for (int j = 0; j < assetList.size(); j++) {
                if (assetList.get(j) != null) {
                    assetList.get(j).setVisible(isEyesHidden);
                }
            }
        }
        // The same list passed in is given to the adapter, so the caller's list must be the one on
        // screen.
        if (adapter != null) {
            adapter.setMineList(mList);
        }
    }

    /**
     * 功能描述 list数据中零钱所在位置的值刷新
     *
     * @param TextValue TextValue
     */
    public void updateAssetsTitles(String TextValue) {
        // Recognised values are "coin_success", "coin_fail", "petal_success", "petal_not_query",
        // "bonusPoint_success" and "bonusPoint_fail". Each affects only items whose flag matches
        // its prefix. Any other value changes no item but still reports and refreshes the adapter.
        LogC.debug(TAG, "MineAssetsManager TextValue" + TextValue, false);
        if (adapter == null || mineList == null) {
            return;
        }
        MineAssetsUtils.reportAssetsEvent("action_assest_balance_coin",
                "TextValue flag = " + TextValue);
        for (int i = 0; i < mineList.size(); i++) {

            if (mineList.get(i) == null || 5 != mineList
                    .get(i).getTagResId()) {
                continue;
            }

            ArrayList<MineAssetsBean> mineAssetsBeans = mineList.get(i).getAssetList();
            // A tag-5 row with no asset list ends the whole method here, before the adapter is
            // refreshed.
            if (mineAssetsBeans == null) {
                LogC.debug(TAG, "mineAssetsBeans is null", false);
                return;
            }

            // The row's "coin" extra is updated before its items, for every tag-5 row.
            updateCoinInMap(mineList.get(i), TextValue);
            for (int j = 0; j < mineAssetsBeans.size(); j++) {
                if (mineAssetsBeans.get(j) != null && "coin".equals(
                        mineAssetsBeans.get(j).getTitle())) {
                    if ("coin_success".equals(TextValue)) {
                        saveBalanceOrCoinTitle(mineAssetsBeans, j, SAVE_COIN);
                    } else if ("coin_fail".equals(TextValue)) {
                        saveBalanceOrCoinTitle(mineAssetsBeans, j, SAVE_COIN_FAIL);
                    } else {
                        LogC.debug(TAG, "coin other", false);
                    }
                } else if (mineAssetsBeans.get(j) != null && "petal".equals(
                        mineAssetsBeans.get(j).getTitle())) {
                    if ("petal_success".equals(TextValue)) {
                        saveBalanceOrCoinTitle(mineAssetsBeans, j, SAVE_PETAL);
                    } else if ("petal_not_query".equals(TextValue)) {
                        saveBalanceOrCoinTitle(mineAssetsBeans, j, SAVE_PETAL_FAIL);
                    } else {
                        LogC.debug(TAG, "petal other", false);
                    }
                } else if (mineAssetsBeans.get(j) != null && "bonusPoint".equals(
                        mineAssetsBeans.get(j).getTitle())) {
                    if ("bonusPoint_success".equals(TextValue)) {
                        saveBalanceOrCoinTitle(mineAssetsBeans, j, SAVE_BONUS_POINT);
                    } else if ("bonusPoint_fail".equals(TextValue)) {
                        saveBalanceOrCoinTitle(mineAssetsBeans, j, SAVE_BONUS_POINT_FAIL);
                    } else {
                        LogC.debug(TAG, "bonus other", false);
                    }
                } else {
                    LogC.debug(TAG, "assetsFlag other", false);
                }
            }
        }
        // Refreshed once after all rows are processed, not per item.
        adapter.setMineList(mineList);
    }

    /**
     * On success the current coin text replaces the "coin" extra. On failure "--" is written only
     * if nothing is stored, so the last good value survives. Example: {coin: 5.00} plus
     * "coin_fail" stays 5.00; empty extras plus "coin_fail" becomes "--".
     */
    private void updateCoinInMap(MineListBean mineListBean, String TextValue) {
        if (mineListBean == null) {
            return;
        }
        HashMap<String, String> extras = mineListBean.getExtras();
        if (extras == null) {
            // A missing map is created here and set back on the row at the end.
            extras = new HashMap<>();
        }
        if ("coin_success".equals(TextValue)) {
            extras.put("coin", getCoinText());
        } else if ("coin_fail".equals(TextValue) && TextUtils
                .isEmpty(extras.get("coin"))) {
            extras.put("coin", EMPTY_VALUE);
        }
        mineListBean.setExtras(extras);
    }

    /**
     * Sets the shown value of item j from the cache or from fixed texts. Only the coin success
     * case writes the cache back; the other cases only read it.
     */
    private void saveBalanceOrCoinTitle(ArrayList<MineAssetsBean> mineAssetsBeans, int j,
                                        String TextValue) {
        Context ctx;
        if ((ctx = getAssetsContext()) == null) {
            LogC.debug(TAG, "saveBalanceOrCoinTitle getAssetsContext is null", false);
            return;
        }
        MineSaveLocalAsstesData mineSaveLocalAsstesData;
        mineSaveLocalAsstesData = MineAssetsUtils.getObjectFromSp(ctx, "mine_assets_save_data",
                MineSaveLocalAsstesData.class);
        if (mineSaveLocalAsstesData == null) {
            mineSaveLocalAsstesData = new MineSaveLocalAsstesData();
        }
        LogC.log(TAG, "savebalanceorcointitle flag = " + TextValue);

        switch (TextValue) {
            case SAVE_COIN:
                // getCoinText is called once for the bean and again for the cache, so both see the
                // same fallback chain.
                mineAssetsBeans.get(j).setAssetId(getCoinText());
                mineSaveLocalAsstesData.setCoinTitle(getCoinText());
                MineAssetsUtils.putObjectToSp(getAssetsContext(),
                        "mine_assets_save_data", mineSaveLocalAsstesData);
                break;
            case SAVE_PETAL:
                // When pay is not open, the open prompt is shown instead of any cached balance.
                // When open, the balance title saved by querySupportPetalPayAndBalance is shown.
                if (isPetalPayOpen) {
                    mineAssetsBeans.get(j).setAssetId(mineSaveLocalAsstesData.getBalanceTitle());
                } else {
                    mineAssetsBeans.get(j).setAssetId("去开通");
                }
                break;
            case SAVE_COIN_FAIL:
                // Falls back to the last saved coin title, then to "--".
                mineAssetsBeans.get(j).setAssetId(!TextUtils
                        .isEmpty(mineSaveLocalAsstesData.getCoinTitle()) ?
                        mineSaveLocalAsstesData.getCoinTitle() : EMPTY_VALUE);
                break;
            case SAVE_PETAL_FAIL:
                // A failed balance query shows "--" only when pay is open. Otherwise the same open
                // prompt as on success is shown.
                if (isPetalPayOpen) {
                    mineAssetsBeans.get(j).setAssetId(EMPTY_VALUE);
                } else {
                    mineAssetsBeans.get(j).setAssetId("去开通");
                }
                break;
            case SAVE_BONUS_POINT:
                // Shows the point total exactly as saved by queryBonusPointInfo, with no fallback
                // for an empty value.
                mineAssetsBeans.get(j).setAssetId(mineSaveLocalAsstesData.getBonusPointTitle());
                break;
            case SAVE_BONUS_POINT_FAIL:
                // On failure an empty cache shows "0", matching the default points text.
                String pointTextValue = TextUtils.isEmpty(mineSaveLocalAsstesData.getBonusPointTitle())
                        ? "0" : mineSaveLocalAsstesData.getBonusPointTitle();
                mineAssetsBeans.get(j).setAssetId(pointTextValue);
                break;
            default:
                LogC.log(TAG, "other flag state");
                break;
        }
    }

    /**
     * 功能描述 获取资产数据
     */
    public void getMineAssetsData() {
        LogC.log(TAG, "start data");
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "getMineAssetsData getAssetsContext is null", false);
            return;
        }
        // The task is handed this manager as its MineAssetsViewCallback and runs on the pool
        // thread under id 10010.
        ThreadPoolFactory.execute(10010, TAG, "getMineAssetsData",
                new MineAssetsTask(getAssetsContext(), this));
    }

    /**
     * 获取币余额文本
     *
     * @return String
     */
    private String getCoinText() {
        // Without a context the placeholder is returned and no balance source is consulted.
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "getCoinTextNum getAssetsContext is null", false);
            return EMPTY_VALUE;
        }
        String balance;
        // Fallback chain: the text from the init param first. If that is empty and the live
        // balance is above 0, the live balance is formatted. Otherwise the cached balance is used, where
        // -1 means no cached value and shows "--".
        if (TextUtils.isEmpty(MoneyUtil
                .getCoinBalanceText(MineInitParamManager.getInstance(getAssetsContext()).getInitParams()))) {
            if (WalletInfoManager.getInstance().getCoinBalance(
                    MineInitParamManager.getInstance(getAssetsContext()).getInitParams().getAccountId()) > 0) {
                balance = MoneyUtils.formatAmount(WalletInfoManager.getInstance().getCoinBalance(
                        MineInitParamManager.getInstance(getAssetsContext()).getInitParams().getAccountId()));
            } else {
                // Used only when the init-param text is empty and the live balance is 0 or less.
                long hcoinLong = WalletInfoManager.getInstance().getCachedCoinBalance(getAssetsContext());
                balance =
                        hcoinLong == -1 ? EMPTY_VALUE : MoneyUtils.formatAmount(hcoinLong);
            }
        } else {
            balance = MoneyUtil.getCoinBalanceText(
                    MineInitParamManager.getInstance(getAssetsContext()).getInitParams());
        }
        return balance;
    }

    /**
     * 刷新adapter
     */
    public void refreshAdapter() {
        if (adapter == null || mineList == null) {
            LogC.debug(TAG, "myAdapter or list is null", false);
            return;
        }
        // Pushes the current mineList without changing any data.
        adapter.setMineList(mineList);
    }

    /**
     * 注销
     */
    public void release() {
        // Clearing messages and nulling the handler makes later callbacks skip their posts, since
        // each sender checks for null.
        if (assetsHandler != null) {
            assetsHandler.removeCallbacksAndMessages(null);
            assetsHandler = null;
        }
        // Afterwards registerAccountState builds and registers a new listener if called again.
        unregisterAccountState();
    }

    /**
     * 功能描述 零钱余额查询失败
     *
     * @param walletInfoType walletInfoType
     */
    public <T> void onWalletInfoQueryFail(T walletInfoType) {
        // The failure value is compared through its toString form. Only "900200" starts a
        // re-login, and the coin item is marked failed in every case. Example: an Integer 900200
        // gives "900200", so loginForInnerSDK(true) runs before the coin update.
        String errorCode = walletInfoType != null ? walletInfoType.toString() : null;
        LogC.debug(TAG, "onWalletInfoQueryFail" + errorCode, false);
        if (!TextUtils.isEmpty(errorCode) && "900200".equals(errorCode)) {
            LogC.debug(TAG, "loginForInnerSDK", false);
            loginForInnerSDK(true);
        }
        updateAssetsTitles("coin_fail");
    }

    /**
     * 注册账号改变监听
     */
    public void registerAccountState() {
        LogC.debug(TAG, "registerAccountState", false);
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "registerAccountState getAssetsContext is null", false);
            return;
        }
        // Records whether a refresh is owed. A user not logged in at registration gets a full
        // refresh on the first login.
        if (AccountManager.getInstance().isAccountLogin(getAssetsContext())) {
            isLoginNeedRefresh = false;
        } else {
            isLoginNeedRefresh = true;
        }
        if (accountStateListener == null) {
            accountStateListener = new AccountStateListener() {
                @Override
                public void onAccountLogin(AccountInfo accountInfo) {
                    LogC.debug(TAG, " onAccountLogin and isLoginNeedRefresh is "
                            + isLoginNeedRefresh, false);
                    // The new user id is stored in the shared init params before the refresh
                    // message, because the queries read the account id from there.
                    MineInitParamManager.getInstance(getAssetsContext()).getInitParams()
                            .setAccountId(accountInfo
                                    .getUserId());
                    // The flag is cleared before 205 is posted, so repeated login events trigger
                    // only one refresh.
                    if (assetsHandler != null && isLoginNeedRefresh) {
                        isLoginNeedRefresh = false;
                        assetsHandler.sendEmptyMessage(205);
                    }
                }

                @Override
                public void onAccountRemove() {
                    // Sets the flag again so the next login, after a removal, refreshes the data.
                    isLoginNeedRefresh = true;
                    LogC.debug(TAG, " onAccountRemove", false);
                }
            };
        }
        // Registration happens on every call, even when the listener instance already existed.
        AccountManager.getInstance().registerAccountStateListener(accountStateListener);
    }

    /**
     * 注销监听
     */
    private void unregisterAccountState() {
        if (accountStateListener != null) {
            AccountManager.getInstance().unregisterAccountStateListener(accountStateListener);
            accountStateListener = null;
        }
    }

    /**
     * 登录账号
     */
    public void loginAccount() {
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "loginAccount getAssetsContext is null", false);
            return;
        }
        // Offline, only a no-network toast is shown. Online, the click is reported with event code
        // 9 and login starts with source "MineAssetsClick".
        if (NetworkUtil.isNetworkConnected(getAssetsContext())) {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(getAssetsContext(), MineWalletFragment.class.getName(),
                    9, "click mine assest jump login", 0,
                    "mine assets login account",
                    "wallet_mine_assets_item_click");
            LoginAccountUtil.login(getAssetsContext(), "MineAssetsClick");
        } else {
            ToastManager.showToastText(getAssetsContext(),
                    getAssetsContext().getResources().getString(R.string.no_network));
        }
    }

    /**
     * innersdk 登录
     *
     * @param isReLogin isReLogin
     */
    private void loginForInnerSDK(boolean isReLogin) {
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "loginForInnerSDK getAssetsContext is null", false);
            return;
        }
        // On success the account id is updated and all queries restart through refreshAllData. On
        // error the stored id is cleared only when no account is logged in and an id is still
        // stored. The id-dependent queries then skip themselves.
        PayAccountManager.login(getAssetsContext(), isReLogin, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.debug(TAG, "loginForInnerSDK onLoginSuccess", false);
                MineInitParamManager.getInstance(getAssetsContext()).getInitParams()
                        .setAccountId(accountInfo
                                .getUserId());
                refreshAllData();
            }

            @Override
            public void onLoginError(int i) {
                LogC.debug(TAG, "loginForInnerSDK onLoginError,i is " + i, false);
                if (!AccountManager.getInstance()
                        .isAccountLogin(getAssetsContext())
                        && null != MineInitParamManager.getInstance(getAssetsContext()).getInitParams()
                        && !TextUtils.isEmpty(
                        MineInitParamManager.getInstance(getAssetsContext()).getInitParams().getAccountId())) {
                    MineInitParamManager.getInstance(getAssetsContext()).getInitParams().setAccountId(null);
                }
            }
        });
    }

    /**
     * 功能描述 查询支付开通状态
     */
    private void queryPetalPayOpenStatus() {
        // Both outcomes set isPetalPayOpen and then run the balance query. An error counts as not
        // open, so the balance item shows the open prompt.
        PetalPayUtil.queryOpenStatus(getAssetsContext(), new PetalPayOpenStatusListener() {

            @Override
            public void openStatus(boolean isOpen) {
                LogC.log(TAG, "queryPetalPayOpenStatus isOpen:" + isOpen);
                isPetalPayOpen = isOpen;
                querySupportPetalPayAndBalance();
            }

            @Override
            public void error(String code, String msg) {
                LogC.e(TAG, "queryPetalPayOpenStatus error code:" + code + ", msg:" + msg);
                isPetalPayOpen = false;
                querySupportPetalPayAndBalance();
            }
        });
    }

    /**
     * 功能描述 查询是否支持支付并且获取余额
     */
    private void querySupportPetalPayAndBalance() {
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "querySupportPetalPayAndBalance getAssetsContext is null", false);
            return;
        }
        // Skipped without a context or with an empty or blank account id, and then no message is
        // posted.
        if (StringUtil.isEmptyOrBlank(MineInitParamManager.getInstance(getAssetsContext()).getInitParams()
                .getAccountId(), true)) {
            return;
        }
        LogC.debug(TAG, "querySupportPetalPayAndBalance start", false);
        PetalPayUtil
                .queryPetalPaySupportAndBalance(getAssetsContext(), new PetalPaySupportAndBalanceListener() {
                    @Override
                    public void onSupportPetalPayInfo(boolean isSupport, String balance) {
                        LogC.debug(TAG, "petalPay showBalance newBalance", false);
                        Message message = new Message();
                        // Empty, blank or "-1" balance posts 201. Otherwise a supported account
                        // saves the formatted balance and posts 200, and an unsupported one posts
                        // 202 without saving. Example: balance "-1" posts 201 even when supported.
                        if (StringUtil.isEmptyOrBlank(balance, true) || "-1".equals(balance)) {
                            message.what = 201;
                            LogC.debug(TAG, "showPetalPayBalance mBalance not query", false);
                        } else {
                            if (isSupport) {
                                message.what = 200;
                                MineSaveLocalAsstesData mineSaveLocalAsstesData;
                                // Saved before message 200 is sent, so saveBalanceOrCoinTitle,
                                // which reads the balance title from the cache, sees the new
                                // value.
                                mineSaveLocalAsstesData =
                                        MineAssetsUtils
                                                .getObjectFromSp(getAssetsContext(), "mine_assets_save_data",
                                                        MineSaveLocalAsstesData.class);
                                if (mineSaveLocalAsstesData == null) {
                                    mineSaveLocalAsstesData = new MineSaveLocalAsstesData();
                                }
                                mineSaveLocalAsstesData
                                        .setBalanceTitle(formatPetalBalance(balance));
                                mineSaveLocalAsstesData.setBalanceIsSupport(isSupport);
                                MineAssetsUtils
                                        .putObjectToSp(getAssetsContext(), "mine_assets_save_data",
                                                mineSaveLocalAsstesData);
                                LogC.debug(TAG, "showPetalPayBalance mBalance isSupport balance", false);
                            } else {
                                message.what = 202;
                                LogC.debug(TAG, "showPetalPayBalance mBalance not isSupport", false);
                            }
                        }
                        // The message is built for every outcome but sent only while the handler
                        // exists.
                        if (assetsHandler != null) {
                            LogC.debug(TAG, "showPetalPayBalance mBalance message", false);
                            assetsHandler.sendMessage(message);
                        }
                    }
                });
        LogC.debug(TAG, "querySupportPetalPayAndBalance end", false);
    }

    /**
     * 移除支付资产项
     *
     * @param TextValue flag
     */
    public void removePetalAssets(String TextValue) {
        // Removes the balance item from every tag-5 row, but only when TextValue is
        // "petal_is_support". Any other value removes nothing yet still reports and refreshes.
        LogC.debug(TAG, "MineAssetsManager TextValue" + TextValue, false);
        if (adapter == null || mineList == null) {
            return;
        }
        MineAssetsUtils.reportAssetsEvent("action_assest_balance_coin",
                "PetalNotConditionTextValue flag = " + TextValue);
        for (int i = 0; i < mineList.size(); i++) {
            if (mineList.get(i) == null || 5 != mineList
                    .get(i).getTagResId()) {
                continue;
            }
            ArrayList<MineAssetsBean> mineAssetsBeans = mineList.get(i).getAssetList();
            // A tag-5 row without an asset list returns at once and skips the adapter refresh.
            if (mineAssetsBeans == null) {
                LogC.debug(TAG, "mineAssetsBeans is null", false);
                return;
            }
            // Removal goes through the iterator, so the list can shrink during the loop without a
            // ConcurrentModificationException.
            Iterator<MineAssetsBean> iterator = mineAssetsBeans.iterator();
            while (iterator.hasNext()) {
                MineAssetsBean bean = iterator.next();
                if (bean == null) {
                    continue;
                }
                if ("petal".equals(bean.getTitle())
                        && "petal_is_support".equals(TextValue)) {
                    iterator.remove();
                }
            }
        }
        adapter.setMineList(mineList);
    }

    /**
     * Null once the referenced context has been collected, or if no reference was set.
     */
    private Context getAssetsContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * 资产对应跳转跳转页面
     * 跳转余额详情
     *
     * @param activity activity
     */
    private void jumpBalanceActivity(Activity activity) {
        // The click is reported with event code 3. isChildAccount is sent as "1" or "0" in both
        // the report text and the extras.
        if (activity == null) {
            LogC.debug(TAG, "goBalanceActivity activity is null", false);
            return;
        }
        String isChildAccount = AccountComonUtil.isChildAccount() ? "1" : "0";
        // A LinkedHashMap keeps the extras in insertion order when passed to
        // openPetalPayWithExtras.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("activityCode", "paychangehome");
        map.put("source", "myassets");
        map.put("mainChannel", "wallet");
        map.put("subChannel", "myassets");
        map.put("isChildAccount", isChildAccount);
        LogC.info(TAG, "goBalanceActivity", false);
        WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                3, "click mine assets balance item",
                0, "Wallet Mine, click mine assets balance item, isChildAccount:" + isChildAccount,
                "wallet_mine_assets_item_click");
        PetalPayUtil.openPetalPayWithExtras(activity, "wallet_home", map);
    }

    /**
     * isProvisioning comes from the item's selected slot. Only when it is true is the cached bank
     * id added as bankId. Both branches report event code 4 and then add the same fixed channel
     * and action parameters.
     */
    private void jumpHuaweiCardActivity(Activity activity, String bankId,
                                        boolean isProvisioning) {
        LogC.info(TAG, "jumpHwCardActivity" + isProvisioning, false);
        if (activity == null) {
            LogC.debug(TAG, "jumpHwCardActivity activity is null", false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (isProvisioning) {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                    4, "click mine assets jump"
                            + " huaweicard activity is Provisioning", 0,
                    "Wallet Mine, click mine assets jump huaweicard activity",
                    "wallet_mine_assets_item_click");
            params.put("bankId", bankId);
        } else {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                    4,
                    "click mine assets jump huaweicard activity is "
                            + "no Provisioning", 0,
                    "Wallet Mine, click mine assets jump huaweicard activity",
                    "wallet_mine_assets_item_click");
        }
        params.put("mainChannel", "wallet");
        params.put("subChannel", "mineassets");
        params.put("source", "1");
        params.put("channel", "0");
        params.put("action", "com.huawei.huaweicard.intent.action.CashBack");
        // The params map is handed to openCardWithExtras on the IHuaweiCardService obtained
        // through the component repository under "FinancialServiceApi".
        ComponentRepository.b()
                .lookup("FinancialServiceApi").b(IHuaweiCardService.class)
                .openCardWithExtras(activity, params);
    }

    private void jumpFinancialActivity(Activity activity) {
        LogC.info(TAG, "jumpBorrowingMoneyActivity", false);
        if (activity == null) {
            LogC.debug(TAG, "jumpBankPicksActivity activity is null", false);
            return;
        }
        WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                7, "click mine assets jump bank picks activity",
                0, "Wallet Mine, click mine assets jump bank picks activity",
                "wallet_mine_assets_item_click");
        // The source extra is put on a copy of the activity's own intent and set back on it. It is
        // therefore carried by the activity passed to jumpToPayChange.
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        safeIntent.putExtra("source", "myassets");
        activity.setIntent(safeIntent);
        FunIconClickManager.jumpToPayChange(activity);
    }

    private void jumpBorrowingMoneyActivity(Activity activity) {
        LogC.info(TAG, "jumpBorrowingMoneyActivity", false);
        if (activity == null) {
            LogC.debug(TAG, "jumpBorrowingMoneyActivity activity is null", false);
            return;
        }
        WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                5,
                "click mine assets jump borrowing money activity", 0,
                "Wallet Mine, click mine assets jump borrowing money activity",
                "wallet_mine_assets_item_click");
        // The loan URL is delivered to the lambda, and jumpToLoanWithUrl opens the page only when
        // it is non-empty.
        new LoanDisManager("PetalLoanH5", "loanH5urlDependVer",
                url -> jumpToLoanWithUrl(activity, url));
    }

    private void jumpToLoanWithUrl(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            jumpToLoan(activity, url);
        } else {
            LogC.debug(TAG, "getLoanUrl  from sp or dic  is empty", false);
        }
    }

    private void jumpToLoan(Activity activity, String url) {
        LogC.info(TAG, "jumpToLoan", false);
        if (activity == null) {
            LogC.debug(TAG, "jumpToLoan activity is null", false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("activityCode", "20210914163101");
        bundle.putString("source", "1");
        bundle.putString("mainChannel", "wallet");
        bundle.putString("subChannel", "JXFW");
        bundle.putString("webview_url", url);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        // With CLEAR_TOP and SINGLE_TOP, an existing loan page in the task is reused and the
        // activities above it are cleared, instead of stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, PetalLoansWebViewActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Reached only after the insurance module loads with result 0. The page is named by a
     * class-name string and started through activity.startActivity.
     */
    private void jumpInsuranceActivity(Activity activity) {
        LogC.info(TAG, "jumpInsuranceActivity", false);
        if (activity == null) {
            LogC.debug(TAG, "jumpInsuranceActivity activity is null", false);
            return;
        }
        WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                6, "click mine assets insurance " + "item", 0,
                "Wallet Mine, click assets insurance coin item",
                "wallet_mine_assets_item_click");

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("activityCode", "j20220121165000");
        safeIntent.putExtra("source", "1");
        safeIntent.putExtra("mainChannel", "wallet");
        safeIntent.putExtra("subChannel", "WODEwdzch");
        safeIntent.setClassName(activity,
                "com.huawei.wallet.business.insurance.ui.InsuranceHomeActivity");
        activity.startActivity(safeIntent);
    }

    /**
     * Offline, only a network toast is shown. Online, the page opens only when the activity
     * implements IMainAcitivityCallback; otherwise the click does nothing.
     */
    private void jumpToHcoinActivity(Activity activity) {
        if (activity == null) {
            LogC.debug(TAG, "jumpToHcoinActivity activity is null", false);
            return;
        }

        if (!Util.isNetworkAvailable(activity)) {
            ToastManager.showToast(activity, R.string.huaweipay_network_error);
            return;
        }

        if (activity instanceof IMainAcitivityCallback) {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                    2, "click mine assets flower coin item", 0,
                    "Wallet Mine, click mine assets flower coin item",
                    "wallet_mine_assets_item_click");
            WalletBusinessActivityJumpUtil.recordJumpSource(
                    "com.huawei.wallet.usercenter.minewallet.WalletMineFragment.jumpToHcoinActivity");
            // The result callback keeps the activity only weakly, so a late result after the
            // activity is collected is logged and ignored.
            HMSWalletUiManager.launchWalletUiWithCallback(activity, 0, new MineIWalletUiCallback(activity));
        }
    }

    private void jumpToInsuranceAfterLoad(Activity activity, Object result) {
        // Any other result, including null or a non-Integer, is logged as a failed load and opens
        // nothing.
        if (result instanceof Integer && 0 == (int) result) {
            jumpInsuranceActivity(activity);
        } else {
            LogC.info(TAG, "load insurance module failed", false);
        }
    }

    /**
     * The badge may hold two language variants as "primary|secondary". The part for the current
     * language becomes the URL and the note slot the business name. Both must be non-empty, e.g.
     * badge "u1|u2" on a secondary-language system opens u2.
     */
    private void jumpToWebView(Activity activity, MineAssetsBean mineAssetsBean) {
        LogC.info(TAG, "jumpToWebView enter", false);
        if (activity == null || mineAssetsBean == null) {
            LogC.info(TAG, "jumpToWebView activity == null || mineAssetsBean == null", false);
            return;
        }
        if (!Util.isNetworkAvailable(activity)) {
            ToastManager.showToast(activity, R.string.huaweipay_network_error);
            return;
        }
        String jumpUrl = pickLocalizedPart(mineAssetsBean.getBadge());
        String registerName = mineAssetsBean.getNote();
        if (StringUtil.isEmpty(jumpUrl) || StringUtil.isEmpty(registerName)) {
            LogC.info(TAG, "jumpToWebView StringUtil.isEmpty(jumpUrl) "
                    + "|| StringUtil.isEmpty(registerName)", false);
            return;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(jumpUrl);
        data.setShowBackArrow(true);
        data.setShowH5Title(true);
        data.setBizName(registerName);
        data.setCanGoBack(true);
        // Dark-theme background adaptation is off here, unlike jumpToH5, which turns it on.
        data.setBkgNeedAdapterDarkTheme(false);
        WalletWebViewActivity.startWebViewActivity(activity, data);
    }

    /**
     * 按语言环境取 "a|b" 格式文本中的一段
     *
     * @param text text
     * @return String
     */
    public static String pickLocalizedPart(String text) {
        // Empty input gives "". For "a|b" the primary language gets "a" and a secondary language
        // gets "b". Plain "a" on a secondary language gives "" because there is no second part,
        // and parts after the second are ignored.
        if (StringUtil.isEmpty(text)) {
            return "";
        }
        // The pipe is escaped because split takes a regex, where a bare | would split between
        // every character.
        String[] parts = text.split("\\|");
        String result = "";

        if (!RomVersionUtil.isSecondaryLanguage() && parts.length > 0) {
            result = parts[0];
        } else if (RomVersionUtil.isSecondaryLanguage() && parts.length > 1) {
            result = parts[1];
        }
        return result;
    }

    /**
     * 根据业务中心位置url，跳转
     *
     * @param mList    集合
     * @param activity 活动
     * @param position 位置
     */
    public void jumpBusinessPositionActivity(List<MineListBean> mList, Activity activity,
                                             int position) {
        // Uses the row's business URL and key. An empty URL returns before the click report, so
        // only real jumps are reported, with event code 1.
        LogC.info(TAG, "jumpBusinessPositionActivity", false);
        if (mList == null || mList.isEmpty()) {
            LogC.debug(TAG, "jumpBusinessPositionActivity mineList is null", false);
            return;
        }
        if (mList.size() > position) {
            MineListBean mlb = mList.get(position);
            if (mlb == null) {
                LogC.debug(TAG, "mineListBean is null", false);
                return;
            }
            MineAssetsBusinessPositionBean mb = mlb.getBusinessPosition();
            if (mb == null) {
                LogC.debug(TAG, "mineAssetsBusinessPositionBean is null", false);
                return;
            }
            if (getAssetsContext() == null) {
                LogC.debug(TAG, "jumpBusinessPositionActivity getAssetsContext is null", false);
                return;
            }
            if (TextUtils.isEmpty(mb.getBusinessUrl())) {
                LogC.debug(TAG, "jumpBusinessPositionActivity mb.getBusinessUrl is null", false);
                return;
            }
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(getAssetsContext(), MineWalletFragment.class.getName(),
                    1, "click mine assets jump business " +
                            "position activity", 0, "Wallet Mine, click mine jump business " +
                            "position activity",
                    "wallet_mine_assets_item_click");
            jumpByBusinessUrl(activity, mb.getBusinessUrl(), mb.getBusinessKey());
        } else {
            LogC.debug(TAG, "jumpBusinessPositionActivity mineList.size() <= position", false);
        }
    }

    private void jumpByBusinessUrl(Activity activity, String businessUrl,
                                   String businessKey) {
        if (businessUrl.startsWith("#scheme/")) {
            jumpToScheme(activity, businessUrl);
        } else if (businessUrl.startsWith("#wallet/")) {
            jumpToWalletPage(activity, businessUrl);
        } else if (businessUrl.startsWith("#h5/")) {
            jumpToH5(activity, businessKey, businessUrl);
        } else if (businessUrl.startsWith("wallet://")) {
            jumpDeeplink(activity, businessUrl);
        } else {
            LogC.info(TAG, "businessUrl is other", false);
        }
    }

    /**
     * Expects a JSON array of objects with "key" and "value"; a missing field becomes "".
     * setBundle runs only after every entry parses, so one bad entry drops all extras. Example:
     * [{"key":"a","value":"1"}] gives a bundle with a=1.
     */
    private void parseExtraBundle(JumpClickBean bean, String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            LogC.debug(TAG, "getExtra : data has no extra ", false);
        } else {
            try {
                JSONArray extraJson = new JSONArray(extraStr);
                Bundle extraBundle = new Bundle();
                LogC.debug(TAG, "getExtra : data has extra ", false);
                for (int i = 0; i < extraJson.length(); i++) {
                    JSONObject data = extraJson.getJSONObject(i);
                    String key = data.has("key") ? data.getString("key") : "";
                    String value = data.has("value") ? data.getString("value") : "";
                    extraBundle.putString(key, value);
                }
                bean.setBundle(extraBundle);
            } catch (JSONException e) {
                LogC.info(TAG, "getExtra : extraJson parsing error", false);
            }
        }
    }

    private void jumpToScheme(Activity activity, String businessUrl) {
        LogC.debug(TAG, "jumpAssetsScheme", false);
        // Everything after "#scheme/" is the scheme, e.g. "#scheme/abc" gives "abc".
        String scheme = businessUrl.substring("#scheme/".length());
        JumpClickManager jumpClickManager = new JumpClickManager();
        JumpClickBean bean = new JumpClickBean();
        bean.setScheme(scheme);
        jumpClickManager.startJumpActivity(activity, bean);
    }

    private void jumpToWalletPage(Activity activity, String businessUrl) {
        LogC.debug(TAG, "jumpAssetsWallet", false);
        String walletPath = businessUrl.substring("#wallet/".length());
        JumpClickBean bean = new JumpClickBean();
        // Splits once at the first "&". The left part is the class name and the rest is JSON for
        // parseExtraBundle, which may itself contain "&". Example: "#wallet/com.x.Page&[...]"
        // gives class com.x.Page with those extras; with no "&" only the class is set.
        String[] paramArr = walletPath.split("&", 2);
        String className;
        if (paramArr != null && paramArr.length > 0) {
            className = paramArr[0];
        } else {
            className = "";
        }
        bean.setClassName(className);
        if (paramArr != null && paramArr.length > 1) {
            String extraStr = paramArr[1];
            parseExtraBundle(bean, extraStr);
        }
        JumpClickManager jumpClickManager = new JumpClickManager();
        jumpClickManager.startJumpActivity(activity, bean);
    }

    private void jumpToH5(Activity activity, String businessKey, String businessUrl) {
        LogC.debug(TAG, "jumpAssetsH5", false);
        String realUrl;
        // The prefix is stripped when present, so the method also accepts a plain URL.
        if (businessUrl.startsWith("#h5/")) {
            realUrl = businessUrl.substring("#h5/".length());
        } else {
            realUrl = businessUrl;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setShowBackArrow(true);
        data.setUrl(realUrl);
        // The business key becomes the page title. Sharing is off and back navigation is allowed.
        data.setTitle(businessKey);
        data.setShareEnable(false);
        data.setCanGoBack(true);
        data.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.startWebViewActivity(activity, data);
    }

    private void jumpDeeplink(Activity activity, String businessUrl) {
        LogC.debug(TAG, "businessUrl is deepLink", false);
        try {
            // The parsed intent is sanitized and restricted to the wallet package before it is
            // started. Keep this order so nothing is launched unfiltered. URISyntaxException and
            // ActivityNotFoundException are caught.
            Intent deepLinkInt = Intent.parseUri(businessUrl, 0);
            SafeStartActivityUtil.sanitizeIntent(deepLinkInt);
            ActivityUtil.limitPackage(deepLinkInt, "com.huawei.wallet");
            activity.startActivity(deepLinkInt);
        } catch (URISyntaxException e) {
            LogC.info(TAG, "jumpDeeplinkWallet is URISyntaxException", false);
        } catch (ActivityNotFoundException e) {
            LogC.info(TAG, "jumpDeeplinkWallet is ActivityNotFoundException", false);
        }
    }

    /**
     * 功能描述 余额格式化
     *
     * @param balance balance
     * @return String
     */
    private String formatPetalBalance(String balance) {
        // Returns "--" without a context, for "-99", for empty input, and when parsing throws
        // NumberFormatException. Any other value is parsed and reformatted. The only caller has
        // already excluded empty, blank and "-1".
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "showPetalPayBalance getAssetsContext is null", false);
            return EMPTY_VALUE;
        }
        String balanceStr;
        try {
            if (TextUtils.equals(balance, "-99") || TextUtils.isEmpty(balance)) {
                balanceStr = EMPTY_VALUE;
            } else {
                balanceStr = MoneyUtils.formatAmount(MoneyUtils.parseAmount(balance));
            }
        } catch (NumberFormatException e) {
            LogC.debug(TAG, "paychange showBalance NumberFormatException", false);
            balanceStr = EMPTY_VALUE;
        }
        return balanceStr;
    }

    /**
     * 赋值
     *
     * @param mineList 集合
     */
    public void loadAssetsData(List<MineListBean> mineList) {
        // Either removes or ensures the assets row, then refreshes data. When assets are disabled,
        // the first tag-5 row is removed and headerListBean reset. When enabled, the header is
        // added only if no tag-5 row exists, so repeated calls do not duplicate it. Queries start
        // only when online and logged in.
        LogC.debug(TAG, "loadAssetsData start", false);
        if (mineList == null || mineList.isEmpty()) {
            LogC.debug(TAG, "mineList is null", false);
            return;
        }
        if (getAssetsContext() == null) {
            LogC.debug(TAG, "initAssetsData getAssetsContext is null", false);
            return;
        }
        if (headerListBean == null) {
            // setTagResId returns the bean, so creation and tagging happen in one expression. Tag
            // 5 marks the row every update method looks for.
            headerListBean = new MineListBean().setTagResId(5);
        }
        if (!MineAssetsUtils.isAssetsEnabled(getAssetsContext())) {
            // 从列表中移除资产项
            Iterator<MineListBean> it = mineList.iterator();
            while (it.hasNext()) {
                MineListBean next = it.next();
                if (next == null) {
                    continue;
                }
                // Only the first tag-5 row is removed; the loop stops at it.
                if (5 == next.getTagResId()) {
                    it.remove();
                    break;
                }
            }
            if (adapter != null) {
                adapter.setMineList(mineList);
            }
            this.mineList = mineList;
            headerListBean = null;
        } else {
            // Collapsed on every enabled load, whether or not a new header is added.
            headerListBean.setExpanded(false);
            boolean addFlag = true;
            for (int i = 0; i < mineList.size(); i++) {
                if (mineList.get(i) == null || 5 != mineList
                        .get(i).getTagResId()) {
                    continue;
                }
                addFlag = false;
                break;
            }
            // addFlag stays true only when no tag-5 row was found, so the header is built and
            // inserted at most once per list.
            if (addFlag) {
                setAssetsInitConfigData(mineList);
            }
            // Offline, the header stays as built from defaults and cache, and no query starts.
            if (!Util.isNetworkAvailable(getAssetsContext())) {
                return;
            }
            // When not logged in no query starts here. The account listener posts 205 on the first
            // login instead.
            if (AccountManager.getInstance().isAccountLogin(getAssetsContext())) {
                refreshAllData();
            }
        }
    }
}
