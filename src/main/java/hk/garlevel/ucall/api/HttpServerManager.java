/*
 * Maintains the ordered list of HTTP server addresses and tracks which one is current. The list is
 * three built-in entries followed by a list saved in SharedPreferences. It is rebuilt, and the
 * current address re-checked, whenever the saved list changes. switchToNextServer steps through
 * the list in a ring, commitServerSwitch saves the chosen address for the next start, and
 * fetchServerList replaces the saved list from a server-list reply.
 */
package hk.garlevel.ucall.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class HttpServerManager
{
	private SharedPreferences	spf;
	private String				curServerUrl	= "";
	/**
	 * Position of curServerUrl in serverUrlAll, which switchToNextServer advances.
	 */
	private int					iServerIdx		= 0;
	private String				serverUrlList	= "";
	/**
	 * The address last written to preferences; switchToNextServer reports a change only when the
	 * new address differs from it.
	 */
	private String				lastServerUrl	= "";
	private boolean				bNeedCommit		= false;
	private List				serverUrlAll	= new ArrayList();
	public boolean				ready			= false;
	
	public HttpServerManager(Context ctx)
	{
		// This preferences file is separate from the TCP one.
		spf = ctx.getSharedPreferences("IHttpServerUrl", Context.MODE_PRIVATE);
		serverUrlList = spf.getString("serverUrlList", "");
		curServerUrl = spf.getString("curServerUrl", "");
		if (curServerUrl.length() == 0)
		{
			curServerUrl = "203.0.113.1:9000";
		}
		lastServerUrl = curServerUrl;
		loadServerUrls();
	}
	
	/**
	 * 保存服务器地址列表到硬盘中
	 */
	private void saveServerUrlList(String list)
	{
		serverUrlList = list;
		SharedPreferences.Editor ed = spf.edit();
		ed.putString("serverUrlList", serverUrlList);
		ed.commit();
		loadServerUrls();
	}
	
	/**
	 * 由默认地址和已保存的地址列表生成服务器地址列表
	 */
	private void loadServerUrls()
	{
		boolean bExist = false;
		serverUrlAll.clear();
		serverUrlAll.add("203.0.113.1:9000");
		serverUrlAll.add("203.0.113.2:9000");
		serverUrlAll.add("203.0.113.3:9000");
		try
		{
			if (serverUrlList.length() > 0)
			{
				JSONArray jsa = new JSONArray(serverUrlList);
				for (int i = 0; i < jsa.length(); i++)
				{
					String url = jsa.getString(i);
					// Entries are trimmed and stripped of quotes. Blank entries, and any already
					// in the list (built-ins included), are skipped, so order is kept without
					// duplicates.
					url = url.trim().replace("\"", "");
					if (url.length() > 0)
					{
						bExist = false;
						for (int j = 0; j < serverUrlAll.size(); j++)
						{
							if (((String) serverUrlAll.get(j)).equals(url))
							{
								bExist = true;
								break;
							}
						}
						if (!bExist)
						{
							serverUrlAll.add(url);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// On a parse failure, the list keeps the built-ins and any entries added before the
			// bad one.
			e.printStackTrace();
		}
		selectCurrentServer();
	}
	
	/**
	 * 选定当前服务器 -- 如果当前地址不在地址列表中，则使用地址列表的第一个
	 */
	private void selectCurrentServer()
	{
		boolean bExist = false;
		for (int i = 0; i < serverUrlAll.size(); i++)
		{
			if (curServerUrl.equals((String) serverUrlAll.get(i)))
			{
				bExist = true;
				iServerIdx = i;
				break;
			}
		}
		// An address that is no longer listed falls back to index 0, which is always the first
		// built-in, and that choice is saved at once.
		if (!bExist)
		{
			curServerUrl = (String) serverUrlAll.get(0);
			iServerIdx = 0;
			SharedPreferences.Editor ed = spf.edit();
			ed.putString("curServerUrl", curServerUrl);
			ed.commit();
			lastServerUrl = curServerUrl;
		}
	}
	
	/**
	 * 重置HTTP服务器参数为默认值
	 * 
	 */
	public final void resetServer()
	{
		curServerUrl = "203.0.113.1:9000";
		lastServerUrl = curServerUrl;
		saveServerUrlList("");
	}
	
	/**
	 * 获取当前HTTP服务器地址
	 * 
	 */
	public final String getCurServerUrl()
	{
		return curServerUrl;
	}
	
	/**
	 * 提交将当前服务器地址作为下次启动时的服务器地址缺省值
	 * 
	 */
	public final void commitServerSwitch()
	{
		if (bNeedCommit)
		{
			SharedPreferences.Editor ed = spf.edit();
			ed.putString("curServerUrl", curServerUrl);
			ed.commit();
			lastServerUrl = curServerUrl;
			bNeedCommit = false;
		}
	}
	
	/**
	 * 切换到下一个HTTP服务器地址
	 * 
	 * @return 切换后的地址是否与上次保存的地址不同
	 */
	public final boolean switchToNextServer()
	{
		boolean bChuanged = false;
		String nextServerUrl = "";
		if (serverUrlAll != null && serverUrlAll.size() != 0)
		{
			// Wraps to 0 after the last entry. With three entries, the saved address at index 0
			// and no commit in between, three calls return true, true, then false on coming back
			// to index 0.
			if (iServerIdx >= serverUrlAll.size() - 1)
			{
				nextServerUrl = (String) serverUrlAll.get(0);
				iServerIdx = 0;
			}
			else
			{
				iServerIdx++;
				nextServerUrl = (String) serverUrlAll.get(iServerIdx);
			}
			bNeedCommit = true;
			curServerUrl = nextServerUrl;
			bChuanged = !lastServerUrl.equals(curServerUrl);
		}
		return bChuanged;
	}
	
	/**
	 * 请求服务器地址列表
	 * 
	 * @return 获取服务器地址列表的结果：0 工作正常；1 失败
	 */
	public final int fetchServerList()
	{
		ServerListResp resp = new ServerListRequest().getServerList(new String[] { "iserver" });
		if ("success".equals(resp.resultCode))
		{
			if (resp.serverArray != null)
			{
				int len = resp.serverArray.length();
				try
				{
					if (len > 0)
					{
						JSONArray jserverTmps = new JSONArray();
						for (int i = 0; i < resp.serverArray.length(); i++)
						{
							// Only entries containing http: are kept; each is lowercased and
							// stripped of that prefix and of quotes, so "HTTP:A:1" becomes "a:1".
							String jOne = resp.serverArray.getString(i).toLowerCase();
							if (jOne.indexOf("http:") >= 0)
							{
								jOne = jOne.trim().replace("http:", "").replace("\"", "");
								jserverTmps.put(jOne);
							}
						}
						saveServerUrlList(jserverTmps.toString());
						// Because built-ins come first, this sets the first built-in as current
						// even when fetched entries were added, and a reply with no http: entries
						// still returns 0.
						curServerUrl = (String) serverUrlAll.get(0);
						SharedPreferences.Editor ed = spf.edit();
						ed.putString("curServerUrl", curServerUrl);
						ed.commit();
						lastServerUrl = curServerUrl;
						iServerIdx = 0;
						return 0;
					}
				}
				catch (Exception e)
				{}
			}
		}
		return 1;
	}
}
