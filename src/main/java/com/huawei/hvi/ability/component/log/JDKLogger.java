/*
 * Writes log lines to rotating files through java.util.logging, as the file backend beneath
 * BaseLogger. The constructor builds a JDK logger named after the configured file-name pattern and
 * calls initFileLogging, which swaps in a fresh AsyncFileHandler kept in a static map shared by
 * all instances. writeLog maps the Android priority to a JDK level and logs "[tag] msg" only while
 * the Config is enabled and has a valid process index. Each handler formats records with
 * AndroidFormatter and hands them to one shared worker thread; a failure to create the file
 * switches the Config off.
 */
package com.huawei.hvi.ability.component.log;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.TimeUtils;
import com.huawei.hvi.ability.util.concurrent.WorkerThread;
import com.huawei.hvi.ability.util.concurrent.WorkerThreadFactory;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * 本类为JDK方式的Logger，注意Filed Level.*。
 *
 *
 */
final class JDKLogger extends BaseLogger
{
    /**
     * Only DEBUG, INFO, WARN and ERROR are mapped, so other Android priorities such as VERBOSE
     * find no level and writeLog drops them.
     */
    private static final SparseArray<Level> levels = new SparseArray<>(4);

    /**
     * Keyed by the unformatted file-name pattern and shared by all instances, so a new logger for
     * the same pattern closes and replaces the previous handler.
     */
    private static final Map<String, FileHandler> fileHandlers = new HashMap<>();

    private static final WorkerThread asyncWorker = WorkerThreadFactory.allocWorker("async-logger");

    private final Config config;
    private java.util.logging.Logger jdkLogger;
    private FileHandlerCallback fileHandlerCallback;

    static
    {
        levels.put(Log.DEBUG, Level.FINE);
        levels.put(Log.INFO, Level.INFO);
        levels.put(Log.WARN, Level.WARNING);
        levels.put(Log.ERROR, Level.SEVERE);
    }

    /**
     * JDKLogger构造函数
     *
     * @param config 配置
     */
    JDKLogger(Config config, FileHandlerCallback callback)
    {
        this.config = config;
        this.fileHandlerCallback = callback;
        jdkLogger = java.util.logging.Logger.getLogger(this.config.getFullFileNamePattern());
        // Keeps records away from parent handlers, so lines reach only the file handler added in
        // initFileLogging and not the root logger's output.
        jdkLogger.setUseParentHandlers(false);
        // The JDK logger also filters by the configured level; with Level.INFO, debug messages,
        // which map to FINE, are dropped.
        jdkLogger.setLevel(this.config.getLevel());
        initFileLogging();
    }

    @Override
    protected void writeLog(int level, String tag, String msg)
    {
        // Checked on every write, so a Config that is later disabled, or that still has process
        // index -1, silences the logger without removing any handler.
        if (!isLoggable())
        {
            return;
        }

        Level jdkLevel = levels.get(level);
        if (null == jdkLevel)
        {
            return;
        }
        jdkLogger.log(jdkLevel, "[" + tag + "] " + msg);
    }

    /**
     * 初始化文件记录：根据新的配置类初始化一个新的文件处理器，并加入jdk logger的处理器链
     */
    public void initFileLogging()
    {
        // Removing first ensures a repeat call, or a second logger with the same pattern, does not
        // leave two handlers writing the same files. It runs even when logging is off, so
        // reinitialising with a disabled Config flushes and closes the old file.
        removeFileHandler(config.getFullFileNamePattern());
        if (!isLoggable())
        {
            return;
        }

        FileHandler fileHandler = createFileHandler();
        if (fileHandler == null)
        {
            return;
        }
        jdkLogger.addHandler(fileHandler);
        fileHandlers.put(config.getFullFileNamePattern(), fileHandler);
    }

    /**
     * 获取配置类
     *
     * @return 配置类
     */
    public Config getConfig()
    {
        return config;
    }

    @Override
    protected int getLogProcessIndex()
    {
        return config.getProcessIndex();
    }

    private boolean isLoggable()
    {
        return config != null && config.isEnable() && config.isAffectiveProcessIndex();
    }

    /**
     * 根据文件名模式移除匹配的文件处理器
     *
     * @param fullFileNamePattern 文件名模式
     */
    private void removeFileHandler(String fullFileNamePattern)
    {
        FileHandler fileHandler = fileHandlers.remove(fullFileNamePattern);
        if (fileHandler != null)
        {
            jdkLogger.removeHandler(fileHandler);
            fileHandler.flush();
            fileHandler.close();
        }
    }

