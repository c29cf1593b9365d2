/*
 * Posts a request through WebserviceProcessing and builds a list of Kh_HangThayDoiObj records from
 * the XML reply, one for each Table element. The constructor hands the stream to
 * readXMLObjFromWebservice, whose SAX handler copies the text of known child elements into the
 * open record and adds it to its list when the Table closes. Any missing stream, I/O error or
 * parse exception leaves an empty, non-null list.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.objects.Kh_HangThayDoiObj;
import com.solvevan.chamno.webservice.processing.WebserviceProcessing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GetKHangThayDoiResponse {

	private ArrayList<Kh_HangThayDoiObj> mArrgetKh_Hang = null;
	
	/**
	 * The field ends up non-null on every path: a parsed list, or an empty one when POST returns
	 * null or throws IOException.
	 */
	public GetKHangThayDoiResponse(String url, String entityStr, String contentType) {
		try {
			WebserviceProcessing service = new WebserviceProcessing();
			InputStream is = service.POST(url, entityStr, contentType);
			if (is != null) {
				// The reader catches its own exceptions, so the stream is closed whenever it was
				// obtained, unless close itself fails.
				mArrgetKh_Hang = readXMLObjFromWebservice(new BufferedReader(
						new InputStreamReader(is)));
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mArrgetKh_Hang == null)
			mArrgetKh_Hang = new ArrayList<Kh_HangThayDoiObj>();

	}
	
	public ArrayList<Kh_HangThayDoiObj> getmArrgetKh_Hang() {
		return mArrgetKh_Hang;
	}

	public void setmArrgetKh_Hang(ArrayList<Kh_HangThayDoiObj> mArrgetKh_Hang) {
		this.mArrgetKh_Hang = mArrgetKh_Hang;
	}

	private ArrayList<Kh_HangThayDoiObj> readXMLObjFromWebservice(BufferedReader br) {
		ArrayList<Kh_HangThayDoiObj> listNhanObjs = null;
		try {

			InputSource is = new InputSource(br);
			is.setEncoding("UTF-8");

			XMLParserWebservice parser = new XMLParserWebservice();

			/** Parsing the xml data here. */
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser sp = factory.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			reader.setContentHandler(parser);
			// External entities are never loaded
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
						throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});

			reader.parse(is);
			// Skipped when parse throws, so records parsed before an error are discarded and the
			// empty list below is returned.
			listNhanObjs = parser.listNhanObjs;
		} catch (Exception e) {
			Log.d("abc", e.getMessage() + "");
		}
		if (listNhanObjs == null) {
			listNhanObjs = new ArrayList<Kh_HangThayDoiObj>();

		}
		return listNhanObjs;

	}
	
	/**
	 * jobsValues is the record open since the latest Table start tag; builder is recreated at
	 * every start tag, so it holds only the text of the innermost element begun most recently.
	 */
	class XMLParserWebservice extends DefaultHandler {

		/**
		 * Holds list of parsed objects after the parsing.
		 */
		public ArrayList<Kh_HangThayDoiObj> listNhanObjs;
		/**
		 * Holds the object currently being parsed.
		 */
		Kh_HangThayDoiObj jobsValues = null;

		/**
		 * String builder to hold the parsed data from xml.
		 */
		StringBuilder builder;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Text can arrive in several chunks for one element, so it is appended; the start tag
			// that comes first has always set builder.
			builder.append(new String(ch, start, length));
		}

		/*
		 * This method is called when XML Begin Document
		 */
		@Override
		public void startDocument() throws SAXException {
			listNhanObjs = new ArrayList<Kh_HangThayDoiObj>();
		}

		/*
		 * This method is called at the end tag of each XML element
		 */
		@Override
		public void endElement(String nsUri, String localName, String qName)
				throws SAXException {

			// Only a Table end adds a record, so a Table with no known children still adds an
			// object with unset fields. A known field seen before any Table start finds jobsValues
			// null, throws, and makes the whole result empty.
			if (localName.equals("Table")) {
				listNhanObjs.add(jobsValues);
			} else if (localName.equalsIgnoreCase("MA_SOGCS")) {
				jobsValues.setMA_SOGCS(builder.toString());
			} else if (localName.equalsIgnoreCase("MA_KHANG")) {
				jobsValues.setMA_KHANG(builder.toString());
			} else if (localName.equalsIgnoreCase("TEN_KHANG")) {
				jobsValues.setTEN_KHANG(builder.toString());
			} else if (localName.equalsIgnoreCase("DCHI_KHANG")) {
				jobsValues.setDCHI_KHANG(builder.toString());
			} else if (localName.equalsIgnoreCase("SO_DTHOAI")) {
				jobsValues.setSO_DTHOAI(builder.toString());
			} else if (localName.equalsIgnoreCase("EMAIL")) {
				jobsValues.setEMAIL(builder.toString());
			} else if (localName.equalsIgnoreCase("NGAY_TAO")) {
				jobsValues.setNGAY_TAO(builder.toString());
			}
			else if (localName.equalsIgnoreCase("NGUOI_TAO")) {
				jobsValues.setNGUOI_TAO(builder.toString());
			}
			
		}

		/*
		 * This method is invoked when XML element starts start tag
		 */
		@Override
		public void startElement(String document, String localName,
				String qName, Attributes attributes) throws SAXException {

			// Starting a fresh builder here means text between sibling tags never leaks into the
			// next field's value.
			builder = new StringBuilder();

			// Each Table element starts a new record
			if (localName.equals("Table")) {
				jobsValues = new Kh_HangThayDoiObj();
			}
		}
	}
}
