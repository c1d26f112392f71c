package app.verification

import android.content.Context
import android.util.Log
import com.velnetro.broker.utils.PreferenceHelper
import com.google.gson.m_2
import com.google.gson.p_2
import fcfiles.FileStore

object VerificationStateStore {
    fun loadState(cntx: Context, fcFiles: FileStore): VerifyStateStore {
        val json = PreferenceHelper.getStringPref(cntx, "Vrf_State", "")
        return try {
            if (json.isNotEmpty()) {
                VerifyStateStore.fromJson(json, fcFiles)
            } else {
                VerifyStateStore(fcFiles)
            }
        } catch (pe: p_2) {
            Log.e("FC_", "Error while read Verification status from preferences", pe)
            VerifyStateStore(fcFiles)
        } catch (je: m_2) {
            Log.e("FC_", "Error while read Verification status from preferences", je)
            VerifyStateStore(fcFiles)
        }
    }
}
