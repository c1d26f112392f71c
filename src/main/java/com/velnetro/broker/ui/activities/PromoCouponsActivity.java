package com.velnetro.broker.ui.activities;

import android.os.Bundle;

import com.velnetro.broker.R;

/**
 * Promo coupons (bonus menu). The app has no coupon request yet: the screen shows its title and that the user
 * has no coupons.
 */
public class PromoCouponsActivity extends InjectableActivity {

    @Override
    public int getTitleRes() {
        return R.string.promo_coupons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_coupons);
    }
}
