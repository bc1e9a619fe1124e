/*
 * Follows one guest account through three logins, each ending with the same uid. The first tourist
 * login creates the guest. The second comes after the stored second-login day is moved back; it
 * opens TouristSecondLoginActivity, and skipping that logs in. The third comes after the stored
 * tourist token and media file name are cleared; the player picks the tourist file through the
 * document picker. The mime mapping set at the start lets the saved file keep its name in the
 * media store, which saved() queries.
 */
package com.gs.android.accountloginlib.touristloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.gs.android.accountloginlib.activity.TouristSecondLoginActivity;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.utils.GameSpUtils;
import com.komoe.fgusgp.Steps;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import libcore.content.type.MimeMap;

@RunWith(RobolectricTestRunner.class)
public class TouristLoginTest {

    @Test
    public void guestComesBackNextDayAndFromTheTouristFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a device's media store keeps the .sea name of an application/octet-stream file
        MimeMap mimeMap = MimeMap.getDefault().buildUpon().addMimeMapping("application/octet-stream", "sea").build();
        // Replaces the default MimeMap supplier so later lookups see the added mapping.
        MimeMap.setDefaultSupplier(() -> mimeMap);
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("wait");
        steps.run("click gs_layout_id_tourist_login");
        steps.run("wait");
        steps.run("click gs_id_message_dialog_ok");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        JSONObject guest = login();
        // Login type "3" and a username of "Guest" plus the uid mark a guest account.
        assertEquals("3", guest.getString("login_type"));
        assertEquals("Guest" + guest.getString("uid"), guest.getString("username"));

        // the next day the kept key logs in and the upgrade is offered once
        context.getSharedPreferences("gs_tourist_login", Context.MODE_PRIVATE).edit().putString("second_login_day", "20000101").commit();
        steps.run("unity logout");
        // Cleared so the next sent("Login") can only be the new login, not the first one.
        UnityPlayer.messages.clear();
        steps.run("unity login");
        steps.run("wait");
        steps.run("click gs_layout_id_tourist_login");
        steps.run("wait");
        // Because the stored day is moved back, this login counts as a later day's login, so the
        // upgrade screen comes before the login completes.
        assertTrue(steps.front() instanceof TouristSecondLoginActivity);
        steps.run("click gs_id_tv_tourist_skip");
        steps.run("wait");
        assertEquals(guest.getString("uid"), login().getString("uid"));

        // with the key lost on the device, the player picks the tourist file
        String fileName = GameSpUtils.getInstance().getString(TouristUtils.KEY_MEDIA_FILE_NAME);
        // With an empty token and no stored file name, the device keeps nothing that leads back to
        // the guest except the file itself.
        new SimpleDataModel(context).putTouristToken("");
        GameSpUtils.getInstance().remove(TouristUtils.KEY_MEDIA_FILE_NAME);
        steps.run("unity logout");
        UnityPlayer.messages.clear();
        // Granted before login so the flow can offer the tourist file from shared storage.
        steps.run("grant android.permission.READ_EXTERNAL_STORAGE android.permission.WRITE_EXTERNAL_STORAGE");
        steps.run("unity login");
        steps.run("wait");
        steps.run("click gs_layout_id_tourist_login");
        steps.run("wait");
        steps.run("click gs_id_message_dialog_select_tourist");
        steps.run("click gs_id_select_older_message_dialog_ok");
        // The picker is started for a result, so the test takes that intent and answers it itself.
        Intent picker = shadowOf(steps.front()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Hands back the saved file as a file URI with RESULT_OK, as a player choosing it would.
        shadowOf(steps.front()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved(context, fileName))));
        steps.run("wait");
        steps.run("wait");
        assertEquals(guest.getString("uid"), login().getString("uid"));
    }

    /**
     * Parses the data string of the Login message Steps.sent returns; it throws if none has been
     * sent.
     */
    private static JSONObject login() throws Exception {
        return new JSONObject(Steps.sent("Login").getString("data"));
    }

    /** The tourist file in the shared Documents folder. */
    private static File saved(Context context, String name) {
        // Looks up the media store row whose display name equals the given name and returns the
        // file at its DATA path. It expects such a row to exist.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        }
    }
}
