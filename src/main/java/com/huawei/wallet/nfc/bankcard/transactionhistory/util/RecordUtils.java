/*
 * Static helpers for the card transaction screens: they fetch a dictionary version from the server
 * and cache it, read and cache whether the detail-message switch is on, attach and handle the
 * invoice link on a view, and hand invoice launches off to a mini program. The version query runs
 * as a pooled task, and both server queries report through optional callbacks.
 * refreshUnionMsgState fires both queries with no callback, so their only effect is the cached
 * preference values. onInvoiceClick runs from a click only after bindInvoiceClick has passed its
 * checks and installed the listener.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.model.BankCardInvoiceInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.MiniProgramUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

public final class RecordUtils {
    public static final String invoiceHianalyticsEventName = "BankCardTransRecordDetailInvoice";
    public static final String logTag = "RecordUtils";
    public static final String queryDicsUnionMsgOpenEvent = "event_query_dics_union_msg_open";
    /**
     * Serves both as the item name in the dictionary query and as the preference key that the
     * parsed version is stored under.
     */
    public static final String unionMsgVersionItemName = "UnionMsgVerion";
    public static final String unionPushMsgVersionDicName = "unionPushMsgVerion";
    /**
     * Preference key written by both wrapped callbacks in queryIsUnionMsgOpened; it holds the last
     * switch state fetched with a success code.
     */
    public static final String detailFlagSpKey = "bankcard_transaction_detail_flag";

    /**
     * The work runs inside the pooled task, so the callback is invoked on that thread and not on
     * the caller's. On a normal run it receives the same event name every time, with an empty
     * value when the lookup fails.
     */
    public static void queryUnionpayVersionMsg(final Context context, final GetDicsDataCallBack getDicsDataCallBack) {
        try {
            ThreadPoolFactory.executeByType(10010, logTag, "getUnionpayVersionMsgFromNet", new Runnable() {
                public void run() {
                    QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
                    queryDicsRequset.setDicName(RecordUtils.unionPushMsgVersionDicName);
                    queryDicsRequset.setItemName(RecordUtils.unionMsgVersionItemName);
                    QueryDicsResponse queryDics = new BankCardServer(context).queryDics(queryDicsRequset);
                    String str = "";
                    // Only a reply with returnCode 0 and at least one item counts, and only the
                    // first item's value is used; any other reply leaves str empty.
                    if (!(queryDics == null || queryDics.returnCode != 0 || queryDics.dicItems == null || queryDics.dicItems.size() <= 0)) {
                        str = queryDics.dicItems.get(0).getValue();
                        if (!TextUtils.isEmpty(str)) {
                            // Cached only when non-empty, and an unparsable value falls back to 0,
                            // so "7" stores 7 and a non-numeric value stores 0.
                            NFCPreferences.getInstance(context).putInt(RecordUtils.unionMsgVersionItemName, StringUtil.parseInt(str, 0));
                        }
                    }
                    if (getDicsDataCallBack != null) {
                        getDicsDataCallBack.onDicValue(RecordUtils.queryDicsUnionMsgOpenEvent, str);
                    }
                }
            });
        } catch (Exception unused) {
            // Only failures raised by executeByType itself reach this handler.
            LogC.error(logTag, "getUnionpayVersionMsg failed ", false);
        }
    }

    /**
     * Acts only when launchType is "wechat"; any other or missing value makes the call a no-op.
     * The map also supplies username, path and param for the mini program launch.
     */
    public static void jumpToWechatInvoice(Activity activity, Map<String, String> map) {
        String str = map.get("launchType");
        LogC.i(logTag, "jump2Invoice launchType is " + str);
        if (TextUtils.equals(str, "wechat")) {
            if (!ShareUtil.isWechatInstalled(activity)) {
                // When the target app is absent, the current intent is marked with
                // deal_result_with_self before the install prompt is shown, and no jump is
                // attempted.
                if (activity.getIntent() != null) {
                    activity.getIntent().putExtra("deal_result_with_self", true);
                }
                new JumpClickManager().showInstallAppDialogForMyCenter(activity, activity.getString(R.string.hwpay_about_uninstall_client, new Object[]{activity.getString(R.string.combination_pay_wechat)}), activity.getString(R.string.wb_install_dialog_ok_button), "com.tencent.mm");
                return;
            }
            MiniProgramUtil.jumpWXMiniProgram(activity, map.get("username"), map.get("path"), map.get("param"), true);
            // The hint toast is shown once the jump call returns.
            ToastManager.showToastText(activity, activity.getString(ResourceUtil.getStringId(activity, "hw_life_third_party_tips")));
        }
    }

    /**
     * Returns true only when a click listener was installed; each false return leaves the view
     * untouched. The checks run in order: view and info present, non-empty link, link type exactly
     * "scheme", then the required client version.
     */
    public static boolean bindInvoiceClick(View view, final BankCardInvoiceInfo bankCardInvoiceInfo, final String str) {
        if (view == null || bankCardInvoiceInfo == null) {
            LogC.i(logTag, "no invoice info and hide it");
            return false;
        } else if (TextUtils.isEmpty(bankCardInvoiceInfo.getLink())) {
            LogC.i(logTag, "link is empty");
            return false;
        } else if (!TextUtils.equals(bankCardInvoiceInfo.getLinkType(), "scheme")) {
            LogC.i(logTag, "linkType not support " + bankCardInvoiceInfo.getLinkType());
            return false;
        } else {
            // The listener holds the application context, not the view's own context; starting an
            // activity from it needs FLAG_ACTIVITY_NEW_TASK, which onInvoiceClick sets.
            final Context context = BaseCommonContext.getInstance().getApplicationContext();
            // A missing or unparsable client version counts as not supported.
            int clientVersion = StringUtil.parseInt(bankCardInvoiceInfo.getClientVersion(), 999999999);
            // Example: a required version of 120 binds when the installed version code is 120 or
            // higher and is rejected at 119.
            if (clientVersion > PackageUtil.getVersionCode(context)) {
                LogC.i(logTag, "invoice clientVersion not match: " + clientVersion);
                return false;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                public void onClick(View view) {
                    // str is passed through unchanged and ends up in the analytics source field.
                    RecordUtils.onInvoiceClick(context, str, bankCardInvoiceInfo, view);
                }
            });
            return true;
        }
    }

    @HAInstrumented
    public static void onInvoiceClick(Context context, String str, BankCardInvoiceInfo bankCardInvoiceInfo, View view) {
        // Each of the three paths, throttled, offline or launched, ends with clickOnView, so the
        // instrumentation sees the click once.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.i(logTag, "click invoice too fast");
            ViewClickInstrumentation.clickOnView(view);
        } else if (!NetworkUtil.isNetworkConnected(context)) {
            ToastManager.showToastText(context, context.getString(R.string.CS_network_connect_error));
            ViewClickInstrumentation.clickOnView(view);
        } else {
            // One scene record carries the source, the client version in the issue-name slot, the
            // link type and the link, and it goes out twice: as a scene report and as a BI event
            // built from its log map.
            HianalyticsSceneInfo createSceneInfo = BankHianalyticsUtil.createSceneInfo(invoiceHianalyticsEventName, "", BankHianalyticsUtil.getEntranceChannel(context));
            createSceneInfo.setSource(str);
            createSceneInfo.setIssueName(bankCardInvoiceInfo.getClientVersion());
            createSceneInfo.setOpenType(bankCardInvoiceInfo.getLinkType());
            createSceneInfo.setEventResultDes("click invoice " + bankCardInvoiceInfo.getLink());
            BankHianalyticsUtil.reportSceneInfo(createSceneInfo);
            WalletHiAnalytics.reportBiEvent(0, invoiceHianalyticsEventName, createSceneInfo.toLogMap());
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setData(Uri.parse(bankCardInvoiceInfo.getLink()));
            // Because the VIEW intent is limited to this app's package, only this app's own
            // activities can resolve the scheme link.
            safeIntent.setPackage(context.getPackageName());
            safeIntent.setAction("android.intent.action.VIEW");
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, safeIntent);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * An empty id answers at once with a switch code of -99 and an empty record result, without
     * touching the server or the cached flag. Otherwise the caller's callback is wrapped, so that
     * results with a success code update detailFlagSpKey before they are passed on.
     */
    public static void queryIsUnionMsgOpened(Context context, String str, QueryUnCardTransRecordCallback queryUnCardTransRecordCallback) {
        if (!TextUtils.isEmpty(str)) {
            LogC.info(logTag, "Start to queryIsUnionMsgOpend.", false);
            final Context context2 = context;
            final QueryUnCardTransRecordCallback queryUnCardTransRecordCallback2 = queryUnCardTransRecordCallback;
            UnCardTransRecordUtil unCardTransRecordUtil = new UnCardTransRecordUtil(context, new QueryUnCardTransRecordCallback() {
                @Override
                public void onQueryRecordsResult(boolean z, int i, int i2, List<BankCardTransRecord> list) {
                    LogC.info(RecordUtils.logTag, "queryRecordsListCallback serverResultCode " + i + ", unionResultCode " + i2 + ", flag " + z, false);
                    // The flag is cached only when the server result code is 0, but the caller is
                    // notified whatever the code.
                    if (i == 0) {
                        NFCPreferences.getInstance(context2).putBoolean(RecordUtils.detailFlagSpKey, z);
                    }
                    QueryUnCardTransRecordCallback queryUnCardTransRecordCallback = queryUnCardTransRecordCallback2;
                    if (queryUnCardTransRecordCallback != null) {
                        queryUnCardTransRecordCallback.onQueryRecordsResult(z, i, i2, list);
                    }
                }

                @Override
                public void onSwitchResult(int i, int i2) {
                    LogC.info(RecordUtils.logTag, "setUnTransSwitchCallback resultCode " + i + ", switchFlag " + i2, false);
                    if (i == 0) {
                        // Only switch value 1 means on; any other value, such as 0 or 2, caches
                        // false.
                        NFCPreferences.getInstance(context2).putBoolean(RecordUtils.detailFlagSpKey, i2 == 1);
                    }
                    QueryUnCardTransRecordCallback queryUnCardTransRecordCallback = queryUnCardTransRecordCallback2;
                    if (queryUnCardTransRecordCallback != null) {
                        queryUnCardTransRecordCallback.onSwitchResult(i, i2);
                    }
                }
            });
            // When isChina2 is false no query is started here.
            if (AccountComonUtil.isChina2()) {
                unCardTransRecordUtil.queryTransRecordWithFlag(str, true);
            }
        } else if (queryUnCardTransRecordCallback != null) {
            queryUnCardTransRecordCallback.onSwitchResult(-99, 0);
            queryUnCardTransRecordCallback.onQueryRecordsResult(false, 0, 0, null);
        }
    }

    /**
     * Both refreshes run without callbacks, so their only visible effect is the cached version and
     * detail flag; a blank id skips the switch query.
     */
    public static void refreshUnionMsgState(Context context, String str) {
        queryUnionpayVersionMsg(context, null);
        if (!StringUtil.isEmpty(str, true)) {
            queryIsUnionMsgOpened(context, str, null);
        }
    }

    public static void jumpToInvoice(Activity activity, Map<String, String> map) {
        jumpToWechatInvoice(activity, map);
    }
}
