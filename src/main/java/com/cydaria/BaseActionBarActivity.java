package com.cydaria;

import com.cydaria.components.LocaleAppCompatActivity;

/**
 * Base of the app's action-bar screens: an AppCompat activity that loads the options and applies the
 * chosen locale before it is created.
 */
public class BaseActionBarActivity extends LocaleAppCompatActivity {
}
