/*
 * Shows the identify-card error layout, where the user must tick a checkbox before a one-key
 * repair can start. onCreate builds the layout and then calls initView. initView links the
 * checkbox to the repair button, turning the button on or off as the box is ticked or cleared.
 * Tapping the enabled button reports the action, starts RepairActivity and closes this page.
 * Pressing back reports a cancel with the current repair code from RepairUtil.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.ui.RepairActivity;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class IdentifyCardErrorActivity extends NFCBaseActivity {
    /**
     * Assigned in initView, so it stays null until onCreate has run; the listeners and
     * getRepairButton depend on that.
     */
    public Button repairButton;

    /**
     * Static accessor that the anonymous listeners use to reach the button of the given activity
     * instance.
     */
    public static Button getRepairButton(IdentifyCardErrorActivity this_) {
        return this_.repairButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_card_error);
        // Applies the shared helper's current padding to the root view before the title and child
        // views are set up.
        com.huawei.wallet.customview.util.UiUtil.applyCurrentPadding(findViewById(R.id.root));
        showHead(com.huawei.nfc.R.string.nfc_input_card_num_title);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has handled back, so the report carries whatever code
        // RepairUtil holds at that moment.
        BaseHianalyticsUtil.reportDescriptionWithLog("InputCardNumActivity", 2,
                "Report user repairment behavior,scenario: user cancel one key repair , resultCode:"
                        + RepairUtil.getRepairCode());
    }

    private void initView() {
        setTitle(getResources().getString(R.string.nfc_add_bank_card));
        // Half the screen width; a 1080 px wide screen gives a minimum button width of 540 px.
        int buttonMinWidth = UiUtil.getScreenWidth(this) / 2;
        this.repairButton = findViewById(R.id.repair_button);
        this.repairButton.setMinWidth(buttonMinWidth);
        // Starts disabled; only the checkbox listener below turns it on.
        this.repairButton.setEnabled(false);
        CheckBox repairCheckBox = findViewById(R.id.repair_checkbox);
        repairCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Clickable and enabled always change together, so clearing the box leaves the
                // button both disabled and unclickable.
                if (isChecked) {
                    IdentifyCardErrorActivity.getRepairButton(
                            IdentifyCardErrorActivity.this).setClickable(
                            true);
                    IdentifyCardErrorActivity.getRepairButton(
                            IdentifyCardErrorActivity.this).setEnabled(true);
                } else {
                    IdentifyCardErrorActivity.getRepairButton(
                            IdentifyCardErrorActivity.this).setClickable(
                            false);
                    IdentifyCardErrorActivity.getRepairButton(
                            IdentifyCardErrorActivity.this).setEnabled(false);
                }
                // Passes the changed view to the analytics click instrumentation after the button
                // state has been set.
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
        this.repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                BaseHianalyticsUtil
                        .reportDescriptionWithLog(
                                "InputCardNumActivity",
                                2,
                                "Report user repairment behavior,scenario: user operate one key repair , resultCode:"
                                        + RepairUtil.getRepairCode());
                // The intent is built on the base context rather than this activity and is
                // launched through the wrapping helper.
                SafeIntent intent = new SafeIntent(new Intent(
                        IdentifyCardErrorActivity.this.getBaseContext(),
                        RepairActivity.class));
                SafeStartActivityUtil.startContextActivity(
                        IdentifyCardErrorActivity.this.getBaseContext(),
                        intent);
                // Closes this page once repair has been launched, so it is not shown again on
                // return.
                IdentifyCardErrorActivity.this.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }
}
