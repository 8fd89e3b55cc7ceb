/*
 * Reads and writes swipe-result animation settings through a ContentResolver, using two content
 * URIs: a main config table and a table of per-activity-code show counters. insertCfgList writes
 * each valid bean into the config table and a matching row that holds only its activityCode into
 * the counter table. deleteAllCfgInfo clears only the config table. queryByMainService returns the
 * configs that are active right now for one service, and updateShowAnimCount raises the daily and
 * total counters of one code. The query methods close their cursors in finally blocks and log
 * SQLException and SecurityException instead of throwing them.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.SwipeResultAnimActivityCodeBean;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class SwipeResultAnimCfgOperator extends BaseOperator {

    public static final String TAG = SwipeResultAnimCfgOperator.class.getSimpleName();

    /**
     * Both constants are bound as string selection arguments in queryByMainService, so only rows
     * with deType 0 and status 1 can match.
     */
    public static final String DE_TYPE_DEFAULT = "0";
    public static final String STATUS_ACTIVE = "1";

    public SwipeResultAnimCfgOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * These column helpers look up the index by name on every call, and the cursor must already be
     * positioned on a row.
     */
    private int readInt(Cursor cursor, String colName) {
        return cursor.getInt(cursor.getColumnIndex(colName));
    }

    private long readLong(Cursor cursor, String colName) {
        return cursor.getLong(cursor.getColumnIndex(colName));
    }

    private String readString(Cursor cursor, String colName) {
        return cursor.getString(cursor.getColumnIndex(colName));
    }


    /**
     * Turns every remaining row of the cursor into a bean, in cursor order; a null or empty cursor
     * gives an empty list, never null. The caller keeps ownership of the cursor and closes it. The
     * column "supportVersion" is stored as minWalletVersion.
     */
    private List<SwipeResultAnimCfgBean> parseBeans(Cursor cursor) {
        List<SwipeResultAnimCfgBean> animCfgInfoList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one.
            while (cursor.moveToNext()) {
                SwipeResultAnimCfgBean animCfgBean = new SwipeResultAnimCfgBean();
                animCfgBean.setMainService(readString(cursor, "mainService"));
                animCfgBean.setActivityCode(readString(cursor, "activityCode"));
                animCfgBean.setActivityName(readString(cursor, "activityName"));
                animCfgBean.setDeType(readInt(cursor, "deType"));
                animCfgBean.setBeginTime(readLong(cursor, "beginTime"));
                animCfgBean.setEndTime(readLong(cursor, "endTime"));
                animCfgBean.setMinWalletVersion(readString(cursor, "supportVersion"));
                animCfgBean.setProfiles(readString(cursor, "profiles"));
                animCfgBean.setCountryCode(readString(cursor, "countryCode"));
                animCfgBean.setStatus(readInt(cursor, "status"));
                animCfgBean.setAttrJson(readString(cursor, "attrs"));
                animCfgInfoList.add(animCfgBean);
            }
            LogC.infoWithFlag(TAG, "iteratorCursor infos size = " + animCfgInfoList.size(), false);
        } else {
            LogC.info(TAG, "iteratorCursor the cursor is empty");
        }
        return animCfgInfoList;
    }

    /**
     * delete all data
     */
    public void deleteAllCfgInfo() {
        LogC.infoWithFlag(TAG, "deleteAllSwipeResultAnimCfgInfo", false);
        // -1 is logged only when delete throws, which keeps a failure apart from a successful
        // delete of zero rows.
        int index = -1;
        try {
            // A null selection deletes every row of the main config table; the activity-code
            // counter rows are left as they are.
            index = activityRef.delete(DataModel.SwipeResultAnimCfgMain.contentUri, null, null);
        } catch (Exception exception) {
            LogC.error(TAG, "deleteAllSwipeResultAnimCfgInfo SQLException");
        }
        LogC.info(TAG, "deleteAllSwipeResultAnimCfgInfo, index=" + index);
    }

    /**
     * insert into infos
     *
     * @param list config beans to insert
     */
    public void insertCfgList(List<SwipeResultAnimCfgBean> list) {
        // A null or empty list does nothing.
        if (ListUtils.isEmpty(list)) {
            LogC.infoWithFlag(TAG, "list is empty", false);
            return;
        }
        LogC.info(TAG, "list size = " + list.size());
        for (SwipeResultAnimCfgBean cfgBean : list) {
            // Beans without mainService or activityCode are skipped, so neither table gets a row
            // missing its key.
            if (cfgBean == null || TextUtils.isEmpty(cfgBean.getMainService()) || TextUtils.isEmpty(cfgBean.getActivityCode())) {
                LogC.info(TAG, "param error");
                continue;
            }
            LogC.debug(TAG, "begin insert animation config info");
            // The config row is written first, then a counter row that carries only activityCode;
            // the other counter columns get whatever the table supplies for them.
            insertRecord(DataModel.SwipeResultAnimCfgMain.contentUri, cfgBean.toContentValus());
            ContentValues codeValues = new ContentValues();
            codeValues.put("activityCode", cfgBean.getActivityCode());
            insertRecord(DataModel.SwipeResultActivityCode.contentUri, codeValues);
        }
    }

    /**
     * query all activity code from db.
     *
     * @return activity code list;
     */
    public List<SwipeResultAnimActivityCodeBean> queryAllActivityCode() {
        // The result is an empty list, not null, both when the table is empty and when an
        // exception is caught.
        List<SwipeResultAnimActivityCodeBean> codeInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = activityRef.query(DataModel.SwipeResultActivityCode.contentUri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SwipeResultAnimActivityCodeBean activityCodeBean = new SwipeResultAnimActivityCodeBean();
                    activityCodeBean.setActivityCode(readString(cursor, "activityCode"));
                    activityCodeBean.setLastTime(readLong(cursor, "lastTime"));
                    activityCodeBean.setCurrentDayCount(readInt(cursor, "currentDayCount"));
                    activityCodeBean.setTotalCount(readInt(cursor, "totalCount"));
                    codeInfoList.add(activityCodeBean);
                }
            } else {
                LogC.error(TAG, "queryAllActivityCode the cursor is empty");
            }
        } catch (SQLException sqlException) {
            LogC.errorWithFlagRaw(TAG, "queryAllActivityCode sql exception", false);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw(TAG, "queryAllActivityCode security exception", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return codeInfoList;
    }

    /**
     * 获取列表
     *
     * @param mainService mainService
     * @return list
     */
    public List<SwipeResultAnimCfgBean> queryByMainService(String mainService) {
        LogC.info(TAG, "querySwipeResultAnimCfg, mainService: " + mainService);
        Cursor cursor = null;
        // Stays null, and is returned as null, when a SQLException or SecurityException is caught;
        // otherwise parseBeans gives a list that may be empty.
        List<SwipeResultAnimCfgBean> cardInfoList = null;
        try {
            // Both time bounds are strict: with now = 1000, a row with beginTime 900 and endTime
            // 1100 matches, but one with beginTime 1000 does not.
            String nowTime = String.valueOf(System.currentTimeMillis());
            String[] selectArgs = new String[]{mainService, nowTime, nowTime, DE_TYPE_DEFAULT, STATUS_ACTIVE};
            cursor = activityRef.query(DataModel.SwipeResultAnimCfgMain.contentUri, null,
                    "mainService = ? and beginTime < ? and endTime > ? and deType = ? and status = ?", selectArgs, null);
            cardInfoList = parseBeans(cursor);
        } catch (SQLException sqlException) {
            LogC.errorWithFlagRaw(TAG, "queryByMainService sql exception", false);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw(TAG, "queryByMainService security exception", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardInfoList;
    }

    /**
     * update show anim count.
     *
     * @param activityCode anim code, can't null
     */
    public void updateShowAnimCount(String activityCode) {
        // Only the first row that matches activityCode is updated; if no row exists, the method
        // only logs and creates nothing.
        Cursor cursor = null;
        try {
            cursor = activityRef.query(DataModel.SwipeResultActivityCode.contentUri, null,
                    "activityCode = ?", new String[]{activityCode}, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    SwipeResultAnimActivityCodeBean activityCodeBean = new SwipeResultAnimActivityCodeBean();
                    activityCodeBean.setActivityCode(readString(cursor, "activityCode"));
                    activityCodeBean.setLastTime(readLong(cursor, "lastTime"));
                    activityCodeBean.setCurrentDayCount(readInt(cursor, "currentDayCount"));
                    activityCodeBean.setTotalCount(readInt(cursor, "totalCount"));

                    long currentTimeMs = System.currentTimeMillis();
                    // Example: lastTime yesterday, currentDayCount 5 and totalCount 9 become
                    // lastTime now, currentDayCount 1 and totalCount 10. On the same day they
                    // become currentDayCount 6 and totalCount 10 with lastTime unchanged, so
                    // lastTime holds the time of the first show of the current day.
                    if (TimeUtil.isSameDay(activityCodeBean.getLastTime(), currentTimeMs)) {
                        activityCodeBean.setCurrentDayCount(activityCodeBean.getCurrentDayCount() + 1);
                    } else {
                        activityCodeBean.setLastTime(currentTimeMs);
                        activityCodeBean.setCurrentDayCount(1);
                    }
                    activityCodeBean.setTotalCount(activityCodeBean.getTotalCount() + 1);
                    // Writes the changed bean back to the row whose activityCode matches.
                    updateRecord(DataModel.SwipeResultActivityCode.contentUri, "activityCode",
                            activityCodeBean.getActivityCode(), activityCodeBean.toContentValues());
                }
            } else {
                LogC.error(TAG, "updateShowAnimCount the cursor is empty");
            }
        } catch (SQLException sqlException) {
            LogC.errorWithFlagRaw(TAG, "updateShowAnimCount sql exception", false);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw(TAG, "updateShowAnimCount security exception", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
