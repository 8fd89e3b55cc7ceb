/*
 * Binds topic voting cards into a RecyclerView in two layouts: a two-option card and a card with
 * up to eight visible options. Each bind picks the layout from the bean's style type and checks
 * whether the deadline has passed, using the bean's footer as the current time. It then shows
 * either the vote buttons or the result bars with counts and percentages. A tap on an option goes
 * through a 500 ms debounce shared by the whole adapter to the registered OnServiceItemClick. When
 * that listener's CallBack answers, the adapter updates the bean's selection flags, counts and
 * total in place, records the row to animate and rebinds only that row. The total shown is kept in
 * the bean's priority field, filled from the total count on first bind.
 */
package com.huawei.wallet.customview.servicecard.topic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The card list, the last option-tap time and the pending animation position are mutable state
 * shared by every card this adapter binds, so item listeners and the vote callback act on the
 * adapter that bound their views.
 */
public class TopicCardViewAdapter extends RecyclerView.Adapter<TopicCardViewAdapter.MyViewHolder> {
    /**
     * Lower clamp for a bar's share of its row, used by applyPkWeights and bindProgress, so an
     * option with no votes still shows a tenth of the bar; 0 of 10 votes gives 0.1 and leaves 0.9
     * for the other part.
     */
    public static final float MIN_WEIGHT = 0.1f;
    /**
     * Upper clamp for the same share; 10 of 10 votes gives 0.9, leaving 0.1 for the other part.
     */
    public static final float MAX_WEIGHT = 0.9f;
    public static final String TAG = "TopicCardViewAdapter";
    /**
     * Value of animatePosition meaning no card should animate; bindProgress treats any negative
     * value the same way.
     */
    public static final int NO_POSITION = -1;
    /**
     * Compared, trimmed and ignoring case, with the default locale's language in onBindViewHolder
     * to swap the side on which padding is applied.
     */
    public static final String UYGHUR_LANGUAGE = "ug";
    /**
     * View type returned when a TopicCardBean's style type is the string "1"; onCreateViewHolder
     * inflates the two-option layout for it.
     */
    public static final int TYPE_PK = 1;
    /**
     * View type for every other TopicCardBean; onCreateViewHolder inflates the multi-option layout
     * for any type other than TYPE_PK, including the base type 0 of non-topic beans.
     */
    public static final int TYPE_MULTI = 2;
    /**
     * Time in milliseconds of the last option tap, accepted or dropped, shared by all
     * OnItemClickListener instances of this adapter, so the debounce spans all cards and options
     * rather than one button.
     */
    public long lastClickTime;
    /**
     * The list being shown; it may be null, in which case getItemCount reports zero and no bind
     * runs. The bind methods and the vote callback change the TopicCardBean objects inside it
     * (priority, counts, selection flags) directly.
     */
    public List<BaseServiceCardBean> data;
    public Context context;
    /**
     * Passed to the UiUtil width helpers in computeTextCardWidth; it stays null until
     * setConfiguration is called.
     */
    public Configuration configuration;
    /**
     * While this is non-negative, the bars of the card at this position animate on its next bind.
     * It is set by a vote callback and cleared to NO_POSITION by bindMultiItems.
     */
    public int animatePosition = -1;
    /**
     * Captured into each click listener at bind time, so a new value reaches only views bound
     * afterwards. While it is null, bindButton, bindPkOptions and bindPkResult skip their option
     * listeners, but the multi-card result rows and the whole-card listener still get listeners
     * holding null, which only log or do nothing on tap.
     */
    public OnServiceItemClick itemClickListener;

