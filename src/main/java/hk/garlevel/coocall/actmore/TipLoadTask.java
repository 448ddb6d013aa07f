/*
 * Loads the saved tips with TipsDao off the UI thread and hands the list to the activity, where
 * TipListAdapter reads it.
 */
package hk.garlevel.coocall.actmore;

import android.os.AsyncTask;

import hk.garlevel.ucall.data.TipsDao;

import java.util.List;

/**
 * 读取本地保存的系统消息的异步任务类
 * 
 */
final class TipLoadTask extends AsyncTask<String, Object, List> {
	/** 系统消息列表界面 */
	private TipListActivity activity;

	/**
	 * 读取系统消息之异步任务类的构造器
	 * 
	 * @param activity 系统消息列表界面
	 */
	TipLoadTask(TipListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List doInBackground(String... params) {
		return TipsDao.loadTips();
	}

	/** The list is replaced as a whole, so row positions follow activity.tips. */
	@Override
	protected final void onPostExecute(List result) {
		super.onPostExecute(result);
		// The result is stored even when it is null; getCount then reports zero rows.
		activity.tips = result;
		activity.adapter.notifyDataSetChanged();
	}
}
