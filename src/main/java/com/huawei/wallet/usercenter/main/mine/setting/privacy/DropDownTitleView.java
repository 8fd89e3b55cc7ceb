/*
 * Renders one collapsible card on the personal-information overview and opens the detail page for
 * a chosen row. initView inflates the layout into this card and wires the title area to
 * toggleSubTitles, which flips the shared expanded flag, swaps the arrow icon and shows or hides
 * the sub-title container. setDropDownTitleBean sets the heading text, inflates one row per
 * sub-title into that container and applies the current expanded state. A row tap goes through
 * onSubTitleClick, which drops repeat taps and otherwise calls startDetailActivity to pack the
 * group and the row's fields into an intent.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * 个人信息总览页的可收起标题view
 */
public class DropDownTitleView extends HwAdvancedCardView {

    public static final String TAG = "DropDownTitleView";

    /**
     * Keys under which startDetailActivity puts the group and the tapped row's fields into the
     * detail activity's intent.
     */
    public static final String EXTRA_GROUP = "group";

    public static final String EXTRA_TYPE = "type";

    public static final String EXTRA_RES_ID = "res_id";

    /**
     * Carries the sub-title's getOrder() value.
     */
    public static final String EXTRA_STATISTIC_SHOW_TYPE = "statistic_show_type";

    /**
     * Carries the sub-title's getMaxItems() value.
     */
    public static final String EXTRA_CONTENT_SHOW_TYPE = "content_show_type";

    /**
     * Context from the constructor; used to inflate rows, read strings and start the detail
     * activity.
     */
    public Context context;

    /**
     * Starts false, so the sub-title area is hidden until the first title tap;
     * setDropDownTitleBean also reads it.
     */
    public boolean expanded = false;

    public LinearLayout subTitleArea;

    public HwTextView titleView;

    public DropDownTitleView(Context context) {
        super(context);
        initView(context);
    }

    public DropDownTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DropDownTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated layout to the card, so the lookups below
        // search it.
        View view = View.inflate(getContext(), R.layout.layout_drop_down_title_view, this);
        ConstraintLayout titleArea = view.findViewById(R.id.title_area);
        subTitleArea = view.findViewById(R.id.subtitle_area);
        titleView = view.findViewById(R.id.title);
        HwImageView icon = view.findViewById(R.id.icon);
        // The icon is captured here so each tap can swap it between the down and up arrows.
        titleArea.setOnClickListener(view1 -> toggleSubTitles(icon, view1));
    }


    @HAInstrumented
    public final void toggleSubTitles(HwImageView icon, View clickedView) {
        if (expanded) {
            LogC.info(TAG, "start close subtitle");
            expanded = false;
            icon.setImageResource(R.drawable.ic_public_down);
            subTitleArea.setVisibility(GONE);
        } else {
            LogC.info(TAG, "start show subtitle");
            expanded = true;
            icon.setImageResource(R.drawable.ic_public_up);
            subTitleArea.setVisibility(VISIBLE);
        }
        // Reached after either branch, so each tap is reported once.
        ViewClickInstrumentation.clickOnView(clickedView);
    }


    @HAInstrumented
    public final void onSubTitleClick(DropDownTitleBean bean, DropDownSubTitleBean dropDownSubTitleBean, View clickedView) {
        // Repeat taps on the same row id are skipped but still reported to
        // ViewClickInstrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(clickedView.getId())) {
            LogC.info(TAG, "double click skip");
            ViewClickInstrumentation.clickOnView(clickedView);
            return;
        }
        LogC.info(TAG, "item click, group:" + bean.getGroup() + ", type:" + dropDownSubTitleBean.getType());
        startDetailActivity(bean.getGroup(), dropDownSubTitleBean);
        ViewClickInstrumentation.clickOnView(clickedView);
    }

    public final void startDetailActivity(CollectedPersonalInfoConstant.Group group, DropDownSubTitleBean subTitleBean) {
        Intent intent = new SafeIntent(new Intent(context, CollectedPersonalInfoDetailActivity.class));
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_TYPE, subTitleBean.getType());
        intent.putExtra(EXTRA_RES_ID, subTitleBean.getResId());
        intent.putExtra(EXTRA_STATISTIC_SHOW_TYPE, subTitleBean.getOrder());
        intent.putExtra(EXTRA_CONTENT_SHOW_TYPE, subTitleBean.getMaxItems());
        SafeStartActivityUtil.startActivityWithContext(context, intent);
    }


    public void setDropDownTitleBean(DropDownTitleBean dropDownTitleBean) {
        titleView.setText(dropDownTitleBean.getTitleResId());
        List<DropDownSubTitleBean> subTitles = dropDownTitleBean.getSubTitles();
        if (!ListUtils.isEmpty(subTitles)) {
            for (DropDownSubTitleBean dropDownSubTitleBean : subTitles) {
                LogC.info(TAG, "inflate item:" + context.getResources().getString(dropDownSubTitleBean.getResId()));
                ConstraintLayout itemLayout = (ConstraintLayout) View.inflate(context, R.layout.layout_drop_down_subtitle_item, null);
                // Gives each inflated row an id of its own, so the id-keyed repeat check in
                // onSubTitleClick tracks rows separately.
                itemLayout.setId(itemLayout.hashCode());
                // The listener captures this row's bean, so a tap opens the detail page for
                // exactly that group and sub-title.
                itemLayout.setOnClickListener(view -> onSubTitleClick(dropDownTitleBean, dropDownSubTitleBean, view));
                HwTextView subTitleView = itemLayout.findViewById(R.id.subtitle);
                subTitleView.setText(dropDownSubTitleBean.getResId());
                subTitleArea.addView(itemLayout);
            }
        }
        // Syncs the container with expanded, so a bean set after a toggle keeps the open or closed
        // state.
        if(expanded) {
            subTitleArea.setVisibility(VISIBLE);
        } else {
            subTitleArea.setVisibility(GONE);
        }
    }
}
