// Stand-in for Huawei's real-name information (a sign-in service, not rebuilt here): read from the
// sign-in screen's answer.
package com.huawei.hms.jos.games.player;

import android.os.Bundle;

public class PlayerExtraInfo {
    private final Bundle answer;

    public PlayerExtraInfo(Bundle answer) {
        this.answer = answer;
    }

    public String getOpenId() { return answer.getString("openId"); }
    public String getPlayerId() { return answer.getString("playerId"); }
    public int getPlayerDuration() { return answer.getInt("playerDuration"); }
    public boolean getIsRealName() { return answer.getBoolean("isRealName"); }
    public boolean getIsAdult() { return answer.getBoolean("isAdult"); }
}
