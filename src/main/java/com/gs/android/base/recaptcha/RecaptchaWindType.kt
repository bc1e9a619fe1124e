/*
 * Three size levels for the recaptcha window: SMALL, MIDDLE, MAX.
 */
package com.gs.android.base.recaptcha

enum class RecaptchaWindType {
    SMALL, MIDDLE, MAX
}
