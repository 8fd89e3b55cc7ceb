/*
 * Decides which wallet state the view should show at startup. It first looks at ids cached through
 * DcepSpUtil, and otherwise queries the account service for six issuers through a pool task.
 * initData picks between the cached path and the query. runAccountQuery stores the nonce, bank
 * number, encrypted wallet ids and phone, bound card, real-name flag and last hard-wallet
 * operation, then reports a result code or a failure to the view. checkSoftWalletToken refreshes
 * the wallet token when it is missing or old, and it runs on both paths.
 */
package com.huawei.dcep.function.account.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.dcep.base.constant.enums.CancelWalletState;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.model.DcepHardWalletInfo;
import com.huawei.dcep.base.model.DcepSoftWalletInfo;
import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.dcep.base.model.HardWalletState;
import com.huawei.dcep.base.model.UserInfo;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidldceptoken.DcepAidlGetTokenPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.util.date.DateUtils;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.function.account.main.view.DcepInitViewInterface;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DcepAccountQueryTask;
import unnamed.SoftWalletTokenCallback;

public class DcepInitPresenter extends DcepBasePresenter {

    private static final String TAG = DcepInitPresenter.class.getSimpleName();

    /**
     * Threshold for the value that DateUtils.differenceTime returns: a gap of 4 or more marks the
     * cached token as stale. For example, a gap of 4 triggers a refresh and a gap of 3 keeps the
     * token.
     */
    private static final long TOKEN_EXPIRE_MIN_UPDATE_DAYS = 4;

    private DcepServer server;

    private Context context;

    private DcepInitViewInterface view;

    /**
     * Set when any issuer returns a soft wallet marked hard-wallet-deleted, and never cleared
     * afterwards, so later issuers in the same loop cannot unset it.
     */
    private boolean cancelWallet = false;

    /**
     * Together with bandId and walletNowState, holds the nonce, issuer and cancel state of the
     * last issuer that reported a deleted hard wallet. These are written back to preferences only
     * after every issuer answered with code 0.
     */
    private String nonce;

    private String bandId;

    private String walletNowState;

    public DcepInitPresenter(Context context, DcepInitViewInterface view) {
        this.context = context;
        this.view = view;
        server = new DcepServer(context);
    }

    /**
     * The checks run in order, so a stored deleted-hard-wallet state wins over cached ids and code
     * 1115 is sent even when both ids exist. Both ids give 1116 plus a token check, and a soft id
     * alone gives 1117. Only an empty soft id, whether or not a hard id is cached, falls through
     * to the network query.
     */
    public void initData() {
        LogC.i(TAG, "dcep-start update Local Dcep Account Info");

        String softWalletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        String hardWalletId = DcepSpUtil.getInstance(context).getString("hard_wallet_id", "");
        String dcepHardState = DcepSpUtil.getInstance(context).getString("sp_hardwallet_state", "");

        if (TextUtils.equals(dcepHardState, CancelWalletState.HARD_WALLET_IS_DELETE_SUCCESS.toString())) {
            view.initWalletInfoSuccess(1115);
        } else if (!TextUtils.isEmpty(softWalletId) && !TextUtils.isEmpty(hardWalletId)) {
            LogC.i(TAG, "local soft wallet and hard wallet is not empty");
            view.initWalletInfoSuccess(1116);
            checkSoftWalletToken();
        } else if (!TextUtils.isEmpty(softWalletId) && TextUtils.isEmpty(hardWalletId)) {
            LogC.i(TAG, "local soft wallet is not empty, hard wallet is empty");
            view.initWalletInfoSuccess(1117);
        } else {
            // With no connection the query is never started, and the view gets a network error
            // instead of a loading view.
            if (NetworkUtil.isNetworkConnected(context)) {
                view.showLoadingView();
                // Runs through the thread pool; the static queryDcepAccounts below gives outside
                // code such as this task access to the private runAccountQuery.
                DcepAccountQueryTask accountQueryTask = new DcepAccountQueryTask(this);
                ThreadPoolManager.getInstance().execute(accountQueryTask);
            } else {
                view.initNetWorkError();
            }
        }
    }

