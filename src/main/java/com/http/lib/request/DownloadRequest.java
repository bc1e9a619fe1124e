/*
 * Declares a request class that has no fields or methods.
 */
package com.http.lib.request;

public class DownloadRequest {
}
