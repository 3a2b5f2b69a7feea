// Stand-ins for the host's share data: the channels to offer and the image to share.
package com.jingdong.common.entity

class ShareInfo {
    var channels: String? = null
    var shareImageInfo: ShareImageInfo? = null
}

class ShareImageInfo {
    var directPath: String? = null
}
