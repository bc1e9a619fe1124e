/*
 * Re-sends queued collection reports. start schedules upload every ten minutes on one background
 * thread. Each pass reads the JSON queue that CollectionApi.saveLog keeps in the
 * COLLECTION_API_CACHE file, clears the file, then posts each entry on its own. Any entry whose
 * post fails goes back through CollectionApi.saveLog and waits for the next pass.
 */
package com.gs.android.base.collection;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import static com.gs.android.base.collection.ParamDefine.COLLECTION_API_CACHE;

/**
 * 重提任务
 * 采用本地保存，统一提交的方式
 */
public class CollectionTask {
    private String TAG = this.getClass().getSimpleName();
    /**
     * One thread, so two upload passes never overlap.
     */
    private final ScheduledExecutorService scheduledExecutorService =  Executors.newSingleThreadScheduledExecutor();

    /**
     * 启动补发收集日志
     */
    public void start() {
        // 60 * 10 * 1000 = 600000 ms is both the initial delay and the period, so the first retry
        // runs ten minutes after start. If upload ever threw, scheduleAtFixedRate would suppress
        // all later runs.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, 60 * 10 * 1000, 60 * 10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 上传数据
     */
    private void upload() {
        //从缓存取出数据队列
        String dataQueue = FileUtils.readFileData(GameModel.getApplicationContext(), COLLECTION_API_CACHE);
        // A null result covers a cache that is missing or does not parse.
        LinkedList jsonList = JsonUtils.fromJson(dataQueue, LinkedList.class);

        LogUtils.d(TAG, "cache log size:" + (jsonList == null ? "null" : jsonList.size()));

        //此处如果数据为空就不补发数据了
        if (jsonList == null || jsonList.size() == 0) {
            return;
        }

        if (jsonList == null) {
            jsonList = new LinkedList();
        }

        //先清空缓存，上传失败的日志会重新保存
        final LinkedList finalJsonList = jsonList;

        // The cache is emptied before posting. Entries that fail again are then appended by
        // saveLog to a fresh queue instead of landing behind their own old copies.
        String newDateQueue = JsonUtils.toJson(new LinkedList());
        FileUtils.writeFileData(GameModel.getApplicationContext(), COLLECTION_API_CACHE, newDateQueue);

        //取出每一个Map数据，采用单独的方式进行Post
        for (Map<String, String> map : (LinkedList<Map<String, String>>)finalJsonList) {
            NetworkUtil.executeForLog(map, new StringCallback() {
                @Override
                public void onSuccessAsync(Request request, String responseStr) {
                    super.onSuccessAsync(request, responseStr);

                    LogUtils.d(TAG, "cache log upload success");
                }

                @Override
                public void onError(Request request, HttpException e) {
                    super.onError(request, e);

                    LogUtils.d(TAG, "cache log upload failed");

                    // The re-save goes through CollectionApi's pool, so the synchronized file
                    // write does not run on the callback thread.
                    CollectionApi.executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            CollectionApi.saveLog(map);
                        }
                    });
                }
            });
        }
    }
}
