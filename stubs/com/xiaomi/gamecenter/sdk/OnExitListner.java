// Stand-in for the exit callback of Xiaomi's game-center SDK, which these machines lack.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
