/*
 * Runs the phone screen: it hides the action bar and gives the SMS and login text views
 * IndexedClickListener handlers with indices 0 and 1. updateCountdown decrements the shared
 * countdown field and, while it stays positive, shows it on the SMS view and posts an
 * IndexedRunnable to the shared handler one second later.
 */
package com.mx.seldabex;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import callbacks.IndexedClickListener;
import callbacks.IndexedRunnable;

public final class PhoneActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public int countdown;
    public Handler handler = new Handler();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        TextView sms = findViewById(R.id.sms);
        sms.setOnClickListener(new IndexedClickListener(this, 0));
        TextView login = findViewById(R.id.login);
        login.setOnClickListener(new IndexedClickListener(this,1));
    }

    // Counts down once per second on the SMS button and resets it when the count runs out.
    @SuppressLint("") public final void updateCountdown() {
        countdown--;
        // The decrement comes first, so a countdown of 2 shows 1 and reposts, while 1 drops
        // straight to the reset branch.
        if (countdown > 0) {
            TextView sms = findViewById(R.id.sms);
            sms.setText(new StringBuilder("").append(countdown).append("").toString());
            handler.postDelayed(new IndexedRunnable(this, 1), 1000L);
        } else {
            TextView sms = findViewById(R.id.sms);
            sms.setText("");
            sms.setTextColor(Color.WHITE);
        }
    }

    // The countdown and the answers posted to the handler stop with the screen.
    @Override protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
