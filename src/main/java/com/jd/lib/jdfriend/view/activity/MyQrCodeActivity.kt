/*
 * Shows the user's own QR code card, with the title, nickname, avatar, description and link all
 * read from FriendCleanHelper.getQrCodeInfo(), and offers scan, save and share actions. The QR
 * view is bound in a posted task, and its completion callback sets isQrReady. Save and share check
 * this flag first and show a toast when it is false. Both then render the cl_qr_code_layout
 * container into a JPEG file through QrCodeSaver. Save writes the file to a fixed folder on
 * external storage after a storage permission check. Share writes it to a FileService directory
 * and opens the share panel with that file. The helper's cached info is cleared in onDestroy.
 */
package com.jd.lib.jdfriend.view.activity

import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.utils.ext.ClickBinder
import com.jd.lib.jdfriend.utils.ext.ErrorReporter
import com.jd.lib.jdfriend.utils.ext.ImageLoader
import com.jd.lib.jdfriend.utils.ext.TextBinder
import com.jd.lib.jdfriend.utils.ext.ToastUtil
import com.jd.lib.jdfriend.utils.ext.QrCodeViewBinder
import com.jd.lib.jdfriend.utils.helper.FriendCleanHelper
import com.jd.lib.jdfriend.utils.helper.QrCodeSaver
import com.jd.lib.jdfriend.model.entity.FriendQrCodeFunctionInfo
import com.jd.lib.jdfriend.model.entity.click
import com.jd.lib.jdfriend.view.widget.FriendTitleAddFriendLayout
import com.jd.lib.jdfriend.viewmodel.EmptyViewModel
import com.jingdong.app.util.image.JDDisplayImageOptions
import com.jingdong.common.deeplinkhelper.DeepLinkScanHelper
import com.jingdong.common.entity.ShareImageInfo
import com.jingdong.common.entity.ShareInfo
import com.jingdong.common.permission.PermissionHelper
import com.jingdong.common.unification.title.theme.JdThemeTitle
import com.jingdong.common.utils.ShareUtil
import com.jingdong.jdsdk.network.toolbox.FileService
import com.jingdong.sdk.aac.model.BaseViewModel
import java.io.File

/**
 * 我的二维码
 */
class MyQrCodeActivity : BaseFriendTitleActivity<EmptyViewModel>() {

    /**
     * 是否已准备好可保存的二维码
     */
    private var isQrReady = false

    /**
     * A single options instance, built on first use and used only for the avatar.
     */
    private val avatarOptions by lazy {
        JDDisplayImageOptions()
    }

    override fun createViewModel(): BaseViewModel {
        return getViewModel(EmptyViewModel::class.java)
    }

    override fun getTitleRes(): Int {
        return R.string.friend_title_my_qr_code
    }

    override fun createLayout(): Int {
        return R.layout.friend_activity_my_qr_code
    }

    override fun initViews() {
        super.initViews()
        // The info may be null, in which case every view below receives null text or a null URL.
        val qrCodeInfo = FriendCleanHelper.getQrCodeInfo()

        findViewById<JdThemeTitle?>(R.id.theme_title)?.run {
            setTitleText(qrCodeInfo?.title)
        }
        findViewById<TextView?>(R.id.tv_name)?.run {
            text = qrCodeInfo?.nickName
        }
        findViewById<SimpleDraweeView?>(R.id.iv_avatar)?.run {
            ImageLoader.load(this, qrCodeInfo?.headImgUrl, avatarOptions, true)
        }
        findViewById<TextView?>(R.id.tv_desc)?.run {
            text = qrCodeInfo?.text
        }
        // Posting delays the binding until the view has been laid out, so isQrReady stays false at
        // least until that task runs.
        findViewById<View?>(R.id.view_qr_code)?.post { showQrCode(qrCodeInfo?.url) }
        // Each button is given the server text together with a default string resource, and its
        // click handler reads the matching function info captured here.
        TextBinder.bind(findViewById<TextView?>(R.id.tv_scan), qrCodeInfo?.scanInfo?.text, R.string.friend_my_qr_code_function_scan)
        findViewById<TextView?>(R.id.tv_scan)?.run {
            ClickBinder.bind(this) { onFunctionClick(qrCodeInfo?.scanInfo) }
        }
        // Function icons are loaded with no options and a false flag, unlike the avatar.
        ImageLoader.load(findViewById<SimpleDraweeView?>(R.id.iv_scan), qrCodeInfo?.scanInfo?.iconUrl, null, false)
        TextBinder.bind(findViewById<TextView?>(R.id.tv_save), qrCodeInfo?.saveInfo?.text, R.string.friend_my_qr_code_function_save)
        findViewById<TextView?>(R.id.tv_save)?.run {
            ClickBinder.bind(this) { onFunctionClick(qrCodeInfo?.saveInfo) }
        }
        ImageLoader.load(findViewById<SimpleDraweeView?>(R.id.iv_save), qrCodeInfo?.saveInfo?.iconUrl, null, false)
        TextBinder.bind(findViewById<TextView?>(R.id.tv_share), qrCodeInfo?.shareInfo?.text, R.string.friend_my_qr_code_function_share)
        findViewById<TextView?>(R.id.tv_share)?.run {
            ClickBinder.bind(this) { onFunctionClick(qrCodeInfo?.shareInfo) }
        }
        ImageLoader.load(findViewById<SimpleDraweeView?>(R.id.iv_share), qrCodeInfo?.shareInfo?.iconUrl, null, false)
    }

