/*
 * Binds the root layout and the friend list of IMFriendsActivity after the base toolbar and logo.
 * Both are required, so a layout missing either id makes inject fail; reset clears the base fields
 * first.
 */
package hi.gg.higg.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import hi.gg.higg.R;

public class IMFriendsActivity$$ViewInjector<T extends hi.gg.higg.ui.activity.IMFriendsActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.contentRoot = finder.castView(view, R.id.contentRoot, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.rvIMFriends, "field 'rvIMFriends'");
    target.rvIMFriends = finder.castView(view, R.id.rvIMFriends, "field 'rvIMFriends'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.contentRoot = null;
    target.rvIMFriends = null;
  }
}
