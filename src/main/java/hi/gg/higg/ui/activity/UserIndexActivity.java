/*
 * Runs the signed-in home screen. It shows the user's profile (nickname, signature, tags, points
 * and a row of hearts for flowers), lets the user edit the nickname and signature in place, and
 * drives the queue that pairs two users for a chat. userinfo loads the profile, and its
 * synchronous-mode callbacks reach the views through runOnUiThread. Starting a match calls
 * queueForMeeting; on success a QueueThread polls getQueueInfo until QueueStatus is 1. At that
 * point a user whose gender is not "1" opens ChatActivity directly, while a gender "1" user starts
 * a GirlConnected poll of girlgetOtherInfo that opens the chat with the partner's details. The
 * poll flags are shared between these threads and the main thread, and backMatch clears them and
 * cancels the queue on the server.
 */
package hi.gg.higg.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import dmax.dialog.SpotsDialog;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.Utils;
import hi.gg.higg.base.api.QueueApi;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.data.Contact;
import hi.gg.higg.base.data.resultdata.GetOtherInfo;
import hi.gg.higg.base.data.resultdata.QueueInfo;
import hi.gg.higg.base.data.resultdata.UserInfo;
import hi.gg.higg.base.data.resultdata.queueForMeeting;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.StaticGlobal;
import hi.gg.higg.ui.dialogs.SelectionDiglog;
import hi.gg.higg.ui.view.FontTextView;
import hi.gg.higg.ui.view.ParallaxImageView;

import java.util.Random;

import org.apache.http.Header;
import org.bradarex.apprtc.ConnectActivity;

public class UserIndexActivity extends BaseActivity {

