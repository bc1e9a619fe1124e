// Stand-in for Google Play services' API failure: its message is the status code, as "12501: ".
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
