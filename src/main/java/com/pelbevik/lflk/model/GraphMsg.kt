/*
 * Carries one Java-serializable message with photo IDs, department IDs, receiver, device, sender
 * and audio IDs, plus optional person-and-device entries.
 */
package com.pelbevik.lflk.model

import java.io.Serializable
import java.util.LinkedList

/**
 * The photo and department lists start empty, but infos starts null.
 */
data class GraphMsg(
        var message: String = "",
        var photoIds: ArrayList<Long>? = ArrayList(),
        var departList: ArrayList<Int>? = ArrayList(),
        var receiverId: Long = 0,
        var deviceId: Long = 0,
        var sendId: Int = 0,
        var audioId: Long =0,
        var infos: LinkedList<PersonAndDevice>? = null,
        var isSendOnlines: Boolean = false
): Serializable
