/*
 * Declares an Activity subclass with no members of its own, so it behaves as a plain Activity.
 */
package com.callanix.android.ui;

import android.app.Activity;

public class UserIdentificationActivity extends Activity {
}
