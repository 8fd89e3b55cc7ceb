/*
 * Carries a fixed tag so callers can log without repeating it. Builder collects a prefix and a
 * tag, build() combines them once, and each instance method hands that tag to LogUtil at the
 * matching level. The static methods take the tag per call instead and forward the same way. The
 * metadata forms copy a string map into a MetadataBundle before handing it to
 * LogUtil.logWithMetadata.
 */
package com.huawei.wallet.commonbase.log;

import com.huawei.wallet.applog.bean.MetadataBundle;

import java.util.Map;

public class Logger
{
    /**
     * Set once by the constructor. It is null when the builder had neither a prefix nor a tag;
     * LogUtil.buildTag then renders it as the word null.
     */
    public String tag;

    /**
     * Prefix Pay with tag Card gives "Pay:Card", prefix alone gives "Pay:", and tag alone gives
     * "Card". The builder is read only here, so changing it afterwards leaves this logger
     * unchanged.
     */
    public Logger(final Builder builder) {
        if (Builder.getPrefix(builder) != null) {
            this.tag = Builder.getPrefix(builder) + ":";
        }
        if (Builder.getTag(builder) != null) {
            if (this.tag == null) {
                this.tag = Builder.getTag(builder);
            }
            else {
                this.tag += Builder.getTag(builder);
            }
        }
    }
    
    @Deprecated
    public static Builder prefixBuilder(final String prefix) {
        return new Builder().setPrefix(prefix);
    }
    
    /**
     * Usual way to get a Logger: set any other fields on the returned builder, then call build().
     */
    public static Builder tagBuilder(final String tag) {
        return new Builder().setTag(tag);
    }
    
    public static void debug(final String tag, final String msg, final boolean sensitive) {
        LogUtil.debug(tag, msg, sensitive);
    }
    
    /**
     * Error lines skip isLoggable; an empty msg is dropped because no throwable is passed.
     */
    public static void error(final String tag, final String msg, final boolean sensitive) {
        LogUtil.error(tag, msg, null, sensitive);
    }
    
    public static void errorWithFlag(final String tag, final String msg, final boolean sensitive) {
        LogUtil.error(tag, msg, null, sensitive);
    }
    
    public static void errorWithThrowable(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(tag, msg, throwable, sensitive);
    }
    
    public static void info(final String tag, final String msg, final boolean sensitive) {
        LogUtil.info(tag, msg, sensitive);
    }
    
    public static void infoWithThrowable(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.infoWithThrowable(tag, msg, throwable, sensitive);
    }
    
    public static boolean isLoggable() {
        return LogUtil.isLoggable();
    }
    
    public static void logError(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(tag, msg, throwable, sensitive);
    }
    
    /**
     * A non-null msg is written at error level first. Then the id and map go through
     * LogUtil.logWithMetadata, which uploads only when LogUtil's switch is on. These are the same
     * steps as LogC.logFull.
     */
    public static void logWithMetadata(final String tag, final String msg, final Throwable throwable, final int id, final Map<String, String> map, final boolean reportFlag, final boolean sensitive) {
        if (msg != null) {
            logError(tag, msg, throwable, sensitive);
        }
        final MetadataBundle bundle = LogUtil.createMetadata(id);
        if (map != null) {
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag);
    }
    
    /**
     * Dropped unless LogUtil.isLoggable() is true.
     */
    public void debug(final String msg, final boolean sensitive) {
        LogUtil.debug(this.tag, msg, sensitive);
    }
    
    public void error(final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(this.tag, msg, throwable, sensitive);
    }
    
    public void errorWithFlag(final String msg, final boolean sensitive) {
        LogUtil.error(this.tag, msg, null, sensitive);
    }
    
    public void info(final String msg, final boolean sensitive) {
        LogUtil.info(this.tag, msg, sensitive);
    }
    
    public void infoWithThrowable(final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.infoWithThrowable(this.tag, msg, throwable, sensitive);
    }
    
    /**
     * reportFlag is fixed to false.
     */
    public void log(final String msg, final int id, final Map<String, String> map, final boolean sensitive) {
        this.logWithMetadataFull(msg, null, id, map, false, sensitive);
    }
    
    /**
     * Unlike the static logWithMetadata, no separate error line is written first, though
     * LogUtil.logInternal still writes the message to logcat.
     */
    public void logWithMetadataFull(final String msg, final Throwable throwable, final int id, final Map<String, String> map, final boolean reportFlag, final boolean sensitive) {
        final MetadataBundle bundle = LogUtil.createMetadata(id);
        if (map != null) {
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.logWithMetadata(this.tag, msg, throwable, id, bundle, sensitive, reportFlag);
    }
    
    public void logError(final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(this.tag, msg, throwable, sensitive);
    }
    
    public void logError(final String msg, final boolean sensitive) {
        LogUtil.error(this.tag, msg, null, sensitive);
    }
    
    /**
     * Shorter name for tagBuilder; call build() on the result to get a Logger.
     */
    public static Builder tag(final String tag) {
        return tagBuilder(tag);
    }

    public void i(final String msg, final boolean sensitive) {
        LogUtil.info(this.tag, msg, sensitive);
    }

    /**
     * Warn level with no throwable, so an empty msg is dropped.
     */
    public void warn(final String msg, final boolean sensitive) {
        LogUtil.warn(this.tag, msg, null, sensitive);
    }

    public void w(final String msg, final boolean sensitive) {
        warn(msg, sensitive);
    }
    
    /**
     * Mutable; each build() makes a new Logger from the values current at that moment.
     */
    public static class Builder
    {
        public String prefix;
        
        public String tag;
        
        /**
         * Static accessors that the Logger constructor reads.
         */
        public static String getPrefix(final Builder builder) {
            return builder.prefix;
        }
        
        public static String getTag(final Builder builder) {
            return builder.tag;
        }
        
        public Logger build() {
            return new Logger(this);
        }
        
        @Deprecated
        public Builder setPrefix(final String prefix) {
            this.prefix = prefix;
            return this;
        }
        
        public Builder setTag(final String tag) {
            this.tag = tag;
            return this;
        }
    }
}
