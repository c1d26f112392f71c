package com.velnetro.broker.utils;

/**
 * The app's constants (see BrokerConstants, whose nested enums these are); FlowType names the screen a flow
 * started from, passed as the "is_from" extra (the same values as BrokerConstants.ScreenKey).
 */
public abstract class Constants extends BrokerConstants {

    public enum FlowType {
        ACCESS_CODE_FRAGMENT(ScreenKey.ACCESS_CODE_FRAGMENT),
        TOUCH_ID_FRAGMENT(ScreenKey.TOUCH_ID_FRAGMENT),
        REG_STEP4_FRAGMENT(ScreenKey.REG_STEP4_FRAGMENT),
        AUTHORIZATION_FLOW(ScreenKey.AUTHORIZATION_FLOW),
        SAVE_PERSONAL_DATA(ScreenKey.SAVE_PERSONAL_DATA),
        WITHDRAW_FUNDS_ACTIVITY(ScreenKey.WITHDRAW_FUNDS_ACTIVITY),
        DEPOSIT_FUNDS_ACTIVITY(ScreenKey.DEPOSIT_FUNDS_ACTIVITY);

        private final ScreenKey key;

        FlowType(ScreenKey key) {
            this.key = key;
        }

        public String getValue() {
            return key.getValue();
        }
    }
}
