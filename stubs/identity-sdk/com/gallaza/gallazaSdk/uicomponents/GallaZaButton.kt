// Stand-in for the identity SDK's button view (absent from the tree), as the camera-permission layout holds it.
package com.gallaza.gallazaSdk.uicomponents

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class GallaZaButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
