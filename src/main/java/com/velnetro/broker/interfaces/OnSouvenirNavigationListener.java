package com.velnetro.broker.interfaces;

import com.velnetro.broker.models.SouvenirModel;

import java.util.ArrayList;

/** The souvenir shop lists: a souvenir opened, or the cart to order. */
public interface OnSouvenirNavigationListener {
    void onNavigationClick(SouvenirModel souvenir);

    void onOrderClick(ArrayList<SouvenirModel> cart);
}
