// Stand-in for the Cocos2d-x engine's helper (a game engine, not rebuilt here): only the call the
// game makes to end its process.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
