/*
 * Keeps polled controller state for a game in static fields. CreateInputInterceptor builds one
 * shared InputInterceptor with an EventHandler listener and five per-pad slots. The handler writes
 * incoming button, axis, touch and mouse events into those slots, and GetButton, GetAxis and
 * GetTouch read them back. CheckIsGamesir tests whether a device name belongs to a supported
 * controller, first by keyword, then by exact name against a JSON list that SharedPreferences may
 * replace, then by vendor and product id. GameSirConnected folds the interceptor's three
 * connection flags into a bit mask, and OnStart and OnDestroy forward lifecycle calls, so they
 * need CreateInputInterceptor to have run.
 */
package com.xj.gamesir.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.xj.gamesir.sdk.bluetooth.DeviceInfo;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.InputDeviceUtil;
import com.xj.gamesir.sdk.bluetooth.InputInfoUtils;
import com.xj.gamesir.sdk.bluetooth.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户侧入口类
 */
public class InputStatusManager {

    /**
     * Single shared instance; it stays null until CreateInputInterceptor runs.
     */
    private static InputInterceptor interceptor;

    /**
     * Holds one key-to-action map per pad index 0 to 4, added by CreateInputInterceptor; before
     * that the list is empty and any GetButton call throws IndexOutOfBoundsException.
     */
    private static List<Map<Integer, Integer>> buttonStates=new ArrayList<>();//键的按下状态
    /**
     * Uses the same pad indexing as buttonStates and maps axis names to the last reported value.
     */
    private static List<Map<String, Float>> axisStates= new ArrayList<>();//轴的位置状态


    /**
     * Holds the last touch x and y. GetTouch hands out this same array, so a caller holding it
     * sees later touches without calling again.
     */
    private static int []touchPosition = {0,0};

    public static int getPackageNameSupportMode(){
        if (interceptor != null) {
            // The mode is a static of InputInterceptor; the instance check only makes this report
            // 0 before creation.
            return InputInterceptor.packageNameSupprotMode;
        }
        return 0;
    }

