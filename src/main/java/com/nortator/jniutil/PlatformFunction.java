/*
 * Bridges a Cocos2d-x game's native code to Android and several SDKs through static methods:
 * opening links, apps and app markets, sharing and WeChat login through ShareSDK, customer chat
 * through Udesk, saving images to the gallery, and reporting battery, network and clipboard state.
 * All state lives in static fields around one activity, which init must set before any call that
 * uses it and which destroy clears. Analytics, ShareSDK platform setup, X5WebViewUtil, the game
 * wrapper and the battery and clipboard watchers start only in launchWithPolicyAgreed, once, and
 * the lifecycle hooks check lazyInited to skip that work until then. Results go back to native
 * code through the native methods at the end, always posted with runOnGLThread so they arrive on
 * the render thread.
 */
package com.nortator.jniutil;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.nortator.sdk.hw.HwSdkUtil;
import com.nortator.sdk.x5.X5WebViewUtil;
import com.mob.MobSDK;
import com.tencent.av.wrapper.OpensdkGameWrapper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umzid.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class PlatformFunction {

	/**
	 * Values of the type argument to sharePage and shareImage. launchWithPolicyAgreed also
	 * registers each one as the Id and SortId of its ShareSDK platform. Any type outside 0 to 3
	 * falls into the Sina Weibo branch.
	 */
	private static final int SOCIAL_PLATFORM_WECHATSESSION = 0;
	private static final int SOCIAL_PLATFORM_WECHATTIMELINE = 1;
	private static final int SOCIAL_PLATFORM_QQ = 2;
	private static final int SOCIAL_PLATFORM_QZONE = 3;
	private static final int SOCIAL_PLATFORM_SINA = 4;
	
	/**
	 * Values of imageType in shareImage: 0 means image is a file path that is compressed in place,
	 * and 1 means image is a URL.
	 */
	private static final int IMAGE_TYPE_LOCAL = 0;
	private static final int IMAGE_TYPE_URL = 1;

	/**
	 * Values for setWxMiniProgramType; shareMini sends the release value.
	 */
	private static final int MINI_PROGRAM_VERSION_RELEASE = 0;
	private static final int MINI_PROGRAM_VERSION_DEBUG = 1;
	private static final int MINI_PROGRAM_VERSION_EXPERIENCE = 2;
	
	/**
	 * Shared by almost every method. init sets it and destroy clears it, so any method that
	 * dereferences it must run between the two.
	 */
	private static Cocos2dxActivity thisActivity = null;
	/**
	 * Set once by the lazy-init action and never reset. A later init after the activity is
	 * recreated therefore re-registers the watchers without repeating SDK setup.
	 */
	private static boolean lazyInited = false;

	static {
		// Runs the wrapper's library loading when this class is first initialized, ahead of the
		// OpensdkGameWrapper that lazy init creates.
		OpensdkGameWrapper.loadSdkLibrary();
	}

	public static void init(Cocos2dxActivity _activity) {
		thisActivity = _activity;
		// Launch params that onLaunchAppParamsResult stored while no activity was set are sent to
		// native code here.
		parseLaunchAppParams();
		HwSdkUtil.init(thisActivity);
		// A recreated activity registers again the receiver and listener that destroy removed.
		if (lazyInited) {
			batteryChangedReceiver();
			clipboardListener();
		}
	}

	/**
	 * Undoes init. It unregisters the battery receiver and removes the clipboard listener from the
	 * activity that registered them, then clears the activity. lazyInited stays true, so the next
	 * init registers both again.
	 */
	public static void destroy() {
		if (batteryChangedReceiver != null) {
			thisActivity.unregisterReceiver(batteryChangedReceiver);
			batteryChangedReceiver = null;
		}
		if (clipboard != null) {
			clipboard.removePrimaryClipChangedListener(clipboardListener);
			clipboard = null;
		}
		clipboardListener = null;

		HwSdkUtil.destroy();
		
		thisActivity = null;
	}
	
	/**
	 * Re-reads the clipboard on return to the foreground so that clipText matches the current
	 * clip. The listener only exists after lazy init.
	 */
	public static void onResume() {
		if (clipboardListener != null) {
			clipboardListener.onPrimaryClipChanged();
		}
		if (lazyInited) {
			HwSdkUtil.onResume();
		}
	}
	
	public static void onPause() {
		if (lazyInited) {
			HwSdkUtil.onPause();
		}
	}
	
	/**
	 * Runs lazy init on the UI thread. The guard sits inside run, so repeat calls do nothing even
	 * when several are queued.
	 */
	public static void launchWithPolicyAgreed() {
		Runnable action = new Runnable() {
			@Override
			public void run() {
				if (lazyInited) return;
				lazyInited = true;

				// HwSdkUtil gets its resume call here because onResume skipped it while lazyInited
				// was false.
				HwSdkUtil.onLazyInit();
				HwSdkUtil.onResume();
				// 初始化友盟
				UMConfigure.init(thisActivity, UMConfigure.DEVICE_TYPE_PHONE, "");
				MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
				MobSDK.init(thisActivity);
				MobSDK.submitPolicyGrantResult(true, null);
				// 初始化分享sdk
				HashMap<String, Object> wechatDevInfo = new HashMap<String, Object>();
				// Each platform gets Id and SortId from its SOCIAL_PLATFORM constant, plus keys
				// read from the native getters. Wechat and WechatMoments share one app id and
				// secret, and QQ and QZone share one app id and key.
				wechatDevInfo.put("Id", String.valueOf(SOCIAL_PLATFORM_WECHATSESSION));
				wechatDevInfo.put("SortId", String.valueOf(SOCIAL_PLATFORM_WECHATSESSION));
				wechatDevInfo.put("AppId", getWXAppId());
				wechatDevInfo.put("AppSecret", getWXAppSecret());
				ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatDevInfo);
				HashMap<String, Object> wechatMomentsDevInfo = new HashMap<String, Object>();
				wechatMomentsDevInfo.put("Id", String.valueOf(SOCIAL_PLATFORM_WECHATTIMELINE));
				wechatMomentsDevInfo.put("SortId", String.valueOf(SOCIAL_PLATFORM_WECHATTIMELINE));
				wechatMomentsDevInfo.put("AppId", getWXAppId());
				wechatMomentsDevInfo.put("AppSecret", getWXAppSecret());
				ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wechatMomentsDevInfo);
				HashMap<String, Object> qqDevInfo = new HashMap<String, Object>();
				qqDevInfo.put("Id", String.valueOf(SOCIAL_PLATFORM_QQ));
				qqDevInfo.put("SortId", String.valueOf(SOCIAL_PLATFORM_QQ));
				qqDevInfo.put("AppId", getQQAppId());
				qqDevInfo.put("AppKey", getQQAppKey());
				ShareSDK.setPlatformDevInfo(QQ.NAME, qqDevInfo);
				HashMap<String, Object> qzoneDevInfo = new HashMap<>();
				qzoneDevInfo.put("Id",String.valueOf(SOCIAL_PLATFORM_QZONE));
				qzoneDevInfo.put("SortId", String.valueOf(SOCIAL_PLATFORM_QZONE));
				qzoneDevInfo.put("AppId", getQQAppId());
				qzoneDevInfo.put("AppKey", getQQAppKey());
				ShareSDK.setPlatformDevInfo(QZone.NAME, qzoneDevInfo);
				HashMap<String, Object> sinaWeiboDevInfo = new HashMap<>();
				sinaWeiboDevInfo.put("Id",String.valueOf(SOCIAL_PLATFORM_SINA));
				sinaWeiboDevInfo.put("SortId", String.valueOf(SOCIAL_PLATFORM_SINA));
				sinaWeiboDevInfo.put("AppKey", getSinaAppId());
				sinaWeiboDevInfo.put("AppSecret", getSinaAppSecret());
				sinaWeiboDevInfo.put("RedirectUrl", "http://www.sharesdk.cn");
				ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, sinaWeiboDevInfo);
				// 初始化X5浏览器
				X5WebViewUtil.init(thisActivity, thisActivity.mFrameLayout);
				// Must exist before the GL-thread task below runs, because that task reads
				// gameWrapper.
				gameWrapper = new OpensdkGameWrapper(thisActivity);
				// 需要在cocos的渲染线程调用
				thisActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						gameWrapper.initOpensdk();
					}
				});
				// These two registrations happen only here and, after a recreation, in init.
				batteryChangedReceiver();
				clipboardListener();
			}
		};
		// Posting keeps all SDK setup on the main thread, whichever thread calls this method.
		thisActivity.runOnUiThread(action);
	}
	
	/**
	 * Any failure to start a viewer, such as no app handling the URI, shows a short toast instead
	 * of throwing.
	 */
	public static void openURL(final String url) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					thisActivity.startActivity(openURL);
				} catch(Exception e) {
					Toast.makeText(thisActivity, "无法打开链接", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Starts the first launcher activity, in sorted display-name order, whose package exactly
	 * equals packageName, then finishes the app and ends the process. If no activity matches, it
	 * opens sDownLoadLink through openURL instead.
	 */
	public static void openApp(final String packageName, final String sDownLoadLink) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PackageManager packageManager = thisActivity.getPackageManager();
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				boolean opened = false; 
				List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
				// The sort decides which launcher activity is picked when the package has several.
				Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
				for (ResolveInfo info : apps) {
					if (!info.activityInfo.packageName.contentEquals(packageName)) continue;

					String className = info.activityInfo.name;

					Intent i = new Intent();          
					ComponentName cn = new ComponentName(packageName, className);          
					i.setComponent(cn);
					thisActivity.startActivity(i);
					onTerminateProcess();
					opened = true;
					break;
				}
				if (!opened) openURL(sDownLoadLink);
			}
		});
	}

	/**
	 * Returns true when packageName has at least one launcher activity. Unlike openApp, it runs on
	 * the caller's thread.
	 */
	public static boolean canOpenApp(String packageName) {
		PackageManager packageManager = thisActivity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
		for (ResolveInfo info : apps) {
			if (info.activityInfo.packageName.contentEquals(packageName)) return true;
		}
		return false;
	}

	/**
	 * Battery state cached from the ACTION_BATTERY_CHANGED broadcast. batteryLevel and temperature
	 * stay 0 until the first delivery after lazy init.
	 */
	private static BroadcastReceiver batteryChangedReceiver = null;
	private static float batteryLevel = 0.0f;
	private static int temperature = 0;

	/**
	 * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
	 * fills the cache. Each call makes a new receiver; destroy unregisters the previous one before
	 * init calls this again.
	 */
	private static void batteryChangedReceiver() {
			batteryChangedReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
					int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
					// Level is taken as a fraction of scale: for example, level 45 with scale 100
					// gives 0.45. A missing extra reads as -1 and leaves the old value.
					if (level >= 0 && scale > 0) batteryLevel = (float)level / scale;

					// 电池工作温度
			        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 99999);
				}
		};
		thisActivity.registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Returns a fraction from 0 to 1, as last cached.
	 */
	public static float getBatteryLevel() {
		return batteryLevel;
	}

	/**
	 * Maps network state to a code for native code: 0 when disconnected, 1 for mobile, 2 for
	 * Wi-Fi, and -1 for any other connected type.
	 */
	public static int getConnectedType() {
		if (SysUtil.getInstance().isNetworkConnected()) {
			int type = SysUtil.getInstance().getConnectedType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				return 2;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Opens Udesk chat keyed by the device id from SysUtil, which serves as sdk_token and as the
	 * customer token passed to entryChat. The nickname marks the user as online with the native
	 * feedback user id, or as offline when that id is empty.
	 */
	public static void showFeedback() {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String deviceToken = SysUtil.getInstance().getMobileID();
				String userId = getFeedbackUserId();
			
				String userName;
				if (!TextUtils.isEmpty(userId)) {
					userName = String.format("在线用户%s@%s", userId, "麻将");
				} else {
					userName = String.format("离线用户@%s", "麻将");
				}
			
				Map<String, String> udeskUserInfo = new HashMap<>();
				udeskUserInfo.put("sdk_token", deviceToken);
				udeskUserInfo.put("nick_name", userName);
			
				Map<String, String> udeskTextFields = new HashMap<>();
				// The custom fields carry app name/version name/version code, then channel/channel
				// group, then the device id. For example, version name 1.2 with code 12 gives the
				// app name followed by /1.2/12.
				udeskTextFields.put("TextField_1871", String.format("%s/%s/%d", thisActivity.getString(R.string.app_name),
						SysUtil.getInstance().getVersionName(), SysUtil.getInstance().getVersionCode()));
				udeskTextFields.put("TextField_1872", String.format("%s/%s", getChannelType(),
						getChannelGroupType()));
				udeskTextFields.put("TextField_1873", deviceToken);
			
				// initApiKey runs on every call, before the config is built and the chat is
				// entered.
				UdeskSDKManager.getInstance().initApiKey(thisActivity, getUdeskDomain(),
						getUdeskAppKey(), getUdeskAppId());
				UdeskConfig.Builder builder = new UdeskConfig.Builder();
				builder.setDefualtUserInfo(udeskUserInfo);
				builder.setUpdateDefualtUserInfo(udeskUserInfo);
				builder.setDefinedUserTextField(udeskTextFields);
				builder.setUpdatedefinedUserTextField(udeskTextFields);
				UdeskSDKManager.getInstance().entryChat(thisActivity.getApplicationContext(),
						builder.build(), deviceToken);
			}
		});
	}
	
	/**
	 * Shares a web page through ShareSDK and posts the result to onShareFinish. An empty text
	 * returns without any callback. A missing title falls back to the app name, and a missing URL
	 * falls back to getDefaultRedirectLink.
	 */
	public static void sharePage(int type, String text, String image, String shareRedirectUrl, String title) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (TextUtils.isEmpty(title)) {
			title = thisActivity.getString(R.string.app_name);
		}
		if (TextUtils.isEmpty(shareRedirectUrl)) {
			shareRedirectUrl = getDefaultRedirectLink();
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		sp.setTitle(title);
		sp.setUrl(shareRedirectUrl);
		sp.setImageUrl(image);
		sp.setShareType(Platform.SHARE_WEBPAGE);

		String name = Wechat.NAME;
		switch (type) {
			case SOCIAL_PLATFORM_WECHATSESSION: {
				name = Wechat.NAME;
				break;
			}
			case SOCIAL_PLATFORM_WECHATTIMELINE: {
				// Moments receives the body text as its title.
				sp.setTitle(text);
				name = WechatMoments.NAME;
				break;
			}
			case SOCIAL_PLATFORM_QZONE: {
				// QQ and QZone also take the page URL as the title link.
				sp.setTitleUrl(shareRedirectUrl);
				name = QZone.NAME;
				break;
			}
			case SOCIAL_PLATFORM_QQ: {
				sp.setTitleUrl(shareRedirectUrl);
				name = QQ.NAME;
				break;
			}
			default: {
				// Any other type, including Sina Weibo, becomes an image share with the URL
				// appended straight to the text and no separator: text ab with URL cd gives abcd.
				sp.setText(text + shareRedirectUrl);
				sp.setUrl("");
				sp.setShareType(Platform.SHARE_IMAGE);
				name = SinaWeibo.NAME;
				break;
			}
		}
		// Share results arrive on ssdkShareListener, which forwards them to native code on the GL
		// thread.
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(ssdkShareListener);
		platform.share(sp);
	}

	/**
	 * Overwrites pathName in place with JPEG at compressLevel (0–100). If decoding fails, the file
	 * is left as it is and false is returned.
	 */
	public static boolean compressFile(String pathName, int compressLevel){
		boolean ret = false;
		try{
			Bitmap bitmap = BitmapFactory.decodeFile(pathName);
			if (bitmap == null) return false;
			// Opening the stream truncates the file, so the whole image must already be decoded
			// into memory before this line.
			try (FileOutputStream fos = new FileOutputStream(pathName)) {
				ret = bitmap.compress(Bitmap.CompressFormat.JPEG, compressLevel, fos);
				fos.flush();
			}
		}catch (Exception e){
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Posts to the UI thread because onTerminateProcess finishes the activity.
	 */
	public static void terminateProcess() {
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				onTerminateProcess();
			}
		});
	}

	// 结束进程
	private static void onTerminateProcess() {
		// MobclickAgent is initialized only by lazy init, so it is told of the kill only after
		// that. The activity finishes before Cocos2dxHelper ends the process.
		if (lazyInited) {
			MobclickAgent.onKillProcess(thisActivity);
		}
		thisActivity.finish();
		Cocos2dxHelper.terminateProcess();
	}

	/**
	 * Posts the toast to the UI thread so that callers on other threads can use it.
	 */
	private static void showToast(final String sTip) {
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(thisActivity, sTip, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Shares a single image to the platform chosen by type, using the same mapping as sharePage;
	 * any unknown type goes to Sina Weibo. An empty image returns without a callback.
	 */
	public static void shareImage(int type, String image, int imageType) {
		if (TextUtils.isEmpty(image)) {
			return;
		}
		String name = Wechat.NAME;
		switch (type) {
			case SOCIAL_PLATFORM_WECHATSESSION: {
				name = Wechat.NAME;
				break;
			}
			case SOCIAL_PLATFORM_WECHATTIMELINE: {
				name = WechatMoments.NAME;
				break;
			}
			case SOCIAL_PLATFORM_QZONE: {
				name = QZone.NAME;
				break;
			}
			case SOCIAL_PLATFORM_QQ: {
				name = QQ.NAME;
				break;
			}
			default: {
				name = SinaWeibo.NAME;
				break;
			}
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		if (imageType == IMAGE_TYPE_LOCAL) {
			// A local file is overwritten as JPEG at quality 70 before sharing. If that fails, the
			// user sees a toast and no share result reaches native code.
			boolean bSuc = compressFile(image, 70);
			if (!bSuc) {
				showToast("哎呀，分享失败了，请您重新分享吧");
				return;
			}
			sp.setImagePath(image);
		} else if (imageType == IMAGE_TYPE_URL) {
			sp.setImageUrl(image);
		}
		sp.setShareType(Platform.SHARE_IMAGE);

		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(ssdkShareListener);
		platform.share(sp);
	}

	/**
	 * Always shares a release-version mini program card through the Wechat platform. Unlike
	 * sharePage, it applies no defaults or empty checks to its arguments.
	 */
	public static void shareMini(String miniId, String miniPage, String text, String image, String shareRedirectUrl, String title) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		sp.setTitle(title);
		sp.setUrl(shareRedirectUrl);
		sp.setImageUrl(image);
		// 微信小程序分享类型
		sp.setShareType(11);
		sp.setWxUserName(miniId);
		sp.setWxPath(miniPage);
		sp.setWxMiniProgramType(MINI_PROGRAM_VERSION_RELEASE);
		sp.setWxWithShareTicket(true);

		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(ssdkShareListener);
		platform.share(sp);
	}

	public static void showSobotTicketDetail(String ticketId, String ticketDetailUrl, String name) {
	}
	
    /**
     * Forwards activity results to HwSdkUtil whether or not lazyInited is set.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		HwSdkUtil.onActivityResult(requestCode, resultCode, data);
    }

	// 复制文本
	public static void copyText(final String sText) {
		// Setting the primary clip fires any registered listener, which then updates clipText.
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cm = (ClipboardManager)thisActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cd = ClipData.newPlainText(null, sText);
				cm.setPrimaryClip(cd);
			}
		});
	}

	/**
	 * The clipboard manager and listener exist only after lazy init and are dropped by destroy.
	 * clipText keeps the last plain text seen, starting empty.
	 */
	private static ClipboardManager clipboard = null;
	private static ClipboardManager.OnPrimaryClipChangedListener clipboardListener = null;
	private static String clipText = "";
	/**
	 * Returns the cached text after passing it through FilterUtil; it does not read the clipboard
	 * afresh.
	 */
	public static final String getCopyText() {
		return FilterUtil.getFilteredText(clipText);
	}
	/**
	 * Builds a listener that reads only the first item of a clip whose description has the
	 * plain-text MIME type, and ignores other clips. It then seeds clipText with one immediate
	 * call.
	 */
	private static void clipboardListener() {
		clipboard = (ClipboardManager)thisActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
			@Override
			public void onPrimaryClipChanged() {
				// The read is posted to the decor view, so it runs on the main thread after the
				// callback returns.
				thisActivity.getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						if (clipboard != null && clipboard.hasPrimaryClip()) {
							ClipDescription description = clipboard.getPrimaryClipDescription();
							if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
								ClipData primaryClip = clipboard.getPrimaryClip();
								if (primaryClip != null && primaryClip.getItemCount() != 0) {
									ClipData.Item item = primaryClip.getItemAt(0);
									if (item != null && item.getText() != null) {
										clipText = item.getText().toString();
									}
								}
							}
						}
					}
				});
			}
		};
		if (clipboard != null) {
			clipboard.addPrimaryClipChangedListener(clipboardListener);
		}
		// Reads the current clipboard now instead of waiting for the next change.
		clipboardListener.onPrimaryClipChanged();
	}

	/**
	 * Treats a battery temperature of zero as an emulator. Before the receiver is first
	 * registered, temperature still holds 0, so this returns true. A broadcast without the extra
	 * stores 99999, which gives false.
	 */
	public static boolean isEmulator() {
		return temperature == 0;
	}

	/**
	 * Passes the save result to the native onFinish on the GL thread.
	 */
	public static void onSaveImageFinish(final boolean bSuccess) {
		thisActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onFinish(bSuccess);
			}
		});
	}
	
	/**
	 * Copies the image at sPath into a folder under external storage as a new JPEG at quality 100,
	 * adds it to the media store, asks for a media scan, then reports through onSaveImageFinish. A
	 * null or empty path returns without a callback; a file that cannot be decoded reports false.
	 */
	public static void onSaveImage(final String sPath) {
		if(sPath == null || sPath.equals("")) return;
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				Bitmap bitmap = BitmapFactory.decodeFile(sPath);
				if (bitmap == null) {
					onSaveImageFinish(false);
					return;
				}
				
				File appDir = new File(Environment.getExternalStorageDirectory(), "ZhuoJiMJ");
				if (!appDir.exists()) {
					appDir.mkdir();
				}
				
				// Files are named by the current time in milliseconds followed by .jpg.
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(appDir, fileName);
				boolean bSaved = false;
				try (FileOutputStream fos = new FileOutputStream(file)) {
					bSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				try {
					// A failed insert is only logged and does not change the reported result.
					MediaStore.Images.Media.insertImage(thisActivity.getContentResolver(), file.getAbsolutePath(), fileName, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The path is rebuilt from the same root and folder as appDir, so the scan and the
				// existence check target the file just written.
				String prefix = Environment.getExternalStorageDirectory().getPath();
				String path = prefix + "/ZhuoJiMJ/" + fileName;
				Uri uri = Uri.fromFile(new File(path));
				thisActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				
				// Success means the picture was written and the file exists at the expected path.
				boolean bSuccess = false;
				try {
					bSuccess = bSaved && new File(path).exists();
				} catch (Exception e) {
					bSuccess = false;
				}
				
				onSaveImageFinish(bSuccess);
		   }
		});
	}
	
	/**
	 * Returns true when at least one activity can view uri.
	 */
	public static boolean isIntentSafe(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager packageManager = thisActivity.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		return activities.size() > 0;
	}
	
	/**
	 * Opens the market details page for packageName, in marketPackageName when one is given. If
	 * starting fails with a market package set, it retries once with no package so any market can
	 * answer. If that also fails, a toast is shown.
	 */
	public static void openAppInAppMarket(final String packageName, final String marketPackageName) {
		if(TextUtils.isEmpty(packageName)){
			return ;
		}
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					//获得应用市场详情页Uri
					Uri uri = Uri.parse("market://details?id=" + packageName);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					//查找市场
					intent.setPackage(TextUtils.isEmpty(marketPackageName) ? null : marketPackageName);
					//存在手机里没安装应用市场的情况，跳转会抛异常
					thisActivity.startActivity(intent);
				  } catch (Exception e) {
					  e.printStackTrace();
					  if(TextUtils.isEmpty(marketPackageName)){
							Toast.makeText(thisActivity, "无法打开应用市场", Toast.LENGTH_SHORT).show();
					  }else{
						openAppInAppMarket(packageName,null);  
					  }
					  
				}
			}
		});
	}
	
	/**
	 * Opens this app's own listing.
	 */
	public static void openCurrentAppInAppMarket(String marketPackageName){
		openAppInAppMarket(thisActivity.getPackageName(),marketPackageName);
	}

	/**
	 * Checks whether the given market package can show this app's details page. An empty name
	 * gives false.
	 */
	public static boolean canOpenAppMarket(String marketPackageName){
		if(TextUtils.isEmpty(marketPackageName)){
			return false;
		}
		Uri uri = Uri.parse("market://details?id=" + thisActivity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(marketPackageName);
		//存在手机里没安装应用市场的情况
		List<ResolveInfo> activities = thisActivity.getPackageManager().queryIntentActivities(intent,0);
		return activities.size() > 0;
	}
	
	/**
	 * A review request opens this app's market page.
	 */
	public static void onShowComment(String marketPackageName){
		openCurrentAppInAppMarket(marketPackageName);
	}
	
	/**
	 * Each outcome is posted to the GL thread with platform.getId() as the social type: complete
	 * reports success, while error and cancel report failure.
	 */
	private static PlatformActionListener ssdkShareListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			throwable.printStackTrace();
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onShareFinish(platform.getId(), false);
				}
			});
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onShareFinish(platform.getId(), true);
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int i) {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onShareFinish(platform.getId(), false);
				}
			});
		}
	};
	
	/**
	 * Starts WeChat login with ssdkAuthListener as the receiver of the result.
	 */
	public static void doWeChatAuth() {
		ShareSDK.setActivity(thisActivity);
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(ssdkAuthListener);
		platform.showUser(null);
	}
	
	private static PlatformActionListener ssdkAuthListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			throwable.printStackTrace();
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onAuthFinish("", "", "", true);
				}
			});
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			// The token, refresh token and openid are read from the platform's PlatformDb before
			// posting, then passed as accessToken, refreshToken and loginName with isFail false.
			final PlatformDb db = platform.getDb();
			final String token = db.get("token");
			final String refreshToken = db.get("refresh_token");
			final String loginName = db.get("openid");
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onAuthFinish(token, refreshToken, loginName, false);
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int i) {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// A cancel reports isFail true with empty strings, as an error does.
					onAuthFinish("", "", "", true);
				}
			});
		}
	};
	
    /**
     * Created in lazy init; its initOpensdk runs on the GL thread.
     */
    static OpensdkGameWrapper gameWrapper;
	
	/**
	 * Forwards schemes and projectSource to native code on the GL thread.
	 */
	public static void onSaveSchemesResult(final String schemes, final String projectSource) {
		thisActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onSaveSchemesData(schemes, projectSource);
			}
		});
	}
	
	/**
	 * Holds launch params until parseLaunchAppParams can hand them off. An empty string means
	 * nothing is pending.
	 */
	private static String launchAppParamsJsonStr = "";
	/**
	 * Stores the string, then tries delivery. Without an activity the string stays pending until
	 * init calls parseLaunchAppParams.
	 */
	public static void onLaunchAppParamsResult(String paramsJsonStr) {
        launchAppParamsJsonStr = paramsJsonStr;
		parseLaunchAppParams();
    }

	/**
	 * Params wait until both an activity and a non-empty string are present. They are cleared
	 * when handed to the GL thread, so each string is delivered once.
	 */
	public static void parseLaunchAppParams() {
		if (thisActivity == null || TextUtils.isEmpty(launchAppParamsJsonStr)) return;
		
		final String paramsJsonStr = launchAppParamsJsonStr;
		launchAppParamsJsonStr = "";
		thisActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onLaunchAppParams(paramsJsonStr);
			}
        });
	}

    /**
     * Joins brand, model and Android release with slashes: for example, brand X, model Y and
     * release 13 give X/Y/13.
     */
    public static String getDeviceInfo() {
        return String.format("%s/%s/%s", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE);
    }

	/**
	 * Implemented in native code. The on-prefixed methods receive results, and this class calls
	 * them only from GL-thread tasks. The getters supply app keys, channel and feedback data, and
	 * run on whichever thread the Java caller is on.
	 */
	public static native void onFinish(boolean success);
    public static native void onShareFinish(int socialType, boolean isSuccess);
    public static native void onAuthFinish(String accessToken, String refreshToken, String loginName, boolean isFail);
    public static native void onSaveSchemesData(String schemes, String projectSource);
    public static native void onLaunchAppParams(String paramsJsonStr);
	public static native String getChannelGroupType();
	public static native String getChannelType();
	public static native String getFeedbackUserId();
	public static native String getUmengAppKey();
	public static native String getWXAppId();
	public static native String getWXAppSecret();
	public static native String getQQAppId();
	public static native String getQQAppKey();
	public static native String getSinaAppId();
	public static native String getSinaAppSecret();
	public static native String getDefaultRedirectLink();
	public static native String getUdeskDomain();
	public static native String getUdeskAppKey();
	public static native String getUdeskAppId();
	public static native String getRot47Encode(String str);
}
