/*
 * Builds request URLs for a video feed API by joining strings. Each method returns a URL and makes
 * no request itself. Arguments are pasted in exactly as given, so any escaping, such as
 * StringUtils.checkBlankSpace, must happen before the call.
 */
package com.Utils;

public class QueryUtils {

	// This is to make main fragments queries
	public static String makeQueryMain(String select, String query,int start_searchfrom,int maxValues) 
	{
		// Example: makeQueryMain("viewCount", "cats", 26, 25) ends with
		// q=cats&orderby=viewCount&start-index=26&max-results=25.
		String finalquery="http://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc&q="+query+"&orderby="+select+"&start-index="+Integer.toString(start_searchfrom)+"&max-results="+maxValues;
		return finalquery;
	}

	public static String upLoadersQuery(String upLoaderName) {

		String  query="https://gdata.youtube.com/feeds/api/users/"+ upLoaderName+"/uploads?v=2&alt=jsonc&start-index=1&max-results=25";
		return query;
	}

	public static String standardFeedQuery(String feed) 
	{
		// The region segment is fixed to IN, and each feed returns at most 30 results.
		String  query="https://gdata.youtube.com/feeds/api/standardfeeds/IN/"+ feed+"?v=2&alt=jsonc&start-index=1&max-results=30";
		return query;
	}

	public static String relatedVideos(String title) 
	{
		String  query="https://gdata.youtube.com/feeds/api/videos/"+title+"/related?v=2&alt=jsonc";
		return query;
	}

	public static String userData(String data,String access_token) 
	{
		String querey="https://gdata.youtube.com/feeds/api/users/default/"+data+"?v=2.2&access_token="+access_token+"&alt=jsonc&start-index=1&max-results=25";
		// Subscriptions use API v=2 with alt=json instead of v=2.2 with jsonc, so callers must
		// parse that response differently.
		if(data.equals("subscriptions"))
		{
			querey="https://gdata.youtube.com/feeds/api/users/default/subscriptions?v=2&access_token="+access_token+"&alt=json&start-index=1&max-results=25";
		}
		return querey;

	}

	public static String playListVideos(String playListId, String access_token) 
	{
		String querey="https://gdata.youtube.com/feeds/api/playlists/"+playListId+"?v=2.2&access_token="+access_token+"&alt=jsonc&start-index=1&max-results=25";
		return querey;

	}



}
