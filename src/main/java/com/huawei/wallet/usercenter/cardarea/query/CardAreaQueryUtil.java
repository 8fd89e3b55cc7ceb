/*
 * Counts the cards a user holds in each wallet category and reports changed counts to a card-area
 * callback. refreshCardAreaData is the entry point: it reads secure-element card records on a
 * worker pool, license and passport passes through one pass manager per category, membership cards
 * through a data manager, and non-pay cards through a listener. Every category result goes to
 * saveCardNum, which compares the new count with the one kept in user-center preferences, notifies
 * the callback on the UI thread only when they differ, and then stores the new count. Counts that
 * depend on the account wait for a login callback, which supplies the user id used to filter
 * cards.
 */
package com.huawei.wallet.usercenter.cardarea.query;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.constant.PassKeyConstant;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.nonpay.operate.OnGetNonPayCardListListener;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.cardarea.callback.CardAreaCallback;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnGetNonPayCardListListener so that onResult can recount bank cards once a non-pay
 * list refresh finishes. Each instance is tied to one Activity, whose context and UI thread all
 * queries use.
 */
public class CardAreaQueryUtil implements OnGetNonPayCardListListener {
    /**
     * Preference keys under which saveCardNum stores each category's count and reports it through
     * the callback; the methods below pass the same strings as literals.
     */
    public static final String ACCESS_CARD_KEY = "accesscard_key";

    public static final String BANKCARD_KEY = "bankcard_key";

    public static final String BANKCARD_LEGACY_KEY = "bankcard_key";

    public static final String CARD_ALL_POWERFUL = "card_allpowerful";

    public static final String DCEP_KEY = "dcep_key";

    public static final String DRIVER_LICENSE_KEY = "driver_license_key";

    public static final String DRIVING_LICENSE_KEY = "driving_license_key";

    public static final String EID_KEY = "EID_key";

    public static final String HK_AND_MACAO_LICENSE_KEY = "hkandmacao_license_key";

    public static final String ID_CARD_KEY = "idcard_key";

    public static final String LICENSE_DRIVER = "license_driver";

    public static final String MEMBERSHIP_KEY = "membership_key";

    public static final String ONE_CARD_KEY = "onecard_key";

    public static final String OTHER_LICENSE_KEY = "other_license_key";

    public static final String PASSPORT_KEY = "passport_key";

    public static final String RIDE_CODE_KEY = "ride_code_key";

    public static final String TAG = "CardAreaQueryUtil";

    public static final String TRANSPORTATION_KEY = "transportation_key";

    public Activity activity;

    /**
     * Set when subscribeAccessCardData first subscribes, so later refreshes do not create and
     * register a second manager and callback.
     */
    public volatile boolean accessCardSubscribed = false;

    public IPassDataCallback accessCardCallback;

    public IPassManagerImpl accessCardPassManager;

    public CardAreaCallback cardAreaCallback;

    /**
     * Becomes true after the first refresh that has storage permission. It switches membership
     * loading from loadData to reloadData and stops the license, passport and ID queries from
     * running again.
     */
    public volatile boolean cardNumLoaded = false;

    public IPassManagerImpl idCardPassManager;

    public IPassDataCallback idCardCallback;

    /**
     * Read by onAccessCardPassChanged to skip the first delivery from the access-card
     * subscription.
     */
    public boolean isFirstCallback = true;

    public MembershipDataManager membershipDataManager;

    public IPassDataCallback driverCallback;

    public IPassManager driverPassManager;

    public IPassManager hkMacaoPassManager;

    public IPassDataCallback drivingCallback;

    public IPassManager drivingPassManager;

    public IPassDataCallback otherLicenseCallback;

    public IPassManager otherLicensePassManager;

    public IPassDataCallback passportCallback;

    public IPassManager passportPassManager;

    public IPassDataCallback hkMacaoCallback;

    /**
     * Holds the last saved count for each category key; saveCardNum reads it to decide whether to
     * notify.
     */
    public UserCenterPreferences userCenterPreferences;

    public CardAreaQueryUtil(Activity activity2) {
        this.activity = activity2;
        this.userCenterPreferences = UserCenterPreferences.getInstance(activity2);
    }

