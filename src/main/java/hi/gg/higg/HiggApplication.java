/*
 * Process-wide application object that holds the API server URLs, the IM session fields and small
 * string settings kept in a lazily opened private preferences file. onCreate must run before
 * anything else, because it sets the static instance and applicationContext and starts the IM
 * helper. A version check runs an HTTP GET on a background thread, splits the reply into a title
 * and a download URL, then shows a toast or a dialog on the activity that asked. loginIM logs into
 * IM if needed and starts processContactList, which makes the local contact store match the
 * server's friend list. initNetServerAddr resolves the API host over HTTP DNS and rewrites the
 * three URL fields.
 */
package hi.gg.higg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.Contact;
import hi.gg.higg.base.data.resultdata.ContactList;
import hi.gg.higg.base.data.resultdata.FriendsInfo;
import hi.gg.higg.base.db.ContactDAO;
import hi.gg.higg.base.im.HXSDKHelper;
import hi.gg.higg.base.im.IMSDKHelper;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.ui.activity.EditUserInfoActivity;
import hi.gg.higg.ui.activity.UserIndexActivity;

import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import timber.log.Timber;

public class HiggApplication extends Application {
	private static final String TAG 		 = "HiggApplication";
	//server
	public static String SERVER_HOST = "api.server.example";
	/**
	 * Queried by initNetServerAddr as /d?dn=SERVER_HOST to resolve the API host.
	 */
	public static String HTTP_DNS_HOST = "119.29.29.29";
	/**
	 * The language code is read once, when the class loads, so a later locale change is not
	 * reflected.
	 */
	public final  static String SERVER_PATH = ":38080/api.php?lan="+ Locale.getDefault().getLanguage();
	public  final  static String P2P_SERVER_PATH = ":38080/api.php?control=webrtc&action=";
	/**
	 * These URL fields start from SERVER_HOST; initNetServerAddr replaces all three with the
	 * resolved host.
	 */
	public String SERVER_URL 	= "http://"+SERVER_HOST+SERVER_PATH;
	public String P2P_SERVER_URL 	= "http://"+SERVER_HOST+P2P_SERVER_PATH;
	//version
	private final static int VERSION_NUMBER = 14;
	/**
	 * With VERSION_NUMBER 14 and an English locale this is
	 * ":38080/api.php?action=checkVersion&control=setting&v=14&lan=en".
	 */
	public  static String VERSION_SERVER_PATH = String.format(":38080/api.php?action=checkVersion&control=setting&v=%d&lan=%s",VERSION_NUMBER,Locale.getDefault().getLanguage());
	public String VERSION_SERVER_URL = "http://"+SERVER_HOST+VERSION_SERVER_PATH;
	public final static  String VERSION = ""+VERSION_NUMBER;

	//im

	public IMSDKHelper mImHelper = new IMSDKHelper();

	/**
	 * Set in onCreate; getInstance returns null before that, and getUserID throws a
	 * NullPointerException.
	 */
	public static HiggApplication instance;
	public static Context applicationContext;
	public static HXSDKHelper SDKHelper= new HXSDKHelper();
	public static HiggApplication getInstance(){return instance;}
	public String isImRead;
	public String otherUserid;
	public  String imuser;
	public  String impassword;
	public  String roomid;
	public String gender;
	public ContactDAO mContactDAO;
	private SharedPreferences mSharedPreferences = null;
	private boolean mShowNoneUpdateTips = false;
	public boolean contactLoaded = false;
	public int im = 0;
	public boolean isVideoBlur = false;
	public int xVideoBlur = 0;
	public int yVideoBlur = 0;
	public String   mInvitationCode;
	//user
	private String mUserKey;
	//此处是id
	public String mUserID;
	/**
	 * indeximRead reads mUserIndexActivity.imread only when this field is non-null.
	 */
	public EditUserInfoActivity mEditUserInfoActivity;
	public UserIndexActivity mUserIndexActivity;

	public static String getUserID() { return instance.mUserID; }

	public final static  String SHARED_PREFERENCES_KEY_USERKEY = "Key";				//userKey存储位置

	@Override
	public void onCreate() {
		super.onCreate();
		Timber.plant(new Timber.DebugTree());
		applicationContext = this;
        instance = this;
		mImHelper.onInit(HiggApplication.this);
	}
	/**
	 * Opens the "configuration" file on the first call and caches it, so later calls reuse one
	 * instance.
	 */
	public SharedPreferences getSharedPreferences(){
				//读取
		if(mSharedPreferences != null) {
			return mSharedPreferences;
		}
		mSharedPreferences = getSharedPreferences("configuration",MODE_PRIVATE);
		return mSharedPreferences;
	}
	/**
	 * Rereads the preference on every call and refreshes mUserKey; returns null if no key was ever
	 * saved.
	 */
	public String getUserKey(){

		mUserKey = getSharedPreferences().getString(SHARED_PREFERENCES_KEY_USERKEY, null);

		return mUserKey;
	}

