/*
 * Declares an empty public class with no fields or methods.
 */
package com.base.cachelib.remote;

public class HttpController {
}
