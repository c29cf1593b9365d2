/*
 * Posts form-encoded parameters and classifies the reply with two caller-supplied regular
 * expressions. A match of error means failure; otherwise a match of success means success, and a
 * match of neither means failure. A type of 0 sends through doPostString and any other value
 * through doPostString_Log. The response text is the part between the first "\">" and the first
 * "</", or the caller's timeout message when the reply is empty.
 */
package com.solvevan.chamno.webservice.objects;

import com.solvevan.chamno.webservice.processing.WebserviceProcessing;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendKhangResponse {
	boolean result = false;
	String strResult = "";
	String strTimeout;

	public SendKhangResponse(String url, String nameParams, String error, String success, String error_Timeout, int type) {
		// Stored first because processString reads it when the reply is empty.
		this.strTimeout = error_Timeout;
		try {
			String contentType = "application/x-www-form-urlencoded";
			String reply = "";
			if (type == 0){
				reply = new WebserviceProcessing().doPostString(url,nameParams, contentType);
			}else{
				reply = new WebserviceProcessing().doPostString_Log(url,nameParams, contentType);
			}

			if (reply.length() > 0){
				Pattern p_error = Pattern.compile(error);
				Matcher m_error = p_error.matcher(reply);

				Pattern p_success = Pattern.compile(success);
				Matcher m_success = p_success.matcher(reply);

				if(m_error.find()){
					setResult(false);
					setStrResponse(processString(reply));
				}else{
					if(m_success.find()){
						setResult(true);
						setStrResponse(processString(reply));
					}else{
						setResult(false);
						setStrResponse(processString(reply));
					}
				}
			}else{
				setResult(false);
				setStrResponse(processString(reply));
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private String processString(String str) {
		String s = "Error Service!!!";
		if(str.length()>0){
			try {
				int start = str.indexOf("\">") + 2;
				int end = str.indexOf("</");
				s = str.substring(start, end);
			} catch (Exception e) {
				// The constructor sets the result before calling this, so a failed extraction here
				// overrides a success that was just recorded.
				setResult(false);
			}
		}else{
			s = strTimeout;
		}

		return s;
	}

	public boolean isSucess() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setStrResponse(String str) {
		this.strResult = str;
	}

	public String getStrResponse() {
		return strResult;
	}
}
