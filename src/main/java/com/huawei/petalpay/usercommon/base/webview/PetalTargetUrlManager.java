/*
 * Singleton that tracks which URLs a WebView has finished loading as target pages, minus any URL
 * that was left through a redirect. The web view client calls onPageStarted,
 * shouldOverrideUrlLoading and onPageFinished as pages load. Redirect sources are collected in one
 * list and subtracted from the target list each time a URL is added. isInTargetList answers
 * queries against the result until clearTargetUrlAll empties both lists.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.ArrayList;

public class PetalTargetUrlManager {
    private static final String TAG = "PetalTargetUrlManager";

    private static volatile PetalTargetUrlManager instance;

    private static final Object LOCK = new Object();

    private ArrayList<String> mTargetList = new ArrayList<>();

    private ArrayList<String> mRedirctList = new ArrayList<>();

    //判断当前界面是否加载了目标页面
    private boolean isTargetUrl = false;

    /**
     * Double-checked locking on LOCK with a volatile field, so only one instance is created across
     * threads.
     */
    public static PetalTargetUrlManager getInstance() {

        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PetalTargetUrlManager();
                }
            }
        }
        return instance;
    }

    private PetalTargetUrlManager() {

    }

    /**
     * Removes only the first equal entry; later duplicates stay. TextUtils.equals lets a null url
     * match a null entry.
     */
    private void removeTargetUrl(String url) {
        int index = -1;

        for (int i = 0; i < mTargetList.size(); i++) {
            if (TextUtils.equals(mTargetList.get(i), url)) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            mTargetList.remove(index);
        }
    }

    /*
     * 添加前端添加Url到ArrayList中，并删除重定向URL
     * */
    public void addTargetUrl(String targetUrl) {
        // Example: targets [A], redirects [A]; adding B gives [A, B], then removing A leaves [B].
        // The redirect list is kept, so every later add repeats the subtraction.
        mTargetList.add(targetUrl);
        if (!mRedirctList.isEmpty()) {
            for (int i = 0; i < mRedirctList.size(); i ++) {
                removeTargetUrl(mRedirctList.get(i));
            }
        }
    }

    public void clearTargetUrlAll() {
        LogPetalPay.info(TAG, "clearTargetUrlAll", false);
        mTargetList.clear();
        mRedirctList.clear();
    }

    public boolean isInTargetList(String targetUrl) {
        for (String url: mTargetList) {
            if (TextUtils.equals(url, targetUrl)) {
                LogPetalPay.info(TAG, "isInTargetList", false);
                return true;
            }
        }
        LogPetalPay.info(TAG, "notInTargetList", false);

        return false;
    }

    public void onPageFinished(String url) {
        LogPetalPay.info(TAG, "onPageFinished" + " isTargetUrl = " + isTargetUrl, false);
        // isTargetUrl is set by onPageStarted, so URLs are only added after onPageStarted has run
        // at least once.
        if (isTargetUrl) {
            addTargetUrl(url);
        }
    }

    public void onPageStarted() {
        LogPetalPay.info(TAG, "onPageStarted", false);
        isTargetUrl = true;
    }

    public void shouldOverrideUrlLoading(String originalUrl, String url) {
        // A loading URL that differs from the view's original URL records the original as
        // redirected away from; for example original A moving to B records A, while A to A records
        // nothing.
        boolean isEqual = TextUtils.equals(originalUrl, url);
        LogPetalPay.info(TAG, "shouldOverrideUrlLoading" + " isEqual = " + isEqual, false);
        if (!isEqual) {
            //确认有重定向
            mRedirctList.add(originalUrl);
        }
    }
}
