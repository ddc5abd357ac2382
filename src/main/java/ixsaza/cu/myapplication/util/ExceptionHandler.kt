package ixsaza.cu.myapplication.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Keeps the stack trace of an uncaught crash, then lets the handler that was there before end the
 * app. At the next start, register offers the kept trace by e-mail and forgets it.
 */
object ExceptionHandler {

    private const val TRACE = "trace"

    fun register(context: Context, email: String, subject: String) {
        val prefs = context.getSharedPreferences("crash", Context.MODE_PRIVATE)
        prefs.getString(TRACE, null)?.let { trace ->
            prefs.edit().remove(TRACE).commit()
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, trace)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            prefs.edit().putString(TRACE, Log.getStackTraceString(error)).commit()
            previous?.uncaughtException(thread, error)
        }
    }
}
