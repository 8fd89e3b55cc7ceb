/*
 * Keeps one shared cache of access-card service cards and builds the card lists shown to the user.
 * queryAccessServiceCards fetches the cards for "key_accesscard" and converts them on a worker
 * thread. It attaches per-pass globalization maps, stores the result in accessServiceCards and
 * then signals a Handler. The list getters put a locally built add-key card in front of that
 * cache. Community queries instead deliver their converted list inside the Message. The add-key
 * card's help url comes from the config cache, or else from one async query guarded by
 * isQueryingUrl.
 */
package com.huawei.wallet.accesscard.business.access.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcServiceCardDataManager {
    public static final String TAG = "AcServiceCardDataManager";

    /**
     * The zero-length array serves only as the monitor for creating the singleton.
     */
    public static final byte[] SYNC_LOCK = new byte[0];
    /**
     * Volatile, so the unlocked first check in getInstance never sees a partly built instance.
     */
    public static volatile AcServiceCardDataManager instance;
    // Set while a redirect url query is running, so only one query is started at a time
    public boolean isQueryingUrl = false;
    public IServiceCard serviceCardApi = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    /**
     * Starts empty, so before the first successful query the list getters return only the add-key
     * card.
     */
    public List<BaseServiceCardBean> accessServiceCards = new ArrayList<>();

    public static AcServiceCardDataManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                LogC.info(TAG, "get SYNC_LOCK", false);
                if (instance == null) {
                    instance = new AcServiceCardDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * The result arrives as a Message whose obj is the converted card list, or an empty list on
     * error; the cache is left untouched.
     */
    public void queryCommunityServiceCards(Context activity, String key, Handler handler, int what) {
        this.serviceCardApi.getServiceCard(activity, key, null, new CommunityIServiceCardCallBack(handler, what, key));
    }

    /**
     * Returns a new list with the add-key card at index 0 and the cached cards after it. For
     * example, three cached cards give a list of four. Callers can change it without touching the
     * cache.
     */
    public List<BaseServiceCardBean> getAccessServiceCardList(Context activity, int what) {
        List<BaseServiceCardBean> accessServiceCardList = new ArrayList<>();
        accessServiceCardList.add(createAddKeyServiceCard(activity));
        accessServiceCardList.addAll(this.accessServiceCards);
        return accessServiceCardList;
    }

    public void queryAccessServiceCards(final Context activity, final Handler handler, final int what) {
        this.serviceCardApi.getServiceCard(activity, "key_accesscard", null, new IServiceCardCallBack() {

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
            public void onSuccess(Object serviceCardInfoList) {
                final List serviceCards = (List) serviceCardInfoList;
                LogC.info(TAG, "getServiceCard ADD_KAY_ACCESSCARD success" + serviceCards.size(), false);
                // Conversion runs on a pool thread, so the Handler message is the only signal that
                // accessServiceCards has been updated.
                ThreadPoolFactory.execute(10010, TAG, "getAcServiceCardData", new WalletRunnable() {

                    @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
                    public void run() {
                        AddKeyJsonObjectAdapter addKeyJsonObjectAdapter = new AddKeyJsonObjectAdapter();
                        addKeyJsonObjectAdapter.setGlobalizationMaps(
                                AcServiceCardDataManager.this.getMapOfPassTypeId2ServiceCardGlobalizationMap(activity, serviceCards));
                        // The cache is swapped for a whole new list, not changed in place.
                        AcServiceCardDataManager.this.accessServiceCards = addKeyJsonObjectAdapter.getDataFromJson(serviceCards);
                        // The message carries no data; the receiver is expected to read the cards
                        // through a list getter.
                        handler.sendEmptyMessage(what);
                    }
                });
            }

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
            public void onError(String errorcode) {
                // The cache is cleared so stale cards do not remain, and the Handler is still
                // notified so the caller does not wait forever.
                AcServiceCardDataManager.this.accessServiceCards.clear();
                handler.sendEmptyMessage(what);
                LogC.error(TAG, "getServiceCard ADD_KAY_ACCESSCARD error", false);
            }
        });
    }

    /**
     * Builds the local add-key card. When the help url is already cached, it sets the url at once.
     * Otherwise it hands the card to fillRedirectUrl, which may set the url later on this same
     * object after the card has been returned.
     */
    public final BaseServiceCardBean createAddKeyServiceCard(Context activity) {
        AddKeyServiceCard serviceCard = new AddKeyServiceCard();
        serviceCard.setPicResource(R.drawable.accesss_card_type);
        serviceCard.setButtonName(activity.getResources().getString(R.string.accesscard_simulate));
        serviceCard.setIntroduce(activity.getResources().getString(R.string.wallet_custom_card_help));
        serviceCard.setTitle(activity.getResources().getString(R.string.m_access_card_simulate_title));
        serviceCard.setContent1(activity.getResources().getString(R.string.access_card_simulate_content2));
        serviceCard.setPassTypeId("hwpass.ac.common");
        String cardUrl = CfgUrlManager.getInstance(activity).getCachedUrl(AccesscardManager.getAccessCardHelpUrlKey());
        String supportAccesscard = CfgUrlManager.getInstance(activity).getCachedUrl("accesscard.url.support.card.type");
        // The support-type url is set only when the cache holds a non-empty value; the card keeps
        // its default otherwise.
        if (!TextUtils.isEmpty(supportAccesscard)) {
            serviceCard.setSupportAccesscard(supportAccesscard);
        }
        if (!TextUtils.isEmpty(cardUrl)) {
            serviceCard.setRedirectUrl8(cardUrl);
            return serviceCard;
        }
        fillRedirectUrl(activity, serviceCard);
        return serviceCard;
    }

    /**
     * Always returns the card at once, and the redirect url arrives later through the callback. If
     * a query is already running, this returns without querying. A card created during that time
     * then gets no url from this call, and only the card that started the query is filled.
     */
    public final AddKeyServiceCard fillRedirectUrl(Context activity, final AddKeyServiceCard card) {
        if (this.isQueryingUrl) {
            return card;
        }
        this.isQueryingUrl = true;
        CfgUrlManager.getInstance(activity).queryCfgUrl(AccesscardManager.getAccessCardHelpUrlKey(), new QueryCfgUrlDicCallback() {

            @Override // com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback
            public void onQueryCfgUrlDicsFinish(String cardUrl) {
                if (!TextUtils.isEmpty(cardUrl)) {
                    card.setRedirectUrl8(cardUrl);
                }
                // The flag is cleared whether or not a url came back, so a later card can start a
                // new query.
                AcServiceCardDataManager.this.isQueryingUrl = false;
            }
        });
        return card;
    }

    /**
     * A variant that uses a remote picture url. It sets no button, introduction, support types or
     * redirect url, so it needs no config query.
     */
    public final BaseServiceCardBean createAddKeyServiceCardWithPicUrl(Context context) {
        AddKeyServiceCard serviceCard = new AddKeyServiceCard();
        serviceCard.setPicUrl(AccessCardResConstant.getUserAccessCardTypeUrl());
        serviceCard.setTitle(context.getResources().getString(R.string.m_access_card_simulate_title));
        serviceCard.setContent1(context.getResources().getString(R.string.access_card_simulate_content2));
        serviceCard.setPassTypeId("hwpass.ac.common");
        return serviceCard;
    }

    /**
     * Static callback for community queries. The key chosen at construction decides how the
     * adapter converts the cards.
     */
    public static class CommunityIServiceCardCallBack implements IServiceCardCallBack {
        public Handler handler;
        public String key;
        public int messageWhat;

        public CommunityIServiceCardCallBack(Handler mainHandler, int what, String key) {
            this.handler = mainHandler;
            this.messageWhat = what;
            this.key = key;
        }

        @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
        public void onSuccess(Object serviceCardInfoList) {
            List serviceCards = (List) serviceCardInfoList;
            LogC.info(TAG, "getServiceCard projectID success" + serviceCards.size(), false);
            AddKeyJsonObjectAdapter addKeyJsonObjectAdapter = new AddKeyJsonObjectAdapter();
            // "popular_community_key" turns on popular-community mode and
            // "cooperative_property_key" turns on new-access mode. Any other key converts with
            // neither flag.
            if ("popular_community_key".equals(this.key)) {
                addKeyJsonObjectAdapter.setPopularCommunity(true);
            } else if ("cooperative_property_key".equals(this.key)) {
                addKeyJsonObjectAdapter.setNewAccess(true);
            }
            List<BaseServiceCardBean> accessServiceCardList = addKeyJsonObjectAdapter.getDataFromJson(serviceCards);
            Message message = new Message();
            message.what = this.messageWhat;
            message.obj = accessServiceCardList;
            this.handler.sendMessage(message);
        }

        @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
        public void onError(String errorcode) {
            // An empty list is sent rather than null, so receivers can use message.obj the same
            // way on success and on error.
            List<BaseServiceCardBean> accessServiceCardList = new ArrayList<>();
            Message message = new Message();
            message.what = this.messageWhat;
            message.obj = accessServiceCardList;
            this.handler.sendMessage(message);
            LogC.error(TAG, "getServiceCard projectID error", false);
        }
    }

    /**
     * Same layout as getAccessServiceCardList, but headed by the picture-url variant of the
     * add-key card.
     */
    public List<BaseServiceCardBean> getAccessServiceCardListWithPicUrl(Context activity) {
        List<BaseServiceCardBean> accessServiceCardList = new ArrayList<>();
        accessServiceCardList.add(createAddKeyServiceCardWithPicUrl(activity));
        accessServiceCardList.addAll(this.accessServiceCards);
        return accessServiceCardList;
    }

    /**
     * Runs the blank-card support check off the main thread, so both callbacks are called on the
     * pool thread.
     */
    public static class SearchBlankCardThread implements WalletRunnable {
        public AccessM1CardCallBack callBack;
        public Context context;

        public SearchBlankCardThread(AccessM1CardCallBack callBack, Context context) {
            this.callBack = callBack;
            this.context = context;
        }

        @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
        public void run() {
            int supportBlankFlag = AccessCardUtils.getSupportStatus("t_huawei_mjk_blank", this.context);
            LogC.info(TAG, "supportBlankFlag = " + supportBlankFlag, false);
            // The status is saved before the callback is made, so code that reacts to the callback
            // can already read the stored value.
            AccessCardUtils.setSupportBlankValue(this.context, supportBlankFlag);
            // Only status 0 counts as supported; every other value leads to onUnsupported.
            if (supportBlankFlag == 0) {
                this.callBack.onSupported();
            } else {
                this.callBack.onUnsupported();
            }
        }
    }

    public HashMap<String, Map> getPassTypeIdToGlobalizationMap(Context context, List<String> data) {
        return getMapOfPassTypeId2ServiceCardGlobalizationMap(context, data);
    }

    /**
     * Returns null when the context is null or when data is null or empty. Otherwise it parses
     * each JSON string and maps its passTypeIdentifier to that pass's service-card globalization
     * map. Entries that are blank, unparsable or missing the key are skipped. A repeated
     * identifier overwrites the earlier entry. For example, one blank string, one string without
     * the key and one with identifier "x" give a map of size 1.
     */
    public HashMap<String, Map> getMapOfPassTypeId2ServiceCardGlobalizationMap(Context context, List<String> data) {
        if (context == null) {
            LogC.info(TAG, "[WhiteCard]getMapOfPassTypeId2ServiceCardGlobalizationMap context == null", false);
            return null;
        } else if (data == null || data.isEmpty()) {
            LogC.info(TAG, "[WhiteCard]getMapOfPassTypeId2ServiceCardGlobalizationMap data == null || data.isEmpty()", false);
            return null;
        } else {
            HashMap<String, Map> returnHashMap = new HashMap<>();
            for (String jsonString : data) {
                // Errors are caught per entry, so one bad string does not stop the others from
                // being processed.
                try {
                    if (StringUtil.isEmpty(jsonString, true)) {
                        LogC.info(TAG, "[WhiteCard]getMapOfPassTypeId2ServiceCardGlobalizationMap jsonString isEmpty", false);
                    } else {
                        Map jsonMap = new Gson().fromJson(jsonString, Map.class);
                        if (jsonMap == null || jsonMap.isEmpty()) {
                            LogC.info(TAG, "[WhiteCard]getMapOfPassTypeId2ServiceCardGlobalizationMap jsonMap == null || jsonMap.isEmpty()", false);
                        } else {
                            if (jsonMap.containsKey("passTypeIdentifier")) {
                                // A non-string identifier value throws ClassCastException here;
                                // the generic catch below handles it and skips that entry.
                                String key = (String) jsonMap.get("passTypeIdentifier");
                                Map cardPassGlobalization = WhiteCardUtils.getGlobalizationMap(context, "ServiceCardGlobalization", key);
                                returnHashMap.put(key, cardPassGlobalization);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    LogC.info(TAG, "[WhiteCard]getMapOfPassTypeId2ServiceCardGlobalizationMap JsonSyntaxException", false);
                } catch (Exception e) {
                    LogC.info(TAG, "[WhiteCard]getMapOfPassTypeId2ServiceCardGlobalizationMap Exception", false);
                }
            }
            LogC.info(TAG, "[WhiteCard]getMapOfPassTypeId2ServiceCardGlobalizationMap returnHashMap " + returnHashMap.size(), false);
            return returnHashMap;
        }
    }

    public void getMifareBlankCardData(Context context, AccessM1CardCallBack callBack) {
        // The callback is made from the pool thread, so callers must switch threads themselves
        // before touching the UI.
        ThreadPoolFactory.execute(10010, TAG, "getMifareBlankCardData", new SearchBlankCardThread(callBack, context));
    }
}
