/*
 * A Gson model for one tutorial entry with a recipe id, a name and an image string for Picasso.
 */
package ixsaza.cu.myapplication.api.responses

import com.google.gson.annotations.SerializedName

data class Tuto(
    @SerializedName("recipe_id")
    val recipeId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("image")
    val image: String?
)
