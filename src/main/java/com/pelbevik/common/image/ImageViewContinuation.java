/*
 * Second step of showing a flagged local image in an ImageView. It receives the path produced by
 * the preceding task. An empty path shows the error resource. Otherwise it builds a Picasso file
 * request and hands it to PicassoHelper.applyRequest with the stored sizing, placeholder, error
 * and transformation settings.
 */
package com.pelbevik.common.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

final class ImageViewContinuation implements Continuation<String, Object> {

  final ImageView view;
  final Context context;
  final int errorResId;
  final int placeholderResId;
  final int width;
  final int height;
  final Transformation transformation;

  /**
   * The argument order is view, error id, context, placeholder id, which differs from
   * applyRequest's order, so callers must match it: two swapped int ids still compile.
   */
  ImageViewContinuation(
          ImageView view,
          int errorResId,
          Context context,
          int placeholderResId,
          int width,
          int height,
          Transformation transformation) {
    this.view = view;
    this.errorResId = errorResId;
    this.context = context;
    this.placeholderResId = placeholderResId;
    this.width = width;
    this.height = height;
    this.transformation = transformation;
  }

  @Override
  public Object then(Task<String> task) throws Exception {
    String path = task.getResult();
    if (TextUtils.isEmpty(path)) {
      view.setImageResource(errorResId);
    } else {
      RequestCreator requestCreator = Picasso.with(context).load(new File(path));
      PicassoHelper
              .applyRequest(context, requestCreator, view, placeholderResId, errorResId, width,
                      height, transformation);
    }
    return null;
  }
}
