/*
 * Runs one two-person video chat: it sets up a WebRTC call through AppRTC room signaling, shows
 * remote and local video with selectable effects, and reports the call's progress to a queue
 * server over HTTP. onCreate starts the room connection, and the GL view's ready callback creates
 * the peer connection factory. These two may finish in either order; signalingParameters and the
 * null check on peerConnectionClient join them in onConnectedToRoomInternal. When ICE connects,
 * callConnected sets isChat, notifies the server and switches to the connected layout. The peers
 * exchange small JSON messages over the data channel for hearts and effects, and disconnect,
 * reportError and two background threads decide between one reconnect and leaving the screen.
 */
package hi.gg.higg.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.QueueApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.data.DataChannelMsg;
import hi.gg.higg.base.data.resultdata.GetOtherInfo;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.StaticGlobal;
import hi.gg.higg.ui.dialogs.DialogBox;
import hi.gg.higg.ui.dialogs.ReportDiglog;
import hi.gg.higg.ui.utils.VideochatFragment;
import hi.gg.higg.ui.view.LoveAnimationView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.bradarex.apprtc.AppRTCAudioManager;
import org.bradarex.apprtc.AppRTCClient;
import org.bradarex.apprtc.CallFragment;
import org.bradarex.apprtc.PeerConnectionClient;
import org.bradarex.apprtc.UnhandledExceptionHandler;
import org.bradarex.apprtc.WebSocketRTCClient;
import org.bradarex.apprtc.util.LooperExecutor;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRendererGuiEx;

/**
 * Activity for peer connection call setup, call waiting
 * and call view.
 */
public class ChatActivity extends BaseActivity implements
        AppRTCClient.SignalingEvents,
        PeerConnectionClient.PeerConnectionEvents,
        CallFragment.OnCallEvents {

    private static final String TAG = "ChatActivity";
    /**
     * onCreate checks these one by one. The first one not granted ends setup before any room
     * connection is made and opens the goodbye dialog.
     */
    private static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.INTERNET"
    };

    // Peer connection statistics callback period in ms.
    private static final int STAT_CALLBACK_PERIOD = 1000;
    // Local preview screen position before call is connected.
    private static final int LOCAL_X_CONNECTING = 0;
    private static final int LOCAL_Y_CONNECTING = 0;
    /**
     * With 0, 0, 100, 100 the local preview covers the same area as the remote view until ICE
     * connects.
     */
    private static final int LOCAL_WIDTH_CONNECTING = 100;
    private static final int LOCAL_HEIGHT_CONNECTING = 100;

    // Local preview screen position after call is connected.
    private static final int LOCAL_X_CONNECTED = 3;
    /**
     * Once connected, the local preview becomes a 30 by 30 box at (3, 70).
     * updateVideoViewspecialeffects lifts it 40 units, to y 30, while the effect picker is open.
     */
    private static final int LOCAL_Y_CONNECTED = 70;
    private static final int LOCAL_WIDTH_CONNECTED = 30;
    private static final int LOCAL_HEIGHT_CONNECTED = 30;
    // Remote video screen position
    private static final int REMOTE_X = 0;
    private static final int REMOTE_Y = 0;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    /**
     * Null until the GL context callback runs createPeerConnectionFactory, and null again after
     * disconnect. Room callbacks check it because signaling can arrive before it exists.
     */
    private PeerConnectionClient peerConnectionClient = null;
    private AppRTCClient appRtcClient;
    /**
     * Set when the room connects. If that happens before the factory exists,
     * createPeerConnectionFactory reads it later to build the peer connection. reportError clears
     * it before reconnecting.
     */
    private AppRTCClient.SignalingParameters signalingParameters;
    private AppRTCAudioManager audioManager = null;
    /**
     * Local camera preview. Its effect follows localEffect and localspecialeffectSize.
     */
    private VideoRendererGuiEx.YuvImageRenderer localRender;
    /**
     * Remote video. Its effect is changed only by Type 3 data-channel messages.
     */
    private VideoRendererGuiEx.YuvImageRenderer remoteRender;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    /**
     * Found with findViewById in onCreate rather than injected. Tapping it opens the effect
     * picker.
     */
    ImageView chat__controller_open;
    @InjectView(R.id.chat_other_tag_view_1)
    LinearLayout chat_other_tag_view_1;
    @InjectView(R.id.chat_other_tag_1)
    TextView chat_other_tag_1;
    @InjectView(R.id.chat_other_tag_view_2)
    LinearLayout chat_other_tag_view_2;
    @InjectView(R.id.chat_other_tag_2)
    TextView chat_other_tag_2;
    @InjectView(R.id.chat_other_tag_view_3)
    LinearLayout chat_other_tag_view_3;
    @InjectView(R.id.chat_other_tag_3)
    TextView chat_other_tag_3;
    @InjectView(R.id.chat_other_nickname_1)
    TextView chat_other_nickname_1;
    @InjectView(R.id.chat_close_view)
    LinearLayout chat_close_view;
    @InjectView(R.id.tvLoadingTag1)
    TextView tvLoadingTag1;
    @InjectView(R.id.tvLoadingTag2)
    TextView tvLoadingTag2;
    @InjectView(R.id.vgLoadingTag)
    LinearLayout vgLoadingTag;
    @InjectView(R.id.chat_signature)
    TextView chat_signature;
    @InjectView(R.id.language_chat)
    ImageView language_chat;
    @InjectView(R.id.chat_flowerCount)
    TextView chat_flowerCount;
    @InjectView(R.id.chat_other_info)
    LinearLayout chat_other_info;
    @InjectView(R.id.chat_report_1)
    LinearLayout chat_report_1;
    @InjectView(R.id.chat_othernickname)
    TextView chat_othernickname;
    @InjectView(R.id.praisenumber)
    TextView praise_number_view;

    @InjectView(R.id.blur_on)
    TextView blur_on;
    @InjectView(R.id.blur_off)
    TextView blur_off;
    /**
     * Draws the heart animation: insertRight for flowers this user sends, insertLeft for flowers
     * received.
     */
    public LoveAnimationView faView;


    private GLSurfaceView videoView;

    /**
     * Chooses the connected or connecting layout in updateVideoView. Together with isError it also
     * picks the activity result in disconnect.
     */
    private boolean iceConnected;
    /**
     * Set by reportError and never cleared in this class, so only the first reported error is
     * handled.
     */
    private boolean isError;

    // Variables for specialeffects
    private HomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * One thumbnail per picker position. The position goes straight to setEffect as the effect
     * index, so 0 is no effect and 1 to 5 select cases 1 to 5.
     */
    private List<Integer> mDatas;
    /**
     * Selected-state overlay for each position. It must have as many entries as mDatas, because
     * onBindViewHolder indexes both lists with the same position.
     */
    private List<Integer> mbackmDatas;

    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;

    private VideoRendererGuiEx.ScalingType scalingType;
    private GestureDetector gestureDetector;

    private boolean callControlFragmentVisible = true;
    /**
     * Set in startCall. The delays logged by the later callbacks are measured from this time.
     */
    private long callStartedTimeMs = 0;
    /**
     * True between onResume and onPause, and cleared by disconnect. disconnectWithErrorMessage
     * shows its dialog only while this is true.
     */
    private boolean activityRunning;
    private Toast logToast;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Taken from the launching intent for avatar type 1, or from the other-info reply otherwise.
     */
    public int mIsFriend = 1;

    private boolean isOpen = false;

    /**
     * False while waiting and set true by callConnected. It decides how the back key is handled
     * and keeps the timeout thread looping while false.
     */
    public boolean isChat = false;

    /**
     * Effect index last applied to the local view. Flings resize this effect and send it to the
     * peer.
     */
    public int localEffect = 1;
    public int remotEffect = 1;
    public double EffectSize = 0.5;
    public int heartnumber = 0;
    /**
     * Reapplied by updateVideoView after ICE connects, so the picked effect survives layout
     * updates.
     */
    private int mCurrentEffectIndex = 1;
    /**
     * Time of the last back press while waiting. A second press within 2000 ms leaves the screen.
     */
    private long exitTime = 0;
    /**
     * Holds the heartbeat, which callConnected starts and the leave and hang-up paths stop. Type 0
     * data-channel messages are passed to its getHi.
     */
    private VideochatFragment vcf = new VideochatFragment(this);

    /**
     * Limits the automatic first flower to one per activity. onCreate resets it.
     */
    boolean boyFirstFlowerSended = false;
    /**
     * True from onCreate until disconnect or reportError. backUserIndex tells the server the
     * conversation ended only while this is true.
     */
    public boolean isLink;

    /**
     * Once the goodbye dialog or reportError sets this, onRemoveHungup stops showing its notice.
     */
    public boolean isClose;

    /**
     * Comma-separated tags, of which showChatViewController displays at most three.
     */
    public String mOtherUserTag;

    public String mOtherNickName;
    public String mOtherSignature;
    public String mOtherID;
    public String mOtherGender;


    public String mFlowerCount;

    /**
     * Numeric string from 1 to 11 that picks a flag image. Other numbers leave the image as it is.
     */
    public String mLanguageType;

    /**
     * Strength sent with Type 3 messages. Each fling changes it by 0.2 using decimal arithmetic.
     */
    public double localspecialeffectSize;
    public double remotspecialeffectSize;
    /**
     * Loop condition of BoyConnected: true while the other user's info is still wanted. It is
     * cleared when the info arrives, and by disconnect and onDestroy.
     */
    public boolean isGirlInfo;

    /**
     * Numeric string from the intent. sendpraise allows flowers only while praisenumber is below
     * half of it.
     */
    public String point;

    /**
     * Total flowers sent in this call. sendFlower adds to it before the server answers.
     */
    public int praisenumber;

    /**
     * Action codes for doResult: TOP raises the local effect size and BOTTOM lowers it.
     */
    final int TOP = 2;
    final int BOTTOM = 3;

    /**
     * Toggled by inviewother. It is true while the other user's info panel is shown.
     */
    public boolean chat_other = false;
    /**
     * Toggled by open. It is true while effect 0 (none) is applied and false after effect 1 is
     * applied.
     */
    public boolean isOpen_1 = false;


    /**
     * Reconnect flag. reportError sets it after starting a reconnect, and the leave paths reset it
     * to false. disconnect's posted check reads it to skip the goodbye dialog.
     */
    public boolean error = false;

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // If a user index screen is registered, its onBackQueue runs before this call is set up.
        if (HiggApplication.instance.mUserIndexActivity != null) {
            HiggApplication.instance.mUserIndexActivity.onBackQueue();
        }


        // Avatar type 1 starts the 30-second connect timeout here. For other types it starts only
        // after boygetOtherInfo succeeds.
        if (HiggApplication.instance.getAvatarType().equals("1")) {
            new disconnected().start();
        }

        // Must run before the adapter is attached below, because the adapter reads mDatas for its
        // item count and thumbnails.
        initData();

        isChat = false;


        faView = (LoveAnimationView) findViewById(R.id.view);

        faView.startLoading();
        // Drawn above the other surfaces with a transparent pixel format, so the hearts overlay
        // the video.
        faView.setZOrderOnTop(true);
        faView.getHolder().setFormat(PixelFormat.TRANSPARENT);


