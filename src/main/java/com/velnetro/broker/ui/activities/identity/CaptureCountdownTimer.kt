/*
 * Runs a countdown with one-second ticks that adds one to the activity's retryCount on each tick,
 * then clears timerActive and stops any video still recording.
 */
package com.velnetro.broker.ui.activities.identity

import android.os.CountDownTimer

class CaptureCountdownTimer internal constructor(workTime: Long, private val act: VerifyIdentityAct2) :
    CountDownTimer(workTime, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        act.retryCount += 1
    }

    override fun onFinish() {
        act.timerActive = false
        act.binding.apply {
            if (cameraView.isTakingVideo) {
                cameraView.stopVideo()
            }
        }
    }
}
