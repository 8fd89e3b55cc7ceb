/*
 * Wipes the app's SharedPreferences and can keep selected entries. clear() resets
 * spReserveBeanMap, then calls reserveData(), which lists the reserve_sp asset folder and passes
 * each XML file to parseXmlFile; that method calls parseSharePreference for each sharePreference
 * tag to copy the matching live entries into the map. clearSpAndDeleteFiles() then empties and
 * deletes the preference files, and restoreData() writes the kept entries back. Reserving has to
 * come first because the values are read from the live preferences while parsing. clearAll() and
 * cleanSp() run only the wipe.
 */
package com.huawei.wallet.commonbase.spKit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SharePreferences Util
 *
 */
public class SpUtil {
    public static final String TAG = "SpUtil";

    /**
     * clear and clearAll do nothing when this is null; the other methods assume it is set.
     */
    public Context context;

    /**
     * Entries to restore, keyed by preference file name; lists from several tags or XML files that
     * name the same file are appended to one list, and clear() empties the map first so values
     * from an earlier run are not written back.
     */
    public HashMap<String, List<SpReserveBean>> spReserveBeanMap = new HashMap<>();

    /**
     * constructor
     *
     * @param context :context
     */
    public SpUtil(Context context) {
        this.context = context;
    }

    /**
     * clear, keeping the reserved values
     */
    public synchronized void clear() {
        LogC.infoWithFlag("SpUtil", "clear", false);
        if (context == null) {
            LogC.infoWithFlag("SpUtil", "clear mContext is null", false);
            return;
        }
        spReserveBeanMap.clear();
        reserveData();
        clearSpAndDeleteFiles();
        restoreData();
    }

    /**
     * clear
     */
    public synchronized void clearAll() {
        LogC.infoWithFlag("SpUtil", "clearAll", false);
        if (context == null) {
            LogC.infoWithFlag("SpUtil", "clearAll mContext is null", false);
            return;
        }
        clearSpAndDeleteFiles();
    }

    /**
     * Empties each eligible preference file through its editor, so the in-memory copy held by the
     * process is cleared as well as the file that deleteFiles removes afterwards.
     */
    public final void clearSharePreferences(File[] files) {
        LogC.infoWithFlag("SpUtil", "clearSharePreferences", false);
        SharedPreferences sharedPreferences;
        String fileNameNoXml;
        for (File file : files) {
            if (!IOUtils.isProtectedFile(file)) {
                String fileName = file.getName();
                // Skips empty names, names without "xml" and names starting with "swipecard_"; for
                // example, "settings.xml" is opened as preference "settings".
                if (!TextUtils.isEmpty(fileName) && fileName.contains("xml") && !fileName.startsWith("swipecard_")) {
                    fileNameNoXml = fileName.replace(".xml", "");
                    sharedPreferences = context.getSharedPreferences(fileNameNoXml, Context.MODE_PRIVATE);
                    // commit writes synchronously and returns false on failure; a failure is only
                    // logged and the loop goes on.
                    if (!sharedPreferences.edit().clear().commit()) {
                        LogC.infoWithFlag("SpUtil", "clearSharePreferences result is false |fileName:"
                            + fileName, false);
                    }
                }
            }
        }
    }

    public final void clearSpAndDeleteFiles() {
        LogC.infoWithFlag("SpUtil", "clearSpAndDeleteFiles", false);
        // Resolves to the app's data directory followed by /shared_prefs.
        String filePath = context.getApplicationInfo().dataDir + "/"
            + SpConstants.SHARED_PREFS_DIR;
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {
            LogC.infoWithFlag("SpUtil", "clearSpAndDeleteFiles "
                + "file is not exits or is not dir", false);
            return;
        }

        File[] files = file.listFiles();
        // listFiles returns null on an I/O error; that case and an empty folder both leave nothing
        // to do.
        if (files == null || files.length <= 0) {
            LogC.infoWithFlag("SpUtil", "clearSpAndDeleteFiles files is null or length wrong", false);
        } else {
            // The preferences are cleared before their files are deleted, so each in-memory copy
            // is emptied first.
            clearSharePreferences(files);
            deleteFiles(files);
        }
    }

    /**
     * Unlike clearSharePreferences, this applies no name filter: every file in the list that isn't
     * protected is deleted, swipecard_ files included.
     */
    public final void deleteFiles(File[] files) {
        LogC.infoWithFlag("SpUtil", "deleteFiles", false);
        for (File file : files) {
            if (!IOUtils.isProtectedFile(file)) {
                boolean delete = file.delete();
                if (!delete) {
                    LogC.infoWithFlag("SpUtil", "deleteFiles result is false |fileName:" + file.getName(),
                        false);
                }
            }
        }
    }

