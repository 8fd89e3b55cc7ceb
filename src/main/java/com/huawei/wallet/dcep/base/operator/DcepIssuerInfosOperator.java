/*
 * Keeps a local store of picture info for the issuers of the account's DCEP cards. Issuer ids come
 * from the account's cards and are sent to the server in one query. Each returned entry is stored
 * in preferences under dcep_issuer_pic_info_ plus the issuer id, as the picture version and a
 * color. checkAndSyncIssuerInfos syncs only when an id has no stored entry, while
 * forceSyncIssuerInfos and syncDcepIssuerInfo query every time. A single lazily created instance
 * holds the server client.
 */
package com.huawei.wallet.dcep.base.operator;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.constant.DcepBaseConstant;
import com.huawei.wallet.dcep.base.model.DcepIssuerInfo;
import com.huawei.wallet.dcep.base.request.DcepIssuerInfosQueryRequest;
import com.huawei.wallet.dcep.base.response.DcepIssuerInfosQueryResponse;
import com.huawei.wallet.dcep.base.server.DcepBaseServer;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.dcep.base.util.DcepHianalyticsUtil;
import com.huawei.wallet.dcep.base.util.DcepSpUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DcepIssuerInfosOperator {
    public static final String TAG = DcepIssuerInfosOperator.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * built operator.
     */
    public static volatile DcepIssuerInfosOperator instance = null;

    public static final byte[] LOCK = new byte[0];

    /**
     * Created when the singleton is built, using the context that BaseCommonContext returns at
     * that moment.
     */
    public DcepBaseServer server = new DcepBaseServer(BaseCommonContext.getContext());

    public static DcepIssuerInfosOperator getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DcepIssuerInfosOperator();
                }
            }
        }
        return instance;
    }

    /**
     * The first issuer id with no stored value triggers a sync of the whole list, not just the
     * missing ids, and ends the scan. An issuer that the server does not return gets no entry, so
     * the next check syncs again.
     */
    public void checkAndSyncIssuerInfos() {
        LogC.info(TAG, "checkAndSyncDcepIssuerInfos, start");
        // 1.从钱包有数字人民币卡种
        List<String> issuerIdList = getDcepCardIssuerIdList();
        if (Util.isListEmpty(issuerIdList)) {
            LogC.info(TAG, "checkAndSyncDcepIssuerInfos, issuerIdList is empty");
            return;
        }

        // 2.sp中缺少任一卡种信息时同步
        for (String issuerId : issuerIdList) {
            String issuerInfo = DcepSpUtil.getInstance()
                .getString("dcep_issuer_pic_info_" + issuerId, "");
            if (TextUtils.isEmpty(issuerInfo)) {
                LogC.info(TAG, "checkAndSyncDcepIssuerInfos, need to sync");
                syncDcepIssuerInfos(issuerIdList);
                return;
            }
        }
        LogC.info(TAG, "checkAndSyncDcepIssuerInfos, no need to sync");
    }

    /**
     * Syncs every issuer id whatever is already stored, and does nothing when the account has no
     * DCEP card with an issuer id.
     */
    public void forceSyncIssuerInfos() {
        LogC.info(TAG, "forceSyncDcepIssuerInfos, start");
        // 1.从钱包有数字人民币卡种
        List<String> issuerIdList = getDcepCardIssuerIdList();
        if (Util.isListEmpty(issuerIdList)) {
            LogC.info(TAG, "forceSyncDcepIssuerInfos, no need to sync");
            return;
        }

        LogC.info(TAG, "forceSyncDcepIssuerInfos, need to sync");
        syncDcepIssuerInfos(issuerIdList);
    }

    /**
     * Collects the distinct non-empty bank issuer ids of the account's DCEP cards; for example,
     * three cards from two issuers give two ids. The set removes duplicates, so the returned list
     * follows no fixed order.
     */
    public final List<String> getDcepCardIssuerIdList() {
        LogC.info(TAG, "getDcepCardIssuerIdList, start");
        List<TACardInfo> dcepCardInfoList = DcepBaseUtil.getAccountAllDcepCard();
        if (dcepCardInfoList.isEmpty()) {
            LogC.info(TAG, "getDcepCardIssuerIdList, no decp card");
            return new ArrayList<>();
        }

        Set<String> issuerIdSet = new HashSet<>();
        for (TACardInfo tmpCardInfo : dcepCardInfoList) {
            if (TextUtils.isEmpty(tmpCardInfo.getBankIssuerId())) {
                LogC.error(TAG, "getDcepCardIssuerIdList, issuerId is empty, aid: " + tmpCardInfo.getAid());
                continue;
            }

            issuerIdSet.add(tmpCardInfo.getBankIssuerId());
        }

        return new ArrayList<>(issuerIdSet);
    }

    /**
     * For an empty input it returns an empty list without calling the server. It also returns an
     * empty list for any non-zero return code, and otherwise returns the response list as given.
     */
    public final List<DcepIssuerInfo> queryDcepIssuerInfos(List<String> issuerIdList) {
        LogC.info(TAG, "queryDcepIssuerInfos, start");
        if (Util.isListEmpty(issuerIdList)) {
            LogC.error(TAG, "queryDcepIssuerInfos, issuerIdList is empty");
            DcepHianalyticsUtil.logError("ISSUER_INFOS", "queryDcepIssuerInfos, issuerIdList is empty");
            return new ArrayList<>();
        }

        DcepIssuerInfosQueryRequest request = new DcepIssuerInfosQueryRequest();
        request.setIssuerIds(issuerIdList);

        DcepIssuerInfosQueryResponse response = server.queryIssuerInfos(request);
        int returnCode = response.getReturnCode();
        String msg = new StringBuilder("queryDcepIssuerInfos, returnCode: ").append(returnCode).toString();
        LogC.info(TAG, msg);
        DcepHianalyticsUtil.logInfo("ISSUER_INFOS", msg);
        if (returnCode != DcepBaseConstant.STATUS_SUCCESS) {
            return new ArrayList<>();
        }

        return response.getIssuerInfos();
    }

    /**
     * Wraps one id in a list for syncDcepIssuerInfos and ignores an empty id.
     */
    public void syncDcepIssuerInfo(String issuerId) {
        LogC.info(TAG, "syncDcepIssuerInfo");
        if (TextUtils.isEmpty(issuerId)) {
            return;
        }

        List<String> issuerIdList = new ArrayList<>();
        issuerIdList.add(issuerId);

        syncDcepIssuerInfos(issuerIdList);
    }

    /**
     * Fetches issuer infos and writes each valid one to preferences, overwriting any earlier
     * value, while an empty result writes nothing.
     */
    public void syncDcepIssuerInfos(List<String> issuerIdList) {
        LogC.info(TAG, "syncDcepIssuerInfos, start");
        // 3.从服务端获取卡图片
        List<DcepIssuerInfo> issuerInfoList = queryDcepIssuerInfos(issuerIdList);
        if (Util.isListEmpty(issuerInfoList)) {
            LogC.error(TAG, "syncDcepIssuerInfos, issuerInfoList is empty");
            return;
        }

        String msg = new StringBuilder("syncDcepIssuerInfos, get issuerInfoList: ").append(issuerInfoList).toString();
        LogC.info(TAG, msg);
        DcepHianalyticsUtil.logInfo("ISSUER_INFOS", msg);

        // 4.向sp内写卡图
        for (DcepIssuerInfo index : issuerInfoList) {
            // Entries without an issuer id or a picture version are skipped, because the key needs
            // the id and the value starts with the version.
            if (index == null
                    || TextUtils.isEmpty(index.getIssuerId()) || TextUtils.isEmpty(index.getPicVersion())) {
                LogC.error(TAG, "syncDcepIssuerInfos, invalid issuerInfo");
                continue;
            }

            String key = new StringBuilder("dcep_issuer_pic_info_")
                .append(index.getIssuerId()).toString();
            // For example, issuer A with version 5 gives the key dcep_issuer_pic_info_A and a
            // value that starts with 5|color_ and ends with the color as converted by
            // HexByteHelper.intToHexString.
            String value = new StringBuilder(index.getPicVersion()).append("|")
                .append("color_").append(HexByteHelper.intToHexString(index.getColor())).toString();
            LogC.info(TAG, "syncDcepIssuerInfos, key: " + key + ", value: " + value);
            DcepSpUtil.getInstance().putString(key, value);
        }
    }
}
