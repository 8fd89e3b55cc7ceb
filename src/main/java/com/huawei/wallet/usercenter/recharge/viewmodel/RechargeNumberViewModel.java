/*
 * Builds the state behind a phone recharge screen: a capped list of recently recharged numbers,
 * the user's frequent contacts and the account's own number with its province and carrier. Work
 * starts from the *Async methods, which run a query on a thread pool and post the result into one
 * of three LiveData fields. Those queries share mutable state: the history set, the cached self
 * entry, the carrier and province strings, and the frequent-contact flag, which later calls read
 * back. queryRechargeHistory must run before buildShowList or deleteRechargeNumber can see any
 * history. The last recharged number is kept per user in preferences.
 */
package com.huawei.wallet.usercenter.recharge.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.utils.SHA256;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;
import com.huawei.wallet.usercenter.recharge.model.RechargeHistoryBean;
import com.huawei.wallet.usercenter.recharge.model.RechargeNumberBean;
import com.huawei.wallet.usercenter.recharge.model.ShowFrequentContactUIState;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.response.QueryFrequentContactsResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryPhoneSegmentResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryRecentRechargeNumberResponse;
import com.huawei.wallet.usercenter.recharge.sp.RechargeSharedPreferences;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wearengine.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RechargeNumberViewModel extends AndroidViewModel {
    public static final String TAG = "RechargeCenterViewModel";
    /**
     * Upper bound on the entries buildShowList returns, counting the prepended self entry.
     */
    public static final int MAX_SHOW_COUNT = 5;
    public final LifeServiceRepo lifeServiceRepo = new LifeServiceRepo();
    /**
     * Filled only by loadAccountPhoneSegment after a lookup that returns both values; until then
     * both this and province stay empty strings.
     */
    public String carrier = "";
    public String province = "";
    /**
     * Replaced wholesale by queryRechargeHistory; the synchronized wrapper's lock is taken for
     * iteration because buildShowList runs both on pool threads and on the caller of
     * deleteRechargeNumber.
     */
    public Set<RechargeHistoryBean> allRechargeHistory = Collections.synchronizedSet(new LinkedHashSet<>());
    public final MutableLiveData<ShowFrequentContactUIState> frequentContactsLiveData = new MutableLiveData<>();
    public final MutableLiveData<ShowFrequentContactUIState> accountContactsLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<RechargeHistoryBean>> rechargeHistoryLiveData = new MutableLiveData<>(null);
    /**
     * Once this class resolves it to non-null it is never reassigned, because
     * resolveSelfRechargeHistory returns the cached value first.
     */
    public RechargeHistoryBean selfRechargeHistory;
    /**
     * Set from the cloud response; while true, buildShowList does not prepend the self entry.
     */
    public boolean frequentContactExists = false;
    public RechargeNumberViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Merges the self entry and the history into an ordered map keyed by phone number, so the
     * first entry for a number wins and the order is kept. With a self entry and six distinct
     * history numbers, the self entry goes in first, four history numbers follow, and the loop
     * breaks on the fifth, giving five in total.
     */
    @NonNull
    private List<RechargeHistoryBean> buildShowList() {
        Map<String, RechargeHistoryBean> dataMap = new LinkedHashMap<>();
        // The self entry leads the list only when it exists, the show-me flag is on, and the
        // server reported no frequent contacts.
        if (selfRechargeHistory != null
                && RechargeCenterDataUtil.isHistoryShowMe()
                && !frequentContactExists) {
            selfRechargeHistory.setPhoneUserName(getApplication().getString(R.string.huaweipay_title));
            dataMap.put(selfRechargeHistory.getPhoneNum(), selfRechargeHistory);
        }
        Set<RechargeHistoryBean> history = allRechargeHistory;
        Log.i(TAG, "getShowList, allRechargeHistoryNumber.size = " + history.size());
        // Iterating a synchronized set needs its lock held by hand; without it, a concurrent
        // removeIf from deleteRechargeNumber could throw during the loop.
        synchronized (history) {
        for (RechargeHistoryBean rechargeHistoryNumber : history) {
            if (!dataMap.containsKey(rechargeHistoryNumber.getPhoneNum())) {
                // A history entry for the user's own number takes the self entry's display name,
                // so it reads the same whether or not the self entry was prepended.
                if (selfRechargeHistory != null) {
                    if (rechargeHistoryNumber.getPhoneNum().equalsIgnoreCase(selfRechargeHistory.getPhoneNum())) {
                        rechargeHistoryNumber.setPhoneUserName(selfRechargeHistory.getPhoneUserName());
                    }
                }
                // The size check comes before the put, so the map never grows past MAX_SHOW_COUNT.
                if (dataMap.size() == MAX_SHOW_COUNT) {
                    break;
                }
                dataMap.put(rechargeHistoryNumber.getPhoneNum(), rechargeHistoryNumber);
            }
        }
        }
        Log.i(TAG, "getShowList: " + dataMap.size());
        return new ArrayList<>(dataMap.values());
    }

    /**
     * Exact, case-sensitive match, unlike the case-insensitive comparison buildShowList uses.
     */
    public static boolean isSamePhoneNumber(String phoneNum, RechargeHistoryBean rechargeHistoryBean) {
        return phoneNum.equals(rechargeHistoryBean.getPhoneNum());
    }

    /**
     * Page path: calls loadFrequentContactState(true) on the pool, which may also look up the
     * account phone's segment.
     */
    public void queryPageContactsAsync() {
        ThreadPoolFactory.execute(10010, TAG,
                "query_page_contacts", this::postFrequentContacts);
    }

    public final void postFrequentContacts() {
        frequentContactsLiveData.postValue(loadFrequentContactState(true));
    }

    /**
     * Runs a blocking network query, so callers reach it from pool threads. Entries come back in
     * server order.
     */
    public final List<RechargeHistoryBean> fetchCloudRechargeHistory() {
        QueryRecentRechargeNumberResponse response = lifeServiceRepo.queryRecentRechargeNumber();
        // On a failed query the flag keeps its previous value instead of being reset.
        if (response.getReturnCode() == 0) {
            frequentContactExists = response.isFrequentContactExists();
        }
        List<RechargeHistoryBean> rechargeHistoryBeans = new ArrayList<>();
        if (response.getReturnCode() == 0 && !ListUtils.isEmpty(response.getRecentRechargeNumber())) {
            for (RechargeNumberBean phone : response.getRecentRechargeNumber()) {
                RechargeHistoryBean rechargeHistoryBean = new RechargeHistoryBean();
                rechargeHistoryBean.setPhoneNum(phone.getPhoneNumber());
                // The carrier label is the province string followed directly by the carrier
                // string, with no separator.
                rechargeHistoryBean.setPhoneCarrier(phone.getProvince() + phone.getCarrier());
                rechargeHistoryBean.setPhoneUserName(phone.getPhoneUserName());
                rechargeHistoryBeans.add(rechargeHistoryBean);
            }
        }
        return rechargeHistoryBeans;
    }

    /**
     * Center path: passes false, so it never triggers a segment lookup and uses whatever province
     * and carrier an earlier page query cached, which may still be empty.
     */
    public final ShowFrequentContactUIState buildFrequentContactState() {
        return loadFrequentContactState(false);
    }

    /**
     * Copies the server's contacts into a new UI state and, when the account phone is known, adds
     * a contact for it marked as the account number. On an error code or an empty list, it returns
     * a state with no contacts and no account phone. The result is reported in both branches.
     */
    @NonNull
    public final ShowFrequentContactUIState loadFrequentContactState(boolean onlyAccount) {
        QueryFrequentContactsResponse response = lifeServiceRepo.queryFrequentContacts();
        ShowFrequentContactUIState showFrequentContactUIState = new ShowFrequentContactUIState();
        if (response.getReturnCode() == 0 && !CollectionUtil.isEmpty(response.getContacts())) {
            reportContactsResult(response);
            Log.i(TAG, "got contacts");
            List<FrequentContact> contacts = response.getContacts();
            showFrequentContactUIState.getContacts().addAll(contacts);
            // The account phone is added only when contacts were found; with no frequent contacts
            // the account entry is left unset.
            String accountPhone = RiskControlUtil.getAccountPhone();
            if (!StringUtil.isEmpty(accountPhone)) {
                FrequentContact accountPhoneContact = new FrequentContact();
                accountPhoneContact.setPhoneNumber(accountPhone);
                accountPhoneContact.setAccountNumber(true);
                // Look up the account phone's province and carrier only once
                if (StringUtil.isEmpty(carrier) && onlyAccount) {
                    loadAccountPhoneSegment(accountPhone);
                }
                accountPhoneContact.setProvince(province);
                accountPhoneContact.setCarrier(carrier);
                showFrequentContactUIState.setAccountPhone(accountPhoneContact);
            }
        } else {
            Log.i(TAG, "empty contacts");
            reportContactsResult(response);
        }
        return showFrequentContactUIState;
    }

    /**
     * Runs on a pool thread: fetches the history, resolves the self entry under the set's lock,
     * then builds the capped list.
     */
    public final List<RechargeHistoryBean> queryRechargeHistory() {
        LogC.i("RechargeCenterViewModel", "asyncQueryRechargeHistory start.");
        allRechargeHistory = queryAllRechargeHistory();
        // The lock is taken on the new set, because resolveSelfRechargeHistory and
        // containsSelfNumber iterate allRechargeHistory.
        synchronized (allRechargeHistory) {
            selfRechargeHistory = resolveSelfRechargeHistory();
        }
        Log.i(TAG, "asyncQueryRechargeHistory: allRechargeHistoryNumber.size = " + allRechargeHistory.size());
        return buildShowList();
    }

    /**
     * Re-checks the same condition as loadFrequentContactState to choose between a success and a
     * failure event; a failure carries the server's description.
     */
    public void reportContactsResult(QueryFrequentContactsResponse response) {
        if (response.getReturnCode() == 0 && !CollectionUtil.isEmpty(response.getContacts())) {
            RechargeCenterDataUtil.reportSuccessEvent("wallet_recharge_commonlyUsedNo_001"
                    , "wallet_recharge_commonlyUsedNo_001001");
        } else {
            RechargeCenterDataUtil.reportFailEvent("wallet_recharge_commonlyUsedNo_001"
                    , "wallet_recharge_commonlyUsedNo_001001", response.getReturnDesc());
        }
    }

    /**
     * Does nothing when no user is signed in. The value is stored as given; callers pass either
     * ciphertext or an empty string.
     */
    public final void saveLastRechargeNumber(String number) {
        String userId = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
        if (!StringUtil.isEmpty(userId)) {
            RechargeSharedPreferences.getInstance().putString(buildLastNumberKey(userId), number);
        }
    }

    /**
     * A blocking network call whose side effects are the cached carrier and province plus a
     * registry record. When the response has an error or either field is empty, both caches stay
     * unchanged.
     */
    public void loadAccountPhoneSegment(String accountPhone) {
        if (StringUtil.isEmpty(accountPhone)) {
            return;
        }
        LogC.i(TAG, "get account phone info.");
        QueryPhoneSegmentResponse response = LifeServiceRepo.queryPhoneSegment(accountPhone);
        if (response.getReturnCode() == 0
                && !StringUtil.isEmpty(response.getProvince()) && !StringUtil.isEmpty(response.getCarrierName())) {
            carrier = response.getCarrierName();
            province = response.getProvince();
            // Record the collected coarse location (province) in the personal info registry
            CollectedPersonalInfoOperator.getInstance().insertData(
                    new CollectedPersonalInfoBean()
                            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                            .type(CollectedPersonalInfoConstant.Type.APP_COARSE_LOCATION.getValue())
                            .purpose(getApplication().getString(R.string.hw_recharge_person_purpose))
                            .scene(getApplication().getString(R.string.hw_recharge_person_scene))
                            .content(new CollectedPersonalContent()
                                    .contentType(3)
                                    .data(new CollectedPersonalAggregationContent()
                                            .key(getApplication().getString(R.string.hw_recharge_person_province))
                                            .value(response.getProvince()))));
        }
    }

    /**
     * Posts the result of queryRechargeHistory to rechargeHistoryLiveData from a pool thread.
     */
    public void queryRechargeHistoryAsync() {
        Log.i(TAG, "asyncQueryRechargeHistory");
        ThreadPoolFactory.execute(10010,
                TAG, "queryRechargeHistoryNumber", this::updateRechargeHistory);
    }

    /**
     * A null state counts as having no contacts.
     */
    public final boolean hasContacts(ShowFrequentContactUIState showFrequentContactUIState) {
        return showFrequentContactUIState != null
                && !showFrequentContactUIState.getContacts().isEmpty();
    }

    /**
     * The remote delete runs in the background, while the local removal and the repost happen at
     * once, so the list updates before the server confirms.
     */
    public void deleteRechargeNumber(String phoneNumber) {
        if (StringUtil.isEmpty(phoneNumber)) {
            return;
        }
        ThreadPoolFactory.execute(10010, TAG,
                "deleteRechargeNumber", () -> deleteRechargeNumberRemote(phoneNumber));
        // Clears the show-me flag that buildShowList checks, so the self entry stops being
        // prepended once the user deletes their own number.
        if (selfRechargeHistory != null && selfRechargeHistory.getPhoneNum().equals(phoneNumber)) {
            RechargeCenterDataUtil.setHistoryShowMe(false);
        }
        allRechargeHistory.removeIf(bean -> isSamePhoneNumber(phoneNumber, bean));
        rechargeHistoryLiveData.postValue(buildShowList());
        // Clears the stored last number with an empty, unencrypted value; getLastRechargeNumber
        // returns early on empty, so this value is never decrypted.
        saveLastRechargeNumber("");
    }

    /**
     * Finds the entry for the user's own number. It returns the cached value if one exists;
     * otherwise it picks the matching history entry and turns the show-me flag on. If no entry
     * matches but the flag is already on, it builds a new entry labeled with the cached province
     * and carrier. Otherwise it returns null.
     */
    public final RechargeHistoryBean resolveSelfRechargeHistory() {
        if (selfRechargeHistory != null) {
            return selfRechargeHistory;
        }
        if (containsSelfNumber()) {
            RechargeCenterDataUtil.setHistoryShowMe(true);
            for (RechargeHistoryBean rechargeHistoryBean : allRechargeHistory) {
                if (RiskControlUtil.getAccountPhone().equals(rechargeHistoryBean.getPhoneNum())) {
                    rechargeHistoryBean.setPhoneUserName(getApplication().getString(R.string.huaweipay_title));
                    return rechargeHistoryBean;
                }
            }
        }
        String accountPhone = RiskControlUtil.getAccountPhone();
        if (RechargeCenterDataUtil.isHistoryShowMe() && !TextUtils.isEmpty(accountPhone)) {
            RechargeHistoryBean rechargeHistoryBean = new RechargeHistoryBean();
            rechargeHistoryBean.setPhoneNum(accountPhone);
            rechargeHistoryBean.setPhoneUserName(getApplication().getString(R.string.huaweipay_title));
            rechargeHistoryBean.setPhoneCarrier(province + carrier);
            return rechargeHistoryBean;
        }
        return null;
    }

    /**
     * Posts the result of buildFrequentContactState to accountContactsLiveData from a pool thread.
     */
    public void queryCenterContactsAsync() {
        ThreadPoolFactory.execute(10010,
                TAG, "query_center_contacts", this::updateAccountContacts);
    }

    /**
     * Besides building the set, this saves the first cloud number as the user's last recharge
     * number. With an empty cloud result, the previously stored number is left untouched.
     */
    @NonNull
    public final Set<RechargeHistoryBean> queryAllRechargeHistory() {
        List<RechargeHistoryBean> cloudNumbers = fetchCloudRechargeHistory();
        if (!cloudNumbers.isEmpty()) {
            // The most recent number is stored encrypted
            saveLastRechargeNumber(AesGcm.encrypt(cloudNumbers.get(0).getPhoneNum(), CommonAegisAESManager.getInstance().getAegisKey()));
        }
        Log.i(TAG, "getAllRechargeNumberHistory, cloudNumbers.size = " + cloudNumbers.size());
        // A LinkedHashSet keeps server order, so the most recent number stays first, as
        // buildShowList expects.
        return Collections.synchronizedSet(new LinkedHashSet<>(cloudNumbers));
    }

    public MutableLiveData<ShowFrequentContactUIState> getAccountContactsLiveData() {
        return this.accountContactsLiveData;
    }

    public MutableLiveData<ShowFrequentContactUIState> getFrequentContactsLiveData() {
        return this.frequentContactsLiveData;
    }

    // Preference key is derived from the SHA-256 hash of the user id
    @NonNull
    public final String buildLastNumberKey(String userId) {
        // SHA-256 yields 32 bytes, so the suffix after the fixed prefix is 64 hex characters.
        return "HIS_NUMBER_LAST" + HexUtil.encodeHexString(SHA256.digest(userId.getBytes(StandardCharsets.UTF_8)), true);
    }

    /**
     * Returns an empty string when no user is signed in or nothing is stored; otherwise it
     * decrypts with the same key that queryAllRechargeHistory used.
     */
    public String getLastRechargeNumber() {
        LogC.i("RechargeCenterViewModel", "get last recharge start.");
        String userId = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
        if (StringUtil.isEmpty(userId)) {
            return "";
        }
        String lastRechargeNumber = RechargeSharedPreferences.getInstance().getString(buildLastNumberKey(userId), "");
        if (StringUtil.isEmpty(lastRechargeNumber)) {
            return "";
        }
        return AesGcm.decrypt(lastRechargeNumber, CommonAegisAESManager.getInstance().getAegisKey());
    }

    public MutableLiveData<List<RechargeHistoryBean>> getRechargeHistoryLiveData() {
        return this.rechargeHistoryLiveData;
    }

    /**
     * A linear scan comparing the account phone to each history entry. The caller must hold the
     * set's lock, as queryRechargeHistory does.
     */
    public final boolean containsSelfNumber() {
        for (RechargeHistoryBean rechargeHistoryBean : allRechargeHistory) {
            if (RiskControlUtil.getAccountPhone().equals(rechargeHistoryBean.getPhoneNum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Task body for queryRechargeHistoryAsync; postValue makes it safe to call from a pool thread.
     */
    public final void updateRechargeHistory() {
        rechargeHistoryLiveData.postValue(queryRechargeHistory());
    }

    public final void deleteRechargeNumberRemote(String phoneNumber) {
        // Retry the deletion once on failure
        if (lifeServiceRepo.deleteHistoryNumber(phoneNumber).getReturnCode() != 0) {
            // The result of the second attempt is not checked.
            lifeServiceRepo.deleteHistoryNumber(phoneNumber);
        }
    }

    /**
     * Task body for queryCenterContactsAsync.
     */
    public final void updateAccountContacts() {
        accountContactsLiveData.postValue(buildFrequentContactState());
    }

}
