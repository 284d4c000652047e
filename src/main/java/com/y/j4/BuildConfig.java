package com.y.j4;

/**
 *自动生成的构建常量类.不要修改!
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
