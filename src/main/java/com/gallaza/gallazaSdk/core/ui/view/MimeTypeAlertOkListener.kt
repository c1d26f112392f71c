/*
 * Shared dialog button handler that only dismisses the dialog it was clicked on.
 */
package com.gallaza.gallazaSdk.core.ui.view

import android.content.DialogInterface

internal object MimeTypeAlertOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
