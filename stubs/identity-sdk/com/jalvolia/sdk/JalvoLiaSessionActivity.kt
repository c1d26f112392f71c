// Stand-in for the JalvoLia face-scan session (absent from the tree), with the member OtherLifecycleEventsActivity calls:
// the session result that the face-scan screen returns in its result intent.
package com.jalvolia.sdk

import android.content.Intent

class JalvoLiaSessionActivity {
    companion object {
        const val EXTRA_SESSION_RESULT = "jalvolia.session.result"

        @JvmStatic
        fun getSessionResultFromActivityResult(data: Intent): String? = data.getStringExtra(EXTRA_SESSION_RESULT)
    }
}
