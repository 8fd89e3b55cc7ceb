/*
 * Handles an NFC tag that launched the wallet. It first fetches the UnionPay H5 address, then
 * checks the account and the wallet pay password, and only then reads the tag's NDEF text and
 * opens a whitelisted web page. onCreate stores the launch intent and asks NFCTagUtil for the
 * address, with this activity as callback; onDicValue saves the address and posts
 * MSG_CHECK_ACCOUNT to handler. checkAccount starts a login whose result lands in accountLoggedIn,
 * while verifyWalletAuth and checkPayPassExists post a delayed message that sets payPassExists and
 * calls handleNfcIntent. Parsing runs parseNfcData, parseTagPayload, parseNdefRecordData and
 * judgeIsValidTag, and ends in openUnionWebView, the main screen, or a tip dialog whose confirm
 * closes the activity.
 */
package com.huawei.wallet.nfc.bankcard.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.nfc.carrera.logic.util.tag.NFCTagUtil;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IUrlIntercept;
import com.huawei.wallet.base.module.webview.whitelist.UnionPayWhiteListImpl;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.StartActivityUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Arrays;

/**
 * Implements GetDicsDataCallBack so that onDicValue receives the value requested in onCreate; the
 * account and pay-password steps hand their results back through handler messages.
 */
public class NFCTagGuideActivity extends BaseActivity implements GetDicsDataCallBack
{
    public static final String ACTIVITY_TAG = "NFCTagGuideActivity";

    public static final String ACTION_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED";

    /**
     * MIME type of a first record that marks a pay tag; parseTagPayload then reads the text from
     * the second record instead of the first.
     */
    public static final String TAG_PAY_MIME_TYPE = "application/com.tag.tagpay";

    /**
     * Two-character entry tags read by judgeIsValidTag: 00 carries the app type, 01 the card type,
     * 15 and 16 only need to be present, and 90 carries a URL that is opened instead of h5Url.
     */
    public static final String TAG_TYPE_00 = "00";

    public static final String TAG_TYPE_01 = "01";

    public static final String TAG_TYPE_15 = "15";

    public static final String TAG_TYPE_16 = "16";

    public static final String TAG_TYPE_90 = "90";

    /**
     * These are entry values, not tags: 02 is the app type accepted by isSingleAppTag, and 31 and
     * 32 are the card types accepted by isCardTag.
     */
    public static final String TAG_TYPE_02 = "02";

    public static final String TAG_TYPE_31 = "31";

    public static final String TAG_TYPE_32 = "32";

    /**
     * Message codes for handler; the three MSG_PAY_PASS codes all end in handleNfcIntent and
     * differ only in the payPassExists value they set.
     */
    public static final int MSG_CHECK_ACCOUNT = 10001;

    public static final int MSG_OPEN_MAIN_ACTIVITY = 10002;

    public static final int MSG_PAY_PASS_FAILED = 20001;

    public static final int MSG_PAY_PASS_EXISTS = 20002;

    public static final int MSG_PAY_PASS_MISSING = 20003;

    /**
     * Dialog type ids passed to showDialogTip and matched in onAlertDialogPositiveClick; handler
     * never sees them.
     */
    public static final int DIALOG_NOT_UNIONPAY_TAG = 20000;

    public static final int DIALOG_NO_UNRECOGNIZED_TAG = 20001;

    public static final int VALUE_ZERO = 0;

    /**
     * Fixed payload layout: characters 0 to 13 are the tag id, index 14 is not used, 15 to 20 are
     * the count, and the entry data starts at 21.
     */
    public static final int TAG_ID_END_INDEX = 14;

    public static final int TAG_COUNT_START_INDEX = 15;

    public static final int TAG_DATA_START_INDEX = 21;

    /**
     * Set only by judgeIsValidTag when a 90 entry is found and never reset, so a value from an
     * earlier call on the same instance stays.
     */
    public String moreApplicationData = "";

    /**
     * Base H5 address received in onDicValue; parseNdefRecordData appends the tag query to it.
     */
    public String h5Url;

    /**
     * Copy of the launching intent made once in onCreate; handler later passes this copy to
     * handleNfcIntent.
     */
    public SafeIntent launchIntent;

    public boolean isMoreApplication = false;

    /**
     * Set by handler from the pay-password result just before handleNfcIntent runs, and forwarded
     * to getUnionPayH5Mode.
     */
    public boolean payPassExists = false;

