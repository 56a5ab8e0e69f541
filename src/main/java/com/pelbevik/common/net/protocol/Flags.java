/*
 * Integer bit flags; FLAG_A equals FLAG_E and FLAG_D equals FLAG_F, so bit tests cannot tell those
 * pairs apart.
 */
package com.pelbevik.common.net.protocol;

public interface Flags {
    int FLAG_A = 0x04;

    int FLAG_B = 0x01;  
    int FLAG_C = 0x02;
    int FLAG_D = 0x08;
    int FLAG_E = 0x04;
    int FLAG_F = 0x08;
    
    int FLAG_G = 0x400;
}
