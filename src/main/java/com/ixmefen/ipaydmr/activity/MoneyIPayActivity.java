/*
 * Shows the IPay transfer screen, wires its back button and hosts the lookup fragment in the
 * container.
 */
package com.ixmefen.ipaydmr.activity;

import android.os.Bundle;

import com.ixmefen.R;

import unnamed.MoneyIPayBackClickListener;
import unnamed.BaseActivity;
import unnamed.IPayMoneyFragment;

/**
 * IPay money transfer entry: hosts IPayMoneyFragment, where the sender's mobile is looked up.
 */
public class MoneyIPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_ipay);
        findViewById(R.id.back).setOnClickListener(new MoneyIPayBackClickListener(this));
        // After a restore the fragment manager brings back the fragment it already held, so adding
        // here again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new IPayMoneyFragment()).commit();
        }
    }
}
