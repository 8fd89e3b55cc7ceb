/*
 * Records uncaught exceptions through Logger.crash and then passes them to the default handler
 * that was set before install, so the process's earlier crash behaviour still runs afterwards.
 */
package com.huawei.hvi.ability.component.log;

final class CrashExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private Thread.UncaughtExceptionHandler previousHandler;

    public void install()
    {
        synchronized (CrashExceptionHandler.class)
        {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex)
    {
        // A null throwable is neither logged nor forwarded to the previous handler.
        if (null == ex)
        {
            return;
        }

        Logger.crash("CrashException", ex);

        if (null != previousHandler)
        {
            previousHandler.uncaughtException(t, ex);
        }
    }

}
