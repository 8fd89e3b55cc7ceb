/*
 * Shows third-party apps as RecyclerView rows and sends a tapped row to one of two listener
 * callbacks. Binding loads each row's rounded icon from a URL and sets its name and a tip. The tip
 * asks the user to install the app, asks them to update it, or is empty when the app is installed
 * and passes the version check. Binding also stores the row position as a tag on the root view.
 * The click handler reads that tag back and uses the tip text to choose between opening the app
 * and binding a card. Clicks only do anything once a listener has been set with
 * setItemClickListener and the context is a BaseActivity.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.ThirdAppInfoItem;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.util.ThirdAppBindCardUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

/**
 * 三方应用展示Adapter
 */
public class ThirdAppItemAdapter extends RecyclerView.Adapter<ThirdAppItemAdapter.ThirdAppItemHolder> {
    /**
     * 日志TAG
     */
    public static final String TAG = "ThirdAppItemAdapter";

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * ThirdAppItem信息
     */
    public List<ThirdAppInfoItem> mThirdAppInfos;

    /**
     * Item点击监听
     */
    public ItemClickListener mItemClickListener;

    /**
     * AppItemClickListener
     */
    public interface ItemClickListener {
        /**
         * 打开三方
         *
         * @param thirdAppInfoItem 三方信息
         */
        void onOpenApp(ThirdAppInfoItem thirdAppInfoItem);

        /**
         * 三方绑卡
         *
         * @param thirdAppInfoItem 三方应用信息
         */
        void onBindCard(ThirdAppInfoItem thirdAppInfoItem);
    }

    /**
     * ThirdAppItemAdapter
     *
     * @param context       context
     * @param thirdAppInfos AppItemList
     */
    public ThirdAppItemAdapter(Context context, List<ThirdAppInfoItem> thirdAppInfos) {
        // Calls size() on the list directly, so a null list throws here, even though getItemCount
        // and onBindViewHolder allow for null.
        LogC.m(TAG, "ThirdAppItemAdapter,thirdAppInfos.size=" + thirdAppInfos.size(), false);
        mContext = context;
        mThirdAppInfos = thirdAppInfos;
    }

