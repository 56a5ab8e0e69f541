/*
 * Lets the user compose and send a command, either to one role (personnel type) or to
 * organizations plus extra persons (organization type), based on a command type read lazily from
 * the intent. Attached media paths are kept in mediaItems and shown by a four-column grid adapter.
 * prepareMediaIds uploads them and fills photoIds and audioId. Organizations come back through
 * activity result code 1 and are merged by handleSelectedOrganizations and
 * handleRepeatOrganizations against organizationInfos and organizationPersonMap. Persons arrive by
 * activity result or EventBus event, deduplicated on the personId and deviceId pair, and each
 * change rebuilds the chip strips and counts.
 */
package com.pelbevik.lflk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.livinglifetechway.k4kotlin.orFalse
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.R
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.model.PersonAndDevice
import com.pelbevik.lflk.model.RoleInfo
import com.pelbevik.lflk.utils.MediaSelector
import com.pelbevik.lflk.utils.PhotoPickUtil
import com.pelbevik.lflk.utils.compressImageSync
import com.pelbevik.lflk.view.recycleview.BaseViewHolder
import com.pelbevik.lflk.view.recycleview.TurboRecyclerView
import com.pelbevik.common.dialog.MessageDialog
import com.pelbevik.common.image.PicassoHelper
import com.pelbevik.common.util.VideoThumbnails
import com.pelbevik.common.util.FileUtil
import com.pelbevik.common.util.EventBusUtil
import com.pelbevik.common.util.network.NetworkUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dimen
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * 发布指令界面
 */
class CommandActivity : TemplateActivity() {

    //选择照片的请求码
    val photoRequestCode = 11
    //选择人员的请求码
    val personRequestCode = 12
    //指令类型
    val commandType by lazy { getIntentInteger(getCommandTypeExtra(), CommandActivity.typePersonnel) }
    //媒体文件
    val mediaItems = ArrayList<SelectFilePath>()
    //收件组织
    var organizationInfos = HashSet<OrganizationInfo>()
    //组织与其组织链的映射数据
    private val organizationPersonMap = ConcurrentHashMap<OrganizationInfo, ArrayList<OrganizationInfo>>()
    //收件人员（及人员对应的设备数据）
    var choosePersonAndDevices: LinkedList<PersonAndDevice> = LinkedList()
    //收件人员
    var roleInfo: RoleInfo? = null
    //照片ID列表
    var photoIds = ArrayList<Long>()
    //语音ID
    var audioId: Long = 0L
    //指令内容输入的监听器
    private val contentWatcher = CommandWordCountWatcher(this)
    //辅助类使用的名称
    val requestCode get() = photoRequestCode
    /**
     * These aliases add no state of their own: imageItems, attachments and filterOptions all
     * return the same mediaItems list, and selectedPersons and selectedRecipients return the same
     * LinkedList, so a change made through one name is seen through every other.
     */
    val personsRequestCode get() = personRequestCode
    val imageItems get() = mediaItems
    val attachments get() = mediaItems
    val filterOptions get() = mediaItems
    val selectedOrganizations get() = organizationInfos
    val selectedPersons get() = choosePersonAndDevices
    val selectedRecipients get() = choosePersonAndDevices
    val targetRole get() = roleInfo
    val sourceId get() = audioId
    val uploadedFiles get() = photoIds
    fun sendTargetType() = commandType
    /**
     * Runs prepareMediaIds, including the uploads through HttpApi, and returns its success flag.
     */
    fun uploadFiles() = prepareMediaIds()
    /**
     * Both this alias and updateOrganizationViews only recompute the count text. They do not
     * rebuild the organization chips, which updateOrganization does.
     */
    fun updateRecipientCount() = updateNumberText()
    fun updateOrganizationViews() = updateNumberText()

