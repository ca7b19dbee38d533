/*
 * Base activity that binds the optional toolbar and logo views on each setContentView call. It
 * then installs the toolbar as the support action bar, with a navigation icon whose clicks go to
 * onNavigationClick, which subclasses override. It also inflates the main menu and keeps the inbox
 * item, which gets a custom action view, for subclasses to reach through getRightMenuItem.
 */
package hi.gg.higg.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import hi.gg.higg.R;

public class BaseActivity extends ActionBarActivity {

    private static final String TAG = "BaseActivity";
    @InjectView(R.id.toolbar)
    @Optional
    Toolbar toolbar;
    @InjectView(R.id.ivLogo)
    @Optional
    ImageView ivLogo;

    private DrawerLayout drawerLayout;
    private MenuItem rightMenuItem;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection has to come after super.setContentView, because the views exist only once the
        // layout is inflated. setupToolbar relies on the injected toolbar field.
        ButterKnife.inject(this);
        setupToolbar();
    }

    protected void onNavigationClick(View v) {
    }

    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // A subclass that returns 0 from getToolbarNavigationIcon gets neither a navigation
            // icon nor a click listener.
            if (getToolbarNavigationIcon() != 0) {
                toolbar.setNavigationIcon(getToolbarNavigationIcon());
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onNavigationClick(v);
                    }
                });
            }
        }
    }

    protected int getToolbarNavigationIcon() {
        return R.drawable.ic_menu_white;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
         rightMenuItem = menu.findItem(R.id.action_inbox);
         rightMenuItem.setActionView(R.layout.menu_item_view);
        return true;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public MenuItem getRightMenuItem() {
        return rightMenuItem;
    }

    public ImageView getIvLogo() {
        return ivLogo;
    }
}
