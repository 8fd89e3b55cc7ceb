/*
 * Pages through prebuilt banner views. The constructor inflates one view for each QrCodeBannerBean
 * in dataList, in order. It starts each image load with 10 dp rounded corners and connects the
 * image's click to the callback. instantiateItem and destroyItem then only add and remove those
 * stored views. Entries of other bean types are skipped, so getCount can be lower than the list
 * size.
 */
package com.huawei.wallet.customview.servicecard.qrcodebanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class QrCodeBannerAdapter extends PagerAdapter {
    public static final float CORNER_RADIUS = 10.0f;
    public ArrayList<View> viewList = new ArrayList<>();

    public QrCodeBannerAdapter(Context context, List<BaseServiceCardBean> dataList, QrCodeBanner.ClickCallBack pClickCallBack) {
        for (BaseServiceCardBean baseServiceCardBean : dataList) {
            if (baseServiceCardBean instanceof QrCodeBannerBean) {
                QrCodeBannerBean bean = (QrCodeBannerBean) baseServiceCardBean;
                // Each entry gets its own view, so the padding copies of a bean in the banner's
                // list never share a view across two pages.
                View preScanItem = LayoutInflater.from(context).inflate(R.layout.qrcode_banner_img, (ViewGroup) null);
                ImageView callingCard = (ImageView) preScanItem.findViewById(R.id.banner_img);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 10.0f)));
                WalletImageLoader.loadImage(new WalletImageRequest(false, "QrCodeBannerAdapter_QrCodeBannerAdapter_banner_img", context, callingCard).setUrl(bean.getPicUrl()).setRequestOptions(requestOptions));
                callingCard.setOnClickListener(new OnClickListener(bean, pClickCallBack));
                this.viewList.add(preScanItem);
            }
        }
    }

    /**
     * Passes the bean's redirect URL and name to the callback, which must be non-null by the time
     * a click happens.
     */
    public static class OnClickListener implements View.OnClickListener {
        public QrCodeBannerBean bean;
        public QrCodeBanner.ClickCallBack callBack;

        public OnClickListener(QrCodeBannerBean pBean, QrCodeBanner.ClickCallBack pCallBack) {
            this.bean = pBean;
            this.callBack = pCallBack;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            this.callBack.onItemClick(this.bean.getRedirectUrl(), this.bean.getRedirectName());
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public int getCount() {
        return this.viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewList and is added again if the page comes back.
        container.removeView(this.viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.viewList.get(position);
        container.addView(view);
        return view;
    }
}
