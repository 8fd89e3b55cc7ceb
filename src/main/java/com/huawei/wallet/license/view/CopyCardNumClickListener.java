/*
 * Click handler that copies a card number to the system clipboard and shows a toast confirming the
 * copy. The text comes from a fixed string given at construction. If an EditText has been bound,
 * the text is instead re-read from that EditText on each click. Repeated taps on the same view id
 * are filtered out before anything is copied.
 */
package com.huawei.wallet.license.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;

public class CopyCardNumClickListener implements View.OnClickListener {
    public static final String TAG = "CopyCardNumClickListener";

    public final Activity activity;

    /**
     * Starts as the constructor string; once an EditText is bound, every accepted click overwrites
     * it with the field's trimmed text.
     */
    public String content;

    public EditText editText;

    public final FakeToastHelper toastHelper;

    public CopyCardNumClickListener(Activity activity, String str) {
        this.toastHelper = new FakeToastHelper(activity);
        this.activity = activity;
        this.content = str;
    }

    /**
     * Null or empty input is logged and ignored, so neither the clipboard nor the toast changes.
     */
    public final void copyToClipboard(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.i(TAG, "copyToClipboard content is empty", false);
            return;
        }
        // The clip is stored as plain text under the fixed label "Label", then a localized
        // confirmation toast is shown.
        LogC.i(TAG, "copyToClipboard", false);
        ((ClipboardManager) this.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Label", str));
        this.toastHelper.showToast(this.activity.getString(R.string.id_card_copy_clipboard));
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * An alias of setEditText with identical effect.
     */
    public void bindEditText(EditText editText) {
        setEditText(editText);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Debouncing is keyed on the clicked view's id. A suppressed click is still reported to
        // the analytics instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.i(TAG, "onClick double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        EditText editText = this.editText;
        if (editText != null) {
            // The text is trimmed before copying. For example, " 1234 " is copied as "1234", and a
            // field holding only spaces becomes empty, so nothing is copied.
            this.content = editText.getText().toString().trim();
        }
        copyToClipboard(this.content);
        ViewClickInstrumentation.clickOnView(view);
    }
}
