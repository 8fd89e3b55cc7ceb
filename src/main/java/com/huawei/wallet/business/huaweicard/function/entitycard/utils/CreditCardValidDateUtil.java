/*
 * Lets the user pick a card's expiry date and shows it as MM/YY. showValidDateDialog opens a date
 * picker given next year, the current month and 15, with a ValidDateListener that formats the
 * chosen date into the text view and enables the confirm button.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.support.widget.HwButton;

import java.util.Calendar;

public class CreditCardValidDateUtil {
    public static void showValidDateDialog(Context context, TextView textView, HwButton hwButton) {
        Calendar calendar = Calendar.getInstance();
        new CustomDatePickerDialog(context, new ValidDateListener(textView, hwButton),
                calendar.get(Calendar.YEAR) + 1, calendar.get(Calendar.MONTH), 15, false).showDialog(false);
    }

    static class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        private final HwButton confirmButton;

        private final TextView dateView;

        public ValidDateListener(TextView textView, HwButton hwButton) {
            this.dateView = textView;
            this.confirmButton = hwButton;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String str;
            String str2;
            // DatePicker months are zero-based, so 0 (January) becomes 1 and is padded to "01".
            int month = monthOfYear + 1;
            if (month <= 9) {
                str = "0" + month;
            } else {
                str = String.valueOf(month);
            }
            // Reuses month to hold the last two digits of the year: 2027 gives 27, and 2005 gives
            // 5, which is padded to "05".
            month = year % 1000 % 100;
            if (month <= 9) {
                str2 = "0" + month;
            } else {
                str2 = String.valueOf(month);
            }
            // March 2027 is written as "03/27".
            this.dateView.setText(str + "/" + str2);
            this.confirmButton.setEnabled(true);
        }
    }
}
