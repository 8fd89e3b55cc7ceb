/*
 * Builds a bar of tab buttons from an XML resource named in a styled attribute, and tracks which
 * button is selected. The constructor computes a per-button width, then readAttributes fills the
 * styling fields and, when a tab resource is set, TabParser turns it into ButtonConfig objects.
 * addTabs inflates one container per config, wraps it in a ButtonContainer, adds it to a
 * ButtonContainerList and to this layout, then selects the first. Clicks, selection, red points
 * and badge counts all go through that list, addressed by config id or by position.
 */
package com.huawei.wallet.customview.buttonnavigationbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.XmlRes;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.util.List;

/**
 * 自定义底部任务，可配置显示图标，标题等。
 *
 */
public class ButtonBarLayout extends LinearLayout implements View.OnClickListener
{
    public static final String TAG = "ButtonBarLayout";
    /**
     * Created only in addTabs and null until then, so the methods that use it without a null check
     * need tabs to exist first.
     */
    public ButtonContainerList containerList;
    /**
     * When set, clicks are handed to it instead of running the tab's own intent action.
     */
    public OnItemClickListener listener;

    public LinearLayout tabLayout;
    public int tabXmlRes;
    public int tabButtonOrientation; // Button垂直显示，还是水平显示。 LinearLayout.HORIZONTAL，LinearLayout.VERTICAL
    /**
     * Pixel size read from the tabTextSize attribute; 0 leaves each title at its own size, since
     * ButtonContainer applies only positive sizes.
     */
    public float tabTextSize;
    public int tabBetweenMargin = 0;     //Button icon与text之间的间隔
    /**
     * 0 means no tint; addTabs copies it into a config only when it is non-zero.
     */
    public int tabIconTint;
    public int itemWidth = 0;   //针对多个button的布局, button的尺寸
    public int screenWidth = 0; //屏幕宽度。
    public int padding = 0;

    public ButtonBarLayout(Context context)
    {
        this(context, null);
    }