    @InjectView(R.id.imread)
    public ImageView imread;
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.button_match)
    Button buttonMatch;
    @InjectView(R.id.layout_match)
    RelativeLayout layout_match;
    @InjectView(R.id.imageView_user)
    ImageView ivUser;
    @InjectView(R.id.user_info_tag_1)
    TextView user_info_tag_1;
    @InjectView(R.id.user_info_tag_2)
    TextView user_info_tag_2;
    @InjectView(R.id.user_info_tag_3)
    TextView user_info_tag_3;
    @InjectView(R.id.CurrentRank)
    TextView currentrank;
    @InjectView(R.id.WaitTime)
    TextView tvWaitTime;
    private static final String TAG = "UserIndexActivity";
    @InjectView(R.id.heart_1)
    LinearLayout heart_1;
    @InjectView(R.id.heart_2)
    LinearLayout heart_2;
    @InjectView(R.id.heart_3)
    LinearLayout heart_3;
    @InjectView(R.id.heart_4)
    LinearLayout heart_4;
    @InjectView(R.id.heart_5)
    LinearLayout heart_5;
    @InjectView(R.id.heart_6)
    LinearLayout heart_6;
    @InjectView(R.id.heart_7)
    LinearLayout heart_7;
    @InjectView(R.id.heart_8)
    LinearLayout heart_8;
    @InjectView(R.id.heart_9)
    LinearLayout heart_9;
    @InjectView(R.id.heart_10)
    LinearLayout heart_10;
    /**
     * heart_11 is a FrameLayout, unlike heart_1 to heart_10, and addheartview shows it as the
     * partial heart. addheartview gives heart_variable FrameLayout.LayoutParams, so the parent of
     * heart_variable in the layout needs to be a FrameLayout.
     */
    @InjectView(R.id.heart_11)
    FrameLayout heart_11;
    @InjectView(R.id.heart_variable)
    LinearLayout heart_variable;
    @InjectView(R.id.index_bg_1)
    ParallaxImageView mBackground;
    @InjectView(R.id.vgTopBar)
    ViewGroup vgTopBar;
    @InjectView(R.id.ToMathLayout)
    LinearLayout mToMathLayout;
    @InjectView(R.id.match_layout)
    LinearLayout match_layout;
    @InjectView(R.id.index_nickname_view)
    LinearLayout index_nickname_view;
    @InjectView(R.id.edit_index_nickname_edittext)
    EditText edit_index_nickname_edittext;
    @InjectView(R.id.edit_index_nickname_view)
    LinearLayout edit_index_nickname_view;
    @InjectView(R.id.nickname_text)
    TextView nickname_text;
    @InjectView(R.id.signature_view)
    LinearLayout signature_view;
    @InjectView(R.id.signature_text_view)
    TextView signature_text_view;
    @InjectView(R.id.edit_signature_text)
    ImageButton edit_signature_text;
    @InjectView(R.id.signature_edit_view)
    LinearLayout signature_edit_view;
    @InjectView(R.id.edit_signature_view)
    TextView edit_signature_view;
    @InjectView(R.id.submit_signature)
    ImageButton submit_signature;
    /**
     * Made visible only by addheartview, and only for 5000 flowers and above.
     */
    @InjectView(R.id.heart_red)
    FrameLayout heart_red;
    @InjectView(R.id.user_id)
    TextView user_id;
    @InjectView(R.id.language_image)
    ImageView language_image;
    @InjectView(R.id.praisecount)
    TextView praisecount;
    @InjectView(R.id.gender_s)
    ImageView gender_s;
    /**
     * Filled in onCreate with heart_1 to heart_10 in order. addheartview reaches at most index 4
     * of it.
     */
    public LinearLayout[] linearLayoutArray;
    public Contact contact;
    /**
     * The profile strings are copied from the latest successful userinfo reply and stay null until
     * one arrives. mFlowerCount and mGoldMount are later passed to Integer.parseInt, so null or
     * non-numeric text throws NumberFormatException there.
     */
    public String mNickName;
    public String mUserTag;
    public String mGender;
    public String mSignature;
    public String mGoldMount;
    public String mFlowerCount;
    public String mLovePeaMount;
    public String mPraiseCount;
    public String mBackListedCount;
    public String mReportedCount;
    public String mRegisterDate;
    public String mInvitationCode;
    public int mQueueStatus;
    /**
     * Used by getQueueInfo as the argument of the index_ml format when it builds waitTextString.
     */
    public String mWaitTime;
    public String mCurrentBank;
    public String mGold;
    public String mAimRank;
    /**
     * Set by getQueueInfo when the user's gender is not "1", and by girlgetOtherInfo otherwise.
     * Both paths copy it into HiggApplication.roomid.
     */
    public String mRoomID;
    public String mOtherID;

    /**
     * The partner fields are filled only by girlgetOtherInfo and handed to ChatActivity by
     * startChatRunnable. The direct chat path in getQueueInfo sends none of them.
     */
    public String mOtherGender;
    public String mOtherNickName;
    public String mOtherUserTag;
    public String mOtherLanguageType;
    public String mOtherSignature;
    public String mOtherFlowerCount;

    /**
     * Forwarded as extras to PointActivity by onPoint.
     */
    public String mIsEvaluation;
    public String mLoginCoinSum;
    public String mLoginReward;


    public String mVIPLevel;
    public boolean isChat;
    /**
     * onRestart branches on this flag. Only the direct chat path in getQueueInfo leaves it true.
     */
    public boolean isConnected = false;
    public boolean isQueue;
    public boolean isGirlInfo;
    /**
     * Loop flag for GirlConnected. It is set when QueueStatus 1 arrives for gender "1", and
     * cleared when girlgetOtherInfo succeeds, by onBackQueue and by startChatRunnable.
     */
    public boolean isRoomID;
    public boolean isGirlJoined;
    /**
     * Loop flag for QueueThread. Being volatile, a clear made on the main thread is seen by the
     * poll thread at its next check.
     */
    public volatile boolean isRunning;
    /** The latest queue poll; one left from an earlier wait ends at its next check. */
    private volatile QueueThread queueThread;
    public boolean isRtcView = false;

    /**
     * Parsed from the IsFriend text of girlgetOtherInfo's reply on the main thread. A non-numeric
     * value throws there before startChatRunnable is posted.
     */
    public int mIsFriend;

    /**
     * Created along with the activity on the main thread, so the runnables posted to it run on the
     * main looper.
     */
    Handler girlhandler = new Handler();
    /**
     * Holds the time of the last back press that showed the exit toast. Its start value of 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;

    /**
     * Set once in onCreate from checkCamera. toMath refuses to queue while it is false.
     */
    public boolean iscam;

    /**
     * Spun by toMath during the wait. The children of its AnimationSet carry loopRepeatListener,
     * which cycles the text of tvWaitTime.
     */
    @InjectView(R.id.waitingImage)
    ImageView waitingImage;



    // 等待女人连接 线程2
    Runnable startChatRunnable = new Runnable() {
        // Runs on the main looper after girlgetOtherInfo succeeds. It puts the home UI back,
        // clears every wait flag and opens ChatActivity with the partner's profile.
        @Override
        public void run() {


            switchToMainUI();


            Log.v(TAG, "女测试2:" + System.currentTimeMillis());
            isConnected = false;
            isChat = true;
            isRunning = false;
            isRoomID = false;
            isGirlInfo = false;
            // These extra keys form the data passed to ChatActivity. This path sends the partner's
            // profile along with "point", while the direct path in getQueueInfo sends only
            // "point".
            Intent i = new Intent(UserIndexActivity.this, ChatActivity.class);
            i.putExtra("othernickname", mOtherNickName);
            i.putExtra("LanguageType", mOtherLanguageType);
            i.putExtra("otherusertag", mOtherUserTag);
            i.putExtra("othersignature", mOtherSignature);
            i.putExtra("othergender", mOtherGender);
            i.putExtra("FlowerCount", mOtherFlowerCount);
            i.putExtra("isrtcview", isRtcView);
            i.putExtra("point", mGoldMount);
            i.putExtra("IsFriend", mIsFriend);
            startActivity(i);
        }
    };



    /**
     * The navigation control of this screen opens ConnectActivity.
     */
    @Override
    protected void onNavigationClick(View v) {

        Intent i = new Intent(this, ConnectActivity.class);
        startActivity(i);

    }

    /**
     * Set only on a fresh create with no saved state, and consumed once by onRestartActivity. The
     * toolbar intro therefore plays at most once per instance, and only after a restart.
     */
    private boolean pendingIntroAnimation;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // 表情与用户首页没有Menu
        return false;
    }
    /**
     * Duration used for the layout_match slide and for both halves of animateUpDown.
     */
    private static final int ANIM_DURATION_FAB = 400;
    private static final int ANIM_DURATION_TOOLBAR = 300;
    /**
     * Moves vgTopBar up by 56 dp, converted by Utils.dpToPx, and slides it back to 0 over 300 ms.
     * When the slide ends, startContentAnimation is called, and its body is empty.
     */
    private void startIntroAnimation() {
        int actionbarSize = Utils.dpToPx(56);
        vgTopBar.setTranslationY(-actionbarSize);


        vgTopBar.animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR).setStartDelay(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startContentAnimation();
            }
        }).start();

    }

    private void startContentAnimation() {

    }

    /**
     * Loaded lazily by changeWords on its first call and kept for later calls.
     */
    private String[] tipsString = null;
    Random random = new Random();

    /**
     * Drops the application's reference to this activity, as onStop and the double back press also
     * do.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HiggApplication self = (HiggApplication) this.getApplication();
        self.mUserIndexActivity = null;
    }

    /**
     * Delegates to HiggApplication.indeximRead. It is called from onCreate, onResume and
     * onRestart.
     */
    public void showIMtips(){
        HiggApplication.instance.indeximRead();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_index);

        // finish() only schedules the close, so when the key is missing onCreate still runs
        // everything below this call.
        isnullkey();



        HiggApplication self = (HiggApplication)getApplication();
        String mLanguageType = self.getLanguageType();
        // Refreshes the contact list through the application. The same call is repeated in
        // onRestart.
        self.processContactList(null);
        self.mUserIndexActivity = this;
        // Created before promotionCode can run further down, because promotionCode calls show() on
        // this dialog.
        loadingDialog = new SpotsDialog(this);


        showIMtips();



        // Applies the custom font to every text view under the drawer, which is the root of the
        // layout.
        FontTextView.applyAllFont(this, drawerLayout);
        // Keep the screen on and show the activity over the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hide the navigation bar in sticky immersive mode
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // A key event with KEYCODE_ENTER is reported as handled, so Enter does nothing more. Soft
        // keyboard actions arrive with a null event, return false and get the default handling.
        edit_signature_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    return true;
                }
                return false;
            }
        });

        edit_index_nickname_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    return true;
                }
                return false;
            }
        });


        // 设置背景
        mBackground.setImageResource(R.drawable.index_bg);
        // mLanguageType must be decimal text, because Integer.parseInt throws on null or
        // non-numeric input. The values 1 to 11 pick a flag image; any other number leaves
        // language_image as it was laid out.
        switch (Integer.parseInt(mLanguageType)) {
            case 1:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_usanduk));
                break;
            case 2:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_france));
                break;

            case 3:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_germany));
                break;

            case 4:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_china));
                break;

            case 5:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_japan));
                break;

            case 6:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_korean));
                break;

            case 7:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_russia));
                break;

            case 8:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_arabia));
                break;

            case 9:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_spain));
                break;

            case 10:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_portugal));
                break;

            case 11:
                language_image.setImageDrawable(getResources().getDrawable(R.drawable.language_ltalian));
                break;


            default:
                break;
        }



        // The profile load updates views in its callbacks, so it runs after setContentView and
        // view binding.
        userinfo(self.getUserKey());
        if (savedInstanceState == null) {
            pendingIntroAnimation = true;
        }

        // Holds only the ten LinearLayout hearts. heart_11 is a FrameLayout and is handled
        // separately by addheartview.
        linearLayoutArray = new LinearLayout[] { heart_1, heart_2, heart_3, heart_4, heart_5, heart_6, heart_7, heart_8, heart_9, heart_10 };

        // The UI switches to the queue state at once, before the server answers. queueForMeeting
        // undoes this through backMatch on a transport failure or a low-balance reply.
        buttonMatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                layout_match.setVisibility(View.VISIBLE);
                layout_match.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.f)).setDuration(ANIM_DURATION_FAB).start();
                HiggApplication self = (HiggApplication) getApplication();
                queueForMeeting(self.getUserKey());
                // switchToQueueUI puts layout_match back at 1000 px below and starts its own
                // slide, which replaces the slide started two lines above.
                switchToQueueUI();


                // Only warns the user. Queueing goes ahead on any network.
                if (!isWifi(UserIndexActivity.this)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Usingvideofunction), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Looks up the same id as ivUser, so this local and the field refer to one view.
        final ImageView imageView_user = (ImageView) findViewById(R.id.imageView_user);

        imageView_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(UserIndexActivity.this, EditUserInfoActivity.class);
                startActivity(i);

            }
        });
        final Button match_back = (Button) findViewById(R.id.match_back);

        match_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only index 1 of the selection dialog cancels the match. Any other index just
                // closes it.
                SelectionDiglog.OnDialogClickListener bu = new SelectionDiglog.OnDialogClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index) {

                            case 1:
                                backMatch(null);
                                break;
                            default:
                                break;
                        }
                    }
                };
                SelectionDiglog.showSelectionDialog(UserIndexActivity.this, bu,getResources().getString(R.string.other_9),null,null,false);




            }
        });

        // Wires the watcher that hides the nickname submit button while the field is empty.
        nickname();

        // 判断是否安装了摄像头
        iscam = checkCamera();


        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri != null && uri.toString().length() >= 12){
            Log.v(TAG ,uri.toString());
            // Everything after the first 12 characters of the launch URI is taken as the promotion
            // code. A URI shorter than that opens home with no code.
            String  s = uri.toString().substring(12);
            // A URI of exactly 12 characters gives an empty code here, and promotionCode answers
            // it with the blank-input toast instead of a server check.
            promotionCode(s);
        }
        // Attaches the focus-loss handlers that save the nickname and signature edits.
        editinit();



    }
    /**
     * Probes the camera by opening it and starting and stopping one preview. Any exception counts
     * as no camera; Camera.open returns null on a device without a back-facing camera, so the next
     * call throws and the result is false. The camera is released on both paths when it was
     * opened.
     */
    private boolean checkCamera() {
        boolean a=true;
        Camera c = null;
        try {
            c = Camera.open();
            c.startPreview();
            c.stopPreview();
            c.release();
            //有摄像头
        }
        catch (Exception e){
            if (c != null) {
                c.release();
            }
            a=false;
            //没有摄像头
        }
        return a;
    }


    /**
     * Passes the current profile strings to EditTagActivity. They hold whatever the last userinfo
     * reply set, or null before one arrives.
     */
    public void edit_user_tag(View view){
        // tag 跳转

        Intent i = new Intent(this, EditTagActivity.class);

        i.putExtra("nickname", mNickName);
        i.putExtra("usertag", mUserTag);
        i.putExtra("signature", mSignature);
        i.putExtra("gender", mGender);
        startActivity(i);

    }

    /**
     * Swaps match_layout back for mToMathLayout, stops the spinner and clears the poll flags, so
     * QueueThread and GirlConnected stop at their next check. It sends nothing to the server;
     * backMatch adds the cancel request.
     */
    public void onBackQueue() {


        animateUpDown(mToMathLayout, match_layout);
        waitingImage.clearAnimation();
        isRunning = false;
        isRoomID = false;
        isGirlInfo = false;
        switchToMainUI();

    }


    /**
     * Plays the pending intro once, then reloads the profile. Only onRestart calls it, on the path
     * where isConnected is false.
     */
    public void onRestartActivity() {

        if (pendingIntroAnimation) {
            pendingIntroAnimation = false;
            startIntroAnimation();
        }
        userinfo(HiggApplication.instance.getUserKey());
    }


    /**
     * Two presses within 2000 ms finish the activity. For example, a press at t=10000 shows the
     * toast and stores 10000; a second press at 11500 gives 1500, which is not over 2000, so the
     * activity finishes. Only ACTION_DOWN back events are counted, and they are reported as
     * handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 连按两次返回键退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(UserIndexActivity.this, getResources().getString(R.string.Pressagainforloggingout), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                HiggApplication.instance.mUserIndexActivity = null;
                finish();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
    /**
     * The reference is cleared while the activity is hidden; onResume and onRestart set it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        HiggApplication.instance.mUserIndexActivity = null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        HiggApplication.instance.mUserIndexActivity = this;
        // Starts the parallax sensor, which is paired with the unregister call in onPause.
        mBackground.registerSensorManager();


       showIMtips();

    }

    @Override
    protected void onRestart() {
        // Re-registers with the application, reloads contacts and the profile, and checks the key
        // again. When isConnected is true, view_start is shown and userinfo runs a second time;
        // otherwise onRestartActivity plays the pending intro and calls userinfo again too.
        super.onRestart();

        showIMtips();

        HiggApplication.instance.mUserIndexActivity = this;

        HiggApplication.instance.processContactList(null);

        userinfo(HiggApplication.instance.getUserKey());

        isnullkey();


        if (isConnected) {
            LinearLayout starts = (LinearLayout) findViewById(R.id.view_start);
            starts.setVisibility(View.VISIBLE);
            userinfo(HiggApplication.instance.getUserKey());

        }else{
            onRestartActivity();
        }

    }

    @Override
    public void onBackPressed() {
        // 字面意义去掉返回按钮的功能
    }

    /**
     * Stops the parallax sensor before the superclass pause.
     */
    @Override
    public void onPause() {
        mBackground.unregisterSensorManager();
        super.onPause();
    }


    /**
     * Asks the server to drop the user from the queue. The handler stays in default asynchronous
     * mode, so its callbacks return on the looper of the calling thread, and a toast can be shown
     * directly. A success changes nothing on screen.
     */
    public void cancelQueue(String mKey) {
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);
                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {


                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };
        Log.v(TAG,"addFriend");
        QueueApi.cancelQueue(mKey, asyncHttpResponseHandler);
    }


    /**
     * An empty or null key sends the user to LoaddingActivity with a login toast and finishes this
     * activity.
     */
    public void isnullkey(){
        if(HiggApplication.instance.getUserKey() == null || HiggApplication.instance.getUserKey().equals("")){
            Intent i = new Intent(this, LoaddingActivity.class);
            startActivity(i);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_1), Toast.LENGTH_SHORT).show();

            this.finish();
        }
    }

    /**
     * Below 5000 flowers, one full heart shows per whole thousand. heart_11 is a partial heart
     * whose bottom margin shrinks as the hundreds digit grows. For example, 2750 flowers show two
     * hearts, and hundreds = 7 gives margin 15. At 5000 and above, the first five hearts and
     * heart_red show. Hearts are only made visible here.
     */
    public void addheartview(int flowerCount) {
        int hundreds;
        // For example, 4380 flowers give 380 / 100 = 3 hundreds, which sets the bottom margin to
        // 35.
        hundreds = flowerCount % 1000 / 100;

        // 如果鲜花数量小于5000就显示数量

        if (flowerCount < 5000) {
            if (flowerCount >= 1000) {
                // The loop runs flowerCount / 1000 times, which is at most 4 while flowerCount is
                // below 5000, so the i < 5 guard trims nothing on this path.
                for (int i = 0; i < flowerCount / 1000; i++) {
                    if (i < 5) {
                        linearLayoutArray[i].setVisibility(View.VISIBLE);
                    }
                }

            }


            // The same lp is installed on heart_variable first and then changed by the switch, so
            // heart_variable ends up with the margin chosen below. A negative count matches no
            // case and keeps all margins at 0.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            heart_variable.setLayoutParams(lp);
            heart_11.setVisibility(View.VISIBLE);
            // The bottom margin is 50 − 5 × hundreds for digits 0 to 9; for example, a digit of 0
            // gives 50 and 9 gives 5.
            switch (hundreds) {
                case 0:
                    lp.setMargins(0, 0, 0, 50);

                    break;
                case 1:
                    lp.setMargins(0, 0, 0, 45);


                    break;
                case 2:
                    lp.setMargins(0, 0, 0, 40);


                    break;
                case 3:
                    lp.setMargins(0, 0, 0, 35);


                    break;
                case 4:
                    lp.setMargins(0, 0, 0, 30);

                    break;
                case 5:
                    lp.setMargins(0, 0, 0, 25);

                    break;
                case 6:
                    lp.setMargins(0, 0, 0, 20);

                    break;
                case 7:
                    lp.setMargins(0, 0, 0, 15);

                    break;
                case 8:
                    lp.setMargins(0, 0, 0, 10);


                    break;
                case 9:
                    lp.setMargins(0, 0, 0, 5);

                    break;
                case 10:
                    lp.setMargins(0, 0, 0, 0);

                    break;
            }


            // Exact thousands from 1000 to 4000 hide the partial heart. No flowers still shows it,
            // with margin 50.
            if (flowerCount == 1000 || flowerCount == 2000 || flowerCount == 3000 || flowerCount == 4000) {

                heart_11.setVisibility(View.GONE);

            }

        } else {
            // At 5000 and above the first five array hearts are shown, the same cap as below 5000,
            // and heart_11 keeps whatever visibility it had.
            linearLayoutArray[0].setVisibility(View.VISIBLE);
            linearLayoutArray[1].setVisibility(View.VISIBLE);
            linearLayoutArray[2].setVisibility(View.VISIBLE);
            linearLayoutArray[3].setVisibility(View.VISIBLE);
            linearLayoutArray[4].setVisibility(View.VISIBLE);
            heart_red.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Fetches the profile and copies it into fields and into HiggApplication (gender, invitation
     * code, IM credentials), then logs in to IM and fills the views.
     */
    public void  userinfo(String mKey){

        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                // Flattens the nested "UserInfo" object with string edits: the opening key is
                // removed and every "}}" becomes "}". For example,
                // {"a":1,"UserInfo":{"NickName":"x"}} becomes {"a":1,"NickName":"x"}, which then
                // parses into the flat UserInfo class.
                String resultdata = content.replace("\"UserInfo\":{", "").replace("}}", "}");
                final UserInfo result = GSONUtil.getInstance().getResult(resultdata, UserInfo.class);

                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {

                    mNickName = result.NickName;
                    mUserTag = result.UserTag;
                    mGoldMount = result.GoldMount;
                    mFlowerCount = result.FlowerCount;
                    mLovePeaMount = result.LovePeaMount;
                    mSignature = result.Signature;
                    mPraiseCount = result.PraiseCount;
                    mBackListedCount = result.BackListedCount;
                    mReportedCount = result.ReportedCount;
                    mRegisterDate = result.RegisterDate;
                    mGender = result.Gender;
                    mIsEvaluation = String.valueOf(result.IsEvaluation);
                    mLoginCoinSum = result.LoginCoinSum;
                    mInvitationCode = result.InvitationCode;
                    HiggApplication.instance.gender = mGender;
                    HiggApplication.instance.mInvitationCode = result.InvitationCode;
                    mVIPLevel = result.VIPLevel;

                    String imuser = result.IMuser;
                    String impassword = result.IMpassword;
                    HiggApplication self = (HiggApplication)getApplication();
                    self.imuser = imuser;
                    self.impassword = impassword;
                    // An addGold of "t" triggers the check-in toast. Both gender branches format
                    // the same template with LoginReward.
                    if (result.addGold.equals("t")) {
                        if (mGender.equals("1")) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String template = getResources().getString(R.string.DailycheckinGet100points);
                                    String message = String.format(template, String.valueOf(result.LoginReward));

                                    Toast.makeText(getApplicationContext(),   message, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String template = getResources().getString(R.string.DailycheckinGet100points);
                                    String message = String.format(template, String.valueOf(result.LoginReward));

                                    Toast.makeText(getApplicationContext(),   message, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    }


                    // Runs only after the IM user and password above are stored on the
                    // application.
                    self.loginIM(null);


                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Integer.parseInt on mFlowerCount here, and on mGoldMount below,
                            // throws inside this runnable on null or non-numeric text.
                            addheartview(Integer.parseInt(mFlowerCount));
                            // A gender of "0" shows the boy icon; any other value, null excepted,
                            // shows the girl icon.
                            if (mGender.equals("0")) {
                                gender_s.setImageDrawable(getResources().getDrawable(R.drawable.gender_boy_s));
                            } else {
                                gender_s.setImageDrawable(getResources().getDrawable(R.drawable.gender_girl_s_d));
                            }

                            TextView user_info_goldmount = (TextView) findViewById(R.id.user_info_goldmount);
                            TextView user_info_good = (TextView) findViewById(R.id.user_info_good);

                            nickname_text.setText(mNickName);
                            // An empty or null signature leaves signature_text_view showing its
                            // earlier text.
                            if (result.Signature == null || result.Signature.equals("")) {

                            } else {
                                signature_text_view.setText(mSignature);
                            }
                            user_id.setText(result.UserID);
                            praisecount.setText(mFlowerCount);
                            user_info_goldmount.setText(mGoldMount);
                            // Below 10 points the count turns red and shakes. For example, 9
                            // shakes and 10 stays white.
                            if (Integer.parseInt(mGoldMount) < 10) {
                                user_info_goldmount.setTextColor(getResources().getColor(R.color.btn_context_menu_text_red));
                                Animation shake = AnimationUtils.loadAnimation(UserIndexActivity.this, R.anim.shake);
                                findViewById(R.id.user_info_goldmount).startAnimation(shake);
                            } else {
                                user_info_goldmount.setTextColor(getResources().getColor(R.color.white));
                            }
                            user_info_good.setText(mPraiseCount);

                        }
                    });

                    runOnUiThread(new Runnable() {
                        public void run() {


                            String userTag = mUserTag;
                            // All three tags are first reset to the index_tag_1 placeholder, so
                            // the slots that a shorter list does not fill keep the placeholder.
                            user_info_tag_1.setText(getResources().getString(R.string.index_tag_1));
                            user_info_tag_2.setText(getResources().getString(R.string.index_tag_1));
                            user_info_tag_3.setText(getResources().getString(R.string.index_tag_1));
                            if (userTag == null || userTag.equals("")) {


                            } else {
                                // split drops trailing empty strings, so "a,b," gives two items. A
                                // list of one to three items is shown only when its last item is
                                // non-empty, and a list of four or more leaves all placeholders;
                                // ",b" shows an empty first tag and "b" second.
                                String[] arrayStr = userTag.split(",");
                                switch (arrayStr.length) {

                                    case 1:
                                        if (arrayStr[0] == null || arrayStr[0].equals("")) {

                                        } else {
                                            user_info_tag_1.setText(arrayStr[0]);
                                        }
                                        break;
                                    case 2:
                                        if (arrayStr[1] == null || arrayStr[1].equals("")) {
                                        } else {
                                            user_info_tag_1.setText(arrayStr[0]);
                                            user_info_tag_2.setText(arrayStr[1]);
                                        }
                                        break;
                                    case 3:
                                        if (arrayStr[2] == null || arrayStr[2].equals("")) {
                                        } else {
                                            user_info_tag_1.setText(arrayStr[0]);
                                            user_info_tag_2.setText(arrayStr[1]);
                                            user_info_tag_3.setText(arrayStr[2]);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });


                } else {


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                // Synchronous mode runs this callback on the request thread, so the toast has to
                // be posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } ;
        // In synchronous mode the callbacks run on the thread that performs the request, not on
        // the main looper. That is why the view updates and the toast above go through
        // runOnUiThread.
        asyncHttpResponseHandler.setUseSynchronousMode(true);
        UserApi.UserInfo(mKey, asyncHttpResponseHandler);


    }

    /**
     * Polls getQueueInfo every 5 seconds while isRunning is true and it is the latest poll. The
     * flag is cleared by a QueueStatus of 1, by onBackQueue and when the chat opens. A flag cleared
     * during the sleep ends the loop at the next check without another request, but the thread
     * can linger up to 5 s.
     */
    public class QueueThread extends Thread {
        public void run(){
            while(isRunning && queueThread == this) {  // 每5秒查询一次排队信息
                try{
                    // Skips the request if the flag was cleared between the loop test and this
                    // point. The sleep still runs afterwards.
                    if(isRunning) {
                        HiggApplication self = (HiggApplication) getApplication();
                        Log.v(TAG, "userindex getQueueInfo ");
                        getQueueInfo(self.getUserKey());

                    }
                    Thread.sleep(1000 * 5);
                } catch(InterruptedException e){
                    // An interrupt only cuts the sleep short, and the loop goes on while both
                    // conditions hold.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Polls girlgetOtherInfo every 5 seconds while isRoomID is true. getQueueInfo starts it when
     * QueueStatus 1 arrives for a gender "1" user, and any of the clears of isRoomID ends it at
     * the next check. Unlike QueueThread, it does not check whether it is the latest instance.
     */
    public class GirlConnected extends Thread {

        public void run(){
            while(isRoomID) {  // 每5秒查询一次对方信息
                Log.v(TAG,"循环" + isRoomID);
                try{
                    if(isRoomID) {
                        HiggApplication self = (HiggApplication)getApplication();
                        girlgetOtherInfo(self.getUserKey());

                    }

                    Thread.sleep(1000 * 5);
                } catch(InterruptedException e){
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Asks the server to enqueue the user and, on success, starts the poll. The handler is in
     * default mode, so its callbacks run on the main looper when the call comes from a click.
     */
    public void queueForMeeting(String mKey) {


        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                final queueForMeeting result = GSONUtil.getInstance().getResult(content, queueForMeeting.class);

                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {

                    // 根据时间超时取消,或者点击按钮取消.

                    QueueThread queuemessage = new QueueThread();
                    isRunning = true;
                    // queueThread is assigned before start(). Otherwise the new thread's first
                    // test, queueThread == this, could see the older value and exit at once.
                    queueThread = queuemessage;
                    queuemessage.start();
                    String gold = result.GOLD;
                    // A gender "0" user whose reply carries a GOLD value gets the user_toast
                    // notice.
                    if(mGender.equals("0") && gold !=null){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_toast),Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Branches on the exact message text from the server. Other wording, or a reply
                    // that does not parse, falls through both branches and leaves the queue UI and
                    // spinner running with no poll started.
                    if(result != null && "-4用户金额不够".equals(result.message)){
                        // 钱不够队列取消
                        runOnUiThread(new Runnable() {
                            public void run() {

                                backMatch(null);

                            }
                        });

                        // The view is looked up by id here directly, which works because this
                        // default-mode callback runs on the main looper.
                        Animation shake = AnimationUtils.loadAnimation(UserIndexActivity.this, R.anim.shake);
                        findViewById(R.id.user_info_goldmount).startAnimation(shake);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.InsufficientBalance), Toast.LENGTH_SHORT).show();
                    }else if(result != null && "-3找不到用户".equals(result.message)){
                        runOnUiThread(new Runnable() {
                            public void run() {


                                HiggApplication.instance.logoutim();

                                HiggApplication.instance.setUserKey(null);
                                Intent i =new Intent(UserIndexActivity.this,LoaddingActivity.class);
                                startActivity(i);

                                HiggApplication.instance.mContactDAO.deleteDatabase();
                                finish();

                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                runOnUiThread(new Runnable() {
                    public void run() {

                        // A transport failure undoes the queue UI that was switched on at the
                        // click, and also sends a cancel request.
                        backMatch(null);

                    }
                });
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };
        QueueApi.queueForMeeting(mKey, asyncHttpResponseHandler);
    }
    /**
     * Handles one poll of the queue. QueueStatus 0 refreshes the wait info, and 1 ends polling and
     * branches on gender. A non-OK reply shows the cancel toast, and calls backMatch only for the
     * not-in-queue message. A transport failure always calls backMatch.
     */
    public void  getQueueInfo(String mKey){

        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                // The "QueueInfo" object is flattened with the same string edits that userinfo
                // uses.
                String resultdata = content.replace("\"QueueInfo\":{", "").replace("}}", "}");
                final QueueInfo result = GSONUtil.getInstance().getResult(resultdata, QueueInfo.class);
                if(result!=null && result.resultCode == StaticGlobal.RESULT_OK){



                    // The int QueueStatus is compared as text. Only 0 and 1 are acted on; any
                    // other status changes nothing and polling continues.
                    if(String.valueOf(result.QueueStatus).equals("0")){



                        mQueueStatus = result.QueueStatus;
                        mWaitTime = result.WaitTime;
                        mCurrentBank = result.CurrentBank;
                        mGold =result.Gold;
                        mAimRank =result.AimRank;
                        runOnUiThread(new Runnable() {
                            public void run() {


                                 String m = getResources().getString(R.string.index_ml);
                                // waitTextString is what changeWords shows on every fifth tick.
                                // tvWaitTime gets the text directly only while it is empty, as on
                                // the first poll.
                                waitTextString = String.format(m,mWaitTime);

                                if (tvWaitTime.getText() == null || tvWaitTime.getText().length() == 0) {
                                    tvWaitTime.setText(waitTextString);
                                }
                                if (result.Message != null && !result.Message.equals("")) {

                                    // A non-empty server Message replaces the formatted text, so
                                    // later ticks show the server's wording.
                                    waitTextString = result.Message;

                                }

                            }
                        });


                    }
                    Log.v(TAG, "排队返回" + content);
                    // QueueStatus 等于1的时候,双方进入会议室
                    if(String.valueOf(result.QueueStatus).equals("1")){

                        // Clearing the flag ends QueueThread at its next check.
                        isRunning = false;

                        // A gender "1" user waits for the partner's info through GirlConnected.
                        // Any other gender stores only the room id and opens the chat.
                        if(mGender.equals("1")){
                            isRoomID = true;
                            GirlConnected girl = new GirlConnected();
                            Log.v(TAG,"执行" + isRoomID);
                            girl.start();
                        }else {
                            Log.v(TAG,"执行===boy" + isRoomID);
                            HiggApplication self = (HiggApplication)getApplication();
                            mRoomID = result.RoomID;
                            self.roomid = mRoomID;
                            // Synchronous mode runs this handler on the request thread, so flag
                            // changes and the screen switch are posted to the UI thread together.
                            runOnUiThread(new Runnable() {
                                public void run() {


                                    isChat = true;
                                    isConnected = true;

                                    isRunning = false;
                                    isRoomID = false;
                                    isGirlInfo = false;
                                    switchToMainUI();



                                    Intent i = new Intent(UserIndexActivity.this, ChatActivity.class);
                                    i.putExtra("point", mGoldMount);
                                    startActivity(i);
                                }
                            });
                        }
                    }


                } else {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed_cancel_q), Toast.LENGTH_LONG).show();
                        }
                    });
                    // Only this exact message leads to backMatch. Other error replies only show
                    // the toast, and polling continues.
                    if(result != null && "-2用户不在队列中".equals(result.message)){
                        runOnUiThread(new Runnable() {
                            public void run() {

                                backMatch(null);
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed_cancel_q), Toast.LENGTH_LONG).show();
                        // A transport failure on any poll ends the wait and sends the cancel
                        // request.
                        backMatch(null);

                    }
                });
            }

        } ;
        asyncHttpResponseHandler.setUseSynchronousMode(true);
        QueueApi.getQueueInfo(mKey,asyncHttpResponseHandler);
    }
    /**
     * Fetches the partner's profile once the queue reports a match. On an OK reply it stores the
     * partner fields and room id, clears isRoomID so GirlConnected ends, and posts
     * startChatRunnable.
     */
    public void girlgetOtherInfo(String mKey) {
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                // The "OtherInfo" object is flattened with the same string edits that userinfo
                // uses.
                String resultdata = content.replace("\"OtherInfo\":{", "").replace("}}", "}");
                final GetOtherInfo result = GSONUtil.getInstance().getResult(resultdata, GetOtherInfo.class);

                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {


                    mOtherNickName = result.NickName;
                    mOtherUserTag = result.UserTag;
                    mOtherSignature = result.Signature;
                    mOtherLanguageType = result.LanguageType;
                    mRoomID = result.RoomID;
                    mOtherGender  = result.Gender;
                    mOtherID = result.UserID;
                    mOtherFlowerCount = result.FlowerCount;
                    Log.v(TAG,"girl连接测试" + mRoomID);
                    isRoomID = false;

                    HiggApplication self = (HiggApplication)getApplication();
                    self.roomid = mRoomID;
                    self.otherUserid = mOtherID;

                    // 进入聊天界面
                    runOnUiThread(new Runnable() {
                        public void run() {

                            mIsFriend = Integer.parseInt(result.IsFriend);
                            // startChatRunnable runs later on the main loop, after this runnable has
                            // returned, so its isConnected = false overrides the true set on the
                            // next line. On this path isConnected ends false. Only the direct chat
                            // path in getQueueInfo leaves it true, and onRestart branches on that
                            // flag.
                            girlhandler.post(startChatRunnable);
                            isConnected = true;

                        }
                    });


                } else {

                    // A resultCode of -3, compared as text, makes its Message the next wait text.
                    // isRoomID stays true, so the poll keeps running.
                    if(result!=null && String.valueOf(result.resultCode).equals("-3")){
                        waitTextString = result.Message;
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
                        // A transport failure ends the wait through backMatch. backMatch calls
                        // onBackQueue, which clears isRoomID.
                        backMatch(null);

                    }
                });
            }
        };
        asyncHttpResponseHandler.setUseSynchronousMode(true);
        QueueApi.getOtherInfo(mKey, asyncHttpResponseHandler);

    }
    /**
     * Created in onCreate and shown by promotionCode. Only the onSuccess callback of
     * checkPromotionCode dismisses it.
     */
    public Dialog loadingDialog;
    // 匹配中的动画

    public void switchToQueueUI() {
        // Moves ivUser from the match top margin to the queue top margin over 500 ms, hides
        // buttonMatch, starts the waiting spinner and slides layout_match up from 1000 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivUser.getLayoutParams();
        ObjectAnimator anim = ObjectAnimator.ofInt(ivUser, "water",
                getResources().getDimensionPixelSize(R.dimen.home_user_match_image_top_margin),
                getResources().getDimensionPixelSize(R.dimen.home_user_queue_image_top_margin)).setDuration(500);
        anim.start();

        // The listener is added after start(). Each frame reads the animated int and writes it as
        // the top margin; setLayoutParams makes the view lay out again.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cVal = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivUser.getLayoutParams();
                lp.setMargins(0, cVal, 0, 0);

                ivUser.setLayoutParams(lp);

            }
        });

        buttonMatch.setVisibility(View.INVISIBLE);
        ImageView waiting = (ImageView) findViewById(R.id.waiting);

        // 开始动画
        LinearInterpolator lin = new LinearInterpolator();
        Animation an = AnimationUtils.loadAnimation(this, R.anim.rotate);
        an.setInterpolator(lin);

        waiting.startAnimation(an);

        layout_match.setTranslationY(1000);
        layout_match.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.f)).setDuration(ANIM_DURATION_FAB).start();
    }


    /**
     * Reverses switchToQueueUI: the margin animates back, layout_match hides, buttonMatch returns
     * and the waiting spinner stops.
     */
    public void switchToMainUI() {


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivUser.getLayoutParams();
        ObjectAnimator anim = ObjectAnimator.ofInt(ivUser, "water",
                getResources().getDimensionPixelSize(R.dimen.home_user_queue_image_top_margin),
                getResources().getDimensionPixelSize(R.dimen.home_user_match_image_top_margin)).setDuration(500);
        anim.start();

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cVal = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivUser.getLayoutParams();
                lp.setMargins(0, cVal, 0, 0);
                ivUser.setLayoutParams(lp);
            }
        });
        // INVISIBLE, unlike GONE, keeps the panel's space in the layout.
        layout_match.setVisibility(View.INVISIBLE);
        buttonMatch.setVisibility(View.VISIBLE);
        ImageView waiting = (ImageView) findViewById(R.id.waiting);
        // 停止动画
        waiting.clearAnimation();

    }

    /**
     * Returns false when there is no active network. Only TYPE_WIFI counts, so mobile data or any
     * other type returns false.
     */
    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }


    public void openIMActivity(View v) {
        Intent i = new Intent(this, IMFriendsActivity.class);
        startActivity(i);
        // Passing zero for both animations shows IMFriendsActivity with no transition.
        overridePendingTransition(0, 0);
    }

    public void sidebar(View view) {

        drawerLayout.openDrawer(Gravity.LEFT);

    }


    /**
     * Sets the clickable, focusable, enabled and activated flags to the same value, so a panel
     * that is hidden by animation stops taking touches.
     */
    private void setViewEnable(View view, boolean isEnable) {

        view.setClickable(isEnable);
        view.setFocusable(isEnable);
        view.setEnabled(isEnable);
        view.setActivated(isEnable);

    }

    /**
     * Swaps two panels. showed starts 400 px low, at scale 0.3 by 0.1 and 20% alpha, and grows
     * back over 400 ms after a 50 ms delay. hided shrinks upward to the same small state with no
     * delay. Only each panel and its direct children are enabled or disabled; deeper views keep
     * their state.
     */
    private void animateUpDown(LinearLayout showed, LinearLayout hided) {
        // 展现
        showed.setVisibility(View.VISIBLE);
        showed.setTranslationY(400);
        showed.setScaleY(0.1f);
        showed.setScaleX(0.3f);
        showed.setAlpha(0.2f);
        setViewEnable(showed, true);
        for(int i=0; i<showed.getChildCount(); i++){
            View v = showed.getChildAt(i);
            if(v != null){
                setViewEnable(v, true);
            }

        }
        showed.animate().translationY(0).scaleY(1).scaleX(1).alpha(1).setInterpolator(new OvershootInterpolator(1.f)).setStartDelay(50).setDuration(ANIM_DURATION_FAB).start();
        // 隐藏
        setViewEnable(hided, false);
        for(int i=0; i<hided.getChildCount(); i++) {
            View v = hided.getChildAt(i);
            if (v != null) {
                setViewEnable(v, false);
            }
        }
        hided.animate().translationY(-400).scaleY(0.1f).scaleX(0.3f).alpha(0.2f).setInterpolator(new OvershootInterpolator(1.f)).setStartDelay(0).setDuration(ANIM_DURATION_FAB).start();
    }
    /**
     * Counts changeWords calls and is never reset, so the every-fifth rhythm carries over from one
     * wait to the next.
     */
    int textTickCont = 0;
    /**
     * Attached to every child of the rotate AnimationSet in toMath. On each repeat of a child,
     * tvWaitTime drops 80 px while growing and fading out, its text is changed, and it then falls
     * in from 80 px above.
     */
    private Animation.AnimationListener loopRepeatListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            tvWaitTime.animate().translationY(80).scaleY(1.5f).scaleX(1.5f).alpha(0)
                    .setInterpolator(new OvershootInterpolator(1.f))
                    .setStartDelay(0).setDuration(400)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // The text changes while alpha is 0, so the swap happens out of sight
                            // before the view animates back in.
                            changeWords();

                            tvWaitTime.setScaleY(0.1f);
                            tvWaitTime.setScaleX(0.1f);
                            tvWaitTime.setTranslationY(-80);
                            tvWaitTime.setAlpha(0);

                            tvWaitTime.animate().translationY(0).scaleY(1).scaleX(1).alpha(1)
                                    .setInterpolator(new OvershootInterpolator(1.f))
                                    .setStartDelay(0).setDuration(400)
                                    .setListener(null).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

    };
    private String waitTextString;
    /**
     * The first call increments the count to 1. Ticks 5, 10, 15 and so on show waitTextString, and
     * all other ticks show a random tip. waitTextString is null until a poll sets it, and
     * setText(null) then shows empty text.
     */
    private void changeWords() {
        textTickCont++;
        if(tipsString==null)
            tipsString =(String[]) getResources().getStringArray(R.array.tips_array);
        // 每5次显示一次等待信息,其余显示随机提示
        if (textTickCont%5==0){
            tvWaitTime.setText(waitTextString);

        } else{
            // nextInt(length) gives an index from 0 to length-1; for example, 6 tips give an
            // index from 0 to 5. The array needs at least one entry, since nextInt(0) throws.
            int index = random.nextInt(tipsString.length);
            tvWaitTime.setText(tipsString[index]);

        }

    }
    /**
     * With a camera, toMath enqueues the user, swaps mToMathLayout for match_layout and spins
     * waitingImage. Without one, it shows a dialog and queues nothing.
     */
    public void toMath(View view){
        if(iscam){
            HiggApplication self = (HiggApplication)getApplication();
            queueForMeeting(self.getUserKey());
            animateUpDown(match_layout,mToMathLayout);
            // 开始动画
            LinearInterpolator lin = new LinearInterpolator();
            // The cast needs R.anim.rotate to have a set as its root. Any other root throws
            // ClassCastException here.
            AnimationSet an = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.rotate);

            for(Animation animation: an.getAnimations()){
                animation.setAnimationListener(loopRepeatListener);
            }
            an.setInterpolator(lin);
            waitingImage.startAnimation(an);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.cam));
            builder.setPositiveButton(getResources().getString(R.string.ok),null);
            builder.show();
        }

    }

    /**
     * Losing focus hides the keyboard and submits the edit, with the same effect as calling
     * submintnickname or submintsignature directly.
     */
    public void editinit() {
        edit_index_nickname_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                if(!hasFocus){

                    InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_index_nickname_edittext.getWindowToken(), 0);
                    submintnickname(null);
                }

            }
        });
        edit_signature_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                if(!hasFocus){

                    InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_signature_view.getWindowToken(),0);
                    submintsignature(null);

                }

            }
        });
    }

    /**
     * The local state is reset first, then the server is asked to drop the queue entry. The cancel
     * is sent whatever the reset did.
     */
    public void backMatch(View view) {

        onBackQueue();
        cancelQueue(HiggApplication.instance.getUserKey());

    }

    /**
     * Swaps the nickname label for the editor, pre-filled with the current name, which is null
     * before the first profile load.
     */
    public void editnickname(View view) {

        index_nickname_view.setVisibility(View.GONE);
        edit_index_nickname_view.setVisibility(View.VISIBLE);
        edit_index_nickname_edittext.setText(mNickName);

    }

    /**
     * Sends an update only when the text differs from mNickName. mNickName is null until userinfo
     * succeeds, and equals on it throws in that case.
     */
    public void submintnickname(View view) {
        String nm = edit_index_nickname_edittext.getText().toString();
        index_nickname_view.setVisibility(View.VISIBLE);
        edit_index_nickname_view.setVisibility(View.GONE);
        hintKbTwo();

        if (!mNickName.equals(nm)) {
            nickname_text.setText(nm);
            mNickName = nm;
            updateUser(HiggApplication.instance.getUserKey(), mNickName, mUserTag, mSignature);
        }


    }

    public void editsignature(View view) {

        signature_view.setVisibility(View.GONE);
        signature_edit_view.setVisibility(View.VISIBLE);
        edit_signature_view.setText(mSignature);
    }


    /**
     * Calling equals on nm tolerates a null mSignature. The focus handler and a direct call can
     * both land here for one edit, and the second call finds the text unchanged and sends nothing.
     */
    public void submintsignature(View view) {
        String nm = edit_signature_view.getText().toString();
        signature_edit_view.setVisibility(View.GONE);
        signature_view.setVisibility(View.VISIBLE);
        hintKbTwo();
        if (!nm.equals(mSignature)) {
            signature_text_view.setText(nm);
            mSignature = nm;
            updateUser(HiggApplication.instance.getUserKey(), mNickName, mUserTag, mSignature);
        }

    }

    /**
     * Hides the soft keyboard from whichever view holds focus, and does nothing when no view is
     * focused.
     */
    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Sends nickname, tag and signature together with the application's avatar type, parsed as an
     * int, and its language type. On success the profile is reloaded so fields and views follow
     * the server. The parameter mNickName shadows the field of the same name.
     */
    public void updateUser(String mKey, String mNickName, String tag, String signature) {

        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);

                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            userinfo(HiggApplication.instance.getUserKey());
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Succeed), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Failed), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                // This default-mode callback runs on the main looper, so the toast is shown
                // directly.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };
        UserApi.UpdateUser(mKey, mNickName, tag, signature, Integer.parseInt(HiggApplication.instance.getAvatarType()), HiggApplication.instance.getLanguageType(), asyncHttpResponseHandler);

    }

    /**
     * An empty field hides submit_nickname_1. Focus loss in editinit still calls submintnickname,
     * with any text, including an empty one.
     */
    public void nickname() {
        final ImageButton submit_nickname = (ImageButton) findViewById(R.id.submit_nickname_1);
        EditText edit_nick_name = (EditText) findViewById(R.id.edit_index_nickname_edittext);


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

    }

    /**
     * Index 1 of the dialog confirms the logout. The steps run in order: end IM, clear the key,
     * open LoaddingActivity, delete the contact database, then finish.
     */
    public void logout(View view) {

        SelectionDiglog.OnDialogClickListener bu = new SelectionDiglog.OnDialogClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {


                    case 1:
                        runOnUiThread(new Runnable() {
                            public void run() {


                                HiggApplication.instance.logoutim();

                                HiggApplication.instance.setUserKey(null);
                                Intent i =new Intent(UserIndexActivity.this,LoaddingActivity.class);
                                startActivity(i);

                                HiggApplication.instance.mContactDAO.deleteDatabase();

                                finish();

                            }
                        });


                        break;
                    default:
                        break;
                }
            }
        };
        SelectionDiglog.showSelectionDialog(this, bu,getResources().getString(R.string.other_8),null,null,false);
    }

    /**
     * mLoginReward is passed along as it is; userinfo does not assign it.
     */
    public void onPoint(View view) {
        // 进入充值界面
        Intent i = new Intent(this, PointActivity.class);
        i.putExtra("IsEvaluation",mIsEvaluation);
        i.putExtra("LoginCoinSum",mLoginCoinSum);
        i.putExtra("LoginReward",mLoginReward);
        startActivity(i);
    }

    public void checkversion(View view) {

        HiggApplication.instance.checkUpdate(view);

    }
    /**
     * Shows loadingDialog before the code is checked. An empty or null code gets only the
     * blank-input toast.
     */
    public void promotionCode(String code){

        loadingDialog.show();
        if (code == null || code.equals("")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease), Toast.LENGTH_SHORT).show();
        } else {


            checkPromotionCode(code);



        }


    }
    /**
     * Sends the code with the current user key. An OK reply reloads the profile so the new balance
     * shows.
     */
    public void checkPromotionCode(String code) {

        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);


                // The dialog is dismissed before the result is checked, on both OK and error
                // replies.
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                if (result != null && result.resultCode == StaticGlobal.RESULT_OK) {


                    runOnUiThread(new Runnable() {
                        public void run() {
                            userinfo(HiggApplication.instance.getUserKey());
                            Toast.makeText(UserIndexActivity.this, getResources().getString(R.string.Succeed), Toast.LENGTH_SHORT).show();
                        }
                    });


                } else {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(UserIndexActivity.this, getResources().getString(R.string.Failed), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };
        UserApi.checkPromotionCode(HiggApplication.instance.getUserKey(),code, asyncHttpResponseHandler);


    }

}
