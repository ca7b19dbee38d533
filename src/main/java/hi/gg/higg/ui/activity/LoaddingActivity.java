/*
 * Startup screen that shows a spinner, resolves the server address off the main thread, then
 * decides where the user goes. On success init bumps a stored launch counter and, if a user key is
 * saved, asks the server for that user's info; with no key it opens IndexActivity. The user info
 * reply routes to UserIndexActivity when a phone number is on record and to IndexActivity when
 * not. A failed reply leads to a dialog, a relaunch of this screen, or a close. User details from
 * the reply are copied into the shared HiggApplication instance before the screen finishes.
 */
package hi.gg.higg.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import dmax.dialog.SpotsDialog;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.resultdata.UserInfo;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.StaticGlobal;

import org.apache.http.Header;

public class LoaddingActivity extends Activity {

    private static final String TAG = "LoaddingActivity";

    public String mUserID;
    public String mSharedPreferencesKey;
    public String mResultKey;
    public String mNickName;
    public String impassword;
    public String imuser;
    /**
     * Spinner shown from onCreate until a destination is chosen; each routing branch below
     * dismisses it before finishing.
     */
    public Dialog loadingDialog;
    public String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadding);
        loadingDialog = new SpotsDialog(this);
        loadingDialog.show();

        // The address lookup starts last, so the spinner is already visible while it runs.
        asyncInit();
    }

    private void asyncInit() {
        // initNetServerAddr runs on a plain background thread so onCreate returns without waiting
        // for it; both outcomes hop back with runOnUiThread because toasts, dialogs and
        // startActivity belong on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ret = HiggApplication.getInstance().initNetServerAddr();
                if(ret) {
                    LoaddingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init();
                        }
                    });
                }else{
                    LoaddingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without a server address nothing else can proceed, so the screen
                            // reports the failure and closes.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void init(){

        HiggApplication app  = (HiggApplication)getApplication();
        mSharedPreferencesKey = app.getUserKey();
        // The launch counter is kept as a string: missing or empty starts at "1", otherwise it is
        // parsed and incremented, e.g. "4" becomes "5". A non-numeric stored value would make
        // parseInt throw.
        if(app.getOpenappNumber() != null && !app.getOpenappNumber().equals("")) {
            int sum = Integer.parseInt(app.getOpenappNumber());
            app.setOpenappNumber(String.valueOf(sum+1));
        }else{
            app.setOpenappNumber("1");
        }
        // A saved user key means a previous login; without one the user is sent to IndexActivity.
        if(mSharedPreferencesKey != null && !mSharedPreferencesKey.equals("")) {
            this.judgementkey(mSharedPreferencesKey);
        }else {
            loadingDialog.dismiss();
            Intent intent = new Intent(LoaddingActivity.this,IndexActivity.class);
            startActivity(intent);
            finish();
        }
    }



    /**
     * Repeats the empty check on the key before asking the server for user info; a null or empty
     * key takes the same IndexActivity route as init.
     */
    private void judgementkey(String resultkey){

        if(resultkey != null && !resultkey.equals("")){
            this.userinfo(resultkey);
        }else{
            loadingDialog.dismiss();
            Intent intent = new Intent(LoaddingActivity.this,IndexActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Left empty; the back key is consumed in onKeyDown by the double-press rule instead of the
     * default finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Time of the last back press that only showed the exit hint; 0 makes the first press always
     * show the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms close the screen: a press at 10000 sets exitTime, a
            // second at 11500 finishes, while one at 12500 only shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, getResources().getString(R.string.Pressagainforloggingout),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the key stops the default back handling from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void userinfo(String userKey) {
        AsyncHttpResponseHandler asyncHttpresponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);

                // The reply nests the user fields inside a UserInfo object. Removing the opening
                // key and turning each }} into } flattens it, so UserInfo parses from the top
                // level, e.g. {"x":1,"UserInfo":{"UserID":"a"}} becomes {"x":1,"UserID":"a"}.
                String val = responseBody.replace("\"UserInfo\":{","").replace("}}","}");
                final UserInfo result = GSONUtil.getInstance().getResult(val, UserInfo.class);

                // A null parse or any resultCode other than RESULT_OK counts as failure.
                if (result == null || result.resultCode != StaticGlobal.RESULT_OK) {
                    // A failed reply whose message is "99" gets a dialog instead of a relaunch:
                    // one button opens a mail composer and closes the screen, the other just
                    // closes it.
                    if(result != null && "99".equals(result.message)){
                        loadingDialog.dismiss();
                        LoaddingActivity.this.runOnUiThread(new Runnable() {
                            public void run() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(LoaddingActivity.this);
                                // Not cancelable, so the user must pick one of the two buttons to
                                // leave.
                                builder.setCancelable(false);
                                builder.setTitle(getResources().getString(R.string.user_other_1));
                                builder.setMessage(getResources().getString(R.string.user_other_2));

                                builder.setPositiveButton(getResources().getString(R.string.user_other_3), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        LoaddingActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                Intent intent=new Intent(Intent.ACTION_SENDTO);
                                                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                                                startActivity(intent);

                                                finish();
                                            }
                                        });
                                    }
                                });

                                builder.setNeutralButton(getResources().getString(R.string.user_other_4), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        LoaddingActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                finish();
                                            }});
                                    }
                                });
                                builder.show();
                            }
                        });

                }else{
                    // Any other failure clears the stored key and relaunches this activity, so the
                    // new run takes init's no-key path.
                    LoaddingActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.FailedPleasetryagain), Toast.LENGTH_SHORT).show();
                            HiggApplication app  = (HiggApplication)getApplication();
                            app.setUserKey(null);
                            loadingDialog.dismiss();
                            Intent intent = new Intent(LoaddingActivity.this,LoaddingActivity.class);
                            startActivity(intent);
                            finish();
                        }});
                    }
                } else{
                    // On success the gender, avatar type, IMuser and IMpassword values are copied
                    // into the shared HiggApplication instance for later screens.
                    mUserID = result.UserID;
                    mNickName = result.NickName;
                    String phoneNO = result.PhoneNO;
                    gender = result.Gender;
                    HiggApplication.instance.gender = gender;
                    HiggApplication.instance.setAvatarType(gender);
                    HiggApplication.instance.imuser = result.IMuser;
                    HiggApplication.instance.impassword = result.IMpassword;
                    // A non-empty phone number routes to UserIndexActivity; without one the user
                    // ID is saved on the application and IndexActivity opens.
                    if (phoneNO != null && !phoneNO.equals("")) {
                        // An addGold of "t" shows the login reward toast before leaving; addGold
                        // must be non-null here or equals throws.
                        if(result.addGold.equals("t")){
                            LoaddingActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    String LoginCoinSum = String.format(getResources().getString(R.string.DailycheckinGet100points),String.valueOf(result.LoginReward));
                                    Toast.makeText(getApplicationContext(), LoginCoinSum , Toast.LENGTH_SHORT).show();
                                }});
                        }
                        Intent intent = new Intent(LoaddingActivity.this, UserIndexActivity.class);
                        // NEW_TASK with SINGLE_TOP reuses a UserIndexActivity already at the top
                        // instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        loadingDialog.dismiss();
                        finish();
                    } else {
                        HiggApplication app  = (HiggApplication)getApplication();
                        app.mUserID = result.UserID;
                        Intent intent = new Intent(LoaddingActivity.this, IndexActivity.class);
                        startActivity(intent);
                        loadingDialog.dismiss();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Transport failures show the connection error and close the screen without a
                // retry.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                finish();
            }
        };
        UserApi.UserInfo(userKey, asyncHttpresponseHandler);
    }
}