    /**
     * Written from the login callback in checkAccount, which may arrive before or after the tag is
     * parsed; until then it is false.
     */
    public boolean accountLoggedIn;

    /**
     * True from onCreate until openUnionWebView or onDestroy clears it; while it is set, onResume
     * skips checkAccount.
     */
    public boolean isFromOnCreate = false;

    public LocalCardInfoManager cardInfoManager = null;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity; each pay-password result comes through here, 500 ms after it is known.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);

            switch (message.what)
            {
                // A failed wallet auth is treated like a missing pay password, so the tag is still
                // processed.
                case MSG_PAY_PASS_FAILED:
                case MSG_PAY_PASS_MISSING:
                    payPassExists = false;
                    handleNfcIntent(launchIntent);
                    break;
                case MSG_CHECK_ACCOUNT:
                    checkAccount();
                    break;
                case MSG_PAY_PASS_EXISTS:
                    payPassExists = true;
                    handleNfcIntent(launchIntent);
                    break;
                case MSG_OPEN_MAIN_ACTIVITY:
                    openMainActivity();
                    break;
                default:
                    LogC.info(ACTIVITY_TAG, " handler default", false);
                    break;

            }
        }
    };

    /**
     * Has two outcomes. With no account name or no login, the main screen opens after 500 ms and
     * the tag is never parsed; otherwise a login starts and verifyWalletAuth runs at once, without
     * waiting for the login callback.
     */
    private void checkAccount()
    {

        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountName(mContext))
                || !AccountManager.getInstance().isLoggedIn(mContext))
        {
            LogC.info(ACTIVITY_TAG, " checkAccount isLogin:false", false);
            handler.sendEmptyMessageDelayed(MSG_OPEN_MAIN_ACTIVITY, 500L);
            return;
        }

        // The callback only updates accountLoggedIn; nothing waits for it, so parseNdefRecordData
        // uses whatever value is set at that moment.
        NFCAccountManager.loginHwAccountDefault(this, false, new AccountLoginCallback()
        {

            @Override
            public void onLoginSuccess(AccountInfo accountInfo)
            {
                LogC.infoPlain(ACTIVITY_TAG, " checkAccount onLoginSuccess");
                accountLoggedIn = true;
            }

            @Override
            public void onLoginError(int errorCode)
            {
                LogC.infoPlain(ACTIVITY_TAG, " checkAccount errorCode:" + errorCode);
                // accountLoggedIn is cleared only for this error code together with hasGroupTypeCard(1).
                // Other errors leave its previous value.
                if (101 == errorCode
                        && cardInfoManager.hasGroupTypeCard(1))
                {
                    accountLoggedIn = false;
                }
            }
        });

        verifyWalletAuth();
    }

    /**
     * True only when both values are non-empty and the type is 02; aidNum is checked for presence
     * only.
     */
    public static boolean isSingleAppTag(String aidNum, String aidType)
    {
        if (!TextUtils.isEmpty(aidNum) && !TextUtils.isEmpty(aidType))
        {
            return TAG_TYPE_02.equals(aidType);
        }
        return false;
    }

    /**
     * True only for a present card entry whose type is 31 or 32; a cardType of 33, for example,
     * gives false.
     */
    public static boolean isCardTag(String aidNum, String aidType)
    {
        if (!TextUtils.isEmpty(aidNum) && !TextUtils.isEmpty(aidType))
        {
            return TAG_TYPE_31.equals(aidType) || TAG_TYPE_32.equals(aidType);
        }
        return false;
    }

    /**
     * Each branch posts exactly one delayed message; handler then sets payPassExists and handles
     * the stored launch intent.
     */
    private void checkPayPassExists(String userId)
    {
        if (WalletInfoManager.getInstance().hasPayPass(userId))
        {
            LogC.info(ACTIVITY_TAG, " checkPayPW  PayPass is exist  ", false);
            handler.sendEmptyMessageDelayed(MSG_PAY_PASS_EXISTS, 500L);
            return;
        }
        LogC.info(ACTIVITY_TAG, " checkPayPW PayPass is not exist ", false);
        handler.sendEmptyMessageDelayed(MSG_PAY_PASS_MISSING, 500L);
    }

    /**
     * Runs wallet auth only when no wallet info is held for the user. Every branch, including both
     * auth callbacks, ends in a handler message that leads to handleNfcIntent.
     */
    private void verifyWalletAuth()
    {
        String userId = AccountManager.getInstance().getUserId();
        if (WalletInfoManager.getInstance().getWalletInfo(userId) == null)
        {
            WalletInfoManager.getInstance().walletAuth(userId,
                    WalletInfoManager.buildAuthParams(false, false),
                    new IWalletGateCallback()
                    {
                        @Override
                        public void onGatePassed()
                        {
                            LogC.info(ACTIVITY_TAG, " checkPayPassWord onWalletAuthSuccess ", false);
                            checkPayPassExists(userId);
                        }

                        @Override
                        public void onGateFailed(String error)
                        {
                            LogC.info(ACTIVITY_TAG, " checkPayPassWord onWalletAuthFailed fail", false);
                            handler.sendEmptyMessageDelayed(MSG_PAY_PASS_FAILED, 500L);
                        }
                    });
        }
        else
        {
            LogC.info(ACTIVITY_TAG, " checkPayPassWord walletInfo exist", false);
            checkPayPassExists(userId);
        }
    }

    /**
     * A null intent or an empty action closes the activity; only NDEF_DISCOVERED is parsed, and
     * any other action leaves the activity open with nothing done.
     */
    public final void handleNfcIntent(SafeIntent intent)
    {
        if (intent == null)
        {
            finish();
            return;
        }

        String action = intent.getAction();
        if (StringUtil.isEmpty(action, true))
        {
            finish();
        }
        else
        {
            if (action.equals(ACTION_NDEF_DISCOVERED))
            {
                // ndef DISCOVERED
                parseNfcData(intent);
            }
        }
    }

    /**
     * records is the record count of msgs[0], so a positive count means msgs[0] has an element 0;
     * a count of zero returns null.
     */
    public final NdefRecord getFirstRecord(int records, NdefMessage[] msgs)
    {
        NdefRecord firstRecord = null;
        if (records > 0)
        {
            firstRecord = msgs[0].getRecords()[0];
            return firstRecord;
        }
        return null;
    }

    /**
     * Accepts two formats: a MIME record of TAG_PAY_MIME_TYPE followed by at least one more
     * record, whose second record holds the text, or a well-known record of type T, read directly.
     * Anything else, including a null or empty type, returns null, and parseNfcData then shows the
     * unrecognized-tag dialog.
     */
    public final String parseTagPayload(String type, int tnf, int records, NdefMessage[] msgs,
        NdefRecord firstRecord)
    {
        String tagPayload = null;
        if (!TextUtils.isEmpty(type))
        {
            // The check records > 1 makes sure getRecords()[1] exists.
            if ((tnf == NdefRecord.TNF_MIME_MEDIA) && TAG_PAY_MIME_TYPE.equals(type) && (records > 1))
            {
                tagPayload = NFCTagUtil.parseTextRecord(msgs[0].getRecords()[1]);

            }
            else if ((tnf == NdefRecord.TNF_WELL_KNOWN) && "T".equals(type))
            {
                tagPayload = NFCTagUtil.parseTextRecord(firstRecord);
            }
        }
        LogC.info(ACTIVITY_TAG, " parseNFCData end.", true);
        return tagPayload;

    }

    /**
     * Splits the data part into entries and decides whether the tag is accepted; along the way it
     * may set moreApplicationData and isMoreApplication. Each parse exception it catches yields
     * false.
     */
    public boolean judgeIsValidTag(String tagPayload)
    {
        List<String> aid = new ArrayList<String>();
        List<String> aidValue = new ArrayList<String>();
        String aidNum = "";
        String aidType = "";
        String cardAid = "";
        String cardType = "";
        String gold = "";
        String card = "";

        int i = 0;
        boolean isvalid = false;
        int start = 0;
        int end = 0;
        try
        {
            try
            {
                // each entry: 2-char tag, 2-digit length, then the value
                for (i = 0; i < tagPayload.length();)
                {
                    // Example: for "000202010231" followed by "1600", tag 00 with length 02 gives
                    // value 02 and i=6, tag 01 with length 02 gives 31 and i=12, tag 16 with
                    // length 00 gives an empty value and i=16, and the loop stops at the end.
                    start = i;
                    end = i + 2;
                    // The tag is added before its length is read, so a payload cut off inside an
                    // entry leaves one tag in aid with no matching entry in aidValue.
                    aid.add(tagPayload.substring(start, end));
                    start = end;
                    end = end + 2;
                    // A length that is not a decimal number throws NumberFormatException, which
                    // passes the inner catch and makes the whole check false.
                    int length = Integer.parseInt(tagPayload.substring(start, end));
                    end += length;
                    aidValue.add(tagPayload.substring(end - length, end));
                    i = end;
                }
            }
            catch (StringIndexOutOfBoundsException exception)
            {
                // A truncated entry only stops the loop; every entry read before it is kept.
                LogC.error(ACTIVITY_TAG, "out of bonds", false);
            }

            if (!aid.isEmpty())
            {

                // Only the first entry is checked for tag 00; a 00 later in the list is not used
                // here.
                if (TAG_TYPE_00.equals(aid.get(0)))
                {
                    aidNum = aid.get(0);
                    aidType = aidValue.get(0);
                }
                // Repeated 01 or 90 entries overwrite earlier ones, so the last one wins, while 15
                // and 16 only record presence. If the unmatched trailing tag is 01 or 90, reading
                // its aidValue throws IndexOutOfBoundsException, which the outer catch turns into
                // false.
                for (int index = 0; index < aid.size(); index++)
                {
                    if (TAG_TYPE_01.equals(aid.get(index)))
                    {
                        cardAid = aid.get(index);
                        cardType = aidValue.get(index);

                    }
                    else if (TAG_TYPE_15.equals(aid.get(index)))
                    {
                        gold = aid.get(index);
                    }
                    else if (TAG_TYPE_16.equals(aid.get(index)))
                    {
                        card = aid.get(index);
                    }
                    else if (TAG_TYPE_90.equals(aid.get(index)))
                    {
                        moreApplicationData = aidValue.get(index);
                        isMoreApplication = true;
                    }
                    else
                    {
                        LogC.info(ACTIVITY_TAG, "other tag", false);
                    }
                }
            }

            boolean condition1 = isSingleAppTag(aidNum, aidType);
            boolean cardCondition = isCardTag(cardAid, cardType);
            boolean condition2;
            // With a 90 entry the tag needs both the 00/02 lead entry and a 31/32 card entry.
            // Without one, it needs the card entry plus any 15 or 16 entry, and tag 00 does not
            // matter; the example above is valid through 31 and 16.
            if (isMoreApplication)
            {
                condition2 = false;
                isvalid = condition1 && cardCondition;
            }
            else
            {
                if (TextUtils.isEmpty(card) && TextUtils.isEmpty(gold))
                {
                    condition2 = false;
                }
                else
                {
                    condition2 = true;
                }
                isvalid = cardCondition && condition2;
            }
            LogC.info(ACTIVITY_TAG, " judgeIsValidTag. condition\uff1a" + condition1 + "condition1:"
                + cardCondition + "condition2:" + condition2 + "isMoreApplication" + isMoreApplication, true);
        }

        catch (IndexOutOfBoundsException outOfBonds)
        {
            LogC.error(ACTIVITY_TAG, "judgeIsValidTag RuntimeException isvalid: false", false);
        }
        catch (NumberFormatException numberException)
        {
            LogC.error(ACTIVITY_TAG, "judgeIsValidTag NumberFormatException) ", false);
        }
        LogC.info(ACTIVITY_TAG, " judgeIsValidTag end.isvalid:" + isvalid, false);

        return isvalid;
    }

    /**
     * Reports the event, opens the wallet web view with the UnionPay whitelist, then finishes this
     * activity. Only the common-tag path built from h5Url gets UrlInterceptImpl; the 90-entry URL
     * opens without it.
     */
    public final void openUnionWebView(String url, boolean isCommonTag)
    {
        reportNfcTag();
        LogC.info(ACTIVITY_TAG, " jumpToChinaUnionWebViewActivity isCommonTag = " + isCommonTag, false);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setUserAgent("UnionPay/1.1 EXAMPLEPAY");
        data.setFinishActivityAfterPay(true);
        data.setTextZoom(100);
        data.setCanGoBack(true);
        data.setShareEnable(false);
        data.setListenHomeKey(true);
        data.setFlagComeFrom("start_from_touch_tag");
        data.setDicName("BankCard_NfcTag");
        data.setGetWebViewUrlWhiteListInterface(new UnionPayWhiteListImpl());
        if (isCommonTag)
        {
            data.setUrlInterceptInterface(new UrlInterceptImpl());
        }
        WalletWebViewActivity.startWebView(this, data);
        isFromOnCreate = false;
        finish();
    }

    /**
     * Opens the main screen by its class name inside this package, then closes this activity;
     * checkAccount uses it when no account is logged in.
     */
    public final void openMainActivity()
    {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent.setAction(Intent.ACTION_VIEW);
        SafeStartActivityUtil.safeStartActivity(this, intent);
        finish();
    }

    /**
     * A null handle is ignored and a close failure is only logged, so the caller always continues.
     */
    public final void closeNdef(Ndef ndef)
    {
        if (ndef != null)
        {
            try
            {
                ndef.close();
            }
            catch (IOException e)
            {
                LogC.error(ACTIVITY_TAG, " parseNFCData IOException", false);
            }
        }
    }

    /**
     * Reads the tag data from the intent extras and checks each layer in turn: intent, extras,
     * tag, Ndef technology and the message array. A missing intent or missing extras gives a
     * toast, a missing tag returns silently, and the other failures show the unrecognized-tag
     * dialog.
     */
    public final void parseNfcData(SafeIntent intent)
    {
        LogC.info(ACTIVITY_TAG, " parseNFCData", false);
        if (null == intent)
        {
            LogC.info(ACTIVITY_TAG, "parseNFCData intent is null.", false);
            showToast(getString(R.string.nfc_no_unrecognized_tag));
            return;
        }

        Bundle extras = intent.getExtras();
        if (null == extras)
        {
            LogC.info(ACTIVITY_TAG, "parseNFCData bundle is null.", false);
            showToast(getString(R.string.nfc_no_unrecognized_tag));
            return;
        }
        Tag tag = extras.getParcelable(NfcAdapter.EXTRA_TAG);
        if (null == tag)
        {
            // Returns before any Ndef handle exists, so there is nothing to close.
            return;
        }
        Ndef ndef = Ndef.get(tag);
        if (null != ndef)
        {

            Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (msgs == null || msgs.length <= 0)
            {
                showDialogTip(DIALOG_NO_UNRECOGNIZED_TAG,
                    getString(R.string.CS_title_tips),
                    getString(R.string.nfc_no_unrecognized_tag),
                    getString(R.string.dialog_tip_sure),
                    "",
                    false);
            }
            else
            {
                // Only elements that are NdefMessage are copied; other slots stay null.
                NdefMessage[] msgBlock = new NdefMessage[msgs.length];
                for (int idx = 0; idx < msgs.length; ++idx)
                {
                    if (msgs[idx] instanceof NdefMessage)
                    {
                        msgBlock[idx] = (NdefMessage) msgs[idx];
                        int len = msgBlock[idx].toByteArray().length;
                    }
                }
                // Only the first message is used; any later messages are ignored.
                int records = msgBlock[0].getRecords().length;
                String type = null;
                // With no first record, type stays null and tnf stays 0, so parseTagPayload
                // returns null.
                short tnf = 0;
                NdefRecord firstRecord = getFirstRecord(records, msgBlock);
                if (firstRecord != null)
                {
                    try
                    {
                        type = new String(firstRecord.getType(),
                            StandardCharsets.UTF_8.name());
                        tnf = firstRecord.getTnf();
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        LogC.error(ACTIVITY_TAG, " parseNFCData  UnsupportedEncodingException", false);
                    }
                }
                String tagPayload = parseTagPayload(type, tnf, records, msgBlock, firstRecord);

                if (!TextUtils.isEmpty(tagPayload))
                {
                    parseNdefRecordData(tagPayload);

                }
                else
                {
                    showDialogTip(DIALOG_NO_UNRECOGNIZED_TAG,
                        getString(R.string.CS_title_tips),
                        getString(R.string.nfc_no_unrecognized_tag),
                        getString(R.string.dialog_tip_sure),
                        "",
                        false);
                }
            }
        }
        else
        {
            showDialogTip(DIALOG_NO_UNRECOGNIZED_TAG,
                getString(R.string.CS_title_tips),
                getString(R.string.nfc_no_unrecognized_tag),
                getString(R.string.dialog_tip_sure),
                "",
                false);
        }
        // Reached on every path after Ndef.get, including the dialog cases.
        closeNdef(ndef);
    }

    /**
     * Example: a 30-character payload gives tagId from characters 0 to 13, tagCount from 15 to 20
     * and 9 characters of entry data. A payload of 21 characters or fewer has no data and shows
     * the not-UnionPay dialog.
     */
    public final void parseNdefRecordData(String tagPayload)
    {

        LogC.info(ACTIVITY_TAG, " parseNdefRecordData.", false);
        if (tagPayload.length() <= TAG_DATA_START_INDEX)
        {
            showDialogTip(DIALOG_NOT_UNIONPAY_TAG,
                getString(R.string.CS_title_tips),
                getString(R.string.nfc_not_unionpay_tag),
                getString(R.string.dialog_tip_sure),
                "",
                false);
            return;
        }
        String tagId = tagPayload.substring(0, TAG_ID_END_INDEX);
        String tagCount = tagPayload.substring(TAG_COUNT_START_INDEX, TAG_DATA_START_INDEX);
        tagPayload = tagPayload.substring(TAG_DATA_START_INDEX, tagPayload.length());
        if (judgeIsValidTag(tagPayload))
        {
            LogC.info(ACTIVITY_TAG, " parseNdefRecordData judgeIsValidTag: true", false);
            String newTagPayload = null;
            try
            {
                // URLEncoder writes a space as '+' and a literal plus as %2B, so this replace only
                // turns spaces into %20.
                newTagPayload = URLEncoder.encode(tagPayload, StandardCharsets.UTF_8.name())
                    .replaceAll("\\+", "%20");
                // Combines the login and pay-password state gathered earlier; the result is used
                // only in the h5Url query.
                String param = NFCTagCommonUtil.getUnionPayH5Mode(this, accountLoggedIn, payPassExists);
                if (isMoreApplication)
                {
                    // The 90-entry value is opened as it is, but only if it is non-empty and
                    // within the NFC tag URL whitelist; otherwise the method returns with no
                    // dialog and the activity stays open.
                    if (TextUtils.isEmpty(moreApplicationData)
                        || !UrlLoadWhiteListUtil.isUrlInWhiteList(moreApplicationData,
                            Arrays.asList(CfgUrlProperties.getNfcTagUrl(this)), ACTIVITY_TAG))
                    {
                        LogC.info(ACTIVITY_TAG,
                            "parseNdefRecordData moreApplication url is unavailable url.",
                            false);
                        return;
                    }
                    openUnionWebView(moreApplicationData, false);
                }
                else
                {
                    // Without h5Url nothing is opened; onDicValue only posts MSG_CHECK_ACCOUNT
                    // after setting it.
                    if (TextUtils.isEmpty(h5Url))
                    {
                        return;
                    }
                    // Only the entry data is encoded; tagId and tagCount go in unchanged, and the
                    // whitelist check below sees the full URL with its query.
                    String url = h5Url + "?nfcTag=" + newTagPayload + "&nfcTagID="
                        + tagId + "&nfcTagCount=" + tagCount + "&isOpen=" + param;
                    if (!UrlLoadWhiteListUtil.isUrlInWhiteList(url, Arrays.asList(CfgUrlProperties.getNfcTagUrl(this)), ACTIVITY_TAG))
                    {
                        LogC.info(ACTIVITY_TAG,
                            "parseNdefRecordData nfctagurl is unavailable url.",
                            false);
                        return;
                    }
                    openUnionWebView(url, true);
                }
            }

            catch (UnsupportedEncodingException e)
            {
                LogC.errorPlain(ACTIVITY_TAG, " parseNFCData judgeIsValidTag UnsupportedEncodingException");
                showDialogTip(DIALOG_NOT_UNIONPAY_TAG,
                    getString(R.string.CS_title_tips),
                    getString(R.string.nfc_not_unionpay_tag),
                    getString(R.string.dialog_tip_sure),
                    "",
                    false);
            }

        }
        else
        {
            showDialogTip(DIALOG_NOT_UNIONPAY_TAG,
                getString(R.string.CS_title_tips),
                getString(R.string.nfc_not_unionpay_tag),
                getString(R.string.dialog_tip_sure),
                "",
                false);
        }
    }

    /**
     * LinkedHashMap keeps the two fields in insertion order; the time stamp is milliseconds since
     * the epoch, written as a decimal string.
     */
    public final void reportNfcTag()
    {
        LogC.infoPlain(ACTIVITY_TAG, " reportNFCTag.");

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("timeStmp", System.currentTimeMillis() + "");
        map.put("readnfctagmode", ACTIVITY_TAG);
        HiServerEventUtil.reportEvent(this, 1000007L, map);
    }

    /**
     * Both tip dialogs end the flow by closing the activity; any other type is only handled by the
     * base class.
     */
    @Override
    public void onAlertDialogPositiveClick(int type)
    {
        super.onAlertDialogPositiveClick(type);
        switch (type)
        {
            case DIALOG_NO_UNRECOGNIZED_TAG:
                LogC.info(ACTIVITY_TAG, " onAlertDialogPositiveClick: nfc_no_unrecognized_tag",
                    false);
                finish();
                break;
            case DIALOG_NOT_UNIONPAY_TAG:
                LogC.info(ACTIVITY_TAG, " onAlertDialogPositiveClick: nfc_not_unionpay_tag", false);
                finish();
                break;
            default:
                LogC.info(ACTIVITY_TAG, " onAlertDialogPositiveClick default", false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.info(ACTIVITY_TAG, " onCreate.", false);
        // requestWindowFeature has to run before setContentView adds content, so it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null && getWindow().getDecorView() != null)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfctag_guide);
        isFromOnCreate = true;
        // The intent is captured only here; handler later reads this field, not getIntent().
        launchIntent = new SafeIntent(getIntent());
        cardInfoManager = new LocalCardInfoManager(NFCTagGuideActivity.this);

        // Passes this activity as the GetDicsDataCallBack; the rest of the flow starts from
        // onDicValue.
        NFCTagUtil.getUnionPayNfcH5Url(mContext, this);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        isFromOnCreate = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogC.info(ACTIVITY_TAG, " onResume.isFromOnCreate:" + isFromOnCreate, false);
        // After onCreate the account check is left to onDicValue, so the first resume does
        // nothing.
        if (isFromOnCreate)
        {
            return;
        }
        checkAccount();

    }

    /**
     * Continues only for event_unionpay_h5url with a non-empty value, by storing h5Url and posting
     * MSG_CHECK_ACCOUNT. An empty value for that event does nothing, and any other event closes
     * the activity.
     */
    @Override
    public void onDicValue(String event, String values)
    {
        LogC.info(ACTIVITY_TAG, " getDataDone event:" + event, false);
        if (event.equals("event_unionpay_h5url"))
        {

            if (!TextUtils.isEmpty(values))
            {
                h5Url = values;
                handler.sendEmptyMessage(MSG_CHECK_ACCOUNT);
            }
        }
        else
        {
            finish();
        }

    }

    /**
     * Installed only for common tags; it catches one wallet scheme URL that asks to choose a card.
     */
    public static class UrlInterceptImpl implements IUrlIntercept
    {
        private UrlInterceptImpl()
        {
        }

        /**
         * The context must be a WalletWebViewActivity, since the cast throws otherwise.
         */
        public static void finishWebViewActivity(Context activity)
        {
            ((WalletWebViewActivity) activity).finish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if ("wallet://wallet.example/openwallet?action=com.example.pay.intent.action.CHOOSECARD&source=cupnfctag"
                    .equals(url))
            {
                //Device not support add bankcard.
                if (!RomUtil.isRomMatched() && AccountComonUtil.isRestrictedAccount())
                {
                    // When the ROM does not match and the account is restricted, the toast and
                    // analytics event replace the card flow, and the URL is still consumed.
                    ToastManager.show(BaseCommonContext.getInstance().getContext(), R.string.bankcard_open_add_card_not_support, Toast.LENGTH_LONG);
                    BaseHianalyticsUtil.onEvent(
                            "NFC TOUCH",
                            "Not Support BankCard Bind"
                    );
                    return true;
                }

                Context context = view.getContext();
                LogC.infoPlain(ACTIVITY_TAG, "intercept scheme url to open card");
                if (context instanceof Activity)
                {
                    StartActivityUtil.tryOpenInsideApp((WalletWebViewActivity) context, url);

                    // The web view is finished 600 ms later on the main looper, after the in-app
                    // open has been started.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> finishWebViewActivity(context), 600L
                    );

                    return true;
                }
            }
            return false;
        }
    }

}
