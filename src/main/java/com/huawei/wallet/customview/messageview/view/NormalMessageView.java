/*
 * Fills a message-center card with its body. The constructor inflates normal_message_view, swaps
 * it into the base card's containerLayout and may enlarge text for elder mode. initView runs the
 * base header setup, then fills hero image, title, amount or main text, the collapsible lower text
 * and two info lists. The lower text is set in a posted task, and a second posted task shows the
 * expand arrow only when that text is ellipsized or over three lines. The arrow's listener toggles
 * between full and three-line display and rotates the arrow. Info lists are filtered before
 * reaching MessageAdapter.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.adapter.MessageAdapter;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心普通类型卡片
 *
 */
public class NormalMessageView extends MessageBaseView {
    public static final String TAG = "NormalMessageView";

    /**
     * A link URL equal to this template text counts as unset, so such entries are dropped from the
     * info lists.
     */
    public static final String PLACEHOLDER_URL = "#scheme/{url}";
    
    /**
     * Line limit for the collapsed lower text; it is also the count above which the expand arrow
     * is shown.
     */
    public static final int MAX_COLLAPSED_LINES = 3;

    public HwTextView titleView;

    public RoundCornersImageView majorPicView;

    public HwImageView belowArrowImage;

    public View belowArrowLayout;

    public AdaptiveTextView belowTextView;

    public LinearLayout amountLayout;

    public HwTextView amountSignView;

    public HwTextView amountView;

    public HwTextView infoTextView;

    public MsgListView subInfoList;

    public MsgListView linkInfoList;

    public View bottomIntervalView;

    public NormalMessageView(Context context) {
        this(context, null);
    }

