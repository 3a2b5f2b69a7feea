/*
 * Checks and requests the contacts permission and reads the phone's contacts. Both permission
 * calls go through the host PermissionHelper with a bundle naming this module, the calling page
 * class and the tag. Reading needs the permission to be granted already.
 */
package com.jd.lib.jdfriend.util.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.jd.lib.jdfriend.model.entity.ContactsFriendItemInfo
import com.jingdong.common.permission.PermissionHelper

private fun contactsBundle(activity: Activity, tag: String) = PermissionHelper.generateBundle("jdfriend", activity.javaClass.simpleName, tag)

/**
 * Only checks; it never asks.
 */
fun checkContactsPermission(activity: Activity, tag: String) =
    PermissionHelper.hasGrantedPermission(activity, contactsBundle(activity, tag), Manifest.permission.READ_CONTACTS, null)

/**
 * Asks for the permission when it is missing; the callback hears the answer, or is granted at once.
 */
fun requestContactsPermission(activity: Activity, tag: String, callback: PermissionHelper.PermissionResultCallBack) {
    if (PermissionHelper.hasGrantedPermission(activity, contactsBundle(activity, tag), Manifest.permission.READ_CONTACTS, callback)) {
        // When the permission is already granted, the callback is called here directly, on the
        // calling thread.
        callback.onGranted()
    }
}

/**
 * Each phone number of the phone's contacts, digits only, with its contact's name.
 */
fun readPhoneContacts(context: Context): List<ContactsFriendItemInfo> {
    // The query returns one row per phone number, so a contact with two numbers gives two items.
    val cursor = context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)
    return cursor?.use {
        // The sequence ends at the first null, when the cursor runs out; use closes the cursor,
        // and a null cursor gives an empty list. Example: "+1 (555) 010-2000" becomes
        // "15550102000".
        generateSequence { if (it.moveToNext()) ContactsFriendItemInfo(it.getString(0), it.getString(1).filter(Char::isDigit)) else null }.toList()
    }.orEmpty()
}
