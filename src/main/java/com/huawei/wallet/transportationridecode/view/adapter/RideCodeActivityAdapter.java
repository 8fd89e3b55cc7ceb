/*
 * Shows welfare entries in a RecyclerView; each row has a title and a welfare text, and is
 * clickable when the entry has a URL. onCreateViewHolder inflates a row, and
 * RideCodeActivityHolder finds its three views once. onBindViewHolder fills them from welfareList,
 * with fallbacks for empty fields. A click passes a repeat-click check before the URL opens in the
 * wallet web view, and the click is reported to analytics on both paths.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationridecode.bean.WelfareInfoBean;

import java.util.List;

public class RideCodeActivityAdapter extends RecyclerView.Adapter<RideCodeActivityAdapter.RideCodeActivityHolder> {
    public static final String TAG = "RideCodeActivityAdapter";

    public final Context context;
    /**
     * Replaced by setData only when the new list is non-empty.
     */
    public List<WelfareInfoBean> welfareList;

    public RideCodeActivityAdapter(Context context, List<WelfareInfoBean> welfareList) {
        this.welfareList = welfareList;
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param list 设置数据
     */
    public void setData(List<WelfareInfoBean> list) {
        // A null or empty list is ignored and the current entries stay; this method sends no
        // change notification.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        welfareList = list;
        LogC.debug(TAG, "setData size = " + list.size());
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(welfareList)) {
            return 0;
        }
        return welfareList.size();
    }

    @Override
    @NonNull
    public RideCodeActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context)
            .inflate(com.huawei.wallet.transportationridecode.R.layout.ridecode_activity_item, parent, false);
        return new RideCodeActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RideCodeActivityHolder rideCodeActivityHolder, int i) {
        // A null entry is logged and its row is left unbound.
        if (welfareList.get(i) == null) {
            LogC.error(TAG, "mData.get(i) null", false);
            return;
        }

        String title = welfareList.get(i).getTitle();
        if (!TextUtils.isEmpty(title)) {
            RideCodeActivityHolder.getTitleView(rideCodeActivityHolder).setText(title);
        } else {
            // An empty title falls back to a default string resource.
            RideCodeActivityHolder.getTitleView(rideCodeActivityHolder)
                .setText(R.string.transportation_open_bus_card_welfare);
        }

        String welfare = welfareList.get(i).getWelfare();
        if (!TextUtils.isEmpty(welfare)) {
            RideCodeActivityHolder.getWelfareView(rideCodeActivityHolder).setText(welfare);
        } else {
            // Clearing the text stops a reused row from showing an earlier entry's welfare.
            RideCodeActivityHolder.getWelfareView(rideCodeActivityHolder).setText("");
            LogC.error(TAG, "welfare isEmpty", false);
        }

        String url = welfareList.get(i).getUrl();
        // Without a URL the click handler is removed, so a recycled row cannot open another
        // entry's link.
        if (TextUtils.isEmpty(url)) {
            LogC.error(TAG, "url isEmpty", false);
            RideCodeActivityHolder.getWelfareLayout(rideCodeActivityHolder).setOnClickListener(null);
            return;
        }
        // The lambda captures this entry's url, so each bind installs a handler for its own link.
        RideCodeActivityHolder.getWelfareLayout(rideCodeActivityHolder).setOnClickListener(v -> onWelfareClick(url, v));
    }

    /**
     * The repeat-click check is keyed by view id, which every row shares. If it passes, the URL
     * opens in a web view that can go back, has sharing off, shows a hint before third-party pages
     * and uses the "awards" dic name.
     */
    @HAInstrumented
    private void onWelfareClick(String url, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setCanGoBack(true);
        data.setShareEnable(false);
        data.setShowHintWhenOpenThirdH5(true);
        data.setDicName("awards");
        WalletWebViewActivity.launchWalletWebView(context, data);
        ViewClickInstrumentation.clickOnView(view);
    }

    public class RideCodeActivityHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout welfareLayout;
        public final TextView titleView;
        public final TextView welfareView;

        /**
         * Views are looked up once per inflated row, and the casts assume the element types
         * declared in the row layout.
         */
        public RideCodeActivityHolder(@NonNull View itemView) {
            super(itemView);
            welfareLayout = (RelativeLayout) itemView.findViewById(com.huawei.wallet.transportationridecode.R.id.id_welfare_rl);
            titleView = (TextView) itemView.findViewById(com.huawei.wallet.transportationridecode.R.id.id_title);
            welfareView = (TextView) itemView.findViewById(com.huawei.wallet.transportationridecode.R.id.id_welfare);
        }

        public static TextView getTitleView(RideCodeActivityHolder holder) {
            return holder.titleView;
        }

        public static TextView getWelfareView(RideCodeActivityHolder holder) {
            return holder.welfareView;
        }

        public static RelativeLayout getWelfareLayout(RideCodeActivityHolder holder) {
            return holder.welfareLayout;
        }
    }
}
