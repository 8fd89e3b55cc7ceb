/*
 * Shows the detail page for one DMPRecommendBean that arrives as the serializable extra "data",
 * and finishes at once when that extra is missing or of another type. onCreate sets the layout and
 * header, then initView finds the views and sizes the image, then init reads the bean. With a bean
 * it shows the bean's extra text, loads its picture URL into the image view, and hands the "next"
 * button to a DMPRecommendServiceCardClickListener. The order matters because init writes to the
 * views that initView looks up.
 */
package com.huawei.wallet.usercenter.main.home.recommend;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.usercenter.main.home.recommend.model.DMPRecommendBean;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;

/**
 * DMP推荐详情页面
 */
public class DMPRecommendActivity extends BaseActivity implements RequestListener<Drawable> {
    public DMPRecommendBean recommendBean;

    public TextView addNextView;

    public ImageView gifImageView;

    public TextView describeView;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dmp_recommend);
        showHead(R.string.nfc_name);
        initView();
        init();
    }

    private void initView() {
        gifImageView = findViewById(R.id.show_gif);
        addNextView = findViewById(R.id.nfc_add_next);
        describeView = findViewById(R.id.tx_gif_describe);
        // The image height is the screen width minus 32dp, which keeps it in line with the page's
        // side margins; for example a 1080px screen at density 3 gives 1080 - 96 = 984px.
        ViewGroup.LayoutParams layoutParams = gifImageView.getLayoutParams();
        layoutParams.height =
                UiUtil.getScreenWidth(this) - com.huawei.wallet.customview.util.UiUtil.dpToPx(getApplicationContext(), 32);
        gifImageView.setLayoutParams(layoutParams);
    }

    private void init() {
        Intent intent = new SafeIntent(getIntent());
        Object object = intent.getSerializableExtra("data");
        // instanceof is also false for null, so a missing extra ends the activity before any view
        // is filled in.
        if (object instanceof DMPRecommendBean) {
            recommendBean = (DMPRecommendBean) object;
        } else {
            finish();
            return;
        }

        if (recommendBean != null) {
            // A null or empty extra keeps whatever text the layout gives describeView.
            if (!TextUtils.isEmpty(recommendBean.getExtra())) {
                describeView.setText(recommendBean.getExtra());
            }
            loadGifImage();
            DMPRecommendServiceCardClickListener listener =
                    new DMPRecommendServiceCardClickListener(DMPRecommendActivity.this, recommendBean, false);
            addNextView.setOnClickListener(listener);
        } else {
            finish();
        }
    }

    public final void loadGifImage() {
        WalletImageRequest request = new WalletImageRequest(
                DMPRecommendActivity.class.getSimpleName() + "_setUrlData_show_gif", this, gifImageView)
                .setUrl(recommendBean.getPicUrl()).setListener(this);
        WalletImageLoader.loadImage(request);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
        // Returning false lets Glide go on with its default failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // Returning false lets Glide set the loaded drawable on the image view as usual.
        return false;
    }
}
