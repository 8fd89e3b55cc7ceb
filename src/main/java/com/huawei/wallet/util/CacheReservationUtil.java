/*
 * Keeps chosen SharedPreferences entries across a wipe of their files. loadConfigFile reads
 * CacheReservationConfig.xml from the app's assets into beanConfigs, creating one
 * CacheReservationBean per sharePreference element, grouped under its preferences file name.
 * restoreCachedPrefs copies the matching current values into those beans, clearCachedPrefs does
 * both steps and then clears every configured file, and saveSpAfterClean writes the saved values
 * back. NFC record_ values and the payInitParams failure-refid keys are decrypted on capture and
 * encrypted again on write. beanConfigs is static state shared by all methods; the synchronized
 * methods serialise on the class lock, and removeWalletData and saveSpAfterClean only see what the
 * last load put there.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.util.cache.CacheReservationBean;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CacheReservationUtil {

    /**
     * Only an asset with exactly this name at the root of the assets is parsed.
     */
    public static final String configFileName = "CacheReservationConfig.xml";

    public static final String logTag = "CacheReservationUtil";

    public static final String sharePreferenceTag = "sharePreference";

    /**
     * Attributes of a sharePreference element: name becomes the bean key (the preferences file),
     * key becomes the bean tag (an entry name or prefix), style becomes the bean label, and
     * checkLogout becomes the enabled flag.
     */
    public static final String attrName = "name";

    public static final String attrKey = "key";

    public static final String attrStyle = "style";

    public static final String attrCheckLogout = "checkLogout";

    /**
     * Label values: equals saves one entry's value as the payload, while startsWith saves every
     * entry whose name begins with the tag into extras.
     */
    public static final String matchEquals = "equals";

    public static final String matchStartsWith = "startsWith";

    // 需要暂存的配置信息
    public static Map<String, List<CacheReservationBean>> beanConfigs = new HashMap<String, List<CacheReservationBean>>();

    // 指定 key为NFC_Properties的文件 tag为record_开头的为特殊单独处理
    public static final String recordPrefix = "record_";

    public static final String nfcPropertiesName = "NFC_Properties";

    // 指定 key为payInitParams的为特殊单独处理
    public static final String payInitParamsName = "payInitParams";

    /**
     * 方法 #:. restoreCachedPrefs : 暂存SP 缓存相应字段和字段值
     *
     * @param context 全局上下文
     * @return : void
     */
    public static synchronized void restoreCachedPrefs(Context context) {

        // Snapshots the current values without writing anything to the files. For each configured
        // file it loads all entries, skipping empty files, and each bean scans them: an equals
        // bean takes the first entry whose name matches exactly, and a startsWith bean collects
        // every entry with the prefix.
        for (Map.Entry<String, List<CacheReservationBean>> entry : beanConfigs.entrySet()) {
            LogC.infoWithFlag(logTag, "cacheSP " + entry.getKey(), false);

            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(entry.getKey(),
                    Context.MODE_PRIVATE);

            Map<String, ?> initSpValue = sp.getAll();
            if (initSpValue == null || initSpValue.isEmpty()) {
                LogC.infoWithFlag(logTag, "The sp file is empty.", false);
                continue;
            }

            for (CacheReservationBean bean : entry.getValue()) {

                for (Map.Entry<String, ?> spEntry : initSpValue.entrySet()) {

                    //避免等效检测的时候, 出现空指针
                    if (TextUtils.isEmpty(spEntry.getKey())) {
                        continue;
                    }

                    if (matchEquals.equals(bean.getLabel()) && spEntry.getKey().equals(bean.getTag())) {

                        LogC.infoWithFlag(logTag, "equasl:find and cache SP by key " +
                                bean.getTag(), false);

                        // A bean is marked cached only when a match is found, so saveSpAfterClean
                        // skips beans whose entry was absent.
                        bean.setPayload(spEntry.getValue());
                        bean.setCached(true);
                        break;
                    } else if (matchStartsWith.equals(bean.getLabel()) && spEntry.getKey().startsWith(bean.getTag())) {

                        LogC.infoWithFlag(logTag, "startsWith:find and cache SP by key " +
                                bean.getTag(), false);

                        // NFC record_ values are stored decrypted, so saveSpAfterClean can encrypt
                        // them again after initialising the key.
                        if (nfcPropertiesName.equals(bean.getKey()) && recordPrefix.equals(bean.getTag())) {
                            bean.getExtras().put(spEntry.getKey(), NFCAesManager.getInstance().decrypt(String.valueOf(spEntry.getValue())));
                        } else if (payInitParamsName.equals(bean.getKey()) && "failure_refid_for_udid_adaptation_".equals(bean.getTag())) {
                            // 34 is the length of the failure_refid_for_udid_adaptation_ prefix,
                            // so substring(34) is the encrypted suffix. For example, a key made of
                            // that prefix plus S is kept under the prefix plus the decrypted S.
                            String spKey = spEntry.getKey().substring(34);
                            spKey = CommonAegisAESManager.getInstance().decryptAegisPersistentString(spKey);
                            bean.getExtras().put("failure_refid_for_udid_adaptation_" + spKey, spEntry.getValue());
                        } else {
                            bean.getExtras().put(spEntry.getKey(), spEntry.getValue());
                        }
                        bean.setCached(true);
                    }
                }
            }
        }
    }

    /**
     * 方法 #:. clearCachedPrefs : 清理指定SP
     *
     * @param context 全局上下文
     * @return : void
     */
    public static synchronized void clearCachedPrefs(Context context) {
        // Reloads the config, snapshots the values, then empties each configured file with commit,
        // which writes synchronously. saveSpAfterClean is what puts the kept values back.
        if (context == null) {
            LogC.errorWithFlag(logTag, "cacheSPBeforeClean and context is null", false);
            return;
        }

        loadConfigFile(context);

        //NFC以及paysdk的数据也需要暂存
        restoreCachedPrefs(context);

        // Clears every configured file, including entries that no bean matched; only values
        // captured by restoreCachedPrefs can come back.
        for (String spStr : beanConfigs.keySet()) {
            LogC.infoWithFlag(logTag, "Clear SP " + spStr, false);
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(spStr, Context.MODE_PRIVATE);
            sp.edit().clear().commit();
        }
    }

    /**
     * 方法 #:. putPreferenceValue : SP存储判断
     *
     * @param sp    SharedPreferences
     * @param key   字段key
     * @param value 字段value
     * @return : void
     */
    public static void putPreferenceValue(SharedPreferences sp, String key, Object value) {
        // Writes one value with its own commit. Only String, Boolean, Integer and Long are
        // written; any other type, such as a Float or a string set from getAll, and null are
        // logged and dropped.
        if (value instanceof String) {
            sp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            sp.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Long) {
            sp.edit().putLong(key, (Long) value).commit();
        } else {
            LogC.infoWithFlag(logTag, "Illegal value type", false);
        }
    }

    /**
     * 方法 #:. loadConfigFile : 获取配置文件列表
     *
     * @param context 全局上下文
     * @return : void
     */
    public static synchronized void loadConfigFile(Context context) {
        // Emptying the map first keeps repeated loads from appending duplicate beans to old lists.
        // If listing the assets fails, the map stays empty and later clears and restores do
        // nothing.
        LogC.infoWithFlag(logTag, "Start to loadConfigFile.", false);
        // 清空之前读取过的配置信息
        beanConfigs.clear();

        try {
            String[] fileNames = context.getApplicationContext().getAssets().list("");
            if (null == fileNames || fileNames.length <= 0) {
                return;
            }

            for (String fileName : fileNames) {
                if (configFileName.equals(fileName)) {
                    parseXmlFile(context, fileName);
                }
            }
        } catch (IOException e) {
            LogC.errorWithFlagRaw(logTag, "loadConfigFile failed.", false);
        }
    }

    /**
     * 方法 #:. parseXmlFile : 解析XML配置文件
     *
     * @param context  全局上下文
     * @param fileName 配置文件名
     * @return : void
     */
    public static synchronized void parseXmlFile(Context context, String fileName) {
        // Pull-parses the asset, acting only on START_TAG events named sharePreference; other
        // elements and text are skipped. Beans parsed before an IO or XML error stay in
        // beanConfigs, and the stream is closed in every case.
        LogC.infoWithFlag(logTag, "Start to parseXmlFile.", false);

        XmlPullParser parser = Xml.newPullParser();
        InputStream xmlInputStream = null;
        String name = "";
        try {
            xmlInputStream = context.getApplicationContext().getAssets().open(fileName);

            parser.setInput(xmlInputStream, "UTF-8");
            int parserEventType = parser.getEventType();
            while (parserEventType != XmlPullParser.END_DOCUMENT) {
                switch (parserEventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (sharePreferenceTag.equals(name)) {
                            CacheReservationBean bean = new CacheReservationBean();
                            bean.setKey(parser.getAttributeValue(null, attrName));
                            bean.setTag(parser.getAttributeValue(null, attrKey));
                            bean.setLabel(parser.getAttributeValue(null, attrStyle));
                            // A missing checkLogout attribute, or any value other than true, gives
                            // false.
                            bean.setEnabled("true".equalsIgnoreCase(parser.getAttributeValue(null, attrCheckLogout)));

                            // Items lacking a name, key or style are dropped. Several items with
                            // the same name share one list, kept in file order.
                            if (TextUtils.isEmpty(bean.getKey()) || TextUtils.isEmpty(bean.getTag()) || TextUtils.isEmpty(bean.getLabel())) {
                                LogC.infoWithFlag(logTag, "Ignore the illegal config item.", false);
                            } else {
                                LogC.infoWithFlag(logTag, "Add config by key " +
                                        bean.getTag(), false);

                                if (beanConfigs.containsKey(bean.getKey())) {
                                    beanConfigs.get(bean.getKey()).add(bean);
                                } else {
                                    List<CacheReservationBean> list = new ArrayList<CacheReservationBean>();
                                    list.add(bean);
                                    beanConfigs.put(bean.getKey(), list);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                parserEventType = parser.next();
            }
        } catch (IOException e) {
            LogC.errorWithFlagRaw(logTag, "parseXmlFile IOException file name is ", false);
        } catch (XmlPullParserException e) {
            LogC.errorWithFlagRaw(logTag, "parseXmlFile XmlPullParserException file name is ", false);
        } finally {
            CloseUtil.close(xmlInputStream);
        }
    }

    /**
     * 方法 #:. removeWalletData : 删除业务sp数据
     *
     * @param context 全局上下文
     * @return : void
     */
    public static synchronized void removeWalletData(Context context) {
        // Deletes each configured preferences file by path through IOUtils, using the names from
        // the last loadConfigFile; if nothing was loaded, it does nothing.
        if (context == null) {
            LogC.errorWithFlag(logTag, "removeWalletData and context is null", false);
            return;
        }
        for (Map.Entry<String, List<CacheReservationBean>> entry : beanConfigs.entrySet()) {
            LogC.infoWithFlag(logTag, "removeWalletData:  " + entry.getKey(), false);
            IOUtils.clearSharedPreferencesFiles(new File("/data/data/" + context.getPackageName() + "/shared_prefs/" + entry.getKey() + ".xml"), context);
        }
    }

    /**
     * 方法 #:. saveSpAfterClean : 保存SP
     *
     * @param context   全局上下文
     * @param isLogout 是否是登出执行清理
     * @return : void
     */
    public static synchronized void saveSpAfterClean(Context context, boolean isLogout) {
        if (context == null) {
            LogC.errorWithFlag(logTag, "saveSPAfterClean and context is null", false);
            return;
        }

        for (Map.Entry<String, List<CacheReservationBean>> entry : beanConfigs.entrySet()) {
            LogC.infoWithFlag(logTag, "saveSP " + entry.getKey(), false);

            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(entry.getKey(), Context.MODE_PRIVATE);

            for (CacheReservationBean bean : entry.getValue()) {
                // A captured entry is written back unless this is a logout and the item has
                // checkLogout set to true. For example, cached with checkLogout true and isLogout
                // true gives false, while any other combination with a capture gives true.
                boolean isCheck = (bean.isCached() && (!bean.isEnabled() || !isLogout));

                LogC.infoWithFlag(logTag, "save key " + bean.getTag() + ",isCheck " + isCheck + ",isMatch " + bean.isCached()
                        + ",isCheckLogout " + bean.isEnabled() + ",isLogout " + isLogout, false);

                if (isCheck) {
                    try {
                        if (matchEquals.equals(bean.getLabel())) {
                            putPreferenceValue(sp, bean.getTag(), bean.getPayload());
                        } else if (matchStartsWith.equals(bean.getLabel())) {
                            if (nfcPropertiesName.equals(bean.getKey()) && bean.getTag().equals(recordPrefix)) {
                                // The key is initialised before the record_ values are encrypted
                                // again.
                                NFCAesManager.getInstance().initKey();
                                for (Map.Entry<String, Object> spEntry : bean.getExtras().entrySet()) {
                                    putPreferenceValue(sp, spEntry.getKey(), NFCAesManager.getInstance().encrypt((String) spEntry.getValue()));
                                }
                            } else if (payInitParamsName.equals(bean.getKey()) && bean.getTag().equals("failure_refid_for_udid_adaptation_")) {
                                for (Map.Entry<String, Object> spEntry : bean.getExtras().entrySet()) {
                                    // Strips the 34-character prefix, encrypts the suffix again,
                                    // and writes the value under the prefix plus the new
                                    // ciphertext.
                                    String spKey = spEntry.getKey().substring(34);
                                    spKey = CommonAegisAESManager.getInstance().encryptAegisPersistentString(spKey);
                                    putPreferenceValue(sp, "failure_refid_for_udid_adaptation_" + spKey, spEntry.getValue());
                                }
                            } else {
                                for (Map.Entry<String, Object> spEntry : bean.getExtras().entrySet()) {
                                    putPreferenceValue(sp, spEntry.getKey(), spEntry.getValue());
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                        // 确保暂存过程中不会导致程序崩溃
                        LogC.errorWithFlagRaw(logTag, "save SP failed, RuntimeException", false);
                    } catch (Exception e) {
                        // 确保暂存过程中不会导致程序崩溃
                        LogC.errorWithFlagRaw(logTag, "save SP failed, Exception", false);
                    }
                }
            }
        }
    }
}
