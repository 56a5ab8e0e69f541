/*
 * Callback that receives a begin and end integer pair for an update.
 */
package com.pelbevik.lflk.interfaces;

/**
 * 更新begin end
 */
public interface OnUpdateListener {
    void update(int begin, int end);
}
