/*
 * Shows the tutorials for the country chosen in HomeActivity and opens DetailActivity for a tapped
 * one. The country id, name and image arrive as intent extras, and the name and image fill the
 * header. The id goes to TutosViewModel.getTutos once the observers on its loading state and
 * tutorial list are registered. The header image carries the "share" transition name so that
 * HomeActivity's shared-element animation lands on it.
 */
package ixsaza.cu.myapplication.activity

import android.arch.lifecycle.Observer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import ixsaza.cu.myapplication.R
import ixsaza.cu.myapplication.adapter.TutosAdapter
import ixsaza.cu.myapplication.viewmodel.TutosViewModel
import kotlinx.android.synthetic.main.activity_tutos.*
import org.jetbrains.anko.intentFor
import org.koin.android.architecture.ext.viewModel

/**
 * These are intent extra keys, written by HomeActivity.
 */
const val COUNTRY_ID = "ci"
const val COUNTRY_URL = "cu"
const val COUNTRY_NAME = "cn"

class TutosActivity : BaseActivity() {
    val model:TutosViewModel by viewModel()

    val adapter = TutosAdapter {
        startActivity(
                intentFor<DetailActivity>(
                        COUNTRY_URL to intent.getIntExtra(COUNTRY_URL, 0),
                        TUTO_ID to it.recipeId,
                        TUTO_NAME to it.name
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutos)

        initViews()
        initObservers()
        // The !! throws if the country id extra is missing or is not stored as a String.
        model.getTutos(intent.getStringExtra(COUNTRY_ID)!!)
    }

    private fun initObservers() {
        model.handleStatusObserver(this,model.loading_state,{
            avi.visibility = View.VISIBLE
        },{
            avi.visibility = View.INVISIBLE

        }, {}, {})
        model.tutos_data.observe(this, Observer {
            adapter.submitList(it)
            rv.scheduleLayoutAnimation()

        })
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_action_name)
        country.text = intent.getStringExtra(COUNTRY_NAME)
        // The image extra is read as an Int, so Picasso loads it as a drawable resource, and
        // splash_icon shows until it loads.
        Picasso.with(this).load(intent.getIntExtra(COUNTRY_URL, 0)).placeholder(R.drawable.splash_icon).into(imageView4, object : Callback {

            // Both callbacks resume the postponed enter transition, so the animation starts
            // whether or not the image loaded.
            override fun onSuccess() {

                supportStartPostponedEnterTransition()
            }

            override fun onError() {
                supportStartPostponedEnterTransition()
            }


        })
        rv.adapter = adapter
        rv.layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_right)

        // transitionName exists only from Lollipop, and its value must match the name HomeActivity
        // passes to makeSceneTransitionAnimation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) imageView4.transitionName = "share"

    }
}
