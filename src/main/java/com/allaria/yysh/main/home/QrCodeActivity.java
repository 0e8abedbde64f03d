package com.allaria.yysh.main.home;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera scanner opened by IntentIntegrator.setCaptureActivity on the home screens; the
 * result returns to their onActivityResult.
 */
public class QrCodeActivity extends CaptureActivity {
}
