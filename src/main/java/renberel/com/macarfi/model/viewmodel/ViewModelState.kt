/*
 * Sealed set of states read by handleStatusObserver; Loading and Error carry an Int, Success an
 * optional message and Retry a string.
 */
package renberel.com.macarfi.model.viewmodel

sealed class ViewModelState {
    data class ViewModelStateLoading(var text: Int): ViewModelState()
    data class ViewModelStateSuccess(var message: String = ""): ViewModelState()
    data class ViewModelStateError(var text: Int): ViewModelState()
    data class ViewModelStateRetry(var text: String): ViewModelState()
}
