/*
 * Keeps call counts per caller and API pair in the "callStatistic" SpUtil store, so they survive
 * restarts. CallEventKeyStorage saves the list of all storage keys seen as one JSON entry.
 * EventCallTimesStorage keeps an int count under each of those keys, both in memory and in the
 * store. On construction the key list is loaded first and then used to read the saved counts.
 */
package com.huawei.wisesecurity.kfs.ha.statistic;

import android.content.Context;

import com.huawei.wisesecurity.kfs.exception.KfsException;
import com.huawei.wisesecurity.kfs.log.LogKfs;
import com.huawei.wisesecurity.kfs.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStorage {

    public static final String TAG = "EventStorage";

    public final CallEventKeyStorage keyStorage;

    public final EventCallTimesStorage callTimesStorage;

    public static final String SP_NAME = "callStatistic";

    /**
     * With the default of 10, hasReachedThreshold turns true once any one caller and API pair
     * reaches 10 calls.
     */
    public int threshold = 10;

    public EventStorage(Context context) throws KfsException {
        SpUtil spUtil = new SpUtil(context, SP_NAME);
        keyStorage = new CallEventKeyStorage(spUtil);
        callTimesStorage = new EventCallTimesStorage(spUtil, keyStorage.getKeys());
    }

    /**
     * The count is written before the key is registered; addKey returns at once for a key already
     * listed.
     */
    public void record(CallEvent callEvent) throws KfsException {
        callTimesStorage.increment(callEvent);
        keyStorage.addKey(callEvent.getStorageKey());
    }

    /**
     * Only counts are zeroed; keys stay listed, so a reload still reads their entries.
     */
    public void clear() {
        callTimesStorage.reset();
    }

    /**
     * Storage keys are split back into caller and API name at the first "_". Pairs whose count is
     * zero since the last clear are left out, so an empty list means nothing to report.
     */
    public List<CallEvent> getPendingEvents() throws KfsException {
        Map<String, Integer> callTimes = callTimesStorage.getCallTimes();
        List<CallEvent> events = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : callTimes.entrySet()) {
            if (entry.getValue() > 0) {
                events.add(new CallEvent(entry.getKey(), entry.getValue()));
            }
        }
        return events;
    }

    /**
     * Each pair is checked on its own, not the sum: with a threshold of 10, counts of 9 and 9 give
     * false, while a single 10 gives true.
     */
    public boolean hasReachedThreshold() {
        Map<String, Integer> callTimes = callTimesStorage.getCallTimes();
        for (Map.Entry<String, Integer> entry : callTimes.entrySet()) {
            if (entry.getValue() >= this.threshold) {
                return true;
            }
        }
        return false;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }


    public static final class CallEventKeyStorage {
        public static final String STORAGE_KEY = "eventCallTimesKeys";

        public static final String KEYS_JSON_NAME = "keys";

        public final List<String> keys = new ArrayList<>();

        public final SpUtil spUtil;

        public CallEventKeyStorage(SpUtil spUtil) throws KfsException {
            this.spUtil = spUtil;
            loadKeys();
        }

        /**
         * Every new key rewrites the whole list as {"keys":[...]}. A JSON failure is logged and
         * raised as error 100001.
         */
        public void addKey(String key) throws KfsException {
            try {
                if (this.keys.contains(key)) {
                    return;
                }
                this.keys.add(key);

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (String item : this.keys) {
                    jsonArray.put(item);
                }
                jsonObject.put(KEYS_JSON_NAME, jsonArray);
                this.spUtil.putString(STORAGE_KEY, jsonObject.toString());
            } catch (JSONException e) {
                String errorMsg = "addEventCallTimesKey get JSONException ：" + e.getMessage();
                LogKfs.error(TAG, errorMsg);
                throw new KfsException(100001, errorMsg);
            }
        }

        public List<String> getKeys() {
            return keys;
        }

        public final void loadKeys() throws KfsException {
            try {
                // A missing entry defaults to "{}", which leaves the list empty; unparseable text
                // raises error 100001.
                String keysJSONStr = this.spUtil.getString(STORAGE_KEY, "{}");
                JSONObject jsonObject = new JSONObject(keysJSONStr);
                if (!jsonObject.isNull(KEYS_JSON_NAME)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(KEYS_JSON_NAME);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        keys.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                String errorMsg = "loadEventCallTimesKeys get JSONException ：" + e.getMessage();
                LogKfs.error(TAG, errorMsg);
                throw new KfsException(100001, errorMsg);
            }
        }
    }

    public static final class EventCallTimesStorage {
        public final Map<String, Integer> callTimes = new HashMap<>();

        public final SpUtil spUtil;

        /**
         * Each known key starts at its saved count, or at 0 if none was saved.
         */
        public EventCallTimesStorage(SpUtil spUtil, List<String> keys) {
            this.spUtil = spUtil;
            for (String key : keys) {
                this.callTimes.put(key, this.spUtil.getInt(key, 0));
            }
        }

        /**
         * Adds the event's callTimes (1 by default) to the count and writes the total through at
         * once; for example, a saved 3 plus a new event gives 4.
         */
        public void increment(CallEvent event) {
            String key = event.getStorageKey();
            int callTime;
            if (this.callTimes.containsKey(key)) {
                callTime = this.callTimes.get(key) + event.getCallTimes();
            } else {
                callTime = event.getCallTimes();
            }
            this.callTimes.put(key, callTime);
            this.spUtil.putInt(key, callTime);
        }

        public void reset() {
            for (Map.Entry<String, Integer> entry : this.callTimes.entrySet()) {
                this.callTimes.put(entry.getKey(), 0);
                this.spUtil.putInt(entry.getKey(), 0);
            }
        }

        /**
         * Returns the live map, so callers see later increments and resets.
         */
        public Map<String, Integer> getCallTimes() {
            return this.callTimes;
        }
    }
}
