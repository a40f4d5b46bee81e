/*
 * Connects FitfunSDK's hooks to MiCommplatform for login, payment and exit, and to MiAD for reward
 * video ads. Login runs through several steps: showLogin calls miLogin, mOnLoginProcessListener
 * posts message 2 and sends a signed check to LOGIN_URL, and checkAccessTokenCallBack stores the
 * hf_ fields and roleArray and then posts message 1. On message 1, mhandler either opens
 * merge_Activity or calls loginCallbackHandle. Payment runs the same way: showChangeWithPrice
 * stores mPrice and asks GET_ORDERID_URL for an order id, and orderIdListener passes that id to
 * MIPay. The state shared between steps is these fields and the static merge_logindialog.
 */
package com.sdk.bradavex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradavex.MiAD;
import com.myjava.utils.MD5Utils;
import com.myjava.utils.RequestThread;
import com.plugin.config.PluginConfig;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.activity.merge_Activity;
import com.plugin.push.TagAliasOperatorHelper;
import com.plugin.systemtool.SystemTool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class BradavexLove extends FitfunSDK{
	private static final String TAG = "FitfunSDK";
	/**
	 * This is a format string whose %s takes a host, so it is always passed through getSDKURL
	 * instead of being used directly.
	 */
	private static final String GET_ORDERID_URL = "https://%s/webservice/android_orderinvoker.fhtml ";
	private static final String LOGIN_URL = "https://%s/webservice/verify-mi.fhtml";
	@SuppressWarnings("deprecation")
	public static ProgressDialog merge_logindialog;

	/**
	 * The initial "11" equals the value set for adult "407". bradavexGetAny returns it for the
	 * "UpdateRnaInfo" key.
	 */
	private String mUpdateRnaInfo = String.valueOf(11);
	/**
	 * The hf_ fields stay null until checkAccessTokenCallBack succeeds. mhandler and
	 * setConfiguration read them.
	 */
	private String hf_openid;
	private String hf_sessionid;
	private String hf_gameid;
	/**
	 * A null value means the server sent no role data, and message 1 then logs in with role id
	 * "0".
	 */
	private JSONArray roleArray;
	private String session;
	private MiAppInfo appInfo;
	private MiAccountInfo accountInfo;

	/**
	 * mProductName and mProductDesc both receive productDesc. mPrice is read later by MIPay, once
	 * the order id has arrived.
	 */
	private String mProductName;
	private String mProductDesc;
	private int mPrice;

	@Override
	protected void initialize(Bundle saveInstanceState)
	{
		SetDomain("");

		// The reward video placement id comes from plugin config and defaults to empty when unset.
		String adType = PluginConfig.getConfig("rewardVideoADId", "");
		MiAD.getInstance().initRewardVideo(sGameActivity, adType);

		// destroy() makes the matching onMainActivityDestory call.
		MiCommplatform.getInstance().onMainActivityCreate(sGameActivity);
	}

	@Override
	protected void showLogin(String paramString) {
		// The result arrives asynchronously in mOnLoginProcessListener, so this call returns
		// before login completes.
		MiCommplatform.getInstance().miLogin(sGameActivity, mOnLoginProcessListener);
	}

	@Override
	protected void showSetting()
	{
	}

	@Override
	protected void switchAccount(String strExtra) {
		// strExtra is ignored, and account switching is handed to the base class's ReLoginGame.
		ReLoginGame();
	}

	/**
	 * strPrice is sent as productid and priceFloat as amount, while the productid argument is only
	 * logged.
	 */
	@Override
	protected void showChangeWithPrice(String strExtra, String productid, String productDesc, String strPrice, float priceFloat) {
		Log.d("TAG", "extraInfo : " + strExtra);
		Log.d("TAG", "serverId : " + productid);
		Log.d("TAG", "productDesc : " + productDesc);
		Log.d("TAG", "productid : " + strPrice);
		Log.d("TAG", "strPrice : " + priceFloat);

		mProductName = productDesc;
		// The cast truncates, so 6.9f becomes 6. That int is what MIPay later charges.
		mPrice = (int)priceFloat;

		mProductDesc = productDesc;

		// The signature is the MD5 of "#"-joined key=value pairs ending with the pay secret. The
		// same float text (6.0f gives "6.0") is sent as amount, so the signed value and the sent
		// value match.
		String sign = MD5Utils.getMD5OfString("openid="+getOpenID()+"#gameid="+getServerID()+"#amount="+priceFloat+"#channelid="+getChannelId()+"#productid="+strPrice+"#secret="+getPaySecrect());
		Log.d(TAG, "key=" + getAppKey() + "&openid=" + getOpenID() +
				"&gameid=" + getServerID() + "&amount=" + priceFloat + "&sign=" + sign + "&productid=" + strPrice + "&channelid=" + getChannelId());
		// The response goes to orderIdListener, which starts MIPay on success.
		RequestThread request = new RequestThread(getSDKURL(GET_ORDERID_URL), orderIdListener);
		request.SetParam("openid", getOpenID());
		request.SetParam("gameid", getServerID());
		request.SetParam("amount", priceFloat + "");
		request.SetParam("sign", sign);
		request.SetParam("productid", strPrice);
		request.SetParam("channelid", getChannelId());
		request.SetParam("appid", getAppId());

		Log.i(TAG, "openid :  " + getOpenID());
		Log.i(TAG, "gameid :  " + getServerID());
		Log.i(TAG, "amount :  " + priceFloat);
		Log.i(TAG, "sign :  " + sign);
		Log.i(TAG, "productid :  " + strPrice);
		Log.i(TAG, "channelid :  " + getChannelId());

		// The role id comes from the game's stored user info, not from the login response.
		String roleId = getUserInfo("USER_INFO_ID");
		request.SetParam("roleid", roleId);
		Log.i(TAG,"支付时的roleid="+roleId);
		request.start();
	}

	@Override
	protected void callExit() {
		// Only result 10001 finishes the activity. Any other code leaves the game running.
		MiCommplatform.getInstance().miAppExit(sGameActivity, new
				OnExitListner() {

					@Override
					public void onExit(int i) {

						switch (i) {

							// player confirmed leaving the game
							case 10001:
								sGameActivity.finish();
								break;
						}
					}

				});
	}

	@Override
	protected void setUrl(String domain) {
	}

	@Override
	protected String getSDKTag() {
		// This adapter returns null as its tag.
		return null;
	}

	@Override
	protected String getChannelId() {
		// Both the pay signature and the login signature include this config value, which defaults
		// to empty.
		return PluginConfig.getConfig("channelId", "");
	}

	@Override
	protected void onUserInfoUpdate() {
	}

	@Override
	protected void showShare(String arg) {

	}

	@Override
	protected void showCharge(String extra, String productId, String productDesc) {
	}

	@Override
	protected void showGoogleGameDialog() {
	}

	@Override
	protected void unlockGoogleGameAchievements(String achievementId) {
	}

	@Override
	protected void submitGoogleGameLeaderBoardlevel(int level, String leaderboardId) {
	}

	@Override
	protected void bradavexSetAny(String type, String content) {
		Log.i(TAG, "funName:  " + type +"\n"+ "param:  " + content);
		// "role_login" and "create_role" share setConfiguration, and "ADInfo" passes content to
		// the reward video. Any other type is ignored.
		switch (type) {
			case "role_login":
			case "create_role":
				setConfiguration();
				break;
			case "ADInfo":
				MiAD.getInstance().playRewardVideo(content, getUserInfo("USER_INFO_ID"), getOpenID());
				break;
		}
	}

	private void setConfiguration() {
		Log.i(TAG,"loginValue="+loginValue);
		// The push tag/alias setup runs only while loginValue is 1 and then moves loginValue to 2,
		// so repeated role events do not rerun it. It uses hf_gameid and hf_openid, so it needs a
		// finished server check.
		if(loginValue==1) {
			loginValue=2;
			TagAliasOperatorHelper.getInstance().initConfiguration(sGameActivity,getAppId(),hf_gameid,hf_openid);
		}
	}

	@Override
	protected String bradavexGetAny(String  type, String options) {
		switch (type) {
			case "UpdateRnaInfo":
				Log.i(TAG, "UpdateRnaInfo =" + mUpdateRnaInfo);
				return mUpdateRnaInfo;
		}
		// Unknown types return the caller's options unchanged as the default.
		return options;
	}

	@Override
	protected void destroy() {
		MiCommplatform.getInstance().onMainActivityDestory();
		MiAD.getInstance().onDestroy();
	}

	@Override
	protected void ExitApp() {
	}

	@Override
	protected void setGameid(String gameid) {
	}

	@Override
	protected void backPressed() {
	}

	private OnLoginProcessListener mOnLoginProcessListener = new OnLoginProcessListener(){
		@Override
		public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
			// -102, -12 and -18006 show failure, cancel and in-progress toasts, 0 is success, and
			// every other code shows the same failure toast as -102.
			switch (i) {

				case -102:
					showToastVew("登录失败");
					break;
				case -12:
					showToastVew(" 取消登录");
					break;

				case -18006:
					showToastVew("登录操作正在进行中 ");
					break;
				case 0:
					final String uid = miAccountInfo.getUid();
					accountInfo = miAccountInfo;
					session = miAccountInfo.getSessionId();
					// Message 2 shows the progress dialog while the server verifies the Mi uid and
					// session.
					mhandler.sendEmptyMessage(2);
					showToastVew("登录成功");

					// This signature covers imei, gameid, channelid, appId and uid plus the app
					// secret. The session is sent but not signed.
					String sign = MD5Utils.getMD5OfString(
							"imei=" + SystemTool.GetDeviceID(sGameActivity) +
									"#gameid=" + getServerID() +
									"#channelid=" + getChannelId() +
									"#appId=" + getAppId() +
									"#uid=" + uid +
									"#secret=" + getAppSecrect());

					// The server's answer is handled by checkAccessTokenCallBack.
					RequestThread request = new RequestThread(getSDKURL(LOGIN_URL), checkAccessTokenCallBack);
					request.SetParam("imei", SystemTool.GetDeviceID(sGameActivity));
					request.SetParam("gameid", getServerID());
					request.SetParam("channelid", getChannelId());
					request.SetParam("sign", sign);
					request.SetParam("appId", getAppId());
					request.SetParam("uid", uid);
					request.SetParam("session", session);
					// The platform value is always the fixed text "1".
					request.SetParam("platform", "1");
					request.SetParam("brand", SystemUtil.getDeviceBrand());
					request.SetParam("osversion", SystemUtil.getSystemVersion());
					request.SetParam("version", SystemUtil.getVersionName(sGameActivity));
					request.SetParam("model", SystemUtil.getSystemModel());
					request.SetParam("network", SystemUtil.getNetType());

					Log.i(TAG, " imei  :  " + SystemTool.GetDeviceID(sGameActivity));
					Log.i(TAG, " gameid  :  " + getServerID());
					Log.i(TAG, " channelid  :  " + getChannelId());
					Log.i(TAG, "  sign :  " + sign);
					Log.i(TAG, "  uid :  " + uid);
					Log.i(TAG, "  session :  " + session);

					request.start();
					break;

				default:
					showToastVew("登录失败");
					break;
			}
		}

	};

	private RequestThread.RespCallBack checkAccessTokenCallBack = new RequestThread.RespCallBack() {
		@Override
		public void onCallBack(int code, String content, JSONArray roleArray, JSONObject obj) {
			// Only code 1 proceeds with login. Any other code just dismisses the dialog, and the
			// game gets no login callback.
			if (code == 1) {
				try {
					// If "adult" is missing, the exception is caught, mUpdateRnaInfo keeps its
					// earlier value, and login continues.
					String adult = obj.getString("adult");
					if (adult.equals("408")) {
						Log.i(TAG,"UpdateRnaInfo value=1");
						mUpdateRnaInfo = String.valueOf(1);
					} else if (adult.equals("407")) {
						Log.i(TAG,"UpdateRnaInfo value=11");
						mUpdateRnaInfo = String.valueOf(11);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i(TAG, "FitfunSDK```````登录成功");
				// Fields are taken by position, not by key. For example,
				// "openid=u1#sessionid=s9#gameid=g2#uid=7" sets hf_openid to "u1". Fewer than four
				// fields, or a field without "=", throws outside the try.
				String[] infos = content.split("#");
				String openid = infos[0].split("=")[1];
				String sessionid = infos[1].split("=")[1];
				String gameid = infos[2].split("=")[1];
				String uid = infos[3].split("=")[1];

				hf_gameid = gameid;
				hf_sessionid = sessionid;
				hf_openid = openid;
				// The outer field needs the qualifier because the roleArray parameter shadows it.
				BradavexLove.this.roleArray = roleArray;
				mhandler.sendEmptyMessage(1);
				Log.i(TAG, "login success openid = " + openid
						+ " sessionid = " + sessionid
						+ " gameid = " + gameid+"uid = "+uid);
			} else {
				if (merge_logindialog != null) {
					merge_logindialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void saveInstanceState(Bundle outState) {

	}

	@Override
	protected void newIntent(Intent intent) {

	}

	@Override
	protected void restart() {

	}

	@Override
	protected void start() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void pause() {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected void configurationChanged(Configuration newConfig) {

	}

	/**
	 * The no-argument constructor binds the handler to the looper of the thread that builds this
	 * object. Message 1 means the server check finished, and message 2 shows the progress dialog.
	 */
	public Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					if (BradavexLove.this.roleArray != null) {

						Log.i(TAG, "有多角色数据：" + roleArray);

						try {

							// Any length other than 1, including 0, goes to the role picker in
							// merge_Activity.
							if (BradavexLove.this.roleArray.length() != 1) {
								// These static lists on merge_Activity are cleared only when
								// roleid already exists, so entries from an earlier login are
								// removed before refilling.
								if (merge_Activity.roleid != null) {
									merge_Activity.roleid.clear();
									merge_Activity.name.clear();
									merge_Activity.grade.clear();
									merge_Activity.sex.clear();
								}
								for (int i = 0; i < roleArray.length(); i++) {
									// Each entry must contain roleid, rolename, level and sex. A
									// missing key throws into the catch below before the activity
									// starts.
									JSONObject temp = (JSONObject) roleArray.opt(i);
									merge_Activity.roleid.add(temp.getString("roleid"));
									merge_Activity.name.add(temp.getString("rolename"));
									merge_Activity.grade.add(temp.getString("level"));
									merge_Activity.sex.add(temp.getString("sex"));
								}
								Intent i = new Intent(sGameActivity, merge_Activity.class);
								// NEW_TASK is added because the intent is launched from a stored
								// activity reference in a handler callback.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle data = new Bundle();
								data.putString("gameid", getServerID());
								data.putString("openid", hf_openid);
								data.putString("sessionid", hf_sessionid);
								data.putBoolean("bGuest", false);
								i.putExtras(data);
								sGameActivity.startActivity(i);
								if (merge_logindialog != null) {
									merge_logindialog.dismiss();
								}
							} else {

								if (merge_logindialog != null) {
									merge_logindialog.dismiss();
								}

								Log.i(TAG, "多角色数据为1");

								JSONObject ajson = (JSONObject) roleArray.opt(0);
								String roleid = ajson.getString("roleid");
								// With exactly one role, the picker is skipped and that role's id
								// goes straight to loginCallbackHandle.
								loginCallbackHandle(getServerID(), hf_openid, hf_sessionid, false, roleid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.i(TAG, "无多角色数据");
						if (merge_logindialog != null) {
							merge_logindialog.dismiss();
						}
						Log.i(TAG, "login success openid=" + hf_openid + " sessionid=" + hf_sessionid + " gameid=" + getServerID());
						// Without role data, the login is reported with role id "0".
						loginCallbackHandle(getServerID(), hf_openid, hf_sessionid, false, "0");
					}
				}
				break;
				case 2:
					// The dialog is created once and afterwards reused through show().
					if (merge_logindialog == null) {
						merge_logindialog = ProgressDialog.show(sGameActivity, "验证登录中...", "请稍候...");
					} else {
						merge_logindialog.show();
					}
					break;
				default:
					break;
			}
		}
	};

	private RequestThread.RespCallBack orderIdListener = new RequestThread.RespCallBack() {
		@Override
		public void onCallBack(int code, String content, JSONArray roleArray, JSONObject obj) {
			Log.i(TAG, "onCallBack");

			// Codes other than 1 are dropped silently, so no payment starts.
			switch (code) {

				case 1: {
					Log.i(TAG, "渠道ID 返回信息   ： " + content);
					// For content "orderid=123", the second piece "123" becomes the order id. Text
					// without "=" makes orderid[1] throw.
					String[] orderid = content.split("=");
					Log.i(TAG, "运行MI PAY方法");
					MIPay(orderid[1]);

				}
				break;
				default:
					break;
			}
		}
	};

	private void MIPay(String orderid) {
		Log.d(TAG, " orderId : " + orderid);
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderid);
		miBuyInfo.setCpUserInfo("bradavex");
		// This uses mPrice as it stands when the order id arrives, which is the truncated value
		// from the latest showChangeWithPrice call.
		miBuyInfo.setAmount(mPrice);

		// The role details are read from the game's stored user info at payment time.
		Bundle mBundle = new Bundle();
		mBundle.putString("balance", getUserInfo("USER_INFO_BALANCE"));
		mBundle.putString("vip", getUserInfo("USER_INFO_VIP_LEVEL"));
		mBundle.putString("lv", getUserInfo("USER_INFO_LEVEL"));
		mBundle.putString("partyName", getUserInfo("USER_INFO_GUILD_NAME"));
		mBundle.putString("roleName", getUserInfo("USER_INFO_NAME"));
		mBundle.putString("roleId", getUserInfo("USER_INFO_ID"));
		mBundle.putString("serverName", getUserInfo("USER_INFO_SERVER_NAME"));

		miBuyInfo.setExtraInfo(mBundle);

		MiCommplatform.getInstance().miUniPay(sGameActivity, miBuyInfo, new OnPayProcessListener(){

			@Override
			public void finishPayProcess(int i) {
				// Pay results are only logged, and no outcome is reported back to the game here.
				switch (i) {
					case 0:
						Log.d(TAG, "   PAY   : MI_XIAOMI_GAMECENTER_SUCCESS    " + mPrice);
						break;

					case -18003:
						Log.d(TAG, "   PAY   : MI_XIAOMI_GAMECENTER_ERROR_PAY_FAILURE   " + mPrice);
						break;

					case -18004:
						Log.d(TAG, "   PAY   : MI_XIAOMI_GAMECENTER_ERROR_PAY_CANCEL   " + mPrice);
						break;

					case -18006:
						Log.d(TAG, "   PAY   : MI_XIAOMI_GAMECENTER_ERROR_ACTION_EXECUTED   " + mPrice);
						break;

					default:
						break;
				}

			}

		});
	}

}
