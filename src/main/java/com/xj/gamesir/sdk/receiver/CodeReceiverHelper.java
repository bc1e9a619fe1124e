/*
 * Turns gamepad broadcasts into listener callbacks: connection and scan intents become state
 * events, and input intents carrying button states, eight axis values and optional touch data
 * become axis, button, mouse, touch and composite-button events. Button arrays are edge-detected
 * per gamepad in dispatchButtonStates, turned into key codes by getCodeByIndex, and sent through
 * dispatchKey, which also tracks held keys to match configured combos. When
 * InputInterceptor.enableKeyCustMap is set, axes and keys go through axisEventInterceptor and
 * keyEventInterceptor instead. Those two remap input using CustomKeyMapView key maps, so stick
 * motion can become key presses and key presses can become axis deflection. Touchpad frames in a
 * non-original touch mode go through handleTouchpad, which captures a touch button, drives the
 * right stick from translated points, and can replay recent points for pinned buttons. Much of the
 * state is static, so it is shared by every instance and persists between broadcasts.
 */
package com.xj.gamesir.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.xj.gamesir.sdk.AxisEvent;
import com.xj.gamesir.sdk.ButtonEvent;
import com.xj.gamesir.sdk.CompositeButtonEvent;
import com.xj.gamesir.sdk.G5TouchBtnsManager;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.IGameSirEventListener;
import com.xj.gamesir.sdk.InputInterceptor;
import com.xj.gamesir.sdk.MouseEvent;
import com.xj.gamesir.sdk.StateEvent;
import com.xj.gamesir.sdk.TouchData;
import com.xj.gamesir.sdk.bluetooth.LogUtil;
import com.xj.gamesir.sdk.bluetooth.ble.BluetoothBLeService;
import com.xj.gamesir.sdk.bluetooth.ble.Gamesir;
import com.xj.gamesir.sdk.floatwindow.CustomKeyMapView;
import com.xj.gamesir.sdk.floatwindow.MyWindowManager;
import com.xj.gamesir.sdk.model.TouchMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Each input frame arrives as one broadcast, so all per-frame work, including every listener
 * callback, runs inside a single onReceive call.
 */
public class CodeReceiverHelper extends BroadcastReceiver {
    /**
     * Mode 1 makes onReceive ignore every broadcast; any other value, including the default 2,
     * processes them.
     */
    private int receiverMode = 2;
    /**
     * Composite buttons in SparseArray form; this class only stores and returns them, while combo
     * matching reads allComButtonMap.
     */
    private SparseArray<SparseArray<String>> allCompositeButton = new SparseArray<>();
    /**
     * Last dispatched state per gamepad index, keyed by position in the incoming state array;
     * SparseIntArray.get returns 0 for a missing key, so every button starts out as released.
     */
    private SparseArray<SparseIntArray> keyStates = new SparseArray<>();
    private int[] buttonStates = new int[40];
    /**
     * Static flags, one per slot, recording whether a gamepad's first state frame has been seen;
     * dispatchButtonStates drops that frame and then sets the flag.
     */
    private static int[] initflag = new int[]{0,0,0,0};
    /**
     * Static press state of the key codes that axisEventInterceptor derives from stick positions;
     * it is keyed by code only, so all gamepads and all instances share one entry per code.
     */
    private static Map<Integer,Integer> keyDownState = new HashMap<Integer,Integer>();
    private int pendingIndex = -1;
    /**
     * Key codes currently held per folded gamepad index, stored as strings and used to match
     * composite combos; resetPressedKeys fills it with empty lists.
     */
    private Map<Integer,List<String>> pressedKeys = new LinkedHashMap<>();
    /**
     * Combos per folded gamepad index: each inner map goes from combo number to a list whose first
     * element is the combo name and whose remaining elements are key codes as strings. It is
     * static, so the instance setter replaces it for every instance.
     */
    public static Map<Integer,Map<Integer,List<String>>> allComButtonMap = new LinkedHashMap<>();
    private IGameSirEventListener listener;
    /**
     * Touch-button id currently driving the right stick, or -1 when none; after the finger lifts
     * it stays set only for a pinned button, so the following frame knows which path to replay.
     */
    private static int activeTouchBtnIndex = -1;
    /**
     * Set on the frame a touch button is captured, and cleared when the finger lifts (point 0,0)
     * or when a pinned replay ends.
     */
    private static boolean iscapture = false; //判断是否按下按钮
    /**
     * Recent translated touch points for a pinned button, oldest first, capped at the button's
     * nail count; handleTouchpad replays them after release.
     */
    private static LinkedBlockingQueue<TouchData> touchpointdataQueue = new LinkedBlockingQueue<TouchData>() {
    };
    /**
     * Scratch stack that reverses the queued points so the replay runs from newest to oldest.
     */
    private static Stack<TouchData> touchpointdataStack = new Stack<TouchData>();

    /**
     * Uptime of the newest queued point; the replay keeps only points whose age relative to it is
     * below the pin duration.
     */
    private static long lastTouchTime;
    private static boolean isTriggeredR = false;
    /**
     * Source of the touch-button layout and touch mode; it defaults to the shared instance and can
     * be swapped through setG5TouchBtnsManager.
     */
    private static G5TouchBtnsManager touchBtnsManager = G5TouchBtnsManager.getInstance();
    private static int lastGamepadIndex = -1;
    private static boolean isDownl = false;
    private static boolean isDownr = false;
    private static int kindex = -1;
    private static long lastDownTime = -1;
    /**
     * Replaces the manager for all instances and immediately has it apply its button data, so the
     * next frame already uses the new layout.
     */
    public static void setG5TouchBtnsManager(G5TouchBtnsManager btnsManager) {
        touchBtnsManager = btnsManager;
        btnsManager.applyButtonData();
    }

    /**
     * Stores the mode and listener, and prepares empty held-key lists for gamepad slots 1 to 4
     * before any broadcast can arrive.
     */
    public CodeReceiverHelper(int mode,IGameSirEventListener listener) {
        this.receiverMode = mode;
        this.listener = listener;
        for(int i=0;i<buttonStates.length;i++){
            buttonStates[i] = 0;
        }
        resetPressedKeys();
    }

    public SparseArray<SparseArray<String>> getAllCompositeButton() {
        return allCompositeButton;
    }

    /**
     * Replaces only the SparseArray form; held keys are left as they are.
     */
    public void setAllCompositeButton(SparseArray<SparseArray<String>> allCompositeButton) {
        this.allCompositeButton = allCompositeButton;
    }
    /**
     * Map-form overload: it writes the static allComButtonMap shared by all instances and clears
     * held keys, so a new combo cannot be completed by keys pressed while the old set was active.
     */
    public void setAllCompositeButton(Map<Integer,Map<Integer,List<String>>> allCompositeButton) {
        CodeReceiverHelper.allComButtonMap = allCompositeButton;
        resetPressedKeys();
    }

