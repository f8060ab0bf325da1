package com.meizu.cloud.pushsdk.reflect;

// The outcome of a reflective call: whether it succeeded and what it returned.
public class ReflectResult<T> {
    public boolean success;
    public T value;
}
