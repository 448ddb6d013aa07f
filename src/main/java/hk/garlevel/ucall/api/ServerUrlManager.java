package hk.garlevel.ucall.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Keeps the info-server list as "host:port" strings, with the default first and then those saved
 * under "InfoServerUrl". Tracks the current entry and the last good one, so a full rotation can be
 * detected.
 */
public final class ServerUrlManager
{
	private String currentUrl = "";
	private int currentIndex = 0;
	private String serverUrlList = "";
	private String lastSucUrl = "";
	/**
	 * Set by switchToNextUrl. commitCurrentUrl writes only while this is true.
	 */
	private boolean pendingSave = false; // have not save current url index
	private List serverUrls = new ArrayList();  
	private SharedPreferences prefs;
	
	// This is the default url if no other url available, read from SharedPreferences before fallback to this one.
	private static final String DEFAULT_URL = "203.0.113.176:9500";
	
	public boolean enabled = false;
	
	public ServerUrlManager(Context parent)
	{
		prefs = parent.getSharedPreferences("InfoServerUrl", Context.MODE_PRIVATE);
		
		serverUrlList = prefs.getString("serverUrlList", "");
		
		currentUrl = prefs.getString("curServerUrl", "");
		
		if(currentUrl.length() == 0)
		{
			// Not exist in storage, use default
			currentUrl = DEFAULT_URL;
		}
		// At start-up the stored current url counts as the last good one.
		lastSucUrl = currentUrl;
		
		rebuildUrlList();
	}
	
	/***
	 * Save a new list to the store and rebuild the in-memory list.
	 * @param newUrlList
	 */
	private void saveServerUrlList(String newUrlList)
	{
		serverUrlList = newUrlList;
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("serverUrlList", serverUrlList);
		editor.commit();
		
		// Update in-memory url array
		rebuildUrlList();
	}
	
	/***
	 * Rebuild in-memory array. Read default url and the json encoded from the store. 
	 * If saved/current url does not exist in the list, use default one.
	 */
	private void rebuildUrlList()
	{
		// Index 0 always holds DEFAULT_URL, so the list is never empty and get(0) always exists.
		serverUrls.clear();
		// At first, add the default url, saved/current one will be set if exist
		serverUrls.add(DEFAULT_URL);
		
		try
		{
			JSONArray serverUrlArray = null;
			if(serverUrlList.length() > 0)
			{
				serverUrlArray = new JSONArray(serverUrlList);
				
				for (int i = 0; i < serverUrlArray.length(); i++)
				{						
					// Surrounding blanks and quote characters are removed. Empty entries and
					// duplicates, including the default, are skipped, and first-seen order is
					// kept.
					String server = serverUrlArray.getString(i).trim().replace("\"", ""); ;
					if(server.length() > 0)
					{
						// Check whether already exist, check default url is also ok
						boolean exists = false;
						for(int j = 0; j < serverUrls.size(); j++)
						{
							if(((String) serverUrls.get(j)).equals(server))
							{
								exists = true;
								break;
							}
						}
						if(!exists)
						{
							serverUrls.add(server);
						}
					}						
				}
			}			
		} catch (Exception e1)
		{
			// Keep the urls parsed so far
		}

		selectCurrentIndex();
	}
	
	/**
	 * Points currentIndex at currentUrl. If currentUrl is no longer listed, falls back to index 0
	 * and persists it as both current and last good url.
	 */
	private void selectCurrentIndex()
	{
		boolean isFind = false;
		for(int i = 0; i < serverUrls.size(); i++)
		{
			String url = (String)serverUrls.get(i);
			if(currentUrl.equals(url))
			{
				currentIndex = i;
				isFind = true;
				break;
			}
		}
		if(!isFind)
		{
			currentUrl = (String) serverUrls.get(0);
			currentIndex = 0;

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("curServerUrl", currentUrl);
			editor.commit();
			
			lastSucUrl = currentUrl;
		}
	}
	
	/***
	 * Reset to default infoserver url
	 */
	public void resetToDefault()
	{
		currentUrl = DEFAULT_URL;
		lastSucUrl = currentUrl;
		// Clearing the saved list leaves only the default, which rebuild then finds at index 0.
		saveServerUrlList("");
	}
	
	/***
	 * Get current url
	 * @return current url
	 */
	public String getCurrentUrl()
	{
		return currentUrl;
	}
	
	/***
	 * Commit current url into store after successfully connected to it for future use
	 */
	public void commitCurrentUrl()
	{
		if(pendingSave)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("curServerUrl", currentUrl);
			editor.commit();
			
			lastSucUrl = currentUrl;
			pendingSave = false;
		}
	}
	
	/***
	 * Switch to a new url, return true if switched. Note that this only switched in-memory url, 
	 * it will not be saved in the storage until commit.
	 * @return true if switched, false means that the loop has been a full round
	 */
	public boolean switchToNextUrl()
	{
		// Now the index points to current one, switch
		if(serverUrls != null && serverUrls.size() != 0)
		{
			// Wraps to 0 after the last entry, e.g. with 3 urls index 2 moves to 0.
			if(currentIndex >= serverUrls.size() - 1)
			{
				// Loop to the first one
				currentIndex = 0;
				currentUrl = (String)serverUrls.get(currentIndex);
			}
			else
			{
				currentIndex++;
				currentUrl = (String)serverUrls.get(currentIndex);
			}
			pendingSave = true;
			
			// Has gone a full round?
			return !lastSucUrl.equals(currentUrl);
		}
		return false;
	}
	
	public int refreshServerUrls()
	{
		// Returns 0 after saving a fetched list and 1 when the call fails, the array is absent or
		// empty, or processing throws.
		ServerListResp resp = new ServerListRequest().getServerList(new String[]{"infoserver"});
		
		if("success".equals(resp.resultCode))
		{
			if(resp.infoServerArray != null)
			{
				int size = resp.infoServerArray.length();
				try
				{
					if(size > 0)
					{
						JSONArray jsonArray = new JSONArray();
						for (int i = 0; i < resp.infoServerArray.length(); i++)
						{
							String tmp = resp.infoServerArray.getString(i).toLowerCase();
							// Only entries containing "http:" are kept. They are lowercased, then
							// "http:" and quotes are removed.
							if(tmp.indexOf("http:") >= 0 )
							{
								tmp = tmp.trim().replace("http:", "").replace("\"", "");
								
								jsonArray.put(tmp);
							}
						}

						saveServerUrlList(jsonArray.toString());
						
						// Switch to the first one after successfully fetched the latest list, try to connect to the first one.
						currentUrl = (String) serverUrls.get(0);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("curServerUrl", currentUrl);
						editor.commit();	

						lastSucUrl = currentUrl;
						currentIndex = 0;
						
						return 0;
					}
				} catch (Exception e)
				{
					// Report failure below
				}			
			}
		}
		return 1;
	}
}
