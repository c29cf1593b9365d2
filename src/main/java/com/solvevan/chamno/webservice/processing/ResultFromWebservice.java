/*
 * Fetches the login screen's company and power-unit lists by posting form fields, always including
 * the service password, and wraps each reply in its response object. A timeout reaches the
 * response objects as an empty string; other network failures propagate as IOException.
 */
package com.solvevan.chamno.webservice.processing;

import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.webservice.objects.GetCongTyResponse;
import com.solvevan.chamno.webservice.objects.GetDienLucResponse;

import java.io.IOException;

/**
 * The company and power-unit lists for the login screen. The replies are kept as text and parsed
 * by the response objects.
 */
public class ResultFromWebservice {

	public GetCongTyResponse getCongTy() throws IOException {
		String reply = new WebserviceProcessing().doPostString(GlobalVariable.URL_GET_CONG_TY,
				"pass=" + GlobalVariable.SERVICE_PARAM_PASS, GlobalVariable.CONTENTYPE);
		return new GetCongTyResponse(reply);
	}

	public GetDienLucResponse getDienLuc(String maCty) throws IOException {
		String reply = new WebserviceProcessing().doPostString(GlobalVariable.URL_GET_DIEN_LUC,
				"ma_dviqly=" + maCty + "&pass=" + GlobalVariable.SERVICE_PARAM_PASS,
				GlobalVariable.CONTENTYPE);
		return new GetDienLucResponse(reply);
	}
}
