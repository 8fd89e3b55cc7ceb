/*
 * Gathers door-key service cards for four categories (access card, household, organization and
 * device) and turns them into the entry list shown to the user. updateFlags picks which optional
 * categories are in play. requestCards then asks the ServiceCard component for each chosen
 * category, and each CommonCardServerCallBack parses its answer on a worker thread into the
 * matching list. Each callback then reports its flag to a MultiCondition, whose runnable posts a
 * message to the caller's Handler. buildCardList later reads those lists from the shared singleton
 * state to assemble the entries.
 */
package com.huawei.wallet.accesscard.business.access.data;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;

public class DoorCardServiceDataManager {

    public static final String TAG = "DoorCardServiceDataManager";

    /**
     * The four category flags are distinct bits (1, 2, 4, 8), so they can be ORed into
     * requestFlags and passed to completeTask one at a time.
     */
    public static final int FLAG_ACCESS_CARD = 1;

    public static final int FLAG_HOUSEHOLD = 2;

    public static final int FLAG_ORGANIZATION = 4;

    public static final int FLAG_DEVICE = 8;

    /**
     * Volatile, so the double-checked locking in getInstance never exposes a half-built instance
     * to another thread.
     */
    public static volatile DoorCardServiceDataManager instance;

    public static final byte[] LOCK = new byte[0];

    public MultiCondition condition;

    /**
     * Starts with only the access-card bit because access cards are requested on every round;
     * updateFlags ORs in the others, and no code here ever removes a bit.
     */
    public int requestFlags = FLAG_ACCESS_CARD;

    /**
     * These three booleans mirror the optional bits of requestFlags and decide which extra
     * requests requestCards sends.
     */
    public boolean hasHousehold = false;

    public boolean hasOrganization = false;

    public boolean hasDevice = false;

    /**
     * The callbacks replace these lists with freshly parsed ones rather than filling them in
     * place, so a reference taken earlier keeps the old contents.
     */
    public List<BaseServiceCardBean> accessCards = new ArrayList<>();

    public List<BaseServiceCardBean> householdCards = new ArrayList<>();

    public List<BaseServiceCardBean> organizationCards = new ArrayList<>();

    public List<BaseServiceCardBean> deviceCards = new ArrayList<>();

