package scanall.kit.core.ui;

import com.huawei.scanall.activity.ScanallActivity;

import scanall.kit.core.recognition.EventNotifier;
import scanall.kit.core.util.SystemUtils;

/**
 * With the lock screen out of the way, the picture picker opens; the screen stays meanwhile.
 */
public class PermissionCallback implements EventNotifier.UnlockCallback {
    private final ScanallActivity activity;

    public PermissionCallback(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnlocked() {
        activity.launchingPicker = true;
        SystemUtils.openAlbum(activity, ScanallActivity.REQUEST_PICK_IMAGE);
    }
}
