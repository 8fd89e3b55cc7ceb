/*
 * Feeds a view pager with one page per benefits entry, and on some screens returns a page width
 * below the full pager width. instantiateItem inflates a data-bound page, binds the entry and adds
 * the page to the container. It returns a ViewHolder as the page key, which isViewFromObject and
 * destroyItem use to find the root view. Each page loads its icon through the image loader and its
 * background bitmap on a worker thread, then applies the bitmap on the UI thread. Clicks pass
 * through onItemClick, which drops repeated clicks before calling the listener.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.NoPrepayBenefitsItemBinding;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.function.Consumer;

public class BenefitsBannerAdapter
        extends HwPagerAdapter {
    public static final String COLOR_PRIMARY = "#E84026";
    public static final String COLOR_SECONDARY = "#E87361";

    public final List<TransBenefitsBean> benefitsList;
    public final Context context;
    /**
     * When true, getPageWidth always returns 1.0.
     */
    public boolean fullPageWidth;

    /**
     * Optional; while it is null, clicks are only reported to the analytics instrumentation.
     */
    public Consumer<TransBenefitsBean> itemClickListener;

    public BenefitsBannerAdapter(Context context, List<TransBenefitsBean> benefitsList) {
        this.context = context;
        this.benefitsList = benefitsList;
    }

    @HAInstrumented
    public final void onItemClick(TransBenefitsBean bean, View view) {
        // Repeated clicks on the same view id skip the listener, but both branches still report
        // the click to the analytics instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
        } else {
            if (this.itemClickListener != null) {
                this.itemClickListener.accept(bean);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public void setOnItemClickListener(Consumer<TransBenefitsBean> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the ViewHolder returned by instantiateItem, so its root is the view to
        // remove.
        container.removeView(((BenefitsBannerAdapter.ViewHolder) object).root);
    }

    public void setFullPageWidth(boolean fullPageWidth) {
        this.fullPageWidth = fullPageWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; instantiateItem reads the list without a null check
        // and relies on this.
        return this.benefitsList == null ? 0 : this.benefitsList.size();
    }

    @Override
    public float getPageWidth(int position) {
        boolean isScreenStatusOne = UiUtil.getScreenStatus(this.context) == 1;
        boolean isPadLandscape = UiUtil.isPad(this.context) && UiUtil.getPadOrientation(this.context) == 2;
        boolean isPadPortrait = UiUtil.isPad(this.context) && UiUtil.getPadOrientation(this.context) == 1;
        // The narrow width applies only when fullPageWidth is false and at least one of the three
        // screen checks holds.
        if (!this.fullPageWidth && (isScreenStatusOne || isPadLandscape || isPadPortrait)) {
            // Available width is the screen width minus 16 dp and 12 dp on each side, and the page
            // takes 304 dp of it. Example at density 2 on a 1600 px screen: 1600 − 64 − 48 = 1488,
            // and 608 / 1488 ≈ 0.41.
            int availableWidth = ScreenUtil.getScreenWidth(this.context) - UiUtil.dpToPx(this.context, 16.0F) * 2 - UiUtil.dpToPx(this.context, 12.0F) * 2;
            return UiUtil.dpToPx(this.context, 304.0F) * 1.0F / (float) availableWidth;
        } else {
            return 1.0F;
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToParent is false because the page is added to the container explicitly below,
        // after it has been bound.
        NoPrepayBenefitsItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(this.context), R.layout.no_prepay_benefits_item, container, false);
        BenefitsBannerAdapter.ViewHolder holder = new BenefitsBannerAdapter.ViewHolder(binding);
        TransBenefitsBean bean = this.benefitsList.get(position);
        // Sets the layout's bean variable so the data-bound fields show this entry; bind sets the
        // icon and background separately.
        binding.setVariable(BR.bean, bean);
        View root = holder.root;
        // The lambda captures this page's bean, so each page reports its own entry.
        root.setOnClickListener((view) -> this.onItemClick(bean, view));
        holder.bind(bean);
        container.addView(root);
        // Returning the holder rather than the view makes it the key the pager passes back to
        // isViewFromObject and destroyItem.
        return holder;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BenefitsBannerAdapter.ViewHolder) object).root;
    }

    public static class ViewHolder {
        public final NoPrepayBenefitsItemBinding binding;
        public final View root;

        public ViewHolder(NoPrepayBenefitsItemBinding binding) {
            this.root = binding.getRoot();
            this.binding = binding;
        }

        public final void setBackgroundBitmap(Bitmap bitmap) {
            // Wraps the bitmap in a BitmapDrawable built with the application context's resources
            // and sets it on the binding's container view.
            this.binding.container.setBackground(new BitmapDrawable(BaseCommonContext
                .getContext().getResources(), bitmap));
        }

        public final void loadBackground(TransBenefitsBean bean) {
            // Runs on the worker thread started by bind, so only the bitmap load happens here and
            // setting the background is posted to the UI thread.
            Bitmap bitmap = WalletImageLoader.loadBitmap(BaseCommonContext.getContext(), bean.getBackgroundUrl());
            UIUtil.runOnUiThread(() -> this.setBackgroundBitmap(bitmap));
        }

        public void bind(TransBenefitsBean bean) {
            // A null bean leaves the page without an icon or background.
            if (bean == null) {
                return;
            }
            // The icon is loaded into the binding's icon view from the bean's icon URL.
            WalletImageLoader.loadImage(
                new WalletImageRequest(true, "setContent", BaseCommonContext.getContext(), this.binding.icon)
                    .setUrl(bean.getIcon()));
            // Background bitmap is loaded off the UI thread and applied back on it
            ThreadPoolFactory.executeByType(10010, "setContent", "setContent", () -> this.loadBackground(bean));
        }
    }
}
