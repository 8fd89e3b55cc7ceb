/*
 * Shows a rotating text advertisement: the first item's view is inflated with margins, and its
 * title switcher shows that item's description. With more than one item, a handler message fires
 * every five seconds. Each message advances the index cyclically, animates the title forward and
 * registers the new item on the same view. The class also supplies the title switcher's child text
 * views, reusing views kept in a pool indexed by the current item.
 */
package com.huawei.wallet.ui.ad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.huawei.base.R;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.ad.hiadsdk.AdItem;
import com.huawei.wallet.ui.ad.model.AdInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdTextView extends AdLoaderView implements ViewSwitcher.ViewFactory {
    private static final String TAG = AdTextView.class.getSimpleName();

    private List<AdItem> adItems = null;

    /**
     * Index into adItems of the ad shown, kept in 0..size-1 by handleSwitchMessage; makeView also
     * uses it as the pool slot.
     */
    private int currentIndex = 0;

    private View currentView = null;

    private AutoScrollTextView titleView = null;

    private ArrayList<TextView> textViewPool = new ArrayList<TextView>();

    /**
     * True until makeView creates its first text view, which is returned without entering the
     * pool.
     */
    private boolean firstView = true;

    private Handler switchHandler = null;

    /**
     * Holds the view weakly so queued switch messages do not keep a detached view alive.
     */
    static class LocalHandler extends Handler {

        private WeakReference<AdTextView> viewRef;

        public LocalHandler(AdTextView view) {
            viewRef = new WeakReference<AdTextView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdTextView view = viewRef.get();
            if (view == null) {
                LogC.e(TAG, "NativeViewPager handle  is null", false);
                return;
            }
            view.handleSwitchMessage(msg);
        }
    }

    private void handleSwitchMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Dropping queued 100 messages first leaves at most the one that switchContent
                // queues next. Example with three items: the index goes 0, 1, 2, then 3, which is
                // not below size 3, so it wraps to 0.
                switchHandler.removeMessages(100);
                currentIndex++;
                currentIndex = currentIndex >= adItems.size() ? 0 : currentIndex;
                switchContent();
                break;
            default:
                break;
        }
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTextView(Context context) {
        super(context);
    }

    @Override
    public void setAdItems(List<AdItem> adList) {
        // adList must be non-null and non-empty, since size() and get(0) throw otherwise.
        LogC.i(TAG, "NativeViewPager onLoadComplete adList size: " + adList.size(), false);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // 固定获取第一个显示
        AdItem adItem = adList.get(0);

        int leftRight = (int) mContext.getResources().getDimension(R.dimen.ad_text_layout_rightleft);
        int topBottom = (int) mContext.getResources().getDimension(R.dimen.ad_text_layout_topbottom);
        currentView = adItem.createView(mContext, inflater, adWidth, adHeight);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = leftRight;
        lp.rightMargin = leftRight;
        lp.topMargin = topBottom;
        lp.bottomMargin = topBottom;

        addView(currentView, lp);

        titleView = (AutoScrollTextView) currentView.findViewById(R.id.ad_title);
        // Registers this view as the factory, so the title switcher's child text views come from
        // makeView.
        titleView.setFactory(this);

        INativeAd iNativeAd = adItem.getNativeAd();
        // The description is set only for a valid native ad; otherwise the title keeps no text.
        if (iNativeAd != null && iNativeAd.isValid()) {
            titleView.setText(adItem.getNativeAd().getDescription());
        }

        this.adItems = adList;

        // A single ad never rotates. The first switch comes 5 × 1000 = 5000 ms after setup, and
        // the handler is created once and reused on later calls.
        if (adItems.size() > 1) {
            if (switchHandler == null) {
                switchHandler = new LocalHandler(this);
            }
            switchHandler.sendEmptyMessageDelayed(100, 5 * 1000);
        }
    }

    public void switchContent() {
        // Runs on every switch, even when the next ad is invalid and its text is left unchanged.
        titleView.applyForwardAnimations();

        AdItem adItem = adItems.get(currentIndex);
        INativeAd iNativeAd = adItem.getNativeAd();
        if (iNativeAd != null && iNativeAd.isValid()) {
            // The same inflated view is registered again, now with the item being shown.
            AdItem.registerNativeView(currentView, adItem);
            titleView.setText(adItem.getNativeAd().getDescription());
        }

        // Rescheduling here keeps the rotation going every five seconds for as long as the view's
        // handler lives.
        switchHandler.sendEmptyMessageDelayed(100, 5 * 1000);
    }

    @Override
    public View makeView() {
        // Reuses the pooled view at currentIndex when present. Trace at index 0: the first call
        // finds an empty pool, builds a view, clears firstView and returns it unpooled. The next
        // call builds another and stores it at slot 0, so later calls at index 0 return that view.
        TextView titleView = textViewPool.size() > currentIndex ? textViewPool.get(currentIndex) : null;
        if (titleView == null) {
            titleView = new TextView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(layoutParams);

            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setSingleLine();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.ad_text_textsize));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(mContext.getResources().getColor(R.color.primarycolor));

            if (firstView) {
                firstView = false;
                return titleView;
            } else {
                textViewPool.add(currentIndex, titleView);
            }
        }

        return titleView;
    }

    @Override
    public void setAdInfos(List<AdInfo> adList) {

    }
}
