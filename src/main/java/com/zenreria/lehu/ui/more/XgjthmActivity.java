/*
 * Lets the signed-in user view, change or reset the number that calls are answered on. It sends
 * signed, session-bound form posts through XgjthmTask and applies the server replies in
 * handleResponse. onCreate shows the login number and at once sends a type-1 query for the current
 * answering number. The top-right button runs submit, which checks the new number and account
 * password before setListenNumber sends a type-2 request, and the cancel button sends a type-3
 * reset. listenNumber, newNumber and the views are package-visible state that the static
 * handleResponse reads and writes, so submit must store newNumber before a type-2 reply is
 * handled.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.DialerKeyListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.OutgoInfo;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class XgjthmActivity extends Activity
        implements
        android.view.View.OnClickListener {

    /**
     * Reset button; handleResponse shows it once an answering number different from the device
     * number is known or set, and hides it after a reset.
     */
    Button cancelButton;
    /**
     * 三行顶部条
     */
    private TopActivity topBar;
    private Button leftButton;
    private TextView loginNumberView;
    private Button topRightButton;
    private Button helpButton;
    private LinearLayout helpPanel;
    TextView listenNumberView;
    EditText newNumberEdit;
    EditText passwordEdit;
    /**
     * Answering number last reported by the server. Empty means none is known, and submit then
     * compares against the device number instead.
     */
    String listenNumber = "";
    /**
     * Number that passed submit's checks; the default branch of handleResponse reads it, so it
     * must be assigned before the type-2 request goes out.
     */
    String newNumber;
    /**
     * handleResponse adds each newly set number here only when the adapter is non-null and does
     * not already contain that number.
     */
    ArrayAdapter numberAdapter;
    private InputMethodManager inputMethodManager;

    /**
     * Whether the help panel is showing; onClick flips it together with the panel visibility and
     * the password field background.
     */
    private boolean helpShown;

    /**
     * Looks the input service up from leftButton's context and hides the keyboard by its
     * application window token, so leftButton must already be bound in onCreate.
     */
    private void hideKeyboard() {
        inputMethodManager = (InputMethodManager) leftButton
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    leftButton.getApplicationWindowToken(), 0);
        }
    }

    /**
     * The checks run in a fixed order; each failure shows a toast, usually shakes the field and
     * returns, so only the first problem found is reported.
     */
    private void submit(Animation shake) {
        hideKeyboard();
        CharSequence temp = newNumberEdit.getText();

        if (temp == null || temp.length() <= 0) {
            Toast.makeText(this, "请输入您的接听号码。", Toast.LENGTH_SHORT)
                    .show();
            newNumberEdit.startAnimation(shake);
            return;
        }

        // With no known answering number, the device number is the one to compare against; if
        // neither is available the method returns without any message.
        String number = (StringUtils.isBlank(listenNumber)) ? UserPhoneResolver
                .getPhoneNumber(XgjthmActivity.this) : listenNumber;

        if (StringUtils.isBlank(number)) {
            return;
        }

        // The entry is trimmed for this comparison only; the later checks use the untrimmed text.
        if (number.equals(temp.toString().trim())) {
            Toast.makeText(
                    this, "您当前的接听号码为" + number + "，"
                    + "无需重复设置。", Toast.LENGTH_SHORT)
                    .show();
            newNumberEdit.startAnimation(shake);
            newNumberEdit.setText("");
            newNumberEdit.requestFocus();
            return;
        }

        String newNum = temp.toString();
        // Any entry under 9 characters stops here, e.g. "13800" (5). An entry starting with 1 must
        // also reach 11, so "1380013800" (10) is caught by the third branch.
        if (newNum.length() < 9) {
            Toast.makeText(
                    this,
                    "您输入的电话号码长度小于9位。",
                    Toast.LENGTH_SHORT).show();
            newNumberEdit.startAnimation(shake);
            newNumberEdit.requestFocus();
            return;
        } else if (newNum.startsWith("0") && newNum.length() < 9) {
            Toast.makeText(
                    this,
                    "您输入的固定电话长度小于9位。",
                    Toast.LENGTH_SHORT).show();
            newNumberEdit.startAnimation(shake);
            newNumberEdit.requestFocus();
            return;
        } else if (newNum.startsWith("1") && newNum.length() < 11) {
            Toast.makeText(
                    this,
                    "您输入的手机号码长度小于11位。",
                    Toast.LENGTH_SHORT).show();
            newNumberEdit.startAnimation(shake);
            newNumberEdit.requestFocus();
            return;
        }

        newNumber = temp.toString();

        // The dialer key listener still lets characters such as + and * into the field, so
        // digits-only is enforced here; newNumber is already assigned before this check runs.
        if (!newNumber.matches("^[0-9]+$")) {
            Toast.makeText(this, "您输入的接听号码不正确，仅允许输入数字。",
                    Toast.LENGTH_SHORT).show();
            newNumberEdit.setText("");
            newNumberEdit.startAnimation(shake);
            newNumberEdit.requestFocus();
            return;
        }

        if (newNumber.equals(listenNumber)) {
            Toast.makeText(this, "您输入的号码已经是您设置的接听号码了 ！", Toast.LENGTH_SHORT)
                    .show();
            newNumberEdit.setText("");
            newNumberEdit.startAnimation(shake);
            newNumberEdit.requestFocus();
            return;
        }

        // temp is reused for the password text from here on.
        temp = passwordEdit.getText();

        if (temp == null || temp.length() <= 0) {
            Toast.makeText(this, "请输入您的账户密码。", Toast.LENGTH_SHORT)
                    .show();
            passwordEdit.setText("");
            passwordEdit.startAnimation(shake);
            return;
        }

        // Only the length is checked; the password content is hashed later rather than validated.
        if (temp.length() < 6) {
            Toast.makeText(this, "请输入不小于6位的账户密码。", Toast.LENGTH_SHORT)
                    .show();
            passwordEdit.setText("");
            passwordEdit.startAnimation(shake);
            return;
        }

        // When the shared OutgoInfo.isHave flag is 1, the change needs confirmation in a dialog.
        // The confirm listener receives the password text, and this method returns without calling
        // setListenNumber itself.
        if (OutgoInfo.isHave == 1) {
            AlertDialog.Builder setConnectNumBuilder = new AlertDialog.Builder(
                    this);
            setConnectNumBuilder.setTitle("温馨提示");
            setConnectNumBuilder.setIcon(R.drawable.dialogicon);
            setConnectNumBuilder.setMessage("您具备使用去电显号功能的权限，修改接听号码会导致该功能失效，您确认要修改接听号码吗？");
            setConnectNumBuilder.setPositiveButton("确定",
                    new XgjthmConfirmClickListener(this, temp));
            setConnectNumBuilder.setNegativeButton("取消",
                    new XgjthmNoOpClickListener(this));
            setConnectNumBuilder.create().show();
            return;
        }
        setListenNumber(newNumber, temp.toString());

    }

    /**
     * 处理服务器返回的结果
     */
    static void handleResponse(XgjthmActivity activity, Object result, int requestType) {
        // A String result is shown as-is. A JSONObject is decoded by its ret field. An Exception
        // shows nothing, and anything else, including null, gets a generic no-response warning.
        if (result instanceof String) {
            CommonUtils.buildWarningDialog(activity, result.toString());
        } else if (result instanceof JSONObject) {
            try {
                JSONObject json = (JSONObject) result;
                String ret = json.optString("ret");
                // Only ret values of up to two characters are treated as codes; a longer ret is
                // itself shown as the message.
                if (ret.length() <= 2) {
                    int code = StringUtils.parseIntOrMinusOne(ret);
                    switch (code) {
                        case -1:
                            // Falls back to ret as the text when the reply has no msg field.
                            CommonUtils.buildWarningDialog(activity, json.optString("msg", ret));
                            break;
                        case 0:
                            switch (requestType) {
                                // Type 1 is the onCreate query, and field c holds the current
                                // answering number. When c is blank, the device number is
                                // displayed and listenNumber is left unchanged.
                                case 1: {
                                    String number = json.optString("c");
                                    if (StringUtils.isBlank(number)) {
                                        activity.listenNumberView.setText(UserPhoneResolver
                                                .getPhoneNumber(activity));
                                        break;
                                    }
                                    activity.listenNumber = number;
                                    // The reset button appears only when the reported number
                                    // differs from the device number.
                                    if (!activity.listenNumber.equals(UserPhoneResolver
                                            .getPhoneNumber(activity))) {
                                        activity.cancelButton.setVisibility(View.VISIBLE);
                                    }
                                    activity.listenNumberView.setText(number);
                                    break;
                                }
                                // Type 3 is the reset; clearing listenNumber makes later submits
                                // compare against the device number again.
                                case 3: {
                                    activity.listenNumber = "";
                                    String phoneNumber = UserPhoneResolver
                                            .getPhoneNumber(activity);
                                    activity.listenNumberView.setText(phoneNumber);
                                    activity.cancelButton.setVisibility(View.GONE);
                                    CommonUtils.buildWarningDialog(activity,
                                            "您已恢复接听号码为" + phoneNumber);
                                    break;
                                }
                                // Every other type, including the type 2 sent by setListenNumber,
                                // applies newNumber; a blank newNumber skips all of these updates.
                                default:
                                    if (!StringUtils.isBlank(activity.newNumber)) {
                                        activity.listenNumberView.setText(activity.newNumber);
                                        activity.newNumberEdit.setText("");
                                        activity.passwordEdit.setText("");
                                        activity.cancelButton.setVisibility(View.VISIBLE);
                                        // 记录设置过的接听号码
                                        try {
                                            ConfigDao store = new ConfigDao(activity);
                                            // numList is a semicolon-joined history. With
                                            // "138;139" and a new number "13", the wrapped string
                                            // ";138;139;" has no ";13;", so the history becomes
                                            // "138;139;13"; the wrapping semicolons stop "13" from
                                            // matching inside "138".
                                            String numList = store.getValue("numList");
                                            if (StringUtils.isBlank(numList)) {
                                                store.deleteKey("numList");
                                                store.insertValue("numList", activity.newNumber);
                                            } else if ((";" + numList + ";").indexOf(";" + activity.newNumber + ";") == -1) {
                                                String joined = numList + ";" + activity.newNumber;
                                                store.deleteKey("numList");
                                                store.insertValue("numList", joined);
                                            }
                                        } catch (Exception e) {
                                            // 保存失败时忽略
                                        }
                                        // Shown even when saving the history failed, since that
                                        // exception is swallowed above.
                                        CommonUtils.buildWarningDialog(activity,
                                                "您已设置接听号码为" + activity.newNumber);
                                        activity.listenNumber = activity.newNumber;
                                        if (activity.numberAdapter != null
                                                && activity.numberAdapter.getPosition(activity.newNumber) == -1) {
                                            activity.numberAdapter.add(activity.newNumber);
                                        }
                                    }
                                    break;
                            }
                            break;
                        default:
                            // Any other code gets its text from StringUtils.getErrorMessage using
                            // the reply and the code.
                            CommonUtils.buildWarningDialog(activity,
                                    StringUtils.getErrorMessage(json, code));
                            break;
                    }
                } else {
                    CommonUtils.buildWarningDialog(activity, ret);
                }
            } catch (Exception e) {
                // Any exception while decoding the reply becomes this generic retry message.
                CommonUtils.buildWarningDialog(activity,
                        "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
            }
        } else if (!(result instanceof Exception)) {
            CommonUtils.buildWarningDialog(activity,
                    "抱歉，没有获取到服务器响应的结果，请稍候重试。");
        }
    }

    /**
     * Posts the device number as Phone, the new number as BPhone and the password passed through
     * StringUtils.md5 as Passwd, with session and signature flags set. It then runs XgjthmTask
     * with type 2, which falls to the default branch of handleResponse's request-type switch.
     */
    final void setListenNumber(String number, String pw) {
        String phoneNumber = UserPhoneResolver.getPhoneNumber(this);

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Phone", phoneNumber));
        postParams.add(new BasicNameValuePair("BPhone", number));


        postParams.add(new BasicNameValuePair("Passwd", StringUtils.md5(pw)));

        HttpResult postBody = new HttpResult();
        postBody.setWithSession();
        postBody.setWithSign();
        postBody.setPairs(postParams);
        new XgjthmTask(this, this, "正在设置新的接听号码...",
                2).execute(new HttpResult[]{postBody});
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Loaded on every click, though only submit uses it.
        Animation shake = AnimationUtils.loadAnimation(this,
                R.anim.edittx_shape);
        switch (v.getId()) {
            case R.id.btn_top_left: // 左边的按钮
            case R.id.ll_top_left:
                hideKeyboard();
                finish();
                break;
            case R.id.xgjthm_help:

                // The password field background is swapped alongside the help panel so the two
                // toggle together.
                if (!helpShown) {
                    passwordEdit
                            .setBackgroundResource(R.drawable.set_recharge_center_bg);
                    helpPanel.setVisibility(View.VISIBLE);
                    helpShown = true;
                } else {
                    passwordEdit
                            .setBackgroundResource(R.drawable.set_recharge_buttom_bg);
                    helpPanel.setVisibility(View.GONE);
                    helpShown = false;
                }
                break;
            case R.id.xgjthm_cancel_btn: // 恢复初始号码的请求
                // The reset posts only the device number; its type 3 makes handleResponse clear
                // listenNumber and hide this button.
                String phoneNumber = UserPhoneResolver
                        .getPhoneNumber(XgjthmActivity.this);
                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                postParams.add(new BasicNameValuePair("Phone", phoneNumber));
                HttpResult postHttp = new HttpResult();
                postHttp.setWithSession();
                postHttp.setWithSign();
                postHttp.setPairs(postParams);

                new XgjthmTask(this, XgjthmActivity.this,
                        "正在恢复您的接听号码...", 3)
                        .execute(new HttpResult[]{postHttp});
                break;
            case R.id.btn_top_right:
            case R.id.ll_top_right:
                submit(shake);
                break;
            default:
                break;
        }
    }

    /**
     * 方法表述:Activity被创建时调用的方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.requestNoTitleWindow(this); // 为实现三行标题窗体，一定要写在setContentView上面
        setContentView(R.layout.more_xgjthm);

        topBar = (TopActivity) findViewById(R.id.ll_top_container_xgjthm);
        topRightButton = topBar.getRightButton();
        topBar.getTitleView().setText(FrameManager.frameTitles[7]);

        leftButton = topBar.getLeftButton();
        helpButton = (Button) findViewById(R.id.xgjthm_help);
        helpPanel = (LinearLayout) findViewById(R.id.xgjthm_gnjj);
        newNumberEdit = (EditText) findViewById(R.id.xgjthm_edit_newnum);
        // Restricts input to dialer characters; submit still requires digits only.
        newNumberEdit.setKeyListener(DialerKeyListener.getInstance());
        passwordEdit = (EditText) findViewById(R.id.xgjthm_edit_pw);
        loginNumberView = (TextView) findViewById(R.id.xgjthm_loginNum);
        listenNumberView = (TextView) findViewById(R.id.xgjthm_listenNum);
        loginNumberView.setText(UserPhoneResolver
                .getPhoneNumber(XgjthmActivity.this));
        cancelButton = (Button) findViewById(R.id.xgjthm_cancel_btn);

        leftButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        topRightButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        topBar.getLeftLayout().setOnClickListener(this);
        topBar.getRightLayout().setOnClickListener(this);

        String phoneNumber = UserPhoneResolver
                .getPhoneNumber(XgjthmActivity.this);

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Phone", phoneNumber));
        HttpResult postBody = new HttpResult();
        postBody.setWithSession();
        postBody.setWithSign();
        postBody.setPairs(postParams);
        // Type-1 query; its reply fills listenNumberView and may reveal cancelButton.
        new XgjthmTask(this, this, "正在获取设置信息...", 1)
                .execute(new HttpResult[]{postBody});
    }
}
