/*
 * Passes the file name of a finished recording to the owning activity's addFileIdPath, with 0 as
 * the first argument.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.dialog.RecordDialog

class FileSelectCallback(private val owner: VoiceRecordClickListener) : RecordDialog.RecordCallback {
    override fun onRecordFinished(fileName: String) {
        owner.activity.addFileIdPath(0, fileName)
    }
}
