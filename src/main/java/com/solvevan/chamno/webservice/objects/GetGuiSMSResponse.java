/*
 * Sends a message through WebserviceProcessing.doPostSendSMS when constructed and sets the result
 * flag to that call's boolean outcome; the flag defaults to false.
 */
package com.solvevan.chamno.webservice.objects;

import com.solvevan.chamno.webservice.processing.WebserviceProcessing;

public class GetGuiSMSResponse {	
	boolean result = false;
	
	public GetGuiSMSResponse(String bUser, String bPass, String bBrandname, String bMa_KHang, String bSoDT, String bNoidung) {	
		if((new WebserviceProcessing()).doPostSendSMS(bBrandname, bMa_KHang, bSoDT, bNoidung))
			setResult(true);
		else
			setResult(false);
	}
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
}
