/*
 * A URLSpan whose click handling depends on linkType. For 4 it shows a dialog that lists the text
 * of each ChoiceItem in choices. For 1 it opens the URL with a VIEW intent. For 2 it starts a SEND
 * intent through an app chooser. onClick uses context for every handled type and choices only for
 * type 4, so those fields must be in place before a click. The constructor passes a null URL to
 * URLSpan.
 */
package com.caldenex.foundation.android.utils.linkify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.foundation.android.ui.DismissClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyURLSpan extends URLSpan {
    ChoiceList choices;
    private Context context;
    private int linkType;

    protected MyURLSpan() {
        super((String) null);
    }

    // linkType: 4 phone number, 1 web link, 2 e-mail address
    @Override
    public void onClick(View view) {
        String url = getURL();
        AlertDialog.Builder builder;
        // The dialog title is the URL with the tel: prefix removed, so tel:12345 becomes 12345. A
        // tap on an item is handed to ChoiceClickListener, which receives this span.
        if (this.linkType == 4) {
            builder = new AlertDialog.Builder(this.context);
            builder.setIcon(17301659);
            builder.setTitle(url.replace("tel:", ""));
            ChoiceList choiceList = this.choices;
            List labels = new ArrayList();
            Iterator iterator = choiceList.items.iterator();
            while (iterator.hasNext()) {
                labels.add(((ChoiceItem) iterator.next()).text);
            }
            // Labels are copied in list order, so the index the dialog reports for a tap matches
            // the item's position in choices.items.
            String[] items = (String[]) labels.toArray(new String[labels.size()]);
            ChoiceClickListener clickListener = new ChoiceClickListener(this);
            builder.setItems(items, clickListener);
            builder.setNegativeButton(17039360, new DismissClickListener());
            builder.create().show();
        } else {
            if (this.linkType == 1) {
                Context viewContext = this.context;
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                viewContext.startActivity(viewIntent);
                return;
            }
            // Any linkType other than 1, 2 or 4 reaches no branch, and the click does nothing.
            if (this.linkType == 2) {
                // The mailto: prefix is stripped so the EMAIL extra holds only the bare address.
                String address = UrlUtils.replace(url, "mailto:", "");
                Context mailContext = this.context;
                String[] addresses = {address};
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("plain/text");
                sendIntent.putExtra("android.intent.extra.EMAIL", addresses);
                sendIntent.putExtra("android.intent.extra.TEXT", "");
                mailContext.startActivity(Intent.createChooser(sendIntent, "选择邮件客户端"));
            }
        }
    }
}
