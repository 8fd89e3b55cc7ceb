/*
 * Parses a string of tag-length-value records, each made of a two-digit decimal tag, a two-digit
 * decimal length and that many value characters. analyzeEmv walks the top level with readTag and
 * parses container values again as nested records, going one level deeper inside tag 62.
 * getTransactionCurrency and isEmvCode look only at the top-level beans it returns. Tags are
 * parsed as decimal numbers, so the hex constants compare as 51, 80, 99 and so on.
 */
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

    /**
     * Each step moves on by the element's length plus four, so "000201" yields one bean with tag
     * 0, length 2 and value "01", and the next offset, 6, ends the loop.
     */
    public static List<EMVTagBean> analyzeEmv(String code) {
        int length;
        EMVTagBean element;
        List<EMVTagBean> elements = new ArrayList<>(0);
        if (StringUtil.isEmpty(code, true)) {
            return elements;
        }
        int codeLength = code.length();
        for (int i = 0; i < codeLength; i += element.getLength() + TAG_AND_LENGTH_SIZE) {
            element = readTag(i, code);
            String tagValue = element.getValue();
            // A negative length would move the offset backwards, so parsing stops instead.
            if (element.getLength() < 0) {
                break;
            }
            // Tags 26 to 51, 62, 64 and 80 to 99 are containers, and their value is parsed again
            // as records starting at offset 0.
            if (isTemplateTag(element) || element.getTag() == TAG_62 || element.getTag() == TAG_64 || isAdditionalTag(element)) {
                List<EMVTagBean> subElements = new ArrayList<>(0);
                EMVTagBean subElement;
                for (int i2 = 0; i2 < element.getLength(); i2 += subElement.getLength() + TAG_AND_LENGTH_SIZE) {
                    subElement = readTag(i2, tagValue);
                    if (subElement.getLength() < 0) {
                        break;
                    }
                    // Inside tag 62 only, sub-tags 50 to 99 are parsed a third level deep.
                    if (element.getTag() == TAG_62 && subElement.getTag() >= SUB_TAG_MIN && subElement.getTag() <= 99) {
                        List<EMVTagBean> innerElements = new ArrayList<>(0);
                        for (int i3 = 0; i3 < subElement.getLength(); i3 += length + TAG_AND_LENGTH_SIZE) {
                            EMVTagBean innerElement = readTag(i3, subElement.getValue());
                            if (innerElement.getLength() < 0) {
                                break;
                            }
                            innerElements.add(innerElement);
                            length = innerElement.getLength();
                        }
                        subElement.setSubTags(innerElements);
                    }
                    subElements.add(subElement);
                }
                element.setSubTags(subElements);
            }
            elements.add(element);
        }
        if (elements.isEmpty()) {
            LogC.warn(TAG, "analyzeEmv  is null or size=0", false);
        }
        return elements;
    }

    /**
     * Each part is set only when the string is long enough. The tag needs more than two characters
     * past offset and the length needs more than four. The value needs its full declared length
     * plus at least one character. Parts that are not read keep 0 or null, so "0000" gives tag 0,
     * length 0 and a null value.
     */
    public static EMVTagBean readTag(int offset, String code) {
        EMVTagBean element = new EMVTagBean();
        if (code != null && code.length() > offset + 2) {
            element.setTag(StringUtil.parseInt(code.substring(offset, offset + 2), 0));
        }
        if (code != null && code.length() > offset + 4 && code.length() > offset + 2) {
            element.setLength(StringUtil.parseInt(code.substring(offset + 2, (offset + 2) + 2), 0));
        }
        if (code != null && code.length() >= (element.getLength() + offset) + 4 && code.length() > offset + 4 && element.getLength() + (offset + 4) >= offset + 4) {
            element.setValue(code.substring(offset + 4, offset + 4 + element.getLength()));
        }
        return element;
    }

    public static boolean isTemplateTag(EMVTagBean eMVTagBean) {
        return eMVTagBean.getTag() >= TEMPLATE_TAG_MIN && eMVTagBean.getTag() <= TAG_51;
    }

    public static boolean isAdditionalTag(EMVTagBean eMVTagBean) {
        return eMVTagBean.getTag() >= ADDITIONAL_TAG_MIN && eMVTagBean.getTag() <= ADDITIONAL_TAG_MAX;
    }

    /**
     * Returns the value of the last top-level tag 53, or null when there is none.
     */
    public static String getTransactionCurrency(String code) {
        List<EMVTagBean> elements = analyzeEmv(code);
        String currency = null;
        if (elements.size() > 0) {
            for (EMVTagBean element : elements) {
                if (element != null && element.getTag() == TAG_53) {
                    currency = element.getValue();
                }
            }
        }
        return currency;
    }

    /**
     * True only when the first record is tag 0 with a non-zero length and a value, and some
     * top-level record has tag 15 or 16. For example, "0002011502AB" passes, but "000201" alone
     * does not.
     */
    public static boolean isEmvCode(String code) {
        List<EMVTagBean> elements = analyzeEmv(code);
        boolean isValidHeader = false;
        if (elements.size() > 0 && elements.get(0).getTag() == 0 && elements.get(0).getLength() != 0 && elements.get(0).getValue() != null) {
            isValidHeader = true;
        }
        Iterator<EMVTagBean> it = elements.iterator();
        while (it.hasNext()) {
            EMVTagBean element = it.next();
            if (element != null && (element.getTag() == TAG_15 || element.getTag() == TAG_16)) {
                return isValidHeader;
            }
        }
        return false;
    }
}
