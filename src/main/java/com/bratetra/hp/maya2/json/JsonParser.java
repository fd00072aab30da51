package com.bratetra.hp.maya2.json;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.util.List;

/**
 * Parses a JSON text whose top level is an array, through json-simple; objects come back as Maps,
 * arrays as Lists and numbers as Long or Double.
 */
public class JsonParser {
	/**
	 * A top-level object or scalar throws ClassCastException, not ParseException; the text null
	 * returns null.
	 */
	public static List parse(String json) throws ParseException {
		return (List) new JSONParser().parse(json);
	}
}
