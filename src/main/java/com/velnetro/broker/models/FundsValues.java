/*
 * Holds fixed option lists of strings for fund settings: minimum investments, manager reward
 * percentages, currencies and leverage values. The single INSTANCE exposes them through getters,
 * and the same lists are also reachable as public static fields.
 */
package com.velnetro.broker.models;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FundsValues {
    /**
     * Static fields initialize in textual order, so INSTANCE exists before the lists do; this is
     * fine only because the empty constructor reads none of them.
     */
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

    public static final List<String> minInvestments = CollectionsKt.listOf(new String[]{"10", "50", "100", "1000", "5000"});
    public static final List<String> managerRewards = CollectionsKt.listOf(new String[]{"5%", "10%", "20%", "30%", "40%", "50%"});
    public static final List<String> availableCurrency = CollectionsKt.listOf(new String[]{"USD", "EUR"});
    public static final List<String> leverage = CollectionsKt.listOf(new String[]{"10", "40", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"});
}
