/*
 * Background step that swaps a local path for the result of VideoThumbnails.getVideoThumbnailPath
 * in PathUtils' thumbnail directory; loadCroppedIntoTarget pairs it with
 * CenterCropTargetContinuation.
 */
package com.pelbevik.common.image;

import com.pelbevik.common.util.PathUtils;
import com.pelbevik.common.util.VideoThumbnails;

import java.util.concurrent.Callable;

final class ExpandPathCallable implements Callable<String> {

  final String path;

  ExpandPathCallable(String path) {
    this.path = path;
  }

  @Override
  public String call() throws Exception {
    return VideoThumbnails.getVideoThumbnailPath(path, PathUtils.getThumbnailDir());
  }
}
