/*
 * A Gson model for one page of countries: the total count, the next and previous markers, and the
 * Result entries.
 */
package ixsaza.cu.myapplication.api.responses

import com.google.gson.annotations.SerializedName

data class Paise(
    @SerializedName("count")
    val count: Int?,
    @SerializedName("next")
    val next: Any?,
    @SerializedName("previous")
    val previous: Any?,
    @SerializedName("results")
    val results: ArrayList<Result>
)
