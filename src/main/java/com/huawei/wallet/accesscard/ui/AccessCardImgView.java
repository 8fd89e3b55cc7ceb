/*
 * Holds one inflated ImageView and loads pictures into it through WalletImageLoader, either from a
 * resource id or from a URL. A URL load first checks that the context is set and, when the context
 * is an activity, that it is neither finishing nor destroyed. A failed URL load sends message 0 to
 * the handler. The handler checks the context on a pool thread and posts message 1 back, and
 * message 1 loads the stored imageUrl again. That retry request carries no listener, so a failure
 * there does not start another retry.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public class AccessCardImgView extends LinearLayout {
    public static final int MSG_PREPARE_LOAD = 0;

    public static final int MSG_SHOW_IMAGE = 1;

    public static final String TAG = "AccessCardImgView";

    /**
     * Set by initView in every constructor. The load paths check it for null before using it.
     */
    public Context context;

    /**
     * The last URL passed to showImage, read again by the retry on message 1.
     */
    public String imageUrl;

    public ImageView imageView;

    /**
     * The handler is created with no explicit Looper, so its messages run on the thread that
     * constructed the view. Returning false from the callback also lets the Handler's own
     * handleMessage run.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                // Message 0 moves to a pool task that rechecks the context before posting message
                // 1 back to the handler's thread.
                ThreadPoolFactory.executeByType(10010, AccessCardImgView.TAG, "handleMessage", new WalletRunnable() {
                    @Override
                    public void run() {
                        if (AccessCardImgView.this.context == null) {
                            LogC.k(AccessCardImgView.TAG, "Picture loading failed,activity is Destroyed");
                        } else {
                            AccessCardImgView.this.handler.sendEmptyMessage(1);
                        }
                    }
                });
            } else if (what == 1) {
                if (AccessCardImgView.this.context == null) {
                    LogC.k(AccessCardImgView.TAG, "Picture loading failed,activity is Destroyed");
                    return false;
                }
                // Reloads imageUrl without a listener, so the retry is attempted once for each
                // failure reported by showImage.
                WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardImgView_handleMessage_access_card_img", AccessCardImgView.this.context, AccessCardImgView.this.imageView).setUrl(AccessCardImgView.this.imageUrl));
            }
            return false;
        }
    });

    public AccessCardImgView(Context context) {
        super(context);
        initView(context);
    }

    public AccessCardImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccessCardImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflates with attach set to true, so the layout becomes this view's child and
        // access_card_img can be found inside it.
        LayoutInflater.from(context).inflate(R.layout.access_card_gif_view, this, true);
        this.imageView = (ImageView) findViewById(R.id.access_card_img);
    }

    /**
     * Loads a drawable resource. It skips the load when the context is null or is an activity that
     * is finishing. Unlike showImage, it does not check isDestroyed.
     */
    public void showImageResource(int imgResId) {
        Context currentContext = this.context;
        if (currentContext == null) {
            LogC.k(TAG, "Picture loading failed,activity is Destroyed");
        } else if ((currentContext instanceof Activity) && ((Activity) currentContext).isFinishing()) {
            LogC.m(TAG, "activity isFinish, enable to glide image", false);
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardImgView_showImg_access_card_img", this.context, this.imageView).setResId(imgResId));
        }
    }

    public void showImage(String url) {
        // The URL is stored first so that the retry on message 1 can reload it.
        this.imageUrl = url;
        if (this.context == null) {
            LogC.k(TAG, "Picture loading failed,context == null");
            return;
        }
        Context currentContext = this.context;
        if ((currentContext instanceof Activity) && (((Activity) currentContext).isFinishing() || ((Activity) currentContext).isDestroyed())) {
            LogC.m(TAG, "Picture loading failed, activity is Destroyed", false);
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "AccessCardImgView_showImg_access_card_img", this.context, this.imageView).setUrl(url).setListener(new RequestListener<Drawable>() {
                // Returning false in both callbacks lets Glide carry on with its normal handling
                // of the target.
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    LogC.m(AccessCardImgView.TAG, "onLoadFailed", false);
                    // Starts the retry path through the handler.
                    AccessCardImgView.this.handler.sendEmptyMessage(0);
                    return false;
                }
            }));
        }
    }
}
