/*
 * String keys shared by the dynamic-feature code: the intent extra that carries a module name, and
 * the module keys passed to BundleDFManager.
 */
package com.huawei.wallet.base.bundle;

public class BundleDFConstant {
    /**
     * BundleDFTranslucentActivity reads this extra to find which module to load.
     */
    public static final String moduleDfNameKey = "module_df_name";

    /**
     * All nineteen keys, A through S, hold the same value, so each of them names the same module.
     * BancomatManagerProviderRegister checks installation with dfBusinessKeyA.
     */
    public static final String dfBusinessKeyA = "DFBusiness";
    public static final String dfBusinessKeyB = "DFBusiness";
    public static final String dfBusinessKeyC = "DFBusiness";
    public static final String dfBusinessKeyD = "DFBusiness";
    public static final String dfBusinessKeyE = "DFBusiness";
    public static final String dfBusinessKeyF = "DFBusiness";
    public static final String dfBusinessKeyG = "DFBusiness";
    public static final String dfBusinessKeyH = "DFBusiness";
    public static final String dfBusinessKeyI = "DFBusiness";
    public static final String dfBusinessKeyJ = "DFBusiness";
    public static final String dfBusinessKeyK = "DFBusiness";
    public static final String dfBusinessKeyL = "DFBusiness";
    public static final String dfBusinessKeyM = "DFBusiness";
    public static final String dfBusinessKeyN = "DFBusiness";
    public static final String dfBusinessKeyO = "DFBusiness";
    public static final String dfBusinessKeyP = "DFBusiness";
    public static final String dfBusinessKeyQ = "DFBusiness";
    public static final String dfBusinessKeyR = "DFBusiness";
    public static final String dfBusinessKeyS = "DFBusiness";
}
