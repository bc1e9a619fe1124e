package com.base.crules;

public final class R {}
