// Stand-in for the native library "custom_rules" that CustomRules loads (not in the first commit, and
// its token rules can't be had): under Robolectric the class loads without it and hands out no tokens.
package com.base.crules;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.base.crules.CustomRules")
public class ShadowCustomRules {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected Map<String, String> getTokens(HashMap<String, String> info) {
        return null;
    }
}
