// Stand-in of the Unity engine (not rebuilt): messages to the game are logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs, whereas Unity's UnitySendMessage calls the method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
