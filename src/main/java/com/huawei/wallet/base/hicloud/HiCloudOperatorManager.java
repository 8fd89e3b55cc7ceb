/*
 * Keeps the local pass main table in step with cloud sync. It updates or adds a pass record after
 * encrypting it, and answers lookups by guid, by pass type plus pass id, or over the whole table.
 * A single shared instance holds the application context and one PassTableOperator that the query
 * methods reuse, while updates and additions go through PassOperateManager. It also writes a
 * recovery file: every row that has a guid or an unstructured-data uuid is reduced to its ids,
 * serialised to JSON with Gson, encrypted with the AES key from PassAegisAESManager and written as
 * UTF-8 bytes.
 */
package com.huawei.wallet.base.hicloud;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.base.hicloud.model.RecoverPassData;
import com.huawei.wallet.base.pass.logic.PassDataAdapter;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassTableOperator;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassAegisAESManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class HiCloudOperatorManager {


    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully built under the
     * double-checked locking in getInstance.
     */
    private static volatile HiCloudOperatorManager instance;

    /**
     * Zero-length array used only as the monitor while the singleton is created.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context context;

    private PassTableOperator passTableOperator;

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from building two instances.
     */
    public static HiCloudOperatorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HiCloudOperatorManager(context);
                }
            }
        }

        return instance;
    }

    private HiCloudOperatorManager(Context context) {

        this.context = context;

        passTableOperator = new PassTableOperator();
    }


    /**
     * 功能描述：pass主表中若存在本次passId的，更新；反之新增
     *
     * @param passDBInfo 本次操作的info
     */
    public void dealAddDataToOperator(PassDBInfo passDBInfo) {

        // Both keys are needed to find an existing row, so a null info or either empty id makes
        // the call log and do nothing.
        if (null == passDBInfo || TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) ||
                TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
            LogC.i("HiCloudOperatorManager", "[hicloud]dealAddDataToOperator passTypeId or passId is null", false);
            return;
        }

        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context)
                .queryPassMainTableData(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());

        PassDataAdapter passDataAdapter = new PassDataAdapter();
        // A non-empty lookup means the pass already exists locally, so its row is updated;
        // otherwise a new row is added. Both branches store the encrypted copy returned by
        // encryptPassDBInfo, not the info passed in.
        if (!passDBInfos.isEmpty()) {

            LogC.i("HiCloudOperatorManager", "[hicloud]dealAddDataToOperator updatePassInfo", false);

            PassDBInfo encryPassDBInfo = passDataAdapter.encryptPassDBInfo(passDBInfo);
            PassOperateManager.getInstance(context).updatePassInfo(encryPassDBInfo);
        } else {

            LogC.i("HiCloudOperatorManager", "[hicloud]dealAddDataToOperator addPassInfo", false);

            PassDBInfo encryPassDBInfo = passDataAdapter.encryptPassDBInfo(passDBInfo);
            PassOperateManager.getInstance(context).addPassInfo(encryPassDBInfo);
        }
    }


    /**
     * 功能描述：根据guid查询主表
     *
     * @param guid guid
     * @return List<PassDBInfo>
     */
    public List<PassDBInfo> queryPassMainTableDataForGuid(String guid) {

        // An empty guid returns a fresh empty list without touching the table.
        if (TextUtils.isEmpty(guid)) {

            LogC.i("HiCloudOperatorManager", "[hicloud]queryPassMainTableDataForGuid guid is null", false);

            return new ArrayList<>();
        }

        List<PassDBInfo> passDBInfoList = passTableOperator.getAllItems(new String[]{"guid"},
                new String[]{guid}, null, false);

        LogC.i("HiCloudOperatorManager", "[hicloud]queryPassMainTableDataForGuid query passinfo data from main table", false);

        return passDBInfoList;
    }


    /**
     * 功能描述：根据指定的passId查询表
     *
     * @param organizationPassId 卡片id
     * @param passTypeIdentifier 卡片类型id
     * @return List<PassDBInfo>
     */
    public List<PassDBInfo> queryPassMainTableDataForPassId(String organizationPassId, String passTypeIdentifier) {

        if (TextUtils.isEmpty(organizationPassId) || TextUtils.isEmpty(passTypeIdentifier)) {

            LogC.i("HiCloudOperatorManager", "[hicloud]queryPassMainTableDataForPassId guid is null", false);

            return new ArrayList<>();
        }

        // Column names and values are paired by position, so the values are given as type id then
        // pass id, the reverse of the parameter order.
        List<PassDBInfo> passDBInfoList = passTableOperator.getAllItems(new String[]{"passTypeIdentifier",
                        "organizationPassId"}, new String[]{passTypeIdentifier, organizationPassId}, null,
                false);

        LogC.i("HiCloudOperatorManager", "[hicloud]queryPassMainTableDataForPassId query passinfo data from main table", false);

        return passDBInfoList;
    }


    /**
     * 功能描述：按hwpass_json字段查询passinfo
     *
     * @return List<PassDBInfo>
     */
    public List<PassDBInfo> queryPassMainTableNullData() {

        List<PassDBInfo> passDBInfoList = passTableOperator.getAllItems(new String[]{"hwpass_json"},
                new String[]{}, null, false);

        LogC.i("HiCloudOperatorManager", "[hicloud]queryPassMainTableDataForGuid query passinfo data from main table", false);

        // A null result from the operator becomes an empty list, so callers can iterate without a
        // null check.
        return null == passDBInfoList ? new ArrayList<PassDBInfo>() : passDBInfoList;
    }


    /**
     * 功能描述：查询主表的游标
     *
     * @return Cursor
     */
    public Cursor queryPassMainTableCursorByPassType() {

        // Null selection arguments read the whole main table. The cursor is returned open, so the
        // caller owns it and has to close it.
        Cursor passDBInfoCursor = passTableOperator.getCursor(null,
                null, null, false);

        LogC.i("HiCloudOperatorManager", "[hicloud]queryPassMainTableCursorByPassType query passinfo data from main table", false);

        return passDBInfoCursor;
    }


    /**
     * 功能描述：查询指定字段更新文件
     */
    public void recoverPassToFile() {

        // Reads every row of the main table, with no filter.
        List<PassDBInfo> passDBInfoList = passTableOperator.getAllItems(null,
                null, null, false);

        LogC.i("HiCloudOperatorManager", "[hicloud]queryPassMainTableDataForGuid query passinfo data from main table", false);

        passDBInfoList = null == passDBInfoList ? new ArrayList<PassDBInfo>() : passDBInfoList;


        List<PassDBInfo> passDBInfos = new ArrayList<>();
        for (int i = 0; i < passDBInfoList.size(); i++) {
            // A row is kept when it has a guid or an unstructured-data uuid; only rows missing
            // both are skipped. For example, a row with an empty guid but uuid u1 is still
            // written.
            if (TextUtils.isEmpty(passDBInfoList.get(i).getGuid()) && TextUtils.isEmpty(passDBInfoList.get(i).getUnstructUuid())) {
                continue;
            }

            // Only the two pass ids, guid, dirty flag and unstructured uuid are copied. The file
            // therefore holds the link between local passes and cloud records, not the pass
            // content.
            PassDBInfo passInfo = new PassDBInfo();
            passInfo.setPassTypeIdentifier(passDBInfoList.get(i).getPassTypeIdentifier());
            passInfo.setOrganizationPassId(passDBInfoList.get(i).getOrganizationPassId());
            passInfo.setGuid(passDBInfoList.get(i).getGuid());
            passInfo.setDirty(passDBInfoList.get(i).getDirty());
            passInfo.setUnstructUuid(passDBInfoList.get(i).getUnstructUuid());
            passDBInfos.add(passInfo);
        }

        RecoverPassData recoverPassData = new RecoverPassData();
        recoverPassData.setPassDBInfos(passDBInfos);

        String unstructDataJson = new Gson().toJson(recoverPassData);

        PassAegisAESManager passAegisAESManager = new PassAegisAESManager();

        // Encrypts the JSON with the key from getAesKey. An empty result ends the method before
        // anything is written.
        String encryPassinfo = passAegisAESManager.encryptAegisPersistent(unstructDataJson, passAegisAESManager.getAesKey());
        if (TextUtils.isEmpty(encryPassinfo)) {
            LogC.i("HiCloudOperatorManager", "recoverPassToFile encryptPersistent is empty", false);
            return;
        }

        try {
            // The cipher text is written as UTF-8 bytes to recover.txt in the recovery directory.
            // UTF-8 is always supported on the platform, so the catch only logs.
            PassFileOperation.writeFileByteData(PassUtil.getRecoverDir(), "recover.txt", encryPassinfo.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogC.i("HiCloudOperatorManager", "recoverPassToFile UnsupportedEncodingException", false);
        }
    }
}
