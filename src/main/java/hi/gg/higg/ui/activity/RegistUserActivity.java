/*
 * Takes an e-mail and a password from two fields and checks them locally. It then posts the
 * address, the password's MD5 hex and the app's stored user key through UserApi. A
 * ResponseHandlerGTI subclass reads the JSON reply into a BaseResult and picks one of three
 * toasts. Only a success closes the screen, so the user can retry after an error. The navigation
 * button closes the screen without sending anything.
 */
package hi.gg.higg.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.Md5Util;
import hi.gg.higg.base.utils.StaticGlobal;
import hi.gg.higg.base.utils.ResponseHandlerGTI;
import hi.gg.higg.ui.utils.Utils;

import org.apache.http.Header;

/**
 * Binds an e-mail and password to the account. Opened from the edit-profile screen's phone row
 * with the current address in the "phone" extra.
 */
public class RegistUserActivity extends DialogActivity {

    private EditText mail;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_user);
        mail = (EditText) findViewById(R.id.regist_mail);
        password = (EditText) findViewById(R.id.regist_password);
        // A missing extra gives null, which setText shows as an empty field.
        mail.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    protected void onNavigationClick(View v) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false hides this screen's options menu even though the parent method has
        // filled it.
        return false;
    }

    public void submit_regist(View view) {
        String mailText = mail.getText().toString();
        String passwordText = password.getText().toString();
        if (mailText.equals("") || passwordText.equals("")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease), Toast.LENGTH_SHORT).show();
        } else if (!Utils.isEmail(mailText)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theemailformatiswrong), Toast.LENGTH_SHORT).show();
        } else {
            registPhone(mailText, passwordText);
        }
    }

    private void registPhone(String mailText, String passwordText) {
        ResponseHandlerGTI handler = new ResponseHandlerGTI(this, true) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);
                // A null result means the body did not parse; that case and any code other than OK
                // or 2 fall to the generic failure toast.
                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Succeed), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (result != null && result.resultCode == 2) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Thisemailhasbeenused), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };
        // The password is passed as its MD5 hex, not as typed.
        UserApi.RegistPhone(mailText, Md5Util.getMd5(passwordText), HiggApplication.instance.getUserKey(), handler);
    }
}
