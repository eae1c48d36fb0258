/*
 * Pairs an int key with an optional count and an optional value of type T; each constructor sets
 * the key plus at most one other field, and the rest keep their defaults.
 */
package com.torrelia.framwork.core;

public class ValueHolder<T> {

    /**
     * Stays 0 unless it is set through the two-int constructor or setCount.
     */
    private int count;

    private int key;

    private T value;

    public ValueHolder(int key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public int getKey() {
        return key;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public ValueHolder(int key, int count) {
        this.key = key;
        this.count = count;
    }

    public ValueHolder(int key, T value) {
        this.key = key;
        this.value = value;
    }
}
