// Stand-in for Firebase remote config (not served here): the defaults from XML; no config server
// can be reached, so a fetch fails and the defaults stay.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.provider.FirebaseInitProvider
import org.xmlpull.v1.XmlPullParser
import java.io.IOException

class FirebaseRemoteConfig private constructor(val context: Context) {
    private val values = HashMap<String, String>()

    /** Reads defaultsMap/entry/key and value. */
    fun setDefaults(xml: Int) {
        val parser = context.resources.getXml(xml)
        var tag: String? = null
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") values[key] = parser.text
            }
        }
    }

    fun setDefaults(defaults: Map<String, Any>) {
        defaults.forEach { (key, value) -> values[key] = value.toString() }
    }

    /**
     * Only "true", in any letter case, gives true here; the library also reads values such as "1",
     * "yes" or "on" as true.
     */
    fun getBoolean(key: String) = values[key]?.toBoolean() ?: false

    fun getString(key: String) = values[key] ?: ""

    /**
     * This fetch always fails, whereas the library's fetch contacts the config server.
     */
    fun fetch(cacheExpirationSeconds: Long): Task<Void> =
            Tasks.forException(IOException("No config server can be reached"))

    fun activateFetched() = false

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val context = FirebaseInitProvider.context!!
            return instance?.takeIf { it.context === context } ?: FirebaseRemoteConfig(context).also { instance = it }
        }
    }
}
