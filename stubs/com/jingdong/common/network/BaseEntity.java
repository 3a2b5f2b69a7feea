// Stand-in for the host SDK's response: the backend's code and message, and the param that asked for it.
package com.jingdong.common.network;

public class BaseEntity {
    public String code;
    public String msg;
    private transient BaseParam param;

    public BaseParam getParam() {
        return param;
    }

    public void setParam(BaseParam param) {
        this.param = param;
    }

    public boolean isSuccessResponse() {
        return "0".equals(code);
    }
}
