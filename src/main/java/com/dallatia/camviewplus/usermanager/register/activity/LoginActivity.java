package com.dallatia.camviewplus.usermanager.register.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The user account's sign-in screen. User accounts are off in this build (no account service): nothing starts it. */
public class LoginActivity extends AppCompatActivity {
}
