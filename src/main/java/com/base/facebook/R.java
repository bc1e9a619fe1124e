package com.base.facebook;

public final class R {}
