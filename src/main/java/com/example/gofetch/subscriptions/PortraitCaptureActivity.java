/*
 * Declares a final subclass of the barcode scanner's CaptureActivity that adds no members or
 * behaviour.
 */
package com.example.gofetch.subscriptions;

import com.journeyapps.barcodescanner.CaptureActivity;

public final class PortraitCaptureActivity extends CaptureActivity {}
