/*
 * A top-level Gson wrapper whose nullable paises field holds the paged country list.
 */
package ixsaza.cu.myapplication.api.responses

import com.google.gson.annotations.SerializedName

data class Paises(
    @SerializedName("paises")
    val paises: Paise?
)
