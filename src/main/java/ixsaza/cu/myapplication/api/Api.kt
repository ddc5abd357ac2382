/*
 * A Retrofit interface whose calls return coroutine Deferred results for the country list, a
 * country's tutorials and a recipe's detail.
 */
package ixsaza.cu.myapplication.api

import ixsaza.cu.myapplication.api.responses.Detail
import ixsaza.cu.myapplication.api.responses.Paises
import ixsaza.cu.myapplication.api.responses.Tutos

import kotlinx.coroutines.experimental.Deferred

import retrofit2.http.GET
import retrofit2.http.Path

interface Api {
    @GET("listadoPaises/")
    fun getPaises(): Deferred<Paises>

    /**
     * If no id is passed, "16" is used, and the query always asks for the first 40 entries.
     */
    @GET("tutos_pais/{country_id}/?offset=0&limit=40")
    fun getTutos(@Path("country_id") id: String = "16"): Deferred<Tutos>

    @GET("detalle/{recipe_id}/")
    fun getTuto(@Path("recipe_id") id: String = "16"): Deferred<Detail>
}
