/*
 * Drives the app's start screen: a looping background video behind a row of sliding panels for
 * login, gender and nickname, language choice and email registration. The public View-taking
 * handlers move between panels through animation(). viewnumber records which panel is in front, so
 * index_back and the back key can undo the last step. Login sends the email and the
 * Md5Util-processed password and opens UserIndexActivity on success. Registration chains three
 * requests: registUser creates an account from the device id and invitation code, updateUser sets
 * nickname, gender and language, and updatephone attaches the email and password. The shared
 * loadingDialog is shown before the first request of either path.
 */
package hi.gg.higg.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import dmax.dialog.SpotsDialog;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.data.resultdata.Login;
import hi.gg.higg.base.data.resultdata.RegistUser;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.Md5Util;
import hi.gg.higg.base.utils.StaticGlobal;
import hi.gg.higg.ui.utils.Utils;
import hi.gg.higg.ui.view.FontTextView;

import org.apache.http.Header;

public class IndexActivity extends BaseActivity {

    private static final String TAG = "IndexActivity";

    /**
     * A single progress dialog shared by login and the whole registration chain. It is shown
     * before a request starts, and the response handlers dismiss it before leaving the screen or
     * showing an error toast.
     */
    public Dialog loadingDialog;
    //视频View
    public VideoView videoView;

    //显示开始按钮
    @InjectView(R.id.login_button)
    Button login_button;

    //最外层布局
    @InjectView(R.id.activity_index)
    LinearLayout index;

    //显示登录
    @InjectView(R.id.index_login)
    LinearLayout index_login;

    //显示注册和登录
    @InjectView(R.id.index_regist_login)
    LinearLayout index_regist_login;

    //显示注册
    @InjectView(R.id.index_regist)
    LinearLayout index_regist;

    //显示昵称
    @InjectView(R.id.index_nickname)
    LinearLayout index_nickname;

    //显示语言
    @InjectView(R.id.index_language)
    LinearLayout index_language;

    //显示邀请码
    @InjectView(R.id.invitationcodeview)
    TextView invitationcodeview;

    //返回
    @InjectView(R.id.back_index)
    LinearLayout back;

    //返回(注册)
    @InjectView(R.id.back_register)
    TextView back_register;

    //返回(登录)
    @InjectView(R.id.back_login)
    TextView back_login;

    //返回(昵称)
    @InjectView(R.id.back_nickname)
    TextView back_name;

    //返回(语言)
    @InjectView(R.id.back_language)
    TextView back_language;

    //登录邮箱和密码
    @InjectView(R.id.submit_mail)
    EditText submit_mail;

    @InjectView(R.id.submit_password)
    EditText submit_password;

    //昵称输入
    @InjectView(R.id.edit_nick_name)
    EditText edit_nick_name;

    //注册提交
    @InjectView(R.id.go_submit_regist)
    LinearLayout go_submit_regist;

    //邮箱注册编辑
    @InjectView(R.id.submit_mail_regist)
    EditText submit_mail_regist;

    //密码注册编辑
    @InjectView(R.id.submit_password_regist)
    EditText submit_password_regist;


    public LinearLayout mButtonLayout;

    //邮箱
    public String mMail;

    //注册邮箱
    public String mMail_regist;

    //注册密码
    public String mPassword_regist;

    //昵称
    public String mNickName;

    //密码
    public String mPassword;

    //用户ID
    public String mUserID;

    //UserKey
    public String mKey;

    /**
     * The text of the nickname field, read by golanguage and sent later by registUser's handler
     * through updateUser.
     */
    public String nickname;

    //性别
    public int gender;

    public String signature;

    public String mkey;

    //服务器结果
    public String mResultKey;

    //IM账号
    public String imuser;
    //IM密码
    public String impassword;
    private int mLayout;
    /**
     * Number of the panel in front: 0 start buttons, 1 login form, 2 nickname, 3 language list, 4
     * registration form. The forward handlers set it, and index_back steps it back. onBackPressed
     * leaves the activity only at 0.
     */
    public int viewnumber = 0;
    /**
     * 1 to 11 from the language button pressed. The same number goes into HiggApplication as a
     * string, and that stored string is what updateUser sends.
     */
    public int languageType;
    public String message;
    public String usertag;
    /**
     * null when no code was entered, and passed unchanged to UserApi.RegistUser.
     */
    public String invitationcode;

