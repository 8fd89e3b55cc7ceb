/*
 * Loads the campus and WeLink e-card passes for a card list and sorts them into active and
 * not-yet-active groups. loadData posts queryPassData to pool type 10010, and queryPassData hands
 * the stored callback to the pass manager for the groups chosen by getPassGroupsToLoad. Choosing
 * the groups can block for up to 5 seconds on the shield-card check. getCardDataGroups converts a
 * pass list through OneCardDataUtil, may add a built-in e-card bean, and records oneCardSupported
 * for isOneCardSupported to read.
 */
package com.huawei.wallet.accesscard.business.onecard.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.util.OneCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class OneCardPassDataManager {
    public static final String LOG_TAG = "OneCardPassDataManager";

    public IPassDataCallback callback;

    public IPassManager passManager;

    /**
     * Written only in getCardDataGroups, and only when the e-card may be shown, so it keeps its
     * last value whenever that check is skipped.
     */
    public boolean oneCardSupported = false;

    public OneCardPassDataManager(IPassDataCallback callback) {
        this.callback = callback;
        this.passManager = new IPassManagerImpl();
    }

    public boolean isOneCardSupported() {
        return this.oneCardSupported;
    }

    /**
     * The value is stored before the latch is released, so the waiting thread reads the result
     * once await returns.
     */
    public static void onShieldCardSupportResult(AtomicBoolean supported, CountDownLatch latch, boolean isSupport) {
        LogC.info(LOG_TAG, "checkDevSupported shieldCard isSupport = " + isSupport);
        supported.set(isSupport);
        latch.countDown();
    }

    /**
     * Blocks the calling thread for up to 5 seconds. A timeout or an interrupt returns false
     * unless the answer came in before it.
     */
    public final boolean checkDevSupported() {
        AtomicBoolean isSupported = new AtomicBoolean(false);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ShieldCardManager.getInstance(BaseCommonContext.getContext())
            .queryShieldCardAsync(
                aBoolean -> onShieldCardSupportResult(isSupported, countDownLatch, aBoolean));
        try {
            countDownLatch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogC.error(LOG_TAG, "checkDevSupported InterruptedException ");
        }
        LogC.info(LOG_TAG, "checkDevSupported support: " + isSupported.get());
        return isSupported.get();
    }

    /**
     * Restricted mode loads nothing. When isDeviceUnsupported() is false, the two campus groups
     * are loaded only if the blocking shield-card check says yes. When it is true, the e-card
     * group and both campus groups are loaded with no check.
     */
    public final List<String> getPassGroupsToLoad() {
        List<String> groups = new ArrayList<>();
        if (UiUtil.isRestrictedMode(BaseCommonContext.getContext())) {
            return groups;
        }
        if (!CommonUtil.isDeviceUnsupported()) {
            if (checkDevSupported()) {
                groups.add("Campus_Synjones");
                groups.add("Campus_Newcapec");
            }
            return groups;
        }
        groups.add("card_allpowerful");
        groups.add("Campus_Synjones");
        groups.add("Campus_Newcapec");
        return groups;
    }

    /**
     * Drops the callback's old subscription, then loads the pass groups into it; this runs the
     * blocking support check, so loadData moves it onto a pool thread.
     */
    public final void queryPassData() {
        this.passManager.loadPassList(this.callback);
        this.passManager.loadPassDataByIds(getPassGroupsToLoad(), this.callback);
    }

    /**
     * Moves every bean whose status is not 2 from beans to the end of result in the order found,
     * through the iterator. beans must therefore be a modifiable list with no null entries.
     */
    public final void moveInactiveBeans(List<CardViewBean> beans, List<CardViewBean> result) {
        Iterator<CardViewBean> it = beans.iterator();
        while (it.hasNext()) {
            CardViewBean bean = it.next();
            if (bean.getStatus() != 2) {
                result.add(bean);
                it.remove();
            }
        }
    }

    /**
     * True only when TA info exists and some IPassDataImpl in the list has the same pass id as the
     * TA card.
     */
    public final boolean containsWelinkPass(TACardInfo taCardInfo, List<IPassData> passes) {
        if (taCardInfo != null) {
            if (!ListUtils.isEmpty(passes)) {
                for (IPassData passData : passes) {
                    if (!(passData == null || !(passData instanceof IPassDataImpl))) {
                        IPassDataImpl passDataImpl = (IPassDataImpl) passData;
                        if (TextUtils.equals(taCardInfo.getPassId(), passDataImpl.getPassId())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns at once; the pass data then arrives through the callback.
     */
    public void loadData() {
        WalletRunnable queryPassDataTask = this::queryPassData;
        ThreadPoolFactory.executeByType(10010, getClass().getName(), "loadData", queryPassDataTask);
    }

    public List<CardViewBean> getCardViewBeans(Activity activity, List<IPassData> passes) {
        return AccessCardsDataAdapter.buildCardViewBeansFromPasses(activity, this.passManager, passes);
    }

    /**
     * Works on a copy of the input, so the caller's list is never changed. local_data holds the
     * active beans and not_activate_data the rest. A built-in e-card bean is considered only when
     * the list has no one-card pass and the isRemoveNoActiveOneCard preference is unset. Backup
     * support, pass status 0 and isDeviceUnsupported() must then all be true. The TA status is
     * used only when the TA card's user id matches the current account.
     */
    public Map<String, List<CardViewBean>> getCardDataGroups(Context context, List<IPassData> passesList) {
        Map<String, List<CardViewBean>> dataMap = new HashMap<>();
        List<IPassData> passes = passesList == null ? new ArrayList<>() : new ArrayList<>(passesList);
        List<CardViewBean> localDataList = OneCardDataUtil
            .changePassListToCardViewBeans(context, this.passManager, passes);
        List<CardViewBean> inAccessDataList = new ArrayList<>();
        moveInactiveBeans(localDataList, inAccessDataList);
        boolean isRemoveNoActiveOneCard = UserCenterPreferences.getInstance(context)
            .getBoolean("isRemoveNoActiveOneCard", false);
        if (!OneCardUtil.containsOneCard(passes) && !isRemoveNoActiveOneCard) {
            boolean supportBackup = BackupRecoveryUtil.isSupportBackup("card_allpowerful", context);
            boolean supportPassGroupVersion = new IPassManagerImpl().getPassStatusLegacy(context, "card_allpowerful") == 0;
            boolean supportHuaweiPay = CommonUtil.isDeviceUnsupported();
            boolean canShowOneCard = supportBackup && supportPassGroupVersion && supportHuaweiPay;
            LogC.infoWithFlag(LOG_TAG, "supportBackup = " + supportBackup + " supportPassGroupVersion = "
                + supportPassGroupVersion + " supportHuaweiPay = " + supportHuaweiPay, false);
            if (canShowOneCard) {
                this.oneCardSupported = OneCardUtil.containsRemoteOneCard(context);
                if (this.oneCardSupported) {
                    CardViewBean oneCardBean = OneCardUtil.createOneCardBean();
                    TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context)
                        .getCardByAid("hwpass.huawei.welink.pass.ecard");
                    if (!(taCardInfo == null
                        || !TextUtils.equals(taCardInfo.getUserId(), AccountManager.getInstance().getUserId2()))) {
                        oneCardBean.setStatus(taCardInfo.getCardStatus());
                    }
                    // An active built-in bean is listed only if a matching pass exists. An
                    // inactive one goes first in the not-activated list with a restore tip.
                    if (oneCardBean.getStatus() == 2) {
                        if (containsWelinkPass(taCardInfo, passes)) {
                            oneCardBean.setCardSubName(context.getResources().getString(R.string.sub_name_welink_ecard));
                            localDataList.add(oneCardBean);
                        }
                    } else {
                        oneCardBean.setCardSubName(OneCardDataUtil
                            .getOneCardRestoreTip(context, "card_allpowerful", "hwpass.huawei.welink.pass.ecard"));
                        inAccessDataList.add(0, oneCardBean);
                    }
                }
            }
            dataMap.put("local_data", localDataList);
            dataMap.put("not_activate_data", inAccessDataList);
            return dataMap;
        }
        // Gives the same two keys as the branch above; the e-card bean is never added on this
        // path.
        dataMap.put("local_data", localDataList);
        dataMap.put("not_activate_data", inAccessDataList);
        return dataMap;
    }

    /**
     * Does nothing when there is no callback; otherwise it makes the same loadPassList call that
     * opens queryPassData.
     */
    public void releaseCallback() {
        if (this.callback == null) {
            return;
        }
        this.passManager.loadPassList(this.callback);
    }
}
