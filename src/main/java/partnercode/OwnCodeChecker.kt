package partnercode

import app.storage.PersistentStorage

/**
 * Tells whether a partner code is the user's own referral code (kept as "referral_code" when the user logs in):
 * a user cannot be linked to himself as a partner.
 */
class OwnCodeChecker(private val storage: PersistentStorage) {

    fun isOwnCode(code: String): Boolean {
        val own = storage.read(REFERRAL_CODE_KEY)
        return !own.isNullOrBlank() && own.trim().equals(code.trim(), ignoreCase = true)
    }

    private companion object {
        const val REFERRAL_CODE_KEY = "referral_code"
    }
}
