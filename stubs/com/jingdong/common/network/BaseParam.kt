// Stand-in for the host SDK's request param: the backend function it calls; its fields are the JSON body.
package com.jingdong.common.network

abstract class BaseParam {
    abstract val functionId: String
}
