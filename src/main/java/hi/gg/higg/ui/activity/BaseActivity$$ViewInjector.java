/*
 * Binds the toolbar and logo views of a BaseActivity layout into its fields, and reset clears them
 * again. Both lookups use findOptionalView, so a layout that lacks either id leaves that field
 * null instead of failing.
 */
package hi.gg.higg.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import hi.gg.higg.R;

public class BaseActivity$$ViewInjector<T extends hi.gg.higg.ui.activity.BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.ivLogo, null);
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.ivLogo = null;
  }
}
