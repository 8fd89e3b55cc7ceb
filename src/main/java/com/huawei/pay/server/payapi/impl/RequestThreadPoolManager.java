/*
 * Process-wide wrapper around one cached thread pool. The Singletone holder class is initialised
 * on the first getInstance call, and that builds the pool; class initialisation makes that
 * creation happen once even under concurrent calls. Tasks enter through execute or submit,
 * rejections are logged instead of thrown, and release shuts the pool down for the rest of the
 * process.
 */
package com.huawei.pay.server.payapi.impl;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public final class RequestThreadPoolManager
{
  private static final String logTag = RequestThreadPoolManager.class.getSimpleName();

  private ExecutorService executor = null;

  private RequestThreadPoolManager()
  {
    LogC.i(logTag, "ThreadPool init!", false);
    // A cached pool reuses idle threads and starts new ones with no upper limit, so a burst of
    // slow tasks can create many threads.
    this.executor = Executors.newCachedThreadPool(new MyThreadFactory());
  }

  public static RequestThreadPoolManager getInstance()
  {
    return Singletone.instance;
  }

  public void execute(Runnable runnable)
  {
    try
    {
      this.executor.execute(runnable);
    }
    catch (RejectedExecutionException e)
    {
      LogC.e(logTag, "the runnable task cannot be accepted for execution", 907118112,
        LogErrorConstant.getLocalAndErrMap("RequestThreadPoolManager.execute", "RejectedExecutionException"), false);
    }
  }

  public Future<?> submit(Runnable paramRunnable)
  {
    // Stays null when the pool rejects the task, for example after release, so callers of submit
    // must check for a null Future.
    Future localFuture1 = null;
    try
    {
      Future localFuture2 = this.executor.submit(paramRunnable);
      localFuture1 = localFuture2;
    }
    catch (RejectedExecutionException e)
    {
      LogC.e(logTag, "the runnable task cannot be accepted for execution", 907118112,
        LogErrorConstant.getLocalAndErrMap("RequestThreadPoolManager.submit", "RejectedExecutionException"), false);
    }
    return localFuture1;
  }

  public void release()
  {
    LogC.i(logTag, "ThreadPool release!", false);
    // Shutdown is permanent for this singleton: the instance keeps the stopped executor, so later
    // execute calls are only logged and later submit calls return null.
    if ((this.executor != null) && (!this.executor.isShutdown()))
      this.executor.shutdown();
  }

  static class Singletone
  {
    public static final RequestThreadPoolManager instance = new RequestThreadPoolManager();

    private Singletone()
    {
    }
  }

  static class MyThreadFactory implements ThreadFactory 
  {
    @Override
    public Thread newThread(Runnable paramRunnable) {
      // Every worker gets the same name, so thread dumps cannot tell the pool's threads apart by
      // name.
      return new Thread(paramRunnable, "HttpsBizThreadPool");
    }
  }
}
