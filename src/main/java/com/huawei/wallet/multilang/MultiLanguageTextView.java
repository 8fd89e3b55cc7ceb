/*
 * Text view that shows a multi-language key as resolved text. Keys are resolved on a thread pool,
 * plain strings pass straight through, and the result is set on the main thread. A per-view
 * sequence number makes the newest setMultiText call win, so a slow older resolution cannot
 * overwrite a newer one.
 */
package com.huawei.wallet.multilang;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.UIUtil;

import java.util.Iterator;
import java.util.List;

public class MultiLanguageTextView extends HwTextView {
    public static final String LOG_TAG = "MultiLanguageTextView";

    /**
     * Bumped by each setMultiText call; a result is applied only if its captured value still
     * equals this.
     */
    private volatile int requestSeq;

    public MultiLanguageTextView(Context paramContext) {
        super(paramContext);
    }

    public MultiLanguageTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public MultiLanguageTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public void setMultiText(String paramString) {
        final int seq = ++requestSeq;
        loadMultiText(paramString, new MultiListener() {
            @Override
            public void onResult(String param1String) {
                // An empty or null result is ignored, so the view keeps its earlier text, while
                // the bump above still drops any pending older result.
                if (!TextUtils.isEmpty(param1String))
                    MultiLanguageTextView.this.setMultiText2UIThread(param1String, seq);
            }
        });
    }

    public void setMultiText(String paramString, final List<MultiLangInfo> replaceInfos) {
        final int seq = ++requestSeq;
        loadMultiText(paramString, new MultiListener() {
            @Override
            public void onResult(String param1String) {
                String str = param1String;
                // Each pattern is a regular expression applied through replaceAll in list order,
                // each to the output of the one before; after the loop str holds the text with all
                // replacements done.
                if (!ListUtils.isEmpty(replaceInfos) && param1String != null) {
                    Iterator<MultiLangInfo> iterator = replaceInfos.iterator();
                    while (true) {
                        str = param1String;
                        if (iterator.hasNext()) {
                            MultiLangInfo multiLangInfo = iterator.next();
                            param1String = param1String.replaceAll(multiLangInfo.getPattern(), multiLangInfo.getReplacement());
                            continue;
                        }
                        break;
                    }
                }
                if (!TextUtils.isEmpty(str))
                    MultiLanguageTextView.this.setMultiText2UIThread(str, seq);
            }
        });
    }

    /**
     * Plain content reaches the listener right away on the caller's thread; a key is resolved on a
     * worker, since resolution reads the store and may start a server sync.
     */
    public final void loadMultiText(final String content, final MultiListener multiListener) {
        if (MultiLangOperate.getInstance(getContext()).isMultiLangKey(content)) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getMultiStr", () -> resolveAndNotify(content, multiListener));
            return;
        }
        multiListener.onResult(content);
    }

    public final void resolveAndNotify(String paramString, MultiListener paramMultiListener) {
        paramMultiListener.onResult(MultiLangOperate.getInstance(getContext()).resolveMultiLang(paramString));
    }

    private void setMultiText2UIThread(final String content, final int seq) {
        // setText must run on the main thread, and results from the pool arrive on a worker
        // thread. A result of an older setMultiText call is dropped.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (seq == requestSeq)
                setText(content);
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time because a newer call may arrive between posting and
                // running.
                if (seq == requestSeq)
                    setText(content);
            }
        });
    }

    public interface MultiListener {
        void onResult(String param1String);
    }

    public static class MultiLangInfo {
        /**
         * Used as a regular expression, so special characters must be escaped to match literally.
         */
        public String pattern;

        public String replacement;

        public String getPattern() {
            return this.pattern;
        }

        public String getReplacement() {
            return this.replacement;
        }

        public void setPattern(String param1String) {
            this.pattern = param1String;
        }

        public void setReplacement(String param1String) {
            this.replacement = param1String;
        }
    }
}
