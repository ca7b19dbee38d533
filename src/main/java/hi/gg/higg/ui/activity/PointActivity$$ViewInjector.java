/*
 * Binds PointActivity's five annotated view fields to their layout views by id, after the base
 * class binds its own. inject looks up each view with findRequiredView, which fails when the id is
 * absent, then casts it to the field's declared type. reset clears the same five fields after the
 * base reset so the views can be released.
 */
package hi.gg.higg.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hi.gg.higg.R;

/**
 * 自动生成的代码 不要修改！！！
 */
public class PointActivity$$ViewInjector<T extends PointActivity> extends BaseActivity$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings run first, so BaseActivity fields are set before these.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.invitationcode_text, "field 'invitationcode_text'");
    target.invitationcode_text = finder.castView(view, R.id.invitationcode_text, "field 'invitationcode_text'");
    view = finder.findRequiredView(source, R.id.activity_point, "field 'activity_point'");
    target.activity_point = finder.castView(view, R.id.activity_point, "field 'activity_point'");
    view = finder.findRequiredView(source, R.id.logincoinsum, "field 'logincoinsum'");
    target.logincoinsum = finder.castView(view, R.id.logincoinsum, "field 'logincoinsum'");
    view = finder.findRequiredView(source, R.id.point_play, "field 'point_play'");
    target.point_play = finder.castView(view, R.id.point_play, "field 'point_play'");
    view = finder.findRequiredView(source, R.id.edit_promotioncode, "field 'edit_promotioncode'");
    target.edit_promotioncode = finder.castView(view, R.id.edit_promotioncode, "field 'edit_promotioncode'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.invitationcode_text = null;
    target.activity_point = null;
    target.logincoinsum = null;
    target.point_play = null;
    target.edit_promotioncode = null;
  }
}
