/*
 * Answers pass queries through a singleton holding the application context. checkPassStatus checks
 * whether the pass exists in the database or in pass files, then asks the TA for white cards and
 * returns a status string. The batch queries load a pass list per type group, push each list into
 * PassQueryManager's map, and only then call its subscribePassData with the callback. Empty input
 * is answered at once with an empty list through the callback. getPassDataList reads main/sub
 * table rows, deletes rows whose data is not JSON and then starts one reload.
 */
package com.huawei.wallet.base.pass.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.base.pass.model.overseas.QueryPassStatusInfo;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.util.PassHiAnalyticsManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class QueryPassManager {
    private static final String TAG = QueryPassManager.class.getSimpleName();

    /**
     * Volatile so the unlocked check in getInstance never sees a partly built instance.
     */
    private static volatile QueryPassManager instance = null;

    private static final Object lock = new Object();

    private Context context = PayCommonContext.getInstance().getApplicationContext();

    /**
     * Double-checked locking: only the first calls take the lock, and the inner check keeps a
     * single instance.
     */
    public static QueryPassManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new QueryPassManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns status "3" when the pass is not found. Otherwise it returns the TA-derived status,
     * or "2" for non-white cards. The caller's passType goes to getTaStatusInfo, not the type
     * mapped inside checkPassExist.
     */
    public PassStatusInfo checkPassStatus(String passType, String passId) {
        LogC.i(TAG, "[pass]checkPassStatus enter passType=" + passType, false);

        PassStatusInfo passStatusInfo = new PassStatusInfo();
        passStatusInfo.setPassId(passId);

        boolean isExist = checkPassExist(passType, passId);
        if (isExist) {
            LogC.i(TAG, "[pass]checkPassStatus isExistPassId isExist", false);

            passStatusInfo = getTaStatusInfo(passType, passId, passStatusInfo);
        } else {
            LogC.i(TAG, "[pass]checkPassStatus isExistPassId is not Exist", false);

            passStatusInfo.setStatus("3");
        }
        return passStatusInfo;
    }

    /**
     * check pass exist in db or pass file
     */
    public boolean checkPassExist(String passType, String passId) {
        // Lookup order: map the source type, then check main/sub rows or pass data in the
        // database, then files in the current and the old encrypted directory.
        LogC.i(TAG, "[pass]checkPassExist enter passType=" + passType, false);

        if (TextUtils.isEmpty(passId)
                || TextUtils.isEmpty(passType)) {
            //params check failed
            LogC.i(TAG, "[pass]checkPassExist passId or passType is null", false);
            return false;
        }

        //get pass real passType
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        // An empty mapping keeps the caller's type. The reassignment is local to this method.
        String realPassType = iPassManager.getPassTypeBySrcPassType(passType);
        if (!TextUtils.isEmpty(realPassType)) {
            passType = realPassType;
        }

        // For "car.main.id" the passId itself is never used. Any main/sub row of the type counts;
        // failing that, any file of that type in the encrypted directory.
        if (passId.endsWith(".main.id")) {
            //car key: look up main/sub table data by pass type
            List<MainSubTableInfo> mainSubInfos = PassOperateManager.getInstance(context).getMainSubTableInfoData(passType);
            if (mainSubInfos != null && mainSubInfos.size() > 0) {
                LogC.i(TAG, "[pass]checkPassExist for car mainSubTableInfo is exist", false);
                return true;
            } else {
                //pass data not in db search in file
                boolean existByPassType = PassFileManager.getInstance(context).isExistByPassType(passType, PassUtil.getEncryptDir());
                LogC.i(TAG, "[pass]checkPassExist for car pass file exist:" + existByPassType, false);

                return existByPassType;
            }
        }
        //the normal cards scene
        IPassData iPassData = new IPassManagerImpl().getPassData(passType, passId);
        if (iPassData != null) {
            //db exist pass
            LogC.i(TAG, "[pass]checkPassExist mainSubTableInfo is exist", false);
            return true;
        }

        // The file name is PassUtil.getFileName(passType, passId) plus ".hwpass". It is checked
        // first in the current encrypted directory, then in the old one.
        String db_pass_card_id = PassUtil.getFileName(passType, passId) + ".hwpass";

        //check pass file in encrypt dir
        boolean isExist = PassFileManager.getInstance(context).isExistByPassFile(db_pass_card_id, PassUtil.getEncryptDir());
        if (!isExist) {
            //check pass file in old encrypt dir
            LogC.i(TAG, "[pass]checkPassExist check old dir", false);

            isExist = PassFileManager.getInstance(context).isExistByPassFile(db_pass_card_id, PassUtil.getOldEncryptDir());
        }
        return isExist;
    }

    /**
     * For white cards, the object returned by passStatusInfoStatusByTA replaces the one passed in,
     * so the passId set by checkPassStatus survives only if that helper sets it. Other cards get
     * status "2" on the passed object.
     */
    private PassStatusInfo getTaStatusInfo(String passTypeGroup, String passId, PassStatusInfo passStatusInfo) {
        LogC.i(TAG, "[pass]getTAStatus enter", false);

        boolean isWhiteCardByPass = PassUtil.isWhiteCardByPass(context, passTypeGroup);
        if (isWhiteCardByPass) {
            //white card
            LogC.i(TAG, "[pass]getTAStatus isWhiteCardByPass", false);

            passStatusInfo = PassUtil.passStatusInfoStatusByTA(context, passTypeGroup, passId);
        } else {
            passStatusInfo.setStatus("2");
        }
        return passStatusInfo;
    }

    /**
     * Batch query pass data
     */
    public void subscribePassData(List<String> passTypeGroupList, final IPassDataCallback iPassDataCallback) {
        // Uses cardType -1 and isLoadEx false.
        subscribePassData(passTypeGroupList, iPassDataCallback, -1, false);
    }

    /**
     * Batch query pass data
     */
    public void subscribePassData(List<String> passTypeGroupList, final IPassDataCallback iPassDataCallback, int cardType, boolean isLoadEx) {
        // A null or empty list reports an analytics event with code 3025 and hands an empty list
        // to the callback, without querying anything.
        if (null == passTypeGroupList || passTypeGroupList.size() < 1) {
            LogC.e(TAG, "subscribePassData, passTypeGroupList is null or size <1", false);
            HianalyticsSceneInfo hianalyticsSceneInfo = PassHiAnalyticsManager.buildEvent("Wallet_071031", null, 10);
            PassHiAnalyticsManager.startStamp(hianalyticsSceneInfo);
            PassHiAnalyticsManager.reportEventInfo(hianalyticsSceneInfo, "001", 3025, null, "Pass type group list not correct", "-1");
            iPassDataCallback.notifyResult(new ArrayList<IPassData>());
            return;
        }

        // Every group's list is pushed into PassQueryManager's map before the single subscribe
        // call below. getUnRegisterMonitor then runs per group only after subscribing.
        for (String passTypeGroup : passTypeGroupList) {
            LogC.i(TAG, "subscribePassData passTypeGroup=" + passTypeGroup, false);
            List<IPassData> iPassDataList = new PassDataQueryManager(context).queryPassData(passTypeGroup);
            PassQueryManager.getInstance().pushHashMapPass(passTypeGroup, iPassDataList);
        }
        PassQueryManager.getInstance().subscribePassData(passTypeGroupList, iPassDataCallback, cardType, isLoadEx);
        for (String passTypeGroup : passTypeGroupList) {
            PassOperateManager.getInstance(context).getUnRegisterMonitor(passTypeGroup);
        }

    }

    /**
     * Batch query pass data by pass group and status
     *
     * @param queryPassStatusInfos queryPassStatusInfo
     * @param iPassDataCallback    callback
     */
    public void passStatusData(List<QueryPassStatusInfo> queryPassStatusInfos, IPassDataCallback iPassDataCallback) {
        // Null or empty input gives the callback an empty list at once.
        if (null == queryPassStatusInfos || queryPassStatusInfos.size() < 1) {
            LogC.e(TAG, "passStatusData, passTypeGroupList is null or size <1", false);
            iPassDataCallback.notifyResult(new ArrayList<IPassData>());
            return;
        }
        List<String> passTypes = new ArrayList<>();
        // Null entries are skipped. Group names are collected in input order for the subscribe
        // call, and duplicates are kept.
        for (QueryPassStatusInfo queryPassStatusInfo : queryPassStatusInfos) {
            if (queryPassStatusInfo == null) {
                continue;
            }
            LogC.i(TAG, "passStatusData passTypeGroup=" + queryPassStatusInfo.getPassGroup()
                    + ";status=" + queryPassStatusInfo.getPassStatus(), false);
            passTypes.add(queryPassStatusInfo.getPassGroup());
            List<IPassData> iPassDataList = getPassDataList(queryPassStatusInfo);
            PassQueryManager.getInstance().pushHashMapPass(queryPassStatusInfo.getPassGroup(), iPassDataList);
        }
        // Uses the two-argument subscribePassData, without cardType or isLoadEx.
        PassQueryManager.getInstance().subscribePassData(passTypes, iPassDataCallback);
    }

    public List<IPassData> getPassDataList(QueryPassStatusInfo queryPassStatusInfo) {
        LogC.i(TAG, "getPassDataList enter", false);

        // A null query gives an empty list rather than an exception.
        if (null == queryPassStatusInfo) {
            LogC.i(TAG, "getPassDataList queryPassStatusInfo is empty", false);
            return new ArrayList<>();
        }
        List<MainSubTableInfo> mainSubTableInfos = null;
        // Status 0 means all cards of the group. For status 2 in group "g", the selection columns
        // are passState and passTypeGroup with values ["2", "g"], matched by position and ordered
        // by pass_cardinfo.createPassTime.
        if (queryPassStatusInfo.getPassStatus() != 0) {
            //指定查询卡片
            mainSubTableInfos = PassOperateManager.getInstance(context).queryMainSubTableData(new String[]{"passState"}, new String[]{"passTypeGroup"}, new String[]{String.valueOf(queryPassStatusInfo.getPassStatus()), queryPassStatusInfo.getPassGroup()}, "pass_cardinfo.createPassTime");
        } else {
            //查询全部卡片
            mainSubTableInfos = PassOperateManager.getInstance(context).queryMainSubTableData(null, new String[]{"passTypeGroup"}, new String[]{queryPassStatusInfo.getPassGroup()}, "pass_cardinfo.createPassTime");
        }

        if (mainSubTableInfos != null) {
            LogC.i(TAG, "getPassDataList mainSubTableInfos size=" + mainSubTableInfos.size() + ";" + queryPassStatusInfo.getPassGroup(), false);

            List<IPassData> passDatas = new ArrayList<IPassData>();
            boolean isReloadData = false;
            for (MainSubTableInfo tableInfo : mainSubTableInfos) {
                PassDBInfo info = tableInfo.getmPassDBInfo();
                // A row whose data is not JSON is deleted from the database, left out of the
                // result and marks the data for reload.
                if (!PassUtil.isJson(info.getPassData())) {
                    LogC.i(TAG, "getPassDataList getIPassDatas getPassData is not json", false);
                    PassOperateManager.getInstance(context).delete(info.getPassTypeIdentifier(), info.getOrganizationPassId());
                    isReloadData = true;
                    continue;
                }
                // Rows with empty data are skipped without being deleted.
                if (TextUtils.isEmpty(tableInfo.getmPassDBInfo().getPassData())) {
                    continue;
                }
                IPassDataImpl iPassDataImp = new IPassDataImpl();
                iPassDataImp.setPassDBInfo(tableInfo);
                passDatas.add(iPassDataImp);
            }

            // The reload runs once after the loop, however many bad rows were found. The static
            // loading flag is set to false before loadPassData is called.
            if (isReloadData) {
                PassDataQueryManager passDataQueryManager = new PassDataQueryManager(context);
                PassDataQueryManager.setLoading(false);
                passDataQueryManager.loadPassData();
            }
            return passDatas;
        } else {
            LogC.i(TAG, "getPassDataList mainSubTableInfos size =0..." + queryPassStatusInfo.getPassGroup(), false);

            return new ArrayList<>();
        }
    }
}
