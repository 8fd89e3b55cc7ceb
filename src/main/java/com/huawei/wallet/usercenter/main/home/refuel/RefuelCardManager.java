/*
 * Decides whether to show a refuel reminder card and builds it, through a chain of steps that
 * share state held in this object's fields. loadRefuelDic checks a stored switch and then fetches
 * a remote dictionary; parseDicJson copies that dictionary's JSON into the fields. If
 * checkFilterConditions passes, a beacon scan runs, and the first beacon that passes the profile
 * and business filters sets mBeaconId. A pool task then fetches that station's detail, asks the
 * server to price a fixed order of 200, and posts a RefuelRemindBean on the default EventBus. Each
 * step that stops early reports its reason through RefuelDialogReportUtil.
 */
package com.huawei.wallet.usercenter.main.home.refuel;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.capture.BeaconStatusResponse;
import com.huawei.hms.kit.awareness.status.BeaconStatus;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationPrice;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.report.BeaconReportManager;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetComputeRefuelOrderRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetOilStationDetailRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ComputeRefuelOrderResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.OilStationDetailResponse;
import com.huawei.wallet.passcommon.util.RefuelFilterUtil;
import com.huawei.wallet.usercenter.main.home.refuel.model.RefuelRemindBean;
import com.huawei.wallet.util.PhoneNumberUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance has to carry the whole chain, because each step reads fields that an earlier step
 * wrote, for example mBeaconId from handleBeaconStatus or mJumpUrl from parseDicJson.
 */
public class RefuelCardManager {

    public static final String TAG = RefuelCardManager.class.getSimpleName();

    /**
     * Preference key for the last time the card was shown, in milliseconds; isCardActive reads a
     * missing entry as 0, so a card that was never shown counts as due.
     */
    public static final String SHOW_TIME_KEY = "refuel_card_show_time";

    public static final String DEFAULT_BG_URL = ServerConstant.getBaseUrl()
        + "/HiWallet/cloudRes/ic_refuel_dialog_bg.webp";

    /**
     * Fixed order amount. It is sent as the oil quantity when pricing, it is the baseline the
     * discount is measured from, and it is the fallback total when the server returns none.
     */
    public static final String TOTAL_AMOUNT = "200";

    /**
     * Minimum gap between cards, 15 minutes by default (900000 ms); parseDicJson replaces it with
     * the dictionary's cardInterval in seconds when that value is positive.
     */
    public long mBeaconIntervalMillis = 15 * 60 * 1000L;

    /**
     * Base link from the dictionary; checkFilterConditions rejects an empty value, and
     * showRefuelRemindCard appends station query parameters to it.
     */
    public String mJumpUrl;

    /**
     * Unit that pickStationPrice prefers among the station prices; when empty, the first price is
     * used.
     */
    public String mDefaultOilCode;

    public String mCardBgImage;

    /**
     * Profile array from the dictionary, matched by RefuelFilterUtil.filterProfile before any
     * beacon scan starts.
     */
    public JSONArray mProfiles;

    /**
     * Must equal a beacon's "Business" value for parseBeaconId to accept that beacon;
     * checkFilterConditions requires it to be non-empty.
     */
    public String mBusiness;

    /**
     * Dictionary card switch; a value of 1 stops the chain in checkFilterConditions, and any other
     * value, including a missing one (0), lets it continue.
     */
    public int mCardSwitch;

    /**
     * Start time of the beacon request, used only to log and report how long the scan took.
     */
    public long mRequestTime;

    /**
     * Read on the pool thread in fetchOilStationDetail; it is sent as the phone number there and
     * as the refuel order id in computeRefuelOrder.
     */
    public String mPhoneNumber;

    /**
     * Id of the matched beacon, overwritten on each scan and null when no beacon matched; it goes
     * into the station request and into every report.
     */
    public String mBeaconId;

