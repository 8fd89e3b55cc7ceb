/*
 * Parses the JSON pass data of a stored pass record into a PassDataInfo and pushes its ticket
 * fields onto a TicketPassView. The constructor only stores the record and the view. bindViewInfo
 * does the parsing, keeps the result in passDataInfo, and then calls the bind methods in a fixed
 * order. Each bind method reads one localized entry from passDataInfo.getFields() and hands the
 * string to a view setter. The individual bind methods rely on passDataInfo having been set by an
 * earlier successful parse.
 */
package com.huawei.wallet.passcommon.business.passui.ticket;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.ticket.TicketPassView;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;

public class TicketPassViewController {
    public static final String TAG = "TicketPassViewController";

    public TicketPassView ticketPassView;

    public PassDataInfo passDataInfo;

    public PassDBInfo passDBInfo;

    public TicketPassViewController(PassDBInfo dbInfo, TicketPassView view) {
        this.passDBInfo = dbInfo;
        this.ticketPassView = view;
    }

    /**
     * Returns null when the record is null or its pass data is empty, and also when Gson rejects
     * the JSON. Only JsonSyntaxException is caught, so any other runtime exception from parsing
     * reaches the caller.
     */
    public final PassDataInfo parsePassDataInfo(PassDBInfo passDbInfo) {
        PassDataInfo passDataInfo = null;
        if (null == passDbInfo || TextUtils.isEmpty(passDbInfo.getPassData())) {
            LogC.error(TAG, "getPassDataInfoFromPassDBInfo, param error.");
            return null;
        }
        String passData = passDbInfo.getPassData();
        try {
            passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "getPassDataInfoFromPassDBInfo JsonSyntaxException");
        }
        return passDataInfo;
    }

    /**
     * Reads the localized "backgroundColor" entry from the "appendField" group, while the other
     * bind methods read the "commonField" group. The string is passed straight to the view without
     * any check.
     */
    public final void bindBackgroundColor() {
        String backgroundColor = PassGlobalizationUtil
            .getLocalizedPassFieldValue(passDataInfo.getFields(), "backgroundColor", "appendField", "value");
        LogC.info(TAG, "setBackGroundColor backgroundColor : " + backgroundColor);
        ticketPassView.setViewBackGroundColor(backgroundColor);
    }

    /**
     * Parses passDBInfo again on every call and overwrites passDataInfo, so a changed record is
     * picked up. If the parse fails, it returns before any setter runs and the view keeps its
     * previous content.
     */
    public void bindViewInfo() {
        passDataInfo = parsePassDataInfo(passDBInfo);
        if (passDataInfo == null) {
            LogC.error(TAG, "setViewInfo passDataInfo == null");
            return;
        }
        bindBackgroundColor();
        bindHeadImage();
        bindName();
        bindTitle();
        bindTicketDetail();
        bindTravelDate();
        bindQrCode();
    }

    public final void bindHeadImage() {
        String value = PassGlobalizationUtil.getLocalizedPassFieldValue(
            passDataInfo.getFields(), "headImg", "commonField", "value");
        ticketPassView.showLogo(value);
    }

    public final void bindName() {
        String value = PassGlobalizationUtil.getLocalizedPassFieldValue(
            passDataInfo.getFields(), "name", "commonField", "value");
        ticketPassView.setTicketName(value);
    }

    public final void bindTitle() {
        String value = PassGlobalizationUtil.getLocalizedPassFieldValue(
            passDataInfo.getFields(), "title", "commonField", "value");
        ticketPassView.setTitle(value);
    }

    public final void bindTicketDetail() {
        String value = PassGlobalizationUtil
            .getLocalizedPassFieldValue(passDataInfo.getFields(), "ticketDetail", "commonField", "value");
        ticketPassView.setSecondInfo(value);
    }

    public final void bindTravelDate() {
        String value = PassGlobalizationUtil
            .getLocalizedPassFieldValue(passDataInfo.getFields(), "travelDate", "commonField", "value");
        ticketPassView.setThirdInfo(value);
    }

    /**
     * An empty or missing QR value hides the whole code container with GONE, so it takes no layout
     * space. Otherwise the container is made visible before the image is drawn, which also
     * restores it after an earlier GONE.
     */
    public final void bindQrCode() {
        String qrCodeValue = PassGlobalizationUtil.getLocalizedPassFieldValue(
            passDataInfo.getFields(), "ticketQrCode", "commonField", "value");
        if (TextUtils.isEmpty(qrCodeValue)) {
            LogC.error(TAG, "showQrCodeInfo qrCode isEmpty");
            ticketPassView.setCodeContainsVisible(View.GONE);
        } else {
            ticketPassView.setCodeContainsVisible(View.VISIBLE);
            ticketPassView.showQrImgCode(qrCodeValue);
        }
    }

}
