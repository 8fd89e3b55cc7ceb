/*
 * Runs the multi-step DCEP wallet creation chain on pool threads, with each step signing a
 * key=value list, sending a JSON request through DcepAidlManager and letting its response handler
 * queue the next step. There are two entry points. verifyPayPsw leads to addSoftWallet;
 * createSoftWallet creates the soft wallet itself. Both then write the soft wallet to the account
 * server, store its encrypted id and go on to createSSD, createHardwallet and finishHardwallet,
 * which reports success. A missing signature, an empty response, a non-zero status or a JSON parse
 * error sends the chain to createFail, which tells DcepCreateProgressFragment on the UI thread.
 * All steps share the activity, the DcepServer and the nonce loaded once in the constructor.
 */
package com.huawei.dcep.function.account.create.presenter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.dcep.R;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.DcepHardWalletInfo;
import com.huawei.dcep.base.model.DcepSoftWalletInfo;
import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.presenter.walletinfo.aidldceptoken.DcepAidlGetTokenPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.server.response.DcepAccountUpdateResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ta.TaCardManger;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.dcep.function.account.create.view.DcepCreateProgressFragment;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 创建钱包界面 presenter
 *
 */
public class DcepCreateWalletPresenter {
    private static final String TAG = DcepCreateWalletPresenter.class.getSimpleName();
    /**
     * Used only by the two update*ToServer methods. Its query and update calls return response
     * objects directly, and both methods are reached only from pool tasks.
     */
    private DcepServer server;
    /**
     * Context for preferences, signing, AIDL requests and UI reporting. Each response handler and
     * the two result reporters check it for null before use.
     */
    private FragmentActivity activity;
    /**
     * Read once at construction, so a nonce stored later is not seen by this instance. It goes
     * into every sign list as "nonce=..." and into every request body under the key "userId".
     */
    private String nonce;

    /**
     * 构造函数
     * @param activity 当前 FragmentActivity
     */
    public DcepCreateWalletPresenter(FragmentActivity activity) {
        this.activity = activity;
        // Must run here so nonce and server are set before any public step is called.
        initParams();
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Defaults to an empty string when the key "nonceValue" is absent.
        nonce = DcepSpUtil.getInstance(activity).getString("nonceValue", "");
        server = new DcepServer(activity);
    }

