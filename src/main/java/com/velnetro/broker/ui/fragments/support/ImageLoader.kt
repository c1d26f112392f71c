package com.velnetro.broker.ui.fragments.support

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a remote icon (e.g. a support messenger's logo) into an image view. */
object ImageLoader {
    @JvmStatic
    fun loadImage(activity: Activity?, uri: Uri, target: ImageView) {
        // Glide.with rejects a destroyed activity, so no load is started then or while it
        // finishes.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        Glide.with(activity).load(uri).into(target)
    }
}