    /**
     * Queries each issuer in list order with one request object, changing only the issuer id. An
     * issuer whose soft wallet is present and not marked deleted ends the method at once, and
     * storeWalletIdAndJump reports to the view. Otherwise i counts issuers that answered with code
     * 0, so all six must succeed. For example, one error response leaves i at 5 and the view gets
     * initWalletInfoFailed, even if another issuer had a deleted hard wallet.
     */
    private void runAccountQuery() {
        LogC.i(TAG, "start to query dcep account info");
        List<String> issuerIds = new ArrayList<String>();
        issuerIds.add("C1010411000013");
        issuerIds.add("104");
        issuerIds.add("C1010311000014");
        issuerIds.add("C1010211000012");
        issuerIds.add("C1010511003703");
        issuerIds.add("C1040311005293");

        DcepAccountQueryRequest request = new DcepAccountQueryRequest();
        //查询cplc
        String cplc = ESEInfoManager.getInstance(context).queryCplcFromSp();
        // The cached CPLC is preferred, and the secure element is asked only when that cache is
        // empty.
        if (TextUtils.isEmpty(cplc)) {
            cplc = ESEInfoManager.getInstance(context).queryCplc();
        }
        request.setCplc(cplc);
        // 统计查询成功的发卡行数量
        int i = 0;
        for (String issuerId : issuerIds) {
            request.setIssuerId(issuerId);
            LogC.d(TAG, "DcepAccountQuery request = " + request.toString());
            DcepAccountQueryResponse response = server.dcepAccountQuery(request);
            LogC.d(TAG, "DcepAccountQuery Response = " + response.toString());
            // The first issuer's nonce is stored on any code-0 answer, before its wallet data is
            // examined.
            if (response.returnCode == 0) {
                if (issuerId.equals("C1010411000013")) {
                    DcepSpUtil.getInstance(context).putString("nonceValue", response.getNonce());
                }
            } else {
                LogC.i(TAG, "Dcep Account Query error, Response return code is" + response.returnCode);
                // Skipping here leaves i unchanged, which later makes the whole query count as
                // failed.
                continue;
            }
            String softWalletInfo = response.getSoftWalletInfo();
            LogC.d(TAG, "softWalletResponse is" + softWalletInfo);
            List<HardWalletInfo> hardWalletList = response.getHardWalletInfoList();
            // 判断软钱包信息是否为空
            if (!TextUtils.isEmpty(softWalletInfo) && !(TextUtils.equals(softWalletInfo, "{}"))) {
                Gson gson = new Gson();
                // 软钱包信息不为空判断钱包销毁标识是否为销毁
                DcepSoftWalletInfo dcepSoftWalletInfo = gson.fromJson(softWalletInfo, DcepSoftWalletInfo.class);
                String walletCancelState = dcepSoftWalletInfo.getWalletCancelState();
                // A deleted hard wallet does not stop the loop: its data is saved and later
                // issuers are still queried. If several issuers match, the last one's nonce, bank
                // number and ids overwrite the earlier ones.
                if (TextUtils.equals(walletCancelState,
                        CancelWalletState.HARD_WALLET_IS_DELETE_SUCCESS.toString())) {
                    // 只删除了硬件钱包，更新banknno，nonce
                    DcepSpUtil.getInstance(context).putString("nonceValue", response.getNonce());
                    DcepSpUtil.getInstance(context).putString("dcep_bank_no",
                            issuerId);
                    // 将软钱包信息存储到sp中
                    String softWalletId = dcepSoftWalletInfo.getWalletId();
                    String softWalletIdEncrypt = encrypt(softWalletId);
                    DcepSpUtil.getInstance(context).putString("soft_wallet_id",
                            softWalletIdEncrypt);

                    String phoneNum = dcepSoftWalletInfo.getPhoneNum();
                    String phoneNumEncrypt = encrypt(phoneNum);
                    DcepSpUtil.getInstance(context).putString("softwalletphone",
                            phoneNumEncrypt);
                    // 获取硬件钱包信息
                    savaHardWalletId(hardWalletList);
                    LogC.i(TAG, "bankId:" + issuerId);
                    cancelWallet = true;
                    nonce = response.getNonce();
                    bandId = issuerId;
                    walletNowState = walletCancelState;
                    // The token check runs for each matching issuer, before the loop decides on
                    // success or failure.
                    checkSoftWalletToken();
                } else {
                    // 钱包未被销毁，更新bankno，nonce，钱包名，钱包状态等信息
                    DcepSpUtil.getInstance(context).putString("nonceValue",
                            response.getNonce());
                    DcepSpUtil.getInstance(context).putString("dcep_bank_no",
                            issuerId);
                    //更新存储钱包信息
                    storeWalletIdAndJump(softWalletInfo, hardWalletList);
                    updateCardAndRealnameInfoAndOperationRecord(response);
                    // 更新sp中硬件钱包状态
                    DcepSpUtil.getInstance(context).putString(
                            "sp_hardwallet_state", "");
                    LogC.i(TAG, "bankId:" + issuerId);
                    return;
                }
            }
            i ++;
        }

        // Reached only when no issuer returned an active wallet. For example, if all six answer
        // with code 0 and one has a deleted hard wallet, its nonce, bank and state are written and
        // the view gets 1115; with no such issuer the view gets 1117.
        if (i == issuerIds.size()) {
            if (cancelWallet) {
                DcepSpUtil.getInstance(context).putString("nonceValue", nonce);
                DcepSpUtil.getInstance(context).putString("dcep_bank_no", bandId);
                DcepSpUtil.getInstance(context).putString(
                        "sp_hardwallet_state", walletNowState);
                view.initWalletInfoSuccess(1115);
            } else {
                view.initWalletInfoSuccess(1117);
            }
        } else {
            view.initWalletInfoFailed();
        }
    }

