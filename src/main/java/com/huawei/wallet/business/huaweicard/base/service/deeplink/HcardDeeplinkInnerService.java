/*
 * Turns a wallet deeplink's query parameters into a DeeplinkData object and routes it to an action
 * handler. handleDeeplink checks its inputs, then parseDeeplink merges the launching intent's URI
 * parameters into the caller's map and deserializes that map through Gson. It then trims and
 * normalizes the result. Next the channel fields are written to shared preferences, entry events
 * are reported, and dispatchAction gives the data to the first handler that accepts it, falling
 * back to DefaultActionHandler. The handler list is loaded once, when the singleton is built, and
 * every call shares it.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.AbsActionHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DefaultActionHandler;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageCacheManger;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ObjectFactoryUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 华为卡深链的服务类
 */
public class HcardDeeplinkInnerService {
    public static final String TAG = HcardDeeplinkInnerService.class.getSimpleName();

    /**
     * Order matters: dispatchAction tries the handlers in list order and stops at the first that
     * returns true; null entries are skipped.
     */
    public final List<AbsActionHandler> handlers;

    private HcardDeeplinkInnerService() {
        handlers = ObjectFactoryUtils.loadRegisterObjectList("HcardDeeplinkHandlerFactory");
    }

    /**
     * 获取华为卡深链的服务实例
     *
     * @return 服务实例
     */
    public static HcardDeeplinkInnerService getInstance() {
        return HcardDeeplinkInnerService.Singleton.INSTANCE;
    }

    /**
     * Fills only missing keys, so values the caller already put in the map beat the intent URI;
     * e.g. map {action=a} plus URI ?action=b&bankId=1 gives {action=a, bankId=1}.
     */
    public static void addQueryParamIfAbsent(Map<String, String> paramMap, Uri uri, String name) {
        if (!paramMap.containsKey(name)) {
            paramMap.put(name, uri.getQueryParameter(name));
        }
    }

    /**
     * Stores seven attribution fields from the parsed deeplink under fixed preference keys, one
     * write per field through the shared preferences helper.
     */
    public final void saveChannelInfo(DeeplinkData deeplinkData) {
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putMultiBankJson("huawei_card_account_sourceid", deeplinkData.getSourceId());
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putMultiBankJson("huawei_card_account_channel", deeplinkData.getChannel());
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putMultiBankJson("main_channel", deeplinkData.getMainChannel());
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putMultiBankJson("sub_channel", deeplinkData.getSubChannel());
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putMultiBankJson("activity_code", deeplinkData.getActivityCode());
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putMultiBankJson("report_extent", deeplinkData.getExtend());
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putMultiBankJson("source", deeplinkData.getSource());
    }

