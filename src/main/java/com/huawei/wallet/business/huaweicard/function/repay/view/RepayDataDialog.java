/*
 * A month picker for repayment options. parseOptions turns a bracketed option string into rows of
 * [value, computed day], sorted by value. showDialog builds the picker once, with month labels
 * from RepayUtils, and then shows it. The getters read the row at the selected index and fall back
 * to 1 when the index is out of range.
 */
package com.huawei.wallet.business.huaweicard.function.repay.view;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;

import java.util.Arrays;
import java.util.List;

public class RepayDataDialog extends RepayBaseDialog {
    public static final int FLAG_ZERO = 0;

    public static final int FLAG_ONE = 1;

    /**
     * Each row is {option value, day computed from that value and baseDay}. parseOptions must fill
     * this array before any other method here runs, because they all read it.
     */
    public int[][] dateArray;

    public int baseDay;

    /**
     * 按第一列升序排列
     */
    public static int compareByFirst(int[] a, int[] b) {
        // Subtraction gives negative, zero or positive, as Arrays.sort needs; the second column
        // has no effect on the order.
        return a[FLAG_ZERO] - b[FLAG_ZERO];
    }

    public int getSelectedValue() {
        if (dateArray.length > getSelectedIndex()) {
            return dateArray[getSelectedIndex()][FLAG_ZERO];
        } else {
            return FLAG_ONE;
        }
    }

    public int getSelectedExtra() {
        if (dateArray.length > getSelectedIndex()) {
            return dateArray[getSelectedIndex()][FLAG_ONE];
        } else {
            return FLAG_ONE;
        }
    }

    public final String[] getDisplayValues(Context context) {
        String[] result = new String[dateArray.length];
        for (int i = 0; i < dateArray.length; i++) {
            result[i] = RepayUtils.getMonthText(context, dateArray[i][FLAG_ZERO]);
        }
        return result;
    }

    public int indexOfValue(int selectedValue) {
        for (int i = 0; i < dateArray.length; i++) {
            if (dateArray[i][FLAG_ZERO] == selectedValue) {
                return i;
            }
        }
        // An option that is not found maps to index 1, not -1.
        return FLAG_ONE;
    }

    public void selectIndex(int index) {
        setSelectedIndex(index);
    }

    public void showDialog(Context context, RepayDialogBack callback) {
        setCallback(callback);
        // Built only once, while dialog is still null; later calls reuse the stored widget dialog
        // and only replace the callback.
        if (dialog == null) {
            title = context.getString(R.string.huaweicard_repay_bill_select);
            this.context = context;
            setDisplayValues(getDisplayValues(context));
            buildDialog();
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    public void parseOptions(String options, String baseDay) {
        this.baseDay = RepayUtils.parseIntSafe(baseDay);
        int val;
        List<String> strings = RepayUtils.splitBracketList(options);
        // One row per item in the bracket list; an empty list gives zero rows, and buildDialog
        // then returns without building.
        dateArray = new int[strings.size()][2];
        for (int i = 0; i < strings.size(); i++) {
            val = RepayUtils.parseIntSafe(strings.get(i));
            dateArray[i][FLAG_ZERO] = val;
            dateArray[i][FLAG_ONE] = RepayUtils.computeDayOfMonth(val, this.baseDay);
        }
        // The rows are sorted as whole pairs, so each value keeps its computed day; for example,
        // parsed values 6 and 3 end up as rows starting with 3 and then 6.
        Arrays.sort(dateArray, (a, b) -> compareByFirst(a, b));
    }
}
