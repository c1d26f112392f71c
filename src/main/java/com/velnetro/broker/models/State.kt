/*
 * Sealed request status: idle, in progress, error text, error response body, or success carrying
 * two payloads.
 */
package com.velnetro.broker.models

import okhttp3.ResponseBody

sealed class State {

    class NOP : State()

    class INPROCESS : State()

    class ERORR (val description: String) : State()

    class ERORRBODY (val erBody: ResponseBody) : State()

    class SUCCESS<out T, out R> (val data: T, val data2: R) : State()
}