    /**
     * Filters with isValidAccessCard, counts the survivors with countValidAccessCards, then adds
     * car-key cards found through two separate lookups. str must be non-null because equals is
     * called on it.
     */
    public final int countActivatedAccessCards(String str, ArrayList<TACardInfo> arrayList) {
        int i2;
        ArrayList<TACardInfo> arrayList2 = new ArrayList<>();
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            if (isValidAccessCard(str, arrayList.get(i3))) {
                arrayList2.add(arrayList.get(i3));
            }
        }
        int i4 = countValidAccessCards(arrayList2);
        LogC.info(TAG, "activitedAccessCard size is " + i4, false);
        // A card looked up by this pass AID adds one when it belongs to the user and has status
        // 230, a status apart from the value 2 that isValidAccessCard accepts.
        BaseCardInfo cardByAid = WalletTaManager.getOrInitInstance(this.activity).getCardByAid("hwpass.carkey.hongqi");
        if (!(cardByAid == null || !str.equals(cardByAid.getUserId()) || cardByAid.getCardStatus() != 230)) {
            LogC.info(TAG, "activited hq carkey", false);
            i4++;
        }
        // When the card with this wallet id belongs to the user, each NFC pass DB entry with the
        // same AID adds one; null entries and other AIDs leave the count unchanged. Example: three
        // entries, two with this AID, raise a count of 4 to 6.
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(this.activity).queryCardByWalletId("A00000086849434345444B7631");
        if (queryCardByWalletId != null && str.equals(queryCardByWalletId.getUserId())) {
            List<NfcPassCardInfoItem> nfcPassCardInfoList = WalletCardInfoDBManager.getInstance(this.activity).getNfcPassCardInfoList();
            if (nfcPassCardInfoList != null) {
                for (NfcPassCardInfoItem nfcPassCardInfoItem : nfcPassCardInfoList) {
                    if (nfcPassCardInfoItem == null || !"A00000086849434345444B7631".equals(nfcPassCardInfoItem.getAid())) {
                        i2 = i4;
                    } else {
                        i2 = i4 + 1;
                    }
                    i4 = i2;
                }
            }
            LogC.info(TAG, "activitedAccessCard after calculate car key size is " + i4, false);
        }
        return i4;
    }

    /**
     * Runs the driver-license pass lookup on the worker pool; the result reaches updateDriverNum
     * through the callback created in queryDriverPassData. The other single-id query methods in
     * this class follow the same pattern.
     */
    public final void queryDriverNum() {
        final ArrayList arrayList = new ArrayList();
        arrayList.add("license_driver");
        ThreadPoolFactory.executeByType(10010, TAG, "getDriverNum", new WalletRunnable() {
            @Override
            public void run() {
                CardAreaQueryUtil.this.queryDriverPassData(arrayList);
            }
        });
    }

    public final void queryDrivingNum() {
        final ArrayList arrayList = new ArrayList();
        arrayList.add("licens_driving");
        ThreadPoolFactory.executeByType(10010, TAG, "getDrivingNum", new WalletRunnable() {
            @Override
            public void run() {
                CardAreaQueryUtil.this.queryDrivingPassData(arrayList);
            }
        });
    }

    public final void queryHkMacaoNum() {
        final ArrayList arrayList = new ArrayList();
        arrayList.add("license_hkandmacao");
        ThreadPoolFactory.executeByType(10010, TAG, "getHKAndMacaoNum", new WalletRunnable() {
            @Override
            public void run() {
                CardAreaQueryUtil.this.queryHkMacaoPassData(arrayList);
            }
        });
    }

    public final void queryIdCardNum() {
        final ArrayList arrayList = new ArrayList();
        arrayList.add("license_idcard");
        ThreadPoolFactory.executeByType(10010, TAG, "getIDCardNum", new WalletRunnable() {
            @Override
            public void run() {
                CardAreaQueryUtil.this.queryIdCardPassData(arrayList);
            }
        });
    }

    public final void queryMembershipNum() {
        LogC.info(TAG, "getMembershipCardNum start", false);
        // The manager and its callback are created once and reused on later calls; receipt titles
        // are refreshed only when it is created.
        if (this.membershipDataManager == null) {
            this.membershipDataManager = new MembershipDataManager(this.activity, new IMembershipDataCallBack() {
                @Override
                public void onLoadFailed(int i) {
                    LogC.info(CardAreaQueryUtil.TAG, "fail error is " + i, false);
                }

                @Override
                public void onDataLoaded(List<CardViewBean> list) {
                    CardAreaQueryUtil.this.updateMembershipNum(list);
                }
            });
            this.membershipDataManager.refreshReceiptTitleList();
        }
        LogC.debug(TAG, "loadData start");
        // On the first refresh this runs before cardNumLoaded becomes true, so loadData runs;
        // refreshes after that use reloadData.
        if (this.cardNumLoaded) {
            this.membershipDataManager.reloadData();
        } else {
            this.membershipDataManager.loadData();
        }
    }

    /**
     * Runs only when z is false; onResult then recounts bank cards when the update finishes.
     */
    public final void queryNonPayCards(boolean z) {
        if (!z) {
            NonPayOperate.updateNonPayCardList(this.activity, this);
        }
    }

    public final void queryOtherLicenseNum() {
        final ArrayList arrayList = new ArrayList();
        arrayList.add("license_other");
        ThreadPoolFactory.executeByType(10010, TAG, "getOtherLicenseNum", new WalletRunnable() {
            @Override
            public void run() {
                CardAreaQueryUtil.this.queryOtherLicensePassData(arrayList);
            }
        });
    }

    /**
     * Each call replaces the stored manager and callback, so unregisterCallbacks reaches only the
     * latest pair.
     */
    public final void queryPassportCards(List<String> list) {
        this.passportPassManager = new IPassManagerImpl();
        this.passportCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                CardAreaQueryUtil.this.updatePassportNum(list);
            }
        };
        this.passportPassManager.loadPassDataByIds(list, this.passportCallback);
    }

    public final void queryPassportNum() {
        final ArrayList arrayList = new ArrayList();
        arrayList.add("license_passport");
        ThreadPoolFactory.executeByType(10010, TAG, "getPassportNum", new WalletRunnable() {
            @Override
            public void run() {
                CardAreaQueryUtil.this.queryPassportPassData(arrayList);
            }
        });
    }

    /**
     * Runs only when z is true. The TA card list is read on the worker pool and handed to
     * loadAccountCards, which waits for the account login before counting.
     */
    public final void queryTaCardNum(boolean z) {
        if (z) {
            ThreadPoolFactory.executeByType(10010, TAG, "getTACardNum", new WalletRunnable() {
                @Override
                public void run() {
                    ArrayList<TACardInfo> allCards = WalletTaManager.getOrInitInstance(CardAreaQueryUtil.this.activity).getAllCards();
                    CardAreaQueryUtil.this.loadAccountCards(allCards);
                }
            });
        }
    }

    /**
     * Saves the size of the sorted bank card list; a null list saves 0.
     */
    public final void updateBankCardNum(boolean copyWriting) {
        List sortedBankCardList = CombinationBankCardListManager.getInstance().getSortedBankCardList();
        if (sortedBankCardList == null) {
            LogC.info(TAG, "BankCardNum is null: ", false);
            saveCardNum("bankcard_key", 0);
            return;
        }
        saveCardNum("bankcard_key", sortedBankCardList.size());
        LogC.info(TAG, "bankCard size is " + sortedBankCardList.size(), false);
    }

    /**
     * Saves 1 when DCEP is available and 0 otherwise, so this count is a flag rather than a number
     * of cards.
     */
    public final void updateDcepNum() {
        if (!DcepBaseUtil.isDcepAvailable()) {
            LogC.debug(TAG, "dcep is unavailable");
            saveCardNum("dcep_key", 0);
            return;
        }
        LogC.debug(TAG, "dcep is available");
        saveCardNum("dcep_key", 1);
    }

    /**
     * Reads the sorted TA card list itself instead of the list passed to loadAccountCards. A null
     * or empty list saves 0 without calling countActivatedAccessCards, so the car-key lookups are
     * skipped as well.
     */
    public final void updateAccessCardNum(String str) {
        ArrayList<TACardInfo> allCardsSorted = WalletTaManager.getOrInitInstance(this.activity).getAllCardsSorted();
        if (allCardsSorted == null || allCardsSorted.size() == 0) {
            saveCardNum("accesscard_key", 0);
            return;
        }
        int countActivatedAccessCards = countActivatedAccessCards(str, allCardsSorted);
        saveCardNum("accesscard_key", countActivatedAccessCards);
        LogC.info(TAG, "getAccessCardNum size is " + countActivatedAccessCards, false);
    }

    /**
     * Counts group type 4 cards always, and group type 6 cards unless their issuer is one of the
     * three excluded ids or their AID equals the excluded AID; all other group types are ignored.
     * Example: types 4, 6 with issuer key_stdcar, 6 with another issuer, and 2 give a count of 2.
     */
    public final int countValidAccessCards(List<TACardInfo> list) {
        if (list.size() == 0) {
            return 0;
        }
        int i2 = 0;
        ArrayList arrayList = new ArrayList();
        while (i2 < list.size()) {
            if (list.get(i2).getCardGroupType() == 4) {
                arrayList.add(list.get(i2));
            } else if (list.get(i2).getCardGroupType() == 6) {
                if ("ticket_event_oversea".equals(list.get(i2).getIssuerId()) || "MembershipCard_NFC".equals(list.get(i2).getIssuerId())) {
                    LogC.info(TAG, "getAccessCardNum ingore ticket", false);
                } else if ("key_stdcar".equals(list.get(i2).getIssuerId())) {
                    LogC.info(TAG, "getAccessCardNum ingore icce car key, ", false);
                } else if (TextUtils.equals(list.get(i2).getAid(), "A000000809434343444B417631")) {
                    LogC.info(TAG, "getAccessCardNum ingore ccc main ta", false);
                } else {
                    arrayList.add(list.get(i2));
                }
            }
            i2++;
        }
        return arrayList.size();
    }

    /**
     * A non-null list is saved on the UI thread and its size is also stored under driver_card_num.
     * A null list saves 0 on the caller's thread and leaves driver_card_num unchanged. The other
     * license updates below split their work the same way.
     */
    public final void updateDriverNum(final List<IPassData> list) {
        if (list != null) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    saveCardNum("driver_license_key", list.size());
                    LogC.info(CardAreaQueryUtil.TAG, "driver size is " + list.size(), false);
                    CardAreaQueryUtil.this.userCenterPreferences.putInt("driver_card_num", list.size());
                }
            });
        } else {
            saveCardNum("driver_license_key", 0);
        }
    }

    public final void updateDrivingNum(final List<IPassData> list) {
        if (list != null) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    saveCardNum("driving_license_key", list.size());
                    LogC.info(CardAreaQueryUtil.TAG, "Driving size is " + list.size(), false);
                    CardAreaQueryUtil.this.userCenterPreferences.putInt("driving_card_num", list.size());
                }
            });
        } else {
            saveCardNum("driving_license_key", 0);
        }
    }

    public final void updateHkMacaoNum(final List<IPassData> list) {
        if (list != null) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    saveCardNum("hkandmacao_license_key", list.size());
                    LogC.info(CardAreaQueryUtil.TAG, "HKAndMacao size is " + list.size(), false);
                    CardAreaQueryUtil.this.userCenterPreferences.putInt("hkandmacao_card_num", list.size());
                }
            });
        } else {
            saveCardNum("hkandmacao_license_key", 0);
        }
    }

    /**
     * Same split as the other license counts, with the UI-thread part in updateIdCardResult.
     */
    public final void updateIdCardNum(final List<IPassData> list) {
        if (list == null) {
            saveCardNum("idcard_key", 0);
        } else {
            this.activity.runOnUiThread(() -> updateIdCardResult(list));
        }
    }

    public final void updateIdCardResult(List list) {
        saveCardNum("idcard_key", list.size());
        LogC.info(TAG, "idcard size is " + list.size(), false);
        this.userCenterPreferences.putInt("id_card_num", list.size());
    }

    /**
     * Filtering runs on the caller's thread and only the save is posted to the UI thread. Type 505
     * cards are dropped when the zhouji control status is nonzero, and type 507 cards when the
     * scan control status is nonzero. Example: types 505, 507 and 100 with statuses 1 and 0 give a
     * count of 2.
     */
    public final void updateMembershipNum(List<CardViewBean> list) {
        if (list == null) {
            saveCardNum("membership_key", 0);
            return;
        }
        final ArrayList arrayList = new ArrayList();
        int zhoujiControlStatus = ZhouJiModelControl.getZhoujiControlStatus(this.activity);
        LogC.info(TAG, "zhouji supportVersion = " + zhoujiControlStatus, false);
        int scanMemberCardControlStatus = ScanMembershipCardControl.getScanMemberCardControlStatus(this.activity);
        LogC.info(TAG, "ScanMembershipCard supportVersion = " + scanMemberCardControlStatus, false);
        for (CardViewBean cardViewBean : list) {
            if (505 != cardViewBean.getCardType() || zhoujiControlStatus == 0) {
                if (507 != cardViewBean.getCardType() || scanMemberCardControlStatus == 0) {
                    arrayList.add(cardViewBean);
                }
            }
        }
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                saveCardNum("membership_key", arrayList.size());
                LogC.info(CardAreaQueryUtil.TAG, "membership size is " + arrayList.size(), false);
            }
        });
    }

    public final void updateOtherLicenseNum(final List<IPassData> list) {
        if (list == null) {
            saveCardNum("other_license_key", 0);
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                saveCardNum("other_license_key", list.size());
                LogC.info(CardAreaQueryUtil.TAG, "other license size is " + list.size(), false);
                CardAreaQueryUtil.this.userCenterPreferences.putInt("other_card_num", list.size());
            }
        });
    }

    /**
     * Counts the user's cards that isValidOneCard accepts. A null or empty list and a list with no
     * match both save 0.
     */
    public final void updateOneCardNum(String str) {
        ArrayList<TACardInfo> allCardsSorted = WalletTaManager.getOrInitInstance(this.activity).getAllCardsSorted();
        if (allCardsSorted == null || allCardsSorted.size() == 0) {
            saveCardNum("onecard_key", 0);
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < allCardsSorted.size(); i2++) {
            if (isValidOneCard(str, allCardsSorted.get(i2))) {
                arrayList.add(allCardsSorted.get(i2));
            }
        }
        if (arrayList.size() > 0) {
            saveCardNum("onecard_key", arrayList.size());
            LogC.info(TAG, "oneCard size is " + arrayList.size(), false);
            return;
        }
        saveCardNum("onecard_key", 0);
    }

    /**
     * Lists of two or more go through removeDuplicatedCards; a single entry or an empty list is
     * counted as it is.
     */
    public final void updatePassportNum(final List<IPassData> list) {
        if (list != null) {
            final List<IPassData> list2 = new ArrayList<>();
            if (list.size() > 1) {
                list2.addAll(removeDuplicatedCards(list));
            } else {
                list2.addAll(list);
            }
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    saveCardNum("passport_key", list2.size());
                    LogC.info(CardAreaQueryUtil.TAG, "dealPassportResult passport size is " + list2.size(), false);
                    CardAreaQueryUtil.this.userCenterPreferences.putInt("passport_card_num", list2.size());
                }
            });
            return;
        }
        saveCardNum("passport_key", 0);
    }

    /**
     * Called when the non-pay card update started by queryNonPayCards finishes; any result code
     * leads to a bank card recount.
     */
    @Override
    public void onResult(int i2) {
        updateBankCardNum(false);
    }

    /**
     * cardAreaCallback must be non-null here; saveCardNum checks it before posting this call.
     */
    public final void notifyCardCount(String str, int i2) {
        this.cardAreaCallback.onCardTypeCount(str, i2);
    }

    /**
     * Keeps group type 2 cards with status 2, then drops those whose wallet record names another
     * user. Example: five cards, three matching type and status, one owned by someone else, save
     * 2.
     */
    public final void updateTransportationNum(ArrayList<TACardInfo> arrayList, String str) {
        if (arrayList == null) {
            LogC.info(TAG, "TranportationCardNum is null", false);
            saveCardNum("transportation_key", 0);
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            if (arrayList.get(i2).getCardGroupType() == 2 && arrayList.get(i2).getCardStatus() == 2) {
                arrayList2.add(arrayList.get(i2));
            }
        }
        filterCardsByUser(str, arrayList2);
        saveCardNum("transportation_key", arrayList2.size());
        LogC.info(TAG, "transporationCard size is " + arrayList2.size(), false);
    }

    /**
     * Saves -1 when the user has an EID card and 0 otherwise, so a change in presence is reported
     * through saveCardNum like any other count.
     */
    public final void checkEidNum(String str) {
        if (CtidTaManager.getInstance(this.activity).hasEidCard(str)) {
            saveCardNum("EID_key", -1);
            LogC.info(TAG, "eid size is 1", false);
            return;
        }
        saveCardNum("EID_key", 0);
        LogC.info(TAG, "eid size is 0", false);
    }

    /**
     * Picks the info field that identifies a pass for deduplication: id for the passport and
     * driver styles, plateNO for the driving style, and an empty string for any other style.
     */
    public final String getCardIdField(PassDataInfo passDataInfo) {
        String passStyleIdentifier = passDataInfo.getPassStyleIdentifier();
        if (passStyleIdentifier.equals("hwpass.com.huawei.pass.passport") || passStyleIdentifier.equals("hwpass.com.huawei.pass.driver")) {
            return "id";
        }
        if (passStyleIdentifier.equals("hwpass.com.huawei.pass.driving")) {
            return "plateNO";
        }
        return "";
    }

    /**
     * Accepts a card only when it belongs to the user, has status 2, and is not an all-powerful,
     * eid_passwordfree or campus card; all-powerful and campus cards are counted by isValidOneCard
     * instead.
     */
    public final boolean isValidAccessCard(String str, TACardInfo tACardInfo) {
        if (tACardInfo == null) {
            return false;
        }
        if (!str.equals(tACardInfo.getUserId()) || tACardInfo.getCardStatus() != 2 || "card_allpowerful".equals(tACardInfo.getIssuerId()) || "eid_passwordfree".equals(tACardInfo.getIssuerId()) || CampusPassTypeUtil.isCampusPackage(tACardInfo.getIssuerId())) {
            return false;
        }
        return true;
    }

    /**
     * Accepts the user's status-2 cards whose issuer is card_allpowerful or a campus package.
     */
    public final boolean isValidOneCard(String str, TACardInfo tACardInfo) {
        if (tACardInfo == null) {
            return false;
        }
        if (!str.equals(tACardInfo.getUserId()) || !("card_allpowerful".equals(tACardInfo.getIssuerId()) || CampusPassTypeUtil.isCampusPackage(tACardInfo.getIssuerId())) || tACardInfo.getCardStatus() != 2) {
            return false;
        }
        LogC.info(TAG, "has valid onecard", false);
        return true;
    }

    /**
     * Removes in place the cards whose wallet record has a different, non-empty user id; cards
     * with no record or an empty user id stay. Cards after the stopping point are left unchecked.
     */
    public final void filterCardsByUser(String str, ArrayList<TACardInfo> arrayList) {
        Iterator<TACardInfo> it = arrayList.iterator();
        // stops at the first card without an AID
        while (it.hasNext()) {
            if (filterUserCard(str, it)) {
                return;
            }
        }
    }

    /**
     * Advances the iterator by one. It returns true to end the scan when the card is null or has
     * no AID; otherwise it returns false, after removing the card through the iterator when
     * needed, which avoids a ConcurrentModificationException during the loop.
     */
    public final boolean filterUserCard(String str, Iterator<TACardInfo> it) {
        TACardInfo next = it.next();
        if (next == null || TextUtils.isEmpty(next.getAid())) {
            return true;
        }
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(this.activity).queryCardByWalletId(next.getAid());
        if (queryCardByWalletId != null && !TextUtils.isEmpty(queryCardByWalletId.getUserId()) && !queryCardByWalletId.getUserId().equals(str)) {
            it.remove();
        }
        return false;
    }

    /**
     * Counting waits for the login callback. On a login error, a null account or an empty user id
     * nothing is saved, so the previous counts stay in preferences.
     */
    public final void loadAccountCards(final ArrayList<TACardInfo> arrayList) {
        AccountManager.getInstance().loginHWAccountWithFlag(this.activity, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i2) {
                LogC.info(CardAreaQueryUtil.TAG, "onLoginError, errorCode is " + i2, false);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (accountInfo == null) {
                    LogC.error(CardAreaQueryUtil.TAG, "accountInfo is null", false);
                    return;
                }
                String userId = accountInfo.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    LogC.info(CardAreaQueryUtil.TAG, "accountID is empty", false);
                    return;
                }
                LogC.info(CardAreaQueryUtil.TAG, "accountID is not null", false);
                // Transportation uses the list read before login, while the other counts read
                // their own sources; updateDcepNum does not use the user id.
                CardAreaQueryUtil.this.updateTransportationNum(arrayList, userId);
                CardAreaQueryUtil.this.updateBankCardNum(true);
                CardAreaQueryUtil.this.updateAccessCardNum(userId);
                CardAreaQueryUtil.this.updateOneCardNum(userId);
                CardAreaQueryUtil.this.checkEidNum(userId);
                CardAreaQueryUtil.this.updateDcepNum();
            }
        }, true);
    }

    public final void queryHkMacaoPassData(List<String> list) {
        this.hkMacaoPassManager = new IPassManagerImpl();
        this.hkMacaoCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                CardAreaQueryUtil.this.updateHkMacaoNum(list);
            }
        };
        this.hkMacaoPassManager.loadPassDataByIds(list, this.hkMacaoCallback);
    }

    /**
     * Handles each delivery from the access-card subscription; only the fact that a delivery
     * arrived is used, not the list itself.
     */
    public final void onAccessCardPassChanged(List<IPassData> list) {
        // the first callback after subscribing is ignored
        if (this.isFirstCallback) {
            this.isFirstCallback = false;
        } else {
            notifyAccessCardNumOnly();
        }
    }

    /**
     * Repeats the login step of loadAccountCards but recounts only access cards.
     */
    public final void notifyAccessCardNumOnly() {
        LogC.debug(TAG, "notifyAccessCardNumOnly start");
        AccountManager.getInstance().loginHWAccountWithFlag(this.activity, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i2) {
                LogC.info(CardAreaQueryUtil.TAG, "onLoginError, errorCode is " + i2, false);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (accountInfo == null) {
                    LogC.error(CardAreaQueryUtil.TAG, "accountInfo is null", false);
                    return;
                }
                String userId = accountInfo.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    LogC.info(CardAreaQueryUtil.TAG, "accountID is empty", false);
                    return;
                }
                LogC.info(CardAreaQueryUtil.TAG, "accountID is not null", false);
                CardAreaQueryUtil.this.updateAccessCardNum(userId);
            }
        }, true);
    }

    public final void queryDrivingPassData(List<String> list) {
        this.drivingPassManager = new IPassManagerImpl();
        this.drivingCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                CardAreaQueryUtil.this.updateDrivingNum(list);
            }
        };
        this.drivingPassManager.loadPassDataByIds(list, this.drivingCallback);
    }

    public final void queryDriverPassData(List<String> list) {
        this.driverPassManager = new IPassManagerImpl();
        this.driverCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                CardAreaQueryUtil.this.updateDriverNum(list);
            }
        };
        this.driverPassManager.loadPassDataByIds(list, this.driverCallback);
    }

    public final void queryOtherLicensePassData(List<String> list) {
        this.otherLicensePassManager = new IPassManagerImpl();
        this.otherLicenseCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                CardAreaQueryUtil.this.updateOtherLicenseNum(list);
            }
        };
        this.otherLicensePassManager.loadPassDataByIds(list, this.otherLicenseCallback);
    }

    /**
     * Uses the manager and callback assigned in subscribeAccessCardData, which sets both before
     * posting this call to the worker pool.
     */
    public final void registerAccessCardListener() {
        this.accessCardPassManager.loadPassDataByIds(PassKeyConstant.ACCESS_CARD_PASS_STYLES, this.accessCardCallback);
    }

    /**
     * z chooses the source: true reads TA cards and may subscribe to access-card passes, false
     * refreshes non-pay cards. Without storage permission no pass or membership queries run and
     * cardNumLoaded stays false, so those queries run on a later refresh that has permission.
     */
    public void refreshCardAreaData(boolean z) {
        queryTaCardNum(z);
        queryNonPayCards(z);
        if (WalletPermissionsUtil.hasStoragePermission()) {
            queryMembershipNum();
            // License, passport and ID counts are queried once per instance, and later refreshes
            // rerun only membership. Access cards are subscribed here only when z is true on that
            // first pass; after it, cardNumLoaded blocks another attempt.
            if (!this.cardNumLoaded) {
                queryPassportNum();
                queryDriverNum();
                queryDrivingNum();
                subscribeAccessCardData(z);
                queryHkMacaoNum();
                queryOtherLicenseNum();
                queryIdCardNum();
                // Set once the queries are posted, not once they finish, so a refresh that arrives
                // while they run does not post them again.
                this.cardNumLoaded = true;
            }
        }
    }

    public final void queryIdCardPassData(List<String> list) {
        this.idCardPassManager = new IPassManagerImpl();
        this.idCardCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                CardAreaQueryUtil.this.updateIdCardNum(list);
            }
        };
        this.idCardPassManager.loadPassDataByIds(list, this.idCardCallback);
    }

    /**
     * Delegates to queryPassportCards, which stores the manager and callback that
     * unregisterCallbacks uses.
     */
    public final void queryPassportPassData(List<String> list) {
        queryPassportCards(list);
    }

    /**
     * The flag is set before any work starts, and registration is posted to the worker pool only
     * after the manager and callback fields are assigned.
     */
    public final void subscribeAccessCardData(boolean z) {
        if (z && !this.accessCardSubscribed) {
            this.accessCardSubscribed = true;
            this.accessCardPassManager = new IPassManagerImpl();
            this.accessCardCallback = new IPassDataCallback() {
                @Override
                public void onPassDataLoaded(List<IPassData> list) {
                    CardAreaQueryUtil.this.onAccessCardPassChanged(list);
                }
            };
            LogC.debug(TAG, "subscribeAccessCardPass start");
            ThreadPoolFactory.executeByType(10010, TAG, "subscribePassData", new WalletRunnable() {
                @Override
                public void run() {
                    CardAreaQueryUtil.this.registerAccessCardListener();
                }
            });
        }
    }

    /**
     * Releases the membership manager and passes each category's stored callback to its pass
     * manager through loadPassList; managers that were never created are skipped. cardNumLoaded
     * and accessCardSubscribed are not reset.
     */
    public void unregisterCallbacks() {
        if (this.membershipDataManager != null) {
            this.membershipDataManager.release();
        }
        if (this.passportPassManager != null) {
            this.passportPassManager.loadPassList(this.passportCallback);
        }
        if (this.driverPassManager != null) {
            this.driverPassManager.loadPassList(this.driverCallback);
        }
        if (this.drivingPassManager != null) {
            this.drivingPassManager.loadPassList(this.drivingCallback);
        }
        if (this.accessCardPassManager != null) {
            this.accessCardPassManager.loadPassList(this.accessCardCallback);
        }
        if (this.hkMacaoPassManager != null) {
            this.hkMacaoPassManager.loadPassList(this.hkMacaoCallback);
        }
        if (this.otherLicensePassManager != null) {
            this.otherLicensePassManager.loadPassList(this.otherLicenseCallback);
        }
        if (this.idCardPassManager != null) {
            this.idCardPassManager.loadPassList(this.idCardCallback);
        }
    }

    /**
     * Keys each pass by the value of the field chosen by getCardIdField and keeps the first pass
     * seen for each key; entries that are not IPassDataImpl are dropped. The output follows
     * HashMap iteration order, not input order. Example: two passports with the same id and one
     * with another id give 2.
     */
    public final List<IPassData> removeDuplicatedCards(List<IPassData> list) {
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = new HashMap();
        for (IPassData iPassData : list) {
            if (iPassData instanceof IPassDataImpl) {
                String passData = ((IPassDataImpl) iPassData).getPassData();
                PassDataInfo passDataInfo = PassUtil.jsonToObject(passData, PassDataInfo.class);
                String commonFieldByInfoKey = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, getCardIdField(passDataInfo));
                if (!hashMap.containsKey(commonFieldByInfoKey)) {
                    hashMap.put(commonFieldByInfoKey, iPassData);
                } else {
                    LogC.info(TAG, "removeDuplicatedCard find same card", false);
                }
            } else {
                LogC.error(TAG, "passData not IPassDataImpl", false);
            }
        }
        LogC.info(TAG, "removeDuplicatedCard infoMaps:" + hashMap.size(), false);
        arrayList.addAll(hashMap.values());
        return arrayList;
    }

    /**
     * Until this is set, counts are still saved but changes are not reported, and they are not
     * reported later either, because the stored value already matches.
     */
    public void setCardAreaCallback(CardAreaCallback cardAreaCallback2) {
        this.cardAreaCallback = cardAreaCallback2;
    }

    /**
     * A missing key counts as 0, so saving 0 for a new category does not notify. Example: stored
     * 3, new 5 logs and posts notifyCardCount with 5 to the UI thread; stored 5, new 5 only writes
     * 5 again.
     */
    public final void saveCardNum(final String str, final int i2) {
        int i3;
        if (this.userCenterPreferences.containsKey(str)) {
            i3 = this.userCenterPreferences.getInt(str, 0);
        } else {
            i3 = 0;
        }
        if (i2 != i3) {
            LogC.info(TAG, "cardtype is " + str + " ,spSize is " + i3 + " ,realsize is " + i2, false);
            if (this.cardAreaCallback != null) {
                UIUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        CardAreaQueryUtil.this.notifyCardCount(str, i2);
                    }
                });
            }
        }
        // Written even when unchanged or when no callback is set, so the next call compares
        // against the latest count.
        this.userCenterPreferences.putInt(str, i2);
    }
}
