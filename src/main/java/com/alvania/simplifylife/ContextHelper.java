/*
 * One static factory; each call returns a new ContextWrapper, so activities that use it share no
 * wrapper state.
 */
package com.alvania.simplifylife;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Wraps the base context of an activity in attachBaseContext. No setting is changed, so the
 * wrapper passes everything through to base.
 */
public class ContextHelper {

    public static Context wrap(Context base) {
        return new ContextWrapper(base);
    }
}
