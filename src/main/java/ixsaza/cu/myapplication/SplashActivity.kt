/*
 * Splash screen that waits 200 ms after its layout appears, then animates the root
 * ConstraintLayout from its current constraints to those of R.layout.splash2. A handler delay
 * starts the animation. When the animation ends, a transition listener waits another 500 ms,
 * launches HomeActivity and finishes this screen.
 */
package ixsaza.cu.myapplication

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.ChangeBounds
import android.support.transition.Fade
import android.support.transition.Transition
import android.support.transition.TransitionManager
import android.support.transition.TransitionSet
import android.support.v7.app.AppCompatActivity
import android.view.animation.BounceInterpolator
import ixsaza.cu.myapplication.activity.HomeActivity
import org.jetbrains.anko.intentFor

class SplashActivity : AppCompatActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_loading1)
        val originalSet = ConstraintSet()
        originalSet.clone(findViewById<ConstraintLayout>(R.id.root))
        val expandedSet = ConstraintSet().apply {
            load(this@SplashActivity, R.layout.splash2)
        }



        Handler().postDelayed({

            // Because setDuration and addTarget are called on the set itself, they reach its child
            // transitions, so the later 1000 ms duration applies to both and both target textView
            // and textView3; ORDERING_SEQUENTIAL runs the fade before the bouncing bounds change.
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root)!!, TransitionSet()
                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                    .addTransition(Fade(Fade.IN))
                    .setDuration(500)
                    .addTarget(R.id.textView)
                    .addTransition(ChangeBounds().setInterpolator(BounceInterpolator())).setDuration(1000).addTarget(R.id.textView3)
                    .addListener(object : Transition.TransitionListener {
                        override fun onTransitionResume(transition: Transition) {

                        }

                        override fun onTransitionPause(transition: Transition) {

                        }

                        override fun onTransitionCancel(transition: Transition) {

                        }

                        override fun onTransitionStart(transition: Transition) {

                        }




                        override fun onTransitionEnd(transition: Transition) {

                            Handler().postDelayed({
                                startActivity(intentFor<HomeActivity>())
                                // Finishing keeps the splash screen off the back stack.
                                finish()
                            }, 500)

                        }


                    })

            )
            // Must follow beginDelayedTransition, which records the current layout so that
            // applying the new constraints is animated rather than jumping.
            expandedSet.applyTo(findViewById<ConstraintLayout>(R.id.root))

        }, 200)

    }

}
