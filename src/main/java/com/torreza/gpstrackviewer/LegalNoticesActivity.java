package com.torreza.gpstrackviewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LegalNoticesActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the legal layout; the looked-up text view is left unchanged.
        setContentView(R.layout.legal);
        TextView t = (TextView) findViewById(R.id.legal);
    }
}
