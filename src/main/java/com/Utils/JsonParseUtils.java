/*
 * Reads a JSON feed whose feed.entry array holds one object per item and builds a Top100Model for
 * each one. Each model gets its name, every image URL, the artist, the release date, the id and,
 * when present, the item count. The method returns null only when the JSON itself is null.
 */
package com.Utils;

import com.Database.Top100Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public  class JsonParseUtils
{
	public static ArrayList<Top100Model> parseJsonOfSongs(JSONObject json)
	{
		ArrayList<Top100Model> listVideos=null;
		// With non-null input the list always exists, so callers get an empty list rather than
		// null when the entry array is empty.
		if(json !=null)
		{
			listVideos=new ArrayList<Top100Model>();
			try {
				// A missing key or a wrong type in any entry throws to the outer catch and ends
				// the loop. Models added before that entry stay in the returned list.
				JSONArray jsonarray=json.getJSONObject("feed").getJSONArray("entry");
				int len=jsonarray.length();
				for(int i=0;i<len;i++)
				{
					Top100Model model=new Top100Model();
					String name=jsonarray.getJSONObject(i).getJSONObject("im:name").getString("label");
					model.setName(name);
					JSONArray images=jsonarray.getJSONObject(i).getJSONArray("im:image");
					ArrayList<String> imageurls=new ArrayList<String>();
					for(int j=0;j<images.length();j++)
					{
						imageurls.add(images.getJSONObject(j).getString("label"));
					}
					model.setImageurls(imageurls);
					String artist=jsonarray.getJSONObject(i).getJSONObject("im:artist").getString("label");
					model.setArtist(artist);
					String releaseDate=jsonarray.getJSONObject(i).getJSONObject("im:releaseDate").getJSONObject("attributes").getString("label");
					model.setReleaseDate(releaseDate);
					String id=jsonarray.getJSONObject(i).getJSONObject("id").getJSONObject("attributes").getString("im:id");
					model.setId(id);
					// The item count is optional, so its own catch lets the entry still be added
					// without a song count.
					try{
						String count=jsonarray.getJSONObject(i).getJSONObject("im:itemCount").getString("label");
						model.setSongCount(count);
					}catch(Exception e){}
					listVideos.add(model);
				}
			}catch (Exception e) {}

		}
		return listVideos;

	}
}
