/*
 * Fills a ticket-style pass view from a stored pass record. setViewInfo parses the record's JSON
 * pass data into a PassDataInfo with Gson. It then calls a chain of show methods, each of which
 * looks up one named field through PassGlobalizationUtil and passes the string to a TicketPassView
 * setter. Every show method reads the parsed data from a field, so they may run only after a parse
 * that succeeded.
 */
package com.huawei.wallet.base.pass.ticket;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.ticket.TicketPassView;

public class TicketPassViewController {
    private static final String TAG = "TicketPassViewController";
    /**
     * Null until setViewInfo parses the record, and it stays null if parsing fails.
     */
    private PassDataInfo passDataInfo;
    private PassDBInfo passDBInfo;
    private TicketPassView ticketPassView;

    public TicketPassViewController(PassDBInfo passDBInfo, TicketPassView ticketPassView) {
        this.passDBInfo = passDBInfo;
        this.ticketPassView = ticketPassView;
    }

    /**
     * Must be called after construction to fill the view; if the pass data cannot be parsed it
     * logs and returns, leaving the view untouched, so no show method runs on null data.
     */
    public void setViewInfo() {
        this.passDataInfo = parsePassDataInfo(this.passDBInfo);
        if (this.passDataInfo == null) {
            LogC.e(TAG, "setViewInfo passDataInfo == null");
            return;
        }
        showBackgroundColor();
        showHeadImage();
        showNameInfo();
        showTitleInfo();
        showSecondRowInfo();
        showThirdRowInfo();
        showQrCodeInfo();
    }

    /**
     * Returns null for a null record, for pass data that StringUtil.isEmpty reports as empty with
     * its flag set, or for JSON that Gson rejects with JsonSyntaxException; that exception is
     * logged, not rethrown.
     */
    private PassDataInfo parsePassDataInfo(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            String passData = passDBInfo.getPassData();
            if (!StringUtil.isEmpty(passData, true)) {
                try {
                    return new Gson().fromJson(passData, PassDataInfo.class);
                } catch (JsonSyntaxException e) {
                    LogC.e(TAG, "getPassDataInfoFromPassDBInfo JsonSyntaxException");
                }
            }
        }
        return null;
    }

    private void showBackgroundColor() {
        // The background colour is read from the "appendField" section, while the fields in the
        // methods below come from "commonField"; each lookup takes the "value" entry of the named
        // key.
        String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(this.passDataInfo.getFields(), "backgroundColor", "appendField", "value");
        LogC.i(TAG, "setBackGroundColor backgroundColor : " + languageByPassFields);
        this.ticketPassView.setViewBackGroundColor(languageByPassFields);
    }

    private void showHeadImage() {
        String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(this.passDataInfo.getFields(), "headImg", "commonField", "value");
        LogC.d(TAG, "showLogoInfo headImg : " + languageByPassFields);
        this.ticketPassView.showLogo(languageByPassFields);
    }

    private void showNameInfo() {
        String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(this.passDataInfo.getFields(), "name", "commonField", "value");
        LogC.d(TAG, "showNameInfo name : " + languageByPassFields);
        this.ticketPassView.setTicketName(languageByPassFields);
    }

    private void showTitleInfo() {
        String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(this.passDataInfo.getFields(), "title", "commonField", "value");
        LogC.d(TAG, "showTitleInfo title : " + languageByPassFields);
        this.ticketPassView.setTitle(languageByPassFields);
    }

    private void showSecondRowInfo() {
        String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(this.passDataInfo.getFields(), "ticketDetail", "commonField", "value");
        LogC.d(TAG, "showSecondRowInfo secondInfo : " + languageByPassFields);
        this.ticketPassView.setSecondInfo(languageByPassFields);
    }

    private void showThirdRowInfo() {
        String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(this.passDataInfo.getFields(), "travelDate", "commonField", "value");
        LogC.d(TAG, "showSecondInfo thirdInfo : " + languageByPassFields);
        this.ticketPassView.setThirdInfo(languageByPassFields);
    }

    /**
     * An empty QR value hides the code container and returns before any image is requested;
     * otherwise the container is shown first and then the QR string is passed to the view.
     */
    private void showQrCodeInfo() {
        String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(this.passDataInfo.getFields(), "ticketQrCode", "commonField", "value");
        LogC.d(TAG, "showQrCodeInfo qrCode : " + languageByPassFields);
        if (TextUtils.isEmpty(languageByPassFields)) {
            LogC.e(TAG, "showQrCodeInfo qrCode isEmpty");
            this.ticketPassView.setCodeContainsVisible(8);
            return;
        }
        this.ticketPassView.setCodeContainsVisible(0);
        this.ticketPassView.showQrImgCode(languageByPassFields);
    }
}