    /**
     * 显示加油卡片
     *
     * @param oilStationDetail oilStationDetail
     */
    public void showRefuelRemindCard(OilStationDetailResponse oilStationDetail) {
        LogC.info(TAG, "showRefuelRemindCard is run");

        final Context context = BaseCommonContext.getContext();

        // The background bitmap is loaded from mCardBgImage, which parseDicJson sets to
        // DEFAULT_BG_URL when the dictionary has none; if no bitmap loads, no card is posted.
        Bitmap bitmap = WalletImageLoader.loadBitmap(context, mCardBgImage);
        if (bitmap == null) {
            LogC.info(TAG, "showRefuelRemindCard bitmap is null");
            RefuelDialogReportUtil.reportMessageWithBeaconId(RefuelDialogReportUtil.DIALOG_KEY,
                "showRefuelRemindCard bitmap is null",
                mBeaconId);
            return;
        }

        StationBasic stationBasic = oilStationDetail.getStationBasic();

        // The station number and brand name are added as stationId and spId, along with fixed
        // channel markers, so the opened page targets this station.
        String jumpUrlFinal = Uri.parse(mJumpUrl)
            .buildUpon()
            .appendQueryParameter("h5Title", "false")
            .appendQueryParameter("stationId", stationBasic.getStationNo())
            .appendQueryParameter("spId", stationBasic.getBrandName())
            .appendQueryParameter("mainChannel", "wallet")
            .appendQueryParameter("subChannel", "remind_card")
            .toString();

        RefuelRemindBean bean = new RefuelRemindBean();

        BigDecimal totalAmount = BigDecimal.valueOf(Long.parseLong(TOTAL_AMOUNT));

        // getPhone holds the total that computeRefuelOrder stored there. For example, a total of
        // 185.5 gives 200 − 185.5 = 14.50 as the subtitle, while a total of 200 or more leaves the
        // subtitle unset.
        BigDecimal payAmount = new BigDecimal(stationBasic.getPhone());
        BigDecimal discount = totalAmount.subtract(payAmount).setScale(2, RoundingMode.HALF_UP);

        if (discount.doubleValue() > 0) {
            bean.setSubtitle(discount.toPlainString());
        }

        String stationName = stationBasic.getStationName();

        bean.setImage(bitmap);
        bean.setButtonText(mBeaconId);
        bean.setTitle(stationName);
        bean.setActionUrl(jumpUrlFinal);

        // The card goes to whatever subscribes to RefuelRemindBean on the default EventBus; this
        // method does not display anything itself.
        EventBus.getDefault().post(bean);

        RefuelDialogReportUtil.reportMessageWithBeaconId(RefuelDialogReportUtil.DIALOG_KEY,
            "showRefuelRemindCard success",
            mBeaconId);
    }

    public void queryOilStationDetail(Context context) {
        LogC.info(TAG, "getOilStationDetail is run");

        // The fetch runs as a pool task of type 10010 because it makes blocking server calls; this
        // method returns at once.
        ThreadPoolFactory.executeByType(10010, TAG, "getOilStationDetail", () -> fetchOilStationDetail(context));
    }

    public final void fetchOilStationDetail(Context context) {
        // Kept in a field so that computeRefuelOrder can reuse the same number without reading it
        // again.
        mPhoneNumber = PhoneNumberUtil.getPhoneNumber(context);

        CmdServer cmdServer = new CmdServer(context);
        GetOilStationDetailRequest getOilStationDetailRequest = new GetOilStationDetailRequest();
        getOilStationDetailRequest.setPhoneNumber(mPhoneNumber);
        getOilStationDetailRequest.setBeaconId(mBeaconId);

        OilStationDetailResponse oilStationDetail = cmdServer.getOilStationDetail(getOilStationDetailRequest);
        // A null response, or one without station basic data, ends the chain here with a report.
        if (oilStationDetail == null || oilStationDetail.getStationBasic() == null) {
            LogC.info(TAG, "oilStationDetail is null");
            RefuelDialogReportUtil.reportMessageWithBeaconId(RefuelDialogReportUtil.DIALOG_KEY,
                "oilStationDetail is null",
                mBeaconId);
            return;
        }

        computeRefuelOrder(context, oilStationDetail);
    }

