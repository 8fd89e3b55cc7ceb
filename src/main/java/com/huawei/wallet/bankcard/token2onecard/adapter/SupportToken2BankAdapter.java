/*
 * Backs a RecyclerView that lists banks from QuickBindIssuerInfo items in one of two layouts,
 * picked by the mode. dealWithData turns the input into itemList. It can sort by pinyin, then
 * dedupes into displayList. MODE_ONE shows every bank, grouped under initial letters with rounded
 * group backgrounds. Any other mode shows currentShowNum banks plus a ShowMore marker row. The
 * marker row shows logos of the next hidden banks. Tapping it first expands the list through the
 * flag in the shared InputCardNumVariable, and a later tap opens the all-banks screen.
 * onBindViewHolder sends each row to the marker, letter-header or divider helpers, then binds
 * promotions and the click callback.
 */
package com.huawei.wallet.bankcard.token2onecard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.token2onecard.http.model.Promotion;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Keeps three lists: the caller's list, the deduplicated displayList and the bound itemList, which
 * may end with the marker row.
 */
public class SupportToken2BankAdapter extends RecyclerView.Adapter<SupportToken2BankAdapter.SupportBankViewHolder> {

    public static final int DEFAULT_LOGO_COUNT = 5;

    /**
     * Row cap used by dealWithData once the expanded flag is set; with 30 banks an expanded list
     * binds 20 banks plus the marker row.
     */
    public static final int LIMIT_ALL_BANKS = 20;

    public static final int MAX_LOGO_COUNT = 5;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    /**
     * Bank name that marks the synthetic row built by dealWithData; getItemViewType and
     * onBindViewHolder test for it, so any item carrying this name is bound as the marker row.
     */
    public static final String SHOW_MORE_NAME = "ShowMore";

    public static final String TAG = "SupportToken2BankAdapter";

    /**
     * Keeping the marker as its own view type stops RecyclerView from reusing a marker holder for
     * a bank row, which matters because bindShowMoreItem hides the bank layout and the normal bind
     * path never makes it visible again.
     */
    public static final int VIEW_TYPE_MORE = 1;

    public static final int VIEW_TYPE_NORMAL = 0;

    /**
     * Orders items by getPingyin using a Chinese-locale Collator created on each comparison;
     * dealWithData sorts with it when asked, which keeps MODE_ONE letter groups contiguous.
     */
    public static Comparator<QuickBindIssuerInfo> PINYIN_COMPARATOR = (quickBindIssuerInfo, quickBindIssuerInfo2) -> {
        Collator collator = Collator.getInstance(Locale.CHINESE);
        return collator.getCollationKey(quickBindIssuerInfo.getPingyin()).compareTo(collator.getCollationKey(quickBindIssuerInfo2.getPingyin()));
    };

    /**
     * The list handed to the constructor, kept for showMoreBanks: expanding rebinds from it and
     * the all-banks screen receives it. A requested sort in the constructor reorders this same
     * object in place.
     */
    public List<QuickBindIssuerInfo> allBankInfoList;

    /**
     * Held weakly so the adapter does not keep the activity alive; read when building the logo
     * strip's layout manager and when opening the all-banks screen.
     */
    public WeakReference<Activity> activityRef;

    public CardBiInfo cardBiInfo;

    /**
     * Banks shown before the marker row in non-MODE_ONE lists; zero until the three-argument
     * setData supplies a count, and clamped by dealWithData to the deduplicated size.
     */
    public int currentShowNum;

    public int displayMode;

    /**
     * Application context taken from the activity, used for resources, theme checks, inflation and
     * image loading.
     */
    public Context context;

    /**
     * Deduplicated, optionally sorted form of the last non-empty input; addBankLogo takes the
     * hidden banks' logos from the part past currentShowNum.
     */
    public List<QuickBindIssuerInfo> displayList = new ArrayList();

    /**
     * Holds the expanded flag that switches the marker row between more and view all, and is
     * passed on to the all-banks screen.
     */
    public InputCardNumVariable inputVariable;

