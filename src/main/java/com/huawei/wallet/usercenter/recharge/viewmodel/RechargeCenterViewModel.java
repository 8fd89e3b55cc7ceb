/*
 * Loads recharge data for one phone number and publishes progress to the UI through three loading
 * flags. loadRechargeData clears old state, then on a pool thread looks up the number's carrier
 * and province. If that succeeds, it opens a RechargeSession and starts the call fee and flow
 * product queries in parallel. Each query stores its response in a shared field and marks its type
 * done in productCondition, and onProductsQueried runs once both are done to merge the results and
 * clear the loading flags. The response fields are written from pool threads, so the flags are
 * updated with postValue. createExternalOrder uses the session's product code to create an order.
 */
package com.huawei.wallet.usercenter.recharge.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.recharge.constants.ProductType;
import com.huawei.wallet.usercenter.recharge.manager.RechargeSession;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.response.CreateExternalOrderResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryPhoneSegmentResponse;
import com.huawei.wallet.usercenter.recharge.response.RechargeCenterResponse;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Map;
import java.util.function.Consumer;

public class RechargeCenterViewModel extends AndroidViewModel
{
    public static final String logTag = "RechargeCenterViewModel";

    /**
     * Starts as true, so the screen shows loading until resetLoadingState posts false.
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(Boolean.valueOf(true));

    public final MutableLiveData<Boolean> submittingState = new MutableLiveData<>(Boolean.valueOf(false));

    public final MutableLiveData<Boolean> productsLoadingState = new MutableLiveData<>(Boolean.valueOf(false));

    // Fires once both the call fee and the flow product queries have completed.
    public final MultiCondition productCondition =
        new MultiCondition(ProductType.CALL_FEE.getVal() | ProductType.FLOW.getVal(), () -> onProductsQueried(), true);

    public QueryPhoneSegmentResponse phoneSegmentResponse;

    public RechargeCenterResponse feeResponse;

    public RechargeCenterResponse flowResponse;

    public RechargeCenterViewModel(@NonNull Application application) {
        super(application);
    }

    public static String buildOrderUrl(CreateExternalOrderResponse externalOrderResponse, String phone) {
        try {
            Uri baseUri = Uri.parse(externalOrderResponse.getUrl());
            // The order's face value, order number and the phone are appended as query parameters
            // to the server-supplied URL.
            return baseUri.buildUpon()
                .appendQueryParameter("faceValue", externalOrderResponse.getFaceValue())
                .appendQueryParameter("orderNo", externalOrderResponse.getOrderNo())
                .appendQueryParameter("phone", phone)
                .build()
                .toString();
        } catch (Exception unused) {
            LogC.error(logTag, "parse url failed.");
            // If the URL cannot be parsed or extended, the raw server URL is returned without the
            // extra parameters.
            return externalOrderResponse.getUrl();
        }
    }

    public static void requestExternalOrder(String parentPhone, String receiverPhone, Consumer callback) {
        LifeServiceRepo repo = new LifeServiceRepo();
        CardServerBaseResponse orderResponse =
            repo.createExternalOrder(parentPhone, receiverPhone, RechargeSession.getInstance().getProductCode());
        // A non-zero return code ends the call silently, and the callback is never invoked.
        if (orderResponse.getReturnCode() != 0) {
            return;
        }
        // This runs on the pool thread that createExternalOrder used, so the callback is not on
        // the main thread.
        callback.accept(orderResponse);
    }

    private void onProductsQueried() {
        LogC.infoWithFlag(logTag, "query recharge product end", false);
        if (this.feeResponse != null && this.flowResponse != null) {
            // If either query succeeded, the fee response is marked successful. For example, a
            // failed fee query paired with a successful flow query still reads as code 0 to the
            // UI.
            if (this.feeResponse.getReturnCode() == 0 || this.flowResponse.getReturnCode() == 0) {
                this.feeResponse.setReturnCode(0);
            }
            resetLoadingState();
        } else {
            // The loading flags are not reset on this path.
            LogC.info(logTag, "call fee response or flow response is null.");
        }
    }

    public void createExternalOrder(String parentPhone, String receiverPhone, Consumer<CreateExternalOrderResponse> callback) {
        ThreadPoolFactory.executeByType(10010, logTag, "createExternalOrder",
            () -> {
              requestExternalOrder(parentPhone, receiverPhone, callback);
            });
    }

    public RechargeCenterResponse getFeeResponse() {
        return this.feeResponse;
    }

    public RechargeCenterResponse getFlowResponse() {
        return this.flowResponse;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return this.loadingState;
    }

    public QueryPhoneSegmentResponse getPhoneSegmentResponse() {
        return this.phoneSegmentResponse;
    }

    public MutableLiveData<Boolean> getProductsLoadingState() {
        return this.productsLoadingState;
    }

    public MutableLiveData<Boolean> getSubmittingState() {
        return this.submittingState;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Ends the shared session so it does not outlive this view model.
        RechargeSession.getInstance().endSession();
    }

    public final void showRechargeResponse(String phoneInput, String productCode, String productName) {
        this.phoneSegmentResponse = LifeServiceRepo.queryPhoneSegment(phoneInput);
        // Carrier details are recorded only for the phone number registered to the account.
        if (RiskControlUtil.getRegisteredPhoneNum().equals(phoneInput)) {
            recordCarrierInfo(this.phoneSegmentResponse);
        }
        LogC.info(logTag, "show recharge response");
        // A failed segment lookup stops here. No session is started and no products are queried.
        if (this.phoneSegmentResponse.getReturnCode() != 0) {
            resetLoadingState();
            return;
        }
        // startRecharge reads the segment response just stored, so it must come after the lookup.
        startRecharge(phoneInput, productCode);
        queryAllProducts(phoneInput, productName);
    }

    public final void loadProductByType(int productType, String phoneInput, String productCode) {
        Map<String, String> specialChannel = RechargeCenterDataUtil.getSpecialChannel();
        String mainChannel = "";
        // mainChannel stays "" when no special channel is configured.
        if (!specialChannel.isEmpty()) {
            mainChannel = specialChannel.get("mainChannel");
        }
        if (productType == ProductType.CALL_FEE.getVal()) {
            this.feeResponse = LifeServiceRepo.queryRechargeProduct(phoneInput, productType, mainChannel, productCode);
        } else {
            this.flowResponse = LifeServiceRepo.queryRechargeProduct(phoneInput, productType, mainChannel, productCode);
            RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_flow_001", "wallet_recharge_flow_001001");
        }
        // This marks the type's part of the condition done. Once both types are marked,
        // onProductsQueried runs.
        this.productCondition.completeTask(productType);
    }

    public final void queryAllProducts(String phoneInput, String productCode) {
        this.productsLoadingState.postValue(Boolean.valueOf(true));
        // The condition is reset before launching the two queries, so completions from an earlier
        // load cannot trigger the callback early.
        this.productCondition.reset();
        queryProductType(phoneInput, ProductType.CALL_FEE.getVal(), productCode);
        queryProductType(phoneInput, ProductType.FLOW.getVal(), productCode);
    }

    public void loadRechargeData(String phoneInput, String productCode, String productName) {
        getLoadingState().postValue(Boolean.valueOf(true));
        // The session and the old responses are cleared before the pool task runs, so
        // onProductsQueried never pairs old and new results.
        clearSession();
        LogC.info(logTag, "start async execute loadRecharge.");
        ThreadPoolFactory.executeByType(10010, logTag, "loadRechargeData",
            () -> showRechargeResponse(phoneInput, productName, productCode));
    }

    public final void resetLoadingState() {
        // postValue lets this be called from pool threads. Both the page loading and submitting
        // flags are cleared together.
        getLoadingState().postValue(Boolean.valueOf(false));
        getSubmittingState().postValue(Boolean.valueOf(false));
    }

    public final void queryProductType(String phoneInput, int productType, String productCode) {
        LogC.infoWithFlag(logTag, "queryRechargeProduct productType：" + productType, false);
        ThreadPoolFactory.executeByType(10010, logTag, "queryRechargeProduct",
            () -> loadProductByType(productType, phoneInput, productCode));
    }

    public final void startRecharge(String phoneInput, String productCode) {
        LogC.info(logTag, "start recharge.");
        // The carrier and province from the segment lookup are copied into the newly started
        // session.
        String carrierCode = this.phoneSegmentResponse.getCarrierCode();
        String carrierName = this.phoneSegmentResponse.getCarrierName();
        String provinceName = this.phoneSegmentResponse.getProvince();
        String provinceCode = this.phoneSegmentResponse.getProvinceCode();
        RechargeSession.getInstance().startSession(phoneInput, productCode);
        RechargeSession.getInstance().setCardInfo(carrierCode, carrierName, provinceName, provinceCode);
        LogC.info(logTag, "end recharge.");
    }

    public final void clearSession() {
        RechargeSession.getInstance().endSession();
        this.phoneSegmentResponse = null;
        this.feeResponse = null;
        this.flowResponse = null;
    }

    public void recordCarrierInfo(QueryPhoneSegmentResponse queryPhoneSegmentResponse) {
        // Nothing is recorded unless the lookup succeeded and both province and carrier name are
        // non-empty.
        if (queryPhoneSegmentResponse.getReturnCode() != 0 ||
            StringUtil.isEmpty(queryPhoneSegmentResponse.getProvince()) ||
            StringUtil.isEmpty(queryPhoneSegmentResponse.getCarrierName())) {
            return;
        }
        // Only the province is stored, grouped as app data of the coarse location type, with
        // localized purpose and scene text.
        CollectedPersonalInfoOperator.getInstance().insertData((new CollectedPersonalInfoBean())
            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
            .type(CollectedPersonalInfoConstant.Type.APP_COARSE_LOCATION.getValue())
            .purpose(getApplication().getString(R.string.hw_recharge_person_purpose))
            .scene(getApplication().getString(R.string.hw_recharge_person_scene))
            .content((new CollectedPersonalContent())
                .contentType(3)
                .data(new CollectedPersonalAggregationContent()
                      .key(getApplication().getString(R.string.hw_recharge_person_province))
                      .value(queryPhoneSegmentResponse.getProvince()))));
    }
}
