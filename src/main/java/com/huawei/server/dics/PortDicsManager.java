/*
 * Keeps server dictionary values, keyed by a dictionary name and an item name, in a per-country
 * preference store, refreshes them in periodic batch runs, and answers lookups from that store.
 * The configured entries are parsed once from an XML asset. A batch run joins them with
 * DicNotConfigManager's entries, splits the enabled ones into at most three chunks sent in
 * parallel, and the last chunk callback either records the run time and restarts the loop or
 * schedules a retry. Lookups go through getDicValuesFromSp, which decrypts prefixed values, parses
 * JSON arrays, and on a miss returns a per-item fallback while fetching the item in the
 * background. Single queries try an A/B value, then the store, then the network, and
 * awaitBatchQuery lets a caller wait briefly on a pending batch run.
 */
package com.huawei.server.dics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.WorkerThread;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.request.QueryBatchDicsTask;
import com.huawei.server.dics.request.QueryDicsTask;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.server.uniwallet.request.QueryBatchDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PortDicsManager {
    /**
     * Marks a stored value as encrypted: saveDicItemsToSp adds it to values of pairs not listed in
     * the XML config, and getDicValuesFromSp strips it before decrypting.
     */
    public static final String ENCRYPT_PREFIX = "encrypt-";

    /**
     * Shared monitor for singleton creation in getInstance and for the one-time XML parse in
     * ensureDictionariesLoaded.
     */
    public static final Object LOCK = new Object();

    public static final long ONE_HOUR_MS = 3600000L;

    public static final long ONE_DAY_MS = 86400000L;

    public static final long TWO_HOURS_MS = 7200000L;

    public static final long TWO_DAYS_MS = 172800000L;

    public static final String TAG = "PortDicsManager";

    /**
     * Joins dicName and itemName into one store key, e.g. "X|a". Split calls escape it as "\\|"
     * because a bare pipe is regex alternation.
     */
    public static final String SEPARATOR = "|";

    /**
     * Marker that isEmptyValueList treats as no value. When it is the only stored entry of a
     * missing item, the item's fallback entry is removed instead of being queried.
     */
    public static final String DEFAULT_ITEM_VALUE = "**DEFAULT**";

    public static final String LAST_UPDATE_TIME_PREFIX = "batch_dics_last_update_time_";

    public static final String LAST_UPDATE_TIME_KEY = "batch_dics_last_update_time_key";

    public static final String SAVE_BATCH_DICS_KEY = "save_batch_dics";

    public static final String MAIN_PAGE_KEY = "mainPage";

    public static final String BACKGROUND_KEY = "background";

    public static final String NORMAL_KEY = "normal";

    /**
     * Item names for which queryDicsInternal flags a network request as a featured-coupon query.
     */
    public static final ArrayList<String> FEATURED_COUPON_KEYS = new ArrayList<String>() {
        {
            add("key_featured_coupon_food");
            add("key_featured_coupon_music");
            add("key_featured_coupon_video");
            add("key_featured_coupon_other");
        }
    };

    /**
     * Smallest per-dictionary count that saveDicItemsToSp stores and that hasCachedValue accepts
     * as a completeness threshold. A dictionary that arrives with a single item gets no count
     * entry.
     */
    public static final int MIN_BATCH_SIZE = 2;

    /**
     * Key prefix of those counts, e.g. "**BATCH_SIZE**X". The key holds no separator, so splitting
     * it yields the whole key, which never equals the plain name X.
     */
    public static final String BATCH_SIZE_PREFIX = "**BATCH_SIZE**";

    /**
     * 10分钟
     */
    public static final long TEN_MINUTES_MS = 600000L;

    /**
     * 2s
     */
    public static final long TWO_SECONDS_MS = 2000L;

    /**
     * 10s
     */
    public static final long TEN_SECONDS_MS = 10000L;

    /**
     * 4小时
     */
    public static final long FOUR_HOURS_MS = 14400000;


    /**
     * 分批配置的并发线程数
     */
    public static final int BATCH_THREAD_COUNT = 3;

    /**
     * Item name under the "sysinfor" dictionary whose value is a JSON object of batch intervals in
     * hours, read by getBatchIntervalFromSp.
     */
    public static final String BATCH_INTERVAL_KEY = "batch_interval";

    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile PortDicsManager instance = null;

    /**
     * Store for the current country. initSp replaces it when the login country changes, and every
     * later read and write goes to the new store.
     */
    public BaseSharedPreferences sharedPreferences;

    public String countryCode;

    public Context context;

    /**
     * Replaced at the start of each batch run with one count per chunk. Its initial count of zero
     * keeps awaitBatchQuery from blocking before any run.
     */
    public CountDownLatch batchLatch = new CountDownLatch(0);

    /**
     * Entries parsed from the XML asset, in file order and without duplicates. The set is filled
     * once under LOCK.
     */
    public final LinkedHashSet<DictionaryBean> dictionaryBeans = new LinkedHashSet<>();

    /**
     * volatile so that the fast-path check outside LOCK sees the flag once parsing has finished.
     */
    public volatile boolean dictionariesLoaded = false;

    /**
     * Most recent loop task. startBatchLoop stops it before creating a new one.
     */
    public BatchDicLoopTask loopTask = null;

    /**
     * Number of consecutive failed batch runs, shared by all instances. A fully successful run
     * resets it, and the value is compared with 5 to choose a 10-second or a 4-hour retry.
     */
    public static volatile int retryCount = 0;

    public PortDicsManager(Context context) {
        // The stored context comes from BaseCommonContext, not from the argument.
        this.context = BaseCommonContext.getContext();
        countryCode = AccountComonUtil.getCountryCode(this.context, true, false, "CN");
        // Selects the store for the current country, then parses the XML on a pool thread so the
        // constructor does not wait on asset I/O.
        initSp(countryCode);
        ThreadPoolFactory.executeByType(10010, TAG, "dicInit",
                this::ensureDictionariesLoaded);
        // A login with a changed, non-empty country code switches the store and schedules an
        // immediate batch query. An empty code on either side only updates the field.
        AccountManager.getInstance().registerAccountStateListener(new AccountStateListener() {
            @Override
            public void onAccountLogin(AccountInfo accountInfo) {
                String curCountryCode = AccountComonUtil.getCountryCode(PortDicsManager.this.context, true, false, "CN");
                LogC.debugWithFlag(TAG, "onAccountLogin " + curCountryCode, false);
                if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(curCountryCode)
                        && !TextUtils.equals(countryCode, curCountryCode)) {
                    LogC.infoWithFlag(TAG, "sync dic when country code changed", false);
                    initSp(curCountryCode);
                    countryCode = curCountryCode;
                    scheduleBatchQuery(false);
                }
                // Recorded even when nothing was switched, so the next login compares against the
                // latest code.
                countryCode = curCountryCode;
            }

            @Override
            public void onAccountLogout() {
            }
        });
    }


    /**
     * Double-checked locking: only the first call constructs the manager, and context arguments of
     * later calls have no effect.
     */
    public static PortDicsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PortDicsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Parses the XML at most once. parseDictionaryConfig catches its own exceptions, so a failed
     * read still sets the flag and is not attempted again.
     */
    public final void ensureDictionariesLoaded() {
        if (dictionariesLoaded) {
            return;
        }
        synchronized (LOCK) {
            if (!dictionariesLoaded) {
                parseDictionaryConfig();
                dictionariesLoaded = true;
            }
        }
    }

    /**
     * "CN" keeps the plain key and other countries append their code, e.g. "save_batch_dics_DE".
     * scheduleBatchQuery checks whether this key exists to decide on a random delay.
     */
    public String getBatchSpKey() {
        if (TextUtils.equals(countryCode, "CN")) {
            return SAVE_BATCH_DICS_KEY;
        }
        return SAVE_BATCH_DICS_KEY + "_" + countryCode;
    }

    /**
     * Includes the app version code and the country. After an update or a country switch no time
     * is stored under the new key, lastTime reads 0, and scheduleBatchQuery queries at once.
     */
    public final String getLastUpdateTimeKey() {
        return LAST_UPDATE_TIME_PREFIX + PackageUtil.getVersionCode(context) + "_" + countryCode;
    }

    /**
     * "CN" uses the base file name and every other code gets its own file, which keeps each
     * country's values apart.
     */
    public final void initSp(String countryCode) {
        if (TextUtils.equals(countryCode, "CN")) {
            sharedPreferences = new BaseSharedPreferences("wallet_dics");
        } else {
            sharedPreferences = new BaseSharedPreferences("wallet_dics_" + countryCode);
        }
        LogC.debugWithFlag(TAG, "initSp countryCode " + countryCode, false);
    }

    /**
     * 用来判断该dic是否支持分批下载
     *
     * @param dicName  dicName
     * @param itemName itemName
     * @return 是否在配置中
     */
    @WorkerThread
    public boolean containsDic(String dicName, String itemName) {
        // The XML may still be parsing on the pool thread, so this can block on LOCK until it
        // finishes.
        if (!dictionariesLoaded) {
            ensureDictionariesLoaded();
        }
        // Matches either the exact pair or the entry with a null item name, which the code treats
        // as covering every item of that dictionary.
        DictionaryBean targetDic = new DictionaryBean(dicName, itemName);
        DictionaryBean dicContainsWholeKey = new DictionaryBean(dicName, null);
        // bean是否在XML里
        return dictionaryBeans.contains(targetDic) || dictionaryBeans.contains(dicContainsWholeKey);
    }

    /**
     * 根据dicName和itemName从存储中取值
     *
     * @param dicName  dicName
     * @param itemName itemName
     * @return 字典value
     */
    public String getDicValueFromSp(String dicName, String itemName, String defaultValue) {
        if (TextUtils.isEmpty(dicName) || TextUtils.isEmpty(itemName)) {
            LogC.error(TAG, "getDicValueFromSp dicName or itemName is empty");
            return defaultValue;
        }
        // Only the first value is returned, so a stored array ["a","b"] yields "a". An empty or
        // marker-only list yields defaultValue.
        List<String> values = getDicValuesFromSp(dicName, itemName, true);
        if (values == null || isEmptyValueList(values)) {
            return defaultValue;
        }
        return values.get(0);
    }


    public List<String> getDicValues(String dicName, String itemName) {
        return getDicValuesFromSp(dicName, itemName, true);
    }

    /**
     * An empty itemName selects every stored key of the form "dicName|item". This path passes
     * needRequest false, so a miss never starts a background fetch.
     */
    public ArrayList<DicItem> getDicList(String dicName, String itemName) {
        ArrayList<DicItem> dicList = new ArrayList<>();
        //item为空时创建的需要整个字典的请求
        if (TextUtils.isEmpty(itemName) && sharedPreferences.getAll() != null) {
            long startTime = System.currentTimeMillis();
            for (String str : sharedPreferences.getAll().keySet()) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                // Keys that do not split into exactly two parts, such as the batch-size counts,
                // are skipped.
                String[] str2 = str.split("\\" + SEPARATOR);
                if (str2.length == 2 && TextUtils.equals(dicName, str2[0])) {
                    dicList.addAll(getDicListWithItems(str2[0], str2[1], false));
                }
            }
            LogC.infoWithFlag(TAG, "getDicList item is empty and dicName is " + dicName + " and cost time " + (System.currentTimeMillis() - startTime), false);
        } else {
            dicList.addAll(getDicListWithItems(dicName, itemName, true));
        }
        return dicList;
    }

    /**
     * Wraps each stored value in a DicItem whose name is dicName and whose parent is itemName.
     * Empty names or a miss give an empty list.
     */
    public final ArrayList<DicItem> getDicListWithItems(String dicName, String itemName, boolean needRequest) {
        ArrayList<DicItem> dicList = new ArrayList<>();
        if (TextUtils.isEmpty(dicName) || TextUtils.isEmpty(itemName)) {
            LogC.error(TAG, "getDicListWithDicAndItem dicName or itemName is empty");
            return dicList;
        }
        List<String> dicValues = getDicValuesFromSp(dicName, itemName, needRequest);
        if (dicValues != null) {
            for (String value : dicValues) {
                DicItem dicItem = new DicItem();
                dicItem.setParent(itemName);
                dicItem.setName(dicName);
                dicItem.setValue(value);
                dicList.add(dicItem);
            }
        }
        return dicList;
    }

    public final List<String> getDicValuesFromSp(String dicName, String itemName, boolean needRequest) {
        if (TextUtils.isEmpty(dicName) || TextUtils.isEmpty(itemName)) {
            LogC.error(TAG, "getDicValueFromSp dicName or itemName is empty");
            return null;
        }
        // Store key format is "dicName|itemName". A missing key reads as "", which parseValueList
        // turns into an empty-value list.
        String key = dicName + SEPARATOR + itemName;
        String value = sharedPreferences.getString(key, "");
        // Only prefixed values are decrypted. Pairs listed in the XML are stored as plain JSON and
        // are read unchanged.
        if (!TextUtils.isEmpty(value) && value.startsWith(ENCRYPT_PREFIX)) {
            String encryptValue = value.substring(ENCRYPT_PREFIX.length());
            long startTime = System.currentTimeMillis();
            value = CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptValue);
            long endTime = System.currentTimeMillis();
            LogC.info(TAG, "getDicValueFromSp itemName is " + itemName + " and decrypt cost time " + (endTime - startTime));
        }
        List<String> valueList = parseValueList(value);
        // On a miss, needRequest false returns null at once. Otherwise the OverSeasPreferences
        // entry under itemName acts as a fallback, and an empty fallback returns null with no
        // request.
        if (isEmptyValueList(valueList)) {
            if (!needRequest) {
                return null;
            }
            //如果没有值，先按照item取出来String。比对为空则不请求，
            String queryValue = OverSeasPreferences.getInstance(context).getStringValue(itemName, "");
            //为空则不请求
            if (StringUtil.isEmpty(queryValue, false)) {
                return null;
            }
            //值是特殊字段，则删除key
            if (valueList.size() == 1 && TextUtils.equals(valueList.get(0), DEFAULT_ITEM_VALUE)) {
                OverSeasPreferences.getInstance(context).remove(itemName);
                return null;
            }
            // 否则异步请求
            ThreadPoolFactory.executeByType(10010, TAG, "getDicValueFromSp",
                    () -> queryAndCacheItem(dicName, itemName));
            //返回之前的值，下次使用可用。
            return singletonValueList(queryValue);
        }
        return valueList;
    }

    /**
     * True for an empty list, a single blank entry or a single DEFAULT_ITEM_VALUE. A list with two
     * or more entries is never empty, even if they are blank.
     */
    public final boolean isEmptyValueList(List<String> valueList) {
        return valueList.isEmpty() || (valueList.size() == 1 && StringUtil.isEmpty(valueList.get(0), false)) || (valueList.size() == 1 && TextUtils.equals(valueList.get(0), DEFAULT_ITEM_VALUE));
    }

    /**
     * Returns a new mutable list, so callers may add to it.
     */
    public final List<String> singletonValueList(String value) {
        List<String> newValueList = new ArrayList<>();
        newValueList.add(value);
        return newValueList;
    }

    @WorkerThread
    public final LinkedHashSet<DictionaryBean> getDictionaryBeans() {
        if (!dictionariesLoaded) {
            ensureDictionariesLoaded();
        }
        return dictionaryBeans;
    }

    /**
     * 这里只处理单个item缺失的情况,直接调出来用。
     *
     * @param dicName  dicName
     * @param itemName itemName
     */
    public final void queryAndCacheItem(String dicName, String itemName) {
        // Sends one single-item request on the caller's thread. A null response or a non-zero
        // return code leaves the fallback entry in place.
        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName(dicName);
        requset.setItemName(itemName);
        CardServerBaseResponse response = new DicsQueryTask(context, AddressNameMgr.getInstance().getAddress("get.dics", "VirtualCard", null, context)).processTask(requset);
        if (response != null && response.returnCode == 0) {
            OverSeasPreferences.getInstance(context).remove(itemName);
        }
    }

    public final void parseDictionaryConfig() {
        // Event type 2 is a start tag and 1 is the end of the document. Each "item" tag becomes a
        // bean built from its dicname and itemname attributes.
        XmlPullParser pullParser = Xml.newPullParser();
        InputStream fin = null;
        try {
            fin = context.getApplicationContext().getAssets().open("DictionaryConfig.xml");
            pullParser.setInput(fin, "UTF-8");
            for (int eventType = pullParser.getEventType(); eventType != 1; eventType = pullParser.next()) {
                if (eventType == 2 && "item".equals(pullParser.getName())) {
                    DictionaryBean bean = new DictionaryBean(pullParser.getAttributeValue(null, "dicname"), pullParser.getAttributeValue(null, "itemname"));

                    String strEnable = pullParser.getAttributeValue(null, "enable");
                    // enable="false", in any letter case, disables the bean only when both names
                    // are non-empty. Otherwise the error is logged and the bean is still added,
                    // enabled.
                    if (!StringUtil.isEmpty(strEnable, true)) {
                        if (strEnable.equalsIgnoreCase(Boolean.toString(false))) {
                            if (StringUtil.isEmpty(bean.getItemName(), true) || StringUtil.isEmpty(bean.getDicName(), false)) {
                                LogC.errorWithFlag(TAG, "Dictionary Config error, bean:" + bean.toString(), false);
                            } else {
                                bean.setEnable(false);
                            }
                        }
                    }
                    // Duplicates are found by bean equality, and the first occurrence wins,
                    // including its enable flag.
                    if (!dictionaryBeans.contains(bean)) {
                        dictionaryBeans.add(bean);
                    }
                }
            }
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "parseXmlFile IOException file name is DictionaryConfig.xml", false);
        } catch (XmlPullParserException e) {
            LogC.errorWithFlagRaw(TAG, "parseXmlFile XmlPullParserException file name is DictionaryConfig.xml", false);
        } finally {
            CloseUtil.closeQuietly(fin);
        }
    }


    /**
     * Groups values by "name|parent" into JSON arrays in input order, writes the batch-size
     * counts, then writes each array. Pairs listed in the XML are stored as plain text and all
     * others are encrypted behind ENCRYPT_PREFIX. Example: X|a with values 1 and 2 becomes
     * ["1","2"].
     */
    public void saveDicItemsToSp(List<DicItem> list) {
        HashMap<String, JSONArray> saveMap = new HashMap<>();
        HashMap<String, Integer> batchSizeMap = new HashMap<>();
        HashSet<String> countedKeys = new HashSet<>();
        for (DicItem dicItem : list) {
            String key = dicItem.getName() + SEPARATOR + dicItem.getParent();
            if (saveMap.containsKey(key)) {
                JSONArray value = saveMap.get(key);
                if (value == null) {
                    value = new JSONArray();
                }
                value.put(dicItem.getValue());
                saveMap.put(key, value);
            } else {
                JSONArray value = new JSONArray();
                value.put(dicItem.getValue());
                saveMap.put(key, value);
            }
            // Distinct keys with a non-null value are counted per dictionary name. Only counts of at least
            // MIN_BATCH_SIZE are stored, and hasCachedValue uses them to decide whether a whole
            // dictionary has fully arrived. Example: items X|a, X|b and X|c store 3 under
            // "**BATCH_SIZE**X".
            if (dicItem.getValue() != null && countedKeys.add(key)) {
                Integer num = batchSizeMap.get(dicItem.getName());
                batchSizeMap.put(dicItem.getName(), num == null ? 1 : ++num);
            }
        }
        // Counts below MIN_BATCH_SIZE are not written. Any count stored earlier under the same key
        // stays as it was.
        for (Map.Entry<String, Integer> entry : batchSizeMap.entrySet()) {
            if (entry.getValue() >= MIN_BATCH_SIZE) {
                sharedPreferences.putInt(BATCH_SIZE_PREFIX + entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, JSONArray> entry : saveMap.entrySet()) {
            String[] keyPair = entry.getKey().split("\\" + SEPARATOR);
            if (entry.getValue() == null) {
                LogC.info(TAG, "entry.getValue() is null continue");
                continue;
            }
            // A name containing the separator splits into other than two parts, skips the config
            // check and is stored plain.
            if (keyPair.length == 2) {
                DictionaryBean targetDic = new DictionaryBean(keyPair[0], keyPair[1]);
                DictionaryBean dicContainsWholeKey = new DictionaryBean(keyPair[0], null);
                // bean是否在XML里
                if (!dictionaryBeans.contains(targetDic) && !dictionaryBeans.contains(dicContainsWholeKey)) {
                    String value = entry.getValue().toString();
                    long startTime = System.currentTimeMillis();
                    value = ENCRYPT_PREFIX + CommonAegisAESManager.getInstance().encryptAegisPersistentString(value);
                    long endTime = System.currentTimeMillis();
                    LogC.info(TAG, "saveToSp itemName is " + keyPair[1] + " and encrypt cost time " + (endTime - startTime));
                    sharedPreferences.putString(entry.getKey(), value);
                    continue;
                }
            }
            sharedPreferences.putString(entry.getKey(), entry.getValue().toString());
        }
    }

    public final void scheduleBatchQueryImmediate() {
        scheduleBatchQuery(false);
    }

    /**
     * Chooses between starting the loop after a delay and starting a query run, based on the time
     * since the last successful run.
     */
    public final void scheduleBatchQuery(boolean firstTime) {
        long current = System.currentTimeMillis();
        long lastTime = NFCPreferences.getInstance(context).getLong(getLastUpdateTimeKey(), 0L);
        long queryInterval = current - lastTime;
        long updateInterval = getBatchQueryInterval();
        // 距上次查询未超过更新间隔时延迟查询
        if (queryInterval > 0 && queryInterval < getBatchQueryInterval()) {
            LogC.infoWithFlag(TAG, "delay asyncQueryBatchDicsFormServer queryInterval is " + (updateInterval - queryInterval) / 1000, false);
            long delayTime = (updateInterval - queryInterval) % TEN_MINUTES_MS;
            // 如果是第一次查询，就在2秒后加载一次
            if (firstTime) {
                delayTime = TWO_SECONDS_MS;
            }
            startBatchLoop(delayTime);
        } else {
            // Reached when no time is stored, since lastTime 0 makes the elapsed time the full
            // current time, which exceeds the interval. Also reached when the interval has passed
            // or the clock went backwards.
            long delayTime = 0L;
            // 开启随机延迟时按随机时间延迟查询
            boolean openRandomDelay = OverSeasPreferences.getInstance(context).contains(getBatchSpKey());
            // The random delay applies only when OverSeasPreferences holds the country's batch
            // key.
            if (openRandomDelay) {
                delayTime = ThreadPoolFactory.computeRandomDelay();
            }
            scheduleBatchQueryInTime(delayTime);
        }
    }

    /**
     * Each run sends at most three chunks, each on its own pool thread, and the shared counters
     * below decide the run's outcome once the last chunk answers.
     */
    public final void asyncQueryBatchDics() {
        LinkedHashSet<DictionaryBean> oldDictSet = new LinkedHashSet<>();
        LinkedHashSet<DictionaryBean> dictionaryBeanSet = new LinkedHashSet<>();
        dictionaryBeanSet.addAll(getDictionaryBeans());
        dictionaryBeanSet.addAll(DicNotConfigManager.getInstance().loadBeans());
        for (DictionaryBean dictionaryBean : dictionaryBeanSet) {
            if (dictionaryBean.isEnable()) {
                oldDictSet.add(dictionaryBean);
            }
        }
        int size = oldDictSet.size();
        // perSize is size/3 rounded up, and taskCount is the resulting number of chunks. Example:
        // 7 entries give perSize 3 and chunks of 3, 3 and 1. Four entries give two chunks of 2,
        // and zero entries give no chunks and a latch of zero.
        int perSize = size % 3 == 0 ? size / 3 : size / 3 + 1;
        int taskCount = perSize == 0 ? 0 : (size + perSize - 1) / perSize;
        batchLatch = new CountDownLatch(taskCount);
        try {
            JSONObject jsonObj;
            int count = 0;
            JSONArray jsonArray = new JSONArray();
            AtomicBoolean batchQuerySuccess = new AtomicBoolean(true);
            // Created once per run and shared by all of its chunk callbacks, so a failure in one
            // chunk marks the whole run failed.
            AtomicInteger batchQueryTaskCount = new AtomicInteger(taskCount);
            // 将dic组装成json分配到3个线程中
            for (DictionaryBean dic : oldDictSet) {
                jsonObj = new JSONObject();
                jsonObj.put("dicName", dic.getDicName());
                jsonObj.put("itemName", dic.getItemName());
                jsonArray.put(jsonObj);
                count++;
                // A chunk is sent after every perSize entries and at the last entry, so the number
                // of sends equals taskCount. The new array created after each send keeps chunks
                // from sharing entries.
                if ((count % perSize == 0 || count == size) && jsonArray.length() > 0) {
                    queryBatchDics(jsonArray, new QueryDicsResponseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean response, int oldNumber) {
                            onBatchFinished();
                        }

                        @Override
                        public void onFail(int errorCode) {
                            batchQuerySuccess.set(false);
                            onBatchFinished();
                        }

                        private void onBatchFinished() {
                            // Only the last of the expected callbacks acts. The run counts
                            // as successful only if no chunk failed.
                            if (batchQueryTaskCount.decrementAndGet() > 0) {
                                return;
                            }
                            // Success stores the run time and restarts the loop in 10 minutes.
                            // Failure with a network retries in 10 seconds for retryCount 0 to 4,
                            // so the sixth consecutive failure, or any failure without a network,
                            // waits 4 hours. The count keeps rising until a successful run resets
                            // it.
                            if (batchQuerySuccess.get()) {
                                setRetryCount(0);
                                LogC.infoWithFlag(TAG, "asyncQueryBatchDicsInTime 24 hours later", false);
                                long current = System.currentTimeMillis();
                                NFCPreferences.getInstance(getContext(PortDicsManager.this)).putLong(getLastUpdateTimeKeyOf(PortDicsManager.this), current);
                                startBatchLoopDelayed(PortDicsManager.this, TEN_MINUTES_MS);
                            } else {
                                if (NetworkUtil.isNetworkConnected(getContext(PortDicsManager.this)) && getRetryCount() < 5) {
                                    LogC.infoWithFlag(TAG, "asyncQueryBatchDicsInTime 10 seconds later", false);
                                    scheduleBatchQueryDelayed(PortDicsManager.this, TEN_SECONDS_MS);
                                } else {
                                    LogC.infoWithFlag(TAG, "asyncQueryBatchDicsInTime 4 hours later", false);
                                    scheduleBatchQueryDelayed(PortDicsManager.this, FOUR_HOURS_MS);
                                }
                                incrementRetryCount();
                            }
                        }
                    });
                    jsonArray = new JSONArray();
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "asyncQueryBatchDicsFormServer JSONException", false);
        }
    }

    /**
     * Static accessors through which the anonymous callback in asyncQueryBatchDics reaches
     * instance state and the shared retry count.
     */
    private static Context getContext(PortDicsManager portDicsManager) {
        return portDicsManager.context;
    }

    private static int getRetryCount() {
        return retryCount;
    }

    private static void setRetryCount(int count) {
        retryCount = count;
    }

    private static void incrementRetryCount() {
        retryCount++;
    }

    private static String getLastUpdateTimeKeyOf(PortDicsManager portDicsManager) {
        return portDicsManager.getLastUpdateTimeKey();
    }

    private static void startBatchLoopDelayed(PortDicsManager portDicsManager, long interval) {
        portDicsManager.startBatchLoop(interval);
    }

    private static void scheduleBatchQueryDelayed(PortDicsManager portDicsManager, long delayed) {
        portDicsManager.scheduleBatchQueryInTime(delayed);
    }

    /**
     * Stops the previous loop task before replacing it, then runs the new one after the delay. The
     * new task is built around scheduleBatchQueryImmediate, which checks the interval again.
     */
    public final void startBatchLoop(long delayed) {
        if (loopTask != null) {
            loopTask.setStopped(true);
        }
        loopTask = new BatchDicLoopTask(this::scheduleBatchQueryImmediate);
        ThreadPoolFactory.executeDelayed(delayed, 10020, TAG, "asyncQueryBatchDicInLoop", loopTask);
    }

    public void refreshBatchDics() {
        // firstTime true means a call made within the interval waits only 2 seconds.
        scheduleBatchQuery(true);
    }

    public final void scheduleBatchQueryInTime(long delayed) {
        // Reports the requested delay as an analytics description before scheduling
        // asyncQueryBatchDics on pool type 10010.
        String hiMsg = "asyncQueryBatchDicsInTime: " + delayed;
        BaseHianalyticsUtil.reportDescription(
                "wallet_dic", 2, hiMsg);
        ThreadPoolFactory.executeDelayed(delayed, 10010, TAG, "asyncQueryBatchDicsFormServer",
                this::asyncQueryBatchDics);
    }

    public void init() {
        ensureDictionariesLoaded();
    }

    public String syncQueryDics(DefaultQueryDicsRequest request) {
        // Returns GetDicUtil.getDicDataSync's result for the request's names.
        return GetDicUtil.getDicDataSync(request.getDicName(), request.getItemName());
    }

    public void queryDics(DefaultQueryDicsRequest request, QueryDicsResponseCallback callback) {
        // queryDics, queryDic and queryDicsWithCallback all lead to queryDicsInternal on the
        // calling thread.
        queryDicsWithCallback(request, callback);
    }

    public void queryDic(DefaultQueryDicsRequest request, QueryDicsResponseCallback callback) {
        queryDicsWithCallback(request, callback);
    }

    public void asyncQueryDicsFormServer(DefaultQueryDicsRequest request, QueryDicsResponseCallback callback) {
        asyncQueryDics(request, callback);
    }

    public final void queryDicsWithCallback(DefaultQueryDicsRequest request, QueryDicsResponseCallback callback) {
        queryDicsInternal(request, callback);
    }

    public final void queryBatchDics(JSONArray jsonArray, QueryDicsResponseCallback<Boolean> callback) {
        // Wraps the chunk in one request and runs one QueryBatchDicsTask per call on pool type
        // 10030. The callback is handed to that task.
        QueryBatchDicsRequest requestOut = new QueryBatchDicsRequest();
        requestOut.setDics(jsonArray);
        ThreadPoolFactory.executeByType(10030, TAG, "queryBatchDics", new QueryBatchDicsTask(requestOut, context, callback));
    }

    public boolean hasCachedValue(String dicName, String itemName) {
        // An empty item name asks whether the whole dictionary is present. With an item name, the
        // pair key or an OverSeasPreferences fallback under the item name counts as cached.
        if (TextUtils.isEmpty(itemName)) {
            Map<String, ?> allValues = this.sharedPreferences.getAll();
            if (allValues == null) {
                return false;
            }
            int requiredCount = this.sharedPreferences.getInt(BATCH_SIZE_PREFIX + dicName, 0);
            // Without a stored count of at least MIN_BATCH_SIZE, the first key of the dictionary
            // makes the method return true.
            boolean complete = requiredCount >= MIN_BATCH_SIZE;
            int savedCount = 0;
            for (String key : allValues.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String[] keyPair = key.split("\\" + SEPARATOR);
                // Example: a stored count of 3 with only X|a and X|b saved gives 2 < 3, so false.
                // With no count stored, X|a alone returns true.
                if (TextUtils.equals(dicName, keyPair[0])) {
                    if (complete) {
                        savedCount++;
                    } else {
                        return true;
                    }
                }
            }
            return complete && savedCount >= requiredCount;
        }
        String key = dicName + SEPARATOR + itemName;
        if (this.sharedPreferences.contains(key)) {
            return true;
        }
        return OverSeasPreferences.getInstance(this.context).contains(itemName);
    }

    public boolean isDicAllowed(String dicName, String itemName) {
        // Returns false for exactly two pairs, GrayOutView/ceremonial_day_gray and
        // apk.unionpay/cup.qrcode.report. A pair matching only one of the two names is allowed.
        if (TextUtils.equals(dicName, "GrayOutView") && TextUtils.equals(itemName, "ceremonial_day_gray")) {
            return false;
        }
        // 这两个字典项不走分批下载流程
        return !TextUtils.equals(dicName, "apk.unionpay") || !TextUtils.equals(itemName, "cup.qrcode.report");
    }

    @WorkerThread
    public boolean shouldInterceptDicRequest(String dicName, String itemName) {
        // The check uses "and", so only both names empty is rejected. The result is true only when
        // the pair is allowed, known to DicNotConfigManager and already cached.
        if (TextUtils.isEmpty(dicName) && TextUtils.isEmpty(itemName)) {
            LogC.error(TAG, "isInterceptDicRequest dicName and itemName is empty");
            return false;
        }
        if (!isDicAllowed(dicName, itemName)) {
            return false;
        }
        if (!DicNotConfigManager.getInstance().isDicInConfigOrLocal(dicName, itemName)) {
            return false;
        }
        return hasCachedValue(dicName, itemName);
    }

    @Deprecated
    public void asyncQueryDics(final DefaultQueryDicsRequest request, final QueryDicsResponseCallback callback) {
        // On the main thread the query moves to a pool thread. Elsewhere it runs inline, so the
        // callback may fire on either kind of thread.
        if (UIUtil.isMainThread()) {
            ThreadPoolFactory.executeByType(10010, TAG, "asyncQueryDics",
                    () -> queryDicsWithCallback(request, callback));
        } else {
            queryDicsInternal(request, callback);
        }
    }

    public final void queryDicsInternal(final DefaultQueryDicsRequest request, final QueryDicsResponseCallback callback) {
        String wallerServiceCard = "";
        // For dictionary "ServiceCard", in any letter case, the A/B project id for the item takes
        // priority over the store.
        if ("ServiceCard".equalsIgnoreCase(request.getDicName())) {
            wallerServiceCard = AbTestWalletUiTopManager.getInstance().getProjectId(request.getItemName());
        }
        if (TextUtils.isEmpty(wallerServiceCard)) {
            wallerServiceCard = getDicValueFromSp(request.getDicName(), request.getItemName(), "");
        } else {
            LogC.infoWithFlag(TAG, "asyncQueryDics use abtest data:" + request.getItemName(), false);
        }
        // A found value is delivered at once through onSuccess with 1 as its second argument. Only
        // a miss goes to QueryDicsTask.
        if (!TextUtils.isEmpty(wallerServiceCard)) {
            callback.onSuccess(wallerServiceCard, 1);
        } else {
            if (FEATURED_COUPON_KEYS.contains(request.getItemName())) {
                request.setFeaturedCoupon(true);
            }
            QueryDicsTask.queryDicsAsync(request, callback);
        }
    }

    public void awaitBatchQuery(QueryDicsRequset requestBase) {
        //有配置并且本地还没有缓存时，等待此次分批任务完成
        DicNotConfigManager dicNotConfigManager = DicNotConfigManager.getInstance();
        // Blocks the caller for up to 1.5 seconds, and only while a batch run is pending and the
        // pair is configured, allowed and not yet cached. An interrupt ends the wait early and is
        // logged.
        if (dicNotConfigManager.isDicInConfigOrLocal(requestBase.getDicName(), requestBase.getItemName()) && !hasCachedValue(requestBase.getDicName(), requestBase.getItemName()) && isDicAllowed(requestBase.getDicName(), requestBase.getItemName()) && batchLatch.getCount() > 0) {
            try {
                LogC.infoWithFlag(TAG, "checkBatchDicsQuery await itemName " + requestBase.getItemName(), false);
                batchLatch.await(1500L, TimeUnit.MILLISECONDS);

            } catch (InterruptedException e) {
                LogC.errorWithFlagRaw(TAG, "checkBatchDicsQuery await failed", false);
            }
        }
    }

    /**
     * Recomputed on each call from the current foreground: the main activity uses the mainPage key
     * (default 2 hours), and a non-empty channel package uses normal (1 day). Any other top
     * package uses background (2 days), and the remaining case uses normal.
     */
    public final long getBatchQueryInterval() {
        String pkgName = SwipeCardBaseUtil.getTopActivityName(context);
        if ("com.huawei.wallet.view.MainActivity".equals(pkgName)) {
            return getBatchIntervalFromSp(MAIN_PAGE_KEY, TWO_HOURS_MS);
        } else if (!TextUtils.isEmpty(SwipeCardBaseUtil.getChannelPackageName())) {
            return getBatchIntervalFromSp(NORMAL_KEY, ONE_DAY_MS);
        } else if (!"com.huawei.wallet".equals(SwipeCardBaseUtil.getTopPackageName(context))) {
            return getBatchIntervalFromSp(BACKGROUND_KEY, TWO_DAYS_MS);
        } else {
            return getBatchIntervalFromSp(NORMAL_KEY, ONE_DAY_MS);
        }
    }

    public final long getBatchIntervalFromSp(String key, long defaultInterval) {
        // Reads through getDicValueFromSp, so a miss on this item may start a background fetch for
        // it. Example: {"mainPage":3} gives 3 × 3600000 = 10800000 ms. A missing, zero, negative
        // or malformed entry gives the default.
        String batchIntervalStr = getDicValueFromSp("sysinfor", BATCH_INTERVAL_KEY, "");
        if (TextUtils.isEmpty(batchIntervalStr)) {
            return defaultInterval;
        }
        try {
            JSONObject jsonObject = new JSONObject(batchIntervalStr);
            if (jsonObject.has(key) && jsonObject.getInt(key) > 0L) {
                // The int hour count is multiplied by a long constant, so the product is computed
                // in long.
                return jsonObject.getInt(key) * ONE_HOUR_MS;
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "getBatchQueryIntervalFromSp JSONException", false);
        }
        return defaultInterval;
    }

    public CountDownLatch getBatchLatch() {
        return batchLatch;
    }

    public final List<String> parseValueList(String value) {
        // A value that StringUtil reports empty becomes a one-entry list of itself, which
        // isEmptyValueList treats as empty. A JSON array such as ["a","b"] gives [a, b], and any
        // other text such as abc gives ["abc"].
        if (StringUtil.isEmpty(value, false)) {
            return singletonValueList(value);
        }
        try {
            JSONArray array = new JSONArray(value);
            List<String> valueList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String item = array.getString(i);
                valueList.add(item);
            }
            return valueList;
        } catch (JSONException e) {
            return singletonValueList(value);
        }
    }
}
