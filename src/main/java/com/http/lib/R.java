package com.http.lib;

public final class R {
}
