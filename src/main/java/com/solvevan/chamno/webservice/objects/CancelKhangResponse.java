/*
 * Posts a form-encoded request when constructed and classifies the reply with two caller-supplied
 * regular expressions. In every outcome it stores a success flag and the text that processString
 * extracts from the reply.
 */
package com.solvevan.chamno.webservice.objects;

import com.solvevan.chamno.webservice.processing.WebserviceProcessing;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CancelKhangResponse {
	boolean result = false;
	String strResult = "";
	
	public CancelKhangResponse(String url, String entityStr, String error, String success, int type) {	
		try {
			String contentType = "application/x-www-form-urlencoded";
			String reply;
			// A type of 0 uses doPostString; any other value uses doPostString_Log.
			if (type == 0)
				reply = (new WebserviceProcessing()).doPostString(url, entityStr, contentType);
			else
				reply = (new WebserviceProcessing()).doPostString_Log(url, entityStr, contentType);

			if(reply.length() > 0){
	            Pattern p_error = Pattern.compile(error);
	            Matcher m_error = p_error.matcher(reply);
	            
	            Pattern p_success = Pattern.compile(success);
	            Matcher m_success = p_success.matcher(reply);
	            
	            // Error is tested first, so a reply matching both patterns counts as a failure.
	            if(m_error.find()){
	            	setResult(false);
	            	setStrResponse(processString(reply));
	            }else if(m_success.find()){
	            	setResult(true);
	            	setStrResponse(processString(reply));
	            }
	            else{
	            	setResult(false);
	            	setStrResponse(processString(reply));
	            }
	        }else{
	        	setResult(false);
	        	setStrResponse(processString(reply));
	        }
		} catch (IOException e) {
			// On an IOException the flag stays false and the text stays empty.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the text between the first "> and the first </, e.g. <string xmlns="x">abc</string>
	 * gives abc; an empty reply makes start 1 and end -1, so substring throws and Error Cancel is
	 * returned.
	 */
	private String processString(String str) {
		String s = "Error Cancel";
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
	
	public void setStrResponse(String str){
		strResult = str;
	}
	
	public String getStrResponse(){
		return strResult;
	}
}
