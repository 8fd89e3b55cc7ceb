/*
 * Static data-binding adapters that connect layout attributes to views: they push list data into a
 * RecyclerView's adapter, load cover images with Glide, drive a download widget's progress, label,
 * status and enabled state from integer codes, inflate keyword chips into a FlexboxLayout, and
 * load a URL into an H5 container. A keyword chip click travels from its lambda through
 * onKeyWordClick and handleKeyWordClick to KeyWordPresent.onKeyWordClicked. The methods share no
 * state and act only on the view and value they receive. The download-widget adapters cast the
 * view to HwDownLoadWidget, so binding them to any other view throws ClassCastException.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwDownLoadWidget;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.KeyWordPresent;

import java.util.List;

public class ItemAdapter {
    /**
     * Passes the keyword text to the presenter; the clicked view is accepted but not used here.
     */
    private static void handleKeyWordClick(KeyWordPresent keyWords, String str, View view) {
        keyWords.onKeyWordClicked(str);
    }

    @BindingAdapter({"items"})
    public static void setItems(RecyclerView recyclerView, Object obj) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // If no adapter is attached yet, the binding is dropped, so callers must set the adapter
        // before calling this, as MulitLayoutAdapter does.
        if (adapter == null) {
            return;
        }
        // Only a BaseMvvmRecyclerViewAdapter can take the raw object; any other adapter keeps its
        // own data but is still told to refresh.
        if (adapter instanceof BaseMvvmRecyclerViewAdapter) {
            ((BaseMvvmRecyclerViewAdapter) adapter).setDatas(obj);
        }
        // A full refresh is requested because the whole data set may have been replaced.
        adapter.notifyDataSetChanged();
    }

    @BindingAdapter({"android:imageSrc"})
    public static void setSrc(ImageView imageView, String str) {
        // When offline, the default card art is shown at once instead of starting a URL load.
        if (!NetworkUtil.isNetworkConnected(imageView.getContext())) {
            Glide.with(imageView.getContext()).load(R.drawable.bus_card_default).into(imageView);
            return;
        }
        // When online, the default drawable is the placeholder while loading and the fallback on
        // error, so a failed load still shows the default art.
        RequestOptions requestOptionsError = new RequestOptions().error(R.drawable.bus_card_default);
        ((RequestBuilder) Glide.with(imageView.getContext()).load(str).placeholder(R.drawable.bus_card_default)).apply(requestOptionsError).into(imageView);
    }

    /**
     * The bound value is set as the absolute progress, not added to the current value. The view
     * must be an HwDownLoadWidget.
     */
    @BindingAdapter({"android:downloadPosition"})
    public static void setProgress(View view, int i) {
        ((HwDownLoadWidget) view).incrementProgressBy(i - ((HwDownLoadWidget) view).getDownLoadProgress().getProgress());
        // Redraws so the new progress appears immediately.
        view.invalidate();
    }

    @BindingAdapter({"android:downloadText"})
    public static void setButtonText(View view, String str) {
        // The same text is used as the idle label and as the accessibility description.
        HwDownLoadWidget hwDownLoadWidget = (HwDownLoadWidget) view;
        hwDownLoadWidget.setIdleText(str);
        hwDownLoadWidget.setContentDescription(str);
    }

    @BindingAdapter({"android:downloadText"})
    public static void setButtonText(View view, int i) {
        String string;
        // Status code mapping: 0 shows the download label, 4 shows an empty label, and any other
        // code shows the apply label; for example, 2 gives the apply text.
        if (i == 0) {
            string = BaseCommonContext.getInstance().getApplicationContext().getString(R.string.traffic_cover_button_download);
        } else {
            string = i != 4 ? BaseCommonContext.getInstance().getApplicationContext().getString(R.string.traffic_cover_button_apply) : "";
        }
        HwDownLoadWidget hwDownLoadWidget = (HwDownLoadWidget) view;
        hwDownLoadWidget.setIdleText(string);
        hwDownLoadWidget.setContentDescription(string);
    }

    @BindingAdapter({"android:downloadStatus"})
    public static void setDownloadStatus(View view, int i) {
        // For every status except 4, progress is zeroed and the widget is reset; with status 4 the
        // current progress is left as it is.
        if (i != 4) {
            HwDownLoadWidget hwDownLoadWidget = (HwDownLoadWidget) view;
            hwDownLoadWidget.getDownLoadProgress().setProgress(0);
            hwDownLoadWidget.resetUpdate();
        }
    }

    @BindingAdapter({"android:buttonStatus"})
    public static void setButtonStatus(View view, int i) {
        // The reset is skipped for status 4, as in setDownloadStatus.
        if (i != 4) {
            ((HwDownLoadWidget) view).resetUpdate();
        }
        // Status 2 disables the button and dims it to 38% opacity; every other status re-enables
        // it at full opacity, so a reused view does not keep an earlier disabled look.
        if (i == 2) {
            HwDownLoadWidget hwDownLoadWidget = (HwDownLoadWidget) view;
            hwDownLoadWidget.setEnabled(false);
            hwDownLoadWidget.setAlpha(0.38f);
        } else {
            HwDownLoadWidget hwDownLoadWidget2 = (HwDownLoadWidget) view;
            hwDownLoadWidget2.setEnabled(true);
            hwDownLoadWidget2.setAlpha(1.0f);
        }
    }

    @BindingAdapter({"keywords", "present"})
    public static void setKey(FlexboxLayout flexboxLayout, List<String> list, KeyWordPresent keyWordPresent) {
        // Old chips are removed first, so rebinding replaces the keywords instead of appending to
        // them.
        flexboxLayout.removeAllViewsInLayout();
        // A null or empty list leaves the layout with no chips.
        if (!ListUtils.isEmpty(list)) {
            for (String str : list) {
                LogC.i("keyWord", "setKey " + str);
                // The item is inflated with no parent, so its root layout params are ignored and
                // addView supplies the FlexboxLayout's default params.
                View viewInflate = LayoutInflater.from(flexboxLayout.getContext()).inflate(R.layout.hot_city_card_item, null);
                TextView textView = (TextView) viewInflate.findViewById(R.id.tv_city_name);
                textView.setMaxLines(1);
                textView.setText(str);
                // One line with an end ellipsis keeps a long keyword on a single line.
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The keyword is kept both as the view's tag and in the click lambda.
                viewInflate.setTag(str);
                viewInflate.setOnClickListener(v -> onKeyWordClick(keyWordPresent, str, v));
                flexboxLayout.addView(viewInflate);
            }
        }
    }

    @BindingAdapter({"sourceUrl"})
    public static void setSourceUrl(H5ContainerView h5ContainerView, String str) {
        // A null view or a null or empty URL skips loading and leaves any earlier page in place.
        if (h5ContainerView == null || TextUtils.isEmpty(str)) {
            return;
        }
        // The URL is set before loadData so that the load uses the new address.
        h5ContainerView.setUrl(str);
        h5ContainerView.loadData();
    }

    // Entry point used by the keyword item click listener.
    public static void onKeyWordClick(KeyWordPresent keyWordPresent, String str, View view) {
        handleKeyWordClick(keyWordPresent, str, view);
    }
}
