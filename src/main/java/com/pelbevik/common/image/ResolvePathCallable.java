/*
 * Background step that swaps a local path for the result of VideoThumbnails.getVideoThumbnailPath
 * in PathUtils' thumbnail directory; loadInsideIntoTarget pairs it with ResizeTargetContinuation.
 */
package com.pelbevik.common.image;

import com.pelbevik.common.util.PathUtils;
import com.pelbevik.common.util.VideoThumbnails;

import java.util.concurrent.Callable;

final class ResolvePathCallable implements Callable<String> {

  final String path;

  ResolvePathCallable(String path) {
    this.path = path;
  }

  @Override
  public String call() throws Exception {
    return VideoThumbnails.getVideoThumbnailPath(path, PathUtils.getThumbnailDir());
  }
}
