/*
 * Sends periodic heartbeats built from a DataUpModel, as a bound Android service. The first
 * transData call after creation or init() stamps the model and requests a config through
 * API.getConfig. On either outcome it starts a Timer whose task calls API.heartBeat every
 * timeInterval milliseconds. A tick sends only while isOnline (set by bind, unbind and the
 * binder's start/stop) and recEnable (set from the config) are both true.
 */
package com.gs.android.dc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.dc.api.API;
import com.gs.android.dc.api.APICallback;
import com.gs.android.dc.domain.model.DataUpModel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DcUpService extends Service {
    private static final String TAG = "DcUpService";
    /**
     * Heartbeat period in milliseconds, 120000 by default; the model is given it in seconds, e.g.
     * 120.
     */
    private int timeInterval = 2* 60*1000;

    private final UpBinder upBinder = new UpBinder();
    /**
     * Static, so every binder and service instance shares it; the timer task reads it on each
     * tick, so a model passed to a later transData is the one sent.
     */
    private static DataUpModel dataUpModel;
    private boolean isOnline = false;
    /**
     * Stays true until a transData call with a non-null model starts the config request; init()
     * sets it back, so the next transData fetches config again.
     */
    private boolean isFirst = true;
    private Timer timer;
    private TimerTask timerTask;
    private boolean recEnable = true;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy");
        if (timer != null) {
            timer.cancel();
        }

        isOnline = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e(TAG, "onBind");
        isOnline = true;
        return upBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e(TAG, "onUnbind");
        isOnline = false;
        return super.onUnbind(intent);
    }

    /************************************************************* UpBinder ************************************************************************/
    public class UpBinder extends Binder {
        public DataUpModel getDataUpModel() {
            return dataUpModel;
        }

        public void init() {
            isFirst = true;
            // Both are cancelled only when both exist; a cancelled Timer cannot schedule again, so
            // initTimer always builds a new one.
            if (timer != null && timerTask != null) {
                timerTask.cancel();
                timerTask = null;
                timer.cancel();
            }
        }

        public void stop() {
            LogUtils.e(TAG, "stop");
            isOnline = false;
        }

        public void start() {
            LogUtils.e(TAG, "start");
            isOnline = true;
        }

        public void transData(DataUpModel dataUpModel) {
            try {
                DcUpService.dataUpModel = dataUpModel;
                // Only the first non-null model after creation or init() starts the config
                // request; later calls only replace the stored model, and any exception is printed
                // rather than thrown.
                if (isFirst && DcUpService.dataUpModel != null) {
                    DcUpService.dataUpModel.newReport_time();
                    DcUpService.dataUpModel.newRequest_uuid();
                    dataUpModel.setInterval_time(timeInterval/1000);
                    isFirst = false;
                    // isFirst is cleared before this asynchronous request, so a transData arriving
                    // meanwhile does not start a second one.
                    getConfig(DcUpService.dataUpModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtils.e(TAG, "transData");
        }
    }

    /******************************************************** get config ********************************************************************************/
    private void getConfig(DataUpModel dataUpModel) {
        API.getInstance().getConfig(DcUpService.this, dataUpModel, new APICallback() {
            @Override
            public void onSuccess(String json) {
                setConfig(json);

                LogUtils.e(TAG, "heart config success");
                //心跳上报
                CollectionApi.heartbeat(true,true,0,"success");
                initTimer();
            }

            @Override
            public void onFail(Throwable e) {
                e.printStackTrace();
                //心跳上报
                CollectionApi.heartbeat(false,true,-1,e.getMessage());
                // The timer starts even on failure, keeping the current interval and recEnable,
                // which are the defaults on a first run.
                initTimer();
            }
        });
    }

    private void setConfig(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                LogUtils.e(json);
                JSONObject jsonObject = new JSONObject(json);
                // A missing code reads as "-1", so only an explicit "0" applies the settings; any
                // other response leaves them unchanged.
                if ("0".equals(jsonObject.optString("code", "-1"))) {
                    // optBoolean gives false when recEnable is absent, which stops heartbeats.
                    recEnable = jsonObject.optBoolean("recEnable");
                    // recRate is in seconds and defaults to 120; it is turned into milliseconds
                    // with a floor of 60000, e.g. 30 gives 30000 and is raised to 60000, while 300
                    // gives 300000.
                    timeInterval = jsonObject.optInt("recRate", 2*60);
                    timeInterval = timeInterval * 1000;
                    if (timeInterval < 1000*60) {
                        timeInterval = 1000*60;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动定时器上报心跳
    private void initTimer() {
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isOnline && recEnable) {
                        dataUpModel.newReport_time();
                        dataUpModel.newRequest_uuid();
                        dataUpModel.clientCountIncrease();
                        dataUpModel.setInterval_time(timeInterval/1000);
                        API.getInstance().heartBeat(dataUpModel);
                    }
                }
            };
            // The first heartbeat comes one full interval after start; the period is fixed here,
            // so a later change to timeInterval does not reschedule this timer.
            timer.schedule(timerTask, timeInterval, timeInterval);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
