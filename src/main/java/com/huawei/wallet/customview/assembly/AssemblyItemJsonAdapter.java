/*
 * Turns generic service-card JSON objects into AssemblyItem beans. convertViewData creates one
 * item per input object, copies the card identity fields, and passes the object's common key/value
 * fields to applyCommonFields. That method sets plain string properties directly and hands every
 * other key to applyExtraField, which handles the redirect URL, location and texts that need
 * resolving or parsing. Keys matched nowhere are logged and dropped. Fields are applied in list
 * order, so a later duplicate key overwrites the earlier value.
 */
package com.huawei.wallet.customview.assembly;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AssemblyItemJsonAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * The same seconds-to-milliseconds factor appears as a literal in applyCommonFields. For
     * example, "1.5" seconds gives 1500.0, and the int cast turns that into "1500"; a fraction
     * such as "0.0015" truncates to "1".
     */
    public static final int MILLIS_PER_SECOND = 1000;
    public static final String TAG = "AssemblyItemJsonAdapter";

    /**
     * Keys are matched exactly and case-sensitively. The list must not be null because the
     * for-each loop dereferences it; convertViewData checks for null and emptiness before calling.
     */
    public final void applyCommonFields(AssemblyItem assemblyItem, List<CommonFields> list) {
        for (CommonFields next : list) {
            if ("backgroundColor".equals(next.getKey())) {
                assemblyItem.setBackgroundColor(next.getValue());
            } else if ("backgroundDarkColor".equals(next.getKey())) {
                assemblyItem.setBackgroundDarkColor(next.getValue());
            } else if ("backgroundUrl".equals(next.getKey())) {
                assemblyItem.setBackgroundUrl(next.getValue());
            } else if ("backgroundDarkUrl".equals(next.getKey())) {
                assemblyItem.setBackgroundDarkUrl(next.getValue());
            } else if ("leftPicUrl".equals(next.getKey())) {
                assemblyItem.setLeftPicUrl(next.getValue());
            } else if ("leftDarkPicUrl".equals(next.getKey())) {
                assemblyItem.setLeftDarkPicUrl(next.getValue());
            } else if ("rightPicUrl".equals(next.getKey())) {
                assemblyItem.setRightPicUrl(next.getValue());
            } else if ("rightDarkPicUrl".equals(next.getKey())) {
                assemblyItem.setRightDarkPicUrl(next.getValue());
            } else if ("yieldBankId".equals(next.getKey())) {
                assemblyItem.setYieldBankId(next.getValue());
            } else if ("yieldProductId".equals(next.getKey())) {
                assemblyItem.setYieldProductId(next.getValue());
            } else if ("yieldTextColor".equals(next.getKey())) {
                assemblyItem.setYieldTextColor(next.getValue());
            } else if ("yieldHintTextColor".equals(next.getKey())) {
                assemblyItem.setYieldHintTextColor(next.getValue());
            } else if ("intervalTime".equals(next.getKey())) {
                // seconds in the data, milliseconds on the item
                assemblyItem.setIntervalTime("" + ((int) (StringUtil.parseDouble(next.getValue(), 0.0d) * 1000.0d)));
            } else {
                // Receives the keys not matched above, namely redirectUrl, location, picDesc,
                // yieldText, yieldHintText, and any unknown key.
                applyExtraField(assemblyItem, next);
            }
        }
    }

    public final void applyExtraField(AssemblyItem assemblyItem, CommonFields commonFields) {
        if ("redirectUrl".equals(commonFields.getKey())) {
            // One value feeds both the redirect and the sub-redirect URL, which pairs with
            // getIsNeedAutoSetSubRedirectUrl returning false for this adapter.
            assemblyItem.setRedirectUrl(commonFields.getValue());
            assemblyItem.setSubRedirectUrl(commonFields.getValue());
        } else if ("location".equals(commonFields.getKey())) {
            try {
                // A value that is not a whole number, such as "1.0", an empty string or null,
                // makes Integer.parseInt throw NumberFormatException. The catch then resets
                // location to LEFT (0).
                assemblyItem.setLocation(Integer.parseInt(commonFields.getValue()));
            } catch (NumberFormatException e) {
                LogC.warn(TAG, "location is null");
                assemblyItem.setLocation(0);
            }
        } else if ("picDesc".equals(commonFields.getKey())) {
            // resolveInternalValue runs twice with the same key and value, so redirectName and
            // picDesc receive the same resolved text.
            assemblyItem.setRedirectName(resolveInternalValue(assemblyItem, commonFields));
            assemblyItem.setPicDesc(resolveInternalValue(assemblyItem, commonFields));
        } else if ("yieldText".equals(commonFields.getKey())) {
            assemblyItem.setYieldText(resolveInternalValue(assemblyItem, commonFields));
        } else if ("yieldHintText".equals(commonFields.getKey())) {
            assemblyItem.setYieldHintText(resolveInternalValue(assemblyItem, commonFields));
        } else {
            LogC.warn(TAG, "invalidation key");
        }
    }

    /**
     * Delegates to the bean's inherited getInternalValue, passing the field's key and raw value.
     * The actual lookup belongs to the base class.
     */
    public final String resolveInternalValue(AssemblyItem assemblyItem, CommonFields commonFields) {
        return assemblyItem.getInternalValue(commonFields.getKey(), commonFields.getValue());
    }

    @Override
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        // Null input yields an empty list rather than null.
        ArrayList arrayList = new ArrayList();
        if (list == null) {
            return arrayList;
        }
        for (ServiceCardJsonObject next : list) {
            AssemblyItem assemblyItem = new AssemblyItem();
            assemblyItem.setServiceCardStyle(next.getStyleIdentifier());
            assemblyItem.setServiceCardId(next.getServiceCardId());
            assemblyItem.setPassTypeIdentifier(next.getPassTypeIdentifier());
            assemblyItem.setLocalized(next.getLocalized());
            Fields fields = next.getFields();
            // Items are added even when fields are missing or empty. Such an item carries only the
            // identity data and defaults, for example location LEFT.
            if (!(fields == null || fields.getCommonFields() == null || fields.getCommonFields().size() <= 0)) {
                applyCommonFields(assemblyItem, fields.getCommonFields());
            }
            arrayList.add(assemblyItem);
        }
        // Every input object produces exactly one item, so the logged size always equals the input
        // size.
        LogC.info(TAG, "convertViewData dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
