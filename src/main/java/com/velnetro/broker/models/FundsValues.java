package com.velnetro.broker.models;

import b8.p_2;

import java.util.List;

public final class FundsValues {
    public static final FundsValues INSTANCE = new FundsValues();

    public final List<String> getAvailableCurrency() {
        return availableCurrency;
    }

    public final List<String> getLeverage() {
        return leverage;
    }

    public final List<String> getManagerRewards() {
        return managerRewards;
    }

    public final List<String> getMinInvestments() {
        return minInvestments;
    }

    private FundsValues() {
    }

    private static final List<String> minInvestments = p_2.l(new String[]{"10", "50", "100", "1000", "5000"});
    private static final List<String> managerRewards = p_2.l(new String[]{"5%", "10%", "20%", "30%", "40%", "50%"});
    private static final List<String> availableCurrency = p_2.l(new String[]{"USD", "EUR"});
    private static final List<String> leverage = p_2.l(new String[]{"10", "40", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"});
}
