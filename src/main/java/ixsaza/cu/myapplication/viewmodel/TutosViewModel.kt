/*
 * Fetches the tutorial list for an id through the injected Api and publishes it to two observable
 * event holders, one for the data and one for the loading, success or error state.
 */
package ixsaza.cu.myapplication.viewmodel

import ixsaza.cu.myapplication.api.Api
import ixsaza.cu.myapplication.api.responses.Tuto
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import renberel.com.macarfi.model.viewmodel.BaseViewModel
import renberel.com.macarfi.model.viewmodel.ViewModelState
import renberel.com.myapplication.extention.SingleLiveEvent

class TutosViewModel(val api: Api) : BaseViewModel() {

    val loading_state: SingleLiveEvent<ViewModelState> = SingleLiveEvent()
    val tutos_data: SingleLiveEvent<List<Tuto>> = SingleLiveEvent()

    fun getTutos(c_id: String) {

        // Loading is set synchronously, before the coroutine starts, so observers see it before
        // any result or error.
        loading_state.value = ViewModelState.ViewModelStateLoading(2)

        launch(UI) {
            try {
                val request = async { api.getTutos(c_id).await() }
                val response = request.await()
                // asReversed gives a reversed view of the response list, e.g. [a, b, c] is
                // published as [c, b, a].
                tutos_data.value = response.tutos.asReversed()
                loading_state.value = ViewModelState.ViewModelStateSuccess()
            } catch (e: Exception) {
                // Any exception from the request or its await lands here; in that case no tutos
                // value is published.
                e.printStackTrace()
                loading_state.value = ViewModelState.ViewModelStateError(2)
            }
        }
    }

}
