/*
 * Confirmation screen with a done button. Both the button and the back key open SouvenirsActivity
 * and finish this screen, so it does not stay on the back stack.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetro.broker.R;

public class SouvenirResponseActivity extends ComponentBaseActivity {
    Button doneButton;

    @Override
    public int getTitleResId() {
        return R.string.souvenirs;
    }

    /**
     * Back goes to the souvenir list instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SouvenirsActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_souvenir_response);

        doneButton = findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(SouvenirResponseActivity.this, SouvenirsActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