    public int submit_nickname_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_index);
            // Created once and then shown and dismissed many times, so every request path reuses
            // this instance.
            loadingDialog = new SpotsDialog(this);
            //设置字体
            FontTextView.applyAllFont(this, index);
            //播放视频
            // 获取视频的路径
            videoView = (VideoView) findViewById(R.id.videoView);
            // The clip is read from the app's own raw resources through an android.resource URI
            // built from the package name and the resource id.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.index_video));
            videoView.start();

        // Looping can only be set on the MediaPlayer, which VideoView hands over once the clip is
        // prepared. That is why the background video repeats from here on.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        //登录提交按钮
            final LinearLayout go_submit = (LinearLayout) findViewById(R.id.go_submit);

            //登录邮箱
            EditText phone = (EditText) findViewById(R.id.submit_mail);
            // The login submit button shows only while the email field has text. The password
            // field isn't watched, so submit_login catches an empty password.
            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {

                        go_submit.setVisibility(View.GONE);
                    } else {

                        go_submit.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //提交昵称按钮
            final LinearLayout submit_nickname = (LinearLayout) findViewById(R.id.submit_nickname);

            //设置昵称
            final EditText edit_nick_name = (EditText) findViewById(R.id.edit_nick_name);
            // Enter, on key-up, moves on to language choice only while the submit button is
            // visible. The watcher below shows that button only for a non-empty nickname. The
            // Enter key is consumed either way, so it never reaches the field as input.
            edit_nick_name.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        Log.v("huiche", "huiche");
                        if (submit_nickname.getVisibility() == View.VISIBLE) {
                            golanguage(null);
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Enter presses that arrive as editor actions with a KeyEvent are consumed here.
            // Actions with a null event return false, which leaves them to the default handling.
            edit_nick_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });

            edit_nick_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {

                        submit_nickname.setVisibility(View.GONE);
                    } else {

                        submit_nickname.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // The same pattern for registration: the submit panel shows only while the
            // registration email has text. This line uses the injected field directly, so
            // injection must already have run.
            submit_mail_regist.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {

                        go_submit_regist.setVisibility(View.GONE);
                    } else {

                        go_submit_regist.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

    }

    /**
     * The back key goes back one panel through index_back instead of closing the screen, until
     * viewnumber reaches 0.
     */
    @Override
    public void onBackPressed() {
        if (viewnumber == 0) {
            super.onBackPressed();
        } else {
            index_back(null);
        }
    }

    /**
     * Hides the soft keyboard from whichever view has focus. It does nothing when no view is
     * focused or the focused view has no window token. animation() calls it, so every panel change
     * closes the keyboard first.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //设置登陆
    public void index_login(View view) {
        // Step 0→1. Hides the clicked view itself, so view must not be null. Then shows the back
        // controls and slides the start buttons out and the login form in.
        viewnumber = 1;
        view.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back_login.setVisibility(View.VISIBLE);
        animation(true, index_regist_login, index_login);
    }

    //登录页
    public void openLogin(View view) {
        // Hands off to LoginActivity and closes this screen, which stops the video along with it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    //设置输入昵称
    public void onBoy(View view) {
        // Step 0→2 with gender 0. onGirl does the same with gender 1 and also focuses the nickname
        // field. gender is sent later by updateUser and stored as the avatar type.
        viewnumber = 2;
        gender = 0;
        login_button.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back_name.setVisibility(View.VISIBLE);
        animation(true, index_regist_login, index_nickname);
    }

    //设置语言
    public void golanguage(View view) {
        //读取输入的昵称
        nickname = edit_nick_name.getText().toString();
        // Only a non-empty nickname moves on, 2→3. view is never read, so the Enter listener can
        // call this with null.
        if (nickname != null && !nickname.equals("")) {
            hintKbTwo();
            viewnumber = 3;
            back_name.setVisibility(View.GONE);
            back_language.setVisibility(View.VISIBLE);
            animation(true, index_nickname, index_language);
        } else {
            // An empty nickname keeps the user on the nickname panel with viewnumber still 2.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease), Toast.LENGTH_SHORT).show();
        }
    }

    //设置输入昵称
    public void onGirl(View view) {
        viewnumber = 2;
        gender = 1;
        login_button.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back_name.setVisibility(View.VISIBLE);
        animation(true, index_regist_login, index_nickname);
        // Makes the field able to take focus, so the keyboard can open on it once the panel has
        // slid in.
        edit_nick_name.setFocusable(true);
        edit_nick_name.setFocusableInTouchMode(true);
        edit_nick_name.requestFocus();
    }

    /**
     * Undoes one forward step, chosen by viewnumber: 1 and 2 go back to the start buttons (0), 3
     * goes back to nickname (2), 4 goes back to the language list (3). At 0, or any other value,
     * nothing happens. view is never read, so onBackPressed passes null.
     */
    public void index_back(View view) {
        switch (viewnumber) {
            case 1:
                back.setVisibility(View.GONE);
                login_button.setVisibility(View.VISIBLE);
                back_login.setVisibility(View.GONE);
                // false plays the mirrored animation. The current panel (second argument) slides
                // out, and the earlier one (first argument) slides back in.
                animation(false, index_regist_login, index_login);

                viewnumber = 0;
                break;
            case 2:
               back.setVisibility(View.GONE);
                back_name.setVisibility(View.GONE);
                login_button.setVisibility(View.VISIBLE);
                animation(false, index_regist_login, index_nickname);

                viewnumber = 0;
                break;
            case 3:
                back_name.setVisibility(View.VISIBLE);
                back_language.setVisibility(View.GONE);
                animation(false, index_nickname, index_language);

                viewnumber = 2;
                break;
            case 4:

                back_language.setVisibility(View.VISIBLE);
                back_register.setVisibility(View.GONE);
                animation(false, index_language, index_regist);

                viewnumber = 3;
                break;
        }

    }

    public void submit_login(View view) {

        hintKbTwo();
        loadingDialog.dismiss();

        //提交登录
        mMail = submit_mail.getText().toString();
        mPassword = submit_password.getText().toString();
        // A blank email or password only shows a toast. Otherwise the email must pass
        // Utils.isEmail before the dialog is shown and login starts.
        if (mMail == null || mMail.equals("") || mPassword == null || mPassword.equals("")) {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease), Toast.LENGTH_SHORT).show();
        } else {
            hintKbTwo();


            if (Utils.isEmail(mMail)) {

                loadingDialog.show();

                // login returns at once. The dialog stays up until the handler gets a reply.
                login(mMail, mPassword);


            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theemailformatiswrong), Toast.LENGTH_SHORT).show();
            }
        }


    }

    //邀请码
    public void invitation(View view) {
        // Edits the invitation code in a dialog prefilled with the current value. OK stores the
        // entered text. Cancel only hides the keyboard and keeps the earlier code.
        final EditText inputView = new EditText(this);
        inputView.setText(invitationcode);
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.code)).setView(inputView)
                .setPositiveButton(getResources().getString(R.string.other_5), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                          hintKbTwo();

                                invitationcode = inputView.getText().toString();
                                // Empty input resets the code to null and hides
                                // invitationcodeview, so registUser passes null rather than an
                                // empty string. A non-empty code is shown in that view.
                                if (invitationcode == null || invitationcode.equals("")) {
                                    invitationcode = null;

                                    invitationcodeview.setVisibility(View.GONE);
                                    invitationcodeview.setText(null);
                                } else {
                                    invitationcode = inputView.getText().toString();
                                    invitationcodeview.setVisibility(View.VISIBLE);
                                    invitationcodeview.setText(invitationcode);

                                }
                            }
                        }
                ).setNegativeButton(getResources().getString(R.string.other_6), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hintKbTwo();
                    }
                }).show();
    }

    public void submit_regist(View view) {
        mMail_regist = submit_mail_regist.getText().toString();
        mPassword_regist = submit_password_regist.getText().toString();
        // The format check comes first, so the blank-field toast can only appear for an email that
        // passes Utils.isEmail, with an empty password. When both checks pass, the dialog is shown
        // and the registration chain starts.
        if (Utils.isEmail(mMail_regist)) {
            if (mMail_regist == null || mMail_regist.equals("") || mPassword_regist == null || mPassword_regist.equals("")) {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease), Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog.show();
                // registUser returns at once. Its handler continues the chain with updateUser and
                // then updatephone.
                registUser();
                hintKbTwo();

            }
        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theemailformatiswrong), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Step 3→4. Slides the language list out and the registration form in. It then maps the
     * pressed button, language_1 to language_11, to languageType 1 to 11 and stores the same
     * number as a string: language_3 gives 3 and "3". A view with any other id still makes the
     * panel change but leaves the language unchanged.
     */
    public void editlanguage(View view) {
        viewnumber = 4;
        back_language.setVisibility(View.GONE);
        back_register.setVisibility(View.VISIBLE);
        animation(true, index_language, index_regist);

        switch (view.getId()) {
            case R.id.language_1:
                languageType = 1;
                HiggApplication.instance.setLanguageType("1");
                break;
            case R.id.language_2:
                languageType = 2;
                HiggApplication.instance.setLanguageType("2");
                break;
            case R.id.language_3:
                languageType = 3;
                HiggApplication.instance.setLanguageType("3");
                break;
            case R.id.language_4:
                languageType = 4;
                HiggApplication.instance.setLanguageType("4");
                break;
            case R.id.language_5:
                languageType = 5;
                HiggApplication.instance.setLanguageType("5");
                break;
            case R.id.language_6:
                languageType = 6;
                HiggApplication.instance.setLanguageType("6");
                break;
            case R.id.language_7:
                languageType = 7;
                HiggApplication.instance.setLanguageType("7");
                break;
            case R.id.language_8:
                languageType = 8;
                HiggApplication.instance.setLanguageType("8");
                break;
            case R.id.language_9:
                languageType = 9;
                HiggApplication.instance.setLanguageType("9");
                break;
            case R.id.language_10:
                languageType = 10;
                HiggApplication.instance.setLanguageType("10");
                break;
            case R.id.language_11:
                languageType = 11;
                HiggApplication.instance.setLanguageType("11");
                break;
        }
    }

    /**
     * Focuses the field, then toggles the soft keyboard. Toggling opens it when it is hidden and
     * closes it when it is shown.
     */
    private void autoShowView(EditText editView) {
        //请求焦点
        editView.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //请求弹出软键盘
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * With on true (forward), _endView is the panel being left: it slides out right-to-left and
     * ends INVISIBLE through PushOutAnimationListener. _startView becomes visible and slides in,
     * and the keyboard opens when the nickname or registration panel lands. With on false the
     * roles swap: _startView slides out left-to-right and is hidden, and _endView slides back in
     * with no listener. In both directions, callers pass the earlier panel first and the later
     * panel second.
     */
    public void animation(boolean on, View _endView, View _startView) {
        hintKbTwo();
        if (on) {
            Animation out = AnimationUtils.loadAnimation(this, R.anim.out_rightleft);
            out.setAnimationListener(new PushOutAnimationListener(_endView));
            _endView.startAnimation(out);

            // The incoming panel is made visible before its animation starts, because a hidden
            // view is not drawn while it slides in.
            _startView.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(this, R.anim.in_rightleft);
            in.setAnimationListener(new EditTextShowAnimationListener(_startView));
            _startView.startAnimation(in);
        } else {

            Animation out = AnimationUtils.loadAnimation(this, R.anim.out_leftright);
            out.setAnimationListener(new PushOutAnimationListener(_startView));
            _startView.startAnimation(out);

            _endView.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(this, R.anim.in_leftright);
            _endView.startAnimation(in);
        }
    }

    //登陆
    public void login(String mail, final String password) {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The reply nests the user fields in a UserInfo object. Removing its opening and
                // turning "}}" into "}" flattens them, so Login's fields parse at the top level.
                // For example, {"resultCode":1,"UserInfo":{"Key":"k"}} becomes
                // {"resultCode":1,"Key":"k"}. String.replace shortens every "}}" in the reply, not
                // just the last one.
                String resultdata = response.replace("\"UserInfo\":{", "").replace("}}", "}");
                Login result = GSONUtil.getInstance().getResult(resultdata, Login.class);
            if  (result != null && result.resultCode == StaticGlobal.RESULT_OK) {
                    mKey = result.Key;
                    // Gender arrives as a string. Integer.parseInt throws NumberFormatException if
                    // it is null or not a whole number.
                    gender = Integer.parseInt(result.Gender);
                    String LanguageType = result.LanguageType;

                    HiggApplication.instance.setLanguageType(LanguageType);

                    //更新性别
                  HiggApplication.instance.gender = gender + "";
                    HiggApplication.instance.setAvatarType(String.valueOf(gender));
                   HiggApplication.instance.setLanguageType(String.valueOf(result.LanguageType));
                    // A success code with no key counts as a failure: toast, and no key is stored.
                    if (mKey == null || mKey.equals("")) {

                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.FailedPleasetryagain), Toast.LENGTH_SHORT).show();
                    } else {

                        //存储用户key到全局变量
                        HiggApplication app = (HiggApplication) getApplication();
                        // The key goes into the application object before UserIndexActivity is
                        // started.
                        app.setUserKey(mKey);
                        HiggApplication.getInstance().setAvatarType(result.Gender);

                        Intent intent = new Intent(IndexActivity.this, UserIndexActivity.class);
                        // finish() below removes this screen, so going back from the user screen
                        // does not come here. The video is stopped first so it doesn't keep
                        // playing.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        videoView.stopPlayback();
                        loadingDialog.dismiss();
                        finish();

                    }
                } else {
                    // Error replies: no result or no message gives the generic toast. One fixed
                    // server message for wrong credentials gives the wrong email or password
                    // toast. Message "99" opens the dialog below.
                    if (result == null || result.message == null) {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.FailedPleasetryagain), Toast.LENGTH_SHORT).show();
                    } else if (result.message.equals("手机号或密码错误")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.WrongemailorpasswordPleasetryagain), Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else if (result.message.equals("99")) {
                        loadingDialog.dismiss();

                        // For "99", a dialog opens. Its positive button starts an email composer
                        // to a fixed mailto address and closes the screen. Its neutral button only
                        // closes the screen.
                        if (result.message.equals("99")) {

                            loadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog.Builder builder=new AlertDialog.Builder(IndexActivity.this);
                                // Not cancelable, so the user must pick one of the two buttons.
                                builder.setCancelable(false);
                                builder.setTitle(getResources().getString(R.string.user_other_1));
                                builder.setMessage(getResources().getString(R.string.user_other_2));
                                builder.setPositiveButton(getResources().getString(R.string.user_other_3), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // ACTION_SENDTO with a mailto URI opens an email app
                                                // with the recipient filled in.
                                                Intent data = new Intent(Intent.ACTION_SENDTO);
                                                data.setData(Uri.parse("mailto:contact@mail.example"));
                                                startActivity(data);
                                                finish();

                                            }
                                        });


                                    }

                                });
                                builder.setNeutralButton(getResources().getString(R.string.user_other_4), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                finish();


                                            }
                                        });

                                    }
                                });
                                builder.show();
                            }
                        });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Failed connections close the dialog and show the connection toast. Nothing is
                // stored.
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };

        // Sends the email with the password run through Md5Util.getMd5. The handler above gets the
        // reply.
        UserApi.Login(mail, Md5Util.getMd5(password), handler);

    }

    /**
     * Shows a fixed information dialog. Its OK button has no listener, so it only closes the
     * dialog.
     */
    public void info(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                IndexActivity.this);
        builder.setTitle(getResources()
                .getString(R.string.info1));
        builder.setMessage(getResources()
                .getString(R.string.info));
        builder.setPositiveButton(getResources()
                .getString(R.string.ok), null);
        builder.show();

    }

    //注册

    private void registUser() {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The reply is parsed directly, with none of the flattening that login does.
                RegistUser result = GSONUtil.getInstance().getResult(response, RegistUser.class);
                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {

                    // On success, the returned key becomes the user key and the avatar type
                    // follows the chosen gender. updateUser then sends the nickname and gender
                    // collected on the earlier panels. imuser and impassword are only kept in this
                    // activity.
                    mResultKey = result.Key;
                    imuser = result.imuser;
                    impassword = result.impassword;
                    HiggApplication app = (HiggApplication) IndexActivity.this.getApplication();
                    app.setUserKey(mResultKey);
                    //更新性别
                    app.setAvatarType(String.valueOf(gender));
                    updateUser(mResultKey, nickname, gender);

                } else if (result != null && "邀请码无用户".equals(result.message)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theinvitationcodeisinvalid), Toast.LENGTH_SHORT).show();

                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.FailedPleasetryagain), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();


            }
        };

        // The account is created only from the device's ANDROID_ID and the invitation code.
        // updatephone adds the email and password later.
        UserApi.RegistUser(Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID), invitationcode,
                handler);
    }

    //设置昵称
    public void updateUser(String key, String nickname, int gender) {
        // The parameters shadow the fields of the same names. An OK reply moves on to updatephone.
        // An error reply closes the dialog, clears the key registUser stored and keeps the server
        // message in message.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseResult result = GSONUtil.getInstance().getResult(response, BaseResult.class);
                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {

                    updatephone();
                } else if (result != null) {
                    loadingDialog.dismiss();

                    HiggApplication app = (HiggApplication) getApplication();
                    // Setting the key to null drops the key registUser stored for this half-done
                    // registration.
                    app.setUserKey(null);
                    IndexActivity.this.message = result.message;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        };

        // The language sent is the string editlanguage stored in HiggApplication, not the
        // languageType field.
        UserApi.UpdateUser(key, nickname, null, null, gender, HiggApplication.instance.getLanguageType(), handler);
    }

    /**
     * Final registration step: attaches the registration email and the Md5Util-processed password
     * to the stored key. OK opens UserIndexActivity and closes this screen. resultCode 2 means the
     * email is already in use. Every non-OK outcome, including a failed connection, clears the key
     * before its toast.
     */
    public void updatephone() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The reply is parsed as Login but read as BaseResult, so only resultCode and the
                // shared fields are checked.
                BaseResult result = GSONUtil.getInstance().getResult(response, Login.class);
                //判断是否更新
                if (result != null
                        && result.resultCode == StaticGlobal.RESULT_OK) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(IndexActivity.this, UserIndexActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            loadingDialog.dismiss();
                            finish();

                        }
                    });

                } else if (result != null && result.resultCode == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HiggApplication app = (HiggApplication) getApplication();
                            app.setUserKey(null);
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Thisemailhasbeenused), Toast.LENGTH_SHORT).show();

                        }
                    });

                } else {
                    HiggApplication.instance.setUserKey(null);
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.FailedPleasetryagain), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                HiggApplication.instance.setUserKey(null);
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };

        // The key is read back from HiggApplication rather than passed in, so registUser's
        // setUserKey must already have run.
        UserApi.UpdatePhone(mMail_regist, Md5Util.getMd5(mPassword_regist), HiggApplication.instance.getUserKey(), handler);
    }

