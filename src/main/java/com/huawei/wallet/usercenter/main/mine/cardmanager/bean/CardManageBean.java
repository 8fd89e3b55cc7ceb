/*
 * Models one row of the card management list: a card's NFC info, device, support data and remote
 * task, plus the display and interaction flags for that row. Instances are mutable and have no
 * synchronization, and every field is public as well as reachable through getters and setters.
 * Fields marked @Expose are the ones Gson includes when it is set to require that annotation. The
 * static isSameCard compares two rows by their card info. removeDuplicateCards uses it to drop
 * from one list every row already present in another. clone builds a partial copy that starts
 * disabled.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;

import java.util.Iterator;
import java.util.List;

/**
 * 卡管理卡片Bean
 */
public class CardManageBean implements Cloneable {
    /**
     * 标题 key
     */
    public static final String TITLE_KEY = "title";

    /**
     * 广告 key
     */
    public static final String BANNER_KEY = "banner";

    /**
     * 支持添加 key
     */
    public static final String SUPPORT_ADD_KEY = "support_add";

    /**
     * 不支持添加 key
     */
    public static final String NOT_SUPPORT_ADD_KEY = "not_support_add";

    public static final int TYPE_CARD = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_FOOTER = 3;

    /**
     * 头部 key
     */
    public static final String HEAD_KEY = "head";

    /**
     * 内容 key
     */
    public static final String CONTENT_KEY = "content";

    /**
     * 折叠 key
     */
    public static final String SHRINK_KEY = "shrink";

    /**
     * 位置
     */
    @Expose
    public int position;

    /**
     * 标题
     */
    @Expose
    public String title;

    /**
     * 名称
     */
    @Expose
    public String name;

    /**
     * 跳转链接
     */
    @Expose
    public String jumpUrl;

    /**
     * 是否为置顶卡
     */
    @Expose
    public boolean pinned = false;

    /**
     * 副标题
     */
    @Expose
    public String subtitle;

    /**
     * 是否可用
     */
    @Expose
    public boolean enabled = true;

    /**
     * 卡片信息
     */
    public NFCCardsInfoEntity cardInfo;

    /**
     * 是否折叠展示
     */
    @Expose
    public boolean shrunk = false;

    /**
     * 提示
     */
    @Expose
    public String tip;

    /**
     * 是否支持添加
     */
    @Expose
    public boolean addSupported = false;

    /**
     * 是否隐藏
     */
    @Expose
    public boolean hidden = false;

    /**
     * 是否显示
     */
    @Expose
    public boolean visible;

    /**
     * 是否已选中
     */
    public boolean selected;

    /**
     * 卡片支持信息
     */
    @Expose
    public CardSupportBean support;

    /**
     * 排序序号
     */
    @Expose
    public int sortIndex;

    /**
     * 设备信息
     */
    public Device device;

    /**
     * 远程任务信息
     */
    public RemoteTaskData remoteTask;

    /**
     * Row kind: HEAD_KEY, CONTENT_KEY or SHRINK_KEY.
     */
    public String itemType;

    public String groupName;

    public String status;

    public String cplc;

    /**
     * Task status of the card's remote task (bit 2 set while a task runs).
     */
    public int cardStatus;

    public boolean selectable;

    /**
     * showControl, longClickable, enableSlide, enableDrag, contentItem and headEnabled all default
     * to true, so each of these flags is on until a setter clears it; clone does not copy them, so
     * a clone is back at these defaults.
     */
    public boolean showControl = true;

    public boolean longClickable = true;

    public boolean enableSlide = true;

    public boolean enableDrag = true;

    public boolean contentItem = true;

    public boolean headEnabled = true;