//判断网络重连的标志
        error = false;
        boyFirstFlowerSended = false;


//捕获出错信息
        Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler(this));

        //加载本地头像
        final String avatartype = ((HiggApplication) getApplication()).getAvatarType();
        // Avatar type "0" shows the girl image and any other value shows the boy image.
        final ImageView avater_image = (ImageView) findViewById(R.id.other_user_image);
        if (avatartype.equals("0")) {
            avater_image.setImageDrawable(getResources().getDrawable(R.drawable.girl));
        } else {
            avater_image.setImageDrawable(getResources().getDrawable(R.drawable.boy));
        }

        // Fed by onTouchEvent. Vertical flings resize the local effect.
        gestureDetector = new GestureDetector(this, onGestureListener);

        iceConnected = false;
        signalingParameters = null;
        scalingType = VideoRendererGuiEx.ScalingType.SCALE_ASPECT_FILL;
        // Create UI controls.


        videoView = (GLSurfaceView) findViewById(R.id.glview_call);
        // Keeps the display on for the whole time the video view is shown.
        videoView.setKeepScreenOn(true);

        // The Runnable runs once the GL view has an EGL context. Besides it, only the reconnect in
        // reportError creates the peer connection factory.
        VideoRendererGuiEx.setView(videoView, new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "createPeerConnectionFactory begin();");
                createPeerConnectionFactory();
            }

        });

        // Create video renderers.
        remoteRender = VideoRendererGuiEx.create(REMOTE_X, REMOTE_Y,
                REMOTE_WIDTH, REMOTE_HEIGHT, scalingType, false);

        // The local preview starts full size with the loading effect. updateVideoView moves it
        // once ICE connects.
        localRender = VideoRendererGuiEx.create(LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING, scalingType, true);

        localRender.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_LOADING, 0.0f);

        // Shows the loading text before any connection work begins.
        initLoadingTag();
        //视频特效初始化
        mRecyclerView = (RecyclerView) findViewById(R.id.id_specialeffects_view);
        // Lays out the effect thumbnails as a single horizontal row.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // OnItemClickLitener is an inner class of HomeAdapter, so creating one needs a HomeAdapter
        // instance. The throwaway adapter only serves that purpose; mAdapter keeps the listener.
        mAdapter.setOnItemClickLitener(new HomeAdapter().new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The peer is sent the same index and size so it applies this effect to this
                    // user's video on its side. If there is no peer connection yet,
                    // sendDataChannel just returns false.
                    sendDataChannel(objectToJson(String.valueOf(position), 0.5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                localEffect = position;
                localspecialeffectSize = 0.5;
                setEffect(localRender, position, 0.5);
                mCurrentEffectIndex = position;


                // Closing the picker also calls updateVideoView, which moves the preview back down
                // from its raised position.
                backSpecialeffects();

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

        });

        // Check for mandatory permissions.
        for (String permission : MANDATORY_PERMISSIONS) {
            // The first missing permission stops onCreate here. No room connection, intent extras
            // or button listeners are set up after that.
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                logAndToast("Permission " + permission + " is not granted");
                setResult(RESULT_CANCELED);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backDialog();
                    }
                });
                return;
            }
        }

        Uri roomUri = Uri.parse(HiggApplication.getInstance().P2P_SERVER_URL);
        String roomId = HiggApplication.getInstance().roomid;

        peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(
                true,
                false,
                640, 480, 15, 0,
                "h264",
                true,
                16, "ISAC",
                true);
        // A fresh client replaces this one in reportError, and disconnect sets it to null.
        appRtcClient = new WebSocketRTCClient(this, new LooperExecutor());

        roomConnectionParameters =
                new AppRTCClient.RoomConnectionParameters(
                        roomUri.toString(), roomId,
                        false);

        // Connects to the room now. The factory is created separately once GL is ready, and
        // whichever of the two finishes last builds the peer connection.
        startCall();

        final LinearLayout chat_view = (LinearLayout) findViewById(R.id.chat_view);
        final LinearLayout chat_view_controller = (LinearLayout) findViewById(R.id.chat_view_controller);
        final LinearLayout chat_specialeffects = (LinearLayout) findViewById(R.id.chat_specialeffects);

        // Only the waiting view is shown at first. showChatViewController reveals the controller
        // after the call connects.
        chat_view.setVisibility(View.VISIBLE);
        chat_view_controller.setVisibility(View.INVISIBLE);


        // Avatar type 1 reads the other user's profile from the launching intent. For other types
        // these fields stay null until boygetOtherInfo fills them.
        if (avatartype.equals("1")) {
            Bundle extras = getIntent().getExtras();
            mOtherNickName = extras.getString("othernickname");
            mOtherUserTag = extras.getString("otherusertag");
            mOtherSignature = extras.getString("othersignature");
            mOtherGender = extras.getString("othergender");
            mLanguageType = extras.getString("LanguageType");
            mFlowerCount = extras.getString("FlowerCount");
            point = extras.getString("point");
            // getInt gives 0 when the extra is missing.
            mIsFriend = extras.getInt("IsFriend");
        }

        // Avatar type 0 only needs point here, which sendpraise later parses.
        if (avatartype.equals("0")) {
            Bundle extras = getIntent().getExtras();
            point = extras.getString("point");
        }

        isLink = true;


        chat__controller_open = (ImageView) findViewById(R.id.chat_button_controller_close);
        // Opening the picker plays the slide-in animation and moves the local preview 40 units up.
        chat__controller_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chat_specialeffects.setVisibility(View.VISIBLE);

                Animation chat_special_effects = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.in_button_top);
                chat_specialeffects.startAnimation(chat_special_effects);
                updateVideoViewspecialeffects();
            }
        });

        // Tapping the picker's background closes it.
        chat_specialeffects.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backSpecialeffects();
            }
        });


        final ImageView chat_controller_phone = (ImageView) findViewById(R.id.chat_button_controller_phone);
        // The hang-up button opens the goodbye dialog instead of ending the call at once.
        chat_controller_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backDialog();
            }

        });

        final ImageView chat_report = (ImageView) findViewById(R.id.chat_report);
        chat_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dialog indexes 1 to 4 are sent as report types "1" to "4". Any other index sends
                // nothing.
                ReportDiglog.OnDialogClickListener bu = new ReportDiglog.OnDialogClickListener() {
                    @Override
                    public void onItemClick(int index) {

                        switch (index) {
                            case 1:
                                report("1");
                                break;
                            case 2:
                                report("2");
                                break;
                            case 3:
                                report("3");
                                break;
                            case 4:
                                report("4");
                                break;
                        }

                    }
                };

                ReportDiglog.showReportDiglog(ChatActivity.this, bu, false);


            }
        });

        final ImageView chat_report_2 = (ImageView) findViewById(R.id.chat_report_2);
        chat_report_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same report flow as chat_report above, attached to the second report button.
                ReportDiglog.OnDialogClickListener bu = new ReportDiglog.OnDialogClickListener() {
                    @Override
                    public void onItemClick(int index) {

                        switch (index) {
                            case 1:
                                report("1");
                                break;
                            case 2:
                                report("2");
                                break;
                            case 3:
                                report("3");
                                break;
                            case 4:
                                report("4");
                                break;
                        }

                    }
                };

                ReportDiglog.showReportDiglog(ChatActivity.this, bu, false);


            }
        });

    }

    /**
     * Plays tvLoadingTag1's animation once, then hides it and loops loading_wait on tvLoadingTag2.
     * showChatViewController later hides the whole group.
     */
    private void initLoadingTag() {
        vgLoadingTag.setVisibility(View.VISIBLE);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.loading_tag);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvLoadingTag1.setVisibility(View.INVISIBLE);
                tvLoadingTag2.setVisibility(View.VISIBLE);
                Animation an = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.loading_wait);
                an.setRepeatCount(Animation.INFINITE);
                an.setRepeatMode(Animation.RESTART);
                tvLoadingTag2.startAnimation(an);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvLoadingTag1.setVisibility(View.VISIBLE);
        tvLoadingTag1.startAnimation(an);
    }


    /**
     * Maps an effect index to a renderer effect type, with 0 meaning none and 1 meaning blur, up
     * to 6. Any other index leaves the renderer unchanged. The size is narrowed to float, so 0.7
     * becomes 0.7f.
     */
    private void setEffect(VideoRendererGuiEx.YuvImageRenderer render, int index, double size) {
        switch (index) {
            case 0:
                render.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_NONE, (float) size);
                break;
            case 1:
                render.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_BLUR, (float) size);
                break;
            case 2:
                render.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_KUWAHARA, (float) size);
                break;
            case 3:
                render.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_NETMASK, (float) size);
                break;
            case 4:
                render.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_EDGE, (float) size);
                break;
            case 5:
                render.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_EDGE2, (float) size);
                break;
            case 6:
                render.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_TEMP_TEST, (float) size);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the Type 3 data-channel message with keys Type, effects and size, e.g. effect "2" at
     * 0.5. onDataChannelMessage on the peer reads it back. put throws only for a non-finite size.
     */
    public String objectToJson(String effect, double size) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Type", "3");
        jsonObject.put("effects", effect);
        jsonObject.put("size", size);
        return jsonObject.toString();
    }

    /**
     * Before the call connects, onKeyDown consumes the back key, so this runs only once isChat is
     * true, and then it opens the goodbye dialog.
     */
    @Override
    public void onBackPressed() {
        if (isChat) {
            backDialog();
        }
    }

    /**
     * While waiting, every key-down event cancels the server queue entry. A back press within 2000
     * ms of the previous one leaves; otherwise a toast appears and the time is recorded. Presses
     * at 0 and 1500 ms leave, while presses at 0 and 2500 ms only toast twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (!isChat) {
            cancelQueue(HiggApplication.instance.getUserKey());
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.Pressagainforloggingout), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    backUserIndex();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The success result is not acted on. A network failure only shows a toast.
     */
    public void cancelQueue(String mKey) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();

            }
        };
        QueueApi.cancelQueue(mKey, mHandler);
    }

    /**
     * Hides the effect picker and puts the video layout back.
     */
    public void backSpecialeffects() {

        LinearLayout b = (LinearLayout) findViewById(R.id.chat_specialeffects);
        b.setVisibility(View.GONE);
        updateVideoView();
    }


    /**
     * Both lists have six entries. Position n shows mDatas[n], with mbackmDatas[n] as its selected
     * overlay.
     */
    protected void initData() {
        mDatas = new ArrayList<Integer>();
        mDatas.add(R.drawable.specialeffects_null);
        mDatas.add(R.drawable.specialeffects_1);
        mDatas.add(R.drawable.specialeffects_2);
        mDatas.add(R.drawable.specialeffects_3);
        mDatas.add(R.drawable.specialeffects_4);
        mDatas.add(R.drawable.specialeffects_5);

        mbackmDatas = new ArrayList<Integer>();
        mbackmDatas.add(R.drawable.specialeffects_click);
        mbackmDatas.add(R.drawable.specialeffects_click);
        mbackmDatas.add(R.drawable.specialeffects_click);
        mbackmDatas.add(R.drawable.specialeffects_click);
        mbackmDatas.add(R.drawable.specialeffects_click);
        mbackmDatas.add(R.drawable.specialeffects_click);
    }

    /**
     * The server end-of-conversation call and the teardown happen only while isLink is true, so a
     * second leave skips them. finish makes the runnable posted by disconnect skip the goodbye
     * dialog.
     */
    public void backUserIndex() {

        if (isLink) {
            endConversation();
            disconnect();
        }
        error = false;

        ChatActivity.this.finish();

    }

    /**
     * The reply is ignored either way, because the call is torn down regardless of the result.
     */
    public void endConversation() {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

            }
        };

        QueueApi.endConversation(HiggApplication.instance.getUserKey(), HiggApplication.instance.roomid, mHandler);
    }

    /**
     * Shows a success toast only on RESULT_OK. The type is the report dialog's index as a string.
     */
    public void report(String type) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.Succeed), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();

            }
        };
        QueueApi.report(HiggApplication.instance.getUserKey(), HiggApplication.instance.otherUserid, HiggApplication.instance.roomid, type, mHandler);
    }

    /**
     * The server result is not checked. Only a network failure shows a toast.
     */
    public void addFriend(String mKey, String otherID) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();

            }
        };
        Log.v("ChatActivity", "addFriend");

        QueueApi.addFriend(mKey, otherID, mHandler);
    }


    /**
     * Posted with no delay, so it runs after the current UI work. It hides the loading text,
     * slides the controller in only if it was not already visible, and fills the profile fields
     * from the m* strings. It runs again on every connected updateVideoView call.
     */
    private void showChatViewController() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vgLoadingTag.setVisibility(View.INVISIBLE);
                //弹出视频聊天标题与具体信息
                final LinearLayout chat_view_controller = (LinearLayout) findViewById(R.id.chat_view_controller);
                final LinearLayout chat_button_view = (LinearLayout) findViewById(R.id.chat_button_view);
                if (chat_view_controller.getVisibility() != View.VISIBLE) {
                    Animation chat_title = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.push_top_in);
                    chat_view_controller.startAnimation(chat_title);
                }
                chat_view_controller.setVisibility(View.VISIBLE);
                chat_button_view.setVisibility(View.VISIBLE);
                chat_view_controller.postInvalidateDelayed(1000);

                chat_button_view.postInvalidateDelayed(2000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chat_button_view.setVisibility(View.VISIBLE);
                    }
                }, 1000);

                chat_close_view.setVisibility(View.VISIBLE);
                chat_close_view.setVisibility(View.INVISIBLE);


                chat_othernickname.setText(mOtherNickName);
                chat_other_nickname_1.setText(mOtherNickName);
                chat_signature.setText(mOtherSignature);
                chat_flowerCount.setText(mFlowerCount);

                // A null value skips the flag. Numbers outside 1 to 11 keep the current image.
                if (mLanguageType != null) {
                    switch (Integer.parseInt(mLanguageType)) {
                        case 1:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_usanduk));
                            break;
                        case 2:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_france));
                            break;
                        case 3:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_germany));
                            break;
                        case 4:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_china));
                            break;
                        case 5:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_japan));
                            break;
                        case 6:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_korean));
                            break;
                        case 7:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_russia));
                            break;
                        case 8:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_arabia));
                            break;
                        case 9:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_spain));
                            break;
                        case 10:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_portugal));
                            break;
                        case 11:
                            language_chat.setImageDrawable(getResources().getDrawable(R.drawable.language_ltalian));
                            break;
                    }
                }


                // Tags are shown only when the last split entry is non-empty. "a,b" shows two
                // tags; "a,," splits to the single entry "a" because trailing empty strings are
                // dropped; four or more tags show none. The tag views are never hidden here.
                String str = mOtherUserTag;
                chat_other_tag_1.setText("");
                chat_other_tag_2.setText("");
                chat_other_tag_3.setText("");
                if (str != null && !str.equals("")) {
                    String[] arrayStr = str.split(",");
                    int length = arrayStr.length;
                    switch (length) {
                        case 1:
                            if (arrayStr[0] != null && !arrayStr[0].equals("")) {
                                chat_other_tag_1.setText(arrayStr[0]);
                                chat_other_tag_view_1.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (arrayStr[1] != null && !arrayStr[1].equals("")) {
                                chat_other_tag_1.setText(arrayStr[0]);
                                chat_other_tag_view_1.setVisibility(View.VISIBLE);
                                chat_other_tag_2.setText(arrayStr[1]);
                                chat_other_tag_view_2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            if (arrayStr[2] != null && !arrayStr[2].equals("")) {
                                chat_other_tag_1.setText(arrayStr[0]);
                                chat_other_tag_view_1.setVisibility(View.VISIBLE);
                                chat_other_tag_2.setText(arrayStr[1]);
                                chat_other_tag_view_2.setVisibility(View.VISIBLE);
                                chat_other_tag_3.setText(arrayStr[2]);
                                chat_other_tag_view_3.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }


            }


        }, 0);


    }

    /**
     * Index 0 sends a friend request and leaves, and 1 leaves. Index 2 blocks the other user and
     * leaves only when block succeeds. Other indexes do nothing.
     */
    private void backDialog() {

        DialogBox.OnDialogClickListener ty = new DialogBox.OnDialogClickListener() {
            @Override
            public void onItemClick(int index) {

                switch (index) {
                    case 0:
                        addFriend(HiggApplication.instance.getUserKey(), HiggApplication.instance.otherUserid);
                        backUserIndex();
                        isClose = true;
                        break;
                    case 1:
                        backUserIndex();
                        isClose = true;
                        vcf.stopHeartBear();
                        break;
                    case 2:
                        isClose = true;
                        block(HiggApplication.instance.getUserKey());
                        break;

                }

            }
        };

        DialogBox.showVideoChatByeDialog(this, ty, true);
    }

    //获取对方资料
    public void commitRoomReady(String mKey) {
        // Called by the offering side right after its offer is sent. On RESULT_OK it starts
        // BoyConnected to poll the other user's info; any other result leaves the screen, and a
        // network failure only shows a toast.
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {

                    BoyConnected boyConnected = new BoyConnected();
                    // Set before start so the thread's loop condition is already true on its first
                    // check.
                    isGirlInfo = true;
                    boyConnected.start();

                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Failed), Toast.LENGTH_SHORT).show();
                    disconnect();
                    error = false;
                    ChatActivity.this.finish();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();

            }
        };
        Log.v("ChatActivity", "commitRoomReady");
        QueueApi.commitRoomReady(mKey, mHandler);
    }

    public void boygetOtherInfo(String mKey) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The reply nests the profile under OtherInfo, and these replacements flatten it
                // so GetOtherInfo reads the fields at top level.
                // {"resultCode":0,"OtherInfo":{"NickName":"x"}} becomes
                // {"resultCode":0,"NickName":"x"}.
                String resultdata = content.replace("\"OtherInfo\":{", "").replace("}}", "}");
                GetOtherInfo bar = GSONUtil.getInstance().getResult(resultdata, GetOtherInfo.class);

                // On success it stores the profile, clears isGirlInfo to stop the polling, starts
                // a new 30-second timeout thread, and records the other user's id in the
                // application. report, block and sendFlower later read that id.
                if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {
                    mOtherNickName = bar.NickName;
                    mOtherUserTag = bar.UserTag;
                    mOtherSignature = bar.Signature;
                    mOtherGender = bar.Gender;
                    mOtherID = bar.UserID;
                    isGirlInfo = false;
                    mIsFriend = Integer.parseInt(bar.IsFriend);
                    mLanguageType = bar.LanguageType;
                    new disconnected().start();
                    Log.v("获取资料", "获取资料");
                    mFlowerCount = bar.FlowerCount;
                    HiggApplication app = (HiggApplication) getApplication();
                    app.otherUserid = mOtherID;

                } else {
                    // Only result codes -1 and -2 end the call. Any other non-zero code, or a reply
                    // that does not parse, leaves isGirlInfo true, so BoyConnected asks again on
                    // its next one-second tick.
                    if (bar != null && (String.valueOf(bar.resultCode).equals("-1")||String.valueOf(bar.resultCode).equals("-2"))){
                        disconnect();
                        ChatActivity.this.finish();
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();

            }
        };
        QueueApi.getOtherInfo(mKey, mHandler);
    }

    //表示连接
    public void tellServerConnected() {


        // Posts the ICE-connected notice for this room. The reply is parsed but not acted on, and
        // any parse error is swallowed.
        HiggApplication app = (HiggApplication) getApplication();
        String mKey = app.getUserKey();
        String mroomid = app.roomid;
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                Log.d(TAG, "tellServerConnected:onSuccess" + content);
                try {
                    BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                    if (bar != null) {
                        int resultCode = bar.resultCode;
                    }
                } catch (Exception e) {
                }


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();

            }
        };
        QueueApi.postICEConnected(mroomid, mKey, mHandler);
    }

    //屏蔽用户
    public void block(String mKey) {
        // Leaves the screen only on RESULT_OK. Any other result leaves the call running.
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Succeed), Toast.LENGTH_SHORT).show();
                            backUserIndex();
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
        QueueApi.block(mKey, HiggApplication.instance.otherUserid, mHandler);
    }

    //赠送玫瑰
    public void sendFlower(int flowerType) {
        // The count and the heart animation update at once, before the server answers. On success
        // the peer gets a Type 1 message so its side adds hearts. A non-OK result shows the
        // balance toast without undoing the count. sendFlower(10) adds 10 to praisenumber and
        // inserts ten hearts.
        String mKey = HiggApplication.instance.getUserKey();
        String otherUserid = HiggApplication.instance.otherUserid;
        String flowerid = Integer.toString(flowerType);
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                Log.d(TAG, "sendFlower:onSuccess" + content);

                try {
                    BaseResult bar = GSONUtil.getInstance().getResult(content, BaseResult.class);
                    if (bar != null && bar.resultCode == StaticGlobal.RESULT_OK) {
                        sendDataChannel("{\"Type\":\"1\"}");


                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.InsufficientBalance), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Throwable error, String content) {

                Log.d(TAG, "sendFlower:onFailure" + content);
            }
        };

        QueueApi.giveFlower(mKey, otherUserid, flowerid, mHandler);
        praisenumber += flowerType;
        praise_number_view.setText(String.valueOf(praisenumber));

        for (int i = 0; i < flowerType; i++) {
            faView.insertRight();
        }

    }


    /**
     * Stops the camera source while the screen is hidden. onResume restarts it if the peer
     * connection still exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoView.onPause();
        activityRunning = false;
        if (peerConnectionClient != null) {
            peerConnectionClient.stopVideoSource();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.onResume();
        activityRunning = true;
        if (peerConnectionClient != null) {
            peerConnectionClient.startVideoSource();
        }
    }

    /**
     * Tears the call down before the activity is destroyed. BoyConnected stops at its next check
     * because isGirlInfo is now false.
     */
    @Override
    protected void onDestroy() {
        disconnect();
        isGirlInfo = false;

        super.onDestroy();
        if (logToast != null) {
            logToast.cancel();
        }
        activityRunning = false;
    }

    // CallFragment.OnCallEvents interface implementation.
    @Override
    public void onCallHangUp() {
        disconnect();
    }

    /**
     * Sends a fixed text over the data channel and only logs whether it went out. The camera is
     * not switched.
     */
    @Override
    public void onCameraSwitch() {

        boolean b = peerConnectionClient.sendDataChannel("DataChannel::hello");
        if (b == true) {
            logAndToast("DataChannel Send Success");
        } else {
            logAndToast("DataChannel Send Failed");
        }

    }

    /**
     * Stores the new scaling and reapplies the layout. The connected local preview keeps
     * aspect-fit whatever this value is.
     */
    @Override
    public void onVideoScalingSwitch(VideoRendererGuiEx.ScalingType scalingType) {
        this.scalingType = scalingType;
        updateVideoView();
    }

    /**
     * Called from every connected layout update, but the flag lets only the first call send 10
     * flowers, 100 ms later. Avatar type "1" never sends it.
     */
    private void boySendFirstFlower() {
        if (!boyFirstFlowerSended && !"1".equals(HiggApplication.getInstance().getAvatarType())) {
            boyFirstFlowerSended = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendFlower(10);
                }
            }, 100);
        }
    }

    // Helper functions.
    private void updateVideoView() {
        // The remote view always fills the screen. Once connected, the local preview shrinks to
        // the small box, gets the chosen effect back at size 0.5, and the controller and first
        // flower follow. Before that it stays full size with the loading effect.
        VideoRendererGuiEx.update(remoteRender,
                REMOTE_X, REMOTE_Y,
                REMOTE_WIDTH, REMOTE_HEIGHT, scalingType, false);
        if (iceConnected) {
            VideoRendererGuiEx.update(localRender,
                    LOCAL_X_CONNECTED, LOCAL_Y_CONNECTED,
                    LOCAL_WIDTH_CONNECTED, LOCAL_HEIGHT_CONNECTED,
                    VideoRendererGuiEx.ScalingType.SCALE_ASPECT_FIT, true);
            setEffect(localRender, mCurrentEffectIndex, 0.5);
            showChatViewController();
            boySendFirstFlower();
        } else {
            VideoRendererGuiEx.update(localRender,
                    LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                    LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING,
                    scalingType, true);
            localRender.setEffect(VideoRendererGuiEx.YuvImageRenderer.RENDER_EFFECT_TYPE_LOADING, 0.0f);
        }
    }

    /**
     * Raises the connected preview from y 70 to 30 while the picker is open. backSpecialeffects
     * restores it through updateVideoView.
     */
    public void updateVideoViewspecialeffects() {

        VideoRendererGuiEx.update(localRender, LOCAL_X_CONNECTED, LOCAL_Y_CONNECTED - 40, LOCAL_WIDTH_CONNECTED, LOCAL_HEIGHT_CONNECTED, VideoRendererGuiEx.ScalingType.SCALE_ASPECT_FIT, true);
    }

    /**
     * Returns early when no signaling client exists. Otherwise it records the start time, connects
     * to the room and starts the audio manager. The room's answer comes back through
     * onConnectedToRoom.
     */
    private void startCall() {
        if (appRtcClient == null) {
            Log.e(TAG, "AppRTC client is not allocated for a call.");
            return;
        }
        callStartedTimeMs = System.currentTimeMillis();


        logAndToast(getString(R.string.connecting_to,
                roomConnectionParameters.roomUrl));
        appRtcClient.connectToRoom(roomConnectionParameters);

        // Create an audio manager that reports audio state changes.
        audioManager = AppRTCAudioManager.create(this, new Runnable() {
                    @Override
                    public void run() {
                        onAudioManagerChangedState();
                    }
                }
        );
        Log.d(TAG, "Initializing the audio manager...");
        audioManager.init();
    }

    // Should be called from UI thread
    private void callConnected() {

        // isChat turns true before the server calls, which ends the timeout thread's wait and
        // changes how the back key is handled. Errors from the heartbeat or the server call are
        // swallowed, so the layout update and stats still run.
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        Log.i(TAG, "Call connected: delay=" + delta + "ms");
        isChat = true;
        try {
            Log.v("开始连接", "开始连接");

            tellServerConnected();
            vcf.startHeartBeat();
        } catch (Exception e) {

        }
        updateVideoView();
        // Enable statistics callback.
        peerConnectionClient.enableStatsEvents(true, STAT_CALLBACK_PERIOD);
    }

    /**
     * Audio routing changes are received but ignored.
     */
    private void onAudioManagerChangedState() {
    }

    // Create peer connection factory when EGL context is ready.
    private void createPeerConnectionFactory() {
        // Runs on the UI thread so it is ordered with the room callbacks. The factory is created
        // only while no client exists. If the room connected first, its saved parameters finish
        // the setup here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    final long delta = System.currentTimeMillis() - callStartedTimeMs;
                    Log.d(TAG, "Creating peer connection factory, delay=" + delta + "ms");
                    peerConnectionClient = PeerConnectionClient.getInstance();

                    Log.e(TAG, "createPeerConnectionFactory:" + peerConnectionParameters.toString());
                    peerConnectionClient.createPeerConnectionFactory(ChatActivity.this,
                            VideoRendererGuiEx.getEGLContext(),
                            peerConnectionParameters, ChatActivity.this);
                }
                if (signalingParameters != null) {
                    Log.w(TAG, "EGL context is ready after room connection.");
                    onConnectedToRoomInternal(signalingParameters);
                }
            }
        });
    }

    // Disconnect from remote resources and dispose of local resources.
    private void disconnect() {
        // Each resource is nulled after closing, so a repeated call skips it. The result is
        // RESULT_OK only when ICE had connected and no error was reported.
        isGirlInfo = false;
        try {
            isLink = false;
            Log.v("ChatActivity", "主动挂断");
            vcf.stopHeartBear();
        } catch (Exception e) {

        }
        activityRunning = false;

        if (appRtcClient != null) {
            appRtcClient.disconnectFromRoom();
            appRtcClient = null;
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        if (iceConnected && !isError) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Posted, so it runs after the caller is done: a reconnect has set error by then, and a
        // leaving screen has called finish.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // error true means a reconnect is under way, and a finishing screen is being left,
                // so no goodbye dialog is shown for this disconnect.
                if (!error && !isFinishing()) {
                    backDialog();
                }
            }
        });

    }

    /**
     * Switches between the other user's info panel and the nickname line. The report button shows
     * only after the panel is hidden again.
     */
    public void inviewother(View v) {
        chat_report_1.setVisibility(View.INVISIBLE);
        chat_other_nickname_1.setVisibility(View.VISIBLE);
        if (chat_other) {
            chat_other_info.setVisibility(View.GONE);
            chat_report_1.setVisibility(View.VISIBLE);
            chat_other = false;
        } else {
            chat_other_info.setVisibility(View.VISIBLE);
            chat_other_nickname_1.setVisibility(View.GONE);
            chat_other = true;
        }

    }

    /**
     * Allows one flower while the count is below half of point, using integer division. With point
     * "25" the limit is 12, so sending stops once praisenumber reaches 12; the automatic first
     * flower counts toward it.
     */
    public void sendpraise(View v) {
        if (praisenumber < Integer.parseInt(point) / 2) {
            sendFlower(1);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pointnotenough), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Switches the local effect between 1 and 0 (none) at size 0.5 and tells the peer. It also
     * swaps the blur_on and blur_off labels, and the view's selected state follows isOpen_1.
     */
    public void open(View v) {

        if (isOpen_1) {

            blur_on.setVisibility(View.GONE);
            blur_off.setVisibility(View.VISIBLE);
            v.setSelected(false);
            try {
                sendDataChannel(objectToJson(String.valueOf(1), 0.5));
            } catch (Exception e) {
                e.printStackTrace();
            }
            localEffect = 1;
            localspecialeffectSize = 0.5;
            setEffect(localRender, 1, 0.5);
            isOpen_1 = isOpen_1 ? false : true;
        } else {

            blur_on.setVisibility(View.VISIBLE);
            blur_off.setVisibility(View.GONE);
            v.setSelected(true);

            try {
                sendDataChannel(objectToJson(String.valueOf(0), 0.5));
            } catch (Exception e) {
                e.printStackTrace();
            }
            localEffect = 0;
            localspecialeffectSize = 0.5;
            setEffect(localRender, 0, 0.5);
            isOpen_1 = isOpen_1 ? false : true;
        }


    }


    /**
     * While the screen is in front, the user must confirm the error before the call is torn down.
     * Otherwise it disconnects at once.
     */
    private void disconnectWithErrorMessage(final String errorMessage) {
        if (!activityRunning) {
            Log.e(TAG, "Critical error: " + errorMessage);
            disconnect();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getText(R.string.channel_error_title))
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                            disconnect();

                        }
                    }).create().show();
        }
    }

    /**
     * Only writes a debug log; nothing is shown on screen.
     */
    private void logAndToast(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Acts only on the first error, because isError is never reset. It tears the call down, and if
     * no reconnect has been started, it builds a new signaling client, clears signalingParameters,
     * recreates the factory, restarts the call and sets error. Otherwise it finishes. Exceptions
     * in this path are swallowed.
     */
    private void reportError(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    isError = true;

                    try {

                        isLink = false;
                        isClose = true;
                        Log.v("ChatActivity", "错误");
                        disconnect();
                        if (!error) {
                            String roomId = HiggApplication.getInstance().roomid;
                            Uri roomUri = Uri.parse(HiggApplication.getInstance().P2P_SERVER_URL);

                            appRtcClient = new WebSocketRTCClient(ChatActivity.this, new LooperExecutor());
                            roomConnectionParameters =
                                    new AppRTCClient.RoomConnectionParameters(
                                            roomUri.toString(), roomId,
                                            false);
                            signalingParameters = null;
                            createPeerConnectionFactory();
                            startCall();
                            error = true;
                        } else {
                            disconnect();
                            error = false;
                            ChatActivity.this.finish();
                        }
                        vcf.stopHeartBear();
                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    // Create peer connection and client.
    private void onConnectedToRoomInternal(final AppRTCClient.SignalingParameters params) {
        // The parameters are stored first so createPeerConnectionFactory can finish setup if the
        // factory is not ready. The initiator creates an offer. The other side applies the room's
        // offer, answers and adds the room's ICE candidates; without an offer, onRemoteDescription
        // answers when one arrives.
        Log.e(TAG, "onConnectedToRoomInternal();");
        final long delta = System.currentTimeMillis() - callStartedTimeMs;

        signalingParameters = params;
        if (peerConnectionClient == null) {
            Log.e(TAG, "Room is connected, but EGL context is not ready yet.");
            return;
        }
        logAndToast("Creating peer connection, delay=" + delta + "ms");
        peerConnectionClient.createPeerConnection(localRender, remoteRender,
                signalingParameters);

        if (signalingParameters.initiator) {
            logAndToast("Creating OFFER...");
            // Create offer. Offer SDP will be sent to answering client in
            // PeerConnectionEvents.onLocalDescription event.
            peerConnectionClient.createOffer();
        } else {
            if (params.offerSdp != null) {
                peerConnectionClient.setRemoteDescription(params.offerSdp);
                logAndToast("Creating ANSWER...");
                // Create answer. Answer SDP will be sent to offering client in
                // PeerConnectionEvents.onLocalDescription event.
                peerConnectionClient.createAnswer();
            } else {
                logAndToast("params.offerSdp == null");
            }
            if (params.iceCandidates != null) {
                // Add remote ICE candidates from room.
                for (IceCandidate iceCandidate : params.iceCandidates) {
                    peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                }
            }
        }
    }

    // -----Implementation of AppRTCClient.AppRTCSignalingEvents ---------------
    // Callbacks are routed to UI thread.
    @Override
    public void onConnectedToRoom(final AppRTCClient.SignalingParameters params) {
        Log.e(TAG, "public void onConnectedToRoom");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onConnectedToRoomInternal(params);");
                onConnectedToRoomInternal(params);
            }
        });
    }

    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        // The delay is measured before switching to the UI thread. A non-initiator answers each
        // remote description it receives, while an initiator only applies the answer.
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                logAndToast("Received remote " + sdp.type + ", delay=" + delta + "ms");
                peerConnectionClient.setRemoteDescription(sdp);
                if (!signalingParameters.initiator) {
                    logAndToast("Creating ANSWER...");
                    // Create answer. Answer SDP will be sent to offering client in
                    // PeerConnectionEvents.onLocalDescription event.
                    peerConnectionClient.createAnswer();
                }
            }
        });
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received ICE candidate for non-initilized peer connection.");
                    return;
                }
                peerConnectionClient.addRemoteIceCandidate(candidate);
            }
        });

    }

    @Override
    public void onChannelClose() {
        // When the remote end hangs up, the call is torn down. disconnect's posted check then
        // decides whether the goodbye dialog appears.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logAndToast("Remote end hung up; dropping PeerConnection");
                disconnect();
            }
        });
    }

    @Override
    public void onChannelError(final String description) {
        // Signaling errors and peer connection errors both go through reportError.
        reportError(description);
    }

    // -----Implementation of PeerConnectionClient.PeerConnectionEvents.---------
    // Send local peer connection SDP and ICE candidates to remote party.
    // Callbacks are routed to UI thread.
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        // Only the offering side calls commitRoomReady, right after sending its offer, which
        // starts the other-info polling. After disconnect has nulled the client, the description
        // is dropped.
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appRtcClient != null) {
                    logAndToast("Sending " + sdp.type + ", delay=" + delta + "ms");
                    if (signalingParameters.initiator) {
                        appRtcClient.sendOfferSdp(sdp);
                        commitRoomReady(HiggApplication.instance.getUserKey());
                    } else {
                        appRtcClient.sendAnswerSdp(sdp);
                    }
                }
            }
        });
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appRtcClient != null) {
                    appRtcClient.sendLocalIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onIceConnected() {
        // iceConnected is set before callConnected so that updateVideoView picks the connected
        // layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iceConnected = true;
                callConnected();
            }
        });
    }

    @Override
    public void onIceDisconnected() {
    }

    @Override
    public void onRemoveHungup() {
        // Acts only when this side has not already chosen to close. It shows a toast, then the
        // closed banner and goodbye dialog, and stops the heartbeat.
        if (!isClose) {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconversationisover), Toast.LENGTH_SHORT).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chat_close_view.setVisibility(View.VISIBLE);
                    backDialog();
                }
            });
            vcf.stopHeartBear();


        }
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isError && iceConnected) {
                }
            }
        });
    }

    @Override
    public void onPeerConnectionError(final String description) {
        reportError(description);
    }

    @Override
    public void onDataChannelStateChange(final DataChannel.State state) {

    }


    /**
     * Messages are JSON with a Type: 0 goes to the heartbeat helper, 1 adds hearts, and 3 sets the
     * remote effect. Unknown types do nothing, and malformed JSON or a missing Type end in the
     * catch below.
     */
    @Override
    public void onDataChannelMessage(String msg) {

        try {
            DataChannelMsg bar = GSONUtil.getInstance().getResult(msg, DataChannelMsg.class);

            if (bar.Type.equals("0")) {
                vcf.getHi();
            } else if (bar.Type.equals("1")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ChatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // From a peer whose gender is "0", the first flower message adds
                                // 11 hearts: ten here plus the one below. Every later message adds
                                // one. heartnumber only grows here, so the batch of ten appears
                                // once. A gender not yet known counts as not "0".
                                if ("0".equals(mOtherGender) && heartnumber == 0) {
                                    for (int index = 0; index < 10; index++) {
                                        faView.insertLeft();
                                        heartnumber++;
                                    }
                                }
                                faView.insertLeft();

                            }
                        });


                    }
                });

            } else if (bar.Type.equals("3")) {

                // The values are also stored, so remotEffect and remotspecialeffectSize hold the
                // effect last applied to the remote view.
                setEffect(remoteRender, bar.effects, bar.size);
                remotEffect = bar.effects;
                remotspecialeffectSize = bar.size;
            }

        } catch (Exception e) {
        }


    }

    @Override
    public void onAnswerSDP() {
    }

    @Override
    public void onIceGatheringComplete() {
    }

    /**
     * Lists the effect thumbnails from mDatas. imv remembers the overlay of the last clicked item,
     * so the next click hides it before showing its own.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        public ImageView imv;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    ChatActivity.this).inflate(R.layout.item_specialeffects, parent,
                    false));
            return holder;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public OnItemClickLitener mOnItemClickLitener;

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Both lists are indexed by the same position.
            holder.tv.setImageResource(mDatas.get(position));
            holder.tv2.setImageResource(mbackmDatas.get(position));
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imv != null) {
                            imv.setVisibility(View.INVISIBLE);
                        }

                        holder.tv2.setVisibility(View.VISIBLE);

                        imv = holder.tv2;

                        // getPosition is read when the click happens rather than captured at bind
                        // time, so an item that moved reports where it is now.
                        int pos = holder.getPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            public MyViewHolder(View view) {
                super(view);
                tv = (ImageView) view.findViewById(R.id.id_specialeffects);
                tv2 = (ImageView) view.findViewById(R.id.id_specialeffects_click);
            }

            ImageView tv;
            ImageView tv2;
        }

        /**
         * An inner abstract class, so every instance needs a HomeAdapter outer instance, as
         * onCreate shows.
         */
        public abstract class OnItemClickLitener {
            public abstract void onItemClick(View view, int position);

            public abstract void onItemLongClick(View view, int position);
        }
    }

    /**
     * Hides its view when the animation ends. A null view is ignored.
     */
    private class PushOutAnimationListener implements Animation.AnimationListener {
        private View mAnimationView;

        PushOutAnimationListener(View view) {
            mAnimationView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mAnimationView != null) {
                mAnimationView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Ends a call that has not connected in time. The teardown is posted to the UI thread because
     * it touches views and closes the call.
     */
    public class disconnected extends Thread {
        @Override
        public void run() {
            // Started from onCreate for avatar type "1", and again after each successful
            // boygetOtherInfo. It ends once the screen is being left.
            while (!isChat && !isFinishing()) {
                Log.v("获取", "超时");

                try {
                    // isChat is checked only every 30 s. If callConnected has not run by then and
                    // the screen is still open, the call is torn down and the activity finishes.
                    Thread.sleep(30000);
                    if (!isChat && !isFinishing()) {
                        Log.v("获取", "超时");
                        runOnUiThread(new Runnable() {
                            public void run() {

                                disconnect();
                                ChatActivity.this.finish();


                            }
                        });
                        // Flipping isChat from false to true ends this loop after the single
                        // teardown.
                        isChat = !isChat;


                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    //获取通信对象资料
    public class BoyConnected extends Thread {
        @Override
        public void run() {
            // Asks for the other user's info about once a second until a reply clears isGirlInfo.
            // Requests are not awaited, so several can be outstanding at once.
            while (isGirlInfo) {
                Log.v("ChatActivity", "girlinfo" + isGirlInfo);
                try {
                    if (isGirlInfo) {
                        HiggApplication app = (HiggApplication) getApplication();
                        boygetOtherInfo(app.getUserKey());
                    }
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns false instead of throwing when there is no peer connection or the send fails, so
     * callers can send before or after the call without a check.
     */
    public boolean sendDataChannel(String msg) {
        boolean isSend = false;
        try {
            isSend = peerConnectionClient.sendDataChannel(msg);
        } catch (Exception e) {
            isSend = false;
        }
        return isSend;
    }

    //加法运算
    public static Double add(Double double1, Double double2) {
        // Adds through BigDecimal built from the string forms, so 0.7 + 0.2 gives 0.9 where plain
        // double addition gives 0.8999999999999999.
        BigDecimal b1 = new BigDecimal(double1.toString());
        BigDecimal b2 = new BigDecimal(double2.toString());
        return b1.add(b2).doubleValue();
    }

    //减法运算
    public static Double sub(Double double1, Double double2) {
        // Subtracts the same way: 0.7 - 0.2 gives 0.5 here, where plain doubles give
        // 0.49999999999999994.
        BigDecimal b1 = new BigDecimal(double1.toString());
        BigDecimal b2 = new BigDecimal(double2.toString());
        return b1.subtract(b2).doubleValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no child view consumed reach here. The detector's result is returned as
        // whether the event was handled.
        return gestureDetector.onTouchEvent(event);
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Screen y grows downward, so a downward fling is positive and maps to BOTTOM (smaller
            // effect), and an upward fling maps to TOP. A fling with no vertical movement changes
            // nothing but is still consumed.
            float distanceY = e2.getY() - e1.getY();
            if (distanceY > 0) {
                doResult(BOTTOM);
            } else if (distanceY < 0) {
                doResult(TOP);
            }
            return true;
        }
    };


    /**
     * This method does not clamp the size. Starting from 0.5, two upward flings give 0.9 and three
     * downward flings give -0.1. The new size is applied locally and sent as a Type 3 message, and
     * other action values do nothing.
     */
    public void doResult(int action) {

        switch (action) {
            case TOP:
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localspecialeffectSize = add(localspecialeffectSize, 0.2);
                        setEffect(localRender, localEffect, localspecialeffectSize);
                        Log.v("测试", String.valueOf(localspecialeffectSize));
                        try {
                            sendDataChannel(objectToJson(String.valueOf(localEffect), localspecialeffectSize));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
                break;
            case BOTTOM:
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localspecialeffectSize = sub(localspecialeffectSize, 0.2);
                        setEffect(localRender, localEffect, localspecialeffectSize);
                        Log.v("测试", String.valueOf(localspecialeffectSize));
                        try {
                            sendDataChannel(objectToJson(String.valueOf(localEffect), localspecialeffectSize));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;

        }
    }


    /**
     * True when the calling thread's looper is the main looper. A thread with no looper gets
     * false.
     */
    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


}
