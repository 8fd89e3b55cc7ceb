/*
 * Shows a reason text passed in the launching intent, under a title about clearing service data.
 * onCreate inflates the layout, tints the reminder icon, and reads the REASON_DETAIL_EXTRA string.
 * It renders that string as HTML and forces right-to-left text for Uyghur locales.
 */
package com.huawei.wallet.ui.setting.walletservice;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.walletmain.R;

public class PreDelectAccountResultActivity extends BaseActivity {
    public static final String REASON_DETAIL_EXTRA = "reason_detail";

    public ImageView remindIconView;
    public HwTextView reasonDetailView;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.hw_wallet_stop_service_clear_data);
        setContentView(R.layout.pre_delete_account_result_activity);
        reasonDetailView = findViewById(R.id.reason_detail);
        remindIconView = findViewById(R.id.iv_remind_tips);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_remind_yellow);
        // If the drawable cannot be loaded, the icon keeps whatever the layout set.
        if (drawable != null) {
            // mutate gives this drawable its own state, so the tint does not change other users of
            // the same resource.
            Drawable wrapDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(wrapDrawable, Color.parseColor("#FFE84026"));
            remindIconView.setImageDrawable(wrapDrawable);
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String reasonDetail = safeIntent.getStringExtra(REASON_DETAIL_EXTRA);
        // The extra is parsed as HTML, so the sender can include markup such as line breaks or
        // emphasis.
        reasonDetailView.setText(Html.fromHtml(reasonDetail, Html.FROM_HTML_MODE_LEGACY));
        // "ug" is the language code for Uyghur, which is written right to left. Locale tags such
        // as "ug-CN" match by this prefix.
        if (StopWalletServiceUtil.getLocaleTag().startsWith("ug")) {
            reasonDetailView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }
}
