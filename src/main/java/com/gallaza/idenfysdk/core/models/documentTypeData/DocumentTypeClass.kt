/*
 * Walks a document flow through a list of CombinedStep, using currentStepPosition as a cursor that
 * starts at -1, before the first step. increaseCurrentStep moves the cursor, and the should*
 * methods read the current or next step name to choose the next view. nextStep is read only after
 * shouldNavigateToResultsView rules out the end of the list.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

internal class DocumentTypeClass(
    val documentTypeEnum: DocumentTypeEnum,
    var combinedStepList: List<CombinedStep>,
    var originalStepList: List<CombinedStep>,
    var currentStepPosition: Int = -1
) {

    /**
     * originalStepList starts as the same list as combinedStepList. setupValuesForCurrentStep
     * never changes it, so it keeps the first list.
     */
    init {
        originalStepList = combinedStepList
    }

    /**
     * Throws IndexOutOfBoundsException while the position is -1 or past the end, so callers must
     * check first.
     */
    val currentStep: String
        get() = combinedStepList[currentStepPosition].name

    val currentCombinedStep: CombinedStep
        get() = combinedStepList[currentStepPosition]

    private val nextStepInteger: Int
        get() = currentStepPosition + 1

    val nextStep: String
        get() = combinedStepList[nextStepInteger].name

    fun shouldSwitchToFaceView(): Boolean {
        // Position -1 is checked first so currentStep is never read before the first step.
        return if (currentStepPosition == -1) {
            true
        } else {
            currentStep != Step.FACE.name
        }
    }

    fun shouldSwitchToDocumentView(): Boolean {
        // Short-circuit order matters: at -1 the later currentStep reads never run.
        return (currentStepPosition == -1
                || currentStep == Step.FACE.name
                || currentStep == Step.NFC.name
                || currentStep == Step.URJANET.name)
    }

    /**
     * With steps [FRONT, BACK, FACE] and the position at 2, nextStepInteger is 3, which equals the
     * size, so the results view comes next.
     */
    fun shouldNavigateToResultsView(): Boolean {
        return nextStepInteger == combinedStepList.size
    }

    fun shouldNavigateToDocumentsView(): Boolean {
        return if (shouldNavigateToResultsView()) {
            false
        } else {
            nextStep != Step.FACE.name
        }
    }

    fun shouldNavigateToDocScanningView(): Boolean {
        // && stops before reading nextStep when the list is finished, which would otherwise throw.
        return !shouldNavigateToResultsView() && (nextStep == Step.FRONT.name || nextStep == Step.BACK.name)
    }

    fun isThisStepIsLast(): Boolean = currentStepPosition + 1 == combinedStepList.size

    fun shouldNavigateToFaceView(): Boolean {
        return if (shouldNavigateToResultsView()) {
            false
        } else {
            nextStep == Step.FACE.name
        }
    }

    fun shouldNavigateToNFCView(): Boolean {
        return if (shouldNavigateToResultsView()) {
            false
        } else {
            nextStep == Step.NFC.name
        }
    }

    /**
     * Resets the cursor to -1, so the next increaseCurrentStep lands on the first step of the new
     * list.
     */
    fun setupValuesForCurrentStep(steps: List<CombinedStep>) {
        currentStepPosition = -1
        combinedStepList = steps
    }

    fun increaseCurrentStep() {
        ++currentStepPosition
    }

    override fun toString(): String {
        return "$currentStepPosition"
    }
}
