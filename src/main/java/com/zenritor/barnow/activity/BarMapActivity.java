package com.zenritor.barnow.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The home map. It stays bare until the map screen is written.
 */
public class BarMapActivity extends AppCompatActivity {
}
