/*
 * Tells RecyclerView's DiffUtil how to compare two CardManageBean rows, with the title string
 * marking the row kind: banner, title, head, content or shrink. areItemsTheSame matches device
 * rows on device identity and content rows on the card. areContentsTheSame repeats that match
 * before checking the fields shown for each kind. For a matched row whose contents differ,
 * getChangePayload returns a list of the key strings below so a bound view can refresh only the
 * affected parts.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.expand;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;

import java.util.ArrayList;
import java.util.List;

public class DiffItemCallBack extends DiffUtil.ItemCallback<CardManageBean> {

    /**
     * Payload keys: the three device keys come from addDeviceChanges, shrinkChangeKey from shrink
     * rows and cardChangeKey from every other kind.
     */
    public static final String deviceExpandKey = "deviceExpand";

    public static final String deviceNameKey = "deviceName";

    public static final String deviceStatusKey = "deviceStatus";

    public static final String shrinkChangeKey = "shrinkChange";

    public static final String cardChangeKey = "cardChange";

    /**
     * A null or differing title means different rows, and unknown titles never match. Any banner
     * matches any banner. Pinned state is part of a title row's identity, so pinning one reads as
     * removal plus insertion rather than a change.
     */
    @Override
    public boolean areItemsTheSame(@NonNull CardManageBean oldItem, @NonNull CardManageBean newItem) {
        if (oldItem.getTitle() == null || !oldItem.getTitle().equals(newItem.getTitle())) {
            return false;
        }

        if ("banner".equals(oldItem.getTitle())) {
            return true;
        }
        if ("title".equals(oldItem.getTitle())) {
            return oldItem.isPinned() == newItem.isPinned() && isDeviceIdentitySame(oldItem.getDevice(), newItem.getDevice());
        }

        if ("head".equals(oldItem.getTitle())) {
            return isDeviceIdentitySame(oldItem.getDevice(), newItem.getDevice());
        }

        if ("content".equals(oldItem.getTitle())) {
            return isNfcCardInfoSame(oldItem.getCardInfo(), newItem.getCardInfo());
        }

        if ("shrink".equals(oldItem.getTitle())) {
            return isDeviceIdentitySame(oldItem.getDevice(), newItem.getDevice());
        }

        return false;
    }

    /**
     * Re-runs the identity check so a mismatched pair is never reported equal. Head and title rows
     * compare the enabled flag plus status, name and card count. Shrink rows compare only pinned
     * state. Banner rows reach the final false, so every diff reports them changed.
     */
    @Override
    public boolean areContentsTheSame(@NonNull CardManageBean oldItem, @NonNull CardManageBean newItem) {
        if (!areItemsTheSame(oldItem, newItem)) {
            return false;
        }

        if ("head".equals(oldItem.getTitle()) || "title".equals(oldItem.getTitle())) {
            return oldItem.isEnabled() == newItem.isEnabled() && isDeviceInfoSame(oldItem.getDevice(), newItem.getDevice());
        }

        if ("content".equals(oldItem.getTitle())) {
            return isCardContentSame(oldItem, newItem);
        }

        if ("shrink".equals(oldItem.getTitle())) {
            return newItem.isPinned() == oldItem.isPinned();
        }
        return false;
    }

    /**
     * Checks the host device first, then sort index, add support, remote task, name, bank card
     * status and picture. Card infos are non-null here because areItemsTheSame rejects content
     * rows lacking them.
     */
    public final boolean isCardContentSame(@NonNull CardManageBean oldItem, @NonNull CardManageBean newItem) {
        if (!isDeviceInfoSame(oldItem.getCardInfo().getHostDevice(), newItem.getCardInfo().getHostDevice())) {
            return false;
        }
        return oldItem.getSortIndex() == newItem.getSortIndex() && oldItem.isAddSupported() == newItem.isAddSupported()
                && isTaskDataSame(oldItem.getRemoteTask(), newItem.getRemoteTask())
                && TextUtils.equals(oldItem.getName(), newItem.getName()) && isBankCardInfoSame(oldItem, newItem)
                && isCardPictureSame(oldItem, newItem);
    }

    /**
     * When the old info has a CardViewBean, the view beans decide, so a new info without one gives
     * false. Otherwise aid, issuer id and card number must match, and two nulls count as equal.
     */
    public final boolean isNfcCardInfoSame(NFCCardsInfoEntity oldInfo, NFCCardsInfoEntity newInfo) {
        if (oldInfo == null || newInfo == null) {
            return false;
        }
        if (!isDeviceIdentitySame(oldInfo.getHostDevice(), newInfo.getHostDevice())) {
            return false;
        }
        if (oldInfo.getCardViewBean() != null) {
            return isCardViewSame(oldInfo.getCardViewBean(), newInfo.getCardViewBean());
        } else {
            return TextUtils.equals(oldInfo.getAid(), newInfo.getAid())
                    && TextUtils.equals(oldInfo.getIssuerId(), newInfo.getIssuerId())
                    && TextUtils.equals(oldInfo.getCardNumber(), newInfo.getCardNumber());
        }
    }

    /**
     * Two absent tasks are equal, one absent is a change; otherwise only task ids are compared.
     */
    public final boolean isTaskDataSame(RemoteTaskData oldInfo, RemoteTaskData newInfo) {
        if (oldInfo == null && newInfo == null) {
            return true;
        }
        if (oldInfo == null || newInfo == null) {
            return false;
        }
        return oldInfo.getTaskId() == newInfo.getTaskId();
    }

    /**
     * Compares what a device row shows: status, name and card count. Unlike isDeviceIdentitySame,
     * it has no null guard.
     */
    public final boolean isDeviceInfoSame(@NonNull Device oldDevice, @NonNull Device newDevice) {
        return TextUtils.equals(oldDevice.getStatus(), newDevice.getStatus())
                && TextUtils.equals(oldDevice.getDeviceName(), newDevice.getDeviceName())
                && oldDevice.getCardCount() == newDevice.getCardCount();
    }

    /**
     * Identity includes the name, so a renamed device becomes a different row rather than a
     * changed one.
     */
    public final boolean isDeviceIdentitySame(Device oldDevice, Device newDevice) {
        return oldDevice != null && newDevice != null
                && TextUtils.equals(oldDevice.getDeviceId(), newDevice.getDeviceId())
                && TextUtils.equals(oldDevice.getDeviceType(), newDevice.getDeviceType())
                && TextUtils.equals(oldDevice.getDeviceName(), newDevice.getDeviceName());
    }

    /**
     * Head, title and banner rows get keys only for what changed, which can leave the list empty.
     * Example: a head row whose status alone changed gives [deviceStatus].
     */
    @Override
    public Object getChangePayload(@NonNull CardManageBean oldItem, @NonNull CardManageBean newItem) {
        List<String> changes = new ArrayList<>();
        if ("head".equals(oldItem.getTitle()) || "title".equals(oldItem.getTitle())
                || "banner".equals(oldItem.getTitle())) {
            addDeviceChanges(changes, oldItem, newItem);
        } else if ("shrink".equals(oldItem.getTitle())) {
            changes.add(shrinkChangeKey);
        } else {
            changes.add(cardChangeKey);
        }
        return changes;
    }

    /**
     * A card count change alone still adds deviceNameKey. The expand key is added whenever the new
     * item is disabled or the flag flipped: only old true with new true adds nothing.
     */
    public final void addDeviceChanges(List<String> changes, @NonNull CardManageBean oldItem, @NonNull CardManageBean newItem) {
        if (!TextUtils.equals(oldItem.getDevice().getStatus(), newItem.getDevice().getStatus())) {
            changes.add(deviceStatusKey);
        }
        if (!TextUtils.equals(oldItem.getDevice().getDeviceName(), newItem.getDevice().getDeviceName())
                || oldItem.getDevice().getCardCount() != newItem.getDevice().getCardCount()) {
            changes.add(deviceNameKey);
        }
        if (!newItem.isEnabled() || oldItem.isEnabled() != newItem.isEnabled()) {
            changes.add(deviceExpandKey);
        }
    }

    /**
     * If neither side has inner card info, operate state decides. If only one has it, they differ.
     * If both have it, only card status is compared.
     */
    public final boolean isBankCardInfoSame(CardManageBean oldData, CardManageBean newData) {
        BankCardInfoEntity oldInfo = oldData.getCardInfo();
        BankCardInfoEntity newInfo = newData.getCardInfo();
        if (oldInfo == null) {
            return false;
        }
        if (newInfo == null) {
            return false;
        }
        if (newInfo.getCardInfo() == null && oldInfo.getCardInfo() == null) {
            return oldInfo.getBankCardOperateState() == newInfo.getBankCardOperateState();
        }
        return newInfo.getCardInfo() != null && oldInfo.getCardInfo() != null
                && newInfo.getCardInfo().getCardStatus() == oldInfo.getCardInfo().getCardStatus();
    }

    /**
     * Missing card info on either side counts as no picture change. If either side lacks a view
     * bean, picture URLs are compared; otherwise image URL and card name must both match.
     */
    public final boolean isCardPictureSame(@NonNull CardManageBean oldItem, @NonNull CardManageBean newItem) {
        if (oldItem.getCardInfo() == null || newItem.getCardInfo() == null) {
            return true;
        }

        if (newItem.getCardInfo().getCardViewBean() == null || oldItem.getCardInfo().getCardViewBean() == null) {
            return TextUtils.equals(oldItem.getCardInfo().getPictureUrl(),
                    newItem.getCardInfo().getPictureUrl());
        } else {
            return TextUtils.equals(oldItem.getCardInfo().getCardViewBean().getCardImageUrl(), newItem.getCardInfo()
                    .getCardViewBean().getCardImageUrl()) && TextUtils.equals(oldItem.getCardInfo()
                    .getCardViewBean().getCardName(), newItem.getCardInfo().getCardViewBean().getCardName());
        }
    }

    /**
     * Null on either side means different; otherwise all six pass and card fields must match.
     */
    public final boolean isCardViewSame(CardViewBean viewBean, CardViewBean cardViewBean) {
        if (viewBean == null || cardViewBean == null) {
            return false;
        }
        return TextUtils.equals(viewBean.getCardPassType(), cardViewBean.getCardPassType())
                && TextUtils.equals(viewBean.getCardNumber(), cardViewBean.getCardNumber())
                && TextUtils.equals(viewBean.getCardPassId(), cardViewBean.getCardPassId())
                && TextUtils.equals(viewBean.getCardAirNewUserLevel(), cardViewBean.getCardAirNewUserLevel())
                && TextUtils.equals(viewBean.getCardAirNewNoValue(), cardViewBean.getCardAirNewNoValue())
                && viewBean.getCardType() == cardViewBean.getCardType();
    }
}