// ========================================================
// 内部类
// ========================================================

    private class PushOutAnimationListener implements Animation.AnimationListener {

        /**
         * The panel sliding out. It is compared by reference with the injected panel fields to
         * decide which text field loses focus.
         */
        private View mAnimationView;

        PushOutAnimationListener(View v) {
            mAnimationView = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Focus is cleared as soon as the slide-out starts, so the field in the leaving panel
            // stops taking input.
            if (mAnimationView == index_nickname) {
                edit_nick_name.clearFocus();
            }
            if (mAnimationView == index_regist) {
                submit_mail_regist.clearFocus();
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (null != mAnimationView) {
                // INVISIBLE rather than GONE keeps the panel's layout space, so the other panels
                // don't shift when this one is hidden.
                mAnimationView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Attached only to the incoming panel in forward transitions. Backward transitions slide in
     * without it, so no keyboard opens.
     */
    private class EditTextShowAnimationListener implements Animation.AnimationListener {

        private View mAnimationView;


        EditTextShowAnimationListener(View v) {
            mAnimationView = v;

        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Once the slide-in ends, the keyboard opens on the nickname field or the registration
            // email field. Other panels get nothing.
            if (mAnimationView == index_nickname) {
                autoShowView(edit_nick_name);
            }
            if (mAnimationView == index_regist) {
                autoShowView(submit_mail_regist);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


}
