/*
 * Feeds rows from ZhcxActivity.dataList into a list view, one inflated zhcx_czxx_listitem layout
 * per row, reusing recycled rows through a ZhcxViewHolder stored as the view's tag. The row count
 * follows dataList directly, so changes to that list show only after the adapter is notified.
 */
package com.zenreria.lehu.ui.more;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.lehu.R;

import java.util.Map;

/**
 * 账号查询列表适配器类。
 */
public final class ZhcxListAdapter extends BaseAdapter
{

	/**
	 * 列表适配器上下文类。
	 */
	private ZhcxActivity activity;

	/**
	 * 列表加载器适配器。
	 */
	private LayoutInflater inflater;

	/**
	 * 账号查询列表适配器类构造函数。
	 * 
	 * @param activity 列表适配器上下文类
	 * @param context 用于创建列表加载器的上下文
	 */
	public ZhcxListAdapter(ZhcxActivity activity, Context context)
	{
		// 设置列表适配器上下文类属性
		this.activity = activity;

		// 设置列表加载器适配器属性
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 取得列表行总数。
	 */
	public final int getCount()
	{
		return activity.dataList.size();
	}

	/**
	 * 不提供列表记录，始终返回null。
	 */
	public final Object getItem(int position)
	{
		return null;
	}

	/**
	 * 不提供列表记录的ID号，始终返回0。
	 */
	public final long getItemId(int position)
	{
		return 0;
	}

	/**
	 * 取得列表的View视图组件。
	 */
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// 声明列表展示的组件封装类
		ZhcxViewHolder holder;

		// 加载指定的内容视图
		if (convertView == null)
		{
			// 新建List项目Holder视图，设置初始化界面
			holder = new ZhcxViewHolder(activity);
			// Inflated without a parent, so the item layout's root layout parameters are not taken
			// from the list.
			convertView = inflater.inflate(R.layout.zhcx_czxx_listitem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.zhcx_sign);
			holder.title =
					(TextView) convertView.findViewById(R.id.zhcx_listitem_txt1);
			holder.summary =
					(TextView) convertView.findViewById(R.id.zhcx_listitem_txt3);
			holder.state =
					(TextView) convertView.findViewById(R.id.zhcx_listitem_txt5);
			holder.time =
					(TextView) convertView.findViewById(R.id.zhcx_listitem_txt4);
			// The holder is stored on the view so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}
		else
		{
			// 获取Holder视图
			holder = (ZhcxViewHolder) convertView.getTag();
		}

		// 将Holder保存的数据设置到视图中
		holder.title.setText((String) ((Map) activity.dataList.get(position)).get("name"));
		// Each row is a Map of strings under name, second, state and time.
		holder.summary.setText((String) ((Map) activity.dataList.get(position)).get("second"));
		holder.state.setText((String) ((Map) activity.dataList.get(position)).get("state"));
		holder.time.setText((String) ((Map) activity.dataList.get(position)).get("time"));

		// The sign drawable goes on row 1 when there are several rows, or on the only row when
		// there is one; with three rows, only position 1 shows it. Other rows are set transparent
		// explicitly because a recycled view may still carry the drawable from its previous row.
		if (activity.dataList.size() > 1 && position != 1)
		{
			holder.icon.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			holder.icon.setBackgroundResource(R.drawable.zhcx_sign);
		}

		return convertView;
	}
}
