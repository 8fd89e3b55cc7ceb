/*
 * Stores per-key install channel records as JSON strings in a shared preferences file opened in
 * multi-process mode. Lookups parse the stored JSON and tag the result with a result code;
 * getOrCreateChannel also validates the record, fills in a unique id for old entries and writes it
 * back. After each lookup a background task sweeps the whole file and removes entries that fail to
 * parse or are invalid.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.LocalChannelInfo;
import com.huawei.openalliance.ad.ppskit.LocalChannelStore;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ChannelSpHandler implements LocalChannelStore {

    private static final String SP_NAME = "HiAdSharedPreferences_Channels";

    private static final String TAG = "KitSpHandler";

    /**
     * Typed as the LocalChannelStore interface; created once under instanceLock and shared by all
     * callers.
     */
    private static LocalChannelStore instance;

    private static final byte[] instanceLock = new byte[0];

    private Context context;

    private final byte[] editLock = new byte[0];

    public static LocalChannelStore getInstance(Context context) {
        return createInstance(context);
    }

    private static LocalChannelStore createInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ChannelSpHandler(context);
            }
            return instance;
        }
    }

    private ChannelSpHandler(Context context) {
        // Migration runs before the storage context is resolved, so existing data is moved before
        // this handler reads the file.
        DEMigrationHandler migrationHandler = new DEMigrationHandler(context);
        migrationHandler.migrateSharedPrefs(SP_NAME);
        this.context = ContextUtils.getStorageContext(context);
    }

    @Override
    public LocalChannelInfo getInstallChannel(String key) {
        // The result is computed first and returned as is; the cleanup sweep runs separately and
        // does not change it.
        LocalChannelInfo result = queryInstallChannel(key);
        TaskExecutor.executeInBackground(new Runnable() {
            @Override
            public void run() {
                cleanUp();
            }
        });
        return result;
    }

    private LocalChannelInfo queryInstallChannel(String key) {
        AdLogger.debugFormat(TAG, "getInstallChannel, key:%s", key);
        LocalChannelInfo info = new LocalChannelInfo();
        // An empty key returns a fresh info with result code 5 and timestamp -1 without touching
        // storage.
        if (TextUtils.isEmpty(key)) {
            info.setResultCode(5);
            info.setTimestamp(-1L);
            return info;
        }
        synchronized (editLock) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            String channelInfoStr = sp.getString(key, null);
            // A stored string is parsed into a new object that replaces the preallocated info; a
            // missing or empty value yields result code 6 and timestamp -1.
            if (!TextUtils.isEmpty(channelInfoStr)) {
                LocalChannelInfo channelInfo = JsonUtils2.fromJson(channelInfoStr, LocalChannelInfo.class);
                channelInfo.setResultCode(0);
                return channelInfo;
            } else {
                AdLogger.debug(TAG, "channel info do not exist");
                info.setResultCode(6);
                info.setTimestamp(-1L);
            }
        }
        return info;
    }

    @Override
    public LocalChannelInfo getOrCreateChannel(String key) {
        LocalChannelInfo result = queryInstallChannel(key);
        // Only a found record (code 0) is checked further; codes 5 and 6 from the query pass
        // through unchanged.
        if (result.getResultCode() == 0) {
            // A found but invalid record is reported with code 7 and is not saved, leaving it for
            // the cleanup sweep to delete.
            if (!result.isValid()) {
                AdLogger.warn(TAG, "channel info is invalid or sign error");
                result.setResultCode(7);
            } else {
                if (result.getVersion() < 101
                        && TextUtils.isEmpty(result.getUniqueId())) {
                    // older entries without an id get a generated one
                    result.setUniqueId(UUID.randomUUID().toString());
                }
                // The record is rewritten after prepareForSave on every valid read, so the stored
                // copy picks up any generated unique id.
                result.prepareForSave();
                saveInstallChannel(key, result);
            }
        }
        TaskExecutor.executeInBackground(new Runnable() {
            @Override
            public void run() {
                cleanUp();
            }
        });
        return result;
    }

    @Override
    public boolean saveInstallChannel(String key, LocalChannelInfo installChannel) {
        AdLogger.debugFormat(TAG, "saveInstallChannel, key:%s", key);
        if (TextUtils.isEmpty(key) || installChannel == null) {
            return false;
        }
        // Serialization happens outside the lock; an empty JSON result returns false without
        // writing.
        String saveValue = JsonUtils2.toJson(installChannel);
        if (TextUtils.isEmpty(saveValue)) {
            AdLogger.warn(TAG, "channel info is null");
            return false;
        }
        synchronized (editLock) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, saveValue);
            // commit writes synchronously, so the value is stored before true is returned.
            editor.commit();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void cleanUp() {
        // Reads a snapshot of every entry; values are cast to String, so each stored value is
        // expected to be a JSON string.
        Map<String, Object> allChannels = (Map<String, Object>) getSharedPreferences().getAll();
        if (allChannels == null || allChannels.size() <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        Iterator<Map.Entry<String, Object>> iterator = allChannels.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> channel = iterator.next();
            String channelStr = (String) channel.getValue();
            LocalChannelInfo localChannelInfo = JsonUtils2.fromJson(channelStr, LocalChannelInfo.class);
            // Entries that fail to parse or report isValid false are queued for removal, and all
            // removals are applied in one commit at the end.
            if (localChannelInfo != null && localChannelInfo.isValid()) {
                continue;
            }
            // remove invalid channel
            editor.remove(channel.getKey());
        }
        editor.commit();
    }

    private SharedPreferences getSharedPreferences() {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return sp;
    }

    @Override
    public void deleteChannel(String key) {
        // An empty key is ignored; otherwise the key is removed and committed under editLock.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (editLock) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key).commit();
        }
    }
}
