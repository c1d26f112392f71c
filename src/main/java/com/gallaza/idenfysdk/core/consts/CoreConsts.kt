package com.gallaza.idenfysdk.core.consts

/**
 * Class that contains all core module useful consts
 */
object CoreConsts{
    val constDocScanningBunleVersion = "V3"
}