    /**
     * The list is kept by reference, so later changes to it need refreshData or setData before
     * they show.
     */
    public TopicCardViewAdapter(Context context, List<BaseServiceCardBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Width of one card in pixels. In screen status 1 the screen width, less 48 dp and 12 dp, is
     * halved; otherwise the card takes the screen width less 48 dp and twice the safe side
     * distance. On a 1080 px screen at 3 px per dp in status 1: (1080 - 144 - 36) / 2 = 450 px,
     * and integer division drops an odd pixel.
     */
    public final int computeTextCardWidth() {
        int screenStatus = UiUtil.getScreenStatusByConfig2(context, configuration);
        int width;
        if (screenStatus == 1) {
            width = (UiUtil.getScreenWidthByConfig(context, configuration)
                    - UiUtil.dpToPx(context, 48.0f) - UiUtil.dpToPx(context, 12.0f)) / 2;
        } else {
            width = (UiUtil.getScreenWidthByConfig(context, configuration) - UiUtil.dpToPx(context, 48.0f)
                    - UiUtil.getSafeSideDistance() * 2);
        }
        LogC.debugWithFlag(TAG, "getTextCardWidth,width=" + width, false);
        return width;
    }

    /**
     * Shows the first count children and hides the rest with GONE, so a reused holder does not
     * keep extra rows from a card with more options. A count above the child count shows every
     * child, zero or a negative count hides all, and a null layout is ignored.
     */
    public final void setVisibleChildren(ViewGroup layout, final int count) {
        if (null == layout) {
            return;
        }
        int cnt = layout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = layout.getChildAt(i);
            if (i < count) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A card is expired only when its deadline, moved to 23:59:59 of its day, is strictly earlier
     * than the footer time moved forward by eight hours. Empty input or a parse failure returns
     * false, so such a card stays open for voting.
     */
    public final boolean isExpired(String deadLine, String sysTime) {
        if (TextUtils.isEmpty(deadLine) || TextUtils.isEmpty(sysTime)) {
            LogC.debugWithFlag(TAG, "dataStr is empty or sysTime is empty.", false);
            return false;
        }
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing, and parse needs only a matching leading part of the string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        boolean result = false;
        try {
            Date dat1 = sdf.parse(deadLine);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dat1);
            // Moving the deadline to the last second of its day keeps that whole day open.
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            dat1 = cal.getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            LogC.debugWithFlag(TAG, "isExpired,dat1=" + sdf1.format(dat1), false);
            // The quoted Z is matched as a literal letter, not as a zone, so the timestamp is read
            // in the device's default time zone.
            String dele = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat sdf2 = new SimpleDateFormat(dele);
            Date dat2 = sdf2.parse(sysTime);
            // The same Calendar is reused, so it is cleared before taking the system time.
            cal.clear();
            cal.setTime(dat2);
            // shift the system time by eight hours before comparing
            cal.set(Calendar.HOUR_OF_DAY, (cal.get(Calendar.HOUR_OF_DAY) + 8));
            // Reading the time back applies the lenient roll-over: an hour of 20 becomes 28, which
            // Calendar turns into 04 on the following day, so the comparison can cross into the
            // next date.
            dat2 = cal.getTime();
            LogC.debugWithFlag(TAG, "isExpired,dat2=" + sdf1.format(dat2), false);
            // Equal instants give zero and count as not expired.
            if (dat1.compareTo(dat2) < 0) {
                result = true;
            }
        } catch (ParseException e) {
            LogC.errorWithFlagRaw(TAG, "deadLine ParseException happened", false);
            return false;
        }
        return result;
    }

    /**
     * Rebinds one row; the vote callback calls it after setting animatePosition, so only the voted
     * card rebinds and animates.
     */
    public final void notifyItemChangedAt(int position) {
        notifyItemChanged(position);
    }

    /**
     * Rebinds every row; setData calls it after swapping the list.
     */
    public void refreshData() {
        LogC.debugWithFlag(TAG, "notifyDataSetChanged BEG", false);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LogC.debugWithFlag(TAG, "onBindViewHolder BEG", false);
        BaseServiceCardBean bean = data.get(position);
        if (!(bean instanceof TopicCardBean)) {
            return;
        }
        TopicCardBean cardBean = (TopicCardBean) bean;
        if (getItemViewType(position) == TYPE_PK) {
            bindPkCard(cardBean, holder, position);
        } else {
            bindMultiCard(cardBean, holder, position);
        }
        // This status check passes a null configuration to UiUtil, while computeTextCardWidth
        // passes the stored one.
        if (1 == UiUtil.getScreenStatusByConfig2(context, null)) {
            if (Locale.getDefault().getLanguage() != null && UYGHUR_LANGUAGE
                    .equalsIgnoreCase(Locale.getDefault().getLanguage().trim())) {
                if (position > 0 && position % 2 == 1) {
                    holder.rootLayout.setPadding(0, 0, UiUtil.dpToPx(context, 4.0f), 0);
                } else {
                    holder.rootLayout.setPadding(UiUtil.dpToPx(context, 4.0f), 0, 0, 0);
                }
            } else if (position > 0 && position % 2 == 1) {
                holder.rootLayout.setPadding(UiUtil.dpToPx(context, 4.0f), 0, 0, 0);
            } else {
                holder.rootLayout.setPadding(0, 0, UiUtil.dpToPx(context, 4.0f), 0);
            }
        } else {
            // Clears padding a reused holder may carry from an earlier status-1 bind.
            holder.rootLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Stored for later width computations only; nothing is rebound, and holders already created
     * keep the width computed when they were made.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogC.debugWithFlag(TAG, "myViewHolder Create BEG", false);
        MyViewHolder holder;
        if (viewType == TYPE_PK) {
            LogC.debugWithFlag(TAG, "Type1 BEG", false);
            View pkView;
            pkView = LayoutInflater.from(context).inflate(R.layout.life_topic_style_pk, parent, false);
            holder = new StylePkViewHolder(pkView);
        } else {
            LogC.debugWithFlag(TAG, "Type2 BEG", false);
            View multiView;
            multiView = LayoutInflater.from(context).inflate(R.layout.life_topic_style_multi, parent, false);
            holder = new StyleMultiViewHolder(multiView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseServiceCardBean itemData = data.get(position);
        int type;
        if (itemData instanceof TopicCardBean) {
            TopicCardBean itemBean = (TopicCardBean) itemData;
            if (TextUtils.equals(itemBean.getStyleType(), "1")) {
                type = TYPE_PK;
            } else {
                type = TYPE_MULTI;
            }
            return type;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Replaces the list reference and rebinds everything; a null list is accepted and shows
     * nothing.
     */
    public void setData(List<BaseServiceCardBean> inputData) {
        LogC.debugWithFlag(TAG, "setData begin", false);
        this.data = inputData;
        refreshData();
    }

    /**
     * Affects only views bound after this call, since the listeners keep the value they were
     * created with.
     */
    public void setItemClickListener(OnServiceItemClick callBack) {
        this.itemClickListener = callBack;
    }

    /**
     * Splits the two-option result bar: the left share is clamped to 0.1..0.9 and the right view
     * gets the rest, so 0.95 becomes 0.9 left and 0.1 right. If the left view lacks LinearLayout
     * params, the right view gets 1 minus the unclamped share.
     */
    public final void applyPkWeights(StylePkViewHolder holder, float leftWeight) {
        ViewGroup.LayoutParams layoutParams = holder.leftButtonAfter.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            leftWeight = leftWeight < MIN_WEIGHT ? MIN_WEIGHT : leftWeight;
            leftWeight = leftWeight > MAX_WEIGHT ? MAX_WEIGHT : leftWeight;
            params.weight = leftWeight;
            holder.leftButtonAfter.setLayoutParams(params);
        }
        ViewGroup.LayoutParams layoutParamsRight = holder.rightButtonAfter.getLayoutParams();
        if (layoutParamsRight instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParamsRight;
            params.weight = 1 - leftWeight;
            holder.rightButtonAfter.setLayoutParams(params);
        }
    }

    /**
     * Sizes an option bar without animation: the filled view gets iniWeight and the other view 1
     * minus it. bindProgress passes an already clamped weight, so both parts stay visible. Views
     * without LinearLayout params are left unchanged.
     */
    public final void setWeights(TextView iniView, float iniWeight, TextView endView) {
        ViewGroup.LayoutParams leftParams = iniView.getLayoutParams();
        if (leftParams instanceof LinearLayout.LayoutParams) {
            LogC.debugWithFlag(TAG, "showVotedItem,leftWeight=" + iniWeight, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftParams;
            params.weight = iniWeight;
            iniView.setLayoutParams(params);
        }
        ViewGroup.LayoutParams rightParams = endView.getLayoutParams();
        if (rightParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightParams;
            params.weight = 1 - iniWeight;
            endView.setLayoutParams(params);
        }
    }

    /**
     * Animates an option bar after a vote. Both views start at width 0, then the filled view grows
     * to iniWeight of the bar width over 500 ms while AnimationX gives the other view the rest.
     * The bar width is the card width less 16 dp per side and 4 dp; a 450 px card at 3 px per dp
     * gives 450 - 96 - 12 = 342 px, and a weight of 0.25 grows to 85.5 px.
     */
    public final void startWidthAnimation(TextView startView, float iniWeight, TextView endView) {
        ViewGroup.LayoutParams startParams = startView.getLayoutParams();
        ViewGroup.LayoutParams endParams = endView.getLayoutParams();
        // Zeroing both widths makes the bar start empty rather than jump from its earlier size.
        startParams.width = 0;
        endParams.width = 0;
        startView.setLayoutParams(startParams);
        endView.setLayoutParams(endParams);
        LogC.info(TAG, "showButtonWithAnimation,init,leftParams.wid=" + startParams.width);
        int viewWidth = computeTextCardWidth() - UiUtil.dpToPx(context, 16.0f) * 2
                - UiUtil.dpToPx(context, 4.0f);
        LogC.debugWithFlag(TAG, "showButtonWithAnimation,ViewWidth=" + viewWidth, false);
        float startWidth = viewWidth * iniWeight;
        LogC.info(TAG, "showButtonWithAnimation,leftWidth=" + startWidth);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, startWidth);
        AnimationX animationX = new AnimationX(startView, endView, viewWidth);
        valueAnimator.addUpdateListener(animationX);
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * Fills the result rows of the multi-option card. At most eight rows are shown,
     * animatePosition survives only if it names this card, and each option's listener, bar and
     * text are bound before animatePosition is cleared so the animation runs once. Options at
     * index 7 and above all bind the eighth row, so with more than eight the last one is what that
     * row shows.
     */
    public final void bindMultiItems(StyleMultiViewHolder holder, TopicCardBean bean, int position) {
        List<TopicCardBean.ServiceCardItem> options = bean.getItems();
        int visibleCount = options.size() <= 8 ? options.size() : 8;
        setVisibleChildren(holder.joinedLayout, visibleCount);
        int totalNum = bean.getPriority();
        // Clearing here keeps an animation meant for another row from playing on this one; it also
        // means that if another multi card binds first, the pending animation is dropped.
        if (animatePosition != position) {
            animatePosition = NO_POSITION;
        }
        for (int i = 0; i < options.size(); i++) {
            TopicCardBean.ServiceCardItem item = options.get(i);
            if (i == 0) {
                addVotedItemListener(holder.btn1Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn1Left, holder.btn1Right, holder.btn1Selected, item, totalNum);
                bindOptionText(holder.btn1Title, holder.btn1Num, item);
            } else if (i == 1) {
                addVotedItemListener(holder.btn2Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn2Left, holder.btn2Right, holder.btn2Selected, item, totalNum);
                bindOptionText(holder.btn2Title, holder.btn2Num, item);
            } else if (i == 2) {
                addVotedItemListener(holder.btn3Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn3Left, holder.btn3Right, holder.btn3Selected, item, totalNum);
                bindOptionText(holder.btn3Title, holder.btn3Num, item);
            } else if (i == 3) {
                addVotedItemListener(holder.btn4Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn4Left, holder.btn4Right, holder.btn4Selected, item, totalNum);
                bindOptionText(holder.btn4Title, holder.btn4Num, item);
            } else if (i == 4) {
                addVotedItemListener(holder.btn5Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn5Left, holder.btn5Right, holder.btn5Selected, item, totalNum);
                bindOptionText(holder.btn5Title, holder.btn5Num, item);
            } else if (i == 5) {
                addVotedItemListener(holder.btn6Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn6Left, holder.btn6Right, holder.btn6Selected, item, totalNum);
                bindOptionText(holder.btn6Title, holder.btn6Num, item);
            } else if (i == 6) {
                addVotedItemListener(holder.btn7Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn7Left, holder.btn7Right, holder.btn7Selected, item, totalNum);
                bindOptionText(holder.btn7Title, holder.btn7Num, item);
            } else {
                addVotedItemListener(holder.btn8Layout, bean, i, itemClickListener, position);
                bindProgress(holder.btn8Left, holder.btn8Right, holder.btn8Selected, item, totalNum);
                bindOptionText(holder.btn8Title, holder.btn8Num, item);
            }
        }
        // Cleared after the loop, not inside it, so every bar of the voted card animates together.
        animatePosition = NO_POSITION;
    }

    /**
     * Fills the vote buttons of an unvoted multi-option card. A null bean or item list, or a
     * holder of the other layout, returns without changes. Indexes 0 to 3 bind the first four
     * buttons directly, higher ones go through bindMultiButton, and only the first eight rows are
     * made visible.
     */
    public final void bindMultiOptions(MyViewHolder mholder, TopicCardBean bean, int position) {
        if (bean == null || bean.getItems() == null) {
            return;
        }
        StyleMultiViewHolder holder = null;
        if (mholder instanceof StyleMultiViewHolder) {
            holder = (StyleMultiViewHolder) mholder;
        }
        if (holder == null) {
            return;
        }
        List<TopicCardBean.ServiceCardItem> options = bean.getItems();
        int visibleCount = options.size();
        visibleCount = visibleCount > 8 ? 8 : visibleCount;
        setVisibleChildren(holder.disJoinedLayout, visibleCount);
        for (int i = 0; i < options.size(); i++) {
            if (i == 0) {
                bindButton(holder.beforeBtn1, bean, i, itemClickListener, position);
            } else if (i == 1) {
                bindButton(holder.beforeBtn2, bean, i, itemClickListener, position);
            } else if (i == 2) {
                bindButton(holder.beforeBtn3, bean, i, itemClickListener, position);
            } else if (i == 3) {
                bindButton(holder.beforeBtn4, bean, i, itemClickListener, position);
            } else {
                bindMultiButton(holder, bean, i, itemClickListener, position);
            }
        }
    }

    /**
     * Binds one vote button; position is the option index and viewPosition the adapter row handed
     * to the listener. A null or empty option list returns early. A null option leaves the
     * button's earlier text and visibility in place, and with a null itemClick the button keeps
     * whatever listener it had before.
     */
    public final void bindButton(HwButton button, TopicCardBean bean, int position, OnServiceItemClick itemClick,
                            int viewPosition) {
        if (bean == null) {
            return;
        }
        List<TopicCardBean.ServiceCardItem> options = bean.getItems();
        if (options == null || options.size() == 0) {
            return;
        }
        TopicCardBean.ServiceCardItem item = options.get(position);
        if (item != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(item.getValue());
        }
        if (itemClick != null) {
            button.setOnClickListener(new OnItemClickListener(bean, position, itemClick, viewPosition));
        }
    }

    /**
     * Maps option indexes 4, 5 and 6 to buttons five to seven; index 7 and every higher index go
     * to the eighth button.
     */
    public final void bindMultiButton(StyleMultiViewHolder multiViewHolder, TopicCardBean bean, int position,
                                 OnServiceItemClick itemClick, int viewPosition) {
        if (position == 4) {
            bindButton(multiViewHolder.beforeBtn5, bean, position, itemClick, viewPosition);
        } else if (position == 5) {
            bindButton(multiViewHolder.beforeBtn6, bean, position, itemClick, viewPosition);
        } else if (position == 6) {
            bindButton(multiViewHolder.beforeBtn7, bean, position, itemClick, viewPosition);
        } else {
            bindButton(multiViewHolder.beforeBtn8, bean, position, itemClick, viewPosition);
        }
    }

    /**
     * Shows the two vote buttons and hides the result area. It reads options 0 and 1 without
     * checks, which holds because bindPkCard calls it only after confirming exactly two options.
     */
    public final void bindPkOptions(MyViewHolder mHolder, TopicCardBean bean, int position) {
        if (!(mHolder instanceof StylePkViewHolder)) {
            return;
        }
        StylePkViewHolder holder = (StylePkViewHolder) mHolder;
        holder.disJoinedLayout.setVisibility(View.VISIBLE);
        holder.joinedLayout.setVisibility(View.GONE);
        holder.leftButton.setText(bean.getItems().get(0).getValue());
        if (itemClickListener != null) {
            holder.leftButton.setOnClickListener(new OnItemClickListener(bean, 0, itemClickListener, position));
        }
        holder.rightButton.setText(bean.getItems().get(1).getValue());
        if (itemClickListener != null) {
            holder.rightButton.setOnClickListener(new OnItemClickListener(bean, 1, itemClickListener, position));
        }
    }

    /**
     * Binds the two-option card: title, description, participant count, then the vote buttons or
     * the result. Buttons show only when the card is open and both option limits are 0; an expired
     * card or any non-zero limit shows the result. Without exactly two options binding stops after
     * the count, leaving the rest of a reused holder as it was.
     */
    public final void bindPkCard(TopicCardBean bean, MyViewHolder mHolder, int position) {
        StylePkViewHolder holder = null;
        if (mHolder instanceof StylePkViewHolder) {
            holder = (StylePkViewHolder) mHolder;
        }
        if (holder == null) {
            return;
        }
        holder.rootView.setOnClickListener(new OnWholeClickListener(bean, itemClickListener));
        holder.titleView.setText(bean.getTitle());
        // An empty description is hidden rather than shown blank.
        if (!TextUtils.isEmpty(bean.getDescription())) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(bean.getDescription());
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        // The total falls back to the total count. As on the multi card, it is written back into
        // priority, so bindPkResult reads the same total.
        int totalNum = bean.getPriority();
        if (totalNum <= 0) {
            totalNum = bean.getTotalCount();
            bean.setPriority(totalNum);
        }
        // The count serves as both the plural quantity and the format argument, so 1 picks the
        // singular form and fills it with 1.
        holder.joinNumView.setText(context.getResources()
                .getQuantityString(R.plurals.life_topic_joined_num, totalNum, totalNum));
        String deadline = bean.getDeadLine();
        String sysTime = bean.getFooter();
        LogC.debugWithFlag(TAG, "deadLine=" + deadline + ",sysTime=" + sysTime, false);
        boolean isExpired = isExpired(deadline, sysTime);
        LogC.debugWithFlag(TAG, "title" + bean.getTitle() + ",isExpired=" + isExpired, false);
        List<TopicCardBean.ServiceCardItem> options = bean.getItems();
        if (options == null || options.size() != 2) {
            return;
        }
        // An expired card goes straight to the result; with neither limit at 1 both check icons
        // stay hidden there.
        if (isExpired) {
            holder.overDatedView.setVisibility(View.VISIBLE);
            bindPkResult(holder, bean, position);
        } else {
            holder.overDatedView.setVisibility(View.GONE);
            TopicCardBean.ServiceCardItem option0 = options.get(0);
            TopicCardBean.ServiceCardItem option1 = options.get(1);
            LogC.debugWithFlag(TAG, "option0=" + option0.getLimit() + ",option1=" + option1.getLimit(), false);
            if (option0.getLimit() == 0 && option1.getLimit() == 0) {
                // not voted yet
                bindPkOptions(holder, bean, position);
            } else {
                // voted
                bindPkResult(holder, bean, position);
            }
        }
    }

    /**
     * Binds the multi-option card. While open, an option with limit 1 switches the card to the
     * result rows, and with none it shows the vote buttons; once expired the result rows always
     * show with the expired label. The total is taken from priority, or from the total count when
     * priority is zero or negative, and written back so later rebinds and the vote callback use
     * the same figure.
     */
    public final void bindMultiCard(TopicCardBean bean, MyViewHolder mHolder, int position) {
        StyleMultiViewHolder multiVote = null;
        if (mHolder instanceof StyleMultiViewHolder) {
            multiVote = (StyleMultiViewHolder) mHolder;
        }
        if (multiVote == null) {
            return;
        }
        multiVote.rootView.setOnClickListener(new OnWholeClickListener(bean, itemClickListener));
        // The title goes into descView because the multi holder has no title view.
        multiVote.descView.setText(bean.getTitle());
        int totalNum = bean.getPriority();
        if (totalNum <= 0) {
            totalNum = bean.getTotalCount();
            bean.setPriority(totalNum);
        }
        multiVote.joinNumView.setText(context.getResources()
                .getQuantityString(R.plurals.life_topic_joined_num, totalNum, totalNum));
        String deadline = bean.getDeadLine();
        String sysTime = bean.getFooter();
        LogC.debugWithFlag(TAG, "deadLine=" + deadline + ",sysTime=" + sysTime, false);
        boolean isExpired = isExpired(deadline, sysTime);
        LogC.debugWithFlag(TAG, "title" + bean.getTitle() + ",isExpired=" + isExpired, false);
        if (!isExpired) {
            multiVote.overDatedView.setVisibility(View.GONE);
            List<TopicCardBean.ServiceCardItem> options = bean.getItems();
            // The first option found with limit 1 decides; the remaining options are not checked.
            for (int i = 0; i < options.size(); i++) {
                TopicCardBean.ServiceCardItem option = options.get(i);
                if (option.getLimit() == 1) {
                    multiVote.joinedLayout.setVisibility(View.VISIBLE);
                    multiVote.disJoinedLayout.setVisibility(View.GONE);
                    bindMultiItems(multiVote, bean, position);
                    return;
                }
            }
            multiVote.joinedLayout.setVisibility(View.GONE);
            multiVote.disJoinedLayout.setVisibility(View.VISIBLE);
            bindMultiOptions(multiVote, bean, position);
        } else {
            multiVote.overDatedView.setVisibility(View.VISIBLE);
            multiVote.joinedLayout.setVisibility(View.VISIBLE);
            multiVote.disJoinedLayout.setVisibility(View.GONE);
            bindMultiItems(multiVote, bean, position);
        }
    }

    /**
     * Shows the result of the two-option card: both labels, both percentages, the bar split, the
     * check icon on the chosen side and listeners that start the option flow again. With total 3
     * and left count 1 the weight is 0.333, the texts are 33% and 67%, and the bars take 0.333 and
     * 0.667. When the total is 0 or the left count exceeds it, the method returns before
     * percentages, icons and listeners are set.
     */
    public final void bindPkResult(StylePkViewHolder holder, TopicCardBean bean, int position) {
        holder.disJoinedLayout.setVisibility(View.GONE);
        holder.joinedLayout.setVisibility(View.VISIBLE);
        TopicCardBean.ServiceCardItem option0 = bean.getItems().get(0);
        TopicCardBean.ServiceCardItem option1 = bean.getItems().get(1);
        if (option0 == null || option1 == null) {
            return;
        }
        holder.leftChooseText.setText(option0.getValue());
        holder.rightChooseText.setText(option1.getValue());
        try {
            int totalNum = bean.getPriority();
            int uvTotal = option0.getCount();
            LogC.debugWithFlag(TAG, "showAfterVote,lefe,uvTotal=" + uvTotal + ",totalNum=" + totalNum, false);
            if (totalNum == 0 || uvTotal > totalNum) {
                LogC.error(TAG, "totalNum == 0 or uvTotal > totalNum");
                return;
            }
            NumberFormat formatter = NumberFormat.getNumberInstance();
            // Rounds to whole numbers with the formatter's default half-even rounding, so 12.5
            // shows as 12 and 13.5 as 14.
            formatter.setMaximumFractionDigits(0);
            float fWeight = uvTotal * 1.0f / totalNum;
            String leftNum = formatter.format(fWeight * 100);
            LogC.debugWithFlag(TAG, "showAfterVote,leftNum=" + leftNum, false);
            holder.leftChooseRate.setText(leftNum + "%");
            // Parses the locale-formatted left text back to a number with the same formatter. If
            // that text does not parse, the exception is caught, and the right rate and the bar
            // weights are not set.
            float secFloat = 100 - formatter.parse(leftNum).floatValue();
            // Deriving the right side from the rounded left text makes the two shown percentages
            // sum to 100.
            String rightNum = formatter.format(secFloat);
            holder.rightChooseRate.setText(rightNum + "%");
            applyPkWeights(holder, fWeight);
        } catch (NumberFormatException | ParseException e) {
            LogC.errorWithFlagRaw(TAG, "NumberFormatException happened", false);
        }
        LogC.debugWithFlag(TAG, "showAfterVote,0Flag=" + option0.getLimit() + ",1Flag=" + option1.getLimit(),
                false);
        // The left icon wins when both limits are 1; when neither is 1, both icons are hidden.
        if (option0.getLimit() == 1) {
            holder.leftChooseImg.setVisibility(View.VISIBLE);
            holder.rightChooseImg.setVisibility(View.GONE);
        } else if (option1.getLimit() == 1) {
            holder.leftChooseImg.setVisibility(View.GONE);
            holder.rightChooseImg.setVisibility(View.VISIBLE);
        } else {
            holder.leftChooseImg.setVisibility(View.GONE);
            holder.rightChooseImg.setVisibility(View.GONE);
        }
        // Each side's bar and bottom area start the same option flow as the vote buttons, on an
        // expired card as well.
        if (itemClickListener != null) {
            holder.leftButtonAfter.setOnClickListener(new OnItemClickListener(bean, 0, itemClickListener, position));
            holder.rightButtonAfter.setOnClickListener(new OnItemClickListener(bean, 1, itemClickListener, position));
            holder.leftBottomLayout.setOnClickListener(new OnItemClickListener(bean, 0, itemClickListener, position));
            holder.rightBottomLayout.setOnClickListener(new OnItemClickListener(bean, 1, itemClickListener, position));
        }
    }

    /**
     * Shows the check icon and the selected background for an option with limit 1, choosing dark
     * or light and RTL or LTR drawables, and tints the icon white in dark theme. Other options get
     * the unselected background and no icon. A null argument leaves the views unchanged.
     */
    public final void bindVotedIcon(TextView itemView, ImageView selectImg, TopicCardBean.ServiceCardItem item) {
        if (item == null || itemView == null || selectImg == null) {
            return;
        }
        if (item.getLimit() == 1) {
            selectImg.setVisibility(View.VISIBLE);
            if (ThemeUtil.isDarkTheme(context)) {
                LogC.debugWithFlag(TAG, "showVotedItem,darkTheme", false);
                ColorStateList selectIcon = ColorStateList
                        .valueOf(context.getResources().getColor(R.color.white));
                LogC.debugWithFlag(TAG, "showVotedItem,sdkVersion=" + Build.VERSION.SDK_INT, false);
                selectImg.setImageTintList(selectIcon);
                if (UiUtil.isRtlLayout()) {
                    itemView.setBackgroundResource(R.drawable.life_topic_multibtn_first_dark_rtl);
                } else {
                    itemView.setBackgroundResource(R.drawable.life_topic_multibtn_first_dark);
                }
            } else {
                if (UiUtil.isRtlLayout()) {
                    itemView.setBackgroundResource(R.drawable.life_topic_multibtn_first_rtl);
                } else {
                    itemView.setBackgroundResource(R.drawable.life_topic_multibtn_first);
                }
            }
        } else {
            applyUnvotedBackground(itemView);
            selectImg.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the unselected background from the same dark or light and RTL or LTR choices as
     * bindVotedIcon.
     */
    public final void applyUnvotedBackground(TextView itemView) {
        if (ThemeUtil.isDarkTheme(context)) {
            if (UiUtil.isRtlLayout()) {
                itemView.setBackgroundResource(R.drawable.life_topic_multibtn_other_dark_rtl);
            } else {
                itemView.setBackgroundResource(R.drawable.life_topic_multibtn_other_dark);
            }
        } else {
            if (UiUtil.isRtlLayout()) {
                itemView.setBackgroundResource(R.drawable.life_topic_multibtn_other_rtl);
            } else {
                itemView.setBackgroundResource(R.drawable.life_topic_multibtn_other);
            }
        }
    }

    /**
     * Sets one result bar. The share is the option count over totalNum, clamped to 0.1..0.9: 3 of
     * 4 gives 0.75, 0 of 4 gives 0.1, 4 of 4 gives 0.9. A zero total returns at once, leaving bar,
     * background and icon as the reused holder had them. The bar animates while animatePosition is
     * non-negative and is otherwise sized by weights; icon and background follow in both cases.
     */
    public final void bindProgress(TextView leftItem, TextView rightItem, ImageView selectImg,
                              TopicCardBean.ServiceCardItem item, int totalNum) {
        if (totalNum == 0) {
            return;
        }
        float leftWeight = item.getCount() * 1.0f / totalNum;
        leftWeight = leftWeight < MIN_WEIGHT ? MIN_WEIGHT : leftWeight;
        leftWeight = leftWeight > MAX_WEIGHT ? MAX_WEIGHT : leftWeight;
        leftItem.setVisibility(View.VISIBLE);
        rightItem.setVisibility(View.VISIBLE);
        LogC.info(TAG, "showVotedItem,currentAnimatePosition=" + animatePosition);
        // A non-negative animatePosition animates the bar. bindMultiItems clears it first unless
        // it matches the card's own position.
        if (this.animatePosition >= 0) {
            LogC.debugWithFlag(TAG, "showVotedItem,open,current=" + this.animatePosition, false);
            startWidthAnimation(leftItem, leftWeight, rightItem);
        } else {
            LogC.debugWithFlag(TAG, "showVotedItem,close,current=" + this.animatePosition, false);
            setWeights(leftItem, leftWeight, rightItem);
        }
        bindVotedIcon(leftItem, selectImg, item);
    }

    /**
     * Shows the option count, or the item's default number when the count is zero or negative;
     * concatenating with an empty string turns either into text.
     */
    public final void bindOptionText(TextView optionText, TextView optionNumber, TopicCardBean.ServiceCardItem item) {
        optionText.setText(item.getValue());
        int number = item.getCount();
        optionNumber.setText("" + (number <= 0 ? item.getDefaultNum() : number));
    }

    /**
     * Shows the row and attaches a listener even when itemClick is null; such a listener only logs
     * when tapped.
     */
    public final void addVotedItemListener(View itemView, TopicCardBean bean, int position,
                                      OnServiceItemClick itemClick, int viewPosition) {
        itemView.setVisibility(View.VISIBLE);
        LogC.debugWithFlag(TAG, "addVotedItemListener,position=" + viewPosition, false);
        itemView.setOnClickListener(new OnItemClickListener(bean, position, itemClick, viewPosition));
    }

    /**
     * Holder of the multi-option layout: the unvoted area holds eight buttons and the voted area
     * eight rows, each with a filled bar, a remainder bar, a title, a count and a check icon. All
     * views are looked up once here and reused across binds.
     */
    public class StyleMultiViewHolder extends MyViewHolder {
        public final View rootView;
        public final View btn1Layout;
        public final View btn2Layout;
        public final View btn3Layout;
        public final View btn4Layout;
        public final View btn5Layout;
        public final View btn6Layout;
        public final View btn7Layout;
        public final View btn8Layout;
        public final TextView descView;
        public final TextView joinNumView;
        public final TextView overDatedView;
        public final HwButton beforeBtn1;
        public final HwButton beforeBtn2;
        public final HwButton beforeBtn3;
        public final HwButton beforeBtn4;
        public final HwButton beforeBtn5;
        public final HwButton beforeBtn6;
        public final HwButton beforeBtn7;
        public final HwButton beforeBtn8;
        public final LinearLayout disJoinedLayout;
        public final LinearLayout joinedLayout;
        public final TextView btn1Left;
        public final TextView btn1Right;
        public final TextView btn1Title;
        public final TextView btn1Num;
        public final ImageView btn1Selected;
        public final TextView btn2Left;
        public final TextView btn2Right;
        public final TextView btn2Title;
        public final TextView btn2Num;
        public final ImageView btn2Selected;
        public final TextView btn3Left;
        public final TextView btn3Right;
        public final TextView btn3Title;
        public final TextView btn3Num;
        public final ImageView btn3Selected;
        public final TextView btn4Left;
        public final TextView btn4Right;
        public final TextView btn4Title;
        public final TextView btn4Num;
        public final ImageView btn4Selected;
        public final TextView btn5Left;
        public final TextView btn5Right;
        public final TextView btn5Title;
        public final TextView btn5Num;
        public final ImageView btn5Selected;
        public final TextView btn6Left;
        public final TextView btn6Right;
        public final TextView btn6Title;
        public final TextView btn6Num;
        public final ImageView btn6Selected;
        public final TextView btn7Left;
        public final TextView btn7Right;
        public final TextView btn7Title;
        public final TextView btn7Num;
        public final ImageView btn7Selected;
        public final TextView btn8Left;
        public final TextView btn8Right;
        public final TextView btn8Title;
        public final TextView btn8Num;
        public final ImageView btn8Selected;

        /**
         * Each field gets the view with its id; an id missing from the layout leaves that field
         * null.
         */
        public StyleMultiViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.life_topic_card_multi);
            this.descView = itemView.findViewById(R.id.life_topic_card_multi_deion);
            this.joinNumView = itemView.findViewById(R.id.life_topic_card_multi_joinNum);
            this.overDatedView = itemView.findViewById(R.id.multi_over_dated);
            this.beforeBtn1 = itemView.findViewById(R.id.before_btn1);
            this.beforeBtn2 = itemView.findViewById(R.id.before_btn2);
            this.beforeBtn3 = itemView.findViewById(R.id.before_btn3);
            this.beforeBtn4 = itemView.findViewById(R.id.before_btn4);
            this.beforeBtn5 = itemView.findViewById(R.id.before_btn5);
            this.beforeBtn6 = itemView.findViewById(R.id.before_btn6);
            this.beforeBtn7 = itemView.findViewById(R.id.before_btn7);
            this.beforeBtn8 = itemView.findViewById(R.id.before_btn8);
            this.disJoinedLayout = itemView.findViewById(R.id.life_topic_card_multi_disJoin);
            this.joinedLayout = itemView.findViewById(R.id.life_topic_card_multi_joined);
            this.btn1Layout = itemView.findViewById(R.id.btn1_layout);
            this.btn2Layout = itemView.findViewById(R.id.btn2_layout);
            this.btn3Layout = itemView.findViewById(R.id.btn3_layout);
            this.btn4Layout = itemView.findViewById(R.id.btn4_layout);
            this.btn5Layout = itemView.findViewById(R.id.btn5_layout);
            this.btn6Layout = itemView.findViewById(R.id.btn6_layout);
            this.btn7Layout = itemView.findViewById(R.id.btn7_layout);
            this.btn8Layout = itemView.findViewById(R.id.btn8_layout);
            this.btn1Left = itemView.findViewById(R.id.btn1_left);
            this.btn1Right = itemView.findViewById(R.id.btn1_right);
            this.btn1Title = itemView.findViewById(R.id.btn1_title);
            this.btn1Num = itemView.findViewById(R.id.btn1_num);
            this.btn1Selected = itemView.findViewById(R.id.btn1_selected);
            this.btn2Left = itemView.findViewById(R.id.btn2_left);
            this.btn2Right = itemView.findViewById(R.id.btn2_right);
            this.btn2Title = itemView.findViewById(R.id.btn2_title);
            this.btn2Num = itemView.findViewById(R.id.btn2_num);
            this.btn2Selected = itemView.findViewById(R.id.btn2_selected);
            this.btn3Left = itemView.findViewById(R.id.btn3_left);
            this.btn3Right = itemView.findViewById(R.id.btn3_right);
            this.btn3Title = itemView.findViewById(R.id.btn3_title);
            this.btn3Num = itemView.findViewById(R.id.btn3_num);
            this.btn3Selected = itemView.findViewById(R.id.btn3_selected);
            this.btn4Left = itemView.findViewById(R.id.btn4_left);
            this.btn4Right = itemView.findViewById(R.id.btn4_right);
            this.btn4Title = itemView.findViewById(R.id.btn4_title);
            this.btn4Num = itemView.findViewById(R.id.btn4_num);
            this.btn4Selected = itemView.findViewById(R.id.btn4_selected);
            this.btn5Left = itemView.findViewById(R.id.btn5_left);
            this.btn5Right = itemView.findViewById(R.id.btn5_right);
            this.btn5Title = itemView.findViewById(R.id.btn5_title);
            this.btn5Num = itemView.findViewById(R.id.btn5_num);
            this.btn5Selected = itemView.findViewById(R.id.btn5_selected);
            this.btn6Left = itemView.findViewById(R.id.btn6_left);
            this.btn6Right = itemView.findViewById(R.id.btn6_right);
            this.btn6Title = itemView.findViewById(R.id.btn6_title);
            this.btn6Num = itemView.findViewById(R.id.btn6_num);
            this.btn6Selected = itemView.findViewById(R.id.btn6_selected);
            this.btn7Left = itemView.findViewById(R.id.btn7_left);
            this.btn7Right = itemView.findViewById(R.id.btn7_right);
            this.btn7Title = itemView.findViewById(R.id.btn7_title);
            this.btn7Num = itemView.findViewById(R.id.btn7_num);
            this.btn7Selected = itemView.findViewById(R.id.btn7_selected);
            this.btn8Left = itemView.findViewById(R.id.btn8_left);
            this.btn8Right = itemView.findViewById(R.id.btn8_right);
            this.btn8Title = itemView.findViewById(R.id.btn8_title);
            this.btn8Num = itemView.findViewById(R.id.btn8_num);
            this.btn8Selected = itemView.findViewById(R.id.btn8_selected);
        }
    }

    /**
     * Holder of the two-option layout: two buttons for the unvoted state, and for the result two
     * labels, two percentages, two check icons, the two weighted bars and the two bottom areas
     * that accept taps.
     */
    public class StylePkViewHolder extends MyViewHolder {
        public final View rootView;
        public final TextView titleView;
        public final TextView descView;
        public final TextView joinNumView;
        public final TextView overDatedView;
        public final HwButton leftButton;
        public final HwButton rightButton;
        public final LinearLayout disJoinedLayout;
        public final LinearLayout joinedLayout;
        public final ImageView leftChooseImg;
        public final TextView leftChooseText;
        public final TextView leftChooseRate;
        public final ImageView rightChooseImg;
        public final TextView rightChooseText;
        public final TextView rightChooseRate;
        public final View leftButtonAfter;
        public final View rightButtonAfter;

        public View rightBottomLayout;
        public View leftBottomLayout;

        public StylePkViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.life_topic_card_pk);
            this.titleView = itemView.findViewById(R.id.life_topic_card_pk_title);
            this.descView = itemView.findViewById(R.id.life_topic_card_pk_deion);
            this.joinNumView = itemView.findViewById(R.id.life_topic_card_pk_joinNum);
            this.overDatedView = itemView.findViewById(R.id.pk_over_dated);
            this.leftButton = itemView.findViewById(R.id.life_topic_card_pk_buttonleft);
            this.rightButton = itemView.findViewById(R.id.life_topic_card_pk_buttonright);
            this.disJoinedLayout = itemView.findViewById(R.id.life_topic_card_pk_disJoin);
            this.joinedLayout = itemView.findViewById(R.id.life_topic_card_pk_joined);
            this.leftChooseImg = itemView.findViewById(R.id.left_choose_img);
            this.leftChooseText = itemView.findViewById(R.id.left_choose_text);
            this.leftChooseRate = itemView.findViewById(R.id.left_choose_rate);
            this.rightChooseImg = itemView.findViewById(R.id.right_choose_img);
            this.rightChooseText = itemView.findViewById(R.id.right_choose_text);
            this.rightChooseRate = itemView.findViewById(R.id.right_choose_rate);
            this.leftButtonAfter = itemView.findViewById(R.id.button_left_after);
            this.rightButtonAfter = itemView.findViewById(R.id.button_right_after);
            this.rightBottomLayout = itemView.findViewById(R.id.right_bottom_layout);
            this.leftBottomLayout = itemView.findViewById(R.id.left_bottom_layout);
        }
    }

    /**
     * Base holder for both layouts. When the inflated params are LinearLayout params it sets the
     * item width to computeTextCardWidth, so the width is fixed at creation and reflects the
     * configuration stored then. rootLayout is the view whose padding onBindViewHolder adjusts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View rootLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                LogC.debugWithFlag(TAG, "MyViewHolder, setLayoutParams", false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                layoutParams.width = computeTextCardWidth();
                itemView.setLayoutParams(layoutParams);
            }
            this.rootLayout = itemView.findViewById(R.id.root_layout);
        }
    }

    /**
     * Forwards a tap on the whole card to onCardClick with the bean bound at that time; a null
     * target does nothing besides the analytics call. Being static, it holds no reference to the
     * adapter.
     */
    public static class OnWholeClickListener implements View.OnClickListener {
        public TopicCardBean bean;
        public OnServiceItemClick itemClickListener;

        public OnWholeClickListener(TopicCardBean bean, OnServiceItemClick itemClick) {
            this.bean = bean;
            this.itemClickListener = itemClick;
        }

        @HAInstrumented
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onCardClick(bean);
            }
            // The analytics call runs after the callback on every tap.
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Answer from onOptionSelected. OnItemClickListener treats an index inside the option list as
     * the option chosen before, whose count is then lowered, and any other value, such as a
     * negative one, as a first vote, which raises the total.
     */
    public interface CallBack {
        void onResult(int selectedIndex);
    }

    /**
     * Update listener for startWidthAnimation: each frame sets the filled view to the animated
     * width and the other view to what is left of totalWidth. Both are truncated to ints, so at
     * 85.5 of 342 they become 85 and 256, one pixel short of the total.
     */
    public static class AnimationX implements ValueAnimator.AnimatorUpdateListener {
        public TextView startView;
        public TextView endView;
        public float totalWidth;

        public AnimationX(TextView iniView, TextView endView, float width) {
            this.startView = iniView;
            this.endView = endView;
            this.totalWidth = width;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (startView == null || endView == null) {
                return;
            }
            float startWidth = 0.0f;
            // A zero, negative or NaN bar width skips the frame.
            if (!(totalWidth > startWidth)) {
                return;
            }
            Object testObj = animation.getAnimatedValue();
            if (testObj == null) {
                return;
            }
            try {
                // The animated value is turned into a float through its text; if parsing fails
                // startWidth stays 0 and the frame shows an empty filled part.
                String animatorValue = testObj + "";
                startWidth = Float.parseFloat(animatorValue);
            } catch (NumberFormatException e) {
                LogC.error(TAG, "animatorValue is illegal");
            }
            ViewGroup.LayoutParams startParams = startView.getLayoutParams();
            ViewGroup.LayoutParams endParams = endView.getLayoutParams();
            startParams.width = (int) startWidth;
            endParams.width = (int) (totalWidth - startWidth);
            startView.setLayoutParams(startParams);
            endView.setLayoutParams(endParams);
            LogC.info(TAG, "showButtonWithAnimation,params.width=" + startParams.width);
        }
    }

    /**
     * Option tap handler used by vote buttons, result rows and the two-option bars. As an inner
     * class it reads and writes the adapter's lastClickTime and animatePosition. optionPosition is
     * the index in the bean's items and adapterPosition the row refreshed after the vote, as
     * captured at bind time.
     */
    public class OnItemClickListener implements View.OnClickListener {
        public TopicCardBean bean;
        public int optionPosition;
        public int adapterPosition;
        public OnServiceItemClick itemClickListener;

        public OnItemClickListener(TopicCardBean bean, int position, OnServiceItemClick itemClick, int viewPosition) {
            this.bean = bean;
            this.optionPosition = position;
            this.itemClickListener = itemClick;
            this.adapterPosition = viewPosition;
        }

        @HAInstrumented
        @Override
        public void onClick(View view) {
            if (itemClickListener == null) {
                LogC.debugWithFlag(TAG, "OnItemClickListener,itemClick is null", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Taps less than 500 ms after the previous tap on any option of this adapter are
            // dropped, and the time is stored even for dropped taps, so a rapid series keeps being
            // dropped until a 500 ms pause. The absolute value stops a backwards clock step from
            // giving a negative interval that would always count as a double tap.
            long thisClick = System.currentTimeMillis();
            long timeInterval = Math.abs(thisClick - lastClickTime);
            lastClickTime = thisClick;
            if (timeInterval < 500L) {
                LogC.debugWithFlag(TAG, "TopicCardViewAdapter Double Click Time is " + timeInterval, false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Nothing on the card changes until onResult is called; if it is never called, the
            // card stays as it was.
            itemClickListener.onOptionSelected(bean, optionPosition, new CallBack() {
                @Override
                public void onResult(int selectedIndex) {
                    LogC.debugWithFlag(TAG, "onItemClick success call back", false);
                    if (bean == null) {
                        return;
                    }
                    List<TopicCardBean.ServiceCardItem> options = bean.getItems();
                    if (options == null || options.size() == 0) {
                        LogC.debugWithFlag(TAG, "onItemClick optionsList.size=0", false);
                        return;
                    }
                    // The tapped option gets limit 1 and one more vote and every other option gets
                    // limit 0, so exactly one option is selected afterwards.
                    for (int i = 0; i < options.size(); i++) {
                        TopicCardBean.ServiceCardItem option = options.get(i);
                        if (i == optionPosition) {
                            option.setLimit(1);
                            option.setCount(option.getCount() + 1);
                        } else {
                            option.setLimit(0);
                        }
                    }
                    // With counts 6 and 4 and total 10, a first vote for option 0 (selectedIndex
                    // -1) gives 7 and 4 with total 11, while moving a vote from option 0 to option
                    // 1 (selectedIndex 0) gives 5 and 5 with the total still 10. If selectedIndex
                    // equals the tapped option, its count rises and falls back, so nothing
                    // changes.
                    if (selectedIndex >= 0 && selectedIndex < options.size()) {
                        TopicCardBean.ServiceCardItem selectedOption = options.get(selectedIndex);
                        selectedOption.setCount(selectedOption.getCount() - 1);
                    } else {
                        bean.setPriority(bean.getPriority() + 1);
                    }
                    // Set before the notify so that the rebind of this row animates its bars; only
                    // this row is rebound.
                    animatePosition = adapterPosition;
                    LogC.info(TAG, "onItemClick currentAnimatePosition=" + animatePosition);
                    notifyItemChangedAt(adapterPosition);
                }
            });
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
