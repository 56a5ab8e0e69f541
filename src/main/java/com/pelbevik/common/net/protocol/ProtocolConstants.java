/*
 * Holds numeric constants and dotted version strings for the protocol layer; it has no behavior.
 * The short-typed constants can be assigned to short fields and to putShort without a cast. Many
 * values repeat, for example 32 and 16, so equal values do not show that two names are related.
 * The paired names differ only by a trailing letter; nothing here ties one constant to another.
 */
package com.pelbevik.common.net.protocol;

public class ProtocolConstants {
    public static final int PROTO_A = 32;
    public static final short PROTO_Aa = 0;
    public static final int PROTO_B = 32;

    public static final short PROTO_Ba = 1;
    public static final int PROTO_C = 128;
    public static final short PROTO_Ca = 2;
    public static final int PROTO_D = 32;
    public static final short PROTO_Da = 1;
    public static final int PROTO_E = 128;
    /**
     * 900 fits in a short, whose range ends at 32767.
     */
    public static final short PROTO_Ea = 900;
    public static final int PROTO_F = 32;
    public static final short PROTO_Fa = 32;
    public static final int PROTO_G = 64;
    public static final int PROTO_H = 256;
    public static final int PROTO_I = 0;
    public static final int PROTO_J = 1;
    public static final int PROTO_K = 0;
    public static final int PROTO_L = 1;
    public static final int PROTO_M = 2;
    public static final short PROTO_N = 0;
    public static final short PROTO_O = 1;
    public static final int PROTO_P = 10;
    public static final int PROTO_Q = 100;
    public static final int PROTO_R = 12;
    public static final int PROTO_S = 10;
    public static final int PROTO_T = 128;
    public static final int PROTO_U = 64;
    public static final int PROTO_V = 10;
    public static final int PROTO_W = 900;
    public static final int PROTO_X = 150;
    public static final int PROTO_Y = 200;
    public static final int PROTO_Z = 1;
    public static final int PROTO_a = 1;

    public static final int PROTO_aa = 0;
    public static final int PROTO_b = 2;
    public static final int PROTO_ba = 2;
    public static final int PROTO_c = 4;
    public static final int PROTO_ca = 10;
    public static final int PROTO_d = 2;
    public static final int PROTO_da = 30;
    public static final int PROTO_e = 1;
    public static final int PROTO_ea = 10;
    public static final int PROTO_f = 1;
    public static final int PROTO_fa = 1;
    public static final int PROTO_g = 10;
    public static final int PROTO_ga = 0;
    public static final int PROTO_h = 32;
    public static final int PROTO_ha = 16;

    public static final int PROTO_i = 300;
    public static final int PROTO_ia = 16;
    public static final int PROTO_j = 15;
    public static final int PROTO_ja = 164;
    public static final int PROTO_k = 1;
    public static final int PROTO_ka = 32;


    /**
     * Declared as a byte, so it fits Command's byte tail field directly; 35 is the same value as
     * the 0x23 default tail.
     */
    public static final byte PROTO_l = 35;
    public static final String VERSION_1_3_0_0 = "1.3.0.0";
    public static final int PROTO_m = 23;

    public static final String VERSION_1_3_5_0 = "1.3.5.0";


    public static final int PROTO_n = 8;
    public static final String VERSION_1_3_5_2 = "1.3.5.2";

    public static final int PROTO_o = 50;
    public static final String VERSION_1_2_7_0 = "1.2.7.0";
    public static final int PROTO_p = 41;

    public static final String VERSION_1_3_3_0 = "1.3.3.0";


    public static final int PROTO_q = 40;
    public static final int PROTO_qa = 64;
    public static final int PROTO_r = 32;
    /**
     * Written with putShort, -1 becomes two 0xFF bytes.
     */
    public static final short PROTO_ra = -1;

    public static final int PROTO_s = 16;
    public static final int PROTO_sa = 0;

    public static final int PROTO_t = 16;
    /**
     * An int -1, unlike the short above, occupies four bytes when written with putInt.
     */
    public static final int PROTO_ta = -1;
    public static final int PROTO_u = 16;
    public static final int PROTO_ua = 0;
    public static final int PROTO_v = 32;
    public static final short PROTO_va = 1;
    public static final int PROTO_w = 32;
    public static final int PROTO_wa = 2;
    public static final int PROTO_x = 16;
    public static final int PROTO_xa = 0;
    public static final int PROTO_y = 32;
    public static final short PROTO_ya = 1;
    public static final int PROTO_z = 32;


    public static final int PROTO_za = 50;
}
