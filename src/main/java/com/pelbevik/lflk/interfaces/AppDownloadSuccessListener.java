/*
 * Callback with no arguments for a successful app download.
 */
package com.pelbevik.lflk.interfaces;

public interface AppDownloadSuccessListener {
    void downloadSuccess();
}