    /**
     * Edge-detects one frame: each entry of newStates is compared with the stored state for this
     * gamepad, and dispatchKey gets action 0 on a change to pressed or action 1 on a change to
     * released. Example: stored [0,1,0] and new [1,1,0] give a single down for position 0.
     */
    private void dispatchButtonStates(int[] newStates, ButtonEvent keyEvent,int [] key_touch) {
        // Creates the state table the first time a gamepad index is seen.
        if(keyStates.get(keyEvent.getGamepadIndex())==null){
            SparseIntArray sparseIntArray = new SparseIntArray();
            keyStates.put(keyEvent.getGamepadIndex(),sparseIntArray);
        }

        /* 屏蔽每个手柄的第一帧数据*/
        if(initflag[(keyEvent.getGamepadIndex() - 1)%3]==0){
            // The slot is (index - 1) % 3, so indices 1 and 4 share slot 0. The flag is only ever
            // set, never cleared, so one frame per slot is dropped for the life of the process,
            // not once per connection.
            initflag[(keyEvent.getGamepadIndex() - 1)%3] = 1;
            return;
        }
        LogUtil.o("keycode length:"+newStates.length);
        for (int i = 0; i < newStates.length; i++) {
            // Only a value of exactly 1 counts as pressed; any other value counts as released.
            if (newStates[i] == 1) {
                // The stored state is updated right after each dispatch, so dispatchKey and its
                // combo matching run once per transition, and repeated frames with the same value
                // send nothing.
                if (keyStates.get(keyEvent.getGamepadIndex()).get(i)!=1) {
                    dispatchKey(0,getCodeByIndex(i), keyEvent);
                    keyStates.get(keyEvent.getGamepadIndex()).put(i,1);
                }
            } else {
                if (keyStates.get(keyEvent.getGamepadIndex()).get(i)!=0) {
                    dispatchKey(1,getCodeByIndex(i), keyEvent);
                    keyStates.get(keyEvent.getGamepadIndex()).put(i,0);
                }
            }
        }
    }

    /**
     * Maps a position in the state array to the key code sent to listeners. Device names
     * containing "x1", in any letter case, use the first table and all other names use the second.
     * Positions missing from a table return 64; position 19, for example, gives 64 in both.
     * Position 10 gives 51 for an x1 device and 1 otherwise.
     */
    public int getCodeByIndex(int i) {
        int keyCode = 64;

        //根据型号判断
        if(BluetoothBLeService.getGamesirName().toLowerCase().contains("x1")){
            // The device name is read again on every call, so a change of connected device takes
            // effect on the next frame.
            switch (i) {
                case 0:
                    keyCode = 61;
                    break;
                case 1:
                    keyCode = 57;
                    break;
                case 2:
                    keyCode = 113;
                    break;
                case 3:
                    keyCode = 1001;
                    break;
                case 4:
                    keyCode = 8;
                    break;
                case 5:
                    keyCode = 9;
                    break;
                case 6:
                    keyCode = 10;
                    break;
                case 7:
                    keyCode = 11;
                    break;
                case 8:
                    keyCode = 16;
                    break;
                case 9:
                    keyCode = 32;
                    break;
                case 10:
                    keyCode = 51;
                    break;
                case 11:
                    keyCode = 47;
                    break;
                case 12:
                    keyCode = 29;
                    break;
                case 13:
                    keyCode = 32;
                    break;
                case 14:
                    keyCode = 1002;
                    break;
                case 15:
                    keyCode = 62;
                    break;
                case 16:
                    keyCode = 65536;
                    break;
                case 17:
                    keyCode = 268435456;
                    break;
                case 18:
                    keyCode = 536870912;
                    break;
                case 21:
                    keyCode = 59;
                    break;
                case 22:
                    keyCode = 70;
                    break;
                case 23:
                    keyCode = 41;
                    break;
                case 24:
                    keyCode = 45;
                    break;
                case 25:
                    keyCode = 35;
                    break;
                case 26:
                    keyCode = 33;
                    break;
                case 27:
                    keyCode = 12;
                    break;
                case 28:
                    keyCode = 52;
                    break;
                case 29:
                    keyCode = 46;
                    break;
                case 30:
                    keyCode = 31;
                    break;
                case 31:
                    keyCode = 54;
                    break;
                case 32:
                    keyCode = 30;
                    break;
                case 33:
                    keyCode = 200;
                    break;
                case 34:
                    keyCode = 201;
                    break;
                case 35:
                    keyCode = 34;
                    break;
                case 36:
                    keyCode = 203;
                    break;
                case 37:
                    keyCode = 145;
                    break;
                case 38:
                    keyCode = 146;
                    break;
                case 39:
                    keyCode = 147;
                    break;
                case 40:
                    keyCode = 148;
                    break;
                case 41:
                    keyCode = 149;
                    break;
                case 42:
                    keyCode = 150;
                    break;
                case 101:
                    keyCode = 111;
                    break;
                case 102:
                    keyCode = 131;
                    break;
                case 103:
                    keyCode = 132;
                    break;
                case 104:
                    keyCode = 133;
                    break;
                case 105:
                    keyCode = 134;
                    break;
                case 106:
                    keyCode = 135;
                    break;
                case 107:
                    keyCode = 136;
                    break;
                case 108:
                    keyCode = 137;
                    break;
                case 109:
                    keyCode = 138;
                    break;
                case 110:
                    keyCode = 139;
                    break;
                case 111:
                    keyCode = 140;
                    break;
                case 112:
                    keyCode = 141;
                    break;
                case 113:
                    keyCode = 142;
                    break;
                case 114:
                    keyCode = 370;
                    break;
                case 115:
                    keyCode = 116;
                    break;
                case 116:
                    keyCode = 121;
                    break;
                case 117:
                    keyCode = 68;
                    break;
                case 118:
                    keyCode = 69;
                    break;
                case 119:
                    keyCode = 67;
                    break;
                case 120:
                    keyCode = 124;
                    break;
                case 121:
                    keyCode = 374;
                    break;
                case 122:
                    keyCode = 92;
                    break;
                case 123:
                    keyCode = 143;
                    break;
                case 124:
                    keyCode = 154;
                    break;
                case 125:
                    keyCode = 155;
                    break;
                case 126:
                    keyCode = 156;
                    break;
                case 127:
                    keyCode = 157;
                    break;
                case 128:
                    keyCode = 48;
                    break;
                case 129:
                    keyCode = 53;
                    break;
                case 130:
                    keyCode = 49;
                    break;
                case 131:
                    keyCode = 37;
                    break;
                case 132:
                    keyCode = 43;
                    break;
                case 133:
                    keyCode = 44;
                    break;
                case 134:
                    keyCode = 71;
                    break;
                case 135:
                    keyCode = 72;
                    break;
                case 136:
                    keyCode = 112;
                    break;
                case 137:
                    keyCode = 123;
                    break;
                case 138:
                    keyCode = 93;
                    break;
                case 139:
                    keyCode = 115;
                    break;
                case 140:
                    keyCode = 36;
                    break;
                case 141:
                    keyCode = 38;
                    break;
                case 142:
                    keyCode = 39;
                    break;
                case 143:
                    keyCode = 40;
                    break;
                case 144:
                    keyCode = 73;
                    break;
                case 145:
                    keyCode = 74;
                    break;
                case 146:
                    keyCode = 75;
                    break;
                case 147:
                    keyCode = 66;
                    break;
                case 148:
                    keyCode = 50;
                    break;
                case 149:
                    keyCode = 30;
                    break;
                case 150:
                    keyCode = 42;
                    break;
                case 151:
                    keyCode = 55;
                    break;
                case 152:
                    keyCode = 56;
                    break;
                case 153:
                    keyCode = 76;
                    break;
                case 154:
                    keyCode = 382;
                    break;
                case 155:
                    keyCode = 381;
                    break;
                case 156:
                    keyCode = 380;
                    break;
                case 157:
                    keyCode = 379;
                    break;
                case 158:
                    keyCode = 158;
                    break;
                case 159:
                    keyCode = 401;
                    break;
                case 160:
                    keyCode = 122;
                    break;
                case 161:
                    keyCode = 13;
                    break;
                case 162:
                    keyCode = 14;
                    break;
                case 163:
                    keyCode = 15;
                    break;
                case 164:
                    keyCode = 16;
                    break;
                case 165:
                    keyCode = 7;
                    break;
                case 166:
                    keyCode = 1003;
                    break;
            }
        }
        else{
            // Positions 1 to 18 map to single-bit values (128 is 1 << 7, and so on), and positions
            // 21 to 42 map to the consecutive codes 188 to 203 and then 145 to 150. keyMaskToIndex
            // inverts the bit values for positions 1 to 16.
            switch (i) {
                case 1:   keyCode = 128;break;
                case 2:   keyCode = 256;break;
                case 3:   keyCode = 512;break;
                case 4:   keyCode = 1024;break;
                case 5:    keyCode = 2048;break;
                case 6:    keyCode = 4096;break;
                case 7:    keyCode = 8192;break;
                case 8:     keyCode = 16;break;
                case 9:     keyCode = 32;break;
                case 10:   keyCode = 1;break;
                case 11:    keyCode = 2;break;
                case 12:    keyCode = 4;break;
                case 13:    keyCode = 8;break;
                case 14:    keyCode = 16384;break;
                case 15:    keyCode = 32768;break;
                case 16:keyCode = 65536;break;
                case 17:keyCode = 268435456;break;
                case 18:keyCode = 536870912;break;
                case 21:keyCode = 188;break;
                case 22:keyCode = 189;break;
                case 23:keyCode = 190;break;
                case 24:keyCode = 191;break;
                case 25:keyCode = 192;break;
                case 26:keyCode = 193;break;
                case 27:keyCode = 194;break;
                case 28:keyCode = 195;break;
                case 29:keyCode = 196;break;
                case 30:keyCode = 197;break;
                case 31:keyCode = 198;break;
                case 32:keyCode = 199;break;
                case 33:keyCode = 200;break;
                case 34:keyCode = 201;break;
                case 35:keyCode = 202;break;
                case 36:keyCode = 203;break;
                case 37:keyCode = 145;break;
                case 38:keyCode = 146;break;
                case 39:keyCode = 147;break;
                case 40:keyCode = 148;break;
                case 41:keyCode = 149;break;
                case 42:keyCode = 150;break;
                default:    keyCode = 64;break;
            }
        }
        return keyCode;
    }

