/*
 * Shows contact details decoded from a scanned MECard or vCard and lets the user dial a number or
 * hand the card to the system contacts editor. onCreate sets the orientation, inflates the layout
 * by resource name and reads the MEVCard parcelable from the launching intent into card. It then
 * builds the list and the click handlers; initViews must run before setListener because the item
 * listener reads rows from the adapter that initViews creates. Tapping a phone row opens the
 * dialer, and the add button sends the card's fields in an insert-or-edit intent.
 */
package com.huawei.qrcode.contacts;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.os.BuildEx;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.ResourceUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.ui.qrcode.scankit.QRListDataProvider;
import com.huawei.wallet.ui.qrcode.scankit.QRResultCardAdapter;
import com.huawei.wallet.ui.qrcode.scankit.QRResultData;

import java.util.ArrayList;
import java.util.List;

public class QRCardActivity extends Activity {

    /**
     * Bundle key of the MEVCard extra
     */
    public static final String BUNDLE_KEY_MEVCARD = "bundleKeyMEVcard";

    /**
     * Card read from the intent extra BUNDLE_KEY_MEVCARD; it is the source of both the list rows
     * and the fields saved to contacts.
     */
    private MEVCard card = null;

    /**
     * Stays null when the layout has no view with this id, and then initViews and setListener both
     * do nothing.
     */
    private ListView listView = null;

    /**
     * Set in initViews; the item click listener reads its rows from it by position.
     */
    private QRResultCardAdapter adapter = null;

    /**
     * onCreate
     * @param savedInstancedState saved instance state
     */
    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        initVerHor();
        setContentView(ResourceUtil.getLayoutId(this, "scanqrcode_sdk_contacts_mecard"));
        setTitle();

        // Failures while reading the extras are logged rather than thrown, so onCreate still goes
        // on to build the views.
        try {
            getIntentData(getIntent());
        } catch (Exception e) {
            LogX.e("QRCardActivity Exception: ", e, false);
        }

        initViews();
        setListener();

