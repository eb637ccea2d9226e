package com.zenreria.lehu.net.background;

/**
 * 一键注册状态: SmsRegisterThread 运行期间为 true, 防止重复发起注册请求
 */
public final class RegisterState {

	public static boolean isRegistering = false;
}
