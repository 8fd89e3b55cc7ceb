package com.caldenex.shexpress.ui.view;

/** Told when MosWebView starts and finishes loading a page. */
public interface PageLoadListener {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
