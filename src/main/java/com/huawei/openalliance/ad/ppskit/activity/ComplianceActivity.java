package com.huawei.openalliance.ad.ppskit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an ad's compliance entries, one a line.
 */
public class ComplianceActivity extends PPSBaseActivity {
    private static final String EXTRA_COMPLIANCE = "compliance";

    /** Opens the screen for the ad's compliance entries; the anchor view is where it was asked. */
    public static void start(Context context, View anchor, AdContentData contentData, boolean newTask) {
        if (context == null || contentData == null) {
            return;
        }
        List<String> compliance = contentData.getCompliance();
        Intent intent = new Intent(context, ComplianceActivity.class);
        intent.putStringArrayListExtra(EXTRA_COMPLIANCE,
                compliance == null ? new ArrayList<String>() : new ArrayList<>(compliance));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        TextView textView = new TextView(this);
        ArrayList<String> compliance = getIntent() == null ? null
                : getIntent().getStringArrayListExtra(EXTRA_COMPLIANCE);
        if (compliance != null) {
            textView.setText(TextUtils.join("\n", compliance));
        }
        setContentView(textView);
        mRootView = textView;
    }
}