    public final void computeRefuelOrder(Context context, OilStationDetailResponse oilStationDetail) {
        if (ListUtils.isEmpty(oilStationDetail.getStationPrices())) {
            LogC.info(TAG, "oilStationDetail.getPrices() is null");
            RefuelDialogReportUtil.reportMessageWithBeaconId(RefuelDialogReportUtil.DIALOG_KEY,
                "oilStationDetail.getPrices() is null",
                mBeaconId);
            return;
        }

        // pickStationPrice can return a null first entry, so the null check covers that case as
        // well as an empty label list.
        StationPrice stationPrice = pickStationPrice(oilStationDetail.getStationPrices());
        if (stationPrice == null || ListUtils.isEmpty(stationPrice.getLabels())) {
            LogC.info(TAG, "computeRefuelOrder stationPrice.getOilGunCodeList() is null");
            RefuelDialogReportUtil.reportMessageWithBeaconId(RefuelDialogReportUtil.DIALOG_KEY,
                "computeRefuelOrder stationPrice.getOilGunCodeList() is null",
                mBeaconId);
            return;
        }

        // The pricing request takes the chosen price's unit as the unit price and its first label
        // as the oil amount, with the fixed 200 as the quantity and the station number and brand
        // name to identify the station.
        GetComputeRefuelOrderRequest getComputeRefuelOrderRequest = new GetComputeRefuelOrderRequest();
        getComputeRefuelOrderRequest.setRefuelOrderId(mPhoneNumber);
        getComputeRefuelOrderRequest.setUnitPrice(stationPrice.getUnit());
        getComputeRefuelOrderRequest.setOilAmount(stationPrice.getLabels().get(0));
        getComputeRefuelOrderRequest.setSpId(oilStationDetail.getStationBasic().getBrandName());
        getComputeRefuelOrderRequest.setOilQuantity(TOTAL_AMOUNT);
        getComputeRefuelOrderRequest.setStationId(oilStationDetail.getStationBasic().getStationNo());

        CmdServer cmdServer = new CmdServer(context);
        ComputeRefuelOrderResponse computeRefuelOrder = cmdServer.getComputeRefuelOrder(getComputeRefuelOrderRequest);

        // When the total is missing, an event is reported and the total falls back to 200, which
        // makes the discount zero, so the card shows no subtitle.
        if (TextUtils.isEmpty(computeRefuelOrder.getTotalAmount())) {
            BeaconReportManager.reportEvent("Wallet_Refuel_Beacon_901001",
                TAG + " computeRefuelOrder PayAmount is null");
            computeRefuelOrder.setTotalAmount(TOTAL_AMOUNT);
        }

        // The computed total is stored in the station basic's phone field; showRefuelRemindCard
        // reads it back from there to work out the discount.
        oilStationDetail.getStationBasic().setPhone(computeRefuelOrder.getTotalAmount());
        showRefuelRemindCard(oilStationDetail);
    }

    /**
     * 加载 需要显示卡片的标签和filterData检索
     *
     * @param context Context
     */
    public void loadRefuelDic(Context context) {
        // When the stored switch is off, the chain stops before any network call.
        if (!needShowCard(context)) {
            RefuelDialogReportUtil.reportMessage(RefuelDialogReportUtil.DIALOG_KEY,
                "needShowCard return false");
            return;
        }

        QueryDicsRequset queryDicsRequset = new DefaultQueryDicsRequest();
        queryDicsRequset.setDicName("RefuelDic");
        queryDicsRequset.setItemName("RefuelFilterCondition");

        // The dictionary string arrives in the callback, and the chain continues in onDicLoaded.
        GetDicUtil.getDicDataWithCallback("RefuelDic",
            "RefuelFilterCondition",
            str -> onDicLoaded(context, str));
    }

    /**
     * 请求beacon
     *
     * @param context Context
     */
    public void requestBeaconStatus(Context context) {
        LogC.info(TAG, "responseRefuelBeacon is run");
        // Paired with the System.currentTimeMillis call in handleBeaconStatus to measure the scan
        // time.
        mRequestTime = System.currentTimeMillis();

        // The scan is limited to a single namespace and type filter; a successful scan continues
        // the chain, while a failure only reports.
        Awareness.getCaptureClient(context)
            .getBeaconStatus(buildBeaconFilters("BEACON_NAMESPACE_PLACEHOLDER", "walletCommon"))
            .addOnSuccessListener(beaconStatusResponse -> {
                onBeaconStatusSuccess(context, beaconStatusResponse);
            })
            .addOnFailureListener(RefuelCardManager::onBeaconStatusFailure);
    }

