/*
 * Maps each logging event type to the tag string it carries in `tag`. Tags are mixed-case
 * spellings of the constant names and can differ in more than case, as with NFCTIMEOUT and
 * "NFCTimeOut". Code matching on tags must therefore use `tag`, not `name`.
 */
package com.gallaza.gallazaSdk.api.logging

enum class GallazaLoggingTypeEnum (val tag:String) {
    CAMERALOG("CameraLog"),
    SPLASHSCREEN("SplashScreen"),
    COUNTRYSELECTION("CountrySelection"),
    DOCUMENTSELECTION("DocumentSelection"),
    LANGUAGESELECTION("LanguageSelection"),
    CONFIRMATION("Confirmation"),
    CAMERASESSION("CameraSession"),
    UPLOADSESSION("UploadSession"),
    IDENTIFICATIONRESULTS("IdentificationResults"),
    NFCSCREEN("NFCScreen"),
    NFCTIMEOUT("NFCTimeOut"),
    NFCREQUIRED("NFCRequired"),
    LEAVINGSDK("LeavingSDK"),
    PROVIDERSELECTION("ProviderSelection"),
    PROVIDERLOGIN("ProviderLogin"),
    ERROREVENT("ErrorEvent")
}