    public NormalMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; bindViews then replaces whatever containerLayout holds with
        // this view.
        bindViews(inflater.inflate(R.layout.normal_message_view, null));
    }
    
    /**
     * Applies only when shouldShowElderMode is true. The sizes are fixed sp values: the amount is
     * 24sp and the main info text 18sp, while the labels are 12sp.
     */
    private void applyElderTextSizes() {
        if (!shouldShowElderMode()) {
            return;
        }
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        serviceNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        amountSignView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        belowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
    }

    private void bindViews(View view) {
        // travelStatusText belongs to the base header and is not used by this card, so it is
        // hidden here.
        travelStatusText.setVisibility(GONE);
        titleView = view.findViewById(R.id.msg_title);
        majorPicView = view.findViewById(R.id.major_msg_pic);
        belowTextView = view.findViewById(R.id.msg_info_below);
        belowArrowImage = view.findViewById(R.id.msg_info_below_arrow_image);
        belowArrowLayout = view.findViewById(R.id.msg_info_below_arrow_layout);
        // The listener keeps its own expanded flag for the life of this view.
        belowArrowLayout.setOnClickListener(expandClickListener);
        amountLayout = view.findViewById(R.id.msg_content);
        amountSignView = view.findViewById(R.id.msg_info_amount_sign);
        amountView = view.findViewById(R.id.msg_info_amount);
        infoTextView = view.findViewById(R.id.msg_info_text);
        subInfoList = view.findViewById(R.id.sub_info_list);
        linkInfoList = view.findViewById(R.id.link_info_list);
        bottomIntervalView = view.findViewById(R.id.msg_bottom_interval);
        // Clearing the container first means it holds only this body.
        containerLayout.removeAllViews();
        containerLayout.addView(view);
        // Must run after all the finds above, because it sets sizes on these text views and on the
        // base header views.
        applyElderTextSizes();
    }

    /**
     * Follows the same rule as the base logo: no URL or no context hides the picture; otherwise
     * the picture is shown and handed to the image loader.
     */
    private void setMajorMsgPic(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || context == null) {
            majorPicView.setVisibility(GONE);
            return;
        }
        majorPicView.setVisibility(VISIBLE);
        WalletImageLoader.loadImage(new WalletImageRequest(
            false,
            "NormalMessageView_setMajorMsgPic",
            context,
            majorPicView).setUrl(imageUrl));
    }

    private void setMessageTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * The text is set in a posted task, and updateExpandArrow posts its check on the same view
     * right after. Both run in posting order, so the text is in place before its line count is
     * read.
     */
    private void setMajorMsgBelow(String belowText) {
        if (!TextUtils.isEmpty(belowText)) {
            belowTextView.post(() -> setBelowText(belowText));
            belowTextView.setVisibility(VISIBLE);
            updateExpandArrow(belowTextView, belowText);
            observeLineGravity(belowTextView);
        } else {
            belowTextView.setVisibility(GONE);
            belowArrowLayout.setVisibility(GONE);
        }
    }

    /**
     * Keeps an entry only if one of three cases holds: a type-1 entry with both label and value;
     * otherwise, any phone number; otherwise, a real link URL (non-empty and not PLACEHOLDER_URL)
     * with a value. Null entries are skipped. For example, a type-2 entry with a value but no
     * phone or link is dropped. If nothing survives, the list is hidden. An empty input returns
     * early without changing visibility.
     */
    private void setInfoAdapter(ListView listView, List<MessageCommonInfo> infoList) {
        LogC.infoWithFlag(TAG, "setMsgAdapter start", false);
        if (ListUtils.isEmpty(infoList)) {
            LogC.errorWithFlagRaw(TAG, "infos is null", false);
            return;
        }
        List<MessageCommonInfo> newCommonInfos = new ArrayList<>();
        for (MessageCommonInfo info : infoList) {
            if (info == null) {
                continue;
            }
            if (info.getType() == 1) {
                if (!TextUtils.isEmpty(info.getLabel()) && !TextUtils.isEmpty(info.getValue())) {
                    newCommonInfos.add(info);
                }
                continue;
            }
            if (!TextUtils.isEmpty(info.getPhone())) {
                newCommonInfos.add(info);
                continue;
            }
            if (!TextUtils.isEmpty(info.getLinkUrl())
                && !TextUtils.equals(info.getLinkUrl(), PLACEHOLDER_URL)
                && !TextUtils.isEmpty(info.getValue())) {
                newCommonInfos.add(info);
            }
        }
        if (ListUtils.isEmpty(newCommonInfos)) {
            LogC.errorWithFlagRaw(TAG, "newCommonInfos is null", false);
            listView.setVisibility(GONE);
            return;
        }
        // A new adapter is built on every bind. It receives the card's callback and long-click
        // listener, so row clicks and long presses go where the card's own do.
        MessageAdapter adapter = new MessageAdapter(context, newCommonInfos);
        if (clickCallBack != null) {
            adapter.setCallBack(clickCallBack);
        }
        listView.setAdapter(adapter);
        adapter.setMessageLongClick(longClickListener);
    }

    /**
     * Requires contentBean to be set. The first character of the amount always goes to the sign
     * view and the rest to the value view. For example, "-12.50" shows sign "-" and value "12.50".
     */
    public final void updateMajorInfo() {
        LogC.infoWithFlag(TAG, "MessageInfo start", false);
        String amount = contentBean.getMajorInfoAmount();
        String text = contentBean.getMajorInfoText();
        if (!TextUtils.isEmpty(amount)) {
            LogC.infoWithFlag(TAG, "MessageInfo amountInfo", false);
            amountLayout.setVisibility(VISIBLE);
            String sign = amount.substring(0, 1);
            String value = amount.substring(1, amount.length());
            amountSignView.setText(sign);
            amountView.setText(value);
        } else {
            amountLayout.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            LogC.infoWithFlag(TAG, "MessageInfo textInfo", false);
            infoTextView.setVisibility(VISIBLE);
            infoTextView.setText(text);
        } else {
            infoTextView.setVisibility(GONE);
        }
    }

    @Override
    public void initView() {
        // The header is filled first; every step below reads contentBean, which setViewValue has
        // already checked for null.
        super.initView();
        setMajorMsgPic(contentBean.getHeroImage());
        setMessageTitle(contentBean.getMinorInfoAbove());
        updateMajorInfo();
        setMajorMsgBelow(contentBean.getMinorInfoBelow());
        boolean isSubNull = ListUtils.isEmpty(contentBean.getSubInfoList());
        if (!isSubNull) {
            subInfoList.setVisibility(VISIBLE);
            setInfoAdapter(subInfoList, contentBean.getSubInfoList());
            // Scrolling is turned off on a shown list, so it keeps its full measured height and
            // does not scroll by itself inside the card.
            subInfoList.setScrollEnable(false);
        } else {
            subInfoList.setVisibility(GONE);
        }
        boolean isLinkNull = ListUtils.isEmpty(contentBean.getLinkInfoList());
        if (!isLinkNull) {
            linkInfoList.setVisibility(VISIBLE);
            setInfoAdapter(linkInfoList, contentBean.getLinkInfoList());
            linkInfoList.setScrollEnable(false);
        } else {
            linkInfoList.setVisibility(GONE);
        }
        // Reads the final visibility, so a list that setInfoAdapter hid after filtering counts as
        // not shown. The bottom spacer is shown only when neither list is visible.
        if (subInfoList.getVisibility() == VISIBLE || linkInfoList.getVisibility() == VISIBLE) {
            bottomIntervalView.setVisibility(GONE);
        } else {
            bottomIntervalView.setVisibility(VISIBLE);
        }
        // The cast assumes subInfoList sits in a LinearLayout. The top margin is 6dp in both
        // branches. A 20dp bottom margin is added only when the sub list has entries, the link
        // list is empty, and the link list has LinearLayout params.
        LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) subInfoList.getLayoutParams();
        if (isSubNull || !isLinkNull || !(linkInfoList.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            subParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_margin_6dp);
            subParams.bottomMargin = 0;
        } else {
            subParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_margin_6dp);
            subParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_20);
        }
        subInfoList.setLayoutParams(subParams);
    }

    /**
     * dir true rotates from 180 to 360 degrees and false from 0 to 180; the work is done in
     * startRotateAnimation.
     */
    public static void rotateArrow(final ImageView iv, boolean dir) {
        startRotateAnimation(iv, dir);
    }

    /**
     * The check runs in a posted task, after the text has a layout and a line count. The arrow is
     * shown when the last line is ellipsized or the text has more than three lines; otherwise it
     * is hidden.
     */
    public final void updateExpandArrow(final TextView iv, final String belowText) {
        iv.post(new Runnable() {
            @Override
            public void run() {
                int lines = iv.getLineCount();
                Layout layout = iv.getLayout();
                // When there is no layout yet, only the line count decides.
                if ((layout != null && iv.getLayout().getEllipsisCount(lines - 1) > 0) || lines > MAX_COLLAPSED_LINES) {
                    getBelowArrowLayout(NormalMessageView.this).setVisibility(VISIBLE);
                } else {
                    getBelowArrowLayout(NormalMessageView.this).setVisibility(GONE);
                }
            }
        });
    }

    public final void setBelowText(final String belowText) {
        belowTextView.setMyText(belowText);
    }

    /**
     * The pre-draw listener is never removed and returns true, so gravity is checked again before
     * every draw. One line is centred; more lines are left-aligned and vertically centred.
     */
    public final void observeLineGravity(TextView infoTextView) {
        infoTextView.getViewTreeObserver().addOnPreDrawListener(() -> adjustTextGravity(infoTextView));
    }

    public static boolean adjustTextGravity(TextView textView) {
        final int line = textView.getLineCount();
        if (line <= 1) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        return true;
    }

    /**
     * mIsExpand true means the next tap expands. That tap removes the line limit and ellipsis and
     * rotates the arrow from 0 to 180. The tap after it restores three lines with an end ellipsis
     * and rotates from 180 to 360.
     */
    public OnClickListener expandClickListener = new OnClickListener() {
        public Boolean mIsExpand = true;

        @HAInstrumented
        @Override
        public void onClick(View v) {
            if (mIsExpand) {
                mIsExpand = false;
                getBelowText(NormalMessageView.this).setMaxLines(Integer.MAX_VALUE);
                getBelowText(NormalMessageView.this).setEllipsize(null);
                rotateArrow(getBelowArrowImage(NormalMessageView.this), false);
            } else {
                mIsExpand = true;
                getBelowText(NormalMessageView.this).setMaxLines(MAX_COLLAPSED_LINES);
                getBelowText(NormalMessageView.this).setEllipsize(TextUtils.TruncateAt.END);
                rotateArrow(getBelowArrowImage(NormalMessageView.this), true);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    /**
     * These static accessors let the anonymous listener and posted tasks reach the instance's
     * views.
     */
    public static AdaptiveTextView getBelowText(NormalMessageView normalMessageView) {
        return normalMessageView.belowTextView;
    }

    public static HwImageView getBelowArrowImage(NormalMessageView normalMessageView) {
        return normalMessageView.belowArrowImage;
    }

    public static View getBelowArrowLayout(NormalMessageView normalMessageView) {
        return normalMessageView.belowArrowLayout;
    }

    /**
     * The pivot is the image centre in pixels at its current size; a 24x24 icon turns about (12,
     * 12). With fillAfter, the final angle is kept after the 100 ms animation ends, so the arrow
     * stays turned.
     */
    public static void startRotateAnimation(ImageView iv, boolean dir) {
        float centerX = iv.getWidth() / 2.0f;
        float centerY = iv.getHeight() / 2.0f;
        float fromDegree = 180.0f;
        float toDegree = 360.0f;
        if (!dir) {
            fromDegree = 0.0f;
            toDegree = 180.0f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegree, toDegree, centerX, centerY);
        animation.setDuration(100L);
        animation.setFillAfter(true);
        iv.startAnimation(animation);
    }
}
