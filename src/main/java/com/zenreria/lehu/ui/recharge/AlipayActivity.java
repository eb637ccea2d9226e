/*
 * Recharge panel inflated from XML that lets a logged-in user pick a package and a target phone
 * number, then pay with Alipay. onFinishInflate looks up the child views and attaches listeners.
 * setupRecharge then fills the account views from RechargeActivity.accountPhone and the spinner
 * from RechargeActivity.rechargeRecords, and starts LoadRechargeTask. The pay button validates the
 * input, builds the request pairs, shows payDialog and hands the request to AlipayOrderRunnable on
 * a new thread. onPayResult turns a result string into warning or success dialogs.
 * StoragePaths.shippingAddress is shared static state that is both read and cleared here.
 */
package com.zenreria.lehu.ui.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.alipay.AlipayChecker;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.BaseLinearLayout;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Created through the (Context, AttributeSet) constructor, so the view fields stay null until
 * onFinishInflate runs.
 */
public class AlipayActivity extends BaseLinearLayout implements View.OnClickListener {

    Context context;
    private TextView accountText;
    private EditText phoneEdit;
    /**
     * The logged-in account, which starts as "" until setupRecharge runs. It is sent as "Phone",
     * while the confirmed edit-box number is sent separately as "PPhone".
     */
    private String currentPhone;
    RechargePackageAdapter amountAdapter;
    private Spinner amountSpinner;
    private boolean initialized;
    /**
     * Progress dialog for the running order. clearPayDialog sets it to null.
     */
    CancellableProgressDialog payDialog;
    TextView suitPromptText;
    TextView amountPromptText;
    private Button switchButton;
    Handler uiHandler;