        // Spacing is measured only when WidgetBuilder reports BuildEx support and BuildEx reports
        // an EMUI SDK level of 21 or higher.
        if (WidgetBuilder.isSupportBuildEx()) {
            if (BuildEx.VERSION.EMUI_SDK_INT >= 21) {
                LogX.e("Go To Set Emui10.0 Window", false);
                Util.measureSpacing(this);
            }
        }
    }

    private void setTitle() {
        ActionBar localActionBar = getActionBar();
        if (localActionBar != null) {
            localActionBar.setTitle(getString(ResourceUtil.getStringId(this,
                    "scanqrcode_sdk_contacts_title")));
        } else {
            LogX.e("QRCardActivity setTitle actionBar is null.", false);
        }
    }

    /**
     * Copies the MEVCard extra into card only when the extras bundle exists and contains
     * BUNDLE_KEY_MEVCARD; when card is still null afterwards the activity is finished.
     */
    private void getIntentData(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        if (intent != null) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            SafeBundle localSafeBundle = new SafeBundle(bundle);
            if (localSafeBundle.containsKey(BUNDLE_KEY_MEVCARD)) {
                this.card = (MEVCard) localSafeBundle.getParcelable(BUNDLE_KEY_MEVCARD);
            }
        }

        if (this.card == null) {
            LogX.e("QRCardActivity getIntentData", "card is null.");
            finish();
        }
    }

    private void initViews() {

        listView = (ListView) findViewById(ResourceUtil.getId(this,
                "sqrcode_contacts_listview_content"));
        if (listView != null) {
            TextView localButtonAdd = (TextView) findViewById(ResourceUtil.getId(this,
                    "sqrcode_contacts_btn_add"));

            // isDarkColor is true when Util.isLightColor reports the add button's current text
            // color as light; the flag selects the adapter style, the tag and divider colors and
            // the button background.
            boolean isDarkColor = Util.isLightColor(localButtonAdd.getCurrentTextColor());
            QRListDataProvider localQRListDataProvider = new QRListDataProvider(this);
            // The rows are built from the card by QRListDataProvider, and the adapter's positions
            // follow this list.
            ArrayList<QRResultData> localList = localQRListDataProvider.buildCardItems(card);
            adapter = new QRResultCardAdapter(this, localList, isDarkColor);

            listView.setAdapter(adapter);

            localButtonAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveToContact();
                }
            });

            setResourceColor(isDarkColor);
            localButtonAdd.setBackgroundResource(isDarkColor ? ResourceUtil.getDrawableId(this,
                    "scanqrcode_btn_add_dark_selector") : ResourceUtil.getDrawableId(this,
                    "scanqrcode_btn_add_light_selector"));

        }
    }

    /**
     * Colors the tag text and the dividers imgLine01 and imgLine02 with the dark resources when
     * isDarkColor is true, otherwise with the scanqrcode_sdk_black_100_percent and
     * scanqrcode_sdk_black_10_percent colors.
     */
    private void setResourceColor(boolean isDarkColor) {
        TextView tvTag = (TextView) findViewById(ResourceUtil.getId(this,
                "sqrcode_contacts_text_tag"));
        tvTag.setTextColor(isDarkColor ? getResources().getColor(ResourceUtil.getColorId(this,
                "scanqrcode_txt_color_dark")) : getResources().getColor(ResourceUtil.getColorId(
                this, "scanqrcode_sdk_black_100_percent")));

        View view1 = findViewById(ResourceUtil.getId(this, "imgLine01"));
        view1.setBackgroundColor(isDarkColor ? getResources().getColor(ResourceUtil.getColorId(
                this, "scanqrcode_dark_v_line_color")) : getResources().getColor(
                ResourceUtil.getColorId(this, "scanqrcode_sdk_black_10_percent")));

        View view2 = findViewById(ResourceUtil.getId(this, "imgLine02"));
        view2.setBackgroundColor(isDarkColor ? getResources().getColor(ResourceUtil.getColorId(
                this, "scanqrcode_dark_v_line_color")) : getResources().getColor(
                ResourceUtil.getColorId(this, "scanqrcode_sdk_black_10_percent")));
    }

    private void setListener() {
        if (listView == null) {
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int postions, long id) {
                // The row's text is prefixed with tel: and opened with ACTION_DIAL, which shows
                // the dialer without placing the call; when no dialer exists the error is only
                // logged.
                QRResultData data = adapter.getItem(postions);
                // type 2 is a phone number
                if (data != null && data.getType() == 2) {
                    String phoneNo = data.getText();
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                            + phoneNo));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogX.e("QRCardActivity setListener error", false);
                    }
                }

            }

        });

    }

    /**
     * Add to system contact
     */
    private void saveToContact() {
        // Without a card the add button does nothing.
        if (card == null) {
            return;
        }
        // ACTION_INSERT_OR_EDIT on the contacts URI lets the user choose a new or existing contact
        // to receive the extras; name, company and postal address are added only when non-empty.
        Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT", Uri.withAppendedPath(
                Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.item/person");

        if (!TextUtils.isEmpty(card.getN())) {
            intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, card.getN());
        }
        if (!TextUtils.isEmpty(card.getOrg())) {
            intent.putExtra(android.provider.ContactsContract.Intents.Insert.COMPANY, card.getOrg());
        }
        if (!TextUtils.isEmpty(card.getAdr())) {
            intent.putExtra(android.provider.ContactsContract.Intents.Insert.POSTAL, card.getAdr());
        }

        ArrayList<String> listEmail = card.getEmailList();
        if (listEmail != null) {
            // At most two addresses are passed: index 0 maps to EMAIL through getMailColumn's
            // default and index 1 to SECONDARY_EMAIL; a third address meets i == 2 and ends the
            // loop.
            int i = 0;
            for (String eMailAddress : listEmail) {
                if (i > 1) {
                    break;
                }
                intent.putExtra(getMailColumn(i), eMailAddress);
                i++;
            }
        }

        ArrayList<String> listTel = card.getTelList();
        if (listTel != null) {
            // At most three numbers are passed, indices 0 to 2 mapping to PHONE, SECONDARY_PHONE
            // and TERTIARY_PHONE; with four numbers the fourth meets i == 3 and is dropped, so
            // getTelColumn's null return is never reached from here.
            int i = 0;
            for (String telNo : listTel) {
                if (i > 2) {
                    break;
                }
                intent.putExtra(getTelColumn(i), telNo);
                i++;
            }
        }

        // The note is added without an emptiness check, unlike the fields above.
        intent.putExtra(android.provider.ContactsContract.Intents.Insert.NOTES, card.getNote());

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogX.e("QRCardActivity ActivityNotFoundException", false);
        }
    }

    private String getMailColumn(int i) {
        switch (i) {
            case 1:
                return android.provider.ContactsContract.Intents.Insert.SECONDARY_EMAIL;
            default:
                break;
        }
        return android.provider.ContactsContract.Intents.Insert.EMAIL;
    }

    private String getTelColumn(int i) {
        switch (i) {
            case 0:
                return android.provider.ContactsContract.Intents.Insert.PHONE;
            case 1:
                return android.provider.ContactsContract.Intents.Insert.SECONDARY_PHONE;
            case 2:
                return android.provider.ContactsContract.Intents.Insert.TERTIARY_PHONE;
            default:
                break;
        }
        return null;
    }

    /**
     * setRequestedOrientation(-1) is SCREEN_ORIENTATION_UNSPECIFIED, letting the device rotate
     * when Util.isSupportOrientation allows it; otherwise 1, SCREEN_ORIENTATION_PORTRAIT, locks
     * portrait. onCreate calls this before setContentView.
     */
    private final void initVerHor() {
        if (Util.isSupportOrientation(this)) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
    }

}
