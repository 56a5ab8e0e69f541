// Stand-in for GSYVideoPlayer's player engine class (not served; the app names it by its
// obfuscated name c_2 and only hands it to PlayerFactory). Plays nothing.
package com.shuyu.gsyvideoplayer.e;

public class c_2 {
}
