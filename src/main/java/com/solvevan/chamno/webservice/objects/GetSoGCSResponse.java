/*
 * Posts a request through WebserviceProcessing and reads the XML reply into SoGCSObj records, one
 * for each Table element. The constructor feeds the stream to readXMLObjFromWebservice, whose SAX
 * handler collects element text and copies it into the open record when each field closes. A
 * record joins the list when its Table closes. Every failure path ends with an empty list, never
 * null.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.objects.SoGCSObj;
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

public class GetSoGCSResponse {

	private ArrayList<SoGCSObj> mArrgetSoGCS = null;

	/**
	 * On every path the field is left non-null: the parsed list, or an empty list when POST
	 * returns null or throws IOException.
	 */
	public GetSoGCSResponse(String url, String entityStr, String contentType) {
		try {
			WebserviceProcessing service = new WebserviceProcessing();
			InputStream is = service.POST(url, entityStr, contentType);
			if (is != null) {
				// readXMLObjFromWebservice does not throw, so the stream is closed here after
				// parsing whenever it was obtained.
				mArrgetSoGCS = readXMLObjFromWebservice(new BufferedReader(
						new InputStreamReader(is)));
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mArrgetSoGCS == null)
			mArrgetSoGCS = new ArrayList<SoGCSObj>();

	}

	public ArrayList<SoGCSObj> getmArrgetSoGCS() {
		return mArrgetSoGCS;
	}

	public void setmArrgetSoGCS(ArrayList<SoGCSObj> mArrgetSoGCS) {
		this.mArrgetSoGCS = mArrgetSoGCS;
	}

	private ArrayList<SoGCSObj> readXMLObjFromWebservice(BufferedReader br) {
		ArrayList<SoGCSObj> listNhanObjs = null;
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
			// Only reached when parse finishes; an exception from any record, such as a bad
			// number, skips this, so the method returns an empty list rather than the records read
			// so far.
			listNhanObjs = parser.listNhanObjs;
		} catch (Exception e) {
			Log.d("abc", e.getMessage() + "");
		}
		if (listNhanObjs == null) {
			listNhanObjs = new ArrayList<SoGCSObj>();

		}
		return listNhanObjs;

	}

	/**
	 * jobsValues is the record between a Table start and end tag; builder is reset at every start
	 * tag and collects only the text of the element opened last.
	 */
	class XMLParserWebservice extends DefaultHandler {

		/**
		 * Holds list of parsed objects after the parsing.
		 */
		public ArrayList<SoGCSObj> listNhanObjs;
		/**
		 * Holds the object currently being parsed.
		 */
		SoGCSObj jobsValues = null;

		/**
		 * String builder to hold the parsed data from xml.
		 */
		StringBuilder builder;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Text for one element may come in several pieces, which are joined here; a start tag
			// always sets builder first.
			builder.append(new String(ch, start, length));
		}

		/*
		 * This method is called when XML Begin Document
		 */
		@Override
		public void startDocument() throws SAXException {
			listNhanObjs = new ArrayList<SoGCSObj>();
		}

		/*
		 * This method is called at the end tag of each XML element
		 */
		@Override
		public void endElement(String nsUri, String localName, String qName)
				throws SAXException {

			// Table is compared case-sensitively, the fields ignore case. A field before any Table
			// start finds jobsValues null and throws, which makes the whole result empty.
			if (localName.equals("Table")) {
				listNhanObjs.add(jobsValues);
			} else if (localName.equalsIgnoreCase("MA_SOGCS")) {
				jobsValues.setMA_SOGCS(builder.toString());
			} else if (localName.equalsIgnoreCase("TEN_SOGCS")) {
				jobsValues.setTEN_SOGCS(builder.toString());
			} else if (localName.equalsIgnoreCase("TSO_HDON")) {
				// TSO_HDON must be a plain integer: text such as "" or "3.0" makes Integer.valueOf
				// throw, which ends the parse and leaves an empty list. TSO_TIEN is kept as text,
				// so it has no such limit.
				jobsValues.setTSO_HDON_TON(Integer.valueOf(builder.toString()));
			} else if (localName.equalsIgnoreCase("TSO_TIEN")) {
				jobsValues.setTSO_TIEN_TON(builder.toString());
			}
		}

		/*
		 * This method is invoked when XML element starts start tag
		 */
		@Override
		public void startElement(String document, String localName,
				String qName, Attributes attributes) throws SAXException {

			// A fresh builder at each start tag keeps one field's text from running into the next.
			builder = new StringBuilder();

			// Each Table element starts a new record
			if (localName.equals("Table")) {
				jobsValues = new SoGCSObj();
			}
		}
	}
}
