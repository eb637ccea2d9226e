package com.zenreria.lehu.ui.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.json.JSONObject;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * Collects a shipping address and stores it as a JSON string in StoragePaths.shippingAddress, for the
 * recharge order submitted later.
 */
public class ShippAddressActivity extends Activity implements View.OnClickListener{
	
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;
	private EditText postcodeInput;
	private EditText remarkInput;
	private RadioGroup typeGroup;
	
	private String extraKey = null;

	private Button backButton;
	private Button confirmButton;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_left:
			finish();
			break;
		case R.id.btn_top_right:
			// Required fields are checked in this order: name, phone, address, postcode. The first
			// empty one shakes, and the screen stays open.
			String name = nameInput.getText().toString();
			if (StringUtils.isBlank(name)) {
				CommonUtils.showShakeAnimation(this, nameInput, "请输入收货人姓名");
				break;
			}
			String phone = phoneInput.getText().toString();
			if (StringUtils.isBlank(phone)) {
				CommonUtils.showShakeAnimation(this, phoneInput, "请输入收货人电话");
				break;
			}
			String address = addressInput.getText().toString();
			if (StringUtils.isBlank(address)) {
				CommonUtils.showShakeAnimation(this, addressInput, "请输入收货地址");
				break;
			}
			String postcode = postcodeInput.getText().toString();
			if (StringUtils.isBlank(postcode)) {
				CommonUtils.showShakeAnimation(this, postcodeInput, "请输入邮编");
				break;
			}
			String remark = remarkInput.getText().toString();
			// Remark is optional, and an empty remark is sent as "".
			if(StringUtils.isBlank(remark)){
				remark = "";
			}
			// type is always an empty string here, so it is appended without escaping.
			String type = "";
			// Every user value goes through escapeJson so quotes cannot end the string early. For
			// example, a name a"b is written as "name":"a\"b". The key "Zipcode" is spelled as is,
			// and readers of shippingAddress must match it.
			StoragePaths.shippingAddress = new StringBuffer().append("{").append("\"name\":\"").append(escapeJson(name))
				.append("\",\"phone\":\"").append(escapeJson(phone))
				.append("\",\"address\":\"").append(escapeJson(address))
				.append("\",\"Zipcode\":\"").append(escapeJson(postcode))
				.append("\",\"remark\":\"").append(escapeJson(remark))
				.append("\",\"type\":\"").append(type)
				.append("\" }").toString();
			
			CommonUtils.showToast(this, "地址信息填写完成，请提交充值订单!");
			finish();
			break;
		}
	}

	/** Escapes user input for use inside a JSON string literal. */
	private static String escapeJson(String value) {
		// quote wraps the value in double quotes and escapes it; substring strips the outer
		// quotes. For example, a"b becomes "a\"b" and then a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.shipp_address);
		
		backButton = (Button) findViewById(R.id.btn_top_left);
		confirmButton = (Button) findViewById(R.id.btn_top_right);
		
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		nameInput = (EditText) findViewById(R.id.et_address_name);
		phoneInput = (EditText)findViewById(R.id.et_address_phone);
		addressInput = (EditText) findViewById(R.id.et_address_detailadress);
		postcodeInput = (EditText) findViewById(R.id.et_address_postcode);
		remarkInput = (EditText) findViewById(R.id.et_address_remark);
		
		typeGroup = (RadioGroup) findViewById(R.id.rg_type);
		
		Intent intent = getIntent();
		// extraKey stays null when the intent has no "key" extra.
		if(intent != null){
			this.extraKey = intent.getStringExtra("key");
		}
	}
	
	CancellableProgressDialog progressDialog;
	Handler handler = new ShippAddressHandler(this);

	/** Drops the reference to the progress dialog after it is dismissed. */
	final void dismissProgress() {
		progressDialog = null;
	}

}
