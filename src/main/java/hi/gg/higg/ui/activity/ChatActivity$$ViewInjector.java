/*
 * Binds the chat screen's views to ChatActivity's fields and clears them again. inject first lets
 * the BaseActivity binder set its own fields, then looks up each of twenty layout ids in the
 * source and stores the view in the matching field, cast to TextView, LinearLayout or ImageView.
 * reset runs the base reset first and then sets the same twenty fields to null. inject needs every
 * one of those ids in the inflated layout, while reset reads no views at all.
 */
package hi.gg.higg.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hi.gg.higg.R;

/**
 * The type bound lets any ChatActivity subclass reuse this binding. Extending the BaseActivity
 * binder means one inject call fills both the inherited fields and the ones added here.
 */
public class ChatActivity$$ViewInjector<T extends ChatActivity>
  extends BaseActivity$$ViewInjector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // The base binder runs first so the inherited fields are set before ChatActivity's own.
    // Without this call the BaseActivity fields would stay null.
    super.inject(finder, target, source);
    // Each pair works the same way. findRequiredView fails when the id is absent from source, and
    // castView fails when the view is not of the field's type. The quoted text names the field in
    // that failure message.
    View view = (View)finder.findRequiredView(source, R.id.chat_othernickname, "field 'chat_othernickname'");
    target.chat_othernickname = ((TextView)finder.castView(view, R.id.chat_othernickname, "field 'chat_othernickname'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_tag_view_1, "field 'chat_other_tag_view_1'");
    target.chat_other_tag_view_1 = ((LinearLayout)finder.castView(view, R.id.chat_other_tag_view_1, "field 'chat_other_tag_view_1'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_tag_1, "field 'chat_other_tag_1'");
    target.chat_other_tag_1 = ((TextView)finder.castView(view, R.id.chat_other_tag_1, "field 'chat_other_tag_1'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_tag_view_2, "field 'chat_other_tag_view_2'");
    target.chat_other_tag_view_2 = ((LinearLayout)finder.castView(view, R.id.chat_other_tag_view_2, "field 'chat_other_tag_view_2'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_tag_2, "field 'chat_other_tag_2'");
    target.chat_other_tag_2 = ((TextView)finder.castView(view, R.id.chat_other_tag_2, "field 'chat_other_tag_2'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_tag_view_3, "field 'chat_other_tag_view_3'");
    target.chat_other_tag_view_3 = ((LinearLayout)finder.castView(view, R.id.chat_other_tag_view_3, "field 'chat_other_tag_view_3'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_tag_3, "field 'chat_other_tag_3'");
    target.chat_other_tag_3 = ((TextView)finder.castView(view, R.id.chat_other_tag_3, "field 'chat_other_tag_3'"));
    view = (View)finder.findRequiredView(source, R.id.chat_close_view, "field 'chat_close_view'");
    target.chat_close_view = ((LinearLayout)finder.castView(view, R.id.chat_close_view, "field 'chat_close_view'"));
    view = (View)finder.findRequiredView(source, R.id.vgLoadingTag, "field 'vgLoadingTag'");
    target.vgLoadingTag = ((LinearLayout)finder.castView(view, R.id.vgLoadingTag, "field 'vgLoadingTag'"));
    view = (View)finder.findRequiredView(source, R.id.tvLoadingTag1, "field 'tvLoadingTag1'");
    target.tvLoadingTag1 = ((TextView)finder.castView(view, R.id.tvLoadingTag1, "field 'tvLoadingTag1'"));
    view = (View)finder.findRequiredView(source, R.id.tvLoadingTag2, "field 'tvLoadingTag2'");
    target.tvLoadingTag2 = ((TextView)finder.castView(view, R.id.tvLoadingTag2, "field 'tvLoadingTag2'"));
    view = (View)finder.findRequiredView(source, R.id.chat_signature, "field 'chat_signature'");
    target.chat_signature = ((TextView)finder.castView(view, R.id.chat_signature, "field 'chat_signature'"));
    view = (View)finder.findRequiredView(source, R.id.language_chat, "field 'language_chat'");
    target.language_chat = ((ImageView)finder.castView(view, R.id.language_chat, "field 'language_chat'"));
    view = (View)finder.findRequiredView(source, R.id.chat_flowerCount, "field 'chat_flowerCount'");
    target.chat_flowerCount = ((TextView)finder.castView(view, R.id.chat_flowerCount, "field 'chat_flowerCount'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_info, "field 'chat_other_info'");
    target.chat_other_info = ((LinearLayout)finder.castView(view, R.id.chat_other_info, "field 'chat_other_info'"));
    view = (View)finder.findRequiredView(source, R.id.chat_other_nickname_1, "field 'chat_other_nickname_1'");
    target.chat_other_nickname_1 = ((TextView)finder.castView(view, R.id.chat_other_nickname_1, "field 'chat_other_nickname_1'"));
    view = (View)finder.findRequiredView(source, R.id.chat_report_1, "field 'chat_report_1'");
    target.chat_report_1 = ((LinearLayout)finder.castView(view, R.id.chat_report_1, "field 'chat_report_1'"));
    // This is the one pair whose id and field name differ: the id praisenumber fills the field
    // praise_number_view.
    view = (View)finder.findRequiredView(source, R.id.praisenumber, "field 'praise_number_view'");
    target.praise_number_view = ((TextView)finder.castView(view, R.id.praisenumber, "field 'praise_number_view'"));
    view = (View)finder.findRequiredView(source, R.id.blur_on, "field 'blur_on'");
    target.blur_on = ((TextView)finder.castView(view, R.id.blur_on, "field 'blur_on'"));
    view = (View)finder.findRequiredView(source, R.id.blur_off, "field 'blur_off'");
    target.blur_off = ((TextView)finder.castView(view, R.id.blur_off, "field 'blur_off'"));
  }
  
  @Override
  public void reset(T target)
  {
    // Base fields are cleared first. The nulls below drop every view bound by inject, so the
    // activity holds no view references after unbinding.
    super.reset(target);
    target.chat_othernickname = null;
    target.chat_other_tag_view_1 = null;
    target.chat_other_tag_1 = null;
    target.chat_other_tag_view_2 = null;
    target.chat_other_tag_2 = null;
    target.chat_other_tag_view_3 = null;
    target.chat_other_tag_3 = null;
    target.chat_close_view = null;
    target.vgLoadingTag = null;
    target.tvLoadingTag1 = null;
    target.tvLoadingTag2 = null;
    target.chat_signature = null;
    target.language_chat = null;
    target.chat_flowerCount = null;
    target.chat_other_info = null;
    target.chat_other_nickname_1 = null;
    target.chat_report_1 = null;
    target.praise_number_view = null;
    target.blur_on = null;
    target.blur_off = null;
  }
}
