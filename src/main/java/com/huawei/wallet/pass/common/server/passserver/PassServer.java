/*
 * Client for the wallet pass server calls. Most methods resolve a URL for one PassCmdConstant
 * command through AddressNameMgr, build the matching task from the context and that URL, and
 * return the task's processTask result on the calling thread. Card add, update, delete, query, JWE
 * fetch and JWT bind use the instance's serviceName, while tax code, title search, ranking list
 * and receipt token use the fixed name WalletTrusteeship. getPassJwe instead builds a token URL
 * through PassUrlUtil, and getReceiptToken writes device identity into the request before sending.
 * The two Async methods schedule a query on ThreadPoolFactory and deliver the response through a
 * nested callback interface.
 */
package com.huawei.wallet.pass.common.server.passserver;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.common.grs.ModuleUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.server.callback.QueryCardStoreForServerCallBack;
import com.huawei.wallet.pass.common.server.request.AddPassRequest;
import com.huawei.wallet.pass.common.server.request.DeletePassRequest;
import com.huawei.wallet.pass.common.server.request.NuonuoTaxCodeRequest;
import com.huawei.wallet.pass.common.server.request.NuonuoTitleRequest;
import com.huawei.wallet.pass.common.server.request.QueryCardStoreRequest;
import com.huawei.wallet.pass.common.server.request.QueryPassRequest;
import com.huawei.wallet.pass.common.server.request.ReceiptTokenRequest;
import com.huawei.wallet.pass.common.server.request.UpdatePassRequest;
import com.huawei.wallet.pass.common.server.response.AddPassResponse;
import com.huawei.wallet.pass.common.server.response.DeletePassResponse;
import com.huawei.wallet.pass.common.server.response.NuonuoTaxCodeResponse;
import com.huawei.wallet.pass.common.server.response.NuonuoTitleResponse;
import com.huawei.wallet.pass.common.server.response.QueryCardStoreResponse;
import com.huawei.wallet.pass.common.server.response.QueryPassResponse;
import com.huawei.wallet.pass.common.server.response.ReceiptTokenResponse;
import com.huawei.wallet.pass.common.server.response.UpdatePassResponse;
import com.huawei.wallet.pass.common.server.task.AddPassTask;
import com.huawei.wallet.pass.common.server.task.DeletePassTask;
import com.huawei.wallet.pass.common.server.task.QueryCardStoreTask;
import com.huawei.wallet.pass.common.server.task.QueryNuonuoTaxCodeTask;
import com.huawei.wallet.pass.common.server.task.QueryNuonuoTitleTask;
import com.huawei.wallet.pass.common.server.task.QueryPassTask;
import com.huawei.wallet.pass.common.server.task.ReceiptTokenTask;
import com.huawei.wallet.pass.common.server.task.UpdatePassTask;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPassByJwtTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetPassJWEDataTask;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class PassServer implements PassServerApi {
    /**
     * Log tag, also passed as the task tag to ThreadPoolFactory in the Async methods.
     */
    public static final String TAG = "PassServer";
    public final Context context;
    /**
     * Service name for the card command URLs; it is not final, so a change affects later calls on
     * this instance.
     */
    public String serviceName;

    /**
     * The name is resolved through ModuleUtil.valueOrDefault with WalletPass as the default.
     */
    public PassServer(Context context, String serviceName) {
        this.context = context;
        this.serviceName = ModuleUtil.valueOrDefault(serviceName, "WalletPass");
    }

    @Override
    public NuonuoTaxCodeResponse queryTaxCode(NuonuoTaxCodeRequest request) {
        LogC.infoWithFlag(TAG, "queryTaxCode begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.getInvoiceKpcode, "WalletTrusteeship", null, this.context);
        QueryNuonuoTaxCodeTask task = new QueryNuonuoTaxCodeTask(this.context, url);
        return task.processTask(request);
    }

    @Override
    public UpdatePassResponse updatePass(UpdatePassRequest request) {
        LogC.infoWithFlag(TAG, "updatePassThread begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.updateCard, this.serviceName, null, this.context);
        UpdatePassTask task = new UpdatePassTask(this.context, url);
        return task.processTask(request);
    }

    @Override
    public DeletePassResponse deletePass(DeletePassRequest request) {
        LogC.infoWithFlag(TAG, "deletePassToServer begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.deleteCard, this.serviceName, null, this.context);
        DeletePassTask task = new DeletePassTask(this.context, url);
        return task.processTask(request);
    }

    @Override
    public QueryPassResponse queryPass(QueryPassRequest request) {
        LogC.infoWithFlag(TAG, "queryPassFromServer begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.queryCard, this.serviceName, null, this.context);
        QueryPassTask task = new QueryPassTask(this.context, url);
        return task.processTask(request);
    }

    @Override
    public AddPassResponse addPass(AddPassRequest request) {
        LogC.infoWithFlag(TAG, "addPassToServer begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.addCard, this.serviceName, null, this.context);
        AddPassTask task = new AddPassTask(this.context, url);
        return task.processTask(request);
    }

    @Override
    public GetPassJWEResponse getPassJwe(String token) {
        LogC.infoWithFlag(TAG, "getPassJWEData begin", false);
        String url = PassUrlUtil.buildUrlWithToken(this.context, token, "/WiseCloudWalletEntrustPassService/api/v1/client/cache", this.serviceName);
        GetPassJWEDataTask task = new GetPassJWEDataTask(this.context, url, 1);
        return task.processTask(null);
    }

    @Override
    public QueryCardStoreResponse queryCardStore(QueryCardStoreRequest request, QueryCardStoreForServerCallBack callback) {
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.getRankingList, "WalletTrusteeship", null, this.context);
        QueryCardStoreTask task = new QueryCardStoreTask(this.context, url, callback);
        return task.processTask(request);
    }

    @Override
    public ReceiptTokenResponse getReceiptToken(ReceiptTokenRequest request) {
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.invoiceToken, "WalletTrusteeship", null, this.context);
        request.setSn(PhoneDeviceUtil.getSerialNumber3());
        String deviceType = PhoneDeviceUtil.getDeviceTypeName(this.context);
        // When the type name equals VUDID, that name is sent as the type, with the id from
        // getVudidOrDeviceId.
        if (TextUtils.equals("VUDID", deviceType)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
            request.setDeviceType(deviceType);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(this.context));
            // Otherwise the id comes from getUdidValue and getUdid812 chooses the type: a
            // non-empty value gives UDID and an empty one gives IMEI. For example, a device whose
            // getUdid812 is empty is sent as IMEI.
            request.setDeviceType(!StringUtil.isEmpty(PhoneDeviceUtil.getUdid812(this.context, true), true) ? "UDID" : "IMEI");
        }
        ReceiptTokenTask task = new ReceiptTokenTask(this.context, url);
        return task.processTask(request);
    }

    @Override
    public NuonuoTitleResponse queryNuonuoTitle(NuonuoTitleRequest request) {
        LogC.infoWithFlag(TAG, "queryTitleList begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.searchInvoiceName, "WalletTrusteeship", null, this.context);
        QueryNuonuoTitleTask task = new QueryNuonuoTitleTask(this.context, url);
        return task.processTask(request);
    }

    /**
     * Not part of PassServerApi, so callers need a PassServer reference. Resolves bind.hms.card
     * under serviceName.
     */
    public AddPassByJwtResponse addPassByJwt(AddPassByJwtRequest request) {
        LogC.infoWithFlag(TAG, "addPassByJwtToServer begin", false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(PassCmdConstant.bindHmsCard, this.serviceName, null, this.context);
        AddPassByJwtTask task = new AddPassByJwtTask(this.context, url);
        return task.processTask(request);
    }

    /**
     * Queries through a new PassServer built with WalletPass, then passes the response, whatever
     * it is, straight to the callback on the current thread.
     */
    public final void runTaxCodeQuery(String code, NuonuoTaxCodeCallback callback) {
        NuonuoTaxCodeRequest request = new NuonuoTaxCodeRequest(code);
        NuonuoTaxCodeResponse response = new PassServer(this.context, "WalletPass").queryTaxCode(request);
        callback.onResult(response);
    }

    /**
     * Title counterpart of runTaxCodeQuery, wrapping the keyword in a NuonuoTitleRequest.
     */
    public final void runTitleQuery(String keyword, NuonuoTitleCallback callback) {
        NuonuoTitleRequest request = new NuonuoTitleRequest(keyword);
        NuonuoTitleResponse response = new PassServer(this.context, "WalletPass").queryNuonuoTitle(request);
        callback.onResult(response);
    }

    /**
     * Schedules runTaxCodeQuery through ThreadPoolFactory.executeByType instead of running it
     * here, so the response reaches the caller only through the callback.
     */
    public void queryTaxCodeAsync(String code, NuonuoTaxCodeCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryTaxCode", () -> runTaxCodeQuery(code, callback));
    }

    /**
     * Title counterpart of queryTaxCodeAsync, scheduled the same way.
     */
    public void queryTitleListAsync(String title, NuonuoTitleCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryTitleList", () -> runTitleQuery(title, callback));
    }

    public interface NuonuoTitleCallback {
        void onResult(NuonuoTitleResponse response);
    }

    public interface NuonuoTaxCodeCallback {
        void onResult(NuonuoTaxCodeResponse response);
    }
}