    public AlipayActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentPhone = "";
        this.uiHandler = new AlipayResultHandler(this);
        this.context = context;
    }

    // Handles the payment result: shows an error, or on "OK" offers a balance query
    static void onPayResult(AlipayActivity activity, String result) {
        // A blank result gets a generic failure warning instead of being shown as text.
        if (StringUtils.isBlank(result)) {
            CommonUtils.buildWarningDialog(activity.context, "充值失败，请稍候重试！");
        } else if (result.equals("OK")) {
            // Clearing the address means the next activity package must pass through
            // ShippAddressActivity again, and no "Info" pair is sent until a new address is
            // stored.
            StoragePaths.shippingAddress = null;
            new ConfigDao(activity.context).insertValue("is_show_morn_tips", "1");
            StatService.onEvent(activity.context, "recharge_alipay", "使用支付宝进行充值");
            AlertDialog.Builder builder = CommonUtils.createAlertDialog(activity.context, "温馨提示",
                    "充值成功，您的资金已经注入。是否查询账户余额？");
            builder.setPositiveButton("查询余额", new AlipayHelpDialogListener(activity));
            // Back-button cancel and the "返回" button have separate listeners.
            builder.setOnCancelListener(new AlipayDialogCancelListener(activity));
            builder.setNegativeButton("返回", new AlipayDialogClickListener(activity));
            builder.create().show();
        } else {
            // Any other non-blank result string is shown verbatim as the warning message.
            CommonUtils.buildWarningDialog(activity.context, result);
        }
    }

    /**
     * Only drops the field's reference. The dialog is not dismissed here, and the return value is
     * always null.
     */
    static CancellableProgressDialog clearPayDialog(AlipayActivity activity) {
        activity.payDialog = null;
        return null;
    }

    /**
     * Discards any unsubmitted edit by writing currentPhone back to both views, then returns to
     * display mode with the normal switch-user background.
     */
    public final void resetAccountView() {
        this.phoneEdit.setText(this.currentPhone);
        this.accountText.setText(this.currentPhone);
        this.accountText.setVisibility(View.VISIBLE);
        this.phoneEdit.setVisibility(View.GONE);
        this.switchButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
    }

    public final void setupRecharge() {
        // The displayed account comes from RechargeActivity.accountPhone.
        this.currentPhone = RechargeActivity.accountPhone;
        this.accountText.setText(this.currentPhone);
        this.phoneEdit.setText(this.currentPhone);
        // Only when the shared list is empty does the cached czhd_amount.lh in the app files
        // directory refill it. If readObject returns null, the list is left as it was.
        if (RechargeActivity.rechargeRecords == null || RechargeActivity.rechargeRecords.size() <= 0) {
            Object obj = StringUtils.readObject(this.context.getApplicationContext().getFilesDir().getAbsolutePath() + "/czhd_amount.lh");
            if (obj != null) {
                RechargeActivity.rechargeRecords.clear();
                // Raw cast, so the file must hold a List of the items the spinner adapter expects.
                RechargeActivity.rechargeRecords.addAll((List) obj);
            }
        }
        this.amountAdapter = new RechargePackageAdapter(this.context, RechargeActivity.rechargeRecords);
        this.amountSpinner.setAdapter(this.amountAdapter);
        this.amountSpinner.setSelection(0);
        // Refreshes package data asynchronously with a single empty-string argument. Results go to
        // AlipayInfoCallback for this view.
        new LoadRechargeTask(this.context, new AlipayInfoCallback(this)).execute(new String[]{""});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Two-step toggle. The first press opens the edit box with the OK background, and the
            // second press validates and commits the number.
            case R.id.btn_switchuser:
                CommonUtils.hideKeyboard(this.context, this.phoneEdit);
                // When the login check fails, the code falls through to break and no views change.
                if (CommonUtils.ensureLoggedIn(this.context)) {
                    if (this.phoneEdit.getVisibility() == View.GONE) {
                        this.phoneEdit.setVisibility(View.VISIBLE);
                        this.accountText.setVisibility(View.GONE);
                        this.switchButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_ok_bg_selector);
                        return;
                    }
                    Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.edittx_shape);
                    String num = this.phoneEdit.getText().toString();
                    // Only the length is checked. A 10- or 12-character entry is rejected with
                    // req_msg10 and a shake, and edit mode stays open.
                    if ((num == null) || (num.length() != 11)) {
                        Toast.makeText(this.context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
                        this.phoneEdit.startAnimation(anim);
                        return;
                    } else {
                        // The number is committed only to accountText. currentPhone keeps the
                        // logged-in account, so a later payment still sends both numbers.
                        this.accountText.setText(num);
                        this.accountText.setVisibility(View.VISIBLE);
                        this.phoneEdit.setVisibility(View.GONE);
                        this.switchButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
                        return;
                    }
                }
                break;
            case R.id.btn_recharge_aliplay:
                // Payment is refused while an edit is pending, so a new number must be confirmed
                // with the switch button first. This also guarantees the edit box text matches
                // accountText below.
                if (this.phoneEdit.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this.context, "修改账户，未提交！", Toast.LENGTH_SHORT).show();
                    Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.edittx_shape);
                    this.phoneEdit.startAnimation(anim);
                } else if (CommonUtils.ensureLoggedIn(this.context)) {
                    // Nothing happens unless both the login check and AlipayChecker.check pass.
                    if (new AlipayChecker(this.context).check()) {
                        boolean inputValid = false;
                        Animation upDownAnimation = AnimationUtils.loadAnimation(this.context, R.anim.edittx_shape);
                        // A selection that is not a RechargeAmount, such as an empty spinner,
                        // counts as no package chosen.
                        if (!(this.amountSpinner.getSelectedItem() instanceof RechargeAmount)) {
                            Toast.makeText(this.context, R.string.prepaid4, Toast.LENGTH_SHORT).show();
                            this.amountSpinner.requestFocus();
                            this.amountSpinner.startAnimation(upDownAnimation);
                        } else {
                            // inputValid ends up true only when a package is selected and the
                            // number has 11 characters. It gates everything below.
                            inputValid = true;
                            String num = this.phoneEdit.getText().toString();
                            if ((num == null) || (num.length() != 11)) {
                                inputValid = false;
                                Toast.makeText(this.context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
                                // The hidden edit box can't be seen here, so the visible account
                                // text is the one that shakes.
                                this.accountText.startAnimation(upDownAnimation);
                            }
                        }
                        if (inputValid) {
                            RechargeAmount spinnerAmount = (RechargeAmount) this.amountSpinner.getSelectedItem();
                            // Packages with a blank isAct, or any value other than "1", skip the
                            // address check.
                            if ((spinnerAmount != null) && (!StringUtils.isBlank(spinnerAmount.getIsAct()))) {
                                // Activity packages ("1") need a shipping address. Without one the
                                // user is sent to the address screen and payment stops.
                                if ("1".equals(spinnerAmount.getIsAct())) {
                                    if (StringUtils.isBlank(StoragePaths.shippingAddress)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key", "alipay");
                                        // Returns before any dialog or thread is started, so after
                                        // entering an address the user has to press pay again.
                                        CommonUtils.startActivity(this.context, ShippAddressActivity.class, bundle);
                                        return;
                                    }
                                }
                            }
                            // This is the confirmed number, since a pending edit was rejected
                            // above.
                            String realNum = this.phoneEdit.getText().toString();
                            HttpResult request = new HttpResult();
                            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
                            nvps.add(new BasicNameValuePair("Phone", this.currentPhone));
                            nvps.add(new BasicNameValuePair("PPhone", realNum));
                            nvps.add(new BasicNameValuePair("Suite", String.valueOf(spinnerAmount.getSuiteId())));
                            if (!StringUtils.isBlank(StoragePaths.shippingAddress)) {
                                // The one-argument URLEncoder.encode uses the platform default
                                // charset.
                                nvps.add(new BasicNameValuePair("Info", URLEncoder.encode(StoragePaths.shippingAddress)));
                            }
                            request.setPairs(nvps);
                            // Because the dialog is cancellable, the user can dismiss it while the
                            // order thread keeps running.
                            this.payDialog = new CancellableProgressDialog(this.context, false);
                            this.payDialog.setProgressStyle(CancellableProgressDialog.STYLE_SPINNER);
                            this.payDialog.setCancelable(true);
                            this.payDialog.setMessage("正在支付...");
                            this.payDialog.show();
                            // Every press that passes all checks starts a separate plain thread
                            // with this view and the prepared request.
                            new Thread(new AlipayOrderRunnable(this, request)).start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the children and attaches the click and selection listeners. setupRecharge and
        // onClick rely on these fields being set first.
        if (!this.initialized) {
            this.amountSpinner = (Spinner) findViewById(R.id.spinner_amount);
            this.amountSpinner.setOnItemSelectedListener(new AlipayItemSelectedListener(this));
            findViewById(R.id.btn_recharge_aliplay).setOnClickListener(this);
            this.switchButton = (Button) findViewById(R.id.btn_switchuser);
            this.switchButton.setOnClickListener(this);
            this.accountText = (TextView) findViewById(R.id.tv_account);
            this.phoneEdit = (EditText) findViewById(R.id.et_true_phone);
            this.suitPromptText = (TextView) findViewById(R.id.tv_suit_promt);
            this.amountPromptText = (TextView) findViewById(R.id.tv_amount_promt);
        }
    }
}
