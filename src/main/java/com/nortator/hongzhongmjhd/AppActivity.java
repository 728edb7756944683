/*
 * Main Cocos2d-x activity that routes lifecycle events, launch intents, activity results and
 * permission results into the static system, platform, location, permission and update helpers,
 * and shows a download progress dialog. onCreate sets up every helper and builds the dialog, so
 * the other callbacks assume it has run. Download code drives the dialog through ProgressHandler:
 * progressBegin, then updateProgress calls, then progressFinish. m_bHideProgress is shared by
 * these calls and the background button, and it decides whether updates are drawn.
 */
package com.nortator.hongzhongmjhd;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.nortator.jniutil.LocationFunction;
import com.nortator.jniutil.PermissionsFunction;
import com.nortator.jniutil.PlatformFunction;
import com.nortator.jniutil.SysUtil;
import com.nortator.update.AppDownloadUtil;
import com.nortator.update.AppUpdateUtil;
import com.nortator.update.ProgressHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ProgressHandler {
    /**
     * Set in onCreate so the static changeOrientation can reach the running activity; it is null
     * until then.
     */
    private static Cocos2dxActivity mThis = null;
    private ProgressDialog m_pProgress = null;
    /**
     * True once the user sends the download to the background, a caller starts it hidden, or it
     * finishes; while true, updateProgress draws nothing.
     */
    private boolean m_bHideProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mThis = this;

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //初始化系统信息
        SysUtil.getInstance().init(this);

        //初始化第三方平台信息
        PlatformFunction.init(this);
        AppUpdateUtil.init(this);
        LocationFunction.init(this);
        PermissionsFunction.init(this);
        AppDownloadUtil.init(this, this);

        //读取第三方信息
        Uri data = getIntent().getData();
        if(data != null){
            PlatformFunction.onSaveSchemesResult(data.getPath(), data.getQuery());
        }

        // The bar is a percentage with max 100, and updateProgress dismisses it at 100. It is not
        // cancelable, so only the background button or the progress calls close it.
        m_pProgress = new ProgressDialog(this);
        m_pProgress.setCancelable(false);
        m_pProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pProgress.setMax(100);
        m_pProgress.setButton(ProgressDialog.BUTTON_POSITIVE, "后台下载",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before dismissing so that updates already posted to the UI thread
                        // see it and return.
                        m_bHideProgress = true;
                        AppDownloadUtil.inBack();
                        m_pProgress.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //回收其他信息
        m_pProgress.dismiss();
        AppDownloadUtil.destroy();
        SysUtil.getInstance().destroy();
        PlatformFunction.destroy();
        LocationFunction.destroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        PlatformFunction.onResume();
        PermissionsFunction.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlatformFunction.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class handling is not called and false is returned, so the key is reported as
        // not handled.
        Log.d("", "onKeyDown");
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("", "onKeyUp");
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        PlatformFunction.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // A scheme URL that arrives while the activity is already running is saved the same way as
        // in onCreate.
        Uri data = intent.getData();
        if(data != null){
            PlatformFunction.onSaveSchemesResult(data.getPath(), data.getQuery());
        }
    }

    public static void changeOrientation(int nOrientation){
        // A change is requested only when the value differs, so asking for the current orientation
        // again does nothing.
        if (mThis.getRequestedOrientation() != nOrientation){
            mThis.setRequestedOrientation(nOrientation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsFunction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void updateProgress(final String sTitle, final int nProgress) {
        // Checked here to avoid posting work, and again on the UI thread because the flag can
        // change before the Runnable runs.
        if (m_bHideProgress) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_bHideProgress) {
                    return;
                }
                m_pProgress.show();
                m_pProgress.setTitle(sTitle);
                m_pProgress.setProgress(nProgress);
                // A call with 100 fills the bar and then dismisses it, so the next progressBegin
                // must show it again.
                if (nProgress == 100) {
                    m_pProgress.dismiss();
                }
            }
        });
    }

    @Override
    public void progressBegin(final String sTitle, boolean bHideProgress) {
        // Written before posting so the Runnable reads the caller's choice; a hidden start still
        // updates the message but keeps the dialog hidden.
        this.m_bHideProgress = bHideProgress;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_pProgress.setMessage(sTitle);
                if (m_bHideProgress) {
                    m_pProgress.hide();
                } else {
                    m_pProgress.setProgress(0);
                    m_pProgress.show();
                }
            }
        });
    }

    @Override
    public void progressFinish() {
        // Later updateProgress calls are dropped until progressBegin is called with bHideProgress
        // false.
        m_bHideProgress = true;
        m_pProgress.dismiss();
    }
}
