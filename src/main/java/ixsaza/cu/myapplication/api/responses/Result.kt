/*
 * A Gson model for one country entry, where every field is nullable. image is a string, while
 * image2 is a mutable Int that HomeAdapter passes to Picasso as a resource id.
 */
package ixsaza.cu.myapplication.api.responses

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("image2") var image2: Int?,
    @SerializedName("country_id")
    val countryId: String?,
    @SerializedName("num_tutoriales")
    val numTutoriales: Int?
)
