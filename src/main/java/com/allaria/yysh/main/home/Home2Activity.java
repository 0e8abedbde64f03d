/*
 * Shows the activity_home2 layout in a plain AppCompatActivity, with no further setup or logic.
 */
package com.allaria.yysh.main.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.allaria.yysh.R;

public class Home2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
    }
}
