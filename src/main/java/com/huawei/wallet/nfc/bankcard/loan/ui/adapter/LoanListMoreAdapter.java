/*
 * Shows native ads as rows with app name, title, icon and download button. getView inflates a
 * layout for each new row and keeps its views in a ViewHolder tag; only app creatives (type 110)
 * are bound, while other ads keep their row but hidden. bindView registers the ad and the download
 * button with the native ad view and loads the ad's first image as the icon.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.loan.ui.view.MyAppDownloadButtonStyle;

import java.util.List;

public class LoanListMoreAdapter extends BaseAdapter {
    /**
     * Creative type of app-download ads, the only type this adapter binds.
     */
    public static final int CREATIVE_TYPE_APP = 110;
    public List<INativeAd> ads;
    public Context context;

    public LoanListMoreAdapter(Context context2, List<INativeAd> ads2) {
        this.context = context2;
        this.ads = ads2;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.ads.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.ads.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        INativeAd mNative = this.ads.get(position);
        ViewHolder mViewHolder = null;
        // The layout is inflated and the holder filled for every row; only app creatives (type 110)
        // are bound and shown. Recycled views get their holder back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_loan_more, (ViewGroup) null);
            mViewHolder.rootView = (PPSNativeView) convertView.findViewById(R.id.pps_root_layout);
            mViewHolder.appNameView = (HwTextView) convertView.findViewById(R.id.pps_app_name_tv);
            mViewHolder.appDescView = (HwTextView) convertView.findViewById(R.id.pps_app_name_desc);
            mViewHolder.iconView = (ImageView) convertView.findViewById(R.id.pps_icon_iv);
            mViewHolder.downloadButton = (AppDownloadButton) convertView.findViewById(R.id.pps_download_btn);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // A hidden row still counts in getCount, so positions map one to one onto the ads list.
        if (mNative.getCreativeType() == CREATIVE_TYPE_APP) {
            convertView.setVisibility(View.VISIBLE);
            bindView(mViewHolder, mNative, position);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The ad is registered with the root view before the button; the button is shown and its
     * status refreshed only when registering it succeeds, and is hidden otherwise. The custom
     * button style is applied either way.
     */
    public final void bindView(ViewHolder mViewHolder, INativeAd mNative, int position) {
        mViewHolder.rootView.register(mNative);
        mViewHolder.appNameView.setText(mNative.getAppInfo().getAppName());
        mViewHolder.appDescView.setText(mNative.getTitle());
        if (mViewHolder.rootView.register(mViewHolder.downloadButton)) {
            mViewHolder.downloadButton.setVisibility(View.VISIBLE);
            mViewHolder.downloadButton.refreshStatus();
        } else {
            mViewHolder.downloadButton.setVisibility(View.GONE);
        }
        mViewHolder.downloadButton.setAppDownloadButtonStyle(new MyAppDownloadButtonStyle(this.context));
        // Only the first image is used; when the list, that image or its URL is missing, no load
        // is started and the icon keeps whatever a recycled row showed.
        List<ImageInfo> imageInfoList = mNative.getImageInfos();
        if (imageInfoList != null && imageInfoList.size() > 0) {
            ImageInfo image = imageInfoList.get(0);
            if (image != null) {
                String url = image.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    WalletImageLoader.loadImage(new WalletImageRequest("LoanListMoreAdapter_initView_pps_icon_iv", this.context, mViewHolder.iconView).setUrl(url));
                }
            }
        }
    }

    /**
     * Views of one ad row; the private constructor still lets the enclosing adapter create it,
     * because members of a nested class are accessible to the outer class.
     */
    public static class ViewHolder {
        public HwTextView appDescView;
        public HwTextView appNameView;
        public AppDownloadButton downloadButton;
        public ImageView iconView;
        public PPSNativeView rootView;

        private ViewHolder() {}
    }
}
