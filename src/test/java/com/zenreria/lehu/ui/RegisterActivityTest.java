/*
 * Drives the manual registration screen end to end in Robolectric. The open helper fills the phone
 * field, ticks the agreement box and clicks register, and each test then checks what the screen
 * does with that number. A number the server accepts leads through the result dialog to the login
 * screen, with the number passed on. An empty number stops at a toast.
 */
package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Manual registration: RegisterActivity → RegisterTask → ActivePasswd → dialog → log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends TestSupport {

	private static RegisterActivity open(String phone) {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_reg_name)).setText(phone);
		((CheckBox) a.findViewById(R.id.cb_reg_agree)).setChecked(true);
		a.findViewById(R.id.btn_reg).performClick();
		return a;
	}

	@Test
	public void registeredNumberGoesOnToLogin() throws Exception {
		// The helper has already clicked register, so the test only waits for the dialog that the
		// registration result raises.
		RegisterActivity a = open("13800000201");
		AlertDialog dialog = waitForAlert();
		assertEquals(a.getString(R.string.reg_risger_tx), lastAlert());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen gets the typed number under the "curr_phone" extra.
		assertEquals("13800000201", next.getStringExtra("curr_phone"));
	}

	@Test
	public void emptyNumberIsRefused() {
		RegisterActivity a = open("");
		assertEquals("请输入正确的11位手机号码！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// An empty number is refused by the toast alone: no dialog is raised and the register
		// button stays enabled.
		assertEquals(true, a.regButton.isEnabled());
	}
}
