/*
 * Binds the EditUserInfoActivity views after the base injector has bound the toolbar and logo.
 * Reset likewise clears the base fields first and then the eight fields bound here.
 */
package hi.gg.higg.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import hi.gg.higg.R;

public class EditUserInfoActivity$$ViewInjector<T extends hi.gg.higg.ui.activity.EditUserInfoActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // Unlike the base lookups, every view here uses findRequiredView. A layout missing one of
    // these ids makes inject fail with an error naming the field, instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.edit_image_avatar, "field 'imageView_user'");
    // The id edit_image_avatar fills the field imageView_user. The quoted string is only the label
    // used in error messages, so renaming the field means changing the assignment and the label
    // together.
    target.imageView_user = finder.castView(view, R.id.edit_image_avatar, "field 'imageView_user'");
    view = finder.findRequiredView(source, R.id.edit_text_nick_name, "field 'edit_text_nick_name'");
    target.edit_text_nick_name = finder.castView(view, R.id.edit_text_nick_name, "field 'edit_text_nick_name'");
    view = finder.findRequiredView(source, R.id.edit_tag, "field 'edit_tag'");
    target.edit_tag = finder.castView(view, R.id.edit_tag, "field 'edit_tag'");
    view = finder.findRequiredView(source, R.id.edit_signature, "field 'edit_signature'");
    target.edit_signature = finder.castView(view, R.id.edit_signature, "field 'edit_signature'");
    view = finder.findRequiredView(source, R.id.edit_id, "field 'edit_id'");
    target.edit_id = finder.castView(view, R.id.edit_id, "field 'edit_id'");
    view = finder.findRequiredView(source, R.id.edit_gender, "field 'edit_gender'");
    target.edit_gender = finder.castView(view, R.id.edit_gender, "field 'edit_gender'");
    view = finder.findRequiredView(source, R.id.user_info_phone, "field 'user_info_phone'");
    target.user_info_phone = finder.castView(view, R.id.user_info_phone, "field 'user_info_phone'");
    view = finder.findRequiredView(source, R.id.edit_user_logout, "field 'edit_user_logout'");
    target.edit_user_logout = finder.castView(view, R.id.edit_user_logout, "field 'edit_user_logout'");
  }

  /**
   * Clears the base toolbar and logo fields through super.reset before nulling the fields bound
   * here.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.imageView_user = null;
    target.edit_text_nick_name = null;
    target.edit_tag = null;
    target.edit_signature = null;
    target.edit_id = null;
    target.edit_gender = null;
    target.user_info_phone = null;
    target.edit_user_logout = null;
  }
}
