/*
 * Routes every logging level through two private helpers that print to the Android log and pass
 * the same text to a writer that subclasses supply. Each message is turned into a string, with any
 * throwable's stack trace appended after a newline. The overloads without a flag always print to
 * logcat, while those with an output flag print only when it is true but still hand the text to
 * writeLog. Subclasses decide where writeLog stores lines and which process index prefixes the
 * tag.
 */
package com.huawei.hvi.ability.component.log;

import android.util.Log;

abstract class BaseLogger implements ILog
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void debug(String tag, Object msg)
    {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        printAndWrite(Log.DEBUG, tag, String.valueOf(msg));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(String tag, Object msg)
    {
        printAndWrite(Log.INFO, tag, String.valueOf(msg));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(String tag, Object msg, Throwable tr)
    {
        // The message and the stack trace are joined by a newline, so the written entry spans
        // several lines.
        printAndWrite(Log.INFO, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(String tag, Object msg)
    {
        printAndWrite(Log.WARN, tag, String.valueOf(msg));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(String tag, Throwable tr)
    {
        printAndWrite(Log.WARN, tag, Log.getStackTraceString(tr));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(String tag, Object msg, Throwable tr)
    {
        printAndWrite(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(String tag, Object msg)
    {
        printAndWrite(Log.ERROR, tag, String.valueOf(msg));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(String tag, Throwable tr)
    {
        printAndWrite(Log.ERROR, tag, Log.getStackTraceString(tr));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(String tag, Object msg, Throwable tr)
    {
        printAndWrite(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void debug(String tag, Object msg, boolean output)
    {
        printConditionally(Log.DEBUG, tag, String.valueOf(msg), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(String tag, Object msg, boolean output)
    {
        printConditionally(Log.INFO, tag, String.valueOf(msg), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(String tag, Object msg, Throwable tr, boolean output)
    {
        printConditionally(Log.INFO, tag, msg + "\n" + Log.getStackTraceString(tr), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(String tag, Object msg, boolean output)
    {
        printConditionally(Log.WARN, tag, String.valueOf(msg), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(String tag, Throwable tr, boolean output)
    {
        printConditionally(Log.WARN, tag, Log.getStackTraceString(tr), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warn(String tag, Object msg, Throwable tr, boolean output)
    {
        printConditionally(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(tr), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(String tag, Object msg, boolean output)
    {
        printConditionally(Log.ERROR, tag, String.valueOf(msg), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(String tag, Throwable tr, boolean output)
    {
        printConditionally(Log.ERROR, tag, Log.getStackTraceString(tr), output);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(String tag, Object msg, Throwable tr, boolean output)
    {
        printConditionally(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr), output);
    }

    /**
     * Logcat sees the bare tag, while writeLog gets it prefixed by the process index, e.g. index 2
     * and tag "Net" give "2:Net".
     */
    private void printAndWrite(int logType, String tag, String msg)
    {
        Log.println(logType, tag, msg);
        writeLog(logType, getTagPrefix() + tag, msg);
    }

    private void printConditionally(int logType, String tag, String msg, boolean output)
    {
        // The flag controls only logcat; the subclass writer is called either way, so a false flag
        // still records the line.
        if (output)
        {
            Log.println(logType, tag, msg);
        }
        writeLog(logType, getTagPrefix() + tag, msg);
    }

    /**
     * Both helpers call this on every message, so a change in the subclass's index shows up in
     * later lines.
     */
    private String getTagPrefix()
    {
        return getLogProcessIndex() + ":";
    }

    /**
     * 获取进程编号
     *
     * @return 进程编号
     */
    protected abstract int getLogProcessIndex();

    /**
     * 写日志
     *
     * @param level 等级
     * @param tag   标签
     * @param msg   消息
     */
    protected abstract void writeLog(int level, String tag, String msg);
}
