/*
 * Turns a stored IdentityState into the camera command that VerifyIdentityVM acts on, choosing the
 * command by the state's step type.
 */
package com.velnetro.broker.ui.activities.identity;

import identitysteps.IdentityStep;
import exceptions.UnhandledStepException;
import app.verify.storage.IdentityState;

public abstract class IdentityUiStateMapper {
  public static final VerifyIdentityVM.CamCommand toUiState(IdentityState state) {
    return buildUiState(state);
  }

  private static final VerifyIdentityVM.CamCommand buildUiState(IdentityState state) {
    IdentityStep step = state.getType();
    VerifyIdentityVM.CamCommand command;
    // Both document-photo steps map to SaveRequestCommand and SelfVideo maps to Video, each
    // carrying the step and the path. IDLE maps to the shared DismissCommand.INSTANCE, and any
    // other step throws UnhandledStepException. A null step fails at the switch with
    // NullPointerException.
    switch (step) {
      case DocFrontPhoto:
      case DocBackPhoto:
        command = new VerifyIdentityVM.CamCommand.SaveRequestCommand(state.getType(), state.getPath());
        break;
      case SelfVideo:
        command = new VerifyIdentityVM.CamCommand.Video(state.getType(), state.getPath());
        break;
      case IDLE:
        command = VerifyIdentityVM.CamCommand.DismissCommand.INSTANCE;
        break;
      default:
        throw new UnhandledStepException();
    }
    return command;
  }
}
