/*
 * Shows the checkout's payment types as rows in a RecyclerView, each with an icon, a name, an
 * optional logo, a prompt or promotion line and a radio button. bindItemViewHolder reads the
 * PaymentType at each position. The row whose position equals checkedPosition gets the checked
 * radio, and changeSelectPosition moves that index and rebinds every row. A promotion line comes
 * from PromotionManager using mktInfoKey. When the promotion has a detail link, tapping it goes
 * through onDetailLinkClicked to openDetailLink, which ignores fast repeat taps and reports the
 * click through ReporterAspectJ. A contentType of "WITHHOLD" changes the name size and hides
 * promotions.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class CashierPayChannelAdapter extends BaseRecyclerAdapter2 {

    /**
     * Built once in the static initializer and passed to Factory.makeJP on every detail-link tap,
     * so each report describes the same lambda signature with the link and the view as arguments.
     */
    public static JoinPoint.StaticPart detailLinkStaticPart;

    /**
     * Used to inflate rows, to read dimensions, colours and icons, and as the context that
     * UriUtil2.jumpUri opens links with.
     */
    public Context context;

    public List<PaymentType> paymentTypeList;

    /**
     * Passed with each PaymentType to PromotionManager.getShowMktInfo, both when binding the
     * promotion title and when looking up its detail link, so both lookups see the same promotion.
     */
    public String mktInfoKey;

    /**
     * Not range-checked here. If it matches no position, no row shows a checked radio.
     * changeSelectPosition only accepts in-range values.
     */
    public int checkedPosition;

    /**
     * Compared against "WITHHOLD" during binding: body1 text size instead of body2, true passed to
     * getPayTypeDesc, and the promotion line is always hidden.
     */
    public String contentType;

    /**
     * Every field stays null until createItemViewHolder looks the views up from the inflated row.
     */
    public static final class PayTypeViewHolder extends RecyclerView.ViewHolder {

        public ImageView payTypeIcon;

        public TextView payTypeName;

        public TextView payTypeDescr;

        public View payTypeDescrParent;

        public TextView mktInfoDes;

        public LinearLayout mktInfoLayout;

        public RadioButton payTypeRadioButton;

        public ImageView payTypeLogo;

        public PayTypeViewHolder(@NonNull View view) {
            super(view);
        }
    }

    // Join point reported by the click aspect when the detail link is opened
    static {
        Factory factory = new Factory("CashierPayChannelAdapter.java", CashierPayChannelAdapter.class);
        detailLinkStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$handleDetailLink$0", "com.huawei.petalpay.checkout.pay.adapter.CashierPayChannelAdapter", "java.lang.String:android.view.View", "detailLink:v", "", "void"), 251);
    }

    @Override // com.huawei.petalpay.BaseRecyclerAdapter2
    public final int getItemBackgroundResId() {
        return 0;
    }

    /**
     * Called only from bindItemViewHolder, for an available item whose promotion title is
     * non-empty. bindItemViewHolder has already cleared the listener and made the layout
     * non-clickable. Without a promotion or a link, the layout stays that way. setOnClickListener
     * makes it clickable again.
     */
    public final void handleDetailLink(@NonNull PayTypeViewHolder payTypeViewHolder, @NonNull PaymentType paymentType) {
        RecMktInfo showMktInfo = PromotionManager.getShowMktInfo(this.mktInfoKey, paymentType);
        if (showMktInfo == null) {
            PetalPayLogger.logWithTag("CashierPayChannelAdapter", "handleDetailLink but recMktInfo is null", false);
            return;
        }
        final String detailLink = showMktInfo.getDetailLink();
        if (TextUtils.isEmpty(detailLink)) {
            PetalPayLogger.logWithTag("CashierPayChannelAdapter", "handleDetailLink but detailLink is null", false);
        } else {
            // The static onDetailLinkClicked receives the adapter explicitly, so it is captured
            // here along with the link.
            final CashierPayChannelAdapter adapter = this;
            payTypeViewHolder.mktInfoLayout.setOnClickListener(view -> onDetailLinkClicked(adapter, detailLink, view));
        }
    }

    /**
     * The position must lie in [0, size). With three items, position 3 or -1 is ignored and
     * nothing is logged. notifyDataSetChanged rebinds all rows so the old and the new radio button
     * both update.
     */
    public final void changeSelectPosition(int position) {
        if (ListUtil.isNullOrEmpty(this.paymentTypeList)) {
            LogUtil3.logError("CashierPayChannelAdapter", "changeSelectPosition but paymentTypeList is null or empty", false);
            return;
        }
        if (position >= 0 && position < this.paymentTypeList.size()) {
            this.checkedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * The join point is created before the click is handled. The finally block reports it even
     * when the tap is a fast double click that skips navigation, or when jumpUri throws.
     */
    private void openDetailLink(String detailLink, View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(detailLinkStaticPart, this, this, detailLink, view);
            try {
                if (ViewUtil2.isFastClick(view)) {
                    LogUtil3.logError("CashierPayChannelAdapter", "click detailLink, fast double click", false);
                } else {
                    UriUtil2.jumpUri(detailLink, this.context);
                }
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable throwable) {
            // rethrow never returns; it throws the original throwable unchanged, checked or not,
            // and the throw statement only ends this path.
            throw rethrow(throwable);
        }
    }

    /**
     * The position indexes paymentTypeList directly. With a null or empty list, or a null entry,
     * the method logs and returns, and the holder keeps whatever it showed last.
     */
    @Override // com.huawei.petalpay.BaseRecyclerAdapter2
    public final void bindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PaymentType item;
        PayTypeViewHolder payTypeViewHolder = (PayTypeViewHolder) viewHolder;
        if (ListUtil.isNullOrEmpty(this.paymentTypeList)) {
            item = null;
        } else {
            item = this.paymentTypeList.get(position);
        }
        if (item == null) {
            LogUtil3.logError("CashierPayChannelAdapter", "onRealBindViewHolder but paymentType is null", false);
            return;
        }
        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or not
        // a row has an icon.
        String imageTag = ContractNavigator.getImageTag2(item);
        if (TextUtils.isEmpty(imageTag)) {
            payTypeViewHolder.payTypeIcon.setVisibility(View.INVISIBLE);
        } else {
            payTypeViewHolder.payTypeIcon.setVisibility(View.VISIBLE);
            ContractNavigator.setIconByTag(this.context, payTypeViewHolder.payTypeIcon, imageTag);
        }
        // This comparison is repeated in the prompt branch below, so both decisions use the same
        // contentType.
        boolean isWithhold = "WITHHOLD".equals(this.contentType);
        if (isWithhold) {
            payTypeViewHolder.payTypeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.emui_text_size_body1));
        } else {
            payTypeViewHolder.payTypeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.emui_text_size_body2));
        }
        payTypeViewHolder.payTypeName.setText(ContractNavigator.getPayTypeDesc(this.context, item, isWithhold));
        // Unavailable items are dimmed to 0.4 alpha. The logo and the promotion text use the same
        // value.
        if (item.isAvailable()) {
            payTypeViewHolder.payTypeName.setAlpha(1.0f);
        } else {
            payTypeViewHolder.payTypeName.setAlpha(0.4f);
        }
        // True only when both hold, e.g. custPayType "BankFastPayment" with cardTag
        // "UNION_PAY_BIND". Another cardTag on a BankFastPayment item leaves it false.
        boolean isUnionPayBind = "BankFastPayment".equals(item.getCustPayType()) && "UNION_PAY_BIND".equals(item.getCardTag());
        boolean isHwpCombination = ContractNavigator.isHwpCombination(item);
        if (isHwpCombination || isUnionPayBind) {
            payTypeViewHolder.payTypeLogo.setVisibility(View.VISIBLE);
            // When both flags are true, isHwpCombination wins and ic_huaweipay_logo is shown.
            payTypeViewHolder.payTypeLogo.setImageResource(isHwpCombination ? R.drawable.ic_huaweipay_logo : R.drawable.petalpay_cp3_custom_icon_union_pay_logo);
            payTypeViewHolder.payTypeLogo.setAlpha(item.isAvailable() ? 1.0f : 0.4f);
        } else {
            payTypeViewHolder.payTypeLogo.setVisibility(View.GONE);
        }
        String promptMsg = ContractNavigator.getPromptMsg(item);
        // The prompt shows only when shouldUnionPayGuidedToBindCard is true and promptMsg is
        // non-empty. In that case the promotion layout is hidden, so a row never shows both the
        // prompt and the promotion.
        if (!ContractNavigator.shouldUnionPayGuidedToBindCard(item) || TextUtils.isEmpty(promptMsg)) {
            payTypeViewHolder.payTypeDescrParent.setVisibility(View.GONE);
            if ("WITHHOLD".equals(this.contentType)) {
                payTypeViewHolder.mktInfoLayout.setVisibility(View.GONE);
            } else {
                RecMktInfo showMktInfo = PromotionManager.getShowMktInfo(this.mktInfoKey, item);
                // A missing promotion is treated like an empty title, and the layout is hidden.
                String promotionTitle = showMktInfo != null ? showMktInfo.getPromotionTitle() : "";
                if (TextUtils.isEmpty(promotionTitle)) {
                    payTypeViewHolder.mktInfoLayout.setVisibility(View.GONE);
                } else {
                    payTypeViewHolder.mktInfoLayout.setVisibility(View.VISIBLE);
                    payTypeViewHolder.mktInfoDes.setText(promotionTitle);
                    // Holders are recycled, so the listener from a previously bound item is
                    // removed first. Otherwise a row could open another item's detail link.
                    payTypeViewHolder.mktInfoLayout.setOnClickListener(null);
                    payTypeViewHolder.mktInfoLayout.setClickable(false);
                    if (item.isAvailable()) {
                        payTypeViewHolder.mktInfoDes.setAlpha(1.0f);
                        payTypeViewHolder.mktInfoDes.setTextColor(this.context.getResources().getColor(R.color.petal_pay_checkout_button_color));
                        handleDetailLink(payTypeViewHolder, item);
                    } else {
                        payTypeViewHolder.mktInfoDes.setAlpha(0.4f);
                        payTypeViewHolder.mktInfoDes.setTextColor(this.context.getResources().getColor(R.color.emui_color_text_primary));
                    }
                }
            }
        } else {
            payTypeViewHolder.payTypeDescrParent.setVisibility(View.VISIBLE);
            payTypeViewHolder.payTypeDescr.setText(promptMsg);
            payTypeViewHolder.mktInfoLayout.setVisibility(View.GONE);
        }
        // Both branches set the state explicitly because a recycled holder may still carry the
        // checked state of another position.
        if (position == this.checkedPosition) {
            payTypeViewHolder.payTypeRadioButton.setChecked(true);
        } else {
            payTypeViewHolder.payTypeRadioButton.setChecked(false);
        }
        // Unavailable items lose the radio button entirely, so they cannot be picked by tapping
        // it.
        if (item.isAvailable()) {
            payTypeViewHolder.payTypeRadioButton.setVisibility(View.VISIBLE);
            payTypeViewHolder.payTypeRadioButton.setEnabled(true);
        } else {
            payTypeViewHolder.payTypeRadioButton.setVisibility(View.GONE);
            payTypeViewHolder.payTypeRadioButton.setEnabled(false);
        }
    }

    /**
     * In elder mode an alternate layout is inflated. Both layouts are read through the same ids
     * and casts below, so they must provide the same views.
     */
    @Override // com.huawei.petalpay.BaseRecyclerAdapter2
    @NonNull
    public final RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int layoutId;
        Context context = this.context;
        if (ViewUtil2.isElderMode()) {
            layoutId = R.layout.cashier_pay_type_item_elder;
        } else {
            layoutId = R.layout.cashier_pay_type_item;
        }
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        PayTypeViewHolder payTypeViewHolder = new PayTypeViewHolder(view);
        if (view == null) {
            LogUtil3.logError("CashierPayChannelAdapter", "bindHolder but view or holder is null", false);
        } else {
            payTypeViewHolder.payTypeIcon = (ImageView) view.findViewById(R.id.pay_type_icon);
            payTypeViewHolder.payTypeName = (TextView) view.findViewById(R.id.pay_type_name);
            payTypeViewHolder.payTypeLogo = (ImageView) view.findViewById(R.id.pay_type_logo);
            payTypeViewHolder.payTypeDescr = (TextView) view.findViewById(R.id.paytype_descr);
            payTypeViewHolder.payTypeDescrParent = view.findViewById(R.id.paytype_descr_parent_layout);
            payTypeViewHolder.mktInfoDes = (TextView) view.findViewById(R.id.mkt_info_des);
            payTypeViewHolder.mktInfoLayout = (LinearLayout) view.findViewById(R.id.mkt_info_layout);
            payTypeViewHolder.payTypeRadioButton = (RadioButton) view.findViewById(R.id.pay_type_radiobutton);
            view.findViewById(R.id.pay_type_item_line);
        }
        return payTypeViewHolder;
    }

    /**
     * The list reference is kept as given. Later changes to it are shown only after a notify call
     * such as the one in changeSelectPosition.
     */
    public CashierPayChannelAdapter(Context context, List<PaymentType> paymentTypeList, String mktInfoKey, int checkedPosition, String contentType) {
        this.context = context;
        this.paymentTypeList = paymentTypeList;
        this.mktInfoKey = mktInfoKey;
        this.checkedPosition = checkedPosition;
        this.contentType = contentType;
    }

    /**
     * The detail-link listener runs this method. It opens the link first and then passes the view
     * to ViewClickInstrumentation.clickOnView.
     */
    @HAInstrumented
    private static void onDetailLinkClicked(CashierPayChannelAdapter adapter, String detailLink, View view) {
        adapter.openDetailLink(detailLink, view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override // com.huawei.petalpay.BaseRecyclerAdapter2
    public final int getItemCount() {
        // A null or empty list counts as zero rows, matching the guard in bindItemViewHolder.
        if (ListUtil.isNotEmpty(this.paymentTypeList)) {
            return this.paymentTypeList.size();
        }
        return 0;
    }

    @Override // com.huawei.petalpay.BaseRecyclerAdapter2
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The type parameter T lets a checked throwable leave the method without a throws clause for
     * it. The declared return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
