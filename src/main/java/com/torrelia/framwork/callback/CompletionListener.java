package com.torrelia.framwork.callback;

/**
 * Marker for a listener told when a start-up step has finished; SplashActivity only holds one.
 */
public interface CompletionListener {
}
