/*
 * An instalment-count picker offering 1 to 36, with 12 preselected. Display labels are formatted
 * from a string resource with each count. The base class supplies the picker, the buttons and the
 * callback. Lookups that miss fall back to the default index.
 */
package com.huawei.wallet.business.huaweicard.function.repay.view;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.R;

public class RepayInstalmentDialog extends RepayBaseDialog {
    public static final int[] FREQUENCY_VALUES =
            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                    20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36};

    /**
     * Used as an index. The constructor preselects index 11, which is
     * frequency 12, and getSelectedFrequency falls back to that same frequency.
     */
    public static final int DEFAULT_FREQUENCY = 11;

    public RepayInstalmentDialog() {
        // No picker exists yet, so this only stores index 11; setupPicker applies it when
        // buildDialog runs.
        setSelectedIndex(DEFAULT_FREQUENCY);
    }

    public int getSelectedFrequency() {
        if (FREQUENCY_VALUES.length > getSelectedIndex()) {
            return FREQUENCY_VALUES[getSelectedIndex()];
        } else {
            // An index beyond the 36 entries returns the default frequency, 12.
            return FREQUENCY_VALUES[DEFAULT_FREQUENCY];
        }
    }

    public final String[] getDisplayValues(Context context) {
        String[] result = new String[FREQUENCY_VALUES.length];
        for (int i = 0; i < FREQUENCY_VALUES.length; i++) {
            result[i] = context.getString(R.string.huaweicard_repay_instalment_frequency, FREQUENCY_VALUES[i]);
        }
        return result;
    }

    public int indexOfFrequency(int frequency) {
        for (int i = 0; i < FREQUENCY_VALUES.length; i++) {
            if (FREQUENCY_VALUES[i] == frequency) {
                return i;
            }
        }
        // A frequency outside 1 to 36 maps to the default index, 11.
        return DEFAULT_FREQUENCY;
    }

    public void showDialog(Context context, RepayDialogBack callback) {
        setCallback(callback);
        // Built once while dialog is null, as in RepayDataDialog; later calls only swap the
        // callback and show the stored dialog again.
        if (dialog == null) {
            title = context.getString(R.string.huaweicard_repay_instalment_period_dialog_title);
            this.context = context;
            setDisplayValues(getDisplayValues(context));
            buildDialog();
        }
        if (dialog != null) {
            dialog.show();
        }

    }

}