    /**
     * Leaves every field at its declared default, which clone relies on for the fields it does not
     * set.
     */
    public CardManageBean() {
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Returns itemType, the same value as getItemType.
     */
    public String getBeanType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isShowControl() {
        return showControl;
    }

    public void setShowControl(boolean showControl) {
        this.showControl = showControl;
    }

    public boolean isLongClickable() {
        return longClickable;
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    public void setEnableSlide(boolean enableSlide) {
        this.enableSlide = enableSlide;
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setContentItem(boolean contentItem) {
        this.contentItem = contentItem;
    }

    /**
     * Content rows fold away when their device group is shrunk.
     */
    public boolean isHideable() {
        // Returns contentItem, which defaults to true, so a bean counts as hideable unless
        // setContentItem(false) was called.
        return contentItem;
    }

    public boolean isHeadEnabled() {
        return headEnabled;
    }

    public void setHeadEnabled(boolean headEnabled) {
        this.headEnabled = headEnabled;
    }

    /**
     * False when no device is attached; otherwise the answer comes from the device.
     */
    public boolean isWearCard() {
        return device != null && device.isWearDevice();
    }

    /**
     * Null when no device is attached, so callers must handle a null status.
     */
    public String getDeviceStatus() {
        return device == null ? null : device.getStatus();
    }

    /**
     * Same cardInfo reference as getCardInfo returns.
     */
    public NFCCardsInfoEntity getNfcCardsInfoEntity() {
        return cardInfo;
    }

    /**
     * Same support reference as getSupport returns.
     */
    public CardSupportBean getCardSupportBean() {
        return support;
    }

    /**
     * 判断两张卡片是否为同一卡
     *
     * @param bean 卡片
     * @param bean1 另一张卡片
     * @return 一致true，其他false
     */
    public static boolean isSameCard(CardManageBean bean, CardManageBean bean1) {
        // The same reference, including two nulls, matches at once; otherwise both beans must be
        // non-null because getCardInfo is called on each.
        if (bean == bean1) {
            return true;
        }
        NFCCardsInfoEntity entity = bean.getCardInfo();
        NFCCardsInfoEntity entity1 = bean1.getCardInfo();
        // A row without card info never matches another row, even one that also lacks card info,
        // unless the two are the same object.
        if (entity == null || entity1 == null) {
            return false;
        }
        // Card name, issuer id and AID are compared with TextUtils.equals, which treats two nulls
        // as equal, and the card types must be identical.
        boolean base = TextUtils.equals(entity.getCardName(), entity1.getCardName())
                && TextUtils.equals(entity.getIssuerId(), entity1.getIssuerId())
                && TextUtils.equals(entity.getAid(), entity1.getAid())
                && entity.getCardType() == entity1.getCardType();
        // The CPLC must also match, so entries that agree on everything else but differ in CPLC
        // are different cards.
        boolean cplcEqual = TextUtils.equals(entity.getCplc(), entity1.getCplc());
        // 该类型卡还需比较卡号
        if (entity.getCardType() == 11) {
            // Example: two type-11 entries with equal name, issuer, AID and CPLC but different
            // card numbers give false, while entries of any other type ignore the card number.
            base = base && TextUtils.equals(entity.getCardNumber(), entity1.getCardNumber());
        }
        return base && cplcEqual;
    }

    /**
     * Removes from cards, in place, every row that isSameCard matches against any row of
     * cardComponentTOList, and leaves the second list untouched; a null for either list does
     * nothing. cards must support Iterator.remove, and n rows against m rows take up to n times m
     * comparisons.
     */
    public static void removeDuplicateCards(List<CardManageBean> cards, List<CardManageBean> cardComponentTOList) {
        if (cards == null || cardComponentTOList == null) {
            return;
        }
        Iterator<CardManageBean> iterator = cards.listIterator();
        while (iterator.hasNext()) {
            CardManageBean bean = iterator.next();
            for (CardManageBean component : cardComponentTOList) {
                //判断是否为同一卡
                if (isSameCard(bean, component)) {
                    // Removing through the iterator keeps the loop valid; calling cards.remove
                    // here would make the next iterator call throw ConcurrentModificationException
                    // on a standard ArrayList.
                    iterator.remove();
                    // One match is enough to drop the row; without the break, a second match would
                    // call remove again for the same element and throw IllegalStateException.
                    break;
                }
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteTask(RemoteTaskData remoteTask) {
        this.remoteTask = remoteTask;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setAddSupported(boolean addSupported) {
        this.addSupported = addSupported;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public NFCCardsInfoEntity getCardInfo() {
        return cardInfo;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public CardSupportBean getSupport() {
        return support;
    }

    @NonNull
    @Override
    public Object clone() {
        // Builds a new instance through the constructor instead of super.clone, so only the fields
        // set below are copied; itemType, jumpUrl, pinned, shrunk, cardStatus and the interaction
        // flags keep their defaults.
        CardManageBean bean = new CardManageBean();
        bean.setTitle(title);
        bean.setSubtitle(subtitle);
        bean.setName(name);
        // 克隆卡片不保留可用状态
        bean.setEnabled(false);
        // cardInfo, device, support and remoteTask are the same objects as in the source bean, so
        // a change made through the clone is seen by the original too.
        bean.setCardInfo(cardInfo);
        bean.setDevice(device);
        bean.setSupport(support);
        bean.setSelected(selected);
        bean.setAddSupported(addSupported);
        bean.setHidden(hidden);
        bean.setTip(tip);
        bean.setSortIndex(sortIndex);
        bean.setVisible(visible);
        bean.setRemoteTask(remoteTask);
        bean.setPosition(position);
        return bean;
    }

    public int getPosition() {
        return position;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public Device getDevice() {
        return device;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }

    public RemoteTaskData getRemoteTask() {
        return remoteTask;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 是否为特殊卡片类型（卡类型13或17）
     *
     * @return 是则返回true
     */
    public boolean isSpecialCardType() {
        // Without card info the row never counts as a special type.
        if (cardInfo == null) {
            return false;
        }
        return cardInfo.getCardType() == 13 || cardInfo.getCardType() == 17;
    }

    public boolean isShrunk() {
        return shrunk;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAddSupported() {
        return addSupported;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setShrunk(boolean shrunk) {
        this.shrunk = shrunk;
    }

    public void setCardInfo(NFCCardsInfoEntity cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSupport(CardSupportBean support) {
        this.support = support;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
