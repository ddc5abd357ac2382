/*
 * Wraps a WebView so a screen can show an HTML string and follow its page events through one
 * listener. initWebView turns on JavaScript. initListeners replaces the view's WebViewClient and
 * WebChromeClient with ones that forward each event to a WebListener. loadHtml feeds the string
 * in. Call initListeners before loadHtml, or the first page's start, progress, title and finish
 * reach no listener.
 */
package ixsaza.cu.myapplication.webengine

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

interface WebListener {
    fun onNetworkError()
    fun onPageTitle(title: String)
    fun onProgress(progress: Int)
    fun onStart()
    fun onLoaded()
}

class WebEngine(private val webView: WebView, private val activity: Activity) {

    fun initWebView() {
        webView.settings.javaScriptEnabled = true
    }

    /** Hands the web view's page events to the listener. */
    fun initListeners(listener: WebListener) {
        webView.webViewClient = object : WebViewClient() {
            // Each override returns the listener call's Unit, so nothing of the base class
            // behaviour runs.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = listener.onStart()

            override fun onPageFinished(view: WebView, url: String?) = listener.onLoaded()

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) =
                    listener.onNetworkError()
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) = listener.onProgress(newProgress)

            // A missing title is passed on as an empty string, so listeners never get null.
            override fun onReceivedTitle(view: WebView, title: String?) = listener.onPageTitle(title ?: "")
        }
    }

    /** The base URL lets the page's file:///android_asset/ font load. */
    fun loadHtml(html: String) {
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
    }
}
