package com.huawei.nfc.carrera.logic.lostmanager.report.dbmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Local records of card status reports, kept until the server has taken them: one entry per
 * card (aid) and report request, the record as JSON (ReportStatusItem.toJson).
 */
public class ReportStatusDbOperator {
    private static final String TAG = "ReportStatusDbOperator";
    private static final String PREFERENCES_NAME = "nfc_report_card_status";
    private static final String KEY_SEPARATOR = "|";

    private final SharedPreferences preferences;

    public ReportStatusDbOperator(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the record; each report request of a card gets its own entry. */
    public void insert(ReportStatusItem item) {
        if (item == null || TextUtils.isEmpty(item.getAid())) {
            LogC.error(TAG, "insert, record without aid", false);
            return;
        }
        String key = item.getAid() + KEY_SEPARATOR + System.currentTimeMillis();
        this.preferences.edit().putString(key, item.toJson()).apply();
    }

    /** Drops every stored record of the card: the server has its status now. */
    public void deleteByAid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        for (String key : this.preferences.getAll().keySet()) {
            if (key.startsWith(aid + KEY_SEPARATOR)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
