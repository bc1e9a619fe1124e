/*
 * Enumerates the two HTTP request methods, GET and POST.
 */
package com.gs.android.dc.domain.model;

public enum HttpMethod {
    GET,
    POST
}
