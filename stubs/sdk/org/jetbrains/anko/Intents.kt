// Stand-in for Anko's intentFor (not served here).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/** An Intent for T with each pair as an extra: an Int, or a String that may be null. */
inline fun <reified T : Activity> Context.intentFor(vararg params: Pair<String, Any?>): Intent {
    val intent = Intent(this, T::class.java)
    params.forEach { (key, value) ->
        if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String?)
    }
    return intent
}
