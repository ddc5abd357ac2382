/*
 * Loads the country list from the API, gives each entry a local flag drawable based on its name,
 * and publishes the list and a load state through one-shot live events. getPaises posts Loading
 * first, then runs the request in an async block on the UI coroutine. That block returns either
 * the Paise object or, on failure, the Unit value of its catch branch. The type check after await
 * then chooses Success with data, or Error(0) with no data.
 */
package ixsaza.cu.myapplication.viewmodel

import ixsaza.cu.myapplication.R
import ixsaza.cu.myapplication.api.Api
import ixsaza.cu.myapplication.api.responses.Paise
import ixsaza.cu.myapplication.api.responses.Result
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import renberel.com.macarfi.model.viewmodel.BaseViewModel
import renberel.com.macarfi.model.viewmodel.ViewModelState
import renberel.com.myapplication.extention.SingleLiveEvent

class HomeViewModel(val api: Api) : BaseViewModel() {

    val paises_data = SingleLiveEvent<ArrayList<Result>>()

    val status_loading = SingleLiveEvent<ViewModelState>()


    fun getPaises() {

        // This is set synchronously before the coroutine starts, so observers see Loading before
        // any result.
        status_loading.value = ViewModelState.ViewModelStateLoading(0)
        try {
            // This outer try only covers starting the coroutine; exceptions thrown inside it are
            // handled by the inner catch.
            launch(UI) {

                var paises = async {
                    try {
                        val result = api.getPaises().await()
                        // Assign a local flag image by the lower-cased country name
                        result.paises!!.results!!.forEach {
                            // Each !! here throws on a missing list or name, and the catch below
                            // turns that into an Error state. Names that match no case keep their
                            // existing image2.
                            when (it.name!!.toLowerCase()) {
                                "estados unidos" -> it.image2 = R.drawable.estados_unidos
                                "united states" -> it.image2 = R.drawable.estados_unidos
                                "mejor vpn android" -> it.image2 = R.drawable.splash_icon
                                "colombia" -> it.image2 = R.drawable.colombia
                                "españa" -> it.image2 = R.drawable.espana
                                "ecuador" -> it.image2 = R.drawable.ecuador
                                "argentina" -> it.image2 = R.drawable.argentina
                                "brasil" -> it.image2 = R.drawable.brasil
                                "brazil" -> it.image2 = R.drawable.brasil
                                "méxico" -> it.image2 = R.drawable.mexico
                                "mexico" -> it.image2 = R.drawable.mexico
                                "chile" -> it.image2 = R.drawable.chile
                                "paraguay" -> it.image2 = R.drawable.paraguay
                                "varios" -> it.image2 = R.drawable.otros_paises
                                "otros" -> it.image2 = R.drawable.otros_paises
                                "bolivia" -> it.image2 = R.drawable.bolivia
                                "perú" -> it.image2 = R.drawable.peru
                                "peru" -> it.image2 = R.drawable.peru
                                "rep. dominicana" -> it.image2 = R.drawable.r_dominicana
                                "guatemala" -> it.image2 = R.drawable.guatemala
                                "nicaragua" -> it.image2 = R.drawable.nicaragua
                                "honduras" -> it.image2 = R.drawable.honduras
                                "india" -> it.image2 = R.drawable.india
                                "italia" -> it.image2 = R.drawable.italia
                                "indonesia" -> it.image2 = R.drawable.indonesia

                            }
                        }
                        // The block's value is result.paises, which can be null; a null fails the
                        // Paise check and also ends in Error.
                        result.paises
                    } catch (e: Exception) {
                        // Because this branch yields Unit, the async result is typed Any? and has
                        // to be type-checked after await.
                        e.printStackTrace()
                    }
                }.await()


                // Only a Paise is posted; after a failure no data is sent and the state becomes Error.
                if (paises is Paise) {

                    // This is the same list whose entries had image2 set above, not a copy.
                    paises_data.value = paises.results
                    status_loading.value = ViewModelState.ViewModelStateSuccess()
                } else status_loading.value = ViewModelState.ViewModelStateError(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            status_loading.value = ViewModelState.ViewModelStateError(0)
        }
    }
}
