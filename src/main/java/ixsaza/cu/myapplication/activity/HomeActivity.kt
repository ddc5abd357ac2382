/*
 * Shows a list of countries from HomeViewModel and opens TutosActivity for the tapped one with a
 * shared-element transition. onCreate sets the window flags, binds the toolbar and RecyclerView,
 * and registers observers on the model's loading status and country list. Only then does it ask
 * the model to load the list. Each new list is submitted to HomeAdapter and replays the
 * right-slide layout animation. Any options-menu item starts an app-invite flow.
 */
package ixsaza.cu.myapplication.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v4.app.ActivityOptionsCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.google.android.gms.appinvite.AppInviteInvitation
import com.ixronix.wpnews.utility.ExtraAdsManager
import ixsaza.cu.myapplication.R
import ixsaza.cu.myapplication.adapter.HomeAdapter
import ixsaza.cu.myapplication.api.responses.Result
import ixsaza.cu.myapplication.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.activity_main2.*
import renberel.com.myapplication.extention.setToolbarFont
import org.jetbrains.anko.intentFor
import org.koin.android.architecture.ext.viewModel

class HomeActivity : BaseActivity() {

    val model: HomeViewModel by viewModel()

    /**
     * Each item's tag must be a Result. The extra keys are COUNTRY_NAME, COUNTRY_URL and COUNTRY_ID
     * from TutosActivity.
     */
    val adapter = HomeAdapter {
        val country = it.tag as Result
        // The imageView3 inside the tapped row becomes the shared element named "share", which
        // TutosActivity gives to its header image; the !! throws if a row lacks that view.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, it.findViewById<ImageView>(R.id.imageView3)!!, "share")


        startActivity(
                intentFor<TutosActivity>(
                        COUNTRY_NAME to country.name,
                        COUNTRY_URL to country.image2,
                        COUNTRY_ID to country.countryId
                ), options.toBundle())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        initViews()
        initObservers()
        // Loading is requested only after the observers are registered, so both the loading status
        // and the resulting list reach this screen.
        model.getPaises()
    }

    private fun initObservers() {
        // The first lambda shows the avi indicator, animated by a delayed transition on content,
        // and the second hides it; the two remaining handlers are empty.
        model.handleStatusObserver(this, model.status_loading, {
            TransitionManager.beginDelayedTransition(content)
            avi.visibility = View.VISIBLE
        }, {
            avi.visibility = View.INVISIBLE
        }, {}, {})

        model.paises_data.observe(this, Observer {
            adapter.submitList(it)
            // Replays the layout animation set in initViews each time a new list arrives.
            rv.scheduleLayoutAnimation()
        })

    }


    private fun initViews() {
        setSupportActionBar(toolbar)
        setToolbarFont(toolbar, "prototype.ttf")
        rv.adapter = adapter
        rv.layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_right)

        ExtraAdsManager.rate(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // Every menu item, whatever its id, launches the invite builder with request code 23, and
        // the item is reported as handled.
        startActivityForResult(AppInviteInvitation.IntentBuilder(getString(R.string.share))
                .setMessage(getString(R.string.splash_msg))
                .setDeepLink(Uri.parse("https://invite.example/share"))
                .setCallToActionText(getString(R.string.install))
                .build(), 23)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
