/*
 * Binds the views of UserIndexActivity's layout to its fields and later clears those fields.
 * inject first lets the BaseActivity binder fill the inherited fields. It then looks up each id in
 * source through the finder, requires the view to exist, and casts it to the declared type of the
 * matching field. reset runs the parent reset and then sets every field bound here back to null.
 */
package hi.gg.higg.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import hi.gg.higg.R;

/**
 * The type parameter lets this binder serve UserIndexActivity and any subclass of it. Extending
 * the BaseActivity binder makes each inject and reset call pass through the parent class first.
 */
public class UserIndexActivity$$ViewInjector<T extends hi.gg.higg.ui.activity.UserIndexActivity> extends BaseActivity$$ViewInjector<T> {
  /**
   * source is the object the views are searched in, and finder decides how that search is done.
   * The quoted descriptions are used only in the error that findRequiredView or castView raises
   * when a view is missing or has the wrong type, and they name the target field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound before any field of this class, so a missing parent view stops
    // binding before these assignments run.
    super.inject(finder, target, source);

    // A single local is reused for every lookup, and each pair of lines that follows finds one
    // view and then casts it.
    View view;
    // findRequiredView fails instead of returning null, so every id in this list has to exist in
    // the layout that is current when inject runs.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.button_match, "field 'buttonMatch'");
    target.buttonMatch = finder.castView(view, R.id.button_match, "field 'buttonMatch'");
    view = finder.findRequiredView(source, R.id.layout_match, "field 'layout_match'");
    target.layout_match = finder.castView(view, R.id.layout_match, "field 'layout_match'");
    view = finder.findRequiredView(source, R.id.imageView_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.imageView_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.user_info_tag_1, "field 'user_info_tag_1'");
    target.user_info_tag_1 = finder.castView(view, R.id.user_info_tag_1, "field 'user_info_tag_1'");
    view = finder.findRequiredView(source, R.id.user_info_tag_2, "field 'user_info_tag_2'");
    target.user_info_tag_2 = finder.castView(view, R.id.user_info_tag_2, "field 'user_info_tag_2'");
    view = finder.findRequiredView(source, R.id.user_info_tag_3, "field 'user_info_tag_3'");
    target.user_info_tag_3 = finder.castView(view, R.id.user_info_tag_3, "field 'user_info_tag_3'");
    view = finder.findRequiredView(source, R.id.imread, "field 'imread'");
    target.imread = finder.castView(view, R.id.imread, "field 'imread'");
    // Ids and field names differ in several places, such as CurrentRank to currentrank and
    // WaitTime to tvWaitTime. The description string always follows the field name, never the id.
    view = finder.findRequiredView(source, R.id.CurrentRank, "field 'currentrank'");
    target.currentrank = finder.castView(view, R.id.CurrentRank, "field 'currentrank'");
    view = finder.findRequiredView(source, R.id.WaitTime, "field 'tvWaitTime'");
    target.tvWaitTime = finder.castView(view, R.id.WaitTime, "field 'tvWaitTime'");
    // castView infers the cast from the type of the assigned field. heart_1 to heart_10 are
    // LinearLayouts and heart_11 is a FrameLayout in the activity, so the layout's views must
    // match those types.
    view = finder.findRequiredView(source, R.id.heart_1, "field 'heart_1'");
    target.heart_1 = finder.castView(view, R.id.heart_1, "field 'heart_1'");
    view = finder.findRequiredView(source, R.id.heart_2, "field 'heart_2'");
    target.heart_2 = finder.castView(view, R.id.heart_2, "field 'heart_2'");
    view = finder.findRequiredView(source, R.id.heart_3, "field 'heart_3'");
    target.heart_3 = finder.castView(view, R.id.heart_3, "field 'heart_3'");
    view = finder.findRequiredView(source, R.id.heart_4, "field 'heart_4'");
    target.heart_4 = finder.castView(view, R.id.heart_4, "field 'heart_4'");
    view = finder.findRequiredView(source, R.id.heart_5, "field 'heart_5'");
    target.heart_5 = finder.castView(view, R.id.heart_5, "field 'heart_5'");
    view = finder.findRequiredView(source, R.id.heart_6, "field 'heart_6'");
    target.heart_6 = finder.castView(view, R.id.heart_6, "field 'heart_6'");
    view = finder.findRequiredView(source, R.id.heart_7, "field 'heart_7'");
    target.heart_7 = finder.castView(view, R.id.heart_7, "field 'heart_7'");
    view = finder.findRequiredView(source, R.id.heart_8, "field 'heart_8'");
    target.heart_8 = finder.castView(view, R.id.heart_8, "field 'heart_8'");
    view = finder.findRequiredView(source, R.id.heart_9, "field 'heart_9'");
    target.heart_9 = finder.castView(view, R.id.heart_9, "field 'heart_9'");
    view = finder.findRequiredView(source, R.id.heart_10, "field 'heart_10'");
    target.heart_10 = finder.castView(view, R.id.heart_10, "field 'heart_10'");
    view = finder.findRequiredView(source, R.id.heart_11, "field 'heart_11'");
    target.heart_11 = finder.castView(view, R.id.heart_11, "field 'heart_11'");
    view = finder.findRequiredView(source, R.id.heart_variable, "field 'heart_variable'");
    target.heart_variable = finder.castView(view, R.id.heart_variable, "field 'heart_variable'");
    // The id index_bg_1 is bound to the field mBackground, which the activity declares as a
    // ParallaxImageView.
    view = finder.findRequiredView(source, R.id.index_bg_1, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.index_bg_1, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.vgTopBar, "field 'vgTopBar'");
    target.vgTopBar = finder.castView(view, R.id.vgTopBar, "field 'vgTopBar'");
    // The id ToMathLayout is bound to mToMathLayout. The activity swaps this panel with
    // match_layout when a match starts and when it ends.
    view = finder.findRequiredView(source, R.id.ToMathLayout, "field 'mToMathLayout'");
    target.mToMathLayout = finder.castView(view, R.id.ToMathLayout, "field 'mToMathLayout'");
    view = finder.findRequiredView(source, R.id.match_layout, "field 'match_layout'");
    target.match_layout = finder.castView(view, R.id.match_layout, "field 'match_layout'");
    view = finder.findRequiredView(source, R.id.index_nickname_view, "field 'index_nickname_view'");
    target.index_nickname_view = finder.castView(view, R.id.index_nickname_view, "field 'index_nickname_view'");
    view = finder.findRequiredView(source, R.id.edit_index_nickname_edittext, "field 'edit_index_nickname_edittext'");
    target.edit_index_nickname_edittext = finder.castView(view, R.id.edit_index_nickname_edittext, "field 'edit_index_nickname_edittext'");
    view = finder.findRequiredView(source, R.id.edit_index_nickname_view, "field 'edit_index_nickname_view'");
    target.edit_index_nickname_view = finder.castView(view, R.id.edit_index_nickname_view, "field 'edit_index_nickname_view'");
    view = finder.findRequiredView(source, R.id.nickname_text, "field 'nickname_text'");
    target.nickname_text = finder.castView(view, R.id.nickname_text, "field 'nickname_text'");
    view = finder.findRequiredView(source, R.id.signature_view, "field 'signature_view'");
    target.signature_view = finder.castView(view, R.id.signature_view, "field 'signature_view'");
    view = finder.findRequiredView(source, R.id.signature_text_view, "field 'signature_text_view'");
    target.signature_text_view = finder.castView(view, R.id.signature_text_view, "field 'signature_text_view'");
    view = finder.findRequiredView(source, R.id.edit_signature_text, "field 'edit_signature_text'");
    target.edit_signature_text = finder.castView(view, R.id.edit_signature_text, "field 'edit_signature_text'");
    view = finder.findRequiredView(source, R.id.signature_edit_view, "field 'signature_edit_view'");
    target.signature_edit_view = finder.castView(view, R.id.signature_edit_view, "field 'signature_edit_view'");
    view = finder.findRequiredView(source, R.id.edit_signature_view, "field 'edit_signature_view'");
    target.edit_signature_view = finder.castView(view, R.id.edit_signature_view, "field 'edit_signature_view'");
    view = finder.findRequiredView(source, R.id.submit_signature, "field 'submit_signature'");
    target.submit_signature = finder.castView(view, R.id.submit_signature, "field 'submit_signature'");
    view = finder.findRequiredView(source, R.id.heart_red, "field 'heart_red'");
    target.heart_red = finder.castView(view, R.id.heart_red, "field 'heart_red'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'user_id'");
    target.user_id = finder.castView(view, R.id.user_id, "field 'user_id'");
    view = finder.findRequiredView(source, R.id.language_image, "field 'language_image'");
    target.language_image = finder.castView(view, R.id.language_image, "field 'language_image'");
    view = finder.findRequiredView(source, R.id.praisecount, "field 'praisecount'");
    target.praisecount = finder.castView(view, R.id.praisecount, "field 'praisecount'");
    view = finder.findRequiredView(source, R.id.gender_s, "field 'gender_s'");
    target.gender_s = finder.castView(view, R.id.gender_s, "field 'gender_s'");
    // waitingImage is bound last. The separate view R.id.waiting is not bound here, and the
    // activity looks it up by id each time it needs it.
    view = finder.findRequiredView(source, R.id.waitingImage, "field 'waitingImage'");
    target.waitingImage = finder.castView(view, R.id.waitingImage, "field 'waitingImage'");
  }

  /**
   * Clears exactly the fields that inject sets, after the parent reset has run. A field added to
   * inject must also be nulled here, or it keeps its view reference after reset.
   */
  @Override public void reset(T target) {
    // The parent clears its own fields first, which mirrors the order used in inject.
    super.reset(target);

    target.drawerLayout = null;
    target.buttonMatch = null;
    target.layout_match = null;
    target.ivUser = null;
    target.user_info_tag_1 = null;
    target.user_info_tag_2 = null;
    target.user_info_tag_3 = null;
    target.imread = null;
    target.currentrank = null;
    target.tvWaitTime = null;
    target.heart_1 = null;
    target.heart_2 = null;
    target.heart_3 = null;
    target.heart_4 = null;
    target.heart_5 = null;
    target.heart_6 = null;
    target.heart_7 = null;
    target.heart_8 = null;
    target.heart_9 = null;
    target.heart_10 = null;
    target.heart_11 = null;
    target.heart_variable = null;
    target.mBackground = null;
    target.vgTopBar = null;
    target.mToMathLayout = null;
    target.match_layout = null;
    target.index_nickname_view = null;
    target.edit_index_nickname_edittext = null;
    target.edit_index_nickname_view = null;
    target.nickname_text = null;
    target.signature_view = null;
    target.signature_text_view = null;
    target.edit_signature_text = null;
    target.signature_edit_view = null;
    target.edit_signature_view = null;
    target.submit_signature = null;
    target.heart_red = null;
    target.user_id = null;
    target.language_image = null;
    target.praisecount = null;
    target.gender_s = null;
    target.waitingImage = null;
  }
}
