/*
 * Koin module that wires the app's objects. A single Api bean is built by Retrofit: Gson parses
 * the JSON, and the coroutine call adapter makes each call return a Deferred. Each of the three
 * view models receives that Api through get().
 */
package ixsaza.cu.myapplication.di

import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import ixsaza.cu.myapplication.R
import ixsaza.cu.myapplication.api.Api
import ixsaza.cu.myapplication.viewmodel.DetailViewModel
import ixsaza.cu.myapplication.viewmodel.HomeViewModel
import ixsaza.cu.myapplication.viewmodel.TutosViewModel
import org.koin.dsl.module.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Api is made once, on the base URL of the api_url setting; each view model gets it.
 */
val appModule = module {
    bean {
        // get<Context>() needs a Context registered with Koin when it starts; without one,
        // building the Api fails.
        Retrofit.Builder()
                .baseUrl(get<Context>().getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(Api::class.java)
    }
    // get() resolves the constructor argument by type, here the Api bean above.
    viewModel { HomeViewModel(get()) }
    viewModel { TutosViewModel(get()) }
    viewModel { DetailViewModel(get()) }
}
