package com.zalritec.viewkingdom.jrtt;

import android.app.Activity;

/**
 * The main screen that the splash leads on to.
 */
public class ZCActivity extends Activity {
}
