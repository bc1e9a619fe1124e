/*
 * Runs one data-collection session tied to a bound DcUpService. dCInit checks the caller's
 * parameters, merges them with device info into a DataUpModel and calls appOnline. On the first
 * call appOnline binds the service; on later calls it either resumes collection or reloads the
 * service with a fresh copy of the model when the uid or server id has changed. The
 * ServiceConnection stores the binder and hands it a clone of the model. appOffline stops the
 * binder, appDestroy unbinds and clears the singleton, and dcCancel resets the binder with null
 * data and drops the model.
 */
package com.gs.android.dc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.dc.domain.interfaces.ILifeCycle;
import com.gs.android.dc.domain.model.DataHost;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.domain.model.DeviceInfoModel;
import com.gs.android.dc.service.DcUpService;
import com.gs.android.dc.utils.CommonTools;

public class DataCollect implements ILifeCycle {
    private static final String TAG = "DataCollect";
    /**
     * Shared singleton, cleared again by destroy() so that the next getInstance builds a fresh
     * object.
     */
    private static volatile DataCollect instance;
    /**
     * Set only after a successful dCInit, and it gates appOnline, appOffline and the unbind in
     * appDestroy; nothing resets it to false.
     */
    private boolean isInit;
    /**
     * Null before dCInit and after dcCancel or appDestroy; while it is null, appOnline returns
     * early.
     */
    private DataUpModel dataUpModel;
    /**
     * Set in onServiceConnected and cleared on disconnect or destroy; null means the service must
     * be bound again.
     */
    private DcUpService.UpBinder upBinder = null;
    /**
     * Guards dCInit and appOnline so that a model rebuild and a bind or restart cannot interleave.
     */
    private final Object lock = new Object();

    public static DataCollect getInstance() {
        if (instance == null) {
            synchronized (DataCollect.class) {
                if (instance == null) {
                    synchronized (DataCollect.class) {
                        instance = new DataCollect();
                    }
                }
            }
        }
        return instance;
    }


    /**
     * @param dataParamsModel 入参
     */
    public void dCInit(Activity activity, DataParamsModel dataParamsModel) {
        try {
            synchronized (lock) {
                this.dataUpModel = new DataUpModel();
                // An empty result means the parameters passed the check; otherwise the returned
                // text is only logged at the else branch and no session starts.
                String result = CommonTools.getInstance().checkIntegrity(dataParamsModel);
                if (TextUtils.isEmpty(result)) {
                    LogUtils.d(TAG, "dc init");
                    CommonTools.getInstance().copyParentObject(this.dataUpModel, dataParamsModel);
                    DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
                    deviceInfoModel.handerDevice(activity);
                    CommonTools.getInstance().copyParentObject(this.dataUpModel, deviceInfoModel);
                    dataUpModel.newLogin_uuid();
                    // Falls back to channel "1" when GameModel has no channel id.
                    String cId = GameModel.getChannelId();
                    if (!TextUtils.isEmpty(cId)) {
                        dataUpModel.setChannel_id(cId);
                    } else {
                        dataUpModel.setChannel_id("1");
                    }

                    dataUpModel.setSdk_log_type(1);

                    // Must be set before appOnline below, which does nothing while isInit is
                    // false.
                    isInit = true;

                    DataHost.init(activity);

                    // Starts collection right away: this binds the service, or restarts it if it
                    // is already bound.
                    appOnline(activity);
                } else {
                    LogUtils.d(TAG, result);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 停止数据收集。
     */
    protected void dcCancel() {
        // Reinitialises the bound service and passes it null, so it keeps no model; dropping
        // dataUpModel then makes appOnline a no-op until dCInit runs again.
        if (upBinder != null) {
            upBinder.init();
            upBinder.transData(null);
        }
        dataUpModel = null;
        LogUtils.d(TAG, "dc cancel");
        CollectionApi.heartbeat(true, false, 0, "user stop dc");
    }

    @Override
    public void appOnline(Activity activity) {
        try {
            synchronized (lock) {
                if (dataUpModel == null) {
                    LogUtils.d(TAG, "dataUpModel is null");
                    return;
                }
                // A null activity or an uninitialised session does nothing.
                if (activity != null && isInit) {
                    if (upBinder == null) {
                        LogUtils.d(TAG, "startService");
                        Intent intent = new Intent(activity, DcUpService.class);
                        // Data is not sent here; onServiceConnected sends it once the binder
                        // arrives.
                        activity.bindService(intent, connection, 1);
                    } else {

                        // This local shadows the field: it is the service's copy, compared against
                        // this.dataUpModel by uid and server id.
                        DataUpModel dataUpModel = upBinder.getDataUpModel();
                        if (dataUpModel != null && TextUtils.equals(this.dataUpModel.getUid(), dataUpModel.getUid())
                                && TextUtils.equals(this.dataUpModel.getServer_id(), dataUpModel.getServer_id())) {
                            // Same user and server, so the service simply resumes with the model
                            // it already holds.
                            upBinder.start();
                            LogUtils.d(TAG, "resume data collect");
                            CollectionApi.heartbeat(true, false, 0, "app online");
                        } else {
                            // 切换 uid 或游戏区服
                            LogUtils.d(TAG, "restart data collect");
                            upBinder.init();
                            // The client count on the live model is reset to 0 before it is
                            // cloned, so the restarted service begins counting from zero.
                            this.dataUpModel.setClient_count(0L);
                            try {
                                upBinder.transData(this.dataUpModel.clone());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void appOffline(Activity activity) {
        try {
            // Unlike appOnline this takes no lock; it only stops the binder, and reports a
            // heartbeat only while a model still exists.
            if (activity != null && isInit) {
                if (upBinder != null) {
                    upBinder.stop();
                    if(dataUpModel != null) {
                        LogUtils.d(TAG, "appOffline");
                        CollectionApi.heartbeat(true, false, 0, "app offline");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appDestroy(Activity activity) {
        try {
            if (activity != null && isInit) {
                // Unbinds only when dCInit succeeded, since a bind only happens in that case.
                activity.unbindService(connection);
            }
            destroy();
            upBinder = null;
            dataUpModel = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private synchronized void destroy() {
        instance = null;
    }


    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.d(TAG, "onServiceConnected");
            upBinder = (DcUpService.UpBinder) binder;
            try {
                // If dcCancel cleared the model before the connection completed, clone() on null
                // throws and the exception is printed, leaving the binder without data.
                upBinder.transData(dataUpModel.clone());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With upBinder null, the next appOnline binds the service again.
            upBinder = null;
            LogUtils.d(TAG, "onServiceDisconnected");
        }
    };
}
