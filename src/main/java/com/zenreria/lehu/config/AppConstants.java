package com.zenreria.lehu.config;

/**
 * Texts shown while a call is being connected.
 */
public final class AppConstants {

	/** One is shown at random on the call waiting screen (HTML). */
	public static final String[] jokeTexts = {
			"老师：“你为什么迟到？”<br/>学生：“因为路上有个牌子写着‘学校到了，请慢行’。”",
			"儿子：“爸爸，我今天给你省了一块钱。”<br/>爸爸：“怎么省的？”<br/>儿子：“我没坐公交，跟在公交后面跑回来的。”",
			"电话接通前深呼吸一下，微笑的声音对方听得到。"
	};
}
