package com.Utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the countries of the top charts from assets/countries.plist: an array of dicts, each
 * with the keys kCountryName and kCountryCode (a lowercase two-letter code).
 */
public class CountryCodeParsing {

	private static final String FILE_NAME = "countries.plist";

	private final Context context;

	public CountryCodeParsing(Context context) {
		this.context = context;
	}

	/**
	 * One map per dict, in file order, holding each of its key/string pairs. An unreadable file
	 * gives the countries read so far.
	 */
	public ArrayList<HashMap<String, String>> getCountryPlistValues() {
		ArrayList<HashMap<String, String>> countries = new ArrayList<HashMap<String, String>>();
		try {
			InputStream in = context.getAssets().open(FILE_NAME);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				HashMap<String, String> country = null;
				String key = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
						.next()) {
					if (event == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						if (tag.equals("dict")) {
							country = new HashMap<String, String>();
						} else if (tag.equals("key")) {
							key = parser.nextText().trim();
						} else if (tag.equals("string") && country != null && key != null) {
							country.put(key, parser.nextText().trim());
							key = null;
						}
					} else if (event == XmlPullParser.END_TAG && parser.getName().equals("dict")
							&& country != null) {
						countries.add(country);
						country = null;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("CountryCodeParsing", e.toString());
		}
		return countries;
	}
}
