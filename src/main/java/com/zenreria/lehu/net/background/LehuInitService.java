/*
 * A background service driven by the integer "key" extra of its start intents. It registers a
 * content observer on the contacts URI and listens for its own ACTION_INIT broadcast. It schedules
 * a 12-hour repeating alarm that restarts it with CHECKALARMACTION. It hands commands to worker
 * threads: new-number pull, ad pull, start page, update check, address book backup and
 * invited-user submission. The static fields busy, syncState and updateRunCount are public or
 * package-visible and guard against starting duplicate work.
 */
package com.zenreria.lehu.net.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Contacts;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.StringUtils;

public class LehuInitService extends Service {

    /**
     * 1000 * 60 * 60 * 12 = 43,200,000 ms. This fits in an int before it is widened to long.
     */
    private static final long TWELVE_HOURS = 1000 * 60 * 60 * 12;

    private ContactObserver contactObserver;

    private Uri contactsUri;

    private ObserverSwitchReceiver initReceiver;

    private PendingIntent alarmIntent;

    // 服务开始后是否在后台忙碌
    public static boolean busy;

    /**
     * This action is both the filter of initReceiver and the action LehuReceiver uses to start
     * this service after boot.
     */
    public static String ACTION_INIT = "com.zenreria.lehu.net.background.LehuInitService";

    public static int pollCount = 0;

    // 监听联系人变化命令
    static final int STARTOBSERVER = 1010;

    static final int STOPOBSERVER = 1011;

    // 定时检查服务命令( 12 hours once )
    static final int CHECKALARMACTION = 103;

    // 开始同步邀请的用户命令
    public static final int SUBMITINVITESERVICE = 102;

    /**
     * CHECKUPDATEACTION starts no update thread while this is above zero; nothing in this class
     * changes it.
     */
    public static int updateRunCount = 0;

    /**
     * 1 means a SubmitInvitedUserThread has been started. startSync refuses to start another while
     * the value is 1, and this class never sets it back.
     */
    static volatile int syncState = 0;

    // 检查更新命令 107
    public static final int CHECKUPDATEACTION = 107;

    // 设置定时命令
    static final int STARTALARMACTION = 104;

    // 拉取广告命令
    private static final int PULLADVERACTION = 106;

    // 延时启动命令
    private static final int RESTARTALARM = 108;

