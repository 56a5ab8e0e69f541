/*
 * Second step of loading a flagged local image into a Picasso Target, scaled to fit within given
 * bounds. It takes the resolved path from the preceding task and reports failure to the target
 * when that path is empty. Otherwise it loads the file with the same sizing rules as
 * loadInsideIntoTarget.
 */
package com.pelbevik.common.image;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.pelbevik.common.util.DensityUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

final class ResizeTargetContinuation implements Continuation<String, Object> {

  final Target target;
  final Context context;
  final int width;
  final int height;

  ResizeTargetContinuation(Target target, Context context, int width, int height) {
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
      // A non-positive width or height becomes a 1000 dp bound, and onlyScaleDown leaves images
      // smaller than the bounds at their own size.
      Picasso.with(context)
              .load(new File(path))
              .resize(width <= 0 ? DensityUtil.dpToPx(1000.0F) : width,
                      height <= 0 ? DensityUtil.dpToPx(1000.0F) : height)
              .centerInside()
              .onlyScaleDown()
              .tag(context)
              .into(target);
    }
    return null;
  }
}
