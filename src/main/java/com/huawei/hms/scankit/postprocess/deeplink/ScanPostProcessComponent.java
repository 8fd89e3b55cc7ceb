/*
 * Sends a scanned code result to an activity. requestRule first hands QR results in URL or
 * plain-text form to a fixed external component, passing the raw value. For any other result, or
 * when that launch throws, it calls handleResult, which chooses a launch for each QR form. When no
 * form branch starts anything, handleResult opens ScankitDisPlayActivity with the scan and
 * finishes the caller. One shared instance comes from getInstance and is dropped by release, and
 * every getInstance call rebinds its context.
 */
package com.huawei.hms.scankit.postprocess.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.scankit.p.dj;
import com.huawei.hms.scankit.p.dk;
import com.huawei.hms.scankit.p.dl;
import com.huawei.hms.scankit.p.dm;
import com.huawei.hms.scankit.p.dn;
import com.huawei.hms.scankit.p.do_;
import com.huawei.hms.scankit.p.dp;
import com.huawei.hms.scankit.p.dq;
import com.huawei.hms.scankit.util.b;

import java.util.HashMap;
import java.util.Map;

public class ScanPostProcessComponent {
    /**
     * Shared instance: getInstance creates it lazily without synchronization, and after release
     * the next getInstance call builds a new one.
     */
    static ScanPostProcessComponent instance;

    private boolean processing = false;
    private Map ruleMap = new HashMap<>();
    private boolean initialized = false;
    Context ctx;

    public ScanPostProcessComponent(Context context) {
        this.ctx = context;
    }

    public static void release() {
        instance = null;
    }

    private void prepareRules() {
    }

    public static void initProcess(Activity activity) {
    }

    /**
     * The first call creates the instance. Each later call overwrites its stored context, so after
     * getInstance(A) then getInstance(B), every startActivity goes through B.
     */
    public static ScanPostProcessComponent getInstance(Context context) {
        if (instance == null) {
            instance = new ScanPostProcessComponent(context);
        } else {
            instance.ctx = context;
        }
        return instance;
    }

    /**
     * The activity argument is used only on the handleResult path, where it may start the display
     * screen and be finished.
     */
    public void requestRule(HmsScan hmsScan, final Activity activity) {
        if (hmsScan.getScanType() == HmsScan.QRCODE_SCAN_TYPE && (hmsScan.getScanTypeForm() == HmsScan.URL_FORM || hmsScan.getScanTypeForm() == HmsScan.PURE_TEXT_FORM)) {
            // URLs and plain text go to the wallet app first; fall back to the default handling when it is missing
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.wallet", "com.huawei.wallet.ui.qrcode.QrcodeInvokeActivity"));
                intent.putExtra("qrcode_content", hmsScan.getOriginalValue());
                // ctx need not be an Activity, and starting an activity from a non-Activity
                // context needs the new-task flag, which is why every launch here sets it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                b.b("ScanPostProcessUtil", "onError: QR to wallet default");
                this.ctx.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                handleResult(hmsScan, activity);
                b.d("ScanPostProcessUtil", "onError: cannot find wallet");
            } catch (Exception unused2) {
                handleResult(hmsScan, activity);
                b.d("ScanPostProcessUtil", "onError: cannot find wallet exception");
            }
        } else {
            handleResult(hmsScan, activity);
        }
    }

    /**
     * Returns true when a form-specific activity was started and false when it fell back to the
     * display screen; requestRule ignores the value.
     */
    private boolean handleResult(HmsScan hmsScan, Activity activity) {
        prepareRules();
        if (hmsScan.getScanType() == HmsScan.QRCODE_SCAN_TYPE) {
            if (hmsScan.getScanTypeForm() == HmsScan.EVENT_INFO_FORM) {
                this.ctx.startActivity(dj.a(hmsScan.getEventInfo()).addFlags(268435456).addFlags(268435456));
                return true;
            } else if (hmsScan.getScanTypeForm() == HmsScan.CONTACT_DETAIL_FORM) {
                this.ctx.startActivity(dk.a(hmsScan.getContactDetail()).addFlags(268435456));
                return true;
            } else if (hmsScan.getScanTypeForm() == HmsScan.EMAIL_CONTENT_FORM) {
                this.ctx.startActivity(Intent.createChooser(dm.a(hmsScan.getEmailContent()), "Select email application.").addFlags(268435456));
                return true;
            } else if (hmsScan.getScanTypeForm() == HmsScan.LOCATION_COORDINATE_FORM) {
                // This branch launches only when dn.a(ctx) returns true; otherwise control reaches
                // the display-screen fallback below.
                if (dn.a(this.ctx)) {
                    this.ctx.startActivity(dn.a(hmsScan.getLocationCoordinate()).addFlags(268435456));
                    return true;
                }
            } else if (hmsScan.getScanTypeForm() == HmsScan.TEL_PHONE_NUMBER_FORM) {
                this.ctx.startActivity(dl.a(hmsScan.getTelPhoneNumber()).addFlags(268435456));
                return true;
            } else if (hmsScan.getScanTypeForm() == HmsScan.SMS_FORM) {
                this.ctx.startActivity(do_.a(hmsScan.getSmsContent()).addFlags(268435456));
                return true;
            } else if (hmsScan.getScanTypeForm() == HmsScan.WIFI_CONNECT_INFO_FORM) {
                HmsScan.WiFiConnectionInfo wiFiConnectionInfo = hmsScan.getWiFiConnectionInfo();
                // Both permission checks must return 0 before dp is used and the settings screen
                // is opened; if either check returns anything else, the result goes to the display
                // screen.
                if (dq.a(this.ctx, "android.permission.ACCESS_WIFI_STATE") == 0 && dq.a(this.ctx, "android.permission.CHANGE_WIFI_STATE") == 0) {
                    new dp(this.ctx).a(wiFiConnectionInfo.getSsidNumber(), wiFiConnectionInfo.getPassword(), wiFiConnectionInfo.getCipherMode());
                    this.ctx.startActivity(new Intent("android.settings.WIFI_SETTINGS").addFlags(268435456));
                    return true;
                }
            } else if (hmsScan.getScanTypeForm() == HmsScan.URL_FORM) {
                Uri uri = Uri.parse(hmsScan.getOriginalValue());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivity returns null when no installed activity handles the URI, so the
                // code falls back instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(this.ctx.getPackageManager()) != null) {
                    this.ctx.startActivity(intent);
                    return true;
                }
            }
        }
        // No matching handler: show the result in the display activity
        Intent intent2 = new Intent(activity, ScankitDisPlayActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("SCAN_RESULT", hmsScan);
        activity.startActivity(intent2);
        // Finishing the caller after starting the display screen means Back does not return to the
        // scanning activity.
        activity.finish();
        return false;
    }

}