    override fun initTitle() {
        super.initTitle()
        findViewById<FriendTitleAddFriendLayout?>(R.id.title_add_friend_layout)?.run {
            activity = thisActivity
        }
    }

    /**
     * 展示二维码
     */
    private fun showQrCode(url: String?) {
        findViewById<View?>(R.id.view_qr_code)?.apply {
            // 标记二维码已准备好
            QrCodeViewBinder.bind(this, url) { isQrReady = true }
        }
    }

    private fun onFunctionClick(functionInfo: FriendQrCodeFunctionInfo?) {
        if (functionInfo == null) {
            return
        }
        // The click is reported before functionId is checked, so an entry with a null id is still
        // reported.
        functionInfo.clickMta?.click(this)

        // A null functionId returns at once, and any id other than scan, save or share does
        // nothing.
        when (functionInfo.functionId ?: return) {
            "scan" -> {
                DeepLinkScanHelper.startCaptureActivity(this, null)
            }
            "save" -> {
                // An unready code stops here before any permission prompt.
                if (!checkQrReady()) {
                    return
                }
                val keys = PermissionHelper.generateBundle("jdfreind",
                    javaClass.simpleName, "saveImage")
                val callback = object : PermissionHelper.PermissionResultCallBack() {
                    override fun onGranted() {
                        saveQrToGallery()
                    }
                }
                // When this returns true the save runs here; otherwise saving is left to the
                // callback's onGranted.
                if (PermissionHelper.hasGrantedExternalStorage(this, keys, callback)) {
                    saveQrToGallery()
                }
            }
            "share" -> {
                if (checkQrReady()) {
                    // The directory is created when missing, and the mkdirs result is not checked.
                    val saveDir = File(FileService.getDirectory(1).path)
                    if (!saveDir.exists()) {
                        saveDir.mkdirs()
                    }
                    // The fixed file name means each share overwrites the previous image.
                    val qrCodeFile = File(saveDir, "friend_qr_code.jpg")
                    // On success the written file goes to shareQrCode; the failure lambda is
                    // empty, so a failed render shows nothing.
                    QrCodeSaver.save(
                        thisActivity,
                        findViewById<ConstraintLayout?>(R.id.cl_qr_code_layout),
                        qrCodeFile,
                        { file -> shareQrCode(file) },
                        {}
                    )
                }
            }
        }
    }

    /**
     * 保存二维码到相册
     */
    private fun saveQrToGallery() {
        // The image goes to jd/pictures under the external storage root, with the same fixed name
        // as the share copy, so each save overwrites the last one.
        val jdDirectory = File(Environment.getExternalStorageDirectory(), "jd")
        val picturesDirectory = File(jdDirectory, "pictures")
        if (!picturesDirectory.exists()) {
            picturesDirectory.mkdirs()
        }
        val qrCodeFile = File(picturesDirectory, "friend_qr_code.jpg")
        // Both callbacks are empty, so this method gives no feedback on success or failure.
        QrCodeSaver.save(
            thisActivity,
            findViewById<ConstraintLayout?>(R.id.cl_qr_code_layout),
            qrCodeFile,
            {},
            {}
        )
    }

    /**
     * 检查二维码是否准备好
     */
    private fun checkQrReady(): Boolean {
        if (isQrReady) {
            return true
        }
        // Reads the URL again from the helper for the report, alongside the toast the user sees.
        ErrorReporter.report(IllegalStateException("二维码还未生成成功，url=" + FriendCleanHelper.getQrCodeInfo()?.url))
        ToastUtil.show(this, R.string.friend_my_qr_code_not_prepared)
        return false
    }

    /**
     * 分享二维码
     */
    private fun shareQrCode(qrCodeFile: File) {
        val shareInfo = ShareInfo()
        shareInfo.channels = "QRCode"
        val imageInfo = ShareImageInfo()
        // The image is handed over by absolute path rather than as a bitmap.
        imageInfo.directPath = qrCodeFile.absolutePath
        shareInfo.shareImageInfo = imageInfo
        ShareUtil.open(thisActivity, shareInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the helper state that initViews and checkQrReady read from.
        FriendCleanHelper.clear()
    }

    override fun getPageName(): String {
        return "MyJD_MyQRCode"
    }
}
