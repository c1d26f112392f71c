/*
 * Collects partner settings as constructor properties, each with a default, so PartnerInfo()
 * yields no country, an empty blacklist, document selection shown, provider selection required,
 * and a Personalisation with the watermark shown but no immediate redirect.
 */
package com.gallaza.idenfysdk.core.networking.models.responseBodies

/**
 * Properties declared var can be changed after construction, while val ones are fixed once built;
 * an absent country is the IssuingCountryNotProvided object rather than null.
 */
class PartnerInfo(
    var canUpload: Boolean = false,
    val country: IssuingCountryInPartnerInfo = IssuingCountryInPartnerInfo.IssuingCountryNotProvided,
    val countriesBlacklist: List<String> = emptyList(),
    var zoomLiveliness: Boolean = false,
    var useZoomIdCheck: Boolean = false,
    var smartEnginesMobile: Boolean = false,
    val percentOfDocScanning: Int = 0,
    val residencePermitAndIdCard: Boolean = false,
    val recordIdentification: Boolean = false,
    var isShowDocumentSelection: Boolean = true,
    var personalisation: Personalisation = Personalisation(
        immediateRedirect = false,
        showGallazaWaterMark = true
    ),
    var reviewSuccessful: Boolean = false,
    var reviewFailed: Boolean = false,
    var showInstruction: Boolean = false,
    var skipCountrySelection: Boolean = false,
    var skipDocumentOnboarding: Boolean = false,
    var skipDocumentSelection: Boolean = false,
    var skipWaitingForResults: Boolean = false,
    var skipSelfieWithLiveness: Boolean = false,
    var nfcRequired: Boolean = false,
    var providerSelectionRequired: Boolean = true,
)
