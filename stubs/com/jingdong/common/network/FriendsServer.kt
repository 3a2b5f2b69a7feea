// Stand-in for the friends backend: one in-process server whose state starts from friends.json and whose
// every answer is computed from that state for the signed-in user.
package com.jingdong.common.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jingdong.common.login.LoginUserBase

object FriendsServer {
    class User(val pin: String, var name: String, val phone: String, val avatar: String?)

    class State(
        val users: List<User>,
        val friends: MutableList<List<String>>,
        val requests: MutableList<List<String>>,
        val remarks: MutableMap<String, String>,
        val granted: MutableList<String>,
        val invited: MutableList<String>,
        val reminded: MutableList<String>,
        val page: Map<String, Any?>
    )

    /** Button text by contact state: invite, add, remind, pass, friends, invited, reminded. */
    private val BUTTONS = listOf("邀请", "添加", "提醒", "通过", "已添加", "已邀请", "已提醒")
    private val gson = Gson()
    private var state = load()

    private fun load() = gson.fromJson(javaClass.getResource("/friends.json")!!.readText(), State::class.java)

    /** Starts again from the seed data. */
    @Synchronized
    fun reset() {
        state = load()
    }

    @Synchronized
    fun call(functionId: String, body: String): String {
        val me = LoginUserBase.pin ?: return gson.toJson(mapOf("code" to "3", "msg" to "请先登录"))
        val request = JsonParser.parseString(body).asJsonObject
        val answer = when (functionId) {
            "friendList" -> friendList(me)
            "friendPlaying" -> mapOf("code" to "0", "title" to part("friendPlaying")["title"], "friends" to playingFriends(me).map { node(me, it) })
            "contactsFriend" -> contacts(me, request)
            "friendStatus" -> status(me, request)
            else -> mapOf("code" to "1", "msg" to "unknown function $functionId")
        }
        return gson.toJson(answer)
    }

    private fun user(pin: String?) = state.users.find { it.pin == pin }

    private fun isFriend(a: String, b: String?) = state.friends.any { it.toSet() == setOf(a, b) }

    private fun name(me: String, user: User) = state.remarks["$me>${user.pin}"] ?: user.name

    private fun node(me: String, user: User) = mapOf("pin" to user.pin, "name" to name(me, user), "headImg" to user.avatar, "source" to 2)

    @Suppress("UNCHECKED_CAST")
    private fun part(name: String) = state.page[name] as Map<String, Any?>

    private fun playingFriends(me: String) = state.users.filter { isFriend(me, it.pin) && it.pin in part("friendPlaying")["pins"] as List<*> }

    private fun friendList(me: String): Map<String, Any?> {
        val self = user(me)!!
        val page = state.page
        val groups = state.users.filter { isFriend(me, it.pin) }.map { node(me, it) }
            .groupBy { (it["name"] as String).first().uppercaseChar().let { c -> if (c in 'A'..'Z') "$c" else "#" } }
            .toSortedMap().map { (letter, friends) -> mapOf("letter" to letter, "friends" to friends) }
        val icons = playingFriends(me).map { mapOf("imageUrl" to it.avatar) }
        return mapOf(
            "code" to "0",
            "topNavigationBar" to mapOf("title" to page["title"], "naviFriendAddList" to page["friendAddList"],
                "personalSpace" to part("personalSpace") + ("headImgUrl" to self.avatar)),
            "personInfo" to mapOf("pin" to me, "nickName" to self.name, "hasPermission" to (me in state.granted)),
            "friendAddInfo" to mapOf("title" to page["addTitle"], "friendAddList" to page["friendAddList"]),
            "activityBannerList" to page["banners"],
            "friendPlaying" to if (icons.isEmpty()) null else part("friendPlaying") + ("iconList" to icons),
            "friendInfo" to mapOf("title" to page["friendTitle"], "text" to page["permissionText"], "data" to groups,
                "activityInfo" to page["activityInfo"], "expoMta" to page["permissionExpo"], "clickMta" to page["permissionClick"])
        )
    }

    private fun state(me: String, user: User?, phone: String?) = when {
        user == null -> if (phone in state.invited) 5 else 0
        isFriend(me, user.pin) -> 4
        listOf(me, user.pin) in state.requests -> if (user.pin in state.reminded) 6 else 2
        listOf(user.pin, me) in state.requests -> 3
        else -> 1
    }

    private fun contacts(me: String, request: JsonObject): Map<String, Any?> {
        val names = request.getAsJsonArray("contacts").associate { it.asJsonObject["phone"].asString to it.asJsonObject["name"]?.asString }
        val nodes = request["phones"].asString.split(",").filter { it.isNotEmpty() }.map { phone ->
            val user = state.users.find { it.phone == phone }
            val st = state(me, user, phone)
            mapOf("pin" to user?.pin, "name" to (names[phone] ?: user?.name ?: phone), "phone" to phone, "headImg" to user?.avatar,
                "status" to st, "btnText" to BUTTONS[st], "source" to 1)
        }
        return mapOf("code" to "0", "nodes" to nodes)
    }

    private fun status(me: String, request: JsonObject): Map<String, Any?> {
        fun text(key: String) = request[key]?.takeIf { !it.isJsonNull }?.asString
        val transType = request["transType"]?.asInt
        val pin = text("pin")
        val user = user(pin)
        val remark = text("oppositeName")
        val fail = when {
            transType == 6 -> { state.invited += text("phone") ?: return mapOf("code" to "1", "msg" to "缺少手机号"); null }
            transType == 7 -> { state.granted += me; text("selfName")?.let { user(me)!!.name = it }; null }
            user == null || user.pin == me -> "用户不存在"
            transType == 1 -> { state.requests += listOf(me, user.pin); null }
            transType == 2 -> if (state.requests.remove(listOf(user.pin, me))) { state.friends += listOf(me, user.pin); null } else "没有好友申请"
            transType == 3 -> if (state.friends.removeIf { it.toSet() == setOf(me, user.pin) }) null else "不是好友"
            transType == 4 -> if (isFriend(me, user.pin)) null else "不是好友"
            transType == 5 -> { state.reminded += user.pin; null }
            else -> "不支持的操作"
        }
        if (fail != null) return mapOf("code" to "1", "msg" to fail)
        if (user != null && !remark.isNullOrEmpty() && transType in listOf(1, 2, 4)) state.remarks["$me>${user.pin}"] = remark
        val st = state(me, user, text("phone"))
        return mapOf("code" to "0", "status" to st, "btnText" to BUTTONS[st])
    }
}
