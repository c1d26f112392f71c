package startup

import android.app.Application
import com.jakewharton.threetenabp.AndroidThreeTen

// Initialises the libraries that need the application before first use (ThreeTen's time-zone rules).
object LibraryInitializer {
    fun init(application: Application) {
        AndroidThreeTen.init(application)
    }
}
