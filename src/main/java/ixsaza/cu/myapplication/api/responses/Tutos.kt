/*
 * Gson model of a response whose "tutos" JSON array holds the tutorials.
 */
package ixsaza.cu.myapplication.api.responses

import com.google.gson.annotations.SerializedName

data class Tutos(
    @SerializedName("tutos")
    val tutos: List<Tuto>
)
