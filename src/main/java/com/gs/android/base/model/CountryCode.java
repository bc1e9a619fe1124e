package com.gs.android.base.model;

/**
 * The default country the server config names (config_default_country); nothing reads its parts.
 */
public class CountryCode {
}
