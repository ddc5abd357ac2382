/*
 * Base for view models: holds an Rx CompositeDisposable that is disposed when the ViewModel is
 * cleared, and a helper that routes each ViewModelState posted on a LiveData to one of four
 * callbacks.
 */
package renberel.com.macarfi.model.viewmodel

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel: ViewModel() {

    var disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Dispose is called only if the container is not already disposed.
        if(!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    fun handleStatusObserver(
            owner: LifecycleOwner,
            status: LiveData<ViewModelState>,
            loading: () -> Unit,
            success: () -> Unit,
            error: () -> Unit,
            retry: () -> Unit
    ) {
        // The when covers every subclass of the sealed ViewModelState; a null state matches no
        // branch, so no callback runs.
        status.observe(owner, Observer { state ->
            when(state) {
                is ViewModelState.ViewModelStateLoading -> loading()
                is ViewModelState.ViewModelStateSuccess -> success()
                is ViewModelState.ViewModelStateError -> error()
                is ViewModelState.ViewModelStateRetry -> retry()
            }
        })
    }
}
