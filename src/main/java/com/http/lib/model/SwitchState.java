/*
 * Outcome of host switching that is reported to callbacks: the first host succeeded, a later host
 * succeeded, or every allowed attempt failed.
 */
package com.http.lib.model;

public enum SwitchState {
    /**
     * 请求一次性成功，未发生hosts切换
     */
    NO_SWITCH(0),
    /**
     * 请求切换hosts后成功
     */
    SWITCHED(1),
    /**
     * 所有host都失败
     */
    ALL_FAILED(2);

    private final int state;

    /**
     * @param state hosts切换的状态（CODE一致）
     *              0：一次就成功
     *              1：切换后成功
     *              2：所有host都失败
     */
    SwitchState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
