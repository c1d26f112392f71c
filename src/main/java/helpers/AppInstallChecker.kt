package helpers

/** The same class as apps.AppInstallChecker. */
typealias AppInstallChecker = apps.AppInstallChecker