    /**
     * Asks for a new token when the cached wid_token is empty or its stored date is at least
     * TOKEN_EXPIRE_MIN_UPDATE_DAYS old, and otherwise does nothing. The outcome is handed to
     * SoftWalletTokenCallback rather than returned.
     */
    private void checkSoftWalletToken() {
        String widTk = DcepSpUtil.getInstance(context).getString("wid_token", "");
        String tokenGetTime = DcepSpUtil.getInstance(context).getString("token_got_date", "");
        LogC.d(TAG, String.format(Locale.ROOT, "token date is %s", tokenGetTime));
        String currentTime = DateUtils.getNewDateStringTwo();
        long timeGap = DateUtils.differenceTime(currentTime, tokenGetTime);
        boolean tokenDateExpired = timeGap >= TOKEN_EXPIRE_MIN_UPDATE_DAYS;
        LogC.d(TAG, String.format(Locale.ROOT, "token date diff %s", timeGap));
        if (TextUtils.isEmpty(widTk) || tokenDateExpired) {
            DcepAidlGetTokenPresenter presenter = new DcepAidlGetTokenPresenter(context,
                    new SoftWalletTokenCallback(this));
            presenter.getDcepToken();
        }
    }

    /**
     * Reached through requestSoftWalletInfo; the answer arrives in dcepAidlSoftWalletInfoCallback,
     * which stores the token under wid_tk.
     */
    private void runSoftWalletInfoRequest() {
        DcepAidlSoftWalletInfoPresenter presenter = new DcepAidlSoftWalletInfoPresenter(context,
                dcepAidlSoftWalletInfoCallback);
        presenter.getDcepWalletInfo();
    }

    /**
     * Only the first list entry is read. The stored id is encrypted, while the plain id is
     * returned. Null comes back for a null or empty list, or when the JSON parses to null. Gson's
     * JsonSyntaxException is not caught here and passes to the caller.
     */
    private String savaHardWalletId(List<HardWalletInfo> hardWalletList) {
        String hardWalletId = null;
        // 获取硬件钱包信息
        if (hardWalletList == null || (hardWalletList.size() < 1)) {
            return hardWalletId;
        }

        LogC.i(TAG, "dcep-hard Wallet Response size is" + hardWalletList.size());
        LogC.d(TAG, "dcep-hard Wallet Response is" + hardWalletList.get(0).getHardWalletInfo());
        Gson gson = new Gson();
        DcepHardWalletInfo hardWalletInfo = gson.fromJson(
                hardWalletList.get(0).getHardWalletInfo(), DcepHardWalletInfo.class);
        if (hardWalletInfo != null) {
            hardWalletId = hardWalletInfo.getWalletId();
            String hardWalletIdEncrypt = CommonAegisAESManager.getInstance().
                    encryptAegisPersistent(hardWalletId);
            // 将硬件钱包信息存储到sp中
            DcepSpUtil.getInstance(context).putString("hard_wallet_id",
                    hardWalletIdEncrypt);
            LogC.i(TAG, "dcep-hard wallet aid is " + hardWalletInfo.getInstAid());
        }
        return hardWalletId;
    }