    /**
     * 验证数字货币支付密码
     * @param payPassword 支付密码
     * @param contextNo 承载号
     * @param walletId 钱包标识
     * @param phoneNumber 手机号
     */
    public void verifyPayPsw(String payPassword, String contextNo, String walletId, String phoneNumber) {
        // Returns at once. The result reaches the UI only through createFail or, at the end of the
        // chain, createSuccess. The lambda passes walletId first because the background method
        // takes its arguments in a different order.
        Runnable task = () -> verifyPayPswInBackground(walletId, payPassword, contextNo, phoneNumber);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * 在子线程中验证支付密码
     * @param walletId 钱包标识
     * @param payPassword 支付密码
     * @param contextNo 承载号
     * @param phoneNumber 手机号
     */
    private void verifyPayPswInBackground(String walletId, String payPassword, String contextNo,
            String phoneNumber) {
        LogC.i(TAG, "start get verifyPayPsw sign");
        DcepSpUtil.getInstance(activity).getString("wid_token", "");
        // The signature covers requestId 1021, nonce, walletId and password, in that order. The
        // body sends the same values, but the nonce goes under "userId", and the signature goes
        // under "sign".
        List<String> signList = new ArrayList<>();
        signList.add("requestId=1021");
        signList.add("nonce=" + nonce);
        signList.add("walletId=" + walletId);
        signList.add("password=" + payPassword);
        String signStr = DcepSignManger.getInstance().getSign(activity, signList);
        // A failed signature ends the chain here, before any AIDL request is made.
        if (TextUtils.isEmpty(signStr)) {
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", "1021");
        request.addProperty("userId", nonce);
        request.addProperty("walletId", walletId);
        request.addProperty("password", payPassword);
        request.addProperty("sign", signStr);
        // The lambda captures contextNo and phoneNumber. They are not sent in this request, but
        // addSoftWallet needs them next.
        DcepAidlManager.getInstance().request(activity, request.toString(),
                response -> handleVerifyPayPswResponse(response, walletId, contextNo, payPassword, phoneNumber));
    }

    /**
     * 处理验证支付密码响应，成功则添加软钱包，失败则提示
     * @param response 请求响应
     * @param walletId 钱包ID
     * @param contextNo 承载号
     * @param payPassword 支付密码
     * @param phoneNumber 手机号
     */
    private void handleVerifyPayPswResponse(String response, String walletId, String contextNo,
            String payPassword, String phoneNumber) {
        // The callback can arrive after the presenter has lost its activity. Without this check
        // the resource lookups below would fail.
        if (activity == null) {
            LogC.e(TAG, "activity is null");
            return;
        }
        LogC.d(TAG, "verifyPayPsw response is: " + response);
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "verifyPayPsw responseJson is empty");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        try {
            JSONObject responseJson = JSON.parseObject(response);
            // fastjson's getIntValue returns 0 when "status" is absent, so a response with no
            // status field also takes the success branch.
            if (responseJson.getIntValue("status") == 0) {
                LogC.i(TAG, "verifyPayPsw success, then addSoftWallet");
                Runnable task = () -> addSoftWalletAfterVerify(walletId, contextNo,
                        payPassword, phoneNumber);
                // The next signed request runs on a new pool task instead of the AIDL callback
                // thread, just as every other step hands off its successor.
                ThreadPoolManager.getInstance().execute(task);
            } else {
                LogC.e(TAG, "verifyPayPsw error, error code is "
                        + responseJson.getString("errorCode"));
                // The server's errorMsg is shown as is. If the key is absent, getString yields
                // null and the fragment gets a null message.
                createFail(responseJson.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "verifyPayPsw JSONException");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
        }
    }

    /**
     * 支付密码验证成功后，添加软钱包
     * @param walletId 钱包ID
     * @param contextNo 承载号
     * @param payPassword 支付密码
     * @param phoneNumber 手机号
     */
    private void addSoftWalletAfterVerify(String walletId, String contextNo, String payPassword,
            String phoneNumber) {
        // Only forwards to addSoftWallet. It exists so the pool task posted after verification has
        // a named target.
        addSoftWallet(walletId, contextNo, payPassword, phoneNumber);
    }

    /**
     * 添加软钱包
     * @param walletId 钱包标识
     * @param contextNo 承载号
     * @param payPassword 支付密码
     * @param phoneNumber 手机号
     */
    public void addSoftWallet(String walletId, String contextNo, String payPassword, String phoneNumber) {
        LogC.i(TAG, "start get addWallet sign");
        // Signs requestId 1026, nonce, walletId and contextNo. payPassword and phoneNumber are not
        // sent. They ride along in the callback for the record built on success and for createSSD.
        List<String> signList = new ArrayList<>();
        signList.add("requestId=1026");
        signList.add("nonce=" + nonce);
        signList.add("walletId=" + walletId);
        signList.add("contextNo=" + contextNo);
        String signStr = DcepSignManger.getInstance().getSign(activity, signList);
        // Same guard as the other steps: no signature means no request, and a system-error message
        // is shown.
        if (TextUtils.isEmpty(signStr)) {
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", "1026");
        request.addProperty("userId", nonce);
        request.addProperty("walletId", walletId);
        request.addProperty("contextNo", contextNo);
        request.addProperty("sign", signStr);
        // Public, so it can also be called directly with a known walletId, without the password
        // check first.
        DcepAidlManager.getInstance().request(activity, request.toString(),
                response -> handleAddSoftWalletResponse(response, walletId, payPassword, phoneNumber));
    }

    /**
     * 处理添加软钱包响应，成功则更新服务器并创建 SSD，失败则提示
     * @param response 请求响应
     * @param walletId 钱包ID
     * @param payPassword 支付密码
     * @param phoneNumber 手机号
     */
    private void handleAddSoftWalletResponse(String response, String walletId, String payPassword,
        String phoneNumber) {
        if (activity == null) {
            LogC.e(TAG, "activity is null");
            return;
        }
        LogC.d(TAG, "addWallet response is: " + response);
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "addWallet responseJson is empty");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        try {
            JSONObject responseJson = JSON.parseObject(response);
            // Same status rule as verification: 0 or a missing status counts as success. Otherwise
            // errorCode is logged and errorMsg is shown.
            if ((responseJson.getIntValue("status") == 0)) {
                LogC.i(TAG, "addWallet success, then createSSD");
                // walletId and phone come from the caller, userId comes from this response, and
                // preRecharge is fixed at 1. The same record shape is built in
                // handleCreateSoftWalletResponse.
                DcepSoftWalletInfo softWallet = new DcepSoftWalletInfo();
                softWallet.setWalletId(walletId);
                softWallet.setPhoneNum(phoneNumber);
                softWallet.setUserId(responseJson.getString("userId"));
                softWallet.setPreRecharge(1);
                // The server update and SSD creation are blocking and AIDL-bound. Queuing them
                // keeps them off the callback thread.
                Runnable task = () -> finishAddSoftWallet(softWallet, walletId, payPassword);
                ThreadPoolManager.getInstance().execute(task);
            } else {
                LogC.e(TAG, "addWallet error, error code is " +
                        responseJson.getString("errorCode"));
                createFail(responseJson.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "addWallet JSONException");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
        }
    }

    /**
     * 添加完软钱包后，更新信息到服务器
     * @param softWallet 软钱包信息
     * @param walletId 软钱包标识
     * @param payPassword 支付密码
     */
    private void finishAddSoftWallet(DcepSoftWalletInfo softWallet, String walletId, String payPassword) {
        // Order matters. First the account server is updated, and its failure is only logged and
        // does not stop the chain. Then the AES-encrypted walletId is saved under
        // "soft_wallet_id". Only after that does createSSD start.
        updateSoftWalletToServer(softWallet);
        String encodeWalletId =
                CommonAegisAESManager.getInstance().encryptAegisPersistent(walletId);
        DcepSpUtil.getInstance(activity).putString("soft_wallet_id",
                encodeWalletId);
        createSSD(walletId, payPassword);
    }

    /**
     * 创建软钱包
     * @param mobileNo 手机号
     * @param contextNo 承载号
     * @param payPassword 支付密码
     * @param walletInsNo 机构码
     */
    public void createSoftWallet(String mobileNo, String contextNo, String payPassword, String walletInsNo) {
        // The second entry point. It creates a new soft wallet instead of attaching an existing
        // one, then joins the same chain at finishCreateSoftWallet.
        Runnable task = () -> createSoftWalletInBackground(mobileNo, contextNo, payPassword, walletInsNo);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * 异步创建软钱包
     * @param mobileNo 手机号
     * @param contextNo 承载号
     * @param payPassword 支付密码
     * @param walletInsNo 机构码
     */
    private void createSoftWalletInBackground(String mobileNo, String contextNo, String payPassword,
            String walletInsNo) {
        LogC.i(TAG, "start get createSoftWallet sign");
        // Signs requestId 1002, nonce, mobileNo, contextNo, payPassword and walletInsNo. Each
        // value is also sent in the body, again with the nonce under "userId".
        List<String> signList = new ArrayList<>();
        signList.add("requestId=1002");
        signList.add("nonce=" + nonce);
        signList.add("mobileNo=" + mobileNo);
        signList.add("contextNo=" + contextNo);
        signList.add("payPassword=" + payPassword);
        signList.add("walletInsNo=" + walletInsNo);
        String signStr = DcepSignManger.getInstance().getSign(activity, signList);
        if (TextUtils.isEmpty(signStr)) {
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", "1002");
        request.addProperty("userId", nonce);
        request.addProperty("mobileNo", mobileNo);
        request.addProperty("contextNo", contextNo);
        request.addProperty("payPassword", payPassword);
        request.addProperty("walletInsNo", walletInsNo);
        request.addProperty("sign", signStr);
        // The lambda keeps mobileNo and payPassword, because the response handler needs them for
        // the soft wallet record and for createSSD.
        DcepAidlManager.getInstance().request(activity, request.toString(),
                response -> handleCreateSoftWalletResponse(response, mobileNo, payPassword));
    }

    /**
     * 处理创建软钱包响应
     * @param response 响应
     * @param mobileNo 手机号
     * @param payPassword 支付密码
     */
    private void handleCreateSoftWalletResponse(String response, String mobileNo, String payPassword) {
        // Same guard as the other handlers: nothing is reported once the activity is gone.
        if (activity == null) {
            LogC.e(TAG, "activity is null");
            return;
        }
        LogC.i(TAG, "createSoftWallet response is: " + response);
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "createSoftWallet responseJson is empty");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        try {
            JSONObject responseJson = JSON.parseObject(response);
            if ((responseJson.getIntValue("status") == 0)) {
                LogC.i(TAG, "createSoftWallet success, then createHardWallet");
                // Unlike the addSoftWallet path, the walletId here comes from the server response.
                // If the key is absent it is null, and null flows into the record, the encryption
                // step and createSSD.
                String walletId = responseJson.getString("walletId");
                DcepSoftWalletInfo softWallet = new DcepSoftWalletInfo();
                softWallet.setWalletId(walletId);
                softWallet.setPhoneNum(mobileNo);
                softWallet.setUserId(responseJson.getString("userId"));
                softWallet.setPreRecharge(1);
                // Hands off to finishCreateSoftWallet, which repeats the store-and-continue
                // sequence of finishAddSoftWallet.
                Runnable task = () -> finishCreateSoftWallet(softWallet, walletId, payPassword);
                ThreadPoolManager.getInstance().execute(task);
            } else {
                LogC.e(TAG, "createSoftWallet error, error code is " +
                        responseJson.getString("errorCode"));
                createFail(responseJson.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "createSoftWallet JSONException");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
        }
    }

    /**
     * 成功创建软钱包后，更新信息至服务器
     * @param softWallet 软钱包信息
     * @param walletId 软钱包标识
     * @param payPassword 支付密码
     */
    private void finishCreateSoftWallet(DcepSoftWalletInfo softWallet, String walletId, String payPassword) {
        // Same three steps, in the same order, as finishAddSoftWallet: server update, encrypted
        // "soft_wallet_id", then createSSD.
        updateSoftWalletToServer(softWallet);
        String encodeWalletId = CommonAegisAESManager.getInstance().encryptAegisPersistent(walletId);
        DcepSpUtil.getInstance(activity).putString("soft_wallet_id",
                encodeWalletId);
        createSSD(walletId, payPassword);
    }

    /**
     * 创建 SSD
     * @param walletId 钱包ID
     * @param payPassword 支付密码
     */
    public void createSSD(String walletId, String payPassword) {
        LogC.i(TAG, "start get createSSD sign");
        // Only requestId 4001 and nonce are signed and sent. walletId and payPassword are not part
        // of this request. They are carried through so createHardwallet can use them as the parent
        // wallet.
        List<String> signList = new ArrayList<>();
        signList.add("requestId=4001");
        signList.add("nonce=" + nonce);
        String signStr = DcepSignManger.getInstance().getSign(activity, signList);
        if (TextUtils.isEmpty(signStr)) {
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", "4001");
        request.addProperty("userId", nonce);
        request.addProperty("sign", signStr);
        // Public, so a caller that already has a soft wallet can resume the chain at this step.
        DcepAidlManager.getInstance().request(activity, request.toString(),
                response -> handleCreateSsdResponse(response, walletId, payPassword));
    }

    /**
     * 处理创建 SSD 响应
     * @param response 请求响应
     * @param walletId 钱包标识
     * @param payPassword 支付密码
     */
    private void handleCreateSsdResponse(String response, String walletId, String payPassword) {
        if (activity == null) {
            LogC.e(TAG, "activity is null");
            return;
        }
        // An empty response stops the chain before the hard wallet is created.
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "createSSD responseJson is empty");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        try {
            JSONObject responseJson = JSON.parseObject(response);
            if ((responseJson.getIntValue("status") == 0)) {
                LogC.i(TAG, "createSSD success, then createHardWallet");
                // createHardwalletAfterSsd is a thin wrapper, so the pool task has a named target.
                Runnable task = () -> createHardwalletAfterSsd(walletId, payPassword);
                ThreadPoolManager.getInstance().execute(task);
            } else {
                LogC.e(TAG, "createSSD error, error code is " +
                        responseJson.getString("errorCode"));
                createFail(responseJson.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "createSSD JSONException");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
        }
    }

    /**
     * 创建 SSD 后，创建 HW
     * @param walletId 钱包标识
     * @param payPassword 支付密码
     */
    private void createHardwalletAfterSsd(String walletId, String payPassword) {
        createHardwallet(walletId, payPassword);
    }

    /**
     * 创建 HardWallet
     * @param parentWalletId 父钱包ID
     * @param parentWalletPassword 父钱包支付密码
     */
    private void createHardwallet(String parentWalletId, String parentWalletPassword) {
        LogC.i(TAG, "start get createHardwallet sign");
        // Signs requestId 2001, nonce, parentWalletId and parentWalletPassword. These are the soft
        // wallet id and payment password carried from the earlier steps.
        List<String> signList = new ArrayList<>();
        signList.add("requestId=2001");
        signList.add("nonce=" + nonce);
        signList.add("parentWalletId=" + parentWalletId);
        signList.add("parentWalletPassword="
                + parentWalletPassword);
        String signStr = DcepSignManger.getInstance().getSign(activity, signList);
        if (TextUtils.isEmpty(signStr)) {
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", "2001");
        request.addProperty("userId", nonce);
        request.addProperty("parentWalletId", parentWalletId);
        request.addProperty("parentWalletPassword",
                parentWalletPassword);
        request.addProperty("sign", signStr);
        // The response handler needs no captured state. Everything it uses comes from the
        // response.
        DcepAidlManager.getInstance().request(activity, request.toString(),
                response -> handleCreateHardwalletResponse(response));
    }

    /**
     * 处理创建 hardWallet
     * @param response 请求响应
     */
    private void handleCreateHardwalletResponse(String response) {
        if (activity == null) {
            LogC.e(TAG, "activity is null");
            return;
        }
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "createHardwallet responseJson is empty");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
            return;
        }
        try {
            JSONObject responseJson = JSON.parseObject(response);
            if ((responseJson.getIntValue("status") == 0)) {
                LogC.i(TAG, "createHardwallet success");
                // The whole fastjson response is turned back into a string and mapped by Gson onto
                // DcepHardWalletInfo. Keys with no matching field are ignored, and fields with no
                // matching key stay at their defaults.
                DcepHardWalletInfo hardWallet = new Gson().fromJson(responseJson.toString(),
                        DcepHardWalletInfo.class);
                String encodeWalletId = CommonAegisAESManager.getInstance().encryptAegisPersistent(
                        hardWallet.getWalletId());
                // The encrypted hard wallet id is saved before the follow-up task is queued, so it
                // is stored even if a later step fails.
                DcepSpUtil.getInstance(activity).putString(
                        "hard_wallet_id", encodeWalletId);
                Runnable task = () -> finishHardwallet(hardWallet);
                ThreadPoolManager.getInstance().execute(task);
            } else {
                LogC.e(TAG, "createHardwallet error, error code is " +
                        responseJson.getString("errorCode"));
                createFail(responseJson.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "createHardwallet JSONException");
            createFail(activity.getResources().getString(R.string.dcep_system_error));
        }
    }

    /**
     * 创建硬钱包成功后，更新信息至服务器
     * @param hardWallet 硬钱包信息
     */
    private void finishHardwallet(DcepHardWalletInfo hardWallet) {
        // Steps in order: add the card to the TA using instAid, with the result only logged; merge
        // the wallet into the server account; prefetch images, which blocks; start the token
        // fetch. None of these can divert to createFail, so the chain always ends in createSuccess
        // here.
        TaCardManger.dcepTaAddHwCard(activity, hardWallet.getInstAid(),
                dcepTaAddCardCallback);
        updateHardWalletToServer(hardWallet);
        downloadCloudResToCache();
        getToken();
        createSuccess();
    }

    /**
     * 缓存使用云图
     */
    private void downloadCloudResToCache() {
        // Each get() blocks this pool thread until one image is cached, one after another. The
        // first ExecutionException or InterruptedException leaves the try block, so later images
        // in the list are not fetched. The error is only logged at debug level.
        try {
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_CANCEL_DCEP_GIF)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_BG_GONGSHANG)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_BG_JIANHANG)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_BG_NONGYE)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_BG_ZHONGGUO)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_FRAGMENT_MAIN_BG)
                    .submit()
                    .get();

            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_RED_RECEIVE_DONE)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_RED_RECEIVE_TIP)
                    .submit()
                    .get();

            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_ANIMAL_COLLECTION)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_COLLECTION_SUCCESS_MONEY_GIF)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_PAYMENT_CARD_GIF)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_COLLECTION_TRADE_BEING)
                    .submit()
                    .get();
            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_COLLECTION_TRADE_START)
                    .submit()
                    .get();

            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.DCEP_PAYMENT_ICON_GIF)
                    .submit()
                    .get();

            Glide.with(activity)
                    .downloadOnly()
                    .load(DcepPicCloudRes.CANCELDCEP_ERROR)
                    .submit()
                    .get();
            // This last image comes from WalletBaseCloudRes, not DcepPicCloudRes. It is fetched
            // only if every earlier download succeeded.
            Glide.with(activity)
                    .downloadOnly()
                    .load(WalletBaseCloudRes.DCEP_CARD)
                    .submit()
                    .get();
        } catch (ExecutionException e) {
            LogC.d(TAG, "downloadCloudRes failed ExecutionException" + e.getMessage());
        } catch (InterruptedException e) {
            LogC.d(TAG, "downloadCloudRes failed InterruptedException" + e.getMessage());
        }
    }

    /**
     * 钱包创建失败
     * @param errrorMessage 错误信息
     */
    private void createFail(String errrorMessage) {
        LogC.i(TAG, "createFail");
        // The null check and the post use a local copy of the field. The posted lambda still reads
        // the field itself when it runs.
        FragmentActivity activity = this.activity;
        if (activity == null) {
            LogC.i(TAG, "activity is null");
            return;
        }
        // Callers run on pool or AIDL callback threads, and fragment views may only be touched on
        // the main thread.
        activity.runOnUiThread(() -> showCreateFailOnUi(errrorMessage));
    }

    /**
     * 显示钱包创建失败
     * @param message 错误信息
     */
    private void showCreateFailOnUi(String message) {
        // The message is delivered only if the container currently holds
        // DcepCreateProgressFragment. Otherwise it is dropped without a log.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.dcep_create_container);
        if (fragment instanceof DcepCreateProgressFragment) {
            DcepCreateProgressFragment progressFragment = (DcepCreateProgressFragment) fragment;
            progressFragment.createFail(message);
        }
    }

    /**
     * 钱包创建成功
     */
    private void createSuccess() {
        LogC.i(TAG, "createSuccess");
        FragmentActivity activity = this.activity;
        if (activity == null) {
            LogC.i(TAG, "activity is null");
            return;
        }
        // Same thread rule as createFail: the fragment is updated on the main thread.
        activity.runOnUiThread(() -> showCreateSuccessOnUi());
    }

    /**
     * 显示钱包创建成功
     */
    private void showCreateSuccessOnUi() {
        // Like showCreateFailOnUi, this does nothing if a different fragment fills the container.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.dcep_create_container);
        if (fragment instanceof DcepCreateProgressFragment) {
            DcepCreateProgressFragment progressFragment = (DcepCreateProgressFragment) fragment;
            progressFragment.createSuccess();
        }
    }

    /**
     * 更新软钱包信息至服务器
     * @param softWallet 软钱包信息
     */
    private void updateSoftWalletToServer(DcepSoftWalletInfo softWallet) {
        // This is a read-modify-write. The account is queried first with queryType "1" for the
        // issuer stored as the create bank number. Its hard wallet list, bind-card and real-name
        // info are then sent back unchanged next to the new soft wallet JSON, so the update
        // carries the whole account.
        LogC.i(TAG, "updateSoftWalletToServer");
        /* 先请求当前用户数据 */
        DcepAccountQueryRequest accountQueryRequest = new DcepAccountQueryRequest();
        accountQueryRequest.setIssuerId(DcepSpUtil.getInstance(activity).getDcepCreateBankNo());
        accountQueryRequest.setQueryType("1");
        DcepAccountQueryResponse accountQueryResponse = server.dcepAccountQuery(accountQueryRequest);
        // If the query fails or returns a non-zero code, no update is attempted. Only a log line
        // records it, and the caller goes on with the chain.
        if (accountQueryResponse == null) {
            LogC.e(TAG, "updateSoftWalletToServer, accountQueryResponse is null");
        } else if(accountQueryResponse.returnCode != 0){
            LogC.e(TAG, "updateSoftWalletToServer, accountQuery error, return code is " +
                    accountQueryResponse.returnCode);
        } else {
            LogC.i(TAG, "updateSoftWalletToServer, account Query success, start to update softWalletInfo to server");
            Gson gson = new Gson();
            String softWalletStr = gson.toJson(softWallet);
            JsonParser jsonParser = new JsonParser();
            // softWalletStr becomes the compact JSON of softWallet. Fields left null are omitted,
            // which is Gson's default.
            JsonObject objectSoftWallet = jsonParser.parse(softWalletStr).getAsJsonObject();
            softWalletStr = objectSoftWallet.toString();
            /* 更新到服务器 */
            DcepAccountUpdateRequest accountUpdateRequest = new DcepAccountUpdateRequest();
            accountUpdateRequest.setIssuerId(DcepSpUtil.getInstance(activity).getDcepCreateBankNo());
            accountUpdateRequest.setSoftWalletInfo(softWalletStr);
            accountUpdateRequest.setHardWalletInfoList(accountQueryResponse.getHardWalletInfoList());
            accountUpdateRequest.setBindCardInfo(accountQueryResponse.getBindCardInfo());
            accountUpdateRequest.setRealNameInfo(accountQueryResponse.getRealNameInfo());
            DcepAccountUpdateResponse accountUpdateResponse = server.dcepAccountUpdate(accountUpdateRequest);
            // The outcome of the update is only logged. The creation chain does not depend on it.
            if (accountUpdateResponse == null) {
                LogC.e(TAG, "update SoftWallet To Server Response is null");
            } else if (accountUpdateResponse.returnCode != 0) {
                LogC.e(TAG, "updateSoftWalletToServer error, return code is " + accountUpdateResponse.returnCode);
            } else {
                LogC.i(TAG, "updateSoftWalletToServer success");
            }
        }
    }

    /**
     * 更新硬钱包信息至服务器
     * @param hardWallet 硬钱包信息
     */
    private void updateHardWalletToServer(DcepHardWalletInfo hardWallet) {
        // Mirrors updateSoftWalletToServer. It queries the account, appends the new hard wallet to
        // the returned list, and writes everything back with the soft wallet, real-name and
        // bind-card info unchanged.
        LogC.i(TAG, "updateHardWalletToServer");
        /* 先请求当前用户数据 */
        DcepAccountQueryRequest accountQueryRequest = new DcepAccountQueryRequest();
        accountQueryRequest.setIssuerId(DcepSpUtil.getInstance(activity).getDcepCreateBankNo());
        accountQueryRequest.setQueryType("1");
        DcepAccountQueryResponse accountQueryResponse = server.dcepAccountQuery(accountQueryRequest);
        if (accountQueryResponse == null) {
            LogC.e(TAG, "updateHardWalletToServer, account Query Response is null");
        } else if (accountQueryResponse.returnCode != 0) {
            LogC.e(TAG, "updateHardWalletToServer, account Query error, return code is " +
                    accountQueryResponse.returnCode);
        } else {
            LogC.i(TAG, "updateHardWalletToServer, account Query success, start to update hardWalletInfo to server");
            /* 如果已更新到服务器，直接 return */
            List<HardWalletInfo> hardWalletInfoList = accountQueryResponse.getHardWalletInfoList();
            for (int i = 0; i < hardWalletInfoList.size(); i++) {
                HardWalletInfo hardWalletInfo = hardWalletInfoList.get(i);
                String hardWalletInfoStr = hardWalletInfo.getHardWalletInfo();
                DcepHardWalletInfo localHardWalletInfo = new Gson().fromJson(hardWalletInfoStr, DcepHardWalletInfo.class);
                String walletId = localHardWalletInfo.getWalletId();
                if (TextUtils.equals(walletId, hardWallet.getWalletId())) {
                    LogC.i(TAG, "This hardWallet has been updated to Server");
                    return;
                }
            }
            /* 将本次创建的硬钱包信息添加到 hardWalletInfoList 中 */
            HardWalletInfo hardWalletInfo = new HardWalletInfo();
            // The CPLC read from preferences via ESEInfoManager is stored next to the wallet JSON
            // in the new list entry.
            String cplc = ESEInfoManager.getInstance(activity).queryCplcFromSp();
            hardWalletInfo.setCplc(cplc);
            String hardWalletInfoStr = new Gson().toJson(hardWallet);
            hardWalletInfo.setHardWalletInfo(hardWalletInfoStr);
            // Appends to the list object taken from the query response, then sends that same list.
            // It holds the old entries plus this one.
            hardWalletInfoList.add(hardWalletInfo);
            /* 更新到服务器 */
            DcepAccountUpdateRequest accountUpdateRequest = new DcepAccountUpdateRequest();
            accountUpdateRequest.setIssuerId(DcepSpUtil.getInstance(activity).getDcepCreateBankNo());
            // The soft wallet JSON is passed back as the server returned it. This update changes
            // only the hard wallet list.
            accountUpdateRequest.setSoftWalletInfo(accountQueryResponse.getSoftWalletInfo());
            accountUpdateRequest.setHardWalletInfoList(hardWalletInfoList);
            accountUpdateRequest.setRealNameInfo(accountQueryResponse.getRealNameInfo());
            accountUpdateRequest.setBindCardInfo(accountQueryResponse.getBindCardInfo());
            DcepAccountUpdateResponse accountUpdateResponse = server.dcepAccountUpdate(accountUpdateRequest);
            if (accountUpdateResponse == null) {
                LogC.e(TAG, "updateHardWalletToServer Response is null");
            } else if (accountUpdateResponse.returnCode != 0) {
                LogC.e(TAG, "updateHardWalletToServer error, return code is " + accountUpdateResponse.returnCode);
            } else {
                LogC.i(TAG, "updateHardWalletToServer success");
            }
        }
    }

    /**
     * 获取 Token
     */
    private void getToken() {
        // The token presenter runs the lambda once the token step completes. That starts the soft
        // wallet info query, whose result goes to softWalletInfoCallback.
        DcepAidlGetTokenPresenter tokenPresenter = new DcepAidlGetTokenPresenter(activity,
            () -> querySoftWalletInfoInBackground());
        tokenPresenter.getDcepToken();
    }

    /**
     * 获取 wid TK
     */
    private void querySoftWalletInfoInBackground() {
        DcepAidlSoftWalletInfoPresenter presenter =
                new DcepAidlSoftWalletInfoPresenter(activity, softWalletInfoCallback);
        presenter.getDcepWalletInfo();
    }

    /**
     * addCard callback
     */
    private static TaCardManger.DcepTaAddCardInterface dcepTaAddCardCallback =
            new TaCardManger.DcepTaAddCardInterface() {
        // A single static callback shared by all instances. Both branches only log, so a failed TA
        // card add never reaches createFail and never changes the result shown to the user.
        @Override
        public void addCardSuccess() {
            LogC.i(TAG, "addCardSuccess");
        }

        @Override
        public void addCardFailed(String errMsg) {
            LogC.i(TAG, "addCardFailed, message is: " + errMsg);
        }
    };

    /**
     * 软钱包信息 aidl 回调
     */
    private DcepAidlSoftWalletInfoInterface softWalletInfoCallback = new DcepAidlSoftWalletInfoInterface() {
        // Failure, no-network and start events are only logged. Nothing is reported to the
        // fragment, since createSuccess has already been called by then.
        @Override
        public void walletInfoFailed(String errMsg) {
            LogC.e(TAG, "get token is failed:");
        }

        @Override
        public void netWorkUnConnected() {
            LogC.e(TAG, "get token no network");
        }

        @Override
        public void walletInfoSuccess(AidlSoftWalletInfo softWalletInfo) {
            // Stores the returned widTk under the preferences key "wid_tk", through the same
            // activity the presenter holds.
            DcepSpUtil.getInstance(activity).putString("wid_tk",
                    softWalletInfo.getWidTk());
            LogC.d(TAG, "widTk is saved");
        }

        @Override
        public void walletInfoStart() {
            LogC.e(TAG, "get token is start");
        }
    };
}
