/*
 * A singleton broadcast receiver that turns an update broadcast into a dialog. onReceive saves the
 * "rd" session id, then reads the mode and download url. A mode of 0 or a blank url means no
 * update: only a manual check (doType 1) gets the "already latest" warning, and the method returns
 * before the action is checked. For an update it stores the "cv" version and builds a dialog whose
 * wording depends on the mode. The dialog shows the "c" HTML change list or hides it, and its
 * button and cancel listeners receive this receiver and the context.
 */
package com.zenreria.lehu.net.background;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

public class UpdateVersionReceiver extends BroadcastReceiver {

    int updateMode;

    /**
     * progressDialog: 进度框
     */
    ProgressDialog progressDialog;

    Activity activity;

    private static UpdateVersionReceiver instance;

    ApkDownloadThread downloadTask;

    /**
     * The constructor is private, so getInstance is the only way to obtain the receiver and every
     * caller shares the same fields.
     */
    private UpdateVersionReceiver() {
    }

    public static UpdateVersionReceiver getInstance() {
        if (instance == null) {
            instance = new UpdateVersionReceiver();
        }
        return instance;
    }

    public final void setActivity(Activity activity) {
        if (this.activity != null) {
            this.activity = null;
        }
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        
        try
        {
        	StringUtils.saveSessionId( context,  intent.getStringExtra( "rd" ));
            // 0 means no update. 1 selects the optional-update wording, and any other value
            // selects the must-update wording.
            updateMode = intent.getIntExtra( "app_update_sigle", 0 );

            String url = intent.getStringExtra( "url" );


            if( updateMode == 0 || StringUtils.isBlank( url ) ) {
                int doType = intent.getIntExtra( "doType", 0 );
                
                if( doType == 1 ) {
                    // 说明是用户手动检查更新
                    CommonUtils.buildWarningDialog( context, "您使用的已经是最新版本！" );
                } 
                
                return;
            }
            
            // Only android.intent.action.LH_APP_UPDATE goes on to the dialog; any other action
            // stops here.
            if( intent.getAction().equals( "android.intent.action.LH_APP_UPDATE" ) == false )
            {
                return;
            }

            // 版本号
            String versionStr = intent.getStringExtra( "cv" );

            String c = intent.getStringExtra( "c" );

            // 保存版本号
            if( StringUtils.isBlank( versionStr ) == false )
            {
                ConfigDao configDao = null;
                try {
                    configDao = new ConfigDao( context );

                    // The old key is deleted before the insert so that "version" ends up holding
                    // only the new value.
                    configDao.deleteKey( "version" );

                    configDao.insertValue( "version", versionStr );
                } catch( Exception e ){
                }

            }

            AlertDialog.Builder b = new AlertDialog.Builder( context );
            b.setTitle( "更新提示" );
            b.setIcon( R.drawable.dialogicon );
            LayoutInflater factory = LayoutInflater.from( context );
            final View textEntryView = factory.inflate( R.layout.upgrade_dialog, null );
            // 版本更新列表
            TextView et_updatelist = ( TextView )textEntryView.findViewById( R.id.et_updatelist );
            if( updateMode == 1 ) {
                b.setMessage( "检测到新版本，请问是否更新？继续使用老版本可能会给您造成不便。" );
            } else {
                b.setMessage( "您现在使用的不是最新版本， 但是您需更新才继续能使用该软件，请您更新！" );
            }

            b.setView( textEntryView );

            // A blank change list hides both the scroll view and the divider, so the dialog shows
            // no empty text area.
            if( !StringUtils.isBlank( c ) ) {
                et_updatelist.setText( Html.fromHtml( c ) );
            } else {
                // 如果文本没赋值，则隐藏文本框
                ScrollView sv_updatelist = ( ScrollView )textEntryView.findViewById( R.id.sv_updatelist );
                sv_updatelist.setVisibility( ScrollView.GONE );
                View v_silver = textEntryView.findViewById( R.id.v_silver );
                v_silver.setVisibility( View.GONE );
            }
            // 添加按钮
            b.setOnCancelListener( new UpdateVersionCancelListener( this, context ) );
            b.setNegativeButton( "取消", new UpdateVersionNegativeListener( this, context ) );

            b.setPositiveButton( "更新", new UpdateDownloadListener( this, context, url ) );

            b.create().show();
        }
        catch ( Exception e )
        {
        }
    }
}
