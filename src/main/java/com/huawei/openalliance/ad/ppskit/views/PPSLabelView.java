package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.openalliance.ad.ppskit.beans.metadata.AdSource;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;

/**
 * The ad label of an ad: names the ad's source and, where allowed, opens the ad info on a click.
 */
public class PPSLabelView extends TextView {
    private ContentRecord contentRecord;
    private AdSource adSource;
    private String slotId;

    public PPSLabelView(Context context) {
        super(context);
    }

    public PPSLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A click on the label opens the ad's transparency statement when clickable. */
    public void setLabelClickInfo(View adView, ContentRecord record, boolean clickable) {
        this.contentRecord = record;
        setClickable(clickable);
        setOnClickListener(clickable && record != null ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiverUtils.openLink(getContext(), contentRecord.getDsaUrl());
            }
        } : null);
    }

    public void setAdSource(AdSource adSource, String slotId) {
        this.adSource = adSource;
        this.slotId = slotId;
    }

    /** Shows the name of the ad's source, if it names one. */
    public void setDataAndRefreshUi(ContentRecord record) {
        this.contentRecord = record;
        String name = adSource == null ? null : adSource.getDspName();
        if (!TextUtils.isEmpty(name)) {
            setText(name);
        }
    }
}
