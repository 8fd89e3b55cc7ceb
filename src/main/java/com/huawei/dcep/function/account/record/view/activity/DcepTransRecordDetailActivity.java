/*
 * Shows one transaction record passed in by intent: the signed yuan amount, type label, status,
 * index and formatted time. initView reads the DcepTransRecord extra. If the extra is missing or
 * its amount fails the checks, the activity finishes with an error toast; otherwise it fills the
 * five text views. The amount and status go through descrypt before use, while the index and time
 * are shown from the stored fields.
 */
package com.huawei.dcep.function.account.record.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.db.transrecord.DcepTransRecord;
import com.huawei.dcep.base.util.date.DateUtils;
import com.huawei.dcep.base.util.ui.ToastUtils;

import java.util.Locale;

public class DcepTransRecordDetailActivity extends DcepBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_trans_record_detail;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_record_detail;
    }

    private void initView() {
        TextView amount = findViewById(R.id.amount);
        TextView status = findViewById(R.id.status);
        TextView time = findViewById(R.id.date);
        TextView desc = findViewById(R.id.type);
        TextView id = findViewById(R.id.id);

        // DcepTransRecordAdapter puts the record under this same key when a list row is clicked.
        DcepTransRecord dcepTransRecord = getIntent().getParcelableExtra("dcepTransRecord");
        if (dcepTransRecord == null) {
            finish();
            ToastUtils.showToast(R.string.dcep_goto_detail_error);
            return;
        }

        // The length test is on the stored, still encrypted amount. The decrypted value must also
        // be non-empty and at least three characters long.
        if (dcepTransRecord.amount == null || TextUtils.isEmpty(descrypt(dcepTransRecord.amount))
                || !(dcepTransRecord.amount.length() > 3)
                || descrypt(dcepTransRecord.amount).length() < 3) {
            finish();
            ToastUtils.showToast(R.string.dcep_goto_detail_error);
            return;
        }

        // Drops the first three characters of the decrypted amount, so a value such as CNY12.50
        // becomes 12.50. The check above guarantees at least three characters, so substring cannot
        // throw.
        String money = descrypt(dcepTransRecord.amount).substring(3);

        // Types 0004 and 0001 get a plus sign, and 0003 and 0002 a minus sign. Any other type
        // leaves the type and amount views as the layout set them. For CNY12.50 with type 0004,
        // the amount reads +¥12.50.
        if (TextUtils.equals(dcepTransRecord.tranType, "0004")) {
            desc.setText(getResources().getString(R.string.dcep_collection));
            amount.setText(String.format(Locale.ROOT, "+%s%s", "¥", money));
        } else if (TextUtils.equals(dcepTransRecord.tranType, "0003")) {
            desc.setText(getResources().getString(R.string.dcep_pyment));
            amount.setText(String.format(Locale.ROOT, "-%s%s", "¥", money));
        } else if (TextUtils.equals(dcepTransRecord.tranType, "0001")) {
            desc.setText(getResources().getString(R.string.dcep_recharge));
            amount.setText(String.format(Locale.ROOT, "+%s%s", "¥", money));
        } else if (TextUtils.equals(dcepTransRecord.tranType, "0002")) {
            desc.setText(getResources().getString(R.string.dcep_withdraw));
            amount.setText(String.format(Locale.ROOT, "-%s%s", "¥", money));
        }

        // Any status other than 00, 01 or 02 leaves the status view unchanged.
        String tranStatus = descrypt(dcepTransRecord.tranStatus);
        if (TextUtils.equals(tranStatus, "00")) {
            status.setText(getResources().getString(R.string.dcep_trans_record_transaction_success));
        } else if (TextUtils.equals(tranStatus, "01")) {
            status.setText(getResources().getString(R.string.dcep_trade_error));
        } else if (TextUtils.equals(tranStatus, "02")) {
            status.setText(getResources().getString(R.string.dcep_trans_record_transaction_processing));
        }

        id.setText(dcepTransRecord.transIndx);

        // A 14-character stamp includes seconds. Any other length is parsed as yyyyMMddHHmm and
        // shown without seconds.
        if (dcepTransRecord.tranTms.length() == 14) {
            time.setText(DateUtils.getStringToString(dcepTransRecord.tranTms, "yyyyMMddHHmmss",
                    "yyyy-MM-dd HH:mm:ss"));
        } else {
            time.setText(DateUtils.getStringToString(dcepTransRecord.tranTms, "yyyyMMddHHmm",
                    "yyyy-MM-dd HH:mm"));
        }

    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
