/*
 * Screen that lists IM friends in a RecyclerView. onCreate sets the application's IM read flag to
 * "0" and builds the list. On the first pre-draw it grows the content from the start position
 * given in the intent, then fills the adapter. When a child screen returns
 * RESULT_CODE_DELETE_USER, the contacts are marked stale and a spinner shows while the screen
 * polls every second until IM reports a login, then refreshes the list. Back press slides the
 * content off screen before finishing.
 */
package hi.gg.higg.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.InjectView;

import dmax.dialog.SpotsDialog;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.Utils;
import hi.gg.higg.base.data.Contact;
import hi.gg.higg.ui.adapter.IMFriendsAdapter;

public class IMFriendsActivity extends BaseActivity  {

    public static final String TAG = "IMFriendsActivity";
    private IMFriendsAdapter friendsAdapter;
    public static final int RESULT_CODE_DELETE_USER = 8;
    private Handler handler = new Handler();
	/**
	 * While the IM helper is not logged in, this re-posts itself one second later. Once logged in,
	 * it dismisses the spinner and refreshes the adapter, which ends the loop. onDestroy removes
	 * any pending run.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Log.v(TAG,"check im logined ");
			if (HiggApplication.getInstance().mImHelper.isLogined()) {
                loadingDialog.dismiss();
                friendsAdapter.updateItems();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};
	
	private void friendReady() {
		setupIMFriendsList();
        contentRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver 
        		.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the intro animation runs only once, on
                    // the first frame after layout, when contentRoot has its measured size.
                    contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                    startIntroAnimation();
                    return true;
                }
            });
	}
	
	private void loadFriendData() {
		// Runs only when contacts are not loaded; checkIMstate then also starts an IM login, and
		// polling begins after 10 ms. If contacts are loaded, nothing happens.
		if (!checkIMstate()) { 
        	loadingDialog = new SpotsDialog(this);
            loadingDialog.show();
            handler.postDelayed(runnable, 10);
        }
	}
	
    @InjectView(R.id.contentRoot) LinearLayout contentRoot;
    @InjectView(R.id.rvIMFriends) RecyclerView rvIMFriends;
    private int drawingStartLocation;
    public static final String ARG_DRAWING_START_LOCATION = "arg_drawing_start_location";
    
    public Contact contact;
    AlertDialog loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_friends);
        drawingStartLocation = getIntent().getIntExtra(ARG_DRAWING_START_LOCATION, 0);
        HiggApplication.instance.setImRead("0");
        // init views
        friendReady();
        this.registerForContextMenu(rvIMFriends);
	}
    
    private static  boolean checkIMstate() {
		boolean loaded = false;
		if (HiggApplication.getInstance().contactLoaded) {
			loaded = true;
		} else {
			// Starts a login with a null argument and still returns false, so the caller waits for
			// the login by polling.
			HiggApplication.getInstance().loginIM(null);
		}
		return loaded;
	}

    @Override
    protected void onNavigationClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
    
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the menu from being shown, including the inbox item that super
        // inflated.
        return false;
    }

    @Override
    protected int getToolbarNavigationIcon() {
        return R.drawable.ic_menu_white;
    }

    private void setupIMFriendsList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvIMFriends.setLayoutManager(linearLayoutManager);
        rvIMFriends.setHasFixedSize(true);
        friendsAdapter = new IMFriendsAdapter(this);
        rvIMFriends.setAdapter(friendsAdapter);
        rvIMFriends.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvIMFriends.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    friendsAdapter.setAnimationsLocked(true);
                }
            }
        });
    }

    private void startIntroAnimation() {
        // Sets the toolbar elevation to 0 while the content scales up from 10% height around the
        // pivot. The elevation goes back to 8 dp when the 200 ms animation ends, just before the
        // list is filled.
        ViewCompat.setElevation(getToolbar(), 0);
        
        contentRoot.setScaleY(0.1f);
        contentRoot.setPivotY(drawingStartLocation);
        contentRoot.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        ViewCompat.setElevation(getToolbar(), Utils.dpToPx(8));
                        animateContent();
                    }
                })
                .start();
    }

    @Override
	protected void onStart() {
		super.onStart();
		// Refreshes the list each time the screen becomes visible; the adapter already exists
		// because onCreate runs first.
		friendsAdapter.updateItems();
	}

	private void animateContent() {
    	friendsAdapter.updateItems();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request that returns RESULT_CODE_DELETE_USER (8)
        // forces the contacts to reload.
        if (RESULT_CODE_DELETE_USER  == resultCode) {
        	HiggApplication.getInstance().contactLoaded = false;
        	loadFriendData();
        } 
    }

	@Override public void onBackPressed() {
        // Replaces the default back behaviour: the content slides down by the screen height over
        // 200 ms, and finish runs when the slide ends, with the window transition turned off.
        ViewCompat.setElevation(getToolbar(), 0);
        contentRoot.animate()
                .translationY(Utils.getScreenHeight(this))
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IMFriendsActivity.this.overridePendingTransition(0, 0);
                        finish();
                    }
                }).start();
    }
}
