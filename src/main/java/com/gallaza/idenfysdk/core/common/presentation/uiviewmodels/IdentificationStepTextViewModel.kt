/*
 * Sealed root, so a when over its subclasses needs no else branch.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal sealed class IdentificationStepTextViewModel
