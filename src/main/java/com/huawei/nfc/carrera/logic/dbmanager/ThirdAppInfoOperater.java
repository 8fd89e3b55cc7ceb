/*
 * Brings the stored third-app info table in line with a given list. Each entry is updated or
 * inserted, keyed by app_id, and then stored rows whose app_id is no longer in the list are
 * deleted. queryThirdAppInfos reads the whole table through parseThirdAppInfos, which maps the
 * columns back onto ThirdAppInfoItem objects. The existence checks and writes go through
 * BaseOperator's isRecordExist, insertRecord, updateRecord and deleteRecord.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThirdAppInfoOperater extends BaseOperator {
    public static final String TAG = "ThirdAppInfoOperater";

    public ThirdAppInfoOperater(ContentResolver cr) {
        super(cr);
    }

    /**
     * A null or empty input only logs and leaves the table unchanged, so an empty list never wipes
     * the stored entries.
     */
    public void insertOrUpdateThirdAppInfos(List<ThirdAppInfoItem> infos) {
        if (infos == null || infos.isEmpty()) {
            LogC.infoWithFlag(TAG, "infos is empty", false);
        } else {
            List<String> appIdList = new ArrayList();
            Iterator infoIterator = infos.iterator();
            while (infoIterator.hasNext()) {
                ThirdAppInfoItem thirdAppInfoItem = (ThirdAppInfoItem) infoIterator.next();
                String appId = thirdAppInfoItem.getAppId();
                // An entry rejected here is neither written nor added to appIdList, so a stored
                // row with that id is removed in the cleanup below unless another entry carries
                // the same id.
                if (StringUtil.isEmpty(appId, true)) {
                    LogC.info(TAG, "insertOrUpdateThirdAppInfos, ignore this app info.");
                } else {
                    appIdList.add(appId);
                    Uri infoUri = DataModel.ThirdAppInfoColumns.contentUri;
                    // Checking for an existing row before each write turns a repeated id in the
                    // list into an update rather than a second insert, so the last entry with that
                    // id wins.
                    if (isRecordExist(infoUri, "app_id", appId)) {
                        LogC.infoWithFlag(TAG, "updateRecordInfo", false);
                        updateRecord(infoUri, "app_id", appId, thirdAppInfoItem.toContentValues());
                    } else {
                        LogC.infoWithFlag(TAG, "insertRecordInfo", false);
                        insertRecord(infoUri, thirdAppInfoItem.toContentValues());
                    }
                }
            }

            // remove stored records whose app id is no longer in the given list
            List<ThirdAppInfoItem> delItemList = queryThirdAppInfos();
            // Null means the query threw. In that case the cleanup is skipped rather than deleting
            // rows based on a failed read.
            if (delItemList == null) {
                LogC.infoWithFlag(TAG, "query third app infos failed", false);
                return;
            }
            Iterator delItemIterator = delItemList.iterator();

            while (delItemIterator.hasNext()) {
                ThirdAppInfoItem thirdAppInfoItem1 = (ThirdAppInfoItem) delItemIterator.next();
                // Example: if the list holds ids a and b and the table holds a, b and c, only the
                // row for c is deleted.
                if (!appIdList.contains(thirdAppInfoItem1.getAppId().trim())) {
                    String appId1 = thirdAppInfoItem1.getAppId().trim();
                    deleteRecord(DataModel.ThirdAppInfoColumns.contentUri, "app_id", appId1);
                }
            }
        }

    }

    /**
     * Column indexes are resolved once, before the loop, and then used for every row. The caller
     * owns the cursor and closes it. A null cursor gives an empty list.
     */
    public final List<ThirdAppInfoItem> parseThirdAppInfos(Cursor cursor) {
        LogC.infoWithFlag(TAG, "iteratorThirdAppInfoCursor", false);
        ArrayList infos = new ArrayList();
        if (cursor != null && cursor.getCount() >= 0) {
            int appId = cursor.getColumnIndex("app_id");
            int bankLogoIndex = cursor.getColumnIndex("bank_logo");
            int bankIdIndex = cursor.getColumnIndex("bank_id");
            int bankNameIndex = cursor.getColumnIndex("bank_name");
            int packageNameIndex = cursor.getColumnIndex("package_name");
            int appKeyIndex = cursor.getColumnIndex("app_key");
            int loadUrlIndex = cursor.getColumnIndex("load_url");
            int appVersionIndex = cursor.getColumnIndex("app_version");
            int modeIndex = cursor.getColumnIndex("mode");
            int bankUrlIndex = cursor.getColumnIndex("bank_url");
            int typeIndex = cursor.getColumnIndex("type");

            while (cursor.moveToNext()) {
                ThirdAppInfoItem info = new ThirdAppInfoItem();
                info.setAppId(cursor.getString(appId));
                info.setBankLogo(cursor.getString(bankLogoIndex));
                info.setBankId(cursor.getString(bankIdIndex));
                info.setBankName(cursor.getString(bankNameIndex));
                info.setPackageName(cursor.getString(packageNameIndex));
                info.setAppKey(cursor.getString(appKeyIndex));
                info.setLoadUrl(cursor.getString(loadUrlIndex));
                info.setAppKey(cursor.getString(appKeyIndex));
                info.setAppVersion(cursor.getString(appVersionIndex));
                info.setMode(cursor.getString(modeIndex));
                info.setBankUrl(cursor.getString(bankUrlIndex));
                info.setType(cursor.getString(typeIndex));
                infos.add(info);
            }

            LogC.infoWithFlag(TAG, "size=" + infos.size(), false);
            return infos;
        } else {
            LogC.infoWithFlag(TAG, "no thirdappinfoitem ", false);
            return infos;
        }
    }

    /**
     * Returns null when the query throws, and otherwise a list that may be empty. The cursor is
     * closed in finally whether or not parsing succeeds.
     */
    public List<ThirdAppInfoItem> queryThirdAppInfos() {
        LogC.info(TAG, "");
        Cursor cursor = null;
        List<ThirdAppInfoItem> infos = null;

        try {
            cursor = this.activityRef.query(DataModel.ThirdAppInfoColumns.contentUri, null, null, null, null);
            infos = this.parseThirdAppInfos(cursor);
        } catch (SQLException sqlException) {
            LogC.infoWithFlag(TAG, "queryThirdAppInfo sql exception", false);
        } catch (Exception exception) {
            LogC.infoWithThrowable("CardInfoDBManager", "queryThirdAppInfo  exception. ", exception, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return infos;
    }
}