    /**
     * Builds the handler on the formatted name after creating its parent directories. On an
     * IOException it clears the Config's enabled flag, so isLoggable fails from then on, and
     * reports through android.util.Log directly. It then returns null, so initFileLogging adds
     * nothing.
     */
    private FileHandler createFileHandler()
    {
        FileHandler fileHandler = null;
        try
        {
            String formatedFullFileNamePattern = config.getFormatedFullFileName();
            ensureLogDirs(formatedFullFileNamePattern);
            fileHandler = new AsyncFileHandler(formatedFullFileNamePattern, config.getMaxFileSize(), config.getMaxBackupIndex(), true, fileHandlerCallback);
            fileHandler.setFormatter(new AndroidFormatter());
        }
        catch (IOException e)
        {
            // Don't use logger instance here, we are initializing it.
            // log state should be disabled here
            config.enabled = false;
            Log.println(Log.ERROR, "JDKLogger", "Error in initializing jdk logger and disabled logger." + "\n"
                    + Log.getStackTraceString(e));
        }
        return fileHandler;
    }

    /**
     * 确保日志目录存在
     *
     * @param formatedFullFileNamePattern 经过pattern格式化的全文件名称
     * @return true: 目录已创建或者已存在, false: 创建目录失败或者参数不合法
     */
    public static boolean ensureLogDirs(String formatedFullFileNamePattern)
    {
        if (TextUtils.isEmpty(formatedFullFileNamePattern))
        {
            return false;
        }
        // 去掉文件名，获取文件夹名
        int dirEndIndex = formatedFullFileNamePattern.lastIndexOf("/");
        // Traced on "/data/x/logs/app0.log": the last slash is at 12 and the one before it at 7,
        // so the path is cut at 7 and then at 12, creating "/data/x" and then "/data/x/logs". A
        // name with no slash, or one whose directory sits directly under the root such as
        // "/logs/a.log", returns false.
        if (dirEndIndex <= 0)
        {
            return false;
        }
        // 不要创建根目录
        int firstLevelEndIndex = formatedFullFileNamePattern.lastIndexOf("/", dirEndIndex - 1);
        if (firstLevelEndIndex <= 0)
        {
            return false;
        }
        // The upper level is created first and must succeed; if it fails, the log directory itself
        // is not attempted.
        if (!createDirectory(StringUtils.cutString(formatedFullFileNamePattern, 0, firstLevelEndIndex)))
        {
            return false;
        }
        return createDirectory(StringUtils.cutString(formatedFullFileNamePattern, 0, dirEndIndex));
    }

    /**
     * 创建文件夹，如果已存在则直接返回true
     *
     * @param path 文件夹长路径
     */
    public static boolean createDirectory(String path)
    {
        if (TextUtils.isEmpty(path))
        {
            return false;
        }
        File file = new File(path);
        // A regular file occupying the path is deleted so that a directory can take its place; if
        // the delete fails the method returns false.
        if (file.isFile() && file.exists() && !file.delete())
        {
            return false;
        }
        if (!file.exists())
        {
            // mkdirs also creates missing parents and returns false if the directory could not be
            // made.
            return file.mkdirs();
        }
        return true;
    }

    static class AsyncFileHandler extends FileHandler
    {
        private FileHandlerCallback callback;

        public AsyncFileHandler(String pattern, int limit, int count, boolean append, FileHandlerCallback fileHandlerCallback) throws IOException
        {
            // The JDK handler rotates across count files of about limit bytes each, where a limit
            // of 0 means no size cap and the pattern may use FileHandler tokens such as %g for the
            // generation. Passing append as true continues an existing file instead of truncating
            // it.
            super(pattern, limit, count, append);
            this.callback = fileHandlerCallback;
        }

