package ixsaza.cu.myapplication

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** The print service, which Android has and Robolectric lacks: it keeps each job handed to it. */
@Implements(PrintManager::class)
class PrintService {
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += printJobName to documentAdapter
        return null
    }

    companion object {
        val jobs = ArrayList<Pair<String, PrintDocumentAdapter>>()
    }
}

/**
 * A web view that, like Android's, finishes each page it is given (unless a test holds pages back)
 * and gives a print adapter for its page.
 */
@Implements(WebView::class)
class HostWebView : ShadowWebView() {
    init {
        if (finishesPages) performSuccessfulPageLoadClientCallbacks()
    }

    @Implementation
    fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
        override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, signal: CancellationSignal?,
                              callback: LayoutResultCallback?, extras: Bundle?) {}

        override fun onWrite(pages: Array<PageRange>?, file: ParcelFileDescriptor?, signal: CancellationSignal?,
                             callback: WriteResultCallback?) {}
    }

    companion object {
        var finishesPages = true
    }
}
