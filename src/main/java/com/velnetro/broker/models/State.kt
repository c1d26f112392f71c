package com.velnetro.broker.models

import R8.F_2

sealed class State {

    class NOP : State()

    class INPROCESS : State()

    class ERORR (val description: String) : State()

    class ERORRBODY (val erBody: F_2) : State()

    class SUCCESS<out T, out R> (val data: T, val data2: R) : State()
}
