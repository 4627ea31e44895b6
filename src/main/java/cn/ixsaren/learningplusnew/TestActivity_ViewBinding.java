/*
 * Binds the four view fields of TestActivity to views looked up by id in a source view, and clears
 * them again in unbind. A lookup fails at binding time if a required id is missing or the view has
 * the wrong type, so the fields are not left null silently.
 */
package cn.ixsaren.learningplusnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.seekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'seekbarProgress'", SeekBar.class);
    target.btCanSeek = Utils.findRequiredViewAsType(source, R.id.bt_can_seek, "field 'btCanSeek'", Button.class);
    target.btCanNotSeek = Utils.findRequiredViewAsType(source, R.id.bt_can_not_seek, "field 'btCanNotSeek'", Button.class);
    target.btSeekAdd = Utils.findRequiredViewAsType(source, R.id.bt_seek_add, "field 'btSeekAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seekbarProgress = null;
    target.btCanSeek = null;
    target.btCanNotSeek = null;
    target.btSeekAdd = null;

    // Dropping the reference lets the activity be garbage-collected and marks this binding as
    // already cleared.
    this.target = null;
  }
}