        @Override
        public void publish(final LogRecord record)
        {
            // Without a worker the record is written synchronously on the calling thread.
            if (asyncWorker == null)
            {
                super.publish(record);

            }
            else
            {
                asyncWorker.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The runnable captures the record, so formatting and file output happen
                        // later on the worker thread rather than in the caller.
                        AsyncFileHandler.super.publish(record);
                    }
                });
            }

        }

        @Override
        protected void reportError(String msg, Exception ex, int code)
        {
            // The superclass first reports through its ErrorManager, and the callback then lets
            // the owner react to write or close failures as well.
            super.reportError(msg, ex, code);
            if (callback != null)
            {
                callback.reportError(msg, ex, code);
            }
        }
    }

    /**
     * android log formatter
     *
     *
     */
    static class AndroidFormatter extends Formatter
    {
        private static final String LINE_SEPARATOR = System.getProperty("line.separator");

        private static final Map<Level, String> LEVEL_NAMES = new HashMap<>();

        static
        {
            LEVEL_NAMES.put(Level.FINE, "DEBUG");
            LEVEL_NAMES.put(Level.INFO, "INFO");
            LEVEL_NAMES.put(Level.WARNING, "WARN");
            LEVEL_NAMES.put(Level.SEVERE, "ERROR");
        }

        private AndroidFormatter()
        {
        }

        @Override
        public String format(LogRecord record)
        {
            // format: "time level: msg"

            // time
            String time = TimeUtils.formatTimeByUS(record.getMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
            // level
            String level = LEVEL_NAMES.get(record.getLevel());

            // Produces "time LEVEL: message" followed by the platform line separator, where the
            // message already carries the "[index:tag] " prefix from writeLog; a level outside the
            // four mapped ones prints as "null".
            return time + " " + level + ": " + formatMessage(record) + AndroidFormatter.LINE_SEPARATOR;
        }
    }

    /**
     * 支持多进程配置
     *
     *
     */
    public static class Config
    {
        public static final int UNKNOWN_PROCESS = -1;
        private String fullFileNamePattern;
        private Level level;
        private int maxFileSize;
        private int maxBackupIndex;
        /**
         * Starts at -1, which isAffectiveProcessIndex rejects, so logging stays off until a
         * non-negative index is set and enabled is also switched on.
         */
        private int processIndex = UNKNOWN_PROCESS;
        private boolean enabled = false;

        /**
         * Config构造函数
         */
        Config()
        {
        }

        /**
         * 设置文件名模式
         *
         * @param fullFileNamePattern 文件名模式串
         */
        public void setFullFileNamePattern(String fullFileNamePattern)
        {
            this.fullFileNamePattern = fullFileNamePattern;
        }

        /**
         * 设置等级
         *
         * @param level 等级
         */
        public void setLevel(Level level)
        {
            this.level = level;
        }

        /**
         * 设置最大文件尺寸
         *
         * @param maxFileSize 最大文件尺寸
         */
        public void setMaxFileSize(int maxFileSize)
        {
            this.maxFileSize = maxFileSize;
        }

        /**
         * 设置最大备份索引
         *
         * @param maxBackupIndex 最大备份索引
         */
        public void setMaxBackupIndex(int maxBackupIndex)
        {
            this.maxBackupIndex = maxBackupIndex;
        }

        /**
         * 获取文件名模式串
         *
         * @return 文件名模式串
         */
        public String getFullFileNamePattern()
        {
            return fullFileNamePattern;
        }

        /**
         * 获取等级
         *
         * @return 等级
         */
        public Level getLevel()
        {
            return level;
        }

        /**
         * 获取最大文件尺寸
         *
         * @return 最大文件尺寸
         */
        public int getMaxFileSize()
        {
            return maxFileSize;
        }

        /**
         * 获取最大备份索引
         *
         * @return 最大备份索引
         */
        public int getMaxBackupIndex()
        {
            return maxBackupIndex;
        }

        /**
         * 是否可用
         *
         * @return true 可用
         */
        public boolean isEnable()
        {
            return enabled;
        }

        /**
         * 设置是否可用
         *
         * @param enable 是否可用
         */
        public void setEnable(boolean enable)
        {
            this.enabled = enable;
        }

        /**
         * 获取进程编号
         *
         * @return 进程编号
         */
        public int getProcessIndex()
        {
            return processIndex;
        }

        /**
         * 设置进程编号
         *
         * @param processIndex 进程编号
         */
        public void setProcessIndex(int processIndex)
        {
            this.processIndex = processIndex;
        }

        /**
         * 是否有效的进程编号
         *
         * @return true 有效
         */
        public boolean isAffectiveProcessIndex()
        {
            return processIndex > UNKNOWN_PROCESS;
        }

        /**
         * 获取处理后的全路径文件名模式串
         *
         * @return 全路径文件名模式串
         */
        public String getFormatedFullFileName()
        {
            // Replaces the {0} placeholder with 0, e.g. "/data/x/logs/app{0}.log" becomes
            // "/data/x/logs/app0.log"; MessageFormat also treats single quotes as escapes and
            // throws on malformed braces.
            return MessageFormat.format(fullFileNamePattern, 0);
        }
    }
}
