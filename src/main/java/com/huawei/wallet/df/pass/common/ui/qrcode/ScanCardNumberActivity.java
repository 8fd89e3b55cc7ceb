/*
 * Extends the scanner screen for reading a card number. It reads an optional title, an entry type
 * and a card type group from the launch intent, and shows a tip that matches the group. It accepts
 * only the first non-empty decoded value and then, depending on entryType, either opens an add
 * screen chosen by JumpUtils or finishes with the value as the activity result. The manual-input
 * button leads to the same add screens with input_by_user set, and a ShakeCheck gates it.
 */
package com.huawei.wallet.df.pass.common.ui.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.model.EntryType;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class ScanCardNumberActivity extends ScanBaseActivity {
    public static final String CLASS_NAME = ScanCardNumberActivity.class.getName();

    /**
     * Static map filled once by the static initializer. Only COUPON, EVENT_TICKET, AIRTICKET and
     * LOYALTY have a tip string.
     */
    public static Map<CardTypeGroup, Integer> cardTypeTips = new HashMap<>();

    /**
     * Built with 2000L. Its a() must return true before manual-input navigation goes ahead.
     */
    public ShakeCheck shakeCheck = new ShakeCheck(2000L);

    /**
     * Set on the first accepted result; later callbacks return at once, so navigation happens only
     * once.
     */
    public boolean resultHandled = false;

    /**
     * Both defaults apply when the launch intent lacks the extra or holds a value of another type.
     */
    public EntryType entryType = EntryType.FROM_LIST;

    public CardTypeGroup cardTypeGroup = CardTypeGroup.COUPON;

    static {
        initCardTypeTips();
    }

    public static void initCardTypeTips() {
        cardTypeTips.put(CardTypeGroup.COUPON, R.string.ps_oversea_coupon_scan_tips);
        cardTypeTips.put(CardTypeGroup.EVENT_TICKET, R.string.ps_oversea_ticket_scan_tips);
        cardTypeTips.put(CardTypeGroup.AIRTICKET, R.string.ps_oversea_airticket_scan_tips);
        cardTypeTips.put(CardTypeGroup.LOYALTY, R.string.ps_membership_content_tip);
    }

    /**
     * DisplayUtil.f(this) runs before super when UiUtil.x is true and the orientation is
     * landscape. initView must follow super.onCreate, because it uses titleView, contentTextView
     * and remoteView, which the base class creates there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (com.huawei.wallet.customview.util.UiUtil.x(mContext) && mContext.getResources()
            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayUtil.f(this);
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        parseIntentExtras();
        setScanResultCallback();
    }

    /**
     * Requires remoteView to have been created by initRemoteView.
     */
    public final void setScanResultCallback() {
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsMLVisionScans) {
                // Check the decoding result.
                if (resultHandled) {
                    return;
                }
                LogC.k(CLASS_NAME, "onResult");
                if (hmsMLVisionScans != null && hmsMLVisionScans.length > 0) {
                    // Only the first element is examined. An empty value is logged and leaves
                    // resultHandled false, so a later callback can still deliver a result.
                    if (null != hmsMLVisionScans[0] && !TextUtils.isEmpty(hmsMLVisionScans[0].getOriginalValue())) {
                        // Hand the decoding result over.
                        resultHandled = true;
                        LogC.k(CLASS_NAME, "getRawValue successed");
                        String rawValue = hmsMLVisionScans[0].getOriginalValue();
                        int format = hmsMLVisionScans[0].getScanType();
                        returnScanResult(rawValue, format);
                    } else {
                        LogC.k(CLASS_NAME, "getRawValue is empty");
                    }
                } else {
                    LogC.m(CLASS_NAME, "onResult  hmsMLVisionScans is empty", false);
                }
            }
        });
    }

    /**
     * An empty title keeps the layout's text. The tip text changes only when a CardTypeGroup extra
     * is present.
     */
    public final void parseIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String title = safeIntent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        Object entryTypeObject = safeIntent.getSerializableExtra("entry_type");
        if (entryTypeObject instanceof EntryType) {
            entryType = (EntryType) entryTypeObject;
        }
        Object cardTypeGroupObject = safeIntent.getSerializableExtra("card_type_group");
        if (cardTypeGroupObject instanceof CardTypeGroup) {
            cardTypeGroup = (CardTypeGroup) cardTypeGroupObject;
            contentTextView.setText(cardTypeTips.get(cardTypeGroup).intValue());
        }
    }

    /**
     * Copies every extra of the launch intent onto the new intent, adds input_by_user as true, and
     * finishes this screen. Entry types other than FROM_LIST and FROM_DEFAULT just finish.
     */
    public final void onInputByUserClick(View view) {
        if (!shakeCheck.a()) {
            return;
        }
        switch (entryType) {
            case FROM_LIST:
                Intent listIntent = new Intent(this, JumpUtils.getAddActivity(cardTypeGroup));
                listIntent.putExtras(getIntent());
                listIntent.putExtra("input_by_user", true);
                SafeStartActivityUtil.startActivity(this, listIntent);
                finish();
                break;
            case FROM_DEFAULT:
                Intent defaultIntent = new Intent(this, JumpUtils.getDefaultAddActivity(cardTypeGroup));
                defaultIntent.putExtras(getIntent());
                defaultIntent.putExtra("input_by_user", true);
                SafeStartActivityUtil.startActivity(this, defaultIntent);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * barCodeType is "qrCode" only when format equals QRCODE_SCAN_TYPE; any other format, such as
     * an EAN-13 scan, is labelled "codabar". For other entry types, the number goes back through
     * setResult with RESULT_CANCELED.
     */
    public final void returnScanResult(String ticketNumber, int format) {
        switch (entryType) {
            case FROM_LIST:
                Intent listIntent = new Intent(this, JumpUtils.getAddActivity(cardTypeGroup));
                listIntent.putExtras(getIntent());
                listIntent.putExtra("card_number", ticketNumber);
                listIntent.putExtra("barCodeType",
                    format == HmsScan.QRCODE_SCAN_TYPE ? "qrCode" : "codabar");
                SafeStartActivityUtil.startActivity(this, listIntent);
                finish();
                break;
            case FROM_DEFAULT:
                Intent defaultIntent = new Intent(this, JumpUtils.getDefaultAddActivity(cardTypeGroup));
                defaultIntent.putExtras(getIntent());
                defaultIntent.putExtra("card_number", ticketNumber);
                defaultIntent.putExtra("barCodeType",
                    format == HmsScan.QRCODE_SCAN_TYPE ? "qrCode" : "codabar");
                SafeStartActivityUtil.startActivity(this, defaultIntent);
                finish();
                break;
            default:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("card_number", ticketNumber);
                returnIntent.putExtra("barCodeType",
                    format == HmsScan.QRCODE_SCAN_TYPE ? "qrCode" : "codabar");
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
                break;
        }
    }

    /**
     * Only the take-photo button id is routed to manual input. Analytics receives every click,
     * including a null view.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (com.huawei.wallet.customview.R.id.common_scan_btn_takephoto == id) {
                onInputByUserClick(view);
            }
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Base handling runs first. On rotation into landscape, while UiUtil.x(mContext) is true,
     * DisplayUtil.f(this) runs again as in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.m(CLASS_NAME, "onConfigurationChanged will be onConfigurationChanged", false);
        if (UiUtil.x(mContext) && mContext.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayUtil.f(this);
        }
    }
}
