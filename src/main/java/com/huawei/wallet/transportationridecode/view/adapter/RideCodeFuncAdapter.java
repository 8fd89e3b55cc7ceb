/*
 * Binds ride-code function entries in a RecyclerView. Each row gets a localised title, an icon and
 * a shared click listener, with the row's position stored in the view tag. The icon comes from a
 * bundled drawable when its URL contains a known token and is loaded through WalletImageLoader
 * otherwise. Binding may also schedule a reminder bubble through dealBubbleReminder, which uses
 * one popup built in the constructor and shared by every row. showBubble runs in a task posted to
 * the row's view and records a preference key, so each issuer, function, bubble id and version
 * pair is shown once.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficIconBubbleBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BubbleReminderUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * RideCodeFuncAdapter
 *
 */
public class RideCodeFuncAdapter extends RecyclerView.Adapter<RideCodeFuncAdapter.FuncViewHolder> {
    public static final String TAG = "RideCodeFuncAdapter";

    public Context context;

    public List<TrafficCardFuncConfigItem> itemList;

    /**
     * One listener serves every row, so the handler has to read the row's position from the
     * clicked view's tag.
     */
    public View.OnClickListener clickListener;

    public View popContentView;

    /**
     * Stays null when the constructor gets a null activity, and dealBubbleReminder then always
     * returns early.
     */
    public CustomPopWindow popWindow;

    public Activity activity;

    /**
     * Set before the bubble task is posted and cleared when it runs, so rows bound in between
     * cannot schedule a second bubble.
     */
    private boolean isBubblePending;

