/*
 * Shows the linked-asset screen. onCreate sets the layout and header, then builds a text line with
 * one styled clickable phrase and fills a list of placeholder asset rows. The list rows come from
 * VelteFenAssetListAdapter.
 */
package com.huawei.wallet.veltefen;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VelteFenAssetActivity extends CtidBaseActivity {

    public TextView contentText;

    public ListView assetListView;

    public List<String> assetItems = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veltefen_asset);

        showHead(R.string.eid_link_asset_header_title);
        initContentText();
        initAssetList();
    }

    private void initAssetList() {
        // Five entries make the adapter report five rows. The adapter does not read the entry
        // values.
        assetItems.add("");
        assetItems.add("");
        assetItems.add("");
        assetItems.add("");
        assetItems.add("");
        assetListView = findViewById(R.id.lv_asset);
        assetListView.setAdapter(new VelteFenAssetListAdapter(this, assetItems));
    }

    public final void initContentText() {
        contentText = findViewById(R.id.tv_content);

        // The span draws its text in the functional blue colour without an underline. Tapping it
        // does nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
                paint.setColor(getResources().getColor(R.color.wallet_functional_blue, getTheme()));
            }

            @Override
            public void onClick(final View view) {
            }
        };

        // The clickable phrase is formatted into the surrounding sentence, then found again by
        // indexOf so the span covers exactly its characters.
        String fullText =
                String.format(Locale.ROOT, getResources().getString(R.string.eid_link_asset_know_about_asset),
                        getResources().getString(R.string.eid_link_asset_middle_clickable_text));
        SpannableString spannable = new SpannableString(fullText);

        String clickableText = getResources().getString(R.string.eid_link_asset_middle_clickable_text);
        int start = fullText.indexOf(clickableText);
        int end = start + clickableText.length();
        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(null, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannable);
        // A link movement method is set so that taps on the text are routed to the clickable span.
        contentText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

}
