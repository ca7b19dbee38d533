/*
 * Screen that shows and edits the signed-in user's profile. On creation and on every restart it
 * fetches the profile with the stored user key, copies the reply into the public string fields and
 * writes them into the views on the UI thread; the avatar drawable follows the application's
 * avatar type. The save action in the menu hides the keyboard and asks for confirmation, then
 * sends the nickname, tag and signature back to the server and finishes on success. The screen
 * also opens the phone and tag editors, logs out after confirmation and starts an update check.
 */
package hi.gg.higg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.data.resultdata.UserInfo;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.StaticGlobal;
import hi.gg.higg.ui.dialogs.SelectionDiglog;

import org.apache.http.Header;

public class EditUserInfoActivity extends BaseActivity {
	@InjectView(R.id.edit_image_avatar)
	ImageView imageView_user; 
	@InjectView(R.id.edit_text_nick_name)
	EditText edit_text_nick_name; 
	@InjectView(R.id.edit_tag)
	TextView edit_tag;
	@InjectView(R.id.edit_signature)
	EditText edit_signature;
	@InjectView(R.id.edit_id)
	TextView edit_id; 
	@InjectView(R.id.edit_gender)
	TextView edit_gender; 
	@InjectView(R.id.user_info_phone)
	TextView user_info_phone; 
	@InjectView(R.id.edit_user_logout)Button edit_user_logout; 
	public MenuItem rightMenuItem;
	/**
	 * These hold the last profile values from the server. userInfo fills them, updateView shows
	 * them, and edit_phone and edit_tag pass them on as extras.
	 */
	public String nickname;
	public String tag;
	public String signature;
	public String gender;
	public String id; 
	public String phone; 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		rightMenuItem =	menu.findItem(R.id.action_inbox); 
		// super has already inflated menu_main and given the inbox item menu_item_view. This line
		// swaps in menu_item_save, and because getRightMenuItem returns the same item from the
		// base field, the listener below is attached to the save view.
		rightMenuItem.setActionView(R.layout.menu_item_save);
		getRightMenuItem().getActionView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hintKbTwo();
				SelectionDiglog.OnDialogClickListener edituser=new SelectionDiglog.OnDialogClickListener() { 
					public void onItemClick(int which) {
						switch (which) {
						// Only choice 1 from the dialog saves; any other value does nothing.
						case 1:
							updateUserInfo();
							break;
						default:
							break;
						}
					} 
				}; 
				SelectionDiglog.showSelectionDialog(EditUserInfoActivity.this, edituser, "是否修改", null,null, false);
			}
		});
		return true;
	}
	
	@Override
    protected void onNavigationClick(View v) {
        finish();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituserinfo);
		userInfo(HiggApplication.instance.getUserKey()); 
		// Stores this instance on the application object so other code can reach it until it is
		// destroyed.
		HiggApplication.instance.mEditUserInfoActivity = this;
	} 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared reference is cleared only if it still points to this instance, so a newer
		// instance that has registered itself is not wiped.
		if (HiggApplication.instance.mEditUserInfoActivity == this) {
			HiggApplication.instance.mEditUserInfoActivity = null;
		}
	}
	public void edit_phone(View view) {
		Intent i = new Intent(this, RegistUserActivity.class);
		i.putExtra("phone", phone);
		startActivity(i); 
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the profile each time the screen comes back from another activity, such as the
		// phone or tag editor it opens.
		userInfo(HiggApplication.instance.getUserKey());
	}
	/**
	 * 获取用户信息
	 * @param mKey
	 */
	public void userInfo(String mKey){
		 AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			    @Override
			    public void onSuccess(final String content) {
			    	super.onSuccess(content);
			    	// The reply nests the profile fields inside a UserInfo object. Removing the
			    	// opening marker and turning each "}}" into "}" flattens the reply, so GSON
			    	// maps those fields and resultCode directly onto UserInfo. For example,
			    	// {"resultCode":…,"UserInfo":{"NickName":"a"}} becomes
			    	// {"resultCode":…,"NickName":"a"}.
			    	String resultdata = content.replace("\"UserInfo\":{", "").replace("}}", "}");
			    	UserInfo result = GSONUtil.getInstance().getResult(resultdata, UserInfo.class);
						if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {
							nickname = result.NickName;
							signature = result.Signature;
							tag = result.UserTag;
							id = result.UserID;
							gender = result.Gender;
							phone = result.PhoneNO;
							updateView(nickname, tag, signature, id, gender, phone); 
							runOnUiThread(new Runnable() {
								@Override
								public void run() { 
									HiggApplication mapp = (HiggApplication) getApplication();
									// Avatar type "0" shows the boy drawable, and any other string
									// shows the girl drawable. getAvatarType must not return null
									// here.
									if (mapp.getAvatarType().equals("0")) {
										imageView_user.setImageDrawable(getResources().getDrawable(R.drawable.boy));
									}else {
										imageView_user.setImageDrawable(getResources().getDrawable(R.drawable.girl));
									} 
								}
							});
						}
					} 
 			    @Override
			    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
			        super.onFailure(statusCode, headers, responseBody, error);
			        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
			    }
			}; 
			UserApi.UserInfo(mKey, handler);
	} 
	/**
	 * Every view write is posted through runOnUiThread, so the network success handler can call
	 * this off the UI thread. Gender "0" shows 男, and anything else, including null, shows 女. A
	 * null or empty tag or phone leaves the view's previous text in place.
	 */
	public void updateView(final String nickname,final String tag,final String signature,final String id,final String gender,final String phone){
		runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				edit_text_nick_name.setText(nickname);
				edit_signature.setText(signature);
				edit_id.setText(id); 
				if ("0".equals(gender)) {
					edit_gender.setText("男");
				}else{
					edit_gender.setText("女"); 
				} 
				if (tag == null || tag.equals("")) {
				}else {
					edit_tag.setText(tag); 
				} 
				if (phone == null || phone.equals("")) { 
				}else { 
					user_info_phone.setText(phone);
				}
			}
		}); 
	}
	/**
	 * 修改用户信息
	 */
	public void updateUserInfo(){
		// Reads the current text of the nickname, tag and signature views rather than the stored
		// fields, so unsaved edits are what gets sent.
		updateUser(HiggApplication.instance.getUserKey(), edit_text_nick_name.getText().toString(), edit_tag.getText().toString(), edit_signature.getText().toString());
	}
	public void edit_tag(View view) {
		Intent i = new Intent(this, EditTagActivity.class); 
		i.putExtra("nickname", nickname);
		i.putExtra("usertag", tag);
		i.putExtra("signature", signature);
		i.putExtra("gender", gender);
	    startActivity(i); 
	}
	/**
	 * 修改用户信息
	 * @param mKey
	 * @param mNickName
	 * @param UserSignature
	 */
	public void updateUser(String mKey,String mNickName,String tag,String UserSignature){
		 AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			    @Override
			    public void onSuccess(final String content) {
			    	super.onSuccess(content); 
			    	// A reply that fails to parse, or whose resultCode differs from RESULT_OK,
			    	// shows the failure toast and keeps the screen open.
			    	BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);
						if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() { 
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.Succeed), Toast.LENGTH_SHORT).show(); 
								}
							});
							// finish runs right after the success toast is posted. The toast uses
							// the application context, so it can still appear after the activity
							// closes.
							finish();
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() { 
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.Failed), Toast.LENGTH_SHORT).show(); 
								}
							});
						}
					} 
 			    @Override
			    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
			        super.onFailure(statusCode, headers, responseBody, error);
			        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
			    }
			}; 
			// The avatar type string is parsed as an int here, so a non-numeric value throws
			// NumberFormatException before any request is sent.
			UserApi.UpdateUser(mKey, mNickName, tag, UserSignature, Integer.parseInt(HiggApplication.instance.getAvatarType()), HiggApplication.instance.getLanguageType() , handler);
	}
	
	public void logout(View view) {
		SelectionDiglog.OnDialogClickListener bu=new SelectionDiglog.OnDialogClickListener() {
			@Override
			public void onItemClick(int which) {
				switch (which) {
				case 1:
				    // Choice 1 ends the IM session, clears the stored user key and then closes
				    // this screen; other choices do nothing.
				    runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HiggApplication.instance.logoutim();
							HiggApplication.instance.setUserKey(null);
							finish();
						}
					}); 
					break;
				}
			}
		};
		SelectionDiglog.showSelectionDialog(EditUserInfoActivity.this, bu, "确认注销", null, null, false); 
	}
	public void update(View view){
			HiggApplication.instance.checkUpdate(view);
	}
	/**
     * 隐藏键盘 
     */  
    private void hintKbTwo() {  
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
          
        if(imm.isActive()&&getCurrentFocus()!=null){  
            if (getCurrentFocus().getWindowToken()!=null) {  
              imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }  
              
        }  
    }  
}
