/*
 * Backs a loan product list that mixes group title rows with product rows. parseCompanyItemList
 * sorts company items, splits them into personal and micro-enterprise groups and puts a title bean
 * ahead of each non-empty group, which is the row shape getView expects. getView picks the title
 * or content layout from each bean's type, reusing holders kept in the view tag. Content rows get
 * a click listener that is throttled by checkClickInterval before the chosen company is passed to
 * LoanItemUtil. Only content rows report as enabled.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.FlowLayout;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanItemUtil;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoanListAdapter extends BaseAdapter {
    /**
     * Minimum gap between accepted clicks on a product row; checkClickInterval compares against
     * the same value written as the literal 1000.
     */
    public static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Alpha for a row whose product status is offline ("2"); updateProductStatus uses the same 0.6
     * value directly.
     */
    public static final float DISABLED_ALPHA = 0.6f;
    public static final String GROUP_PERSONAL = "0";
    public static final String GROUP_MICRO_ENTERPRISE = "1";
    public static final String GROUP_UNKNOWN = "-1";
    /**
     * Product status codes read by updateProductStatus: on sale, going offline and offline.
     */
    public static final String STATUS_ON_SALE = "0";
    public static final String STATUS_GOING_OFFLINE = "1";
    public static final String STATUS_OFFLINE = "2";
    public static final String TAG = "LoanListAdapter";
    /**
     * Bean types, which double as the adapter's view types, so they must stay in the range 0 to
     * VIEW_TYPE_COUNT - 1 for ListView recycling.
     */
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_TITLE = 0;
    public static final int VIEW_TYPE_COUNT = 2;
    /**
     * Rows indexed directly by position; the click listener reads it again at click time, so the
     * item at a bound position must still be there when the row is tapped.
     */
    public List<LoanBean> beans;
    public Context context;
    /**
     * Time of the last click attempt, accepted or not, in epoch milliseconds; 0 until the first
     * click.
     */
    public long lastClickTime = 0;

    public LoanListAdapter(Context context2, List<LoanBean> mBeans) {
        LogC.infoWithFlag(TAG, "LoanListAdapterNew", false);
        this.context = context2;
        this.beans = mBeans;
    }

    /**
     * Caches the views of one product row so a recycled row can be rebound without repeated
     * findViewById lookups.
     */
    public static class LoanContentViewHolder {
        public LinearLayout contentView;
        public HwTextView groupNameView;
        public RoundedImageView logoView;
        public FlowLayout loanSecondTag;
        public HwTextView mainTagView;
        public HwTextView maxTipsView;
        public HwTextView productNameView;
        public HwTextView segmentationNameView;
        public HwTextView maxAmountView;
        public HwTextView segmentationView;
        public HwTextView subscriptView;

        public static void bindContent(LoanContentViewHolder holder, LoanBean bean) {
            holder.refresh(bean);
        }

        /**
         * Every child view is looked up inside content_view, so the inflated layout must contain
         * that id or the constructor throws a NullPointerException.
         */
        public LoanContentViewHolder(View view) {
            this.contentView = (LinearLayout) view.findViewById(R.id.content_view);
            this.logoView = (RoundedImageView) this.contentView.findViewById(R.id.loan_logo);
            this.groupNameView = (HwTextView) this.contentView.findViewById(R.id.loan_group_name);
            this.productNameView = (HwTextView) this.contentView.findViewById(R.id.loan_product_name);
            this.segmentationNameView = (HwTextView) this.contentView.findViewById(R.id.segmentation_name_view);
            this.maxAmountView = (HwTextView) this.contentView.findViewById(R.id.loan_amount_num);
            this.maxTipsView = (HwTextView) this.contentView.findViewById(R.id.max_tips);
            this.mainTagView = (HwTextView) this.contentView.findViewById(R.id.loan_main_tag);
            this.loanSecondTag = (FlowLayout) this.contentView.findViewById(R.id.loan_second_tag);
            this.subscriptView = (HwTextView) this.contentView.findViewById(R.id.loan_subscript);
            this.segmentationView = (HwTextView) this.contentView.findViewById(R.id.segmentation_view);
        }

        /**
         * Four cases keyed on which names are empty: both empty shows the plain name (or ""), both
         * present shows group and product with the separator, and only one present shows that one
         * alone in the group view. For example group "A" with an empty product puts "A" in the
         * group view and hides the product and separator views.
         */
        public final void refreshName(LoanCompanyItem item) {
            LogC.infoWithFlag(LoanListAdapter.TAG, "freshName", false);
            if (TextUtils.isEmpty(item.getGroupName()) && TextUtils.isEmpty(item.getProductName())) {
                this.groupNameView.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
                this.segmentationNameView.setVisibility(View.GONE);
                this.productNameView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(item.getGroupName()) && !TextUtils.isEmpty(item.getProductName())) {
                this.groupNameView.setText(item.getGroupName());
                this.productNameView.setText(item.getProductName());
                this.segmentationNameView.setVisibility(View.VISIBLE);
                this.productNameView.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(item.getGroupName())) {
                this.groupNameView.setText(item.getProductName());
                this.segmentationNameView.setVisibility(View.GONE);
                this.productNameView.setVisibility(View.GONE);
            } else {
                this.groupNameView.setText(item.getGroupName());
                this.segmentationNameView.setVisibility(View.GONE);
                this.productNameView.setVisibility(View.GONE);
            }
        }

        /**
         * Binds in a fixed order: names, background by theme and group, max-amount label and
         * value, divider colours, tags, logo, then status. A null company item returns before any
         * view is touched, so the row keeps what the recycled view last showed.
         */
        public final void refresh(LoanBean bean) {
            LoanCompanyItem product = bean.getCompanyItem();
            if (product == null) {
                LogC.infoWithFlag(LoanListAdapter.TAG, "unknown company product is null ", false);
                return;
            }
            LogC.infoWithFlag(LoanListAdapter.TAG, "LoanContentViewHolder refresh name=" + product.getName(), false);
            refreshName(product);
            boolean theme = ThemeUtil.isDarkTheme(BaseCommonContext.getContext());
            // The dark shape is set first; in dark theme the chain below always falls into the
            // logging branch, so the dark background stays even for groups "0" and "1".
            if (theme) {
                this.contentView.setBackgroundResource(R.drawable.shape_loan_content_dark);
            }
            // In light theme group "0" gets the personal shape and "1" the micro-enterprise shape;
            // any other group keeps the previous background.
            if (TextUtils.equals(product.getGroup(), "0") && !theme) {
                this.contentView.setBackgroundResource(R.drawable.shape_loan_content_personal_picks);
            } else if (!TextUtils.equals(product.getGroup(), "1") || theme) {
                LogC.infoWithFlag(LoanListAdapter.TAG, "unknown refresh group " + product.getGroup(), false);
            } else {
                this.contentView.setBackgroundResource(R.drawable.shape_loan_content_micro_enterprises);
            }
            StringBuilder maxAmountTips = new StringBuilder(BaseCommonContext.getContext().getString(R.string.bankcard_loan_max_tips));
            String region_en_us = " (";
            String region_us = "(";
            // English or RTL layouts get a space before the parenthesis and others do not, so the
            // label reads tips + " (" + unit + ")" or tips + "(" + unit + ")".
            maxAmountTips.append(!LanguageUtil.isEnglish() && !RtlUtil.isRtlLayout() ? region_us : region_en_us);
            maxAmountTips.append(BaseCommonContext.getContext().getString(R.string.huaweipay_unit));
            maxAmountTips.append(")");
            this.maxTipsView.setText(maxAmountTips);
            this.maxAmountView.setText(LoanItemUtil.getInstance().addMoneyComma(product.getMaxAmount()));
            if (theme) {
                this.segmentationView.setBackgroundColor(BaseCommonContext.getContext().getResources().getColor(R.color.wallet_color_list_divider_dark));
                this.segmentationNameView.setBackgroundColor(BaseCommonContext.getContext().getResources().getColor(R.color.wallet_color_fg_dark));
            } else {
                this.segmentationView.setBackgroundColor(BaseCommonContext.getContext().getResources().getColor(R.color.wallet_color_list_divider));
                this.segmentationNameView.setBackgroundColor(BaseCommonContext.getContext().getResources().getColor(R.color.wallet_color_bg_dark));
            }
            fillMainTag(product.getMainTag());
            fillSecondTags(product.getSecondTag());
            // The logo is drawn with rounded corners of radius_m, and the default bank logo is
            // shown while loading, when the URL is null and when loading fails.
            WalletImageLoader.loadImage(new WalletImageRequest("LoanListAdapter_refresh_loan_logo", BaseCommonContext.getContext(), this.logoView).setUrl(product.getLogo()).setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(BaseCommonContext.getContext().getResources().getDimensionPixelSize(R.dimen.radius_m))).placeholder(R.drawable.bank_default_logo).fallback(R.drawable.bank_default_logo).error(R.drawable.bank_default_logo)));
            updateProductStatus(product);
        }

        public final void fillSecondTags(String[] tags) {
            String str = LoanListAdapter.TAG;
            LogC.infoWithFlag(str, "freshSecondTag ", false);
            int childCount = this.loanSecondTag.getChildCount();
            LogC.infoWithFlag(str, "childCount=" + childCount, false);
            if (childCount > 0) {
                LogC.info(str, "remove all view");
                this.loanSecondTag.removeAllViews();
            }
            LogC.infoWithFlag(str, "freshSecondTag loanSecondTag post", false);
            for (int i = 0; i < tags.length; i++) {
                LogC.infoWithFlag(LoanListAdapter.TAG, "secondTag=" + i + " ;" + tags[i], false);
                if (!TextUtils.isEmpty(tags[i])) {
                    HwTextView secondView = new HwTextView(BaseCommonContext.getContext());
                    secondView.setText(tags[i]);
                    if (ThemeUtil.isDarkTheme(BaseCommonContext.getContext())) {
                        secondView.setTextColor(-4565760);
                        secondView.setBackgroundResource(R.drawable.backgroud_loan_second);
                    } else {
                        secondView.setTextColor(-35584);
                        secondView.setBackgroundResource(R.drawable.backgroud_loan_second);
                    }
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
                    secondView.setTextSize(2, 10.0f);
                    secondView.setSingleLine(true);
                    secondView.setPadding(UiUtil.convertDpToPx(BaseCommonContext.getContext(), 3.0f), 0, UiUtil.convertDpToPx(BaseCommonContext.getContext(), 3.0f), 0);
                    this.loanSecondTag.addView(secondView);
                    // Layout params exist only after addView, when the flow layout supplies them;
                    // margins of 4dp right and 2dp bottom are applied only if those params are
                    // margin params.
                    ViewGroup.LayoutParams params = secondView.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams margP = (ViewGroup.MarginLayoutParams) params;
                        margP.rightMargin = UiUtil.convertDpToPx(BaseCommonContext.getContext(), 4.0f);
                        margP.bottomMargin = UiUtil.convertDpToPx(BaseCommonContext.getContext(), 2.0f);
                        secondView.setLayoutParams(margP);
                    }
                    LogC.infoWithFlag(LoanListAdapter.TAG, "count=" + this.loanSecondTag.getChildCount(), false);
                }
            }
        }

        /**
         * Joins the tags with commas and no spaces, so ["a", "b"] becomes "a,b"; an empty array
         * gives "" and hides the view.
         */
        public final void fillMainTag(String[] tags) {
            LogC.infoWithFlag(LoanListAdapter.TAG, "parseMainTag=" + tags.length, false);
            StringBuilder tempString = new StringBuilder("");
            for (int j = 0; j < tags.length; j++) {
                tempString.append(tags[j]);
                if (j != tags.length - 1) {
                    tempString.append(",");
                }
            }
            if (TextUtils.isEmpty(tempString.toString())) {
                this.mainTagView.setVisibility(View.GONE);
            } else {
                this.mainTagView.setText(tempString.toString());
                this.mainTagView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Maps the status to the subscript badge and row alpha: "0" shows the item's own subscript
         * text, or hides the badge while keeping its space when there is none; "1" shows the
         * going-offline label; "2" shows the offline label and dims the row to 0.6. An empty or
         * unknown status returns without changing anything, so the recycled row's badge and alpha
         * stay as they were.
         */
        public final void updateProductStatus(LoanCompanyItem product) {
            LogC.infoWithFlag(LoanListAdapter.TAG, "checkProductStatus name=" + product.getName() + " ;productstatus=" + product.getProductStatus() + " ;subscript=" + product.getSubscript(), false);
            if (!TextUtils.isEmpty(product.getProductStatus())) {
                String productStatus = product.getProductStatus();
                // c starts as 65535 to mean no match; hashCode is a cheap prefilter and equals
                // confirms it. Note that "2" maps to c = 1 and "1" maps to c = 2, which the
                // branches below follow.
                char c = 65535;
                int hashCode = productStatus.hashCode();
                if (hashCode != 48) {
                    if (hashCode != 49) {
                        if (hashCode == 50 && productStatus.equals("2")) {
                            c = 1;
                        }
                    } else if (productStatus.equals("1")) {
                        c = 2;
                    }
                } else if (productStatus.equals("0")) {
                    c = 0;
                }
                if (c == 0) {
                    if (!TextUtils.isEmpty(product.getSubscript())) {
                        this.subscriptView.setText(product.getSubscript());
                        this.subscriptView.setVisibility(View.VISIBLE);
                        this.subscriptView.setBackgroundResource(R.drawable.backgroud_loan_subscript_nomal);
                    } else {
                        this.subscriptView.setVisibility(View.INVISIBLE);
                    }
                    this.contentView.setAlpha(1.0f);
                } else if (c != 1) {
                    if (c != 2) {
                        LogC.infoWithFlag(LoanListAdapter.TAG, "product status default", false);
                        return;
                    }
                    this.subscriptView.setVisibility(View.VISIBLE);
                    this.subscriptView.setText(BaseCommonContext.getContext().getString(R.string.bankcard_loan_produce_status_going_offline));
                    this.subscriptView.setBackgroundResource(R.drawable.backgroud_loan_subscript_ending);
                    this.contentView.setAlpha(1.0f);
                } else {
                    this.subscriptView.setVisibility(View.VISIBLE);
                    this.subscriptView.setText(BaseCommonContext.getContext().getString(R.string.bankcard_loan_produce_status_offline));
                    this.subscriptView.setBackgroundResource(R.drawable.backgroud_loan_subscript_offline);
                    this.contentView.setAlpha(0.6f);
                }
            }
        }

        public static LinearLayout getContentView(LoanContentViewHolder holder) {
            return holder.contentView;
        }
    }

    /**
     * Holds the two views of a group title row.
     */
    public static class LoanTitleViewHolder {
        public View placeHolderView;
        public TextView titleText;

        public static void bind(LoanTitleViewHolder holder, LoanBean bean) {
            holder.refresh(bean);
        }

        public LoanTitleViewHolder(View view) {
            this.placeHolderView = view.findViewById(R.id.place_holder_view);
            this.titleText = (TextView) view.findViewById(R.id.loan_title_text);
        }

        /**
         * Groups "0" and "1" get their own title strings and make the placeholder invisible while
         * keeping its space; any other group, such as the "-1" bean from getView, only logs and
         * leaves the recycled row's text and placeholder unchanged.
         */
        public final void refresh(LoanBean bean) {
            LoanCompanyItem loanCompanyItem = bean.getCompanyItem();
            if (bean.getCompanyItem() == null) {
                LogC.infoWithFlag(LoanListAdapter.TAG, "LoanTitleViewHolder refresh loan CompanyItem is null", false);
                return;
            }
            LogC.infoWithFlag(LoanListAdapter.TAG, "LoanTitleViewHolder refresh group=" + loanCompanyItem.getGroup(), false);
            if (TextUtils.equals(loanCompanyItem.getGroup(), "0")) {
                this.titleText.setText(R.string.bankcard_loan_personal_picks_new);
                this.placeHolderView.setVisibility(View.INVISIBLE);
            } else if (TextUtils.equals(loanCompanyItem.getGroup(), "1")) {
                this.titleText.setText(R.string.bankcard_loan_micro_enterprises);
                this.placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                LogC.debugWithFlag(LoanListAdapter.TAG, "unknown refresh group=" + loanCompanyItem.getGroup(), false);
            }
        }
    }

    /**
     * One list row: type 0 is a group title, type 1 a product.
     */
    public static class LoanBean {
        public LoanCompanyItem companyItem;
        public int type;

        /**
         * Title constructor: builds an otherwise empty company item carrying only the group, which
         * is all LoanTitleViewHolder reads.
         */
        public LoanBean(int type2, String group) {
            this.type = type2;
            this.companyItem = new LoanCompanyItem();
            this.companyItem.setGroup(group);
        }

        public LoanBean(int type2, LoanCompanyItem item) {
            this.type = type2;
            this.companyItem = item;
        }

        public int getType() {
            return this.type;
        }

        public LoanCompanyItem getCompanyItem() {
            return this.companyItem;
        }
    }

    // Returns false when the previous click was less than CLICK_INTERVAL_MS ago.
    public final boolean checkClickInterval() {
        long mCurrentMillis = System.currentTimeMillis();
        boolean noQuickClick = true;
        // lastClickTime is overwritten even when a click is rejected, so taps 700 ms apart keep
        // failing: a tap at 0 passes, one at 700 fails, and one at 1400 is 700 ms after the
        // rejected one and fails too. Since lastClickTime starts at 0, the first click is measured
        // against the epoch and passes; abs keeps the gap positive if the clock moves back.
        long lastMillis = Math.abs(mCurrentMillis - this.lastClickTime);
        this.lastClickTime = mCurrentMillis;
        if (lastMillis < 1000) {
            noQuickClick = false;
            LogC.infoWithFlag(TAG, "onclick last= " + lastMillis, false);
        }
        return noQuickClick;
    }

    /**
     * Each bind replaces the row's listener with one capturing the current position, and
     * beans.get(position) is read only when the row is tapped. The context is cast to
     * BaseActivity, so the adapter must be created with such an activity. A throttled click runs
     * only the analytics hook.
     */
    public final void initLoanEvent(final LoanContentViewHolder mViewHolder, final int position) {
        LogC.infoWithFlag(TAG, "initLoanEvent", false);
        LoanContentViewHolder.getContentView(mViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @HAInstrumented
            public void onClick(View view) {
                if (!LoanListAdapter.this.checkClickInterval()) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                LoanItemUtil.getInstance().confirmLoanCompany((BaseActivity) LoanListAdapter.this.context, LoanListAdapter.this.context.getApplicationContext(), LoanListAdapter.this.beans.get(position).getCompanyItem());
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Wraps non-null items as content beans (type 1) in input order; null entries are dropped.
     */
    public static List<LoanBean> wrapCompanyItems(List<LoanCompanyItem> loanCompanies) {
        List<LoanBean> loanBeanL = new ArrayList<>();
        for (LoanCompanyItem l : loanCompanies) {
            if (l != null) {
                loanBeanL.add(new LoanBean(1, l));
            }
        }
        return loanBeanL;
    }

    /**
     * Returns null, not an empty list, for null or empty input, and sorts the caller's list in
     * place by descending order. For example B(group 1, order 9), C(group 0, order 7) and A(group
     * 0, order 5) give [title 0, C, A, title 1, B]. Items whose group is neither "0" nor "1" are
     * left out, and a group with no items gets no title.
     */
    public static List<LoanBean> parseCompanyItemList(List<LoanCompanyItem> loanCompanies) {
        LogC.infoWithFlag(TAG, "parseLoanCompanyItemList", false);
        if (loanCompanies == null || loanCompanies.isEmpty()) {
            return null;
        }
        // Higher order first
        Collections.sort(loanCompanies, (o1, o2) -> o2.getOrder() - o1.getOrder());
        List<LoanBean> loanBeanList = wrapCompanyItems(loanCompanies);
        List<LoanBean> loanBeanPersonalList = new ArrayList<>();
        List<LoanBean> loanBeanEnterprisesList = new ArrayList<>();
        for (LoanBean loanBean : loanBeanList) {
            LoanCompanyItem item = loanBean.getCompanyItem();
            if (TextUtils.equals(item.getGroup(), "0")) {
                loanBeanPersonalList.add(loanBean);
            } else if (TextUtils.equals(item.getGroup(), "1")) {
                loanBeanEnterprisesList.add(loanBean);
            } else {
                LogC.infoWithFlag(TAG, "parseLoanCompanyItemList unknown group", false);
            }
        }
        if (!loanBeanPersonalList.isEmpty()) {
            loanBeanPersonalList.add(0, new LoanBean(0, "0"));
        }
        if (!loanBeanEnterprisesList.isEmpty()) {
            loanBeanEnterprisesList.add(0, new LoanBean(0, "1"));
        }
        LogC.infoWithFlag(TAG, "loanBeanPersonalList=" + loanBeanPersonalList.size() + " ;loanBeanEnterprisesList=" + loanBeanEnterprisesList.size(), false);
        // Personal rows always come before micro-enterprise rows, whatever their order values.
        loanBeanPersonalList.addAll(loanBeanEnterprisesList);
        LogC.infoWithFlag(TAG, "loanBeanPersonalList SIZE=" + loanBeanPersonalList.size(), false);
        return loanBeanPersonalList;
    }

    @Override
    public int getCount() {
        LogC.debug(TAG, "getCount =" + this.beans.size());
        return this.beans.size();
    }

    @Override
    public Object getItem(int position) {
        LogC.infoWithFlag(TAG, "getItem position=" + position, false);
        return this.beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        LogC.infoWithFlag(TAG, "getItemId position=" + position, false);
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        LogC.debug(TAG, "getItemViewType type=" + this.beans.get(position).getType());
        return this.beans.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2;
        LogC.infoWithFlag(TAG, "getView", false);
        LoanBean bean = this.beans.get(position);
        StringBuilder id = new StringBuilder();
        id.append("loanbean name=");
        id.append(bean != null ? bean.getCompanyItem() != null ? bean.getCompanyItem().getName() : "" : "");
        LogC.infoWithFlag(TAG, id.toString(), false);
        // A null entry becomes a title bean with group "-1", which LoanTitleViewHolder only logs,
        // so the row shows whatever text the layout or recycled view holds.
        if (bean == null) {
            LoanCompanyItem loanCompanyItem = new LoanCompanyItem();
            loanCompanyItem.setGroup(GROUP_UNKNOWN);
            bean = new LoanBean(0, loanCompanyItem);
        }
        LoanTitleViewHolder titleViewHolder = null;
        LoanContentViewHolder contentViewHolder = null;
        int itemType = bean.getType();
        // Because getItemViewType returns the same type, ListView hands back a convertView of the
        // matching layout, which is why its tag can be cast straight to the holder type.
        if (itemType == 0) {
            if (convertView == null) {
                convertView2 = View.inflate(this.context, R.layout.item_loan_title_layout, null);
                titleViewHolder = new LoanTitleViewHolder(convertView2);
                convertView2.setTag(titleViewHolder);
            } else {
                convertView2 = convertView;
                titleViewHolder = (LoanTitleViewHolder) convertView2.getTag();
            }
        } else if (itemType != 1) {
            LogC.infoWithFlag(TAG, "unknown item type", false);
            convertView2 = convertView;
        } else if (convertView == null) {
            convertView2 = View.inflate(this.context, R.layout.item_loan_content_layout, null);
            contentViewHolder = new LoanContentViewHolder(convertView2);
            convertView2.setTag(contentViewHolder);
        } else {
            convertView2 = convertView;
            contentViewHolder = (LoanContentViewHolder) convertView2.getTag();
        }
        if (titleViewHolder != null) {
            LoanTitleViewHolder.bind(titleViewHolder, bean);
        } else if (contentViewHolder != null) {
            LoanContentViewHolder.bindContent(contentViewHolder, bean);
            // The listener is rebound on every getView so that it uses this row's current
            // position.
            initLoanEvent(contentViewHolder, position);
        } else {
            LogC.infoWithFlag(TAG, "title and content ViewHolder null", false);
        }
        return convertView2;
    }

    @Override
    public int getViewTypeCount() {
        LogC.infoWithFlag(TAG, "getViewTypeCount", false);
        return 2;
    }

    /**
     * Only content rows are enabled; title rows, null entries and a null list report false, so
     * they do not react as list items.
     */
    @Override
    public boolean isEnabled(int position) {
        LogC.infoWithFlag(TAG, "isEnabled", false);
        if (this.beans == null || this.beans.get(position) == null || this.beans.get(position).getType() != 1) {
            return false;
        }
        return true;
    }
}
