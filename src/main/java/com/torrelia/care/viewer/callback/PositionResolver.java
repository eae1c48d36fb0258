/*
 * Contract that maps a requested int position inside a parent of type T to a resolved int
 * position.
 */
package com.torrelia.care.viewer.callback;

/**
 * 定位解析.
 */
public interface PositionResolver<T> {
    int resolvePosition(T parent, int requestPosition);

}
