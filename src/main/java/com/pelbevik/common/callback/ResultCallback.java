/*
 * Single-method callback that receives one result value of type T.
 */
package com.pelbevik.common.callback;

public interface ResultCallback<T> {

  void onResult(T t);
}
