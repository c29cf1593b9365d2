/*
 * Posts a form-encoded request when constructed and sets the result flag from the reply text.
 */
package com.solvevan.chamno.webservice.objects;

import com.solvevan.chamno.webservice.processing.WebserviceProcessing;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoiMKResponse {
	boolean result = false;
	
	public DoiMKResponse(String url, String entityStr) {	
		String contentType = "application/x-www-form-urlencoded";
		
		try {
			String reply = (new WebserviceProcessing()).doPostString(url, entityStr, contentType);

			// Any occurrence of true anywhere in the reply counts, e.g. <boolean>true</boolean>
			// sets the flag; on an IOException the flag keeps its false default.
			Pattern p = Pattern.compile("true");
            Matcher m = p.matcher(reply);
            if (m.find()){
            	setResult(true);
            }else{
            	setResult(false);
            }
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
}
