/*
 * Combines the write, claim, access and delete white-card operators into two flows that undo a
 * half-created card. passDynamicUpdateWriteCard writes a pass through the SDK and deletes the
 * written card if the status is non-zero. getPassAppletPublicKey claims the card, requests card
 * access and returns the pass id from that response, deleting the card and returning an empty
 * string if access fails. Both call deleteWriteCard for the undo.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

public class WhiteCardInfoUpdataOpertaor {

    public static final String TAG = "WhiteCardInfoUpdataOpertaor";

    public Context context;

    public WhiteCardInfoUpdataOpertaor(Context context) {
        this.context = context;
    }

    /**
     * Deletion uses NO_REPORT_TYPE extra params and the context held in the field, not a caller's
     * context. A failed delete is only logged and is not passed back to the caller.
     */
    public final void deleteWriteCard(String str, String str2, String str3) {
        LogC.logMessage(TAG, "[WhiteCard]deleteWriteCard Begin:", false);
        if (!new DeleteWhiteCardOperator(this.context, null).deleteWhiteCardWithParams(str, str2, str3, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"))) {
            LogC.logMessage(TAG, "[WhiteCard]deleteWriteCard End: Delete writeCard Failed.", false);
        }
        LogC.logMessage(TAG, "[WhiteCard]deleteWriteCard End.", false);
    }

    /**
     * Uses the context passed in, not the field. The AID is resolved from the pass type and serial
     * number arguments before writing, so the same AID can be used for cleanup. The SDK status
     * code is returned unchanged, with 0 meaning success.
     */
    public int passDynamicUpdateWriteCard(Context context, String str, String str2, String str3) {
        LogC.logDetail(TAG, "[WhiteCard]passDynamicUpdateWriteCard, writeCard begin", false);
        WriteWhiteCardOperator writeWhiteCardOperator = new WriteWhiteCardOperator(context, null);
        String whiteCardAid = WhiteCardUtils.getWhiteCardAid(context, str2, str3);
        PassAccessResponseInfo writePassSdk = writeWhiteCardOperator.writePassSdk(str2, str3, whiteCardAid, str);
        if (writePassSdk.getStatusCode() != 0) {
            LogC.logDetail(TAG, "[WhiteCard]passDynamicUpdateWriteCard, writeCard fail", false);
            deleteWriteCard(str2, str3, whiteCardAid);
        }
        return writePassSdk.getStatusCode();
    }

    public String getPassAppletPublicKey(Context context, String str, String str2, String str3) {
        String str4 = "";
        // If the claim returns a non-zero code, this stops before anything is created, so no
        // delete is needed.
        if (WhiteCardUtils.claimWhiteCard(context, str, str2, "false", "", str3).getPassReturnCode() != 0) {
            LogC.logDetail(TAG, "[WhiteCard]getPassAppletPublickKey claimWhiteCard is fail", false);
            return str4;
        }
        PassAccessResponseInfo requireAccessCardSec = WhiteCardUtils.requireAccessCardSec(context, str, str2, null, false);
        String whiteCardAid = WhiteCardUtils.getWhiteCardAid(context, str, str2);
        if (requireAccessCardSec.getStatusCode() == 0) {
            return requireAccessCardSec.getPassId();
        }
        LogC.logDetail(TAG, "[WhiteCard]getPassAppletPublickKey createResponseSecData is fail", false);
        deleteWriteCard(str, str2, whiteCardAid);
        return str4;
    }
}
