/*
 * Shows one image, taken from the launching intent's data URI, in a window without a title, with a
 * close view that finishes the activity. If the intent or its URI is missing, onCreate finishes
 * before any layout is set.
 */
package com.huawei.wallet.business.paychange.function.account.eid.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

public class EidPicShowActivity extends BaseActivity {
    private Bitmap picBitmap = null;
    private ImageView picImageView = null;
    private Uri picUri = null;

    public void onCreate(Bundle savedInstanceState) {
        // 1 is FEATURE_NO_TITLE, which must be requested before content is set, so this call
        // precedes super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        // The data is read through SafeIntent; a null URI ends the screen at once, so initViews
        // only ever runs with a URI.
        this.picUri = new SafeIntent(getIntent()).getData();
        if (this.picUri == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_pic_show);
        initViews();
    }

    private void initViews() {
        this.picImageView = (ImageView) findViewById(R.id.huawei_id_imageview);
        if (this.picUri != null) {
            LogPayChange.debug("EidPicShowActivity", "uri-->", false);
            this.picImageView.setImageURI(this.picUri);
        }
        ((ImageView) findViewById(R.id.close_view)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EidPicShowActivity.this.finish();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.picBitmap != null) {
            this.picBitmap.recycle();
            this.picBitmap = null;
        }
    }
}
