/*
 * Base callback for asynchronous work with start, finish, error, success and progress hooks that
 * do nothing until a subclass overrides them; isRunInUI keeps the flag passed to the constructor.
 */
package com.pelbevik.common.callback;

@SuppressWarnings("unused")
public class AsyncCallback<T> {

  /*是否执行在主线程上，如果想要，请在构造方法传递true*/
  private boolean isRunInUI = false;

  public AsyncCallback(boolean isRunInUI) {
    this.isRunInUI = isRunInUI;
  }

  public boolean isRunInUI() {
    return this.isRunInUI;
  }

  public void onPreExecute() {

  }

  public void onPostExecute() {

  }

  public void onError(String msg) {

  }

  public void onSucceed(T t) {

  }

  public void onProgress(int progress) {

  }
}