    /**
     * setContentView must come before initViews, because initViews and every later findViewById
     * call look up views in R.layout.activity_command.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_command)
        // The extra is only put by start when a roleInfo was passed. Otherwise the cast yields
        // null and roleInfo stays null.
        roleInfo = intent.getSerializableExtra(getRoleInfoExtra()) as RoleInfo?
        initViews()
        // Registration lets onEvent receive PersonSelectedEvent on the main thread. It is paired
        // with unregister in onDestroy, so events stop once the activity is destroyed.
        EventBusUtil.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    /**
     * 初始化Views
     */
    private fun initViews() {
        mTitleBar.setTitle("发布指令")
        mTitleBar.setLeftButton(R.mipmap.title_back, R.color.black_474747, BackClickListener(this))
        //指令类型，0：个人，1：组织
        if (commandType == typeOrganization) {
            findViewById<LinearLayout>(R.id.llPersonnel).visibility = View.GONE
            findViewById<HorizontalScrollView>(R.id.hsvOrganization).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlNumber).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAddOrganization).text = "添加收件组织"
            findViewById<TextView>(R.id.tvAddOrganization).setOnClickListener(OpenOrganizationClickListener(this))

            findViewById<HorizontalScrollView>(R.id.hsvPersions).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAddPersions).text = "添加收件人员"
            findViewById<TextView>(R.id.tvAddPersions).setOnClickListener(OpenPersonsClickListener(this))
        } else {
            findViewById<LinearLayout>(R.id.llPersonnel).visibility = View.VISIBLE
            findViewById<HorizontalScrollView>(R.id.hsvOrganization).visibility = View.GONE
            findViewById<HorizontalScrollView>(R.id.hsvPersions).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlNumber).visibility = View.GONE
            // With no role extra this sets a null text.
            findViewById<TextView>(R.id.tvRecipientName).text = roleInfo?.name
        }
        findViewById<EditText>(R.id.etContent).addTextChangedListener(contentWatcher)
        val rvData = findViewById<RecyclerView>(R.id.rvData)
        // The layout manager goes on the RecyclerView, while the adapter is set through a second
        // lookup of the same id. The adapter is not kept in a field, so later refreshes reach it
        // through rvData.adapter.
        rvData.layoutManager = GridLayoutManager(this, 4)
        val mAdapter = CommandGridAdapter()
        findViewById<TurboRecyclerView>(R.id.rvData).adapter = mAdapter
        //添加图片按钮
        findViewById<ImageView>(R.id.tvAddPicture).setOnClickListener(ImageAddClickListener(this))
        //添加语音按钮
        findViewById<ImageView>(R.id.ivAddVoice).setOnClickListener(VoiceRecordClickListener(this))
        //发送按钮
        findViewById<TextView>(R.id.btnSend).setOnClickListener(SendMessageClickListener(this))
        //只显示在线状态
        findViewById<CheckBox>(R.id.cbOnlyOnlines).setOnCheckedChangeListener(OnlyOnlinesCheckedListener(this))
    }

    /**
     * 更新发送人数和设备数
     */
    fun updateNumberText() {
        // Only organizations are counted, not choosePersonAndDevices. Example: two orgs with
        // personCount 10 and 5, onlinePersonCount 3 and 2, and onlineDeviceCount 4 and 1.
        // Unchecked, this gives "共发送15人，5设备". Checked, it gives 5 persons and 5 devices.
        if (organizationInfos.isNotEmpty()) {
            val cbOnlyOnlines = findViewById<CheckBox>(R.id.cbOnlyOnlines)
            val forceShowOnline = cbOnlyOnlines.isChecked
            var personCount = 0
            var deviceCount = 0
            for (org in organizationInfos) {
                if (forceShowOnline) {
                    personCount += org.onlinePersonCount.orZero()
                } else {
                    personCount += org.personCount.orZero()
                }
                // The device count always uses online devices, whatever the checkbox says. orZero
                // treats a null count as 0.
                deviceCount += org.onlineDeviceCount.orZero()
            }
            findViewById<TextView>(R.id.tvNumber).text = "共发送${personCount}人，${deviceCount}设备"
        } else {
            findViewById<TextView>(R.id.tvNumber).text = "共发送0人，0设备"
        }
    }

    /**
     * 处理返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The literal 1 is the organization picker's request code. It has no named constant,
            // unlike photoRequestCode and personRequestCode.
            if (requestCode == 1) {//收件组织的返回（需要添加到当前列表）
                val tmpOrganizations = data.getSerializableExtra("ReturnSelectOrganizations") as HashSet<OrganizationInfo>
                if (tmpOrganizations != null) {
                    handleSelectedOrganizations(tmpOrganizations)
                }
            } else if (requestCode == photoRequestCode) {//选择图片的返回
                // Result paths are parsed off the main thread, and each one is appended as type 1
                // (image). The grid refresh is then posted through the view so the adapter update
                // runs on the UI thread.
                doAsync {
                    val resultPath = MediaSelector.parseResultPath(data)
                    resultPath.forEach {
                        mediaItems.add(SelectFilePath(1, it))
                    }
                    findViewById<TurboRecyclerView>(R.id.rvData).post(RvDataRefreshRunnable(this@CommandActivity))
                }
            } else if (requestCode == personRequestCode) {//选择人员的返回(需要追加到当前列表)
                // A person entry is treated as a duplicate when both deviceId and personId match
                // an existing one. Example: existing (p1,d1), incoming (p1,d1) and (p1,d2); only
                // (p1,d2) is appended. New entries are collected first, so incoming entries are
                // only compared with the list as it was before this result.
                val personAndDeviceArr = data.getSerializableExtra("ExtraSelectInfo") as ArrayList<PersonAndDevice>
                if (personAndDeviceArr != null && !personAndDeviceArr.isEmpty()) {
                    if (choosePersonAndDevices.isEmpty()) {
                        choosePersonAndDevices.addAll(personAndDeviceArr)
                    } else {
                        val addPersonAndDevices = LinkedList<PersonAndDevice>()
                        for (item in personAndDeviceArr) {
                            var isExists = false
                            for (item2 in choosePersonAndDevices) {
                                if (item.deviceId == item2.deviceId && item.personId == item2.personId) {
                                    isExists = true
                                    break
                                }
                            }
                            if (!isExists) {
                                addPersonAndDevices.add(item)
                            }
                        }
                        if (!addPersonAndDevices.isEmpty()) {
                            choosePersonAndDevices.addAll(addPersonAndDevices)
                        }
                    }
                    if (!choosePersonAndDevices.isEmpty()) {
                        // All person chips are rebuilt and scrolled, even when nothing new was
                        // added.
                        updatePersion(choosePersonAndDevices, true)
                    }
                }
            }
        }
        // Runs for every result, whatever the result code and whether a branch above already
        // handled it.
        PhotoPickUtil.onPhotoPickActivityResult(this, requestCode, resultCode, data, PhotoPickCallback(this))
    }

    /**
     * 拦截返回事件，给用户提示
     */
    override fun onBackPressed() {
        // Any one of these five inputs triggers the confirmation dialog. Selected persons are not
        // checked, so with only persons chosen the screen closes directly.
        val hasInput = organizationInfos.isNotEmpty()
                || findViewById<EditText>(R.id.etContent).text.toString().isNotBlank()
                || mediaItems.isNotEmpty()
                || photoIds.isNotEmpty()
                || audioId > 0
        if (!hasInput) {
            super.onBackPressed()
        } else {
            MessageDialog.showTextMessage(
                    this,
                    "提示",
                    "返回上一页将不会保存当前内容，是否继续返回？",
                    CommandDialogCallback(this))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 人员选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PersonEvents.PersonSelectedEvent) {
        // Uses the same deviceId and personId duplicate rule as the activity result path. The
        // chips are rebuilt only when the entry was actually added.
        val device = event.personAndDevice
        if (device != null) {
            if (!choosePersonAndDevices.isEmpty()) {
                var alreadyHasItem = false
                for (tmpItem in choosePersonAndDevices) {
                    if (device.deviceId == tmpItem.deviceId
                            && device.personId == tmpItem.personId) {
                        alreadyHasItem = true
                        break
                    }
                }
                if (!alreadyHasItem) {
                    choosePersonAndDevices.add(device)
                    updatePersion(choosePersonAndDevices, true)
                }
            } else {
                choosePersonAndDevices.add(device)
                updatePersion(choosePersonAndDevices, true)
            }
        }
    }

    /**
     * 处理所选的组织，需要处理与现有列表重复数据，只保留最大的组织即可，若组织在同级别，则都保留
     */
    private fun handleSelectedOrganizations(organizations: HashSet<OrganizationInfo>) {
        // With an empty set or no usable network, the merge runs without a chain. Otherwise only
        // the first element in the set's iteration order is used to request the ancestor chain,
        // and the callback is given that id and the whole set.
        if (organizations.isEmpty() || !NetworkUtil.isUsable()) {
            handleRepeatOrganizations(organizations, null)
            return
        }
        val curOrgId = organizations.elementAt(0).id
        HttpApi.instance.getParentDepartChain(curOrgId, AncestorDepartmentResultCallback(this, curOrgId, organizations))
    }

    /**
     * 合并指定的组织到当前选中的列表中
     */
    fun handleRepeatOrganizations(selectedOrganizationSets: HashSet<OrganizationInfo>, allOrgChain: ArrayList<OrganizationInfo>?) {
        // An empty input returns before any view update. When nothing is selected yet, the new set
        // is taken as is, and with a chain every new org maps to that same chain list.
        if (selectedOrganizationSets.isEmpty()) return
        if (organizationInfos.isEmpty()) {
            organizationInfos.addAll(selectedOrganizationSets)
            if (allOrgChain != null) {
                selectedOrganizationSets.forEach {
                    organizationPersonMap[it] = allOrgChain
                }
            }
        } else {
            if (allOrgChain != null) {
                // An empty chain replaces the whole selection and the map with the new set, each
                // org mapped to a list holding only itself.
                if (allOrgChain.isEmpty()) {
                    organizationInfos.clear()
                    organizationInfos.addAll(selectedOrganizationSets)
                    organizationPersonMap.clear()
                    selectedOrganizationSets.forEach {
                        organizationPersonMap[it] = arrayListOf(it)
                    }
                } else {
                    // Orgs already selected are skipped. An org is also skipped when any member of
                    // its chain is already selected.
                    for (tmpOrg in selectedOrganizationSets) {
                        if (organizationInfos.contains(tmpOrg)) continue
                        var isExistsInAllOrganizations = false
                        if (allOrgChain?.isNotEmpty().orFalse()) {
                            for (tmpAllOrg in allOrgChain) {
                                if (organizationInfos.contains(tmpAllOrg)) {
                                    isExistsInAllOrganizations = true
                                    break
                                }
                            }
                        }
                        if (isExistsInAllOrganizations) continue
                        if (organizationPersonMap.isEmpty()) {
                            organizationPersonMap[tmpOrg] = allOrgChain
                            organizationInfos.add(tmpOrg)
                        } else {
                            var isReplace = false
                            // If an already selected org has a stored chain containing the new
                            // org, that org is swapped for the new one. Example: B is selected
                            // with chain [A, B], then A is chosen; B leaves organizationInfos and
                            // A is added, while B's key stays in organizationPersonMap.
                            for (curOrgItem in organizationPersonMap.keys) {
                                if (organizationPersonMap[curOrgItem]?.contains(tmpOrg).orFalse()) {
                                    organizationInfos.remove(curOrgItem)
                                    organizationInfos.add(tmpOrg)
                                    isReplace = true
                                    break
                                }
                            }
                            if (!isReplace) {
                                organizationInfos.add(tmpOrg)
                            }
                            organizationPersonMap[tmpOrg] = allOrgChain
                        }
                    }
                }
            } else {
                // Without a chain, duplicates are found by id rather than by equals, so an org
                // with an id already selected is dropped.
                val tmpOrganizations = HashSet<OrganizationInfo>()
                for (tmpOrg in selectedOrganizationSets) {
                    val sameOrgExists = organizationInfos.any { it.id == tmpOrg.id }
                    if (!sameOrgExists) {
                        tmpOrganizations.add(tmpOrg)
                    }
                }
                organizationInfos.addAll(tmpOrganizations)
            }
        }
        // Counts and chips are refreshed after every non-empty merge.
        updateNumberText()
        updateOrganization(organizationInfos, true)
    }

    /**
     * 向媒体列表添加文件，文件可以是图片或者语音
     */
    fun addFileIdPath(type: Int, filePath: String) {
        // The whole adapter is notified. If no adapter is set, the safe call skips the refresh.
        val item = SelectFilePath(type, filePath)
        mediaItems.add(item)
        findViewById<RecyclerView>(R.id.rvData).adapter?.notifyDataSetChanged()
    }

    /**
     * 刷新收件组织视图
     */
    fun updateOrganization(organizations: HashSet<OrganizationInfo>, jumpToTail: Boolean) {
        // All chips are removed and re-inflated from the set on every call. When jumpToTail is
        // set, OrganizationScrollRunnable is posted to hsvOrganization with a 100 ms delay.
        findViewById<LinearLayout>(R.id.llOrganization).removeAllViews()
        if (organizations.isNotEmpty()) {
            findViewById<TextView>(R.id.tvAddOrganization).text = "继续添加"
            for (item in organizations) {
                addOrganizationView(item)
            }
            if (jumpToTail) {
                findViewById<HorizontalScrollView>(R.id.hsvOrganization).postDelayed(OrganizationScrollRunnable(this), 100)
            }
        } else {
            findViewById<TextView>(R.id.tvAddOrganization).text = "添加收件组织"
        }
    }

    /**
     * 添加组织视图
     */
    private fun addOrganizationView(organizationInfo: OrganizationInfo) {
        // Inflated without a parent, so the XML root's layout params are not applied, and addView
        // gives the chip the LinearLayout's default params.
        val rootView = LayoutInflater.from(this).inflate(R.layout.view_command, null)
        val tvOrganizationName = rootView.findViewById<TextView>(R.id.tvOrganizationName)
        val ivDelete = rootView.findViewById<ImageView>(R.id.ivDelete)
        tvOrganizationName.text = organizationInfo.name
        // The delete listener captures this organizationInfo, so each chip removes its own entry.
        ivDelete.setOnClickListener(RemoveOrganizationClickListener(this, organizationInfo))
        findViewById<LinearLayout>(R.id.llOrganization).addView(rootView)
    }

    /**
     * 刷新人员视图
     */
    fun updatePersion(list: LinkedList<PersonAndDevice>, jumpToTail: Boolean) {
        // Works like updateOrganization but over llPersions. The delayed scroll runnable is still
        // posted through hsvOrganization, not hsvPersions.
        findViewById<LinearLayout>(R.id.llPersions).removeAllViews()
        if (list.isNotEmpty()) {
            findViewById<TextView>(R.id.tvAddPersions).text = "继续添加"
            for (item in list) {
                addPersonView(item)
            }
            if (jumpToTail) {
                findViewById<HorizontalScrollView>(R.id.hsvOrganization).postDelayed(OrganizationScrollRunnable2(this), 100)
            }
        } else {
            findViewById<TextView>(R.id.tvAddPersions).text = "添加收件人员"
        }
    }

    /**
     * 添加某个人员
     */
    private fun addPersonView(personAndDevice: PersonAndDevice) {
        // Person chips reuse the organization chip layout, with userName shown in
        // tvOrganizationName.
        val rootView = LayoutInflater.from(this).inflate(R.layout.view_command, null)
        val tvOrganizationName = rootView.findViewById<TextView>(R.id.tvOrganizationName)
        val ivDelete = rootView.findViewById<ImageView>(R.id.ivDelete)
        tvOrganizationName.text = personAndDevice.userName
        ivDelete.setOnClickListener(RemovePersonClickListener(this, personAndDevice))
        findViewById<LinearLayout>(R.id.llPersions).addView(rootView)
    }

    /**
     * 准备媒体文件
     * @return 是否准备成功
     */
    fun prepareMediaIds(): Boolean {
        // Items are uploaded in order, and the method stops with false at the first missing file,
        // failed compression or id below 1. IDs gained before the failure stay in photoIds, and
        // every call appends again. Type 1 is compressed first. Any other type is uploaded raw and
        // written to audioId, so with several such items only the last id is kept.
        for (item in mediaItems) {
            val type = item.type
            val filePath = item.filePath
            if (FileUtil.isFileExist(filePath)) {
                var fileId = 0L
                if (type == 1) {
                    val compressImageFile = compressImageSync(filePath)
                    if (compressImageFile == null) {
                        return false
                    }
                    fileId = HttpApi.instance.uploadImage(this, compressImageFile)
                } else {
                    val file = File(filePath)
                    fileId = HttpApi.instance.uploadImage(this, file)
                }
                if (fileId < 1) {
                    return false
                } else {
                    if (type == 1) {
                        photoIds.add(fileId)
                    } else {
                        audioId = fileId
                    }
                }
            } else {
                return false
            }
        }
        return true
    }

    /**
     * 指令类型，0：个人，1：组织
     */
    companion object {

        /**
         * This key is shared by start and the lazy commandType read, so both sides must use it.
         */
        fun getCommandTypeExtra() = "EXTRA_COMMAND_TYPE"

        fun getRoleInfoExtra() = "EXTRA_ROLE_INFO"

        //人员类型指令
        const val typePersonnel = 0
        //组织类型指令
        const val typeOrganization = 1

        /**
         * The role extra is only added when non-null, which is what makes roleInfo null in
         * onCreate otherwise.
         */
        fun start(context: Context, commandType: Int, roleInfo: RoleInfo? = null) {
            val intent = Intent()
            intent.setClass(context, CommandActivity::class.java)
            intent.putExtra(getCommandTypeExtra(), commandType)
            if (roleInfo != null) {
                intent.putExtra(getRoleInfoExtra(), roleInfo)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 媒体文件Adapter
     */
    inner class CommandGridAdapter : RecyclerView.Adapter<CommandGridAdapter.GridViewHolder>() {

        /**
         * Exposes the enclosing activity to the click listeners, which get the adapter passed in.
         */
        val activity get() = this@CommandActivity

        /**
         * A new click listener is created on each bind, capturing the holder and the current
         * position.
         */
        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            val item = mediaItems[position]
            //添加单击事件
            val rlRoot = holder.findViewById<View>(R.id.rlRoot)
            rlRoot.setOnClickListener(ShowFilterDialogClickListener(rlRoot, this, holder, position))
            val tvTime = holder.findViewById<TextView>(com.pelbevik.lflk.paxz.R.id.tvTime)
            val ivPic = holder.findViewById<ImageView>(com.pelbevik.lflk.paxz.R.id.ivPic)
            if (item.getTypeValue() == 1) {
                tvTime.visibility = View.GONE
                // The path is stored as the image view's tag. When the scaled-down bitmap arrives,
                // it is only set if the tag still matches, so a recycled holder bound to another
                // item meanwhile does not show a stale picture.
                ivPic.tag = item.getFilePathText()
                item.doAsync {
                    val bitmap = PicassoHelper.getBitmapScaledDown(
                            this@CommandActivity,
                            item.getFilePathText(),
                            this@CommandActivity.dimen(R.dimen.dp_70),
                            this@CommandActivity.dimen(R.dimen.dp_70))
                    if (bitmap != null) {
                        uiThread {
                            if (item.getFilePathText() == ivPic.tag as String) {
                                ivPic.setImageBitmap(bitmap)
                            }
                        }
                    }
                }
            } else {//语音文件
                tvTime.visibility = View.VISIBLE
                // The duration is divided by 1000 as an integer, so 2500 ms is shown as "2s".
                tvTime.text = "${VideoThumbnails.getVideoDuration(item.getFilePathText()) / 1000}s"
                ivPic.setImageResource(R.mipmap.ic_voice_file)
            }
        }

        /**
         * The count is read straight from mediaItems, so each change to that list needs an adapter
         * notify for the grid to match it.
         */
        override fun getItemCount() = mediaItems.size

        /**
         * Inflated with the parent but not attached, so the item keeps its grid layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            val inflate = LayoutInflater.from(this@CommandActivity)
                    .inflate(R.layout.itemview_image_grid, parent, false)
            return GridViewHolder(inflate)
        }

        /**
         * ViewHolder
         */
        inner class GridViewHolder(itemView: View) : BaseViewHolder(itemView)
    }
}