    /**
     * Maps a value from getAll to a type label, testing the classes in order; it returns null for
     * a null value or an unlisted class, and restoreData then skips that entry. Any Set is
     * labelled set_string.
     */
    public final String judgeType(Object o) {
        String type = null;
        if (o == null) {
            LogC.infoWithFlag("SpUtil", "judgeType value is null", false);
        } else if (o instanceof String) {
            type = SpConstants.TYPE_STRING;
        } else if (o instanceof Integer) {
            type = SpConstants.TYPE_INT;
        } else if (o instanceof Boolean) {
            type = SpConstants.TYPE_BOOLEAN;
        } else if (o instanceof Long) {
            type = SpConstants.TYPE_LONG;
        } else if (o instanceof Float) {
            type = SpConstants.TYPE_FLOAT;
        } else if (o instanceof Set) {
            type = SpConstants.TYPE_SET_STRING;
        }
        return type;
    }

    /**
     * Writes value with the put method named by type. The value must have the class the label
     * names, or the cast throws ClassCastException. A null or unknown type writes nothing.
     */
    public final void putValueByType(SharedPreferences.Editor editor, String type, String key, Object value) {
        if (SpConstants.TYPE_STRING.equals(type)) {
            editor.putString(key, (String) value);
            return;
        }
        if (SpConstants.TYPE_INT.equals(type)) {
            editor.putInt(key, (Integer) value);
            return;
        }
        if (SpConstants.TYPE_BOOLEAN.equals(type)) {
            editor.putBoolean(key, (Boolean) value);
            return;
        }
        if (SpConstants.TYPE_LONG.equals(type)) {
            editor.putLong(key, (Long) value);
            return;
        }
        if (SpConstants.TYPE_FLOAT.equals(type)) {
            editor.putFloat(key, (Float) value);
            return;
        }
        if (SpConstants.TYPE_SET_STRING.equals(type)) {
            editor.putStringSet(key, (Set<String>) value);
        }
    }

    /**
     * Reads one asset XML file with a pull parser and merges each sharePreference tag's beans into
     * spReserveBeanMap.
     */
    public final void parseXmlFile(String filePath) {
        XmlPullParser parser = Xml.newPullParser();
        List<SpReserveBean> spReserveBeans = null;
        InputStream stream = null;

        try {
            stream = context.getAssets().open(filePath);
            parser.setInput(stream, "UTF-8");

            // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
            int eventType = parser.getEventType();
            while (eventType != 1) {
                if (eventType != 2) {
                    // The list from a start tag is merged at the next end tag; a null or empty
                    // result from parseSharePreference adds nothing.
                    if (eventType == 3 && spReserveBeans != null && spReserveBeans.size() > 0) {
                        // All beans from one tag share the same preference name, so the first one
                        // gives the map key.
                        String spName = spReserveBeans.get(0).getSpName();
                        List<SpReserveBean> spReserveBeansTemp = spReserveBeanMap.get(spName);
                        if (spReserveBeansTemp == null) {
                            spReserveBeansTemp = new ArrayList<>();
                            spReserveBeanMap.put(spName,spReserveBeansTemp);
                        }
                        spReserveBeansTemp.addAll(spReserveBeans);
                        spReserveBeans.clear();
                        // Clearing and nulling the list stops it from being merged again at a
                        // later end tag.
                        spReserveBeans = null;
                    }
                } else {
                    if (parser.getName().equalsIgnoreCase(SpConstants.TAG_SHARE_PREFERENCE)) {
                        spReserveBeans = parseSharePreference(parser);
                    }
                }
                eventType = parser.next();
            }
        } catch (IOException e) {
            LogC.errorWithFlagRaw("SpUtil", "parseXmlFile IOException file name is" + filePath, false);
        } catch (XmlPullParserException e1) {
            LogC.errorWithFlagRaw("SpUtil", "parseXmlFile XmlPullParserException file name is" + filePath, false);
        } finally {
            CloseUtil.closeQuietly(stream);
        }
    }

