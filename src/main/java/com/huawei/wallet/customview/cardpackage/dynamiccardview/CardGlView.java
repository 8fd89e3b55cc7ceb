/*
 * Shows a payment card either as a bitmap loaded through the wallet image loader or, when no image
 * is available, as an OpenGL surface whose tilt follows a device sensor, touch and a timed scan
 * animation. Setting card settings drives the flow: the card URL is loaded on the main thread, and
 * a successful load removes the GL surface, while an empty URL or a failed load applies the
 * default background and creates the surface. Children share one FrameLayout, with the GL surface
 * at index 0 and the image card, depth background and upper-right badges above it. Rendering and
 * sensor registration follow attach, detach and visibility changes, with sensor registration run
 * on a thread pool and guarded by the sensorRegistered flag. The angle and rotation fields are
 * shared state between the sensor callback, the touch listener and the animators.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class CardGlView extends FrameLayout implements SensorEventListener {
    public static final String TAG = "CardGlView";
    public static final String FONT_SANS_SERIF = "sans-serif";
    public static final String GIF_SUFFIX = ".gif";
    /**
     * Event name for the analytics report sent after a local card file loads; its payload comes
     * from buildCardHashInfo.
     */
    public static final String EVENT_CARD_HASH = "huaweicard_card_hash";
    // Set after the scan animation; sensor angles are ignored until the device moves noticeably
    public boolean sensorHold;
    /**
     * Raw sensor x and y from the last event forwarded to the surface; while sensorHold is set,
     * new readings are compared against these with a threshold of 3 on either axis.
     */
    public float lastSensorX;
    public float lastSensorY;
    public ValueAnimator creditCardAnimator;
    /**
     * Current settings after parsing; most loaders return early or fall back when this is null,
     * and its width and height stand in for the view size while the view is still unmeasured.
     */
    public CardSettings cardSettings;
    /**
     * Corner radius in dp set by setCornerRadius; any positive value overrides the scaled
     * cardRadius attribute.
     */
    public float cornerRadius;
    public ImageView depthBgView;
    public CardView cardImageView;
    /**
     * Set by setCardSettingsDefault on the caller's thread, which may be off the main thread;
     * together with glViewPending it lets resumeRendering retry creating the GL surface.
     */
    public volatile boolean defaultApplied;
    /**
     * True when creating the GL surface was skipped because the activity's decor view was not
     * visible.
     */
    public volatile boolean glViewPending;
    public CardRounter cardRounter;
    /**
     * Guards against double registration; it is flipped synchronously before the thread-pool task
     * runs, so a second call in between does nothing.
     */
    public volatile boolean sensorRegistered;
    /**
     * Last value from onVisibilityChanged, 0 meaning visible; read by the delayed pauseIfHidden
     * check.
     */
    public volatile int lastVisibility;
    /**
     * Null until created and again after an image load removes it, so callers check it before use.
     */
    public MyGLSurfaceView glSurfaceView;
    public ImageView upperRightTipsView;
    public ImageView upperRightPicView;
    public SensorManager sensorManager;
    public Sensor sensor;
    public ValueAnimator pressZAnimator;
    /**
     * Last animated press depth from 0 to 1; the release animator is given this as its start
     * value.
     */
    public float translateZ;
    public ValueAnimator releaseZAnimator;
    public ValueAnimator rotateXDownAnimator;
    public float rotateX;
    public ValueAnimator rotateXUpAnimator;
    public ValueAnimator rotateYDownAnimator;
    public float rotateY;
    public ValueAnimator rotateYUpAnimator;
    /**
     * Tilt passed to the surface, clamped to 0 to 1 on output; between events it holds the
     * previous target so the next event can extrapolate from it.
     */
    public float angleX = 0.5f;
    public float angleY = 0.5f;
    /**
     * Only consulted in onAttachedToWindow; visibility changes resume and pause regardless of it.
     */
    public boolean autoManage = true;
    public boolean enableTouch;
    public boolean consumeTouchEvent;
    public boolean showUnionPayIcon;
    /**
     * Resource id passed to the surface when it is created; -1 when the attribute is absent.
     */
    public int bankLogoRes;
    /**
     * Range used to map finger coordinates to tilt and rotation; the defaults of 1011 by 638 come
     * from the constructor.
     */
    public int cardWidth;
    public int cardHeight;
    public float cardRadius;

    public CardGlView(Context context) {
        this(context, null);
    }

    public CardGlView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Reads the styleable attributes once; with none set, touch is off, the union pay icon is
     * shown and the radius defaults to 48. The TypedArray is recycled right away because only
     * these copied values are kept.
     */
    public CardGlView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.CardGlView);
        this.enableTouch = typedArray.getBoolean(R.styleable.CardGlView_enableTouch, false);
        this.consumeTouchEvent = typedArray.getBoolean(R.styleable.CardGlView_consumTouchEvent, false);
        this.showUnionPayIcon = typedArray.getBoolean(R.styleable.CardGlView_showUnionPayIcon, true);
        this.bankLogoRes = typedArray.getResourceId(R.styleable.CardGlView_bankLogoRes, -1);
        this.cardWidth = typedArray.getInt(R.styleable.CardGlView_cardWidth, 1011);
        this.cardHeight = typedArray.getInt(R.styleable.CardGlView_cardHeight, 638);
        this.cardRadius = typedArray.getDimension(R.styleable.CardGlView_cardRadius, 48.0f);
        typedArray.recycle();
    }

    // Linearly maps value from [fromStart, fromEnd] to [toStart, toEnd]
    public static float mapRange(float value, float fromStart, float fromEnd, float toStart, float toEnd) {
        // Example: mapRange(5, 0, 10, 100, 200) gives 100 + 100 * 0.5 = 150. Reversed ranges flip
        // the direction, and equal fromStart and fromEnd make the float division yield infinity or
        // NaN.
        return toStart + ((toEnd - toStart) * ((value - fromStart) / (fromEnd - fromStart)));
    }

    /**
     * Sets defaultApplied on every call that has settings, not only when z2 is true. With z2 true
     * the URLs are blanked first, so the later depth refresh sees an empty card URL and hides the
     * depth layer; both steps go through runOnMainThread and may run after this method returns.
     */
    private void setCardSettingsDefault(boolean z2) {
        if (this.cardSettings != null) {
            this.defaultApplied = true;
            if (z2) {
                this.cardSettings.setCardUrl("");
                this.cardSettings.setDepthBg("");
                runOnMainThread(() -> resetToDefaultBackground());
            }
            refreshDepthBackground();
        }
    }

    /**
     * Renders the text into a bitmap instead of adding a live TextView; the view's tag caches the
     * last text so the same string is not rendered twice.
     */
    private void setUpperRightTipsTwo(String str) {
        if (this.upperRightTipsView == null) {
            this.upperRightTipsView = new ImageView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.upperRightTipsView.setLayoutParams(layoutParams);
            addView(this.upperRightTipsView);
        }
        // Empty text hides the view and resets the tag, so the next non-empty text counts as
        // changed and is rendered again.
        if (TextUtils.isEmpty(str)) {
            this.upperRightTipsView.setVisibility(View.GONE);
            this.upperRightTipsView.setTag("");
            return;
        }
        boolean z2 = true;
        this.upperRightTipsView.setVisibility(View.VISIBLE);
        Object tag = this.upperRightTipsView.getTag();
        // Any non-string tag, including the initial null, counts as a change.
        if (tag instanceof String) {
            z2 = !TextUtils.equals(str, (String) tag);
        }
        this.upperRightTipsView.setTag(str);
        if (z2) {
            TextView textView = new TextView(getContext());
            textView.setPadding(dpToPx(10.0f), 0, dpToPx(10.0f), 0);
            textView.setHeight(dpToPx(24.0f));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            textView.setText(str);
            // 17 is Gravity.CENTER; the 3 and 5 below are LEFT and RIGHT, which put the badge on
            // the end side in both RTL and LTR layouts.
            textView.setGravity(17);
            textView.setTypeface(Typeface.create(FONT_SANS_SERIF, 0));
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (UiUtil.isRtlLayoutDefault()) {
                layoutParams2.gravity = 3;
                textView.setBackgroundResource(R.drawable.card_right_value_rtl_bg);
            } else {
                layoutParams2.gravity = 5;
                textView.setBackgroundResource(R.drawable.card_right_value_bg);
            }
            textView.setLayoutParams(layoutParams2);
            ViewGroup frameLayout = new FrameLayout(getContext());
            frameLayout.addView(textView);
            // The wrapper is drawn at 1248 by 780, the same base width used to scale the corner
            // radius; a null bitmap leaves the previous image in place.
            Bitmap viewBitmap = CardGlUtil.getViewBitmap(frameLayout, 1248, 780);
            if (viewBitmap != null) {
                this.upperRightTipsView.setImageBitmap(viewBitmap);
            }
        }
    }

    /**
     * Clears Glide requests and drawables from the image card and depth layer, then evicts the
     * cached card image with the same URL and size fallback that loadFileImg used for the load.
     */
    public void recycleImages() {
        if (this.cardImageView != null) {
            ImageView imageView = (ImageView) this.cardImageView.findViewById(R.id.card_gl_image);
            if (imageView != null) {
                Glide.with(BaseCommonContext.getAppContext()).clear(imageView);
                imageView.setImageDrawable(null);
            }
        }
        if (this.depthBgView != null) {
            Glide.with(BaseCommonContext.getAppContext()).clear(this.depthBgView);
            this.depthBgView.setImageDrawable(null);
        }
        if (this.cardSettings != null && !TextUtils.isEmpty(this.cardSettings.getCardUrl())) {
            int width = getWidth() == 0 ? this.cardSettings.getWidth() : getWidth();
            int height = getHeight() == 0 ? this.cardSettings.getHeight() : getHeight();
            WalletImageLoader.removeCache(this.cardSettings.getCardUrl(), width, height);
        }
        setBackground(null);
    }

    /**
     * Removes every runnable and message posted through the view's attached handler, such as the
     * delayed pause check; does nothing when detached, because getHandler then returns null.
     */
    public void clearHandlerMessages() {
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, truncated to 28.
     */
    public final int dpToPx(float f) {
        return (int) ((f * getResources().getDisplayMetrics().density) + 0.5f);
    }

    // An explicit corner radius wins; otherwise the attribute radius is scaled to the card width
    public final int getCardCornerRadius(int width) {
        // Example with the default 48 and a width of 624: 48 / 1248 * 624 = 24, then converted by
        // dp2px. A zero width keeps the unscaled value, and a zero radius returns 0 without
        // conversion.
        if (this.cornerRadius > 0.0f) {
            return UiUtil.dp2px(getContext(), this.cornerRadius);
        }
        float f = this.cardRadius;
        if (width > 0 && f > 0.0f) {
            f = (f / 1248.0f) * width;
        }
        return Float.compare(f, 0.0f) == 0 ? 0 : UiUtil.dp2px(getContext(), f);
    }

    /**
     * Press depth animators take 100 ms each, while the rotation animators take 300 ms going down
     * and 100 ms coming back, so release returns faster than press. The two x animators share the
     * XListener type and the two y animators share YListener, so each pair writes the same field.
     */
    public final void initTouchAnimators() {
        this.pressZAnimator = new ValueAnimator();
        this.pressZAnimator.setDuration(100L);
        this.pressZAnimator.setInterpolator(new DecelerateInterpolator());
        this.pressZAnimator.addUpdateListener(new UpdateListener(0));
        this.releaseZAnimator = new ValueAnimator();
        this.releaseZAnimator.setDuration(100L);
        this.releaseZAnimator.setInterpolator(new DecelerateInterpolator());
        this.releaseZAnimator.addUpdateListener(new UpdateListener(1));
        this.rotateXDownAnimator = new ValueAnimator();
        this.rotateXDownAnimator.setDuration(300L);
        this.rotateXDownAnimator.setInterpolator(new DecelerateInterpolator());
        this.rotateXDownAnimator.addUpdateListener(new XListener());
        this.rotateXUpAnimator = new ValueAnimator();
        this.rotateXUpAnimator.setDuration(100L);
        this.rotateXUpAnimator.setInterpolator(new DecelerateInterpolator());
        this.rotateXUpAnimator.addUpdateListener(new XListener());
        this.rotateYDownAnimator = new ValueAnimator();
        this.rotateYDownAnimator.setDuration(300L);
        this.rotateYDownAnimator.setInterpolator(new DecelerateInterpolator());
        this.rotateYDownAnimator.addUpdateListener(new YListener());
        this.rotateYUpAnimator = new ValueAnimator();
        this.rotateYUpAnimator.setDuration(100L);
        this.rotateYUpAnimator.setInterpolator(new DecelerateInterpolator());
        this.rotateYUpAnimator.addUpdateListener(new YListener());
    }

    /**
     * Built once; plays an int from 0 to 2000 linearly over 3 seconds, each frame handed to the
     * surface by onCreditCardValueUpdate, while AnimatorListener flattens the card at the start
     * and restores tilt at the end.
     */
    public final void initCreditCardAnimator() {
        if (this.creditCardAnimator == null) {
            this.creditCardAnimator = new ValueAnimator();
            this.creditCardAnimator.setIntValues(0, 2000);
            this.creditCardAnimator.setDuration(3000L);
            this.creditCardAnimator.setInterpolator(new LinearInterpolator());
            this.creditCardAnimator.addUpdateListener(animator -> onCreditCardValueUpdate(animator));
            this.creditCardAnimator.addListener(new AnimatorListener());
        }
    }

    /**
     * Does nothing if a surface already exists. Creation is deferred while the activity's decor
     * view is not visible, and glViewPending then lets resumeRendering retry later.
     */
    public final void initGlSurfaceView() {
        if (this.glSurfaceView == null) {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
                    LogC.info(TAG, "activity in background", false);
                    this.glViewPending = true;
                    return;
                }
            }
            this.glViewPending = false;
            this.glSurfaceView = new MyGLSurfaceView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = 17;
            this.glSurfaceView.setLayoutParams(layoutParams);
            this.glSurfaceView.setBankLogoRes(this.bankLogoRes);
            this.glSurfaceView.setShowUnionPayIcon(this.showUnionPayIcon);
            // Index 0 keeps the surface beneath the image card, the depth layer and the badges.
            addView(this.glSurfaceView, 0);
            if (getContext().getSystemService("sensor") instanceof SensorManager) {
                this.sensorManager = (SensorManager) getContext().getSystemService("sensor");
            }
            // The sensor is looked up only here and removeGlSurfaceView clears it, so
            // registerSensor and unregisterSensor only act while a surface exists.
            this.sensor = this.sensorManager.getDefaultSensor(9);
            // Touch handling and its animators exist only if enableTouch was already true when the
            // surface was created.
            if (this.enableTouch) {
                this.glSurfaceView.setOnTouchListener(new GLViewTouchListener());
                initTouchAnimators();
            }
            this.glSurfaceView.setCardSettings(this.cardSettings);
            // A surface created while detached waits for attach or a visibility change before it
            // resumes.
            if (isAttachedToWindow()) {
                resumeRendering();
            }
        }
    }

    public boolean isDefaultApplied() {
        return this.defaultApplied;
    }

    public boolean isSettingsDefault() { return isDefaultApplied(); }

    public void cancelPendingCallbacks() { clearHandlerMessages(); }

    /**
     * Runs the reset on the calling thread, unlike the queued reset in setCardSettingsDefault.
     */
    public void resetCard() { resetToDefaultBackground(); }

    /**
     * Each frame also replaces any background, such as the default drawable, with a transparent
     * color.
     */
    public final void onCreditCardValueUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        MyGLSurfaceView myGLSurfaceView = this.glSurfaceView;
        if (myGLSurfaceView != null) {
            myGLSurfaceView.setCreditCardValue(value);
        }
        setBackgroundColor(0);
    }

    public final void loadFileImg(String str) {
        // An empty path only hides the image card; the GL surface and the defaults are left to the
        // caller.
        if (TextUtils.isEmpty(str)) {
            CardView cardView = this.cardImageView;
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Loads into a finishing or destroyed activity are skipped.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Before layout the view size is 0, so the settings' size is used instead; recycleImages
        // applies the same fallback.
        int width;
        if (getWidth() == 0) {
            width = this.cardSettings.getWidth();
        } else {
            width = getWidth();
        }
        int height;
        if (getHeight() == 0) {
            height = this.cardSettings.getHeight();
        } else {
            height = getHeight();
        }
        // The image card is inflated once and reused; it goes just above the surface when one sits
        // at index 0, and at the bottom otherwise.
        if (this.cardImageView == null) {
            this.cardImageView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_gl_view_image, (ViewGroup) null);
            this.cardImageView.setRadius(getCardCornerRadius(width));
            addView(this.cardImageView, getChildAt(0) instanceof MyGLSurfaceView ? 1 : 0);
        }
        ImageView imageView = (ImageView) this.cardImageView.findViewById(R.id.card_gl_image);
        this.cardImageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        CardSettings settings = this.cardSettings;
        // For rounter sources "1" and "3" the previous Glide request is left in place; every other
        // source clears it before the new load.
        if (settings != null && settings.getRounter() != null && ("1".equals(this.cardSettings.getRounter().getSource()) || "3".equals(this.cardSettings.getRounter().getSource()))) {
            LogC.info(TAG, "loadFileImg no need clear glide", false);
        } else {
            Glide.with(getContext()).clear(imageView);
        }
        setBackgroundResource(R.color.transparent);
        boolean isNetworkUrl = URLUtil.isNetworkUrl(str);
        LogC.info(TAG, "loadFileImg net url " + isNetworkUrl, false);
        // The first request argument is true for a local path. A true result counts as success: a
        // local GIF gets a second load that uses the current drawable as placeholder, local files
        // are reported with their pixel hash, and the GL surface is removed.
        if (WalletImageLoader.loadImage(new WalletImageRequest(!isNetworkUrl, "CardGlView_url", getContext(), imageView).setUrl(str).setWidth(width).setHeight(height))) {
            if (!isNetworkUrl && str.endsWith(GIF_SUFFIX)) {
                WalletImageLoader.loadImage(new WalletImageRequest("CardGlView_gif_url", getContext(), imageView).setUrl(str).setWidth(width).setHeight(height).setRequestOptions(new RequestOptions().placeholder(imageView.getDrawable())));
            }
            if (!isNetworkUrl) {
                WalletHiAnalytics.reportBiEvent(0, EVENT_CARD_HASH, buildCardHashInfo(str));
            }
            removeGlSurfaceView();
        } else {
            // A failed load hides the image card and falls back to defaults, which blanks the URLs
            // and recreates the GL surface.
            this.cardImageView.setVisibility(View.GONE);
            setCardSettingsDefault(true);
        }
        LogC.info(TAG, "loadFileImg end", false);
    }

    // Pauses rendering if the view is still hidden after the delay
    public final void pauseIfHidden() {
        if (this.lastVisibility != 0) {
            pauseRendering();
        }
    }

    /**
     * Runs on a pool thread via registerSensor; a RuntimeException from the manager is logged and
     * swallowed.
     */
    public final void doRegisterSensor() {
        try {
            this.sensorManager.registerListener(this, this.sensor, 1);
        } catch (RuntimeException e) {
            LogC.error(TAG, "RuntimeException Sensor register error", false);
        }
    }

    /**
     * Swaps the image card for the default drawable and a GL surface; initGlSurfaceView leaves an
     * existing surface untouched.
     */
    public final void resetToDefaultBackground() {
        LogC.info(TAG, "setCardSettingsDefault true", false);
        setBackgroundResource(R.drawable.huaweicard_bg);
        CardView cardView = this.cardImageView;
        if (cardView != null) {
            removeView(cardView);
            this.cardImageView = null;
        }
        initGlSurfaceView();
    }

    /**
     * Shows a depth layer only when both the card URL and the depth background are set; otherwise
     * any existing layer is hidden, not removed. The layer is added above earlier children, and a
     * null bitmap from createCardBitmap keeps the previous image.
     */
    public final void loadDepthBackground() {
        CardSettings settings = this.cardSettings;
        if (settings == null || TextUtils.isEmpty(settings.getCardUrl()) || TextUtils.isEmpty(this.cardSettings.getDepthBg())) {
            ImageView imageView = this.depthBgView;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            return;
        }
        if (this.depthBgView == null) {
            this.depthBgView = new ImageView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.depthBgView.setLayoutParams(layoutParams);
            addView(this.depthBgView);
        }
        this.depthBgView.setVisibility(View.VISIBLE);
        Bitmap bitmapCreateCardBitmap = CardGlUtil.createCardBitmap(getContext(), this.cardSettings);
        if (bitmapCreateCardBitmap != null) {
            this.depthBgView.setImageBitmap(bitmapCreateCardBitmap);
        }
    }

    public final void setUpperRightPicTwo() {
        showUpperRightPic();
    }

    public final void applyUpperRightTips(String str) {
        setUpperRightTipsTwo(str);
    }

    public final void doUnregisterSensor() {
        try {
            this.sensorManager.unregisterListener(this);
        } catch (RuntimeException e) {
            LogC.error(TAG, "RuntimeException Sensor unregister error", false);
        }
    }

    public final void loadCardImage(String str) {
        // May run now or later depending on runOnMainThread, so callers cannot assume the image
        // card exists when this returns.
        runOnMainThread(() -> loadFileImg(str));
    }

    public final void runOnMainThread(Runnable runnable) {
        // Off the main thread the task is always posted to the main looper. On the main thread it
        // runs at once for rounter sources "1" and "2" or once the view has a width; otherwise it
        // is posted to the main queue so the view can be measured first.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            CardSettings settings = this.cardSettings;
            if (settings != null && settings.getRounter() != null && ("1".equals(this.cardSettings.getRounter().getSource()) || "2".equals(this.cardSettings.getRounter().getSource()))) {
                runnable.run();
            } else if (getWidth() != 0) {
                runnable.run();
            } else {
                new Handler().post(runnable);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public final void registerSensor() {
        // Needs both a manager and a sensor, so this does nothing before a surface exists or after
        // one is removed. The flag is set here on the caller's thread before the pool task
        // performs the registration.
        if (this.sensorManager != null && this.sensor != null && !this.sensorRegistered) {
            this.sensorRegistered = true;
            LogC.info(TAG, "registerSensor Sensor", false);
            ThreadPoolFactory.execute(10010, TAG, "registerSensor", () -> doRegisterSensor());
        }
    }

    public final void removeGlSurfaceView() {
        // Pauses first, which unregisters the listener while sensor is still non-null; clearing
        // sensor before that step would make unregisterSensor skip.
        if (this.glSurfaceView != null) {
            pauseRendering();
            removeView(this.glSurfaceView);
            this.glSurfaceView = null;
            this.sensor = null;
        }
    }

    public final LinkedHashMap<String, String> buildCardHashInfo(@Nullable String str) {
        // Every return holds the four keys hash, error, filePath and filename, with hash "0" and a
        // reason in error on any failure. On success the hash is Arrays.hashCode over the decoded
        // pixel bytes, so it follows the image content rather than the file bytes; the full decode
        // runs on the calling thread, the main thread when reached from loadFileImg.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (StringUtil.isEmpty(str)) {
            linkedHashMap.put("hash", "0");
            linkedHashMap.put("error", "Null or empty path");
            linkedHashMap.put("filePath", "");
            linkedHashMap.put("filename", "");
            return linkedHashMap;
        }
        try {
            File file = new File(str);
            linkedHashMap.put("filePath", str);
            if (!file.exists()) {
                linkedHashMap.put("hash", "0");
                linkedHashMap.put("error", "Card file not exists");
                linkedHashMap.put("filename", "");
                return linkedHashMap;
            }
            // getCanonicalPath may throw IOException, and Paths.get may throw
            // InvalidPathException, a subclass of IllegalArgumentException; both are caught below.
            linkedHashMap.put("filename", Paths.get(file.getCanonicalPath()).getFileName().toString());
            Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(str);
            if (bitmapDecodeFile == null) {
                linkedHashMap.put("hash", "0");
                linkedHashMap.put("error", "Card file decode failed");
                return linkedHashMap;
            }
            ByteBuffer byteBufferAllocate = ByteBuffer.allocate(bitmapDecodeFile.getByteCount());
            bitmapDecodeFile.copyPixelsToBuffer(byteBufferAllocate);
            linkedHashMap.put("error", "");
            linkedHashMap.put("hash", String.valueOf(Arrays.hashCode(byteBufferAllocate.array())));
            return linkedHashMap;
        } catch (IOException | IllegalArgumentException exc) {
            linkedHashMap.put("hash", "0");
            // Keys filled before the exception are kept, and only the missing ones are added as
            // empty strings.
            if (!linkedHashMap.containsKey("filePath")) {
                linkedHashMap.put("filePath", "");
            }
            if (!linkedHashMap.containsKey("filename")) {
                linkedHashMap.put("filename", "");
            }
            linkedHashMap.put("error", "Decode card file with exception " + exc.getClass().getSimpleName());
            return linkedHashMap;
        }
    }

    public void startScanAnimation() {
        // Creates the animator on first use; AnimatorListener keeps the sensor unregistered for
        // the three seconds of the scan.
        initCreditCardAnimator();
        this.creditCardAnimator.start();
    }

    public final void refreshDepthBackground() {
        runOnMainThread(() -> loadDepthBackground());
    }

    public final void showUpperRightPic() {
        if (this.upperRightPicView == null) {
            this.upperRightPicView = new ImageView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = dpToPx(24.0f);
            layoutParams.width = dpToPx(24.0f);
            layoutParams.topMargin = dpToPx(16.0f);
            layoutParams.setMarginEnd(dpToPx(16.0f));
            this.upperRightPicView.setBackgroundResource(R.drawable.huaweicard_status_error_ic);
            if (UiUtil.isRtlLayoutDefault()) {
                layoutParams.gravity = 3;
            } else {
                layoutParams.gravity = 5;
            }
            this.upperRightPicView.setLayoutParams(layoutParams);
            addView(this.upperRightPicView);
        }
    }

    public void resumeRendering() {
        // Retries a deferred surface only after defaults were applied, since surfaces are created
        // on the default path; it then resumes the surface and registers the sensor while the view
        // is VISIBLE.
        if (this.defaultApplied && this.glViewPending) {
            LogC.info(TAG, "all child is none", false);
            initGlSurfaceView();
        }
        if (this.glSurfaceView != null && getVisibility() == View.VISIBLE) {
            this.glSurfaceView.resume();
            registerSensor();
        }
    }

    public void startScanAnimationNow() {
        // Same steps as startScanAnimation.
        initCreditCardAnimator();
        this.creditCardAnimator.start();
    }

    public void pauseRendering() {
        // Unregisters the sensor before pausing; both steps are skipped when there is no surface.
        if (this.glSurfaceView != null) {
            unregisterSensor();
            this.glSurfaceView.pause();
        }
    }

    public CardRounter getCardRounter() {
        return this.cardRounter;
    }

    public CardSettings getCardSettings() {
        return this.cardSettings;
    }

    public final void unregisterSensor() {
        // Mirror of registerSensor; the flag is cleared at once, so a later registerSensor can
        // queue a new registration even before this task has run.
        if (this.sensorManager != null && this.sensor != null && this.sensorRegistered) {
            this.sensorRegistered = false;
            LogC.info(TAG, "unregisterSensor mSensor", false);
            ThreadPoolFactory.execute(10010, TAG, "unregisterSensor", () -> doUnregisterSensor());
        }
    }

    public void refreshCardSettings() {
        // Reloads from the current settings without parsing them again, unlike setCardSettings.
        CardSettings settings = this.cardSettings;
        if (settings != null) {
            loadCardImage(settings.getCardUrl());
            setCardSettingsDefault(TextUtils.isEmpty(this.cardSettings.getCardUrl()));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Resuming on attach is skipped when autoManage is false, while detach pauses regardless.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.autoManage) {
            resumeRendering();
        }
    }

    /**
     * Pauses the surface and sensor, then clears messages posted through the view's handler,
     * including the delayed visibility check.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseRendering();
        clearHandlerMessages();
    }

    /**
     * Maps the first two readings from -10..10 to -2..2, with x reversed: values[0] of 0 gives
     * targetX 0, and 10 gives -2. The value sent is the previous target plus the change, so from
     * the initial 0.5 a reading with target 0 sends 0.5 + 0.5 - 0 = 1.0, kept within 0..1 by the
     * clamps.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float targetX = mapRange(sensorEvent.values[0], 10.0f, -10.0f, -2.0f, 2.0f);
        float targetY = mapRange(sensorEvent.values[1], -10.0f, 10.0f, -2.0f, 2.0f);
        float currentX = this.angleX;
        this.angleX = currentX + (currentX - targetX);
        float currentY = this.angleY;
        this.angleY = currentY + (currentY - targetY);
        if (this.angleX > 1.0d) {
            this.angleX = 1.0f;
        }
        if (this.angleY > 1.0d) {
            this.angleY = 1.0f;
        }
        if (this.angleX < 0.0d) {
            this.angleX = 0.0f;
        }
        if (this.angleY < 0.0d) {
            this.angleY = 0.0f;
        }
        // While sensorHold is set, readings are not forwarded and lastSensorX/Y stay fixed; a move
        // of more than 3 on either axis clears the hold, and the next event is forwarded.
        if (!this.sensorHold) {
            this.lastSensorX = sensorEvent.values[0];
            this.lastSensorY = sensorEvent.values[1];
            MyGLSurfaceView myGLSurfaceView = this.glSurfaceView;
            if (myGLSurfaceView != null) {
                myGLSurfaceView.setAngle(this.angleX, this.angleY);
            }
        } else if (Math.abs(this.lastSensorX - sensorEvent.values[0]) > 3.0d || Math.abs(this.lastSensorY - sensorEvent.values[1]) > 3.0d) {
            this.sensorHold = false;
        }
        // The unclamped targets are stored last, so the next event extrapolates from this reading
        // rather than from the value that was sent.
        this.angleX = targetX;
        this.angleY = targetY;
    }

    /**
     * A hidden view keeps rendering for 10 seconds; pauseIfHidden then pauses only if no later
     * VISIBLE change arrived, so short hides leave the surface running.
     */
    @Override
    public void onVisibilityChanged(View view, int i) {
        this.lastVisibility = i;
        if (i == 0) {
            resumeRendering();
        } else {
            postDelayed(() -> pauseIfHidden(), 10000L);
        }
    }

    public void setAutoManage(boolean autoManage) {
        this.autoManage = autoManage;
    }

    public void setCardRounter(CardRounter cardRounter) {
        this.cardRounter = cardRounter;
    }

    public void setCardSettings(CardSettings cardSettings) {
        // Parses the settings through CardGlUtil, clears the card number on the parsed object and
        // loads its image, with an empty URL taking the default path. A null parse result only
        // hides the image card and leaves cardSettings null.
        LogC.info(TAG, "setCardSettings start", false);
        CardSettings parsedSettings = CardGlUtil.parseCardImageUrl(cardSettings);
        this.cardSettings = parsedSettings;
        if (parsedSettings != null) {
            parsedSettings.setCardNum(null);
            loadCardImage(this.cardSettings.getCardUrl());
            setCardSettingsDefault(TextUtils.isEmpty(this.cardSettings.getCardUrl()));
        } else {
            loadCardImage("");
        }
    }

    public void setCardSettingsWithSingleUrl(CardSettings cardSettings) {
        // Uses the single card image URL for both the card and the depth background, changing the
        // given object, which this view then keeps.
        if (cardSettings == null) {
            LogC.error(TAG, "setCardSettingsWithSingleUrl, settings is null!", false);
            return;
        }
        LogC.info(TAG, "setCardSettingsWithSingleUrl, start", false);
        this.cardSettings = cardSettings;
        cardSettings.setCardUrl(cardSettings.getCardImageUrl());
        this.cardSettings.setDepthBg(cardSettings.getCardImageUrl());
        loadCardImage(this.cardSettings.getCardUrl());
        setCardSettingsDefault(TextUtils.isEmpty(this.cardSettings.getCardUrl()));
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setUpperRightPic() {
        runOnMainThread(() -> setUpperRightPicTwo());
    }

    public void setUpperRightTips(String str) {
        runOnMainThread(() -> applyUpperRightTips(str));
    }

    /**
     * Attached only when enableTouch was true at surface creation, and it relies on the animators
     * built by initTouchAnimators.
     */
    public class GLViewTouchListener implements View.OnTouchListener {
        private GLViewTouchListener() {
        }

        public final float clamp(float f, float min, float max) {
            if (f < min) {
                return min;
            }
            if (f > max) {
                return max;
            }
            return f;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // enableTouch is a public field and can change after the listener is attached, so it
            // is checked again here.
            if (!CardGlView.this.enableTouch) {
                return CardGlView.this.consumeTouchEvent;
            }
            CardGlView.this.setBackgroundColor(0);
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Finger position maps to a tilt from 1 at the left and top edges to 0 at the right
            // and bottom: x at a quarter of cardWidth gives 0.75, and the matching rotation target
            // is -2 + 4 * 0.25 = -1.
            float targetX = CardGlView.mapRange(x, 0.0f, CardGlView.this.cardWidth, 1.0f, 0.0f);
            float targetY = CardGlView.mapRange(y, 0.0f, CardGlView.this.cardHeight, 1.0f, 0.0f);
            CardGlView cardGlView = CardGlView.this;
            float currentX = cardGlView.angleX;
            cardGlView.angleX = currentX + (currentX - targetX);
            float currentY = cardGlView.angleY;
            cardGlView.angleY = currentY + (currentY - targetY);
            cardGlView.angleX = clamp(cardGlView.angleX, 0.0f, 1.0f);
            cardGlView.angleY = clamp(cardGlView.angleY, 0.0f, 1.0f);
            if (cardGlView.glSurfaceView != null) {
                cardGlView.glSurfaceView.setAngle(cardGlView.angleX, cardGlView.angleY);
            }
            float mappedRotateX = CardGlView.mapRange(x, 0.0f, cardGlView.cardWidth, -2.0f, 2.0f);
            float mappedRotateY = CardGlView.mapRange(y, 0.0f, cardGlView.cardHeight, 2.0f, -2.0f);
            float targetRotateX = clamp(mappedRotateX, -2.0f, 2.0f);
            float targetRotateY = clamp(mappedRotateY, -2.0f, 2.0f);
            cardGlView.angleX = targetX;
            cardGlView.angleY = targetY;
            // Action 0 is DOWN, 1 is UP and 2 is MOVE; any other action, such as cancel, only
            // updates the tilt.
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action == 2 && cardGlView.glSurfaceView != null) {
                        cardGlView.glSurfaceView.setRotateX(targetRotateX);
                        cardGlView.glSurfaceView.setRotateY(targetRotateY);
                    }
                } else {
                    // On release, unfinished press animations are cancelled and the up animators
                    // run from the current values back to 0; the sensor then takes over again with
                    // no hold.
                    if (cardGlView.pressZAnimator.isRunning()) {
                        cardGlView.pressZAnimator.cancel();
                    }
                    cardGlView.releaseZAnimator.setFloatValues(cardGlView.translateZ, 0.0f);
                    cardGlView.releaseZAnimator.start();
                    if (cardGlView.rotateXDownAnimator.isRunning()) {
                        cardGlView.rotateXDownAnimator.cancel();
                    }
                    cardGlView.rotateXUpAnimator.setFloatValues(cardGlView.rotateX, 0.0f);
                    cardGlView.rotateXUpAnimator.start();
                    if (cardGlView.rotateYDownAnimator.isRunning()) {
                        cardGlView.rotateYDownAnimator.cancel();
                    }
                    cardGlView.rotateYUpAnimator.setFloatValues(cardGlView.rotateY, 0.0f);
                    cardGlView.rotateYUpAnimator.start();
                    cardGlView.registerSensor();
                    cardGlView.sensorHold = false;
                }
            } else {
                // On press the depth goes from 0 to 1 and the rotation moves toward the finger
                // over 300 ms, and the sensor is unregistered so its readings do not overwrite the
                // touch tilt.
                cardGlView.pressZAnimator.setFloatValues(0.0f, 1.0f);
                cardGlView.pressZAnimator.start();
                cardGlView.rotateXDownAnimator.setFloatValues(0.0f, targetRotateX);
                cardGlView.rotateXDownAnimator.start();
                cardGlView.rotateYDownAnimator.setFloatValues(0.0f, targetRotateY);
                cardGlView.rotateYDownAnimator.start();
                cardGlView.unregisterSensor();
            }
            // Returns consumeTouchEvent for every action.
            return cardGlView.consumeTouchEvent;
        }
    }

    /**
     * Android calls onAnimationEnd after a cancel as well, so a cancelled scan also restores tilt
     * and re-registers the sensor.
     */
    public class AnimatorListener implements Animator.AnimatorListener {
        private AnimatorListener() {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (CardGlView.this.glSurfaceView != null) {
                // Ends at angle (0, 1) and hands control back to the sensor with sensorHold set,
                // so this pose stays until the device moves by more than 3 on either axis.
                CardGlView.this.glSurfaceView.setAngle(0.0f, 1.0f);
                CardGlView.this.glSurfaceView.setFlat(false);
            }
            if (CardGlView.this.sensorManager != null) {
                CardGlView.this.sensorHold = true;
                CardGlView.this.registerSensor();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // The sensor is stopped for the whole scan so it cannot override the flat pose set
            // here.
            CardGlView.this.unregisterSensor();
            if (CardGlView.this.glSurfaceView != null) {
                CardGlView.this.glSurfaceView.setAngle(0.5f, 0.5f, 0.3f);
                CardGlView.this.glSurfaceView.setFlat(true);
            }
        }
    }

    /**
     * direction 0 means press and any other value means release. It reads the animated fraction,
     * not the value, so translateZ runs from 0 to 1 on press and from 1 to 0 on release, whatever
     * float values the animator was given.
     */
    public class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public int direction;

        public UpdateListener(int direction) {
            this.direction = direction;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (this.direction == 0) {
                CardGlView.this.translateZ = valueAnimator.getAnimatedFraction();
            } else {
                CardGlView.this.translateZ = 1.0f - valueAnimator.getAnimatedFraction();
            }
            if (CardGlView.this.glSurfaceView != null) {
                CardGlView.this.glSurfaceView.setTranslateZ(CardGlView.this.translateZ);
            }
        }
    }

    /**
     * Shared by the down and up x animators; the stored rotateX becomes the start value of the up
     * animator on release.
     */
    public class XListener implements ValueAnimator.AnimatorUpdateListener {
        private XListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            CardGlView.this.rotateX = (Float) valueAnimator.getAnimatedValue();
            if (CardGlView.this.glSurfaceView != null) {
                CardGlView.this.glSurfaceView.setRotateX(CardGlView.this.rotateX);
            }
        }
    }

    /**
     * Same as XListener, for the rotation about y.
     */
    public class YListener implements ValueAnimator.AnimatorUpdateListener {
        private YListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            CardGlView.this.rotateY = (Float) valueAnimator.getAnimatedValue();
            if (CardGlView.this.glSurfaceView != null) {
                CardGlView.this.glSurfaceView.setRotateY(CardGlView.this.rotateY);
            }
        }
    }
}
