/*
 * Picks a device identifier from a chain of sources and wraps it in an immutable UniqueId that
 * records its type and a scope derived from that type. A SharedPreferences file named by
 * PREFS_NAME holds the uuid, an optional uuid hash and a vudid; it is shared by the static helpers
 * that read, create or replace them. A process-wide IUniqueIdFactory, when set, replaces the
 * default chain in getUniqueId, and DefaultUniqueIdFactory offers a serial-hash-else-uuid-hash
 * policy that can be installed that way.
 */
package com.huawei.appgallery.base.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.utils.HEX;
import com.huawei.appgallery.base.utils.SHA256;

import java.util.UUID;

/**
 * 华为设备指纹相关接口.
 *
 */

public class HwDeviceIdEx {
    public static final String PREFS_NAME =
            "com.huawei.appgallery.os.HwDeviceIdEx";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_UUID_HASH = "uuid.hash";
    public static final String KEY_VUDID = "vudid";

    /**
     * Static and shared by every instance. It stays null until setUniqueIdFactory is called, and
     * getUniqueId reads it on each call, so a later change affects subsequent lookups.
     */
    public static IUniqueIdFactory uniqueIdFactory = null;
    public final Context context;

    public HwDeviceIdEx(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }
        this.context = context;
    }

    @Nullable
    public static String getSerialHash() {
        String serial = HwBuildEx.getSerial();
        // HwBuildEx.getSerial never returns null, so isEmpty is enough. An unavailable serial
        // yields null here rather than the hash of an empty string.
        if (serial.isEmpty()) {
            return null;
        }
        return HEX.toHexString(SHA256.digest(serial));
    }

    @NonNull
    public static String getOrCreateUuid(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, "");
        // The uuid is created lazily on the first call and written with apply, which persists
        // asynchronously, so an immediate second call in the same process still sees the in-memory
        // value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_UUID, uuid);
            editor.apply();
        }
        return uuid;
    }

    @NonNull
    public static String getUuidHash(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String string = prefs.getString(KEY_UUID, "");
        String hash;
        // When a uuid is stored, its hash is always recomputed from it and any stored uuid.hash is
        // ignored. The stored hash is consulted only when no uuid exists.
        if (!TextUtils.isEmpty(string)) {
            hash = HEX.toHexString(SHA256.digest(string));
        } else {
            hash = prefs.getString(KEY_UUID_HASH, "");
            if (TextUtils.isEmpty(hash)) {
                // When neither key has a value, a fresh uuid is stored under KEY_UUID, not its
                // hash, so later calls take the first branch and return the same hash.
                string = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_UUID, string).apply();
                hash = HEX.toHexString(SHA256.digest(string));
            }
        }
        return hash;
    }

    public static String getVudid(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Only read here, so any vudid must be written by other code. When none has been written,
        // "" is returned, which resolveUniqueId treats as absent.
        return prefs.getString(KEY_VUDID, "");
    }

    /**
     * 设置唯一ID工厂，通过此方法来托管该ID的生成策略。
     *
     * @param factory ID工厂接口。
     */
    public static void setUniqueIdFactory(IUniqueIdFactory factory) {
        HwDeviceIdEx.uniqueIdFactory = factory;
    }

    /**
     * 获取当前策略的唯一ID工厂，默认null。
     */
    public static IUniqueIdFactory getUniqueIdFactory() {
        return uniqueIdFactory;
    }

    /**
     * 保存UUID，并清除已保存的UUID Hash。
     */
    public static void saveUuid(@NonNull Context context, String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE).edit();
            // The stale uuid.hash is removed so getUuidHash can never return a hash of a previous
            // uuid. Empty or null input leaves both keys untouched.
            editor.remove(KEY_UUID_HASH);
            editor.putString(KEY_UUID, uuid);
            editor.apply();
        }
    }

    /**
     * 获取IMEI/MEID。
     */
    @Nullable
    public UniqueId getImeiUniqueId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException without permission, and the catch keeps deviceId
        // empty. A missing service, a denied call and an empty result all return null.
        if (tm == null) {
            return null;
        }
        String deviceId = "";
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException ex) {
            // do nothing
        }
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return new UniqueId(UniqueId.TYPE_IMEI, deviceId);
    }

    /**
     * 若设置了ID工厂，返回工厂提供的ID（为空时返回UUID Hash）；否则按默认策略获取。
     */
    @NonNull
    public UniqueId getUniqueId() {
        IUniqueIdFactory factory = uniqueIdFactory;
        if (factory != null) {
            String id = factory.getId(context);
            // A factory returning null or "" falls back to the uuid hash labelled TYPE_UUID, not
            // TYPE_ID_FACTORY, so callers can tell which source was used.
            if (TextUtils.isEmpty(id)) {
                return new UniqueId(UniqueId.TYPE_UUID, getUuidHash(context));
            } else {
                return new UniqueId(UniqueId.TYPE_ID_FACTORY, id);
            }
        } else {
            return resolveUniqueId();
        }
    }

    /**
     * 生成默认唯一ID：优先UDID，其次VUDID；UDID接口不可用时尝试IMEI，再取序列号Hash，最后使用UUID Hash。
     */
    public UniqueId resolveUniqueId() {
        // The search order is UDID, stored VUDID, IMEI (only when getUdid returned null), serial
        // hash and then uuid hash. For example, on a device where IS_EMUI is false, a missing UDID
        // gives "", the IMEI is skipped, and a readable serial produces a TYPE_SERIAL id.
        String udid = HwBuildEx.getUdid();
        if (!TextUtils.isEmpty(udid)) {
            return new UniqueId(UniqueId.TYPE_UDID, udid);
        }
        String id = getVudid(context);
        if (!TextUtils.isEmpty(id)) {
            return new UniqueId(UniqueId.TYPE_VUDID, id);
        }
        UniqueId result = null;
        // The null test, not isEmpty, separates a missing UDID interface on an IS_EMUI device from
        // other failures. Only the former tries the IMEI.
        if (udid == null) {
            result = getImeiUniqueId();
        }
        if (result == null) {
            id = getSerialHash();
            // getSerialHash returns null, never "", for a missing serial. The isEmpty test is an
            // extra guard, and the last step always yields a non-null uuid hash.
            if ((id == null) || id.isEmpty()) {
                result = new UniqueId(UniqueId.TYPE_UUID, getUuidHash(context));
            } else {
                result = new UniqueId(UniqueId.TYPE_SERIAL, id);
            }
        }
        return result;
    }

    public interface IUniqueIdFactory {
        String getId(@NonNull Context c);
    }

    /**
     * 实例不可变。
     */
    public static class UniqueId {
        /**
         * Type codes name the source, and scope codes are derived from the type by getScope.
         * TYPE_VUDID and SCOPE_VUDID share the value 11, but they are separate sets and are not
         * interchangeable.
         */
        public static final int SCOPE_LEGACY = 0;
        public static final int SCOPE_DEFAULT = 9;
        public static final int SCOPE_VUDID = 11;
        public static final int TYPE_UDID = 1;
        public static final int TYPE_IMEI = 2;
        public static final int TYPE_SERIAL = 3;
        public static final int TYPE_UUID = 4;
        public static final int TYPE_ID_FACTORY = 5;
        public static final int TYPE_VUDID = 11;

        public final int type;

        public final int scope;

        public final String value;

        /**
         * Private, so instances come only from code inside HwDeviceIdEx. The scope is always
         * derived from the type and can't be set independently.
         */
        private UniqueId(int type, String value) {
            this.type = type;
            this.scope = getScope(type);
            this.value = value;
        }

        public static String typeName(int type) {
            switch (type) {
                case TYPE_UDID:
                    return "udid";
                case TYPE_IMEI:
                    return "imei|meid";
                case TYPE_SERIAL:
                    return "serial_hash";
                case TYPE_UUID:
                    return "uuid_hash";
                case TYPE_ID_FACTORY:
                    return "id_factory";
                case TYPE_VUDID:
                    return "vudid";
                default:
                    return "unknown";
            }
        }

        /**
         * Only TYPE_IMEI and TYPE_VUDID have their own scope, and every other type, including
         * unknown codes, gets SCOPE_DEFAULT (9).
         */
        public final int getScope(int type) {
            switch (type) {
                case TYPE_IMEI:
                    return SCOPE_LEGACY;
                case TYPE_VUDID:
                    return SCOPE_VUDID;
                default:
                    return SCOPE_DEFAULT;
            }
        }

        @Override
        public String toString() {
            // For example, type 3 with value "ab" prints "serial_hash/9: ab".
            return typeName(type) + "/" + scope + ": " + value;
        }
    }

    public static final class DefaultUniqueIdFactory implements IUniqueIdFactory {
        @Override
        public String getId(@NonNull Context c) {
            // Returns the serial hash when one exists, and otherwise the uuid hash, creating and
            // storing a uuid if needed. The result is therefore never empty.
            String serialHash = getSerialHash();
            return TextUtils.isEmpty(serialHash) ? getUuidHash(c) : serialHash;
        }
    }
}
