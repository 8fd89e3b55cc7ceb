/*
 * Builds tables describing nested container processes numbered from START upward, then fills each
 * container's stub component names from the asset config/stubConfig.json. init appends one element
 * per container to every list in the same pass, so index i in each list refers to the same
 * container. The getters pair these lists by index into ordered maps, or look up a single entry.
 * Stub names come from JSON entries keyed "containerN", and the "container" entry, or else the
 * first entry, fills any container still left with no stubs.
 */
package com.huawei.hms.fwkit.kams;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.ProviderUtil;
import com.huawei.hms.fwkcom.utils.RomPropertiesReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NestStubConstants {
    public static final String CONTAINER = ".container";

    public static final int START = 31;

    /**
     * Number of nested containers that init creates. Zero or a negative value creates none, so
     * every list stays empty.
     */
    public static final int NEST_PROCESS_NUM = RomPropertiesReader.getContainerProcessNum() - 3;

    public static final String TAG = "NestStubConstants";

    /**
     * init appends "KitProcessAgent<n>Provider" to this prefix to form each container's provider
     * URI.
     */
    private static final String providerPrefix = "content://"
            + ProviderUtil.getProviderPrefix() + ".runtimekit.kitcontainerservice.";

    private static final String hostPackageName = CoreApplication.getCoreBaseContext().getPackageName();

    /**
     * The seven lists from here down share indexes because init appends to all of them together.
     * With START 31, index 0 holds 31, ".container31", the host package plus ".container31" and
     * "process_container31".
     */
    public static ArrayList<String> sKcsProviderList = new ArrayList<String>();

    public static ArrayList<Integer> sProcessTypeList = new ArrayList<Integer>();

    public static ArrayList<String> sContainerKeyList = new ArrayList<String>();

    public static ArrayList<String> sContainerProcessList = new ArrayList<String>();

    public static ArrayList<Pattern> sStubPatternList = new ArrayList<Pattern>();

    public static ArrayList<String> sStubKeyList = new ArrayList<String>();

    /**
     * Index i holds the stub names for container START + i, which is why addStubsToList indexes it
     * with nestBit - START.
     */
    public static ArrayList<List<String>> sNestStubList = new ArrayList<List<String>>();

    /**
     * init sets this even after a parsing failure, so a later init call neither retries nor
     * appends duplicate entries.
     */
    private static boolean initialized = false;

    static {
        init();
    }

    /**
     * Splits shortName on "TransparentActivity" or "Activity" and keeps the text before it as a
     * process token. Each key of json is a prefix, and its integer value is the number of numbered
     * names to make. For shortName "uiActivity", key "main" with 2, and nestBit 31, this gives
     * "MainC31uiStubActivity1" and "MainC31uiStubActivity2". The transparent form leaves out
     * "Stub".
     */
    private static List<String> generateActivityStubNames(JSONObject json, int nestBit, String shortName) {
        List<String> staticList = new ArrayList<String>();
        try {
            String crashText = "Activity";
            String[] parseName;
            if (shortName.contains("TransparentActivity")) {
                parseName = shortName.split("TransparentActivity");
                crashText = "TransparentActivity";
            } else {
                parseName = shortName.split(crashText);
            }
            // A name that is only the marker splits into an empty array, so the process token
            // falls back to "".
            String processT = parseName.length > 0 ? parseName[0] : "";
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String one = it.next();
                int count = (int) json.get(one);
                for (int i = 1; i <= count; i++) {
                    StringBuilder builder = new StringBuilder();
                    // Upper-cases the key's first letter with the root locale, so the names do not
                    // depend on the device locale.
                    one = one.substring(0, 1).toUpperCase(Locale.ROOT) + one.substring(1);
                    if (crashText.startsWith("TransparentActivity")) {
                        builder.append(one).append("C").append(nestBit).append(processT).append(crashText);
                    } else {
                        builder.append(one).append("C").append(nestBit).append(processT).append("Stub").append(crashText);
                    }
                    staticList.add(builder.append(i).toString());
                }
            }
        } catch (JSONException e) {
            // Names built before the error are still returned.
            Log.i(TAG, "generateActivity error: " + e.getMessage());
        }
        return staticList;
    }

    /**
     * Reads the first object in the array under container and appends names to the list for
     * nestBit. "Activity" keys hold objects that generateActivityStubNames expands. "Service" keys
     * hold a count. For key "coreJobService" with 2 and nestBit 32, this gives
     * "C32coreStubJobService1" and "C32coreStubJobService2".
     */
    private static void addStubsToList(JSONObject config, String container, int nestBit) {
        try {
            JSONObject stubConfig = (JSONObject) config.getJSONArray(container).get(0);
            Iterator<String> it = stubConfig.keys();
            while (it.hasNext()) {
                String one = it.next();
                if (one.contains("Activity")) {
                    JSONObject single = (JSONObject) stubConfig.get(one);
                    // nestBit must lie between START and START + NEST_PROCESS_NUM - 1. Otherwise
                    // get throws IndexOutOfBoundsException, which this JSONException handler does
                    // not catch, so it reaches init's catch.
                    sNestStubList.get(nestBit - START).addAll(generateActivityStubNames(single, nestBit, one));

                }
                if (one.contains("Service")) {
                    int count = (int) stubConfig.get(one);
                    List<String> serviceList = new ArrayList<String>();
                    String[] parseName;
                    String crashText = "Service";
                    if (one.contains("Job")) {
                        crashText = "JobService";
                        parseName = one.split(crashText);
                    } else {
                        parseName = one.split(crashText);
                    }
                    String processT = "";
                    if (parseName.length > 0) {
                        processT = parseName[0];
                    }
                    for (int i = 1; i <= count; i++) {
                        one = one.substring(0, 1).toUpperCase(Locale.ROOT) + one.substring(1);
                        serviceList.add("C" + nestBit + processT + "Stub" + crashText + i);
                    }
                    sNestStubList.get(nestBit - START).addAll(serviceList);
                }
            }
        } catch (JSONException e) {
            // Names appended for keys processed before the error stay in the list.
            Log.i(TAG, "addStubToList: error " + e.getMessage());
        }
    }

    /**
     * Maps each ".container<n>" key to its full process name, in container order.
     */
    public static LinkedHashMap<String, String> getNestAllProcess() {
        LinkedHashMap<String, String> nestProcessMap = new LinkedHashMap<>();
        for (int i = 0; i < sContainerProcessList.size(); ++i) {
            nestProcessMap.put(sContainerKeyList.get(i), sContainerProcessList.get(i));
        }
        Log.i(TAG, "getNestAllProcess");
        return nestProcessMap;
    }

    /**
     * Maps each process name to its provider URI, pairing the two lists by index.
     */
    public static LinkedHashMap<String, String> getNestKcsProviderMap() {
        LinkedHashMap<String, String> nestProviderMap = new LinkedHashMap<>();
        for (int i = 0; i < sKcsProviderList.size(); ++i) {
            nestProviderMap.put(sContainerProcessList.get(i), sKcsProviderList.get(i));
        }
        Log.i(TAG, "getNestKcsProviderMap");
        return nestProviderMap;
    }

    /**
     * Pattern does not override equals, so each compiled pattern is its own key. With both
     * optional groups empty, the pattern for 31 matches a name such as "C31StubService1".
     */
    public static LinkedHashMap<Pattern, String> getNestPatternMap() {
        LinkedHashMap<Pattern, String> nestPatternMap = new LinkedHashMap<>();
        for (int i = 0; i < sStubPatternList.size(); ++i) {
            // each pattern maps to the process of its own nest container
            nestPatternMap.put(sStubPatternList.get(i), sContainerProcessList.get(i));
        }
        return nestPatternMap;
    }

    /**
     * Looks up priority among the container numbers. For example, 32 is found at index 1, which
     * gives the host package plus ".container32". A number outside the created range returns null.
     */
    public static String getNestProcessNameFromPriority(int priority) {
        Log.i(TAG, "getNestProcessNameFromPriority: priority" + priority);
        int index = sProcessTypeList.indexOf(priority);
        if (index >= 0) {
            return sContainerProcessList.get(index);
        }
        return null;
    }

    /**
     * Maps each process name to its "process_container<n>" key.
     */
    public static LinkedHashMap<String, String> getStubContainerMap() {
        LinkedHashMap<String, String> stubContainerMap = new LinkedHashMap<>();
        for (int i = 0; i < sContainerProcessList.size(); ++i) {
            stubContainerMap.put(sContainerProcessList.get(i), sStubKeyList.get(i));
        }
        Log.i(TAG, "getNestStubContainerMap");
        return stubContainerMap;
    }

    /**
     * Returns the list held in sNestStubList itself, so a caller's changes alter the shared table.
     * An unknown key gets a new empty list.
     */
    public static List<String> getStubListByProcessKey(String key) {
        int index = sStubKeyList.indexOf(key);
        if (index >= 0) {
            return sNestStubList.get(index);
        }
        return new ArrayList<String>();
    }

    public static void init() {
        if (initialized) {
            return;
        }
        // The first phase gives every container its identifiers and an empty stub list before any
        // JSON is read, so addStubsToList can index sNestStubList safely.
        for (int i = 0; i < NEST_PROCESS_NUM; ++i) {
            String container = CONTAINER + (START + i);
            sProcessTypeList.add(START + i);
            sKcsProviderList.add(providerPrefix + String.format(Locale.ROOT, "KitProcessAgent%dProvider", (START + i)));
            sContainerKeyList.add(container);
            sContainerProcessList.add(hostPackageName + container);
            sStubPatternList.add(Pattern.compile(String.format(Locale.ROOT, ".*%d(|NE)(|NR)(Stub|Transparent).*", (START + i))));
            sStubKeyList.add(String.format(Locale.ROOT, "process_container%d", (START + i)));
            sNestStubList.add(new ArrayList<String>());
        }
        try {
            String jsonFile = "config" + File.separator + "stubConfig.json";
            String jsonText = parseJson(CoreApplication.getCoreBaseContext().getAssets(), jsonFile);
            JSONArray configure = new JSONArray(jsonText);
            // If no element is named "container", the first element serves as the fallback config.
            JSONObject config = (JSONObject) configure.get(0);
            for (int ii = 0; ii < configure.length(); ii++) {
                JSONObject json = (JSONObject) configure.get(ii);
                // Only each element's first key is read, and it is taken as that element's
                // container name.
                String containerName = json.keys().next();
                if (containerName.equalsIgnoreCase("container")) {
                    config = json;
                } else {
                    // "container33" splits into "" and "33", which gives nestBit 33. A name with
                    // nothing numeric after "container" throws, and that ends the loop.
                    int nestBit = Integer.parseInt(containerName.split("container")[1]);
                    addStubsToList(json, containerName, nestBit);
                }
            }
            // Runs after every explicit entry, so the fallback only fills containers that are
            // still empty.
            for (int k = 0; k < sNestStubList.size(); ++k) {
                // containers without their own entries use the default "container" config
                if (sNestStubList.get(k).size() == 0) {
                    addStubsToList(config, "container", k + START);
                }
            }
        } catch (Exception e) {
            // Catches all exceptions: JSON, number-format and index errors. Entries filled before
            // the failure are kept.
            Log.w(TAG, "init: error " + e.getMessage());
        }
        initialized = true;
    }

    /**
     * Reads the whole asset as UTF-8 and joins its lines without separators. It returns "" if the
     * manager is null, the name is empty, or the asset cannot be opened, and init's JSONArray then
     * throws on that text.
     */
    public static String parseJson(AssetManager assetManager, String json) {
        StringBuilder stringBuilder = new StringBuilder();
        if (assetManager != null && !TextUtils.isEmpty(json)) {
            try (BufferedReader jsonReader = new BufferedReader(
                        new InputStreamReader(assetManager.open(json), StandardCharsets.UTF_8))) {
                String line;
                while ((line = jsonReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                Logger.w(TAG, json + " not found");
            }
        }
        return stringBuilder.toString();
    }
}