    /**
     * Dispatches on the intent action: the four BLE connection and scan actions update the
     * floating window and send a state event, and any other action is treated as an input frame.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Mode 1 disables this receiver while leaving it registered.
        if (1 == receiverMode) {
            return;
        }
        // On connect, the device name is recorded for the floating window, usage is reported,
        // state 11 is sent, and held keys are cleared so combos start from nothing.
        if ("ACTION_BLE_CONNECTED".equals(intent.getAction())) {
            MyWindowManager.isBLEConnnected = true;
            MyWindowManager.conn_dev_name = intent.getStringExtra("BLE_DEVICE_NAME");
            MyWindowManager.updateBleStatus("断开");
            MyWindowManager.updateConnLog(MyWindowManager.conn_dev_name + " GCM模式连接成功");
            MyWindowManager.updateConnIcon();
            InputInterceptor.gamesirBLEConnected = true;
            InputInterceptor.report_usage(context, MyWindowManager.conn_dev_name, Build.MODEL, "ble_model"); //上报当前连接的设备与手机型号
            StateEvent ev = new StateEvent();
            ev.setState(11);
            listener.onGamesirStateEvent(ev);
            resetPressedKeys();
        } else if ("ACTION_BLE_DISCONNECTED".equals(intent.getAction())) {
            // On disconnect, state 12 is sent and held keys are cleared, so keys held when the
            // link dropped cannot later complete a combo.
            MyWindowManager.isBLEConnnected = false;
            MyWindowManager.conn_dev_name = intent.getStringExtra("BLE_DEVICE_NAME");
            MyWindowManager.updateBleStatus("连接");
            MyWindowManager.updateConnLog(MyWindowManager.conn_dev_name + " GCM模式断开连接");
            MyWindowManager.updateConnIcon();
            InputInterceptor.gamesirBLEConnected = false;
            StateEvent ev = new StateEvent();
            ev.setState(12);
            listener.onGamesirStateEvent(ev);
            resetPressedKeys();
        } else if ("ACTION_BLE_SCAN_START".equals(intent.getAction())) {
            // Scan start sends state 1; scan stop below sends state 2 only while nothing is
            // connected.
            MyWindowManager.updateConnLog("正在搜索GCM设备...");
            StateEvent ev = new StateEvent();
            ev.setState(1);
            listener.onGamesirStateEvent(ev);
        } else if ("ACTION_BLE_SCAN_STOP".equals(intent.getAction())) {
            if (MyWindowManager.isBLEConnnected == false) {  //未连接情况下才提示；
                MyWindowManager.updateConnLog("搜索GCM设备结束");
                StateEvent ev = new StateEvent();
                ev.setState(2);
                listener.onGamesirStateEvent(ev);
            }
        } else {  //按键信号
            // For an input frame, KEY_CODE is a per-position state array, KEY_3D holds eight axis
            // values in the order used below, and KEY_TOUCH is optional, with length 4 for
            // touchpad data or 3 for mouse data.
            int[] key_ret = intent.getIntArrayExtra("KEY_CODE");
            float[] key_3D = intent.getFloatArrayExtra("KEY_3D");
            int[] key_touch = intent.getIntArrayExtra("KEY_TOUCH");
            if(InputInterceptor.isDebug){
                String keys = ""; String axis = "";
                for (int i = 0; i < key_ret.length; i++) {
                    keys += key_ret[i];
                }
                for (int i = 0; i < key_3D.length; i++) {
                    axis += key_3D[i];
                }
            }
            // KEY_INDEX falls back to 10000 when the extra is absent; GamesirIndex.getGamapadIndex
            // converts it into the gamepad index carried by each event.
            int gmpdIndex = intent.getIntExtra("KEY_INDEX", 10000);

            //摇杆、扳机与方向键的数值统一转为轴事件
            AxisEvent axisEvent = new AxisEvent();
            axisEvent.setEventTime(System.currentTimeMillis());
            axisEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(gmpdIndex));
            // Entries 0 and 1 are the left stick, 2 and 3 the right stick, 4 and 5 the triggers,
            // and 6 and 7 the hat, so KEY_3D must hold at least eight values.
            axisEvent.setLeft3DX(key_3D[0]);
            axisEvent.setLeft3DY(key_3D[1]);
            axisEvent.setRight3DZ(key_3D[2]);
            axisEvent.setRight3DRZ(key_3D[3]);
            axisEvent.setL2(key_3D[4]);
            axisEvent.setR2(key_3D[5]);
            axisEvent.setHatX(key_3D[6]);
            axisEvent.setHatY(key_3D[7]);
            // The MotionEvent is an ACTION_MOVE at the left stick's x and y, with an event time
            // 100 ms after its down time, attached to the axis event for listeners that want a
            // platform event.
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis()
                    , SystemClock.uptimeMillis() + 100L, MotionEvent.ACTION_MOVE, axisEvent.getLeft3DX(), axisEvent.getLeft3DY(), 0);
            axisEvent.setMontionEvent(event);
            // Without touch data the frame takes the plain path below. With touch data, its length
            // selects touchpad or mouse handling, and any other length dispatches nothing.
            if (key_touch != null) {


                if (key_touch.length == 4) {  //触控板

                    // In OriginalMode the touchpad does not act as buttons: axes and buttons go
                    // out as on the plain path, and only the raw touch position is reported
                    // afterwards.
                    if (touchBtnsManager.getMode() ==TouchMode.OriginalMode) {
                        if(!InputInterceptor.enableKeyCustMap){
                            listener.onGamesirAxisEvent(axisEvent);
                        }
                        else{
                            axisEventInterceptor(axisEvent,this.listener);
                        }
                        ButtonEvent keyEvent = new ButtonEvent();
                        keyEvent.setEventTime(System.currentTimeMillis());
                        keyEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(gmpdIndex));
                        dispatchButtonStates(key_ret, keyEvent, null);
                    } else {

                        // In other touch modes, handleTouchpad folds the touch into the state
                        // array and the right stick, then dispatches both.
                        handleTouchpad(key_touch, key_ret, gmpdIndex, axisEvent);
                    }

                    LogUtil.o("key_Toutch len:" + key_touch.length);
                    // On either branch the listener then gets the touch x and y from entries 1 and
                    // 2; entries 0 and 3 are copied but not passed on.
                    int[] btn = {key_touch[0], key_touch[1], key_touch[2], key_touch[3]};
                    listener.onGamesirTouch(btn[1], btn[2]);

                } else if (key_touch.length == 3) {
                    LogUtil.i("Key_Touch", " " + key_touch[0] + " " + key_touch[1] + " " + key_touch[2]);
                    // Mouse frames carry wheel, x and y in the three entries; no axis event is
                    // sent for them, only the mouse event followed by the button states.
                    MouseEvent mevent = new MouseEvent();
                    mevent.setWheel(key_touch[0]);
                    mevent.setX(key_touch[1]);
                    mevent.setY(key_touch[2]);
                    listener.onGamesirMouseEvent(mevent);
                    ButtonEvent keyEvent = new ButtonEvent();
                    keyEvent.setEventTime(System.currentTimeMillis());
                    keyEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(gmpdIndex));
                    dispatchButtonStates(key_ret, keyEvent, null);
                }

            } else {

                // enableKeyCustMap chooses between sending raw axes and sending them through the
                // key-map remapping.
                if(!InputInterceptor.enableKeyCustMap){
                    listener.onGamesirAxisEvent(axisEvent);
                }
                else{
                    axisEventInterceptor(axisEvent,this.listener);
                }
                // Buttons are dispatched after axes, so within one frame the listener sees the
                // axis update first.
                ButtonEvent keyEvent = new ButtonEvent();
                keyEvent.setEventTime(System.currentTimeMillis());
                keyEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(gmpdIndex));
                dispatchButtonStates(key_ret, keyEvent, null);
            }
        }
    }

    /**
     * Handles one touchpad frame: touchData[1] and touchData[2] are the point, with (0,0) meaning
     * no touch, and touchData[3] is a press flag. It may capture a touch button, writes that
     * button's state into the state array, and sends the button states plus an axis event with the
     * right stick set or centered. The steps must run in order: capture, then release, then the
     * shortcut for no active button, then pin replay or state update.
     */
    private void handleTouchpad(int[] touchData, int[] state, int gmpdIndex, AxisEvent axisEvent) {
        if (touchData.length == 4) {

            // Capture happens only while no button is held, so sliding the finger across other
            // buttons does not switch the captured one.
            if (!iscapture) {
                // Gamesir resolves the point to a button id. Buttons flagged by isNeedDown are
                // captured only on a frame whose press flag is 1; others are captured as soon as
                // both coordinates are non-zero.
                int id=Gamesir.touchpadTouchPoint(touchData[1],touchData[2]);
                boolean isDown=touchBtnsManager.isNeedDown(G5TouchBtnsManager.G5BtnID.valueOf(id));
                //需要按下的按钮只在按下状态时才捕获
                if (touchData[1] != 0 && touchData[2] != 0 && (!isDown || touchData[3] == 1)) {
                    activeTouchBtnIndex = id;
                    iscapture = true;
                    // Gamesir records id + 1 as the pressed button, together with the first point
                    // of this touch.
                    Gamesir.setNowPressedButtonIndex(id + 1);
                    Gamesir.setFirstPoint(touchData[1], touchData[2]);
                    touchBtnsManager.apply(G5TouchBtnsManager.G5BtnID.valueOf(activeTouchBtnIndex));
                    // A new capture discards any points left over from an earlier pinned button.
                    touchpointdataQueue.clear();
                    touchpointdataStack.clear();
                }
            }

            // Release clears Gamesir's press tracking. A pinned button keeps activeTouchBtnIndex
            // so the replay below knows which button to replay, and clearing iscapture is what
            // triggers that replay.
            if (touchData[1] == 0 && touchData[2] == 0) {  //松开
                Gamesir.resetIgnoredStatus();
                Gamesir.resetNowPressedStatus();
                if(!touchBtnsManager.isIsnail(G5TouchBtnsManager.G5BtnID.valueOf(activeTouchBtnIndex))){
                    activeTouchBtnIndex=-1;
                }
                iscapture = false;
                lastDownTime = -1L;
            }

            // With no active button, the point only feeds Gamesir.translatePoint with id -1, and
            // the right stick is sent centered either way, followed by this frame's button states;
            // nothing after this block runs.
            if (activeTouchBtnIndex == -1) { //没有触碰到

                if (touchData[1] == 0 && touchData[2] == 0) {
                    axisEvent.setRight3DZ(0f);
                    axisEvent.setRight3DRZ(0f);
                }
                else{
                    Gamesir.translatePoint(touchData[1],touchData[2],-1);
                    axisEvent.setRight3DZ(0f);
                    axisEvent.setRight3DRZ(0f);
                }

                LogUtil.o("mSppLister axisEvent1:" + axisEvent.getRight3DZ() + ", " + axisEvent.getRight3DRZ());
                dispatchAxisEvent(axisEvent);
                ButtonEvent keyEvent = new ButtonEvent();
                keyEvent.setEventTime(System.currentTimeMillis());
                keyEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(gmpdIndex));
                dispatchButtonStates(state, keyEvent, null);
                return;
            }

            //是否是按钮钉住模式
            if (touchBtnsManager.isIsnail(G5TouchBtnsManager.G5BtnID.valueOf(activeTouchBtnIndex)) && !iscapture) {
                // A pinned button reaches this branch only on the frame after release, when it is
                // still active but no longer captured. The duration is compared with differences
                // of SystemClock.uptimeMillis values, so it is in milliseconds.
                int duration = touchBtnsManager.getNailtime(G5TouchBtnsManager.G5BtnID.valueOf(activeTouchBtnIndex));
                //取队列中duration时长内的记录
                int queueSize = touchpointdataQueue.size();
                // Draining exactly the starting size takes every queued point once and drops those
                // not newer than duration. Example: duration 200, lastTouchTime 1000, and points
                // at 750, 850 and 950 keep 850 and 950.
                for (int i = 0; i < queueSize; i++) {
                    try {
                        TouchData temp = touchpointdataQueue.take();
                        if ((lastTouchTime - temp.time) < duration) {
                            touchpointdataStack.push(temp);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                //先进后出 回放按钮钉住期间的移动轨迹，模拟右摇杆滑动效果
                int stackSize = touchpointdataStack.size();
                // Popping sends the newest kept point first, one axis event per point, each
                // reusing the same AxisEvent object.
                for (int i = 0; i < stackSize; i++) {
                    TouchData data = touchpointdataStack.pop();
                    axisEvent.setRight3DZ(data.x);
                    axisEvent.setRight3DRZ(data.y);
                    dispatchAxisEvent(axisEvent);
                    LogUtil.o("mSppLister axisEvent0:" + axisEvent.getRight3DZ() + ", " + axisEvent.getRight3DRZ());
                }
                // After the replay the button is released in the state array and the capture ends,
                // so the next frame can capture again.
                state[toStateIndex(activeTouchBtnIndex)] = 0;
                activeTouchBtnIndex = -1;
                iscapture = false;
            } else {

                // For an unpinned button, or one still held, the state mirrors the touch: pressed
                // while the point is non-zero and released on (0,0); toStateIndex chooses the slot
                // in the array.
                int keyDown = touchData[1] == 0 && touchData[2] == 0 ? 0 : 1;
                state[toStateIndex(activeTouchBtnIndex)] = keyDown;
            }
            // Button states go out before the right-stick values for this frame are worked out.
            ButtonEvent keyEvent = new ButtonEvent();
            keyEvent.setEventTime(System.currentTimeMillis());
            keyEvent.setGamepadIndex(GamesirIndex.getGamapadIndex(gmpdIndex));
            dispatchButtonStates(state, keyEvent, null);
            // The right stick follows the finger only once Gamesir reports that the point has left
            // the ignored area; until then it stays centered.
            if (iscapture && Gamesir.isMoveOutIgnoredArea(touchData[1],touchData[2])) {
                if(activeTouchBtnIndex!=-1){

                    // translatePoint turns the point into stick values for this button. For a
                    // pinned button each point is also queued with its uptime, and once the queue
                    // holds count points the oldest is taken first. Example: count 5 with five
                    // points queued drops one and adds one, leaving 5.
                    float [] translatedPoint=Gamesir.translatePoint(touchData[1],touchData[2],activeTouchBtnIndex);
                    if (touchBtnsManager.isIsnail(G5TouchBtnsManager.G5BtnID.valueOf(activeTouchBtnIndex))) {
                        int count = touchBtnsManager.getNailcount(G5TouchBtnsManager.G5BtnID.valueOf(activeTouchBtnIndex));
                        if (touchpointdataQueue.size() >= count) {
                            try {
                                touchpointdataQueue.take();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        lastTouchTime = SystemClock.uptimeMillis();
                        touchpointdataQueue.add(new TouchData(translatedPoint[0],translatedPoint[1], lastTouchTime));
                    }
                    axisEvent.setRight3DZ(translatedPoint[0]);
                    axisEvent.setRight3DRZ(translatedPoint[1]);
                }
            }
            else {
                axisEvent.setRight3DZ(0f);
                axisEvent.setRight3DRZ(0f);
            }

        }
        // Any (0,0) frame ends with a centered right stick, overriding values set above, before
        // the final axis dispatch.
        if (touchData[1] == 0 && touchData[2] == 0) {
            axisEvent.setRight3DZ(0f);
            axisEvent.setRight3DRZ(0f);
        }
        dispatchAxisEvent(axisEvent);
        LogUtil.o("mSppLister axisEvent2:" + axisEvent.getRight3DZ() + ", " + axisEvent.getRight3DRZ());
    }

    /**
     * Centers the right stick first in ABXYMode, so touch-driven right-stick motion never reaches
     * the listener in that mode.
     */
    private void dispatchAxisEvent(AxisEvent axisEvent) {
        if(touchBtnsManager.getMode()==TouchMode.ABXYMode){
            axisEvent.setRight3DZ(0f);
            axisEvent.setRight3DRZ(0f);
        }
        listener.onGamesirAxisEvent(axisEvent);
    }

    // 触屏按钮编号转为按键状态数组下标
    private static int toStateIndex(int id){
        // The six E buttons are shifted by 33 into their own slots, so an E button with id 2 lands
        // at 35; every other id is used as it is.
        G5TouchBtnsManager.G5BtnID G5ID= G5TouchBtnsManager.G5BtnID.valueOf(id);
        switch (G5ID){
            case TouchpadTouchE1:
            case TouchpadTouchE2:
            case TouchpadTouchE3:
            case TouchpadTouchE4:
            case TouchpadTouchE5:
            case TouchpadTouchE6:{
                return id+33;
            }
            default:{
                return id;
            }

        }
    }

    /**
     * Remaps one axis frame. It turns stick positions into synthetic key codes with values, and
     * unless simplify is set it presses or releases those codes through keyEventInterceptor when
     * they change. It then clears every axis and refills them only from codes whose key maps
     * target a trigger, hat or stick. It ends with a single onGamesirAxisEvent call.
     */
    public static void axisEventInterceptor(AxisEvent axisEvent,IGameSirEventListener listener){
        // The original stick values are copied because the axes on the event are zeroed below
        // before being rebuilt.
        float l3x = axisEvent.getLeft3DX();
        float l3y = axisEvent.getLeft3DY();
        float r3x = axisEvent.getRight3DZ();
        float r3y = axisEvent.getRight3DRZ();

        // 返回的 keyCode有发生变化的 需要判定一次
        Map<Integer,Float> kcode_value = new HashMap<Integer,Float>();
        // In simplify2 each whole stick becomes one code, 131072 for the left stick and 262144 for
        // the right. The value is 1 when either axis of that stick exceeds 0.1 in magnitude, and 0
        // otherwise.
        if(CustomKeyMapView.simplify2){
            if (Math.abs(l3x) > 0.1 || Math.abs(l3y) > 0.1) {
                kcode_value.put(131072, 1.0f);
            }
            else{
                kcode_value.put(131072, 0.0f);
            }
            if (Math.abs(r3x) > 0.1 || Math.abs(r3y) > 0.1) {
                kcode_value.put(262144, 1.0f);
            }
            else{
                kcode_value.put(262144, 0.0f);
            }

        }
        else{
            // 按键形式统一
            if (axisEvent.getLeft3DY() > 0.1) kcode_value.put(8388608, axisEvent.getLeft3DY());
            else  kcode_value.put(8388608, 0f);
            // Outside simplify2 each stick direction gets its own code, valued by the deflection
            // in that direction, and anything within 0.1 of center is stored as exactly 0.
            // Example: left x = -0.6 gives 1048576 → 0.6 and 4194304 → 0.
            if (axisEvent.getLeft3DX() < -0.1) kcode_value.put(1048576, -axisEvent.getLeft3DX());
            else kcode_value.put(1048576, 0f);
            if (axisEvent.getLeft3DY()< -0.1) kcode_value.put(2097152, -axisEvent.getLeft3DY());
            else kcode_value.put(2097152, 0f);
            if (axisEvent.getLeft3DX() > 0.1) kcode_value.put(4194304, axisEvent.getLeft3DX());
            else  kcode_value.put(4194304, 0f);

            if (axisEvent.getRight3DZ() > 0.1) kcode_value.put(67108864, axisEvent.getRight3DZ());
            else  kcode_value.put(67108864, 0f);
            if (axisEvent.getRight3DZ() < -0.1) kcode_value.put(16777216, -axisEvent.getRight3DZ());
            else kcode_value.put(16777216, 0f);
            if (axisEvent.getRight3DRZ() > 0.1) kcode_value.put(134217728, axisEvent.getRight3DRZ());
            else  kcode_value.put(134217728, 0f);
            if (axisEvent.getRight3DRZ() < -0.1) kcode_value.put(33554432, -axisEvent.getRight3DRZ());
            else kcode_value.put(33554432, 0f);
        }

        //键盘处理
        if(!CustomKeyMapView.simplify){
            // One ButtonEvent is reused for every code, so a listener that keeps a reference to it
            // will see it change.
            ButtonEvent keyEvent = new ButtonEvent();
            keyEvent.setEventTime(System.currentTimeMillis());
            keyEvent.setGamepadIndex(axisEvent.getGamepadIndex());
            for(Map.Entry<Integer,Float> entrys: kcode_value.entrySet()){
                int c=entrys.getKey().intValue();
                float v=entrys.getValue().floatValue();
                // A code seen for the first time counts as released.
                if(!keyDownState.containsKey(c)){
                    keyDownState.put(c,0);
                }
                keyEvent.setKeyCode(c);
                // A code is pressed when its value exceeds 0.1 and released only when its value is
                // exactly 0, which the map stores for anything inside the threshold, so each
                // crossing gives one down and one up. Passing false stops keyEventInterceptor from
                // sending axis events, because this method builds the axes itself below.
                if(keyDownState.get(c).intValue()==0){
                    if(v>0.1f) {
                        keyEvent.setAction(0);
                        keyDownState.put(c,1);
                        keyEventInterceptor(keyEvent,false, listener);
                    }
                }
                else{
                    if(v==0f) {
                        keyEvent.setAction(1);
                        keyDownState.put(c,0);
                        keyEventInterceptor(keyEvent,false, listener);
                    }
                }
            }
        }
        //模拟摇杆处理
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis()
                , SystemClock.uptimeMillis() + 100L, MotionEvent.ACTION_MOVE, axisEvent.getLeft3DX(), axisEvent.getLeft3DY(), 0);
        // The MotionEvent is built from the left-stick values before they are zeroed, so it
        // carries the raw position, not the remapped one.
        axisEvent.setMontionEvent(event);
        // Starts from a neutral frame: every axis the listener sees after this comes from a
        // mapping below.
        axisEvent.setL2(0f);
        axisEvent.setR2(0f);
        axisEvent.setHatY(0f);
        axisEvent.setHatX(0f);
        axisEvent.setLeft3DX(0f);
        axisEvent.setLeft3DY(0f);
        axisEvent.setRight3DZ(0f);
        axisEvent.setRight3DRZ(0f);
        for(Map.Entry<Integer,Float> entrys: kcode_value.entrySet()){
            int c=entrys.getKey().intValue();
            float v=entrys.getValue().floatValue();
            // Inactive codes (below 0.1) are skipped, as are codes without a key map and maps with
            // none of the listed trigger, hat or stick targets.
            if(v<0.1f) continue;
            List<Integer> keys=CustomKeyMapView.getKeyMaps(c);
            if(keys==null) continue;
            if(!keys.contains(4096) && !keys.contains(8192)
                && !keys.contains(4)&& !keys.contains(8)
                && !keys.contains(1)&& !keys.contains(2)
                && !keys.contains(131072)&& !keys.contains(262144)
              && !keys.contains(1048576) && !keys.contains(2097152)
                && !keys.contains(4194304) && !keys.contains(8388608)
                && !keys.contains(16777216) && !keys.contains(33554432)
                && !keys.contains(67108864) && !keys.contains(134217728)
            ) continue;
            // Trigger and hat targets are used only outside simplify; each one takes this code's
            // value, with a sign given by the target direction.
            if(!CustomKeyMapView.simplify) {
                if (keys.contains(4096)) {
                    axisEvent.setL2(v);
                }
                if (keys.contains(8192)) {
                    axisEvent.setR2(v);
                }
                if (keys.contains(4)) {
                    axisEvent.setHatX(-v);
                }
                if (keys.contains(8)) {
                    axisEvent.setHatX(v);
                }
                if (keys.contains(1)) {
                    axisEvent.setHatY(-v);
                }
                if (keys.contains(2)) {
                    axisEvent.setHatY(v);
                }
            }
            // In simplify2, a stick code mapped to a stick target copies the whole source stick
            // there. For example, the left-stick code mapped to 262144 drives the right stick with
            // the left stick's x and y.
            if(CustomKeyMapView.simplify2){
                if(c==131072) {
                    if (keys.contains(131072)){
                        axisEvent.setLeft3DX(l3x);
                        axisEvent.setLeft3DY(l3y);
                    }
                    if(keys.contains(262144)) {
                        axisEvent.setRight3DZ(l3x);
                        axisEvent.setRight3DRZ(l3y);
                    }
                }
                else if(c==262144) {
                    if (keys.contains(131072)) {
                        axisEvent.setLeft3DX(r3x);
                        axisEvent.setLeft3DY(r3y);
                    }
                    if (keys.contains(262144)) {
                        axisEvent.setRight3DZ(r3x);
                        axisEvent.setRight3DRZ(r3y);
                    }
                }

            }
            else{
                // Otherwise each direction target sets one axis with a signed value; if several
                // codes write the same axis, the one iterated last wins.
                if (keys.contains(1048576)) {
                    axisEvent.setLeft3DX(-v);
                }
                if (keys.contains(2097152)) {
                    axisEvent.setLeft3DY(-v);
                }
                if (keys.contains(4194304)) {
                    axisEvent.setLeft3DX(v);
                }
                if (keys.contains(8388608)) {
                    axisEvent.setLeft3DY(v);
                }

                if (keys.contains(16777216)) {
                    axisEvent.setRight3DZ(-v);
                }
                if (keys.contains(33554432)) {
                    axisEvent.setRight3DRZ(-v);
                }
                if (keys.contains(67108864)) {
                    axisEvent.setRight3DZ(v);
                }
                if (keys.contains(134217728)) {
                    axisEvent.setRight3DRZ(v);
                }
            }

        }
        listener.onGamesirAxisEvent(axisEvent);
    }

    /**
     * Clears the held-key lists and recreates empty ones for slots 1 to 4. It runs on
     * construction, on combo replacement, on connect and on disconnect.
     */
    private void resetPressedKeys() {
        if (pressedKeys != null) {
            pressedKeys.clear(); //清空已保存的手柄按键记录
        }
        for(int i=1;i<=4;i++){
            if (pressedKeys.get(i)==null) {
                pressedKeys.put(i,new ArrayList<String>());
            }
        }

    }

    private boolean isSameCombo(List<String> combo, List<String> pressed) {
        //组合首项为组合名，其余为按键，按下的键数须与之相等
        if (combo.size() - 1 != pressed.size()) {
            return false;
        }
        // Example: combo [name, "96", "97"] matches pressed ["97", "96"] in any order, but not
        // ["96", "97", "98"], which fails the size check above.
        for (int i = 1; i < combo.size(); i++) {
            if (!pressed.contains(combo.get(i))) return false;
        }
        return true;
    }

    /**
     * Looks up combos by the Integer keys 0 up to size minus one, in that order, and returns the
     * name of the first combo that matches the held keys exactly. It returns null when nothing
     * matches or when the slot has no combos.
     */
    private String matchCompositeButton(int gpIndex) {
        LogUtil.o("isComBtn idx:"+gpIndex);
        List<String> compositeCombo;

        Map<Integer,List<String>> comButtonMap = allComButtonMap.get(gpIndex);
        if(comButtonMap==null) {
            return null;
        }
        for (int i = 0; i < comButtonMap.size(); i++) {
            compositeCombo = comButtonMap.get(i);
            if (isSameCombo(compositeCombo, pressedKeys.get(gpIndex))) {
                String comboName = compositeCombo.get(0);
                return comboName;
            }
        }
        return null;
    }

    /**
     * Folding sends 4 to 1, 5 to 2 and 6 to 3. The key is added before matching, so a combo fires
     * on the press that completes it.
     */
    public String onKeyDown(int gpIndex, int keyCode) {
        gpIndex=(gpIndex-1)%3+1;  //最多支持3对多
        pressedKeys.get(gpIndex).add(String.valueOf(keyCode));
        return matchCompositeButton(gpIndex);
    }
    /**
     * Matching runs before the key is removed, so releasing any key of a matched combo reports
     * that combo's release; when the slot has no combos, the key is just removed.
     */
    public String onKeyUp(int gpIndex,int keyCode) {
        gpIndex=(gpIndex-1)%3+1;  //最多支持3对多
        if(allComButtonMap.get(gpIndex)!=null){
            String cbxt=matchCompositeButton(gpIndex);
            pressedKeys.get(gpIndex).remove(String.valueOf(keyCode));
            //松开就返回
            return cbxt;
        }
        pressedKeys.get(gpIndex).remove(String.valueOf(keyCode));
        return null;
    }

    /**
     * Builds the Android KeyEvent (action 0 down, 1 up) and fills in the ButtonEvent, then sends
     * any composite event before the button event itself.
     */
    private void dispatchKey(int action, int event0, ButtonEvent keyEvent) {
        int event=event0;
        keyEvent.setKeyEvent(new KeyEvent(action,event));
        keyEvent.setAction(action);
        keyEvent.setKeyCode(event);

        if(action==0){

            String comname=onKeyDown(keyEvent.getGamepadIndex(),event);
            if(comname!=null){
                CompositeButtonEvent comevt=new CompositeButtonEvent();
                comevt.setCompositeName(comname);
                comevt.setEventTime(System.currentTimeMillis());
                comevt.setAction(0);
                comevt.setGamepadIndex(keyEvent.getGamepadIndex());
                listener.onGamesirCompositeButtonEvent(comevt);
            }
        }
        else{
            String comname=onKeyUp(keyEvent.getGamepadIndex(),event);
            if(comname!=null){
                CompositeButtonEvent comevt=new CompositeButtonEvent();
                comevt.setCompositeName(comname);
                comevt.setEventTime(System.currentTimeMillis());
                comevt.setAction(1);
                comevt.setGamepadIndex(keyEvent.getGamepadIndex());
                listener.onGamesirCompositeButtonEvent(comevt);
            }
        }

        // The button is sent as it is, or remapped through its key maps with isfromButton true,
        // which may also produce an axis event.
        if(!InputInterceptor.enableKeyCustMap){
            listener.onGamesirButtonEvent(keyEvent);
        }
        else{
            keyEventInterceptor(keyEvent,true, listener);
        }

    }

    /**
     * Sends the event once for each mapped key code, rewriting the key code on the same object
     * each time; a code with no key map produces nothing at all, not even the original event. For
     * button sources whose maps include trigger, hat or stick-direction targets, it also sends an
     * AxisEvent at full deflection on press (action 0) and at neutral on release.
     */
    public static void keyEventInterceptor(ButtonEvent keyEvent,boolean isfromButton,IGameSirEventListener listener){
        // 这里可能会映射处理成组合值 直接根据mapping返回
        int event=keyEvent.getKeyCode();
        List<Integer> keys=CustomKeyMapView.getKeyMaps(event);
        if(keys==null) return; //未配置映射
        for(int key:keys){
            keyEvent.setKeyCode(key);
            listener.onGamesirButtonEvent(keyEvent);
        }
        // Stick-derived presses stop here because axisEventInterceptor rebuilds the axes itself
        // after these calls.
        if(!isfromButton) return; //来自摇杆的分发
        //针对含有轴运动的按钮模拟返回
        if(keys.contains(4096)
                || keys.contains(8192)
                || keys.contains(4)
                || keys.contains(8)
                || keys.contains(1)
                || keys.contains(2)
                || keys.contains(1048576)
                || keys.contains(2097152)
                || keys.contains(4194304)
                || keys.contains(8388608)
                || keys.contains(16777216)
                || keys.contains(33554432)
                || keys.contains(67108864)
                || keys.contains(134217728)
        ){
            // Only the targets named in the map are set on this new event.
            AxisEvent axisEvent = new AxisEvent();
            axisEvent.setEventTime(System.currentTimeMillis());
            axisEvent.setGamepadIndex(keyEvent.getGamepadIndex());
            if (keys.contains(4096)) {
                if(keyEvent.getAction()==0)
                axisEvent.setL2(1);
                else
                axisEvent.setL2(0);
            }
            if (keys.contains(8192)) {
                if(keyEvent.getAction()==0)
                axisEvent.setR2(1);
                else
                axisEvent.setR2(0);
            }
            if (keys.contains(4)) {
                if(keyEvent.getAction()==0)
                axisEvent.setHatX(-1f);
                else
                axisEvent.setHatX(0f);
            }
            // When both 4 and 8 are mapped, 8 is checked later, so its value is the one kept.
            if (keys.contains(8)) {
                if(keyEvent.getAction()==0)
                axisEvent.setHatX(1f);
                else
                axisEvent.setHatX(0f);
            }
            if (keys.contains(1)) {
                if(keyEvent.getAction()==0)
                axisEvent.setHatY(-1f);
                else
                axisEvent.setHatY(0f);            }
            if (keys.contains(2)) {
                if(keyEvent.getAction()==0)
                axisEvent.setHatY(1f);
                else
                axisEvent.setHatY(0f);            }
            // Stick directions are simulated only outside simplify; triggers and the hat are
            // always simulated.
            if(!CustomKeyMapView.simplify) {
                if (keys.contains(1048576)) {
                    if(keyEvent.getAction()==0)
                    axisEvent.setLeft3DX(-1f);
                    else
                    axisEvent.setLeft3DX(0f);
                }
                if (keys.contains(2097152)) {
                    if(keyEvent.getAction()==0)
                    axisEvent.setLeft3DY(-1f);
                    else
                    axisEvent.setLeft3DY(0f);
                }
                if (keys.contains(4194304)) {
                    if(keyEvent.getAction()==0)
                    axisEvent.setLeft3DX(1f);
                    else
                    axisEvent.setLeft3DX(0f);
                }
                if (keys.contains(8388608)) {
                    if(keyEvent.getAction()==0)
                    axisEvent.setLeft3DY(1f);
                    else
                    axisEvent.setLeft3DY(0f);
                }

                if (keys.contains(16777216)) {
                    if(keyEvent.getAction()==0)
                        axisEvent.setRight3DZ(-1f);
                    else
                        axisEvent.setRight3DZ(0f);
                }
                if (keys.contains(33554432)) {
                    if(keyEvent.getAction()==0)
                        axisEvent.setRight3DRZ(-1f);
                    else
                        axisEvent.setRight3DRZ(0f);
                }
                if (keys.contains(67108864)) {
                    if(keyEvent.getAction()==0)
                        axisEvent.setRight3DZ(1f);
                    else
                        axisEvent.setRight3DZ(0f);
                }
                if (keys.contains(134217728)) {
                    if(keyEvent.getAction()==0)
                        axisEvent.setRight3DRZ(1f);
                    else
                        axisEvent.setRight3DRZ(0f);
                }
            }
            // As elsewhere, a move MotionEvent is attached at the simulated left-stick position.
            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis()
                    , SystemClock.uptimeMillis() + 100L, MotionEvent.ACTION_MOVE, axisEvent.getLeft3DX(), axisEvent.getLeft3DY(), 0);
            axisEvent.setMontionEvent(motionEvent);
            listener.onGamesirAxisEvent(axisEvent);
        }
    }

    /**
     * Inverts the non-x1 table for single-bit codes and returns the state-array position, for
     * example 4096 → 6; any other value gives 0.
     */
    private int keyMaskToIndex(int keymask) {
        switch (keymask) {
            case 1: return 10;
            case 2: return 11;
            case 4: return 12;
            case 8: return 13;
            case 16: return 8;
            case 32: return 9;
            case 128: return 1;
            case 256: return 2;
            case 512: return 3;
            case 1024: return 4;
            case 2048: return 5;
            case 4096: return 6;
            case 8192: return 7;
            case 16384: return 14;
            case 32768: return 15;
            case 65536: return 16;
            default: return 0;
        }
    }

    /**
     * Maps a raw reading centered at 256 into -1..1 using (value - 256) / 256, snapping values
     * beyond ±0.98 to ±1 and values within ±0.02 to 0. Example: 0 → -1; 261 → 0.0195 → 0; 507 →
     * 0.9805 → 1; 506 → 0.977, which is kept.
     */
    private float normalizeAxis(int value) {
        float result = (value - 256.0f) / 256.0f;
        if (result < -0.98) {
            result = -1.0f;
        }
        if (result > 0.98) {
            result = 1.0f;
        }

        if (result > -0.02 && result < 0.02) {
            result = 0;
        }
        return result;
    }
}
