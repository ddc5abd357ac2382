// Stand-in for Google's AppInvite (not served here): the invite Intent with what the caller set.
package com.google.android.gms.appinvite

import android.content.Intent
import android.net.Uri

class AppInviteInvitation {
    class IntentBuilder(title: CharSequence) {
        private val intent = Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE").putExtra("title", title)

        /**
         * The message may be any length here, while the library's builder throws above 100
         * characters.
         */
        fun setMessage(message: CharSequence) = apply { intent.putExtra("message", message) }
        fun setDeepLink(link: Uri) = apply { intent.putExtra("deepLink", link) }
        fun setEmailHtmlContent(html: String) = apply { intent.putExtra("emailHtmlContent", html) }
        fun setEmailSubject(subject: String) = apply { intent.putExtra("emailSubject", subject) }
        fun setCallToActionText(text: CharSequence) = apply { intent.putExtra("callToActionText", text) }
        fun build() = intent
    }
}
