/*
 * Builds, on the calling thread, a JSON string describing a refuel approach notification for a
 * given beacon id. getRefuelInfo reads the refuel dictionary synchronously, then runs the station
 * detail and order pricing server calls, filling mBean along the way. mIsSuccess is set only when
 * computeRefuelOrder reaches its end; only then is mBean serialized with Gson, and otherwise the
 * result is null. The result is returned as a string rather than posted as an event.
 */
package com.huawei.wallet.usercenter.main.home.refuel;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.refuel.bean.StationPrice;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.model.BcApproachBean;
import com.huawei.wallet.passcommon.base.beacon.report.BeaconReportManager;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetComputeRefuelOrderRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetOilStationDetailRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ComputeRefuelOrderResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.OilStationDetailResponse;
import com.huawei.wallet.util.PhoneNumberUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuelDataManager {
    private static final String TAG = RefuelDataManager.class.getSimpleName();

    private static final String TOTAL_AMOUNT = "200";

    private static final int BIG_PRICE_SIZE = 16;

    /**
     * Per-call state: getRefuelInfo resets both fields at its start, and the private steps fill
     * them in.
     */
    private BcApproachBean mBean;

    private boolean mIsSuccess;

    /**
     * The first parameter is only logged. Returns null for an empty dictionary, a JSON error, or
     * any early stop in the server steps.
     */
    public String getRefuelInfo(String rdrBeaconEventNSA, String beaconId) {
        mIsSuccess = false;
        LogC.info(TAG, "getRefuelInfo running " + rdrBeaconEventNSA);
        mBean = new BcApproachBean();
        String refuelDicStr = GetDicUtil.getDicDataSync("RefuelDic", "RefuelFilterCondition");
        if (TextUtils.isEmpty(refuelDicStr)) {
            LogC.info(TAG, "getRefuelInfo dic json is null");
            return null;
        }

        try {
            JSONObject object = new JSONObject(refuelDicStr);
            mBean.setLinkUrl(object.optString("jumpUrl"));
            mBean.setBackgroundImg(object.optString("backgroundImage"));
            String defaultCode = object.optString("defaultOilCode");
            String title = object.optString("title");
            if (TextUtils.isEmpty(title)) {
                // An empty dictionary title falls back to a resource string; it becomes the label
                // list that a discount text may later be prepended to.
                title = ResourceUtil.getString("refuel_station_user");
            }
            mBean.setLabelList(title);
            getOilStationDetail(defaultCode, beaconId);
        } catch (JSONException e) {
            LogC.exception(TAG, "getRefuelInfo  JSONException ", false);
        }
        // True only when computeRefuelOrder ran to its last line, so a partly filled bean is never
        // returned.
        if (mIsSuccess) {
            return new Gson().toJson(mBean);
        } else {
            return null;
        }
    }

    private void getOilStationDetail(String defaultCode, String beaconId) {
        LogC.info(TAG, "getOilStationDetail is run");
        String phoneNumber = PhoneNumberUtil.getPhoneNumber(BaseCommonContext.getContext());

        CmdServer cmdServer = new CmdServer(BaseCommonContext.getContext());
        GetOilStationDetailRequest getOilStationDetailRequest = new GetOilStationDetailRequest();
        getOilStationDetailRequest.setPhoneNumber(phoneNumber);
        getOilStationDetailRequest.setBeaconId(beaconId);

        OilStationDetailResponse oilStationDetail = cmdServer.getOilStationDetail(getOilStationDetailRequest);
        // A null response, or one without station basic data, stops here, and mIsSuccess stays
        // false.
        if (oilStationDetail == null || oilStationDetail.getStationBasic() == null) {
            LogC.info(TAG, "oilStationDetail is null");
            BeaconReportManager.reportEvent("Wallet_Refuel_Beacon_901001",
                TAG + " oilStationDetail is null ");
            return;
        }
        computeRefuelOrder(phoneNumber, defaultCode, oilStationDetail);
    }

    private void computeRefuelOrder(String phoneNumber, String defaultCode,
        OilStationDetailResponse oilStationDetail) {

        GetComputeRefuelOrderRequest getComputeRefuelOrderRequest = new GetComputeRefuelOrderRequest();
        if (ListUtils.isEmpty(oilStationDetail.getStationPrices())) {
            LogC.info(TAG, "oilStationDetail.getPrices() is null");
            BeaconReportManager.reportEvent("Wallet_Refuel_Beacon_901001",
                TAG + " oilStationDetail.getPrices() is null");
            return;
        }
        StationPrice stationPrice = getDiscountPrice(oilStationDetail.getStationPrices(), defaultCode);
        // The chosen price needs at least one label, because the first label becomes the oil
        // amount in the request.
        if (stationPrice == null || ListUtils.isEmpty(stationPrice.getLabels())) {
            LogC.info(TAG, "computeRefuelOrder stationPrice.getOilGunCodeList() is null");
            return;
        }
        getComputeRefuelOrderRequest.setRefuelOrderId(phoneNumber);
        getComputeRefuelOrderRequest.setUnitPrice(stationPrice.getUnit());
        getComputeRefuelOrderRequest.setOilAmount(stationPrice.getLabels().get(0));
        getComputeRefuelOrderRequest.setSpId(oilStationDetail.getStationBasic().getBrandName());
        getComputeRefuelOrderRequest.setOilQuantity(TOTAL_AMOUNT);
        getComputeRefuelOrderRequest.setStationId(oilStationDetail.getStationBasic().getStationNo());
        CmdServer cmdServer = new CmdServer(BaseCommonContext.getContext());
        ComputeRefuelOrderResponse computeRefuelOrder = cmdServer.getComputeRefuelOrder(getComputeRefuelOrderRequest);
        // A missing total falls back to 200, which makes both discount texts below empty.
        if (TextUtils.isEmpty(computeRefuelOrder.getTotalAmount())) {
            LogC.info(TAG, "computeRefuelOrder PayAmount is null");
            computeRefuelOrder.setTotalAmount(TOTAL_AMOUNT);
        }
        String refuelNotificationDiscount = getDiscountPriceStr(computeRefuelOrder.getTotalAmount(),
            "refuel_notification_discount");
        if (!TextUtils.isEmpty(refuelNotificationDiscount)) {
            // The discount text is put in front of the title with a "|" separator, giving
            // "<discount>|<title>"; with no discount the title alone remains.
            String labelList = refuelNotificationDiscount + "|" + mBean.getLabelList();
            mBean.setLabelList(labelList);
        }

        // The computed total is stored in the station basic's phone field, in the same way as in
        // RefuelCardManager.
        oilStationDetail.getStationBasic().setPhone(computeRefuelOrder.getTotalAmount());
        mBean.setMainTitle(String.format(Locale.ROOT, ResourceUtil.getString("refuel_station_welcome"),
            oilStationDetail.getStationBasic().getStationName()));
        if (!TextUtils.isEmpty(mBean.getLinkUrl())) {
            // The station page link gets station and channel parameters and is then wrapped as the
            // url parameter of a wallet deep link.
            String realUrl = Uri.parse(mBean.getLinkUrl())
                .buildUpon()
                .appendQueryParameter("h5Title", "false")
                .appendQueryParameter("stationId", oilStationDetail.getStationBasic().getStationNo())
                .appendQueryParameter("spId", oilStationDetail.getStationBasic().getBrandName())
                .appendQueryParameter("mainChannel", "wallet")
                .toString();
            mBean.setLinkUrl("wallet://com.huawei.wallet/openwallet?action="
                + "com.huawei.wallet.refuel.intent.action.REFUEL&url=" + realUrl);
        }
        // The sub span reads "¥<oilNo>/L ¥<priceDate>/L", built from those two price fields.
        String priceNo = "¥" + stationPrice.getOilNo() + "/L";
        String priceDate = "¥" + stationPrice.getPriceDate() + "/L";
        mBean.setSubSpan(priceNo + " " + priceDate);
        // Set to "" when there is no discount.
        mBean.setSubTitle(getDiscountPriceStr(computeRefuelOrder.getTotalAmount(), "refuel_common_discount"));
        mIsSuccess = true;
    }

    /**
     * Uses the same selection rule as RefuelCardManager.pickStationPrice: the entry whose unit
     * matches, otherwise the first entry.
     */
    private StationPrice getDiscountPrice(List<StationPrice> stationPrices, String defaultCode) {
        if (TextUtils.isEmpty(defaultCode)) {
            return stationPrices.get(0);
        }
        for (StationPrice stationPrice : stationPrices) {
            if (stationPrice != null && defaultCode.equals(stationPrice.getUnit())) {
                return stationPrice;
            }
        }
        return stationPrices.get(0);
    }

    /**
     * For example, a total of 180 gives 200 − 180 = 20.00, which is formatted into the named
     * resource string; a total of 200 or more returns "". A total that is not numeric throws
     * NumberFormatException.
     */
    private String getDiscountPriceStr(String totalAmount, String identifier) {
        BigDecimal totalAmountBig = BigDecimal.valueOf(Long.parseLong(TOTAL_AMOUNT));
        BigDecimal payAmount = new BigDecimal(totalAmount);

        BigDecimal discount = totalAmountBig.subtract(payAmount).setScale(2, RoundingMode.HALF_UP);
        if (discount.doubleValue() > 0) {
            return String.format(Locale.ROOT, ResourceUtil.getString(identifier), discount.toPlainString());
        }
        return "";
    }
}
