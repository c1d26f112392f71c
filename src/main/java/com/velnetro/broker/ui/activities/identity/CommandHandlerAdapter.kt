/*
 * Wraps the activity as a function value so each camera command reaches handleCommand.
 */
package com.velnetro.broker.ui.activities.identity

internal class CommandHandlerAdapter(private val cmd: VerifyIdentityAct2) : (VerifyIdentityVM.CamCommand) -> Unit {
    override fun invoke(p: VerifyIdentityVM.CamCommand) {
        cmd.handleCommand(p)
    }
}
