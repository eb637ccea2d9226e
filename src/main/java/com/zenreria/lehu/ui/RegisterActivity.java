/*
 * Collects a phone number and hands it to RegisterTask for registration. A tap on the register
 * button validates the trimmed number and checks the terms box. It then disables the button,
 * cancels any earlier task and starts a new one with an HttpResult that carries the number and the
 * request pairs. The delete button clears the input and the other button opens LoginActivity.
 * onCreate wires all three buttons to this activity's onClick, makes the terms link clickable and
 * reads the SIM info once for later requests.
 */
package com.zenreria.lehu.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.lehu.R;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements View.OnClickListener {
	/** 电话号码文本框 */
	private EditText phoneInput;
	/** 协议确定同意复选框 */
	private CheckBox agreeCheck;
	/** 电话号码的父控件 */
	RelativeLayout nameLayout;
	/** 清空电话号码文本框按钮 */
	ImageButton deleteButton;
	/** 注册按钮 */
	Button regButton;
	/** 已有账号登录按钮 */
	private Button loginButton;
	
	/** 电话号码内容 */
	String phone = "";
	/** 注册任务 */
	private RegisterTask registerTask;
	
	/** 注册类型，为 7 时附带 SIM 及机型信息 */
	private int registerType = 7;
	
	/**
	 * Read once in onCreate and never null after that, because a null read is replaced by an empty
	 * string. It is sent as the "SIM" pair.
	 */
	private String simInfo;

	Handler handler = new RegisterMessageHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_delete_reg_name:
			phoneInput.setText("");
			break;
		case R.id.btn_reg:
			// 同意，已注册填写
			CommonUtils.hideKeyboard(RegisterActivity.this);
			phone = phoneInput.getText().toString().trim();
			// Only the length is checked. A trimmed value of exactly 11 characters passes, so 10
			// or 12 characters fail, and characters other than digits are not rejected here.
			if (StringUtils.isBlank(phone) || 11 != phone.length()) {
				// 输入不正确，消息提示并抖动
				phoneInput.setText("");
				phoneInput.setFocusable(true);
				Toast.makeText(RegisterActivity.this, "请输入正确的11位手机号码！", Toast.LENGTH_SHORT).show();
				Animation shake = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.edittx_shape);
				phoneInput.startAnimation(shake);
				break;
			} else {
				// 判断是否同意协议
				if (!agreeCheck.isChecked()) {
					Toast.makeText(RegisterActivity.this, "您未选中同意《乐呼服务条款》！", Toast.LENGTH_SHORT).show();
					// Returns without disabling the register button, so the user can tick the box
					// and tap again.
					return;
				}
				// Disabled before the request is built so further taps are ignored while it goes
				// out; nothing in this method enables it again.
				regButton.setEnabled(false);
				// 开启上传注册信息
				if (registerTask != null) {
					// Any earlier task is cancelled and dropped, so this field references only one
					// task at a time.
					registerTask.cancel(true);
					registerTask = null;
				}
				HttpResult hr = new HttpResult();
				hr.setSignPhone(phone);
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("Phone", phone));
				// registerType is 7 from its initializer and is not changed in this class, so the
				// SIM and device build pairs always follow the phone pair.
				if(7 == registerType){
					pairList.add(new BasicNameValuePair("SIM", simInfo));
					pairList.add(new BasicNameValuePair("SDK", Build.VERSION.SDK));
					pairList.add(new BasicNameValuePair("MODEL", Build.MODEL));
					pairList.add(new BasicNameValuePair("BRAND", Build.BRAND));
					pairList.add(new BasicNameValuePair("RELEASE", Build.VERSION.RELEASE));
					pairList.add(new BasicNameValuePair("AT", "1"));
				}
				hr.setPairs(pairList);
				registerTask = new RegisterTask(RegisterActivity.this, this, registerType);
				registerTask.execute(hr);

			}
			break;
		case R.id.btn_go_login:
			// 已有账号登陆
			CommonUtils.openActivity(this, LoginActivity.class, null, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.register);

		// 初始化电话文本框
		phoneInput = (EditText) this.findViewById(R.id.et_reg_name);
		// 是否同意拨号协议选中按钮
		agreeCheck = (CheckBox) this.findViewById(R.id.cb_reg_agree);
		// 已输入电话后面的删除按钮和电话号码文本框的num
		nameLayout = (RelativeLayout) this.findViewById(R.id.rl_reg_name);
		deleteButton = (ImageButton) this.findViewById(R.id.ib_delete_reg_name);
		deleteButton.setOnClickListener(this);
		// 注册按钮
		regButton = (Button) this.findViewById(R.id.btn_reg);
		regButton.setOnClickListener(this);
		// 已有帐号登陆按钮
		loginButton = (Button) this.findViewById(R.id.btn_go_login);
		loginButton.setOnClickListener(this);
		// 拨号服务条款显示
		TextView dealService = (TextView) this.findViewById(R.id.tv_deal_service);
		// Html.fromHtml turns the anchor into a link span. The LinkMovementMethod set on the next
		// line is what lets a tap on it open the link.
		dealService.setText(Html.fromHtml("<a href=\"http://www.service-terms.example/help_detail_20.html\">《乐呼服务条款》</a>"));
		dealService.setMovementMethod(LinkMovementMethod.getInstance());
		
		simInfo = StringUtils.getSimNumber(getSystemService(TELEPHONY_SERVICE)); 
		if(null == simInfo){
			simInfo = "";
		}

		// 输入号码框的焦点事件
		phoneInput.setOnFocusChangeListener(new FocusBackgroundListener(this));
	}

}
