/*
 * Robolectric tests of the my-QR-code page, run in native graphics mode so the image the page
 * writes can be decoded as a real QR code with ZXing. One test opens the page from the friend
 * list's entry and checks its texts, the scan action, saving after a storage grant and sharing. It
 * also checks that destroying the page clears the QR info held in FriendCleanHelper. The other
 * test gives the page QR info holding only a save entry and checks that save then just toasts.
 */
package com.jd.lib.jdfriend

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jd.lib.jdfriend.model.entity.*
import com.jd.lib.jdfriend.utils.helper.FriendCleanHelper
import com.jd.lib.jdfriend.view.activity.*
import com.jingdong.common.deeplinkhelper.DeepLinkScanHelper
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeTest {
    @Before
    fun setUp() = reset()

    /**
     * Decodes the file into a bitmap and copies its ARGB pixels row by row (stride equals width)
     * into a luminance source. ZXing's QR reader then binarizes and decodes them. Throws when no
     * QR code is found.
     */
    private fun decode(file: File): String {
        val bitmap = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun showsTheStoredInfoAndSavesScansAndShares() {
        val page = openQrCode()
        // texts() returns only shown, non-empty text views in layout order. The list is exact, so
        // an added, hidden or reordered label fails it.
        assertEquals(listOf("我的二维码", "Alice", "扫一扫，加我为好友", "扫一扫", "保存图片", "分享"), texts(page.window.decorView))
        page.click(R.id.tv_scan)
        assertEquals(DeepLinkScanHelper.ACTION_SCAN, page.started().action)
        page.click(R.id.tv_save)
        // Robolectric only records the permission request, so the test grants it on the shadow app
        // and hands the answer back itself. The result 0 is PERMISSION_GRANTED.
        val request = shadowOf(page).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0])
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        val saved = File(Environment.getExternalStorageDirectory(), "jd/pictures/friend_qr_code.jpg")
        assertEquals("https://friend.example.com/add?pin=u1", decode(saved))
        page.click(R.id.tv_share)
        // Sharing goes through a chooser, so the send intent sits inside EXTRA_INTENT. Its stream
        // is a file URI whose path is read back directly.
        val shared = page.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("QRCode", shared.getStringExtra("channels"))
        assertEquals("https://friend.example.com/add?pin=u1", decode(File(shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!)))
        destroy(page)
        // Destroying the page must drop the stored QR info.
        assertNull(FriendCleanHelper.getQrCodeInfo())
    }

    @Test
    fun withoutAQrCodeSaveOnlyToasts() {
        val save = FriendQrCodeFunctionInfo("save", null, null, null)
        FriendCleanHelper.setQrCodeInfo(FriendQrCodeInfo(null, null, null, null, null, null, save, null))
        val page = open(MyQrCodeActivity::class.java)
        page.click(R.id.tv_save)
        assertEquals("二维码还未生成", ShadowToast.getTextOfLatestToast())
        // Without a code, save must not even ask for the storage permission.
        assertNull(shadowOf(page).lastRequestedPermission)
    }
}
