/*
 * Click callbacks for a number keyboard: one for each digit press, passed as a string, and one for
 * each auxiliary button on either side.
 */
package com.velnetro.broker.interfaces

interface NumberKeyboardListener {
    fun onLeftAuxButtonClicked()
    fun onNumberClicked(number: String)
    fun onRightAuxButtonClicked()
}
