package com.bumptech.glide.request.l;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * A factory class that produces simple Generic type based transitions using a given {@link
 * ViewPropertyTransition.Animator}.
 *
 * @param <R> The type of resource that will be animated.
 */
//View的过渡转换工厂类，其中的过渡效果使用ViewPropertyTransition.Animator来构造
public class ViewTransitionFactory<R> implements TransitionFactory<R> {
  private final ViewPropertyTransition.Animator transitionFactory;

  // ViewPropertyTransition<R>是实现Transition的泛型类
  private ViewPropertyTransition<R> transition;

  /**
   * This animator is shared by the single cached transition that every eligible build returns.
   */
  public ViewTransitionFactory(ViewPropertyTransition.Animator transitionFactory) {
    this.transitionFactory = transitionFactory;
  }

  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    //从内存缓存加载数据，或者不是第一次设置数据时，返回空的过渡效果
    if ((dataSource == DataSource.MEMORY_CACHE) || !isFirstResource) {
      return NoTransition.get();
    }

    // The transition is created on the first eligible request and cached. Later calls return the
    // same ViewPropertyTransition.
    if (transition == null) {
      //直接传入工厂类
      transition = new ViewPropertyTransition<>(transitionFactory);
    }

    return transition;
  }
}