    /**
     * 判断是否是支持名单里面的设备
     */
    public static  boolean CheckIsGamesir(Context context,String deviceName){
        // Any name containing the keyword, in any case, is accepted at once, without reading the
        // device list or preferences.
        if(!TextUtils.isEmpty(deviceName) && deviceName.toLowerCase().contains("gamesir")){
            LogUtil.d(GamesirUtil.LOGTAG,"----CheckIsGamesir name  contains  gamesir return true");
            return true;
        }else{
            int pid = 0;
            int vid = 0;

            try {
                // The HID list is searched with the shortened name, while the JSON list below is
                // matched against the full deviceName.
                String cutDeviceName = InputDeviceUtil.cutDeviceName(deviceName);
                LogUtil.d(GamesirUtil.LOGTAG,"----CheckIsGamesir name!=gamesir cutDeviceName = "+cutDeviceName);

                InputInfoUtils inputUtil = new InputInfoUtils();
                List<DeviceInfo> inputDeviceArrayList = inputUtil.getInputDeviceList();
                // The first device whose trimmed name equals the shortened name supplies pid and
                // vid; if none matches, both stay 0.
                for(DeviceInfo inputDevice : inputDeviceArrayList){
                    String hidName = inputDevice.getName().trim();
                    cutDeviceName = cutDeviceName.trim();
                    if(cutDeviceName.equals(hidName)){
                        pid = inputDevice.getProduct();
                        vid = inputDevice.getVendor();
                        LogUtil.d(GamesirUtil.LOGTAG,"----CheckIsGamesir name!=gamesir get pid = "+Integer.toHexString(pid));
                        break;
                    }
                }

                SharedPreferences  preferences = null;
                int mode = Activity.MODE_PRIVATE;
                if (Build.VERSION.SDK_INT > 8) {
                    mode = 4;
                }
                preferences = context.getSharedPreferences("gamesir_config",  mode);

                // This built-in list is used only when the preferences hold no gamesir_gamesirlist
                // entry. Each entry carries a name and hex vid and pid strings.
                String gamesirList = "[{\"driveName\":\"Usb Joystick Usb Joystick\",\"keyName\":\"小鸡手柄-AK47\",\"vid\":\"2358\",\"pid\":\"00d3\"}," +
                        "{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"}," +
                        "{\"driveName\":\"Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"}," +
                        "{\"driveName\":\"xiaoji Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"033c\"}," +
                        "{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"022c\"}," +
                        "{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄蓝牙\",\"vid\":\"ffff\",\"pid\":\"046e\"}," +
                        "{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄"+"(2.4G)"+"\",\"vid\":\"05ac\",\"pid\":\"022d\"}," +
                        "{\"driveName\":\"Gamesir-G3f\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055a\"}," +
                        "{\"driveName\":\"Gamesir-G3w\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055b\"}," +
                        "{\"driveName\":\"GameSir-G3\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"}," +
                        "{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"}," +
                        "{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"033d\"}]";

                gamesirList = preferences.getString("gamesir_gamesirlist", gamesirList);

                LogUtil.d(GamesirUtil.LOGTAG,"----CheckIsGamesir  get gamesirList from sharedPreferences = "+gamesirList);

                // A malformed stored list throws JSONException here, and the catch returns false
                // instead of falling back to the built-in list.
                JSONArray jsAry = new JSONArray(gamesirList);
                for(int i=0;i<jsAry.length();i++){
                    JSONObject jsonObject = jsAry.getJSONObject(i);
                    // The name match against driveName ignores case; keyName is never read.
                    if(deviceName.equalsIgnoreCase(jsonObject.getString("driveName"))){
                        LogUtil.d(GamesirUtil.LOGTAG,"----CheckIsGamesir found the same driveName = "+deviceName);
                        return true;
                    }
                }
                // This second pass runs only when no name matched, so an id match is the last
                // chance before returning false.
                for(int i=0;i<jsAry.length();i++){
                    JSONObject jsonObject = jsAry.getJSONObject(i);
                    // Substring match on hex without leading zeros. For example, pid 0xd3 gives
                    // "d3", which is found in "00d3". With no HID match, no entry is matched by id.
                    if((pid != 0 || vid != 0) &&
                            jsonObject.getString("pid").indexOf(Integer.toHexString(pid)) != -1 &&
                            jsonObject.getString("vid").indexOf(Integer.toHexString(vid)) != -1){
                        LogUtil.d(GamesirUtil.LOGTAG,"----CheckIsGamesir found the same pid = "+jsonObject.getString("pid"));
                        return true;
                    }
                }

            } catch ( JSONException e) {
                e.printStackTrace();
                LogUtil.d(GamesirUtil.LOGTAG,"CheckIsGamesir  JSONException = "+e.toString());
                return false;
            }
        }
        LogUtil.d(GamesirUtil.LOGTAG,"----CheckIsGamesir not found the driveName or pid "+deviceName);
        return false;
    }


    /**
     * 实例化拦截器，开始运作对应的拦截功能，获取拦截器信息,
     */
    public static InputInterceptor CreateInputInterceptor(Context ctx) {

        LogUtil.d(GamesirUtil.LOGTAG,  "----CreateInputInterceptor");
        // Repeat calls return the existing interceptor and ignore the new Context, so the slot
        // lists are filled only once.
        if (interceptor != null) {
            return interceptor;
        } else {
            // Indexes 0 to 4 give five slots; GetButton and GetAxis default to index 1 for the
            // first pad.
            for(int i =0;i<=4;i++){
                buttonStates.add(new HashMap<Integer, Integer>());
            }

            for(int i =0;i<=4;i++){
                axisStates.add(new HashMap<String, Float>());//轴的位置状态
            }
            // The slots are filled before the interceptor exists, so events arriving from it find
            // their slot.
            interceptor = new InputInterceptor(ctx,new EventHandler());
            return interceptor;
        }
    }

    public static void SetDebug(boolean is){
        InputInterceptor.SetDebug(is);
    }

    /**
     * 第一手柄 按键事件
     */
    public static boolean GetButton(int keyCode) {
        return GetButton(keyCode, 1);
    }

    /**
     * The num argument does not pick a pad; the one shared touch array is returned.
     */
    public static int[] GetTouch(int num){
        return touchPosition;
    }

    /**
     * 扩展手柄 按键事件
     */
    public static boolean GetButton(int keyCode, int gamepadNum) {
        // gamepadNum must be 0 to 4 once CreateInputInterceptor has run, or get throws
        // IndexOutOfBoundsException.
        Integer action = buttonStates.get(gamepadNum).get(keyCode);
        // A key never reported reads as not pressed.
        if(action == null){
            return false;
        }
        // Only a stored action of 0 counts as held. For example, storing 0 and then 1 for a key
        // makes this return true and then false.
        return action==0;
    }

    /**
     * 第一手柄的轴事件
     */
    public static float GetAxis(String axisType) {
        return GetAxis(axisType, 1);
    }

    /**
     * 其他手柄的轴事件
     */
    public static float GetAxis(String axisType, int gamepadNum) {
        // The axis name must match one of the keys stored by EventHandler, such as AXIS_X or
        // L3D_X.
        Float aFloat = axisStates.get(gamepadNum).get(axisType);
        // Unknown names and axes not yet reported read as 0.
        if(aFloat == null){
            return 0f;
        }
        return aFloat;
    }

    public static void OnStart(){
        LogUtil.d(GamesirUtil.LOGTAG,   "----OnStart");
        // This requires CreateInputInterceptor to have run, because interceptor is used directly.
        interceptor.onResume();
    }

    public static void OnDestroy(){
        interceptor.OnDestory();
    }

    /**
     * Both spellings forward to the same interceptor method.
     */
    public static void OnDestory(){
        interceptor.OnDestory();
    }

    /**
     * 是否存在连接
     */
    public static int GameSirConnected(){
        // For example, HID and BLE connected without SPP gives 1 | 4 = 5; a result of 0 means none
        // of the three flags is set.
        int flag = 0;
        //1为hid连接，2为spp连接，4为ble连接

        if(InputInterceptor.gamesirHidConnected){
            flag = flag | 1;
        }

        if(InputInterceptor.gamesirSppConnected){
            flag = flag | 1<<1;//2
        }

        if(InputInterceptor.gamesirBLEConnected){
            flag = flag | 1<<2;//4
        }

        return flag;
    }


    /**
     * This listener is handed to the interceptor. It only writes into the static maps that the
     * getters read.
     */
    static class EventHandler implements IGameSirEventListener {

        @Override
        public void onGamesirButtonEvent(ButtonEvent buttonEvent) {
            LogUtil.d(GamesirUtil.LOGTAG,  "----buttonEvent："+buttonEvent.getKeyCode()+""+", "+buttonEvent.getAction());
            // The event's gamepad index picks the slot, so an index outside 0 to 4 throws; a later
            // event for the same key overwrites the earlier action.
            buttonStates.get(buttonEvent.getGamepadIndex()).put(buttonEvent.getKeyCode(), buttonEvent.getAction());
        }


        @Override
        public void onGamesirAxisEvent(AxisEvent axisEvent) {
            // Each value is stored under two names, so GetAxis works with either the AXIS_ and
            // HAT_AXIS_ names or the L3D_, R3D_, HAT_ and TRIGGER names.
            axisStates.get(axisEvent.getGamepadIndex()).put("HAT_AXIS_X", axisEvent.getHatX());
            axisStates.get(axisEvent.getGamepadIndex()).put("HAT_AXIS_Y", axisEvent.getHatY());
            axisStates.get(axisEvent.getGamepadIndex()).put("AXIS_X", axisEvent.getLeft3DX());
            axisStates.get(axisEvent.getGamepadIndex()).put("AXIS_Y", axisEvent.getLeft3DY());
            axisStates.get(axisEvent.getGamepadIndex()).put("AXIS_Z", axisEvent.getRight3DZ());
            axisStates.get(axisEvent.getGamepadIndex()).put("AXIS_RZ", axisEvent.getRight3DRZ());
            axisStates.get(axisEvent.getGamepadIndex()).put("AXIS_L2", axisEvent.getL2());
            axisStates.get(axisEvent.getGamepadIndex()).put("AXIS_R2", axisEvent.getR2());

            axisStates.get(axisEvent.getGamepadIndex()).put("HAT_X", axisEvent.getHatX());
            axisStates.get(axisEvent.getGamepadIndex()).put("HAT_Y", axisEvent.getHatY());
            axisStates.get(axisEvent.getGamepadIndex()).put("L3D_X", axisEvent.getLeft3DX());
            axisStates.get(axisEvent.getGamepadIndex()).put("L3D_Y", axisEvent.getLeft3DY());
            axisStates.get(axisEvent.getGamepadIndex()).put("R3D_Z", axisEvent.getRight3DZ());
            axisStates.get(axisEvent.getGamepadIndex()).put("R3D_RZ", axisEvent.getRight3DRZ());
            axisStates.get(axisEvent.getGamepadIndex()).put("TRIGGERL", axisEvent.getL2());
            axisStates.get(axisEvent.getGamepadIndex()).put("TRIGGERR", axisEvent.getR2());
        }

        @Override
        public void onGamesirTouch(int x,int y){
            touchPosition[0] = x;
            touchPosition[1] = y;

            // Touch values always go to slot 1, whatever pad sent them, in addition to the shared
            // touchPosition array.
            axisStates.get(1).put("TOUCH_X", (float) x);
            axisStates.get(1).put("TOUCH_Y", (float) y);
        }

        @Override
        public void onGamesirStateEvent(StateEvent stateEvent) {
            LogUtil.d("statedebug","onGamesirStateEvent: inputStateusmanager:"+stateEvent.getState());
            // States 7 to 12 are only logged and other states are ignored; nothing here changes
            // the connection flags read by GameSirConnected.
            switch (stateEvent.getState()){
                case 7 :
                    LogUtil.d(GamesirUtil.LOGTAG,  "HID 成功连接");
                    break;
                case 8 :
                    LogUtil.d(GamesirUtil.LOGTAG,  "HID 断开连接");
                    break;
                case 9 :
                    LogUtil.d(GamesirUtil.LOGTAG,  "SPP 成功连接");
                    break;
                case 10 :
                    LogUtil.d(GamesirUtil.LOGTAG,  "SPP 断开连接");
                    break;
                case 11 :
                    LogUtil.d(GamesirUtil.LOGTAG,  "GCM 成功连接");
                    break;
                case 12 :
                    LogUtil.d(GamesirUtil.LOGTAG,  "GCM 断开连接");
                    break;

            }
        }

        /**
         * Composite button events are dropped, so they never reach buttonStates.
         */
        @Override
        public void onGamesirCompositeButtonEvent(CompositeButtonEvent event) {

        }

        @Override
        public void onGamesirMouseEvent(MouseEvent mouseEvent) {

            // Mouse values, like touch, always land in slot 1, and the attached button event is
            // not stored.
            axisStates.get(1).put("MOUSE_X", (float) mouseEvent.getX());
            axisStates.get(1).put("MOUSE_Y", (float) mouseEvent.getY());
            axisStates.get(1).put("WHEEL_W", (float) mouseEvent.getWheel());
        }
    }



}