    /**
     * RideCodeFuncAdapter
     *
     * @param activity activity
     * @param context  context
     * @param itemList itemList
     * @param clickListener clickListener
     */
    public RideCodeFuncAdapter(Activity activity, Context context, List<TrafficCardFuncConfigItem> itemList, View.OnClickListener clickListener) {
        this.context = context;
        this.itemList = itemList;
        this.clickListener = clickListener;
        this.activity = activity;
        if (null != activity) {
            popContentView = LayoutInflater.from(activity).inflate(R.layout.pop_function_icon_layout, null);
            popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                    .setView(popContentView)
                    .create();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FuncViewHolder holder, int position) {
        TrafficCardFuncConfigItem func = itemList.get(position);
        String title = MultiLangOperate.getInstance(context).getFuncName(func);
        holder.tipView.setText(title);
        if (BaseActionBarUtil.isLargeScreen(context)) {
            TransportUIUtil.setLargeScreenItemStyle(holder.rootView, true, true);
        } else {
            TransportUIUtil.setItemStyle(holder.rootView, true, true);
        }
        // The tag holds the adapter position as an Integer for the shared clickListener.
        holder.rootView.setOnClickListener(clickListener);
        holder.rootView.setTag(position);
        String iconUrl = func.getIcon();
        holder.iconView.setContentDescription(title);
        // The arrow appears only when there is exactly one function item.
        if (getItemCount() == 1) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // An item with an empty icon URL returns here, before the bubble logic, so it never shows
        // a bubble.
        if (TextUtils.isEmpty(iconUrl)) {
            holder.iconView.setImageDrawable(null);
            return;
        }
        // A value of 0 means no bundled drawable matched; "ic_grid_bus" is checked before
        // "ic_grid_subway".
        int drawable = 0;
        if (iconUrl.contains("ic_grid_bus")) {
            drawable = R.drawable.ic_grid_bus;
        } else if (iconUrl.contains("ic_grid_subway")) {
            drawable = R.drawable.ic_grid_subway;
        }
        if (drawable == 0) {
            WalletImageRequest request = new WalletImageRequest(false,
                    "RideCodeFuncAdapter_onBindViewHolder_img_icon", context, holder.iconView).setUrl(iconUrl);
            WalletImageLoader.load(request);
        } else {
            holder.iconView.setImageResource(drawable);
        }
        dealBubbleReminder(func, holder, position);
    }

    @NonNull
    @Override
    public FuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                com.huawei.wallet.transportationridecode.R.layout.ride_code_item_func_layout, parent, false);
        return new FuncViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return ListUtils.isEmpty(itemList) ? 0 : itemList.size();
    }

    /**
     * One popup is shared by all items. It is skipped while it is showing or a bubble is pending, so
     * at most one bubble appears at a time.
     */
    public final void dealBubbleReminder(TrafficCardFuncConfigItem func, FuncViewHolder holder, int position) {
        // funcLayout is the bubble's anchor, so a holder without it cannot show a bubble.
        if (null == func || null == holder || holder.funcLayout == null || popWindow == null
                || popWindow.isShowing() || popContentView == null || isBubblePending) {
            LogC.info(TAG, "dealBubbleReminder preparing not ready");
            return;
        }
        TrafficIconBubbleBean bean = BubbleReminderUtil.getBubbleBean(func);
        if (null == bean) {
            LogC.info(TAG, "dealBubbleReminder bubble is null");
            return;
        }
        // The key joins four values with no separator. It is only read here; showBubble writes it,
        // so a bubble counts as shown only once it is actually displayed, not when it is
        // scheduled.
        String bubbleKey = func.getIssuerId() + func.getFunctionClassId() + bean.getBubbleId() + bean.getBubbleVersion();
        boolean hasShowed = TransportPreferences.getInstance(context).getBoolean(bubbleKey, false);
        if (hasShowed) {
            LogC.info(TAG, "getContentAndBtnText function bubble has been showed ");
            return;
        }
        // Text and button are set on the shared popup view before the post, and showBubble then
        // measures that same text.
        BubbleReminderUtil.setTextAndButton(context, (HwTextView) popContentView.findViewById(R.id.tv_pop_content),
                (HwButton) popContentView.findViewById(R.id.pop_btn), popWindow, bean);
        HwBubbleLayout layout = popContentView.findViewById(R.id.hwBubbleLayout);
        LinearLayout linearLayout = popContentView.findViewById(R.id.ll_pop_layout);
        isBubblePending = true;
        // Deferring to the view's message queue lets the current bind and layout finish, so
        // showBubble reads measured widths of the icon and tip views.
        holder.tipView.post((WalletRunnable) () -> {
            isBubblePending = false;
            showBubble(func, bean, position, holder, linearLayout, layout);
        });
    }

    public final void showBubble(TrafficCardFuncConfigItem func, TrafficIconBubbleBean bean, int position,
                            FuncViewHolder holder, LinearLayout linearLayout, HwBubbleLayout layout) {
        // The activity is cast to TrafficMainActivity. If the ride-code fragment is not showing,
        // nothing is saved, and a later bind can try the same bubble again.
        if (null == activity || activity.isFinishing() || !((TrafficMainActivity)activity).isRideCodeFragmentShow()) {
            LogC.info(TAG, "dealBubbleReminder not ride code fragment" + ((TrafficMainActivity) activity).isRideCodeFragmentShow());
            return;
        }
        String bubbleKey = func.getIssuerId() + func.getFunctionClassId() + bean.getBubbleId() + bean.getBubbleVersion();
        // Saved before the popup is shown, so a failure to display still marks the bubble as seen.
        TransportPreferences.getInstance(context).putBoolean(bubbleKey, true);
        int relativeOffset = 0;
        // The offset follows the icon width. With a 96 px icon, the first row uses 96 and every
        // other row uses 96 * 5 / 4 = 120.
        if (position == 0) { // 首位
            relativeOffset = holder.iconView.getMeasuredWidth();
        } else { // 其他位置
            relativeOffset = holder.iconView.getMeasuredWidth() * 5 / 4;
        }
        String content = bean.getContent();
        String multiContent = MultiLangOperate.getInstance(context).getText(content);
        TextView contentView = popContentView.findViewById(R.id.tv_pop_content);
        int bubbleTextWidth = (int) contentView.getPaint().measureText(multiContent);
        // When there is no button text and the content is narrower than the tip label, the content
        // is centred and the offset goes in the last argument. Otherwise it goes in the second
        // argument and the last is 0.
        if(StringUtil.isEmpty(bean.getBtnText(), true) && bubbleTextWidth < holder.tipView.getMeasuredWidth()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)linearLayout.getLayoutParams();
            params.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(params);
            BubbleReminderUtil.showBubbleWithOffset(layout, 0, holder.funcLayout, 1, popWindow, relativeOffset);
        } else {
            BubbleReminderUtil.showBubbleWithOffset(layout, relativeOffset, holder.funcLayout, 1, popWindow, 0);
        }
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter.
     */
    public class FuncViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView iconView;

        public TextView tipView;

        public ImageView arrowView;

        public RelativeLayout funcLayout;

        /**
         * 功能项的view
         *
         * @param itemView 视图
         */
        public FuncViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(com.huawei.wallet.transportationridecode.R.id.img_icon);
            tipView = itemView.findViewById(com.huawei.wallet.transportationridecode.R.id.tv_tip);
            arrowView = itemView.findViewById(com.huawei.wallet.transportationridecode.R.id.img_arrow);
            // funcLayout is the anchor that showBubbleWithOffset positions the bubble against.
            funcLayout = itemView.findViewById(com.huawei.wallet.transportationridecode.R.id.rl_func);
        }
    }
}
