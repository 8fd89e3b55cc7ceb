/*
 * Holds one node of a tree of list entries: each ItemBean carries display fields, an optional
 * TrafficCoverItem and presenter objects, and nests further ItemBeans in children. Trees are built
 * with addChild or setChildren and searched with findCoverItemById, which walks the tree
 * depth-first and returns the first leaf whose cover item has the requested card face id. Every
 * field is public and also has a getter and setter, so direct access and the accessors change the
 * same state.
 */
package com.huawei.wallet.cardart.bean;

import com.huawei.wallet.cardart.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.cardart.viewmodel.present.MorePresent;

import java.util.ArrayList;
import java.util.List;

public class ItemBean {
    public static final String DEFAULT = "default";

    public static final String FAST_APP = "fastApp";

    public static final String FIXED = "fixed";

    public static final String GENERAL = "general";

    public static final String INVALID_TITLE = "invalid_title";

    public static final String IN_VALID = "inValid";

    public static final int ITEM_KIND_EIGHT = 8;

    public static final int ITEM_KIND_FIVE = 5;

    public static final int ITEM_KIND_NINE = 9;

    public static final int ITEM_KIND_SEVEN = 7;

    public static final int ITEM_KIND_SIX = 6;

    public static final int ITEM_KIND_TEN = 10;

    public static final String SEARCH_RESULT = "searchResult";

    public static final String SLIDE = "slide";

    public static final int STYLE_FOUR = 4;

    public static final int STYLE_ONE = 1;

    public static final int STYLE_THREE = 3;

    public static final int STYLE_TWO = 2;

    public static final String SUBTITLE = "subtitle";

    public static final String TITLE = "title";

    /**
     * Starts as an empty list so addChild works on a new item; setChildren replaces the list
     * outright, and after setChildren(null) addChild throws a NullPointerException while
     * findCoverItemById treats the item as a leaf.
     */
    public List<ItemBean> children = new ArrayList<>();

    public BaseCoverItemPresent coverPresent;

    public MorePresent morePresent;

    /**
     * Checked by findCoverItemById only when this item has no children; on an item that has
     * children it is never matched, even if its card face id equals the one searched for.
     */
    public TrafficCoverItem coverItem;
    public String extraInfo;
    public boolean enabled;
    public String name;
    public String subtitle;
    public int status;
    public int viewType;
    public int sequence;
    public String type;

    /**
     * Appends in call order, which is also the order findCoverItemById searches, so when two
     * leaves share a card face id the one under the earlier-added child is returned.
     */
    public void addChild(ItemBean child) {
        this.children.add(child);
    }

    // Searches the children recursively; an item without children matches on its own cover item.
    public TrafficCoverItem findCoverItemById(String id) {
        // Null or empty children make this item a leaf. Example: searching for "a", a leaf whose
        // cover item id is "a" returns that cover item, while a leaf with a null cover item, a
        // null card face id or any other id falls through to null. A null id never matches,
        // because equals(null) is false.
        if (this.children == null || this.children.isEmpty()) {
            if (!(this.coverItem == null || this.coverItem.getCardFaceId() == null || !this.coverItem.getCardFaceId().equals(id))) {
                return this.coverItem;
            }
        } else {
            // Depth-first in list order: the whole subtree of the first child is searched before
            // the second child is looked at, and the loop stops at the first non-null result.
            for (ItemBean item : this.children) {
                TrafficCoverItem trafficCoverItem = item.findCoverItemById(id);
                if (trafficCoverItem != null) {
                    return trafficCoverItem;
                }
            }
        }
        return null;
    }

    public String getName() {
        return this.name;
    }

    public TrafficCoverItem getCoverItem() {
        return this.coverItem;
    }

    public int getViewType() {
        return this.viewType;
    }

    public BaseCoverItemPresent getCoverPresent() {
        return this.coverPresent;
    }

    public int getStatus() {
        return this.status;
    }

    public MorePresent getMorePresent() {
        return this.morePresent;
    }

    public String getType() {
        return this.type;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public List<ItemBean> getChildren() {
        return this.children;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getSequence() {
        return this.sequence;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverItem(TrafficCoverItem item) {
        this.coverItem = item;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setCoverPresent(BaseCoverItemPresent basePresent) {
        this.coverPresent = basePresent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMorePresent(MorePresent morePresent) {
        this.morePresent = morePresent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setChildren(List<ItemBean> children) {
        this.children = children;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
