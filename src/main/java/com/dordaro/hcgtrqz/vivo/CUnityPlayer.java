package com.dordaro.hcgtrqz.vivo;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity player view of the game activities.
 */
public class CUnityPlayer extends UnityPlayer {

    public CUnityPlayer(Context context) {
        super(context);
    }
}
