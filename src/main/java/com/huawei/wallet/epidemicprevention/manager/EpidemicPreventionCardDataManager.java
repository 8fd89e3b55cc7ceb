/*
 * Loads card data through a query runnable and adds health-code cards through the update runnable.
 * loadEpCardData stores the caller's callback and queues EpidemicPreventionCardQueryRunnable with
 * queryCallback, which forwards results to that stored callback; cancelLoad and release stop the
 * latest query. The static addEpCard fills fixed identifiers and four common fields into the pass
 * data, then startEpCardUpdate queues EpidemicPreventionCardUpdateRunnable. On success it sets the
 * quick-access preference, backs up the pass, reports events and notifies the caller. Each load
 * overwrites the stored callback and runnable, so only the latest callback gets results and only
 * the latest query can be cancelled.
 */
package com.huawei.wallet.epidemicprevention.manager;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionQueryCallback;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionUpdateCallback;
import com.huawei.wallet.epidemicprevention.logic.EpidemicPreventionCardQueryRunnable;
import com.huawei.wallet.epidemicprevention.logic.EpidemicPreventionCardUpdateRunnable;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardBackupUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * EpidemicPreventionCardDataManager类，用于查询卡包并更新健康码。
 */
public class EpidemicPreventionCardDataManager {
    public static final String TAG = "EpidemicPreventionCardDataManager";

    /**
     * Every query failure is reported with this code; the underlying failure code is only logged.
     */
    public static final int ERROR_CODE_QUERY_FAILED = 10001;
    public IEpidemicPreventionCardQueryDataCallBack queryDataCallBack;
    public EpidemicPreventionCardQueryRunnable queryRunnable;

    /**
     * Replaces any earlier callback and runnable without cancelling the earlier query.
     */
    public void loadEpCardData(IEpidemicPreventionCardQueryDataCallBack callBack) {
        this.queryDataCallBack = callBack;
        LogC.infoWithFlag(TAG, "loadEpCardData run ", false);
        queryRunnable = new EpidemicPreventionCardQueryRunnable(queryCallback);
        ThreadPoolFactory.executeByType(
                10010,
                "EpidemicPreventionCardDataManager",
                "loadEpCardData",
                queryRunnable);
    }

    /** The names the home page's card manager uses for loadEpCardData and cancelLoad. */
    public void queryCardData(IEpidemicPreventionCardQueryDataCallBack callBack) {
        loadEpCardData(callBack);
    }

    public void release() {
        cancelLoad();
    }

    /**
     * Does nothing before the first load; only the most recent query is cancelled.
     */
    public void cancelLoad() {
        if (queryRunnable != null) {
            queryRunnable.cancelQuery();
        }
    }

    /**
     * Created with the instance, so the query runnable has it before any load runs; results go to
     * whichever callback was stored last.
     */
    public EpidemicPreventionQueryCallback queryCallback = new EpidemicPreventionQueryCallback() {
        @Override
        public void onSuccess(List<CardViewBean> cardList) {
            if (queryDataCallBack != null) {
                queryDataCallBack.onQuerySuccess(cardList);
            }
        }

        @Override
        public void onFailure(int failureCode) {
            LogC.infoWithFlag(TAG, "loadEpCardData list fail = "
                    + failureCode, false);
            if (queryDataCallBack != null) {
                // The runnable's failure code is replaced by ERROR_CODE_QUERY_FAILED, so callers
                // cannot tell failure causes apart.
                queryDataCallBack.onQueryFailed(ERROR_CODE_QUERY_FAILED);
            }
        }
    };

    /**
     * onQueryFailed always receives ERROR_CODE_QUERY_FAILED.
     */
    public interface IEpidemicPreventionCardQueryDataCallBack {
        void onQuerySuccess(List<CardViewBean> cardList);

        void onQueryFailed(int errCode);
    }

    /**
     * 新增健康码卡片。
     *
     * @param context 上下文内容
     * @param passData Pass数据信息
     * @param callBack 新增健康码的接口
     */
    public static void addEpCard(
            Context context,
            PassDataInfo passData,
            IEpidemicPreventionCardAddDataCallBack callBack) {
        // Stays null for a new PassDataInfo, so the passId field is then built with a null value.
        String epUrl = null;
        if (passData == null) {
            passData = new PassDataInfo();
        } else {
            // An existing pass's "passId" common field is carried over into the newly built field
            // list.
            epUrl = WhiteCardUtils.getCommonFieldByInfoKey(passData, "passId");
        }
        // The update runnable sets these same identifiers again in buildPassJson before
        // serializing.
        passData.setFormatVersion("1");
        passData.setPassTypeIdentifier(
                "hwpass.license.epcard");
        passData.setPassStyleIdentifier(
                "hwpass.license.epcard");
        passData.setOrganizationName(
                "license_ep_card");
        // The pass gets a fresh field set holding only the four fields from buildEpCardFields, so
        // other common fields of a passed-in pass are not carried into it.
        PassDataField passDataField = new PassDataField();
        List<PassDataFieldInfo> commonFields = buildEpCardFields(context, epUrl);
        passDataField.setCommonFields(commonFields);
        passData.setFields(passDataField);
        startEpCardUpdate(passData, callBack);
    }

