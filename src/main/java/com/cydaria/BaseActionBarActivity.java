package com.cydaria;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens with an action bar (a Toolbar set as the support action bar). */
public class BaseActionBarActivity extends AppCompatActivity {
}
