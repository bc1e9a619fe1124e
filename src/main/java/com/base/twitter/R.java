package com.base.twitter;

public final class R {
    public R() {
    }
}
