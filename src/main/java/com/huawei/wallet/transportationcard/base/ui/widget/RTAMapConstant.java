package com.huawei.wallet.transportationcard.base.ui.widget;

/**
 * RTAMapLayout Constant
 */
public class RTAMapConstant {
    /**
     * ItemMapView Map Card Style
     */
    public interface ItemMapViewStyle {
        /**
         * style First,the main station number and the time on the same line
         */
        int styleFirst = 0;

        /**
         * style Second,the main station number and the time are not on the same line
         */
        int styleSecond = 1;

        /**
         * style Third,only there is a main station number
         */
        int styleThird = 2;
    }

    /**
     * RTA request mode
     */
    public interface SelectType {
        /**
         * Request station
         */
        String typeSingle = "1";
        /**
         * Request section
         */
        String typeDouble = "2";
        /**
         * Full request
         */
        String typeAll = "all";
    }
}
