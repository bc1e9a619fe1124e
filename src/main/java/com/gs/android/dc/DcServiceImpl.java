/*
 * Maps the IDcService contract onto DataCollect: init does nothing, and dcStop cancels collection
 * on the shared instance.
 */
package com.gs.android.dc;

import android.content.Context;

import com.gs.android.base.service.IDcService;

public class DcServiceImpl implements IDcService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void dcStop() {
        DataCollect.getInstance().dcCancel();
    }
}
