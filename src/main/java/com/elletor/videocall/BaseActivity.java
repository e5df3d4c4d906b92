/*
 * Activity base that adds nothing of its own: onCreate only calls through to AppCompatActivity.
 */
package com.elletor.videocall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
