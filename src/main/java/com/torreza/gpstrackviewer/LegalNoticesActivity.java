/*
 * Shows the legal layout as the whole screen, with no further logic.
 */
package com.torreza.gpstrackviewer;

import android.app.Activity;
import android.os.Bundle;

public class LegalNoticesActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal);
    }
}
