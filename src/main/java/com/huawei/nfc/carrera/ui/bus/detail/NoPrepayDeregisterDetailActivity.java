/*
 * Shows one deregistration record passed in the intent under the two key constants, as a title, an
 * optional device name and a two-step progress with times. onCreate calls init before initView.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.widget.RefundStatusImageView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

public class NoPrepayDeregisterDetailActivity extends BusBaseActivity {
    public static final String deregisterTitleKey = "deregisterTitle";
    public static final String deregisterRecordKey = "deregisterRecord";

    /**
     * In elder mode the entry and device rows stack vertically; otherwise they lay out
     * horizontally.
     */
    private void initView() {
        showHead(R.string.transportation_deregister_detail);
        LinearLayout entryLinear = findViewById(R.id.layout_entry);
        LinearLayout deviceLinear = findViewById(R.id.layout_device);
        if (ElderModeUtil.isElderModeActive()) {
            entryLinear.setOrientation(LinearLayout.VERTICAL);
            deviceLinear.setOrientation(LinearLayout.VERTICAL);
        } else {
            entryLinear.setOrientation(LinearLayout.HORIZONTAL);
            deviceLinear.setOrientation(LinearLayout.HORIZONTAL);
        }

        SafeIntent intent = new SafeIntent(getIntent());
        HwTextView registerTitle = findViewById(R.id.register_title);
        registerTitle.setText(intent.getStringExtra(deregisterTitleKey));
        EntrustPrepayRecordLogVo deregisterRecord =
                intent.getSerializableExtra(deregisterRecordKey, EntrustPrepayRecordLogVo.class);
        ((RefundStatusImageView) findViewById(R.id.deregister_progress_img)).setType(3);
        HwTextView deviceNameTv = findViewById(R.id.device_name);
        HwTextView deregisterProgressTv = findViewById(R.id.deregister_progress_data);
        HwTextView resultProgressTv = findViewById(R.id.result_progress_data);
        // With no record, the device, time and result views keep their layout defaults.
        if (deregisterRecord != null) {
            String deviceName = deregisterRecord.getDeviceName();
            // An empty device name hides the whole device row, not just the text.
            if (!StringUtil.isEmpty(deviceName)) {
                deviceNameTv.setText(deviceName);
            } else {
                deviceLinear.setVisibility(View.GONE);
            }

            deregisterProgressTv.setText(deregisterRecord.getCreateTime());
            RefundStatusImageView resultProgressImg =
                    (RefundStatusImageView) findViewById(R.id.result_progress_img);
            // Result "0" shows the creation time on the result step with type 3; any other result
            // uses type 1 and shows no time.
            if ("0".equals(deregisterRecord.getResult())) {
                resultProgressTv.setText(deregisterRecord.getCreateTime());
                resultProgressImg.setType(3);
            } else {
                resultProgressImg.setType(1);
            }

            // The result step is the last one, so its connector line is off; postInvalidate
            // redraws the view with the new type.
            resultProgressImg.setShowLine(false);
            resultProgressImg.postInvalidate();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_prepay_deregister_detail);
        init();
        initView();
    }
}
