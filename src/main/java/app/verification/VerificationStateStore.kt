/*
 * Restores the verification state saved as JSON under the "Vrf_State" preference. It falls back to
 * a new default store when nothing is saved or the text cannot be parsed.
 */
package app.verification

import android.content.Context
import android.util.Log
import com.velnetro.broker.utils.PreferenceHelper
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import fcfiles.FileStore

object VerificationStateStore {
    fun loadState(cntx: Context, fcFiles: FileStore): VerifyStateStore {
        val json = PreferenceHelper.getStringPref(cntx, "Vrf_State", "")
        return try {
            if (json.isNotEmpty()) {
                // fromJson re-attaches the FileStore, which is never part of the saved JSON.
                VerifyStateStore.fromJson(json, fcFiles)
            } else {
                VerifyStateStore(fcFiles)
            }
        } catch (pe: JsonSyntaxException) {
            Log.e("FC_", "Error while read Verification status from preferences", pe)
            VerifyStateStore(fcFiles)
        } catch (je: JsonParseException) {
            Log.e("FC_", "Error while read Verification status from preferences", je)
            VerifyStateStore(fcFiles)
        }
    }
}
