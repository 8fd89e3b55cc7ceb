/*
 * Removes every access card listed for a device by uninstalling each one through a shared
 * DeleteWhiteCardOperator, stopping at the first card that fails. removeAccessCards reports the
 * outcome only as a boolean. initWhiteCards also builds push messages for each card through
 * buildPushMessages, queues the succeeded and failed ones with UnifyPushMessageManager, and
 * reports 0 or -1 through notifyResult. Both methods handle cards in list order, so cards after a
 * failure are never attempted.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.card.model.UnifyPushMessageBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.exception.WhiteCardOperatorException;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;
import com.huawei.wallet.util.UnifyPushMessageManager;

import java.util.ArrayList;
import java.util.List;

public class InitWhiteCardOperator extends BaseOperator {
    public static final String logTag = "InitWhiteCardOperator";

    /**
     * Created once in the constructor with a null result handler and reused for every card in both
     * methods.
     */
    public DeleteWhiteCardOperator deleteOperator;


    public InitWhiteCardOperator(Context context, BaseResultHandler baseResultHandler) {
        super(context, baseResultHandler);
        deleteOperator = new DeleteWhiteCardOperator(context, null);
    }

    /*删除指定SP设备的所有接入电子卡*/
    public boolean removeAccessCards(List<TACardInfo> spAccessCardList,
        @ReportWalletKitEventConstant.SceneType String scene) {
        LogC.info(logTag, "[WhiteCard]init: start");
        // A null or empty list counts as success, with nothing deleted.
        if (spAccessCardList == null || spAccessCardList.size() < 1) {
            return true;
        }

        try {
            for (TACardInfo taCardInfo : spAccessCardList) {
                String passType = taCardInfo.getPassType();
                String passGroup = taCardInfo.getPassGroup();
                String version = taCardInfo.getVersion();
                String passId = taCardInfo.getPassId();
                boolean ret = deleteOperator.uninstallWhiteCard(passType, passGroup, version, passId, scene);
                // The first failed uninstall throws to the catch below, which returns false; cards
                // removed before it stay removed.
                if (!ret) {
                    throw new WhiteCardOperatorException();
                }
            }
        } catch (WhiteCardOperatorException e) {
            LogC.info(logTag, "[WhiteCard]init: occur error in removing accesscard");
            return false;
        }

        LogC.info(logTag, "[WhiteCard]remove all access card success");

        return true;
    }

    /**
     * Normally builds one message per card. For the "hwpass.stdcarkey.std" type the count is the
     * number of records in the AFL file for the fixed applet id, falling back to 1 when that file
     * is empty. For example, an AFL with 3 records yields three identical messages carrying the
     * same passTypeId and passId.
     */
    public final List<UnifyPushMessageBean> buildPushMessages(String passTypeId, String passId) {
        List<UnifyPushMessageBean> pushMessageList = new ArrayList<>();
        int count = 1;
        if (TextUtils.equals("hwpass.stdcarkey.std", passTypeId)) {
            AFLFile aflFile = new AFLFile(context, "A00000086849434345444B7631", passTypeId);
            count = aflFile.isEmpty() ? 1 : aflFile.getRecordCount();
        }
        for (int i = 0; i < count; i++) {
            UnifyPushMessageBean pushMessage = new UnifyPushMessageBean();
            pushMessage.setPassTypeId(passTypeId);
            pushMessage.setPassId(passId);
            pushMessageList.add(pushMessage);
        }
        return pushMessageList;
    }

    /*删除指定SP设备的所有接入电子卡*/
    public void initWhiteCards(List<TACardInfo> spAccessCardList, @ReportWalletKitEventConstant.SceneType String scene) {
        LogC.info(logTag, "[WhiteCard]init: start");
        // Unlike removeAccessCards, an empty list is reported as -1 rather than success.
        if (spAccessCardList == null || spAccessCardList.size() < 1) {
            notifyResult(-1, null);
            return;
        }

        List<UnifyPushMessageBean> successBeanList = new ArrayList<>();
        List<UnifyPushMessageBean> failBeanList = new ArrayList<>();
        try {
            for (TACardInfo taCardInfo : spAccessCardList) {
                String passType = taCardInfo.getPassType();
                String passGroup = taCardInfo.getPassGroup();
                String version = taCardInfo.getVersion();
                String passId = taCardInfo.getPassId();
                // Messages use the organization pass id, while the uninstall uses the TA pass id.
                // They are built before the uninstall so the same list can go to whichever report
                // applies.
                List<UnifyPushMessageBean> pushMessageList = buildPushMessages(passType, taCardInfo.getOrganizationPassId());
                boolean isAllRemoved = deleteOperator.uninstallWhiteCard(passType, passGroup, version, passId, scene);
                if (!isAllRemoved) {
                    failBeanList.addAll(pushMessageList);
                    // Throwing ends the loop at the first failure; the catch still pushes both
                    // reports.
                    throw new WhiteCardOperatorException();
                }
                successBeanList.addAll(pushMessageList);
            }
        } catch (WhiteCardOperatorException e) {
            // Cards handled before the failure are still reported as deleted and the failing card
            // as failed; cards after it appear in neither list.
            LogC.info(logTag, "[WhiteCard]init: occur error in removing accesscard");
            //上报删除成功的卡
            UnifyPushMessageManager.getInstance().addMessageList(successBeanList, "WhiteCard");
            //上报删除失败的卡
            UnifyPushMessageManager.getInstance().addDeleteFailMessageList(failBeanList, "WhiteCard");
            notifyResult(-1, null);
            return;
        }
        //上报删除成功的卡
        UnifyPushMessageManager.getInstance().addMessageList(successBeanList, "WhiteCard");
        //上报删除失败的卡
        UnifyPushMessageManager.getInstance().addDeleteFailMessageList(failBeanList, "WhiteCard");

        LogC.info(logTag, "[WhiteCard]remove all access card success");

        notifyResult(0, null);
        LogC.info(logTag, "[WhiteCard]init: end");
    }

}
