/*
 * Callback that receives a scanned URL to act on.
 */
package de.galsator.stappy.content.qrcode;

public interface QRCodeScannerListener {
	void handleScannedUrl(String url);
}
