/*
 * Prepares a repay setting request that carries an encrypted client pass, and hands it to a
 * listener instead of sending it. Each run generates a fresh AES key and IV. The key parameter is
 * encrypted with that pair through HuaweiCardCommonUtil. The pass value is encrypted with the same
 * pair only when the pass type name looked up from passTypeIndex is "pass". The result is packed
 * into a ClientPassInfo on a RepaySettingConfigRequest for cardId and passed to onRequestReady.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardConstant;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingConfigRequest;
import com.huawei.wallet.utils.crypto.AES;

/**
 * repay pass info task
 *
 */
public class RepayPassInfoTask implements Runnable {

    public String cardId;

    public String passValue;

    public int passTypeIndex;

    public RepaySetConfigPresenter.RepaySettingConfigListener listener;

    public RepayPassInfoTask(String cardId, String passValue, int passTypeIndex,
            RepaySetConfigPresenter.RepaySettingConfigListener listener) {
        this.cardId = cardId;
        this.passValue = passValue;
        this.passTypeIndex = passTypeIndex;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A new key and IV are made on every run, so two runs never share them; the same pair is
        // used both to wrap the key parameter and to encrypt the pass, keeping the two consistent.
        String TEE_KEY = AES.generateKey();
        String TEE_IV = AES.generateIv();
        // record the pass type name
        String clientPassType = HuaweiCardConstant.readOnlyAuthMethodNames.get(passTypeIndex);
        String encryptedAesKeyParam = HuaweiCardCommonUtil.getInstance()
                .encryptAesKeyParam(TEE_KEY, TEE_IV);
        String encryptedClientPass;
        // Only the type named "pass" is encrypted here; for any other type name the raw passValue
        // goes into clientPass unchanged.
        if ("pass".equals(clientPassType)) {
            encryptedClientPass = HuaweiCardCommonUtil.getInstance()
                    .encryptAes(this.passValue, TEE_KEY, TEE_IV);
        } else {
            encryptedClientPass = this.passValue;
        }

        ClientPassInfo clientPassInfo = new ClientPassInfo();
        // Every request built by this task uses the fixed index "0".
        clientPassInfo.setHuaweirsaIndex("0");
        clientPassInfo.setAesKey(encryptedAesKeyParam);
        clientPassInfo.setClientPass(encryptedClientPass);
        clientPassInfo.setClientPassType(clientPassType);

        RepaySettingConfigRequest request = new RepaySettingConfigRequest(cardId);
        request.setClientPassInfo(clientPassInfo);
        // With no listener the built request is simply dropped, since nothing else receives it.
        if(listener != null) {
            listener.onRequestReady(request);
        }
    }
}
