// Stand-in for the identity SDK's entry starter (absent from the tree), as GallazaController calls it: opens the
// SDK's main screen GallazaMainActivity for a result under the caller's request code.
package com.gallaza.gallazaSdk.innersdkinitialization

import android.app.Activity
import android.content.Intent
import com.gallaza.gallazaSdk.core.ui.view.GallazaMainActivity

object GallazaActivityStarter {
    @JvmStatic
    fun start(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, GallazaMainActivity::class.java), requestCode)
    }
}
