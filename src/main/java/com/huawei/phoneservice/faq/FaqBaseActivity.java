/*
 * Base activity for FAQ screens that sets up the ActionBar. It turns on the home-as-up button,
 * routing its clicks to onBackPressed(View). It styles the system title view and forwards title
 * changes to the bar through ActionBarExCompat. It also supplies the knowledge channel from the
 * SDK settings, with a fixed fallback, and resource ids for padding and the start margin.
 */
package com.huawei.phoneservice.faq;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.faq.base.widget.ActionBarExCompat;
import com.huawei.phoneservice.faq.ui.AbstractBaseActivity;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;

public abstract class FaqBaseActivity extends AbstractBaseActivity {
    /**
     * get knowledge channel
     *
     * @return String
     */
    public String getKnowledgeChannel() {
        // A missing or empty "knowledgeChannel" value falls back to the literal returned below.
        String channel = SdkFaqManager.getSdk().getSdk("knowledgeChannel");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return "10003";
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without an ActionBar, for example with a no-action-bar theme, setup is skipped entirely.
        super.onCreate(savedInstanceState);
        ActionBar mActionBar = getActionBar();
        if (null == mActionBar) {
            return;
        }
        // Any exception from the ActionBarExCompat calls is logged and swallowed, so the activity
        // still opens with a partly configured bar.
        try {
            ActionBarExCompat.setDisplayHomeAsUpEnabled(mActionBar, true, new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    FaqBaseActivity.this.onBackPressed(view);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            ActionBarExCompat.setHomeButtonEnabled(mActionBar, true);
            TextView mTitleView = getTitleView();
            // Title styling only happens when the system title view can be found in the window.
            if (null != mTitleView) {
                ActionBarExCompat.initTitleStyle(mActionBar, mTitleView);
            }
        } catch (Exception e) {
            FaqLogger.e("FaqBaseActivity",e.getMessage());
        }
    }
    @Override
    public void setTitle(CharSequence title) {
        // The activity title is always updated first. Pushing it to the ActionBar depends on the
        // inherited uiHandler flag and on a bar existing.
        super.setTitle(title);
        if (!uiHandler) {
            return;
        }
        ActionBar mActionBar = getActionBar();
        if (null == mActionBar) {
            return;
        }
        ActionBarExCompat.setTitle(mActionBar, title);
    }
    @Override
    public int getHorizontalPadding() {
        // Returns a dimension resource id, not a pixel value, so callers must resolve it.
        return  com.huawei.uikit.hwresources.R.dimen.padding_m;
    }

    @Override
    public int getMaxStartMargin() {
        return com.huawei.uikit.hwresources.R.dimen.emui_dimens_max_start;
    }
    public TextView getTitleView() {
        // Looks up the framework's own action_bar_title id at runtime, because that id is not
        // exposed as a public constant.
        int actionBarTitle_id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView titleView = (TextView) getWindow().findViewById(actionBarTitle_id);
        return titleView;
    }
}
