package com.zenreria.lehu.net.background;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ListLoaderThread extends Thread{
	private Context context;
	private Listener listener;
	public static List items = new ArrayList();
	
	private static volatile boolean loading = false;
	
	public ListLoaderThread(Context c)
	{
		context = c;
		listener = null;
	}
	
	//加载手机通讯录异步线程
	public void run(){
		boolean mine = false;
		try {
			// A run does nothing while another run is loading or once items is filled; only the run
			// that set the flag clears it. The static list is reused across instances.
			synchronized (ListLoaderThread.class) {
				mine = !loading;
				loading = true;
			}
			if (mine) {
				if (items == null || items.size() <= 0) {
					//获取全部手机联系人数据
					items = ContactReader.readContacts(context);
				}
			}
		} finally {
			if (mine) {
				loading =false;
			}
		}
		
		if(listener != null){
		}
	}
}