    /**
     * Fills spReserveBeanMap from every asset in reserve_sp whose name contains ".xml", for
     * example "reserve_sp/keep.xml". An IOException while listing is logged and leaves the map
     * empty, so restoreData does nothing.
     */
    public final void reserveData() {
        LogC.infoWithFlag("SpUtil", "reserveData", false);
        try {
            String[] fileNames = context.getAssets().list(SpConstants.RESERVE_SP_DIR);
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    if (fileName.contains(".xml")) {
                        parseXmlFile(SpConstants.RESERVE_SP_DIR + "/" + fileName);
                    }
                }
            }
        } catch (IOException e) {
            LogC.errorWithFlagRaw("SpUtil", "reserveData IOException", false);
        }
    }

    /**
     * Writes the kept entries back, with one editor and one commit for each preference file, so
     * all of a file's entries land together.
     */
    public final void restoreData() {
        LogC.infoWithFlag("SpUtil", "restoreData", false);
        if (spReserveBeanMap != null && spReserveBeanMap.size() > 0) {
            LogC.infoWithFlag("SpUtil", "restoreData spReserveBeanHashMap size:"
                + spReserveBeanMap.size(), false);
            Set<Map.Entry<String, List<SpReserveBean>>> entries = spReserveBeanMap.entrySet();
            for (Map.Entry<String, List<SpReserveBean>> entry : entries) {
                String spName = entry.getKey();
                List<SpReserveBean> spReserveBeans = entry.getValue();
                SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String spNameTemp;
                String key;
                Object value;
                String type;
                for (SpReserveBean spReserveBean : spReserveBeans) {
                    spNameTemp = spReserveBean.getSpName();
                    key = spReserveBean.getKey();
                    value = spReserveBean.getValue();
                    type = spReserveBean.getType();
                    // Beans with an empty name, key or type, or a null value, are skipped; a null
                    // type comes from judgeType for an unlisted class.
                    if (!TextUtils.isEmpty(spNameTemp) && !TextUtils.isEmpty(key)
                        && value != null && !TextUtils.isEmpty(type)) {
                        putValueByType(editor, type, key, value);
                    }
                }
                // Only success is logged; a failed commit is passed over silently.
                if (editor.commit()) {
                    LogC.infoWithFlag("SpUtil", "restoreData result "
                        + " spReserveBeans size" + spReserveBeans.size(), false);

                }
            }
        }
    }

    /**
     * Builds beans from one sharePreference tag, whose name, key and style attributes must all be
     * non-empty or the result is null. For style "match", the key must equal a stored key exactly.
     * For style "reg", the key is a regex, and every stored key it fully matches is kept. Any
     * other style gives an empty list.
     */
    public final List<SpReserveBean> parseSharePreference(XmlPullParser parser) {
        if (parser == null) {
            return null;
        }
        List<SpReserveBean> result = null;
        String spName = parser.getAttributeValue(null, SpConstants.ATTR_NAME);
        String key = parser.getAttributeValue(null, SpConstants.ATTR_KEY);
        String style = parser.getAttributeValue(null, SpConstants.ATTR_STYLE);
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)
            && !TextUtils.isEmpty(style)) {
            result = new ArrayList<>();
            SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            // A snapshot of the file's current contents, which is why reserving has to run before
            // the wipe.
            Map<String, ?> allValue = sharedPreferences.getAll();
            if (TextUtils.equals(style, SpConstants.STYLE_MATCH)) {
                Set<? extends Map.Entry<? extends String, ?>> entrySet = allValue.entrySet();
                String type;
                for (Map.Entry<? extends String, ?> entry : entrySet) {
                    if (TextUtils.equals(entry.getKey(), key)) {
                        type = judgeType(entry.getValue());
                        SpReserveBean spReserveBean = new SpReserveBean(spName, key, entry.getValue(), type);
                        result.add(spReserveBean);
                        // Returns at the first equal key; if no stored key matches, the empty list
                        // is returned.
                        return result;
                    }
                }
            } else if (TextUtils.equals(style, SpConstants.STYLE_REG)) {
                Pattern pattern = Pattern.compile(key);
                Set<? extends Map.Entry<? extends String, ?>> entrySet = allValue.entrySet();
                for (Map.Entry<? extends String, ?> entry : entrySet) {
                    if (entry.getKey() == null) {
                        LogC.infoWithFlag("SpUtil", "entry.getKey() == null" + spName, false);
                    } else {
                        // matches() needs the whole key to match: "user_.*" keeps "user_id" but
                        // not "old_user_id".
                        if (pattern.matcher(entry.getKey()).matches()) {
                            String type = judgeType(entry.getValue());
                            SpReserveBean spReserveBean = new SpReserveBean(spName, entry.getKey(),
                                entry.getValue(), type);
                            result.add(spReserveBean);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same as clearAll: wipes everything and keeps no entries.
     */
    public void cleanSp() {
        clearAll();
    }
}
