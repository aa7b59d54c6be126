package com.dallatia.camviewplus.usermanager.register.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The signed-in user account's settings. User accounts are off in this build (no account service): nothing starts it. */
public class AccountSettingsActivity extends AppCompatActivity {
}
