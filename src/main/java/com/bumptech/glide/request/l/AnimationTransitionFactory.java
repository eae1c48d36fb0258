/*
 * Builds view transitions from an Android Animation, given either as a ready instance or as an
 * animation resource id that is loaded against a Context when needed. Both public constructors
 * wrap their argument in a private ViewTransitionAnimationFactory and pass it to the package
 * constructor. build then returns a ViewTransition over that factory, or NoTransition for the
 * cases it skips.
 */
package com.bumptech.glide.request.l;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;

/**
 * @param <R> The type of resource that will be animated.
 */
//基于Animation构建的过渡转换工厂类
public class AnimationTransitionFactory<R> implements TransitionFactory<R> {

  private final ViewTransition.ViewTransitionAnimationFactory animationFactory;
  /**
   * Created on the first build call that needs an animation and returned again by every later such
   * call.
   */
  private Transition<R> transition;

  //直接使用该Animation对象
  public AnimationTransitionFactory(Animation animation){
    this(new InstanceAnimationFactory(animation));
  }

  //使用动画的资源id来获取Animation
  public AnimationTransitionFactory(int animationId) {
    this(new ResourceAnimationFactory(animationId));
  }

  //animationFactory传入一个新构建的ResourceAnimationFactory或InstanceAnimationFactory
  AnimationTransitionFactory(ViewTransition.ViewTransitionAnimationFactory animationFactory) {
    this.animationFactory = animationFactory;
  }

  //dataSource = MEMORY_CACHE时，或 isFirstResource为false时，返回空的过渡效果，
  // 否则返回使用构建时传入的动画工厂的过渡效果
  @Override
  public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
    if ((dataSource == DataSource.MEMORY_CACHE) || !isFirstResource) {
      return NoTransition.get();
    }

    // The transition holds only the factory, so one instance can serve every qualifying request.
    if (transition == null) {
      transition = new ViewTransition<>(animationFactory);
    }
    return transition;
  }

  private static class InstanceAnimationFactory implements ViewTransition.ViewTransitionAnimationFactory {
    private final Animation animation;

    InstanceAnimationFactory(Animation animation) {
      this.animation = animation;
    }

    /**
     * Ignores the context and returns the same Animation object on each call, so every view
     * animated through this factory shares that one instance.
     */
    @Override
    public Animation build(Context context) {
      return animation;
    }
  }


  private static class ResourceAnimationFactory implements ViewTransition.ViewTransitionAnimationFactory {
    private final int animationId;

    ResourceAnimationFactory(int animationId) {
      this.animationId = animationId;
    }

    /**
     * Unlike the instance factory, this inflates a fresh Animation from the resource on each call,
     * using the context it is given.
     */
    @Override
    public Animation build(Context context) {
      //直接从context中根据animationId获取到该Animation对象
      return AnimationUtils.loadAnimation(context, animationId);
    }
  }
}
