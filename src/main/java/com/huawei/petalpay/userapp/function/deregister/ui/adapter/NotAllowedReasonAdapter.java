/*
 * Adapts a list of DeregisterReason items into numbered rows explaining why deregistration is
 * blocked. getView reuses rows through ViewHolder and hands each non-null item to bindReasonItem.
 * bindReasonItem maps a known reason code to title, description and link-text resources plus a
 * span type. bindReasonText then builds the description with a clickable span, whose tap is
 * forwarded to the SpanClickInterface listener as that span type. The reasonCounter field is
 * shared by these steps and reset from the row position on every getView call. The listener must
 * be set before taps for them to reach anyone.
 */
package com.huawei.petalpay.userapp.function.deregister.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.deregister.http.model.DeregisterReason;
import com.huawei.petalpay.userapp.function.deregister.ui.inter.SpanClickInterface;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 注销不允许原因
 */
public class NotAllowedReasonAdapter extends BaseAdapter {

    private static final String TAG = "NotAllowedReasonAdapter";

    /**
     * Held by reference, not copied; may be null, which getCount treats as an empty list.
     */
    private ArrayList<DeregisterReason> reasons;

    private Context context;

    /**
     * Row number to display; getView sets it to position + 1 and the bind methods print it and
     * then increment it, so row 0 shows "1.".
     */
    private int reasonCounter = 0;

    /**
     * Optional; when null, span taps are only logged.
     */
    private SpanClickInterface spanClickListener;

