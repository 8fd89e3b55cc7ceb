/*
 * Defines the contract for deeplink handlers and the names under which their factories are looked
 * up. Each factory name is a prefix joined to one of two suffixes, so BANKCARD_FACTORY_CLASS_NAME
 * is "BankCard.ThirdInvokeServiceClassFactory". BASE_MODULE_LIST holds one module factory name and
 * BASE_CLASS_LIST nine class factory names. The facade loads the module list first, then the class
 * list in the order written here.
 */
package com.huawei.wallet.model.thirdinvoke;

import android.app.Activity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Arrays;
import java.util.List;

@KeepNotProguard
public interface ThirdInvokeHandler {
    public static final String SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY = ".ThirdInvokeServiceClassFactory";
    public static final String SUFFIX_THIRD_INVOKE_SERVICE_MODULE_FACTORY = ".ThirdInvokeServiceModuleFactory";
    public static final String BANKCARD_FACTORY_CLASS_NAME = ("BankCard" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final String FINANCIAL_FACTORY_MODULE_NAME = ("Financial" + SUFFIX_THIRD_INVOKE_SERVICE_MODULE_FACTORY);
    public static final String HUAWEICARD_FACTORY_CLASS_NAME = ("HuaweiCard" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final String IDCARD_FACTORY_CLASS_NAME = ("IdCard" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final String PASS_FACTORY_CLASS_NAME = ("Pass" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final String PAYCHANGE_FACTORY_CLASS_NAME = ("PayChange" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    /**
     * Holds this interface's fully qualified name; nothing in this interface reads it.
     */
    public static final String RETURN_GENERIC_TYPES = "com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler";
    public static final String SERVICECARD_FACTORY_CLASS_NAME = ("ServiceCard" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final String SWIPECARD_FACTORY_CLASS_NAME = ("SwipeCard" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final String TRANSPORTATIONCARD_FACTORY_CLASS_NAME = ("TransportationCard" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final String WALLETMAIN_FACTORY_CLASS_NAME = ("WalletMain" + SUFFIX_THIRD_INVOKE_SERVICE_CLASS_FACTORY);
    public static final List<String> BASE_MODULE_LIST = Arrays.asList(new String[]{FINANCIAL_FACTORY_MODULE_NAME});
    public static final List<String> BASE_CLASS_LIST = Arrays.asList(new String[]{BANKCARD_FACTORY_CLASS_NAME, SWIPECARD_FACTORY_CLASS_NAME, TRANSPORTATIONCARD_FACTORY_CLASS_NAME, WALLETMAIN_FACTORY_CLASS_NAME, IDCARD_FACTORY_CLASS_NAME, HUAWEICARD_FACTORY_CLASS_NAME, PAYCHANGE_FACTORY_CLASS_NAME, SERVICECARD_FACTORY_CLASS_NAME, PASS_FACTORY_CLASS_NAME});

    /**
     * Return a response to claim the request and end the search, or null to let the next handler
     * try.
     */
    ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest thirdInvokeRequest);

    /**
     * Lower values are asked earlier, but only against handlers loaded under the same factory
     * name. Handlers that do not override this all share 0.
     */
    default Integer getOrder() {
        return Integer.valueOf(0);
    }
}
