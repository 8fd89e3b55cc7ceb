/*
 * Loads the news service cards for a card detail screen and delivers them to the caller's Handler
 * as a Message, with what set to RESULT_SUCCESS or RESULT_ERROR and obj set to the deduplicated
 * bean list, or null on error. load goes through loadAbTestData, which reuses the list cached in
 * UserCenterPreferences when the cache is still valid. Otherwise loadBankNewsServiceCard clears
 * the cache and syncs with the ServiceCard module to get a scene type, and loadBankNewsProjectIds
 * requests test ids for that scene. An empty test-id list, or a sync result that is not a String,
 * falls back to loadOldData, which requests the cards directly. The two cache keys are written
 * only in loadBankNewsProjectIds and read in loadAbTestData.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.loan.ui.adapter.LoanBannerJsonAdapter;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Card Detail ServiceCard Load Manager.
 */
public class CardDetailServiceCardLoadManager {
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_ERROR = 1;

    public static final String LOG_TAG = "CardInfoDetailChinaActivity|CardDetailServiceCardLoadManager|";

    public Context context;

    public Handler handler;

    public UserCenterPreferences preferences;

    /**
     * Preferences come from the application context of BaseCommonContext, not from the passed
     * context. The passed context is used only for the ServiceCard requests, and every result goes
     * to the passed handler.
     */
    public CardDetailServiceCardLoadManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        preferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext());
    }

    /**
     * Keeps the first bean for each service card id, in input order, and drops beans whose id
     * StringUtil.isEmpty(id, true) reports as empty. For ids [a, "", b, a] it returns [a, b]. The
     * check is a linear scan of the output, so the cost is quadratic. The result is a new
     * LinkedList. A null argument fails at the size call in the first log line.
     */
    public final List<BaseServiceCardBean> deleteSameServiceCard(List<BaseServiceCardBean> serviceCardBeans) {
        LogC.infoWithFlag(LOG_TAG, "deleteSameServiceCard start " + serviceCardBeans.size(), false);
        List<BaseServiceCardBean> back = new LinkedList<BaseServiceCardBean>();
        boolean temp;
        // delete the same ServiceCard
        for (BaseServiceCardBean baseServiceCardBean : serviceCardBeans) {
            if (StringUtil.isEmpty(baseServiceCardBean.getServiceCardId(), true)) {
                continue;
            }
            // Reset for each bean so a match found for the previous bean does not carry over.
            temp = false;
            for (BaseServiceCardBean backServiceCardBean : back) {
                if (backServiceCardBean.getServiceCardId().equals(baseServiceCardBean.getServiceCardId())) {
                    temp = true;
                    break;
                }
            }
            if (!temp) {
                back.add(baseServiceCardBean);
            }
        }
        LogC.infoWithFlag(LOG_TAG, "deleteSameServiceCard end " + back.size(), false);
        return back;
    }

    /**
     * Second step of the refresh path. The scene type comes from the sync callback, and the card
     * type is resolved from the card info. Only a non-empty List result is cached and delivered.
     */
    public final void loadBankNewsProjectIds(String sceneType, final UniCardInfo uniCardInfo) {
        LogC.infoWithFlag(LOG_TAG, "getBankNewsServiceCardProjectIds", false);
        IServiceCard serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        // 1.get project Id
        String serviceCardType = resolveServiceCardType(uniCardInfo);
        serviceCard.requestTestIds(context,
            serviceCardType,
            null,
            sceneType,
            new IServiceCardTestIdCallBack() {
                @Override
                public void onSuccess(Object object, String callBackParams) {
                    LogC.infoWithFlag(LOG_TAG,
                        "getBankNewsServiceCardProjectIds queryPicUrl success",
                        false);
                    // A result that is not a List is only logged, and no message reaches the
                    // handler.
                    if (object instanceof List) {
                        List resut = (List) object;
                        // 2.get data
                        if (resut.isEmpty()) {
                            // An empty test-id list means the test gave no cards, so the cards are
                            // requested the old way for the same card type.
                            loadOldData(uniCardInfo);
                        } else {
                            ServiceCardJsonBaseAdapter jsonBaseAdapter = new LoanBannerJsonAdapter();
                            List<BaseServiceCardBean> baseServiceCardBeans = jsonBaseAdapter.getDataFromJson(resut);
                            // The raw list, with any duplicates, is cached together with the
                            // current time. Duplicates are removed only on output, so the
                            // cache-read path in loadAbTestData deduplicates again.
                            preferences.saveList("bank_news_service_card_sp",
                                baseServiceCardBeans);
                            long currentTime = System.currentTimeMillis();
                            preferences.putLong("bank_news_service_card_cache_time_sp",
                                currentTime);
                            baseServiceCardBeans = deleteSameServiceCard(baseServiceCardBeans);
                            sendServiceCardMessage(RESULT_SUCCESS, baseServiceCardBeans);
                        }
                    } else {
                        LogC.infoWithFlag(LOG_TAG,
                            "getBankNewsServiceCardProjectIds queryPicUrl success no Data",
                            false);
                    }
                }

                @Override
                public void onError(String errorCode) {
                    LogC.infoWithFlag(LOG_TAG,
                        "getBankNewsServiceCardProjectIds queryPicUrl callError errorCode = " + errorCode,
                        false);
                    sendServiceCardMessage(RESULT_ERROR, null);
                }
            });
    }

    /**
     * Both cache keys are removed before the request, so a failed refresh leaves no stale list
     * behind. The next loadAbTestData then finds no time and queries again. The account's device
     * id is sent as the id, or an empty string when there is no account info.
     */
    public final void loadBankNewsServiceCard(final UniCardInfo uniCardInfo) {
        LogC.infoWithFlag(LOG_TAG, "getBankNewsServiceCardTestId", false);
        // clear cache
        preferences.remove("bank_news_service_card_sp");
        preferences.remove("bank_news_service_card_cache_time_sp");
        AccountInfo aid = AccountManager.getInstance().getAccountInfo();
        String serviceCardId = null == aid ? "" : aid.getDeviceId();
        IServiceCard serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        serviceCard.syncServiceCard(context,
            serviceCardId,
            "PayChangeNewsServiceCard",
            null,
            new IServiceCardCallBack() {

                @Override
                public void onSuccess(Object object) {

                    // A String result is treated as the scene type for the test-id request. Any
                    // other result, including null, goes to loadOldData.
                    if (object instanceof String) {
                        String sceneType = (String) object;
                        LogC.infoWithFlag(LOG_TAG, "callBackParams is " + sceneType, false);
                        loadBankNewsProjectIds(sceneType, uniCardInfo);
                    } else {
                        loadOldData(uniCardInfo);
                    }
                }

                @Override
                public void onError(String errorCode) {
                    LogC.errorWithFlagRaw(LOG_TAG,
                        "CardAreaConfigManager loadData errorCode = " + errorCode,
                        false);
                    sendServiceCardMessage(RESULT_ERROR, null);
                }
            });

    }

    /**
     * Category "1" maps to PayChangeNewsServiceCard whether or not elder mode is on. Category "2"
     * maps to the Huawei card scenes only while elder mode is inactive. Everything else falls to
     * the bank card scenes, including null info, other categories and category "2" in elder mode.
     * In both lower branches, isDeviceUnsupported() true selects HuaweiCardNewsServiceCard or
     * PayBankCardNewsServiceCard.
     */
    public final String resolveServiceCardType(UniCardInfo uniCardInfo) {
        String scene;
        if (uniCardInfo != null && TextUtils.equals(uniCardInfo.getCardCategory(), "1")){
            LogC.infoWithFlag(LOG_TAG, "paychage", false);
            scene = "PayChangeNewsServiceCard";
        } else if (uniCardInfo != null && TextUtils.equals(uniCardInfo.getCardCategory(), "2")
                && !ElderModeUtil.isElderModeActive()) {
            if (CommonUtil.isDeviceUnsupported()){
                LogC.infoWithFlag(LOG_TAG, "huaweicard_pay", false);
                scene = "HuaweiCardNewsServiceCard";
            } else {
                LogC.infoWithFlag(LOG_TAG, "huaweicard_nonpay", false);
                scene = "NoPayHuaweiCardNewsServiceCard";
            }

        } else {
            if (CommonUtil.isDeviceUnsupported()) {
                LogC.infoWithFlag(LOG_TAG, "bankcard_pay", false);
                scene = "PayBankCardNewsServiceCard";
            } else {
                LogC.infoWithFlag(LOG_TAG, "bankcard_nonpay", false);
                scene = "NonPayBankCardNewsServiceCard";
            }
        }
        return scene;
    }

    /**
     * loadAbTestData.
     */
    public void loadAbTestData(UniCardInfo uniCardInfo) {
        LogC.infoWithFlag(LOG_TAG, "loadAbTestData", false);

        // The default of 0 stands for "never cached", and the check below treats any non-positive
        // time as a miss.
        long getCacheTime = preferences.getLong("bank_news_service_card_cache_time_sp",
            0L);
        // Expiry is decided by CommonUtil.isIntervalExpired, given the saved time, the current
        // time and CommonUtil.getCachedIndex().
        boolean isExpiredCacheTime =
            CommonUtil.isIntervalExpired(getCacheTime, System.currentTimeMillis(), CommonUtil.getCachedIndex());
        List<BaseServiceCardBean> serviceCardBeans;
        serviceCardBeans = preferences.getList("bank_news_service_card_sp");
        // The cache is used only when all three hold: a positive saved time, an unexpired interval
        // and a stored list. Any miss triggers a full refresh.
        if (getCacheTime <= 0 || isExpiredCacheTime || null == serviceCardBeans) {
            LogC.infoWithFlag(LOG_TAG, "loadAbTestData ServiceCard data from query", false);
            loadBankNewsServiceCard(uniCardInfo);
        } else {
            LogC.infoWithFlag(LOG_TAG, "loadAbTestData ServiceCard data from cache", false);
            serviceCardBeans = deleteSameServiceCard(serviceCardBeans);
            sendServiceCardMessage(RESULT_SUCCESS, serviceCardBeans);
        }
    }

    /**
     * Fallback request that needs card info with a non-empty aid. Without one it returns early,
     * and no message is sent.
     */
    public final void loadOldData(final UniCardInfo uniCardInfo) {
        LogC.infoWithFlag(LOG_TAG, "loadOldData", false);
        if (uniCardInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "loadOldData uniCardInfo is null", false);
            return;
        }
        if (TextUtils.isEmpty(uniCardInfo.getAid())) {
            LogC.infoWithFlag(LOG_TAG, "loadOldData getAid is null", false);
            return;
        }
        IServiceCard serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        String serviceCardType = resolveServiceCardType(uniCardInfo);
        serviceCard.requestServiceCard(context,
            serviceCardType,
            null,
            new ServiceCardCallBackImpl());
    }

    /**
     * An inner class so that it can reach sendServiceCardMessage on the enclosing manager. Unlike
     * the test-id path, it does not write the cache. Its private constructor limits creation to
     * this manager.
     */
    public class ServiceCardCallBackImpl implements IServiceCardCallBack {
        private ServiceCardCallBackImpl() {
        }

        @Override
        public void onError(String errorCode) {
            LogC.infoWithFlag(LOG_TAG,
                "ServiceCardCallBackImpl queryPicUrl callError errorCode = " + errorCode,
                false);
            sendServiceCardMessage(RESULT_ERROR, null);
        }

        @Override
        public void onSuccess(Object object) {
            LogC.infoWithFlag(LOG_TAG, "ServiceCardCallBackImpl queryPicUrl success", false);
            // A non-List success is only logged, so the handler gets no message.
            if (object instanceof List) {
                List result = (List) object;
                ServiceCardJsonBaseAdapter jsonBaseAdapter = new LoanBannerJsonAdapter();
                List<BaseServiceCardBean> baseServiceCardBeans = jsonBaseAdapter.getDataFromJson(result);
                baseServiceCardBeans = deleteSameServiceCard(baseServiceCardBeans);
                sendServiceCardMessage(RESULT_SUCCESS, baseServiceCardBeans);
            } else {
                LogC.infoWithFlag(LOG_TAG,
                    "ServiceCardCallBackImpl queryPicUrl success but data is empty",
                    false);
            }
        }
    }

    /**
     * This is the only place results reach the handler. Error messages carry a null obj, and
     * handlers must check what before casting obj.
     */
    public final void sendServiceCardMessage(int msgType, List<BaseServiceCardBean> baseServiceCardBeans) {
        LogC.infoWithFlag(LOG_TAG, "sendServiceCardMessage what = " + msgType, false);
        Message message = new Message();
        message.what = msgType;
        message.obj = baseServiceCardBeans;
        handler.sendMessage(message);
    }

    /**
     * Entry point. It always starts at the cache check.
     */
    public void load(UniCardInfo uniCardInfo) {
        loadAbTestData(uniCardInfo);
    }
}
