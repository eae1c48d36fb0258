/*
 * Subclass of PushHandler whose overrides move getGifImageUrl and sendNotification off the calling
 * thread: each call queues a task on the AndroidAnnotations BackgroundExecutor, and that task runs
 * the parent implementation. Both getInstance_ factories build a new object on every call and
 * store the given context, and rebind swaps in another context later.
 */
package com.torrelia.care.viewer.push.mediapush;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class PushHandler_ extends PushHandler
{
  private Context context_;
  private Object rootFragment_;

  private PushHandler_(Context context)
  {
    this.context_ = context;
    init_();
  }

  public static PushHandler_ getInstance_(Context context)
  {
    return new PushHandler_(context);
  }

  private PushHandler_(Context context, Object rootFragment)
  {
    this.context_ = context;
    this.rootFragment_ = rootFragment;
    init_();
  }

  public static PushHandler_ getInstance_(Context context, Object rootFragment)
  {
    return new PushHandler_(context, rootFragment);
  }

  private void init_()
  {
  }

  public void rebind(Context context)
  {
    this.context_ = context;
    init_();
  }

  @Override
  void getGifImageUrl(final boolean clickPush)
  {
    // The task has zero delay, so the executor starts it as soon as it can. The caller returns at
    // once and sees no exception from the parent method.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          PushHandler_.super.getGifImageUrl(clickPush);
          return;
        }
        catch (Throwable e)
        {
          // Errors are handed to the process-wide default handler instead of ending silently
          // inside the executor thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void sendNotification()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          PushHandler_.super.sendNotification();
          return;
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
