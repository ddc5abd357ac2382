/*
 * A Gson model for a recipe detail response, holding its ingredients text.
 */
package ixsaza.cu.myapplication.api.responses

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("ingredients")
    val ingredients: String
)
