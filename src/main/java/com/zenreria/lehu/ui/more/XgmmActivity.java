/*
 * Changes the account password. submit checks the old, new and confirm fields, hashes the old and
 * new values and passes a signed, session-bound post to XgmmRequestThread, together with the
 * XgmmHandler built in onCreate and a non-cancelable progress dialog. saveNewPassword is a static
 * step that records the new password locally and reports success. It reads newPasswordEdit again,
 * so the field must still hold the entered value when it runs. onCreate must run first, since it
 * binds the fields, the input service and the handler that submit uses.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XgmmActivity extends Activity implements
        android.view.View.OnClickListener {
    /** 定制化顶部 */
    private TopActivity topBar;
    private Button leftButton;
    Button rightButton;
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private InputMethodManager inputMethodManager;

    /**
     * Created in onCreate and handed to each XgmmRequestThread; submit relies on it already being
     * set.
     */
    private Handler handler;

    /**
     * 完成密码提交的请求准备
     *
     * @param shake
     */
    private void submit(Animation shake) {
        // The keyboard is hidden first, whether or not validation passes.
        inputMethodManager.hideSoftInputFromWindow(rightButton
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Covers a layout in which findViewById found any of the three fields missing.
        if (confirmPasswordEdit == null || newPasswordEdit == null
                || oldPasswordEdit == null) {
            Toast.makeText(this, R.string.reg_alert_2, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        /*
         * OLD PASSWORD
		 */
        CharSequence charSequence = oldPasswordEdit.getText();
        if (charSequence == null || charSequence.length() <= 0) {
            Toast.makeText(this, R.string.req_msg9, Toast.LENGTH_SHORT)
                    .show();
            oldPasswordEdit.startAnimation(shake);
            return;
        }
        String oldPasswordStr = charSequence.toString();
        // Letters and digits only; e.g. "abc12!" fails here before its length is checked.
        if (!oldPasswordStr.matches("^[0-9A-Za-z]+$")) {
            Toast.makeText(
                    this,
                    "您输入的密码不合法，仅允许输入字母和数字。",
                    Toast.LENGTH_SHORT).show();
            oldPasswordEdit.setText("");
            oldPasswordEdit.startAnimation(shake);
            oldPasswordEdit.requestFocus();
            return;
        }
        // Rejecting length 5 or less makes six characters the minimum.
        if (charSequence.length() <= 5) {
            Toast.makeText(this, "请输入不小于6位的账户密码。", Toast.LENGTH_SHORT)
                    .show();
            oldPasswordEdit.requestFocus();
            oldPasswordEdit.startAnimation(shake);
            return;
        }
        charSequence = null;
        /*
		 * NEW PASSWORD
		 */
        charSequence = newPasswordEdit.getText();
        if (charSequence == null || charSequence.length() <= 0) {
            Toast.makeText(this, R.string.req_msg15, Toast.LENGTH_SHORT)
                    .show();
            newPasswordEdit.startAnimation(shake);
            return;
        }
        String newPasswordStr = charSequence.toString();
        if (!newPasswordStr.matches("^[0-9A-Za-z]+$")) {
            Toast.makeText(
                    this,
                    "您输入的密码不合法，仅允许输入字母和数字。",
                    Toast.LENGTH_SHORT).show();
            newPasswordEdit.setText("");
            newPasswordEdit.requestFocus();
            newPasswordEdit.startAnimation(shake);
            return;
        }

        // An unchanged password is rejected before the new one's length check, and the confirm
        // field is cleared as well.
        if (newPasswordStr.equals(oldPasswordStr)) {
            Toast.makeText(
                    this,
                    "您的老密码和新密码是相同的，请重新输入。",
                    Toast.LENGTH_SHORT).show();
            newPasswordEdit.setText("");
            newPasswordEdit.requestFocus();
            confirmPasswordEdit.setText("");
            newPasswordEdit.startAnimation(shake);
            return;
        }

        // Unlike the other length failures, this one neither shakes nor clears the field.
        if (charSequence.length() <= 5) {
            Toast.makeText(this, "请输入不小于6位的账户密码。", Toast.LENGTH_SHORT)
                    .show();
            newPasswordEdit.requestFocus();
            return;
        }
        charSequence = null;
        /*
		 * CONFIRM PASSWORD
		 */
        charSequence = confirmPasswordEdit.getText();
        if (charSequence == null || charSequence.length() <= 0) {
            Toast.makeText(this, R.string.req_msg16, Toast.LENGTH_SHORT)
                    .show();
            confirmPasswordEdit.startAnimation(shake);
            return;
        }
        String confirmPassword = charSequence.toString();
        if (!confirmPassword.matches("^[0-9A-Za-z]+$")) {
            Toast.makeText(
                    this,
                    "您输入的确认密码不合法，仅允许输入字母和数字。",
                    Toast.LENGTH_SHORT).show();
            confirmPasswordEdit.setText("");
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.startAnimation(shake);
            return;
        }

        if (charSequence.length() <= 5) {
            Toast.makeText(this, "请输入不小于6位的账户密码。", Toast.LENGTH_SHORT)
                    .show();
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.startAnimation(shake);
            return;
        }
        charSequence = null;
        // A mismatch clears both new-password fields and shakes both.
        if (!newPasswordStr.equals(confirmPassword)) {
            Toast.makeText(
                    this,
                    "您两次输入的密码不一致，请重新输入。",
                    Toast.LENGTH_SHORT).show();
            newPasswordEdit.setText("");
            confirmPasswordEdit.setText("");
            newPasswordEdit.requestFocus();
            newPasswordEdit.startAnimation(shake);
            confirmPasswordEdit.startAnimation(shake);
            return;
        }
		/*
		 * 进行密码的请求提交
		 */

        oldPasswordStr = StringUtils.md5(oldPasswordStr);
        // Only the values returned by StringUtils.md5 are posted, never the typed passwords.
        newPasswordStr = StringUtils.md5(newPasswordStr);

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(this)));
        postParams.add(new BasicNameValuePair("Passwd", oldPasswordStr));
        postParams.add(new BasicNameValuePair("Newpwd", newPasswordStr));
        HttpResult postHttp = new HttpResult();
        postHttp.setWithSession();
        postHttp.setWithSign();
        postHttp.setPairs(postParams);
        // 显示Dialog
        final CancellableProgressDialog mProgressDialog = new CancellableProgressDialog(
                this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("正在修改中...");
        // The back key cannot dismiss it; the dialog object is handed to XgmmRequestThread below.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // Starts a separate thread, so submit returns while the request is still pending.
        new XgmmRequestThread(this, postHttp, this.handler, mProgressDialog)
                .start();
    }

    /**
     * 保存修改后的新密码并提示成功
     */
    static void saveNewPassword(XgmmActivity activity) {
        // Hashes the new password still in its field with StringUtils.md5Hex over its
        // default-charset bytes and stores it through UserDao.updatePassword. A blank field skips
        // both the save and the success dialog, and any exception is ignored with no message.
        try {
            UserDao store = new UserDao(activity);
            Editable text = activity.newPasswordEdit.getText();
            if (!StringUtils.isBlank(text.toString())) {
                store.updatePassword(StringUtils.md5Hex(text.toString().getBytes()));
                CommonUtils.buildWarningDialog(activity, "密码修改成功。");
            }
        } catch (Exception e) {
            // 保存失败时忽略
        }
    }

    /**
     * *顶部标题背景按钮的处理*
     */
    @Override
    public void onClick(View v) {
        Animation shake = AnimationUtils.loadAnimation(this,
                R.anim.edittx_shape);
        switch (v.getId()) {
            case R.id.btn_top_left:
            case R.id.ll_top_left:
                // Hides the keyboard before finishing the activity.
                inputMethodManager.hideSoftInputFromWindow(leftButton
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.btn_top_right:
            case R.id.ll_top_right:
                submit(shake);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.requestNoTitleWindow(this); // 为实现三行标题窗体，一定要写在setContentView上面
        setContentView(R.layout.more_xgpw);

        topBar = (TopActivity) findViewById(R.id.ll_top_container_xgpw);
        topBar.getTitleView().setText(FrameManager.frameTitles[8]);

        leftButton = topBar.getLeftButton();
        rightButton = topBar.getRightButton();

        oldPasswordEdit = (EditText) findViewById(R.id.xgpw_pw);
        newPasswordEdit = (EditText) findViewById(R.id.xgpw_newpw);
        confirmPasswordEdit = (EditText) findViewById(R.id.xgpw_newpw_sure);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard once on entry, with HIDE_IMPLICIT_ONLY as the hide flag.
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        topBar.getLeftLayout().setOnClickListener(this);
        topBar.getRightLayout().setOnClickListener(this);
        // Created last; submit is reachable only through the listeners set above, so it runs after
        // onCreate has assigned the handler.
        handler = new XgmmHandler(this);
    }

}
