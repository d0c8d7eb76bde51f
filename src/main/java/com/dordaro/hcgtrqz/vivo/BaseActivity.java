package com.dordaro.hcgtrqz.vivo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the splash: its onCreate hands the set-up to doInit().
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInit();
    }

    protected abstract void doInit();
}