    public void setSpanClickListener(SpanClickInterface spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    /**
     * Only swaps the reference; the list does not redraw until BaseAdapter.notifyDataSetChanged is
     * called.
     */
    public void setReasons(ArrayList<DeregisterReason> reasons) {
        this.reasons = reasons;
    }

    /**
     * Logs every forwarded tap, then notifies the listener if one is set.
     */
    private void notifySpanClick(int spanType) {
        LogPetalPay.info(TAG, " Current span Click type is + " + spanType, false);
        if (spanClickListener != null) {
            spanClickListener.onSpanClick(spanType);
        }
    }


    public NotAllowedReasonAdapter(ArrayList<DeregisterReason> reasons, Context context) {
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the list view requests no rows, so getItem and getView
        // are not reached with a null list.
        return reasons != null ? reasons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its four TextViews cached in a tag; recycled rows reuse the
        // cached holder instead of looking them up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.petalpay_item_not_allowed_reason, null);
            ViewHolder.setIndexView(holder, (TextView) convertView.findViewById(R.id.cancel_reason_item_index));
            ViewHolder.setTitleView(holder, (TextView) convertView.findViewById(R.id.cancel_reason_item_tile));
            ViewHolder.setDescView(holder, (TextView) convertView.findViewById(R.id.cancel_reason_item_des));
            ViewHolder.setClickView(holder, (TextView) convertView.findViewById(R.id.cancel_reason_item_click));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeregisterReason deregisterReason = reasons.get(position);
        // A null item leaves the row as it was, so a recycled row keeps its previous content.
        if (deregisterReason != null) {
            reasonCounter = position + 1;
            // Resets visibility because a recycled row may have been hidden by a "deregister" item
            // earlier.
            convertView.setVisibility(View.VISIBLE);
            bindReasonItem(convertView, deregisterReason, holder);
        }
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private void bindReasonItem(View convertView, DeregisterReason deregisterReason, ViewHolder holder) {
        LogPetalPay.info(TAG, " Current reason =  " + deregisterReason.getReasonCode(), false);

        int resourceTitle; //标题字符串资源ID
        int resourceDes;  //描述字符串资源ID
        int clickText;  //可点击字符串内容资源ID
        int spanType; //点击跳转目标类型


        // Hiding does not end binding: "deregister" matches no case below, so the fallback still
        // fills the hidden row's text.
        if (TextUtils.equals(deregisterReason.getReasonCode(), "deregister")) {
            //该原因码不展示此项
            convertView.setVisibility(View.GONE);
        }

        //默认不显示可点击区域
        ViewHolder.getClickView(holder).setVisibility(View.GONE);

        // Each known code picks three string resources and the span type the listener will
        // receive; "201002" and "201003" share the same display.
        if (TextUtils.equals(deregisterReason.getReasonCode(), "101001")) {
            //1.账户状态异常
            resourceTitle = R.string.petalpay_deregister_not_allowed_new_title_status_abnormal_new;
            resourceDes = R.string.petalpay_deregister_unfreeze_click_tip;
            clickText = R.string.petalpay_deregister_unfreeze_Highlight_tip;
            // The span types produced here are 4, 0, 1 and 3, one per branch.
            spanType = 4;
        } else if (TextUtils.equals(deregisterReason.getReasonCode(), "201001")) {
            //2.存在可用余额
            resourceTitle = R.string.petalpay_deregister_not_allowed_new_title_available_funds;
            resourceDes = R.string.petalpay_deregister_not_allowed_new_des_transfer_all_the_balance;
            clickText = R.string.petalpay_withdraw_head;
            spanType = 0;
        } else if (TextUtils.equals(deregisterReason.getReasonCode(), "201002") || TextUtils.equals(deregisterReason.getReasonCode(), "201003")) {
            //3.存在未结清资金
            resourceTitle = R.string.petalpay_deregister_not_allowed_new_title_outstanding_funds;
            resourceDes = R.string.petalpay_deregister_not_allowed_new_des_click_view;
            clickText = R.string.petalpay_deregister_not_allowed_new_action_outstanding_funds_scenario;
            spanType = 1;
        } else if (TextUtils.equals(deregisterReason.getReasonCode(), "CST380003")) {
            //4.已存在自动免密代扣，请解除自动免密代扣
            resourceTitle = R.string.petalpay_deregister_not_allowed_withhold_pin_free;
            resourceDes = R.string.petalpay_deregister_not_allowed_withhold_pin_free_tip;
            clickText = R.string.petalpay_withhold_deactivate;
            spanType = 3;
        } else {
            //不能识别的原因代码，直接做原因展示处理
            ViewHolder.getIndexView(holder).setText(reasonCounter++ + ".");
            // Unknown codes show the server text as the title with no link.
            ViewHolder.getTitleView(holder).setText(deregisterReason.getReasonText());
            // Clears any spanned link left from a recycled row.
            ViewHolder.getDescView(holder).setText("");

            return;

        }
        // Only reached by the four known-code branches, since the fallback returns early.
        bindReasonText(holder, resourceTitle, resourceDes, clickText, spanType);
    }

    /**
     * 展示处理好的不允许原因
     *
     * @param holder           holder
     * @param resourceTitle    标题
     * @param resourceDes      描述
     * @param clickActionText  可点击文案资源ID
     * @param spanClickType    点击事件
     */
    @SuppressLint("SetTextI18n")
    private void bindReasonText(ViewHolder holder, int resourceTitle, int resourceDes,
                                          int clickActionText, final int spanClickType) {

        //编号
        ViewHolder.getIndexView(holder).setText(reasonCounter++ + ".");

        //标题
        ViewHolder.getTitleView(holder).setText(context.getResources().getString(resourceTitle));

        //点击区域文案
        String spanText = context.getResources().getString(clickActionText).toLowerCase(Locale.getDefault());

        //文本全文
        String wholeText = context.getResources().getString(resourceDes, spanText).trim()
                .toLowerCase(Locale.getDefault());

        // Searches case-insensitively for the link text inside the formatted description. For
        // example, link "withdraw" in "please withdraw all" gives start 7.
        int start = wholeText.toLowerCase(Locale.ENGLISH).indexOf(spanText.toLowerCase(Locale.ENGLISH));
        if (start == -1) {
            // When the link text is absent, the span falls back to the first characters of the
            // description.
            start = 0;
        }
        // Uses the trimmed link length. In the example, end is 7 + 8 = 15, so the span covers
        // "withdraw".
        int end = start + spanText.trim().length();
        SpannableString spannableString = new SpannableString(wholeText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);

                // Draws the linked text in the theme colour instead of the default link style.
                tp.setColor(context.getResources()
                        .getColor(R.color.wallet_revision_theme_color));
                // Removes the underline a ClickableSpan would otherwise draw.
                tp.setUnderlineText(false);
            }

            @Override
            @HAInstrumented
            public void onClick(View widget) {
                //防双击
                if (PetalPayDoubleClickUtil.isDoubleClick(widget.getId())) {
                    // A tap on the same view id judged too quick is logged and not forwarded.
                    LogPetalPay.info(TAG, "isFastDoubleClick", false);
                } else {
                    notifySpanClick(spanClickType);
                }
                // Reports the tap to the analytics instrumentation in both branches.
                ViewClickInstrumentation.clickOnView(widget);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewHolder.getDescView(holder).setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        ViewHolder.getDescView(holder).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Caches a row's four TextViews; fields are reached only through these static accessors, and
     * the private constructor limits creation to the adapter.
     */
    public static class ViewHolder {
        private TextView indexView;
        private TextView titleView;
        private TextView descView;
        private TextView clickView;

        private ViewHolder() {}

        public static TextView getIndexView(ViewHolder holder) {
            return holder.indexView;
        }

        public static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getDescView(ViewHolder holder) {
            return holder.descView;
        }

        public static TextView getClickView(ViewHolder holder) {
            return holder.clickView;
        }

        /**
         * The setters return the view passed in, but getView ignores the returned value.
         */
        public static TextView setIndexView(ViewHolder holder, TextView view) {
            holder.indexView = view;
            return view;
        }

        public static TextView setTitleView(ViewHolder holder, TextView view) {
            holder.titleView = view;
            return view;
        }

        public static TextView setDescView(ViewHolder holder, TextView view) {
            holder.descView = view;
            return view;
        }

        public static TextView setClickView(ViewHolder holder, TextView view) {
            holder.clickView = view;
            return view;
        }
    }


}
