/*
 * Claims a household card into the wallet, reusing a pass already stored on the device when one
 * exists and applying for a new card instance otherwise. addCard drives the flow through inherited
 * operator steps: it resolves the aid and loads the local passes with getNonHouseHoldPasses. It
 * clears the first pass's usage record on a pool thread, then calls claimCard and records a result
 * code.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.open;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.base.OpenStandardCardInWalletOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取华为家庭卡的操作器
 */
public class ClaimHwHouseHoldCardOperator extends OpenStandardCardInWalletOperator {
    public static final String TAG = "ClaimHwHouseHoldCardOperator";

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param passId   卡passTypeId
     * @param handler  结果回调handler
     * @param referReq refer
     */
    public ClaimHwHouseHoldCardOperator(Context context, String passId, BaseResultHandler handler, String referReq) {
        super(context, passId, handler, referReq);
    }

    /**
     * 获取当前的卡数据，家庭卡类型时去掉扩展卡
     *
     * @param aid 卡aid
     * @return 数据库卡数据集合
     */
    public final List<IPassData> getNonHouseHoldPasses(String aid) {
        // Returns an empty list when the aid has no type group. For the key_hwhousehold group,
        // every expand pass is filtered out; any other group gets the list unchanged. Removals are
        // collected first and applied with removeAll, because removing inside the for-each would
        // throw ConcurrentModificationException.
        String fidCategory = getPassTypeGroup(aid);
        if (StringUtil.isEmpty(fidCategory, true)) {
            return new ArrayList<>();
        }
        List<IPassData> cardList = new IPassManagerImpl().getMainSubPassDataByType(aid);
        List<IPassData> removePassdataList = new ArrayList<>();
        for (IPassData mainSubPassData : cardList) {
            if ("key_hwhousehold".equals(fidCategory) && WhiteCardUtils.isExpandPass(mainSubPassData)) {
                removePassdataList.add(mainSubPassData);
            }
        }
        cardList.removeAll(removePassdataList);
        return cardList;
    }

    public final void deleteUsageRecord(List<IPassData> passList) {
        // Uses only the first pass's id, so passList must be non-empty; addCard checks this before
        // calling.
        PassCommonRouter.getInstance(this.context).deleteUsageRecord(this.passTypeId, passList.get(0).getPassId(), this.context);
    }

    @Override
    public boolean addCard() {
        LogC.info(TAG, "[WhiteCard] add HW house card enter", false);
        // A failed aid initialisation ends the call without recording any return code.
        if (!initAid(this.passTypeId)) {
            return false;
        }
        LogC.info(TAG, "[WhiteCard]addHouseHoldCard existPassId = " + PassUtil.maskMiddle(this.organizationPassId), false);
        checkPassExistInAccount("hwpass.hwhousehold.xx");
        final List<IPassData> passList = getNonHouseHoldPasses(this.passTypeId);
        // Starts false on every attempt. Only the branch that applies for a new instance sets it
        // to true, and it does so before checking whether the application succeeded.
        UserCenterPreferences.getInstance(this.context).putBoolean("isNeedLanguage", false);
        boolean isOpenSuc;
        if (!ListUtils.isEmpty(passList)) {
            // Runs asynchronously, so the deletion may still be in progress while claimCard
            // proceeds.
            ThreadPoolFactory.execute(10010, TAG, "deleteUsageRecordBeforeReusePass", () -> deleteUsageRecord(passList));
        }
        // Example: with two local passes and no organizationPassId, the second branch adopts pass
        // 0's type and id. With an organizationPassId already set, only pass 0's type is taken.
        if (!StringUtil.isEmpty(this.organizationPassId, true) && passList.size() > 0) {
            this.passTypeIdentifier = passList.get(0).getPassType();
            isOpenSuc = claimCard();
        } else if (passList.size() > 0) {
            this.passTypeIdentifier = passList.get(0).getPassType();
            this.organizationPassId = passList.get(0).getPassId();
            isOpenSuc = claimCard();
        } else {
            // A non-zero result returns false here, skipping the failure code recorded below.
            isOpenSuc = applyCardInstance(this.passTypeId) == 0;
            UserCenterPreferences.getInstance(this.context).putBoolean("isNeedLanguage", true);
            if (!isOpenSuc) {
                return false;
            }
            isOpenSuc = claimCard();
        }
        if (isOpenSuc) {
            addPassDealReturnCode(0, "4230");
        } else {
            addPassDealReturnCode(-999, "4222");
        }
        return isOpenSuc;
    }
}
