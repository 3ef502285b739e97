/*
 * Routes call audio between the speaker, a wired headset and Bluetooth SCO through AudioManager,
 * and keeps rerouting as accessories change. The constructor builds a receiver for wired-plug and
 * Bluetooth adapter events and runs the subclass's initAudioMode once. registerHeadsetListener and
 * unregisterHeadsetListener bracket the time in which broadcasts can reroute audio. Connect events
 * move audio straight to the new device, while unplug, disconnect and adapter-off events call
 * initAudioMode so the subclass chooses the route again. The audioTransfer2 methods and the two
 * status checks are the building blocks a subclass combines.
 */
package com.pelnotix.libmediacomponent.engine.streaming.Headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

public abstract class HeadsetBase {

    private static final String TAG = HeadsetBase.class.getSimpleName();
    
    private AudioManager audioManager;
    private IntentFilter intentFilter;
    private HeadsetReciver headsetReciver;
    private Context context;

    private HeadsetBase(){
    }

    public HeadsetBase(Context context){
        this.context = context;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        headsetReciver = new HeadsetReciver();

        // initAudioMode runs inside this constructor, so audioManager must be assigned before this
        // call; a subclass's own field initializers have not run yet when it is called.
        initAudioMode();        
    }

    public void registerHeadsetListener(){
        // No Handler is given, so onReceive runs on the main thread of the Context's process, not
        // on the thread that registered it.
        context.registerReceiver(headsetReciver, intentFilter);
    }

    public void unregisterHeadsetListener(){
        // Must follow registerHeadsetListener on the same Context, because Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        if(headsetReciver != null)
            context.unregisterReceiver(headsetReciver);
    }

    class HeadsetReciver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast matches at most one of the three action checks below.
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_HEADSET_PLUG)){
                // Without the state extra the event is only logged, so the -1 default below never
                // stands for a missing extra.
                if(!intent.hasExtra("state")){
                    Log.w(TAG, "onReceive: intent has no state");
                }else{
                    int state = intent.getIntExtra("state", -1);
                    // Plug states other than 1 and 0 are ignored.
                    if(state == 1){
                        Log.d(TAG, "onReceive: wiredHeadset connect");
                        int micAvailable = intent.getIntExtra("microphone", 0);
                        
                        audioTransfer2WiredHeadset();
                    }else if(state == 0){
                        Log.d(TAG, "onReceive: wiredHeadset disconnect");

                        initAudioMode();
                    }
                }
            }

            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothDevice.ERROR);
                // Adapter on only logs; audio moves to Bluetooth later, on the connection event.
                // Adapter off makes initAudioMode choose the route again.
                if(state == BluetoothAdapter.STATE_ON){
                    Log.d(TAG, "onReceive: BluetoothState on");
                }else if(state == BluetoothAdapter.STATE_OFF){
                    Log.d(TAG, "onReceive: BluetoothState off");
                    initAudioMode();
                }
            }

            if(action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)){
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothDevice.ERROR);
                // A connection routes to Bluetooth at once, whatever priority initAudioMode would
                // apply; only losing a device runs initAudioMode again.
                if(state == BluetoothAdapter.STATE_CONNECTED){
                    Log.d(TAG, "onReceive: BluetoothHeadset connect");
                    audioTransfer2BluetoothHeadset();
                }else if(state == BluetoothAdapter.STATE_DISCONNECTED){
                    Log.d(TAG, "onReceive: BluetoothHeadset disconnect");
                    initAudioMode();
                }
            }
        }
        
    }

    boolean isWiredHeadsetOn(){
        return audioManager.isWiredHeadsetOn();
    }

    boolean isBluetoothHeadsetConnected(){
        // Returns true only when an adapter exists, is enabled and reports state 2 for the headset
        // profile; a device without Bluetooth gets false.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
            int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);  // 可操作蓝牙手机连接状态BluetoothProfile
            if(a2dp == 2){ //手机和蓝牙有连接
                return true;
            }
        }
        return false;
    }

    abstract void initAudioMode();

    void audioTransfer2Speaker(){
        audioManager.setSpeakerphoneOn(true);  // 单独打开扬声器
        audioManager.stopBluetoothSco();  // 关闭sco
        Log.d(TAG, "audioTransfer2Speaker: have setted");
    }
    void audioTransfer2WiredHeadset(){
        // Turns off both routes this class can force, leaving output to the plugged-in headset.
        audioManager.stopBluetoothSco();  // 关闭sco
        audioManager.setBluetoothScoOn(false);  // 直接断开sco
        audioManager.setSpeakerphoneOn(false);  // 关闭扬声器

        Log.d(TAG, "audioTransfer2WiredHeadset: have setted");
    }
    void audioTransfer2BluetoothHeadset(){
        Log.d(TAG, "audioTransfer2BluetoothHeadset: to set, isBluetoothScoOn = " + audioManager.isBluetoothScoOn() + " isBluetoothA2dpOn = " + audioManager.isBluetoothA2dpOn());
        // Stopping SCO before starting it makes every call set the link up afresh, even for a
        // headset that is already connected; the second log shows the flags right after these
        // calls.
        audioManager.stopBluetoothSco();  // 关闭sco
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);  // 打开sco

        audioManager.setSpeakerphoneOn(false);

        Log.d(TAG, "audioTransfer2BluetoothHeadset: have setted, isBluetoothScoOn = " + audioManager.isBluetoothScoOn() + " isBluetoothA2dpOn = " + audioManager.isBluetoothA2dpOn());
    }
}
