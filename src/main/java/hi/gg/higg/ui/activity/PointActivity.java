/*
 * Points screen that shows the user's invitation code and login coin total and offers three
 * actions: copy and share the code, rate the app in a store, and redeem a promotion code. onCreate
 * fills the views from HiggApplication and the launching intent's extras, and hides the rating row
 * when no store app can open the market link or IsEvaluation is "1". Rating and redemption each
 * send a request through UserApi with the stored user key, and their reply handlers update the UI
 * on the main thread. loadingDialog is shown only while a promotion code is checked.
 */
package hi.gg.higg.ui.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import dmax.dialog.SpotsDialog;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.StaticGlobal;
import hi.gg.higg.ui.view.FontTextView;

import org.apache.http.Header;

public class PointActivity extends BaseActivity {

    @InjectView(R.id.activity_point)
    LinearLayout activity_point;

    public Dialog loadingDialog;
    /**
     * Market intent built in onCreate and reused by play, so it exists before the rating row can
     * be tapped.
     */
    public Intent intent;
    public String mLoginCoinSum;
    public String mLoginReward;
    public String mIsEvaluation;

    @InjectView(R.id.invitationcode_text)
    TextView invitationcode_text;

    @InjectView(R.id.logincoinsum)
    TextView logincoinsum;

    @InjectView(R.id.point_play)
    LinearLayout point_play;

    @InjectView(R.id.edit_promotioncode)
    EditText edit_promotioncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);

        // Created here but shown only by promotionCode.
        loadingDialog = new SpotsDialog(this);

        /*设置字体*/
        FontTextView.applyAllFont(this, activity_point);

        invitationcode_text.setText(HiggApplication.instance.mInvitationCode);
        // Requires extras holding LoginCoinSum and IsEvaluation; a missing bundle or IsEvaluation
        // value throws below.
        Bundle bundle = getIntent().getExtras();
        mLoginCoinSum = bundle.getString("LoginCoinSum");
        mIsEvaluation = bundle.getString("IsEvaluation");

        mLoginCoinSum = bundle.getString("LoginCoinSum");
        logincoinsum.setText(mLoginCoinSum);

        // Store page for this package; when no installed app resolves the market URI the rating
        // row is hidden, since play could not start it.
        intent= new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) == null) {
            point_play.setVisibility(View.GONE);
        }

        // "1" hides the rating row, the same result a successful submitEvaluation gives later.
        if(mIsEvaluation.equals("1")) {
            point_play.setVisibility(View.GONE);
        }
    }

    protected void onNavigationClick(View view) {
        hintKbTwo();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return false;
    }

    /**
     * No-argument overload returning the clipboard-confirmation text; Activity's getString(int) is
     * unaffected.
     */
    public String getString() {
        return getResources().getString(R.string.Copiedtotheclipboard);
    }

    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed, so " AB12 " is copied as "AB12".
        cmb.setText(content.trim());
    }

    /**
     * Copies the displayed code, confirms with a toast, then opens the share sheet with the code
     * held by HiggApplication.
     */
    public void copyinvitationcode(View view) {
        copy(invitationcode_text.getText().toString(),this);
        Toast.makeText(getApplicationContext(), getString(), Toast.LENGTH_SHORT).show();
        onSend(HiggApplication.instance.mInvitationCode);
    }

    public void play(View view) {
        // The evaluation is reported right after the store opens, without waiting to see whether
        // the user rates.
        startActivity(intent);
        submitEvaluation();
    }

    public void submitEvaluation() {

        AsyncHttpResponseHandler asyncHttpresponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                BaseResult result = GSONUtil.getInstance().getResult(responseBody, BaseResult.class);

                // Only a parsed RESULT_OK reply hides the row; other replies leave it in place
                // without a message.
                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {
                    PointActivity.this.runOnUiThread(new Runnable() {
                        public void run() {

                            Toast.makeText(PointActivity.this,getResources().getString(R.string.Succeed),Toast.LENGTH_SHORT).show();
                            point_play.setVisibility(View.GONE);
                        }});
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed),Toast.LENGTH_SHORT).show();
            }
        };
        UserApi.submitEvaluation(HiggApplication.instance.getUserKey(),asyncHttpresponseHandler);
    }

    public void promotionCode(View view) {

        // The spinner goes up before the empty check, so the empty branch has to dismiss it again.
        loadingDialog.show();
        String promotioncode = edit_promotioncode.getText().toString();
        if (promotioncode != null && !promotioncode.equals("")) {
            hintKbTwo();
            checkPromotionCode(promotioncode);
        }else{
            loadingDialog.dismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease),Toast.LENGTH_SHORT).show();
        }
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()&&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void checkPromotionCode(String code) {

        AsyncHttpResponseHandler asyncHttpresponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                BaseResult result = GSONUtil.getInstance().getResult(responseBody, BaseResult.class);

                // Dismissed for every reply, parsed or not, before the outcome toast is shown.
                PointActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });

                // A null parse and any non-OK code both show the generic failure toast.
                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {
                    PointActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(PointActivity.this,getResources().getString(R.string.Succeed),Toast.LENGTH_SHORT).show();
                        }});
                }else{
                    PointActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(PointActivity.this,getResources().getString(R.string.Failed),Toast.LENGTH_SHORT).show();

                        }});
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed),Toast.LENGTH_SHORT).show();
            }
        };
        UserApi.checkPromotionCode(HiggApplication.instance.getUserKey(),code,asyncHttpresponseHandler);
    }

    public void onSend(String invitationCode)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // point_15 is a format string whose placeholder receives the invitation code; the result
        // is offered as plain text to any app that accepts ACTION_SEND.
        String text = String.format(getResources().getString(R.string.point_15),invitationCode);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

}