    public ButtonBarLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

    }

    public ButtonBarLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        screenWidth = context.getResources()
                .getDisplayMetrics().widthPixels;
        padding = (int) resources.getDimension(R.dimen.padding_xl);
        // Three buttons fill the screen width minus padding on both sides, e.g. (1080 - 2 * 48) /
        // 3 = 328 pixels for a 1080 pixel screen and 48 pixel padding; the width does not depend
        // on the tab count.
        itemWidth = (screenWidth - padding * 2) / 3;
        // Runs after itemWidth is known because init may add tabs at once, and addTabs sizes each
        // container with it.
        init(attrs, defStyleAttr);
    }

    private void setTabItems(@XmlRes int xmlTabViewsRes)
    {
        TabParser parser = new TabParser(getContext(), new ButtonConfig(), xmlTabViewsRes);
        List<ButtonConfig> buttonConfigList = parser.parse();
        addTabs(buttonConfigList);
    }

    public final void init(AttributeSet attrs, int defStyleAttr)
    {
        tabLayout = this;
        readAttributes(attrs, defStyleAttr);
        // With no tab resource no tabs are built and containerList stays null.
        if ((tabXmlRes != 0))
        {
            setTabItems(tabXmlRes);
        }
    }

    /**
     * Called by addTabs for each container, like setCustomBackground; both do nothing here and can
     * be overridden in a subclass to restyle items.
     */
    public void setItemWidth(View itemLayout)
    {

    }

    public void setCustomBackground(View tabContainerLayout)
    {

    }

    public final void readAttributes(AttributeSet attrs, int defStyleAttr)
    {
        // Values come from the XML attributes, then the defStyleAttr theme style; the array is
        // recycled in finally even if a read throws.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonBarLayout, defStyleAttr, 0);
        try
        {
            tabXmlRes = array.getResourceId(R.styleable.ButtonBarLayout_tabXmlResource, 0);
            // Defaults to vertical, so each container lays out its children top to bottom.
            tabButtonOrientation = array.getInt(R.styleable.ButtonBarLayout_tabButtonOrientation, LinearLayout.VERTICAL);
            tabTextSize = array.getDimension(R.styleable.ButtonBarLayout_tabTextSize, 0);
            tabBetweenMargin = array.getDimensionPixelSize(R.styleable.ButtonBarLayout_tabBetweenMargin, tabBetweenMargin);
            tabIconTint = array.getColor(R.styleable.ButtonBarLayout_tabBtnIconTint, 0);
        }
        finally
        {
            array.recycle();
        }
    }

    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     *  加红点
     * @param id
     */
    public void setRedHot(int id)
    {
        setRedHot(id, View.VISIBLE);
    }

    /**
     *  去除红点
     * @param id
     */
    public void hideRedHot(int id)
    {
        setRedHot(id, View.GONE);
    }

    /**
     * Visibility is a View constant such as VISIBLE or GONE; an unknown id targets the first tab,
     * because indexOfId falls back to 0.
     */
    public void setRedHot(int id, int visibility)
    {
        LogC.c(TAG, "setRedHot: id=" + id + ",visibility=" + visibility, false);
        containerList.setRedPointById(id, visibility);
    }

    public void setCurrentPosition(int position)
    {
        if (containerList != null)
        {
            containerList.select(position);
        }
    }

    public void refreshTexts()
    {
        containerList.refreshTitles();
    }

    /**
     * Selects the tab at the given position.
     *
     * @param position
     * @return the previously selected position
     */
    public int selectPosition(int position)
    {
        int retid = containerList.getCurrentPos();
        // Re-selecting the current position is skipped, so its style is not reapplied; e.g. with
        // tab 2 selected, selectPosition(0) restyles both tabs and returns 2.
        if (retid != position)
        {
            containerList.select(position);
        }
        return retid;
    }

    public final void addTabs(List<ButtonConfig> list)
    {
        // A new list is made on each call, so selection tracking starts afresh.
        containerList = new ButtonContainerList(list.size());
        for (ButtonConfig config : list)
        {
            LinearLayout container = (LinearLayout) View.inflate(getContext(), R.layout.tab_item_layout, null);
            LayoutParams params = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            container.setLayoutParams(params);
            container.setOrientation(tabButtonOrientation);
            // All containers share this click handler; onClick tells them apart by the view id
            // that ButtonContainer sets from the config id.
            container.setOnClickListener(this);
            config.setTextSize(tabTextSize);
            config.setMargin(tabBetweenMargin);
            if (tabIconTint != 0)
            {
                config.setTintColor(tabIconTint);
            }

            ButtonContainer cfg = new ButtonContainer(container, config);
            containerList.add(cfg);

            setCustomBackground(container);
            setItemWidth(container);

            tabLayout.addView(container);
        }
        // The first tab starts selected; with an empty list select ignores position 0 and nothing
        // is selected.
        containerList.select(0);
    }

    public int getCurrentId()
    {
        return containerList.getCurrentId();
    }

    public int getCurrentPos()
    {
        return containerList.getCurrentPos();
    }

    public int getTabNumber()
    {
        return containerList.size();
    }

    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        // The clicked container's id is the config id, so selectById finds its position; an
        // unknown id selects position 0.
        int id = view.getId();
        LogC.c(TAG, "onClick: id =" + id, false);
        containerList.selectById(id);
        // A listener takes over the click entirely; only without one does the selected tab's
        // intent action run.
        if (null != listener)
        {
            listener.onItemClick(id);
        }
        else
        {
            containerList.performCurrentAction();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setRedHotCount(int id, int value)
    {
        LogC.c(TAG, "setRedHotCount: id=" + id + ",number=" + value, false);
        containerList.setCountById(id, value);
    }

    public void setRedHotByPos(int index, int visibility)
    {
        containerList.setRedPointByPos(index, visibility);
    }

    public void setRedHotCountByPos(int index, int value)
    {
        LogC.c(TAG, "setRedHotCountByPos: position=" + index + ",number=" + value, false);
        containerList.setCountByPos(index, value);
    }

    public interface OnItemClickListener
    {
        void onItemClick(int id);
    }

}
