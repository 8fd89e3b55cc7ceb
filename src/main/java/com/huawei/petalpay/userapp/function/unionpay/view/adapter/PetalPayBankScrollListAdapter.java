/*
 * Feeds a ListView of supported banks that starts collapsed, showing at most collapsedCount rows
 * plus one trailing "show more" placeholder row whose strip previews the next hidden bank logos.
 * allBankList holds every bank and bankList holds the rows actually shown; refreshList rebuilds
 * bankList from allBankList and the collapsed flag, so setBankList, and expandList when the
 * placeholder is tapped, both go through it. getView binds either the placeholder row or a bank
 * row from the same inflated layout by toggling which sub-layout is visible. Bank-row taps and
 * placeholder taps after expansion reach the registered IOnBankItemCallBack; a placeholder tap
 * while collapsed expands the list instead.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.unionpay.bean.CustomUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.callback.IOnBankItemCallBack;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class PetalPayBankScrollListAdapter extends BaseAdapter {
    private static final String TAG = "PetalPayBankListAdapter";
    /**
     * Largest number of bank rows shown while collapsed; the two-argument constructor uses 5.
     */
    private int collapsedCount;
    /**
     * Key passed to BindCardHelper.getReporter when the expand event is reported.
     */
    private String cacheKey;

    /**
     * Rows the adapter exposes: a prefix of allBankList, possibly followed by one placeholder bank
     * flagged as show-more.
     */
    private final List<PetalUnionPaySupportBank> bankList = new ArrayList<>();
    /**
     * Replaced with a new instance each time a collapsed placeholder row is bound, so only the
     * latest one is kept here.
     */
    private PetalPayBankLogoAdapter logoAdapter;
    private final List<PetalUnionPaySupportBank> allBankList = new ArrayList<>();

    /**
     * Starts true and is only ever cleared, by refreshList when all banks already fit or by
     * expandList; nothing in this class sets it back to true.
     */
    private boolean collapsed = true;
    private Context context;
    private IOnBankItemCallBack onBankItemCallBack;
    private boolean showMsgEnabled = true;
    /**
     * Only the value "DE" matters: it suppresses the debit-only hint on DE banks.
     */
    private String cardTypeFilter;
    /**
     * Defaults to 0; a larger value forces a placeholder row when fewer banks than this exist,
     * even if all of them are already shown.
     */
    private int minVisibleCount;

    public PetalPayBankScrollListAdapter(Context context, List<PetalUnionPaySupportBank> datas) {
        this(context, datas, 5);
    }

    public PetalPayBankScrollListAdapter(Context context, List<PetalUnionPaySupportBank> datas, int collapsedCount) {
        super();
        this.context = context;

        this.collapsedCount = collapsedCount;
        setBankList(datas);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * A null list keeps the previous banks but still rebuilds the visible rows; the given list is
     * copied into allBankList, so later changes to it are not seen.
     */
    public void setBankList(List<PetalUnionPaySupportBank> datas) {
        if (datas != null) {
            allBankList.clear();
            allBankList.addAll(datas);
        }

        refreshList();
    }

    public void setShowMsgEnabled(boolean showMsgEnabled) {
        this.showMsgEnabled = showMsgEnabled;
    }

    private void addShowMoreItem() {
        PetalUnionPaySupportBank bank = new PetalUnionPaySupportBank();
        bank.setShowMore(true);
        bankList.add(bank);
    }

    /**
     * Example with collapsedCount 5 and minVisibleCount 0: for 8 banks while collapsed,
     * visibleCount is 5 and 5 < 8 adds the placeholder (6 rows); after expansion visibleCount is 8
     * and no placeholder is added. For 3 banks, collapsed turns false at once and 3 rows show with
     * no placeholder. For an empty list, collapsed stays true and no row is added unless
     * minVisibleCount is above 0.
     */
    private void refreshList() {
        bankList.clear();

        int visibleCount = allBankList.size();
        if (collapsed) {
            visibleCount = Math.min(visibleCount, collapsedCount);
            // When every bank already fits, the list counts as expanded so the placeholder, if one
            // is forced by minVisibleCount, shows the expanded text and passes taps to the
            // callback.
            if (allBankList.size() > 0 && allBankList.size() <= collapsedCount) {
                collapsed = false;
            }
        }
        bankList.addAll(allBankList.subList(0, visibleCount));

        if (visibleCount < Math.max(allBankList.size(), minVisibleCount)) {
            addShowMoreItem();
        }

        notifyDataSetChanged();
    }

    /**
     * Has an effect only on the first call; the expand event (code 7) is reported only after the
     * rows are rebuilt.
     */
    private void expandList() {
        if (collapsed) {
            collapsed = false;
            refreshList();

            BindCardHelper.getReporter(cacheKey).reportEventByCode(7);
        }
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public PetalUnionPaySupportBank getItem(int position) {
        if (position >= 0 && position < bankList.size()) {
            return bankList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable across refreshList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The layout is chosen when the view is inflated; a recycled view keeps the layout it
            // was first inflated with.
            int resId = UITool.isElderMode() ? R.layout.petal_list_item_bank_elder : R.layout.petal_list_item_bank;
            convertView = LayoutInflater.from(context).inflate(resId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The word view is hidden on every row, placeholder or bank.
        ViewHolder.getWordView(holder).setVisibility(View.GONE);

        PetalUnionPaySupportBank bank = bankList.get(position);
        if (bank != null) {
            if (bank.isShowMore()) {
                ViewHolder.getMoreLayout(holder).setVisibility(View.VISIBLE);
                ViewHolder.getBankLayout(holder).setVisibility(View.GONE);

                updateShowMoreText(ViewHolder.getShowMoreHint(holder));
                setupLogoList(ViewHolder.getLogoRecycler(holder), ViewHolder.getMoreLayout(holder));

                ViewHolder.getMoreLayout(holder).setOnClickListener(v -> {
                    handleBankClick(bank, v);
                    ViewClickInstrumentation.clickOnView(v);
                });
                // Touches on the logo strip are forwarded to the placeholder layout, so tapping
                // the logos acts like tapping the row; returning its result decides whether the
                // strip consumes the event.
                ViewHolder touchHolder = holder;
                ViewHolder.getLogoRecycler(holder).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return ViewHolder.getMoreLayout(touchHolder).onTouchEvent(event);
                    }
                });
            } else {
                PetalUnionPaySupportBank bankNext = getItem(position + 1);
                // The divider is hidden under the last row and under the bank row just before the
                // placeholder; at the last position getItem returns null.
                if (position == bankList.size() - 1 || (bankNext != null && bankNext.isShowMore())) {
                    ViewHolder.getDivider(holder).setVisibility(View.GONE);
                } else {
                    ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
                }
                ViewHolder.getMoreLayout(holder).setVisibility(View.GONE);
                ViewHolder.getBankLayout(holder).setVisibility(View.VISIBLE);

                // In elder mode the select layout gets the elder-mode margin above and below, and
                // only when its params are LinearLayout params, so the cast is safe.
                if (UITool.isElderMode() && ViewHolder.getSelectLayout(holder)
                        .getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ViewHolder.getSelectLayout(
                            holder).getLayoutParams();
                    layoutParams.bottomMargin = UIUtil.getElderModeListItemMargin(context);
                    layoutParams.topMargin = UIUtil.getElderModeListItemMargin(context);
                    ViewHolder.getSelectLayout(holder).setLayoutParams(layoutParams);
                }

                bindBankInfo(bank, holder);
                // The listener captures this row's position, which is read against bankList when
                // the click happens.
                bindClickListener(holder, position);
            }
        } else {
            LogPetalPay.error(TAG, "getView,supportBank is null.", false);
        }
        return convertView;
    }

    /**
     * While collapsed the hint shows the "more banks" text with a 60 by 60 pixel arrow, tinted
     * white in a dark theme, placed on the left in right-to-left layouts and on the right
     * otherwise. Once expanded it shows the other string with no drawable.
     */
    private void updateShowMoreText(TextView logoRecycler) {
        if (collapsed) {
            logoRecycler.setText(R.string.petalpay_merge_add_card_bind_more_bank);
            logoRecycler.setTextColor(context.getResources().getColor(R.color.common_black_60));

            Drawable topDrawable = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ic_keyboard_pack_up_new, null);
            topDrawable.setBounds(0, 0, 60, 60);
            if (BaseActionBarUtil.getDarkTheme(context)) {
                topDrawable.setTint(context.getResources().getColor(R.color.emui_white));
            }
            if (UIUtil.isRtl()) {
                logoRecycler.setCompoundDrawables(topDrawable, null, null, null);
            } else {
                logoRecycler.setCompoundDrawables(null, null, topDrawable, null);
            }
        } else {
            logoRecycler.setText(R.string.petalpay_click_to_find_more);
            logoRecycler.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            logoRecycler.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Example with collapsedCount 5: for 8 banks the strip previews banks 5 to 7; for 20 banks it
     * previews banks 5 to 9, as the preview is capped at five logos. Fewer banks than
     * collapsedCount leaves the strip untouched.
     */
    private void setupLogoList(RecyclerView logoRecycler, LinearLayout moreLayout) {
        int maxVisibleCountExpand = collapsedCount + 5;
        // After expansion the strip is hidden and the placeholder background made transparent, as
        // the placeholder then only carries text.
        if (!collapsed) {
            logoRecycler.setVisibility(View.GONE);
            moreLayout.setBackgroundColor(context.getResources().getColor(R.color.transpaent));
        } else {
            if (allBankList.size() < collapsedCount) {
                return;
            }

            if (allBankList.size() < maxVisibleCountExpand) {
                // The adapter receives subList views of allBankList rather than copies.
                logoAdapter = new PetalPayBankLogoAdapter(context, allBankList.subList(collapsedCount,
                        allBankList.size()));
            } else {
                logoAdapter = new PetalPayBankLogoAdapter(context, allBankList.subList(collapsedCount, maxVisibleCountExpand));
            }
            logoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            logoRecycler.setAdapter(logoAdapter);
        }
    }

    private void bindClickListener(ViewHolder holder, final int position) {
        ViewHolder.getBankLayout(holder).setOnClickListener(v -> {
            handleItemClick(position, v);
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    /**
     * Does nothing without a callback; repeated taps on the same view id are dropped by
     * PetalPayDoubleClickUtil before the bank is looked up.
     */
    private void handleItemClick(int position, View v) {
        if (onBankItemCallBack != null) {
            if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
                LogPetalPay.info(TAG, "click isFastDoubleClick", false);
                return;
            }
            if (bankList == null || bankList.isEmpty()) {
                LogPetalPay.info(TAG, "selectBank|mData is null or empty.", false);
                return;
            }

            PetalUnionPaySupportBank selectBank = bankList.get(position);
            onBankItemCallBack.onBankItemClick(selectBank);
        }
    }

    /**
     * The fast-double-click and missing-callback checks both run before the collapsed check, so
     * without a callback the list cannot be expanded either. Once expanded, the placeholder bank
     * object itself is passed to the callback.
     */
    private void handleBankClick(PetalUnionPaySupportBank bank, View v) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.error(TAG, "FastDoubleClick");
            return;
        }
        if (null == onBankItemCallBack) {
            LogPetalPay.error(TAG, "getView mCallBack is null.");
            return;
        }
        if (collapsed) {
            expandList();
        } else {
            onBankItemCallBack.onBankItemClick(bank);
        }
    }

    /**
     * With no bank info, the logo falls back to the default, the name is blanked and every message
     * and hint view is hidden, so a recycled row shows no stale data.
     */
    private void bindBankInfo(PetalUnionPaySupportBank unionBank, ViewHolder holder) {
        if (holder == null || unionBank == null) {
            LogPetalPay.error(TAG, "setViewData,holder or info is null.", false);
            return;
        }
        SupportBankBean bankInfo = unionBank.getBankInfo();
        if (bankInfo == null) {
            LogPetalPay.error(TAG, "bankInfo is null.", false);
            ViewHolder.getLogoView(holder).setImageDrawable(
                    context.getResources().getDrawable(R.drawable.bank_default_logo));
            ViewHolder.getNameView(holder).setText("");
            ViewHolder.getShowMsgView(holder).setVisibility(View.GONE);
            ViewHolder.getShowMsgNextView(holder).setVisibility(View.GONE);
            ViewHolder.getMinWidthHolder(holder).setVisibility(View.GONE);
            ViewHolder.getOnlySupportHint(holder).setVisibility(View.GONE);
            return;
        }

        String logoUrl = bankInfo.getLogoUrl();
        // Without a logo URL, the local logo for the bank code is shown; with one, the same local
        // logo resource is also passed to PetalPayGlideUtil.
        if (TextUtils.isEmpty(logoUrl)) {
            ViewHolder.getLogoView(holder).setImageDrawable(
                    context.getResources().getDrawable(ViewPack.getBankLogo(context, bankInfo.getBankCode())));
            LogPetalPay.info(TAG, "logoUrl is empty.", false);
        } else {
            PetalPayGlideUtil.loadImage(context, logoUrl, ViewHolder.getLogoView(holder),
                    ViewPack.getBankLogo(context, bankInfo.getBankCode()));
        }
        ViewHolder.getNameView(holder).setText(bankInfo.getBankName());

        bindShowMsg(unionBank, holder);

        // "CR" always shows the credit-only hint; "DE" shows the debit-only hint unless the filter
        // is already "DE"; any other type hides the hint.
        if ("CR".equals(unionBank.getCardType())) {
            ViewHolder.getOnlySupportHint(holder).setText(R.string.petalpay_only_support_credit_card);
            ViewHolder.getOnlySupportHint(holder).setVisibility(View.VISIBLE);
        } else if ("DE".equals(unionBank.getCardType())
                && !TextUtils.equals("DE", cardTypeFilter)) {
            ViewHolder.getOnlySupportHint(holder).setText(R.string.petalpay_only_support_debit_card);
            ViewHolder.getOnlySupportHint(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getOnlySupportHint(holder).setVisibility(View.GONE);
        }
    }

    /**
     * The message shows only when it is non-empty and messages are enabled. The min-width holder
     * is INVISIBLE rather than GONE while the message shows, so it still takes up its space.
     */
    private void bindShowMsg(PetalUnionPaySupportBank unionBank, ViewHolder holder) {
        boolean showMsg = !TextUtils.isEmpty(unionBank.getShowMsg()) && showMsgEnabled;
        ViewHolder.getShowMsgView(holder).setVisibility(showMsg ? View.VISIBLE : View.GONE);
        ViewHolder.getMinWidthHolder(holder).setVisibility(showMsg ? View.INVISIBLE : View.GONE);
        if (showMsg) {
            ViewHolder.getShowMsgView(holder).setText(unionBank.getShowMsg());
        }

        // Both resets are needed because listenShowMsgWidth may have given this recycled row
        // weighted params and a visible next view; showMsgParams are the params captured when the
        // holder was created.
        ViewHolder.getShowMsgNextView(holder).setVisibility(View.GONE);
        ViewHolder.getShowMsgView(holder).setLayoutParams(holder.showMsgParams);
        // The custom code is shown only for CustomUnionPaySupportBank with a non-empty code and
        // messages enabled, independent of whether the message itself is shown.
        if (unionBank instanceof CustomUnionPaySupportBank) {
            String code = ((CustomUnionPaySupportBank) unionBank).getCustomCode();
            if (!TextUtils.isEmpty(code) && showMsgEnabled) {
                ViewHolder.getShowMsgNextView(holder).setVisibility(View.VISIBLE);
                ViewHolder.getShowMsgNextView(holder).setText(code);

                listenShowMsgWidth(holder);
            }
        }
    }

    // Caps the message at half of its row, then lets it take the spare weight when the next text is short enough.
    private void listenShowMsgWidth(ViewHolder holder) {
        if (UITool.isElderMode()) {
            return;
        }

        ViewHolder.getShowMsgNextView(holder).getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Example: a 600-pixel parent gives a cap of 300; the first pass sets the
                        // cap and returns, and the listener stays registered until a layout pass
                        // finds the cap already in place.
                        int maxWidth = (int) (((ViewGroup) ViewHolder.getShowMsgView(holder).getParent()).getWidth()
                                * 0.5);
                        if (ViewHolder.getShowMsgView(holder).getMaxWidth() != maxWidth) {
                            ViewHolder.getShowMsgView(holder).setMaxWidth(maxWidth);
                            return;
                        }

                        // Removed only once the cap is stable, so the weight decision below runs
                        // once per registration.
                        ViewHolder.getShowMsgNextView(holder).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
                        // Weight 1 is applied only when the message fills its full cap and the
                        // next text is narrower than the cap minus the dp_8 margin, e.g. a 300 cap
                        // with a next text of 200 pixels and a margin under 100. The message can
                        // then grow into the spare row width.
                        if (ViewHolder.getShowMsgView(holder).getWidth() == maxWidth
                                && ViewHolder.getShowMsgNextView(holder).getWidth() < maxWidth - margin) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            ViewHolder.getShowMsgView(holder).setLayoutParams(params);
                        }
                    }
                });
    }

    public void setOnBankItemCallBack(IOnBankItemCallBack onBankItemCallBack) {
        this.onBankItemCallBack = onBankItemCallBack;
    }

    public void setCardTypeFilter(String cardTypeFilter) {
        this.cardTypeFilter = cardTypeFilter;
    }

    public void setMinVisibleCount(int minVisibleCount) {
        this.minVisibleCount = minVisibleCount;
    }

    /**
     * Looked up once per inflated view and kept as the view's tag; the static getters read its
     * private fields for the adapter.
     */
    public static class ViewHolder {
        private LinearLayout moreLayout;
        private LinearLayout bankLayout;
        private HwImageView logoView;
        private HwTextView nameView;
        private HwTextView wordView;
        private HwTextView dividerView;
        private HwTextView showMoreHint;
        private HwTextView showMsgView;
        private HwTextView showMsgNextView;
        private HwTextView onlySupportHint;
        private RecyclerView logoRecycler;
        private View minWidthHolder;
        private ViewGroup selectLayout;
        private ViewGroup.LayoutParams showMsgParams;

        public ViewHolder(@NonNull View view) {
            wordView = view.findViewById(R.id.bankitem_tv_word);
            logoView = view.findViewById(R.id.bankitem_bank_logo);
            nameView = view.findViewById(R.id.bankitem_bank_name);
            showMsgView = view.findViewById(R.id.bankitem_show_msg);
            // The original params are kept so bindShowMsg can undo the weighted params that
            // listenShowMsgWidth may set.
            showMsgParams = showMsgView.getLayoutParams();
            showMsgNextView = view.findViewById(R.id.bankitem_show_msg_next);
            moreLayout = view.findViewById(R.id.bankitem_bank_more);
            bankLayout = view.findViewById(R.id.bankitem_bank_layout);
            dividerView = view.findViewById(R.id.list_item_divider);
            showMoreHint = view.findViewById(R.id.show_more_hint);
            onlySupportHint = view.findViewById(R.id.only_support_one_type_hint);
            logoRecycler = view.findViewById(R.id.bank_logo_view);
            minWidthHolder = view.findViewById(R.id.show_msg_min_width_holder);
            selectLayout = view.findViewById(R.id.bankitem_select_layout);
        }

        public static HwImageView getLogoView(ViewHolder holder) {
            return holder.logoView;
        }

        public static HwTextView getNameView(ViewHolder holder) {
            return holder.nameView;
        }

        public static HwTextView getShowMoreHint(ViewHolder holder) {
            return holder.showMoreHint;
        }

        public static RecyclerView getLogoRecycler(ViewHolder holder) {
            return holder.logoRecycler;
        }

        public static HwTextView getDivider(ViewHolder holder) {
            return holder.dividerView;
        }

        public static ViewGroup getSelectLayout(ViewHolder holder) {
            return holder.selectLayout;
        }

        public static HwTextView getOnlySupportHint(ViewHolder holder) {
            return holder.onlySupportHint;
        }

        public static HwTextView getShowMsgView(ViewHolder holder) {
            return holder.showMsgView;
        }

        public static View getMinWidthHolder(ViewHolder holder) {
            return holder.minWidthHolder;
        }

        public static HwTextView getShowMsgNextView(ViewHolder holder) {
            return holder.showMsgNextView;
        }

        public static LinearLayout getBankLayout(ViewHolder holder) {
            return holder.bankLayout;
        }

        public static HwTextView getWordView(ViewHolder holder) {
            return holder.wordView;
        }

        public static LinearLayout getMoreLayout(ViewHolder holder) {
            return holder.moreLayout;
        }
    }
}
