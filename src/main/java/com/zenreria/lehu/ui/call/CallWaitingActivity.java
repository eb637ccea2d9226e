/*
 * Places a call-back request for a dialed number and waits for the phone to ring back, showing a
 * running timer and a random joke meanwhile. onCreate takes the number from intent extras or a
 * tel: data string and strips it to digits. It stops early on a blank number, a missing own
 * number, a special number or airplane mode; otherwise startCall sends the own and target numbers
 * on a RequestThread that is given callHandler. Static helpers take the activity as a parameter to
 * stop the countdown, show retry, recharge or normal-call dialogs, register the call-state
 * listener and try to auto-answer the ringing call. The flags responded, callbackRang and
 * callLogged are shared state: onResume logs the call once and closes the screen only when all
 * three allow it.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.config.AppConstants;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.CallLogTable;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.background.CallerLocQueryTask;
import com.zenreria.lehu.ui.LoginActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CallWaitingActivity extends Activity {

    private TextView nameView;
    TextView locationView;
    TextView msgView;
    private String callerName;
    String phoneNumber;
    private TextView jokeView;
    Chronometer countdownTimer;
    HttpHandler apiClient;
    Handler callHandler;
    CallStateListener callStateListener;
    private RequestThread callRequestThread;
    /**
     * Cleared by startCall and set by markResponded; until it is true, Back and Home are swallowed
     * and onResume will not log or finish.
     */
    boolean responded = false;
    boolean callbackRang;
    /**
     * Reset in onCreate and set at the start of recordCallLog, so onResume logs each call at most
     * once even if the insert fails.
     */
    private boolean callLogged;
    long createTime = 0;
    private long requestTime = 0;
    long pendingTime = 0;
    long callStartTime;
    long listenStartTime;
    Handler mainHandler = new Handler();
    AnswerCallRunnable answerCallRunnable = new AnswerCallRunnable(this);
    private Bitmap avatarBitmap;

    static int maxRingSeconds = 20; // 整个流程最长的等待时间

    /**
     * Computed once when the class loads (1000 × 20 = 20000 ms); assigning maxRingSeconds later
     * does not change this value.
     */
    static long maxRingMillis = 1000L * maxRingSeconds; // 整个流程最长的等待时间


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.requestNoTitleWindow(this);
        setContentView(R.layout.callwaiting);
        createTime = System.currentTimeMillis();
        // When not logged in, the rest of setup is skipped, so no views are bound and no call is
        // started.
        if (!CommonUtils.ensureLoggedIn(this)) {
            return;
        }
        // 开始进入到处理流程
        callLogged = false;
        // 先将打电话用的号码解析出来
        Bundle b = getIntent().getExtras();
        if (b != null) {
            phoneNumber = b.getString("key");
            callerName = b.getString("message");
        }
        // The data string is read only when both extras are absent, e.g. "tel:13800138000" becomes
        // "13800138000" after the first four characters are cut.
        if (null == phoneNumber && null == callerName) {
            phoneNumber = getIntent().getDataString();
            if (phoneNumber != null && phoneNumber.indexOf("tel:") != -1) {
                phoneNumber = phoneNumber.substring(4);
            }
        }
        if (StringUtils.isBlank(phoneNumber)) {
            // 没有电话号码时，将自动打开登录界面，并不对用户提示
            CommonUtils.openActivity(this, LoginActivity.class, null, true);
            return;
        }
        // 获取登录用户的电话号码
        String myPhoneNumber = UserPhoneResolver.getPhoneNumber(CallWaitingActivity.this);
        if (StringUtils.isBlank(myPhoneNumber)) {
            // 获取不到自己的号码时，进入到登录界面
            CommonUtils.openActivity(this, LoginActivity.class, null, true);
            return;
        }
        // Prefixes are checked in this order, each at most once. Example: "%2B86%20138 0013 8000"
        // loses "%2B86", then every "%20", then all non-digits, giving "13800138000". A number
        // whose digits begin with "86" loses those two digits.
        String originalNumber = phoneNumber;
        // 去掉手机号码前面的"86"
        phoneNumber = null;
        if (originalNumber.startsWith("86")) {
            originalNumber = originalNumber.substring(2);
        }
        if (originalNumber.startsWith("+86")) {
            originalNumber = originalNumber.substring(3);
        }
        if (originalNumber.startsWith("%2B86")) {
            originalNumber = originalNumber.substring(5);
        }
        if (originalNumber.startsWith("%2B")) {
            originalNumber = originalNumber.substring(3);
        }
        originalNumber = originalNumber.replaceAll("\\%20", "");
        // 去掉所有非数字字符
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(originalNumber);
        originalNumber = m.replaceAll("").trim();
        phoneNumber = originalNumber;
        // Calling one's own account number only shows a warning; the call still proceeds.
        if (phoneNumber.equals(myPhoneNumber)) {
            Toast.makeText(CallWaitingActivity.this, "您正在拨打的号码为您的账号手机号码。", Toast.LENGTH_SHORT).show();
        }
        if (StringUtils.isSpecialNumber(phoneNumber)) {
            Toast.makeText(CallWaitingActivity.this, "乐呼暂不支持特殊号码通话，请选择手机拨打。", Toast.LENGTH_SHORT).show();
            CommonUtils.showToast(this, phoneNumber);
            CallWaitingActivity.this.finish();
            return;
        }

        nameView = (TextView) findViewById(R.id.tv_call_name);
        locationView = (TextView) findViewById(R.id.tv_call_location);
        jokeView = (TextView) findViewById(R.id.tv_call_joke);
        msgView = (TextView) findViewById(R.id.tv_call_msg);
        countdownTimer = (Chronometer) findViewById(R.id.ch_countdown);

        // The literal text "null" is treated like a missing name, so the number is shown instead.
        if (!StringUtils.isBlank(callerName) && !"null".equals(callerName)) {
            nameView.setText(callerName);
        } else {
            nameView.setText(phoneNumber);
        }
        callHandler = new CallWaitingHandler(this);

        // 当电话处于飞行模式时，无法进行拨打，此时提示用户
        boolean isAirplaneMode = Settings.System.getInt(CallWaitingActivity.this.getContentResolver(),
            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        // The dialog returns before the tick listener and startCall, so no request is sent; both
        // the button and cancelling lead to a listener that is given this activity.
        if (isAirplaneMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CallWaitingActivity.this);
            builder.setTitle("温馨提示");
            builder.setMessage("要进行呼叫，请先关闭飞行模式!");
            builder.setPositiveButton("我知道了", new DismissFinishListener(this));
            builder.setOnCancelListener(new CancelFinishListener(this));
            builder.create().show();
            return;
        }

        // Attached before startCall, which starts the chronometer, so the listener sees ticks from
        // the first second.
        countdownTimer.setOnChronometerTickListener(new CallCountdownTick(this));

        startCall();

        // 该号码的累计通话次数加一
        try {
            // An UPDATE matching no row changes nothing, so a number not in t_members gains no
            // count; any database error is swallowed.
            MemberTable memberTable = new MemberTable(CallWaitingActivity.this);
            memberTable.execSql(
                "UPDATE t_members set totalCalls=totalCalls+1 where phoneNumber=?", new Object[] {phoneNumber});
        } catch (Exception e) {
            // 更新失败时忽略
        }

        if (UserSession.isQueryCallerLoc) {
            // The task gets an empty first argument and the number second; its callback is given
            // this activity.
            new CallerLocQueryTask(new CallWaitingLocationCallback(this)).execute(new String[] {"", phoneNumber});
        } else {
            locationView.setVisibility(View.GONE);
        }

        // 随机显示一条笑话
        int count = AppConstants.jokeTexts.length;
        Random generator = new Random();
        int jokeIndex = generator.nextInt(count);
        // nextInt(count) already returns 0..count-1, so this check only keeps the array index in
        // range.
        if (jokeIndex >= count || jokeIndex < 0) jokeIndex = 0;
        String jokeText = AppConstants.jokeTexts[jokeIndex];
        jokeView.setText(Html.fromHtml(jokeText));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases each resource only if it was created, so this is harmless when onCreate
        // returned early.
        if (apiClient != null) {
            apiClient.abort();
        }
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        if (callStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercepted = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
        // Returning false without calling super keeps the default Back handling from closing the
        // screen before the server has responded.
        if (intercepted && !responded) {
            return false;
        }
        // 调用系统
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        int state = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
        // Logging happens once, only after the server responded, the call-back rang and the phone
        // is back to idle. finish() runs whether or not a start time was recorded.
        if (state == TelephonyManager.CALL_STATE_IDLE && !callLogged && responded && callbackRang) {
            if (callStartTime > 0) {
                recordCallLog();
            }
            finish();
        }
    }

    /**
     * Restarts the flow from scratch: it clears responded and replaces any earlier request thread,
     * so a retry sends a new request. The request is flagged to carry the session and a signature,
     * and requestTime marks when it was sent.
     */
    final void startCall() {
        responded = false;
        HttpResult result = new HttpResult();
        result.setWithSession();
        result.setWithSign();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(this))); // 自己电话
        pairs.add(new BasicNameValuePair("Callees", phoneNumber)); // 目标电话
        result.setPairs(pairs);

        requestTime = System.currentTimeMillis();

        callRequestThread = null;
        callRequestThread = new RequestThread(this, result, callHandler);
        callRequestThread.start();

        // A null format shows the chronometer's default elapsed time, and setting the base to now
        // restarts it from zero on each call.
        countdownTimer.setFormat(null);
        countdownTimer.setBase(SystemClock.elapsedRealtime());
        countdownTimer.start();
        // The target number is stored under "last_call_number" in the config table on each
        // attempt, before any response arrives.
        ConfigDao dao = new ConfigDao(this);
        // 把最后呼叫的号码记录下来
        dao.insertValue("last_call_number", phoneNumber);
    }

    final void attachCancelListener(AlertDialog.Builder builder) {
        builder.setOnCancelListener(new CancelFinishListener(this));
    }


    /**
     * The negative button gets a ConfirmClickListener given this activity.
     */
    final void addNormalCallButton(final AlertDialog.Builder builder) {
        builder.setNegativeButton("普通电话呼叫", new ConfirmClickListener(this));
    }

    final void addAcknowledgeButton(final AlertDialog.Builder builder) {
        builder.setPositiveButton("我知道了", new DismissFinishListener(this));
    }

    final void recordCallLog() {
        // 记录拨号
        callLogged = true;
        CallLogTable calllogTable = null;
        try {
            long now = System.currentTimeMillis();
            // Start is moved back one second and the end is also one second before now, so
            // duration equals now minus callStartTime. Example: callStartTime 10000, now 70000
            // gives startTime 9000 and duration 60000.
            long startTime = callStartTime - 1000;
            long duration = now - 1000 - startTime;
            // The upper bound is 6 × 60 × 60 × 1000 = 21600000; a value outside 0..21600000 is
            // stored as 0.
            if (duration < 0 || duration > 6 * 60 * 60 * 1000) {
                // 时长为负或超过6小时时，按0记录
                duration = 0;
            }
            calllogTable = new CallLogTable(CallWaitingActivity.this);
            Object[] binds = new Object[] {callerName, phoneNumber, String.valueOf(startTime), String.valueOf(duration)};
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO ").append("t_calllog").append('(');
            sql.append("name").append(',');
            sql.append("number").append(',');
            sql.append("date").append(',');
            sql.append("duration").append(") values(?,?,?,?)");
            // The same entry goes first to the app's t_calllog table and then to the system call
            // log; a failure in either is swallowed by the catch below.
            calllogTable.execSql(sql.toString(), binds);

            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.CACHED_NAME, callerName);
            values.put(CallLog.Calls.NUMBER, phoneNumber);
            values.put(CallLog.Calls.DATE, startTime);
            values.put(CallLog.Calls.DURATION, duration);
            // The entry type comes from StoragePaths.appCallLogType, and NEW = 1 marks it as
            // unseen.
            values.put(CallLog.Calls.TYPE, StoragePaths.appCallLogType);
            values.put(CallLog.Calls.NEW, 1);
            // 插入系统通话记录
            CallWaitingActivity.this.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        } catch (Exception e) {
            // 记录失败时忽略
        }
    }

    /**
     * Both stops and hides the timer; does nothing if onDestroy has already cleared the view.
     */
    static void stopCountdown(CallWaitingActivity activity) {
        if (activity.countdownTimer != null) {
            activity.countdownTimer.stop();
            activity.countdownTimer.setVisibility(View.GONE);
        }
    }

    /**
     * Offers acknowledge, "再试一下" retry and cancel; the retry and cancel listeners are each given
     * the activity.
     */
    static void showRetryDialog(CallWaitingActivity activity, String message) {
        AlertDialog.Builder builder = CommonUtils.createAlertDialog(activity, "温馨提示", message);
        activity.addAcknowledgeButton(builder);
        builder.setNegativeButton("再试一下", new DismissRetryListener(activity));
        activity.attachCancelListener(builder);
        try {
            builder.create().show();
        } catch (Exception e) {
            // 窗口已失效时忽略
        }
    }

    static void showNormalCallDialog(CallWaitingActivity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setIcon(R.drawable.dialogicon);
        activity.addAcknowledgeButton(builder);
        activity.addNormalCallButton(builder);
        activity.attachCancelListener(builder);
        try {
            builder.create().show();
        } catch (Exception e) {
            // 窗口已失效时忽略
        }
    }

    /**
     * Unlike the two dialogs above, show() is not wrapped in a try.
     */
    static void showCallbackFailedDialog(CallWaitingActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setIcon(R.drawable.dialogicon);
        builder.setMessage("系统回拨失败,是否重试?");
        builder.setPositiveButton("重试", new CallClickListener(activity));
        builder.setNegativeButton("取消", new FinishOnClickListener(activity));
        builder.create().show();
    }

    /**
     * Pairs a recharge button with the normal-call button; cancelling uses the same listener as
     * the other dialogs.
     */
    static void showRechargeDialog(CallWaitingActivity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setIcon(R.drawable.dialogicon);
        builder.setPositiveButton("立即充值", new RechargeClickListener(activity));
        activity.addNormalCallButton(builder);
        activity.attachCancelListener(builder);
        builder.create().show();
    }

    /**
     * listenStartTime is reset on each call, but the listener is created and registered only once,
     * so repeated calls do not add duplicate listeners.
     */
    static void startListening(CallWaitingActivity activity) {
        activity.listenStartTime = System.currentTimeMillis();
        if (activity.callStateListener == null) {
            activity.callStateListener = new CallStateListener(activity);
            ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .listen(activity.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * First calls the hidden getITelephony method through reflection to silence the ringer and
     * answer. Any Throwable falls back to a simulated headset-button press.
     */
    static void answerRingingCall(CallWaitingActivity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String beforeText = "CallState(before)--------------------->" + tm.getCallState();
            // 通过反射取得 ITelephony 接听来电
            Method getITelephony = tm.getClass().getDeclaredMethod("getITelephony", (Class[]) null);
            getITelephony.setAccessible(true);
            ITelephony telephony = (ITelephony) getITelephony.invoke(tm);
            telephony.silenceRinger();
            telephony.answerRingingCall();
            String afterText = "CallState(after)--------------------->" + tm.getCallState();
        } catch (Throwable e) {
            // 反射失败时，模拟耳机按键接听 (also NoSuchMethodError where the platform's ITelephony
            // has no such method)
            try {
                // A press is a key-down broadcast followed by a key-up broadcast, both sent
                // ordered and limited to receivers holding CALL_PRIVILEGED.
                Intent downIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                downIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                activity.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED");
                Intent upIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                upIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                activity.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");
                // Posted on mainHandler so a runnable given the activity runs one second after the
                // simulated press.
                activity.mainHandler.postDelayed(new AnswerCheckRunnable(activity), 1000L);
            } catch (Exception e2) {
                // 接听失败时忽略
            }
        }
    }

    static void checkPhoneState(CallWaitingActivity activity) {
        String stateText = "checkPhoneState--------------------->"
            + ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markResponded(CallWaitingActivity activity) {
        activity.responded = true;
        return true;
    }

}
