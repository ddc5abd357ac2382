/*
 * Shows one tutorial. The id extra asks DetailViewModel for its data, the observer wraps the
 * returned ingredients HTML in a styled page for WebEngine, and the WebView listener hides the
 * spinner and unlocks the menu. Menu items then print the WebView, share the content through an
 * app invitation email, or close the screen. The shared state is content, set by the observer and
 * read by share, and enable, set by the listener and checked by the menu handler.
 */
package ixsaza.cu.myapplication.activity

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.appinvite.AppInviteInvitation
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.wang.avi.AVLoadingIndicatorView
import ixsaza.cu.myapplication.R
import ixsaza.cu.myapplication.viewmodel.DetailViewModel
import ixsaza.cu.myapplication.webengine.WebEngine
import ixsaza.cu.myapplication.webengine.WebListener
import org.jsoup.Jsoup
import org.koin.android.architecture.ext.viewModel

class DetailActivity : BaseActivity() {

    /**
     * Koin resolves the view model lazily on first access, which happens in onCreate.
     */
    val model: DetailViewModel by viewModel()

    private lateinit var webEngine: WebEngine
    private lateinit var content: String
    /**
     * Stays false until the WebView reports its page loaded; onOptionsItemSelected ignores every
     * item, home included, until then.
     */
    var enable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Flags are set before super.onCreate and setContentView so the window is configured
        // before any content is laid out.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // initViews creates webEngine, which the tuto_data observer uses, so it must run before
        // initObservers.
        initViews()
        initObservers()
        // A missing TUTO_ID extra makes the non-null assertion throw here.
        model.getDetail(intent.getStringExtra(TUTO_ID)!!)
    }


    private fun initObservers() {
        // Only the first callback does anything, showing the spinner; the other three are empty.
        model.handleStatusObserver(this,
                model.status_loading, {
            findViewById<AVLoadingIndicatorView>(R.id.avi)!!.visibility = View.VISIBLE
        }, {}, {}, {})


        model.tuto_data.observe(this, Observer
        {
            // A null emission fails the assertion; content is kept in the field so share can reuse
            // it.
            content = it!!.ingredients
            // Links to one fixed store listing are rewritten to point at this app's own package.
            content = content.replace("https://play.google.com/store/apps/details?id=xpertec.app.internetgratis4g", "https://play.google.com/store/apps/details?id=${packageName}")
            // The page loads the bundled Roboto Light font from assets and caps images at the page
            // width.
            val html = """<html>
<head>
    <meta http-equiv="content-type" content="text/html;" charset="UTF-8">
    <style>
                /** Specify a font named "MyFont",
                and specify the URL where it can be found: */
                @font-face {
                    font-family: "MyFont";
                    src: url('file:///android_asset/roboto_light.ttf');
                }
img{max-width: 100%; width:auto; height: auto;}                body { font-family:"MyFont";text-align:left; line-height: 130%; color: #000000 ;}
				strong {font-family:"MyFont"}
            </style>
</head>
<body>${content}</body>
</html>"""

            webEngine.loadHtml(html)
        }
        )
    }

    fun share() {
        // The template from resources must contain h3#app_name, h4#tuto_name, td#content and
        // a#link, since selectFirst returns null for a missing element and the calls below would
        // then throw.
        val doc = Jsoup.parse(getString(R.string.share_tuto_html))
        doc.selectFirst("h3#app_name").text(getString(R.string.app_name))
        doc.selectFirst("h4#tuto_name").text(intent.getStringExtra(TUTO_NAME))
        // Reads content, which is set only once tuto_data has emitted.
        doc.selectFirst("td#content").html(content)
        doc.selectFirst("a#link").text(getString(R.string.see_more))

        val i = AppInviteInvitation.IntentBuilder(getString(R.string.share_tuto))
                .setMessage(getString(R.string.splash_msg))
                .setDeepLink(Uri.parse("https://links.example/share"))
                .setEmailHtmlContent(doc.html())
                .setEmailSubject(getString(R.string.splash_msg))
                .build()
        // Request code 23; onActivityResult only delegates to super, so the result is not acted
        // on.
        startActivityForResult(i, 23)
    }

    private fun initViews() {

        initWebEngine()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_action_name)
        findViewById<TextView>(R.id.country)!!.text = intent.getStringExtra(TUTO_NAME)

        // The image is a drawable resource id passed as the COUNTRY_URL extra.
        Picasso.with(this).load(intent.getIntExtra(COUNTRY_URL, 0))
                .placeholder(R.drawable.splash_icon).into(findViewById<ImageView>(R.id.imageView4), object :
                Callback {
                override fun onSuccess() {
                    // Both outcomes start the postponed enter transition, so a failed image load
                    // does not hold it back.
                    supportStartPostponedEnterTransition()
                }

                override fun onError() {
                    supportStartPostponedEnterTransition()
                }
            })


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_print, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!enable) return false
        when (item.itemId) {
            R.id.print -> {
                createWebPrintJob()
                return true
            }
            R.id.fav -> {
                share()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                // Falls through to BaseActivity, which calls onBackPressed for any other item.
                return super.onOptionsItemSelected(item)
            }
        }
    }

    fun initWebEngine() {
        webEngine = WebEngine(findViewById<WebView>(R.id.web)!!, this)
        webEngine.initWebView()
        webEngine.initListeners(object : WebListener {
            override fun onNetworkError() {

            }

            override fun onPageTitle(title: String) {

            }

            override fun onProgress(progress: Int) {

            }

            override fun onStart() {
                findViewById<AVLoadingIndicatorView>(R.id.avi)!!.visibility = View.VISIBLE
            }


            override fun onLoaded() {
                findViewById<AVLoadingIndicatorView>(R.id.avi)!!.visibility = View.GONE
                enable = true
            }


        })
    }

    private fun createWebPrintJob() {

        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager

        val printAdapter: PrintDocumentAdapter
        // API 21 and later name the print document after the tutorial; older versions use the
        // no-argument adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = findViewById<WebView>(R.id.web)!!.createPrintDocumentAdapter(intent.getStringExtra(TUTO_NAME)!!)

        } else {
            printAdapter = findViewById<WebView>(R.id.web)!!.createPrintDocumentAdapter()

        }
        // The job name is the app name plus " Print Test", with default print attributes.
        printManager.print(getString(R.string.app_name) + " Print Test", printAdapter, PrintAttributes.Builder().build())


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


}
