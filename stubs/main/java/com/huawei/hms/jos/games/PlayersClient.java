// Stand-in for Huawei's game player client (a sign-in service, not rebuilt here): the player and
// real-name flags come from the signed-in account's answer.
package com.huawei.hms.jos.games;

import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;

public class PlayersClient {
    /**
     * isRequirePlayerId is ignored here, and no server is asked, unlike HMS.
     */
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        Bundle account = AccountAuthManager.signedIn;
        if (account == null || account.getString("playerId") == null) {
            return Task.failure(new ApiException(7018));
        }
        return Task.success(new Player(account));
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        Bundle account = AccountAuthManager.signedIn;
        if (account == null) {
            return Task.failure(new ApiException(7018));
        }
        return Task.success(account.containsKey("isRealName") ? new PlayerExtraInfo(account) : null);
    }
}
