package com.huawei.hvi.ability.component.http.transport.beans;

import com.huawei.hvi.ability.util.CharsetUtils;

import java.util.concurrent.TimeUnit;

/**
 * HTTP client config class. Default content type is "text/xml", default charset
 * is "UTF-8" retry 1 times.
 *
 */
public class HttpConfig {
    /**
     * default time out is 15 seconds
     */
    private static final int DEFAULT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(15);

    /**
     * retry times
     */
    private int retryTimes = 1;

    /**
     * single connect time out
     */
    private int connectTimeout;

    /**
     * read time out
     */
    private int readTimeout;

    /**
     * List of connect timeouts.
     */
    private int[] multiConnectTimeout;

    /**
     * List of read timeouts.
     */
    private int[] multiReadTimeout;

    /**
     * Set through CharsetUtils in the constructor; setCharsetName stores any value, including
     * null.
     */
    private String charsetName;

    /**
     * Used verbatim as the first part of getContentType.
     */
    private String mimeType = "text/xml";

    /**
     * use self certificate for https
     */
    private boolean useSelfCer;

    /**
     * use aegis certificate for https
     */
    private boolean aegisCertificate;

    /**
     * Constructor
     */
    public HttpConfig() {
        // Both timeouts start at DEFAULT_TIMEOUT, which is 15 seconds converted to 15000
        // milliseconds; later values are stored as given, with no range check.
        readTimeout = connectTimeout = DEFAULT_TIMEOUT;
        charsetName = CharsetUtils.getFormatedCharsetName("UTF-8");
    }

    /**
     * Get retry times
     *
     * @return The number of attempts(After the failure, a number of times to retry)
     */
    public int getRetryTimes() {
        // Defaults to 1; setRetryTimes accepts any int, including zero or negative values.
        return retryTimes;
    }

    /**
     * Set the number of times to try again
     *
     * @param retryTimes Number of retries
     */
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * Get the timeout time for http to connect to server
     *
     * @return Timeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Set the timeout time for http to connect to server
     *
     * @param connectTimeout Timeout
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Gets the Http read timeout
     *
     * @return timeout value
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Set the Http read timeout value
     *
     * @param readTimeout timeout value
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Get the list of timeouts for http to connect to server
     *
     * @return List of timeouts
     */
    public int[] getMultiConnectTimeout() {
        // Null unless setMultiConnectTimeout was called; the setter keeps the caller's array
        // reference, so later changes to that array show up here.
        return multiConnectTimeout;
    }

    /**
     * Set the timeout list for Http connections
     *
     * @param multiConnectTimeout list of timeouts
     */
    public void setMultiConnectTimeout(int[] multiConnectTimeout) {
        this.multiConnectTimeout = multiConnectTimeout;
    }

    /**
     * Get Http read timeouts list
     *
     * @return list of timeout
     */
    public int[] getMultiReadTimeout() {
        // Like the connect list, this is null by default, and the caller's array is shared rather
        // than copied.
        return multiReadTimeout;
    }

    /**
     * Set list of read timeouts.
     *
     * @param multiReadTimeout List of Read Timeouts
     */
    public void setMultiReadTimeout(int[] multiReadTimeout) {
        this.multiReadTimeout = multiReadTimeout;
    }

    /**
     * Get the type of encoding used by http, the default is "UTF-8"
     *
     * @return Encoding type
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * Set the type of encoding used by http
     *
     * @param charsetName Encoding type
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     * Get the MIME type used by http, the default is "text/xml"
     *
     * @return MIME type
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Set the MIME type used by http
     *
     * @param mimeType MIME type
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Concatenate HTTP MIME type and encoding type to generate Content-Type
     * HTTP Head
     *
     * @return string
     */
    public String getContentType() {
        // With the defaults this is "text/xml; charset=" followed by the formatted UTF-8 name; a
        // null field is printed as the text "null".
        return mimeType + "; charset=" + charsetName;
    }

    /**
     * Whether to use a self - signed certificate, default value is false
     *
     * @return boolean
     */
    public boolean isUseSelfCer() {
        return useSelfCer;
    }

    /**
     * Set whether to use a self signed certificate.
     *
     * @param useSelfCer useSelfCer
     */
    public void setUseSelfCer(boolean useSelfCer) {
        this.useSelfCer = useSelfCer;
    }

    /**
     * Whether to use the aegis certificate, default value is false
     *
     * @return boolean
     */
    public boolean isAegisCertificate() {
        return aegisCertificate;
    }

    /**
     * Set whether to use the aegis certificate.
     *
     * @param aegisCertificate aegisCertificate
     */
    public void setAegisCertificate(boolean aegisCertificate) {
        this.aegisCertificate = aegisCertificate;
    }
}
