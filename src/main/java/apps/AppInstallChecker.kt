package apps

import android.content.Context
import android.content.pm.PackageManager

/** Whether an app (a messenger the support screens open) is installed on the device. */
class AppInstallChecker {
    companion object {
        @JvmStatic
        fun isInstalled(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        @JvmStatic
        fun isAppInstalled(context: Context, packageName: String): Boolean = isInstalled(context, packageName)
    }
}
