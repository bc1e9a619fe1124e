/*
 * String tags that tell the share screen which flow to run.
 */
package com.base.twitter;

public class ShareType {
    public static final String CONTENT = "CONTENT";
    public static final String IMAGE_CONTENT = "IMAGE";
}
