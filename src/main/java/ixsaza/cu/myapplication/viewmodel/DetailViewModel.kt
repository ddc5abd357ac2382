/*
 * Fetches one detail record by id on the UI coroutine context and publishes it through one-shot
 * live events. The record goes to tuto_data, then a Success state follows. Any exception during
 * the request posts Error(0), and no data is sent.
 */
package ixsaza.cu.myapplication.viewmodel

import ixsaza.cu.myapplication.api.Api
import ixsaza.cu.myapplication.api.responses.Detail
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import renberel.com.macarfi.model.viewmodel.BaseViewModel
import renberel.com.macarfi.model.viewmodel.ViewModelState
import renberel.com.myapplication.extention.SingleLiveEvent

class DetailViewModel(var api: Api) : BaseViewModel() {

     val tuto_data = SingleLiveEvent<Detail>()

     val status_loading = SingleLiveEvent<ViewModelState>()

    fun getDetail(tuto_id: String){
        launch (UI){
            try {

              val detail = async {
                  api.getTuto(tuto_id).await()
              }.await()
                // The data is set before the Success state, so observers receive them in that
                // order.
                tuto_data.value = detail
                status_loading.value = ViewModelState.ViewModelStateSuccess()
            }catch (e: Exception){
                e.printStackTrace()
                status_loading.value = ViewModelState.ViewModelStateError(0)
            }
        }
    }


}
