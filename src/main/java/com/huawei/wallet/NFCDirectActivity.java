/*
 * Receives NFC tag intents, reads a pass type from the first NDEF record and opens the matching
 * service card's redirect target. Tags arrive as the launching intent or through foreground
 * dispatch while resumed, and both go through onNewIntent's device and feature checks before
 * handleNdefIntent parses the payload. findServiceCard requires the license to be agreed, showing
 * LicenseActivity and retrying from onActivityResult if it is not, then looks the pass type up in
 * the local database on a worker. A hit is handed to NFCDirectUtil and a miss starts
 * LoadingNFCDirectDataActivity to fetch from the server.
 */
package com.huawei.wallet;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.ServiceCardJsonBean;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardAllDBManager;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;

public class NFCDirectActivity extends BaseReportActivity {
    /**
     * MIME type a tag intent must carry for handleNdefIntent to accept it.
     */
    public static final String NFC_SERVICE_COMPONENT = "huawei.direct/com.huawei.wallet-service";
    public static final String TAG = "NFCDirectActivity";
    /**
     * Null on devices without NFC; the foreground-dispatch helpers then only log.
     */
    public NfcAdapter nfcAdapter;
    public String passType;
    public PendingIntent pendingIntent;

    @Override
    @HAInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The intent targets this activity itself, so tags read while it is resumed come back here
        // through onNewIntent.
        Intent intent = new Intent(this, getClass()).addFlags(536870912);
        NotificationInstrumentation.handleIntentByGetActivity(this, 0, intent, 67108864);
        // FLAG_MUTABLE, so the tag action and extras can be filled in. Foreground dispatch sends
        // this intent back for each tag read while the activity is resumed.
        this.pendingIntent = PendingIntent.getActivity(this, 0, intent, 33554432);
        NotificationInstrumentation.handlePendingIntentByGetActivity(this.pendingIntent, this, 0, intent, 67108864);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A launching intent that passes this guard is processed exactly like a tag read later, so
        // a cold start from a tag and a read while resumed share one path.
        if (!safeIntent.y()) {
            onNewIntent(safeIntent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            LogC.infoWithFlag(TAG, "NFCDirectActivity onNewIntent", false);
            if (intent == null) {
                finish();
            } else if (PhoneDeviceUtil.isOtherPhone()) {
                finish();
            } else if (ProductConfigUtil.isFeatureSupported()) {
                handleNdefIntent(intent);
            } else {
                Toast.makeText(this, com.huawei.wallet.transportationcard.R.string.only_owner_use_tips, 0).show();
                finish();
            }
        } catch (ClassCastException e) {
            LogC.info(TAG, "ClassCastException .");
        }
    }

    /**
     * Accepts only NDEF_DISCOVERED intents of type NFC_SERVICE_COMPONENT and reads only the first
     * record of the first message. Rejected or unreadable tags fall through to finish, while a
     * successful parse returns and leaves closing to findServiceCard.
     */
    public final void handleNdefIntent(Intent intentNdef) {
        SafeIntent safeIntent = new SafeIntent(intentNdef);
        String action = safeIntent.getAction();
        String type = safeIntent.getType();
        LogC.infoWithFlag(TAG, "action:" + action + ", type:" + type, false);
        String actionNdef = "android.nfc.action.NDEF_DISCOVERED";
        String componentNdef = NFC_SERVICE_COMPONENT;
        if (actionNdef.equals(action) && componentNdef.equals(type)) {
            Parcelable[] ndefMessages = safeIntent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
            if (ndefMessages != null && ndefMessages.length > 0 && (ndefMessages[0] instanceof NdefMessage)) {
                NdefRecord[] records = ((NdefMessage) ndefMessages[0]).getRecords();
                NdefRecord ndefRecord = null;
                if (records != null && records.length > 0) {
                    ndefRecord = records[0];
                }
                if (ndefRecord != null) {
                    try {
                        String ndefText = new String(ndefRecord.getPayload(), "UTF-8");
                        LogC.infoWithFlag(TAG, "nfc tag text is :" + ndefText, true);
                        // The pass type is the payload text before the first slash: "card01/extra"
                        // gives "card01", and text with no slash is used whole. Limit -1 keeps
                        // trailing empty parts, so index 0 exists even for an empty payload.
                        this.passType = ndefText.split("/", -1)[0];
                        findServiceCard();
                        return;
                    } catch (UnsupportedEncodingException e) {
                        LogC.infoWithFlag(TAG, "handlerDirectTag UnsupportedEncodingException:", true);
                    }
                }
            }
        }
        finish();
    }

