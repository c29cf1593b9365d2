/*
 * Posts a request when constructed and turns the XML reply into a list of Kh_HangCatDienObj
 * records with a SAX handler. Each Table element starts a record that is appended at its end tag,
 * and the eight field elements inside it set string fields on that record. A null stream, an
 * IOException from POST or any parse exception leaves an empty list. The getter therefore returns
 * a non-null list unless setmArrgetKh_Hang has stored null.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.webservice.processing.WebserviceProcessing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GetKHangCatDienResponse {
	private ArrayList<Kh_HangCatDienObj> mArrgetKh_Hang = null;
	
	public GetKHangCatDienResponse(String url, String entityStr,
			String contentType) {
		try {		
			InputStream is = (new WebserviceProcessing()).POST(url, entityStr,
					contentType);
			if (is != null) {
				mArrgetKh_Hang = readXMLObjFromWebservice(new BufferedReader(
						new InputStreamReader(is)));
				// Closed after the parse has consumed the stream; if close throws, the parsed list
				// is already stored and is kept.
				is.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (mArrgetKh_Hang == null) {
			// Also reached when POST returns null or throws, so the constructor always leaves a
			// list in place.
			mArrgetKh_Hang = new ArrayList<Kh_HangCatDienObj>();
		}
	}
	
	private ArrayList<Kh_HangCatDienObj> readXMLObjFromWebservice(BufferedReader br){
		ArrayList<Kh_HangCatDienObj> listNhanObjs = null;
		try {
	        InputSource is = new InputSource( br );
	        
	        is.setEncoding("UTF-8");
	        XMLParserWebservice parser = new XMLParserWebservice();
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        SAXParser sp = factory.newSAXParser();
	        XMLReader reader = sp.getXMLReader();
	        // do not resolve external entities from the server response
	        try {
	        	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (Exception ignored) {
	        }
	        reader.setContentHandler(parser);
	        reader.parse(is);
	        
	        // Read only after parse returns normally, so a failure partway through discards the
	        // records already built and the empty list below is returned.
	        listNhanObjs = parser.listNhanObjs;
	    } catch (Exception ex) {
	    	Log.d("abc", ex.getMessage() +"");
	    }
		if(listNhanObjs == null)
			return new ArrayList<Kh_HangCatDienObj>();
		return listNhanObjs;
	}

	class XMLParserWebservice extends DefaultHandler{
		public ArrayList<Kh_HangCatDienObj> listNhanObjs;
		/**
		 * The record being filled; field elements write into the most recently started Table.
		 */
		Kh_HangCatDienObj jobsValues = null;
		StringBuilder builder;
		
		public void startDocument() throws SAXException {
			 listNhanObjs = new ArrayList<Kh_HangCatDienObj>();
	    }
		
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Reset at every start tag so that, at a field's end tag, it holds only that field's
			// text, even when characters delivers that text in several chunks.
			builder=new StringBuilder();
			if(localName.equals("Table")){
				jobsValues = new Kh_HangCatDienObj();
			}
			
		}
		
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Table is matched case-sensitively and field names ignoring case, so MA_KHANG and
			// ma_khang fill the same field; elements not listed are ignored.
			if(localName.equals("Table")){
				listNhanObjs.add(jobsValues);
			}else if(localName.equalsIgnoreCase("MA_KHANG")){
				jobsValues.setMA_KHANG(builder.toString());
			}else if(localName.equalsIgnoreCase("TEN_KHANG")){
				jobsValues.setTEN_KHANG(builder.toString());
			}else if(localName.equalsIgnoreCase("DCHI_KHANG")){
				jobsValues.setDCHI_KHANG(builder.toString());
			}else if(localName.equalsIgnoreCase("ID_HDON")){
				jobsValues.setID_HDON(builder.toString());
			}else if(localName.equalsIgnoreCase("NGAY_LAP_TBAO")){
				jobsValues.setNGAY_LAP_TBAO(builder.toString());
			}else if(localName.equalsIgnoreCase("NGAY_CATDIEN")){
				jobsValues.setNGAY_CATDIEN(builder.toString());
			} else if (localName.equalsIgnoreCase("TIEN_DCAT")) {
				jobsValues.setTIEN_DCAT(builder.toString());
			} else if (localName.equalsIgnoreCase("MA_SOGCS")) {
				jobsValues.setMA_SOGCS(builder.toString());
			}

		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {

			builder.append(new String(ch, start, length));
		}

	}

	public ArrayList<Kh_HangCatDienObj> getmArrgetKh_Hang() {
		return mArrgetKh_Hang;
	}

	public void setmArrgetKh_Hang(ArrayList<Kh_HangCatDienObj> mArrgetKh_Hang) {
		this.mArrgetKh_Hang = mArrgetKh_Hang;
	}
	
}
