/*
 * Binds the view fields of IndexActivity to the views in its layout, and clears them again. inject
 * lets the BaseActivity binder fill the inherited fields first. It then looks up each view by
 * resource id in source and casts it to the type of the matching field. reset nulls the same
 * fields after the superclass reset. Both methods must name the same fields, so that every
 * reference set in inject is dropped in reset.
 */
package hi.gg.higg.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import hi.gg.higg.R;

/**
 * Generic over T so one binder serves IndexActivity and any subclass, assigning the
 * package-visible fields directly.
 */
public class IndexActivity$$ViewInjector<T extends hi.gg.higg.ui.activity.IndexActivity> extends hi.gg.higg.ui.activity.BaseActivity$$ViewInjector<T>  {

  /**
   * source is the object the views are looked up in, and finder carries out the lookup. The quoted
   * field descriptions appear only in the error raised when a lookup or cast fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's fields.
    super.inject(finder, target, source);

    View view;
    // findRequiredView never hands back null. If the id is missing from the layout, ButterKnife
    // raises an exception that names the field, and injection stops at that view.
    view = finder.findRequiredView(source, R.id.back_index, "field 'back'");
    // castView converts to the type of the field being assigned. A view of another class, such as
    // a TextView bound to an EditText field, fails here with the same description.
    target.back = finder.castView(view, R.id.back_index, "field 'back'");
    view = finder.findRequiredView(source, R.id.back_login, "field 'back_login'");
    target.back_login = finder.castView(view, R.id.back_login, "field 'back_login'");
    // The field name differs from the id here (back_name against back_nickname). Renaming either
    // one means changing the lookup, the cast and the description together.
    view = finder.findRequiredView(source, R.id.back_nickname, "field 'back_name'");
    target.back_name = finder.castView(view, R.id.back_nickname, "field 'back_name'");
    view = finder.findRequiredView(source, R.id.back_language, "field 'back_language'");
    target.back_language = finder.castView(view, R.id.back_language, "field 'back_language'");
    view = finder.findRequiredView(source, R.id.index_regist_login, "field 'index_regist_login'");
    target.index_regist_login = finder.castView(view, R.id.index_regist_login, "field 'index_regist_login'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'login_button'");
    target.login_button = finder.castView(view, R.id.login_button, "field 'login_button'");
    view = finder.findRequiredView(source, R.id.index_login, "field 'index_login'");
    target.index_login = finder.castView(view, R.id.index_login, "field 'index_login'");
    view = finder.findRequiredView(source, R.id.submit_mail, "field 'submit_mail'");
    target.submit_mail = finder.castView(view, R.id.submit_mail, "field 'submit_mail'");
    view = finder.findRequiredView(source, R.id.submit_password, "field 'submit_password'");
    target.submit_password = finder.castView(view, R.id.submit_password, "field 'submit_password'");
    view = finder.findRequiredView(source, R.id.invitationcodeview, "field 'invitationcodeview'");
    target.invitationcodeview = finder.castView(view, R.id.invitationcodeview, "field 'invitationcodeview'");
    view = finder.findRequiredView(source, R.id.index_nickname, "field 'index_nickname'");
    target.index_nickname = finder.castView(view, R.id.index_nickname, "field 'index_nickname'");
    view = finder.findRequiredView(source, R.id.edit_nick_name, "field 'edit_nick_name'");
    target.edit_nick_name = finder.castView(view, R.id.edit_nick_name, "field 'edit_nick_name'");
    view = finder.findRequiredView(source, R.id.index_language, "field 'index_language'");
    target.index_language = finder.castView(view, R.id.index_language, "field 'index_language'");
    // The root layout is bound as index. IndexActivity passes this field to its font helper.
    view = finder.findRequiredView(source, R.id.activity_index, "field 'index'");
    target.index = finder.castView(view, R.id.activity_index, "field 'index'");
    view = finder.findRequiredView(source, R.id.index_regist, "field 'index_regist'");
    target.index_regist = finder.castView(view, R.id.index_regist, "field 'index_regist'");
    view = finder.findRequiredView(source, R.id.back_register, "field 'back_register'");
    target.back_register = finder.castView(view, R.id.back_register, "field 'back_register'");
    view = finder.findRequiredView(source, R.id.submit_mail_regist, "field 'submit_mail_regist'");
    target.submit_mail_regist = finder.castView(view, R.id.submit_mail_regist, "field 'submit_mail_regist'");
    view = finder.findRequiredView(source, R.id.go_submit_regist, "field 'go_submit_regist'");
    target.go_submit_regist = finder.castView(view, R.id.go_submit_regist, "field 'go_submit_regist'");
    view = finder.findRequiredView(source, R.id.submit_password_regist, "field 'submit_password_regist'");
    target.submit_password_regist = finder.castView(view, R.id.submit_password_regist, "field 'submit_password_regist'");
  }

  /**
   * Run when the bindings are torn down, so the activity stops holding references to its views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.back = null;
    target.back_login = null;
    target.back_name = null;
    target.back_language = null;
    target.index_regist_login = null;
    target.login_button = null;
    target.index_login = null;
    target.submit_mail = null;
    target.submit_password = null;
    target.invitationcodeview = null;
    target.index_nickname = null;
    target.edit_nick_name = null;
    target.index_language = null;
    target.index = null;
    target.index_regist = null;
    target.back_register = null;
    target.submit_mail_regist = null;
    target.go_submit_regist = null;
    target.submit_password_regist = null;
  }
}
