/*
 * Shows a fixed help screen from its layout. It keeps no state and reads nothing from the intent
 * that starts it.
 */
package com.bradaria.chechenclocks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells how to add the clock widgets to the home screen and how to customise them.
 */
public class instructions extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
    }
}
