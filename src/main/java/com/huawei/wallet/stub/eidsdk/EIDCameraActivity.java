/*
 * Hosts the eID face-detection camera screen. onCreate sets the layout, keeps the screen on, sets
 * the title, reads the "secureCamera" intent extra and then puts an EIDCameraFragment built from
 * that flag into the container. The fragment reference is kept so configuration changes can be
 * passed on to it. setResultAndFinish ends the screen with RESULT_OK.
 */
package com.huawei.wallet.stub.eidsdk;

import android.content.res.Configuration;
import android.os.Bundle;

import android.view.WindowManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.eidcard.ui.EIDCameraFragment;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;

public class EIDCameraActivity extends CtidBaseActivity {
    public EIDCameraFragment cameraFragment;
    public boolean isSecureCamera;

    private void readSecureCameraFlag() {
        // A missing extra gives false.
        this.isSecureCamera = new SafeIntent(getIntent()).getBooleanExtra("secureCamera", false);
    }

    public void setResultAndFinish() {
        setResult(RESULT_OK);
        finish();
    }

    public final void showCameraFragment() {
        this.cameraFragment = EIDCameraFragment.newInstance(this.isSecureCamera);
        // commitAllowingStateLoss lets the replace go ahead even after the activity's state has
        // been saved; the cost is that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.add_detail_container, this.cameraFragment, "IDCard:EIDCameraFragment").commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment is null until showCameraFragment has run.
        if (this.cameraFragment != null) {
            this.cameraFragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_camera);
        // keep the screen on while the camera is in use
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateTitle(getString(R.string.eid_face_detections_title));
        // This must run before showCameraFragment, because the fragment is created from the
        // current value of isSecureCamera.
        readSecureCameraFlag();
        showCameraFragment();
    }
}