    /**
     * 处理华为卡深链相关逻辑
     *
     * @param activity 上下文
     * @param paramMap 深链参数
     */
    public void handleDeeplink(Activity activity, Map<String, String> paramMap) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        if (paramMap == null) {
            LogHuaweiCard.error(TAG, "query params of deeplink is null...", false);
            return;
        }
        // parseDeeplink returns null when the merged parameters lack a non-empty action, so such
        // links stop here.
        DeeplinkData deeplinkData = parseDeeplink(activity, paramMap);
        if (deeplinkData == null) {
            LogHuaweiCard.error(TAG, "parsed data in deeplink is null...", false);
            return;
        }
        // One field map, with the card service title added, feeds both the double-click report and
        // reportEnter.
        LinkedHashMap<String, String> extendFieldMap = BiUtil.toFieldMap(deeplinkData);
        extendFieldMap.put("service", activity.getString(R.string.huaweicard_title));
        // A repeated action inside the double-click window gets its own BI event and is dropped
        // before any channel data is saved or a handler runs.
        if (WalletDoubleClickUtil.isRepeatStringClick(deeplinkData.getAction())) {
            LogHuaweiCard.error(TAG, "openHuaweiCardPageWithParam isFastDoubleClick", false);
            BusinessBiUtil.reportBiWithMap(activity, "action_wallet_enter_from_hcard_double_click",
                    deeplinkData.getBankId(), extendFieldMap);
            return;
        }
        LogHuaweiCard.info(TAG, "begin to handle deeplink..."
                + "|action: " + deeplinkData.getAction() + ", bankId: " + deeplinkData.getBankId(), false);
        LogHuaweiCard.debug(TAG, "more data: " + BiUtil.toDebugString(deeplinkData), false);
        // Channel info is saved before dispatch, so the stored values are already in place when a
        // handler runs.
        saveChannelInfo(deeplinkData);
        reportEnter(activity, paramMap, extendFieldMap);
        dispatchAction(activity, deeplinkData);
    }

    public final void reportEnter(Activity activity, Map<String, String> paramMap,
            LinkedHashMap<String, String> extendFieldMap) {
        // The DF business API may be absent; the customized-parameter report is then skipped, but
        // the other reports still run.
        IDFBusiness idfBusiness = ApiManager.getInstance(IDFBusiness.class);
        if (idfBusiness != null) {
            idfBusiness.configCustomizeParamReport(paramMap);
        }
        // 写入引流缓存
        DrainageCacheManger.getInstance().updateFromMap(extendFieldMap);
        BusinessBiUtil.reportBiWithMap(activity, "action_wallet_enter_from_hcard", null, extendFieldMap);
        // Sends an asynchronous success event that carries the same extend fields.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_0010003", "0",
                "success", "", "0", new BiExtendData(null, extendFieldMap));
    }

    public final void dispatchAction(Activity activity, DeeplinkData deeplinkData) {
        // The first handler that returns true claims the action.
        for (AbsActionHandler handler : handlers) {
            if (handler != null && handler.handle(activity, deeplinkData)) {
                LogHuaweiCard.debug(TAG, "deal action by handler..."
                        + "|handler = " + handler.getClass().getSimpleName(), false);
                return;
            }
        }
        // Runs only when no registered handler claimed the action.
        DefaultActionHandler defaultActionHandler = new DefaultActionHandler();
        defaultActionHandler.handle(activity, deeplinkData);
    }

    public final DeeplinkData parseDeeplink(Activity activity, Map<String, String> paramMap) {
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        Uri uri = safeIntent.getData();
        if (uri != null) {
            try {
                // This writes into the caller's map. Non-hierarchical URIs and unmodifiable maps
                // throw UnsupportedOperationException; that is logged, and parsing continues with
                // whatever is already in the map.
                uri.getQueryParameterNames().forEach(name -> addQueryParamIfAbsent(paramMap, uri, name));
            } catch (UnsupportedOperationException ex) {
                LogHuaweiCard.error(TAG, "catch UnsupportedOperationException "
                        + "while handle query params...", false);
            }
        }
        // The round trip through JSON maps each key onto the DeeplinkData field of the same name,
        // and Gson ignores keys with no matching field.
        DeeplinkData deeplinkData = new Gson().fromJson(new Gson().toJson(paramMap), DeeplinkData.class);
        if (deeplinkData == null) {
            LogHuaweiCard.error(TAG, "deserialize data of deeplink failed...", false);
            return null;
        }
        if (TextUtils.isEmpty(deeplinkData.getAction())) {
            LogHuaweiCard.error(TAG, "action is null...", false);
            return null;
        }
        deeplinkData.setAction(deeplinkData.getAction().trim().replaceAll("\\uFEFF", ""));
        // Replaces the incoming bankId with the bank type looked up from it as a product id.
        deeplinkData.setBankId(HuaweiCardCommonUtil.getBankTypeByProductId(deeplinkData.getBankId()));
        // Only the exact value "H5" is rewritten to "2"; other sources are kept as they are.
        if ("H5".equals(deeplinkData.getSource())) {
            deeplinkData.setSource("2");
        }
        return deeplinkData;
    }

    /**
     * Holder class: the JVM initializes it on first access of INSTANCE, so the constructor and the
     * handler loading run once.
     */
    public static class Singleton {
        public static final HcardDeeplinkInnerService INSTANCE = new HcardDeeplinkInnerService();
    }
}
