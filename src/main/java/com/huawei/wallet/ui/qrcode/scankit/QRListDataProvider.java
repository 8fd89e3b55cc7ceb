/*
 * Turns a MEVCard into the ordered rows of the card list: name, organization, address, up to three
 * phones, up to two emails, website and note, each labeled from a string resource. Empty values
 * give no row. Phone rows get TYPE_PHONE and a clickable span when Util.isPhoneNumber accepts
 * them, or fall back to TYPE_NONE.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;

/**
 * 名片信息补全
 */
public class QRListDataProvider {

    /**
     * Context
     */
    public Context context;

    /**
     * 构造函数
     */
    public QRListDataProvider(Context context) {
        this.context = context;
    }

    // 将数组中的信息添加到list中
    public final void addIndexedItems(ArrayList<QRResultData> items, ArrayList<String> values, int maxCount, int itemType, String paramType) {
        // A single value is labeled with paramType alone; with several values each label gets the
        // 1-based list position, and maxCount limits positions, empty ones included. For phones
        // ["", "222"] only one row appears, labeled with the phone label plus " 2", because the
        // number is the position and not the row count. A null or empty values list adds nothing.
        int count = 0;
        if (values != null) {
            if (values.size() == 0) {
                return;
            }
            int size = values.size();
            if (size == 1) {
                String content = values.get(0);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                QRResultData item = new QRResultData(content, paramType);
                item.setType(itemType);
                if (itemType == 2) {
                    applyPhoneSpan(content, item);
                }
                items.add(item);
                return;
            }
            while (count < values.size()) {
                if (count > maxCount - 1) {
                    break;
                }
                String content = values.get(count);
                if (TextUtils.isEmpty(content)) {
                    count++;
                    continue;
                }
                QRResultData item = new QRResultData(content, paramType + " " + (count + 1));
                item.setType(itemType);
                if (itemType == 2) {
                    applyPhoneSpan(content, item);
                }
                items.add(item);
                count++;
            }
        }
    }

    /**
     * Adds a row of TYPE_NONE, and only for non-empty text.
     */
    public final void addItem(ArrayList<QRResultData> items, String text, String label) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        items.add(new QRResultData(text, label));
    }

    /**
     * A null card gives an empty list; the order of the calls below is the order of the rows on
     * screen.
     */
    public ArrayList<QRResultData> buildCardItems(MEVCard card) {
        ArrayList<QRResultData> arrayList = new ArrayList<>();
        if (card == null) {
            return arrayList;
        }
        // 姓名
        addItem(arrayList, card.getName(), context.getString(R.string.scanqrcode_sdk_contacts_name));
        // 公司
        addItem(arrayList, card.getOrganization(), context.getString(R.string.scanqrcode_sdk_contacts_company));
        // 地址
        addItem(arrayList, card.getAddress(), context.getString(R.string.scanqrcode_sdk_contacts_address));
        // 手机号码
        addIndexedItems(arrayList, card.getTelephones(), 3, 2, context.getString(R.string.scanqrcode_sdk_contacts_telephone));
        // EMAIL
        addIndexedItems(arrayList, card.getEmails(), 2, 3, context.getString(R.string.scanqrcode_sdk_contacts_email));
        // 网址
        addItem(arrayList, card.getUrl(), context.getString(R.string.scanqrcode_sdk_contacts_website));
        // 描述
        addItem(arrayList, card.getNote(), context.getString(R.string.scanqrcode_sdk_contacts_intro));
        return arrayList;
    }

    /**
     * 拨打电话
     */
    public final void applyPhoneSpan(String phone, QRResultData data) {
        // Each TYPE_PHONE row leaves here either with its whole text in spannedText or downgraded
        // to TYPE_NONE, so the adapter never shows a null spanned text for a phone row built here.
        if (Util.isPhoneNumber(phone)) {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(phone);
            spannableBuilder.setSpan(new PhoneSpan(), 0, phone.length(), 33);
            data.setSpannedText(spannableBuilder);
            return;
        }
        data.setType(0);
    }

    /**
     * The span's own onClick only reports the click; dialing is done by QRCardActivity's row tap
     * handler for TYPE_PHONE rows.
     */
    public static class PhoneSpan extends ClickableSpan {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
