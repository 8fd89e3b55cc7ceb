package com.huawei.petalpay.usercommon.base.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Asks the user for runtime permissions through the activity's result registry and hands the
 * outcome to the caller's callback.
 */
public final class PetalPayPermissionsManager {
    private static final PetalPayPermissionsManager INSTANCE = new PetalPayPermissionsManager();

    private final AtomicInteger requestSeq = new AtomicInteger();

    /**
     * Receives the outcome of newRequestPermissions.
     */
    public interface PetalPermissionsResultsCallback {
        void onRequestPermissionsSucess();

        void onRequestPermissionsFail();

        void onRequestPermissionsResult(int[] grantResults);
    }

    private PetalPayPermissionsManager() {
    }

    public static PetalPayPermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Requests the permissions. The callback hears success when all were granted already, the
     * grant results (in the order asked) once the user has answered, and fail when this activity
     * cannot ask.
     */
    public void newRequestPermissions(PetalPermissionsResultsCallback callback, Activity activity,
            String... permissions) {
        if (callback != null) {
            request(activity, permissions, callback::onRequestPermissionsSucess,
                    callback::onRequestPermissionsResult, callback::onRequestPermissionsFail);
        }
    }

    /**
     * Requests one permission and tells whether it is granted.
     */
    public void simpleRequestPermission(Activity activity, String permission, Consumer<Boolean> onResult) {
        if (onResult != null) {
            request(activity, new String[] {permission}, () -> onResult.accept(true),
                    results -> onResult.accept(allGranted(results)), () -> onResult.accept(false));
        }
    }

    /**
     * Requests one permission and runs the action only once it is granted.
     */
    public void simpleRequestPermission(Activity activity, String permission, Runnable onGranted) {
        simpleRequestPermission(activity, permission, granted -> {
            if (granted && onGranted != null) {
                onGranted.run();
            }
        });
    }

    private void request(Activity activity, String[] permissions, Runnable onAlreadyGranted,
            Consumer<int[]> onResults, Runnable onFail) {
        if (activity == null || permissions == null || permissions.length == 0) {
            onFail.run();
            return;
        }
        int[] current = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            current[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
        }
        if (allGranted(current)) {
            onAlreadyGranted.run();
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            onFail.run();
            return;
        }
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "petalpay_permission_" + requestSeq.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> granted) -> {
                    holder[0].unregister();
                    int[] results = new int[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        results[i] = Boolean.TRUE.equals(granted.get(permissions[i]))
                                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    onResults.accept(results);
                });
        holder[0].launch(permissions);
    }

    private static boolean allGranted(int[] results) {
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return results.length > 0;
    }
}
