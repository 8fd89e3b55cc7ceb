/*
 * Provides a base scanner activity that reacts to ambient light. In dim light it shows the flash
 * checkbox and its tip; in bright light it hides them and unchecks the box. The light sensor
 * listener is set up only on devices with a camera flash; it is registered on each resume and
 * removed on pause and destroy. Toggling the checkbox drives setFlashLight, records isLightOn and
 * switches the tip text between turn-off and turn-on wording.
 */
package com.huawei.wallet.business.financialcommon.api.base.activity;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardScanView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.utils.ResourceUtil;

public abstract class BaseScanActivity extends BaseCaptureActivity implements SensorEventListener {
    public static final String TAG = "BaseScanActivity";
    public SensorManager sensorManager;
    public BankCardScanView scanView;

    /**
     * Keeps isLightOn and the checkbox in step with the requested state. Setting the checkbox to
     * the value it already has does not call this listener again.
     */
    public class LightCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
        private LightCheckChangedListener() {
        }

        @Override
        @HAInstrumented
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            setFlashLight(isChecked);
            if (isChecked) {
                isLightOn = true;
                lightCheckBox.setChecked(true);
                lightTipView.setText(getResources().getString(R.string.common_scan_light_off));
            } else {
                isLightOn = false;
                lightCheckBox.setChecked(false);
                lightTipView.setText(getResources().getString(
                        ResourceUtil.getStringId(getApplicationContext(), "mlkit_bcr_turn_on_light")));
            }
            ViewClickInstrumentation.clickOnView(compoundButton);
        }
    }

    @Override
    public void initCaptureView() {
        super.initCaptureView();
        // lightCheckBox must already be assigned when super.initCaptureView returns, or this line
        // cannot attach the listener.
        lightCheckBox.setOnCheckedChangeListener(new LightCheckChangedListener());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int arg1) {

    }

    @Override
    @TargetApi(19)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a flash the sensor manager stays null, so no listener is ever registered and
        // brightness never shows or hides the light controls.
        if (getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            sensorManager = (SensorManager) getSystemService("sensor");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // Type 5 is the light sensor and 3 is the normal delay. The listener is registered on
            // every resume and removed in onPause.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(5), 3);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (event.sensor.getType() != 5) {
            return;
        }

        LogC.debug(TAG, "sensorValue = " + values[0], false);
        float sensorValue = values[0];
        // Readings are in lux. Between 40 and 600 nothing changes, so the controls keep their last
        // visibility and do not flicker around a single threshold. For example, 30 shows them, 300
        // leaves them as they were, and 700 hides them and unchecks the box. Unchecking goes
        // through the checked-change listener, which turns the flash off.
        if (sensorValue < 40.0f) {
            lightCheckBox.setVisibility(View.VISIBLE);
            lightTipView.setVisibility(View.VISIBLE);
        } else if (sensorValue > 600.0f) {
            lightCheckBox.setVisibility(View.INVISIBLE);
            lightTipView.setVisibility(View.INVISIBLE);
            lightCheckBox.setChecked(false);
        }
    }
}
