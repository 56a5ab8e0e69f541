/*
 * Wraps a WeChat SendAuth response, which is declared non-null here.
 */
package com.pelbevik.lflk.event

import com.tencent.mm.opensdk.modelmsg.SendAuth

data class EventWechatLogin(var resp: SendAuth.Resp)
