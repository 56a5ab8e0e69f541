package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.PersonAndDevice

/**
 * 人员相关事件
 */
class PersonEvents {

    /**
     * 搜索页选中了一个人员或设备（发给发布指令界面）
     */
    class PersonSelectedEvent(val personAndDevice: PersonAndDevice?)
}
