/*
 * Helpers for attaching spans to agreement text and handling taps on contract names. applySpan
 * marks one occurrence of a substring and returns where the next search should start, so calls can
 * be chained along a sentence. ContractClickableSpan draws its text in a fixed colour without
 * underline. On a tap, it looks up the contracts for the name at its position in the owning
 * ContractSpanHelper's config, then either opens the single contract directly or shows a
 * ContractSelectDialogFragment listing them.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.checkout.withhold.view.ContractSelectDialogFragment;

import java.util.List;

/**
 * SpanUtil
 *
 */
public final class SpanUtil2 {

    /**
     * Searches from start and returns end + 1, skipping the character after the match; "x and y"
     * with start 0 and text "and" gives index 2, end 5 and a return of 6. When either string is
     * empty or the text is not found, nothing is set and start is returned unchanged.
     */
    public static int applySpan(SpannableString spannableString, int start, String text, Object span) {
        if (TextUtils.isEmpty(spannableString.toString()) || TextUtils.isEmpty(text)) {
            LogUtil3.logError("SpanUtil", "spanText param is null", false);
            return start;
        }
        int index = spannableString.toString().indexOf(text, start);
        if (index < 0) {
            return start;
        }
        int end = index + text.length();
        // With INCLUSIVE_EXCLUSIVE, text later inserted at the start of the range joins the span,
        // while text inserted at its end does not.
        spannableString.setSpan(span, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return end + 1;
    }

    // 点击协议span
    /**
     * ContractClickableSpan
     *
     */
    public static final class ContractClickableSpan extends ClickableSpan {

        public ContractSpanListener listener;
        public int color;
        /**
         * Index into the owning helper's config.contractNos; an index outside that list throws
         * when the span is clicked.
         */
        public int position;

        public ContractClickableSpan(ContractSpanListener listener, int color, int position) {
            this.listener = listener;
            this.color = color;
            this.position = position;
        }

        @Override
        @HAInstrumented
        public final void onClick(View widget) {
            // A repeated quick tap is only logged and recorded for click analytics; no contract is
            // shown.
            if (ViewUtil2.isFastClick(widget)) {
                LogUtil3.logError("SpanUtil", "onClick isFastDoubleClick is true", false);
                ViewClickInstrumentation.clickOnView(widget);
                return;
            }
            if (listener != null) {
                int position = this.position;
                // listener must be a ContractSpanHelper.ContractSpanClick. Any other
                // implementation throws ClassCastException here.
                ContractSpanHelper.ContractSpanClick clickListener = (ContractSpanHelper.ContractSpanClick) listener;
                // The contract name is taken by position, and the click callback, if set, is
                // notified before the contracts are looked up.
                String contractName = clickListener.outer.config.contractNos.get(position);
                ContractSpanHelper.ContractClickListener clickCallback = clickListener.outer.listener;
                if (clickCallback != null) {
                    clickCallback.onContractClick();
                }
                ContractSpanHelper showContractUtil = clickListener.outer;
                List<ContractInterface> list = showContractUtil.getContracts(contractName);
                PetalPayLogger.logWithTag("ShowContractUtil", "showContractDetail start", false);
                ContractPageParams contractParams = showContractUtil.config;
                // sceneTag is passed on as the cache key and orderId as the source page; when
                // either is empty the tap only logs, and an empty contract list shows nothing.
                String cacheKey = contractParams.sceneTag;
                String fromPage = contractParams.orderId;
                if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(fromPage)) {
                    if (!ListUtil.isNullOrEmpty(list)) {
                        Context context;
                        // Exactly one contract with an Activity host opens that contract directly;
                        // any other non-empty case shows the selection dialog, but only when the
                        // host is a BaseActivity.
                        if (list.size() == 1 && (context = showContractUtil.context) instanceof Activity) {
                            ContractNavigator.jumpToContract((Activity) context, list.get(0));
                        } else {
                            Context hostContext = showContractUtil.context;
                            if (hostContext instanceof BaseActivity) {
                                BaseActivity activity = (BaseActivity) hostContext;
                                ContractSelectDialogFragment fragment = new ContractSelectDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("key_cache_data", cacheKey);
                                bundle.putString("from_page", fromPage);
                                String contractListJson;
                                try {
                                    GsonBuilder builder = new GsonBuilder();
                                    // InterfaceAdapter is registered for ContractInterface, so
                                    // elements declared by the interface type go through it when
                                    // the list is written to JSON.
                                    builder.registerTypeAdapter(ContractInterface.class, new InterfaceAdapter<>());
                                    contractListJson = builder.create().toJson(list, new ContractListTypeToken().getType());
                                } catch (Exception e) {
                                    LogUtil3.logErrorWithThrowable("ContractSelectDialogFragment",
                                            "toJsonContractList exception: " + e.getMessage(), null, true);
                                    // On a serialization failure the dialog still opens, with an
                                    // empty contract list string in its arguments.
                                    contractListJson = "";
                                }
                                bundle.putString("contractInterfaceList", contractListJson);
                                fragment.setArguments(bundle);
                                activity.showDialogFragment(fragment);
                            }
                        }
                    }
                } else {
                    LogUtil3.logError("ShowContractUtil", "cacheKey or fromPage is null", false);
                }
            }
            // Reached on every path that passes the fast-click check, so each tap is recorded
            // once.
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // The base call runs first, so the underline and colour settings override the defaults
            // it applies.
            super.updateDrawState(ds);
            // 去掉下划线
            ds.setUnderlineText(false);
            // 设置颜色
            ds.setColor(color);
        }
    }

    /**
     * Declares no methods; onClick casts any non-null listener to
     * ContractSpanHelper.ContractSpanClick.
     */
    public interface ContractSpanListener {}
}
