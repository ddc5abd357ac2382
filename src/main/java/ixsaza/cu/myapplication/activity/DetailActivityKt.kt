/*
 * Intent extra keys that DetailActivity reads for a tutorial's id and name.
 */
@file:JvmName("DetailActivityKt")

package ixsaza.cu.myapplication.activity

const val TUTO_ID = "tid"
const val TUTO_NAME = "tnm"