    public OnToken2ItemClickListener itemClickListener;

    /**
     * Rows actually bound; in non-MODE_ONE lists the last entry is the marker row. Set from
     * dealWithData, which always returns a list.
     */
    public List<QuickBindIssuerInfo> itemList;

    /**
     * Support token2Bank adapter.
     *
     * @param activity activity reference.
     * @param itemList item list.
     * @param isSort   is need sorted.
     * @param mode     adapter mode.
     */
    public SupportToken2BankAdapter(Activity activity, List<QuickBindIssuerInfo> itemList, boolean isSort, int mode) {
        // Delegates with a new InputCardNumVariable, so this adapter owns its expanded flag
        // instead of one supplied by the caller.
        this(activity, itemList, isSort, mode, new InputCardNumVariable());
    }

    /**
     * Support token2Bank adapter.
     *
     * @param activity       activity.
     * @param itemList       item list.
     * @param isSort         if need sort.
     * @param mode           adapter mode.
     * @param inputCardNumVr inputCardNum variable.
     */

    public SupportToken2BankAdapter(Activity activity, List<QuickBindIssuerInfo> itemList, boolean isSort, int mode, InputCardNumVariable inputCardNumVr) {
        this.activityRef = new WeakReference(activity);
        this.context = activity.getApplicationContext();
        this.cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        this.inputVariable = inputCardNumVr;
        this.allBankInfoList = itemList;
        this.displayMode = mode;
        // dealWithData reads displayMode, inputVariable and currentShowNum, so those are set
        // first. currentShowNum is still zero here, so a non-MODE_ONE list binds no rows until
        // setData gives a count, unless the flag is already expanded.
        this.itemList = dealWithData(itemList, isSort);
    }

