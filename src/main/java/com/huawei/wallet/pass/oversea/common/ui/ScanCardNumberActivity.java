/*
 * Camera scan screen that reads a card or ticket number from a barcode and forwards it to the next
 * screen, or lets the user type it instead. onCreate reads the title, entry type and card type
 * group from the launching intent, then registers a result callback on the inherited scan view.
 * The first non-empty scan is accepted once and labelled with a bar code type. It is then
 * forwarded as extras to an activity that JumpUtils picks by entry type and card group. For any
 * entry type other than list or default, it is returned as this activity's result instead. Clicks
 * either toggle the torch or switch to manual input.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.ScanBaseActivity;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.EntryType;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ScanCardNumberActivity extends ScanBaseActivity {
    private static final String logTag = ScanCardNumberActivity.class.getName();

    /**
     * Maps each of four card groups to its hint string resource. Filled once in the static block
     * and read when the card_type_group extra is present.
     */
    private static Map<CardTypeGroup, Integer> cardTypeTips = new HashMap();

    private ImageView lightButton;

    private TextView lightTipText;

    /**
     * onManualInputClick ignores any click that whetherResponseClick rejects.
     */
    private ShakeCheck shakeCheck = new ShakeCheck(2000L);

    /**
     * Tracks the torch state for the button icon and text. Flipped only after switchLight reports
     * success.
     */
    private boolean lightOn = false;

    /**
     * Set on the first accepted scan so later scanner callbacks are ignored and the next screen is
     * started only once.
     */
    private boolean resultReceived = false;

    /**
     * Defaults of FROM_LIST and COUPON stay in effect when the intent lacks these extras or
     * carries values of another type.
     */
    private EntryType entryType = EntryType.FROM_LIST;
    private CardTypeGroup cardTypeGroup = CardTypeGroup.COUPON;

    static {
        initCardTypeTips();
    }

    private static void initCardTypeTips() {
        cardTypeTips.put(CardTypeGroup.COUPON, R.string.ps_oversea_coupon_scan_tips);
        cardTypeTips.put(CardTypeGroup.EVENT_TICKET, R.string.ps_oversea_ticket_scan_tips);
        cardTypeTips.put(CardTypeGroup.AIRTICKET, R.string.ps_oversea_airticket_scan_tips);
        cardTypeTips.put(CardTypeGroup.LOYALTY, R.string.ps_membership_content_tip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        lightButton = (ImageView) findViewById(R.id.btn_light);
        lightTipText = (TextView) findViewById(R.id.btn_membership_light_tv);

        readIntentExtras();
        this.setScanCallback();
    }

    /**
     * Extras are read through SafeIntent. The instanceof checks drop values of the wrong type, so
     * the field defaults remain. The title is applied only on API 21 (Lollipop) or later.
     */
    private void readIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String title = safeIntent.getStringExtra("title");
        if (!TextUtils.isEmpty(title) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setTitle(title);
        }

        Serializable entryTypeObj = safeIntent.getSerializableExtra("entry_type");
        if (entryTypeObj instanceof EntryType) {
            entryType = (EntryType) entryTypeObj;
        }

        Serializable cardTypeGroupObj = safeIntent.getSerializableExtra("card_type_group");
        if (cardTypeGroupObj instanceof CardTypeGroup) {
            cardTypeGroup = (CardTypeGroup) cardTypeGroupObj;
            TextView tipTextView = (TextView) findViewById(R.id.content_tips);
            // The tip is replaced only when a card group extra was supplied; otherwise the
            // layout's own text stays.
            tipTextView.setText(cardTypeTips.get(cardTypeGroup).intValue());
        }
    }

    /**
     * Only the manual-input and light-container ids are handled. A null view or any other id is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        int id = view.getId();
        if (R.id.input_membership__by_user == id) {
            onManualInputClick(view);
        } else if (R.id.btn_light_rel == id) {
            toggleLight(view);
        }

    }

    /**
     * Nothing changes without the scan view or when switching fails, so the icon and text only
     * follow a real toggle. Once on, the button shows the flash-off icon and the turn-off text.
     */
    private void toggleLight(View view) {
        if (remoteBaseView != null) {
            boolean isSwitchSuccess = remoteBaseView.switchLight();
            LogC.i(logTag, "switchLight view id " + isSwitchSuccess, false);
            if (!isSwitchSuccess) {
                return;
            }
            if (!lightOn) {
                lightOn = true;
                lightButton.setBackgroundResource(R.drawable.ic_flash_off);
                lightTipText.setText(getResources().getString(R.string.bank_card_scan_off));
            } else {
                lightOn = false;
                lightButton.setBackgroundResource(R.drawable.ic_bank_scan_light);
                lightTipText.setText(getResources().getString(R.string.bank_card_scan_light_tips));
            }
        }
    }

    /**
     * Once the click check passes, forwards all original extras plus input_by_user=true to the
     * list or default screen for the card group, then closes. Any other entry type just closes.
     */
    private void onManualInputClick(View view) {
        if (!shakeCheck.whetherResponseClick()) {
            return;
        }

        switch (entryType) {
            case FROM_LIST:
                Intent intentToActivity = new Intent(ScanCardNumberActivity.this, JumpUtils.getActivity(cardTypeGroup));
                // Copying every extra of the launching intent passes title, entry_type and
                // card_type_group on to the target screen.
                intentToActivity.putExtras(getIntent());
                intentToActivity.putExtra("input_by_user", true);
                SafeStartActivityUtil.startActivity(ScanCardNumberActivity.this, intentToActivity);
                finish();
                return;
            case FROM_DEFAULT:
                Intent intentToDefaultActivity = new Intent(ScanCardNumberActivity.this, JumpUtils.getDefaultActivity(cardTypeGroup));
                intentToDefaultActivity.putExtras(getIntent());
                intentToDefaultActivity.putExtra("input_by_user", true);
                SafeStartActivityUtil.startActivity(ScanCardNumberActivity.this, intentToDefaultActivity);
                finish();
                return;
            default:
                finish();
                return;
        }
    }

    private void setScanCallback() {
        this.remoteBaseView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsMLVisionScans) {
                if (resultReceived) {
                    return;
                }
                LogC.i(logTag, "onResult");
                if (hmsMLVisionScans == null || hmsMLVisionScans.length <= 0) {
                    LogC.i(logTag, "onResult  hmsMLVisionScans is empty", false);
                    return;
                }

                // Only the first result is used, even when several codes are detected at once.
                HmsScan scan = hmsMLVisionScans[0];
                if (scan == null || TextUtils.isEmpty(scan.getOriginalValue())) {
                    LogC.i(logTag, "getRawValue is empty");
                    return;
                }

                // Set before forwarding, so callbacks that arrive while this screen closes return
                // early.
                resultReceived = true;
                LogC.i(logTag, "getRawValue successed");
                String cardNumber = scan.getOriginalValue();
                int barType = scan.getScanType();
                onScanSuccess(cardNumber, barType);
            }
        });
    }

    /**
     * Any scan type other than 1 is labelled codabar. Example: type 1 forwards barCodeType
     * "qrCode" together with the raw value as card_number.
     */
    private void onScanSuccess(String cardNumber, int barType) {
        String barCodeType = "codabar";
        // scan type 1 is a QR code
        if (barType == 1) {
            barCodeType = "qrCode";
        }

        switch (entryType) {
            case FROM_LIST:
                Intent intentToListActivity = new Intent(ScanCardNumberActivity.this, JumpUtils.getActivity(cardTypeGroup));
                intentToListActivity.putExtras(getIntent());
                intentToListActivity.putExtra("card_number", cardNumber);
                intentToListActivity.putExtra("barCodeType", barCodeType);
                SafeStartActivityUtil.startActivity(ScanCardNumberActivity.this, intentToListActivity);
                finish();
                return;
            case FROM_DEFAULT:
                Intent intentToActivity = new Intent(ScanCardNumberActivity.this, JumpUtils.getDefaultActivity(cardTypeGroup));
                intentToActivity.putExtras(getIntent());
                intentToActivity.putExtra("card_number", cardNumber);
                intentToActivity.putExtra("barCodeType", barCodeType);
                SafeStartActivityUtil.startActivity(ScanCardNumberActivity.this, intentToActivity);
                finish();
                return;
            default:
                Intent intent = new Intent();
                intent.putExtra("card_number", cardNumber);
                intent.putExtra("barCodeType", barCodeType);
                // Result code 0 equals Activity.RESULT_CANCELED, so a caller must read the intent
                // data rather than wait for RESULT_OK.
                this.setResult(0, intent);
                finish();
                return;
        }
    }
}
