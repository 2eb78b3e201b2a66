/*
 * Binds the row views of a knowledge-center list item into a DocListAdapter.ViewHolder and later
 * releases them. The constructor looks up each of the seven views by id in the row and stores it
 * in the matching holder field. unbind then drops the holder reference and nulls every field.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocListAdapter.ViewHolder target;

  /**
   * The source row must contain all seven ids with the stated types, because
   * findRequiredViewAsType throws instead of returning null when a view is missing.
   */
  public DocListAdapter$ViewHolder_ViewBinding(DocListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.tv_cr_date, "field 'txtDate'", CustomTextView.class);
    target.txtDocTitle = Utils.findRequiredViewAsType(source, R.id.txt_doc_title, "field 'txtDocTitle'", CustomTextView.class);
    target.txtViewAttachment = Utils.findRequiredViewAsType(source, R.id.txt_view_attachment, "field 'txtViewAttachment'", CustomTextView.class);
    target.txtStartTest = Utils.findRequiredViewAsType(source, R.id.txt_start_test, "field 'txtStartTest'", CustomTextView.class);
    target.txtViewScore = Utils.findRequiredViewAsType(source, R.id.txt_view_score, "field 'txtViewScore'", CustomTextView.class);
    target.llQuiz = Utils.findRequiredViewAsType(source, R.id.ll_quiz, "field 'llQuiz'", LinearLayout.class);
    target.txtViewDocReport = Utils.findRequiredViewAsType(source, R.id.txt_view_doc_report, "field 'txtViewDocReport'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    DocListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call on the same binding throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtDocTitle = null;
    target.txtViewAttachment = null;
    target.txtStartTest = null;
    target.txtViewScore = null;
    target.llQuiz = null;
    target.txtViewDocReport = null;
  }
}
