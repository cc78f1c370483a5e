/*
 * Shows the signup-complete screen and, when Done is tapped, opens the dashboard with this
 * screen's extras and closes itself.
 */
package com.example.kryptoplanet9;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SignupCompleteActivity extends AppCompatActivity {
    TextView btnDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_complete);

        btnDone = findViewById(R.id.btnDone);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                intent.putExtras(getIntent());
                // CLEAR_TOP closes any activities above an existing DashboardActivity in the task
                // instead of stacking another copy; the copied extras pass the user data on.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }
}
