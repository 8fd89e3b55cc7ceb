/*
 * Turns stored pass records into report entries and sends them to the pass server in one
 * background request. Callers either pass a list of PassDBInfo directly or build one first from
 * cloud-sync results, from a pass type and organization id, or from the stored pass data, and all
 * of these end in passReportInfoByPass. For each record the builder looks up the pass type's
 * expand-table row and fills in the group, pass number, type id, action, result and current time.
 * For NFC-enabled types it also adds the card aid and the secure element CPLC. A batch that yields
 * no entries is recorded as an analytics event instead of being sent.
 */
package com.huawei.wallet.base.pass.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hicloud.sync.bean.UpdateResult;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassReportResponse;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassReportManager {

    private static final String TAG = "PassReportManager";

    /**
     * Context used for every server, database, TA and secure element lookup; the delegating
     * helpers hand it to the new managers they create.
     */
    private Context context;

    public PassReportManager(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * 在后台线程中上报pass操作结果
     */
    public void passReportInfoByPass(List<PassDBInfo> passDBInfoList, int action, int result) {
        // Returns at once on a null or empty list; otherwise all lookups and the network call run
        // on the shared thread pool, so this method returns before the report is built or sent and
        // the caller gets no outcome.
        LogC.i(TAG, "[pass]passReportInfoByPassDB enter action=" + action, false);
        if (passDBInfoList == null || passDBInfoList.size() == 0) {
            LogC.i(TAG, "[pass]passReportInfoByPassDB is passDBInfoList is empty", false);
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PassTaskServer passTaskServer = new PassTaskServer(context);
                // The Runnable reads the list only when it runs, so changes the caller makes to
                // the list after this call may be seen by the builder.
                List<PassReportInfo> passReportInfos = buildPassReportInfos(passDBInfoList, action, result);
                if (passReportInfos.size() > 0) {
                    PassReportResponse passReportResponse = passTaskServer.passReport(passReportInfos);
                    // Only a non-null response with return code 0 counts as success; either
                    // outcome is only logged, with no retry.
                    if (passReportResponse != null && passReportResponse.getReturnCode() == 0) {
                        LogC.i(TAG, "[pass]passReportInfoByPassDB is success", false);
                    } else {
                        LogC.i(TAG, "[pass]passReportInfoByPassDB is fail", false);
                    }
                } else {
                    // Reached when every record was skipped, or when the first record was null or
                    // had no type id or pass number; the whole input list is attached to the
                    // analytics event.
                    PassUtil.passHiAnalyticsSuccess("Wallet_071072", "pass report is fail", passDBInfoList.toString());
                }
            }
        });
    }


    /**
     * Walks the records in order and builds one entry per record whose pass type has an
     * expand-table row; records without such a row are logged and skipped, but a null record or
     * one with an empty type id or pass number ends the walk and returns only the entries built
     * before it. Example: records [A, B without a row, null, C] give just [A].
     */
    private List<PassReportInfo> buildPassReportInfos(List<PassDBInfo> passDBInfoList, int action, int result) {
        LogC.i(TAG, "[pass]passReportInfos enter" , false);
        List<PassReportInfo> reportInfos = new ArrayList<PassReportInfo>();
        for (int i =0; i < passDBInfoList.size(); i++) {
            PassDBInfo passDBInfo = passDBInfoList.get(i);
            if (passDBInfo == null ||
                    TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) ||
                    TextUtils.isEmpty(passDBInfo.getOrganizationPassId())){
                LogC.i(TAG, "[pass]passReportInfos passDBInfo is empty" , false);
                return reportInfos;
            }
            FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
            PassTableExpandDBInfo passTableExpandDBInfo =  fetchPassTypeIdManager.getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
            //获取passType表信息
            if (passTableExpandDBInfo != null) {
                PassReportInfo passReportInfo = new PassReportInfo();
                passReportInfo.setPassTypeGroup(passTableExpandDBInfo.getPassTypeGroup());
                passReportInfo.setPassNumber(passDBInfo.getOrganizationPassId());
                //上报时优先使用源passTypeIdentifier
                String passTypeIdentifier = TextUtils.isEmpty(passDBInfo.getSrcPassTypeIdentifier())?
                        passDBInfo.getPassTypeIdentifier():passDBInfo.getSrcPassTypeIdentifier();
                passReportInfo.setPassTypeIdentifier(passTypeIdentifier);
                passReportInfo.setAction(action);
                passReportInfo.setResult(result);
                // The time is taken per record in the device's default time zone, so entries in
                // one batch can differ by a second.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                passReportInfo.setOperTime(time);
                //支持NFC，则下报aid信息
                if (!TextUtils.isEmpty(passTableExpandDBInfo.getEnableNFC()) && passTableExpandDBInfo.getEnableNFC().equals("1")) {
                    String passId = passDBInfo.getPassTypeIdentifier();
                    if ("key_accesscard".equals(passTableExpandDBInfo.getPassTypeGroup())) {
                        // For access cards the common type id is looked up in the TA under a
                        // different id, other access-card ids are looked up unchanged, and when
                        // the TA has no entry the aid is left unset rather than fetched from the
                        // server.
                        if ("hwpass.ac.common".equals(passId)) {
                            passId = "t_huawei_mjk";
                        }
                        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(passId);
                        if (taCardInfo != null) {
                            passReportInfo.setAid(taCardInfo.getAid());
                        }
                    } else {
                        // The lookup uses the stored type id, not the source id chosen above for
                        // passTypeIdentifier.
                        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(passId);
                        //在ta中没查到发行的白卡aid上报需要请求服务器
                        if (taCardInfo != null && !TextUtils.isEmpty(taCardInfo.getAid())) {
                            LogC.i(TAG, "[pass]passReportInfos get aid is TA, result is " + result, false);
                            passReportInfo.setAid(taCardInfo.getAid());
                        } else {
                            LogC.i(TAG, "[pass]passReportInfos get aid is server, result is " + result, false);
                            // The server call is made synchronously on the pool thread, once for
                            // each such record, so every record that misses the TA adds a round
                            // trip.
                            String ltid = new ClaimWhiteCardOperator(context, null).getWhiteCardAid(passId).getAid();
                            passReportInfo.setAid(ltid);
                        }
                    }
                    // The CPLC query is repeated once when the first result is empty; the second
                    // result is stored even if it is still empty.
                    String cplc = ESEInfoManager.getInstance(context).queryCplc();
                    if (TextUtils.isEmpty(cplc)){
                        cplc = ESEInfoManager.getInstance(context).queryCplc();
                        LogC.i(TAG, "[pass]passReportInfos cplc is empty = "+ TextUtils.isEmpty(cplc), false);
                    }
                    passReportInfo.setCplc(cplc);
                } else {
                    passReportInfo.setCplc("");
                    passReportInfo.setAid("");
                }
                reportInfos.add(passReportInfo);
            } else {
                LogC.i(TAG, "[pass]passReportInfoByPassDB passTableExpandDBInfo is empty by " +
                        "passType=" + passDBInfo.getPassTypeIdentifier(), false);
            }
        }
        return reportInfos;
    }

    /**
     * Maps each update result's id through HiCloudUtil to a record carrying pass type and pass id,
     * keeping input order; an empty list gives an empty list.
     */
    public List<PassDBInfo> passDBInfoByUpdateResults(List<UpdateResult> updateResults) {
        LogC.i(TAG, "[pass]passDBInfoByUpdateResults enter" , false);
        List<PassDBInfo> passDBInfoList = new ArrayList<PassDBInfo>();
        for(int i = 0; i < updateResults.size(); i++) {
            PassDBInfo passDBInfo = HiCloudUtil.getPassTypeAndPassId(updateResults.get(i).getId());
            passDBInfoList.add(passDBInfo);
        }
        return passDBInfoList;
    }

    /**
     * Builds records from the local ids of the deletion data first and of the download data
     * second, so deletions come first in the output.
     */
    public List<PassDBInfo> passDBInfoBysyncData(List<SyncData> predataForDlt, List<SyncData> preDownloadData) {
        LogC.i(TAG, "[pass]passDBInfoByUpdateResults enter" , false);
        List<PassDBInfo> passDBInfoList = new ArrayList<PassDBInfo>();
        for (int i =0; i < predataForDlt.size(); i++) {
            PassDBInfo passDBInfo = HiCloudUtil.getPassTypeAndPassId(predataForDlt.get(i).getLuid());
            passDBInfoList.add(passDBInfo);
        }
        for (int i =0; i < preDownloadData.size(); i++) {
            PassDBInfo passDBInfo = HiCloudUtil.getPassTypeAndPassId(preDownloadData.get(i).getLuid());
            passDBInfoList.add(passDBInfo);
        }
        return passDBInfoList;
    }


    /**
     * Reports one record built only from the two ids, with action code 6; the third argument,
     * named action, becomes the report's result value. The record has no source type id, so the
     * plain type id is sent.
     */
    public void deleteReportByPass(String mPassTypeIdentifier, String mOrganization, int action){
        LogC.i(TAG, "[pass]deleteReportByPass enter", false);
        List<PassDBInfo> passDBInfos = new ArrayList<>();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier(mPassTypeIdentifier);
        passDBInfo.setOrganizationPassId(mOrganization);
        passDBInfos.add(passDBInfo);
        // A fresh manager on the same context behaves like this one, since the context is its only
        // state.
        PassReportManager passReportManager = new PassReportManager(context);
        passReportManager.passReportInfoByPass(passDBInfos, 6, action);
    }

    /**
     * 上报
     * @param mPassTypeIdentifier 唯一id
     * @param mOrganization 组织码
     * @param type 类型
     */
    public void reportByPass(String mPassTypeIdentifier, String mOrganization, int type, int action){
        // The type argument becomes the report action and the action argument becomes the result;
        // the pass is taken from stored data by type id and organization id.
        LogC.i(TAG, "[pass]reportByPass enter action is :" + type + " ", false);
        List<PassDBInfo> passDBInfos = new ArrayList<>();
        IPassManagerImpl iPassView1 = new IPassManagerImpl();
        IPassDataImpl passData = (IPassDataImpl) iPassView1.getPassData(mPassTypeIdentifier, mOrganization);
        MainSubTableInfo mainSubTableInfo = passData.getPassDBInfo();
        // Without stored main/sub table data nothing is reported.
        if (mainSubTableInfo == null) {
            LogC.i(TAG, "[pass]reportByPass mainSubTableInfo is null", false);
            return;
        }

        PassDBInfo mPassDBInfo = mainSubTableInfo.getmPassDBInfo();
        passDBInfos.add(mPassDBInfo);
        PassReportManager passReportManager = new PassReportManager(context);
        passReportManager.passReportInfoByPass(passDBInfos, type, action);
    }

}
