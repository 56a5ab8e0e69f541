// Stand-in for GSYVideoPlayer's PlayerFactory (not served): keeps the engine class chosen.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        // The class is only stored and no engine is made from it, unlike the library's
        // PlayerFactory, which creates its player manager from it.
        playManager = manager;
    }
}
