/*
 * Single callback with no arguments that notifies the implementer of an exit.
 */
package com.pelbevik.lflk.interfaces;

public interface OnExitListener {
    void onExit();
}
