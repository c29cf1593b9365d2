/*
 * Posts a request to a web service and turns its XML reply into a list of Kh_HangObj records. The
 * constructor sends the request through WebserviceProcessing and passes the reply stream to
 * readXMLObjFromWebservice. That method runs a SAX parse driven by the inner XMLParserWebservice
 * handler: each Table element becomes one record, and the text of its child elements fills that
 * record's fields. A failed request or parse is printed or logged rather than thrown, and the
 * stored list is then empty instead of null.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.objects.Kh_HangObj;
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

public class SearchKHangResponse {
    private ArrayList<Kh_HangObj> mArrgetKh_Hang = null;

    /**
     * Does all the work at construction, so when it returns the list holds the parsed records or
     * is empty.
     */
    public SearchKHangResponse(String url, String entityStr, String contentType) {
        InputStream is = null;
        try {
            is = new WebserviceProcessing().POST(url, entityStr, contentType);
            // A null stream skips parsing and leaves the list null until the check below.
            if (is != null) {
                mArrgetKh_Hang = readXMLObjFromWebservice(new BufferedReader(new InputStreamReader(is)));
                is.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Null here means the POST gave no stream or threw IOException. An empty list keeps
        // getmArrgetKh_Hang from returning null, unless setmArrgetKh_Hang later stores null.
        if (mArrgetKh_Hang == null) {
            mArrgetKh_Hang = new ArrayList<Kh_HangObj>();
        }
    }

    public ArrayList<Kh_HangObj> getmArrgetKh_Hang() {
        return mArrgetKh_Hang;
    }

    public void setmArrgetKh_Hang(ArrayList<Kh_HangObj> mArrgetKh_Hang) {
        this.mArrgetKh_Hang = mArrgetKh_Hang;
    }

    /**
     * The handler's list is copied out only after parse returns normally. Any exception, whether
     * malformed XML or a bad number in ID_HDON, therefore discards the records already built and
     * yields an empty list.
     */
    private ArrayList<Kh_HangObj> readXMLObjFromWebservice(BufferedReader br) {
        ArrayList<Kh_HangObj> listNhanObjs = null;
        try {
            InputSource is = new InputSource(br);
            is.setEncoding("UTF-8");
            XMLParserWebservice parser = new XMLParserWebservice();

            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser sp = factory.newSAXParser();

            XMLReader reader = sp.getXMLReader();
            // external entities in the service response are not resolved
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The handler must be attached before parse, since it both builds the records and owns
            // the list read back below.
            reader.setContentHandler(parser);
            reader.parse(is);
            listNhanObjs = parser.listNhanObjs;
        } catch (Exception ex) {
            Log.d("abc", "" + ex.getMessage());
        }
        if (listNhanObjs == null)
            listNhanObjs = new ArrayList<Kh_HangObj>();
        return listNhanObjs;

    }

    class XMLParserWebservice extends DefaultHandler {
        public ArrayList<Kh_HangObj> listNhanObjs;
        StringBuilder builder;
        Kh_HangObj jobsValues = null;

        @Override
        public void startDocument() throws SAXException {
            // A fresh list at each document start means a handler reused for a second parse does
            // not keep the first one's records.
            listNhanObjs = new ArrayList<Kh_HangObj>();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Text is collected per element: resetting at every start means a leaf element's end
            // sees only its own text.
            builder = new StringBuilder();
            if (localName.equals("Table")) {
                jobsValues = new Kh_HangObj();
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (localName.equals("Table")) {
                // A record enters the list only when its Table closes. A field element met before
                // any Table finds jobsValues null, and the resulting NullPointerException ends the
                // parse with an empty result.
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
                // ID_HDON is the only numeric field. Text such as "12a", or digits with
                // surrounding whitespace, makes Integer.valueOf throw NumberFormatException, which
                // aborts the whole parse.
                jobsValues.setID_HDON(Integer.valueOf(builder.toString()));
            } else if (localName.equalsIgnoreCase("TIEN_NOP")) {
                // The element name and setter differ here: TIEN_NOP fills TIEN_NO, and THUE_NOP
                // below fills THUE_NO.
                jobsValues.setTIEN_NO(builder.toString());
            } else if (localName.equalsIgnoreCase("THUE_NOP")) {
                jobsValues.setTHUE_NO(builder.toString());
            } else if (localName.equalsIgnoreCase("SO_TIEN")) {
                jobsValues.setSO_TIEN(builder.toString());
            } else if (localName.equalsIgnoreCase("SO_DTHOAI")) {
                jobsValues.setSO_DTHOAI(builder.toString());
            } else if (localName.equalsIgnoreCase("SO_PHTHU")) {
                jobsValues.setSO_PHTHU(builder.toString());
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // A parser may deliver one text node in several calls, so chunks are appended rather
            // than assigned.
            this.builder.append(new String(ch, start, length));
        }

    }
}
