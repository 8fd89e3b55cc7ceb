/*
 * Decides whether an access-card or car-key opening guide can be offered for a tapped AID. If so,
 * it hands the request to QueryServiceCardGuideManager under task 1 of the caller's
 * MultiCondition. queryOpenCardGuide first checks for an Activity, then on a pool thread sends
 * car-key AIDs to checkCarKeyControl and all other AIDs through a pass type id lookup and
 * judgePassTypeGroupSatisfied. Both routes end in jumpOpenCardGuideActivity, which resolves the
 * final pass type id and builds the guide bundle, while each dead end reports null to the callback
 * and completes task 1 itself. mAid, mPassTypeId and mPassTypeGroup live on the shared singleton
 * and are written and read within one worker run, so overlapping queries overwrite each other's
 * values.
 */
package com.huawei.wallet.swipe.opencard.guide;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class AccessCardOpenGuideManager implements SwipeOpenCardGuideApi {

    private static final String TAG = "AccessCardOpenGuideManager";

    /**
     * Task number this manager completes on the MultiCondition, either itself at a dead end or by
     * passing it to queryGuideCards; the eID manager uses 2.
     */
    private static final int ACCESS_CARD_CONDITION_TYPE = 1;

    /**
     * White-card AIDs: a match here takes the pass type id from
     * WhiteCardUtils.getWhiteCardPassTypeId instead of the fixed table in resolvePassTypeIdByAid.
     */
    private static final List<String> ACCESS_CARD_AIDS = Arrays.asList(
            OpenCardGuideConstant.AID_ACCESS_CARD_0020, OpenCardGuideConstant.AID_ACCESS_CARD_0407,
            OpenCardGuideConstant.AID_ACCESS_CARD_0023, OpenCardGuideConstant.AID_ACCESS_CARD_0404,
            OpenCardGuideConstant.AID_ACCESS_CARD_6100, OpenCardGuideConstant.AID_ACCESS_CARD_0403,
            OpenCardGuideConstant.AID_ACCESS_CARD_0402, OpenCardGuideConstant.AID_ACCESS_CARD_0021);

    /**
     * Guards only the creation of the singleton in getInstance.
     */
    private static final Object LOCK = new Object();

    /**
     * The singleton keeps the Activity from the latest getInstance call that passed a non-null
     * one.
     */
    private static volatile AccessCardOpenGuideManager instance = null;

    /**
     * Activity used for every lookup; when it is null, queryOpenCardGuide ends before any work is
     * scheduled.
     */
    private Activity mContext;

    /**
     * Set only by matchCarKeyAid and read only on the car-key route; a query that is not for a car
     * key leaves the previous value in place.
     */
    private String mPassTypeId;

    /**
     * Pass group sent in the guide bundle; checkCarKeyControl or judgePassTypeGroupSatisfied sets
     * it before jumpOpenCardGuideActivity reads it.
     */
    private String mPassTypeGroup;

    private String mAid;

    public AccessCardOpenGuideManager(Activity context) {
        mContext = context;
    }

    /**
     * Double-checked creation: the first call's context goes to the constructor, so a null there
     * gives an instance whose queries stop at the mContext check until a later call supplies an
     * Activity.
     */
    public static AccessCardOpenGuideManager getInstance(Activity context) {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new AccessCardOpenGuideManager(context);
                }
            }
        }
        if (context != null) {
            instance.mContext = context;
        }
        return instance;
    }

    @Override
    public void queryOpenCardGuide(final String aid, final MultiCondition condition,
                                   final OpenCardTextCallback callback) {
        LogC.infoWithFlag(TAG, "AccessCardOpenGuideManager,jumpOpenCardGuideView，step=1", false);
        // Checked on the caller's thread, so this dead end reports null synchronously, before any
        // pool work is scheduled.
        if (mContext == null) {
            LogC.errorWithFlagRaw(TAG, "jumpOpenCardGuideView, mContext is null", false);
            callback.onTextResult(null);
            finishAccessCondition(condition);
            return;
        }

        // Everything below runs on a pool thread, so the callback and the condition completion
        // happen off the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpOpenCardGuideView",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        // Stored first because the fallback lookup and the guide bundle both read
                        // mAid rather than the parameter.
                        mAid = aid;
                        // 匹配车钥匙
                        if (matchCarKeyAid(aid)) {
                            // The car-key route skips the pass group check below and applies its
                            // own entrance flag instead.
                            checkCarKeyControl(condition, callback);
                            return;
                        }

                        String passTypeId;
                        // 判断AID是否是有添加入口的白卡
                        if (isSupportedAccessAid(aid)) {
                            passTypeId = WhiteCardUtils.getWhiteCardPassTypeId(mContext, aid);
                        } else {
                            // 非白卡的AID
                            passTypeId = resolvePassTypeIdByAid(aid);
                        }

                        // Fallback when the first lookup gave nothing, for example for an AID
                        // outside both the white-card list and the fixed table, where
                        // resolvePassTypeIdByAid returns null.
                        if (TextUtils.isEmpty(passTypeId)) {
                            passTypeId = WhiteCardUtils.getPassTypeIdByAid(mContext, mAid);
                        }

                        // The group check must pass before any guide is queried, and it also fills
                        // mPassTypeGroup for the bundle.
                        if (!judgePassTypeGroupSatisfied(passTypeId)) {
                            LogC.infoWithFlag(TAG, "jumpOpenCardGuideView, passTypeGroup is not satisfy", false);
                            callback.onTextResult(null);
                            finishAccessCondition(condition);
                            return;
                        }
                        jumpOpenCardGuideActivity(passTypeId, condition, callback);
                    }
                });
    }

    /**
     * Maps a fixed set of AIDs to pass type ids by exact string match and returns null for any
     * other AID. For example, F0000000485750415906000002029703 yields hwpass.hwhousehold.x2, whose
     * hwpass.hwhousehold prefix later sends judgePassTypeGroupSatisfied down its household branch.
     */
    private String resolvePassTypeIdByAid(String aid) {
        String passTypeId;
        if (OpenCardGuideConstant.AID_ENFC_LINGYUN.equals(aid)) {
            passTypeId = OpenCardGuideConstant.PASS_TYPE_ENFC_LINGYUN;
        } else if ("A0000003330101020063485750415014".equals(aid)) {
            passTypeId = "hwpass.organization.amber";
        } else if ("A0000003330101020063485750415016".equals(aid)) {
            passTypeId = "hwpass.huawei.welink.pass.ecard";
        } else if (OpenCardGuideConstant.AID_PARKCARD_HMSPUBLIC.equals(aid)) {
            passTypeId = OpenCardGuideConstant.PASS_TYPE_PARKCARD_HMSPUBLIC;
        } else if ("F0000000485750415906000002029703".equals(aid)) {
            passTypeId = "hwpass.hwhousehold.x2";
        } else if ("F0000000485750415906000002029705".equals(aid)) {
            passTypeId = "hwpass.hwhousehold.langsi";
        } else {
            LogC.infoWithFlag(TAG, "getAccessCardPassTypeId aid is not satisfy", false);
            passTypeId = null;
        }
        return passTypeId;
    }

    /**
     * Reads the key_car_entrance status flag and saves it unchanged under KEY_IS_SUPPORT_CARKEY
     * before deciding. Only 0 or -2 continue, the same rule isSupportOpenAccessCard applies. The
     * group then becomes key_car, KEY_IS_SUPPORT_KEYS is saved as 0, and the guide is queried with
     * the mPassTypeId that matchCarKeyAid set earlier in the same run.
     */
    private void checkCarKeyControl(final MultiCondition condition,
                                    final OpenCardTextCallback callback) {
        IPassManagerImpl passManager = new IPassManagerImpl();
        int carEntranceFlag = passManager.getPassStatusLegacy(mContext, "key_car_entrance");
        LogC.infoWithFlag(TAG, "getCardKeyControl, carEntranceFlag = " + carEntranceFlag, false);
        UserCenterPreferences.getInstance(mContext).saveInt(OpenCardGuideConstant.KEY_IS_SUPPORT_CARKEY, carEntranceFlag);
        if (carEntranceFlag != 0 && carEntranceFlag != -2) {
            callback.onTextResult(null);
            finishAccessCondition(condition);
        } else {
            mPassTypeGroup = "key_car";
            UserCenterPreferences.getInstance(mContext).saveInt(OpenCardGuideConstant.KEY_IS_SUPPORT_KEYS, 0);
            jumpOpenCardGuideActivity(mPassTypeId, condition, callback);
        }
    }

    /**
     * True only for AIDs in ACCESS_CARD_AIDS; a null AID gives false because the list holds no
     * null.
     */
    private boolean isSupportedAccessAid(String aid) {
        if (ACCESS_CARD_AIDS.contains(aid)) {
            return true;
        }
        return false;
    }

    /**
     * Besides returning the match, stores the car key's pass type id in mPassTypeId as a side
     * effect. BydCarKeyUtils is consulted first, so an AID it enables takes its pass type from
     * there before the two constants are compared.
     */
    private boolean matchCarKeyAid(String aid) {
        if (BydCarKeyUtils.isEnabledByAppId(aid)) {
            mPassTypeId = BydCarKeyUtils.getPassTypeByAppId(aid);
            return true;
        } else if (OpenCardGuideConstant.AID_STD_CARKEY.equals(aid)) {
            mPassTypeId = "hwpass.stdcarkey.std";
            return true;
        } else if (OpenCardGuideConstant.AID_HONGQI_CARKEY.equals(aid)) {
            mPassTypeId = "hwpass.carkey.hongqi";
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when getPassStatusLegacy gives 0 or -2 for the given group; every other
     * value only selects a log line and returns false.
     */
    private boolean isSupportOpenAccessCard(String passTypeGroup) {
        IPassManagerImpl passManager = new IPassManagerImpl();
        int accessCardIssuersFlag = passManager.getPassStatusLegacy(mContext, passTypeGroup);
        LogC.infoWithFlag(TAG, "isSupportOpenAccessCard, passTypeGroup = "
                + passTypeGroup + ", accessCardIssuersFlag = " + accessCardIssuersFlag, false);
        if (accessCardIssuersFlag == 0 || accessCardIssuersFlag == -2) {
            LogC.debugWithFlag(TAG, "support OpenAccessCard", false);
            return true;
        }

        switch (accessCardIssuersFlag) {
            case 1:
                LogC.infoWithFlag(TAG, "not support OpenAccessCard，Phone Rom is not support", false);
                break;
            case 2:
                LogC.infoWithFlag(TAG, "not support OpenAccessCard，Phone Rom and HiWallet apk version is not support", false);
                break;
            case -1:
                LogC.infoWithFlag(TAG, "not support OpenAccessCard, not configuration", false);
                break;
            default:
                LogC.infoWithFlag(TAG, "not support OpenAccessCard, other", false);
                break;
        }
        return false;
    }

    /**
     * Household pass types take a separate path: the group stored for the bundle is
     * key_hwhousehold, the status is checked under key_household, and mPassTypeGroup is set before
     * that check. Any other id needs a stored expand-table entry with a non-empty group, and
     * mPassTypeGroup takes that group only when its status passes.
     */
    private boolean judgePassTypeGroupSatisfied(String passTypeId) {
        if (!TextUtils.isEmpty(passTypeId) && passTypeId.startsWith("hwpass.hwhousehold")) {
            mPassTypeGroup = "key_hwhousehold";
            return isSupportOpenAccessCard("key_household");
        }
        FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(mContext);
        PassTableExpandDBInfo passTableExpandDBInfo =
                passTypeIdManager.getPassTypeIdInfo(passTypeId);
        if (passTableExpandDBInfo == null) {
            LogC.errorWithFlagRaw(TAG, "judgePassTypeGroupIsSatisfy, passTableExpandDBInfo is null", false);
            return false;
        }
        String passTypeGroup = passTableExpandDBInfo.getPassTypeGroup();
        if (StringUtil.isEmpty(passTypeGroup, true)) {
            LogC.errorWithFlagRaw(TAG, "judgePassTypeGroupIsSatisfy, passTypeGroup is null", false);
            return false;
        }
        if (isSupportOpenAccessCard(passTypeGroup)) {
            mPassTypeGroup = passTypeGroup;
            return true;
        }
        return false;
    }

    /**
     * queryPassTypeId may replace the id with an owner pass type or return empty; empty ends here
     * with null and task 1 completed. Otherwise the bundle carries mAid, the resolved id and
     * mPassTypeGroup, with the group under both the auto-entrance group key and KEY_PASS_GROUP.
     */
    private void jumpOpenCardGuideActivity(String passTypeId, MultiCondition condition,
                                           OpenCardTextCallback callback) {
        LogC.infoWithFlag(TAG, "jumpOpenCardGuideActivity", false);
        String passId = queryPassTypeId(passTypeId);
        if (TextUtils.isEmpty(passId)) {
            callback.onTextResult(null);
            finishAccessCondition(condition);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(OpenCardGuideConstant.KEY_AID, mAid);
        bundle.putString(OpenCardGuideConstant.KEY_AUTO_ENTRANCE_PASS_TYPE_GROUP, mPassTypeGroup);
        bundle.putString(OpenCardGuideConstant.KEY_AUTO_ENTRANCE_PASS_TYPE_ID, passId);
        bundle.putString(OpenCardGuideConstant.KEY_PASS_GROUP, mPassTypeGroup);
        new QueryServiceCardGuideManager(mContext, bundle)
                .queryGuideCards(ACCESS_CARD_CONDITION_TYPE, condition, callback);
    }

    /**
     * Null-safe so callers may pass no condition; completes only task 1.
     */
    private void finishAccessCondition(MultiCondition condition) {
        if (condition != null) {
            condition.completeTask(ACCESS_CARD_CONDITION_TYPE);
        }
    }

    /**
     * Returns one of three results: the given id when there is no reserve info or no owner pass
     * type, the owner pass type when no main or sub pass data exists for it, and an empty string
     * when such data exists, which makes jumpOpenCardGuideActivity stop.
     */
    private String queryPassTypeId(String passTypeId) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(mContext, passTypeId);
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getOwnerPassType())) {
            LogC.infoWithFlag(TAG, "[WhiteCard] queryPassTypeId: reserveInfo is empty", false);
            return passTypeId;
        }
        String passType = reserveInfo.getOwnerPassType();
        LogC.infoWithFlag(TAG, "[WhiteCard] queryPassTypeId: passType = " + passType, false);
        // 卡不存在表示查询成功，可跳转至开卡引导页
        if (!TextUtils.isEmpty(passType) && new IPassManagerImpl().getMainSubPassDataByType(passType).isEmpty()) {
            LogC.infoWithFlag(TAG, "[WhiteCard] queryPassTypeId: pass data is not exist", false);
            return passType;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard] queryPassTypeId: pass data is exist", false);
        return "";
    }
}
