package com.huawei.wallet.business.financialcommon.api.qrcode;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EMVCodeUtil {
    public static final String TAG = "EMVCodeUtil";

    public static final int TEMPLATE_TAG_MIN = 26;

    public static final int ADDITIONAL_TAG_MIN = 0x50;

    public static final int ADDITIONAL_TAG_MAX = 0x63;

    public static final int SUB_TAG_MIN = 0x32;

    public static final int TAG_59 = 59;

    public static final int TAG_62 = 62;

    public static final int TAG_51 = 0x33;

    public static final int TAG_64 = 64;

    public static final int TAG_53 = 0x35;

    public static final int TAG_55 = 0x37;

    public static final int TAG_54 = 0x36;

    public static final int TAG_56 = 0x38;

    public static final int TAG_52 = 0x34;

    public static final int TAG_15 = 0x0f;

    public static final int TAG_16 = 0x10;

    public static final int TAG_AND_LENGTH_SIZE = 4;

    public static final int LENGTH_FIELD_SIZE = 2;

    public static List<EMVTagBean> analyzeEmv(String str) {
        int length;
        EMVTagBean eMVTagBeanReadTag;
        List<EMVTagBean> arrayList = new ArrayList<>(0);
        if (StringUtil.isEmpty(str, true)) {
            return arrayList;
        }
        int length2 = str.length();
        // Each element is a two-digit tag, a two-digit length, then that many value characters, so
        // the next element starts length + 4 characters later. Example: "000201" gives tag 0,
        // length 2, value "01", and the next offset is 6.
        for (int i = 0; i < length2; i += eMVTagBeanReadTag.getLength() + TAG_AND_LENGTH_SIZE) {
            eMVTagBeanReadTag = readTag(i, str);
            String tagValue = eMVTagBeanReadTag.getValue();
            // A negative length ends parsing; that element is dropped and the elements read so far
            // are returned.
            if (eMVTagBeanReadTag.getLength() < 0) {
                break;
            }
            // Values of tags 26-51, 62, 64 and 80-99 are parsed again as element lists. Example:
            // "62070503ABC" gives tag 62 with one sub-tag 05, length 3, value "ABC".
            if (isTemplateTag(eMVTagBeanReadTag) || eMVTagBeanReadTag.getTag() == TAG_62 || eMVTagBeanReadTag.getTag() == TAG_64 || isAdditionalTag(eMVTagBeanReadTag)) {
                List<EMVTagBean> arrayList2 = new ArrayList<>(0);
                EMVTagBean eMVTagBeanReadTag2;
                // The bound is the parent's declared length. If the value was too short and stayed
                // null, readTag returns zeros and the loop steps by 4 until the bound.
                for (int i2 = 0; i2 < eMVTagBeanReadTag.getLength(); i2 += eMVTagBeanReadTag2.getLength() + TAG_AND_LENGTH_SIZE) {
                    eMVTagBeanReadTag2 = readTag(i2, tagValue);
                    if (eMVTagBeanReadTag2.getLength() < 0) {
                        break;
                    }
                    // Only inside tag 62 are sub-tags 50-99 split into a third level; no deeper
                    // level is parsed.
                    if (eMVTagBeanReadTag.getTag() == TAG_62 && eMVTagBeanReadTag2.getTag() >= SUB_TAG_MIN && eMVTagBeanReadTag2.getTag() <= 99) {
                        List<EMVTagBean> arrayList3 = new ArrayList<>(0);
                        // length holds the previous child's length for the loop step, which is why
                        // it is declared at method level.
                        for (int i3 = 0; i3 < eMVTagBeanReadTag2.getLength(); i3 += length + TAG_AND_LENGTH_SIZE) {
                            EMVTagBean eMVTagBeanReadTag3 = readTag(i3, eMVTagBeanReadTag2.getValue());
                            if (eMVTagBeanReadTag3.getLength() < 0) {
                                break;
                            }
                            arrayList3.add(eMVTagBeanReadTag3);
                            length = eMVTagBeanReadTag3.getLength();
                        }
                        eMVTagBeanReadTag2.setSubTags(arrayList3);
                    }
                    arrayList2.add(eMVTagBeanReadTag2);
                }
                eMVTagBeanReadTag.setSubTags(arrayList2);
            }
            arrayList.add(eMVTagBeanReadTag);
        }
        if (arrayList.isEmpty()) {
            LogC.warn(TAG, "analyzeEmv  is null or size=0", false);
        }
        return arrayList;
    }

    /**
     * Parts the string cannot supply stay at 0 or null. The tag needs more than 2 characters from
     * the offset and the length needs more than 4. The value is set only when the whole declared
     * length fits.
     */
    public static EMVTagBean readTag(int i, String str) {
        EMVTagBean eMVTagBean = new EMVTagBean();
        if (str != null && str.length() > i + 2) {
            eMVTagBean.setTag(StringUtil.parseInt(str.substring(i, i + 2), 0));
        }
        if (str != null && str.length() > i + 4 && str.length() > i + 2) {
            eMVTagBean.setLength(StringUtil.parseInt(str.substring(i + 2, (i + 2) + 2), 0));
        }
        // The last clause rejects a negative length.
        if (str != null && str.length() >= (eMVTagBean.getLength() + i) + 4 && str.length() > i + 4 && eMVTagBean.getLength() + (i + 4) >= i + 4) {
            eMVTagBean.setValue(str.substring(i + 4, i + 4 + eMVTagBean.getLength()));
        }
        return eMVTagBean;
    }

    public static boolean isTemplateTag(EMVTagBean eMVTagBean) {
        return eMVTagBean.getTag() >= TEMPLATE_TAG_MIN && eMVTagBean.getTag() <= TAG_51;
    }

    public static boolean isAdditionalTag(EMVTagBean eMVTagBean) {
        return eMVTagBean.getTag() >= ADDITIONAL_TAG_MIN && eMVTagBean.getTag() <= ADDITIONAL_TAG_MAX;
    }

    /**
     * Returns the value of the last top-level tag 53. Nested tags are not searched. Returns null
     * when the tag is absent or the input is empty.
     */
    public static String getTransactionCurrency(String str) {
        List<EMVTagBean> listAnalyzeEmv = analyzeEmv(str);
        String str2 = null;
        if (listAnalyzeEmv.size() > 0) {
            for (EMVTagBean eMVTagBean : listAnalyzeEmv) {
                if (eMVTagBean != null && eMVTagBean.getTag() == TAG_53) {
                    str2 = eMVTagBean.getValue();
                }
            }
        }
        return str2;
    }

    /**
     * True only when the first element is tag 0 with a nonzero length and a value, and some
     * top-level element has tag 15 or 16.
     */
    public static boolean isEmvCode(String str) {
        List<EMVTagBean> listAnalyzeEmv = analyzeEmv(str);
        boolean isValidHeader = false;
        if (listAnalyzeEmv.size() > 0 && listAnalyzeEmv.get(0).getTag() == 0 && listAnalyzeEmv.get(0).getLength() != 0 && listAnalyzeEmv.get(0).getValue() != null) {
            isValidHeader = true;
        }
        Iterator<EMVTagBean> it = listAnalyzeEmv.iterator();
        while (it.hasNext()) {
            EMVTagBean next = it.next();
            if (next != null && (next.getTag() == TAG_15 || next.getTag() == TAG_16)) {
                return isValidHeader;
            }
        }
        return false;
    }
}
