/*
 * Builds the full addresses of remotely hosted images, animations and one text resource for the
 * access card screens. Every getter joins the content center base from CfgUrlUtil with a fixed
 * directory and a file name. The base is looked up again on each call and is not cached. The
 * read-failed image and the animation getters pick a file whose name ends in "_psd" when
 * PhoneDeviceUtil.isNfcAntennaLocationOne() returns true, and the plain file otherwise, so the
 * device decides which asset is fetched, not the caller.
 */
package com.huawei.wallet.superaccesscard.utils;

import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.CfgUrlUtil;

public class SuperAccessCloudPicUtil {
    public static final String getCloudResDir() {
        // The trailing slash lets every getter append a bare file name; if the base is B, the
        // result is B/SuperAccessCard/cloudRes/.
        return CfgUrlUtil.getContentCenterUrl() + "/SuperAccessCard/cloudRes/";
    }

    public static final String getCloudResTxtUrl() {
        // The text file name is fixed here; only the directory part follows the configured base.
        return getCloudResDir() + "51C_load_M4M_3.1.3.1JxU_1.0.txt";
    }

    public static final String getReadFailedImageUrl() {
        // This getter and the six animation getters below share the same two-way choice, so each
        // has exactly two possible file names.
        return getCloudResDir() + (PhoneDeviceUtil.isNfcAntennaLocationOne()
            ? "super_access_read_failed_psd.png" : "super_access_read_failed.png");
    }

    /**
     * 提示动画
     */
    public static final String getNotifyAnimationUrl() {
        return getCloudResDir() + (PhoneDeviceUtil.isNfcAntennaLocationOne()
            ? "super_access_notify_psd.gif" : "super_access_notify.gif");
    }

    /**
     * 提示动画暗色模式
     */
    public static final String getNotifyDarkAnimationUrl() {
        return getCloudResDir() + (PhoneDeviceUtil.isNfcAntennaLocationOne()
            ? "super_access_notify_dark_psd.gif" : "super_access_notify_dark.gif");
    }

    /**
     * 需贴近动画
     */
    public static final String getNeedCloseMachineAnimationUrl() {
        return getCloudResDir() + (PhoneDeviceUtil.isNfcAntennaLocationOne()
            ? "super_access_need_close_machine_animation_psd.gif"
            : "super_access_need_close_machine_animation.gif");
    }

    /**
     * 需贴近动画暗色模式
     */
    public static final String getNeedCloseMachineDarkAnimationUrl() {
        return getCloudResDir() + (PhoneDeviceUtil.isNfcAntennaLocationOne()
            ? "super_access_need_close_machine_animation_dark_psd.gif"
            : "super_access_need_close_machine_animation_dark.gif");
    }

    /**
     * 贴近动画
     */
    public static final String getCloseMachineAnimationUrl() {
        return getCloudResDir() + (PhoneDeviceUtil.isNfcAntennaLocationOne()
            ? "super_access_close_machine_animation_psd.gif"
            : "super_access_close_machine_animation.gif");
    }

    /**
     * 贴近动画暗色模式
     */
    public static final String getCloseMachineDarkAnimationUrl() {
        return getCloudResDir() + (PhoneDeviceUtil.isNfcAntennaLocationOne()
            ? "super_access_close_machine_animation_dark_psd.gif"
            : "super_access_close_machine_animation_dark.gif");
    }

    /**
     * 邀请图片
     */
    public static final String getInvitationImageUrl() {
        // The invitation, card face, dark card face and share images ignore the antenna check, and
        // each always resolves to a single file.
        return getCloudResDir() + "super_access_invitation.png";
    }

    /**
     * 卡面图片
     */
    public static final String getCardPic() {
        return getCloudResDir() + "super_access_card.png";
    }

    /**
     * 卡面图片暗色模式
     */
    public static final String getDarkCardPic() {
        return getCloudResDir() + "super_access_card_dark.png";
    }

    /**
     * 分享图片
     */
    public static final String getSharePicUrl() {
        return getCloudResDir() + "super_access_share.png";
    }
}