    public static void onBeaconStatusFailure(Exception e) {
        LogC.info(TAG, "getBeaconStatus onFailure");
        RefuelDialogReportUtil.reportMessage(RefuelDialogReportUtil.DIALOG_KEY, "getBeaconStatus onFailure");
    }

    public final void onDicLoaded(Context context, String str) {
        // On an empty string, or JSON that fails partway through, the fields that were not reached
        // keep their values from an earlier run, and the filter check below uses those values.
        parseDicJson(str);

        if (checkFilterConditions(context)) {
            requestBeaconStatus(context);
        } else {
            RefuelDialogReportUtil.reportMessage(RefuelDialogReportUtil.DIALOG_KEY,
                "refuel dialog filter by filterData");
        }
    }

    public final void onBeaconStatusSuccess(Context context, BeaconStatusResponse beaconStatusResponse) {
        LogC.info(TAG, "getBeaconStatus onSuccess");
        handleBeaconStatus(beaconStatusResponse, context);
    }

    public final boolean needShowCard(Context context) {
        LogC.info(TAG, "needShowCard run");

        // The switch counts as on when no value has been stored.
        boolean remindCardSwitch = UserCenterPreferences.getInstance(context)
            .getBoolean("approach_strong_reminder_switch_state", true);
        if (!remindCardSwitch) {
            LogC.info(TAG, "remind card not open");
            return false;
        }

        return true;
    }

    /**
     * The opt getters return 0, "" or null for missing keys. A missing cardInterval keeps the
     * current gap, and a positive one such as 600 becomes 600000 ms.
     */
    public final void parseDicJson(String cardJsonStr) {
        if (TextUtils.isEmpty(cardJsonStr)) {
            LogC.error(TAG, "json is empty");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(cardJsonStr);
            mCardSwitch = jsonObject.optInt("cardSwitch");
            mJumpUrl = jsonObject.optString("jumpUrl");
            mDefaultOilCode = jsonObject.optString("defaultOilCode");
            mCardBgImage = jsonObject.optString("cardBgImage");
            mProfiles = jsonObject.optJSONArray("profile");
            long cardInterval = jsonObject.optLong("cardInterval");
            mBusiness = jsonObject.optString("business");

            if (cardInterval > 0) {
                mBeaconIntervalMillis = cardInterval * 1000L;
            }
            if (TextUtils.isEmpty(mCardBgImage)) {
                mCardBgImage = DEFAULT_BG_URL;
            }
        } catch (JSONException e) {
            LogC.exception(TAG, "parseDicJson JSONException ", false);
        }
    }

    /**
     * The checks run in order, the first failure returns false, and all five have to pass before a
     * beacon scan starts.
     */
    public final boolean checkFilterConditions(Context context) {
        if (TextUtils.isEmpty(mJumpUrl)) {
            LogC.warn(TAG, "filterData JumpUrl is null", false);
            return false;
        }
        if (!isCardActive(context)) {
            LogC.error(TAG, "filterData not in active");
            return false;
        }
        if (mCardSwitch == 1) {
            LogC.error(TAG, "filterData switch is close");
            return false;
        }
        if (!RefuelFilterUtil.filterProfile(mProfiles, context)) {
            LogC.error(TAG, "filterData not in profiles");
            return false;
        }
        if (TextUtils.isEmpty(mBusiness)) {
            LogC.error(TAG, "filterData mBusiness is null");
            return false;
        }

        return true;
    }

    /**
     * For example, with the default gap of 900000 ms, a card shown 10 minutes ago gives 600000,
     * which is not greater, so the result is false; an elapsed time exactly equal to the gap also
     * gives false.
     */
    public final boolean isCardActive(Context context) {
        long lastTime = UserCenterPreferences.getInstance(context).getLong(SHOW_TIME_KEY, 0L);
        long tempTime = TimeUtil.currentTimeMillis() - lastTime;

        if (tempTime > mBeaconIntervalMillis) {
            LogC.info(TAG, " ConfigInterval = " + mBeaconIntervalMillis + "  LastTime = " + lastTime
                + " isActive = true");
            return true;
        }

        return false;
    }

