/*
 * Fetches the outgoing-number packages with a GET to getShowSuitesApi, builds a list that starts
 * with a prompt entry, writes it to a file in the app's files directory and publishes it through
 * activity.amountList for ShowNumMessageHandler to load into the spinner. Only a ret of 0
 * publishes a new list; a null response or a non-200 status leaves amountList as it was and sends
 * message 7 with no warning.
 */
package com.zenreria.lehu.ui.more;

import java.util.ArrayList;
import java.util.List;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the package list on a worker thread, saves it, and always sends message 7 to the
 * activity's handler, even on failure; a failure carries its warning text as the message's obj.
 */
final class ShowNumListLoader implements Runnable
{
	private BuyShowNumActivity activity;
	private HttpResult request;

	public ShowNumListLoader(BuyShowNumActivity activity, HttpResult request)
	{
		this.activity = activity;
		this.request = request;
	}

	public final void run()
	{
		// 记录套餐列表
		List<ConfigBean> amounts = new ArrayList<ConfigBean>();
		// The prompt entry comes first, so a loaded list always has more than one item, which is
		// what the handler checks.
		amounts.add(new ConfigBean("请选择去电显号套餐"));
		String failure = null;
		try
		{
			HttpHandler handler =
					NetHandlerFactory.createGetWithTimeouts(activity, 15000, 15000);
			HttpResult httpResult = handler.execute(request, ApiConstants.getShowSuitesApi);
			if (null != httpResult && HttpStatus.SC_OK == httpResult.getStatusCode())
			{
				// 如果返回0则成功，否则失败
				JSONObject json = httpResult.getJson();
				String ret = "-1";
				if (json.has("ret"))
				{
					ret = json.getString("ret");
				}
				// A missing ret stays "-1" and skips the list; a non-numeric ret makes
				// Integer.valueOf throw, which ends in the failure text.
				if (Integer.valueOf(ret) == 0)
				{
					JSONArray ja = json.getJSONArray("data");
					// The array is walked from its last element down, so packages appear after the
					// prompt in reverse server order.
					for (int i = ja.length() - 1; i >= 0; i--)
					{
						JSONObject sub = ja.getJSONObject(i);
						Integer id = null;
						String title = null;
						int money = 0;
						int days = 0;
						int maxCount = 0;
						if (sub.has("id"))
						{
							id = sub.getInt("id");
						}
						if (sub.has("title"))
						{
							title = sub.getString("title");
						}
						if (sub.has("money"))
						{
							money = sub.getInt("money");
						}
						if (sub.has("days"))
						{
							days = sub.getInt("days");
						}
						if (sub.has("status"))
						{
							maxCount = sub.getInt("status");
						}
						ConfigBean config = new ConfigBean();
						// 缺少id时拆箱抛出异常，整个列表不再保存
						config.setSlot(id);
						config.setName(title);
						config.setCount(money);
						config.setOffset(days);
						config.setMaxCount(maxCount);
						amounts.add(config);
					}
					// 保存套餐列表到文件
					String file =
							activity.getApplicationContext()
									.getFilesDir().getAbsolutePath()
									+ "/shownum_amount.bailetong";
					StringUtils.saveAmountList(file, amounts);
					// amountList is replaced only after the file write returns, so a save that
					// throws keeps the old list.
					activity.amountList = amounts;
				}
			}
		}
		catch (Exception ex)
		{
			failure = "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。";
		}
		finally
		{
			activity.handler.obtainMessage(7, failure).sendToTarget();
		}
	}
}
