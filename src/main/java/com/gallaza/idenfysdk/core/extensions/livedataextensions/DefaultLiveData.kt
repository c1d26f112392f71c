package com.gallaza.idenfysdk.core.extensions.livedataextensions

import androidx.lifecycle.MutableLiveData

/**
 * Extension method for MutableLiveDat<T> that helps us initializing the live data
 * with some value more easily
 * Example usage:
 *      val myLiveData = MutableLiveData<Boolean>().default(true)
 */
fun <T> MutableLiveData<T>.default(initialValue: T) = apply { setValue(initialValue) }