    /**
     * Resolved once when the singleton is built and used for every request.
     */
    public IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);

    public static DoorCardServiceDataManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DoorCardServiceDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one summary entry. The key is stored as the pass type and also picks the picture, so
     * an unknown key gives an empty picture URL.
     */
    public BaseServiceCardBean createCard(String title, String content1, String key) {
        AddKeyServiceCard card = new AddKeyServiceCard();
        String picUrl = getPicUrlByType(key);
        card.setPicUrl(picUrl);
        card.setTitle(title);
        card.setContent1(content1);
        card.setPassType(key);
        return card;
    }

    /**
     * Only a value of exactly 0 turns a category on; any other value leaves it as it was. For
     * example, updateFlags(0, 1, 0) sets hasHousehold and hasDevice and makes requestFlags 1 | 2 |
     * 8 = 11.
     */
    public void updateFlags(final int household, final int organization, final int device) {
        if (household == 0) {
            hasHousehold = true;
            requestFlags = requestFlags | FLAG_HOUSEHOLD;
        }

        if (organization == 0) {
            hasOrganization = true;
            requestFlags = requestFlags | FLAG_ORGANIZATION;
        }

        if (device == 0) {
            hasDevice = true;
            requestFlags = requestFlags | FLAG_DEVICE;
        }
    }

    /**
     * Empties the current list objects in place; a list that a callback replaces afterwards is not
     * affected.
     */
    public void clearCards() {
        accessCards.clear();
        householdCards.clear();
        organizationCards.clear();
        deviceCards.clear();
    }

    /**
     * Returns the stored list itself for the three optional keys, so changes the caller makes
     * alter the manager's data. Any other key, including the access-card key, gets a new empty
     * list.
     */
    public List<BaseServiceCardBean> getCardsByType(String keyType) {
        List<BaseServiceCardBean> cardList = new ArrayList<>();
        if (TextUtils.equals("key_household", keyType)) {
            return householdCards;
        } else if (TextUtils.equals("key_organization", keyType)) {
            return organizationCards;
        } else if (TextUtils.equals("key_device", keyType)) {
            return deviceCards;
        }

        return cardList;
    }

    /**
     * Always the first entry of buildCardList. Unlike createCard, it sets the pass type id rather
     * than the pass type.
     */
    public final BaseServiceCardBean createSimulateCard(Context context) {
        AddKeyServiceCard card = new AddKeyServiceCard();
        String picUrl = getPicUrlByType("key_accesscard");
        card.setPicUrl(picUrl);
        card.setTitle(context.getResources().getString(R.string.m_access_card_simulate_title));
        card.setContent1(context.getResources().getString(R.string.access_card_simulate_content2));
        card.setPassTypeId("hwpass.ac.common");
        return card;
    }

    /**
     * The result holds, in order: the simulate card, at most one blank card, then one summary
     * entry per non-empty category (household, organization, device), each showing its first
     * card's title as content.
     */
    public List<BaseServiceCardBean> buildCardList(Context context, int cardRangeFlag, String loggedInUserId) {
        List<BaseServiceCardBean> serviceCardList = new ArrayList<>();
        serviceCardList.add(createSimulateCard(context));
        addBlankCardIfMatch(serviceCardList, cardRangeFlag, loggedInUserId);
        // The emptiness check is needed because getFirstCardTitle reads element 0 without
        // checking.
        if (!ListUtils.isEmpty(householdCards)) {
            serviceCardList.add(createCard(context.getResources().getString(R.string.home_smart_lock),
                    getFirstCardTitle(householdCards), "key_household"));
        }

        if (!ListUtils.isEmpty(organizationCards)) {
            serviceCardList.add(createCard(context.getResources().getString(R.string.hotel_room_card),
                    getFirstCardTitle(organizationCards), "key_organization"));
        }

        if (!ListUtils.isEmpty(deviceCards)) {
            serviceCardList.add(createCard(context.getResources().getString(R.string.device_smart_lock),
                    getFirstCardTitle(deviceCards), "key_device"));
        }
        return serviceCardList;
    }

    /**
     * Adds nothing unless cardRangeFlag is 0, a user id is given and access cards have been
     * loaded.
     */
    public final void addBlankCardIfMatch(List<BaseServiceCardBean> serviceCardList, int cardRangeFlag, String loggedInUserId) {
        if (cardRangeFlag == 0 && !TextUtils.isEmpty(loggedInUserId) && !ListUtils.isEmpty(accessCards)) {
            for (int i = 0; i < accessCards.size(); i++) {
                BaseServiceCardBean base = accessCards.get(i);
                AddKeyServiceCard blankCard = (base instanceof AddKeyServiceCard) ? (AddKeyServiceCard) base : null;
                if (blankCard != null) {
                    String passTypeId = blankCard.getPassTypeId();
                    if (!TextUtils.isEmpty(passTypeId)
                            && TextUtils.equals(passTypeId, "hwpass.ac.blankcard")) {
                        if (blankCard.getUserIdTail() != null
                                && blankCard.getUserIdTail().contains(loggedInUserId)) {
                            LogC.i(TAG, "PassTypeID = " + passTypeId
                                    + ", Filter blankcard entrance, supportBlankFlag = " + cardRangeFlag);
                            serviceCardList.add(blankCard);
                            // Stops at the first match, so at most one blank card is added even if
                            // several qualify.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Precondition: the list is non-empty, or get(0) throws. A first element that is not an
     * AddKeyServiceCard yields an empty title.
     */
    public final String getFirstCardTitle(List<BaseServiceCardBean> cards) {
        BaseServiceCardBean serviceCardBase = cards.get(0);
        if (serviceCardBase instanceof AddKeyServiceCard) {
            return ((AddKeyServiceCard) serviceCardBase).getTitle();
        }
        return "";
    }

    /**
     * The household and hwhousehold keys share one picture; any other type, including null, gives
     * an empty string.
     */
    public String getPicUrlByType(String type) {
        if (TextUtils.equals("key_household", type)
                || TextUtils.equals("key_hwhousehold", type)) {
            return AccessCardResConstant.getUserHouseCardTypeUrl();
        } else if (TextUtils.equals("key_organization", type)) {
            return AccessCardResConstant.getUserHotelCardTypeUrl();
        } else if (TextUtils.equals("key_device", type)) {
            return AccessCardResConstant.getUserDeviceCardTypeUrl();
        } else if (TextUtils.equals("key_accesscard", type)) {
            return AccessCardResConstant.getUserAccessCardTypeUrl();
        }
        return "";
    }

    /**
     * Single-category request that passes the caller's callback straight to the component; it does
     * not touch the condition or the stored lists.
     */
    public void requestServiceCard(Context context, String cardType, IServiceCardCallBack cardCallBack) {
        serviceCard.requestServiceCard(context, cardType, null, cardCallBack);
    }

    public void requestCards(final Context context, final Handler handler, final int msg) {
        // The field is replaced on every call, and each callback keeps the condition current when
        // it was created. So an answer from an earlier round completes only its own condition.
        condition = new MultiCondition(requestFlags, () -> handler.sendEmptyMessage(msg));

        // The access-card request is sent unconditionally, matching the bit requestFlags starts
        // with.
        serviceCard.requestServiceCard(context, "key_accesscard", null, new CommonCardServerCallBack(context, FLAG_ACCESS_CARD));

        if (hasHousehold) {
            serviceCard.requestServiceCard(context, "key_household", null, new CommonCardServerCallBack(context, FLAG_HOUSEHOLD));
        }

        if (hasOrganization) {
            serviceCard.requestServiceCard(context, "key_organization", null, new CommonCardServerCallBack(context, FLAG_ORGANIZATION));
        }

        if (hasDevice) {
            serviceCard.requestServiceCard(context, "key_device", null, new CommonCardServerCallBack(context, FLAG_DEVICE));
        }
    }

    /**
     * An inner class, so it writes the outer manager's lists directly and reads the condition when
     * it is constructed.
     */
    public class CommonCardServerCallBack implements IServiceCardCallBack<List<String>> {

        public Context mContext;
        public int cardType;
        private final MultiCondition mCondition = condition;

        public CommonCardServerCallBack(Context context, int cardType) {
            mContext = context;
            this.cardType = cardType;
        }

        /**
         * Parsing runs on the thread pool, so the lists are replaced and completeTask is called
         * off the calling thread.
         */
        @Override
        public void onSuccess(final List<String> data) {
            LogC.d(TAG, "getServiceCard success" + data.size(), false);
            ThreadPoolFactory.execute(10010, this.getClass().getSimpleName(), "callSuccess", new WalletRunnable() {
                @Override
                public void run() {
                    AddKeyJsonObjectAdapter adapter = new AddKeyJsonObjectAdapter();
                    // The adapter is given a map built from the same raw strings before
                    // getDataFromJson parses them.
                    adapter.setGlobalizationMaps(AcServiceCardDataManager.
                            getInstance().getPassTypeIdToGlobalizationMap(mContext, data));
                    if (FLAG_ACCESS_CARD == cardType) {
                        accessCards = adapter.getDataFromJson(data);
                    } else if (FLAG_HOUSEHOLD == cardType) {
                        householdCards = adapter.getDataFromJson(data);
                        // Household and organization results pass through duplicate removal on the
                        // newly parsed list; access and device results are kept as parsed.
                        HotelCardUtils.removeDuplicateHotelCard(householdCards);
                    } else if (FLAG_ORGANIZATION == cardType) {
                        organizationCards = adapter.getDataFromJson(data);
                        HotelCardUtils.removeDuplicateHotelCard(organizationCards);
                    } else if (FLAG_DEVICE == cardType) {
                        deviceCards = adapter.getDataFromJson(data);
                    } else {
                        LogC.i(TAG, "Invalid parameter.");
                        return;
                    }
                    // Reports this category's flag to the condition captured when this callback
                    // was created.
                    mCondition.completeTask(cardType);
                }
            });
        }

        /**
         * An error still reports the flag, so a failed category does not hold back the round; its
         * list keeps its previous contents.
         */
        @Override
        public void onError(String data) {
            mCondition.completeTask(cardType);
        }
    }
}
