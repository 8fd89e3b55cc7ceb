package com.huawei.pay.logic.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions. Permissions already granted are answered at once; the others
 * are asked through {@link PermissionsActivity}, which hands the answer back by request code.
 */
public class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    private static final PermissionsManager INSTANCE = new PermissionsManager(0);
    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1000);
    private static final Map<Integer, Pending> PENDING = new ConcurrentHashMap<>();

    private final int requestCode;

    public interface PermissionsResultsCallback {
        void onRequestPermissionsResult(int[] grantResults);
    }

    /**
     * Success when every asked permission is granted, else failure.
     */
    public interface PermissionsResultsCallbackEx extends PermissionsResultsCallback {
        void onRequestPermissionsSucess();

        void onRequestPermissionsFail();

        @Override
        default void onRequestPermissionsResult(int[] grantResults) {
            for (int result : grantResults) {
                if (result != 0) {
                    onRequestPermissionsFail();
                    return;
                }
            }
            onRequestPermissionsSucess();
        }
    }

    private static final class Pending {
        final PermissionsResultsCallback callback;
        final String[] permissions;
        final int[] results;

        Pending(PermissionsResultsCallback callback, String[] permissions, int[] results) {
            this.callback = callback;
            this.permissions = permissions;
            this.results = results;
        }
    }

    /** The context asked from when a request names no host (set by init). */
    private Context defaultHost;

    /**
     * Asks later host-less requests from this context's application, e.g. in a service's own
     * process.
     */
    public void init(Context context) {
        this.defaultHost = context == null ? null : context.getApplicationContext();
    }

    private PermissionsManager(int requestCode) {
        this.requestCode = requestCode;
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public static PermissionsManager getInstance(int requestCode) {
        return new PermissionsManager(requestCode);
    }

    public static PermissionsManager newInstance(int requestCode) {
        return getInstance(requestCode);
    }

    public static PermissionsManager forRequestCode(int requestCode) {
        return getInstance(requestCode);
    }

    public static PermissionsManager getInstanceWithCode(int requestCode) {
        return getInstance(requestCode);
    }

    public void requestPermissions(PermissionsResultsCallback callback, String... permissions) {
        requestPermissions(callback, null, permissions);
    }

    /**
     * @param host the asking activity or context, or null to ask from the application
     */
    public void requestPermissions(PermissionsResultsCallback callback, Object host, String... permissions) {
        String[] asked = permissions == null ? new String[0] : permissions;
        Context context = host instanceof Context ? (Context) host
                : this.defaultHost != null ? this.defaultHost : BaseCommonContext.getInstance();
        int[] results = new int[asked.length];
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (!isPermissionGranted(context, asked[i])) {
                results[i] = -1;
                missing.add(asked[i]);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onRequestPermissionsResult(results);
            }
            return;
        }
        int code = this.requestCode > 0 && !PENDING.containsKey(this.requestCode)
                ? this.requestCode : NEXT_CODE.incrementAndGet();
        PENDING.put(code, new Pending(callback, asked, results));
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_CODE, code);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogC.error(TAG, "start permission request failed");
            onPermissionsResult(code, new String[0], new int[0]);
        }
    }

    /**
     * The form with a flag and a map of permission-group tips ("tip|ask-again tip"). The system
     * dialog is the only one shown here, so the flag and the tips change nothing.
     */
    public void requestPermissions(PermissionsResultsCallback callback, boolean flag, Activity host,
        Map<String, String> permissionTips, String... permissions) {
        requestPermissions(callback, host, permissions);
    }

    /** As requestPermissions(callback, permissions); the flag changes nothing here. */
    public void requestWithCallback(PermissionsResultsCallback callback, boolean flag, String... permissions) {
        requestPermissions(callback, null, permissions);
    }

    /**
     * Called by {@link PermissionsActivity} with the system's answer; a permission with no
     * answer counts as refused.
     */
    void onPermissionsResult(int code, String[] permissions, int[] grantResults) {
        Pending pending = PENDING.remove(code);
        if (pending == null) {
            return;
        }
        for (int i = 0; i < pending.permissions.length; i++) {
            for (int j = 0; j < permissions.length && j < grantResults.length; j++) {
                if (pending.permissions[i].equals(permissions[j])) {
                    pending.results[i] = grantResults[j];
                }
            }
        }
        if (pending.callback != null) {
            pending.callback.onRequestPermissionsResult(pending.results);
        }
    }

    public void newRequestPermissions(PermissionsResultsCallback callback, String... permissions) {
        requestPermissions(callback, null, permissions);
    }

    public void newRequestPermissions(PermissionsResultsCallback callback, Object host, String... permissions) {
        requestPermissions(callback, host, permissions);
    }

    public void requestPermission(PermissionsResultsCallback callback, Object host, String permission) {
        requestPermissions(callback, host, permission);
    }

    public void checkPermissions(PermissionsResultsCallback callback, Object host, String... permissions) {
        requestPermissions(callback, host, permissions);
    }

    public void checkPermission(PermissionsResultsCallback callback, Object host) {
        requestStoragePermissions(callback, host);
    }

    public void requestPermissionsEx(PermissionsResultsCallback callback, Object host) {
        requestStoragePermissions(callback, host);
    }

    public void requestDefaultPermissions(PermissionsResultsCallback callback, Object host) {
        requestStoragePermissions(callback, host);
    }

    /**
     * The storage permissions of this platform level, then any others given.
     */
    public void requestStoragePermissions(PermissionsResultsCallback callback, Object host, String... others) {
        String[] storage = WalletPermissionsUtil.getStoragePermissions();
        String[] all = new String[storage.length + others.length];
        System.arraycopy(storage, 0, all, 0, storage.length);
        System.arraycopy(others, 0, all, storage.length, others.length);
        requestPermissions(callback, host, all);
    }

    public void requestStoragePermission(PermissionsResultsCallback callback, Object host) {
        requestStoragePermissions(callback, host);
    }

    public void checkStoragePermission(PermissionsResultsCallback callback, Object host) {
        requestStoragePermissions(callback, host);
    }

    public void requestSavePermission(PermissionsResultsCallback callback, Object host) {
        requestStoragePermissions(callback, host);
    }

    public void requestCameraPermission(Object host, PermissionsResultsCallback callback) {
        requestPermissions(callback, host, Manifest.permission.CAMERA);
    }

    public void requestCalendarPermission(PermissionsResultsCallback callback, Object host) {
        requestPermissions(callback, host, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    public void requestLocationPermissions(PermissionsResultsCallback callback) {
        requestPermissions(callback, null, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestLocationPermission(PermissionsResultsCallback callback) {
        requestLocationPermissions(callback);
    }

    public boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public boolean isPermissionGranted(Context context, String permission) {
        return PermissionsUtil.isPermissionGranted(context == null ? BaseCommonContext.getInstance() : context,
                permission);
    }

    public boolean isPermissionWaiting(String permission) {
        for (Pending pending : PENDING.values()) {
            for (String asked : pending.permissions) {
                if (asked.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeCallback(PermissionsResultsCallback callback) {
        Iterator<Pending> it = PENDING.values().iterator();
        while (it.hasNext()) {
            if (it.next().callback == callback) {
                it.remove();
            }
        }
    }

    public void clear() {
        PENDING.clear();
    }

    public void clearPermissionCallbacks() {
        clear();
    }

    public void reset() {
        clear();
    }

    public void resetPermissionState() {
        clear();
    }
}
