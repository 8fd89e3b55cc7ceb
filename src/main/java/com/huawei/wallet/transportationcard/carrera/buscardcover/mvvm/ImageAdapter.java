/*
 * Shows one cover item's card face in an ImageView and turns taps on that view into a background
 * job. The constructor takes the TrafficCoverItem out of the ItemBean once. Both loadImage and
 * bindClickListener reuse it. The context, handler and position are only handed on to
 * GetSignAndJumpRunnable. The two public methods do not depend on each other and can be called in
 * either order.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetSignAndJumpRunnable;

public class ImageAdapter {
    private Context context;

    private ImageView imageView;

    private ItemBean bean;

    private Handler handler;

    private int position;

    private String tag = ImageAdapter.class.getSimpleName();

    private TrafficCoverItem trafficCoverItem;

    public ImageAdapter(Context context, ItemBean bean, ImageView imageView, Handler handler, int position) {
        this.context = context;
        this.bean = bean;
        this.imageView = imageView;
        this.handler = handler;
        this.position = position;
        // Read once at construction and shared by loading and clicking; a null bean throws a
        // NullPointerException here.
        trafficCoverItem = bean.getCoverItem();
    }

    public void loadImage() {
        // When offline, only the bundled default face is shown and no URL request is started.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Glide.with(context).load(Integer.valueOf(R.drawable.bus_card_default)).into(imageView);
            return;
        }
        // When online, the default face shows while the URL loads, and ic_default replaces it if
        // the load fails.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bus_card_default);
        String url = trafficCoverItem.getCardFaceUrl();
        Glide.with(context).load(url).error(R.drawable.ic_default).apply(requestOptions).into(imageView);
    }

    public void bindClickListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the view id and 1000 to WalletDoubleClickUtil; when it reports a repeat
                // click, the tap is only logged and no job starts.
                if (WalletDoubleClickUtil.isDoubleClick(imageView.getId(), 1000)) {
                    LogC.i(tag, " setOnClick : click twice");
                    return;
                }
                // Queued on the shared ThreadPoolManager pool, off the UI thread, with the same
                // context, bean, cover item, handler and position this adapter was built with.
                ThreadPoolManager.getInstance().execute(new GetSignAndJumpRunnable(context, bean, trafficCoverItem, handler, position));
            }
        });
    }
}
