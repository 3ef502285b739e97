/*
 * Chooses the audio route by priority: a plugged wired headset first, then a connected Bluetooth
 * headset, and otherwise the speaker.
 */
package com.pelnotix.libmediacomponent.engine.streaming.Headset;

import android.content.Context;

public class HeadsetWiredFirst extends HeadsetBase {
    
    public HeadsetWiredFirst(Context context){
        super(context);
    }

    @Override
    void initAudioMode(){
        if(isWiredHeadsetOn()){
            audioTransfer2WiredHeadset();
        }else if(isBluetoothHeadsetConnected()){
            audioTransfer2BluetoothHeadset();
        }else{
            audioTransfer2Speaker();
        }
    }
}
