package com.gallaza.idenfysdk.core.networking.models.responseBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Api response for partner information
 */
class PartnerInfoDTO(
    @SerializedName("canUpload")
    @Expose
    var canUpload: Boolean = false,

    @SerializedName("country")
    @Expose
    val country: String? = null,

    @SerializedName("countriesBlacklist")
    @Expose
    val countriesBlacklist: List<String>? = null,

    @SerializedName("zoomLiveliness")
    @Expose
    var zoomLiveliness: Boolean = false,

    @SerializedName("useZoomIdCheck")
    @Expose
    var useZoomIdCheck: Boolean = false,

    @SerializedName(value = "smartEnginesMobile", alternate = ["mobileAutoDocScanning"])
    @Expose
    var smartEnginesMobile: Boolean = false,

    @SerializedName("docReadingPercentage")
    @Expose
    val percentOfDocScanning: Int = 0,

    @SerializedName("residencePermitAndIdCard")
    @Expose
    val residencePermitAndIdCard: Boolean? = null,

    @SerializedName("recordIdentification")
    @Expose
    val recordIdentification: Boolean = false,

    @SerializedName("showDocumentSelection")
    @Expose
    var isShowDocumentSelection: Boolean = true,

    @SerializedName("personalisation")
    @Expose
    var personalisation: Personalisation?,

    @SerializedName("ReviewSuccessful")
    @Expose
    var reviewSuccessful: Boolean = false,

    @SerializedName("ReviewFailed")
    @Expose
    var reviewFailed: Boolean = false,

    @SerializedName("showInstruction")
    @Expose
    var showInstruction: Boolean = false,

    @SerializedName("skipCountrySelection")
    @Expose
    var skipCountrySelection: Boolean = false,

    @SerializedName("skipDocumentOnboarding")
    @Expose
    var skipDocumentOnboarding: Boolean = false,

    @SerializedName("skipDocumentSelection")
    @Expose
    var skipDocumentSelection: Boolean = false,

    @SerializedName("skipSelfieWithLiveness")
    @Expose
    var skipSelfieWithLiveness: Boolean = false,

    @SerializedName("nfc_required")
    @Expose
    var nfcRequired: Boolean = false,

    @SerializedName("checkUrjanet")
    @Expose
    var checkUrjanet: Boolean = false,
)