    @Override
    public void destroy() {

    }

    /**
     * Only the success case writes to preferences; the no-network and failure cases just log, and
     * the start event does nothing.
     */
    private DcepAidlSoftWalletInfoInterface dcepAidlSoftWalletInfoCallback = new DcepAidlSoftWalletInfoInterface() {
        @Override
        public void netWorkUnConnected() {
            LogC.e(TAG, "get token no network");
        }

        @Override
        public void walletInfoSuccess(AidlSoftWalletInfo aidlSoftWalletInfo) {
            DcepSpUtil.getInstance(context).putString("wid_tk", aidlSoftWalletInfo.getWidTk());
            LogC.d(TAG, "widTk is saved");
        }

        @Override
        public void walletInfoFailed(String errMsg) {
            LogC.e(TAG, "get token is failed:");
        }

        @Override
        public void walletInfoStart() {

        }
    };

    /**
     * These static entry points let outside code start the private request methods of a given
     * presenter instance.
     */
    public static void requestSoftWalletInfo(DcepInitPresenter presenter) {
        presenter.runSoftWalletInfoRequest();
    }

    /**
     * Runs the whole issuer loop, including each server call, on the calling thread.
     */
    public static void queryDcepAccounts(DcepInitPresenter presenter) {
        presenter.runAccountQuery();
    }

    /**
     * Saves three parts of a successful answer: the bound card, the real-name flag and the last
     * hard-wallet operation. The card array is walked until the first entry that has a card
     * number. An earlier entry marked bound sets sp_had_binded_card true, which that card entry
     * then resets to false. A card number shorter than 4 characters is stored as an empty string;
     * 4 or more stores the encrypted anonymized form.
     */
    private void updateCardAndRealnameInfoAndOperationRecord(DcepAccountQueryResponse dcepAccountQueryResponse) {
        String bindCardInfo = dcepAccountQueryResponse.getBindCardInfo();
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        if (bindCardInfo != null && !bindCardInfo.isEmpty()) {
            JsonArray cardObj = parser.parse(bindCardInfo).getAsJsonArray();
            for (JsonElement je : cardObj) {
                BindCardInfo bindCardData = gson.fromJson(je, BindCardInfo.class);
                if (bindCardData == null) {
                    continue;
                }
                if (bindCardData.isBinded()) {
                    DcepSpUtil.getInstance(context).putBoolean(
                            "sp_had_binded_card", true);
                }
                if (bindCardData.getCardNo() != null) {
                    DcepSpUtil.getInstance(context).putBoolean(
                            "sp_isBinded_card", true);
                    DcepSpUtil.getInstance(context).putBoolean(
                            "sp_had_binded_card", false);
                    String cardNum = "";
                    if (bindCardData.getCardNo().length() >= 4) {
                        cardNum = CommonAegisAESManager.getInstance().
                                encryptAegisPersistent(StringUtils.anonymizationBankCard(context, bindCardData.getCardNo()));
                    }

                    String bankName = CommonAegisAESManager.getInstance().encryptAegisPersistent(bindCardData.getBankName());
                    DcepSpUtil.getInstance(context).putString("sp_default_trade_bankcard_num", cardNum);
                    DcepSpUtil.getInstance(context).putString("sp_default_trade_bankcard_name", bankName);
                    DcepSpUtil.getInstance(context).putString("sp_default_trade_bankcard_cd", bindCardData.getBankCode());
                    break;
                }
            }
        }
        String realNameInfo = dcepAccountQueryResponse.getRealNameInfo();
        LogC.d(TAG, "real name info:" + dcepAccountQueryResponse.getRealNameInfo());
        // Gson returns null for a null string, so a missing real-name section leaves the stored
        // flag unchanged.
        UserInfo userInfo = gson.fromJson(realNameInfo, UserInfo.class);
        if (userInfo != null) {
            DcepSpUtil.getInstance(context).putBoolean(
                    "sp_dcep_is_identity_information", userInfo.isRealNameStatus());
        }
        List<HardWalletInfo> hardWalletList = dcepAccountQueryResponse.getHardWalletInfoList();
        if (hardWalletList.size() > 0) {
            DcepHardWalletInfo hardWalletInfo = gson.fromJson(hardWalletList.get(0).getHardWalletInfo(), DcepHardWalletInfo.class);
            if (hardWalletInfo != null) {
                String statusRecord = hardWalletInfo.getStatusRecord();
                // The literal text null is skipped along with an empty record, so a serialized
                // null never reaches the parser.
                if (!TextUtils.equals(statusRecord, "null") && !TextUtils.isEmpty(statusRecord)) {
                    HardWalletState walletState = gson.fromJson(statusRecord, HardWalletState.class);
                    if (walletState != null) {
                        LogC.d(TAG, "statusRecord:" + walletState.toString());
                        // Stores the type, status, index and amount of the recorded operation
                        // exactly as received.
                        DcepSpUtil.getInstance(context).putString("OPERATION_CODE", walletState.getTranType());
                        DcepSpUtil.getInstance(context).putString("recode_status", walletState.getTranStatus());
                        DcepSpUtil.getInstance(context).putString("trans_index", walletState.getTransIndex());
                        DcepSpUtil.getInstance(context).putString("trans_amount", walletState.getAmount());
                    }
                }
            }
        }
    }

