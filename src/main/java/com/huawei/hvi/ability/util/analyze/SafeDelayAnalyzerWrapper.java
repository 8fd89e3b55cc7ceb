/*
 * Forwards each public analyzer call to a wrapped DelayAnalyzer, returning -1 or doing nothing
 * when none was given, so callers need no null check.
 */
package com.huawei.hvi.ability.util.analyze;

public class SafeDelayAnalyzerWrapper extends DelayAnalyzer {

    /**
     * May be null when from receives null; every override checks it first.
     */
    private DelayAnalyzer delegate;

    public static SafeDelayAnalyzerWrapper from(DelayAnalyzer delayAnalyzer) {
        SafeDelayAnalyzerWrapper wrapper = new SafeDelayAnalyzerWrapper();
        wrapper.delegate = delayAnalyzer;
        return wrapper;
    }

    /**
     * Uses the package no-arg superclass constructor, so the wrapper itself loads no rules; the
     * static defineDelayRule is not overridden and reaches the shared rule table directly.
     */
    private SafeDelayAnalyzerWrapper() {
    }

    @Override
    public int getUniqueId() {
        if (null == delegate) {
            return -1;
        }
        return delegate.getUniqueId();
    }

    @Override
    public void enable(boolean enable) {
        if (null == delegate) {
            return;
        }
        delegate.enable(enable);
    }

    @Override
    public void setMaxReasonableDelayValue(int value) {
        if (null == delegate) {
            return;
        }
        delegate.setMaxReasonableDelayValue(value);
    }

    @Override
    public void recordPoint(String npath) {
        if (null == delegate) {
            return;
        }
        delegate.recordPoint(npath);
    }

    @Override
    public long getDelay(String npath) {
        if (null == delegate) {
            return -1L;
        }
        return delegate.getDelay(npath);
    }

    @Override
    public long getAvgDelay(String npath) {
        if (null == delegate) {
            return -1L;
        }
        return delegate.getAvgDelay(npath);
    }
}
