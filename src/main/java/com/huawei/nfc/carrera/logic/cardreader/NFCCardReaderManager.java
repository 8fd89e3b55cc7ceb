/*
 * Connects an activity to NFC foreground dispatch and turns each tech-discovered intent into a
 * card number and expiry date for the callback. setupForegroundDispatch must run before onResume,
 * because it builds the pending intent, filters and tech list and looks up the adapter that
 * onResume enables and onPause disables; both do nothing while nfcAdapter is null. onNewIntent
 * takes one of two paths: when AccountComonUtil.isChina2() returns true the values come from
 * TlvParserUtil, otherwise from the UniversalNFCCard and UniversalNFCCardReader that only the
 * four-argument constructor supplies.
 */
package com.huawei.nfc.carrera.logic.cardreader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

public final class NFCCardReaderManager {
    public static final String TAG = "NFCCardReaderManager";
    public final Activity activity;
    public PendingIntent pendingIntent = null;
    public IntentFilter[] intentFilters = null;
    public String[][] techLists = null;
    public NfcAdapter nfcAdapter;
    public final NFCCardReaderCallBack callBack;
    public final UniversalNFCCard card;
    public final UniversalNFCCardReader cardReader;

    public NFCCardReaderManager(Activity activity, NFCCardReaderCallBack callBack, UniversalNFCCardReader cardReader, UniversalNFCCard card) {
        this.activity = activity;
        this.callBack = callBack;
        this.cardReader = cardReader;
        this.card = card;
    }

    /**
     * Leaves card and cardReader null, so with isChina2() false onNewIntent only logs and does not
     * reach the callback.
     */
    public NFCCardReaderManager(Activity activity, NFCCardReaderCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.cardReader = null;
        this.card = null;
    }

    @HAInstrumented
    public void setupForegroundDispatch() {
        Activity activity = this.activity;
        // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP
        Intent intent = new Intent(this.activity, this.activity.getClass()).addFlags(536870912);
        // The instrumentation calls get the same activity, request code, intent and flags as
        // PendingIntent.getActivity, the second also its result.
        NotificationInstrumentation.handleIntentByGetActivity(activity, 0, intent, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, activity, 0, intent, 0);
        this.pendingIntent = pendingIntent;
        IntentFilter ndef = new IntentFilter("android.nfc.action.TECH_DISCOVERED");
        try {
            // The wildcard accepts data of any MIME type; if it is rejected the error is only
            // logged and the filter is still registered without a data type.
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException unused) {
            LogC.error(TAG, "fail : onCreate IntentFilter.MalformedMimeTypeException");
        }
        this.intentFilters = new IntentFilter[]{ndef};
        // One inner array, so a tag matches when it supports IsoDep.
        this.techLists = new String[][]{new String[]{IsoDep.class.getName()}};
        // getDefaultAdapter returns null on a device without NFC, which the null checks in onPause
        // and onResume rely on.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);
    }

    public void onNewIntent(Intent intent) {
        LogC.debug(TAG, "onNewIntent");
        // Intents with no action, any other action, or no callback are ignored.
        if (intent.getAction() == null || !"android.nfc.action.TECH_DISCOVERED".equals(intent.getAction()) || this.callBack == null) {
            return;
        }
        if (!AccountComonUtil.isChina2()) {
            UniversalNFCCard universalNFCCard = this.card;
            if (universalNFCCard != null && this.cardReader != null) {
                try {
                    // With both reader name and description present, the reader selects the
                    // application from them, the card reads its tag map, and the number and date
                    // are fetched after onCardRead has fired; otherwise readCard does the work and
                    // getBankCardNumAndValidDate is not called.
                    if (!StringUtil.isEmpty(universalNFCCard.getReaderPrimary(), true) && !StringUtil.isEmpty(this.card.getReaderSecondary(), true)) {
                        this.cardReader.selectApplication(intent, this.card.getReaderPrimary(), this.card.getReaderSecondary(), this.card);
                        this.card.readTagValues(intent);
                        if (this.callBack instanceof UniversalNFCCardReaderCallBack) {
                            ((UniversalNFCCardReaderCallBack) this.callBack).onCardRead();
                        }
                        // These getters may throw after onCardRead already ran, so a listener can
                        // see onCardRead followed by onReadError for one intent; the values may be
                        // null, as UniversalNFCCardBlank returns.
                        this.callBack.getBankCardNumAndValidDate(this.card.getCardNumber(intent, this.cardReader), this.card.getExpiryDate(intent, this.cardReader));
                    } else {
                        this.cardReader.readCard(intent);
                        if (this.callBack instanceof UniversalNFCCardReaderCallBack) {
                            ((UniversalNFCCardReaderCallBack) this.callBack).onCardRead();
                        }
                    }
                } catch (UniversalNFCCardReaderException e) {
                    LogC.debug(TAG, "Read NFC card error");
                    if (this.callBack instanceof UniversalNFCCardReaderCallBack) {
                        ((UniversalNFCCardReaderCallBack) this.callBack).onReadError(e);
                    }
                }
            } else {
                LogC.debug(TAG, "when isInternal, do not need to read card info by NFC");
            }
            return;
        }
        // Both values arrive as strings that are not null, empty when parsing failed.
        this.callBack.getBankCardNumAndValidDate(getCardNumber(intent), getExpiryDate(intent));
    }

    /**
     * Returns the parsed number, or an empty string after a toast: a null parse shows
     * toast_nfc_readbank_othermode, the string "-99" shows toast_nfc_readbank_retry.
     */
    public final String getCardNumber(Intent intent) {
        String number = TlvParserUtil.readCardNumber(intent);
        if (number == null) {
            LogC.debug(TAG, "onNewIntent.number is null");
            Activity activity = this.activity;
            ToastManager.showToast(activity, ResourceUtil.getStringId(activity, "toast_nfc_readbank_othermode"));
            number = "";
        } else if ("-99".equals(number)) {
            LogC.debug(TAG, "onNewIntent number \uff1a-99");
            Activity activity2 = this.activity;
            ToastManager.showToast(activity2, ResourceUtil.getStringId(activity2, "toast_nfc_readbank_retry"));
            number = "";
        } else {
            LogC.info(TAG, "read num by nfc");
        }
        return number;
    }

    /**
     * Unlike getCardNumber, a missing date gives an empty string with no toast.
     */
    public final String getExpiryDate(Intent intent) {
        String date = TlvParserUtil.readExpiryDate(intent);
        if (date == null) {
            LogC.debug(TAG, "onNewIntent.date is null");
            date = "";
        }
        return date;
    }

    public void onPause() {
        NfcAdapter nfcAdapter = this.nfcAdapter;
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this.activity);
        }
    }

    /**
     * Registers what setupForegroundDispatch built; before that method runs nfcAdapter is null and
     * nothing is enabled.
     */
    public void onResume() {
        NfcAdapter nfcAdapter = this.nfcAdapter;
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this.activity, this.pendingIntent, this.intentFilters, this.techLists);
        }
    }
}
