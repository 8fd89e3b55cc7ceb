/*
 * Static data-binding adapters, registered with @BindingAdapter, that handle custom layout
 * attributes for the cover screens. They cover keyword chips, RecyclerView data, web content,
 * cover images, prices and the state of a download progress button. Data binding calls each method
 * with the attribute's bound value. The download methods share integer status codes: status 4
 * leaves the progress bar alone so setDownloadPosition can advance it. loadCoverImage is public,
 * and setImageSrc calls it with a fixed corner radius.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.UIUtil;
import com.huawei.wallet.cardart.viewmodel.present.KeyWordPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;
import java.util.Locale;

public class ItemAdapter {
    @HAInstrumented
    public static void onKeyWordClick(KeyWordPresent keyWordPresent, String str, View v) {
        // Forwards the tapped keyword first, then reports the click to the analytics
        // instrumentation.
        keyWordPresent.selectKeyWord(str);
        ViewClickInstrumentation.clickOnView(v);
    }

    @BindingAdapter({"keywords", "present"})
    public static void setKeywords(FlexboxLayout flexboxLayout, List<String> list, KeyWordPresent keyWordPresent) {
        // Old chips are removed without requesting a layout pass; each addView requests one later.
        // A null or empty list leaves the flexbox empty.
        flexboxLayout.removeAllViewsInLayout();
        if (!ListUtils.isEmpty(list)) {
            for (String key : list) {
                LogC.log("keyWord", "setKey " + key);
                // Inflated with no parent, so the flexbox supplies default layout params when the
                // chip is added.
                View item = LayoutInflater.from(flexboxLayout.getContext()).inflate(R.layout.hot_cover_item, null);
                TextView tv_city_name = (TextView) item.findViewById(R.id.tv_city_name);
                if (BaseActionBarUtil.isDarkTheme(flexboxLayout.getContext())) {
                    tv_city_name.setBackgroundResource(R.drawable.selector_hot_city_gv_item_dark);
                }
                tv_city_name.setMaxLines(1);
                tv_city_name.setText(key);
                tv_city_name.setEllipsize(TextUtils.TruncateAt.END);
                item.setTag(key);
                // Each chip captures its own keyword, which is also stored as its tag.
                item.setOnClickListener(view -> onKeyWordClick(keyWordPresent, key, view));
                flexboxLayout.addView(item);
            }
        }
    }

    @BindingAdapter({"items"})
    public static void setItems(RecyclerView recyclerView, Object obj) {
        // Only these two adapter types receive the new data. Any other adapter is still told to
        // refresh, and a RecyclerView without an adapter is skipped.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof BaseMvvmRecyclerViewAdapter) {
                ((BaseMvvmRecyclerViewAdapter) adapter).setData(obj);
            } else if (adapter instanceof SolidCardMaterialAdapter) {
                ((SolidCardMaterialAdapter) adapter).setItems((List) obj);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @BindingAdapter({"sourceUrl"})
    public static void setSourceUrl(H5ContainerView h5ContainerView, String str) {
        // A null view or an empty URL loads nothing.
        if (h5ContainerView != null && !TextUtils.isEmpty(str)) {
            h5ContainerView.setUrl(str);
            h5ContainerView.load();
        }
    }

    @BindingAdapter({"android:imageSrc"})
    public static void setImageSrc(ImageView imageView, CardArtResource cardArtResource) {
        // Uses the medium corner radius and no shadow view.
        loadCoverImage(imageView, cardArtResource, imageView.getContext().getResources()
            .getDimensionPixelSize(R.dimen.wallet_corner_radius_mediums), (ShadowImgView) null);
    }

    /**
     * Does nothing for a null resource. A non-GIF resource with a ready bitmap is drawn from that
     * bitmap. Otherwise an offline device gets the default cover, and a GIF with a logo provider
     * is loaded as an animated GIF with TrafficGifIconTransformation applied. Anything else is
     * loaded from its name with rounded corners, a rounded default-cover thumbnail and the shadow
     * listener.
     */
    public static void loadCoverImage(ImageView imageView, CardArtResource cardArtResource, int i, ShadowImgView shadowImgView) {
        if (cardArtResource != null) {
            String str = "";
            String resourceName = cardArtResource.getResourceName();
            // Solid-category resources load from their path instead of their name.
            if (CardArtUtils.isSolidCategory(cardArtResource.getResourceKey())) {
                resourceName = cardArtResource.getResourcePath();
            }
            // The extension is the last three characters, compared without regard to case. For
            // example, "cover.GIF" yields "GIF" and counts as a GIF. A name of two characters or
            // fewer leaves the extension empty.
            if (!TextUtils.isEmpty(resourceName) && resourceName.length() > 2) {
                str = resourceName.substring(resourceName.length() - 3, resourceName.length());
            }
            boolean z = !TextUtils.isEmpty(str) && "gif".equals(str.toLowerCase(Locale.ROOT));
            // A GIF goes through the loading branch even when a bitmap is present.
            if (cardArtResource.getBitmap() == null || z) {
                RoundedCorners roundedCorners = new RoundedCorners(i);
                RequestOptions bitmapTransform = RequestOptions.bitmapTransform(roundedCorners);
                // The default cover serves as both the placeholder and the error image for these
                // loads.
                RequestOptions requestOptions = bitmapTransform.error(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover);
                if (!NetworkUtil.isNetworkConnected(imageView.getContext())) {
                    WalletImageLoader.loadImage(new WalletImageRequest("ItemAdapter_setSrc_imageView", imageView.getContext(), imageView).setResId(R.drawable.default_cover).setRequestOptions(requestOptions));
                } else if (!z || cardArtResource.getLogoProvider() == null) {
                    Glide.with(imageView.getContext()).load(resourceName).apply(requestOptions).thumbnail(UIUtil.buildRoundedImageRequest(imageView.getContext(), R.drawable.default_cover, i)).listener(new ShadowListener(shadowImgView)).into(imageView);
                } else {
                    Glide.with(imageView.getContext()).asGif().load(resourceName).apply(requestOptions).transform(new TrafficGifIconTransformation(imageView.getContext(), cardArtResource.getLogoProvider())).into(imageView);
                }
            } else {
                Glide.with(imageView.getContext()).load(cardArtResource.getBitmap()).listener(new ShadowListener(shadowImgView)).into(imageView);
            }
        }
    }

    @BindingAdapter({"android:downloadText"})
    public static void setDownloadText(View view, int i) {
        // Status 0 shows the download label, status 4 shows no text and any other status shows the
        // apply label. The same text also becomes the content description.
        String str = i == 0 ? BaseCommonContext.getInstance().getContext().getString(R.string.traffic_cover_button_download) : i == 4 ? "" : BaseCommonContext.getInstance().getContext().getString(R.string.traffic_cover_button_apply);
        HwProgressButton hwProgressButton = (HwProgressButton) view;
        hwProgressButton.setIdleText(str);
        hwProgressButton.setContentDescription(str);
    }

    /**
     * Uses the same attribute as setDownloadText; data binding picks this overload when the bound
     * expression is a String.
     */
    @BindingAdapter({"android:downloadText"})
    public static void setDownloadLabel(View view, String str) {
        HwProgressButton hwProgressButton = (HwProgressButton) view;
        hwProgressButton.setIdleText(str);
        hwProgressButton.setContentDescription(str);
    }

    @BindingAdapter({"android:downloadStatus"})
    public static void setDownloadStatus(View view, int i) {
        // Any status except 4 sets the progress bar to zero and resets the button. Status 4 keeps
        // the current progress.
        if (i != 4) {
            HwProgressButton hwProgressButton = (HwProgressButton) view;
            hwProgressButton.getProgressBar().setProgress(0);
            hwProgressButton.resetUpdate();
        }
    }

    @BindingAdapter({"android:buttonStatus"})
    public static void setButtonStatus(View view, int i) {
        // Status 2 disables the button and every other status enables it. All statuses except 4
        // also reset the button first.
        if (i != 4) {
            ((HwProgressButton) view).resetUpdate();
        }
        if (i == 2) {
            ((HwProgressButton) view).setEnabled(false);
            ((HwProgressButton) view).setClickable(false);
            return;
        }
        ((HwProgressButton) view).setEnabled(true);
        ((HwProgressButton) view).setClickable(true);
    }

    @BindingAdapter({"android:price"})
    public static void setPrice(TextView textView, TrafficCoverItem trafficCoverItem) {
        // A face price of zero shows the free label even when the price is hidden. A hidden
        // nonzero price shows a fixed ¥0.00.
        if (trafficCoverItem.getCardFacePrice() == 0) {
            textView.setText(R.string.transportation_cover_free);
        } else if (trafficCoverItem.getDisplayRuleData().isPriceVisible()) {
            textView.setText(trafficCoverItem.getDisplayPrice());
        } else {
            textView.setText("¥0.00");
        }
    }

    @BindingAdapter({"android:midLineText"})
    public static void setMidLineText(TextView textView, String str) {
        textView.setText(str);
        textView.getPaint().setAntiAlias(true);
        // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, which draws a line through the text; the
        // existing flags are kept.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | 16);
    }

    /**
     * With the bar at 30 and a bound value of 45, a step of 15 is added. A bound value below the
     * current progress gives a negative step.
     */
    @BindingAdapter({"android:downloadPosition"})
    public static void setDownloadPosition(View view, int i) {
        // i is the absolute progress, so only the difference from the current progress is added.
        ((HwProgressButton) view).incrementProgressBy(i - ((HwProgressButton) view).getProgressBar().getProgress());
        view.invalidate();
    }

    @BindingAdapter({"android:inUseFlag"})
    public static void setInUseFlag(View view, String str) {
        // Solid-category keys get the solid in-use icon and text; any other value gets the
        // standard ones. In both cases the view is cast to a TextView.
        if (CardArtUtils.isSolidCategory(str)) {
            view.setBackgroundResource(R.drawable.solid_cover_apply_icon);
            ((TextView) view).setText(R.string.transportation_traffic_solid_cover_button_used);
            return;
        }
        view.setBackgroundResource(R.drawable.cover_apply_icon);
        ((TextView) view).setText(R.string.transportation_traffic_cover_button_used);
    }
}
