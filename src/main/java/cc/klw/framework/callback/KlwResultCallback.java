package cc.klw.framework.callback;

import org.json.JSONObject;

/**
 * The game's listener for SDK results (1 init ok, 2 init failed, 3 login ok, 4 login failed,
 * 7 logout ok, 8 logout failed, 9 pay ok, 10 paid awaiting confirmation, 11 pay failed,
 * 12 the game handles exit, 13 pay cancelled).
 */
public interface KlwResultCallback {
    void onResult(int type, JSONObject data);
}
