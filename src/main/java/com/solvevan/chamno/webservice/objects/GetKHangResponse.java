/*
 * Posts a request through WebserviceProcessing and turns the XML reply into a list of Kh_HangObj
 * records, one for each Table element. The constructor passes the response stream to
 * readXMLObjFromWebservice, which runs a SAX parse with the inner handler. The handler fills each
 * record from the text of its child elements and keeps finished records in its own list, which is
 * read only after the parse returns. A null stream, an I/O error and a parse exception all end in
 * an empty list rather than null.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.objects.Kh_HangObj;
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

public class GetKHangResponse {

	/**
	 * After the constructor this is never null, unless the setter is later given null.
	 */
	private ArrayList<Kh_HangObj> mArrgetKh_Hang = null;
	
	public GetKHangResponse(String url, String entityStr, String contentType) {
		try {
			WebserviceProcessing service = new WebserviceProcessing();
			InputStream is = service.POST(url, entityStr, contentType);
			if (is != null) {
				// readXMLObjFromWebservice catches every Exception itself, so the close below runs
				// whenever the stream is non-null; only IOExceptions from POST or close reach this
				// catch.
				mArrgetKh_Hang = readXMLObjFromWebservice(new BufferedReader(
						new InputStreamReader(is)));
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Covers a null stream and an IOException thrown by POST, both of which leave the field
		// unset.
		if (mArrgetKh_Hang == null)
			mArrgetKh_Hang = new ArrayList<Kh_HangObj>();

	}
	
	public ArrayList<Kh_HangObj> getmArrgetKh_Hang() {
		return mArrgetKh_Hang;
	}

	public void setmArrgetKh_Hang(ArrayList<Kh_HangObj> mArrgetKh_Hang) {
		this.mArrgetKh_Hang = mArrgetKh_Hang;
	}

	private ArrayList<Kh_HangObj> readXMLObjFromWebservice(BufferedReader br) {
		ArrayList<Kh_HangObj> listNhanObjs = null;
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
			// Reached only when parse completes: if any callback throws part way, this is skipped
			// and records already built are dropped, so one bad row yields an empty list, not a
			// partial one.
			listNhanObjs = parser.listNhanObjs;
		} catch (Exception e) {
			Log.d("abc", e.getMessage() + "");
		}
		if (listNhanObjs == null) {
			listNhanObjs = new ArrayList<Kh_HangObj>();

		}
		return listNhanObjs;

	}
	
	/**
	 * State lives for one parse: startDocument replaces the list, jobsValues is the record open
	 * between a Table start and end tag, and builder holds the text seen since the latest start
	 * tag of any element.
	 */
	class XMLParserWebservice extends DefaultHandler {

		/**
		 * Holds list of parsed objects after the parsing.
		 */
		public ArrayList<Kh_HangObj> listNhanObjs;
		/**
		 * Holds the object currently being parsed.
		 */
		Kh_HangObj jobsValues = null;

		/**
		 * String builder to hold the parsed data from xml.
		 */
		StringBuilder builder;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may split one element's text over several calls, such as "12" then "34", so the
			// text is appended to give "1234" instead of being replaced.
			builder.append(new String(ch, start, length));
		}

		/*
		 * This method is called when XML Begin Document
		 */
		@Override
		public void startDocument() throws SAXException {
			listNhanObjs = new ArrayList<Kh_HangObj>();
		}

		/*
		 * This method is called at the end tag of each XML element
		 */
		@Override
		public void endElement(String nsUri, String localName, String qName)
				throws SAXException {

			// Table is matched case-sensitively, while the field names below ignore case. A field
			// seen before the first Table leaves jobsValues null and throws, which empties the
			// result; a field seen after a Table end writes into the record already added.
			if (localName.equals("Table")) {
				listNhanObjs.add(jobsValues);
			} else if (localName.equalsIgnoreCase("MA_SOGCS")) {
				jobsValues.setMA_SOGCS(builder.toString());
			} else if (localName.equalsIgnoreCase("MA_KHANG")) {
				jobsValues.setMA_KHANG(builder.toString());
			} else if (localName.equalsIgnoreCase("MA_KHTT")) {
				jobsValues.setMA_KHTT(builder.toString());
			} else if (localName.equalsIgnoreCase("TEN_KHANG")) {
				jobsValues.setTEN_KHANG(builder.toString());
			} else if (localName.equalsIgnoreCase("DCHI_KHANG")) {
				jobsValues.setDCHI_KHANG(builder.toString());
			} else if (localName.equalsIgnoreCase("STT")) {
				jobsValues.setSTT(builder.toString());
			} else if (localName.equalsIgnoreCase("LOAI_HDON")) {
				jobsValues.setLOAI_HDON(builder.toString());
			} else if (localName.equalsIgnoreCase("KYTHANGNAM")) {
				jobsValues.setKYTHANGNAM(builder.toString());
			} else if (localName.equalsIgnoreCase("ID_HDON")) {
				// Integer.valueOf throws NumberFormatException on empty or non-numeric text such
				// as "" or "12.5", which aborts the whole parse and yields an empty list.
				jobsValues.setID_HDON(Integer.valueOf(builder.toString()));
			}
			else if (localName.equalsIgnoreCase("TIEN_NO")) {
				jobsValues.setTIEN_NO(builder.toString());
			}
			else if (localName.equalsIgnoreCase("THUE_NO")) {
				jobsValues.setTHUE_NO(builder.toString());
			}
			else if (localName.equalsIgnoreCase("SO_TIEN")) {
				jobsValues.setSO_TIEN(builder.toString());
			}
			else if (localName.equalsIgnoreCase("SO_DTHOAI")) {
				jobsValues.setSO_DTHOAI(builder.toString());
			}
			else if (localName.equalsIgnoreCase("NGAY_DKY")) {
				jobsValues.setNGAY_DKY(builder.toString());
			}
			else if (localName.equalsIgnoreCase("NGAY_CKY")) {
				jobsValues.setNGAY_CKY(builder.toString());
			}
			else if (localName.equalsIgnoreCase("HS_NHAN")) {
				jobsValues.setHS_NHAN(builder.toString());
			}
			else if (localName.equalsIgnoreCase("CHISO_CU")) {
				jobsValues.setCHISO_CU(builder.toString());
			}
			else if (localName.equalsIgnoreCase("CHISO_MOI")) {
				jobsValues.setCHISO_MOI(builder.toString());
			}
			else if (localName.equalsIgnoreCase("SAN_LUONG")) {
				jobsValues.setSAN_LUONG(builder.toString());
			}
			else if (localName.equalsIgnoreCase("SL_THAO")) {
				jobsValues.setSL_THAO(builder.toString());
			}
			else if (localName.equalsIgnoreCase("SO_HO")) {
				jobsValues.setSO_HO(builder.toString());
			}
			else if (localName.equalsIgnoreCase("EMAIL")) {
				jobsValues.setEMAIL(builder.toString());
			}
			else if (localName.equalsIgnoreCase("SO_CONGTO")) {
				jobsValues.setSO_CONGTO(builder.toString());
			}
			else if (localName.equalsIgnoreCase("MA_TRAM")) {
				jobsValues.setGHI_CHU(builder.toString());
			}
			
		}

		/*
		 * This method is invoked when XML element starts start tag
		 */
		@Override
		public void startElement(String document, String localName,
				String qName, Attributes attributes) throws SAXException {

			// Reset at every start tag, so a field's value holds only the text after its own
			// opening tag, and whitespace between a Table tag and its first child is thrown away.
			builder = new StringBuilder();

			// Each Table element starts a new record
			if (localName.equals("Table")) {
				jobsValues = new Kh_HangObj();
			}
		}
	}
}
