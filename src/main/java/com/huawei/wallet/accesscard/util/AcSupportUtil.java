/*
 * Decides whether a pass type may be added by checking it against the service-card list fetched
 * for a card group. checkServiceCardControl stores the context and looks up the service-card API
 * first. Common and super access types pass at once. Blank cards first trigger a Mifare blank-card
 * fetch and wait on it. passGroup then either reuses a cached group list or requests it. Each path
 * ends by counting down a latch that the caller waits on for up to one minute. All state is static
 * and shared (context, serviceCard, serviceCardList, serviceCardGroups), and the request callback
 * writes it from another thread.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.logic.task.WhiteCardRemoteTask;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AcSupportUtil {

    public static final String LOG_TAG = "AcSupportUtil";

    public static final int DEFAULT_VALUE = 1;

    /**
     * Set by checkServiceCardControl. The fetch and load methods and the request callback read it,
     * so they depend on that call having run.
     */
    public static Context context;

    /**
     * Assigned by initServiceCardApi. loadServiceCardData dereferences it, so the lookup must
     * happen before any request.
     */
    public static IServiceCard serviceCard;

    /**
     * get data list from card package serviceCard.
     */
    public static List<BaseServiceCardBean> serviceCardList = new ArrayList<>();

    /**
     * Cache of parsed card lists per group key. Only non-empty successful responses are stored, so
     * an empty or failed group is requested again on the next check.
     */
    public static Map<String, List<BaseServiceCardBean>> serviceCardGroups = new HashMap<>();

    public static Context getContext() {
        return context;
    }

    public static List getServiceCardList() {
        return serviceCardList;
    }

    /**
     * Returns the list it stores, which may be null.
     */
    public static List setServiceCardList(List list) {
        AcSupportUtil.serviceCardList = list;
        return list;
    }

    public static Map getServiceCardGroups() {
        return serviceCardGroups;
    }

    public static void fetchMifareData(CountDownLatch countDownLatch) {
        LogC.info(LOG_TAG, "getMifareData");
        // The latch is handed to the remote callback, and the caller's await depends on that
        // callback counting it down.
        AcServiceCardDataManager.getInstance().getMifareBlankCardData(context,
            new WhiteCardRemoteTask.RemoteAccessCallBack(countDownLatch));
    }

    public static void passGroup(String groupKey, CountDownLatch countDownLatch) {
        // All four access-card keys share the single cache entry "key_accesscard". For example,
        // "t_huawei_mjk_m1" reuses a list fetched for "key_accesscard", and a cache miss requests
        // "key_accesscard" rather than the given key.
        if (isAccessCardGroup(groupKey)) {
            LogC.info(LOG_TAG, "passGroup key_accesscard");
            if (serviceCardGroups.get("key_accesscard") != null) {
                serviceCardList = serviceCardGroups.get("key_accesscard");
                // A cache hit counts down synchronously, so the caller's await returns at once.
                countDownLatch.countDown();
            } else {
                loadServiceCardData(countDownLatch, "key_accesscard");
            }
        } else {
            if (serviceCardGroups.get(groupKey) != null) {
                serviceCardList = serviceCardGroups.get(groupKey);
                LogC.info(LOG_TAG, "passGroup " + groupKey);
                countDownLatch.countDown();
            } else {
                loadServiceCardData(countDownLatch, groupKey);
            }

        }
    }

    /**
     * get card package serviceCard list.
     *
     * @param passTypeId passTypeId
     * @return Card package control
     */
    public static boolean checkServiceCardControl(Context contextData, String groupData, String passTypeId) {
        LogC.info(LOG_TAG, "getServiceCardControl");
        context = contextData;
        initServiceCardApi();
        // Returns true without any fetching, although the context and API have already been
        // stored.
        if ("hwpass.ac.common".equals(passTypeId) || AccessCardUtil.isSuperAccessType(groupData)) {
            LogC.info(LOG_TAG, "getServiceCardControl is common access card");
            return true;
        } else if ("hwpass.ac.blankcard".equals(passTypeId)) {
            LogC.info(LOG_TAG, "the card is blank card");
            // get blank serviceCard
            CountDownLatch countDownLatchData = new CountDownLatch(1);
            fetchMifareData(countDownLatchData);
            try {
                // The await result is only logged, so a timeout or interrupt still goes on to the
                // group lookup.
                boolean success = countDownLatchData.await(1, TimeUnit.MINUTES);
                LogC.info(LOG_TAG, "countDown finish = " + success);
            } catch (InterruptedException e) {
                LogC.info(LOG_TAG, "getServiceCardControl InterruptedException");
            }
        }
        // get data list from card package serviceCard
        CountDownLatch countDownLatch = new CountDownLatch(1);
        passGroup(groupData, countDownLatch);

        try {
            boolean success = countDownLatch.await(1, TimeUnit.MINUTES);
            LogC.info(LOG_TAG, "countDown finish = " + success);
        } catch (InterruptedException e) {
            LogC.info(LOG_TAG, "getServiceCardControl InterruptedException");
        }
        // The list is null after onError, a timed-out request or an empty response.
        if (serviceCardList == null || serviceCardList.isEmpty()) {
            return false;
        } else {
            // Only reached with a non-null, non-empty list, which hasMatchingCard iterates without
            // a null check.
            return hasMatchingCard(contextData, passTypeId);
        }
    }

    /**
     * Walks the current list and considers only AddKeyServiceCard entries. The first entry whose
     * pass type id equals the requested one decides the result. For blank cards that is that
     * entry's user-id tail check, and later entries are not consulted.
     */
    public static boolean hasMatchingCard(Context contextData, String passTypeId) {
        for (BaseServiceCardBean serviceCard : serviceCardList) {
            if (!(serviceCard instanceof AddKeyServiceCard)) {
                continue;
            }
            AddKeyServiceCard addKeyServiceCard = (AddKeyServiceCard) serviceCard;
            if ("hwpass.ac.blankcard".equals(passTypeId)
                && TextUtils.equals(passTypeId, addKeyServiceCard.getPassTypeId())) {
                return isUserIdTailMatch(contextData, addKeyServiceCard);
            } else if (TextUtils.equals(addKeyServiceCard.getPassTypeId(), passTypeId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserIdTailMatch(Context contextData, AddKeyServiceCard addKeyServiceCard) {
        // The user-id tail is compared only when the blank support value is 0; any other value
        // rejects the card.
        if (AccessCardUtils.getSupportBlankValue(contextData) != 0) {
            return false;
        }
        if (addKeyServiceCard.getUserIdTail() == null) {
            return false;
        }
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        String tail = null;
        // With DEFAULT_VALUE 1 the tail is the last character. For example, user id "123457" gives
        // "7", which matches if the card's tail value contains "7". An empty or null user id gives
        // no tail and rejects.
        if (userId != null && userId.length() >= DEFAULT_VALUE) {
            tail = userId.substring(userId.length() - DEFAULT_VALUE);
            LogC.infoWithFlag(LOG_TAG, "The tail of userid is " + tail, false);
        }
        if (tail == null) {
            return false;
        }
        return addKeyServiceCard.getUserIdTail().contains(tail);
    }

    public static void loadServiceCardData(CountDownLatch countDownLatch, String groupKey) {
        LogC.info(LOG_TAG, "getServiceCardData");
        // Cleared before the request, so if no callback arrives before the timeout, the list stays
        // null and the check returns false.
        serviceCardList = null;
        serviceCard.requestServiceCard(context, groupKey, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object param) {
                // The success payload is treated as a list of JSON strings.
                List<String> responseList = (List<String>) param;
                // An empty response leaves the list null and caches nothing.
                if (ListUtils.isEmpty(responseList)) {
                    LogC.infoWithFlag(LOG_TAG, "getServiceCard key_household data is null", false);
                } else {
                    LogC.infoWithFlag(LOG_TAG, "getServiceCard key_household success" + responseList.size(), false);
                    AddKeyJsonObjectAdapter adapter = new AddKeyJsonObjectAdapter();
                    // Globalization maps are set on the adapter before parsing so the parsed cards
                    // can use them.
                    adapter.setGlobalizationMaps(AcServiceCardDataManager.getInstance()
                        .getPassTypeIdToGlobalizationMap(AcSupportUtil.getContext(), responseList));
                    List<BaseServiceCardBean> cardList = adapter.getDataFromJson(responseList);
                    AcSupportUtil.setServiceCardList(cardList);
                    // Cached under the requested key, which passGroup reuses on later checks.
                    AcSupportUtil.getServiceCardGroups().put(groupKey, AcSupportUtil.getServiceCardList());
                }
                // Counted down after the list is set, so the waiting thread sees the new result.
                countDownLatch.countDown();
            }

            @Override
            public void onError(String param) {
                LogC.infoWithFlag(LOG_TAG, "getServiceCard key_household error", false);
                // Null makes the waiting check return false.
                AcSupportUtil.setServiceCardList(null);
                countDownLatch.countDown();
            }
        });
    }

    /** The service card api, under the name the card holder page uses. */
    public static IServiceCard getInstance() {
        return initServiceCardApi();
    }

    /**
     * initServiceCardApi
     *
     * @return IServiceCard
     */
    public static IServiceCard initServiceCardApi() {
        LogC.info(LOG_TAG, "initServiceCardApi");
        // Looks the component up again on every call and stores the result in serviceCard.
        // getInstance goes through the same path.
        return serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    /**
     * Whether the group key belongs to the access card groups.
     *
     * @param groupKey groupKey
     */
    public static boolean isAccessCardGroup(String groupKey) {
        // Exactly these four keys are treated as one access-card group in passGroup.
        return ("key_accesscard".equals(groupKey)) || ("t_huawei_mjk".equals(groupKey))
            || ("t_huawei_mjk_blank".equals(groupKey)) || ("t_huawei_mjk_m1".equals(groupKey));
    }
}
