package com.dallatia.camviewplus.usermanager.register.util

import com.google.gson.Gson
import java.lang.reflect.Type

private val gson = Gson()

/** The object of that type the JSON text describes. */
fun <T> fromJson(json: String, type: Type): T? = gson.fromJson<T>(json, type)

fun toJson(any: Any): String = gson.toJson(any)
