package com.huawei.wallet.digitalkey.hce;

/**
 * CccHceInterface
 */
public interface CccHceInterface {
    /**
     * get Pairing Para
     *
     * @return pairing parameters
     */
    String getPairingPara();

    /**
     * getData
     *
     * @return data as JSON
     */
    String getData();

    /**
     * writeData
     *
     * @param data data to write
     * @return write result
     */
    String writeData(String data);

    /**
     * controlFlow
     *
     * @param data control flow data
     * @return control flow result
     */
    String controlFlow(String data);

    /**
     * startTimer
     */
    void startTimer();

    /**
     * releaseTimer
     */
    void releaseTimer();
}
