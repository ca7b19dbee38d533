/*
 * Binds the views of an EditTagActivity to its fields and later releases them. inject runs the
 * base class binding first. It then looks up forty-three tag buttons, three slot buttons, a count
 * label, a submit button and a frame by resource id in the given source, casting each one to its
 * field type before assigning it. reset lets the base class clear its own fields first, then sets
 * every field bound here back to null. The two methods must stay in step: each field assigned in
 * inject is cleared in reset.
 */
package hi.gg.higg.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hi.gg.higg.R;

/**
 * The type parameter lets one binder serve EditTagActivity or any subclass of it. Extending the
 * BaseActivity binder chains the base class's own view fields into the same pass.
 */
public class EditTagActivity$$ViewInjector<T extends hi.gg.higg.ui.activity.EditTagActivity> extends hi.gg.higg.ui.activity.BaseActivity$$ViewInjector<T> {
  /**
   * source is what the Finder searches for views; target receives the results. Lookups run in a
   * fixed order, so the first missing or mistyped view stops the method and leaves the later
   * fields unassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs before the local bindings, so inherited fields are already set even if a lookup below
    // fails.
    super.inject(finder, target, source);

    // One scratch variable is reused for every lookup; only the cast result is stored on the
    // target.
    View view;
    // The quoted text is the description used in the error raised when no view with this id
    // exists, so it names the field to look for in the layout.
    view = (View) finder.findRequiredView(source, R.id.tag_1, "field 'tag_1'");
    // castView checks the found view against the field type. A layout element that is not a Button
    // fails here rather than later inside the activity.
    target.tag_1 = (Button) finder.castView(view, R.id.tag_1, "field 'tag_1'");
    view = (View) finder.findRequiredView(source, R.id.tag_2, "field 'tag_2'");
    target.tag_2 = (Button) finder.castView(view, R.id.tag_2, "field 'tag_2'");
    view = (View) finder.findRequiredView(source, R.id.tag_3, "field 'tag_3'");
    target.tag_3 = (Button) finder.castView(view, R.id.tag_3, "field 'tag_3'");
    view = (View) finder.findRequiredView(source, R.id.tag_4, "field 'tag_4'");
    target.tag_4 = (Button) finder.castView(view, R.id.tag_4, "field 'tag_4'");
    view = (View) finder.findRequiredView(source, R.id.tag_5, "field 'tag_5'");
    target.tag_5 = (Button) finder.castView(view, R.id.tag_5, "field 'tag_5'");
    view = (View) finder.findRequiredView(source, R.id.tag_6, "field 'tag_6'");
    target.tag_6 = (Button) finder.castView(view, R.id.tag_6, "field 'tag_6'");
    view = (View) finder.findRequiredView(source, R.id.tag_7, "field 'tag_7'");
    target.tag_7 = (Button) finder.castView(view, R.id.tag_7, "field 'tag_7'");
    view = (View) finder.findRequiredView(source, R.id.tag_8, "field 'tag_8'");
    target.tag_8 = (Button) finder.castView(view, R.id.tag_8, "field 'tag_8'");
    view = (View) finder.findRequiredView(source, R.id.tag_9, "field 'tag_9'");
    target.tag_9 = (Button) finder.castView(view, R.id.tag_9, "field 'tag_9'");
    view = (View) finder.findRequiredView(source, R.id.tag_10, "field 'tag_10'");
    target.tag_10 = (Button) finder.castView(view, R.id.tag_10, "field 'tag_10'");
    view = (View) finder.findRequiredView(source, R.id.tag_11, "field 'tag_11'");
    target.tag_11 = (Button) finder.castView(view, R.id.tag_11, "field 'tag_11'");
    view = (View) finder.findRequiredView(source, R.id.tag_12, "field 'tag_12'");
    target.tag_12 = (Button) finder.castView(view, R.id.tag_12, "field 'tag_12'");
    view = (View) finder.findRequiredView(source, R.id.tag_13, "field 'tag_13'");
    target.tag_13 = (Button) finder.castView(view, R.id.tag_13, "field 'tag_13'");
    view = (View) finder.findRequiredView(source, R.id.tag_14, "field 'tag_14'");
    target.tag_14 = (Button) finder.castView(view, R.id.tag_14, "field 'tag_14'");
    view = (View) finder.findRequiredView(source, R.id.tag_15, "field 'tag_15'");
    target.tag_15 = (Button) finder.castView(view, R.id.tag_15, "field 'tag_15'");
    view = (View) finder.findRequiredView(source, R.id.tag_16, "field 'tag_16'");
    target.tag_16 = (Button) finder.castView(view, R.id.tag_16, "field 'tag_16'");
    view = (View) finder.findRequiredView(source, R.id.tag_17, "field 'tag_17'");
    target.tag_17 = (Button) finder.castView(view, R.id.tag_17, "field 'tag_17'");
    view = (View) finder.findRequiredView(source, R.id.tag_18, "field 'tag_18'");
    target.tag_18 = (Button) finder.castView(view, R.id.tag_18, "field 'tag_18'");
    view = (View) finder.findRequiredView(source, R.id.tag_19, "field 'tag_19'");
    target.tag_19 = (Button) finder.castView(view, R.id.tag_19, "field 'tag_19'");
    view = (View) finder.findRequiredView(source, R.id.tag_20, "field 'tag_20'");
    target.tag_20 = (Button) finder.castView(view, R.id.tag_20, "field 'tag_20'");
    view = (View) finder.findRequiredView(source, R.id.tag_21, "field 'tag_21'");
    target.tag_21 = (Button) finder.castView(view, R.id.tag_21, "field 'tag_21'");
    view = (View) finder.findRequiredView(source, R.id.tag_22, "field 'tag_22'");
    target.tag_22 = (Button) finder.castView(view, R.id.tag_22, "field 'tag_22'");
    view = (View) finder.findRequiredView(source, R.id.tag_23, "field 'tag_23'");
    target.tag_23 = (Button) finder.castView(view, R.id.tag_23, "field 'tag_23'");
    view = (View) finder.findRequiredView(source, R.id.tag_24, "field 'tag_24'");
    target.tag_24 = (Button) finder.castView(view, R.id.tag_24, "field 'tag_24'");
    view = (View) finder.findRequiredView(source, R.id.tag_25, "field 'tag_25'");
    target.tag_25 = (Button) finder.castView(view, R.id.tag_25, "field 'tag_25'");
    view = (View) finder.findRequiredView(source, R.id.tag_26, "field 'tag_26'");
    target.tag_26 = (Button) finder.castView(view, R.id.tag_26, "field 'tag_26'");
    view = (View) finder.findRequiredView(source, R.id.tag_27, "field 'tag_27'");
    target.tag_27 = (Button) finder.castView(view, R.id.tag_27, "field 'tag_27'");
    view = (View) finder.findRequiredView(source, R.id.tag_28, "field 'tag_28'");
    target.tag_28 = (Button) finder.castView(view, R.id.tag_28, "field 'tag_28'");
    view = (View) finder.findRequiredView(source, R.id.tag_29, "field 'tag_29'");
    target.tag_29 = (Button) finder.castView(view, R.id.tag_29, "field 'tag_29'");
    view = (View) finder.findRequiredView(source, R.id.tag_30, "field 'tag_30'");
    target.tag_30 = (Button) finder.castView(view, R.id.tag_30, "field 'tag_30'");
    view = (View) finder.findRequiredView(source, R.id.tag_31, "field 'tag_31'");
    target.tag_31 = (Button) finder.castView(view, R.id.tag_31, "field 'tag_31'");
    view = (View) finder.findRequiredView(source, R.id.tag_32, "field 'tag_32'");
    target.tag_32 = (Button) finder.castView(view, R.id.tag_32, "field 'tag_32'");
    view = (View) finder.findRequiredView(source, R.id.tag_33, "field 'tag_33'");
    target.tag_33 = (Button) finder.castView(view, R.id.tag_33, "field 'tag_33'");
    view = (View) finder.findRequiredView(source, R.id.tag_34, "field 'tag_34'");
    target.tag_34 = (Button) finder.castView(view, R.id.tag_34, "field 'tag_34'");
    view = (View) finder.findRequiredView(source, R.id.tag_35, "field 'tag_35'");
    target.tag_35 = (Button) finder.castView(view, R.id.tag_35, "field 'tag_35'");
    view = (View) finder.findRequiredView(source, R.id.tag_36, "field 'tag_36'");
    target.tag_36 = (Button) finder.castView(view, R.id.tag_36, "field 'tag_36'");
    view = (View) finder.findRequiredView(source, R.id.tag_37, "field 'tag_37'");
    target.tag_37 = (Button) finder.castView(view, R.id.tag_37, "field 'tag_37'");
    view = (View) finder.findRequiredView(source, R.id.tag_38, "field 'tag_38'");
    target.tag_38 = (Button) finder.castView(view, R.id.tag_38, "field 'tag_38'");
    view = (View) finder.findRequiredView(source, R.id.tag_39, "field 'tag_39'");
    target.tag_39 = (Button) finder.castView(view, R.id.tag_39, "field 'tag_39'");
    view = (View) finder.findRequiredView(source, R.id.tag_40, "field 'tag_40'");
    target.tag_40 = (Button) finder.castView(view, R.id.tag_40, "field 'tag_40'");
    view = (View) finder.findRequiredView(source, R.id.tag_41, "field 'tag_41'");
    target.tag_41 = (Button) finder.castView(view, R.id.tag_41, "field 'tag_41'");
    view = (View) finder.findRequiredView(source, R.id.tag_42, "field 'tag_42'");
    target.tag_42 = (Button) finder.castView(view, R.id.tag_42, "field 'tag_42'");
    view = (View) finder.findRequiredView(source, R.id.tag_43, "field 'tag_43'");
    target.tag_43 = (Button) finder.castView(view, R.id.tag_43, "field 'tag_43'");
    // The three slot buttons are bound as Buttons too; the activity writes the chosen tag texts
    // into them.
    view = (View) finder.findRequiredView(source, R.id.edit_tag_1, "field 'edit_tag_1'");
    target.edit_tag_1 = (Button) finder.castView(view, R.id.edit_tag_1, "field 'edit_tag_1'");
    view = (View) finder.findRequiredView(source, R.id.edit_tag_2, "field 'edit_tag_2'");
    target.edit_tag_2 = (Button) finder.castView(view, R.id.edit_tag_2, "field 'edit_tag_2'");
    view = (View) finder.findRequiredView(source, R.id.edit_tag_3, "field 'edit_tag_3'");
    target.edit_tag_3 = (Button) finder.castView(view, R.id.edit_tag_3, "field 'edit_tag_3'");
    // The count label is the only TextView among these bindings.
    view = (View) finder.findRequiredView(source, R.id.tag_quantity, "field 'tag_quantity'");
    target.tag_quantity = (TextView) finder.castView(view, R.id.tag_quantity, "field 'tag_quantity'");
    view = (View) finder.findRequiredView(source, R.id.put_tag, "field 'put_tag'");
    target.put_tag = (Button) finder.castView(view, R.id.put_tag, "field 'put_tag'");
    // The container is bound as a FrameLayout, the type the activity passes to its font routine.
    view = (View) finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = (FrameLayout) finder.castView(view, R.id.tag, "field 'tag'");
  }

  /**
   * Mirrors inject, dropping the view references held in the target's fields once the views are no
   * longer needed.
   */
  @Override public void reset(T target) {
    super.reset(target);

    // Tag button fields are nulled in the same order they were bound. Any field added to inject
    // needs a matching line here.
    target.tag_1 = null;
    target.tag_2 = null;
    target.tag_3 = null;
    target.tag_4 = null;
    target.tag_5 = null;
    target.tag_6 = null;
    target.tag_7 = null;
    target.tag_8 = null;
    target.tag_9 = null;
    target.tag_10 = null;
    target.tag_11 = null;
    target.tag_12 = null;
    target.tag_13 = null;
    target.tag_14 = null;
    target.tag_15 = null;
    target.tag_16 = null;
    target.tag_17 = null;
    target.tag_18 = null;
    target.tag_19 = null;
    target.tag_20 = null;
    target.tag_21 = null;
    target.tag_22 = null;
    target.tag_23 = null;
    target.tag_24 = null;
    target.tag_25 = null;
    target.tag_26 = null;
    target.tag_27 = null;
    target.tag_28 = null;
    target.tag_29 = null;
    target.tag_30 = null;
    target.tag_31 = null;
    target.tag_32 = null;
    target.tag_33 = null;
    target.tag_34 = null;
    target.tag_35 = null;
    target.tag_36 = null;
    target.tag_37 = null;
    target.tag_38 = null;
    target.tag_39 = null;
    target.tag_40 = null;
    target.tag_41 = null;
    target.tag_42 = null;
    target.tag_43 = null;
    // Slot buttons, count label, submit button and frame follow, matching the tail of inject.
    target.edit_tag_1 = null;
    target.edit_tag_2 = null;
    target.edit_tag_3 = null;
    target.tag_quantity = null;
    target.put_tag = null;
    target.tag = null;
  }
}