    public static final int DELAYSTARTINIT = 109;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every step sits in one try with an empty catch. A failure part way leaves the later
        // fields null, which is why onDestroy and STARTALARMACTION check for null.
        try {
            LehuInitService.busy = false;

            createAlarmIntent();

            if (StoragePaths.sdkLevel >= 5) {
                contactsUri = StoragePaths.contactsUri;
            } else {
                contactsUri = Contacts.CONTENT_URI;
            }

            contactObserver = new ContactObserver(this);

            registerContactObserver();

            initReceiver = new ObserverSwitchReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LehuInitService.ACTION_INIT);
            this.registerReceiver(initReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    final void registerContactObserver() {
        // notifyForDescendants is true, so changes under child URIs of the contacts URI also reach
        // the observer.
        getContentResolver().registerContentObserver(contactsUri, true, contactObserver);
    }

    final void unregisterContactObserver() {
        // 释放Observer
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The alarm is cancelled first so no further 12-hour checks restart the service. Then the
        // observer is unregistered and stopped, and the receiver is unregistered once and nulled.
        try {
            LehuInitService.busy = false;

            if (alarmIntent != null) {
                // 取消任务
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                alarmManager.cancel(alarmIntent);
            }

            unregisterContactObserver();
            if (contactObserver != null) {
                contactObserver.stopListening();
            }

            if (initReceiver != null) {
                unregisterReceiver(initReceiver);
                initReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            // An intent without "key" reads as 0 and falls through to the default branch.
            int action = intent.getIntExtra("key", 0);
            switch (action) {
            case STARTOBSERVER:
                // 监听电话本变化事件
                registerContactObserver();
                break;
            case STOPOBSERVER:
                // 停止监听电话本变化事件
                unregisterContactObserver();
                break;
            case SUBMITINVITESERVICE:
                // 提交邀请过的用户
                startSync();
                break;
            case CHECKALARMACTION:
                // 定时检查运行状态

                // 拉取最新的新加入的号码
                pullNewNumbers();
                // 调用广告系统
                scheduleAdPull();

                // 取启动页
                new StartPageLoader(this).start();
                break;
            // 设置定时
            case STARTALARMACTION:
                // alarmIntent is null when onCreate failed before createAlarmIntent ran.
                if (alarmIntent == null) {
                    createAlarmIntent();
                }

                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                // 每12小时启动一次检查程序
                alarmManager.cancel(alarmIntent);
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                        TWELVE_HOURS, alarmIntent);
                break;
            case PULLADVERACTION:
                scheduleAdPull();
                break;
            case CHECKUPDATEACTION:
                // 检查更新
                if (updateRunCount > 0) {
                    break;
                }

                int doType = intent.getIntExtra("doType", 0);
                new UpdateCheckThread(LehuInitService.this, doType).start();
                break;
            case RESTARTALARM:
                Intent restartIntent = new Intent(this, LehuInitService.class);
                restartIntent.putExtra("key", DELAYSTARTINIT);
                // Request code 0 keeps this PendingIntent separate from the request-code-2 check
                // alarm, since PendingIntent matching ignores extras.
                PendingIntent restartPendingIntent = PendingIntent.getService(this, 0, restartIntent, 0);

                AlarmManager restartAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Fires DELAYSTARTINIT 10000 ms, that is 10 seconds, from now.
                restartAlarm.set(AlarmManager.RTC, System.currentTimeMillis() + 10000L,
                        restartPendingIntent);
                break;
            case DELAYSTARTINIT:
                // 延时启动服务
                if (!LehuInitService.busy) {
                    startBackup();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Records the current time under "pullAdver", inserting it the first time and updating it only
     * when the stored value parses as a long. The ad thread starts in every case, with no 12-hour
     * gate.
     */
    private synchronized void scheduleAdPull() {

    	ConfigDao configDao = null;
        try {

            configDao = new ConfigDao(this);
            String lastP = configDao.getValue("pullAdver");
            if (StringUtils.isBlank(lastP)) {
                // 表示第一次插入

                long currentTime = System.currentTimeMillis();

                configDao.insertValue("pullAdver", String.valueOf(currentTime));
            } else {

                try {
                    // 只有记录的时间有效时才更新
                    long lastStart = Long.parseLong(lastP);

                    // 记录当前时间
                    configDao.updateValue( "pullAdver", String.valueOf( System.currentTimeMillis() ) );
                } catch (Exception e) {
                }
            }

            // 启动拉取广告线程
            PullAdvertiseThread advertiseThread = new PullAdvertiseThread(this);

            advertiseThread.start();

        } catch (Exception e) {
        }
    }

    /**
     * 每12小时拉取一次新加入的号码
     */
    private void pullNewNumbers() {
    	ConfigDao configDao = null;
        try {

            configDao = new ConfigDao(this);
            String lastP = configDao.getValue("alerm");
            if (StringUtils.isBlank(lastP)) {
                // 表示第一次插入

                long currentTime = System.currentTimeMillis();

                configDao.insertValue("alerm", String.valueOf(currentTime));
            } else {

                try {
                    long lastStart = Long.parseLong(lastP);
                    long currentTime = System.currentTimeMillis();
                    long result = currentTime - lastStart;
                    
                    if( result >= TWELVE_HOURS )
                    {
                        // 记录当前时间
                        configDao.updateValue( "alerm", String.valueOf( System.currentTimeMillis() ) );
                    } else {
                        return;
                    }
                } catch (Exception e) {
                }
            }

            // 拉取最新的新加入的号码
            PullNewMembersThread newMembersThread = new PullNewMembersThread(getContentResolver(),
                    this);

            newMembersThread.start();

        } catch (Exception e) {
        }
    }

    /**
     * Backup is on when "autobak" is blank or missing, and also for any value except "0"; only "0"
     * turns it off.
     */
    private synchronized void startBackup() {
        if (LehuInitService.busy) {
            return;
        }

        ConfigDao dao = new ConfigDao(this);
        String autobak = dao.getValue("autobak");
        // 是否自动备份通讯录
        boolean isBackup = false;
        if (StringUtils.isBlank(autobak)) {
            isBackup = true;
        } else if (!autobak.equals("0")) {
            isBackup = true;
        }

        if (isBackup) {
            new AddressBookInitThread(getContentResolver(), this).start();
        }
    }

    /**
     * The check and the set happen under this instance's lock, so a second start intent arriving
     * meanwhile does not launch a second thread.
     */
    private synchronized void startSync() {
        if (syncState == 1)
            return;
        syncState = 1;

        SubmitInvitedUserThread submitInvitedUserThread = new SubmitInvitedUserThread(this);

        submitInvitedUserThread.start();
    }

    private void createAlarmIntent() {

        Intent checkIntent = new Intent(this, LehuInitService.class);

        checkIntent.putExtra("key", CHECKALARMACTION);

        // Request code 2 with flags 0 reuses a matching existing PendingIntent. That lets
        // onDestroy and STARTALARMACTION cancel the same alarm that was set earlier.
        alarmIntent = PendingIntent.getService(this, 2, checkIntent, 0);
    }
}
