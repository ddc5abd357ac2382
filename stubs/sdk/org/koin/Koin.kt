// Stand-in for Koin (not served here): the module DSL and the lookup of definitions, only as this
// app calls them.
package org.koin.dsl.module

import kotlin.reflect.KClass

/** Definitions by type: a bean is made once, a view model each time a provider asks for one. */
class Module {
    val definitions = HashMap<KClass<*>, () -> Any>()

    inline fun <reified T : Any> bean(noinline create: () -> T) {
        val single = lazy(create)
        definitions[T::class] = { single.value }
    }

    inline fun <reified T : Any> viewModel(noinline create: () -> T) {
        definitions[T::class] = create
    }

    inline fun <reified T : Any> get(): T = Koin.get(T::class)
}

fun module(body: Module.() -> Unit) = Module().apply(body)

object Koin {
    val modules = ArrayList<Module>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: KClass<T>): T {
        val create = modules.mapNotNull { it.definitions[type] }.firstOrNull()
                ?: throw IllegalStateException("No definition found for ${type.java.name}")
        return create() as T
    }
}