    @NonNull
    @Override
    public ThirdAppItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogC.m(TAG, "onCreateViewHolder", false);
        // Inflating without a parent drops the layout params of the XML root, so explicit
        // full-width, wrap-height params are set on the next lines.
        View appItemView = LayoutInflater.from(mContext).inflate(R.layout.item_third_app_info, null);
        ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        appItemView.setLayoutParams(layoutParams);
        return new ThirdAppItemHolder(appItemView);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mThirdAppInfos == null ?  0: mThirdAppInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdAppItemHolder appItemHolder, int position) {
        LogC.m(TAG, "onBindViewHolder", false);
        if (mThirdAppInfos == null || mThirdAppInfos.isEmpty()) {
            LogC.m(TAG, "mThirdAppInfos is isEmpty", false);
            return;
        }
        // instanceof is false for null, so a null entry also returns here without binding the row.
        if (!(mThirdAppInfos.get(position) instanceof ThirdAppInfoItem)
                || mThirdAppInfos.get(position) == null) {
            return;
        }
        // For the tip, an installed app whose checkVersion passes gets an empty string, an
        // installed app that fails it gets the update text, and an app that is not installed gets
        // the install text; onItemClick later relies on this text.
        ThirdAppInfoItem thirdAppInfo = mThirdAppInfos.get(position);
        // 获取三方应用包名
        String thirdAppPackageName = thirdAppInfo.getPackageName();
        // 显示未安装或者可升级
        appItemHolder.getTips().setText(PackageUtil.o(mContext, thirdAppPackageName)
                ? (ThirdAppBindCardUtil.checkVersion(thirdAppInfo) ? "" : mContext.getString(R.string.hms_update))
                : mContext.getString(R.string.shield_auth_install));
        // 获取三方图标链接
        String bankLogo = thirdAppInfo.getBankLogo();
        // Rounds the icon corners by 4dp and uses the same gray shape while loading, when the URL
        // is null, and when loading fails.
        RequestOptions bankLogoOption = new RequestOptions();
        bankLogoOption.transform(new RoundedCorners(UiUtil.dpToPx(mContext, 4.0f)));
        bankLogoOption.placeholder(R.drawable.carddetail_shape_gray_background);
        bankLogoOption.fallback(R.drawable.carddetail_shape_gray_background);
        bankLogoOption.error(R.drawable.carddetail_shape_gray_background);
        WalletImageLoader.loadImage(new WalletImageRequest(
                "ThirdAppItemAdapter_onBindViewHolder_" + "third_app_icon", mContext, appItemHolder.getIcon())
                .setUrl(bankLogo).setRequestOptions(bankLogoOption));
        // 显示三方应用名称
        String bankName = thirdAppInfo.getBankName();
        appItemHolder.getName().setText(bankName);

        // 绑定tag
        appItemHolder.getRootView().setTag(position);
        // 设置最后一个分割线不显示
        if (position == mThirdAppInfos.size() - 1) {
            // INVISIBLE keeps the divider's space in the layout, so the last row keeps the same
            // height as the others.
            appItemHolder.getDivider().setVisibility(View.INVISIBLE);
        } else {
            // Holders are recycled, so a divider hidden while it was the last row must be shown
            // again here.
            appItemHolder.getDivider().setVisibility(View.VISIBLE);
        }
        // Binds the click listener on every bind, replacing the previous one, so the lambda always
        // captures the current holder.
        bindItemClick(appItemHolder);
    }

    /**
     * 绑定Item 的点击事件
     *
     * @param appItemHolder appItemHolder
     */
    public final void bindItemClick(final ThirdAppItemHolder appItemHolder) {
        // The listener is set on itemView, which is the same view as rootView, so the view passed
        // to onItemClick carries the position tag.
        appItemHolder.itemView.setOnClickListener(v -> onItemClick(appItemHolder, v));
    }

    @HAInstrumented
    public final void onItemClick(ThirdAppItemHolder appItemHolder, View view) {
        LogC.m(TAG, "thirdAppItem click", false);
        // Without a listener or a list, the click is only reported to the analytics
        // instrumentation.
        if (mItemClickListener == null || mThirdAppInfos == null) {
            LogC.m(TAG, "mItemClickListener is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Position 2, for example, unboxes from the tag set during binding; the cast fails if the
        // row was never bound.
        int positon = (int) view.getTag();
        LogC.m(TAG, "positon=" + positon, false);
        // The toast and the network check need a BaseActivity, so clicks in any other context are
        // ignored.
        if (!(mContext instanceof BaseActivity)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        BaseActivity activity = (BaseActivity) mContext;
        // 无网络
        if (!NetworkUtil.isNetworkConnected(activity)) {
            activity.showToast(R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // 未安装或可升级
        if (!TextUtils.isEmpty(appItemHolder.getTips().getText())) {
            mItemClickListener.onOpenApp(mThirdAppInfos.get(positon));
        } else {
            // 已安装，跳转至三方绑卡
            if (ThirdAppBindCardUtil.checkNfcEnabled(activity)) {
                // The string resource id is looked up by name at runtime through the shared base
                // context.
                int hiHealthTips = ResourceUtil.getStringId(BaseCommonContext.a(),
                        "hw_life_third_party_tips");
                // 老年模式下使用Activity弹出提示
                if (ElderModeUtil.isElderModeActive()) {
                    ToastManager.showToast(activity, hiHealthTips);
                    mItemClickListener.onBindCard(mThirdAppInfos.get(positon));
                    ViewClickInstrumentation.clickOnView(view);
                    // Returns early so clickOnView is not called a second time at the end of the
                    // method.
                    return;
                } else {
                    ToastManager.showToast(BaseCommonContext.a(), hiHealthTips);
                    mItemClickListener.onBindCard(mThirdAppInfos.get(positon));
                }
            } else {
                // Card binding is skipped when checkNfcEnabled returns false.
                LogC.m(TAG, "nothing happen", false);
            }
        }
        // Every path through onItemClick reports the click to clickOnView exactly once.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * AppItemHolder
     */
    public class ThirdAppItemHolder extends RecyclerView.ViewHolder {
        /**
         * rootView
         */
        public View rootView;

        /**
         * 三方icon
         */
        public ImageView icon;

        /**
         * 三方名称
         */
        public TextView name;

        /**
         * 三方提示
         */
        public TextView tips;

        /**
         * divider分割线
         */
        public View divider;

        /**
         * ThirdAppItemHold
         *
         * @param itemView itemView
         */
        public ThirdAppItemHolder(@NonNull View itemView) {
            // Looks up the child views once per holder so that binding can reuse them.
            super(itemView);
            rootView = itemView;
            icon = itemView.findViewById(R.id.third_app_icon);
            name = itemView.findViewById(R.id.third_app_name);
            tips = itemView.findViewById(R.id.bank_app_tips);
            divider = itemView.findViewById(R.id.item_divider_line);
        }

        /**
         * 获取三方提示
         *
         * @return TextView
         */
        public TextView getTips() {
            return tips;
        }

        /**
         * getIcon
         *
         * @return ImageView
         */
        public ImageView getIcon() {
            return icon;
        }

        /**
         * getName
         *
         * @return TextView
         */
        public TextView getName() {
            return name;
        }

        /**
         * getRootView
         *
         * @return View
         */
        public View getRootView() {
            return rootView;
        }

        public View getDivider() {
            return divider;
        }
    }

    /**
     * Can be called after the adapter is created; clicks before that only reach the
     * instrumentation.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        LogC.m(TAG, "setmItemClickListener", false);
        mItemClickListener = itemClickListener;
    }
}
