/*
 * Login form that reads a phone number and password, sends them to the server, and on success
 * stores the returned user key and opens UserIndexActivity. The button handler hides the keyboard,
 * rejects empty fields with a toast, then calls login, whose reply handler picks the route.
 * Gender, avatar type and language from the reply are written to the shared HiggApplication
 * instance before navigation. Back leads to IndexActivity rather than the previous screen.
 */
package hi.gg.higg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.resultdata.Login;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.Md5Util;
import hi.gg.higg.base.utils.StaticGlobal;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity {

    public String mPhoneNO;
    public String mPassword;
    public String mKey;
    public String gender;

    /**
     * Toolbar navigation only closes the screen, unlike back, which also opens IndexActivity.
     */
    protected void onNavigationClick(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Button button_login = (Button)findViewById(R.id.button_login);

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before validation, so it closes even when a field turns
                // out empty.
                hintKbTwo();
                EditText phoneno = (EditText) findViewById(R.id.phoneno) ;
                mPhoneNO = phoneno.getText().toString();
                EditText phoneno_password = (EditText) findViewById(R.id.phoneno_password);
                mPassword = phoneno_password.getText().toString();
                // Both fields must be non-empty; otherwise no request is sent.
                if (mPhoneNO != null && !mPhoneNO.equals("")
                        && mPassword != null && !mPassword.equals(""))  {
                    login(mPhoneNO,mPassword);
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity by default; IndexActivity is then opened in its place.
        super.onBackPressed();
        Intent intent = new Intent(LoginActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    public void login(String phoneno,String password) {
        AsyncHttpResponseHandler asyncHttpresponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);

                // Flattens the nested UserInfo object as the loading screen does, e.g.
                // {"x":1,"UserInfo":{"Key":"k"}} becomes {"x":1,"Key":"k"}, so Login parses from
                // the top level.
                String val = responseBody.replace("\"UserInfo\":{", "").replace("}}", "}");
                final Login result = GSONUtil.getInstance().getResult(val, Login.class);


                // Only one exact server message shows the wrong-credentials toast; a null parse or
                // any other failure returns without a toast.
                if (result == null || result.resultCode != StaticGlobal.RESULT_OK) {
                    if(result != null && "手机号或密码错误".equals(result.message)){
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.WrongemailorpasswordPleasetryagain),Toast.LENGTH_SHORT).show();
                            }});
                    }
                } else {
                    mKey = result.Key;
                    gender = result.Gender;
                    HiggApplication.instance.gender = gender;
                    HiggApplication.instance.setAvatarType(gender);
                    HiggApplication.instance.setLanguageType(result.LanguageType);
                    HiggApplication.instance.setUserKey(mKey);
                    // Only a non-empty key opens UserIndexActivity; otherwise a failure toast
                    // shows and the form stays open.
                    if (mKey != null && !mKey.equals("")){
                        HiggApplication app  = (HiggApplication)getApplication();
                        app.setUserKey(mKey);
                        HiggApplication.getInstance().setAvatarType(result.Gender);
                        Intent intent = new Intent(LoginActivity.this, UserIndexActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Failed),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed),Toast.LENGTH_SHORT).show();
            }
        };
        // The password goes to the server as the MD5 hash from Md5Util, not as typed.
        UserApi.Login(phoneno, Md5Util.getMd5(password),asyncHttpresponseHandler);
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()&&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
