// Stand-in for the identity SDK's dp-to-pixel helper (absent from the tree), as CustomViewHolder calls it.
package com.gallaza.idenfysdk.core.utils.ui;

import android.content.res.Resources;

public final class DpToPixelConverter {
    private DpToPixelConverter() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
