/*
 * Builds a tree of list entries for a card-cover screen. Each entry records how it should be shown
 * (title, more text and its presenter, layout id, binding variable id, layout manager type,
 * content type), and it holds either child entries or, at a leaf, one cover item. Parent entries
 * gather children through add or setSubItemBeanList, and contains walks the tree to find the cover
 * item whose card face id matches.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;

import java.util.ArrayList;
import java.util.List;

public class ItemBean {
    /**
     * Values stored in contentType to tell kinds of entries apart, kept exactly as written,
     * including the mixed case in "inValid".
     */
    public static final String CONTENT_TYPE_SUBTITLE = "subtitle";
    public static final String CONTENT_TYPE_TITLE = "title";

    public static final String CONTENT_TYPE_DEFAULT = "default";

    public static final String CONTENT_TYPE_SLIDE = "slide";

    public static final String CONTENT_TYPE_QUICK_APP = "fastApp";

    public static final String CONTENT_TYPE_INVALID = "inValid";

    public static final String CONTENT_TYPE_INVALID_TITLE = "invalid_title";

    public static final String CONTENT_TYPE_GENERAL = "general";

    /**
     * Codes stored in layoutManagerType, numbered 1 through 7 with no gaps. A bean whose type was
     * never set keeps 0, which matches none of them.
     */
    public static final int LAYOUT_MANAGER_HORIZON = 1;

    public static final int LAYOUT_MANAGER_VERTICAL = 2;

    public static final int LAYOUT_HORIZON_SNAPHELPER = 3;

    public static final int LAYOUT_MANAGER_HORIZON_LIST = 4;

    public static final int LAYOUT_MANAGER_GRID = 5;

    public static final int LAYOUT_FAST_APP = 6;

    public static final int LAYOUT_MANAGER_VERTICAL_SLIDE = 7;

    String title;
    String productId;
    String moreText;
    int itemLayoutId;
    int variableId;
    BaseCoverItemPresent itemPresent;
    boolean more;
    private MorePresent morePresent;
    int layoutManagerType;
    TrafficCoverItem coverItem;
    String contentType;
    /**
     * Starts as an empty list so add works on a new bean without first calling setSubItemBeanList.
     */
    List<ItemBean> subItemBeanList = new ArrayList<>();

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TrafficCoverItem getCoverItem() {
        return coverItem;
    }

    public void setCoverItem(TrafficCoverItem coverItem) {
        this.coverItem = coverItem;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public int getVariableId() {
        return variableId;
    }

    public void setVariableId(int variableId) {
        this.variableId = variableId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public BaseCoverItemPresent getItemPresent() {
        return itemPresent;
    }

    public void setItemPresent(BaseCoverItemPresent itemPresent) {
        this.itemPresent = itemPresent;
    }

    public int getLayoutManagerType() {
        return layoutManagerType;
    }

    public void setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
    }

    public List<ItemBean> getSubItemBeanList() {
        return subItemBeanList;
    }

    public void setSubItemBeanList(List<ItemBean> subItemBeanList) {
        this.subItemBeanList = subItemBeanList;
    }

    /**
     * Searches depth first in list order and returns the first match. A bean with a non-empty
     * child list searches only its children and never checks its own coverItem. A bean with a null
     * or empty list is a leaf and matches when its coverItem's card face id equals id. For a
     * parent with children A (face "x") and B (face "y"), contains("y") gets null from A and
     * returns B's item. A null id never matches.
     */
    public TrafficCoverItem contains(String id) {
        if (subItemBeanList != null && !subItemBeanList.isEmpty()) {
            for (ItemBean subItemBean : subItemBeanList) {
                TrafficCoverItem coverItem = subItemBean.contains(id);
                if (coverItem != null) {
                    return coverItem;
                }
            }
        } else {
            if (this.coverItem != null) {
                if (this.coverItem.getCardFaceId() != null) {
                    if (this.coverItem.getCardFaceId().equals(id)) {
                        return this.coverItem;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Appends without checking for duplicates, so the same child added twice is searched twice.
     */
    public void add(ItemBean itemBean) {
        subItemBeanList.add(itemBean);
    }

    public void setMorePresent(MorePresent morePresent) {
        this.morePresent = morePresent;
    }

    public MorePresent getMorePresent() {
        return morePresent;
    }
}
