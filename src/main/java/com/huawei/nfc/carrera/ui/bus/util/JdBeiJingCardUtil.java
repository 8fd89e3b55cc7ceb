/*
 * Handles two tasks for transport cards whose issuer matches issuer type 1. It sends an HCI data
 * report when the card balance falls below the issuer's stored threshold. It also strips function
 * buttons whose URL action contains "jdmobile" from such cards when they offer a recharge
 * function. Results reach the UI through the supplied Handler: message 36 after a report finishes,
 * and message 15 after a button update when the caller asks for it.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciDataRequest;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JdBeiJingCardUtil {
    public static final String JD_MOBILE = "jdmobile";
    public static final String ACTION = "action";
    public static final int MSG_REPORT_DONE = 36;
    public static final int MSG_UPDATE_RECHARGE_BUTTON = 15;
    public static final String TAG = "JdBeiJingCardUtil";
    public String issuerId = null;
    public Handler mHandler;
    public Context mcontext;
    /**
     * Set before the first report is sent. Nothing in this class clears it, so each instance
     * starts at most one report.
     */
    public boolean requesting = false;
    public SharedPreferences sharedPreferences;

    public JdBeiJingCardUtil(Context context, Handler handler) {
        this.mcontext = context;
        this.mHandler = handler;
    }

    /**
     * Created lazily on the first call and cached in the field. Returns null while no context is
     * set.
     */
    public SharedPreferences getSharedPreferences() {
        Context context = this.mcontext;
        if (context == null) {
            return null;
        }
        if (this.sharedPreferences == null) {
            this.sharedPreferences = context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
        }
        return this.sharedPreferences;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String mIssuerId) {
        this.issuerId = mIssuerId;
    }

    public void reportIfNeeded(String cardIssuerId, String balance) {
        // The issuer-type and balance checks run first, including a database lookup, and the
        // in-flight flag is tested last.
        if (IssuerInfoUtils.matchesIssuerType(this.mcontext, cardIssuerId, 1) && isBalanceBelowThreshold(cardIssuerId, balance) && !this.requesting) {
            this.requesting = true;
            ReportHciDataRequest reportHciDataRequest = new ReportHciDataRequest();
            reportHciDataRequest.setIssuerId(cardIssuerId);
            // The callback arguments are forwarded unchanged to onReportResult together with the
            // issuer id the report was made for.
            LogicApiFactory.createCardOperateLogicApi(this.mcontext).reportHciData(reportHciDataRequest, (i, str, z, list) -> {
                onReportResult(cardIssuerId, i, str, z, list);
            });
        }
    }

    /**
     * Message 36 is sent for every result, successful or not. The result code and message are only
     * written to the report log.
     */
    public final void onReportResult(String cardIssuerId, int resultCode, String message, boolean success, List list) {
        ReportHciUtil.logReport(ReportHciUtil.buildReportResultMessage(resultCode, cardIssuerId, TAG, message));
        this.mHandler.sendEmptyMessage(36);
    }

    /**
     * Balance is scaled by 100 and rounded before comparing. For example, "12.34" becomes 1234,
     * which is below a threshold of 1500. No issuer info means false.
     */
    public final boolean isBalanceBelowThreshold(String cardIssuerId, String balance) {
        boolean result = false;
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.mcontext).getIssuerInfo(cardIssuerId);
        // Math.round works after scaling, so "9.999" becomes 999.9 and then 1000, and "0.005"
        // becomes 1.
        if (issuerInfo != null && ((int) Math.round(TransportNumberUtil.parseDouble(balance) * 100.0d)) < TransportNumberUtil.toInt(issuerInfo.getBalanceThreshold())) {
            result = true;
        }
        return result;
    }

    /**
     * Walks every issuer entry in the map. For issuers of type 1 whose list has a recharge
     * function, it removes the jdmobile buttons from that list in place. A
     * ConcurrentModificationException ends the walk early, and lists already changed stay changed.
     * Message 15 is sent whenever updateIssueState is true, even for a null map.
     */
    public void updateRechargeButtons(FunIconClickManager iconClickManager, ConcurrentHashMap<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>> copyOnWriteArrayListConcurrentHashMap, boolean updateIssueState) {
        if (copyOnWriteArrayListConcurrentHashMap != null) {
            try {
                Iterator<Map.Entry<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>>> it = copyOnWriteArrayListConcurrentHashMap.entrySet().iterator();
                while (true) {
                    if (it.hasNext()) {
                        Map.Entry<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>> next = it.next();
                        if (IssuerInfoUtils.matchesIssuerType(this.mcontext, next.getKey(), 1)) {
                            CopyOnWriteArrayList<TrafficCardFuncConfigItem> value = next.getValue();
                            if (!hasRechargeFunction(iconClickManager, value)) {
                                continue;
                            }
                            removeJdFunctions(iconClickManager, value);
                        }
                    } else {
                        break;
                    }
                }
            } catch (ConcurrentModificationException e) {
                LogC.error(TAG, "updateSupplyRechargeAndRechargeFunctionButton catch");
            }
        }
        if (updateIssueState) {
            this.mHandler.sendEmptyMessage(15);
        }
    }

    /**
     * The list is copy-on-write, so removing during iteration does not disturb the iterator, which
     * walks the snapshot taken when it started. remove(next) deletes the first element equal to
     * next.
     */
    public final void removeJdFunctions(FunIconClickManager iconClickManager, CopyOnWriteArrayList<TrafficCardFuncConfigItem> copyOnWriteArrayListfunctionList) {
        if (copyOnWriteArrayListfunctionList != null) {
            synchronized (copyOnWriteArrayListfunctionList) {
                Iterator<TrafficCardFuncConfigItem> functionIterator = copyOnWriteArrayListfunctionList.iterator();
                while (functionIterator.hasNext()) {
                    TrafficCardFuncConfigItem next = functionIterator.next();
                    String actionFromUrl = iconClickManager.getActionFromUrl(next.getUrl());
                    // Blank actions are skipped. Matching is by substring, so any action
                    // containing "jdmobile" is removed.
                    if (!StringUtil.isEmptyWithTrim(actionFromUrl, true) && actionFromUrl.contains("jdmobile")) {
                        copyOnWriteArrayListfunctionList.remove(next);
                    }
                }
            }
        }
    }

    /**
     * True as soon as one item's action equals the recharge jump action exactly. TextUtils.equals
     * makes a null action simply not match.
     */
    public final boolean hasRechargeFunction(FunIconClickManager iconClickManager, List<TrafficCardFuncConfigItem> trafficCardFuncConfigItems) {
        if (trafficCardFuncConfigItems != null) {
            synchronized (trafficCardFuncConfigItems) {
                Iterator<TrafficCardFuncConfigItem> it = trafficCardFuncConfigItems.iterator();
                while (it.hasNext()) {
                    if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE", iconClickManager.getActionFromUrl(it.next().getUrl()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same cached preferences as getSharedPreferences.
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences();
    }
}
