/*
 * Shows the fields of a MEVCard taken from the launching intent's extras as a labeled list, dials
 * a listed phone number when its row is tapped, and hands the card to the contacts app through an
 * insert-or-edit intent. onCreate runs the steps in a fixed order: orientation, layout, title,
 * reading the card, building the list through QRListDataProvider and QRResultCardAdapter, then the
 * row tap handler. The card field is read by list building and by insertContact, and the adapter
 * field is read by the row tap handler. The add button's text color sets one theme flag that
 * drives the adapter, applyTheme and the button background.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.platform.RomVersionUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 名片展示界面
 */
public class QRCardActivity extends Activity {
    /**
     * TAG
     */
    public static final String TAG = QRCardActivity.class.getSimpleName();

    /**
     * Bundle中Key值
     */
    public static final String KEY_MEV_CARD = "bundleKeyMEVcard";

    /**
     * 名片数据
     */
    public MEVCard card = null;

    /**
     * 联系人信息展示列表
     */
    public ListView contactsListView = null;

    /**
     * 名片信息展示列表适配器
     */
    public QRResultCardAdapter adapter = null;

    /**
     * content View
     */
    public View contentView;

    /**
     * The order is required: getIntentData fills card before setupListView builds rows from it,
     * and setItemClickListener comes after setupListView because it needs contactsListView and its
     * handler reads adapter.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateScreenOrientation();
        LayoutInflater mInflater = LayoutInflater.from(this);
        contentView = mInflater.inflate(R.layout.scanqrcode_sdk_contacts_mecard, null);
        setContentView(contentView);
        UiUtil.setViewPadding(contentView, 0, 0, 0, 0);
        setActionBarTitle();
        // If no card is found, getIntentData calls finish(), which does not stop this method; the
        // following steps still run, and buildCardItems returns an empty list for a null card.
        getIntentData(getIntent());
        setupListView();
        setItemClickListener();
        if (PhoneDeviceUtil.shouldSkipEmui10Window()) {
            return;
        }
        if (!RomVersionUtil.isLessThanEMUI100()) {
            LogC.info(TAG, "Go To Set Emui10.0 Window", false);
            Util.applyDisplaySideMode(this);
        }
    }

    /**
     * 获取名片信息
     */
    public final void getIntentData(Intent intent) {
        // 获取名片信息
        SafeIntent safeIntent = new SafeIntent(intent);
        // card keeps its earlier value when intent is null or the key is absent.
        if (intent != null) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            SafeBundle safeBundle = new SafeBundle(bundle);
            // The literal equals KEY_MEV_CARD, so the sender must use this same string, and
            // changing one means changing both.
            if (safeBundle.b("bundleKeyMEVcard")) {
                card = (MEVCard) safeBundle.T("bundleKeyMEVcard");
            }
        }
        // This check runs whether intent was null or not, so a missing card always closes the
        // screen here.
        if (card == null) {
            LogC.e(TAG, "QRCardActivity getIntentData, card is null.");
            finish();
            return;
        }
    }

    /**
     * Maps a phone's position to a contacts extra key: 0 to phone, 1 to secondary_phone, 2 to
     * tertiary_phone and any other index to null; insertContact stops after three phones, so it
     * never asks for a null key.
     */
    public final String getPhoneKey(int index) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    return null;
                }
                return "tertiary_phone";
            }
            return "secondary_phone";
        }
        return "phone";
    }

    /**
     * Only index 1 gets secondary_email; 0 and every other index get email, and insertContact asks
     * only for 0 and 1.
     */
    public final String getEmailKey(int index) {
        if (index != 1) {
            return "email";
        }
        return "secondary_email";
    }

    /**
     * set orientation depends on using pad or not
     */
    public final void updateScreenOrientation() {
        // Tablets, as Util.isTablet decides, pass -1 to setRequestedOrientation and all other
        // devices pass 1.
        if (Util.isTablet(this)) {
            setRequestedOrientation(-1);
            return;
        }
        setRequestedOrientation(1);
    }

    /**
     * Builds the rows from card once, binds them, wires the add button and applies the theme. If
     * the list view is missing it returns before creating adapter; setItemClickListener makes the
     * same null check, so no handler that reads adapter is attached then.
     */
    public final void setupListView() {
        contactsListView = (ListView) findViewById(R.id.sqrcode_contacts_listview_content);
        if (contactsListView == null) {
            return;
        }
        TextView contactsAddView = (TextView) findViewById(R.id.sqrcode_contacts_btn_add);
        // A light text color on the add button makes isWhiteTheme true; this one flag becomes the
        // adapter's darkTheme argument and the applyTheme argument, so rows, label, divider lines
        // and button background switch together.
        boolean isWhiteTheme = Util.isLightColor(contactsAddView.getCurrentTextColor());
        adapter = new QRResultCardAdapter(this, new QRListDataProvider(this).buildCardItems(card), isWhiteTheme);
        contactsListView.setAdapter(adapter);
        // 插入联系人
        contactsAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                insertContact();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        applyTheme(isWhiteTheme);
        int btnId;
        if (isWhiteTheme) {
            btnId = R.drawable.scanqrcode_btn_add_dark_selector;
        } else {
            btnId = R.drawable.scanqrcode_btn_add_light_selector;
        }
        contactsAddView.setBackgroundResource(btnId);
    }

    /**
     * 插入联系人
     */
    public final void insertContact() {
        // Copies the card into an INSERT_OR_EDIT intent on the contacts URI: name, company and
        // postal only when non-empty, up to two emails, up to three phones, and notes always. Does
        // nothing when card is null.
        if (card == null) {
            return;
        }
        // 名片信息组装成联系人格式
        // 组装联系人信息
        Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT", Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.item/person");
        if (!TextUtils.isEmpty(card.getName())) {
            // 姓名
            intent.putExtra("name", card.getName());
        }
        if (!TextUtils.isEmpty(card.getOrganization())) {
            // 公司
            intent.putExtra("company", card.getOrganization());
        }
        if (!TextUtils.isEmpty(card.getAddress())) {
            // 地址
            intent.putExtra("postal", card.getAddress());
        }
        ArrayList<String> emails = card.getEmails();
        int commonValue = 0;
        if (emails != null) {
            Iterator<String> emailIterator = emails.iterator();
            while (emailIterator.hasNext()) {
                String email = emailIterator.next();
                // Caps emails at two: for [a, b, c] the loop puts email=a and secondary_email=b,
                // then commonValue is 2 and c is dropped. Unlike the list rows, empty strings are
                // not skipped here and still use a slot.
                if (commonValue > 1) {
                    break;
                }
                intent.putExtra(getEmailKey(commonValue), email);
                commonValue++;
            }
        }
        // The reset makes the first phone map to phone; without it, after two emails the first
        // phone would ask getPhoneKey for index 2 and land in tertiary_phone.
        commonValue = 0;
        ArrayList<String> phones = card.getTelephones();
        if (phones != null) {
            Iterator<String> iter = phones.iterator();
            while (iter.hasNext()) {
                String phone = iter.next();
                if (commonValue > 2) {
                    break;
                }
                intent.putExtra(getPhoneKey(commonValue), phone);
                commonValue++;
            }
        }
        // 备注
        intent.putExtra("notes", card.getNote());
        // An ActivityNotFoundException that reaches this point is only logged, and the screen
        // stays as it was.
        try {
            SafeStartActivityUtil.startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            LogC.info(TAG, "QRCardActivity ActivityNotFoundException: ", false);
        }
    }

    /**
     * Only rows of type 2 (TYPE_PHONE) open the dialer with the row's text after tel:.
     * applyPhoneSpan keeps that type only for values Util.isPhoneNumber accepts, so other rows,
     * emails included, only report the click.
     */
    public final void setItemClickListener() {
        if (contactsListView == null) {
            return;
        }
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QRResultData item = adapter.getItem(position);
                if (item != null) {
                    int type = item.getType();
                    if (type == 2) {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + item.getText()));
                        SafeStartActivityUtil.startActivity(QRCardActivity.this, intent);
                    }
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
    }

    /**
     * 根据白天黑夜主题修改文字和背景颜色
     */
    public final void applyTheme(boolean isWhiteTheme) {
        // When isWhiteTheme is true the tag uses scanqrcode_txt_color_dark and both divider lines
        // scanqrcode_dark_v_line_color; otherwise the tag uses black 100 percent and the lines
        // black 10 percent.
        TextView tagView = (TextView) findViewById(R.id.sqrcode_contacts_text_tag);
        int color;
        if (isWhiteTheme) {
            color = getResources().getColor(R.color.scanqrcode_txt_color_dark);
        } else {
            color = getResources().getColor(R.color.scanqrcode_sdk_black_100_percent);
        }
        tagView.setTextColor(color);
        View lineView = findViewById(R.id.imgLine01);
        if (isWhiteTheme) {
            color = getResources().getColor(R.color.scanqrcode_dark_v_line_color);
        } else {
            color = getResources().getColor(R.color.scanqrcode_sdk_black_10_percent);
        }
        lineView.setBackgroundColor(color);
        lineView = findViewById(R.id.imgLine02);
        if (isWhiteTheme) {
            color = getResources().getColor(R.color.scanqrcode_dark_v_line_color);
        } else {
            color = getResources().getColor(R.color.scanqrcode_sdk_black_10_percent);
        }
        lineView.setBackgroundColor(color);
    }

    /**
     * 设置标题栏
     */
    public final void setActionBarTitle() {
        // getActionBar returns null when the window has no action bar, and then only a log line is
        // written.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.scanqrcode_sdk_contacts_title);
        } else {
            LogC.info(TAG, "QRCardActivity setTitle actionBar is null.", false);
        }
    }

    /**
     * The card is not read again and setIntent is not called, so the list keeps showing the card
     * from the first intent.
     */
    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
}