    /**
     * 存储软硬件钱包并跳转首页
     *
     * @param softWalletInfo : SOFT WALLET INFO
     * @param hardWalletList : hardwalletlist
     **/
    private void storeWalletIdAndJump(String softWalletInfo,
                                      List<HardWalletInfo> hardWalletList) {
        LogC.i(TAG, "storeWalletIdAndJump");
        // Only a JsonSyntaxException from parsing either wallet sends initWalletInfoFailed, and it
        // skips the token check. Otherwise the token is checked and the view gets 1116 when both
        // plain ids are non-empty, else 1117. For example, a soft wallet with an empty hard-wallet
        // list gives 1117.
        String softWalletId = null;
        String hardWalletId = null;

        // 对软钱包信息解析：1.钱包id 2.手机号
        try {
            // 获取软钱包信息
            if (!TextUtils.isEmpty(softWalletInfo)) {
                // 获取钱包uniwid
                Gson gson = new Gson();
                DcepSoftWalletInfo dcepSoftWalletInfo = gson.fromJson(softWalletInfo, DcepSoftWalletInfo.class);
                softWalletId = dcepSoftWalletInfo.getWalletId();
                // The soft id is encrypted with the persistent manager directly, while the phone
                // number goes through encrypt.
                String softWalletIdEncrypt = CommonAegisAESManager.getInstance().
                    encryptAegisPersistent(softWalletId);
                DcepSpUtil.getInstance(context).putString("soft_wallet_id",
                    softWalletIdEncrypt);

                String phoneNum = dcepSoftWalletInfo.getPhoneNum();
                String phoneNumEncrypt = encrypt(phoneNum);
                DcepSpUtil.getInstance(context).putString("softwalletphone",
                        phoneNumEncrypt);

            }

            hardWalletId = savaHardWalletId(hardWalletList);
        } catch (JsonSyntaxException e) {
            LogC.i(TAG, "JsonSyntaxException");
            view.initWalletInfoFailed();
            return;
        }
        // Runs only after both ids have been stored without a parse error.
        checkSoftWalletToken();
        if (!TextUtils.isEmpty(softWalletId) && !TextUtils.isEmpty(hardWalletId)) {
            view.initWalletInfoSuccess(
                    1116);
        } else {
                view.initWalletInfoSuccess(
                        1117);
        }
    }
}
