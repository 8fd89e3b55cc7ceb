/*
 * Builds the add-card form rows and pass field lists for oversea passes, and converts times
 * between local calendars and UTC text. The three form-row builders share one pattern: they
 * inflate a row layout, show or hide its required marker, and set the label and hint from resource
 * ids. Each then appends the row to the given container and returns its input widget so the caller
 * can read the value later. addLocalizedField looks up display labels in labelResIds, which the
 * static initializer creates and fills before any method can run. formatUtc and parseUtcToLocal
 * apply opposite offset shifts over the same text pattern.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwIconTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.ui.ScanTextLayout;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class FormUtils
{
    public static final String logTag = "FormUtils";
    public static final String labelSuffix = "Label";
    public static final String utcDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Maps a field key to the string resource id of its display label; initLabelMap fills only
     * gate, section, row and seat.
     */
    public static final Map<String, Integer> labelResIds;
    
    /**
     * A null or empty value is skipped, so the list only gains fields that carry text; the label
     * is left null.
     */
    public static void addField(final List<PassDataFieldInfo> list, final String key, final String value) {
        if (!TextUtils.isEmpty((CharSequence)value)) {
            list.add(new PassDataFieldInfo(key, null, value));
        }
    }
    
    /**
     * A key with no entry in labelResIds gets a null label but still gets a localized label key,
     * which is the key plus the "Label" suffix, e.g. "seat" becomes "seatLabel".
     */
    public static void addLocalizedField(final Context context, final List<PassDataFieldInfo> list, final String key, final String value) {
        if (!TextUtils.isEmpty((CharSequence)value)) {
            String label = null;
            if (FormUtils.labelResIds.containsKey(key)) {
                label = context.getResources().getString((int)FormUtils.labelResIds.get(key));
            }
            final PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo(key, label, value);
            passDataFieldInfo.setLocalizedLabel(key + "Label");
            list.add(passDataFieldInfo);
        }
    }
    
    /**
     * Only forwards its arguments to addTimeFormItem.
     */
    public static HwIconTextLayout addTimeItem(final ViewGroup viewGroup, final int labelResId, final int hintResId, final boolean required) {
        return addTimeFormItem(viewGroup, labelResId, hintResId, required);
    }
    
    public static ScanTextLayout addCardNumberFormItem(final ViewGroup viewGroup, final int labelResId, final int hintResId, final boolean required) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_card_number_form, null);
        final TextView textView = (TextView)inflate.findViewById(R.id.form_item_required);
        // INVISIBLE rather than GONE keeps the marker's space in the row when the field is
        // optional.
        if (required) {
            textView.setVisibility(View.VISIBLE);
        }
        else {
            textView.setVisibility(View.INVISIBLE);
        }
        final ScanTextLayout scanTextLayout = (ScanTextLayout)inflate.findViewById(R.id.scan_card_number);
        // The hint goes on the edit text inside the scan layout, while the caller gets back the
        // scan layout itself.
        scanTextLayout.getEditText().setHint(hintResId);
        ((TextView)inflate.findViewById(R.id.form_item_label)).setText(labelResId);
        viewGroup.addView(inflate);
        return scanTextLayout;
    }
    
    /**
     * Returns the edit text itself, so callers read the entered value directly from it.
     */
    public static HwEditText addCardFormItem(final ViewGroup viewGroup, final int labelResId, final int hintResId, final boolean required) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_card_form, null);
        final TextView textView = (TextView)inflate.findViewById(R.id.form_item_required);
        if (required) {
            textView.setVisibility(View.VISIBLE);
        }
        else {
            textView.setVisibility(View.INVISIBLE);
        }
        final HwEditText hwEditText = (HwEditText)inflate.findViewById(R.id.form_item_value);
        hwEditText.setHint(hintResId);
        ((TextView)inflate.findViewById(R.id.form_item_label)).setText(labelResId);
        viewGroup.addView(inflate);
        return hwEditText;
    }
    
    public static HwIconTextLayout addTimeFormItem(final ViewGroup viewGroup, final int labelResId, final int hintResId, final boolean required) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_card_time_form, null);
        final TextView textView = (TextView)inflate.findViewById(R.id.form_item_required);
        if (required) {
            textView.setVisibility(View.VISIBLE);
        }
        else {
            textView.setVisibility(View.INVISIBLE);
        }
        // Returns the wrapping layout; the edit text inside it holds the hint and the entered
        // time.
        final HwIconTextLayout hwIconTextLayout = (HwIconTextLayout)inflate.findViewById(R.id.form_item_time_value);
        hwIconTextLayout.getEditText().setHint(hintResId);
        ((TextView)inflate.findViewById(R.id.form_item_label)).setText(labelResId);
        viewGroup.addView(inflate);
        return hwIconTextLayout;
    }
    
    /**
     * A null calendar gives an empty string. The instant is copied into a fresh default-zone
     * calendar, shifted back by the zone and DST offsets, and then formatted in the default zone
     * with a literal Z. For example, in a zone at UTC+8 without DST, local 10:00:00.000 prints as
     * 02:00:00.000Z.
     */
    public static String formatUtc(final Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        final Calendar instance = Calendar.getInstance();
        instance.setTime(calendar.getTime());
        // subtract zone offset and DST offset to get UTC time
        instance.add(14, -(instance.get(15) + instance.get(16)));
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).format(instance.getTime());
    }
    
    /**
     * Calling it again only re-puts the same four entries.
     */
    public static void initLabelMap() {
        FormUtils.labelResIds.put("gate", R.string.ps_oversea_card_gate_label);
        FormUtils.labelResIds.put("section", R.string.ps_oversea_card_section_label);
        FormUtils.labelResIds.put("row", R.string.ps_oversea_card_row_label);
        FormUtils.labelResIds.put("seat", R.string.ps_oversea_card_seat_label);
    }
    
    /**
     * The Z in the pattern is a literal, so the text is first read as local time and then shifted
     * forward by the zone and DST offsets. For example, 02:00:00.000Z becomes a calendar at 10:00
     * in a UTC+8 zone. Text that does not match the pattern is logged and gives null.
     */
    public static Calendar parseUtcToLocal(final String utcTime) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat.parse(utcTime);
        }
        catch (ParseException ex) {
            LogC.warn("FormUtils", "parseUTCtoLocal parse exception", false);
        }
        if (date == null) {
            return null;
        }
        final Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // add zone offset and DST offset to get local time
        instance.add(14, instance.get(15) + instance.get(16));
        return instance;
    }
    
    /**
     * key must be non-null because equals is called on it; a null field key simply does not match.
     */
    public static void setTextIfKeyMatches(final String key, final HwEditText hwEditText, final PassDataFieldInfo passDataFieldInfo) {
        if (key.equals(passDataFieldInfo.getKey())) {
            hwEditText.setText((CharSequence)passDataFieldInfo.getValue());
        }
    }
    
    static {
        // The map has to exist before initLabelMap puts into it, hence this order.
        labelResIds = new HashMap<String, Integer>();
        initLabelMap();
    }
}
