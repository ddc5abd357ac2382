// Stand-in for Koin's Android part (not served here): startKoin and the view model delegate.
@file:JvmName("KoinAndroid")

package org.koin.android.ext.android

import android.app.Application
import android.content.Context
import org.koin.dsl.module.Koin
import org.koin.dsl.module.Module
import org.koin.dsl.module.module

/** Starts over with these modules; the application is known to them as their Context. */
fun startKoin(application: Application, modules: List<Module>) {
    Koin.modules.clear()
    Koin.modules += module { bean<Context> { application } }
    Koin.modules += modules
}
