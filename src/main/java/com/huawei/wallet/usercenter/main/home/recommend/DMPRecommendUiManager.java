/*
 * Picks at most one recommended service card per process and shows it as a snackbar on the home
 * screen. startRequest filters by region, login and child mode, then queues the query on a worker
 * thread. DMPServiceCardUiOperator supplies the candidate cards, the VirtualCard server returns
 * numeric DMP ids, and findRecommendServiceCard scores each eligible card by how many of its tags
 * match those ids. The chosen card's id is appended to the dmpList file so that later runs skip
 * it, and the card is shown on the UI thread. One shared instance holds the request flag, the
 * cached local ids and the best match so far.
 */
package com.huawei.wallet.usercenter.main.home.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.server.dmp.DMPRecommendResponse;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.usercenter.main.home.recommend.analytics.DMPAnalyticsBuilder;
import com.huawei.wallet.usercenter.main.home.recommend.analytics.DMPHianalyticsUtil;
import com.huawei.wallet.usercenter.main.home.recommend.model.DMPRecommendBean;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DMPRecommendUiManager {

    public static final String logTag = "dmp_DMPRecommendUiManager";
    public static final Object lock = new Object();
    public static volatile DMPRecommendUiManager instance = null;
    /**
     * Set once startRequest passes all its guards and never cleared in this class, so later
     * startRequest calls on the shared instance do nothing.
     */
    public boolean requested = false;
    /**
     * Threshold for removeOldServiceCardId: stored ids are pruned only when more than this many
     * are stored.
     */
    public int maxLocalCount = 10;
    /**
     * Ids read from the dmpList file, loaded lazily by whichever method needs them first; null
     * means not yet loaded, and an empty array means nothing is stored.
     */
    public String[] localDmpIds;
    /**
     * DMP ids from the last successful query, kept for the snackbar and for the 1002 analytics
     * report.
     */
    public List<Long> dmpIdList;
    public DMPServiceCardUiOperator cardUiOperator;
    /**
     * Best candidate so far and its tag match count. A card replaces it only with a strictly
     * higher count, and neither field is reset in this class.
     */
    public BaseServiceCardBean recommendCard;
    public int maxMatchCount = 0;

    /**
     * 单例获取
     *
     * @return 单例
     */
    public static DMPRecommendUiManager getInstance() {
        // Double-checked locking on the volatile instance, so only one thread creates it and other
        // threads see the finished object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DMPRecommendUiManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动DMP查询
     *
     * @param activity 当前activity
     */
    public void startRequest(Activity activity) {
        if (activity == null) {
            LogC.errorWithFlagRaw(logTag, "startRequest activity is null", false);
            return;
        }
        // Every guard returns before requested is set, so a call blocked by region, tourist state
        // or child mode can be retried later.
        if (!WalletCardInfoManagerUtil.isChinaService(activity.getApplicationContext())) {
            return;
        }

        if (!AccountManager.getInstance().isAccountLogin(activity)) {
            LogC.info(logTag, "current status is tourist, no need to request DMP.");
            return;
        }
        boolean isChildModeOn = AccountPreferences.getInstance(activity).getBoolean(
            "child_mode_on", Boolean.FALSE);
        if (isChildModeOn) {
            LogC.info(logTag, "childMode no need to request DMP.");
            return;
        }

        if (requested) {
            return;
        }

        LogC.info(logTag, "startRequest");
        // The flag is set before the worker is queued, so a second call made while the query is
        // still running returns at the requested check.
        requested = true;
        scheduleQuery(activity);
    }

    /**
     * 根据手机里面的卡片的身份，展示不同的卡片推荐
     *
     * @param activity            当前activity
     * @param baseServiceCardBean dmp卡片
     * @return 是否需要显示
     */
    public final boolean isNeedShowSnackBar(Activity activity, DMPRecommendBean baseServiceCardBean) {
        if (activity == null) {
            LogC.errorWithFlagRaw(logTag, "isNeedShowSnackBar activity is null", false);
            return false;
        }

        // priority comes from the istourist field: 1 for "true", 2 for "false" and 0 otherwise. A
        // value of 0 falls through to the pass-group check.
        int priority = baseServiceCardBean.getPriority();
        if (priority == 1) {
            //仅游客
            return checkLoginMode(activity, baseServiceCardBean);
        }
        if (priority == 2) {
            //仅登录
            return checkTouristMode(activity, baseServiceCardBean);
        }
        return checkByPassGroup(activity, baseServiceCardBean);
    }

    /**
     * Pass groups "1", "2", "4" and "6" are checked against cards on the device through
     * checkTaCard. Any other value, including null, is treated as an H5 card.
     */
    public final boolean isTaPassGroup(DMPRecommendBean baseServiceCardBean) {
        return "1".equals(baseServiceCardBean.getPassGroup()) || "2"
                .equals(baseServiceCardBean.getPassGroup()) || "4"
                .equals(baseServiceCardBean.getPassGroup()) || "6"
                .equals(baseServiceCardBean.getPassGroup());

    }

    /**
     * Always accepts the card; it only logs the possibly hashed id.
     */
    public final boolean isH5Card(DMPRecommendBean baseServiceCardBean){
        LogC.infoWithFlag(logTag,
            toLogId(baseServiceCardBean.getServiceCardId()) + " h5", false);
        return true;
    }

    public final boolean checkByPassGroup(Activity activity, DMPRecommendBean baseServiceCardBean) {
        if (isTaPassGroup(baseServiceCardBean)) {
            return checkTaCard(activity, baseServiceCardBean);
        }
        return isH5Card(baseServiceCardBean);
    }

    /**
     * Used for priority 1. It rejects the card whenever an account is logged in. For a TA pass
     * group it also rejects it when CommonUtil.isDeviceUnsupported() returns false, and it never
     * looks at local cards.
     */
    public final boolean checkLoginMode(Activity activity, DMPRecommendBean baseServiceCardBean) {
        if (AccountManager.getInstance().isAccountLogin(activity.getApplicationContext())) {
            LogC.infoWithFlag(logTag,
                toLogId(baseServiceCardBean.getServiceCardId()) + "current mode is login", false);
            return false;
        }
        if (isTaPassGroup(baseServiceCardBean)) {
            if (!CommonUtil.isDeviceUnsupported()) {
                LogC.infoWithFlag(logTag,
                    toLogId(baseServiceCardBean.getServiceCardId()) + "no huawei pay phone", false);
                return false;
            }
        }
        return true;
    }

    /**
     * Used for priority 2. It is the mirror of checkLoginMode: it rejects the card when no account
     * is logged in, and otherwise it splits by pass group the same way checkByPassGroup does.
     */
    public final boolean checkTouristMode(Activity activity, DMPRecommendBean baseServiceCardBean) {
        if (!AccountManager.getInstance().isAccountLogin(activity.getApplicationContext())) {
            LogC.infoWithFlag(logTag,
                toLogId(baseServiceCardBean.getServiceCardId()) + "current mode is tourist", false);
            return false;
        }
        if (isTaPassGroup(baseServiceCardBean)) {
            return checkTaCard(activity, baseServiceCardBean);
        }
        return isH5Card(baseServiceCardBean);
    }

    /**
     * Accepts a TA-group card only when isDeviceUnsupported() is true, an account is logged in and
     * the device holds no card of the same group, so a card type the user already has is not
     * recommended.
     */
    public final boolean checkTaCard(Activity activity, DMPRecommendBean baseServiceCardBean) {
        if (activity == null) {
            LogC.errorWithFlagRaw(logTag, "checkTaCard activity is null", false);
            return false;
        }
        if (!CommonUtil.isDeviceUnsupported()) {
            LogC.infoWithFlag(logTag,
                toLogId(baseServiceCardBean.getServiceCardId()) + " is not isHuaweiPayPhone",
                false);
            return false;
        }
        if (!AccountManager.getInstance().isAccountLogin(activity.getApplicationContext())) {
            LogC.infoWithFlag(logTag,
                toLogId(baseServiceCardBean.getServiceCardId()) + " is not login", false);
            return false;
        }
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager
            .getOrInitInstance(activity.getApplicationContext())
            .getCardList();
        // A null card list counts as having no local cards, so the card is accepted.
        if (taCardInfoList == null) {
            return true;
        }
        try {
            // Example: passGroup "2" with a local card of group type 2 rejects the card; with only
            // group 1 and group 4 cards on the device it is accepted.
            if (!hasLocalCard(taCardInfoList, Integer.parseInt(baseServiceCardBean.getPassGroup()))) {
                return true;
            } else {
                LogC.infoWithFlag(logTag, toLogId(baseServiceCardBean.getServiceCardId()) + " other", false);
                return false;
            }
        } catch (NumberFormatException err) {
            return true;
        }
    }

    /**
     * Returns true on the first card whose group type equals cardGroupType; an empty list returns
     * false.
     */
    public final boolean hasLocalCard(List<TACardInfo> taCardInfoList, int cardGroupType) {
        for (TACardInfo item : taCardInfoList) {
            if (item.getCardGroupType() == cardGroupType) {
                LogC.info(logTag, "item.getCardGroupType() local card exit" + cardGroupType);
                return true;
            }
        }
        return false;
    }

    /**
     * The cast requires a DMPRecommendBean; parseDmpIdByServiceCard calls this only after an
     * instanceof check.
     */
    public final void showRecommendCard(Activity activity, BaseServiceCardBean baseServiceCardBean) {
        showSnackBar(activity, (DMPRecommendBean) baseServiceCardBean);
    }

    /**
     * Rewrites the dmpList file with every id in localDmpIds followed by the new one. For example,
     * stored ["a","b"] and new "c" write "a,b,c". An empty id returns false and writes nothing,
     * and the in-memory array is not extended.
     */
    public final boolean saveServiceCardId(String serviceCardId) {
        if (TextUtils.isEmpty(serviceCardId)) {
            return false;
        }
        if (localDmpIds == null) {
            localDmpIds = loadLocalDmpIds();
        }
        String result = "";
        if (localDmpIds.length == 0) {
            result = serviceCardId;
        } else {
            result = getNewServiceCardId(serviceCardId, result);
        }
        PassFileOperation.saveToSdcardWalletDirectory("dmpList", result, false);
        return true;
    }

    /**
     * Builds "id1,id2,...,serviceCardId" starting from result, which the caller passes as an empty
     * string.
     */
    private String getNewServiceCardId(String serviceCardId, String result) {
        for (String id : localDmpIds) {
            result = result + id + ",";
        }
        result = result + serviceCardId;
        return result;
    }

    /**
     * Prunes only when more than maxLocalCount ids are stored, keeping the ids that still equal a
     * service card id in the current list; for example, 11 stored ids of which 3 are in the list
     * shrink to those 3. If none match, the array stays as it was. Only memory changes here, and
     * saveServiceCardId later writes the result back.
     */
    public final void removeOldServiceCardId(List<BaseServiceCardBean> serviceCardList) {
        if (serviceCardList == null || serviceCardList.size() == 0) {
            return;
        }
        List<String> localList;
        if (localDmpIds == null) {
            localDmpIds = loadLocalDmpIds();
        }
        if (localDmpIds.length <= maxLocalCount) {
            return;
        }
        // 只保留仍在服务卡片列表中的本地记录
        localList = new ArrayList<>();
        for (String localId : localDmpIds) {
            for (BaseServiceCardBean baseServiceCardBean : serviceCardList) {
                if (baseServiceCardBean == null
                    || TextUtils.isEmpty(baseServiceCardBean.getServiceCardId())) {
                    continue;
                }
                if (baseServiceCardBean.getServiceCardId().equals(localId)) {
                    localList.add(localId);
                    break;
                }
            }
        }
        if (localList.size() != 0) {
            this.localDmpIds = localList.toArray(new String[localList.size()]);
        }
        LogC.info(logTag, "removeOldServiceCardId:");
        DMPHianalyticsUtil.reportInfo(logTag + "removeOldServiceCardId:" + Arrays.toString(localDmpIds));
    }

    /**
     * Hands the query to ThreadPoolFactory so it starts off the calling thread.
     */
    public final void scheduleQuery(final Activity activity) {

        ThreadPoolFactory.executeByType(10020, logTag, "queryRecommendServiceCard",
            () -> runQueryOnWorker(activity));
    }

    public final void runQueryOnWorker(Activity activity) {
        queryRecommendServiceCard(activity);
    }

    /**
     * Issues the service-card request. An error is reported as code "1003" and a null or empty
     * list as code "1001"; a non-empty list continues into parseDmpIdByServiceCard on whichever
     * thread delivers the callback.
     */
    public final void queryRecommendServiceCard(final Activity activity) {
        LogC.info(logTag, "queryRecommendServiceCard");
        if (activity == null) {
            LogC.errorWithFlagRaw(logTag, "queryRecommendServiceCard activity is null", false);
            return;
        }
        DMPHianalyticsUtil.reportInfo(logTag + "start queryRecommendServiceCard");
        // The operator is created once and reused; its idle flag lets it forward at most one
        // callback over its lifetime.
        if (cardUiOperator == null) {
            cardUiOperator = new DMPServiceCardUiOperator(activity.getApplicationContext());
        }
        cardUiOperator.requestServiceCard(new IServiceCardCallBack<List<BaseServiceCardBean>>() {
            @Override
            public void onError(String s) {

                DMPAnalyticsBuilder builder = DMPAnalyticsBuilder.create().setErrorCode("1003").setErrorInfo(s).setSnackBarArriveCount(0).setSnackBarClickCount(0);
                builder.reportBiEvent();
                builder.reportEvent();
            }

            @Override
            public void onSuccess(List<BaseServiceCardBean> baseServiceCardBeans) {
                if (baseServiceCardBeans != null && baseServiceCardBeans.size() > 0) {
                    parseDmpIdByServiceCard(activity, baseServiceCardBeans);
                } else {

                    DMPAnalyticsBuilder builder = DMPAnalyticsBuilder.create().setErrorCode("1001").setErrorInfo("serviceCard get null").setSnackBarArriveCount(0).setSnackBarClickCount(0);
                    builder.reportBiEvent();
                    builder.reportEvent();
                    LogC.info(logTag, "queryRecommendServiceCard serviceCard get null");
                }
            }
        });
    }

    /**
     * 该步骤依赖于服务卡片的数据
     *
     * @param activity            当前显示的内容
     * @param baseServiceCardBean 服务卡片的卡片
     */
    public final void parseDmpIdByServiceCard(Activity activity,
                                         List<BaseServiceCardBean> baseServiceCardBean) {
        if (activity == null) {
            LogC.errorWithFlagRaw(logTag, "parseDmpIdByServiceCard activity is null", false);
            return;
        }
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(
                activity.getApplicationContext(), "VirtualCard");
        DMPRecommendResponse dmpQueryRsp = wiseCloudVirtualCardServer.getDmpRecommend();
        if (dmpQueryRsp.returnCode == 0) {
            if (dmpQueryRsp.getDrawCodes() != null && dmpQueryRsp.getDrawCodes().size() > 0) {
                // Stored before matching so that both the 1002 report and the snackbar receive
                // these ids.
                dmpIdList = dmpQueryRsp.getDrawCodes();
                BaseServiceCardBean baseServiceCardBean1 = findRecommendServiceCard(activity,
                        baseServiceCardBean, dmpQueryRsp.getDrawCodes());
                if (baseServiceCardBean1 != null && baseServiceCardBean1 instanceof DMPRecommendBean) {
                    BaseServiceCardBean baseServiceCardBean2 = baseServiceCardBean1;
                    // Showing touches views, so the work is posted to the activity's UI thread.
                    activity.runOnUiThread(() -> showRecommendCard(activity, baseServiceCardBean2));
                }
            } else {
                LogC.info(logTag, "queryRecommendServiceCard queryRemoteDMP get null");

                DMPAnalyticsBuilder builder = DMPAnalyticsBuilder.create().setErrorCode("1005").setErrorInfo("query dmp size 0").setSnackBarArriveCount(0).setSnackBarClickCount(0);
                builder.reportBiEvent();
                builder.reportEvent();
                DMPHianalyticsUtil.reportInfo(logTag + "queryRemoteDMP size 0:" + dmpQueryRsp.returnCode);
                LogC.info(logTag, "return Code:" + dmpQueryRsp.returnCode);
            }
        } else {
            DMPAnalyticsBuilder builder = DMPAnalyticsBuilder.create().setErrorCode("" + dmpQueryRsp.returnCode).setErrorInfo(dmpQueryRsp.getReturnDesc()).setSnackBarArriveCount(0).setSnackBarClickCount(0);
            builder.reportBiEvent();
            builder.reportEvent();
            DMPHianalyticsUtil.reportInfo(logTag + "queryRemoteDMP fail:" + dmpQueryRsp.returnCode);
            LogC.info(logTag, "return Code:" + dmpQueryRsp.returnCode);
        }
    }

    /**
     * 从服务卡中匹配展示的卡片
     *
     * @param list    原始服务卡片数据
     * @param dmpDids dmp推荐列表
     * @return 可以展示的卡片
     */
    public final BaseServiceCardBean findRecommendServiceCard(Activity activity,
                                                         List<BaseServiceCardBean> list,
                                                         List<Long> dmpDids) {
        int sameCount = 0;
        removeOldServiceCardId(list);
        for (BaseServiceCardBean baseServiceCardBean : list) {
            if (baseServiceCardBean instanceof DMPRecommendBean) {
                DMPRecommendBean dmpRecommendBean = (DMPRecommendBean) baseServiceCardBean;
                if (dmpRecommendBean.getTagList() == null
                    || dmpRecommendBean.getTagList().size() == 0) {
                    LogC.info(logTag, toLogId(dmpRecommendBean.getServiceCardId()) + "not set dmpId");
                    continue;
                }
                if (isLocalContainsServiceId(dmpRecommendBean.getServiceCardId())) {
                    LogC.info(logTag,
                        toLogId(dmpRecommendBean.getServiceCardId()) + "local has serviceId");
                    continue;
                }
                if (!isNeedShowSnackBar(activity, dmpRecommendBean)) {
                    LogC.info(logTag, toLogId(dmpRecommendBean.getServiceCardId()) + "no need show");
                    continue;
                }
                // The count is reset for each card. maxMatchCount starts at 0, so a card with no
                // matching tag is never chosen.
                sameCount = 0;
                for (String tag : dmpRecommendBean.getTagList()) {
                    for (Long dmpId : dmpDids) {
                        if (tag.equals(dmpId + "")) {
                            sameCount++;
                        }
                    }
                }
                if (sameCount > maxMatchCount) {
                    maxMatchCount = sameCount;
                    recommendCard = dmpRecommendBean;
                }
            }
        }
        if (recommendCard == null) {

            DMPAnalyticsBuilder builder = DMPAnalyticsBuilder.create().setErrorCode("1002").setErrorInfo(" find no recommend serviceCard").setDmpIds(dmpIdList).setSnackBarArriveCount(0).setSnackBarClickCount(0);
            builder.reportBiEvent();
            builder.reportEvent();
            LogC.info(logTag, "findRecommendServiceCard null");
            return null;
        } else {
            LogC.info(logTag, "currentID" + toLogId(recommendCard.getServiceCardId()));
            // The id is saved before the card is returned, so isLocalContainsServiceId excludes it
            // once the list is loaded again.
            saveServiceCardId(recommendCard.getServiceCardId());
            return recommendCard;
        }
    }

    /**
     * With logging enabled the raw id is returned; otherwise its String hashCode is returned as
     * text, and a null or empty id gives "".
     */
    public final String toLogId(String cardId){
        if(LogUtil.isLoggable()){
            return cardId;
        }
        if(!TextUtils.isEmpty(cardId)){
            return cardId.hashCode()+"";
        }
        return "";
    }

    /**
     * Loads the stored ids on first use and requires an exact match; empty stored entries are
     * ignored.
     */
    public final boolean isLocalContainsServiceId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        if (localDmpIds == null) {
            localDmpIds = loadLocalDmpIds();
        }

        for (String s : localDmpIds) {
            if (!TextUtils.isEmpty(s) && s.equals(id)) {
                LogC.info(logTag, "isLocalSdContainsServiceId true");
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the file content on commas, so "a,b" gives ["a","b"]. A missing or empty file gives
     * an empty array, which saveServiceCardId treats as the first write.
     */
    public final String[] loadLocalDmpIds() {
        String dmpList = PassFileOperation.readSdcardWalletData("dmpList", false);
        LogC.infoWithFlag(logTag, dmpList, true);
        DMPHianalyticsUtil.reportInfo(logTag + ";" + dmpList);
        if (TextUtils.isEmpty(dmpList)) {
            return new String[0];
        } else {
            return dmpList.split(",");
        }
    }

    /**
     * Binds the snackbar manager to this activity's ft_dmp_recommend container before showing, and
     * passes the DMP ids of the last query along with the card.
     */
    public final void showSnackBar(Activity activity, DMPRecommendBean recommendBean) {
        if (activity == null) {
            LogC.errorWithFlagRaw(logTag, "showSnackBar activity is null", false);
            return;
        }
        FrameLayout frameLayout = activity.findViewById(R.id.ft_dmp_recommend);
        DMPRecommendSnackBarManager.getInstance().bind(activity, frameLayout);
        DMPRecommendSnackBarManager.getInstance().show(recommendBean, dmpIdList);
    }
}