    /**
     * Returns the id of the first beacon whose content parses as JSON with a BeaconId, passes the
     * profile filter, and matches mBusiness; otherwise it returns null.
     */
    public final String parseBeaconId(BeaconStatusResponse response, Context context) {
        if (response == null || response.getBeaconStatus() == null
            || ListUtils.isEmpty(response.getBeaconStatus().getBeaconData())) {
            LogC.info(TAG, "parseBeacon beacon is null");
            return null;
        }

        for (BeaconStatus.BeaconData data : response.getBeaconStatus().getBeaconData()) {
            if (data.getContent() == null || data.getContent().length == 0) {
                continue;
            }

            try {
                String content = new String(data.getContent(), StandardCharsets.UTF_8);
                // plain JSON content is used as is, anything else is Base64 encoded
                if (!content.contains("{") && !content.contains(":")) {
                    // Bad Base64 throws IllegalArgumentException, which is caught below, and the
                    // loop moves on to the next beacon.
                    byte[] decodeBytes = Base64.decode(data.getContent(), Base64.NO_WRAP);
                    content = new String(decodeBytes, StandardCharsets.UTF_8);
                }

                JSONObject jsonObject = new JSONObject(content);
                String beaconId = jsonObject.optString("BeaconId");

                // A beacon whose JSON has no BeaconId is skipped, and the search moves on to the
                // next beacon.
                if (TextUtils.isEmpty(beaconId)) {
                    LogC.debug(TAG, "beaconId  is null");
                    continue;
                }
                LogC.debug(TAG, "beaconId = " + beaconId);

                // Each beacon's own "Profile" array goes through the same filter that the
                // dictionary profiles went through.
                if (!RefuelFilterUtil.filterProfile(jsonObject.optJSONArray("Profile"), context)) {
                    LogC.info(TAG, "beaconId filter by profiles");
                    continue;
                }

                String business = jsonObject.optString("Business");
                // optString returns "" for a missing Business, which never equals the non-empty
                // mBusiness, so such beacons are skipped.
                if (!TextUtils.equals(mBusiness, business)) {
                    LogC.info(TAG, "beaconId filter by mBusiness");
                    continue;
                }

                return beaconId;
            } catch (IllegalArgumentException e) {
                LogC.warn(TAG, "responseBeacon IllegalArgumentException:", true);
            } catch (JSONException e) {
                LogC.warn(TAG, "responseBeacon JSONException:", true);
            }
        }

        return null;
    }

    public final void handleBeaconStatus(BeaconStatusResponse beaconStatusResponse, Context context) {
        // Uses the same clock as requestBeaconStatus so that spendTime is the elapsed scan time in
        // milliseconds.
        long currentTime = System.currentTimeMillis();

        long spendTime = currentTime - mRequestTime;

        LogC.info(TAG, "getBeaconStatus spend time " + spendTime);
        RefuelDialogReportUtil.reportMessage(RefuelDialogReportUtil.DIALOG_KEY,
            "getBeaconStatus spend time " + spendTime);

        // Reassigned on every scan, so a failed match clears any id left over from an earlier run.
        mBeaconId = parseBeaconId(beaconStatusResponse, context);

        if (TextUtils.isEmpty(mBeaconId)) {
            LogC.info(TAG, "getBeaconStatus beaconId is null");
            RefuelDialogReportUtil.reportMessage(RefuelDialogReportUtil.DIALOG_KEY, "getBeaconStatus beaconId is null");
            return;
        }

        // Hands off to the pool task, so the blocking server calls do not run in the Awareness
        // success listener.
        queryOilStationDetail(context);
    }

    /**
     * Matches mDefaultOilCode against each price's unit. An empty code, or no match, falls back to
     * the first entry, so the caller has to pass a non-empty list.
     */
    public final StationPrice pickStationPrice(List<StationPrice> stationPrices) {
        if (TextUtils.isEmpty(mDefaultOilCode)) {
            return stationPrices.get(0);
        }

        for (StationPrice stationPrice : stationPrices) {
            if (stationPrice != null && mDefaultOilCode.equals(stationPrice.getUnit())) {
                return stationPrice;
            }
        }

        return stationPrices.get(0);
    }

    /**
     * Builds a single-element filter list for getBeaconStatus.
     */
    public final List<BeaconStatus.Filter> buildBeaconFilters(String namespace, String type) {
        List<BeaconStatus.Filter> filters = new ArrayList<>();
        filters.add(BeaconStatus.Filter.match(namespace, type));
        return filters;
    }
}
