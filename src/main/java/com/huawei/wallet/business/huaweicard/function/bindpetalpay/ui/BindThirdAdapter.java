/*
 * Renders one ListView row per ThirdBoundInfo for the bind screen. getView inflates a row or
 * reuses a recycled one through the ViewHolder kept in its tag, and bindViewHolder fills the name,
 * icon, button state, optional link, tip and divider. Link taps open the item's activity URL as a
 * web page. Button taps first check the network, then hand the item to the OnButtonClick callback
 * given by the host. The list can be swapped with setBoundInfos, and the caller must then notify
 * the adapter.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.common.ThirdBoundInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

/**
 * 绑定第三方服务的列表适配器
 */
public class BindThirdAdapter extends BaseAdapter {
    public final Context context;
    public final String bankType;
    public final OnButtonClick buttonClickListener;
    /**
     * May be null, in which case getCount reports zero rows; it is replaced wholesale by
     * setBoundInfos.
     */
    public List<ThirdBoundInfo> boundInfos;

    /**
     * 绑定第三方点击的接口
     */
    public interface OnButtonClick {
        void onButtonClick(ThirdBoundInfo boundInfo);
    }

    /**
     * Constructor
     *
     * @param mContext mContext
     * @param bankId bankId
     * @param infos infos
     * @param buttonClick buttonClick
     */
    public BindThirdAdapter(Context mContext, String bankId, List<ThirdBoundInfo> infos,
            OnButtonClick  buttonClick) {
        context = mContext;
        bankType = bankId;
        boundInfos = infos;
        buttonClickListener = buttonClick;
    }

    /**
     * Does not notify the ListView itself; the caller must follow with notifyDataSetChanged, as
     * the activity's refreshAdapter does.
     */
    public void setBoundInfos(List<ThirdBoundInfo> infos) {
        this.boundInfos = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return boundInfos == null ? 0 : boundInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // No bounds or null check here; this relies on the ListView asking only for positions
        // below getCount.
        return boundInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int i) {
        // Every row reports itself disabled, so the ListView gives rows no selection or click;
        // only the link and button listeners set in bindViewHolder react.
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is created only for a freshly inflated row, and a recycled row gets its views
        // back from the tag instead of repeating findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_lauout_thirdbind, viewGroup, false);
            viewHolder.iconImage = view.findViewById(R.id.third_bind_image);
            viewHolder.nameText = view.findViewById(R.id.third_bind_paytext);
            viewHolder.tipsText = view.findViewById(R.id.third_bind_tips);
            viewHolder.linkText = view.findViewById(R.id.third_bind_text);
            viewHolder.actionButton = view.findViewById(R.id.apply_button_next);
            viewHolder.dividerLine = view.findViewById(R.id.third_bind_line);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A null element makes bindViewHolder return early, so the row keeps whatever its views
        // already held.
        bindViewHolder(viewHolder, this.boundInfos.get(i));
        return view;
    }

    public final void bindViewHolder(ViewHolder viewHolder, ThirdBoundInfo item) {
        if (item == null) {
            return;
        }
        viewHolder.nameText.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        GlideUtils.loadImage(context, item.getIconUrl(), viewHolder.iconImage);
        // Only a bind status of exactly "0" gives the first label and an enabled button; any other
        // value, null included, gives the second label and a disabled button.
        if ("0".equals(item.getBindStatus())) {
            viewHolder.actionButton.setText(R.string.bankcard_send_card_to_unionpay_bottom);
            viewHolder.actionButton.setEnabled(true);
        } else {
            viewHolder.actionButton.setText(R.string.huaweipay_phone_bill_setting_tips);
            viewHolder.actionButton.setEnabled(false);
        }

        // The link is shown only when an activity URL is present, although its click listener is
        // attached in both cases.
        if (TextUtils.isEmpty(item.getActivityUrl())) {
            viewHolder.linkText.setVisibility(View.GONE);
        } else {
            viewHolder.linkText.setVisibility(View.VISIBLE);
        }

        String desc = item.getActivityDesc();
        if (TextUtils.isEmpty(desc)) {
            viewHolder.tipsText.setVisibility(View.GONE);
        } else {
            // Replaces the two-character sequence backslash-n with a real line break, so server
            // text "a\nb" written literally shows as two lines.
            desc = desc.replace("\\n", "\n");
            viewHolder.tipsText.setText(desc);
            viewHolder.tipsText.setVisibility(View.VISIBLE);
        }

        // Must run after both visibilities above are set: the divider shows if either the tip or
        // the link shows, so an empty description with a URL keeps it, and both empty hides it.
        viewHolder.dividerLine.setVisibility(
                viewHolder.tipsText.getVisibility() == View.VISIBLE
                        || viewHolder.linkText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // Listeners are set again on every bind so a recycled row acts on the item it now shows,
        // not the one it was first built for.
        viewHolder.linkText.setOnClickListener(view -> openActivityUrl(item, view));
        viewHolder.actionButton.setOnClickListener(view -> onBindButtonClick(item, view));
    }

    /**
     * 活动链接
     *
     * @param item item
     */
    @HAInstrumented
    public final void openActivityUrl(ThirdBoundInfo item, View view) {
        // Casts the adapter's context to Activity, so the adapter must be built with an Activity
        // or this throws ClassCastException.
        HuaweiCardPageJumpUtil.getInstance()
                .openWebPageWithOptions((Activity) context, item.getActivityUrl(),
                        context.getString(R.string.huaweicard_bindpay_title), true, bankType);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 绑定事件
     */
    @HAInstrumented
    public final void onBindButtonClick(ThirdBoundInfo item, View view) {
        // With no network the tap only shows a toast and the callback is skipped; analytics is
        // reported on both exits so every tap is recorded.
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            ToastManager.showToast(BaseCommonContext.getContext(), com.huawei.base.R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // A null listener makes the button do nothing beyond the analytics report.
        if (this.buttonClickListener != null) {
            this.buttonClickListener.onButtonClick(item);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public static class ViewHolder {
        public ImageView iconImage;
        public TextView nameText;
        public WalletButtonBi actionButton;
        public TextView tipsText;
        public TextView linkText;
        public View dividerLine;

        /**
         * Private so only this adapter creates holders in getView.
         */
        private ViewHolder() {
        }
    }
}
