/*
 * Opens and signs service agreements. showAgreement runs a CommonLicenseTask on the thread pool
 * and reports back through the listener, while openAgreement and getAgreementContent go to
 * AgreementJumpUtil. The two deprecated openers instead resolve a component through
 * getComponentService and call its jumpToAgreement.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.app.Activity;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.wallet.business.financialapi.api.IFinancialAgreementService;
import com.huawei.wallet.business.financialcommon.api.util.AgreementJumpUtil;
import com.huawei.wallet.business.financialcommon.api.util.CommonLicenseTask;
import com.huawei.wallet.business.huaweicard.api.IHuaweiCardEntrance;
import com.huawei.wallet.business.paychange.api.IPayChangeEntrance;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

@Singleton
@ApiDefine(uri = IFinancialAgreementService.class)
public class FinancialAgreementServiceImpl implements IFinancialAgreementService {
    @Override
    public void showAgreement(Activity activity, int[] licenseID,
            boolean isRemindUncheck,
            LicenseListenerNew listener) {
        // Returns at once; the signing and query run on a pool thread, so results arrive only
        // through listener.
        ThreadPoolFactory.executeByType(10010, "FinancialAgreementServiceImpl", "signAndQueryLicense",
                new CommonLicenseTask(activity, listener, licenseID, isRemindUncheck));

    }

    @Override
    public void openAgreement(Activity activity, String serviceTag, int url) {
        AgreementJumpUtil.openAgreement(activity, serviceTag, url);
    }

    /**
     * Looks the component up by name in the shared component repository and asks it to create the
     * requested interface.
     */
    public static <T> T getComponentService(String componentName, Class<T> clazz) {
        return ComponentRepository.getRepository().lookup(componentName).create(clazz);
    }
    @Override
    @Deprecated
    public void openAgreementOld(Activity activity, String serviceTag, int url) {
        // serviceTag is ignored here, because the component name is fixed.
        IPayChangeEntrance entrance = getComponentService("PayChange", IPayChangeEntrance.class);
        entrance.jumpToAgreement(activity, url);
    }
    @Override
    public String getAgreementContent(Activity activity, String serviceTag, int url) {
        return AgreementJumpUtil.getAgreementTitle(activity, serviceTag, url);
    }
    @Override
    @Deprecated
    public void openAgreementLegacy(Activity activity, String serviceTag, int url) {
        // Here serviceTag itself is the component name, so it must name a registered component
        // that exposes the requested entrance interface.
        IHuaweiCardEntrance entrance = getComponentService(serviceTag, IHuaweiCardEntrance.class);
        entrance.jumpToAgreement(activity, url);
    }
}