    /**
     * Both callbacks read passData after the runnable has filled it, so on success it already
     * holds the generated pass id.
     */
    public static void startEpCardUpdate(
            PassDataInfo passData,
            IEpidemicPreventionCardAddDataCallBack callBack) {
        EpidemicPreventionCardUpdateRunnable runnable =
                new EpidemicPreventionCardUpdateRunnable(
                        passData,
                        new EpidemicPreventionUpdateCallback() {
                    @Override
                    public void onSuccess(InvoiceResponseInfo infoResponse) {
                        LogC.info(TAG, "generateEpCardPass success");
                        String passType = passData.getPassTypeIdentifier();
                        Context context = BaseCommonContext.getInstance().getContext();
                        // Sets the health quick-access entry flag to true after every successful
                        // add.
                        UserCenterPreferences.getInstance(context)
                                .putBoolean("key_health_quick_access_entry_sp",
                                        true);
                        // The backup receives the completed pass data, including the generated
                        // organization pass id.
                        EpidemicPreventionCardBackupUtil.updatePassData(
                            BaseCommonContext.getInstance().getContext(), passData);
                        EpHealthCodeUtils.reportEvent("add_pass_success",
                                "Add pass success passType = " + passType);
                        EpHealthCodeUtils.recordEventWithExtra(
                                "epcard_001001",
                                "Add pass success passType = " + passType,
                                "0");
                        // A null callBack is allowed; events are still recorded, but no one is
                        // notified.
                        if (callBack != null) {
                            callBack.onAddSuccess(passData);
                        }
                    }

                    @Override
                    public void onFailure(String failMessage, int failureCode) {
                        LogC.info(TAG, "generateEpCardPass fail " + failMessage);
                        String passType = passData.getPassTypeIdentifier();
                        // this.getClass() here is the anonymous callback class, not an activity.
                        EpHealthCodeUtils.reportEvent("add_pass_fail",
                                "currentActivity = " + this.getClass().getName()
                                        + " passType = " + passType + " errorCode = " + failureCode);
                        // Failures are recorded with result "FAIL003", where successes record "0".
                        EpHealthCodeUtils.recordEventWithExtra(
                                "epcard_001001",
                                "AddCard fail reason = generateEpCardPass fail" + " passType = "
                                        + passType + " errorInfo = " + failMessage
                                        + " errorCode = " + failureCode,
                                "FAIL003");
                        if (callBack != null) {
                            callBack.onAddFailed(failureCode);
                        }
                    }
                });
        ThreadPoolFactory.executeByType(
                10010,
                "EpidemicPreventionCardDataManager",
                "loadEpCardData",
                runnable);
    }

    /**
     * Returns cardName, cardSubName, passId and modifyTime in that order, each using the same
     * string as key and label; context must be non-null because its resources supply both names.
     */
    public static List<PassDataFieldInfo> buildEpCardFields(Context context, String epUrl) {
        List<PassDataFieldInfo> commonFields = new ArrayList<>();
        PassDataFieldInfo cardName = new PassDataFieldInfo(
                "cardName",
                "cardName",
                context.getResources().getString(R.string.swipecard_epidemic_prevention_card));
        commonFields.add(cardName);
        PassDataFieldInfo cardSubName = new PassDataFieldInfo(
                "cardSubName",
                "cardSubName",
                context.getResources().getString(R.string.swipecard_epidemic_prevention_card_sub_new));
        commonFields.add(cardSubName);

        PassDataFieldInfo epCardId = new PassDataFieldInfo(
                "passId",
                "passId",
                epUrl);
        commonFields.add(epCardId);

        // Formats the current time with the device's default time zone and locale, giving a
        // 19-character timestamp.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PassDataFieldInfo cardAddTime = new PassDataFieldInfo(
                "modifyTime",
                "modifyTime",
                dateFormat.format(new Date(System.currentTimeMillis())));
        commonFields.add(cardAddTime);

        return commonFields;
    }

    /**
     * onAddSuccess gets the same passData object passed in; onAddFailed gets 10001, 10002 or a
     * nonzero invoice return code.
     */
    public interface IEpidemicPreventionCardAddDataCallBack {
        void onAddSuccess(PassDataInfo passInfo);
        void onAddFailed(int errCode);
    }

}
