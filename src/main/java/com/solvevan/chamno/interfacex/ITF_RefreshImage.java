/*
 * Declares a single callback taking a request code, a result code and an Android Intent.
 */
package com.solvevan.chamno.interfacex;

import android.content.Intent;

public interface ITF_RefreshImage {
	
	public void refreshImage(int requestCode, int code, Intent data);

}
