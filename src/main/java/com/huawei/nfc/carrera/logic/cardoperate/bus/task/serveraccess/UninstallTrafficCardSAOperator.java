package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DeleteAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DeleteAppletResponse;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

/**
 * Deletes an issuer's traffic card applet from the secure element through the server access
 * service and, when asked, the card's record in the TA.
 */
public class UninstallTrafficCardSAOperator {
    private static final String TAG = "UninstallTrafficCardSAOperator";
    private final Context context;
    private final IssuerInfoItem issuerInfo;
    private final boolean deleteTaCard;
    private final boolean forceDelete;
    private String refundOrderNo;
    private String orderNo;
    private boolean cancelFlag;

    public UninstallTrafficCardSAOperator(Context context, IssuerInfoItem issuerInfo, boolean deleteTaCard,
        boolean forceDelete) {
        this.context = context;
        this.issuerInfo = issuerInfo;
        this.deleteTaCard = deleteTaCard;
        this.forceDelete = forceDelete;
    }

    /** params may name the refund order ("orderNo") that the deletion settles. */
    public UninstallTrafficCardSAOperator(Context context, IssuerInfoItem issuerInfo, boolean deleteTaCard,
        boolean forceDelete, Map<String, String> params) {
        this(context, issuerInfo, deleteTaCard, forceDelete);
        this.refundOrderNo = params == null ? null : params.get("orderNo");
    }

    /**
     * orderNo is the order the deletion belongs to (a transfer-out order): the server's delete
     * request carries it as its orderNo, so the server settles that order. cancelFlag "1" marks a
     * card whose data is already backed up in the cloud ("" for a plain clean-up).
     */
    public UninstallTrafficCardSAOperator(Context context, IssuerInfoItem issuerInfo, boolean deleteTaCard,
        boolean forceDelete, String orderNo, String cancelFlag) {
        this(context, issuerInfo, deleteTaCard, forceDelete);
        this.orderNo = orderNo;
        this.cancelFlag = "1".equals(cancelFlag);
    }

    /**
     * source names the flow ("CleanSpace", "CardMove"...), reason says why and reasonCode is its
     * code. True when the server deleted the applet.
     */
    public boolean uninstall(String source, String reason, String reasonCode, String bankCode, String rechargeNo)
        throws TrafficCardOperateException {
        String aid = issuerInfo == null ? null : issuerInfo.getAid();
        if (TextUtils.isEmpty(aid)) {
            throw new TrafficCardOperateException(10, 10, "3111", TAG + " uninstall failed, aid is illegal.", null);
        }
        LogC.info(TAG, "uninstall " + source + ", code " + reasonCode + ": " + reason, false);
        String cplc = ESEApiFactory.getInstance(context).queryCplc();
        DeleteAppletRequest request = new DeleteAppletRequest(issuerInfo.getIssuerId(), cplc,
            aid, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
        request.setCancelReason(source);
        request.setRefundReason(reasonCode);
        request.setRefundOrderNo(refundOrderNo);
        request.setBankCode(bankCode);
        request.setRechargeNo(rechargeNo);
        request.forceDelete = forceDelete;
        // The delete request sends its card type field to the server as the order number.
        if (!TextUtils.isEmpty(orderNo)) {
            request.setCardType(orderNo);
        }
        request.setCancelFlag(cancelFlag);
        DeleteAppletResponse response = SPIServiceFactory.getSPIService(context).deleteApplet(request);
        if (response == null || response.getResultCode() != 0) {
            LogC.info(TAG, "uninstall failed: " + (response == null ? "no response" : response.getResultCode()), false);
            return false;
        }
        if (deleteTaCard) {
            try {
                WalletTaManager.getInstance(context).deleteCardByAid(aid);
            } catch (WalletTaException.WalletTaSystemErrorException | WalletTaException.WalletTaCardNotExistException e) {
                LogC.info(TAG, "remove ta card failed", false);
            }
        }
        return true;
    }

    public boolean uninstallCard(String source, String reason, String reasonCode, String bankCode, String rechargeNo)
        throws TrafficCardOperateException {
        return uninstall(source, reason, reasonCode, bankCode, rechargeNo);
    }

    public boolean uninstallTrafficCard(String source, String reason, String reasonCode, String bankCode,
        String rechargeNo) throws TrafficCardOperateException {
        return uninstall(source, reason, reasonCode, bankCode, rechargeNo);
    }
}
