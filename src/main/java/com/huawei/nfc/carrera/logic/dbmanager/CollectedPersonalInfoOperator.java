/*
 * Records which personal data the wallet collected and reads it back, through a content provider
 * at the CollectedPersonalInfoColumns URI. Writes enter through save, saveInfo or insertData.
 * These report an analytics event, drop the bean on a restricted phone, and post insertDataTask to
 * the report handler. insertDataInner then does one of three things: it skips a device-level type
 * already saved within the last day (tracked by a preference timestamp), refreshes the timestamp
 * of an identical row, or trims that group and type below 1000 rows before inserting. Reads go
 * through queryDataInner, which hands removal of year-old rows to a thread pool and returns
 * matching rows newest first, with content decrypted and parsed from JSON. Inserts, expiry and
 * full deletion all lock the class object, so they do not interleave with each other.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalExtra;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant.Group;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant.Type;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited contentResolver field and the inherited deleteAll method. getInstance hands
 * out one shared object, but the constructor is public, so other instances can exist.
 */
public class CollectedPersonalInfoOperator extends BaseOperator {
    public static final String TAG = CollectedPersonalInfoOperator.class.getSimpleName();

    /**
     * Used as the userId when no account id is available, and for every group/type pair listed in
     * GROUP_TYPE_PAIRS, so those rows are shared by all accounts on the device.
     */
    public static final String TOURIST_USER_ID = "tourist";

    // 缓存key的前缀
    public static final String CACHE_KEY_PREFIX = "CollectedPersonalInfoOperator_cache_";

    // hianalytics相关
    public static final String SCENE_PERSONAL_INFO_001 = "wallet_personalInfo_management_001";

    /**
     * Scene under which this class reports its own work: 002001 when an insert is requested,
     * 002002 for the insert or update outcome, and 002003 for the query outcome.
     */
    public static final String SCENE_PERSONAL_INFO_002 = "wallet_personalInfo_management_002";

    public static final String EVENT_PERSONAL_INFO_001001 = "wallet_personalInfo_management_001001";

    public static final String EVENT_PERSONAL_INFO_001002 = "wallet_personalInfo_management_001002";

    public static final String EVENT_PERSONAL_INFO_001003 = "wallet_personalInfo_management_001003";

    /**
     * Sent by insertData before the restriction check, so requests are counted even when nothing
     * gets stored.
     */
    public static final String EVENT_PERSONAL_INFO_002001 = "wallet_personalInfo_management_002001";

    /**
     * Outcome event shared by insertDataDirectly and updateDataDirectly, with result "0" on
     * success and "1" on failure.
     */
    public static final String EVENT_PERSONAL_INFO_002002 = "wallet_personalInfo_management_002002";

    /**
     * Sent by queryDataDirectly with "1" from its exception path. The "0" report at the end of
     * that method runs on every call, including after an exception.
     */
    public static final String EVENT_PERSONAL_INFO_002003 = "wallet_personalInfo_management_002003";

    // 信息收集事件，同种类型的动作，在1000条以内
    public static final int MAX_ITEMS_PER_TYPE = 1000;

    // 跳过插入 type 集合
    public static final List<Integer> SKIP_INSERT_TYPES = Arrays.asList(
            Type.IDENTITY_HUAWEI_ACCOUNT_INFO.getValue(),
            Type.IDENTITY_SN.getValue(),
            Type.IDENTITY_IMEI.getValue(),
            Type.IDENTITY_CHIP_ID.getValue(),
            Type.IDENTITY_ANDROID_ID.getValue(),
            Type.IDENTITY_NETWORK_ADDRESS.getValue(),
            Type.SYSTEM_DEVICE_HARDWARE_PARAM.getValue()
    );

    // 跳过插入时间间隔：1天
    public static final long SKIP_INSERT_INTERVAL_MS = TimeUnit.DAYS.toMillis(1L);

    // [群组, 类型] 二维数组，表示这种类型的信息所有数据的userId都设置为游客，不区分用户
    public static final int[][] GROUP_TYPE_PAIRS = new int[][] {
            {Group.IDENTITY.getValue(), Type.IDENTITY_SN.getValue()},
            {Group.IDENTITY.getValue(), Type.IDENTITY_IMEI.getValue()},
            {Group.IDENTITY.getValue(), Type.IDENTITY_CHIP_ID.getValue()},
            {Group.IDENTITY.getValue(), Type.IDENTITY_ANDROID_ID.getValue()},
            {Group.SYSTEM_DATA.getValue(), Type.SYSTEM_DEVICE_HARDWARE_PARAM.getValue()}
    };

