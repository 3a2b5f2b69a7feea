// Stand-in for the phone's contacts provider (Robolectric has none): answers the phone query with the rows
// of contacts.txt, one "name,number" a line. The launcher and the tests register it.
package com.jingdong.contacts

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone

class PhoneContactsProvider : ContentProvider() {
    override fun onCreate() = true

    /**
     * The platform contacts provider applies selection, args and sortOrder. This stub ignores them
     * and the uri, and returns every row.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)
        val cursor = MatrixCursor(columns)
        javaClass.getResource("/contacts.txt")!!.readText().lines().filter { it.isNotBlank() }.forEach { line ->
            val (name, number) = line.split(",")
            cursor.addRow(columns.map { if (it == Phone.NUMBER) number else if (it == Phone.DISPLAY_NAME) name else null })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
