package com.huawei.wallet.business.paychange.base.common;

import android.content.Context;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.AssetsReadUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class AddressDivideUtil {
    public static final String TAG = "AddressDivideUtil";
    public static final int TYPE_MUNICIPALITY = 1;
    public static final int TYPE_PROVINCE = 2;
    public static final int TYPE_NORMAL = 0;

    // A leading municipality is inserted again so it fills both the province and the city slot.
    public static List<String> adjustMunicipality(List<String> list, Context context) {
        if (list == null || list.isEmpty()) {
            LogPayChange.logDebugPair(TAG, "the origin address list is empty or null!", false);
            return new ArrayList<>();
        }
        if (list.size() > 1) {
            String city = list.get(0);
            String[] municipality = context.getResources().getStringArray(R.array.spec_municipality);
            for (String str : municipality) {
                if (city.equals(str)) {
                    list.add(0, city);
                }
            }
        }
        return list;
    }

    // Marks with 1 the last character of a province name and of every address keyword occurrence.
    public static char[] markKeywords(char[] array, Context context, char[] keys) {
        if (array == null || array.length == 0) {
            LogPayChange.logDebugPair(TAG, "the origin address char array is empty or null!", false);
            return new char[0];
        }
        String string = new String(array);
        int len = string.length() - 1;
        String[] temp1 = context.getResources().getStringArray(R.array.chinese_address_province);
        String[] temp2 = context.getResources().getStringArray(R.array.chinese_address_key_word);
        int provinceLen = temp1.length;
        String key;
        for (int i = 0; i < provinceLen; i++) {
            key = temp1[i];
            if (string.contains(key)) {
                keys[string.lastIndexOf(key) + key.length() - 1] = 0x1;
                break;
            }
        }
        String key2 = string;
        for (int i = 0; i < temp2.length; i++) {
            key = temp2[i];
            while (len > 0) {
                key2 = new String(array, 0, len);
                if (!key2.contains(key)) {
                    break;
                }
                keys[key2.lastIndexOf(key) + key.length() - 1] = 0x1;
                len = key2.lastIndexOf(key);
            }
            len = string.length();
        }
        return keys;
    }

    public static boolean isAreaName(String string, Context context) {
        return Pattern.compile(AssetsReadUtil.readConstantProp(context, "REG_AREA")).matcher(string).matches();
    }

    public static boolean isCityName(String string, Context context) {
        return Pattern.compile(AssetsReadUtil.readConstantProp(context, "REG_CIITY")).matcher(string).matches();
    }

    public static int getAddressType(String city, Context context) {
        for (String municipality : context.getResources().getStringArray(R.array.spec_municipality)) {
            if (city.equals(municipality)) {
                return TYPE_MUNICIPALITY;
            }
        }
        for (String province : context.getResources().getStringArray(R.array.chinese_address_province)) {
            if (city.equals(province)) {
                return TYPE_PROVINCE;
            }
        }
        return TYPE_NORMAL;
    }

    public static List<String> divideAddress(char[] array, Context context) {
        if (array == null || array.length == 0) {
            LogPayChange.logDebugPair(TAG, "the origin address char array is empty or null!", false);
            return new ArrayList<>();
        }
        int len = array.length;
        char[] keys = new char[len];
        for (int i = 0; i < len; i++) {
            keys[i] = '\u0000';
        }
        char[] temp = context.getResources().getStringArray(R.array.china_name)[0].toCharArray();
        String str = new String(array);
        String tempName = new String(temp);
        if (str.contains(tempName)) {
            keys[str.lastIndexOf(tempName) + tempName.length() - 1] = 0x1;
        }
        keys = markKeywords(array, context, keys);
        // Of two adjacent split marks only the later one is kept.
        for (int i = 0; i < len - 1; i++) {
            if (!(keys[i] == '\u0000' || keys[i + 1] != 0x1)) {
                keys[i] = '\u0000';
            }
        }
        List<String> ret = new ArrayList<>();
        int begin = 0;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == 0x1) {
                ret.add(new String(array, begin, (i - begin) + 1));
                begin = i + 1;
            }
        }
        if (begin < keys.length) {
            ret.add(new String(array, begin, keys.length - begin));
        }
        List<String> rett = adjustMunicipality(ret, context);
        LogPayChange.logWarn(TAG, "divide finish!", false);
        return rett;
    }
}
