/*
 * Exposes one shared JSON instance as JsonClient.instance; the class itself cannot be constructed.
 */
package com.gs.android.base.utils

import copy.google.json.JSON

class JsonClient private constructor() {

    private object SingletonHolder {
        val holder = JSON()
    }

    companion object {
        val instance: JSON = SingletonHolder.holder
    }
}
