package com.base.cachelib;

public final class R {
}
