/*
 * Returns the account phone number cached in UserSession, first filling it and the IMSI from the
 * stored user record when the cached value is blank.
 */
package com.zenreria.lehu.util;

import android.content.Context;

import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.bean.UserInfo;

/**
 * 用户信息操作类
 */
public final class UserPhoneResolver {

	/**
	 * 返回当前手机号码
	 */
	public static String getPhoneNumber(Context context) {
		// 这里做了从数据库和从session取手机号码
		if (StringUtils.isBlank(UserSession.accountName)) {
			UserInfo user = null;
			// Any failure is swallowed, so the blank value is returned and the next call retries.
			try {
				UserDao dao = new UserDao(context);
				user = dao.queryUser();
				if (user != null) {
					UserSession.accountName = user.getPhoneNumber();
					UserSession.imsi = user.getImsi();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		return UserSession.accountName;
	}
}
