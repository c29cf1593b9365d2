/*
 * Posts a request through WebserviceProcessing and parses the XML reply into TNVienObj entries,
 * one for each Table element. The constructor passes the stream to readXMLObjFromWebservice, whose
 * SAX handler maps the MA_TNGAN, TEN_TNGAN, THANG and NAM elements onto the open entry and adds it
 * when its Table closes. A null stream, an I/O error or a parse error all give an empty list,
 * never null.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.objects.TNVienObj;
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

public class Get_LoginResponse {

	private ArrayList<TNVienObj> mArrgetLogin = null;
	
	/**
	 * The field is non-null whichever way this ends: parsed entries, or an empty list when POST
	 * returns null or throws IOException.
	 */
	public Get_LoginResponse(String url, String entityStr, String contentType) {
		try {
			WebserviceProcessing service = new WebserviceProcessing();
			InputStream is = service.POST(url, entityStr, contentType);
			if (is != null) {
				// The reader swallows its own exceptions, so the close below runs whenever a
				// stream came back.
				mArrgetLogin = readXMLObjFromWebservice(new BufferedReader(
						new InputStreamReader(is)));
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mArrgetLogin == null)
			mArrgetLogin = new ArrayList<TNVienObj>();

	}
	
	public ArrayList<TNVienObj> getmArrgetLogin() {
		return mArrgetLogin;
	}

	public void setmArrgetLogin(ArrayList<TNVienObj> mArrgetLogin) {
		this.mArrgetLogin = mArrgetLogin;
	}

	private ArrayList<TNVienObj> readXMLObjFromWebservice(BufferedReader br) {
		ArrayList<TNVienObj> listNhanObjs = null;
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
			// Not reached if parse throws, so entries read before an error are lost and an empty
			// list is returned instead.
			listNhanObjs = parser.listNhanObjs;
		} catch (Exception e) {
			Log.d("abc", e.getMessage() + "");
		}
		if (listNhanObjs == null) {
			listNhanObjs = new ArrayList<TNVienObj>();

		}
		return listNhanObjs;

	}
	
	/**
	 * jobsValues is the entry between a Table start and end tag; builder holds the text since the
	 * most recent start tag and is replaced at the next one.
	 */
	class XMLParserWebservice extends DefaultHandler {

		/**
		 * Holds list of parsed objects after the parsing.
		 */
		public ArrayList<TNVienObj> listNhanObjs;
		/**
		 * Holds the object currently being parsed.
		 */
		TNVienObj jobsValues = null;

		/**
		 * String builder to hold the parsed data from xml.
		 */
		StringBuilder builder;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// One element's text may come in several calls, so pieces are appended in order, e.g.
			// "20" then "24" gives "2024".
			builder.append(new String(ch, start, length));
		}

		/*
		 * This method is called when XML Begin Document
		 */
		@Override
		public void startDocument() throws SAXException {
			listNhanObjs = new ArrayList<TNVienObj>();
		}

		/*
		 * This method is called at the end tag of each XML element
		 */
		@Override
		public void endElement(String nsUri, String localName, String qName)
				throws SAXException {

			// Only a Table end adds an entry. A field element before the first Table start finds
			// jobsValues null and throws, which leaves the whole result empty. Values are stored
			// exactly as read, surrounding whitespace included.
			if (localName.equals("Table")) {
				listNhanObjs.add(jobsValues);
			} else if (localName.equalsIgnoreCase("MA_TNGAN")) {
				jobsValues.setMA_TNV(builder.toString());
			} else if (localName.equalsIgnoreCase("TEN_TNGAN")) {
				jobsValues.setTEN_TNV(builder.toString());
			} else if (localName.equalsIgnoreCase("THANG")) {
				jobsValues.setTHANG(builder.toString());
			} else if (localName.equalsIgnoreCase("NAM")) {
				jobsValues.setNAM(builder.toString());
			}

		}

		/*
		 * This method is invoked when XML element starts start tag
		 */
		@Override
		public void startElement(String document, String localName,
				String qName, Attributes attributes) throws SAXException {

			// Reset at every start tag so each field gets only its own text, not text left from
			// earlier siblings.
			builder = new StringBuilder();

			// Each Table element starts a new record
			if (localName.equals("Table")) {
				jobsValues = new TNVienObj();
			}
		}
	}
}
