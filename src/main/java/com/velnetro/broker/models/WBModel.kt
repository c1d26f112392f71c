package com.velnetro.broker.models

/** The no-deposit bonus list entry: the same model as a welcome bonus (see NDB2024Model.toWBModel). */
typealias WBModel = WelcomeBonusModel
