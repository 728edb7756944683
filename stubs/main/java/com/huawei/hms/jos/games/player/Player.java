// Stand-in for Huawei's game player (a sign-in service, not rebuilt here): read from the sign-in
// screen's answer.
package com.huawei.hms.jos.games.player;

import android.os.Bundle;

public class Player {
    private final Bundle answer;

    /**
     * Getters read this Bundle, not HMS data: an absent key gives null, or 0 for getLevel.
     */
    public Player(Bundle answer) {
        this.answer = answer;
    }

    public String getDisplayName() { return answer.getString("displayName"); }
    public String getPlayerId() { return answer.getString("playerId"); }
    public int getLevel() { return answer.getInt("level"); }
    public String getPlayerSign() { return answer.getString("playerSign"); }
    public String getSignTs() { return answer.getString("signTs"); }
    public String getOpenId() { return answer.getString("openId"); }
    public String getOpenIdSign() { return answer.getString("openIdSign"); }
    public String getUnionId() { return answer.getString("unionId"); }
    public String getAccessToken() { return answer.getString("accessToken"); }
}
