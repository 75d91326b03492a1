package com.cydaria;

import com.cydaria.components.LocaleAppCompatActivity;

/**
 * Base of the app's screens with an action bar (a Toolbar set as the support action bar). As the app's other
 * screens, it reads the options file first and shows the language chosen in the settings.
 */
public class BaseActionBarActivity extends LocaleAppCompatActivity {
}
