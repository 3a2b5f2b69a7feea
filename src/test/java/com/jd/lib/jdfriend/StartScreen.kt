/*
 * Opens one page by name for a manual look, not as a check. It prints the page's shown texts under
 * a header line and draws its decor view into a PNG, which needs the native graphics mode to get
 * real pixels.
 */
package com.jd.lib.jdfriend

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the screen named by -Dscreen (list, contacts, manager, remark, qr), prints its texts and saves
 * target/screen-NAME.png. Not a test: mvn test -Dtest=StartScreen -Dscreen=list
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        val name = System.getProperty("screen", "list")
        reset()
        val root = start(name).window.decorView
        println(texts(root).joinToString("\n", "--- $name ---\n"))
        // Uses the decor view's laid-out size. A zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
