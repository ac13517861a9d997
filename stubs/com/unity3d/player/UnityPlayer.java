/*
 * Stand-in for Unity's engine class com.unity3d.player.UnityPlayer (the Unity runtime is not
 * served). Only UnitySendMessage is called: it keeps each message in SENT, in order, and prints it,
 * so the tests and the start command can see what the C# side would receive.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Every message sent, as "gameObject.method: message". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    /**
     * Unity passes the message to the named method of the named GameObject in the running scene,
     * but this stub delivers it nowhere and only records and prints it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        SENT.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