    /**
     * The license check runs on the calling thread; only the database lookup is moved to a pool
     * worker.
     */
    public final void findServiceCard() {
        if (LicenseDialogFragment.isLicenseAgreed(this)) {
            ThreadPoolFactory.executeByType(10010, TAG, "findServiceCard", new WalletRunnable() {
                @Override
                public void run() {
                    ServiceCardDBInfo dbInfo = ServiceCardAllDBManager.getInstance().queryServiceCardByPassType(NFCDirectActivity.this.passType);
                    if (dbInfo != null) {
                        Gson gson = new Gson();
                        ServiceCardJsonBean serviceCardJsonBean = null;
                        try {
                            serviceCardJsonBean = gson.fromJson(dbInfo.getServiceCard(), ServiceCardJsonBean.class);
                        } catch (JsonSyntaxException e) {
                            LogC.info(NFCDirectActivity.TAG, "findServiceCard catch JsonSyntaxException");
                        }
                        // A row whose JSON fails to parse is skipped with only a log line, and the
                        // activity still finishes below.
                        if (serviceCardJsonBean != null) {
                            NFCDirectUtil.handleServiceCardBean(serviceCardJsonBean, NFCDirectActivity.this);
                        }
                    } else {
                        // No local row: LoadingNFCDirectDataActivity takes over, carrying passType
                        // as an extra, and tries the server component.
                        NFCDirectActivity.this.startLoadingActivity();
                    }
                    // Finishing here covers both branches; when the row was missing, the loading
                    // screen has already been started.
                    NFCDirectActivity.this.finish();
                }
            });
        } else {
            startLicenseActivity();
        }
    }

    public final void startLoadingActivity() {
        Intent intent = new Intent();
        intent.putExtra("passType", this.passType);
        intent.setClass(this, LoadingNFCDirectDataActivity.class);
        startActivity(intent);
    }

    private void startLicenseActivity() {
        Intent intent = new Intent(this, LicenseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_third_invoke", true);
        intent.putExtras(bundle);
        // Request code 1360 is the value onActivityResult checks before retrying the lookup.
        startActivityForResult(intent, 1360);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Agreement is re-read from storage instead of relying on resultCode, so returning with
        // agreement stored retries the lookup and any other outcome closes the screen.
        if (requestCode == 1360 && LicenseDialogFragment.isLicenseAgreed(this)) {
            findServiceCard();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Foreground dispatch is active only between onResume and onPause, since the adapter
        // requires the activity to be in the foreground while it is enabled.
        disableReaderMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableReaderMode();
    }

    private void enableReaderMode() {
        if (this.nfcAdapter == null) {
            LogC.errorWithFlagRaw(TAG, "enableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "invoke enableReaderMode", false);
        try {
            // Null filters and tech lists request every tag while resumed; each read comes back
            // through pendingIntent to onNewIntent, where handleNdefIntent filters by action and
            // type.
            this.nfcAdapter.enableForegroundDispatch(this, this.pendingIntent, null, null);
        } catch (RuntimeException e) {
            // Failures are only logged, so the activity still handles its launching intent even
            // without dispatch.
            LogC.errorWithFlagRaw(TAG, "enableReaderMode fail, RuntimeException", false);
        } catch (Exception e2) {
            LogC.errorWithFlagRaw(TAG, "enableReaderMode fail, Exception", false);
        }
    }

    private void disableReaderMode() {
        if (this.nfcAdapter == null) {
            LogC.errorWithFlagRaw(TAG, "disableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "invoke disableReaderMode", false);
        try {
            this.nfcAdapter.disableForegroundDispatch(this);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "disableReaderMode fail, RuntimeException", false);
        } catch (Exception e2) {
            LogC.errorWithFlagRaw(TAG, "disableReaderMode fail, Exception", false);
        }
    }
}