    /**
     * Zero-length array used only as the monitor for creating the instance in getInstance. The
     * other synchronized blocks here lock the class object, so this lock does not exclude them.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so that a thread seeing a non-null value outside the lock also sees a fully
     * constructed object.
     */
    public static volatile CollectedPersonalInfoOperator instance;

    public CollectedPersonalInfoOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Reads the current account id on every call, so the result follows account switches. A null
     * or empty id maps to "tourist". Otherwise the value stored in the userId column is SHA.b
     * applied to the id, not the id itself.
     */
    public static String getEncryptedUserId() {
        String currentUserId = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
        String userId;
        if (TextUtils.isEmpty(currentUserId)) {
            userId = TOURIST_USER_ID;
        } else {
            userId = SHA.b(currentUserId);
        }
        LogC.debug(TAG, "getEncryptUserId:" + userId);
        return userId;
    }

    /**
     * Double-checked lazy creation bound to the application's content resolver. BaseCommonContext
     * must already hold a context the first time this runs.
     */
    public static CollectedPersonalInfoOperator getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CollectedPersonalInfoOperator(BaseCommonContext.getContext().getContentResolver());
                }
            }
        }
        return instance;
    }

    /**
     * Linear scan over the five pairs, matching both group and type. For example, (IDENTITY,
     * IDENTITY_IMEI) gives "tourist", while (IDENTITY, IDENTITY_NETWORK_ADDRESS) falls through to
     * the per-account id. Every count, lookup, query and insert builds its userId here, so
     * changing the pairs strands rows already stored under the other id.
     */
    public static String getUserId(int group, int type) {
        for (int[] pair : GROUP_TYPE_PAIRS) {
            if (pair[0] == group && pair[1] == type) {
                return TOURIST_USER_ID;
            }
        }
        return getEncryptedUserId();
    }

    /**
     * 查询指定类型最旧的一条数据id
     *
     * @param group 数据组
     * @param type 数据类型
     * @return 最旧数据的id，-1表示异常
     */
    public final int getOldestItemId(int group, int type) {
        // Returns the id of the row with the smallest timestamp for the current userId, group and
        // type. checkOrDeleteExcessiveItem uses it to choose which row to evict.
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        String selection = "userId = ? and dataGroup = ? and dataType = ?";
        String[] selectionArgs = new String[]{getUserId(group, type), String.valueOf(group), String.valueOf(type)};
        String[] columns = new String[]{"id"};
        // 升序排列
        String sortOrder = "timestamp ASC limit 1";
        try {
            // The sort text carries "limit 1", so at most one row comes back: the oldest by
            // timestamp. If several rows share that timestamp, the database decides which one is
            // returned.
            cursor = this.contentResolver.query(DataModel.CollectedPersonalInfoColumns.contentUri, columns, selection, selectionArgs, sortOrder);
            // A null cursor, zero rows and a failed move all give -1, so a caller cannot tell an
            // empty set from an error. checkOrDeleteExcessiveItem treats both as failure.
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                LogC.info(TAG, "getOldestItemId failed");
                return -1;
            }
            int index = cursor.getColumnIndex("id");
            if (index == -1) {
                LogC.info(TAG, "getOldestItemId, get index fail");
                return -1;
            }
            LogC.info(TAG, "getOldestItemId success, used:" + (System.currentTimeMillis() - start) + "ms");
            return cursor.getInt(index);
        } catch (SQLException | SecurityException e) {
            LogC.info(TAG, "getOldestItemId exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after a caught SQLException or SecurityException. The finally block has
        // already closed the cursor.
        return -1;
    }

    /**
     * Same path as saveInfo and insertData. The write happens later, so the caller gets no success
     * result.
     */
    public void save(CollectedPersonalInfoBean bean) {
        insertData(bean);
    }

    public void saveInfo(CollectedPersonalInfoBean bean) {
        insertData(bean);
    }

    /**
     * Public pass-through to reportHianalytics, so callers can report the 001 scene events
     * themselves.
     */
    public void reportEvent(String scene, String eventId, String eventResult, String eventResultDes) {
        reportHianalytics(scene, eventId, eventResult, eventResultDes);
    }

    /**
     * 异步 - 插入数据
     *
     * @param bean 数据
     */
    public void insertData(CollectedPersonalInfoBean bean) {
        // bean must be non-null, since toString is called before anything else. The report goes
        // out even when the phone is restricted.
        reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002001, "", "bean:" + bean.toString());
        // On a restricted phone the bean is dropped silently and nothing is queued.
        if (!isPhoneNotRestricted()) {
            return;
        }
        // The write runs later through the report handler, so this method returns at once. The
        // boolean from insertDataInner is never seen by the caller.
        WalletHandlerManager.getInstance().getReportHandler().post(() -> insertDataTask(bean));
    }

    /**
     * 直接插入数据，如果已存在，可能存在重复数据
     *
     * @param bean 数据
     * @return 插入是否成功
     */
    public final boolean insertDataDirectly(CollectedPersonalInfoBean bean) {
        long start = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // The same getUserId rule is used by getExistItemId and the count and query methods, which
        // is what lets them find this row again.
        values.put("userId", getUserId(bean.getGroup(), bean.getType()));
        values.put("dataGroup", bean.getGroup());
        values.put("dataType", bean.getType());
        values.put("usagePurpose", bean.getPurpose());
        values.put("usageScene", bean.getScene());
        // The hash is taken over the plaintext JSON of content and extra, not over the encrypted
        // column. This lets getExistItemId match duplicates without decrypting. Insert and lookup
        // must both use getContentHash.
        values.put("contentHash", getContentHash(bean));
        // Only usageContent is encrypted. parseCursorToBeans reverses this with
        // decryptAegisPersistentString before calling buildContent, while extra stays plain JSON
        // for buildExtra.
        values.put("usageContent",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(new Gson().toJson(bean.getContent())));
        values.put("extra", new Gson().toJson(bean.getExtra()));
        values.put("alreadyUpload", 0);
        // The insert time drives the oldest-row choice, the one-year expiry and the strict lower
        // bound of every query window.
        values.put("timestamp", System.currentTimeMillis());
        LogC.debug(TAG, "insert data:" + new Gson().toJson(bean.getContent()));
        try {
            // Success is judged only by the absence of the caught exceptions; the returned Uri is
            // not checked.
            this.contentResolver.insert(DataModel.CollectedPersonalInfoColumns.contentUri, values);
        } catch (SQLException | IllegalArgumentException | SecurityException e) {
            LogC.info(TAG, "insertDataDirectly exception, bean:" + bean);
            reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002002, "1", "insertDataDirectly exception, bean:" + bean.toString());
            return false;
        }
        // The skip timestamp is written only after a successful insert. A failed insert is
        // therefore retried on the next request instead of being suppressed for a day.
        updateCacheValue(bean);
        LogC.info(TAG, "insertDataDirectly success, used:" + (System.currentTimeMillis() - start) + "ms, bean:" + bean);
        reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002002, "0", "insertDataDirectly success, bean:" + bean.toString());
        return true;
    }

    /**
     * 插入数据
     *
     * @param bean 数据
     * @return 插入是否成功
     */
    public final boolean insertDataInner(CollectedPersonalInfoBean bean) {
        // Locks the class object, the same monitor as deleteAllData and deleteExpireItem, so
        // lookup, trim and write happen as one step with respect to them. Calls arriving from
        // other threads are serialized here too.
        synchronized (CollectedPersonalInfoOperator.class) {
            LogC.info(TAG, "insertDataInner, bean:" + bean + ", threadId:" + Thread.currentThread().getId());
            // The order matters: the one-day skip check, then duplicate detection, then trimming.
            // Because of this, an exact repeat only refreshes its timestamp and never evicts an
            // older row.
            if (!isSkipInsert(bean)) {
                int itemId = getExistItemId(bean);
                // 如果重复了，转为更新，并在数据库中修改时间戳为当前
                if (itemId != -1) {
                    // For example, the same bean saved twice yields the same contentHash, so the
                    // second save moves the first row's timestamp to now instead of adding a row.
                    return updateDataDirectly(itemId, bean);
                }
                // 在插入前执行一次检查：指定 group 和 type 的数据，是否超过一定上限，如果超过，删除最旧的一条数据
                if (!checkOrDeleteExcessiveItem(bean.getGroup(), bean.getType())) {
                    LogC.errorDefault(TAG, "insertDataInner, checkOrDeleteExcessiveItem fail");
                    return false;
                }
                return insertDataDirectly(bean);
            }
            LogC.info(TAG, "insertDataInner, skip by cache");
            // A skipped bean counts as success even though nothing was written.
            return true;
        }
    }

    /**
     * 判断跳过数据插入（系统级信息类的数据，在一定时间间隔内只需要保存一条数据即可）
     *
     * @param bean 数据
     * @return 是否跳过插入
     */
    public final boolean isSkipInsert(CollectedPersonalInfoBean bean) {
        // Types outside SKIP_INSERT_TYPES are never skipped. The list is matched on type alone,
        // whatever the group.
        if (!SKIP_INSERT_TYPES.contains(bean.getType())) {
            return false;
        }
        String cacheKey = getCacheKey2(bean);
        UserCenterCommonBasePreferences preferences = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext());
        // A missing key reads as -1. Now minus -1 is far beyond one day, so the first save of a
        // key always goes through.
        long lastUpdateTime = preferences.getLong(cacheKey, -1);
        long nowTime = System.currentTimeMillis();
        LogC.info(TAG, "isSkipInsert, lastUpdateTime:" + lastUpdateTime + ", now:" + nowTime);
        // With the interval of 86,400,000 ms, a last write at 1,000,000 and now at 50,000,000
        // differ by 49,000,000, which is under the interval, so the bean is skipped. A clock set
        // backwards gives a negative difference and also skips.
        return nowTime - lastUpdateTime < SKIP_INSERT_INTERVAL_MS;
    }

    /**
     * true means the phone is not restricted, so writes and deletes may proceed.
     */
    public boolean isPhoneNotRestricted() {
        return !PhoneDeviceUtil.isPhoneRestricted();
    }

    /**
     * 遍历数据库，并转换成实体列表
     *
     * @param cursor 数据库游标
     * @return 数据列表
     */
    public final List<CollectedPersonalInfoBean> parseCursorToBeans(Cursor cursor) {
        // Returns null, not an empty list, when the cursor is null or has no rows. Callers of the
        // query methods must therefore check for null.
        if (cursor != null && cursor.getCount() > 0) {
            List<CollectedPersonalInfoBean> resultList = new ArrayList<>();
            // moveToNext starting from a fresh cursor's position before the first row visits every
            // row in the provider's order, newest first for queryDataDirectly.
            while (cursor.moveToNext()) {
                CollectedPersonalInfoBean bean = new CollectedPersonalInfoBean();
                // Each column is read only if present in the projection. A missing column leaves
                // that field at the bean default; userId and timestamp are never copied into the
                // bean.
                int index = cursor.getColumnIndex("dataGroup");
                if (index != -1) {
                    bean.group(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("dataType");
                if (index != -1) {
                    bean.type(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("usagePurpose");
                if (index != -1) {
                    bean.purpose(cursor.getString(index));
                }
                index = cursor.getColumnIndex("usageScene");
                if (index != -1) {
                    bean.scene(cursor.getString(index));
                }
                index = cursor.getColumnIndex("usageContent");
                if (index != -1) {
                    // Decrypts the stored column back to the JSON that insertDataDirectly wrote.
                    // If buildContent cannot parse it, the bean is still added, with null content.
                    String aesKey = CommonAegisAESManager.getInstance().decryptAegisPersistentString(cursor.getString(index));
                    bean.content(buildContent(aesKey));
                }
                index = cursor.getColumnIndex("extra");
                if (index != -1) {
                    bean.extra(buildExtra(cursor.getString(index)));
                }
                // Beans are added even when some fields failed to parse, so the list size equals
                // the row count.
                resultList.add(bean);
            }
            LogC.info(TAG, "iteratorCursor size:" + resultList.size());
            return resultList;
        }
        LogC.info(TAG, "iteratorCursor is empty");
        return null;
    }

    /**
     * 检查或者删除超额的条目
     * check-delete-check，循环执行，直到数量在标准内
     *
     * @param group 数据组
     * @param type 数据类型
     * @return 本次操作是否成功
     */
    public final boolean checkOrDeleteExcessiveItem(int group, int type) {
        // Loops until the count is below MAX_ITEMS_PER_TYPE, deleting one oldest row per pass. A
        // set that reached 1003 rows would take four passes to reach 999.
        while (true) {
            // 1. 获取当前已有的数据量
            int nowCount = getDataCount(group, type);
            LogC.info(TAG, "checkOrDeleteExcessiveItem, group:" + group + ", type:" + type + ", now count:" + nowCount);
            // A failed count aborts rather than risk going over the limit.
            if (nowCount == -1) {
                LogC.info(TAG, "checkOrDeleteExcessiveItem, get count fail");
                return false;
            }
            // 2. 如果数据量小于最大数量，跳出循环
            if (nowCount < MAX_ITEMS_PER_TYPE) {
                LogC.info(TAG, "checkOrDeleteExcessiveItem success");
                return true;
            }
            // 3. 如果数据量超过最大数量，删除该组合下的最旧一条数据，继续循环
            int id = getOldestItemId(group, type);
            if (id == -1) {
                LogC.errorDefault(TAG, "checkOrDeleteExcessiveItem, get oldest id fail");
                return false;
            }
            try {
                int rows = this.contentResolver.delete(DataModel.CollectedPersonalInfoColumns.contentUri, "id = ?", new String[]{String.valueOf(id)});
                // Exactly one deleted row is needed to loop again. Zero rows or a caught exception
                // ends with false, which stops the pending insert.
                if (rows == 1) {
                    LogC.info(TAG, "checkOrDeleteExcessiveItem, delete item success");
                    continue;
                }
            } catch (SQLException | SecurityException e) {
                LogC.error(TAG, "checkOrDeleteExcessiveItem, delete item exception");
            }
            LogC.errorDefault(TAG, "checkOrDeleteExcessiveItem, delete item fail");
            return false;
        }
    }

    public void deleteAllData() {
        // Does nothing on a restricted phone, matching insertData.
        if (!isPhoneNotRestricted()) {
            return;
        }
        // Holds the same class monitor as inserts, so it cannot land between an insert's duplicate
        // check and its write.
        synchronized (CollectedPersonalInfoOperator.class) {
            LogC.info(TAG, "deleteAllData");
            // 删除所有数据
            deleteAll(DataModel.CollectedPersonalInfoColumns.contentUri);
        }
    }

    /**
     * 异步 - 插入数据的任务
     *
     * @param bean 数据
     */
    public final void insertDataTask(CollectedPersonalInfoBean bean) {
        // Runs on the report handler's thread; the boolean result is discarded.
        insertDataInner(bean);
    }

    /**
     * 异步 - 删除过期数据
     */
    public final void deleteExpiredItemsTask() {
        // Task that queryDataInner submits to the thread pool.
        deleteExpireItem();
    }

    /**
     * 删除过期的数据：对于每种 groupId-typeId 组合，只保留最近一年内的数据
     */
    public final void deleteExpireItem() {
        // Takes the class monitor, so it waits for any in-progress insert.
        synchronized (CollectedPersonalInfoOperator.class) {
            // 删除一年以前的数据
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Calendar-based cut-off: on a leap day, subtracting a year lands on February 28 of
            // the previous year.
            calendar.add(Calendar.YEAR, -1);
            long oneYearAgo = calendar.getTimeInMillis();
            String whereClause = "timestamp < ?";
            String[] whereArgs = {String.valueOf(oneYearAgo)};
            // Deletes across every user, group and type, not only the one queried. Rows stamped
            // exactly at the cut-off survive, because the comparison is strict.
            int size = this.contentResolver.delete(DataModel.CollectedPersonalInfoColumns.contentUri, whereClause, whereArgs);
            LogC.info(TAG, "deleteExpireItem, delete size:" + size);
        }
    }

    /**
     * A missing extra and a cacheKey of -1 both give the suffix -1. Beans sharing user, group and
     * type therefore share one skip window unless extra supplies a distinct cacheKey. For example,
     * a tourist bean with group 1, type 5 and cacheKey 7 gives
     * CollectedPersonalInfoOperator_cache_tourist_1_5_7.
     */
    public final String getCacheKey2(CollectedPersonalInfoBean bean) {
        int cacheKey;
        if (bean.getExtra() == null || bean.getExtra().getCacheKey() == -1) {
            cacheKey = -1;
        } else {
            cacheKey = bean.getExtra().getCacheKey();
        }
        // CollectedPersonalInfoOperator_cache_[userId]_[group]_[type]_[cacheKey]
        String result = CACHE_KEY_PREFIX + getUserId(bean.getGroup(), bean.getType()) + "_" + bean.getGroup() + "_" + bean.getType() + "_" + cacheKey;
        LogC.info(TAG, "getCacheKey, result:" + result);
        return result;
    }

    /**
     * 查询指定类型的数据数量
     *
     * @param group 数据组
     * @param type 数据类型
     * @return 已存数量，-1表示异常
     */
    public final int getDataCount(int group, int type) {
        // Counts by fetching the id of every matching row and reading getCount, so the cost grows
        // with the number of rows, which the trim keeps near 1000.
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        String selection = "userId = ? and dataGroup = ? and dataType = ?";
        String[] selectionArgs = new String[]{getUserId(group, type), String.valueOf(group), String.valueOf(type)};
        String[] columns = new String[]{"id"};
        try {
            cursor = this.contentResolver.query(DataModel.CollectedPersonalInfoColumns.contentUri, columns, selection, selectionArgs, null);
            // An empty set returns 0. A null cursor falls through to -1, which
            // checkOrDeleteExcessiveItem treats as failure.
            if (cursor != null) {
                int count = cursor.getCount();
                LogC.info(TAG, "getDataCount success, count:" + count + ", used:" + (System.currentTimeMillis() - start) + "ms");
                return count;
            }
        } catch (SQLException | SecurityException e) {
            LogC.errorDefault(TAG, "getDataCount exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 查询当前用户数据库中是否已存在该条数据
     *
     * @param bean 新数据
     * @return 如果存在重复的数据, 则返回id，没有找到返回-1
     */
    public final int getExistItemId(CollectedPersonalInfoBean bean) {
        // A row is a duplicate only when user, group, type, purpose, scene and contentHash all
        // match. The same content under a different purpose or scene becomes a new row.
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        String whereClause = "userId = ? and dataGroup = ? and dataType = ? and usagePurpose = ? and usageScene = ? and contentHash = ? ";
        String[] whereArgs = new String[]{getUserId(bean.getGroup(), bean.getType()), String.valueOf(bean.getGroup()),
                String.valueOf(bean.getType()), bean.getPurpose(), bean.getScene(), getContentHash(bean)};
        try {
            // A null projection returns every column, though only id is read. If several rows
            // match, the first one returned is used.
            cursor = this.contentResolver.query(DataModel.CollectedPersonalInfoColumns.contentUri, null, whereClause, whereArgs, null);
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("id");
                if (index == -1) {
                    LogC.errorDefault(TAG, "getExistItemId, get id value failed, bean:" + bean);
                    return -1;
                }
                LogC.info(TAG, "getExistItemId success, used:" + (System.currentTimeMillis() - start) + "ms, bean:" + bean);
                return cursor.getInt(index);
            }
            LogC.info(TAG, "getExistItemId, not find exist item, bean:" + bean);
        } catch (SQLException | SecurityException e) {
            LogC.errorDefault(TAG, "getExistItemId exception, bean:" + bean);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Passes the Gson JSON of content followed by that of extra to SHA.b. A null content or extra
     * serializes as "null", so two beans match only when both parts serialize identically.
     */
    public final String getContentHash(CollectedPersonalInfoBean bean) {
        return SHA.b(new Gson().toJson(bean.getContent()) + new Gson().toJson(bean.getExtra()));
    }

    /**
     * 查询数据库中最近一年数据
     *
     * @param group 数据组
     * @param type 数据类型
     * @return 从数据库中查询到的符合条件的数据列表
     */
    public @Nullable
    List<CollectedPersonalInfoBean> queryDataLastYear(int group, int type) {
        // The window starts one calendar year before now, at the current time of day. The result
        // is null when nothing matches.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 当前时间往前减1年
        calendar.add(Calendar.YEAR, -1);
        return queryDataInner(group, type, calendar.getTimeInMillis());
    }

    /**
     * 查询数据库中最近三个月数据
     *
     * @param group 数据组
     * @param type 数据类型
     * @return 从数据库中查询到的符合条件的数据列表
     */
    public @Nullable
    List<CollectedPersonalInfoBean> queryDataLastThreeMonths(int group, int type) {
        Calendar calendar = Calendar.getInstance();
        // 当前时间往前减3个月
        calendar.setTime(new Date());
        // Month subtraction clamps the day. For example, May 31 minus three months becomes the
        // last day of February.
        calendar.add(Calendar.MONTH, -3);
        return queryDataInner(group, type, calendar.getTimeInMillis());
    }

    /**
     * 查询数据库中最近一周数据
     *
     * @param group 数据组
     * @param type 数据类型
     * @return 从数据库中查询到的符合条件的数据列表
     */
    public @Nullable
    List<CollectedPersonalInfoBean> queryDataLastWeek(int group, int type) {
        Calendar calendar = Calendar.getInstance();
        // 当前时间往前减7天
        calendar.setTime(new Date());
        // Seven calendar days back from the current moment, not from midnight.
        calendar.add(Calendar.DATE, -7);
        return queryDataInner(group, type, calendar.getTimeInMillis());
    }

    /**
     * 直接查询数据，未做任何其他工作
     *
     * @param group 数据组
     * @param type 数据类型
     * @param startTime 要查询的时间点，单位：毫秒
     * @return 从数据库中查询到的符合条件的数据列表
     */
    public final List<CollectedPersonalInfoBean> queryDataDirectly(int group, int type, long startTime) {
        Cursor cursor = null;
        List<CollectedPersonalInfoBean> dataList = null;
        // The timestamp comparison is strict, so a row stamped exactly at startTime is left out.
        String selection = "userId = ? and dataGroup = ? and dataType = ? and timestamp > ?";
        String[] selectionArgs = new String[]{getUserId(group, type), String.valueOf(group), String.valueOf(type), String.valueOf(startTime)};
        try {
            // 按时间降序排列
            String sortOrder = "timestamp DESC";
            cursor = this.contentResolver.query(DataModel.CollectedPersonalInfoColumns.contentUri, null, selection, selectionArgs, sortOrder);
            // Parsing happens inside the try, so every row is read before the finally block closes
            // the cursor.
            dataList = parseCursorToBeans(cursor);
        } catch (SQLException | SecurityException e) {
            LogC.info(TAG, "queryData exception");
            reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002003, "1", "queryDataDirectly exception, group:" + group + ", type:" + type);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null list is logged and reported as size 0.
        LogC.info(TAG, "queryData, group:" + group + ", type:" + type + ", startTime:" + startTime + ", size:" + (dataList == null ? 0 : dataList.size()));
        reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002003, "0", "queryDataDirectly group:" + group + ", type:" + type + ", size:" + (dataList == null ? 0 : dataList.size()));
        return dataList;
    }

    /**
     * 查询数据库数据
     *
     * @param group 数据组
     * @param type 数据类型
     * @param startTime 要查询的时间点，单位：毫秒
     * @return 从数据库中查询到的符合条件的数据列表
     */
    public final List<CollectedPersonalInfoBean> queryDataInner(int group, int type, long startTime) {
        // Expiry is only queued here and may run after this query. Rows just over a year old can
        // therefore still appear in this result, and the delete removes year-old rows for every
        // group and type.
        ThreadPoolFactory.executeByType(10020, TAG, "queryDataInner", this::deleteExpiredItemsTask);
        return queryDataDirectly(group, type, startTime);
    }

    /**
     * 上报hianalytics
     *
     * @param scene 场景名
     * @param eventId 事件名
     * @param eventResult 事件结果
     * @param eventResultDes 事件结果描述
     */
    public void reportHianalytics(String scene, String eventId, String eventResult, String eventResultDes) {
        // The third and fourth constructor arguments are always "" and 0 here. Result and
        // description are set afterwards, and the object is handed to sendReportAsync.
        HianalyticsSceneInfo sceneInfo = new HianalyticsSceneInfo(scene, eventId, "", 0);
        sceneInfo.setEventResult(eventResult);
        sceneInfo.setEventResultDes(eventResultDes);
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }

    /**
     * 更新缓存，用于判断是否跳过插入操作
     *
     * @param bean 数据
     */
    public final void updateCacheValue(CollectedPersonalInfoBean bean) {
        // Uses the same type filter as isSkipInsert, so only skip-eligible types write to the
        // preferences.
        if (!SKIP_INSERT_TYPES.contains(bean.getType())) {
            return;
        }
        LogC.info(TAG, "updateCacheValue, bean:" + bean);
        UserCenterCommonBasePreferences preferences = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext());
        // Stores the current time in ms under the key that isSkipInsert later reads. Both a fresh
        // insert and a timestamp refresh start a new one-day window.
        preferences.putLong(getCacheKey2(bean), System.currentTimeMillis());
    }

    /**
     * 更新数据，主要是为了更新时间戳，用当前时间更新
     *
     * @param id 要更新的id
     * @param bean 希望更新为的数据，主要是放入日志中
     * @return 更新是否成功
     */
    public final boolean updateDataDirectly(int id, CollectedPersonalInfoBean bean) {
        long start = System.currentTimeMillis();
        ContentValues updateValues = new ContentValues();
        // 更新时间戳
        updateValues.put("timestamp", System.currentTimeMillis());
        try {
            String whereClause = "id = " + id;
            int rows = this.contentResolver.update(DataModel.CollectedPersonalInfoColumns.contentUri, updateValues, whereClause, null);
            LogC.info(TAG, "updateDataDirectly rows:" + rows + ", used:" + (System.currentTimeMillis() - start) + "ms");
            // Any count other than one, including zero when the row vanished after the lookup, is
            // reported as failure, and the skip cache is left untouched.
            if (rows == 1) {
                updateCacheValue(bean);
                reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002002, "0", "updateDataDirectly success, bean:" + bean.toString());
                return true;
            } else {
                reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002002, "1", "updateDataDirectly rows != 1, bean:" + bean.toString());
                return false;
            }
        } catch (SecurityException | SQLException e) {
            LogC.info(TAG, "updateDataDirectly exception");
            reportHianalytics(SCENE_PERSONAL_INFO_002, EVENT_PERSONAL_INFO_002002, "1", "updateDataDirectly exception");
            return false;
        }
    }

    /**
     * 构造类型3 业务数据聚合 的内容
     *
     * @param data 数据
     * @return 构造的内容
     */
    public final CollectedPersonalAggregationContent buildAggregationData(String data) {
        // Receives the data string of a type 3 content. Empty input gives null, which makes
        // buildContent drop the whole content.
        if (TextUtils.isEmpty(data)) {
            LogC.errorDefault(TAG, "buildAggregationData, data is empty");
            return null;
        }
        try {
            // Gson maps the JSON into the aggregation type; the log reads the sizes of its key and
            // value lists.
            CollectedPersonalAggregationContent aggregationContent = new Gson().fromJson(data, CollectedPersonalAggregationContent.class);
            LogC.info(TAG, "buildAggregationData, key size:" + aggregationContent.getKeyList().size() + ", value size:" + aggregationContent.getValueList().size());
            return aggregationContent;
        } catch (JsonSyntaxException e) {
            LogC.errorDefault(TAG, "buildAggregationData, invalid format");
            return null;
        }
    }

    /**
     * 构造数据内容
     *
     * @param content 原始数据
     * @return 构造好的内容
     */
    public final CollectedPersonalContent buildContent(String content) {
        // Expects a JSON object with a string contentType of 1, 2 or 3. Types 2 and 3 also need a
        // data field holding the nested JSON as a string.
        if (TextUtils.isEmpty(content)) {
            LogC.errorDefault(TAG, "buildContent, content is empty");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // 预设内容类型
            String strType = JSONHelper.getStringValue(jsonObject, "contentType");
            if (TextUtils.isEmpty(strType)) {
                LogC.errorDefault(TAG, "buildContent, no contentType");
                return null;
            }
            int type = Integer.parseInt(strType);
            LogC.info(TAG, "buildContent, type:" + type);
            CollectedPersonalContent collectedContent = new CollectedPersonalContent();
            // Type 1 carries no data and is returned at once. Types 2 and 3 go on to parse data.
            if (type == 1) {
                return collectedContent.contentType(1);
            } else if (type == 2) {
                collectedContent.contentType(2);
            } else if (type == 3) {
                collectedContent.contentType(3);
            } else {
                LogC.errorDefault(TAG, "buildContent, invalid contentType");
                return null;
            }
            String data = JSONHelper.getStringValue(jsonObject, "data");
            // For example, {"contentType":"2","data":"{...}"} sends data to buildJumpData. A null
            // from either builder makes the whole content null.
            Object attachData = buildContentData(type, data);
            if (attachData == null) {
                LogC.errorDefault(TAG, "buildContent, invalid format");
                return null;
            }
            LogC.debug(TAG, "query data:" + new Gson().toJson(attachData));
            return collectedContent.data(attachData);
        } catch (JSONException e) {
            LogC.errorDefault(TAG, "buildContent exception!");
        }
        return null;
    }

    /**
     * 构造各类型的内容
     *
     * @param type 预设类型
     * @param data 原始数据
     * @return 构造好的内容
     */
    public final Object buildContentData(int type, String data) {
        // Only types 2 and 3 have builders. buildContent never passes 1, because it returns early
        // for that type.
        if (type == 2) {
            return buildJumpData(data);
        } else if (type == 3) {
            return buildAggregationData(data);
        } else {
            LogC.errorDefault(TAG, "buildContentData, invalid type");
        }
        return null;
    }

    /**
     * 构造额外数据
     *
     * @param extra 原始数据
     * @return 构造好的内容
     */
    public final CollectedPersonalExtra buildExtra(String extra) {
        // The inverse of the Gson JSON that insertDataDirectly stores in extra. An extra saved as
        // "null" parses back to null, as does empty or malformed text.
        if (TextUtils.isEmpty(extra)) {
            LogC.errorDefault(TAG, "buildExtra, extra is empty");
            return null;
        }
        try {
            return new Gson().fromJson(extra, CollectedPersonalExtra.class);
        } catch (JsonSyntaxException e) {
            LogC.errorDefault(TAG, "buildExtra, invalid format");
            return null;
        }
    }

    /**
     * 构造类型2 跳转 的内容
     *
     * @param data 数据
     * @return 构造的内容
     */
    public final CollectedPersonalJumpContent buildJumpData(String data) {
        // Parses the data string of a type 2 content into the jump type. Empty or malformed input
        // gives null.
        if (TextUtils.isEmpty(data)) {
            LogC.errorDefault(TAG, "buildJumpData, data is empty");
            return null;
        }
        try {
            CollectedPersonalJumpContent content = new Gson().fromJson(data, CollectedPersonalJumpContent.class);
            LogC.info(TAG, "buildJumpData linkName:" + content.getLinkName());
            return content;
        } catch (JsonSyntaxException e) {
            LogC.errorDefault(TAG, "buildAggregationData, invalid format");
            return null;
        }
    }
}
