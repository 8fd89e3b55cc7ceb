/*
 * Shows one image file full screen with no title bar and a close button. onCreate reads a file
 * path and a name from the intent, and finishes at once when the intent or the path is missing.
 * Otherwise initView decodes the file into the image view and uses the name as its content
 * description.
 */
package com.huawei.wallet.ui.ocr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BitMapUtils;

public class EidPicShowActivity extends BaseActivity {

    public static final String TAG = "EidPicShowActivity";

    public static final String EXTRA_BMP_PATH = "extra_bmp_path";

    public static final String EXTRA_BMP_NAME = "extra_bmp_name";

    public String bmpPath;

    public String bmpName;

    public Bitmap bitmap;

    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        // The extras are read through SafeIntent rather than the raw intent.
        SafeIntent intent = new SafeIntent(getIntent());
        bmpPath = intent.getStringExtra(EXTRA_BMP_PATH);
        if (TextUtils.isEmpty(bmpPath)) {
            finish();
            return;
        }
        bmpName = intent.getStringExtra(EXTRA_BMP_NAME);
        setContentView(R.layout.activity_pic_show);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap field when one has been assigned, and nulls it so it is not used
        // again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void initView() {
        imageView = findViewById(R.id.huawei_id_imageview);
        // Repeats the onCreate check, so initView also tolerates an empty path on its own.
        if (!TextUtils.isEmpty(bmpPath)) {
            LogC.info(TAG, "path-->" + bmpPath, false);
            imageView.setImageBitmap(BitMapUtils.readBitmapFile(bmpPath, true));
            if (!TextUtils.isEmpty(bmpPath)) {
                imageView.setContentDescription(bmpName);
            }
        }
        ImageView cancelView = findViewById(R.id.close_view);
        // The close button gets a spoken label, finishes the screen, and then reports the click to
        // analytics.
        cancelView.setContentDescription(getString(R.string.cancel));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }
}
