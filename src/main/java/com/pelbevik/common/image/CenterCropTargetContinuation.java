/*
 * Second step of loading a flagged local image into a Picasso Target with centre cropping: it
 * receives the resolved file path from the preceding task and starts the load, or reports failure
 * to the target when no path came back.
 */
package com.pelbevik.common.image;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

final class CenterCropTargetContinuation implements Continuation<String, Object> {

  final Target target;
  final Context context;
  final int width;
  final int height;

  CenterCropTargetContinuation(Target target, Context context, int width, int height) {
    this.target = target;
    this.context = context;
    this.width = width;
    this.height = height;
  }

  @Override
  public Object then(Task<String> task) throws Exception {
    String path = task.getResult();
    if (TextUtils.isEmpty(path)) {
      target.onBitmapFailed(null);
    } else {
      // Tagging with the context lets PicassoHelper's pause, resume and cancelRequests act on this
      // load as well.
      Picasso.with(context)
              .load(new File(path))
              .resize(width, height)
              .centerCrop()
              .tag(context)
              .into(target);
    }
    return null;
  }
}
