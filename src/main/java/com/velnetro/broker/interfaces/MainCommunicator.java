package com.velnetro.broker.interfaces;

import androidx.fragment.app.Fragment;

/** The activity hosting the older screens' fragments: their title and the next fragment to show. */
public interface MainCommunicator {
    void loadFragment(Fragment fragment);

    void setTitle(String title);
}