	/**
	 * apply updates memory at once and writes to disk asynchronously, so the next getUserKey
	 * already sees the new value; the return value is always null.
	 */
	public String setUserKey(String ResultKey){
		SharedPreferences.Editor editor = getSharedPreferences().edit();//取得编辑器
				//保存数据
		editor.putString(SHARED_PREFERENCES_KEY_USERKEY, ResultKey);
		editor.apply();//提交
		return null;
	}
	public String getImRead(){

		isImRead = getSharedPreferences().getString("isImRead", null);

		return isImRead;
	}

	public String setImRead(String imRead){
		SharedPreferences.Editor editor = getSharedPreferences().edit();//取得编辑器
				//保存数据
		editor.putString("isImRead", imRead);
		editor.apply();//提交
		return null;
	}
	public String getOpenappNumber(){

		isImRead = getSharedPreferences().getString("OpenappNumber", null);

		return isImRead;
	}

	public String setOpenappNumber(String OpenappNumber){
		SharedPreferences.Editor editor = getSharedPreferences().edit();//取得编辑器
				//保存数据
		editor.putString("OpenappNumber", OpenappNumber);
		editor.apply();//提交
		return null;
	}
	private String updateTile;
	private String updateURL;
	private Activity mUpdateActivity;
	//检查更新
		public void checkUpdate(View v){
			mUpdateActivity = (Activity) v.getContext();
			mShowNoneUpdateTips = true;
			checkUpdate();
			}
		private void checkUpdate(){
			new Thread(){
				public void run() {
					String ver = getHttpString(VERSION_SERVER_URL);
					if (ver != null) {

						String[] updateStr =  ver.split("\n");
						if(updateStr.length > 1&&updateStr[0] != null&& updateStr[0] != null)
						{
							updateTile = updateStr[0];
							updateTile = updateTile.replace("\\n","\n");
							updateURL = updateStr[1];
						}
					}
					// Runs even when the request failed, so a manual check still gets the "no new
					// version" toast.
					displayUpdate();
				}
			}.start();
		}
		/**
		 * Blocks until the response arrives, so callers must be off the main thread, where Android
		 * rejects network calls; returns the UTF-8 body on status 200 and null on any other status
		 * or on an exception.
		 */
		private String getHttpString(String strUri) {
			String strResult = null;
			HttpGet httpGet = new HttpGet(strUri);
			try {
				HttpClient httpClient = new DefaultHttpClient();
						// 2.发送httpGet请求
				HttpResponse response = httpClient.execute(httpGet);
						// 3.取返回的内容
				if(response.getStatusLine().getStatusCode() == 200) {
					strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
				} else {

					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}
		/**
		 * A toast is shown only for a manual check that found nothing, a dialog only when both
		 * title and URL are set, and nothing otherwise; both are posted to mUpdateActivity's UI
		 * thread.
		 */
		private void displayUpdate(){
					//没有更新提示,但是手动操作的，才提示没有更新。。。

			if(mShowNoneUpdateTips&&updateTile == null&&updateURL == null){
				mUpdateActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.NoNewVersion), Toast.LENGTH_SHORT).show();
							}
						});
				}else if(updateTile != null&&updateURL != null){
					mUpdateActivity.runOnUiThread(new Runnable() {
						public void run() {

					AlertDialog.Builder builer = new AlertDialog.Builder(mUpdateActivity) ;
					builer.setTitle(getResources().getString(R.string.other_7));
					builer.setMessage(updateTile);
					//点确定按钮时打开新版本的下载地址

					builer.setPositiveButton(getResources().getString(R.string.other_5), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Log.i("HiggApplication", "下载apk,更新");
							// startActivity here is the Application's, which has no activity task,
							// so FLAG_ACTIVITY_NEW_TASK is required.
							Uri uri = Uri.parse(updateURL);

							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(it);
						}
					});
					builer.setNegativeButton(getResources().getString(R.string.other_6), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {


								dialog.dismiss();


						}
					});
					AlertDialog dialog = builer.create();
					dialog.show();

				}
			});

			}

		}
	/**
	 * A stored "1" shows the unread marker, any other stored value hides it, and a null value
	 * leaves it unchanged.
	 */
	public void indeximRead(){
		if (mUserIndexActivity != null& instance.getImRead() != null){
			if (instance.getImRead().equals("1")) {

				mUserIndexActivity.imread.setVisibility(View.VISIBLE);

			}
			else{
				mUserIndexActivity.imread.setVisibility(View.INVISIBLE);
					}
				}
			}
	public String getAvatarType(){

		return getSharedPreferences().getString("avatarType", null);
	}
	public String setAvatarType(String AvatarType){
		SharedPreferences.Editor editor = getSharedPreferences().edit();//取得编辑器
				//保存数据
		editor.putString("avatarType", AvatarType);
		editor.apply();//提交
		return null;
	}
	public String getLanguageType(){
		return getSharedPreferences().getString("LanguageType", null);
	}
	public String setLanguageType(String LanguageType){
		SharedPreferences.Editor editor = getSharedPreferences().edit();//取得编辑器
		//保存数据
		editor.putString("LanguageType", LanguageType);
		editor.apply();//提交
		return null;
	}

	/**
	 * A null context falls back to the application; the contact sync starts whenever contactLoaded
	 * is false, without waiting for the login to finish.
	 */
	public void loginIM(Context act){
		if(act == null)
		{
			act = this;
		}
		if(mContactDAO == null){
            mContactDAO = new ContactDAO(act);
        }
		if(!mImHelper.isLogined()){
			Log.v(TAG,"im logining =" + imuser);
			mImHelper.login(imuser, impassword);
			Log.v(TAG,"im logining ==");
					}
				if(!contactLoaded){
					processContactList(null);
				}
			}
	public void logoutim(){
		SDKHelper.logout(null);
	}
	/**
	 * contactLoaded is cleared first and is set true only at the end of the success path, so it
	 * stays false when the request fails or the result is null.
	 */
	public void processContactList(Context act){
		contactLoaded = false;
		if(act == null)
			act = this;
		if(mContactDAO == null){
			mContactDAO = new ContactDAO(act);
		}
		UserApi.FriendsId(getUserKey(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(String content) {
				// The local contacts are keyed by the same ids the server sends as OtherID.
				Map<String, Contact> contacts = mContactDAO.getContactList();
				ContactList result =   GSONUtil.getInstance().getResult(content, ContactList.class);
				if(result != null && result.FriendsID != null)
				{
					boolean isDeleted = false;
					for(Map.Entry<String, Contact> entry:contacts.entrySet()){
						System.out.println(entry.getKey()+"--->"+entry.getValue());
						boolean hasId = false;
						// For local {A,B} and server {B,C}: A is deleted, the reload gives {B},
						// and editIds becomes "C".
						for(int i = 0;i<result.FriendsID.size();i++)
						{
							ContactList.ContactID id = result.FriendsID.get(i);
							if(id.OtherID.equals(entry.getKey())){
								hasId = true;
								break;
							}
						}
						if(!hasId){
							//删除联系人
							mContactDAO.deleteContactByNBR(entry.getKey());
							isDeleted = true;
						}
					}
					// The list is reloaded after deletions so the lookup below sees only contacts
					// that still exist.
					if(isDeleted){
						//重新加载最新联系人
						contacts = mContactDAO.getContactList();
					}
					// Builds a comma-separated list of server ids with no local contact, for a
					// single FriendsInfo request.
					StringBuffer editIds = new StringBuffer();
					for(int i = 0;i<result.FriendsID.size();i++)
					{
						ContactList.ContactID id = result.FriendsID.get(i);
						if(id.OtherID != null){
							if(!contacts.containsKey(id.OtherID)){
								if(editIds.length()>0)
									editIds.append(",");
								editIds.append(id.OtherID);
							}
						}
					}
					if(editIds.length()>0)
					UserApi.FriendsInfo(mUserKey, editIds.toString(), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							FriendsInfo result = GSONUtil.getInstance().getResult(content,FriendsInfo.class);
							if(result != null && result.FriendsInfo != null)
							{
								for(int i = 0;i<result.FriendsInfo.size();i++){
									FriendsInfo.FriendInfo f = result.FriendsInfo.get(i);
									if(f!=null) {
										// Missing text fields become "." and a missing gender
										// becomes 0; a non-numeric gender makes parseInt throw,
										// which ends the loop before contactLoaded is set.
										Contact c  = new Contact(f.IMuser);
										c.setId(f.UserID);
										c.setNick(f.NickName == null?".":f.NickName);
										c.setSignature(f.Signature == null?".":f.Signature);
										c.setGender(Integer.parseInt(f.Gender == null?"0":f.Gender));
										c.setUserTag(f.UserTag == null?".":f.UserTag);
										mContactDAO.saveContact(c);
									}
								}
							}
							contactLoaded = true;
						}
					});
					else
						contactLoaded = true;
				}

			}
		});
	}
	/**
	 * Makes a blocking call through getHttpString and always returns true; a null reply or one
	 * shorter than 8 characters falls back to SERVER_HOST, "hostA;hostB" gives "hostA", and a
	 * reply without ';' is used whole.
	 */
	public boolean initNetServerAddr(){
		
		String txUrl = "http://"+HTTP_DNS_HOST+"/d?dn="+SERVER_HOST;
		String ver = getHttpString(txUrl);
		String serverHost = null;
		String ss[] = null;
		if(ver == null || ver.length()<8)
		{
			serverHost =  SERVER_HOST;
		}else{
			ss = ver.split(";");
			if(ss.length>1)
			{
				serverHost = ss[0];
			}else{
				serverHost = ver;
			}
		}
		
		// Only these instance fields change; SERVER_HOST stays the same, so a later call resolves
		// the same name again.
		P2P_SERVER_URL = "http://"+serverHost+P2P_SERVER_PATH;
		VERSION_SERVER_URL = "http://"+serverHost+VERSION_SERVER_PATH;
		SERVER_URL = "http://"+serverHost+SERVER_PATH;
		return true;
	}
}
