/*
 * Posts form-encoded parameters through doPostString_Log and records whether the reply contains
 * "true" anywhere, along with the text between its first "\">" and its first "</".
 */
package com.solvevan.chamno.webservice.objects;

import com.solvevan.chamno.webservice.processing.WebserviceProcessing;

import java.io.IOException;

public class SendKhangLogResponse {
	boolean result = false;
	String strResult = "";

	public SendKhangLogResponse(String url, String nameParams) {
		String contentType = "application/x-www-form-urlencoded";
		try {
			String reply = new WebserviceProcessing().doPostString_Log(url,nameParams, contentType);
			// This is a plain substring test, so "true" anywhere in the reply, even inside a
			// longer word such as "untrue", counts as success.
			if(reply.contains("true")){
				setResult(true);
				setStrResponse(processString(reply));
			}else{
				setResult(false);
				setStrResponse(processString(reply));
			}
		} catch (IOException ex) {
			// On IOException the result stays false and the response text stays empty.
			ex.printStackTrace();
		}
	}

	/**
	 * For <string xmlns="x">OK</string> the start lands just after "\">" and the end at "</",
	 * giving OK. When no "</" follows the start, substring throws and the default text is
	 * returned.
	 */
	private String processString(String str) {
		String s = "Error Service!!!";
		try {
			int start = str.indexOf("\">") + 2;
			int end = str.indexOf("</");
			s = str.substring(start, end);
		} catch (Exception e) {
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
