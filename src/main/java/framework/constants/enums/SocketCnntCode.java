/*
 * Socket connection outcomes with codes, a check for whether to keep waiting, and a lookup for
 * error messages.
 */
package framework.constants.enums;

import cynedor.service.impl.TimeOutUtils;

public enum SocketCnntCode {
    CONNECTED(0),
    CNNT_FAILED(1),
    TIME_OUT(2),
    RE_CNNTED(3),
    EQUIP_FAILED(4),
    LOGOUT_SUCCSESS(5),
    LOGOUT_FAILED(6);
    public int value;

    SocketCnntCode(int i) {
        value = i;
    }

    /**
     * True only for CONNECTED and RE_CNNTED; any other argument, including null, adds to the
     * TimeOutUtils count before returning false, once per call.
     */
    public static boolean ShouldWaiting(SocketCnntCode code) {
        if (code == CONNECTED || code == RE_CNNTED) {
            return true;
        }
        TimeOutUtils.Ins().addCount();
        return false;
    }


    /**
     * Code 2 gets the busy message; 1, 0 and every other code share the connection-failure text.
     */
    public static String getDesc(int code) {
        switch (code) {
            case 1:
                return "连接服务器失败！";
            case 2:
                return "服务器繁忙，请稍后再试！";
            default:
                return "连接服务器失败！";
        }
    }
}
