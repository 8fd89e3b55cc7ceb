/*
 * Parses a QR-code payload written as tag-length-value fields. The tag and the length are each two
 * decimal digits, and the value is that many characters. analyzeEmv walks the top level with
 * getTagBeanInfo. For account, additional-data, merchant-language and unreserved tags, it parses
 * the value again as nested fields, and goes one level further for sub-tags 50 to 99 inside tag
 * 62. getEmvCurrency uses the parsed list to pick out the value of tag 53.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.bean;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class EMVCodeUtil {
    public static final int OVERSEA_UNIOON_PAY_TAG_ACCOUNT_END = 51;
    public static final int OVERSEA_UNIOON_PAY_TAG_ACCOUNT_START = 26;
    public static final int OVERSEA_UNIOON_PAY_TAG_ADITIONAL = 62;
    public static final int OVERSEA_UNIOON_PAY_TAG_MERCHANT_CODE = 52;
    public static final int OVERSEA_UNIOON_PAY_TAG_MERCHANT_LANGUAGE = 64;
    public static final int OVERSEA_UNIOON_PAY_TAG_MERCHANT_NAME = 59;
    public static final int OVERSEA_UNIOON_PAY_TAG_MERCHANT_NETWORK = 50;
    public static final int OVERSEA_UNIOON_PAY_TAG_TIP_OR_CONVENIENCE = 55;
    public static final int OVERSEA_UNIOON_PAY_TAG_TRANSACATION_AMOUNT = 54;
    public static final int OVERSEA_UNIOON_PAY_TAG_TRANSACATION_CURRENCY = 53;
    public static final int OVERSEA_UNIOON_PAY_TAG_UNRESERVED_END = 99;
    public static final int OVERSEA_UNIOON_PAY_TAG_UNRESERVED_START = 80;
    public static final int OVERSEA_UNIOON_PAY_TAG_VALUE_OF_CONVENIENCE = 56;

    private EMVCodeUtil() {
    }

    /**
     * emvStr must be non-null, because its length is read first. Each field takes 4 header
     * characters plus its length, so the cursor advances by length+4. For example, in "5303123"
     * tag 53 has length 3 and value "123", and the next field starts at index 7.
     */
    public static List<EMVTagBean> analyzeEmv(String emvStr) {
        List<EMVTagBean> ttNote = new ArrayList<>(0);
        int len = emvStr.length();
        EMVTagBean ti = null;
        int i = 0;
        while (i < len) {
            ti = getTagBeanInfo(i, emvStr);
            String data = ti.getValue();
            // A negative length stops parsing and keeps the fields already read.
            if (ti.getLength() < 0) {
                break;
            }
            EMVTagBean t;
            List<EMVTagBean> ttNotel;
            // Only these tag ranges hold nested fields. Every other field keeps a null sub-list.
            if (isAccountTag(ti) || ti.getTag() == OVERSEA_UNIOON_PAY_TAG_ADITIONAL || ti.getTag() == OVERSEA_UNIOON_PAY_TAG_MERCHANT_LANGUAGE || isUnreservedTag(ti)) {
                ttNotel = new ArrayList<>(0);
                // Child offsets are relative to the parent's value string and are counted against
                // the parent's declared length.
                for (int y = 0; y < ti.getLength(); y += t.getLength() + 4) {
                    List<EMVTagBean> ttNoteSub;
                    EMVTagBean subTag;
                    t = getTagBeanInfo(y, data);
                    if (t.getLength() < 0) {
                        break;
                    }
                    // Only inside tag 62 are children tagged 50 to 99 split one level deeper.
                    if (ti.getTag() == OVERSEA_UNIOON_PAY_TAG_ADITIONAL && t.getTag() >= OVERSEA_UNIOON_PAY_TAG_MERCHANT_NETWORK && t.getTag() <= 99) {
                        ttNoteSub = new ArrayList<>(0);
                        for (int z = 0; z < t.getLength(); z += subTag.getLength() + 4) {
                            subTag = getTagBeanInfo(z, t.getValue());
                            if (subTag.getLength() < 0) {
                                break;
                            }
                            ttNoteSub.add(subTag);
                        }
                        t.setSubTagBeanList(ttNoteSub);
                    }
                    ttNotel.add(t);
                }
                ti.setSubTagBeanList(ttNotel);
            }
            ttNote.add(ti);
            i += ti.getLength() + 4;
        }
        // An empty result is logged, but it is still returned as an empty list, not null.
        if (ttNote.isEmpty()) {
            LogC.e("EMVCodeUtil", "analyzeEmv  is null or size=0", false);
        }
        return ttNote;
    }

    /**
     * Each part is set only when the string is long enough, so missing parts keep their defaults:
     * tag and length 0, value null. The tag needs more than index+2 characters and the length more
     * than index+4. For example, "5300" at index 0 yields tag 53, length 0 and a null value.
     */
    public static EMVTagBean getTagBeanInfo(int index, String data) {
        EMVTagBean tagBean = new EMVTagBean();
        if (!(data == null || data.length() <= index + 2)) {
            tagBean.setTag(StringUtil.parseInt(data.substring(index, index + 2), 0));
        }
        if (!(data == null || data.length() <= index + 4 || data.length() <= index + 2)) {
            tagBean.setLength(StringUtil.parseInt(data.substring(index + 2, index + 4), 0));
        }
        // The value needs index+4+length characters. The last check rejects a sum that falls below
        // index+4, as a negative length or an int overflow would produce.
        if (!(data == null || data.length() < (tagBean.getLength() + index) + 4 || data.length() <= index + 4 || index + 4 + tagBean.getLength() < index + 4)) {
            tagBean.setValue(data.substring(index + 4, index + 4 + tagBean.getLength()));
        }
        return tagBean;
    }

    private static boolean isUnreservedTag(EMVTagBean ti) {
        // Inclusive range 80 to 99.
        if (ti.getTag() < 80 || ti.getTag() > 99) {
            return false;
        }
        return true;
    }

    private static boolean isAccountTag(EMVTagBean ti) {
        // Inclusive range 26 to 51.
        if (ti.getTag() < 26 || ti.getTag() > 51) {
            return false;
        }
        return true;
    }

    public static String getEmvCurrency(String emvData) {
        String currency = null;
        List<EMVTagBean> tagList = analyzeEmv(emvData);
        if (tagList.size() <= 0) {
            return null;
        }
        // Scans every top-level field. If tag 53 repeats, the last one wins, and null is returned
        // when it is absent.
        for (EMVTagBean tagBean : tagList) {
            if (!(tagBean == null || tagBean.getTag() != 53)) {
                currency = tagBean.getValue();
            }
        }
        return currency;
    }
}