    /**
     * Fills the marker row's logo strip with the banks just past the visible prefix; when expanded
     * the strip is hidden and the more layout turned transparent. With 12 banks and currentShowNum
     * 4 the strip shows entries 4 to 8; with 6 banks it shows entries 4 and 5.
     */
    public final void addBankLogo(RecyclerView recyclerView, LinearLayout linearLayout) {
        LogC.info(TAG, "addBankLogo allSupportBankInfoList size = " + allBankInfoList.size() + " curShowNum = " + currentShowNum);
        if (inputVariable != null && inputVariable.isMoreExpanded()) {
            recyclerView.setVisibility(View.GONE);
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.transpaent));
        } else if (itemList.size() > currentShowNum) {
            // At most five logos, fewer when fewer banks remain hidden.
            int showNum = 5;
            if (displayList.size() - currentShowNum <= 5) {
                showNum = displayList.size() - currentShowNum;
            }

            BankCardSmallLogoAdapter adapter = new BankCardSmallLogoAdapter(context, displayList.subList(currentShowNum, currentShowNum + showNum));
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get(), 0, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Takes the first entry of the De and Cr promotion lists and turns each into display text
     * through getCashierInfoMsg; an empty or missing list gives empty text.
     */
    public final void bindPromotion(SupportBankViewHolder holder, QuickBindIssuerInfo item) {
        String cr;
        String bank;
        Promotion deItem = null;
        Promotion crItem = null;
        if (!ListUtils.isEmpty(item.getPromotionDeList())) {
            deItem = item.getPromotionDeList().get(0);
            bank = InputCardNumActivityUtil.getCashierInfoMsg(deItem.getShowMsg());
        } else {
            bank = "";
        }
        if (!ListUtils.isEmpty(item.getPromotionCrList())) {
            crItem = item.getPromotionCrList().get(0);
            cr = InputCardNumActivityUtil.getCashierInfoMsg(crItem.getShowMsg());
        } else {
            cr = "";
        }
        // Two lines appear only when both entries exist with different activity ids. With the same
        // id, or just one entry, a single line is shown: the De text, or the Cr text when the De
        // text is empty.
        if (null != deItem && null != crItem && !TextUtils.equals(deItem.getActivityId(), crItem.getActivityId())) {
            SupportBankViewHolder.getPromotionLayout(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getFirstPromotionText(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getSecondPromotionText(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getFirstPromotionText(holder).setText(bank);
            SupportBankViewHolder.getSecondPromotionText(holder).setText(cr);
        } else if (!TextUtils.isEmpty(bank)) {
            SupportBankViewHolder.getPromotionLayout(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getFirstPromotionText(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getFirstPromotionText(holder).setText(bank);
            SupportBankViewHolder.getSecondPromotionText(holder).setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(cr)) {
            SupportBankViewHolder.getPromotionLayout(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getFirstPromotionText(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getFirstPromotionText(holder).setText(cr);
            SupportBankViewHolder.getSecondPromotionText(holder).setVisibility(View.GONE);
        } else {
            // No text hides the whole promotion block, resetting whatever a recycled holder
            // showed.
            SupportBankViewHolder.getPromotionLayout(holder).setVisibility(View.GONE);
            SupportBankViewHolder.getFirstPromotionText(holder).setVisibility(View.GONE);
            SupportBankViewHolder.getSecondPromotionText(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the rows to bind and refreshes displayList as a side effect. Empty input returns an
     * empty list and leaves displayList unchanged. MODE_ONE gets every deduplicated bank; other
     * modes get a prefix plus the marker row.
     */
    public final List<QuickBindIssuerInfo> dealWithData(List<QuickBindIssuerInfo> list, boolean isSort) {
        String str = TAG;
        LogC.debug(str, "dealWithData", false);

        ArrayList<QuickBindIssuerInfo> itemList = new ArrayList();
        if (Util.isListEmpty(list)) {
            LogC.warn(str, "dealWithData dataList is null or empty", false);
            return itemList;
        }
        if (isSort) {
            // Sorts the caller's list in place before deduplication, so the caller sees the new
            // order too.
            Collections.sort(list, PINYIN_COMPARATOR);
        }

        this.displayList = InputCardNumActivityUtil.removeDuplicateBanks(list);
        if (displayMode == MODE_ONE) {
            itemList.addAll(this.displayList);
            return itemList;
        }

        // Expanded lists use LIMIT_ALL_BANKS, otherwise currentShowNum, both capped by the
        // deduplicated size. 30 banks with count 4 give 4 rows plus the marker, 30 expanded give
        // 20 plus the marker, and 3 banks with count 4 give 3 plus the marker.
        int curShowNum = (inputVariable == null || !inputVariable.isMoreExpanded()) ? currentShowNum : LIMIT_ALL_BANKS;
        currentShowNum = Math.min(curShowNum, displayList.size());
        // A count of zero yields no rows at all, not even the marker.
        if (currentShowNum <= 0) {
            return itemList;
        }

        itemList.addAll(this.displayList.subList(0, this.currentShowNum));
        // Synthetic marker row, recognised later only by its bank name.
        QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
        quickBindIssuerInfo.setBankName(SHOW_MORE_NAME);

        itemList.add(quickBindIssuerInfo);
        // Once every deduplicated bank is visible nothing is left to reveal, so the flag is set;
        // the marker then reads view all, its logo strip is hidden, and a tap opens the all-banks
        // screen.
        if (currentShowNum >= displayList.size()) {
            this.inputVariable.setMoreExpanded(true);
        }

        return itemList;
    }

    @Override
    public int getItemCount() {
        List<QuickBindIssuerInfo> list = itemList;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list report -1 instead of throwing.
        if (position >= itemList.size()) {
            return -1;
        }
        return SHOW_MORE_NAME.equals(itemList.get(position).getBankName()) ? VIEW_TYPE_MORE : VIEW_TYPE_NORMAL;
    }

    /**
     * Letter headers for MODE_ONE. The initial is shown only on the first item of a run sharing
     * the same letter, so items must be sorted by pinyin for groups to be contiguous. The previous
     * and next items' initials are compared too; an empty pinyin gives an empty initial.
     */
    public final void bindLetterHeader(@NonNull SupportBankViewHolder holder, int position, QuickBindIssuerInfo item) {
        // A null pinyin skips letter and background binding entirely.
        if (item.getPingyin() == null) {
            LogC.error(TAG, "dealWithFromMore pingyin is null");
            return;
        }
        SupportBankViewHolder.getLetterText(holder).setVisibility(View.VISIBLE);
        String capital = initialOf(item);
        SupportBankViewHolder.getLetterText(holder).setText(capital);
        // The first row always shows its letter; its background depends only on the next row.
        if (position == 0) {
            SupportBankViewHolder.getLetterText(holder).setVisibility(View.VISIBLE);
            bindFirstItemDivider(holder, position, capital);
            return;
        }

        // Initials are compared exactly as stored, so a and A count as different groups.
        String preCapital = initialOf(itemList.get(position - 1));
        // Rows with a successor go to bindMiddleItemDivider. The last row has only a predecessor:
        // a matching initial closes the group (type 2), a new one makes it a single rounded item
        // (type 0).
        if (position < itemList.size() - 1) {
            bindMiddleItemDivider(holder, position, capital, preCapital);
        } else if (capital.equals(preCapital)) {
            SupportBankViewHolder.getLetterText(holder).setVisibility(View.GONE);
            setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 2);
        } else {
            SupportBankViewHolder.getLetterText(holder).setVisibility(View.VISIBLE);
            setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 0);
        }
    }

    /**
     * First character of the pinyin, or an empty string when it is null or empty; two items with
     * empty pinyin therefore fall into one group.
     */
    private static String initialOf(QuickBindIssuerInfo item) {
        return TextUtils.isEmpty(item.getPingyin()) ? "" : item.getPingyin().substring(0, 1);
    }

    /**
     * Background for position zero: a lone row is a single item; otherwise it opens a group (type
     * 1) when the next row shares its initial, else it stands alone (type 0). Reading position + 1
     * is in range because more than one row exists here.
     */
    public final void bindFirstItemDivider(SupportBankViewHolder holder, int position, String capital) {
        if (itemList.size() == 1) {
            setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 0);
            return;
        }

        String nextCapital = initialOf(itemList.get(position + 1));
        if (capital.equals(nextCapital)) {
            setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 1);
        } else {
            setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 0);
        }
    }

    /**
     * For rows with neighbours on both sides; the letter is hidden when the previous row shares
     * the initial. Initials A, A, B at the middle give type 2, A, A, A give type 3 (drawn by the
     * default branch of setItemBackground), B, A, A give type 1 with the letter, and B, A, C give
     * type 0 with the letter.
     */
    public final void bindMiddleItemDivider(SupportBankViewHolder holder, int position, String capital, String preCapital) {
        String nextCapital = initialOf(itemList.get(position + 1));
        if (capital.equals(preCapital)) {
            SupportBankViewHolder.getLetterText(holder).setVisibility(View.GONE);
            if (capital.equals(nextCapital)) {
                setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 3);
                return;
            } else {
                setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 2);
                return;
            }
        }

        SupportBankViewHolder.getLetterText(holder).setVisibility(View.VISIBLE);
        if (capital.equals(nextCapital)) {
            setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 1);
        } else {
            setItemBackground(SupportBankViewHolder.getDividerLine(holder), SupportBankViewHolder.getBankLayout(holder), 0);
        }
    }

    /**
     * Dividers for non-MODE_ONE lists: no letters, and a divider under every row but the last. In
     * MODE_TWO the second-to-last row also loses its divider; in a list ending with the marker,
     * that is the last bank row. The line is white on the dark theme and black otherwise.
     */
    public final void bindDividerForMode2(SupportBankViewHolder holder, int position) {
        SupportBankViewHolder.getLetterText(holder).setVisibility(View.GONE);
        if (position < itemList.size() - 1) {
            if (position == itemList.size() - 2 && displayMode == MODE_TWO) {
                SupportBankViewHolder.getDividerLine(holder).setVisibility(View.GONE);
            } else {
                SupportBankViewHolder.getDividerLine(holder).setVisibility(View.VISIBLE);
            }
            if (BaseActionBarUtil.isDarkTheme(context)) {
                SupportBankViewHolder.getDividerLine(holder).setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                SupportBankViewHolder.getDividerLine(holder).setBackgroundColor(context.getResources().getColor(R.color.hw_black));
            }
        } else {
            SupportBankViewHolder.getDividerLine(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Turns the shared item layout into the marker row: hides the letter and bank parts, shows the
     * more layout, sets its hint and logos, and sends taps to onMoreClick.
     */
    public final void bindShowMoreItem(SupportBankViewHolder holder) {
        SupportBankViewHolder.getMoreLayout(holder).setVisibility(View.VISIBLE);
        SupportBankViewHolder.getLetterText(holder).setVisibility(View.GONE);
        SupportBankViewHolder.getBankLayout(holder).setVisibility(View.GONE);
        updateMoreItemHint(SupportBankViewHolder.getShowMoreHint(holder));
        addBankLogo(SupportBankViewHolder.getLogoRecyclerView(holder), SupportBankViewHolder.getMoreLayout(holder));
        SupportBankViewHolder.getMoreLayout(holder).setOnClickListener(SupportToken2BankAdapter.this::onMoreClick);
        // Touches on the logo strip are passed to the more layout's own onTouchEvent, so tapping a
        // logo acts as a tap on the row and reaches onMoreClick.
        SupportBankViewHolder.getLogoRecyclerView(holder).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return SupportBankViewHolder.getMoreLayout(holder).onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * The listener is read when the tap happens, so one set after binding still gets taps; with
     * none set, the tap only reaches instrumentation.
     */
    public final void bindItemClick(SupportBankViewHolder holder, QuickBindIssuerInfo item) {
        SupportBankViewHolder.getRootLayout(holder).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                if (SupportToken2BankAdapter.getItemClickListener(SupportToken2BankAdapter.this) != null) {
                    // The convergence selection is cleared and the open-card source set before the
                    // item goes to the listener, so the listener sees that state already in place.
                    ConvergenceManager.getInstance().setConvergenceSelect("");
                    ConvergenceManager.getInstance().setSourceOpenCard("2");
                    SupportToken2BankAdapter.getItemClickListener(SupportToken2BankAdapter.this).onItemClick(view, item);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Static accessor the anonymous click listener uses to read the current listener.
     */
    public static OnToken2ItemClickListener getItemClickListener(SupportToken2BankAdapter access) {
        return access.itemClickListener;
    }

    @HAInstrumented
    public final void onMoreClick(View view) {
        String str = TAG;
        // Drops the tap when WalletDoubleClickUtil reports it as a repeat for this tag; otherwise
        // showMoreBanks runs. Both paths still report the click to instrumentation.
        if (WalletDoubleClickUtil.isRepeatStringClick(str)) {
            LogC.error(str, "[moreOnClick] FastDoubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        showMoreBanks();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SupportBankViewHolder holder, int position) {
        // Stops binding when no rows exist.
        if (ListUtils.isEmpty(itemList)) {
            LogC.info(TAG, "onBindViewHolder list empty");
            return;
        }

        QuickBindIssuerInfo item = itemList.get(position);
        // Rows without a bank name are skipped, leaving the holder's earlier contents in place.
        if (item == null || TextUtils.isEmpty(item.getBankName())) {
            LogC.error(TAG, "onBindViewHolder item or bankname is null");
            return;
        }

        // Views are inflated with a null parent, which drops the root's XML layout params, so
        // width and height are set here on every bind.
        LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SupportBankViewHolder.getRootLayout(holder).setLayoutParams(paramsView);
        if (SHOW_MORE_NAME.equals(item.getBankName())) {
            bindShowMoreItem(holder);
            return;
        }

        String logoUrl = item.getLogoUrl();
        if (!StringUtil.isEmpty(logoUrl, false)) {
            // Logos get 24dp rounded corners. The gray shape is used while loading, for a null
            // model and on error. Rows with an empty URL skip the load and show the gray shape.
            RequestOptions singleRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 24.0f)));
            RequestOptions requestOptionsRoundSingle = singleRequestOptions.placeholder(R.drawable.carddetail_shape_gray_background).fallback(R.drawable.carddetail_shape_gray_background).error(R.drawable.carddetail_shape_gray_background);
            WalletImageRequest walletImageRequest = new WalletImageRequest("SupportToken2BankAdapter_onBindViewHolder_iv_pic", context, SupportBankViewHolder.getLogoImage(holder)).setUrl(logoUrl).setRequestOptions(requestOptionsRoundSingle);
            WalletImageLoader.loadImage(walletImageRequest);
        } else {
            // Cancels any load still pending on a recycled view before showing the gray shape, so
            // an earlier bank's logo cannot land on this row later.
            Glide.with(context).clear(SupportBankViewHolder.getLogoImage(holder));
            SupportBankViewHolder.getLogoImage(holder).setImageResource(R.drawable.carddetail_shape_gray_background);
        }

        SupportBankViewHolder.getBankNameText(holder).setText(item.getBankName());
        // Visibility is set both ways because holders are reused across rows.
        if (TextUtils.isEmpty(item.getMarketingMsg())) {
            SupportBankViewHolder.getMarketingText(holder).setVisibility(View.GONE);
        } else {
            SupportBankViewHolder.getMarketingText(holder).setVisibility(View.VISIBLE);
            SupportBankViewHolder.getMarketingText(holder).setText(item.getMarketingMsg());
        }
        // MODE_ONE rows get letter headers and grouped backgrounds; any other mode gets plain
        // dividers.
        if (displayMode == MODE_ONE) {
            bindLetterHeader(holder, position, item);
        } else {
            bindDividerForMode2(holder, position);
        }
        bindPromotion(holder, item);
        bindItemClick(holder, item);
    }

    @NonNull
    @Override
    public SupportBankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The view type is not read: normal and marker rows share one layout and onBindViewHolder
        // shows the parts each needs. Elder mode inflates a separate layout that the holder reads
        // through the same view ids.
        if (ElderModeUtil.isElderModeActive()) {
            view = LayoutInflater.from(context).inflate(R.layout.elder_item_support_bank, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_support_bank, null);
        }
        return new SupportBankViewHolder(view);
    }

    /**
     * Set Data With Count.
     *
     * @param list   list to be set.
     * @param count  current show count.
     * @param isSort whether to sort the list.
     */

    public void setData(List<QuickBindIssuerInfo> list, int count, boolean isSort) {
        String str = TAG;
        LogC.info(str, "setData two");
        // A null new list leaves rows and count unchanged.
        if (itemList == null || list == null) {
            LogC.warn(str, "list or datalist is null", false);
            return;
        }
        // The count is stored before rebuilding because dealWithData reads it; showMoreBanks
        // passes the full list size here.
        currentShowNum = count;
        itemList = dealWithData(list, isSort);
        notifyDataSetChanged();
    }

    /**
     * Set Data.
     *
     * @param list   list to be set.
     * @param isSort whether to sort the list.
     */
    public void setData(List<QuickBindIssuerInfo> list, boolean isSort) {
        // The current show count is kept as it is; the three-argument setData changes it.
        String str = TAG;
        LogC.info(str, "setData one");
        // Null input is only logged; the current rows and count stay.
        if (itemList == null || list == null) {
            LogC.warn(str, "list or datalist is null", false);
        } else {
            itemList = dealWithData(list, isSort);
            notifyDataSetChanged();
        }
    }

    // type: 0 single item, 1 first of a group, 2 last of a group, other middle of a group
    public final void setItemBackground(View view, RelativeLayout relativeLayout, int type) {
        view.setVisibility(View.VISIBLE);
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(context);
        if (isDarkTheme) {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.hw_black));
        }
        switch (type) {
            case 0:
                view.setVisibility(View.GONE);
                if (isDarkTheme) {
                    relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_token2_bankcard_dark_round));
                } else {
                    relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_token2_bankcard_round));
                }
                relativeLayout.setPadding(0, UiUtil.dpToPx(context, 4.0f), 0, UiUtil.dpToPx(context, 4.0f));
                return;
            case 1:
                if (isDarkTheme) {
                    relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_toptwo_dark_round));
                } else {
                    relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_toptwo_round));
                }
                relativeLayout.setPadding(0, UiUtil.dpToPx(context, 4.0f), 0, 0);
                return;
            case 2:
                view.setVisibility(View.GONE);
                if (isDarkTheme) {
                    relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_bottomtwo_dark_round));
                } else {
                    relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.background_bottomtwo_round));
                }
                relativeLayout.setPadding(0, 0, 0, UiUtil.dpToPx(context, 4.0f));
                return;
            default:
                // Middle rows use a flat color, HwAdvancedCardView_color on the dark theme and
                // white otherwise, with no padding.
                if (isDarkTheme) {
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.HwAdvancedCardView_color));
                } else {
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                relativeLayout.setPadding(0, 0, 0, 0);
                return;
        }
    }

    /**
     * This listener is for support bank item click implement.
     */
    public void setOnToken2ItemClickListener(OnToken2ItemClickListener onToken2ItemClickListener) {
        // Holds one listener; a later call replaces it, and null turns item callbacks off.
        this.itemClickListener = onToken2ItemClickListener;
    }

    public final void showMoreBanks() {
        // A tap once expanded reports the click and opens the all-banks screen with the full list
        // and the shared variable. On a collapsed list the flag is set and rows rebuilt from
        // allBankInfoList at full size. Since the flag is now set, dealWithData caps at
        // LIMIT_ALL_BANKS, so 30 banks become 20 rows plus a view all marker.
        if (inputVariable != null && inputVariable.isMoreExpanded()) {
            String str = TAG;
            LogC.info(str, "jump to all banks activity.");
            Token2BindCardReportUtils.reportToken2BankCardMoreClick(str);
            Token2OneCardUtils.jumpToToken2BankActivity(activityRef.get(), allBankInfoList, inputVariable);
            return;
        }

        String str2 = TAG;
        LogC.info(str2, "show more bank list.");
        inputVariable.setMoreExpanded(true);
        // No sort is requested; allBankInfoList already carries any order the constructor's
        // in-place sort gave it.
        setData(allBankInfoList, allBankInfoList.size(), false);
        Token2BindCardReportUtils.reportClickMoreLogo(str2);
    }

    /**
     * Expanded shows bold view all text in the theme color with no drawable. Collapsed shows more
     * in the secondary color with the bank_loan_recommend_down drawable at the end of the text:
     * left under RTL, right otherwise.
     */
    public final void updateMoreItemHint(TextView textView) {
        if (inputVariable == null) {
            LogC.info(TAG, "RefreshPageTest updateMoreItemHint variable null");
        }
        if (inputVariable != null && inputVariable.isMoreExpanded()) {
            textView.setText(context.getResources().getString(R.string.bankcard_view_all));
            // Style 1 is Typeface.BOLD.
            textView.setTypeface(Typeface.defaultFromStyle(1));
            textView.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color, null));
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }

        textView.setText(R.string.more);
        textView.setTextColor(context.getResources().getColor(R.color.wallet_color_secondary, null));
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bank_loan_recommend_down, null);
        // setCompoundDrawables draws only within a drawable's bounds, so fixed 85 by 60 pixel
        // bounds are set first.
        drawable.setBounds(0, 0, 85, 60);
        if (BaseActionBarUtil.isDarkTheme(context)) {
            // On the dark theme the drawable is tinted white to stand out against the background.
            DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.bankcard_white, null));
        }
        if (UiUtil.isRtlLayoutDefault()) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * class SupportBankViewHolder.
     */
    public static class SupportBankViewHolder extends RecyclerView.ViewHolder {

        public HwTextView bankNameText; // 银行卡名称

        public RelativeLayout bankLayout;

        public LinearLayout rootLayout;

        public View dividerLine;

        public HwTextView firstPromotionText;

        public HwImageView logoImage;

        public HwTextView letterText; // 字母

        public LinearLayout promotionLayout;

        public RecyclerView logoRecyclerView;

        public LinearLayout moreLayout;

        public HwTextView marketingText; // 营销文案

        public HwTextView secondPromotionText; // 营销文案

        public HwTextView showMoreHint;

        /**
         * view holder constructor.
         */
        public SupportBankViewHolder(@NonNull View itemView) {
            // Looks up every view by id once per holder; both item layouts are read through these
            // ids, and findViewById gives null for an id a layout lacks.
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.root_layout);
            this.logoImage = itemView.findViewById(R.id.iv_pic);
            this.bankNameText = itemView.findViewById(R.id.tv_bank_name);
            this.letterText = itemView.findViewById(R.id.tv_word);
            this.bankLayout = itemView.findViewById(R.id.bank_layout);
            this.marketingText = itemView.findViewById(R.id.tv_marketing_msg);
            this.dividerLine = itemView.findViewById(R.id.divider_line);
            this.moreLayout = itemView.findViewById(R.id.bank_card_more_layout);
            this.showMoreHint = itemView.findViewById(R.id.show_more_hint);
            this.logoRecyclerView = itemView.findViewById(R.id.bank_logo_recycler_view);
            this.promotionLayout = itemView.findViewById(R.id.ll_promotion);
            this.firstPromotionText = itemView.findViewById(R.id.tv_first_promotion_msg);
            this.secondPromotionText = itemView.findViewById(R.id.tv_second_promotion_msg);
        }

        /**
         * Static accessors the adapter uses in place of direct field reads; each returns the
         * matching view.
         */
        public static LinearLayout getRootLayout(SupportBankViewHolder access) {
            return access.rootLayout;
        }

        public static HwImageView getLogoImage(SupportBankViewHolder access) {
            return access.logoImage;
        }

        public static HwTextView getShowMoreHint(SupportBankViewHolder access) {
            return access.showMoreHint;
        }

        public static RecyclerView getLogoRecyclerView(SupportBankViewHolder access) {
            return access.logoRecyclerView;
        }

        public static View getDividerLine(SupportBankViewHolder access) {
            return access.dividerLine;
        }

        public static HwTextView getBankNameText(SupportBankViewHolder access) {
            return access.bankNameText;
        }

        public static HwTextView getMarketingText(SupportBankViewHolder access) {
            return access.marketingText;
        }

        public static LinearLayout getPromotionLayout(SupportBankViewHolder access) {
            return access.promotionLayout;
        }

        public static HwTextView getFirstPromotionText(SupportBankViewHolder access) {
            return access.firstPromotionText;
        }

        public static HwTextView getSecondPromotionText(SupportBankViewHolder access) {
            return access.secondPromotionText;
        }

        public static LinearLayout getMoreLayout(SupportBankViewHolder access) {
            return access.moreLayout;
        }

        public static HwTextView getLetterText(SupportBankViewHolder access) {
            return access.letterText;
        }

        public static RelativeLayout getBankLayout(SupportBankViewHolder access) {
            return access.bankLayout;
        }
    }

    /**
     * interface OnToken2ItemClickListener.
     */
    public interface OnToken2ItemClickListener {
        /**
         * Called with the tapped row's root view and its item, after the convergence state has
         * been reset.
         */
        void onItemClick(View view, QuickBindIssuerInfo item);
    }
}
