/*
 * Shows a single string, passed in as the "url" extra, in a text view under a bar with back and
 * option buttons. startWithUrl is the entry point; it puts in a fixed placeholder for a null or
 * empty value, so a launch through it always has text to show.
 */
package com.huawei.scanall.activity;

import scanlib.base.core.listener.BackClickListener;
import scanlib.base.core.listener.OptionClickListener;
import scanlib.base.core.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.scanall.R;

/**
 * HtmlActivity
 *
 */
public class HtmlActivity extends AppCompatActivity {
    public ImageView backButton;
    public TextView contentText;
    public TextView optionView;
    public String url = "";

    /**
     * startWithUrl
     *
     * @param context context
     * @param url     url
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        } else {
            intent.putExtra("url", "code is null");
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar icons exist from API 23 (M) onward; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.scanall_activity_html);

        this.backButton = findViewById(R.id.backbutton);
        this.contentText = findViewById(R.id.tv_content);
        this.optionView = findViewById(R.id.option);
        this.optionView.setVisibility(View.VISIBLE);
        this.optionView.setOnClickListener(new OptionClickListener(this));

        this.backButton.setOnClickListener(new BackClickListener(this));
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // url becomes null if the activity was started without the extra, replacing the
                // empty-string default.
                this.url = intent.getStringExtra("url");
                // When url is empty, the text view keeps whatever the layout sets.
                if (!TextUtils.isEmpty(url)) {
                    this.contentText.setText(url);
                }
            }
        } catch (Exception e) {
            // Any failure reading the extra is logged, and the screen stays up with the layout's
            // text.
            Logger.log(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
