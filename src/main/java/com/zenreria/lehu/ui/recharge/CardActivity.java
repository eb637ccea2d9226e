/*
 * A recharge-card form built as a custom LinearLayout. onFinishInflate finds the views, and
 * initForm fills the amount spinner from a cached file and RechargeActivity's shared lists. On the
 * recharge button, onClick checks the phone, type, amount and every card row. It then joins the
 * card numbers and passwords into cardIds and cardPwds and asks for confirmation. startPayment
 * reads those buffers and calls submitRecharge, which builds the pairs in the static requestParams
 * list, runs CardPayTask and schedules CardTimerTask each second. queryOrderStatus polls the order
 * endpoint, handlePayResult turns a result string into a dialog, and cancelPolling and release
 * stop the timer and post message 2 to handler.
 */
package com.zenreria.lehu.ui.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.net.HttpGetRequest;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.BaseLinearLayout;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CardActivity extends BaseLinearLayout implements View.OnClickListener {
	Context context;
	private LayoutInflater inflater;
	private Button addCardButton, switchUserButton;
	private LinearLayout cardContainer;

	Button rechargeButton;

	/** 手机号码输入框 */
	EditText phoneInput;
	/** 充值类型选择器 */
	Spinner typeSpinner;
	/** 充值金额选择器 */
	Spinner  amountSpinner;

	/**
	 * Account phone copied from RechargeActivity.accountPhone by initForm and sent as Phone by
	 * submitRecharge, apart from the PPhone typed into phoneInput.
	 */
	private String phone = "";

	private RechargePackageAdapter amountAdapter;
	/**第一次加载*/
	private boolean initialized;
	
	TextView accountView, amountPromptView;
	
	private EditText cardNumInput, cardPwdInput;
	
	/**
	 * Filled by the recharge-button check in onClick, one entry per card row joined by commas.
	 * They stay null until then, and startPayment reads them.
	 */
	StringBuffer cardIds = null, cardPwds = null;

	private InputMethodManager imm;

	CancellableProgressDialog progressDialog;

	/**
	 * While true, addCardRows adds nothing.
	 */
	boolean locked = false;

	public CardActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Created as a daemon Timer by submitRecharge when null; cancelPolling cancels and nulls it,
	 * so the next submit makes a fresh one.
	 */
	private Timer pollTimer;

	/**
	 * 轮询订单状态，最多查询4次，每次间隔10秒
	 */
	static String queryOrderStatus(CardActivity activity, String orderId) {
		// Sends Oid and the resolved device phone to ?r=Pay/Listener up to four times, sleeping 10
		// seconds before each try, so the calling thread blocks for at least 10 seconds. A null
		// response, a non-200 status or a body without JSON stores an error message and tries
		// again. The first JSON body ends the loop. If all four tries fail, the last error message
		// is returned.
		try {
			String result = "";
			HttpResult request = new HttpResult();
			ArrayList list = new ArrayList();
			list.add(new BasicNameValuePair("Oid", orderId));
			list.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(activity.context)));
			request.setPairs(list);
			int count = 0;
			while (count < 4) {
				count++;
				String countLog = "============================>\u67e5\u8be2\u8ba2\u5355\u72b6\u6001\u6b21\u6570\uff1a" + count;
				Thread.sleep(10000L);
				Context context = activity.context;
				HttpResult response = new HttpGetRequest(context).execute(request, "?r=Pay/Listener");
				String responseLog = "============================>responseStatus\uff1a" + response;
				if (response == null) {
					result = "\u8bf7\u6c42\u5931\u8d25\uff0c\u670d\u52a1\u5668\u6ca1\u6709\u54cd\u5e94\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
					continue;
				}
				int status = response.getStatusCode();
				if (status != 200) {
					result = HttpHandler.errorMessage(status);
					continue;
				}
				JSONObject object = response.getJson();
				if (object != null) {
					// A missing ret reads as -1, so it counts as failure and msg is returned.
					int ret = object.optInt("ret", -1);
					String retLog = "============================\uff1a" + ret;
					// "OK" is the value handlePayResult treats as success.
					result = ret == 0 ? "OK" : object.optString("msg");
					break;
				}
				result = "\u8bf7\u6c42\u5931\u8d25\uff0c\u670d\u52a1\u5668\u6ca1\u6709\u54cd\u5e94\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			}
			return result;
		} catch (Throwable thrown) {
			// sneakyThrow lets checked exceptions such as InterruptedException from sleep leave
			// without a throws clause.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The account phone is taken from the field, not from an argument.
	 */
	final synchronized void submitRecharge(String cardType,
			String cardId, String cardPwd, String price, String rechargePhone) {
		// Dashes are removed from the comma-joined values, e.g. "1234-5678,9999-0000" becomes
		// "12345678,99990000".
		final String nocardId = cardId.replaceAll("\\-", "");
		final String nocardPwd = cardPwd.replaceAll("\\-", "");

		HttpResult hr = new HttpResult();
		// requestParams is static and shared, so it is cleared first; otherwise pairs from an
		// earlier submit would be sent again.
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("Phone", phone));
		requestParams.add(new BasicNameValuePair("PPhone", rechargePhone));
		requestParams.add(new BasicNameValuePair("Type", cardType));
		requestParams.add(new BasicNameValuePair("CardNo", nocardId));
		requestParams.add(new BasicNameValuePair("CardPwd", nocardPwd));
		requestParams.add(new BasicNameValuePair("Payment", price));
		// Info is sent only when a shipping address was saved, URL-encoded with the platform
		// default charset.
		if (!StringUtils.isBlank(StoragePaths.shippingAddress)) {
			// 地址信息不为空时将其传给服务器
			requestParams.add(new BasicNameValuePair("Info", URLEncoder
					.encode(StoragePaths.shippingAddress)));
		}

		hr.setPairs(requestParams);
		// 开始充值
		new CardPayTask(this,context).execute(hr);
		// The pay task and the timer start together; the timer task first runs after 1 second and
		// then every second until cancelPolling cancels the timer.
		CardTimerTask tt = new CardTimerTask(this);
		// 添加一个计时器
		if (pollTimer == null) {
			pollTimer = new Timer(true);
		}
		pollTimer.schedule(tt, 1000, 1000);
	}

	/**
	 * A blank result shows a generic failure warning. "OK" clears the saved shipping address,
	 * stores is_show_morn_tips as "1", logs a statistics event and offers a dialog whose positive,
	 * negative and cancel actions go to the Card listeners. Any other string is shown as the
	 * warning text itself.
	 */
	static void handlePayResult(CardActivity activity, String result) {
		if (StringUtils.isBlank(result)) {
			CommonUtils.buildWarningDialog(activity.context, "\u5145\u503c\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
		} else if (result.equals("OK")) {
			StoragePaths.shippingAddress = null;
			new ConfigDao(activity.context).insertValue("is_show_morn_tips", "1");
			StatService.onEvent(activity.context, "recharge_card", "\u4f7f\u7528\u5145\u503c\u5361\u8fdb\u884c\u5145\u503c");
			AlertDialog.Builder builder = CommonUtils.createAlertDialog(activity.context, "\u6e29\u99a8\u63d0\u793a",
					"\u5145\u503c\u6210\u529f\uff0c\u60a8\u7684\u8d44\u91d1\u5df2\u7ecf\u6ce8\u5165\u3002\u662f\u5426\u67e5\u8be2\u8d26\u6237\u4f59\u989d\uff1f");
			builder.setPositiveButton("\u67e5\u8be2\u4f59\u989d", new CardGoListener(activity));
			builder.setOnCancelListener(new CardDialogCancelListener(activity));
			builder.setNegativeButton("\u8fd4\u56de", new CardDialogClickListener(activity));
			builder.create().show();
		} else {
			CommonUtils.buildWarningDialog(activity.context, result);
		}
	}

	/**
	 * Checks the form again before submitting. typeIndex, the type spinner's selected id, indexes
	 * cardTypeValues, so that array must line up with the spinner's items. The card values come
	 * from the last onClick check, which must have run first.
	 */
	static void startPayment(CardActivity activity) {
		if (activity.validateInput()) {
			String phoneNum = activity.phoneInput.getText().toString();
			int typeIndex = (int) activity.typeSpinner.getSelectedItemId();
			Object selectedItem = activity.amountSpinner.getSelectedItem();
			String cardIdStr = activity.cardIds.toString();
			String cardPwdStr = activity.cardPwds.toString();
			String payment;
			if (selectedItem != null && selectedItem instanceof RechargeAmount) {
				RechargeAmount amount = (RechargeAmount) selectedItem;
				// The package's payment becomes its string form, e.g. 300 gives "300".
				payment = "" + amount.getPayment();
			} else {
				payment = selectedItem.toString();
			}
			activity.submitRecharge(activity.cardTypeValues[typeIndex], cardIdStr, cardPwdStr, payment, phoneNum);
		}
	}

	/**
	 * Checks, in order: the phone field holds exactly 11 characters, a type other than position 0
	 * is chosen, and the amount selection is a RechargeAmount. The first failure shows a toast,
	 * shakes the related view and returns false.
	 */
	final boolean validateInput() {
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.edittx_shape);
		String phone = phoneInput.getText().toString();
		if (phone == null) {
			Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT)
					.show();
			accountView.startAnimation(shake);
			return false;
		} else {
			// Only the length is checked, so 10 digits fail and any 11 characters pass.
			if (phone.length() != 11) {
				Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT)
						.show();
				accountView.startAnimation(shake);
				return false;
			}
		}

		// 验证所选的充值类型是否正确
		if (typeSpinner.getSelectedItemPosition() == 0) {
			Toast.makeText(context, "请选择充值类型！", Toast.LENGTH_SHORT).show();
			// 将焦点移动到当前充值类型的选择框上
			typeSpinner.requestFocus();
			typeSpinner.startAnimation(shake);
			return false;
		}

		if (!(amountSpinner.getSelectedItem() instanceof RechargeAmount)) {
			Toast.makeText(context, R.string.prepaid4, Toast.LENGTH_SHORT)
					.show();
			amountSpinner.requestFocus();
			amountSpinner.startAnimation(shake);
			return false;
		}

		return true;
	}

	/**
	 * Calling it twice only posts a second what=2 message, because the timer is nulled after its
	 * first cancel.
	 */
	final void cancelPolling() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (handler != null) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Removes index 0 count-1 times, so only the last row stays, e.g. 3 rows leave the third; with
	 * 0 or 1 rows nothing changes.
	 */
	public final void clearCardRows() {
		int count = cardContainer.getChildCount();
		if (count > 1) {
			for (int i = 0; i < count - 1; i++) {
				cardContainer.removeViewAt(0);
			}
		}
	}

	/**
	 * The child count is checked once, before the loop. onClick passes 1 per tap, so taps stop
	 * adding at three rows.
	 */
	public final void addCardRows(int rowNum) {
		if (!locked && cardContainer.getChildCount() < 3) {
			// 获取XML视图
			for (int i = 0; i < rowNum; i++) {
				LinearLayout cardNumbers = (LinearLayout) inflater.inflate(
						R.layout.card_num, null);
				cardContainer.addView(cardNumbers);
			}
		}
	}

	/**
	 * CardHandler receives the what=2 message that cancelPolling posts.
	 */
	Handler handler = new CardHandler(this);

	/**
	 * Returns the form to display mode. The stored account phone goes back into both views, which
	 * drops any typed change.
	 */
	public final void showAccountMode() {
		// 将当前的充值账号信息显示到充值账号号码框，跟文字信息上
		phoneInput.setText(phone);
		accountView.setText(phone);
		accountView.setVisibility(View.VISIBLE);
		phoneInput.setVisibility(View.GONE);
		switchUserButton
				.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
	}

	/**
	 * Needs the views that onFinishInflate finds, so it runs after inflation.
	 */
	public final void initForm() {
		// The account phone is taken from RechargeActivity.accountPhone.
		phone = RechargeActivity.accountPhone;
		accountView.setText(phone);
		phoneInput.setText(phone);

		Object obj = StringUtils.readObject(context.getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ "/czhd_amount.lh");
		// When czhd_amount.lh in the app's files directory yields an object, its records replace
		// the contents of the shared RechargeActivity.rechargeRecords list before the adapter is
		// built on that list.
		if (obj != null) {
			List<RechargeAmount> rechargeRecords = (List<RechargeAmount>) obj;
			RechargeActivity.rechargeRecords.clear();
			RechargeActivity.rechargeRecords.addAll(rechargeRecords);
		}

		amountAdapter = new RechargePackageAdapter(context,
				RechargeActivity.rechargeRecords);
		amountSpinner.setAdapter(amountAdapter);
		amountSpinner.setSelection(0);
		amountSpinner.setOnItemSelectedListener(new CardItemSelectedListener(
				this));
		
		String isFirst = new ConfigDao(context)
				.getValue("recharge_guide_key");
		// With no recharge_guide_key value stored, the first package whose title contains "300" is
		// selected and the guide screen opens. Otherwise the selection stays at 0.
		if(StringUtils.isBlank(isFirst)){
			int leng =RechargeActivity.rechargeRecords.size();
			RechargeAmount ra ;
			//默认为300充值类型
			for (int i =0;i<leng;i++){
				ra=(RechargeAmount) RechargeActivity.rechargeRecords.get(i);
				if(!StringUtils.isBlank(ra.getTitle())){
					if(ra.getTitle().contains("300")){
						amountSpinner.setSelection(i);
						break;
					}
				}
			}
			CommonUtils.startActivity(context, RechargeGuideActivity.class, null);
		}
		
	}

	/**
	 * 当前界面的资源释放操作
	 */
	public final void release() {
		// Stops polling and empties the static sessionCache, which every instance shares.
		cancelPolling();
		if (sessionCache != null) {
			sessionCache.clear();
		}
	}

	private static Hashtable sessionCache = new Hashtable();
	/**
	 * Static and reused by every submitRecharge call, which clears it first.
	 */
	private static ArrayList requestParams = new ArrayList();
	
	/**
	 * Type codes from the cradTypeValue array, parallel to the cradTypeName labels in typeSpinner,
	 * indexed in startPayment.
	 */
	String[] cardTypeValues ;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// When the field is hidden, the tap opens phone editing. When it is shown, the tap
			// accepts the number only at 11 characters and shows it in accountView. The accepted
			// number stays in the views; the phone field is not changed.
			case R.id.btn_switchuser: {
				CommonUtils.hideKeyboard(context, phoneInput);
				if (CommonUtils.ensureLoggedIn(context)) {
					if (phoneInput.getVisibility() == View.GONE) {
						phoneInput.setVisibility(View.VISIBLE);
						accountView.setVisibility(View.GONE);
						switchUserButton
								.setBackgroundResource(R.drawable.recharge_switchuser_btn_ok_bg_selector);
					} else {
						Animation shake = AnimationUtils.loadAnimation(context,
								R.anim.edittx_shape);
						String phone = phoneInput.getText().toString();
						if (phone == null || phone.length() != 11) {
							Toast.makeText(context, R.string.req_msg10,
									Toast.LENGTH_SHORT).show();

							phoneInput.startAnimation(shake);
						} else {
							// 将当前的充值账号信息显示到充值账号号码框，跟文字信息上
							accountView.setText(phone);
							accountView.setVisibility(View.VISIBLE);
							phoneInput.setVisibility(View.GONE);
							switchUserButton
									.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
						}
					}
				}

				break;
			}
			case R.id.btn_add_card: {
				// 添加刮开行
				addCardRows(1);
				break;
			}

			case R.id.btn_recharge_card: {
				// An edit still open in the phone field blocks recharging until it is confirmed.
				if (phoneInput.getVisibility() == View.VISIBLE) {

					Toast.makeText(context, "修改账户，未提交！",
							Toast.LENGTH_SHORT).show();

					Animation shake = AnimationUtils.loadAnimation(context,
							R.anim.edittx_shape);
					phoneInput.startAnimation(shake);

				} else if (CommonUtils.ensureLoggedIn(context)) {
					imm.hideSoftInputFromWindow(rechargeButton.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					if (RechargeActivity.rechargeRecords == null) {
						Toast.makeText(context, "无法获取最新套餐列表，请先退出本界面再试试",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (validateInput()) {
						// New buffers on each try, so values from an earlier try are not appended
						// again.
						cardIds = new StringBuffer();
						cardPwds = new StringBuffer();
						int length = cardContainer.getChildCount();
						EditText cardNum;
						EditText cardPwd;
						String cardIdStr;
						String cardPwdStr;
						boolean val = true;
						LinearLayout ll;
						Animation shake = AnimationUtils.loadAnimation(context,
								R.anim.edittx_shape);
						//对添加的刮开卡进行验证
						for (int i = 0; i < length; i++) {
							// Child 0 of each row is the card number and child 1 its password.
							// Each needs more than 8 characters. A comma follows every row but the
							// last, e.g. rows A, B, C give "A,B,C".
							ll = (LinearLayout) cardContainer.getChildAt(i);
							cardNum = (EditText) ll.getChildAt(0);
							cardPwd = (EditText) ll.getChildAt(1);
							cardIdStr = cardNum.getText().toString();
							cardPwdStr = cardPwd.getText().toString();

							if (StringUtils.isBlank(cardIdStr) || cardIdStr.length() <= 8) {
								Toast.makeText(context, R.string.prepaid1,Toast.LENGTH_SHORT).show();
								cardNum.requestFocus();
								cardNum.startAnimation(shake);
								// 将输入错误的EditText提取到最前
								val = false;
								break;
							}
							{
								if (StringUtils.isBlank(cardPwdStr) || cardPwdStr.length() <= 8) {
									Toast.makeText(context, R.string.prepaid2,Toast.LENGTH_SHORT).show();
									cardPwd.requestFocus();
									cardPwd.startAnimation(shake);
									// 将输入错误的EditText提取到最前
									val = false;
									break;
								} else {
									cardIds.append(cardIdStr);
									if (length > 1 && i != (length - 1)) {
										cardIds.append(",");
									}
									cardPwds.append(cardPwdStr);
									if (length > 1 && i != (length - 1)) {
										cardPwds.append(",");
									}
								}

							}
						}
						//如果验证通过
						if (val) {
							RechargeAmount ra=(RechargeAmount)amountSpinner.getSelectedItem();
							
							if(ra != null){
								if (!StringUtils.isBlank(ra.getIsAct())){
									// A package with isAct "1" needs a shipping address. Without
									// one, the address screen opens with key "card" and this tap
									// ends there.
									if("1".equals(ra.getIsAct())){
										if (StringUtils.isBlank(StoragePaths.shippingAddress)){
											
				    						Bundle bun = new Bundle();
				    						bun.putString("key", "card");
				    						CommonUtils.startActivity(context, ShippAddressActivity.class, bun);
				    						return;
				    					}
										
									}
								}
							}
							
							
							String phonestr=phoneInput.getText().toString();
							
							// The dialog names the typed phone as the recharge account. The
							// positive button goes to CardConfirmClickListener.
							AlertDialog.Builder b =   new AlertDialog.Builder(context);
							b.setTitle("温馨提示");
							b.setIcon(R.drawable.dialogicon);
							b.setMessage("您选择的套餐将在购买成功之后马上生效，请确认您的充值卡面额与充值金额相等，充值账号为"+phonestr+"。");
							b.setPositiveButton("确认充值",new CardConfirmClickListener(this));
							b.setNegativeButton("取消", new CardDialogClickListener(this));
							b.create().show();
						}
					}
				}
				break;
			}
			default:
				// Do nothing
				break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Finds each view and sets its listener once after XML inflation. initForm and the click
		// handlers depend on these fields.
		if(!initialized)
		{
			//找到添加刮开卡按钮
			addCardButton = (Button) findViewById(R.id.btn_add_card);
			addCardButton.setOnClickListener(this);
			cardContainer = (LinearLayout) findViewById(R.id.ll_card_container);
			
			amountSpinner = (Spinner) findViewById(R.id.spinner_amount);
			
			rechargeButton = (Button) findViewById(R.id.btn_recharge_card);

			rechargeButton.setOnClickListener(this);

			accountView = (TextView) findViewById(R.id.tv_account);

			cardNumInput = (EditText) findViewById(R.id.et_card_num);

			cardPwdInput = (EditText) findViewById(R.id.et_card_pwd);

			imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

			typeSpinner = (Spinner) findViewById(R.id.spinner_type);

			amountPromptView = (TextView) findViewById(R.id.tv_amount_promt);

			cardTypeValues = getResources().getStringArray(
					R.array.cradTypeValue);
			String[] cardTypeNames = getResources().getStringArray(
					R.array.cradTypeName);

			// The spinner shows the cradTypeName labels. Its positions match cardTypeValues.
			ArrayAdapter adapter = new CardSpinnerAdapter(this, context,
					cardTypeNames);
			// 设置下拉样式
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			typeSpinner.setAdapter(adapter);
			typeSpinner
					.setOnItemSelectedListener(new CardTypeSelectedListener(this));

			switchUserButton = (Button) findViewById(R.id.btn_switchuser);
			switchUserButton.setOnClickListener(this);

			phoneInput = (EditText) findViewById(R.id.et_true_phone);
			phoneInput.setOnFocusChangeListener(new CardFocusListener(this));
		}
		
	}

	// 不声明受检异常而将其重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable leaves unchanged. The RuntimeException return
		// type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
