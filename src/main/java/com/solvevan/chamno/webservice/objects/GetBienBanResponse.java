/*
 * Posts a request when constructed and turns the XML reply into a list of BienBanObj records with
 * a SAX handler. Each Table element starts a record that is appended at its end tag, and the
 * SO_BBGIAO, NGAY_GIAO, TSO_HDON and TSO_TIEN elements inside it fill that record's fields. A null
 * stream, an IOException from POST or any parse exception leaves an empty list rather than null.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.objects.BienBanObj;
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

public class GetBienBanResponse { 
	private ArrayList<BienBanObj> mArrgetBienBan = null;
	
	public GetBienBanResponse(String url, String entityStr,
			String contentType) {
		try {		
			InputStream is = (new WebserviceProcessing()).POST(url, entityStr,
					contentType);
			if (is != null) {
				mArrgetBienBan = readXMLObjFromWebservice(new BufferedReader(
						new InputStreamReader(is)));
				// The stream is closed only after parsing has consumed it; if close throws, the
				// parsed list is already stored and is kept.
				is.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (mArrgetBienBan == null) {
			mArrgetBienBan = new ArrayList<BienBanObj>();
		}
	}
	
	private ArrayList<BienBanObj> readXMLObjFromWebservice(BufferedReader br){
		ArrayList<BienBanObj> listNhanObjs = null;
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
	        
	        // The list is read only after parse returns normally, so an exception partway through
	        // discards the records already built and an empty list is returned.
	        listNhanObjs = parser.listNhanObjs;
	    } catch (Exception ex) {
	    	Log.d("abc", ex.getMessage() +"");
	    }
		if(listNhanObjs == null)
			return new ArrayList<BienBanObj>();
		return listNhanObjs;
	}
	
	class XMLParserWebservice extends DefaultHandler{
		public ArrayList<BienBanObj> listNhanObjs;
		/**
		 * The record being filled; field elements write into the most recently started Table.
		 */
		BienBanObj jobsValues = null;
		StringBuilder builder;
		
		public void startDocument() throws SAXException {
			 listNhanObjs = new ArrayList<BienBanObj>();
	    }
		
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Reset at every start tag so that, at a field's end tag, it holds only that field's
			// text, even when characters delivers it in several chunks.
			builder=new StringBuilder();
			if(localName.equals("Table")){
				jobsValues = new BienBanObj();
			}
			
		}
		
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Table is matched case-sensitively while the field names below ignore case; any other
			// element is ignored.
			if(localName.equals("Table")){
				listNhanObjs.add(jobsValues);
			}else if(localName.equalsIgnoreCase("SO_BBGIAO")){
				// Integer.valueOf throws NumberFormatException on text such as "12 " with a
				// trailing space, which aborts the whole parse.
				jobsValues.setSO_BBGIAO(Integer.valueOf(builder.toString()));
			}else if(localName.equalsIgnoreCase("NGAY_GIAO")){
				jobsValues.setNGAY_GIAO(builder.toString());
			}else if(localName.equalsIgnoreCase("TSO_HDON")){
				jobsValues.setTSO_HDON(Integer.valueOf(builder.toString()));
			}else if(localName.equalsIgnoreCase("TSO_TIEN")){
				jobsValues.setTSO_TIEN(builder.toString());
			}

		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {

			builder.append(new String(ch, start, length));
		}

	}

	public ArrayList<BienBanObj> getmArrgetBienBan() {
		return mArrgetBienBan;
	}

	public void setmArrgetBienBan(ArrayList<BienBanObj> mArrgetBienBan) {
		this.mArrgetBienBan = mArrgetBienBan;
	}
	
}
