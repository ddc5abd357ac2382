// Stand-in for Koin's view model delegate (not served here).
package org.koin.android.architecture.ext

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import org.koin.dsl.module.Koin

object KoinFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = Koin.get(modelClass.kotlin)
}

/** The activity's view model, kept by the lifecycle library as long as the activity lives. */
inline fun <reified T : ViewModel> FragmentActivity.viewModel() = lazy {
    ViewModelProviders.of(this, KoinFactory).get(T::class.java)
}
