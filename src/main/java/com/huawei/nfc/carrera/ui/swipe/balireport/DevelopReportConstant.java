package com.huawei.nfc.carrera.ui.swipe.balireport;

/**
 * DevelopReportConstant is used for bali develop report
 *
 */
public class DevelopReportConstant {
    /**
     * bali common
     */
    public interface BaliCommon {
        /**
         * 页面名称
         */
        String BALI_PAGE = "wallet_bali";

        /**
         * 第一步事件id
         */
        String BALI_STEP_01 = "wallet_bali_01";

        /**
         * 第二步事件id
         */
        String BALI_STEP_02 = "wallet_bali_02";

        /**
         * 第三步事件id
         */
        String BALI_STEP_03 = "wallet_bali_03";

        /**
         * 第四步事件id
         */
        String BALI_STEP_04 = "wallet_bali_04";

        /**
         * 第五步事件id
         */
        String BALI_STEP_05 = "wallet_bali_05";

        /**
         * 第六步事件id
         */
        String BALI_STEP_06 = "wallet_bali_06";

        /**
         * 第七步事件id
         */
        String BALI_STEP_07 = "wallet_bali_07";
    }
}
