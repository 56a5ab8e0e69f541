/*
 * Two integer status codes, with values zero and one.
 */
package com.pelbevik.common.net.command;

public class StatusCodes {

	public final static int CODE_A = 0;
	public final static int CODE_B = 1;
}
