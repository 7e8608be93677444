/*
 * URL-encodes a query as UTF-8 and returns the input unchanged if encoding throws.
 */
package com.Utils;

import java.net.URLEncoder;

public class StringUtils {
	public static String checkBlankSpace(String query) 
	{
		try 
		{
			query = URLEncoder.encode(query, "UTF-8");
		}catch(Exception e){}
		return query;
	}

}
