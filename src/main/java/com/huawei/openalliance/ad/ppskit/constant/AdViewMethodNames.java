/*
 * Method-name strings grouped for an ad view, held as interface constants. Being compile-time
 * constants, they are copied into each class that reads them until that class is recompiled.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface AdViewMethodNames {
	/**
	 * Only this value and updateBtnStyle's are snake_case. Every other value here is exactly its
	 * constant's name, so a value cannot be derived from its name in every case.
	 */
	String updateBtnData = "update_btn_data";
	String notifyStreamError = "notifyStreamError";
	String reportCommonEvent = "reportCommonEvent";
	String onEvent = "onEvent";
	String showClose = "showClose";
	String pauseView = "pauseView";
	String resumeView = "resumeView";
	String stopView = "stopView";
	String destroyView = "destroyView";
	String showCloseConfirm = "showCloseConfirm";
	String showNonWifiPlay = "showNonWifiPlay";
	String showDownloadConfirm = "showDownloadConfirm";
	String notifyDialogStatus = "notifyDialogStatus";
	String notifyNetworkChange = "notifyNetworkChange";
	String handleClose = "handleClose";
	String showPrivacy = "showPrivacy";
	String showPermission = "showPermission";
	String showAppDesc = "showAppDesc";
	String performDownload = "performDownload";
	String notifyStateChange = "notifyStateChange";
	String updateBtnStyle = "update_btn_style";
	String onSoundClick = "onSoundClick";
	String viewStartRecord = "viewStartRecord";
	String viewEndRecord = "viewEndRecord";
	String viewPhyStart = "viewPhyStart";
	String viewPhyEnd = "viewPhyEnd";
	String activitySwitch = "activitySwitch";
	String notifyAppStatus = "notifyAppStatus";
	String onBtnClick = "onBtnClick";

}
