/*
 * Loads key-value settings from .properties files into one static map on first use and answers
 * lookups from it. initProperties picks a directory (the precast config path, else the precast
 * module path) and loads framework.properties there with keys prefixed "framework.". It then adds
 * the asset config/rom.properties under the same prefix without replacing existing keys. Last, it
 * loads every other .properties file in that directory, using the file's base name as the prefix.
 * get runs this loading once and then reads the map, and sInit is set only after all three steps
 * finish.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Trace;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

class PropertiesReader {
    /**
     * Set by every get call; initProperties falls back to the core base context when it is still
     * null.
     */
    private static Context myContext;

    private static String propertiesPath;

    /**
     * Holds prefixed keys such as "framework.id"; written only by the init steps and read by get.
     */
    private static volatile ArrayMap<String, String> propertiesMap = new ArrayMap<>();

    private static final String TAG = "fwui_pr";

    private static final String PATH_CONFIG = "config";

    private static final String ROM_PROPERTIES = "rom.properties";

    private static final String FRAMEWORK_PREFIX = "framework.";

    private static final String FRAMEWORK_PROPERTIES = "framework.properties";

    private static final String SUFFIX = ".properties";

    /**
     * Reassigned to each kit file's prefix in turn while kit files load.
     */
    private static String prefix = FRAMEWORK_PREFIX;

    /**
     * Becomes true only once initProperties has run all its steps, so a call that returned early
     * for lack of a context is retried on the next get.
     */
    private static volatile boolean sInit = false;

    /**
     * True only when the path exists and lists at least one file ending in .properties; an
     * existing but empty directory counts as absent.
     */
    private static boolean checkFileExists(String path) {
        boolean isExist = new File(path).exists();
        boolean hasFiles = false;
        if (isExist) {
            File[] files = getPropertiesFiles(path);
            if (files != null && files.length > 0) {
                hasFiles = true;
            }
        }
        return hasFiles;
    }

    /**
     * get the value of the key.
     *
     * @param context the device context.
     * @param key the query key.
     * @return String The host app properties value.
     */
    public static String get(Context context, String key) {
        myContext = context;
        // Unsynchronized fast check; initProperties is synchronized and checks sInit again, so
        // concurrent first calls load only once.
        if (!sInit) {
            initProperties();
        }
        // A missing key and a map that is still empty both give null.
        if (!propertiesMap.isEmpty()) {
            return propertiesMap.get(key);
        }
        return null;
    }

    /**
     * get properties from a local file.
     *
     * @param filePath filePath.
     * @return props
     */
    private static Properties getProperties(String filePath) {
        // Any IOException, including a missing file, is logged and yields the empty Properties, so
        // the caller simply stores no keys.
        Properties localProperties = new Properties();
        FileInputStream inputStream = null;
        File propertiesFile = new File(filePath);
        try {
            inputStream = new FileInputStream(propertiesFile);
            localProperties.load(inputStream);
        } catch (IOException e) {
            Logger.w(TAG, "localProperties load error");
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        Logger.i(TAG, "get properties is " + localProperties);
        return localProperties;
    }

    @Nullable
    private static File[] getPropertiesFiles(String parentPath) {
        File file = new File(parentPath);
        // only get xxx.properties
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(SUFFIX);
            }
        });
        return files;
    }

    /**
     * The precast config directory wins over the precast module directory; null means neither has
     * a .properties file, which skips the framework and kit steps but not rom.properties.
     */
    private static String getPropertiesPath() {
        String precastPath = CommonUtils.getPrecastConfigPath(HmsCoreApkInfoUtils.getCoreAppContext());
        // PrecastConfig
        if (checkFileExists(precastPath)) {
            return precastPath;
        }

        precastPath = CommonUtils.getPrecastModulePath(HmsCoreApkInfoUtils.getCoreAppContext());
        // huawei_core
        if (checkFileExists(precastPath)) {
            return precastPath;
        }
        return null;
    }

    private static void initFrameworkProperties() {
        if (propertiesPath == null) {
            return;
        }

        // Step1: get ALL and save to Map<framework.xxx, value>
        String frameworkPath = propertiesPath + File.separator + FRAMEWORK_PROPERTIES;
        saveToMap(FRAMEWORK_PREFIX, getProperties(frameworkPath));
    }

    private static void initKitProperties() {
        if (propertiesPath == null) {
            return;
        }

        File[] files = getPropertiesFiles(propertiesPath);
        if (files == null) {
            return;
        }

        // Files are handled in the order listFiles returns them; keys go in with put, so a kit key
        // overwrites any equal full key already in the map.
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // skip framework.properties
            if (FRAMEWORK_PROPERTIES.equals(name)) {
                continue;
            }
            // the prefix of kitProperties keeps the trailing dot. for example: com.huawei.hms.health.
            prefix = name.substring(0, name.length() - (SUFFIX.length() - 1));
            // get ALL and save to Map(xxx.properties, value)
            saveToMap(prefix, getProperties(files[i].getPath()));
        }
    }

    /**
     * Loads the framework, rom and kit properties once.
     */
    public static synchronized void initProperties() {
        if (myContext == null) {
            myContext = CoreApplication.getCoreBaseContext();
        }
        // Without any context the assets cannot be read, so loading is skipped and sInit stays
        // false.
        if (myContext == null) {
            Logger.w(TAG, "CoreApplication.getCoreBaseContext() is null");
            return;
        }
        if (sInit) {
            Logger.i(TAG, "initProperties done");
            return;
        }

        long start = System.currentTimeMillis();
        Trace.beginSection("initProperties");
        Logger.i(TAG, "initProperties begin");
        // The order below matters: rom values only fill framework keys left unset by
        // framework.properties, and kit files are added last.
        propertiesPath = getPropertiesPath();
        // Step1: initFrameworkProperties
        initFrameworkProperties();

        // Step2: initRomProperties
        initRomProperties();

        // Step3: initKitProperties
        initKitProperties();
        sInit = true;
        Logger.i(TAG, "initProperties finish, cost:" + (System.currentTimeMillis() - start));
        Trace.endSection();
    }

    private static void initRomProperties() {
        Properties romProperties = new Properties();
        InputStream inputStream = null;
        try {
            final AssetManager assetManager = myContext.getAssets();
            // Read from the app assets, not from the properties directory, so this step runs even
            // when propertiesPath is null.
            inputStream = assetManager.open(PATH_CONFIG + File.separator + ROM_PROPERTIES);
            romProperties.load(inputStream);
        } catch (IOException e) {
            Logger.w(TAG, "Can not read " + ROM_PROPERTIES + ".");
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        // A missing or unreadable asset leaves romProperties empty and adds nothing.
        if (romProperties.isEmpty()) {
            return;
        }
        Logger.i(TAG, "get properties is " + romProperties);
        // Each rom key gets the framework. prefix, so rom key id is checked and stored as
        // framework.id.
        Set<String> frameworkKeys = romProperties.stringPropertyNames();
        if (!frameworkKeys.isEmpty()) {
            for (String key : frameworkKeys) {
                // Prevent rom.properties from overwriting the internal framework.properties
                if (!propertiesMap.containsKey(FRAMEWORK_PREFIX + key)) {
                    String value = romProperties.getProperty(key);
                    propertiesMap.put(FRAMEWORK_PREFIX + key, value);
                }
            }
        }
    }

    /**
     * Stores every property under prefix plus key, overwriting earlier entries with the same full
     * key; an empty Properties adds nothing.
     */
    private static void saveToMap(String frameworkPrefix, Properties frameworkProperties) {
        Set<String> frameworkKeys = frameworkProperties.stringPropertyNames();
        if (!frameworkKeys.isEmpty()) {
            for (String key : frameworkKeys) {
                String value = frameworkProperties.getProperty(key);
                propertiesMap.put(frameworkPrefix + key, value);
            }
        }
    }
}
