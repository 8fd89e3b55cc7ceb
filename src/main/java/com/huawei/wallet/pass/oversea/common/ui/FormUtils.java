/*
 * Static helpers that build the add-card form rows and convert between form values and pass data.
 * Each of the three row builders inflates a layout with a label, a required marker and an input,
 * appends the row to the given container and returns the input for reading or prefilling; the date
 * builder reuses the time row. formatToUTC and parseUTCtoLocal convert between a local Calendar
 * and a UTC timestamp string, each undoing the other. The addField helpers append
 * PassDataFieldInfo entries only for non-empty values, the second one attaching localized labels
 * from labelResIds.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.support.widget.HwIconTextLayout;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.OverseaConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class FormUtils {

    private static final String tag = FormUtils.class.getSimpleName();
    /**
     * Maps the event-ticket keys gate, section, row and seat to label string resources; it is
     * filled once in the static initializer and only read after that.
     */
    private static final Map<String, Integer> labelResIds = new HashMap<>();

    static {
        initLabelResIds();
    };

    private static void initLabelResIds() {
        labelResIds.put(OverseaConstant.EVENT_TICKET_GATE, R.string.ps_oversea_card_gate_label);
        labelResIds.put(OverseaConstant.EVENT_TICKET_SECTION, R.string.ps_oversea_card_section_label);
        labelResIds.put(OverseaConstant.EVENT_TICKET_ROW, R.string.ps_oversea_card_row_label);
        labelResIds.put(OverseaConstant.EVENT_TICKET_SEAT, R.string.ps_oversea_card_seat_label);
    }

    public static EditText addFormItem(ViewGroup form, int labelRes, int hintRes, boolean showRequired) {
        LayoutInflater inflater = LayoutInflater.from(form.getContext());
        View item = inflater.inflate(R.layout.item_add_card_form, null);
        TextView required = item.findViewById(R.id.form_item_required);
        // When the field is not required the marker is INVISIBLE rather than GONE, so it still
        // takes its space and every row keeps the same layout.
        if (showRequired) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.INVISIBLE);
        }
        EditText editText = item.findViewById(R.id.form_item_value);
        editText.setHint(hintRes);
        TextView label = item.findViewById(R.id.form_item_label);
        label.setText(labelRes);
        form.addView(item);
        return editText;
    }

    public static HwIconTextLayout addFormDateItem(ViewGroup form, int labelRes, int hintRes, boolean showRequired) {
        return addFormTimeItem(form, labelRes, hintRes, showRequired);
    }

    public static ScanTextLayout addFormIconItem(ViewGroup form, int labelRes, int hintRes, boolean showRequired) {
        LayoutInflater inflater = LayoutInflater.from(form.getContext());
        View item = inflater.inflate(R.layout.item_add_card_number_form, null);
        TextView required = item.findViewById(R.id.form_item_required);
        if (showRequired) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.INVISIBLE);
        }
        ScanTextLayout scanLayout = item.findViewById(R.id.scan_card_number);
        EditText editText = scanLayout.getEditText();
        editText.setHint(hintRes);
        TextView label = item.findViewById(R.id.form_item_label);
        label.setText(labelRes);
        form.addView(item);
        return scanLayout;
    }

    public static HwIconTextLayout addFormTimeItem(ViewGroup form, int labelRes, int hintRes, boolean showRequired) {
        LayoutInflater inflater = LayoutInflater.from(form.getContext());
        View item = inflater.inflate(R.layout.item_add_card_time_form, null);
        TextView required = item.findViewById(R.id.form_item_required);
        if (showRequired) {
            required.setVisibility(View.VISIBLE);
        } else {
            required.setVisibility(View.INVISIBLE);
        }
        HwIconTextLayout hwIconTextLayout = item.findViewById(R.id.form_item_time_value);
        EditText editText = hwIconTextLayout.getEditText();
        editText.setHint(hintRes);
        TextView label = item.findViewById(R.id.form_item_label);
        label.setText(labelRes);
        form.addView(item);
        return hwIconTextLayout;
    }

    public static String formatToUTC(Calendar calendar) {
        if (calendar != null) {
            // 去除时区和夏令时
            Calendar utc = Calendar.getInstance();
            utc.setTime(calendar.getTime());
            // Shifts the time back by the zone offset plus the DST offset, so that formatting in
            // the local zone prints UTC digits; for example 10:00 on a UTC+8 device becomes 02:00
            // and formats as ...T02:00:00.000Z, the Z being a literal in the pattern.
            utc.add(Calendar.MILLISECOND,
                    -((utc.get(Calendar.ZONE_OFFSET) + utc.get(Calendar.DST_OFFSET))));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            return sdf.format(utc.getTime());
        }
        // A null calendar yields an empty string, not null.
        return "";
    }

    public static Calendar parseUTCtoLocal(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        Date utc = null;
        try {
            // The pattern reads the UTC digits as local time; a string that doesn't match is
            // logged and the method returns null.
            utc = sdf.parse(date);
        } catch (ParseException e) {
            LogC.e(tag, "parseUTCtoLocal parse exception", false);
        }
        if (utc != null) {
            // 将时区和夏令时放回去
            Calendar local = Calendar.getInstance();
            local.setTime(utc);
            // Adds the offsets back, reversing formatToUTC: ...T02:00:00.000Z on a UTC+8 device
            // gives a local 10:00.
            local.add(Calendar.MILLISECOND,
                    local.get(Calendar.ZONE_OFFSET) + local.get(Calendar.DST_OFFSET));
            return local;
        }
        return null;
    }

    public static void setEditTextIfMatchKey(String fieldKey, EditText editText, PassDataFieldInfo fieldInfo) {
        // fieldKey is the receiver of equals, so it must be non-null; a null key on fieldInfo just
        // fails to match and the EditText is left as it is.
        if (fieldKey.equals(fieldInfo.getKey())) {
            String fieldValue = fieldInfo.getValue();
            editText.setText(fieldValue);
        }
    }

    /**
     * add field if value not empty
     *
     * @param fields Pass Data Field Info List
     * @param key    key
     * @param value  value
     */
    public static void addField(List<PassDataFieldInfo> fields, String key, String value) {
        // Null or empty values add nothing, so blank form input leaves no empty field in the list.
        if (!TextUtils.isEmpty(value)) {
            PassDataFieldInfo fieldInfo = new PassDataFieldInfo(key, null, value);
            fields.add(fieldInfo);
        }
    }

    public static void addFieldLabelWithMutiLanguage(Context context, List<PassDataFieldInfo> fields, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            String label = null;
            // Keys not in labelResIds get a null label, while the localized label key is always
            // the field key plus Label, e.g. gate becomes gateLabel.
            if (labelResIds.containsKey(key)) {
                int res = labelResIds.get(key);
                label = context.getResources().getString(res);
            }
            PassDataFieldInfo fieldInfo = new PassDataFieldInfo(key, label, value);
            fieldInfo.setLocalizedLabel(key + "Label");
            fields.add(fieldInfo);
        }
    }
}
